/*
 * Renders a tappable row that toggles between a SHOW state, whose text is formatted with a track
 * count, and a HIDE state with a hide label and an arrow turned upside down. The row registers its
 * own toggle listener, and setOnClickListener is overridden to store a caller's listener, which
 * the toggle calls before flipping the mode. Each change of mode or track count redraws the text
 * and icon through updateView. Until setMode or setTrackCount is called, the row shows whatever
 * the inflated layout holds.
 */
package com.amazon.mp3.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mp4.R;

public class ShowHideRowView extends FrameLayout
{
    public static enum Mode
    {
        SHOW,
        HIDE;
    }

    /**
     * Starts in SHOW, but nothing is drawn for it until setMode or setTrackCount runs updateView.
     */
    private Mode mMode = Mode.SHOW;
    private int  mTrackCount;

    // Views
    private RelativeLayout      mContainer;
    private TextView            mTextView;
    private ImageView           mImageView;

    // Listeners
    private OnClickListener     mClickListener = null;
    /**
     * Calls the caller's listener first, so that listener still sees the mode from before the tap;
     * then it flips the mode, which redraws the row.
     */
    private final OnClickListener mToggleClickListener = new OnClickListener()
    {
        @Override
        public void onClick(final View view)
        {
            if (mClickListener != null) {
                mClickListener.onClick(view);
            }

            if (getMode() == Mode.SHOW) {
                setMode(Mode.HIDE);
            }
            else {
                setMode(Mode.SHOW);
            }
        }
    };

    /**
     * Constructor
     */
    public ShowHideRowView(final Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
        inflate(getContext(), R.layout.show_hide_prime_row, this);

        mContainer = (RelativeLayout) findViewById(R.id.Container);
        mTextView = (TextView)findViewById(R.id.ShowHideTextView);
        mImageView = (ImageView)findViewById(R.id.ImageView);

        // super is needed because this class's setOnClickListener only stores a listener; calling
        // it here would leave the toggle unregistered.
        super.setOnClickListener(mToggleClickListener);
    }

    private void updateView()
    {
        final Resources resources = getResources();
        String text = "";
        Drawable drawable = null;

        switch (mMode)
        {
            case SHOW:
                // Reads mTrackCount at the time of the call, which is why setTrackCount also
                // redraws.
                text = resources.getString(R.string.dmusic_more_prime_songs_from_this_album, mTrackCount);
                drawable = resources.getDrawable(R.drawable.prime_expand);
                break;
            case HIDE:
                text = resources.getString(R.string.dmusic_hide);
                // Both modes use the same arrow image; HIDE differs only by the rotation below.
                drawable = resources.getDrawable(R.drawable.prime_expand);
                break;
            default:
                throw new IllegalStateException("Invalid mode");
        }

        mImageView.setImageDrawable(drawable);

        if(mMode == Mode.HIDE)
        {
            // A rotation of 180 degrees flips the arrow for HIDE. The else branch resets it to 0
            // because rotation stays on the view between calls.
            mImageView.setRotation(180);
        }
        else
        {
            mImageView.setRotation(0);
        }

        // The cast to FrameLayout.LayoutParams assumes the container's parent is a FrameLayout.
        LayoutParams params = (LayoutParams)mContainer.getLayoutParams();
        params.gravity = Gravity.CENTER;

        mTextView.setText(text);
    }

    /**
     * Getters / Setters
     */
    public Mode getMode()
    {
        return mMode;
    }

    public int getTrackCount()
    {
        return mTrackCount;
    }

    /**
     * Passing null makes the switch in updateView throw NullPointerException.
     */
    public void setMode(final Mode mode)
    {
        mMode = mode;
        updateView();
    }

    @Override
    public void setOnClickListener(final OnClickListener listener)
    {
        // Stores the listener instead of registering it, so the caller's callback runs from the
        // toggle listener and the toggle keeps working.
        mClickListener = listener;
    }

    public void setTrackCount(final int trackCount)
    {
        mTrackCount = trackCount;
        updateView();
    }
}
