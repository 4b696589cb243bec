/*
 * Inflates a fixed layout holding an image, a header, a subtext and a button, then lets callers
 * fill each one from resource ids and toggle or wire the button. The three text setters resolve
 * the string through the view's context before setting it, so an unknown id throws
 * Resources.NotFoundException.
 */
package com.amazon.music.widget.eux;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A view that displays an image, two text views, and a button.
 */
public class EarlyUserExperienceView extends FrameLayout {

    private TextView buttonTextView;
    private TextView headerTextView;
    private ImageView imageView;
    private TextView subtextTextView;

    public EarlyUserExperienceView(Context context) {
        super(context);
        init(context);
    }

    /**
     * GONE lets the button give up its space; showButton reverses this.
     */
    public void hideButton() {
        this.buttonTextView.setVisibility(View.GONE);
    }

    /**
     * init is public but already run by the constructor, and a second call adds another copy of
     * the layout to this frame.
     */
    public void init(Context context) {
        View.inflate(context, R.layout.eux_layout, this);
        this.imageView = (ImageView) findViewById(R.id.eux_image);
        this.headerTextView = (TextView) findViewById(R.id.eux_header);
        this.subtextTextView = (TextView) findViewById(R.id.eux_subtext);
        this.buttonTextView = (TextView) findViewById(R.id.eux_button);
    }

    public void setButtonOnClickListener(OnClickListener onClickListener) {
        this.buttonTextView.setOnClickListener(onClickListener);
    }

    public void setButtonText(int textResId) {
        this.buttonTextView.setText(getContext().getString(textResId));
    }

    public void setHeaderText(int textResId) {
        this.headerTextView.setText(getContext().getString(textResId));
    }

    public void setImageDrawableResource(int drawableResId) {
        this.imageView.setImageResource(drawableResId);
    }

    public void setSubtextText(int textResId) {
        this.subtextTextView.setText(getContext().getString(textResId));
    }

    public void showButton() {
        this.buttonTextView.setVisibility(View.VISIBLE);
    }
}
