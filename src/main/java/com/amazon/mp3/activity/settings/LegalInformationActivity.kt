/*
 * Hosts the legal information preferences: it inflates its layout, makes the toolbar's navigation
 * button finish the activity, and places a LegalInformationFragment in the frame.
 */
package com.amazon.mp3.activity.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.amazon.mp4.R

class LegalInformationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_legal_information)
        findViewById<Toolbar>(R.id.legal_information_toolbar)?.setNavigationOnClickListener { finish() }
        // This replace also runs on recreation, so any restored fragment is swapped for a new one.
        supportFragmentManager.beginTransaction()
                .replace(
                        R.id.legal_preferences_frame_layout,
                        LegalInformationFragment())
                .commit()
    }
}
