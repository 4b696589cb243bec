/*
 * Shows a single-button error dialog whose title depends on the launching intent's accountFull
 * extra, and the button closes the activity.
 */
package com.amazon.mp3.library.dialog

import android.app.Dialog
import com.amazon.mp3.activity.DialogActivity
import com.amazon.mp3.util.BauhausDialogBuilder
import com.amazon.mp4.R

class BlockChildUserFlowDialog : DialogActivity() {
    override fun createDialog(): Dialog {
        val bundle = intent.extras
        val builder = BauhausDialogBuilder(this)

        // A missing extras bundle gives null and a missing key gives false, so both cases fall to
        // the generic error title.
        return builder
            .setTitle(if (bundle?.getBoolean("accountFull", false) == true)
                R.string.dmusic_family_plan_full_error_dialog_text
            else
                R.string.dmusic_error_dialog_text)
            .setPositiveButton(R.string.dmusic_family_plan_full_error_dialog_button)
            { _, _ -> finish() }
            .create()
    }

    companion object
}
