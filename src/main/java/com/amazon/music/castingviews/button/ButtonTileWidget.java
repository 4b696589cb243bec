/*
 * Inflates the casting troubleshooting tile layout into this RelativeLayout and keeps its text
 * view for later text updates. Every constructor funnels into init, so the layout and text view
 * exist before initStyle or setText run. initStyle finds the help button and applies a medium
 * primary help icon and the primary font from a style sheet. setEnabled dims the whole tile when
 * it is disabled.
 */
package com.amazon.music.castingviews.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.music.castingviews.R;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.FontStyleKey;
import com.amazon.music.views.library.styles.keys.IconSizeKey;
import com.amazon.music.views.library.styles.keys.IconStyleKey;
import com.amazon.ui.foundations.styles.FontStyle;
import com.amazon.ui.foundations.utils.FontUtil;
import com.amazon.ui.foundations.views.BaseButton;

public class ButtonTileWidget extends RelativeLayout {
    private TextView tileTextView;

    public ButtonTileWidget(Context context) {
        this(context, null);
    }

    public ButtonTileWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonTileWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.casting_troubleshooting_tile, this);
        tileTextView = (TextView) findViewById(R.id.helpTileText);
    }

    /**
     * A null style sheet, a missing icon builder or a missing font style each skips only its own
     * step. The button is looked up on every call rather than cached.
     */
    public void initStyle(StyleSheet styleSheet) {
        FontStyle fontStyle;
        BaseButton button = (BaseButton) findViewById(R.id.helpButton);
        if (styleSheet != null) {
            BaseButton.StyleBuilder iconBuilder = styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.PRIMARY);
            if (iconBuilder != null) {
                iconBuilder.withIcon(getResources().getDrawable(R.drawable.ic_alerts_help)).applyStyle(button);
            }
            fontStyle = styleSheet.getFontStyle(FontStyleKey.PRIMARY);
            if (fontStyle != null) {
                FontUtil.INSTANCE.applyFontStyle(this.tileTextView, fontStyle);
            }
        }
    }

    /**
     * Unlike the casting tile, this calls the superclass first, so the enabled state changes as
     * well as the alpha (0.3 when disabled).
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.3f);
        }
    }

    public void setText(int textId) {
        this.tileTextView.setText(textId);
    }

    public void setText(String text) {
        this.tileTextView.setText(text);
    }
}
