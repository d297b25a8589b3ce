/*
 * Shows a server-fetched list of samaj entries, lets the user tick one, and forwards the mobile
 * number, the chosen samaj id and the edit flag to UserRegistrationActivity. onCreate reads
 * editMode first: for a new registration it takes the mobile number from the intent, and in edit
 * mode it parses the saved user JSON into data. The activity and CastSelectionAdapter share
 * castDataList. The network callback refills that list and notifies the adapter, and the next
 * button scans the same list for a checked entry. In edit mode the callback pre-checks the entry
 * whose id matches the stored samaj_id.
 */
package com.elridor

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.google.gson.Gson
import com.elridor.adapter.CastSelectionAdapter
import com.elridor.apis.AdminAPI
import com.elridor.apis.ServiceGenerator
import com.elridor.app.AppPreference
import com.elridor.app.C
import com.elridor.helper.CustomDialog
import com.elridor.model.AllSamajModel
import com.elridor.model.Data

import kotlinx.android.synthetic.main.activity_selection.*

import retrofit2.Call
import retrofit2.Response

/**
 * this SelectionActivity.kt activity is for selecting cast by user.
 * */

class SelectionActivity : AppCompatActivity() {
    /**
     * The adapter holds this same instance, so the callback refills it in place rather than
     * replacing it, and the next button reads the isChecked flags the adapter toggles.
     */
    var castDataList = ArrayList<AllSamajModel.Data>()
    lateinit var customDialog: CustomDialog
    lateinit var adminAPI: AdminAPI
    lateinit var castSelectionAdapter: CastSelectionAdapter
    lateinit var preference: AppPreference
    /**
     * Filled only outside edit mode; in edit mode it stays empty but is still put into the next
     * intent.
     */
    var getMobileNo=""
    var getSamajId=""
    var editMode = false
    var data: Data? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selection)
        preference = AppPreference(applicationContext)
        adminAPI = ServiceGenerator.getAPIClass()
        customDialog = CustomDialog(this)
        customDialog.setCancelable(false)
        setupToolbar()
        // A missing extra defaults to false, so such a launch is treated as a new registration
        // that reads mobileNo.
        editMode = intent.getBooleanExtra("editMode", false)
        if (!editMode) {
            getMobileNo= intent.getStringExtra("mobileNo")
        } else {
            try {
                val gson = Gson()
                // The saved profile is needed later by the fetch callback, which matches its
                // samaj_id against the loaded entries.
                data = gson.fromJson<Data>(preference.userData, Data::class.java)
            } catch (e: Exception) {
            }

        }
        val layoutmanager = LinearLayoutManager(this@SelectionActivity, LinearLayoutManager.VERTICAL, false)
        recycler_selction.layoutManager = layoutmanager
        castSelectionAdapter = CastSelectionAdapter(castDataList, this)
        recycler_selction.adapter = castSelectionAdapter
        btn_next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var castSelected = false
                // Only the first checked entry counts: with entries at index 2 and 4 checked,
                // index 2's id is sent. With none checked, castSelected stays false and a toast is
                // shown instead.
                for (i in castDataList.indices) {
                    if (castDataList[i].isChecked) {
                        getSamajId = castDataList[i].id
                        castSelected = true
                        break
                    }
                }
                GotoNextActivity(castSelected)
            }
        })
        // Runs after the adapter is attached, so the callback's notifyDataSetChanged reaches a
        // bound adapter.
        SetAllCastData()
    }

    private fun setupToolbar() {
        toolbar.title = "I belongs to..."
        setSupportActionBar(toolbar)
    }


    private fun GotoNextActivity(castSelected: Boolean) {
        if (castSelected) {
            var intent = Intent(applicationContext, UserRegistrationActivity::class.java)
            // With CLEAR_TOP, an existing UserRegistrationActivity in the task has the activities
            // above it cleared instead of a second copy being stacked.
            intent.flags=Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("mobileNo", getMobileNo)
            intent.putExtra("samajId", getSamajId)
            intent.putExtra("editMode", editMode)
            startActivity(intent)
        } else {
            val message = resources.getString(R.string.selectcast)
            C.showToast(applicationContext,message)
        }

    }

    private fun SetAllCastData() {
        // The dialog was made non-cancelable in onCreate, so it blocks the screen until one of the
        // callbacks dismisses it.
        customDialog.show()
        val responseResult = adminAPI.GetAllSamaj()
        responseResult.enqueue(object : retrofit2.Callback<AllSamajModel> {
            override fun onFailure(call: Call<AllSamajModel>?, t: Throwable?) {
                customDialog.dismiss()
                C.errorToast(applicationContext, t)
            }

            override fun onResponse(call: Call<AllSamajModel>?, response: Response<AllSamajModel>?) {

                customDialog.dismiss()
                val allSamajModel = response?.body()
                if (allSamajModel != null) {
                    // The list is cleared only when a body was parsed. A false status leaves it
                    // empty, while a null body keeps the previous entries.
                    castDataList.clear()
                    if (allSamajModel.isStatus) {
                        castDataList.addAll(allSamajModel.data)
                    }
                }

                if (editMode) {
                    //in edit mode, pre-select the samaj stored in the user's data
                    for (i in castDataList.indices) {
                        // Stops at the first entry whose id equals the stored samaj_id, so at most
                        // one entry is pre-checked.
                        if (data!!.samaj_id.equals(castDataList[i].id)) {
                            castDataList[i].isChecked = true
                            break
                        }
                    }
                }

                // Called for every response, so an emptied list also clears the visible rows.
                castSelectionAdapter.notifyDataSetChanged()
            }

        })
    }
}
