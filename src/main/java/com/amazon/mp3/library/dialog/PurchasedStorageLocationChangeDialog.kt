/*
 * Shows a one-time notice about purchased storage location. The positive button just closes the
 * activity, while the negative button opens the help page for the account's territory of residence
 * and then closes it. A boolean in the default shared preferences records whether the notice was
 * shown. createDialog sets it to true, resetDialogShownState clears it, and shouldShowDialog
 * returns its inverse, so it stays true until the dialog is first built.
 */
package com.amazon.mp3.library.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.activity.DialogActivity
import com.amazon.mp3.environment.MusicTerritory
import com.amazon.mp3.util.BauhausDialogBuilder
import com.amazon.mp4.R

/**
 * The flag is set when the dialog is built, not when a button is pressed, so leaving by back or
 * rotation still counts as shown.
 */
class PurchasedStorageLocationChangeDialog : DialogActivity() {
    // Help page URLs keyed by music territory
    private val urlMap = hashMapOf(
        MusicTerritory.US.value to "https://www.amazon.com/gp/help/customer/display.html?nodeId=GUW62GZFBPEDU7B6",
        MusicTerritory.UK.value to "https://www.amazon.co.uk/gp/help/customer/display.html?nodeId=GUW62GZFBPEDU7B6",
        MusicTerritory.GERMANY.value to "https://www.amazon.de/gp/help/customer/display.html?nodeId=GUW62GZFBPEDU7B6",
        MusicTerritory.JAPAN.value to "https://www.amazon.co.jp/gp/help/customer/display.html?nodeId=GUW62GZFBPEDU7B6",
        MusicTerritory.ITALY.value to "https://www.amazon.it/gp/help/customer/display.html?nodeId=GUW62GZFBPEDU7B6",
        MusicTerritory.CANADA.value to "https://www.amazon.ca/gp/help/customer/display.html?nodeId=GUW62GZFBPEDU7B6",
        MusicTerritory.FRANCE.value to "https://www.amazon.fr/gp/help/customer/display.html?nodeId=GUW62GZFBPEDU7B6",
        MusicTerritory.SPAIN.value to "https://www.amazon.es/gp/help/customer/display.html?nodeId=GUW62GZFBPEDU7B6",
        MusicTerritory.BRAZIL.value to "https://www.amazon.com.br/gp/help/customer/display.html?nodeId=GUW62GZFBPEDU7B15",
        MusicTerritory.MEXICO.value to "https://www.amazon.com.mx/gp/help/customer/display.html?nodeId=GUW62GZFBPEDU7B16",
        MusicTerritory.AUSTRALIA.value to "https://www.amazon.com.au/gp/help/customer/display.html?nodeId=GUW62GZFBPEDU7B17"
    )

    // Marks the dialog as shown once it has been created so it is not shown again.
    override fun createDialog(): Dialog = BauhausDialogBuilder(this)
        .setTitle(R.string.dmusic_purchased_storage_location_title)
        .setMessage(R.string.dmusic_purchased_storage_location_body)
        .setPositiveButton(R.string.dmusic_purchased_storage_location_positive_button)
        { _, _ -> finish() }
        .setNegativeButton(R.string.dmusic_purchased_storage_location_negative_button)
        { _, _ ->
            startActivity(
                Intent(Intent.ACTION_VIEW,
                    Uri.parse(urlMap[AccountDetailUtil.getMusicTerritoryOfResidence()]
                        ?: urlMap.getValue(MusicTerritory.US.value))
                )
            )
            // Closing after startActivity keeps this dialog from reappearing when the user returns
            // from the help page.
            finish()
        }
        .create()
        .also { setHasShownPurchasedDialog(this, true) }

    /**
     * These helpers take a Context rather than using the activity, so other code can query or
     * reset the flag without creating the dialog.
     */
    companion object {
        /**
         * Private, so the flag is only written through createDialog (true) and
         * resetDialogShownState (false).
         */
        private fun setHasShownPurchasedDialog(context: Context, hasShown: Boolean) {
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit().apply {
                putBoolean("HAS_SHOWN_PURCHASED_DIALOG", hasShown)
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so an immediate shouldShowDialog call already sees the new value.
            editor.apply()
        }

        /**
         * A missing key reads as false, so on a fresh install this returns true and the dialog is
         * due.
         */
        fun shouldShowDialog(context: Context): Boolean =
            PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("HAS_SHOWN_PURCHASED_DIALOG", false).not()

        // Resets the state so the dialog can be shown again
        fun resetDialogShownState(context: Context) =
            setHasShownPurchasedDialog(context, false)
    }
}
