/*
 * Shows a screen where the user enters a one-time code for the mobile number passed in the
 * launching Intent, while a five-minute countdown runs. onCreate sets up preferences, the API
 * client and a non-cancelable progress dialog, then workonIds wires the views and starts the
 * timer, so the timer exists before verifyOTP or onDestroy cancel it. Tapping next checks the code
 * locally, and verifyOTP posts it. On success, login or verification state is saved in
 * AppPreference before the next screen opens.
 */
package com.elridor

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Gravity
import android.view.View
import com.google.gson.Gson
import com.elridor.apis.AdminAPI
import com.elridor.apis.ServiceGenerator
import com.elridor.app.AppPreference
import com.elridor.app.C
import com.elridor.app.Utils
import com.elridor.helper.CustomDialog
import com.elridor.model.VerifyOTPModel
import kotlinx.android.synthetic.main.activity_verify_otp.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("DEPRECATION")
class VerifyOTPActivity : AppCompatActivity() {
    lateinit var adminAPI: AdminAPI
    lateinit var customDialog: CustomDialog
    var mobileNo: String = ""
    var preference: AppPreference? = null
    lateinit var countDownTimer: CountDownTimer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_otp)
        preference = Utils.getAppPreference(applicationContext)
        adminAPI = ServiceGenerator.getAPIClass(this)
        customDialog = CustomDialog(this)
        customDialog.setCancelable(false)
        // The number is shown in txt_mobile_no and later read back from that view for the request.
        mobileNo = intent.getStringExtra("mobileNo")
        workonIds()
        setupToolBar()
    }

    private fun setupToolBar() {
        txt_toolbar_title.gravity = Gravity.CENTER
    }

    private fun workonIds() {
        txt_mobile_no.text = mobileNo
        txt_mobile_no.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })

        // Ticks once a second for 300000 ms. For example, 125400 ms left gives seconds 125, second
        // 5, minute 2, shown as "2 : 5" without zero padding.
        countDownTimer = object : CountDownTimer(300000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                val second = seconds % 60
                val minute = (seconds - second) / 60
                timerText.text = "" + minute + " : " + second
            }

            // When the countdown ends, resend is enabled and tapping it only calls onBackPressed.
            override fun onFinish() {
                timerText.text = "00 : 00"
                resendSMS.isEnabled=true
                resendSMS.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        onBackPressed()
                    }

                })
            }
        }.start()

        layout_next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var otp = edt_otp.text.toString().trim()
                // This local shadows the field, so the request uses the trimmed text of the view.
                var mobileNo = txt_mobile_no.text.toString().trim()
                Log.e("mobileNo", "--0>" + mobileNo)
                when {
                    otp.isEmpty() -> {
                        C.showToast(applicationContext, resources.getString(R.string.emptyotp))
                    }
                    // Codes of one to five characters are rejected, and there is no upper length
                    // check.
                    otp.length < 6 -> {
                        C.showToast(applicationContext, resources.getString(R.string.validotp))
                    }
                    else -> {
                        // A code of six or more characters is sent; the countdown goes on until the
                        // server accepts it, so resend stays reachable after a wrong code.
                        verifyOTP(mobileNo, otp)
                    }
                }
            }

        })
    }

    private fun verifyOTP(mobileNo: String, otp: String) {
        // The non-cancelable dialog stays up until either callback dismisses it first.
        customDialog.show()
        val call: Call<VerifyOTPModel> = adminAPI.VerifyOTP(mobileNo, otp)
        call.enqueue(object : Callback<VerifyOTPModel> {
            override fun onFailure(call: Call<VerifyOTPModel>?, t: Throwable?) {
                customDialog.dismiss()
                C.errorToast(applicationContext, t)
            }

            override fun onResponse(call: Call<VerifyOTPModel>?, response: Response<VerifyOTPModel>?) {
                customDialog.dismiss()
                val model: VerifyOTPModel? = response?.body()

                // A missing body, such as from a null response, falls back to the generic error.
                if (model == null) {
                    C.defaultError(applicationContext)
                } else if (model.status) {
                    // The timer is stopped only once the server reports success.
                    countDownTimer.cancel()

                    // Registered users go straight to the home screen
                    if (model.is_registered == 1) {
                        val intent = Intent(applicationContext, UserHomeActivity::class.java)
                        // FLAG_ACTIVITY_CLEAR_TOP together with finishAffinity below removes this
                        // screen and those under it, so back does not return here.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        preference!!.setLoggedIn(true)
                        // The first element of data is taken as the user; its id is saved, and the
                        // whole element is saved as JSON.
                        preference!!.setUserID(model.data.get(0).id)
                        var userData = Gson().toJson(model.data.get(0))
                        preference!!.setUserData(userData)
                        Log.e("checkPreferenceData", "==->" + Gson().toJson(preference!!.getUserData()))
                        startActivity(intent)
                        finishAffinity()

                    } else {
                        // This activity is not finished on this path, so back from the selection
                        // screen returns here.
                        val intent = Intent(applicationContext, SelectionActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        // An unregistered number is marked verified and stored, and is also passed
                        // on as the mobileNo extra.
                        preference!!.setVerify(true)
                        preference!!.setMobileNumber(mobileNo)
                        intent.putExtra("mobileNo", mobileNo)

                        startActivity(intent)
                    }

                } else {
                    // A rejected code shows the server message and leaves the countdown running.
                    C.showToast(applicationContext, model.message)
                }
            }

        })

    }

    override fun onDestroy() {
        // Cancelling stops further ticks from updating views after the activity is gone.
        countDownTimer.cancel()
        super.onDestroy()
    }
}
