/*
 * Shows one matched user's profile, starting from the summary record passed in the launching
 * Intent and refreshing it from the server. onCreate reads that extra and builds the toolbar title
 * from it. It then calls GetSelectedUserDetails, which requests the full record by id while a
 * non-cancelable dialog blocks input. On success the first returned record replaces data, and
 * workOnIds binds every field, the image and the document links. Back navigation from the toolbar
 * or the device goes through onBackPressed, which may open a full-screen ad before finishing.
 */
package com.elridor

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.elridor.apis.AdminAPI
import com.elridor.apis.ServiceGenerator
import com.elridor.app.AppPreference
import com.elridor.app.C
import com.elridor.app.PavitraRistaApp
import com.elridor.helper.CustomDialog
import com.elridor.model.UserMatchesModel
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_selected_user_profile.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SelectedUserProfileActivity : AppCompatActivity() {

    var preference: AppPreference? = null

    lateinit var adminAPI: AdminAPI
    lateinit var customDialog: CustomDialog

    /**
     * Holds the user being shown: first the Intent's summary record, then the server's first
     * record, so the bio and kundali click handlers read the refreshed values.
     */
    private var data: UserMatchesModel.Data? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selected_user_profile)
        preference = AppPreference(this)
        adminAPI = ServiceGenerator.getAPIClass()
        customDialog = CustomDialog(this)
        customDialog.setCancelable(false)

        // The extra is kept only when it is a UserMatchesModel.Data; a missing extra or any other
        // type leaves data null.
        if (intent.getSerializableExtra(C.USER_DETAILS) is UserMatchesModel.Data) {
            data = intent.getSerializableExtra(C.USER_DETAILS) as UserMatchesModel.Data
        }

        // setupToolbar must run after data is read, because it builds the title from data's first
        // and last name.
        setupToolbar()
        GetSelectedUserDetails()

    }

    /**
     * Requests the record by the id of the current data; both callbacks dismiss the dialog, so it
     * never stays up after the call ends.
     */
    private fun GetSelectedUserDetails() {
        val call: Call<UserMatchesModel> = adminAPI.SelectedUserDetails(data?.id)
        customDialog.show()
        call.enqueue(object : Callback<UserMatchesModel> {
            override fun onFailure(call: Call<UserMatchesModel>?, t: Throwable?) {
                customDialog.dismiss()
                C.errorToast(this@SelectedUserProfileActivity, t)
            }

            override fun onResponse(call: Call<UserMatchesModel>?, response: Response<UserMatchesModel>?) {
                customDialog.dismiss()
                // A null body or a false isStatus leaves the screen as onCreate set it up, with
                // the field layouts still hidden.
                val userMatchesModel: UserMatchesModel? = response!!.body()
                if (userMatchesModel != null) {
                    if (userMatchesModel.isStatus) {
                        // Only the first element of the returned list is used.
                        this@SelectedUserProfileActivity.data = userMatchesModel.data[0]
                        this@SelectedUserProfileActivity.workOnIds(userMatchesModel.data[0])
                    }
                }
            }
        })

    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
        // The title is the first name, a space, then the last name, e.g. "Asha" and "Rao" give
        // "Asha Rao".
        findViewById<TextView>(R.id.txt_toolbar_title).text = data!!.firstname + " " + data!!.lastname
        findViewById<TextView>(R.id.txt_toolbar_title).gravity = Gravity.CENTER_VERTICAL
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        // The up arrow calls onBackPressed, so it gets the same ad check as the system back key.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onBackPressed()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun workOnIds(user: UserMatchesModel.Data) {
        val profileImg = user.profile_image
        val maritalStatus = user.status

        Picasso.with(this).load("https://app-host.example/userfiles/ProfileImgs/" + profileImg).error(R.drawable.noimagefound).into(img_profile)
        // Opens the same image full screen, passing the URL as "imagePath" and sharing img_profile
        // under the transition name "fullImage" for the scene animation.
        img_profile.setOnClickListener {
            val imagePath = "https://app-host.example/userfiles/ProfileImgs/" + profileImg
            val intent: Intent = Intent(this, FullScreenImageActivity::class.java)
            intent.putExtra("imagePath", imagePath)
            val transitionActivityOptions: Bundle? =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this, img_profile, "fullImage").toBundle()
            startActivity(intent, transitionActivityOptions)
        }
        // Status "1" shows Single and "2" shows Married; any other value, including null, shows
        // Widow.
        status.text = "Marital Status: " + (if (maritalStatus == "1") "Single" else if (maritalStatus == "2") "Married" else "Widow")
        txt_name.text = user.firstname + " " + user.lastname
        txt_dob.text = user.dob
        txt_height.text = user.height
        txt_weight.text = user.weight + " kg"
        txt_total_member.text = user.total_members
        txt_total_views.text = user.view_count
        txt_cast.text = user.samaj
        gender.text = "Gender: " + user.gender
        education.text = "Education: " + user.education
        occupation.text = "Occupation: " + user.occupation
        txt_contact_no.text = user.contact_no
        txt_address.text = user.address + ", " + user.city
        txt_email_id.text = user.email
        txt_fatherName.text = "Father: " + user.father_name
        txt_motherName.text = "Mother: " + user.mother_name

        // The bio and kundali rows appear only when their file names are non-empty;
        // TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(user.biodata)) {
            llBio.visibility = View.GONE

        } else {
            llBio.visibility = View.VISIBLE
        }
        if (TextUtils.isEmpty(user.kundali)) {
            llKundli.visibility = View.GONE

        } else {
            llKundli.visibility = View.VISIBLE
        }
        // These containers become visible only here, so the content shows only after binding; the
        // edit icon is kept hidden on this screen.
        img_profile.visibility = View.VISIBLE
        layout_main.visibility = View.VISIBLE
        llMain2.visibility = View.VISIBLE
        img_edit.visibility = View.GONE


        Log.e("Bio", "https://app-host.example/userfiles/Biodatas/" + data?.biodata)
        Log.e("Kundli", "https://app-host.example/userfiles/Kundalies/" + data?.kundali)

        // The file name is read from data when the row is clicked, and the URL opens in whatever
        // app handles ACTION_VIEW.
        llKundli.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app-host.example/userfiles/Kundalies/" + data?.kundali))
            startActivity(intent)
        }
        llBio.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app-host.example/userfiles/Biodatas/" + data?.biodata))
            startActivity(intent)
        }
    }

    /**
     * With ad data present and canShowAd set, the ad activity starts with FLAG_ACTIVITY_CLEAR_TOP
     * before this screen finishes; otherwise it simply finishes.
     */
    override fun onBackPressed() {
        if ((PavitraRistaApp.fullScreenAdvertiseModelData != null) && PavitraRistaApp.canShowAd) {
            // Calling Full Screen Activity
            val intent = Intent(applicationContext, FullScreenAdsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        } else {
            finish()
        }
    }

}
