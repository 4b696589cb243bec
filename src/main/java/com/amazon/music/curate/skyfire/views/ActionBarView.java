/*
 * Inflates a fixed action bar layout into this RelativeLayout and exposes a back button, a text
 * header and a small header image to callers. Every constructor runs init, so the three child
 * views are looked up once and can then be bound or toggled. The bind methods ignore null input,
 * while the show methods only change visibility, so a title bound earlier can be hidden and shown
 * again without binding it again.
 */
package com.amazon.music.curate.skyfire.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.music.curate.R;
import com.squareup.picasso.Picasso;

public final class ActionBarView extends RelativeLayout {
    private ImageButton button;
    private EmberTextView header;
    private ImageView miniHeader;

    public ActionBarView(Context context) {
        super(context);
        init();
    }

    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ActionBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Must run before any bind or show call, because those use the fields it fills; inflate
     * attaches the layout to this view, so findViewById searches the inflated children.
     */
    private void init() {
        inflate(getContext(), R.layout.action_bar, this);
        button = findViewById(R.id.action_bar_back);
        header = findViewById(R.id.action_bar_header);
        miniHeader = findViewById(R.id.action_bar_mini_header);
    }

    public void bindBackButton(final View.OnClickListener clickListener) {
        button.setOnClickListener(clickListener);
    }

    public void bindMiniHeader(String imageUrl) {
        if (imageUrl == null) {
            return;
        }
        // Both sides are resized to the medium icon size in pixels and center-cropped, with the
        // placeholder drawable shown until Picasso delivers the image.
        int artSize = getResources().getDimensionPixelSize(R.dimen.icon_button_size_medium);
        Picasso.get().load(imageUrl).placeholder(R.drawable.artwork_placeholder).resize(artSize, artSize).centerCrop().into(miniHeader);
    }

    public void bindTitle(final String title) {
        // A null title leaves the header's current text and visibility as they were; a non-null
        // title also makes the header visible.
        if (title == null) {
            return;
        }
        header.setText(title);
        header.setVisibility(VISIBLE);
    }

    public void showMiniHeader(boolean show) {
        if (show) {
            miniHeader.setVisibility(VISIBLE);
        } else {
            miniHeader.setVisibility(GONE);
        }
    }

    public void showTitle(boolean show) {
        if (show) {
            header.setVisibility(VISIBLE);
        } else {
            header.setVisibility(GONE);
        }
    }
}
