/*
 * Collects the second page of a user's registration or profile edit (education, occupation,
 * height, weight, parents, family size, gender, marital status, siblings, and optional bio-data
 * and kundli images) and submits it together with the first-page values received as intent extras.
 * onCreate reads those extras and, in edit mode, parses the stored user JSON; workonIds then
 * prefills the form and wires the buttons. The browse buttons start a picker whose result lands in
 * onActivityResult, which keeps the chosen path only if the file passes the size check. The next
 * button validates the form, builds multipart parts for new local files, calls UserRegistration or
 * EditRegistration, and on success saves the returned user and opens UserHomeActivity.
 */
package com.elridor

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Gravity

import com.google.gson.Gson
import com.elridor.apis.AdminAPI
import com.elridor.apis.ServiceGenerator
import com.elridor.app.AppPreference
import com.elridor.app.C
import com.elridor.helper.CustomDialog
import com.elridor.helper.FilePath
import com.elridor.model.Data
import com.elridor.model.SampleModelClass

import java.io.File

import kotlinx.android.synthetic.main.activity_user_registration_part2.*

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the whole form state in mutable fields, because picker results arrive later through
 * onActivityResult and are only read when the next button is pressed.
 */
class UserRegistrationActivityPart2 : AppCompatActivity() {


    /**
     * Both lateinit fields are set at the top of onCreate, before workonIds reads preference or
     * wires the submit handler that uses adminAPI.
     */
    lateinit var adminAPI: AdminAPI
    lateinit var preference: AppPreference
    /**
     * Profile image path from the first page; a value starting with http is treated as already on
     * the server and is not uploaded.
     */
    var imagepath = ""

    /**
     * First-page values read from intent extras in onCreate and passed unchanged to the
     * registration call.
     */
    var getFirstName = ""
    var getLastName = ""
    var getMobileNo = ""
    var getemailId = ""
    var getdob = ""

    var getCountry = ""
    var getState = ""
    var getCity = ""


    /**
     * Location ids from the intent, sent as they are with the request.
     */
    var getcountryId = ""
    var getstateId = ""
    var getcityId = ""

    var getAddress = ""

    var curFileName_biodata = ""
    var curFileName_kundli = ""

    /**
     * Paths are set only by onActivityResult after a picked file passes the size check; an empty
     * path means no new file, so no multipart part is built for it.
     */
    var biodataPath = ""
    var biodataName = ""
    var kundliPath = ""
    var kundliName = ""

    /**
     * Read from the samajId extra and sent in both the create and the edit call.
     */
    var samajId = ""

    lateinit var customDialog: CustomDialog

    /**
     * Request codes for the picker; onActivityResult compares against them to decide whether a
     * result fills the bio-data field or the kundli field.
     */
    var RQS_GET_BIODATA = 2
    var RQS_GET_KUNDLI = 3

    /**
     * Both storage permissions are passed together when a browse click finds either one missing.
     */
    var perms: Array<String> = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    // Edit mode: the stored user data is used to prefill the form
    var editMode = false
    /**
     * Stored user parsed from preference.userData; it stays null outside edit mode, and workonIds
     * reads it only when editMode is true.
     */
    var data: Data? = null

    /**
     * Order matters here: preference must exist before the stored user is parsed, and data must be
     * parsed before workonIds, which dereferences it in edit mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_registration_part2)
        preference = AppPreference(applicationContext)
        adminAPI = ServiceGenerator.getAPIClass(this)
        customDialog = CustomDialog(this)
        customDialog.setCancelable(false)


        // Each extra is copied into its field once; the submit handler reads these fields, not the
        // intent.
        getFirstName = intent.getStringExtra("firstname")
        getLastName = intent.getStringExtra("lastname")
        getMobileNo = intent.getStringExtra("mobileno")
        getemailId = intent.getStringExtra("emailid")
        getdob = intent.getStringExtra("dob")
        imagepath = intent.getStringExtra("imagepath")
        getcountryId = intent.getStringExtra("countryid")
        getstateId = intent.getStringExtra("stateid")
        getcityId = intent.getStringExtra("cityid")
        getAddress = intent.getStringExtra("address")

        editMode = intent.getBooleanExtra("editMode", false)
        samajId = intent.getStringExtra("samajId")

        // A parse exception is caught and ignored, so data keeps its previous value.
        if (editMode) {
            try {
                val gson = Gson()
                data = gson.fromJson(preference.userData, Data::class.java)

            } catch (e: Exception) {
            }

        }


        workonIds()
        setupToolBar()

    }

    /**
     * Centers the fixed title text in the toolbar.
     */
    private fun setupToolBar() {
        txt_toolbar_title.text = "Personal Information"
        txt_toolbar_title.gravity = Gravity.CENTER
    }

