package com.amazon.podcast.views.refinements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.views.EmberTextView;

/**
 * It renders individual refinement option widget which covers text, left and
 * right icon.
 */
public final class RefinementBarItemView extends LinearLayout {

    /**
     * Holds the selector background from the runtime style sheet, not this outer view.
     */
    private LinearLayout linearLayout;

    private ImageView leftIcon;

    private EmberTextView textView;

    private ImageView rightIcon;

    /**
     * Constructor of Refinement Bar Item View
     * 
     * @param context
     *            Current context.
     * @param attrs
     *            Attribute set.
     */
    public RefinementBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Must run before any setter, which all use the views found here.
     */
    private void init() {
        inflate(getContext(), R.layout.podcast_refinement_bar_item, this);
        linearLayout = this.findViewById(R.id.podcast_refinement_bar_button_layout);
        int buttonRefinementDrawable = Podcast.getRuntimeStyleSheet().getButtonRefinementSelectorDrawableId();
        linearLayout.setBackground(getResources().getDrawable(buttonRefinementDrawable));
        leftIcon = this.findViewById(R.id.podcast_refinement_bar_item_icon_left);
        textView = this.findViewById(R.id.podcast_refinement_bar_item_text);
        rightIcon = this.findViewById(R.id.podcast_refinement_bar_item_icon_right);
        // Set clickable so the whole item takes taps and shows its pressed state.
        setClickable(true);
    }

    /**
     * @param iconResourceId
     *            Resource ID of drawable for left Icon.
     */
    public void setLeftIcon(int iconResourceId) {
        leftIcon.setImageResource(iconResourceId);
    }

    /**
     * @param visible
     *            <code>true</code> Left Icon is visible , otherwise
     *            <code>false</code>.
     */
    public void setLeftIconVisibile(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden icon frees its space for the text.
        if (visible) {
            leftIcon.setVisibility(VISIBLE);
        } else {
            leftIcon.setVisibility(GONE);
        }
    }

    /**
     * @param iconResourceId
     *            Resource ID of drawable for right Icon.
     */
    public void setRightIcon(int iconResourceId) {
        rightIcon.setImageResource(iconResourceId);
    }

    /**
     * Set visibility of Right Icon.
     * 
     * @param visibile
     *            <code>true</code> right Icon is visible , otherwise
     *            <code>false</code>.
     */
    public void setRightIconVisibile(boolean visibile) {
        if (visibile) {
            rightIcon.setVisibility(VISIBLE);
        } else {
            rightIcon.setVisibility(GONE);
        }
    }

    /**
     * @param text
     *            Text to display.
     */
    public void setText(String text) {
        textView.setText(text);
    }

}
