/*
 * Displays one randomly chosen ad from the app-wide fullScreenAdvertiseModelData and opens its
 * link when the image is tapped. Leaving the screen clears PavitraRistaApp.canShowAd and calls
 * calculateTimeToShowAd before finishing. This includes the early exit when there are no ads.
 */
package com.elridor

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elridor.apis.AdminAPI
import com.elridor.app.AppPreference
import com.elridor.app.PavitraRistaApp
import com.squareup.picasso.Picasso
import java.util.Random

class FullScreenAdsActivity : AppCompatActivity() {

    lateinit var adminAPI : AdminAPI
    var preference: AppPreference? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_fullscreen_ads)

        preference = AppPreference(this)

        val fullScreenAdvertiseModelData = PavitraRistaApp.fullScreenAdvertiseModelData

        if (fullScreenAdvertiseModelData == null || fullScreenAdvertiseModelData.data!!.size <=0) {
            // With no ad data, this exits through the overridden onBackPressed, so the ad timer is
            // still recalculated.
            onBackPressed()
            return
        }

        val adCount = fullScreenAdvertiseModelData.data!!.size

        // nextInt yields 0 up to adCount minus one, e.g. 0, 1 or 2 for three ads, so the index
        // stays in range.
        val randomAdNumber = Random().nextInt(adCount)


        val picasso: Picasso = Picasso.with(this)
        picasso.load(fullScreenAdvertiseModelData.data!![randomAdNumber]?.image)
            .error(R.drawable.noimagefound)
            .into(findViewById<ImageView>(R.id.img_advertise))

        findViewById<TextView>(R.id.txt_description).text =  fullScreenAdvertiseModelData.data!![randomAdNumber]?.title

        findViewById<ImageView>(R.id.img_advertise).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The link is read from the shared app data at tap time, using the same index
                // chosen above.
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(
                        PavitraRistaApp.fullScreenAdvertiseModelData?.data!![randomAdNumber]?.link))
                startActivity(browserIntent)
            }

        })
    }

    override fun onBackPressed() {
        PavitraRistaApp.canShowAd = false
        PavitraRistaApp.calculateTimeToShowAd()
        finish()
    }
}
