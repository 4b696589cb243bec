/*
 * Produces the dialogs shown when the equalizer cannot be used, one while casting and one while
 * live streaming. Each call builds a new dialog from the shared title, its own message and an OK
 * button with no click listener attached. Nothing is cached between calls, so every call returns a
 * separate dialog.
 */
package com.amazon.mp3.dialog;

import android.app.Dialog;
import android.content.Context;

import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp4.R;

public class EqualizerDialogBuilder {
    private Context mContext;

    public EqualizerDialogBuilder(Context context) {
        mContext = context;
    }

    public Dialog getUnavailableWhileCastingDialog() {
        BauhausDialogBuilder builder = new BauhausDialogBuilder(mContext);
        builder.setTitle(R.string.dmusic_equalizer_unavailable_title);
        builder.setMessage(R.string.dmusic_equalizer_unavailable_casting_desc);
        builder.setPositiveButton(R.string.dmusic_button_ok, null);
        return builder.create();
    }

    public Dialog getUnavailableWhileLiveStreamingDialog() {
        BauhausDialogBuilder builder = new BauhausDialogBuilder(mContext);
        builder.setTitle(R.string.dmusic_equalizer_unavailable_title);
        builder.setMessage(R.string.dmusic_equalizer_unavailable_live_streaming_desc);
        builder.setPositiveButton(R.string.dmusic_button_ok, null);
        return builder.create();
    }
}
