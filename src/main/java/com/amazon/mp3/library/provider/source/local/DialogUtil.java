/*
 * Builds confirmation dialogs for deleting tracks. In the device dialog, Yes starts a background
 * deletion of the given track URI. In the cloud dialog, Yes hands the work to a
 * DeleteContentHandler. No in either dialog only closes it.
 */
package com.amazon.mp3.library.provider.source.local;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.amazon.mp3.library.fragment.DeleteContentHandler;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;

public final class DialogUtil
{
    /**
     * Taken once, when the class loads, from UniqueCodeUtil.nextUniqueCode.
     */
    public static final int CONFIRM_DELETE_CONTENT_ID = UniqueCodeUtil.nextUniqueCode();

    /**
     * Builds a confirm (multiple tracks content) delete dialog for actionbar/context menu
     *
     * @param activity - the activity when launching the dialog
     * @param uri - Uri object for the tracks
     * @return confirm track delete dialog
     */
    public static Dialog buildConfirmDeleteTrackDialog(final Activity activity, final Uri uri, final String dialogConfiguration)
    {
        // The URI is checked before anything is built, so a null target throws instead of
        // producing a dialog.
        if (uri == null)
        {
            throw new IllegalArgumentException("invalid track uri!");
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton(R.string.dmusic_button_yes, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // The deletion runs in the background with no listener and the offline flag false,
                // so its outcome is not reported back to this dialog.
                DeleteUtil.deleteTracksFromDevice(activity, uri);
            }
        });
        builder.setNegativeButton(R.string.dmusic_button_no, null);
        builder.setTitle(R.string.dmusic_track_confirm_delete_title);
        builder.setMessage(activity.getString(R.string.dmusic_track_confirm_delete_msg));

        return builder.create();
    }

    public static Dialog buildConfirmDeleteTrackFromCloudDialog(final Activity activity, final DeleteContentHandler deleteHandler)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton(R.string.dmusic_button_yes, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // With a null handler, Yes does nothing beyond closing the dialog.
                if (deleteHandler != null)
                {
                    deleteHandler.deleteContent();
                }
            }
        });
        builder.setNegativeButton(R.string.dmusic_button_no, null);
        builder.setTitle(R.string.dmusic_context_delete_cloud);
        builder.setMessage(R.string.dmusic_track_confirm_delete_cloud_msg);

        return builder.create();
    }
}
