/*
 * Displays the help layout and keeps no data or state of its own.
 */
package com.elridor

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_help.*

/**
 * Opened from the drawer: a toolbar with this screen's title, whose back arrow closes it.
 */
class HelpActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the toolbar is touched, because the synthetic property finds its
        // view in this layout.
        setContentView(R.layout.activity_help)
        toolbar.setNavigationOnClickListener { finish() }
    }
}