    /**
     * Prefills the form from data in edit mode, then attaches listeners to the previous, both
     * browse and next buttons; it makes no network call itself.
     */
    private fun workonIds() {

        // Set Data
        if (editMode) {
            // Status and sibling flags are compared as the strings "1", "2", "3", matching the
            // integers the submit handler sends, so a profile saved with marital status 2 comes
            // back with rb_married checked.
            var status = data!!.status
            var gender = data!!.gender
            var has_brothers = data!!.has_brothers
            var has_sisters = data!!.has_sisters
            var kundali = data!!.kundali
            var biodata = data!!.biodata

            edt_education.setText(data!!.education)
            edt_occupation.setText(data!!.occupation)
            edt_height.setText(data!!.height)
            edt_weight.setText(data!!.weight)
            edt_fathername.setText(data!!.father_name)
            edt_mothername.setText(data!!.mother_name)
            edt_totalmember.setText(data!!.total_members)

            if (status.equals("1")) {
                rb_single.isChecked = true
            } else if (status.equals("2")) {
                rb_married.isChecked = true
            } else if (status.equals("3")) {
                rb_widow.isChecked = true
            }

            // Both capitalized and lowercase gender strings are accepted; any other value leaves
            // both buttons unchecked, and the submit check then rejects the form until one is
            // picked.
            if (gender.equals("Male") || gender.equals("male")) {
                rb_male.isChecked = true
            } else if (gender.equals("Female") || gender.equals("female")) {
                rb_female.isChecked = true
            }

            // The combined branch is needed because the else-if chain stops at the first match;
            // for has_brothers "1" and has_sisters "0" only cb_brother is checked.
            if (has_brothers.equals("1") && has_sisters.equals("1")) {
                cb_brother.isChecked = true
                cb_sister.isChecked = true
            } else if (has_sisters.equals("1")) {
                cb_sister.isChecked = true
            } else if (has_brothers.equals("1")) {
                cb_brother.isChecked = true
            }


            // Only the file name is restored, not kundliPath. So kundliPart stays null and the
            // server copy is kept unless a new file is picked.
            if (kundali != null) {
                edt_kundli.setText(kundali)
                kundliName = kundali
            }

            // Same rule as the kundali: biodataPath stays empty, so the existing biodata is not
            // re-uploaded.
            if (biodata != null) {
                edt_biodata.setText(biodata)
                biodataName = biodata
            }

        }

        // Returns to the first page without saving anything entered here.
        btn_previous.setOnClickListener {
            onBackPressed()
        }

        btn_browsebio.setOnClickListener {
            // The picker opens only when both storage permissions are already granted; otherwise a
            // permission request is made with code 1 and this click starts no picker.
            if (ActivityCompat.checkSelfPermission(
                    this@UserRegistrationActivityPart2, Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    this@UserRegistrationActivityPart2, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val intent: Intent
                // From KitKat on the document picker is used; older versions use GET_CONTENT
                // limited to openable items.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                } else {
                    intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                }
                intent.type = "image/*"
                // Create the chooser Intent
                val intentChooser = Intent.createChooser(
                    intent, "Select Using"
                )
                // The chooser's result comes back to onActivityResult under RQS_GET_BIODATA.
                startActivityForResult(intentChooser, RQS_GET_BIODATA)
            } else {
                isPermissionRequestRequired(
                    this@UserRegistrationActivityPart2, perms, 1
                )
            }
        }



        // Same flow as the bio-data button, differing only in the request code RQS_GET_KUNDLI.
        btn_browsekundli.setOnClickListener {
            if (ActivityCompat.checkSelfPermission(
                    this@UserRegistrationActivityPart2, Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    this@UserRegistrationActivityPart2, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val intent: Intent
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                } else {
                    intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                }
                intent.type = "image/*"
                // Create the chooser Intent
                val intentChooser = Intent.createChooser(
                    intent, "Select Using"
                )
                startActivityForResult(intentChooser, RQS_GET_KUNDLI)
            } else {
                isPermissionRequestRequired(
                    this@UserRegistrationActivityPart2, perms, 1
                )
            }
        }

        // Reads and trims every field, maps the radio buttons and check boxes to the codes the API
        // expects, validates in a fixed order, then uploads.
        btn_next.setOnClickListener {

            Log.e("imagePath", "$imagepath")

            val education =edt_education.text.toString().trim()
            val occupation =  edt_occupation.text.toString().trim()
            val father_name =  edt_fathername.text.toString().trim()
            val mother_name =  edt_mothername.text.toString().trim()
            val totalMember =  edt_totalmember.text.toString().trim()
            val height =  edt_height.text.toString().trim()
            val weight =  edt_weight.text.toString().trim()
            var getGender =""
            // Gender is sent as "Female" or "Male"; an empty string means no button is checked.
            getGender = if (rb_female.isChecked) {
                "Female"
            } else if (rb_male.isChecked) {
                "Male"
            } else ""
            var marital_status=0

            // Marital codes are single 1, married 2 and widow 3, with 0 when none is checked,
            // which validation rejects.
            marital_status = if (rb_widow.isChecked) {
                3
            } else if (rb_single.isChecked) {
                1
            } else if (rb_married.isChecked) {
                2
            } else 0

            // Sibling flags become 1 or 0 and are sent as strings.
            var has_brothers  = if(cb_brother.isChecked) 1 else 0
            var has_sisters  = if(cb_sister.isChecked) 1 else 0

            // Only the first failing check shows a toast, and nothing is sent; for example, with
            // education filled and occupation blank the user sees only the occupation message.
            if (education.length == 0) C.showToast(applicationContext, "Please enter your educational details")
            else if (occupation.length == 0) C.showToast(applicationContext, "Please enter your occupation")
            else if (height.length == 0) C.showToast(applicationContext, "Please enter height")
            else if (weight.length == 0) C.showToast(applicationContext, "Please enter weight")
            else if (father_name.length == 0) C.showToast(applicationContext, "Please enter father name")
            else if (mother_name.length == 0) C.showToast(applicationContext, "Please enter mother name")
            else if (totalMember.length == 0) C.showToast(applicationContext, "Please enter total members")
            else if (getGender.length == 0) C.showToast(applicationContext, "Please select gender")
            else if (marital_status == 0) C.showToast(applicationContext, "Please select marital status")
            else {
                // The dialog was made non-cancelable in onCreate, so it stays until onFailure or
                // onResponse dismisses it.
                customDialog.show()
                var kundliPart: MultipartBody.Part? = null
                var biodataPart: MultipartBody.Part? = null
                var filePartProfile: MultipartBody.Part? = null
                // Only local files are uploaded; remote (http) paths are already on the server
                if (biodataPath.length != 0 && !biodataPath.startsWith("http")) biodataPart =
                    ServiceGenerator.prepareFilePart("biodata", biodataPath)
                // Example: a kundali restored in edit mode has an empty kundliPath, so no part
                // is sent for it.
                if (kundliPath.length != 0 && !kundliPath.startsWith("http")) kundliPart =
                    ServiceGenerator.prepareFilePart("kundali", kundliPath)
                // A profile image path starting with http is a server copy, so filePartProfile
                // stays null and the server keeps its image.
                if (imagepath.length != 0 && !imagepath.startsWith("http")) filePartProfile =
                    ServiceGenerator.prepareFilePart("profile_image", imagepath)


                // Assigned in both branches, so call is always set before enqueue.
                var call:Call<SampleModelClass>
                if (editMode) {
                    // Each file part names its own form field, so the kundali part may come
                    // before the biodata part. The edit call takes the user id as an extra first
                    // argument.
                    call = adminAPI.EditRegistration(
                        preference.getUserID(),
                        getFirstName,
                        getLastName,
                        getemailId,
                        getGender,
                        getdob,
                        height,
                        weight,
                        getMobileNo,
                        getAddress,
                        getcountryId,
                        getstateId,
                        getcityId,
                        samajId,
                        filePartProfile,
                        kundliPart,
                        biodataPart,
                        father_name,
                        mother_name,
                        totalMember,
                        has_brothers.toString(),
                        has_sisters.toString(),
                        education,
                        occupation,
                        marital_status
                    )
                } else {
                    // A new registration carries no user id; the server's response supplies it.
                    call = adminAPI.UserRegistration(
                        getFirstName,
                        getLastName,
                        getemailId,
                        getGender,
                        getdob,
                        height,
                        weight,
                        getMobileNo,
                        getAddress,
                        getcountryId,
                        getstateId,
                        getcityId,
                        samajId,
                        filePartProfile,
                        kundliPart,
                        biodataPart,
                        father_name,
                        mother_name,
                        totalMember,
                        has_brothers.toString(),
                        has_sisters.toString(),
                        education,
                        occupation,
                        marital_status
                    )
                }




                Log.e("checkParams",
                    "==->${getFirstName}->${getLastName}->${getdob}->->->${getMobileNo}->->${getcountryId}->${getstateId}->${getcityId}" +
                            "->${samajId}->${filePartProfile}->${kundliPart}->${biodataPart}->${father_name}->${mother_name}" +
                            "->${totalMember}->${has_brothers.toString()}->${has_sisters.toString()}" +
                            "->${education}->${occupation}--?${preference.getUserID()}"
                )


                    // Retrofit runs the request in the background and delivers both callbacks on
                    // the main thread, so the UI can be touched inside them.
                    call.enqueue(object : Callback<SampleModelClass> {
                        // Network or conversion failures close the dialog and show an error toast;
                        // the form keeps its values for a retry.
                        override fun onFailure(call: Call<SampleModelClass>?, t: Throwable?) {
                            customDialog.dismiss()
                            C.errorToast(applicationContext, t)
                        }

                        override fun onResponse(
                            call: Call<SampleModelClass>?, response: Response<SampleModelClass>?
                        ) {
                            customDialog.dismiss()

                            // A false status only closes the dialog, and the user stays on this
                            // screen with the entered data; an error status says so.
                            Log.e("checkResponse", "==->${Gson().toJson(response!!.body())}")
                            // A null body, as for a non-success HTTP status, shows the default
                            // error and stops here.
                            val smc = response.body()
                            if (smc == null) {
                                C.defaultError(applicationContext)
                                return
                            }
                            // On success both modes store the first returned user's id and JSON in
                            // preferences, and later edit-mode visits parse that JSON back into
                            // Data.
                            val status = smc.status!!
                            if (status) {
                                if (editMode) {
                                    preference.userID = smc.data!![0].id
                                    val userData = Gson().toJson(smc.data[0])
                                    preference.userData = userData
                                    val intent = Intent(applicationContext, UserHomeActivity::class.java)
                                    // CLEAR_TOP together with finishAffinity closes this task's
                                    // registration screens, so pressing back does not return to
                                    // the form.
                                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    startActivity(intent)
                                    finishAffinity()

                                } else {
                                    val intent = Intent(applicationContext, UserHomeActivity::class.java)
                                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    // Only a new registration sets the logged-in flag.
                                    preference.loggedIn = true
                                    preference.userID = smc.data!![0].id
                                    var userData = Gson().toJson(smc.data[0])
                                    preference.userData = userData
                                    Log.e("userId", "==->${preference.getUserID()}===->${Gson().toJson(preference.userData)}")
                                    startActivity(intent)
                                    finishAffinity()

                                }
                            }
                        }
                    })
                }
            }
        }



