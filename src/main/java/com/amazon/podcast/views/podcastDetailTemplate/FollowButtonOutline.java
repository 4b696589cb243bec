/*
 * Outlined follow button that inflates its own layout of an icon and a label, and makes itself
 * clickable and focusable. bindFollow and bindUnFollow differ only in the icon they set; both
 * apply the caller's text, the primary text color and the same background, so either can be called
 * again at any time to switch the state.
 */
package com.amazon.podcast.views.podcastDetailTemplate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.podcast.R;
import com.amazon.podcast.views.EmberTextView;

public final class FollowButtonOutline extends RelativeLayout {
    private EmberTextView text;
    private ImageView image;

    public FollowButtonOutline(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init();
    }

    /**
     * The child lookups must come after the inflate, which attaches the layout to this view.
     */
    private void init() {
        inflate(getContext(), R.layout.podcast_outlined_follow_button, this);

        setClickable(true);
        setFocusable(true);

        image = (ImageView) findViewById(R.id.podcast_follow_button_image);

        text = (EmberTextView) findViewById(R.id.podcast_follow_button_text);
    }

    public void bindFollow(String string) {
        image.setImageResource(R.drawable.ic_outlined_following);
        text.setTextColor(getResources().getColor(R.color.primary));
        text.setText(string);
        this.setBackgroundResource(R.drawable.redhood_plus_upsell_button_background);
    }

    public void bindUnFollow(String string) {
        image.setImageResource(R.drawable.ic_outlined_follow);
        text.setTextColor(getResources().getColor(R.color.primary));
        text.setText(string);
        this.setBackgroundResource(R.drawable.redhood_plus_upsell_button_background);
    }
}
