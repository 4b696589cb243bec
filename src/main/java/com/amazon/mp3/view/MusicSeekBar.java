package com.amazon.mp3.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.util.RunnableDebouncer;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackController;

public class MusicSeekBar extends SeekBar implements View.OnTouchListener {

    /**
     * Milliseconds the popover stays up after the last user seek.
     */
    private static final long SEEKBAR_DISMISS_PROGRESS_DELAY = 1000L;
    private TextView mProgressTime;
    private TextView mTrackTime;
    private PopupWindow mTimeProgress;
    private int[] mSeekBarLocation;
    private int mSeekBarPopOverOffset;
    /**
     * Not used as the divisor for the popover position; getMax is used for that.
     */
    private int mSeekBarMaxProgress = 1;

    // Set when progress updates are stopped at detach, so they start again at attach.
    private boolean mProgressUpdatesStopped;

    private View.OnTouchListener mListener;
    // The runnables are run on the main thread
    private RunnableDebouncer mRunnableDebouncer =
            new RunnableDebouncer(new Handler(Looper.getMainLooper()));
    private final PlaybackController mPlaybackController =
            Playback.getInstance().getPlaybackController(ControlSource.APP_UI);

    // portrait mini player -- shows the now playing progress
    // popover at the touch position
    private final OnTouchListener mSeekBarOnTouchListener = new OnTouchListener() {
        // Window x of the bar's left edge, read on the first touch and kept after that.
        private int mSeekBarX = -1;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (ScreenUtil.isPortrait()) {
                mSeekBarActiveMode = true;
                float rawX = event.getRawX();
                if (mSeekBarX == -1) {
                    int[] outLocation = new int[2];
                    getLocationInWindow(outLocation);
                    mSeekBarX = outLocation[0];
                }

                // A touch whose centered popover would end left of the bar does not show the
                // popover.
                if (getDisplayX(rawX) + (mTimeProgress.getWidth() / 2) < mSeekBarX) {
                    return false;
                }

                int y = getSeekBarY();
                // Assumes the context is an Activity; the popover is placed in window coordinates
                // of its decor view.
                mTimeProgress.showAtLocation(((Activity) getContext()).getWindow().getDecorView(),
                        Gravity.NO_GRAVITY, getDisplayX(rawX), y);
                int width = scaleWidthByFontScaling(getResources().getDimensionPixelSize(
                        R.dimen.now_playing_popover_width));
                int height = getResources().getDimensionPixelSize(R.dimen.now_playing_popover_height);
                mTimeProgress.update(getDisplayX(rawX), y, width, height);
            }
            return false;
        }

