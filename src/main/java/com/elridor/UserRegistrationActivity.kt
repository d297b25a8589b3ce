/*
 * Collects the first page of a profile form (name, mobile, email, birth date, country, state,
 * city, address and one photo), either for a new registration or, in edit mode, prefilled from the
 * user record stored as JSON in AppPreference. Country, state and city choices come from three
 * chained Retrofit calls. Each load rebuilds a name list and a parallel id list whose index 0 is a
 * placeholder, and picking an entry loads the next level. The photo comes from the camera or a
 * picker and is checked, scaled and saved as JPEG, then shown as a single preview row whose hidden
 * path text is what the Next button reads. Once every field passes validation, all values,
 * including the spinner positions and the ids at those positions, go to
 * UserRegistrationActivityPart2 as extras.
 */
package com.elridor

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.elridor.apis.AdminAPI
import com.elridor.apis.ServiceGenerator
import com.elridor.app.AppPreference
import com.elridor.app.C
import com.elridor.helper.CustomDialog
import com.elridor.helper.ImageFileFilter
import com.elridor.helper.ImagePath
import com.elridor.helper.Utility
import com.elridor.model.CommonModel
import com.elridor.model.Data
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_user_registration.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserRegistrationActivity : AppCompatActivity() {

    lateinit var preference: AppPreference
    lateinit var adminAPI: AdminAPI
    lateinit var customDialog: CustomDialog

    /**
     * Each name list runs in step with the id list below it. After any load, index 0 holds the
     * placeholder label with id "0" and server entry i sits at index i+1, so one spinner position
     * indexes both lists.
     */
    var countryName = ArrayList<String>()
    var countryId = ArrayList<String>()
    var stateName = ArrayList<String>()
    var stateId = ArrayList<String>()
    var cityName = ArrayList<String>()
    var cityId = ArrayList<String>()

    /**
     * The adapters wrap the very lists above, so the loaders clear and refill those lists in place
     * and then call notifyDataSetChanged; assigning new lists to the fields would leave the
     * spinners showing the old ones.
     */
    lateinit var countryAdapter: ArrayAdapter<String>
    lateinit var stateAdapter: ArrayAdapter<String>
    lateinit var cityAdapter: ArrayAdapter<String>

    /**
     * mobileNo is filled from the intent only outside edit mode; samajId is read in both modes and
     * passed on to the next screen unchanged.
     */
    var mobileNo: String = ""
    var samajId: String = ""
    /**
     * Read from the launching intent; it decides whether workonIds prefills from data and whether
     * each loader auto-selects the saved country, state or city.
     */
    var editMode: Boolean = false

    var datePickerDialog: DatePickerDialog? = null

    /**
     * Each flag lets its loader call setSelection for the saved entry only on its first successful
     * load in edit mode; later loads, such as one the user starts by picking another country,
     * don't force a selection.
     */
    var isCountrySelected = false
    var isStateSelected = false
    var isCitySelected = false

    /**
     * The saved user record, parsed in onCreate in edit mode only; workonIds and the three loaders
     * dereference it with !! whenever editMode is set, so edit mode requires a parsable record.
     */
    var data:Data?=null

    /**
     * Passed to isPermissionRequestRequired when the add-photo button finds any of them not
     * granted.
     */
    var perms = arrayOf(
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_EXTERNAL_STORAGE
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_registration)

        preference = AppPreference(applicationContext)
        adminAPI = ServiceGenerator.getAPIClass()
        customDialog = CustomDialog(this)
        // Not cancelable, so the progress dialog stays up until a callback dismisses it; every
        // loader shows it before its call and dismisses it first thing in both callbacks.
        customDialog.setCancelable(false)

        countryAdapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, countryName)
        stateAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, stateName)
        cityAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, cityName)

        spn_country.adapter = countryAdapter
        spn_state.adapter = stateAdapter
        spn_city.adapter = cityAdapter


        //country spineer
        spn_country.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

            // Position 0 is the placeholder, so the state and city lists fall back to their single
            // placeholder entries. Any other position loads the states for the id at the same
            // index: position 3 sends countryId[3], the third entry the server returned.
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                l: Long
            ) {
                //country
                if (position == 0) {
                    stateName.clear()
                    stateName.add("Select State")
                    stateId.clear()
                    stateId.add("0")

                    cityName.clear()
                    cityName.add("Select City")
                    cityId.clear()
                    cityId.add("0")

                    stateAdapter.notifyDataSetChanged()
                    cityAdapter.notifyDataSetChanged()
                } else {
                    GetAllState(countryId[position])
                }

            }
        }

        //state spinner
        spn_state.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                l: Long
            ) {

                // Same pattern one level down: position 0 resets only the city list, and any other
                // position loads the cities of stateId[position].
                if (position == 0) {
                    cityName.clear()
                    cityName.add("Select City")
                    cityId.clear()
                    cityId.add("0")

                    cityAdapter.notifyDataSetChanged()
                } else {
                    GetAllCity(stateId[position])
                }

            }
        }

        // Outside edit mode both extras come from the launching intent; in edit mode the mobile
        // number comes from the stored record instead.
        editMode = intent.getBooleanExtra("editMode",false)
        if (!editMode){
            mobileNo = intent.getStringExtra("mobileNo")
            samajId = intent.getStringExtra("samajId")

        }else{
            samajId = intent.getStringExtra("samajId")

            // A record that can't be parsed is ignored here and leaves data null, while the
            // edit-mode paths below require it to be set.
            try {
                val gson = Gson()
                data = gson.fromJson(preference.userData, Data::class.java)

            }catch (e:Exception){

            }
        }
        // Must run after editMode and data are set, since it prefills the form from them and
        // starts the country load.
        workonIds()
        setupToolBar()
    }

    private fun setupToolBar() {
        txt_toolbar_title.text = "Personal Information"
        txt_toolbar_title.gravity = Gravity.CENTER
    }

    /**
     * Prefills the form, wires every input listener and starts the first country load. The setText
     * calls come before the TextWatchers are attached, so prefilling doesn't start state or city
     * lookups.
     */
    private fun workonIds() {
        if (editMode){
            val data = data!!
            val profile_image = data.profile_image
            edt_firstname.setText(data.firstname)
            edt_lastname.setText(data.lastname)
            edt_mobileno.setText(data.contact_no)
            edt_emailid.setText(data.email)
            edt_dob.setText(data.dob)
            edt_address.setText(data.address)

            edt_country.setText(data.coutry)
            edt_state.setText(data.state)
            edt_city.setText(data.city)

            // resizeImage appends this value to a fixed server address when it is passed as
            // imageUrl, so the preview shows the stored remote picture instead of decoding a local
            // file.
            imgPath = profile_image
            resizeImage("", profile_image)
        }else{
            // A new registration shows the mobile number given by the launching screen and locks
            // the field so it can't be changed here.
            edt_mobileno.setText(mobileNo)
            edt_mobileno.isEnabled = false
        }

        edt_country.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // C.openSpinnerData gets the same name and id lists the spinners use, so it sees
                // whatever the latest load put there.
                C.openSpinnerData(edt_country, countryName, countryId, this@UserRegistrationActivity)
            }

        })
        edt_state.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                C.openSpinnerData(edt_state, stateName, stateId, this@UserRegistrationActivity)
            }

        })
        edt_city.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                C.openSpinnerData(edt_city, cityName, cityId, this@UserRegistrationActivity)
            }

        })
        edt_country.addTextChangedListener(object : TextWatcher {
            // Looks up the field text in countryName and takes the id at the same index; with
            // duplicate names the last match wins, and text that matches no entry leaves the id
            // empty, so nothing is loaded.
            override fun afterTextChanged(p0: Editable?) {
                val countryName = edt_country.text.toString()
                var countryId = ""

                for (i in 0 until this@UserRegistrationActivity.countryName.size) {
                    if (countryName == this@UserRegistrationActivity.countryName.get(i)) {
                        countryId = this@UserRegistrationActivity.countryId.get(i)
                    }
                }

                if (countryId.isNotEmpty()) {
                    GetAllState(countryId)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        edt_state.addTextChangedListener(object : TextWatcher {
            // The same exact-name lookup one level down: a match in stateName loads that state's
            // cities.
            override fun afterTextChanged(p0: Editable?) {
                val stateName = edt_state.text.toString()
                var stateId = ""

                for (i in 0 until this@UserRegistrationActivity.stateName.size) {
                    if (stateName == this@UserRegistrationActivity.stateName.get(i)) {
                        stateId = this@UserRegistrationActivity.stateId.get(i)
                    }
                }

                if (stateId.isNotEmpty()) {
                    GetAllCity(stateId)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })

        btn_next.setOnClickListener(object : View.OnClickListener {
            @SuppressLint("WrongViewCast")
            override fun onClick(p0: View?) {
                val firstname = edt_firstname.text.toString().trim()
                val lastname = edt_lastname.text.toString().trim()
                val mobileno = edt_mobileno.text.toString().trim()
                val emailid = edt_emailid.text.toString().trim()
                val dob = edt_dob.text.toString().trim()

                var countryPosition = spn_country.selectedItemPosition
                val statePosition = spn_state.selectedItemPosition
                val cityPosition = spn_city.selectedItemPosition

                val editTextAddress = edt_address.text.toString().trim()
                // The photo path lives in the hidden txt_imagePath view of each preview row. The
                // loop keeps the last row's value, and with no row the path stays empty and
                // validation stops at the picture check.
                val previewCount = layout_direct_cemara.childCount
                var profileImagePath = ""
                for (i in 0 until previewCount) {
                    val view = layout_direct_cemara.getChildAt(i)
                    val txtImagePath = view.findViewById<TextView>(R.id.txt_imagePath)
                    val txtPath = txtImagePath.text
                    profileImagePath = txtPath.toString()

                }


                // Checks run in this order and stop at the first failure with one toast; a spinner
                // counts as unselected at position 0, the placeholder.
                if (firstname.isEmpty()) {
                    C.showToast(applicationContext, "Please enter first name")
                } else if (lastname.isEmpty()) {
                    C.showToast(applicationContext, "Please enter last name")
                } else if (mobileno.isEmpty()) {
                    C.showToast(applicationContext, "Please enter mobile number")
                } else if (emailid.isEmpty()) {
                    C.showToast(applicationContext, "Please enter email id")
                } else if (!C.validEmail(emailid)) {
                    C.showToast(applicationContext, "Please enter valid email id")
                } else if (dob.isEmpty()) {
                    C.showToast(applicationContext, "Please enter date of birth")
                } else if (countryPosition == 0) {
                    C.showToast(applicationContext, "Please select country")
                } else if (statePosition == 0) {
                    C.showToast(applicationContext, "Please select state")
                } else if (cityPosition == 0) {
                    C.showToast(applicationContext, "Please select city")
                } else if (profileImagePath.isEmpty()) {
                    C.showToast(applicationContext, "Please select profile picture")
                } else if (editTextAddress.isEmpty()) {
                    C.showToast(applicationContext, "Please enter address")
                } else {

                    // Each position is at least 1 here, so it picks a real server id: position 2
                    // takes the id of the second entry the server returned.
                    val countryId = countryId[countryPosition]
                    val stateId = stateId[statePosition]
                    val cityId = cityId[cityPosition]

                    val intent = Intent(applicationContext, UserRegistrationActivityPart2::class.java)
                    // With CLEAR_TOP, if an instance of the next screen is already in this task,
                    // the activities above it are closed rather than another copy being stacked on
                    // top.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.putExtra("firstname", firstname)
                    intent.putExtra("lastname", lastname)
                    intent.putExtra("mobileno", mobileno)
                    intent.putExtra("emailid", emailid)
                    intent.putExtra("dob", dob)
                    // The next screen receives both the spinner positions and the ids found at
                    // those positions.
                    intent.putExtra("country", countryPosition)
                    intent.putExtra("state", statePosition)
                    intent.putExtra("city", cityPosition)
                    intent.putExtra("imagepath", profileImagePath)
                    intent.putExtra("countryid", countryId)
                    intent.putExtra("stateid", stateId)
                    intent.putExtra("cityid", cityId)
                    intent.putExtra("address", editTextAddress)
                    intent.putExtra("editMode",editMode)
                    intent.putExtra("samajId",samajId)
                    startActivity(intent)
                }
            }

        })
        edt_dob.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectDate(v)
            }

        })

        img_add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // Permissions are checked on every tap, and the picker opens only while no preview
                // row exists, which keeps the form to one photo.
                val previewCount = layout_direct_cemara.childCount
                if (ActivityCompat.checkSelfPermission(
                        this@UserRegistrationActivity,
                        android.Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(
                        this@UserRegistrationActivity,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(
                        this@UserRegistrationActivity,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED


                ) {
                    if (previewCount <= 0) {
                        selectImage()
                    }
                } else {

                    // With any permission not granted, only those are requested under code 1, and
                    // the picker doesn't open on this tap.
                    isPermissionRequestRequired(this@UserRegistrationActivity, perms, 1)

                }
            }

        })

        // Starts the chain. In edit mode the country answer selects the saved country, whose
        // listener loads its states; the state answer selects the saved state, whose listener
        // loads its cities.
        GetAllCountry()
    }

    /**
     * Loads all countries. A response without a body leaves the lists as they were and shows no
     * message; a failed call dismisses the dialog and reports the throwable through C.errorToast.
     */
    private fun GetAllCountry() {
        customDialog.show()
        val call = adminAPI.GetAllCountry("")
        call.enqueue(object : Callback<CommonModel> {
            override fun onResponse(call: Call<CommonModel>?, response: Response<CommonModel>?) {
                customDialog.dismiss()
                val commonModel = response?.body()
                if (commonModel!=null) {
                    countryName.clear()
                    countryName.add("Select Country")
                    countryId.clear()
                    countryId.add("0")

                    // Stays 0 when the saved country id isn't among the results, so edit mode then
                    // selects the placeholder. A saved id equal to the server's third entry (i =
                    // 2) gives position 3, just past the placeholder.
                    var spinerPositionCountry = 0
                    for (i in 0 until commonModel.data.size) {
                        this@UserRegistrationActivity.countryName.add(commonModel.data.get(i).country_name)
                        this@UserRegistrationActivity.countryId.add(commonModel.data.get(i).id)

                        if (editMode){
                            if (data!!.country_id!! == commonModel.data.get(i).id){
                                spinerPositionCountry = i+1
                            }
                        }
                    }
                    countryAdapter.notifyDataSetChanged()

                    //manage edit mode
                    if (editMode && !isCountrySelected){
                        // setSelection fires spn_country's listener, which loads this country's
                        // states and so continues the edit-mode chain; the flag keeps later
                        // reloads from forcing the saved country again.
                        spn_country.setSelection(spinerPositionCountry,true)
                        isCountrySelected = true
                    }
                }
            }

            override fun onFailure(call: Call<CommonModel>?, t: Throwable?) {
                customDialog.dismiss()
                C.errorToast(applicationContext, t)
            }

        })
    }

    /**
     * Loads the states of one country and rebuilds stateName and stateId with the placeholder
     * first; in edit mode it also selects the saved state once, which loads that state's cities
     * through the state listener.
     */
    private fun GetAllState(id: String) {
        customDialog.show()
        val call = adminAPI.GetAllState(id)
        call.enqueue(object : Callback<CommonModel> {
            override fun onResponse(call: Call<CommonModel>?, response: Response<CommonModel>?) {
                customDialog.dismiss()
                // An error status or an empty body leaves the state lists as they were.
                val commonModel = response?.body()
                if (commonModel!=null) {
                    Log.e("checkResponse", "===->" + Gson().toJson(commonModel))
                    stateName.clear()
                    stateName.add("Select State")
                    stateId.clear()
                    stateId.add("0")

                    // As with countries, a saved state_id at server index i maps to position i+1,
                    // and no match leaves 0.
                    var spinerPositionState = 0
                    for (i in 0 until commonModel.data.size) {
                        this@UserRegistrationActivity.stateName.add(commonModel.data.get(i).state_name)
                        this@UserRegistrationActivity.stateId.add(commonModel.data.get(i).id)

                        if (editMode){
                            if (data!!.state_id!! == commonModel.data.get(i).id){
                                spinerPositionState = i+1
                            }
                        }
                    }
                    stateAdapter.notifyDataSetChanged()


                    //manage edit mode
                    if (editMode && !isStateSelected){
                        spn_state.setSelection(spinerPositionState,true)
                        isStateSelected = true
                    }
                } else {
                    // Unlike the country load, a missing body here reports a generic error through
                    // C.defaultError.
                    C.defaultError(applicationContext)
                }
            }

            override fun onFailure(call: Call<CommonModel>?, t: Throwable?) {
                customDialog.dismiss()
                C.errorToast(applicationContext, t)
            }

        })
    }

    /**
     * Loads the cities of one state, in the same shape as GetAllState; the city is the last level,
     * so its edit-mode selection starts no further load.
     */
    private fun GetAllCity(id: String) {
        customDialog.show()
        val call = adminAPI.GetAllCity(id)
        call.enqueue(object : Callback<CommonModel> {
            override fun onResponse(call: Call<CommonModel>?, response: Response<CommonModel>?) {
                customDialog.dismiss()
                val commonModel = response?.body()
                if (commonModel!=null) {
                    cityName.clear()
                    cityName.add("Select City")
                    cityId.clear()
                    cityId.add("0")

                    var spinerPositionCity = 0
                    for (i in 0 until commonModel.data.size) {
                        this@UserRegistrationActivity.cityName.add(commonModel.data.get(i).city_name)
                        this@UserRegistrationActivity.cityId.add(commonModel.data.get(i).id)

                        if (editMode){
                            if (data!!.city_id!! == commonModel.data.get(i).id){
                                spinerPositionCity = i+1
                            }
                        }
                    }
                    cityAdapter.notifyDataSetChanged()
                    //manage edit mode
                    if (editMode && !isCitySelected){
                        // spn_city has no listener, so this selection only changes what the city
                        // spinner shows and what btn_next reads.
                        spn_city.setSelection(spinerPositionCity,true)
                        isCitySelected = true
                    }
                } else {
                    C.defaultError(applicationContext)
                }
            }

            override fun onFailure(call: Call<CommonModel>?, t: Throwable?) {
                customDialog.dismiss()
                C.errorToast(applicationContext, t)
            }

        })
    }

    /**
     * Opens a date picker that starts at today and allows no later day, and writes the chosen day
     * to edt_dob as day-month-year without zero padding.
     */
    private fun selectDate(v: View?) {
        var c = Calendar.getInstance()
        var year = c.get(Calendar.YEAR)
        var month = c.get(Calendar.MONTH)
        var day = c.get(Calendar.DAY_OF_MONTH)

        datePickerDialog = DatePickerDialog(this,
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(
                    p0: DatePicker?,
                    year: Int,
                    month: Int,
                    day: Int
                ) {
                    // DatePicker months are zero-based, so the +1 gives the calendar month:
                    // picking the 5th of March in year 2001 arrives as (2001, 2, 5) and is written
                    // as "5-3-2001".
                    var pickedDate =
                        day.toString() + "-" + (month + 1) + "-" + year
                    edt_dob.setText(pickedDate)
                    datePickerDialog?.datePicker?.setMaxDate(System.currentTimeMillis())
                }

            }, year, month, day
        )

        // maxDate is set before show, so future days are unavailable from the moment the dialog
        // opens.
        datePickerDialog?.datePicker?.maxDate = System.currentTimeMillis()
        datePickerDialog!!.show()
    }

    /**
     * Requests, in one system prompt, just the permissions from the array that aren't granted yet,
     * and returns true if a request went out. Below API 23 permissions are granted at install, so
     * it returns false without checking, and an empty array also returns false.
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun isPermissionRequestRequired(
        activity: Activity,
        permissions: Array<String>,
        requestCode: Int
    ): Boolean {
        if (isMarshmallowPlusDevice() && permissions.size > 0) {
            val permissionsNeeded = ArrayList<String>()

            for (permissionName in permissions) {
                if (activity.checkSelfPermission(permissionName)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    permissionsNeeded.add(permissionName)
                }
            }
            if (permissionsNeeded.size > 0) {
                activity.requestPermissions(
                    permissionsNeeded.toTypedArray(),
                    requestCode
                )
                return true
            }
        }
        return false
    }

    /**
     * SDK_INT above LOLLIPOP_MR1 (22) means API 23 or newer, the first level with runtime
     * permissions.
     */
    fun isMarshmallowPlusDevice(): Boolean {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
    }


    /**
     * Request codes that onActivityResult uses to tell apart the camera (0), document-picker (1)
     * and GET_CONTENT picker (2) results.
     */
    private var REQUEST_CAMERA = 0
    val SELECT_PICTURE = 1
    val SELECT_PICTURE_KITKAT = 2
    /**
     * imgPath holds the target file of the latest camera capture, or in edit mode the stored
     * profile_image value; userChoosenTask records the option picked in selectImage.
     */
    var imgPath = ""
    var userChoosenTask: String = ""


    /**
     * Offers camera, gallery or cancel. Camera and gallery launch only when
     * Utility.checkPermission returns true; otherwise the list dialog just closes after the tap.
     */
    fun selectImage() {
        val items = arrayOf<CharSequence>("Take Photo", "Choose from Gallery", "Cancel")

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Add Photo!")
        builder.setItems(items) { dialog, item ->
            val result = Utility.checkPermission(applicationContext)
            if (items[item] == "Take Photo") {
                userChoosenTask = "Take Photo"
                if (result) {
                    cameraIntent()
                }

            } else if (items[item] == "Choose from Gallery") {
                userChoosenTask = "Choose from Gallery"
                if (result) {
                    galleryIntent()
                }

            } else if (items[item] == "Cancel") {
                dialog.dismiss()
            }
        }
        builder.show()
    }

    private fun cameraIntent() {
        takeimage(REQUEST_CAMERA)
    }

    /**
     * Below KitKat (API 19) the picker is an ACTION_GET_CONTENT chooser answered under
     * SELECT_PICTURE_KITKAT; from KitKat on it is ACTION_OPEN_DOCUMENT, answered under
     * SELECT_PICTURE. Both ask for any image MIME type.
     */
    @SuppressLint("ObsoleteSdkInt")
    private fun galleryIntent() {
        // Select file from file manager
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(
                Intent.createChooser(intent, "Select Picture"),
                SELECT_PICTURE_KITKAT
            )
        } else {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.type = "image/*"
            startActivityForResult(intent, SELECT_PICTURE)
        }
    }

    // set Camera Intent
    private fun takeimage(action: Int) {
        // The camera app writes the full-size photo into the file made by createImageFile, reached
        // through a content URI, and returns only a result code; onActivityResult then finds the
        // file through imgPath.
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                // Error occurred while creating the File
                ex.printStackTrace()
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared in the app's manifest whose
                // paths cover the app's external Pictures directory, or getUriForFile throws
                // IllegalArgumentException.
                val photoURI = FileProvider.getUriForFile(
                    this,
                    "com.elridor.android.fileprovider",
                    photoFile
                )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, REQUEST_CAMERA)
            } else {
                C.showToast(this, "Unable to access storage!")
            }
        } else {
            C.showToast(this, "Camera couldn't started!")
        }
    }

    /**
     * Creates an empty file named JPEG_, then a local-time yyyyMMdd_HHmmss stamp, an underscore,
     * random digits added by createTempFile and .jpg. It sits in the app's own external Pictures
     * directory; if that call returns null, createTempFile falls back to the system temp
     * directory.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val fileName = "JPEG_" + timeStamp + "_"
        val storageDir =
            getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            fileName, /* prefix */
            ".jpg", /* suffix */
            storageDir      /* directory */
        )

        // Keep the path so the captured photo can be read back
        imgPath = image.absolutePath
        return image
    }

    /**
     * Builds a file URI for a PNG named by the current time in milliseconds in the shared DCIM
     * folder and points imgPath at it; the file itself isn't created here.
     */
    fun setImageUri(): Uri {
        val file = File(
            Environment.getExternalStorageDirectory().toString() + "/DCIM/",
            "image" + Date().time + ".png"
        )
        val imgUri = Uri.fromFile(file)
        this.imgPath = file.absolutePath
        return imgUri
    }

    /**
     * Returns imgPath as last set by createImageFile, setImageUri or workonIds.
     */
    fun getImagePath(): String {
        return imgPath
    }


    /**
     * Routes each picker result by request code, and any result other than RESULT_OK, such as a
     * cancelled capture, is ignored. Every accepted image goes through resizeImage, which adds the
     * preview row.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {

            Log.e("imagePath", "Camra Accept")
            imgPath = getImagePath()
            Log.e("imagePath", imgPath)

            if (imgPath.isNotEmpty()) {
                // A capture is accepted only when ImageFileFilter accepts the file and its size,
                // as getFileSize reports it, lies in 1..3071 inclusive; the toast states that
                // limit as 3 MB.
                if (ImageFileFilter.accept(File(imgPath))) {
                    Log.e("Image Camera", "Accepted")
                    val size = ImageFileFilter.getFileSize(imgPath)
                    val minSize = 1
                    val maxSize = 3071
                    if (minSize > size || maxSize < size) {
                        C.showToast(applicationContext, "Please Select Valid Image with Size Max. 3 MB!")
                    } else {
                        Log.e("Image Camera2", "In Size")
                        resizeImage(imgPath, "")
                    }
                } else {
                    C.showToast(applicationContext, "Please Select Image File Only!")
                }
            } else {
                C.showToast(applicationContext, "Sorry, Image not found on this device")
            }

        } else if (requestCode == SELECT_PICTURE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val uri = data.data
                val str = ImagePath.getPath(this@UserRegistrationActivity, uri)
                // ImagePath.getPath turns the picked content URI into a file path, and an empty
                // path ends here with no message. The test 0 < size < 3072 matches the camera's
                // 1..3071 for whole-number sizes.
                if (str!!.isNotEmpty()) {
                    if (ImageFileFilter.accept(File(str))) {
                        if (ImageFileFilter.getFileSize(str) > 0 && ImageFileFilter.getFileSize(str) < 3072) {
                            resizeImage(str,"")
                        } else {
                            C.showToast(applicationContext, "Please Select Valid Image with Size Max. 3 MB!")
                        }
                    } else {
                        C.showToast(applicationContext, "Please Select Image File Only!")
                    }
                }
            }
        } else if (requestCode == SELECT_PICTURE_KITKAT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val originalUri = data.data
                // Asks the content resolver to keep read and write access to the picked URI before
                // it is turned into a path.
                val takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                contentResolver.takePersistableUriPermission(originalUri!!, takeFlags)

                val uri = ImagePath.getPath(this@UserRegistrationActivity, originalUri)

                if (uri!!.isNotEmpty()) {

                    if (ImageFileFilter.accept(File(uri))) {
                        if (ImageFileFilter.getFileSize(uri) > 0 && ImageFileFilter.getFileSize(uri) < 3072) {
                            resizeImage(uri,"")
                        } else {
                            C.showToast(applicationContext, "Please Select Valid Image with Size Max. 3 MB!")
                        }
                    } else {
                        C.showToast(applicationContext, "Please Select Image File Only!")
                    }
                }
            }

        }

    }

    /**
     * With an empty imageUrl it decodes the local file at path, scales and saves it, and adds a
     * preview of the bitmap, which it returns. With a non-empty imageUrl it only adds a preview
     * that loads the server image, and it returns null. Either way img_add is hidden, so one photo
     * row exists until its remove button shows img_add again.
     */
    @SuppressLint("WrongViewCast")
    fun resizeImage(path: String,imageUrl:String): Bitmap? {

        if (imageUrl.isEmpty()){
            // A file that can't be decoded makes decodeFile return null. The resulting exception
            // lands in the catch below, which says so; no preview is added and null is returned.
            val bitmap = BitmapFactory.decodeFile(path)

            val newFile = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), File(path).name)

            try {
                val width = bitmap.width.toDouble()
                Log.e("WIDTH", width.toString())
                val height = bitmap.height.toDouble()
                Log.e("height", height.toString())
                val aspectRatio: Double

                // A square image takes the else branch, so 1000x1000 becomes 595x595.
                if (width > height) {
                    aspectRatio = 2000 / width
                } else {
                    aspectRatio = 595 / width
                }

                val newWidth = aspectRatio * width
                Log.e("Nheight", newWidth.toString())
                val newHeight = aspectRatio * height
                Log.e("Nweight", newHeight.toString())

                // Both sides scale by one factor, so the proportions hold. Landscape 1000x800 gives
                // a factor of 2 and a result of 2000x1600. Portrait 500x1000 gives 595/500 = 1.19
                // and a result of 595x1190.
                val bMap = Bitmap.createScaledBitmap(bitmap, newWidth.toInt(), newHeight.toInt(), true)

                // The scaled JPEG at quality 80 goes to a file of the same name among the app's
                // pictures, so a picked original stays as it was (a camera capture, already there,
                // is replaced). The path passed on later points to the resized image.
                newFile.createNewFile()
                val fOut = FileOutputStream(newFile)
                bMap.compress(Bitmap.CompressFormat.JPEG, 80, fOut)

                val itemView = layoutInflater.inflate(R.layout.layout_post_add_photo_item, null)
                val imgPhoto = itemView.findViewById<ImageView>(R.id.img_photo)
                val imgRemove = itemView.findViewById<ImageView>(R.id.img_remove)
                val txtImagePath = itemView.findViewById<TextView>(R.id.txt_imagePath)

                // Removing the row takes its hidden path with it, so btn_next then reports a
                // missing picture, and img_add reappears for a new pick.
                imgRemove.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        layout_direct_cemara.removeView(itemView)
                        img_add.visibility = View.VISIBLE
                    }

                })
                imgPhoto.setImageBitmap(bMap)
                txtImagePath.text = newFile.absolutePath

                img_add.visibility = View.GONE
                layout_direct_cemara.addView(itemView)
                fOut.close()
                return bMap

            } catch (e: Exception) {
                C.showToast(applicationContext, "Sorry, this image couldn't be read!")
                return null
            }
        } else{
            val itemView = layoutInflater.inflate(R.layout.layout_post_add_photo_item, null)
            val imgPhoto = itemView.findViewById<ImageView>(R.id.img_photo)
            val imgRemove = itemView.findViewById<ImageView>(R.id.img_remove)
            val txtImagePath = itemView.findViewById<TextView>(R.id.txt_imagePath)

            imgRemove.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    layout_direct_cemara.removeView(itemView)
                    img_add.visibility = View.VISIBLE
                }

            })

            // Picasso fetches the stored image asynchronously; since no placeholder or error image
            // is set, the view stays empty until it arrives or if loading fails.
            Picasso.with(this).load("https://matrimony.example/userfiles/ProfileImgs/" + imageUrl).into(imgPhoto)
            // In edit mode the path btn_next hands on is this full server address rather than a
            // local file, unless the user replaces the photo.
            txtImagePath.text = "https://matrimony.example/userfiles/ProfileImgs/" + imageUrl

            img_add.visibility = View.GONE
            layout_direct_cemara.addView(itemView)
        }

        // Reached only from the remote branch; the local branch returns from inside its try or its
        // catch.
        return null
    }



}
