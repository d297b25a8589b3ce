/*
 * Shows a splash layout, then after a delay picks one of three screens from stored preference
 * flags: home when logged in, a selection screen when verified but not logged in, otherwise the
 * mobile-number entry screen. A Runnable posted on a Handler does the routing, and onDestroy
 * removes it so that leaving early starts nothing.
 */
package com.elridor

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import com.elridor.app.AppPreference
import com.elridor.app.Utils

class SplashActivity : AppCompatActivity() {
    var preference: AppPreference? = null
    private val handler = Handler()
    /**
     * Kept in a field so onDestroy can remove this same Runnable instance from the handler.
     */
    private val route = Runnable { moveToNextPage() }
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        preference = Utils.getAppPreference(applicationContext)

        // Routing waits a fixed 3000 ms on the splash layout, unless the splash is left first.
        // Every branch calls finish(), so back never returns to the splash.
        handler.postDelayed(route, 3000)
    }

    override fun onDestroy() {
        handler.removeCallbacks(route)
        super.onDestroy()
    }

    private fun moveToNextPage() {
        // Checks run in order, so logged-in wins over verify; if neither flag is set, the
        // mobile-entry screen is shown.
        if (preference?.loggedIn!!) {
            moveToHomePage()
        } else if (preference?.verify!! && !preference!!.loggedIn) {
            val intent = Intent(applicationContext, SelectionActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            preference!!.verify = true
            // The stored mobile number goes to SelectionActivity under the "mobileNo" extra key.
            intent.putExtra("mobileNo", preference!!.mobileNumber)
            startActivity(intent)
            finish()
        } else {
            val intent = Intent(this, EnterMobileActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
    }

    private fun moveToHomePage() {
        val intent = Intent(this, UserHomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }



}
