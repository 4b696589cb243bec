/*
 * Builds the confirmation dialog shown before a Prime playlist is deleted or its download removed.
 * The two factories produce the same title, message and buttons; one builds it with
 * BauhausDialogBuilder and the other with the platform AlertDialog.Builder. The cloud flag chooses
 * between delete-from-cloud wording and remove-from-device wording. The caller's listener is
 * attached only to the positive button.
 */
package com.amazon.mp3.library.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;

/**
 * A simple utility class for showing a dialog indicating that the user is going to delete their Prime Music Playlist.
 */
public class DeletePlaylistUtil {
    /**
     * Assigned once when the class loads, so the value stays the same for the rest of the process.
     */
    public static final int CONFIRM_DELETE_PRIME_PLAYLIST_ID = UniqueCodeUtil.nextUniqueCode();

    public static Dialog createBauhausPrimeDialog(Context context, boolean cloud,
            DialogInterface.OnClickListener listener) {
        BauhausDialogBuilder builder = new BauhausDialogBuilder(context);
        builder.setTitle(cloud ? R.string.dmusic_playlist_confirm_delete_title :
            R.string.dmusic_playlist_context_remove_download);
        // The cloud message is always loaded, even though it is only used when cloud is true; the
        // device message is loaded only when cloud is false.
        final String msg = context.getString(R.string.dmusic_prime_playlist_delete_msg_cloud);

        builder.setMessage(cloud ? msg : context.getString(R.string.dmusic_offline_prime_playlist_delete_msg_device));

        // The positive button reads Delete for cloud and Remove otherwise, and it is the only
        // button that calls the caller's listener.
        builder.setPositiveButton(
                cloud ? R.string.dmusic_button_delete : R.string.dmusic_button_remove,
                listener);
        builder.setNegativeButton(R.string.dmusic_button_cancel, null);
        return builder.create();
    }

    public static Dialog createPrimeDialog(Context context, boolean cloud,
            DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(cloud ? R.string.dmusic_playlist_confirm_delete_title :
            R.string.dmusic_playlist_context_remove_download);
        final String msg = context.getString(R.string.dmusic_prime_playlist_delete_msg_cloud);
        builder.setMessage(
            cloud ? msg : context.getString(R.string.dmusic_offline_prime_playlist_delete_msg_device));
        builder.setPositiveButton(
                cloud ? R.string.dmusic_button_delete : R.string.dmusic_button_remove,
                listener);
        // With AlertDialog, a button click dismisses the dialog, so Cancel with a null listener
        // just closes it without telling the caller.
        builder.setNegativeButton(R.string.dmusic_button_cancel, null);
        return builder.create();
    }
}
