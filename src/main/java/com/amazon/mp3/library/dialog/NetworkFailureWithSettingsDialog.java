/*
 * Activity whose only content is a no-connection dialog. Either button finishes the activity; the
 * settings button first opens the system settings.
 */
package com.amazon.mp3.library.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.amazon.mp3.activity.DialogActivity;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp4.R;

/**
 * No-connection dialog offering to open the device settings.
 */
public class NetworkFailureWithSettingsDialog extends DialogActivity
{
    /**
     * Launches the Android devices settings.
     */
    private void launchNetworkSettings()
    {
        // ACTION_SETTINGS opens the top-level system settings, not a network-specific page.
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        // The settings screen starts in a new task, and the click handler calls finish() right
        // after starting it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected Dialog createDialog()
    {
        return new BauhausDialogBuilder(this).setTitle(R.string.dmusic_no_connection_title)
            .setMessage(R.string.dmusic_no_connection_desc)
            .setPositiveButton(R.string.dmusic_setting_title, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    launchNetworkSettings();
                    finish();
                }
            }).setNegativeButton(R.string.dmusic_button_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).create();
    }
}
