package com.amazon.podcast.views;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.podcast.R;
import com.amazon.podcast.onboarding.ToolTipHandler;

/**
 * Podcast toast shown for actions such as downloads, follows, playlist additions and marking episodes as played.
 */
public final class ToastView {
    /**
     * Types of toasts to display in the ToastView.
     */
    public enum ToastViewType {
        DOWNLOAD, FOLLOW, PLAYLIST, MARK_AS_PLAYED, PTC_PLAYBACK_ERROR,
    }

    /**
     * The toast being displayed
     */
    private final Toast toast;
    
    /**
     * Context that toast view is using for information and resources
     */
    private final Context context;

    /**
     * toast view type.
     */
    private final ToastViewType toastViewType;

    /**
     * Handler used to dismiss the toast after the specified duration
     */
    private final Handler handler;
    
    private final String navBarEvent;

    /**
     * the textview for toast text.
     */
    private final TextView toastTextView;

    /**
     * the imageview for toast image.
     */
    private final ImageView toastImageView;
    
    /**
     *  Value of duration of toast view.
     */
    private final int TOAST_DISPLAY_DURATION = 2000; // milliseconds
    
    /**
     * The nav event is sent and its flag stored only once per navBarEvent, and only when
     * navBarEvent is not null.
     */
    private void dismissListener() {
        dismissToast();
        if (ToolTipHandler.checkIfFlagNotExists(context, navBarEvent)) {
            if (null != navBarEvent) {
                ToolTipHandler.sendNavEvent(context, navBarEvent);
                ToolTipHandler.insertFlag(context, navBarEvent);
            }
        }
    }

    /**
     * Text and icon are fixed by type; PTC_PLAYBACK_ERROR sets only the icon, so setToastText must
     * supply its text.
     */
    public ToastView(Context context, ToastViewType toastViewType, String navBarEvent) {
        this.context = context;
        this.toastViewType = toastViewType;
        this.handler = new Handler();
        this.navBarEvent = navBarEvent;
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_view, null);
        toastTextView = layout.findViewById(R.id.toast_text_view);
        toastImageView = layout.findViewById(R.id.toast_image_view);
        switch (toastViewType) {
            case DOWNLOAD:
                toastTextView.setText(R.string.podcast_onboardng_download_toast);
                toastImageView.setImageResource(R.drawable.ic_download_complete);
                break;
            case FOLLOW:
                toastTextView.setText(R.string.dmusic_following_text);
                toastImageView.setImageResource(R.drawable.ic_btn_followheart);
                break;
            case PLAYLIST:
                toastTextView.setText(R.string.podcast_onboardng_playlist_toast);
                toastImageView.setImageResource(R.drawable.ic_checkmark);
                break;
            case MARK_AS_PLAYED:
                toastTextView.setText(R.string.podcast_onboardng_mark_as_played_toast);
                toastImageView.setImageResource(R.drawable.ic_action_doneinline);
                break;
            case PTC_PLAYBACK_ERROR:
                toastImageView.setImageResource(R.drawable.ic_alerts_warning);
                break;
            default:
                break;
        }

        toast.setView(layout);
        return;
    }

    /**
     * Dismiss the toast
     */
    public void dismissToast() {
        // Cancels only while the toast view is visible in its window.
        if (toast != null && toast.getView().getWindowVisibility() == View.VISIBLE) {
            toast.cancel();
        }
        return;
    }
    
    /** 
     * Set the text of the toast based on the string argument.
     * 
     */
    public void setToastText(final String toastText) {
        if (null == toastTextView) {
            return;
        }
        toastTextView.setText(toastText);
        return;
    }

    /**
     * Show toast
     */
    public void showToast() {
        toast.show ();
        // dismissListener runs after 2000 ms even if the toast already disappeared, so the nav
        // event still fires once.
        handler.postDelayed(this::dismissListener, TOAST_DISPLAY_DURATION);
        return;
    }
}
