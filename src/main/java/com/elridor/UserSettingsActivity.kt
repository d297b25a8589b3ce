/*
 * Displays the settings layout and keeps no data or state of its own; nothing on it is read or
 * saved here.
 */
package com.elridor

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_user_settings.*

/**
 * Opened from the drawer: a toolbar with this screen's title, whose back arrow closes it.
 */
class UserSettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the toolbar is touched, because the synthetic property finds its
        // view in this layout.
        setContentView(R.layout.activity_user_settings)
        toolbar.setNavigationOnClickListener { finish() }
    }
}
