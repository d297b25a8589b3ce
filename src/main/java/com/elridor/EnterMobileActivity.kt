/*
 * Collects a phone number and requests an OTP for it. fetchIds binds the phone field to a locked
 * country code picker and validates input on Continue. sendOTP then calls AdminAPI asynchronously
 * and, on success, opens VerifyOTPActivity with the number. The progress dialog is shown before
 * the request and dismissed in both callbacks.
 */
package com.elridor

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Gravity
import android.view.View
import com.elridor.apis.AdminAPI
import com.elridor.apis.ServiceGenerator
import com.elridor.app.AppPreference
import com.elridor.app.C
import com.elridor.app.Utils
import com.elridor.helper.CustomDialog
import kotlinx.android.synthetic.main.activity_enter_mobile.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EnterMobileActivity : AppCompatActivity() {

    var preference: AppPreference? = null
    lateinit var adminAPI: AdminAPI
    lateinit var customDialog: CustomDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter_mobile)
        preference = Utils.getAppPreference(applicationContext)
        adminAPI = ServiceGenerator.getAPIClass()
        customDialog = CustomDialog(this)
        customDialog.setCancelable(false)

        fetchIds()

        setupToolBar()

    }

    private fun setupToolBar() {
        txt_toolbar_title.gravity = Gravity.CENTER

    }

    private fun fetchIds() {

        // The picker is disabled so its country code cannot be changed here. Registering edt_phone
        // lets the picker read and validate the digits typed there.
        countryCodePicker.setEnabled(false)
        countryCodePicker.setClickable(false)

        countryCodePicker.registerCarrierNumberEditText(edt_phone)
        btn_contiune.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

              val mobileNo =  countryCodePicker.getFullNumberWithPlus()
                 // Strips the literal "+91" text, so "+911234567890" becomes "1234567890". Only
                 // these digits are sent to the API and passed on.
                 val mobNo = mobileNo.replace("+91","")

                // Emptiness is checked before validity so a blank field gets its own message.
                if (mobNo.isEmpty()){
                    C.showToast(applicationContext,resources.getString(R.string.emptymobileNo))
                    return
                }

                if(!countryCodePicker.isValidFullNumber()){
                    C.showToast(applicationContext,resources.getString(R.string.validmobileNo))

                    return
                }

                sendOTP(mobNo)
            }
        })

    }

    fun sendOTP(mobileNo: String) {

        Log.e("mobileNo","==->"+mobileNo)
        customDialog.show()
        val call = adminAPI.SendOTP(mobileNo)
        call.enqueue(object : Callback<Void>{
            override fun onResponse(call: Call<Void>?, response: Response<Void>?) {
                customDialog.dismiss()
                // A null or non-2xx response shows the default error and stays on this screen.
                if (response != null && response.isSuccessful){

                    Log.e("getFormatedNumber","==->"+countryCodePicker.getFormattedFullNumber())
                    C.showToast(applicationContext,"OTP has been sent to your Mobile number")
                    val intent = Intent(applicationContext,  VerifyOTPActivity::class.java)
                    // If VerifyOTPActivity is already in the task, CLEAR_TOP closes the activities
                    // above it instead of stacking another copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("mobileNo",mobileNo)
                    startActivity(intent)
                } else {
                    C.defaultError(applicationContext)
                }

            }

            // Network and conversion failures land here. The dialog is dismissed first so the
            // screen is usable again.
            override fun onFailure(call: Call<Void>?, t: Throwable?) {
                customDialog.dismiss()
                C.errorToast(applicationContext,t)
            }

        })
    }

}
