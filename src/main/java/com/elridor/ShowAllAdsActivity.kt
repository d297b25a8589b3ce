/*
 * Loads small ads from the server into a two-column grid and reloads them on pull-to-refresh.
 * fetchIDs attaches the grid and an adapter that shares adsList, registers the refresh listener,
 * and triggers the first load. getSmallAds uses the blocking dialog for that first load and the
 * swipe spinner for refreshes, and both callbacks stop whichever indicator the flag says is
 * showing. Items from a successful reply are tagged with modelType 2 before being added to the
 * shared list.
 */
package com.elridor

import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.os.Bundle

import com.elridor.adapter.HomeMatchesAdapter
import com.elridor.apis.AdminAPI
import com.elridor.apis.ServiceGenerator
import com.elridor.app.C
import com.elridor.helper.CustomDialog
import com.elridor.model.AllAdsModel
import com.elridor.model.UserMatchesModel

import kotlinx.android.synthetic.main.activity_show_all_ads.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * this  ShowAllAdsActivity activity for showing only small Ads advertisement of user.
 * */

class ShowAllAdsActivity : AppCompatActivity() {
    /**
     * This is the same instance that HomeMatchesAdapter holds, so it is cleared and refilled in
     * place for notifyDataSetChanged to show new items.
     */
    var adsList = ArrayList<UserMatchesModel.BaseTypeModel>()
    lateinit var customDialog: CustomDialog
    lateinit var adminAPI: AdminAPI
    lateinit var adsAdapter: HomeMatchesAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_all_ads)
        customDialog = CustomDialog(this)
        adminAPI = ServiceGenerator.getAPIClass(this)
        setupToolbar()
        fetchIDs()
    }

    private fun setupToolbar() {
        toolbar.title = "All Ads"
        setSupportActionBar(toolbar)
        // Enables the up arrow, whose click runs onBackPressed, so it behaves like the back key.
        if (supportActionBar!=null){
            supportActionBar!!.setHomeButtonEnabled(true)
        }
        if (supportActionBar!=null){
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        toolbar.setNavigationOnClickListener{ onBackPressed() }
    }

    private fun fetchIDs() {
        recyclerViewAds.layoutManager=GridLayoutManager(this,2)
        adsAdapter= HomeMatchesAdapter(adsList,this)
        recyclerViewAds.adapter=adsAdapter
        swipeRefreshAds.setOnRefreshListener {
            getSmallAds(fromSwipeRefresh = true)
        }
        getSmallAds()
    }


    /**
     * Both calls in this class omit searchKeyWord, so each request sends a null keyword.
     */
    private fun getSmallAds(searchKeyWord:String?=null,fromSwipeRefresh:Boolean=false) {
        // A refresh already shows the swipe spinner, so the dialog is skipped. The same flag then
        // tells each callback which indicator to stop.
        if (!fromSwipeRefresh) {
            customDialog.show()
        }
        val resultResponse=adminAPI.getAllSmallAds(searchKeyWord)
        resultResponse.enqueue(object : Callback<AllAdsModel> {
            override fun onFailure(call: Call<AllAdsModel>?, t: Throwable?) {
                if (fromSwipeRefresh) {
                    swipeRefreshAds.isRefreshing = false
                } else {
                    customDialog.dismiss()
                }
                C.errorToast(applicationContext,t)
            }

            override fun onResponse(call: Call<AllAdsModel>?, response: Response<AllAdsModel>?) {
                if (fromSwipeRefresh) {
                    swipeRefreshAds.isRefreshing = false
                } else {
                    customDialog.dismiss()
                }
                val allAdsModel=response?.body()
                if (allAdsModel!=null){
                    // Cleared only when a body arrives. A false status leaves the grid empty and
                    // shows the server message, while a null body keeps the old items and shows a
                    // default error.
                    adsList.clear()
                    if (allAdsModel.isStatus){
                        // mark every entry as a small ad for the adapter
                        for (advertiseModel in allAdsModel.data){
                            // The tag is set before addAll, so the adapter sees it when notified.
                            advertiseModel.modelType= 2
                        }
                        adsList.addAll(allAdsModel.data)
                    }else{
                        C.showToast(applicationContext,allAdsModel.message)
                    }
                }else{
                    C.defaultError(applicationContext)
                }
                // Runs on every response, including false-status ones that leave the list empty.
                adsAdapter.notifyDataSetChanged()
            }

        })
    }
}
