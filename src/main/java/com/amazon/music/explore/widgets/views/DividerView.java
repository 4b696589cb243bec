/*
 * Draws a fixed-size divider bar with a drop shadow under it. Sizes come from dimension resources:
 * the width is twice spacer_epic and the height is spacer_micro, both applied to the divider image
 * and the shadow, and the shadow gets a corner radius of spacer_4 and an offset of spacer_2.
 */
package com.amazon.music.explore.widgets.views;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.music.explore.R;
import com.amazon.ui.foundations.styles.ShadowStyle;
import com.amazon.ui.foundations.views.BaseImageShadow;

public class DividerView extends RelativeLayout {
    private ImageView divider;
    private BaseImageShadow shadow;
    private final Context context;
    private final Resources resources;
    private final int width;
    private final int height;

    public DividerView(final Context context) {
        super(context);
        this.context = context;
        this.resources = getResources();
        this.width = 2 * resources.getDimensionPixelSize(R.dimen.spacer_epic);
        this.height = resources.getDimensionPixelSize(R.dimen.spacer_micro);

        // Runs after width and height are set, since init sizes both views from them.
        init();
    }

    private void addDropShadow(int color, int radiusDeltaDp, int offsetDp) {
        ShadowStyle shadowStyle = new ShadowStyle(color, radiusDeltaDp, offsetDp);

        shadow.setSize(width, height);
        shadow.setStyle(shadowStyle);
        shadow.setCornerRadius(resources.getDimensionPixelSize(R.dimen.spacer_4));
    }

    private void init() {
        inflate(context, R.layout.divider_view, this);
        divider = findViewById(R.id.divider);
        shadow = findViewById(R.id.divider_shadow);

        // The layout must be inflated first so that the divider has layout params to edit; they
        // are changed in place before the first layout pass.
        setDimensions();

        addDropShadow(
                resources.getColor(R.color.secondary_glass_3),
                0,
                resources.getDimensionPixelSize(R.dimen.spacer_2));
    }

    private void setDimensions() {
        divider.getLayoutParams().width = width;
        divider.getLayoutParams().height = height;
    }

}
