/*
 * Shows the user profile stored in preferences as a read-only screen. onCreate turns the JSON
 * string from AppPreference into a Data object, and workOnIds then fills the layout's views from
 * it, shows or hides the two document buttons and sets the click handlers. The data field is state
 * shared by workOnIds and by the click lambdas, so it has to be set before workOnIds runs.
 * Pressing back may open a full-screen ad screen before this activity closes.
 */
package com.elridor

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.elridor.apis.AdminAPI
import com.elridor.apis.ServiceGenerator
import com.elridor.app.AppPreference
import com.elridor.app.PavitraRistaApp
import com.elridor.helper.CustomDialog
import com.elridor.model.Data
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

class UserProfileActivity : AppCompatActivity() {

    lateinit var adminAPI: AdminAPI
    lateinit var customDialog: CustomDialog
    var preference: AppPreference? = null
    /**
     * Null until onCreate parses it, and still null if parsing fails. Every read below uses a safe
     * call, so a null value reaches the views instead of throwing.
     */
    var data: Data? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_profile_view)
        preference = AppPreference(this)

        adminAPI = ServiceGenerator.getAPIClass()
        customDialog = CustomDialog(this)
        customDialog.setCancelable(false)


        // Any parse error is swallowed, so the screen still opens with data left null.
        try {
            val gson = Gson()
            data = gson.fromJson(
                preference!!.getUserData(),
                Data::class.java
            )
        } catch (e: Exception) {
        }

        // Must come after the parse, because it reads data right away.
        workOnIds()
    }

    private fun workOnIds() {
        val profileImage = data?.profile_image
        val status = data?.status

        // The image file name is appended to a fixed server folder path; if Picasso cannot load
        // it, the noimagefound drawable is shown instead.
        Picasso.with(this)
            .load("https://matrimony.example/userfiles/ProfileImgs/" + profileImage)
            .error(R.drawable.noimagefound)
            .into(findViewById<CircleImageView>(R.id.img_profile))

        // Kotlin's String?.equals accepts null, so a missing status matches none of the branches;
        // any value other than 1, 2 or 3 leaves the status text as the layout set it.
        if (status.equals("1")) {
            val status: TextView = findViewById<TextView>(R.id.status)
            status.text = "Single"
        } else if (status.equals("2")) {
            val status: TextView = findViewById<TextView>(R.id.status)
            status.text = "Married"
        } else if (status.equals("3")) {
            val status: TextView = findViewById<TextView>(R.id.status)
            status.text = "Widow"
        }

        val txt_name: TextView = findViewById<TextView>(R.id.txt_name)
        txt_name.text = data?.firstname + " " + data?.lastname
        val txt_dob: TextView = findViewById<TextView>(R.id.txt_dob)
        txt_dob.text = data?.dob
        val txt_height: TextView = findViewById<TextView>(R.id.txt_height)
        txt_height.text = data?.height
        val txt_weight: TextView = findViewById<TextView>(R.id.txt_weight)
        txt_weight.text = data?.weight + " kg"
        val txt_total_member: TextView = findViewById<TextView>(R.id.txt_total_member)
        txt_total_member.text = data?.total_members
        val txt_cast: TextView = findViewById<TextView>(R.id.txt_cast)
        txt_cast.text = data?.samaj
        val gender: TextView = findViewById<TextView>(R.id.gender)
        gender.text = data?.gender
        val education: TextView = findViewById<TextView>(R.id.education)
        education.text = data?.education
        val occupation: TextView = findViewById<TextView>(R.id.occupation)
        occupation.text = data?.occupation
        val txt_contact_no: TextView = findViewById<TextView>(R.id.txt_contact_no)
        txt_contact_no.text = data?.contact_no
        val txt_address: TextView = findViewById<TextView>(R.id.txt_address)
        txt_address.text = data?.address + ", " + data?.city
        val txt_email_id: TextView = findViewById<TextView>(R.id.txt_email_id)
        txt_email_id.text = data?.email
        val txt_fatherName: TextView = findViewById<TextView>(R.id.txt_fatherName)
        txt_fatherName.text = data?.father_name
        val txt_motherName: TextView = findViewById<TextView>(R.id.txt_motherName)
        txt_motherName.text = data?.mother_name

        // isNullOrEmpty treats null and "" alike and hides the button, so the click handler below
        // can only fire when a file name exists.
        if (data?.biodata.isNullOrEmpty()) {
            val llBio: Button = findViewById<Button>(R.id.llBio)
            llBio.setVisibility(View.GONE)
        } else {
            val llBio: Button = findViewById<Button>(R.id.llBio)
            llBio.setVisibility(View.VISIBLE)
        }
        if (data?.kundali.isNullOrEmpty()) {
            val llKundli: Button = findViewById<Button>(R.id.llKundli)
            llKundli.setVisibility(View.GONE)
        } else {
            val llKundli: Button = findViewById<Button>(R.id.llKundli)
            llKundli.setVisibility(View.VISIBLE)
        }


        // These containers are made visible only after all fields above have been bound.
        val img_profile: CircleImageView = findViewById<CircleImageView>(R.id.img_profile)
        img_profile.setVisibility(View.VISIBLE)
        val layout_main: RelativeLayout = findViewById<RelativeLayout>(R.id.layout_main)
        layout_main.setVisibility(View.VISIBLE)
        val llMain2: LinearLayout = findViewById<LinearLayout>(R.id.llMain2)
        llMain2.setVisibility(View.VISIBLE)

        val img_edit: ImageView = findViewById<ImageView>(R.id.img_edit)

        // Opens SelectionActivity with editMode set to true; this activity stays on the back stack
        // beneath it.
        img_edit.setOnClickListener {
            val intent = Intent(this, SelectionActivity::class.java)
            intent.putExtra("editMode", true)
            startActivity(intent)
        }


        val llKundli: Button = findViewById<Button>(R.id.llKundli)

        // The lambda reads data at click time and appends the kundali file name to a fixed folder
        // path. It then passes the URL to whichever app handles ACTION_VIEW for it.
        llKundli.setOnClickListener {
            val url = "https://matrimony.example/userfiles/Kundalies/" + data?.kundali
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        }

        val llBio: Button = findViewById<Button>(R.id.llBio)

        // Same pattern as the kundali button, using the biodata folder and file name.
        llBio.setOnClickListener {
            val url = "https://matrimony.example/userfiles/Biodatas/" + data?.biodata
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        }

    }

    /**
     * The ad is shown only when the app-wide ad model is loaded and canShowAd is true. Both
     * branches call finish, so going back never returns to this screen.
     */
    override fun onBackPressed() {
        if (PavitraRistaApp.fullScreenAdvertiseModelData != null && PavitraRistaApp.canShowAd) {
            val intent = Intent(applicationContext, FullScreenAdsActivity::class.java)
            // If FullScreenAdsActivity is already in the task, CLEAR_TOP removes the activities
            // above it.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        } else {
            finish()
        }
    }
}
