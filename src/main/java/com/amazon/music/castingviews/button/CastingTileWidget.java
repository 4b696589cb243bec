/*
 * Builds a casting tile from the casting_tile layout: an icon, a title and subtitle group, an
 * action button and a loading spinner. The single constructor stores wrapTitle before init,
 * because init reads it to choose the mode. In wrap mode the button and spinner start GONE, the
 * title may take two lines, and the button gets a round custom background, blue text and fixed
 * dimensions. showButton and showSpinner then hide with GONE in wrap mode and INVISIBLE otherwise,
 * and showSpinner also moves the title group's LEFT_OF anchor. index is a tag set by the caller
 * and has no effect on layout.
 */
package com.amazon.music.castingviews.button;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amazon.music.castingviews.R;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.FontStyleKey;
import com.amazon.ui.foundations.styles.FontStyle;
import com.amazon.ui.foundations.utils.FontUtil;

public class CastingTileWidget extends RelativeLayout {
    private Button button;
    private ImageView imageIcon;
    /**
     * Position assigned through setIndex; nothing in this class reads it except getIndex.
     */
    private int index;
    private ProgressBar spinner;
    private TextView subtitleTextView;
    private View tileContainer;
    private RelativeLayout titleContainer;
    private TextView titleTextView;
    private boolean wrapTitle = false;
    /**
     * Set only after a wrap-mode styling pass, so wrap tiles are styled once while other tiles are
     * restyled on every initStyle call.
     */
    private boolean initialized = false;

    public CastingTileWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, boolean wrapTitle) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Must be assigned before init runs, since init branches on it.
        this.wrapTitle = wrapTitle;
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.casting_tile, this);
        this.tileContainer = findViewById(R.id.tileContainer);
        this.titleContainer = (RelativeLayout) findViewById(R.id.titleGroup);
        this.imageIcon = (ImageView) findViewById(R.id.imageIcon);
        this.titleTextView = (TextView) findViewById(R.id.title);
        this.subtitleTextView = (TextView) findViewById(R.id.subtitle);
        this.button = (Button) findViewById(R.id.button);
        this.spinner = (ProgressBar) findViewById(R.id.loading_spinner);
        if (this.wrapTitle) {
            this.button.setVisibility(View.GONE);
            this.spinner.setVisibility(View.GONE);
            this.titleTextView.setSingleLine(false);
            this.titleTextView.setMaxLines(2);
            this.button.setBackground(ContextCompat.getDrawable(context, R.drawable.casting_round_button_custom));
            this.button.setTextColor(ContextCompat.getColor(context, R.color.vivace_blue));
            // The cast requires the button's parent in the inflated layout to be a RelativeLayout.
            // The params are changed and then set back so the new width and height take effect.
            LayoutParams layoutParams = (LayoutParams) this.button.getLayoutParams();
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.casting_button_width);
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.casting_button_height);
            this.button.setLayoutParams(layoutParams);
        }
    }

    public Button getButton() {
        return this.button;
    }

    public ImageView getImageIconView() {
        return this.imageIcon;
    }

    public int getIndex() {
        return this.index;
    }

    public View getTileContainer() {
        return this.tileContainer;
    }

    public void initStyle(StyleSheet styleSheet) {
        // Primary font goes to the title and tertiary to the subtitle; a font missing from the
        // sheet is skipped on its own.
        if (styleSheet != null && !this.initialized) {
            FontStyle titleFontStyle = styleSheet.getFontStyle(FontStyleKey.PRIMARY);
            FontStyle subtitleFontStyle = styleSheet.getFontStyle(FontStyleKey.TERTIARY);
            if (titleFontStyle != null) {
                FontUtil.INSTANCE.applyFontStyle(this.titleTextView, titleFontStyle);
            }
            if (subtitleFontStyle != null) {
                FontUtil.INSTANCE.applyFontStyle(this.subtitleTextView, subtitleFontStyle);
            }
            if (this.wrapTitle) {
                this.initialized = true;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the alpha changes here: 1.0 when enabled and 0.3 otherwise.
        if (enabled) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.3f);
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * A null subtitle keeps the old text but hides the view, and so does an empty one; any
     * non-empty text is set and shown.
     */
    public void setSubtitle(String subtitle) {
        if (subtitle != null) {
            this.subtitleTextView.setText(subtitle);
        }
        this.subtitleTextView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
    }

    public void setSubtitleColor(int color) {
        this.subtitleTextView.setTextColor(color);
    }

    /**
     * Same rule as setSubtitle: null or empty hides the title, and null also leaves the previous
     * text in place.
     */
    public void setTitle(String title) {
        if (title != null) {
            this.titleTextView.setText(title);
        }
        this.titleTextView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setTitleColor(int color) {
        this.titleTextView.setTextColor(color);
    }

    public void showButton(boolean show) {
        // Wrap mode uses GONE so the space collapses; otherwise INVISIBLE keeps the space
        // reserved.
        if (this.wrapTitle) {
            this.button.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            this.button.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void showSpinner(boolean show) {
        // The title group sits left of the spinner while it shows, and left of
        // the button otherwise, so the title never runs under the visible control.
        if (this.wrapTitle) {
            LayoutParams layoutParams = (LayoutParams) this.titleContainer.getLayoutParams();
            if (show) {
                layoutParams.removeRule(RelativeLayout.LEFT_OF);
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.loading_spinner);
            } else {
                layoutParams.removeRule(RelativeLayout.LEFT_OF);
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.button);
            }
            this.spinner.setVisibility(show ? View.VISIBLE : View.GONE);
            return;
        }
        // Outside wrap mode the title anchor stays as the layout defines it, and INVISIBLE keeps
        // the spinner's space.
        this.spinner.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
