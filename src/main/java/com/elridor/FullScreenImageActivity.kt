/*
 * Shows the image at the "imagePath" extra full screen on a transparent root background and closes
 * when the surrounding frame is tapped.
 */
package com.elridor

import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.squareup.picasso.Picasso

class FullScreenImageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        setContentView(R.layout.activity_full_screen_image)

        // A failed load shows the noimagefound drawable instead.
        Picasso.with(this).load(intent.getStringExtra("imagePath")).error(R.drawable.noimagefound).into(findViewById<ImageView>(R.id.fullSizeImage))
        // Taps on the outer frame close the screen through the normal back handling.
        findViewById<FrameLayout>(R.id.outerWindow).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })
    }
}
