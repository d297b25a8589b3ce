/*
 * Shows the signed-in user's matches in a two-column grid and fetches them again whenever search,
 * filters, swipe refresh or the reset icon change the query. The filter fields, the keyword and
 * userId are shared state: each trigger writes them and then calls getAllUserMatches with all of
 * them. That call's callback rebuilds userMatchesList, mixing in ads, and toggles the empty-state
 * view. setupFilterHeader builds one header per filter type, and each header opens a drop-down
 * that writes its field and refetches; the samaj drop-down reads names that SetAllCastData loads
 * asynchronously.
 */
package com.elridor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ListView
import android.widget.TextView

import com.appyvet.materialrangebar.RangeBar
import com.google.gson.Gson
import com.elridor.adapter.HomeMatchesAdapter
import com.elridor.apis.AdminAPI
import com.elridor.apis.ServiceGenerator
import com.elridor.app.AppPreference
import com.elridor.app.C
import com.elridor.helper.CustomDialog
import com.elridor.model.AllSamajModel
import com.elridor.model.Data
import com.elridor.model.UserMatchesModel
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Random

import kotlinx.android.synthetic.main.activity_user_home.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserHomeActivity : AppCompatActivity() {

    var preference: AppPreference? = null
    lateinit var adminAPI: AdminAPI
    lateinit var customDialog: CustomDialog
    var drawerToogle: ActionBarDrawerToggle? = null
    var homeMatchesAdapter: HomeMatchesAdapter? = null
    /**
     * True while a swipe-to-refresh request is running, so getAllUserMatches skips the blocking
     * dialog and the swipe spinner shows progress instead; both request callbacks reset it.
     */
    var isRefersh = false
    /**
     * Profile of the signed-in user, parsed from preferences in onCreate; it stays null when the
     * stored JSON is missing or can't be parsed, and the drawer header is then left unfilled.
     */
    var data: Data? = null

    /**
     * Backing list for the grid, holding matches and ads together; it is never reassigned, only
     * cleared and refilled in the request callback, and notifyDataSetChanged follows each change.
     */
    val userMatchesList = ArrayList<UserMatchesModel.BaseTypeModel>()

    /**
     * Samaj names for the samaj drop-down, filled by SetAllCastData in the same order as
     * castDataList.
     */
    val allSamaj = ArrayList<String>()
    /**
     * Current query filters; an empty string leaves that filter unset, and every request passes
     * all of them together.
     */
    var selectedGender = ""
    var selctedSamajId = ""
    var startAge = ""
    var endAge = ""
    var userId = ""
    /**
     * Search text for the next request only; a successful response clears it, so later refreshes
     * and filter changes search without it.
     */
    var searchKeyWord = ""
    /**
     * Full samaj records, index-aligned with allSamaj, used to look up the id for a selected name.
     */
    var castDataList = ArrayList<AllSamajModel.Data>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_home)

        val context = this
        preference = AppPreference(context)
        adminAPI = ServiceGenerator.getAPIClass(context)
        customDialog = CustomDialog(context)
        // Not cancelable, so the loading dialog goes away only when a request callback dismisses
        // it.
        customDialog.setCancelable(false)

        // A missing or malformed stored profile is ignored here, and data then stays null.
        try {
            val gson = Gson()
            data = gson.fromJson(preference!!.getUserData(), Data::class.java)
        } catch (e: Exception) {
        }

        userId = preference!!.getUserID()

        homeMatchesAdapter = HomeMatchesAdapter(userMatchesList, this)

        // Two-column grid.
        var mLayoutManager = GridLayoutManager(context, 2)
        recyclerview_peoples.setLayoutManager(mLayoutManager)
        recyclerview_peoples.setItemAnimator(DefaultItemAnimator())

        recyclerview_peoples.setAdapter(homeMatchesAdapter)

        // Both header areas open the profile; FLAG_ACTIVITY_CLEAR_TOP brings an existing profile
        // activity in the task forward and closes the activities above it.
        layout_click.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(applicationContext, UserProfileActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        })

        layout_clicks.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(applicationContext, UserProfileActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        })

        // Marks the request as a refresh, so only the swipe spinner, not the dialog, indicates
        // loading.
        refersh_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                isRefersh = true
                getAllUserMatches(userId, selectedGender, selctedSamajId, startAge, endAge, searchKeyWord)
            }
        })

        // The first load runs with every filter empty. SetAllCastData starts in parallel, so the
        // samaj list is still empty if its drop-down is opened before that request returns.
        setupDrawerLayout()
        getAllUserMatches(userId, selectedGender, selctedSamajId, startAge, endAge, searchKeyWord)
        setupFilterHeader()
        SetAllCastData()
    }

    /**
     * Builds one UserMatches request from the given filters and runs it asynchronously; the
     * callback, which Retrofit delivers on the main thread on Android, replaces the grid contents.
     */
    fun getAllUserMatches(userID: String, selectedGender: String, selectedSamajId: String, starAge: String, endAge: String, searchTerms: String) {
        var call: Call<UserMatchesModel> = adminAPI.UserMatches(userID, selectedGender, selectedSamajId, starAge, endAge, searchTerms)

        // A swipe refresh already shows its own spinner, so the dialog appears only for other
        // triggers.
        if (!isRefersh) {
            customDialog.show()
        }

        call.enqueue(object : Callback<UserMatchesModel> {
            override fun onResponse(call: Call<UserMatchesModel>?, response: Response<UserMatchesModel>?) {
                // The indicators and the refresh flag are reset, and the list is emptied before
                // the body is read. A null body, which Retrofit gives for HTTP error codes, or a
                // false status therefore leaves an empty grid.
                customDialog.dismiss()
                refersh_layout.isRefreshing = false
                isRefersh = false
                userMatchesList.clear()
                homeMatchesAdapter?.notifyDataSetChanged()
                Log.e("checkResponse", "==->" + Gson().toJson(response!!.body()))
                val userMatchesModel = response.body()

                if (userMatchesModel != null) {
                    if (userMatchesModel.isStatus()) {
                        // With 7 matches and ads present, ads go in before matches 3 and 6, giving
                        // 9 entries: m1 m2 ad m3 m4 m5 ad m6 m7. Ads are drawn with replacement,
                        // so the same ad can appear more than once.
                        if (userMatchesModel.ads.isNotEmpty()) {
                            var count = 0
                            val adsSize = userMatchesModel.getAds().size
                            var totalSize = userMatchesModel.getData().size
                            // every third match is preceded by a randomly picked advertisement
                            for (i in 0 until totalSize) { count++
                                if (count % 3 == 0) {
                                    var random = Random()
                                    // nextInt needs a bound above zero; the isNotEmpty check on
                                    // ads guarantees adsSize is at least 1.
                                    val randomInt = random.nextInt(adsSize)
                                    val ad = userMatchesModel.getAds().get(randomInt)
                                    // Ads are tagged 2 and matches 1, which tells the two kinds of
                                    // entry apart in the mixed list.
                                    ad.modelType = 2
                                    userMatchesList.add(ad)
                                }

                                val match = userMatchesModel.getData().get(i)
                                match.modelType = 1

                                userMatchesList.add(match)
                            }
                        } else {
                            // Without ads, every match is still tagged 1 before the whole list is
                            // added in server order.
                            val iterator = userMatchesModel.getData().iterator()
                            while (iterator.hasNext()) {
                                iterator.next().modelType = 1
                            }
                            userMatchesList.addAll(userMatchesModel.data)
                        }

                        // The keyword is used up: it applies to this one successful request only.
                        searchKeyWord = ""
                    }
                }
                // Runs for every response, so the no-data view also appears when the body is null
                // or the status is false.
                checkForEmptyData()
                homeMatchesAdapter!!.notifyDataSetChanged()
            }

            // The list is not cleared on failure, so the grid keeps the previous results and the
            // empty view reflects them.
            override fun onFailure(call: Call<UserMatchesModel>?, t: Throwable?) {
                customDialog.dismiss()
                refersh_layout.isRefreshing = false
                isRefersh = false
                C.errorToast(this@UserHomeActivity, t)
                checkForEmptyData()
            }
        })
    }

    /**
     * Shows the no-data view exactly when userMatchesList has no entries of either kind.
     */
    private fun checkForEmptyData() {
        if (userMatchesList.isEmpty()) {
            nodataavailable.visibility = View.VISIBLE
        } else {
            nodataavailable.visibility = View.GONE
        }
    }

    /**
     * Makes the toolbar the action bar with a menu icon, then wires the search and filter-reset
     * icons, the drawer toggle, the profile header and the navigation menu.
     */
    private fun setupDrawerLayout() {

        toolbar.title = this.resources.getString(R.string.app_name)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp)

        img_filter_list.visibility = View.VISIBLE
        img_search.visibility = View.VISIBLE

        img_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Second tap while the field is open: it stores the trimmed text as the keyword,
                // restores the title, hides the keyboard and refetches. Empty text gives an
                // unfiltered search.
                if (edt_search.visibility == View.VISIBLE) {
                    searchKeyWord = edt_search.text.toString().trim()
                    edt_search.visibility = View.GONE
                    txt_toolbar_title.visibility = View.VISIBLE
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(edt_search.windowToken, 0)
                    getAllUserMatches(userId, selectedGender, selctedSamajId, startAge, endAge, searchKeyWord)
                } else {
                    txt_toolbar_title.visibility = View.GONE
                    edt_search.visibility = View.VISIBLE
                    edt_search.requestFocus()
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        })

        // Resets every filter and the keyword and refetches. It then rebuilds the filter headers
        // so their subtitles show All again.
        img_filter_list.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectedGender = ""
                selctedSamajId = ""
                startAge = ""
                endAge = ""
                searchKeyWord = ""
                getAllUserMatches(userId, selectedGender, selctedSamajId, startAge, endAge, searchKeyWord)
                setupFilterHeader()
            }
        })

        // Invalidating the options menu on each drawer event makes the activity rebuild its menu
        // for the new drawer state.
        drawerToogle = object : ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                invalidateOptionsMenu()
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, slideOffset)
                invalidateOptionsMenu()
            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                invalidateOptionsMenu()
            }
        }

        // The header fields keep their layout defaults when data is null.
        var headerView = navigationview.getHeaderView(0)

        var userProfileImage = headerView.findViewById<CircleImageView>(R.id.userProfilePic)
        var txtUserName = headerView.findViewById<TextView>(R.id.txt_userName)
        var txtUserMail = headerView.findViewById<TextView>(R.id.txt_userMail)
        if (data != null) {
            txtUserName.text = data?.firstname + " " + data?.lastname
            txtUserMail.text = data?.email

            // The image address is a fixed profile-image path plus the stored file name.
            Picasso.with(this)
                    .load("https://matrimony.example/userfiles/ProfileImgs/" + data?.profile_image).into(userProfileImage)
        }

        // Registers the toggle so drawer movements reach the overridden callbacks above.
        drawerLayout.setDrawerListener(drawerToogle!!)


        // The drawer closes before the item is handled. Each destination uses
        // FLAG_ACTIVITY_CLEAR_TOP, and returning true marks every item as handled, including ids
        // with no branch.
        navigationview.setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                drawerLayout.closeDrawer(Gravity.START)
                when (item.getItemId()) {
                    R.id.menu_profile -> {
                        val intent = Intent(applicationContext, UserProfileActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                    }

                    R.id.menu_matches -> {
                        val intent = Intent(applicationContext, UserMatchesActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                    }

                    R.id.menu_showAds -> {
                        val intent = Intent(applicationContext, ShowAllAdsActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                    }

                    R.id.menu_settings -> {
                        val intent = Intent(applicationContext, UserSettingsActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                    }

                    R.id.menu_help -> {
                        val intent = Intent(applicationContext, HelpActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                    }

                    R.id.menu_about -> {
                        val intent = Intent(applicationContext, AboutUsActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                    }

                    R.id.menu_logout -> logout()
                }
                return true
            }
        })
    }

    /**
     * Clears the logged-in flag, opens EnterMobileActivity and finishes this activity, so back
     * does not return here.
     */
    private fun logout() {
        val intent = Intent(applicationContext, EnterMobileActivity::class.java)
        preference?.setLoggedIn(false)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    /**
     * Rebuilds one header per entry of FilterEnums.getFilterList(). removeAllViews runs first, so
     * repeated calls, such as after a reset, don't stack duplicate headers. Each header starts
     * with the All subtitle. Tapping it opens only its own drop-down and attaches that drop-down's
     * listeners again, replacing those set by earlier taps.
     */
    private fun setupFilterHeader() {
        val filterList: List<FilterEnums.FilterTypeEnum> = FilterEnums.getFilterList()
        llFilterHeaderParentView.removeAllViews()
        for (fte: FilterEnums.FilterTypeEnum in filterList) {
            val filterViewChild: View = layoutInflater.inflate(R.layout.filter_header_view_item, null)
            val tvTitle: TextView = filterViewChild.findViewById<TextView>(R.id.tvFilterHeaderChildTitle)
            val tvSubTitle: TextView = filterViewChild.findViewById<TextView>(R.id.tvFilterHeaderChildSubTitle)
            tvTitle.setText(fte.title)
            tvSubTitle.setText(getString(R.string.all))
            closeAllFilterDropDown() // hide all
            filterViewChild.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    closeAllFilterDropDown() // hide all
                    when (fte) {
                        // Age: the range bar writes startAge and endAge as the pins move and
                        // mirrors them into actvFilter, for example as 25-30. Nothing is fetched
                        // until Apply.
                        FilterEnums.FilterTypeEnum.AGE -> {
                            val filterLayout: View = findViewById<View>(R.id.ageFilterView)
                            showFilterDropDown(true, filterLayout)
                            tilFilters.setHint(fte.title)

                            ageRangeBar.setOnRangeBarChangeListener(object : RangeBar.OnRangeBarChangeListener {
                                override fun onRangeChangeListener(rangeBar: RangeBar?, leftPinIndex: Int, rightPinIndex: Int, leftPinValue: String, rightPinValue: String) {
                                    startAge = leftPinValue
                                    endAge = rightPinValue
                                    actvFilter.setText(startAge + "-" + endAge)
                                    Log.e("values", "==-?" + startAge + "==->" + endAge)
                                }
                            })
                            // Apply with an empty text field clears both ages and shows All.
                            // Otherwise the text, such as 25-30, becomes the header subtitle, and
                            // the ages already set by the range bar go into the request.
                            filterLayout.findViewById<AppCompatButton>(R.id.btnApplies).setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    closeAllFilterDropDown() // hide all
                                    if (filterLayout.findViewById<AutoCompleteTextView>(R.id.actvFilter).text.length == 0) {
                                        tvSubTitle.setText(getString(R.string.all))
                                        startAge = ""
                                        endAge = ""
                                    } else {
                                        tvSubTitle.setText(filterLayout.findViewById<AutoCompleteTextView>(R.id.actvFilter).text)
                                    }
                                    getAllUserMatches(userId, selectedGender, selctedSamajId, startAge, endAge, searchKeyWord)
                                }
                            })
                            // Tapping the drop-down's background closes it without applying
                            // anything.
                            findViewById<View>(R.id.ageFilterView).setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    closeAllFilterDropDown()
                                }
                            })
                        }

                        FilterEnums.FilterTypeEnum.GENDER -> {
                            val filterLayout = findViewById<View>(R.id.genderFilterView)
                            showFilterDropDown(true, filterLayout)

                            // All is put in at index 0 and maps to an empty gender, which leaves
                            // the filter unset; any other entry is sent as its text.
                            val filterValues = ArrayList<String>()
                            filterValues.addAll(FilterEnums.genderStringList)
                            filterValues.add(0, getString(R.string.all))
                            val filterAdapter: ArrayAdapter<String> = ArrayAdapter<String>(this@UserHomeActivity, R.layout.filter_list_view_item, R.id.tvFilterListItem, filterValues)
                            filterLayout.findViewById<ListView>(R.id.lvFilter).adapter = filterAdapter

                            filterLayout.findViewById<ListView>(R.id.lvFilter).onItemClickListener = object : AdapterView.OnItemClickListener {
                                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                    tvSubTitle.text = filterValues[position]
                                    if (filterValues[position] == "All") {
                                        selectedGender = ""
                                    } else {
                                        selectedGender = filterValues[position]
                                    }
                                    getAllUserMatches(userId, selectedGender, selctedSamajId, startAge, endAge, searchKeyWord)
                                    closeAllFilterDropDown()
                                    addOrRemoveFilter(fte.field, tvSubTitle.getText().toString())
                                }
                            }
                            findViewById<View>(R.id.genderFilterView).setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    closeAllFilterDropDown()
                                }
                            })
                        }

                        // Copies allSamaj when the drop-down opens, so the copy is empty if
                        // SetAllCastData has not returned yet, and it stays as copied until the
                        // next tap.
                        FilterEnums.FilterTypeEnum.SAMAJ -> {
                            val filterLayout = findViewById<View>(R.id.samajFilterView)
                            showFilterDropDown(true, filterLayout)
                            val filterValues = ArrayList<String>()
                            filterValues.addAll(allSamaj)

                            Log.e("checkAddedSamaj", "===->?" + Gson().toJson(filterValues))
                            val filterAdapter: ArrayAdapter<String> = ArrayAdapter<String>(this@UserHomeActivity, R.layout.filter_list_view_item, R.id.tvFilterListItem, filterValues)
                            filterLayout.findViewById<ListView>(R.id.lvFilter).adapter = filterAdapter
                            filterLayout.findViewById<ListView>(R.id.lvFilter).onItemClickListener = object : AdapterView.OnItemClickListener {
                                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                    tvSubTitle.text = filterValues[position]

                                    var selectedSamajStr = filterValues[position]
                                    // Maps the chosen name back to its id by scanning
                                    // castDataList; if names repeat, the last match wins.
                                    for (i in 0 until castDataList.size) {
                                        if (selectedSamajStr == castDataList.get(i).samaj) {
                                            selctedSamajId = castDataList.get(i).id
                                        }
                                    }

                                    getAllUserMatches(userId, selectedGender, selctedSamajId, startAge, endAge, searchKeyWord)
                                    closeAllFilterDropDown()
                                    addOrRemoveFilter(fte.field, tvSubTitle.getText().toString())
                                }
                            }
                            findViewById<View>(R.id.samajFilterView).setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    closeAllFilterDropDown()
                                }
                            })
                        }
                    }
                }
            })
            llFilterHeaderParentView.addView(filterViewChild)
        }
    }

    /**
     * Hides all three drop-downs. It runs before any drop-down is shown, so only the tapped one
     * ends up open.
     */
    fun closeAllFilterDropDown() {
        findViewById<View>(R.id.ageFilterView).visibility = View.GONE
        findViewById<View>(R.id.genderFilterView).visibility = View.GONE
        findViewById<View>(R.id.samajFilterView).visibility = View.GONE
    }

    /**
     * Sets the view's visibility and hides the soft keyboard from whichever view has focus.
     */
    fun showFilterDropDown(isShow: Boolean, view: View) {
        if (isShow) view.visibility = View.VISIBLE else view.visibility = View.GONE
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun addOrRemoveFilter(field: String?, value: String) {
        if (value == getString(R.string.all)) {

        } else {
        }
    }

    /**
     * Loads the samaj list. On a true status it fills allSamaj with names and castDataList with
     * the full records in the same order, so index i is the same entry in both. Both lists are
     * cleared first, so a null body or false status leaves them empty, while a failure leaves them
     * as they were.
     */
    private fun SetAllCastData() {
        val call: Call<AllSamajModel> = adminAPI.GetAllSamaj()
        call.enqueue(object : Callback<AllSamajModel> {
            override fun onResponse(call: Call<AllSamajModel>?, response: Response<AllSamajModel>?) {
                allSamaj.clear()
                castDataList.clear()
                val allSamajModel = response?.body()
                Log.e("checkSamaj", "==->" + Gson().toJson(allSamajModel))
                if (allSamajModel != null) {
                    if (allSamajModel.isStatus) {
                        for (i in 0 until allSamajModel.getData().size) {
                            allSamaj.add(allSamajModel.data[i].samaj)
                        }
                        castDataList.addAll(allSamajModel.data)
                        Log.e("checkAllSamajinArray", "==->" + Gson().toJson(allSamaj))
                    }
                }
            }

            override fun onFailure(call: Call<AllSamajModel>?, t: Throwable?) {
                C.errorToast(applicationContext, t)
            }
        })
    }

    /**
     * Back closes an open drawer first. Otherwise it finishes every activity in the task and ends
     * the process.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(navigationview)) {
            drawerLayout.closeDrawer(Gravity.START)
        } else {
            finishAffinity()
            System.exit(0)
        }
    }

}
