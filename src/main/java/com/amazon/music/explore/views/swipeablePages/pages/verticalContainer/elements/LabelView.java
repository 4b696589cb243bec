/*
 * Builds a text label with an optional row of small icons beside it, inflated and styled in the
 * constructor so its setters can be called right away. setText can cut long labels, setIcons fills
 * the icon row from image URLs, and overrideForStage changes the layout, size, line height and
 * face for the stage variant.
 */
package com.amazon.music.explore.views.swipeablePages.pages.verticalContainer.elements;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.music.explore.R;
import com.amazon.music.explore.views.swipeablePages.pages.SwipeablePageRelativeLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LabelView extends SwipeablePageRelativeLayout {
    /**
     * Cut limit for labels when truncation is asked for; a 30-character label becomes its first 25
     * characters plus "...", 28 in all.
     */
    private static final int LABEL_MAX_CHARS = 25;
    private static final String ELLIPSES = "...";

    private final Context context;
    private final Resources resources;
    private final boolean isStage;
    private final boolean isFullScreen;

    private TextView label;
    private LinearLayout icons;

    public LabelView(Context context, boolean isStage, boolean isFullScreen) {
        super(context);
        this.context = context;
        this.resources = getResources();
        this.isStage = isStage;
        this.isFullScreen = isFullScreen;

        // The layout is inflated here, so the label and icon views exist before any setter runs.
        init();
    }

    private void init() {
        inflate(context, R.layout.swipeable_pages_label_view, this);
        label = (TextView) findViewById(R.id.swipeable_pages_label);
        icons = (LinearLayout) findViewById(R.id.swipeable_pages_label_icons);

        setFontFamily();
    }

    private void overrideFontFamily() {
        Typeface fontFamily = Typeface.createFromAsset(resources.getAssets(),
                resources.getString(R.string.font_amazon_ember_bold));
        label.setTypeface(fontFamily);
    }

    private void overrideLabelFontSize(float size) {
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * From API 28 the line height is set directly; before that the gap between the two sizes
     * becomes extra spacing, e.g. 30 and 24 give 6 px.
     */
    private void overrideLabelLineHeight(float fontSize, float textSize) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            label.setLineHeight((int) fontSize);
        } else {
            label.setLineSpacing(fontSize - textSize, 1);
        }
    }

    /**
     * Centers the label container in its parent and the label vertically in it, and drops the font
     * padding so the centering follows the glyphs rather than the padded line box.
     */
    private void overrideLabelTextLayout() {
        RelativeLayout labelContainer = (RelativeLayout) findViewById(R.id.swipeable_pages_label_container);
        RelativeLayout.LayoutParams labelContainerLayoutParams = (RelativeLayout.LayoutParams) labelContainer
                .getLayoutParams();
        labelContainerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        labelContainerLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        LayoutParams labelLayoutParams = (LayoutParams) label.getLayoutParams();
        labelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        label.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        label.setIncludeFontPadding(false);
    }

    private void setFontFamily() {
        Typeface fontFamily = Typeface.createFromAsset(resources.getAssets(),
                resources.getString(R.string.font_amazon_ember_display_condensed));
        label.setTypeface(fontFamily);
    }

    public LinearLayout getIcons() {
        return icons;
    }

    /**
     * Stage styling always replaces the condensed face set in init with the bold face.
     */
    public void overrideForStage(float fontSize, float textSize) {
        overrideLabelTextLayout();
        overrideLabelFontSize(fontSize);
        overrideLabelLineHeight(fontSize, textSize);
        overrideFontFamily();
    }

    /**
     * The row width is sized up front from the icon count: three icons of 24 px with a 4 px margin
     * give 3 × (24 + 4) = 84 px. The artist-page size and vertical centering apply only when
     * showLabelIcons is true; a null or empty list hides the row.
     */
    public void setIcons(final List<String> iconUrls, boolean showLabelIcons, int artistPageIconSize) {
        if (iconUrls != null && !iconUrls.isEmpty()) {
            int iconSize = showLabelIcons ? artistPageIconSize
                    : resources.getDimensionPixelSize(R.dimen.icon_small);
            int iconSpaceMargin = resources.getDimensionPixelSize(R.dimen.spacer_micro);
            icons.getLayoutParams().width = iconUrls.size() * (iconSize + iconSpaceMargin);
            icons.setVisibility(VISIBLE);
            for (String icon : iconUrls) {
                ImageView iconImage = new ImageView(context);
                Picasso.get().load(icon).into(iconImage);
                LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                if (showLabelIcons) {
                    iconLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                }
                iconLayoutParams.rightMargin = iconSpaceMargin;
                iconImage.setLayoutParams(iconLayoutParams);
                icons.addView(iconImage);
            }
        } else {
            icons.setVisibility(GONE);
        }
    }

    public void setMaxWidth(int maxWidth) {
        label.setMaxWidth(maxWidth);
    }

    /**
     * Empty or null text hides the label; otherwise the label is shown, cut to the limit when
     * asked.
     */
    public void setText(String text, boolean shouldTruncateLabel) {
        if (StringUtils.isEmpty(text)) {
            label.setVisibility(GONE);
        } else {
            if (shouldTruncateLabel) {
                String truncatedText = text.length() > LABEL_MAX_CHARS ? text.substring(0, LABEL_MAX_CHARS) + ELLIPSES
                        : text;
                label.setText(truncatedText);
            } else {
                label.setText(text);
            }
            label.setVisibility(VISIBLE);
        }
    }

    public void updateMarginBottom(int size) {
        LayoutParams labelLayoutParams = (LayoutParams) label.getLayoutParams();
        labelLayoutParams.bottomMargin = size;
    }
}
