/*
 * Shows the third registration layout and adds no behaviour of its own.
 */
package com.elridor

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

class UserRegistrationActivityPart3 : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_registration_part3)
    }
}
