/*
 * Shows one advertisement passed in by intent. onCreate deserializes the AdvertiseModel, then
 * fetchIDs fills the image, title and description from it. fetchIDs also wires a close button and
 * a visit button that opens the ad's link in a viewer.
 */
package com.elridor

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.elridor.model.AdvertiseModel
import com.squareup.picasso.Picasso

class AdScreenDetail : AppCompatActivity() {

    lateinit var adModel : AdvertiseModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad_screen_detail)

        // This must run before fetchIDs, which reads adModel. The cast throws if the "adModel"
        // extra is missing or is of another type.
        adModel = intent.getSerializableExtra("adModel") as AdvertiseModel

        fetchIDs()

    }

    private fun fetchIDs() {

        findViewById<ImageView>(R.id.closeAd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        val picasso: Picasso = Picasso.with(this)
        // If the image fails to load, the noimagefound drawable is shown instead.
        picasso.load(adModel.image).error(R.drawable.noimagefound)
            .into(findViewById<ImageView>(R.id.adImage))

       findViewById<TextView>(R.id.txt_title).text = adModel.title
       findViewById<TextView>(R.id.txt_description).text = adModel.description

        findViewById<Button>(R.id.btn_visit).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(adModel.link))
                startActivity(browserIntent)

            }
        })
    }
}
