/*
 * Shows the user's favourites under the title "My Matches" in a two-column grid, loaded from
 * AdminAPI.GetFavourite for the stored user ID. onCreate links the adapter to userMatchesList,
 * sets up pull-to-refresh and the toolbar, then starts the first load. Each response replaces the
 * list in place and toggles an empty-state view. The isRefersh flag chooses between the blocking
 * dialog on the first load and the swipe indicator on a refresh. onDestroy cancels the pending
 * call, and the back button may open a full-screen ad, depending on app-wide state.
 */
package com.elridor

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.Gravity
import android.view.View
import com.google.gson.Gson
import com.elridor.adapter.UserFavouriteAdapter
import com.elridor.apis.AdminAPI
import com.elridor.apis.ServiceGenerator
import com.elridor.app.AppPreference
import com.elridor.app.C
import com.elridor.app.PavitraRistaApp
import com.elridor.helper.CustomDialog
import com.elridor.model.UserMatchesModel
import kotlinx.android.synthetic.main.activity_user_matches.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserMatchesActivity : AppCompatActivity() {

    var preference: AppPreference?=null
    /**
     * The adapter holds this same list, so it is cleared and refilled in place followed by
     * notifyDataSetChanged, never reassigned.
     */
    val userMatchesList = ArrayList<UserMatchesModel.Data>()
    var userMatchesAdapter: UserFavouriteAdapter?=null
    lateinit var adminAPI: AdminAPI
    lateinit var customDialog: CustomDialog
    /**
     * Set true by a swipe refresh to skip the dialog. It is reset only when a response has a
     * non-null body, so after a failure or an empty body the next load also skips the dialog.
     */
    var isRefersh=false
    /** The load in flight, cancelled when the screen is destroyed. */
    var favouritesCall: Call<UserMatchesModel>?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_user_matches)

        preference=AppPreference(this)
        adminAPI=ServiceGenerator.getAPIClass()
        customDialog= CustomDialog(this)
        // The dialog cannot be dismissed by the user while a load is running.
        customDialog.setCancelable(false)

       //User Matches Adapter
        userMatchesAdapter=UserFavouriteAdapter(userMatchesList,this@UserMatchesActivity)

        val mLayoutManager=GridLayoutManager(this,2)
        recyclerview_peoples.layoutManager=mLayoutManager
        recyclerview_peoples.itemAnimator = DefaultItemAnimator()

        recyclerview_peoples.adapter=userMatchesAdapter

        refersh_layout.setOnRefreshListener({
            isRefersh=true
            getAllUserMatches()
        })
        setupToolbar()
        getAllUserMatches()

    }

    private fun getAllUserMatches() {
        val call=adminAPI.GetFavourite(preference!!.userID)
        // A refresh overwrites this with the newer call, so onDestroy cancels only the latest one.
        favouritesCall=call
        Log.e("checkParams","==-?" + preference!!.userID)
        if (!isRefersh){
            customDialog.show()
        }
        call.enqueue(object: Callback<UserMatchesModel>{
            override fun onFailure(call: Call<UserMatchesModel>?, t: Throwable?) {
                // A call cancelled in onDestroy reports here, and returning early avoids touching
                // the views of a destroyed activity.
                if (call!!.isCanceled) return
                customDialog.dismiss()
                refersh_layout.isRefreshing=false
                C.errorToast(this@UserMatchesActivity,t)
            }

            override fun onResponse(call: Call<UserMatchesModel>?, response: Response<UserMatchesModel>?) {
                customDialog.dismiss()
                refersh_layout.isRefreshing=false
                // The list is cleared before the body is checked, so a null body or a false status
                // leaves the grid empty and shows the no-data view.
                userMatchesList.clear()

                val data=response!!.body()
                Log.e("checkResponse","==-?" + Gson().toJson(data))
                if (data!=null){
                    isRefersh=false
                    if (data.isStatus){
                        for (item in data.data){
                            // Every returned item is given modelType=1 and isFavorite=1 before it
                            // reaches the adapter.
                            item.modelType=1
                            item.isFavorite=1
                        }
                        userMatchesList.addAll(data.data)
                    }
                }

                userMatchesAdapter!!.notifyDataSetChanged()
                checkForEmptyData()

            }
        })

    }

    /**
     * Must run after the list is updated; the no-data view shows only when the list has no items.
     */
    private fun checkForEmptyData() {
        if (userMatchesList.isEmpty()){
            nodataavailable.visibility=View.VISIBLE

        }else{
            nodataavailable.visibility=View.GONE
        }
    }

    //----------------------------toolbar------------------------------------------
    fun setupToolbar(){
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()?.setHomeButtonEnabled(true)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        txt_toolbar_title.text="My Matches"
        txt_toolbar_title.gravity= Gravity.CENTER_VERTICAL
    }

    override fun onDestroy() {
        favouritesCall?.cancel()
        // Dismissed here so the dialog window does not outlive the activity.
        customDialog.dismiss()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Every path finishes this screen. The ad screen is started first only when ad data exists
        // and canShowAd is true.
        if (PavitraRistaApp.fullScreenAdvertiseModelData==null){
            finish()
        }else{
            if (PavitraRistaApp.canShowAd){
                val intent=Intent(applicationContext,FullScreenAdsActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)

                finish()
            }else{
                finish()
            }
        }
    }

}
