/*
 * Assembles the dialog about explicit content, used as builder(context), then any with calls, then
 * build. An unset title or message falls back to a string resource chosen from the content type,
 * the filter flag, the content-unavailable flag and whether the user is a child account. build
 * makes a new BauhausDialogBuilder each time and reads the current fields, so with calls made
 * after a build affect only later builds.
 */
package com.amazon.mp3.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.amazon.mp3.dialog.fragment.ExplicitContentUnavailableDialogFragment;
import com.amazon.mp3.elf.ExplicitLanguageFilterMetrics;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp4.R;

public class ExplicitFilterDialogBuilder {
    private final Context mContext;

    private String mTitle;
    private String mMessage;
    private DialogInterface.OnClickListener mOnClickListener;
    private DialogInterface.OnClickListener mNegativeOnClickListener;
    /**
     * True picks the unblock wording and false the block wording, but only for audio content.
     */
    private boolean mIsExplicitFilterEnabled;
    /**
     * Set only by withContentUnavailable; it changes the audio title and the flag passed to the
     * cancel metric, never the message or the button.
     */
    private boolean mContentUnavailable;

    private ExplicitFilterDialogBuilder(Context context) {
        mContext = context;
    }

    public ExplicitFilterDialogBuilder withContentUnavailable() {
        mContentUnavailable = true;
        return this;
    }

    public ExplicitFilterDialogBuilder withExplicitFilterEnabled(boolean explicitFilterEnabled) {
        mIsExplicitFilterEnabled = explicitFilterEnabled;
        return this;
    }

    public ExplicitFilterDialogBuilder withMessage(String message) {
        mMessage = message;
        return this;
    }

    public ExplicitFilterDialogBuilder withNegativeButtonOnClickListener(DialogInterface.OnClickListener onClickListener) {
        mNegativeOnClickListener = onClickListener;
        return this;
    }

    public ExplicitFilterDialogBuilder withPositiveButtonOnClickListener(DialogInterface.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }

    public ExplicitFilterDialogBuilder withTitle(String title) {
        mTitle = title;
        return this;
    }

    public static ExplicitFilterDialogBuilder builder(Context context) {
        return new ExplicitFilterDialogBuilder(context);
    }

    public Dialog build() {
        // The no-argument form treats the content as audio.
        return build(ExplicitContentUnavailableDialogFragment.ExplicitContentType.AUDIO);
    }

    public Dialog build(ExplicitContentUnavailableDialogFragment.ExplicitContentType explicitContentType) {
        BauhausDialogBuilder builder = new BauhausDialogBuilder(mContext);
        // A caller-supplied title or message always takes precedence over the resource chosen from
        // the content type.
        if (mTitle == null) {
            builder.setTitle(getTitleResource(explicitContentType));
        } else {
            builder.setTitle(mTitle);
        }
        if (mMessage == null) {
            builder.setMessage(getMessageResource(explicitContentType));
        } else {
            builder.setMessage(mMessage);
        }
        // The dialog is requested as non-cancelable, so one of its buttons has to close it.
        builder.setCancelable(false);

        // Child users get no positive button, so the positive listener is never attached for them
        // and only Cancel remains.
        if (!ChildUserUtil.INSTANCE.isChildUser(mContext)) {
            builder.setPositiveButton(getPositiveButtonResource(explicitContentType), mOnClickListener);
        }

        if (mNegativeOnClickListener != null) {
            builder.setNegativeButton(R.string.dmusic_button_cancel, mNegativeOnClickListener);
        } else {
            // Without a caller listener, Cancel broadcasts the now-playing finish action and emits
            // the cancel metric, passing true when the content-unavailable flag is off.
            builder.setNegativeButton(R.string.dmusic_button_cancel, (dialog, which) -> {
                mContext.sendBroadcast(new Intent("com.amazon.mp3.library.activity.nowplaying.finish"));
                ExplicitLanguageFilterMetrics.emitCancelClickMetric(!mContentUnavailable);
            });
        }
        return builder.create();
    }

    protected int getMessageResource(ExplicitContentUnavailableDialogFragment.ExplicitContentType explicitContentType) {
        // Checks run in order: a child user always gets the blocked message, even for video. Video
        // comes next and ignores the filter flag, and audio then picks by that flag. Example: an
        // adult user with audio and the filter enabled gets the unblock message.
        if (ChildUserUtil.INSTANCE.isChildUser(mContext)) {
            return R.string.dmusic_explicit_filter_blocked_toast;
        }
        if (explicitContentType == ExplicitContentUnavailableDialogFragment.ExplicitContentType.VIDEO) {
            return R.string.dmusic_explicit_filter_unblock_message_video;
        }
        return mIsExplicitFilterEnabled ?
                R.string.dmusic_explicit_filter_unblock_message :
                R.string.dmusic_explicit_filter_block_message;
    }

    protected int getPositiveButtonResource(ExplicitContentUnavailableDialogFragment.ExplicitContentType explicitContentType) {
        // Video always yields the video unblock button whatever the flag. For audio, an enabled
        // filter gives the unblock button and a disabled one gives the block button.
        if (explicitContentType == ExplicitContentUnavailableDialogFragment.ExplicitContentType.VIDEO) {
            return R.string.dmusic_explicit_filter_unblock_button_video;
        }
        return mIsExplicitFilterEnabled ?
                R.string.dmusic_explicit_filter_unblock_button :
                R.string.dmusic_explicit_filter_block_button;
    }

    protected int getTitleResource(ExplicitContentUnavailableDialogFragment.ExplicitContentType explicitContentType) {
        // Video wins first, then the content-unavailable title, then the flag. Example: audio with
        // withContentUnavailable and the filter enabled gets the content-unavailable title, while
        // its message is still the unblock message.
        if (explicitContentType == ExplicitContentUnavailableDialogFragment.ExplicitContentType.VIDEO) {
            return R.string.dmusic_explicit_filter_unblock_title_video;
        }
        if (mContentUnavailable) {
            return R.string.dmusic_explicit_filter_content_unavailable_title;
        }
        return mIsExplicitFilterEnabled ?
                R.string.dmusic_explicit_filter_unblock_title :
                R.string.dmusic_explicit_filter_block_title;
    }
}