    /**
     * Handles picker results for both request codes; a cancelled pick or a null uri leaves the
     * previous path and name untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RQS_GET_BIODATA) {
            if (resultCode == RESULT_OK) {
                val uri = data?.data

                if (uri != null) {
                    // FilePath.getPath turns the content uri into a file path; a null result means
                    // no path was found, so the user is told the file is missing.
                    val path = FilePath.getPath(applicationContext, uri)
                    if (path != null) {
                        val choose_file = File(path)
                        val size = C.getFileSizeInMB(choose_file.length())
                        // The size check uses C.getFileSizeInMB on the file length; any result
                        // above 4 rejects the file and keeps the earlier selection.
                        if (size > 4) {
                            C.showToast(applicationContext, "Please select Bio-Data max. size of 4 MB")
                        } else {
                            // Setting biodataPath to a local path is what makes the next submit
                            // build a biodata part.
                            biodataPath = path
                            biodataName = choose_file.name
                            edt_biodata.setText(biodataName)
                        }
                    } else C.showToast(applicationContext, "Sorry, Bio-Data not found on this device")
                }
            }
        } else if (requestCode == RQS_GET_KUNDLI) {
            if (resultCode == RESULT_OK) {

                val uri = data?.data
                if (uri != null) {
                    val path = FilePath.getPath(applicationContext, uri)
                    if (path != null) {
                        val choose_file = File(path)
                        val size = C.getFileSizeInMB(choose_file.length())
                        // Same limit of 4 as for the bio-data.
                        if (size > 4) C.showToast(applicationContext, "Please select Kundli max. size of 4 MB")
                        else {
                            // A non-empty kundliPath replaces any server copy on the next submit.
                            kundliPath = path
                            kundliName = choose_file.name
                            edt_kundli.setText(kundliName)
                        }
                    } else C.showToast(applicationContext, "Sorry, Kundli not found on this device")
                }
            }
        }
    }

    /**
     * Requests only the permissions not yet granted and returns true when a request was made; on
     * older devices or with an empty array nothing is asked and it returns false.
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun isPermissionRequestRequired(
        activity: Activity, permissions: Array<String>, requestCode: Int
    ): Boolean {
        if (isMarshmallowPlusDevice() && permissions.isNotEmpty()) {

            val neededPermissions = ArrayList<String>()

            for (permission in permissions) {
                // Add the permission to the permissionsNeeded list, if it's not Granted already
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    neededPermissions.add(permission)
                }
            }


            // For example, if READ is granted but WRITE is not, only WRITE is requested with the
            // given code.
            if (neededPermissions.size > 0) {
                activity.requestPermissions(neededPermissions.toTypedArray(), requestCode)
                return true
            }
        }
        return false

    }

    /**
     * True from API 23 on, since LOLLIPOP_MR1 is 22; runtime permission requests exist only from
     * that level.
     */
    fun isMarshmallowPlusDevice(): Boolean {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
    }

}