        private int getDisplayX(float rawX) {
            return (int) rawX - mTimeProgress.getWidth() / 2;
        }
    };

    private final Runnable mDismissTimeProgressRunnable = new Runnable() {
        @Override
        public void run() {
            mSeekBarActiveMode = false;
            mTimeProgress.dismiss();
        }
    };

    private boolean mSeekBarActiveMode;

    private final OnSeekBarChangeListener mOnUserDraggedListener = new OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Nothing to do unless the change came from the user or the seekbar is
            // in active (touch) mode.
            if (!fromUser && !mSeekBarActiveMode) {
                return;
            }

            // Keep the popover updated with the selected position and the duration.
            final long duration = mPlaybackController.getDurationMillis();
            String time = StringUtil.getCachedFormattedTime(progress);
            String durationTime = StringUtil.getCachedFormattedTime(duration);
            View popOver = mTimeProgress.getContentView();
            TextView currentPosition = popOver.findViewById(R.id.NowPlayingProgressPopoverText);
            TextView totalTime = popOver.findViewById(R.id.NowPlayingDurationPopoverText);
            currentPosition.setText(time);
            totalTime.setText(durationTime);
            // show popover; only on portrait mini player
            if (ScreenUtil.isPortrait()) {
                // Progress over the bar's max.
                float percent = (float) MusicSeekBar.this.getProgress() / getMax();
                int offset = (int) (getLeft() + (getWidth() * percent));
                int x = offset - mTimeProgress.getWidth() / 2;
                int y = getSeekBarY();
                mTimeProgress.showAtLocation(((Activity) getContext()).getWindow().getDecorView(),
                        Gravity.NO_GRAVITY, x, y);
                int width = scaleWidthByFontScaling(getResources().getDimensionPixelSize(
                        R.dimen.now_playing_popover_width));
                int height = getResources().getDimensionPixelSize(R.dimen.now_playing_popover_height);
                mTimeProgress.update(x, y, width, height);
            }

            // Seeks for drags are sent only when not casting; stopping the touch still seeks
            // either way.
            if (fromUser) {
                if (!CastingUtil.isCasting()) {
                    onUserUpdatedSeekBar();
                }
            }
     }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (!CastingUtil.isCasting()) {
                onUserUpdatedSeekBar();
            }

            // The touch listener is attached on the first drag, so the first touch gets no popover
            // from it.
            setOnTouchListener(mSeekBarOnTouchListener);

            // Stop progress updates while the user is seeking
            mRunnableDebouncer.remove(mUpdateSeekBarProgressRunnable);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            onUserUpdatedSeekBar();

            // Resume progress updates once the seek is complete.
            mRunnableDebouncer.post(mUpdateSeekBarProgressRunnable);
        }
    };

    private final Runnable mUpdateSeekBarProgressRunnable = new Runnable() {

        @Override
        public void run() {
            // Don't waste cycles on updating the seekbar if the track is invalid
            long duration = mPlaybackController.getDurationMillis();
            // No progress is pushed when the duration is zero or negative.
            if (duration <= 0) {
                return;
            }

            // Even if the seekbar is not visible, the time info should still be updated so when it
            // becomes visible, it has a valid progress point.
            final long position = mPlaybackController.getPositionMillis();
            // Negative positions are not applied to the bar.
            if (getVisibility() == View.VISIBLE && position >= 0) {
                setProgress((int) position);
            }

            updateTimeInfo();
            // keep updating while the position is changing
            if (mPlaybackController.getPlayStatus().isPositionChanging()) {
                // Re-posts itself about once per 16 ms frame while playback moves, and stops once
                // it does not.
                mRunnableDebouncer.postDelayed(this, 16);
            }
        }
    };

    public MusicSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOnSeekBarChangeListener(mOnUserDraggedListener);
        // custom popup for portrait mini player seekbar
        mTimeProgress = new PopupWindow(((Activity) getContext()).getLayoutInflater()
                .inflate(R.layout.library_now_playing_progress_popover, null));
        mSeekBarPopOverOffset =
                getResources().getDimensionPixelOffset(R.dimen.now_playing_popover_y_offset);
        // avoid divide 0 error, since max is default to 0
        // and progress is default to 0
        setMax(1);
    }

    private int getSeekBarY() {
        if (mSeekBarLocation == null) {
            // avoid NPE
            mSeekBarLocation = new int[2];
        }
        getLocationOnScreen(mSeekBarLocation);
        // Places the popover mSeekBarPopOverOffset pixels above the bar's top on screen.
        return mSeekBarLocation[1] - mSeekBarPopOverOffset;
    }

    private void onUserUpdatedSeekBar() {
        // The user changed the seekbar progress
        int progress = getProgress();
        mPlaybackController.seek(progress, 0);

        // Removing and reposting the request will "reset" the delay time before it's dismissed
        mRunnableDebouncer.remove(mDismissTimeProgressRunnable);
        mRunnableDebouncer.postDelayed(mDismissTimeProgressRunnable, SEEKBAR_DISMISS_PROGRESS_DELAY);
    }

    private int scaleWidthByFontScaling(int width) {
        // Rounded up, e.g. width 100 at font scale 1.15 gives 115.
        return (int) Math.ceil(width * getResources().getConfiguration().fontScale);
    }

    private void updateTimeInfo() {
        final long progress = mPlaybackController.getPositionMillis();
        final long duration = mPlaybackController.getDurationMillis();

        // Clamp the position to the duration
        long trueOffset = Math.min(progress, duration);

        if (mProgressTime != null && mTrackTime != null) {
            String progressTime = trueOffset != Long.MIN_VALUE ? StringUtil.getCachedFormattedTime(trueOffset) : "0:00";
            String totalTime = duration != Long.MIN_VALUE ? StringUtil.getCachedFormattedTime(duration) : "--:--";

            mProgressTime.setText(progressTime);
            mTrackTime.setText(totalTime);
        }
    }

    public OnSeekBarChangeListener getSeekBarChangeListener() {
        return mOnUserDraggedListener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        mRunnableDebouncer.remove(mUpdateSeekBarProgressRunnable);
        mProgressUpdatesStopped = true;
        mTimeProgress.dismiss();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mProgressUpdatesStopped) {
            mProgressUpdatesStopped = false;
            mRunnableDebouncer.post(mUpdateSeekBarProgressRunnable);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every touch goes through the stored listener, which is null until one is set.
        return mListener.onTouch(view, event);
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        // This bar always registers itself, so the given listener is only reached through onTouch.
        super.setOnTouchListener(this);

        mListener = onTouchListener;
    }

    public void setProgressTimeView(TextView progressTime) {
        mProgressTime = progressTime;
    }

    public void setTrackTimeView(TextView trackTime) {
        mTrackTime = trackTime;
    }

}
