package com.amazon.podcast.views.detailTemplate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.podcast.R;
import com.amazon.podcast.views.EmberTextView;

/**
 * View that shows the Follow button for the detail template.
 */
public final class FollowButton extends RelativeLayout {
    private ImageView image;
    private EmberTextView text;

    /**
     * Only the XML-inflation constructor exists, so this view can be created from a layout file
     * but not from code with a context alone.
     */
    public FollowButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        // Inflates into this view as root, so the child views must exist before the lookups below.
        inflate(getContext(), R.layout.podcast_follow_button, this);

        setClickable(true);
        setFocusable(true);

        image = findViewById(R.id.podcast_follow_button_image);
        text = findViewById(R.id.podcast_follow_button_text);
    }

    /**
     * Sets the content and appearance for the "follow" state.
     *
     * @param content Content descriptor for the follow action
     */
    public void bindFollow(final String content) {
        // Both states use the same color and background and differ only in the icon and the
        // caller-supplied text.
        image.setImageResource(R.drawable.ic_following);
        text.setTextColor(getResources().getColor(R.color.primary));
        text.setText(content);
        setBackgroundResource(R.drawable.primary_glass_2_rounded_corners);
    }

    /**
     * Sets the content and appearance for the "un-follow" state.
     *
     * @param content Content descriptor for the un-follow action
     */
    public void bindUnFollow(final String content) {
        image.setImageResource(R.drawable.ic_follow);
        text.setTextColor(getResources().getColor(R.color.primary));
        text.setText(content);
        setBackgroundResource(R.drawable.primary_glass_2_rounded_corners);
    }
}
