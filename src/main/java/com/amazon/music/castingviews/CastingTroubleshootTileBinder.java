/*
 * Binds a single help tile: the button's text and content description come from the model's string
 * resource, and a tap records metrics and opens the help URL in an ACTION_VIEW activity started
 * from the activity context.
 */
package com.amazon.music.castingviews;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;

import com.amazon.music.castingviews.button.ButtonTileModel;
import com.amazon.music.castingviews.button.ButtonTileWidget;
import com.amazon.music.events.types.Orientation;
import com.amazon.music.view.adapter.UniversalBinder;
import com.amazon.music.views.library.styles.StyleSheet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CastingTroubleshootTileBinder implements UniversalBinder<ButtonTileWidget, ButtonTileModel> {

    private static final Logger LOG = LoggerFactory.getLogger(CastingTroubleshootTileBinder.class);

    private final String helpUrl;
    private final Context activityContext;

    /**
     * A stylesheet to set tile styles on.
     */
    private StyleSheet styleSheet;

    CastingTroubleshootTileBinder(Context activityContext, String helpUrl, StyleSheet styleSheet) {
        this.activityContext = activityContext;
        this.helpUrl = helpUrl;
        this.styleSheet = styleSheet;
    }

    @Override
    public Class<ButtonTileModel> getModelClass() {
        return ButtonTileModel.class;
    }

    @Override
    public ButtonTileWidget createView(Context context) {
        return new ButtonTileWidget(context);
    }

    @Override
    public void bind(ButtonTileWidget view, ButtonTileModel model) {
        // With no text resource the view keeps its previous text and content description.
        if (model.textResId.isPresent()) {
            final String textValue = view.getResources().getString(model.textResId.get());
            view.setText(textValue);
            view.setContentDescription(view.getResources().getString(R.string.content_description_button_suffix, textValue));
        }

        // The listener ignores the model tag and uses only the help URL and context given at
        // construction.
        view.setOnClickListener(onClickListener);
        view.setTag(model);

        view.initStyle(styleSheet);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CastingUIMetricsLogger.recordTroubleshootButtonClickMetric();
            // The click metric is recorded before this check, so it counts taps even when no page
            // can open.
            if (activityContext == null || helpUrl == null) {
                LOG.error("Cannot open casting help url: " + helpUrl + " with context: " + activityContext);
                return;
            }

            LOG.debug("Opening casting help url: " + helpUrl);

            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(helpUrl));

            // Every orientation other than portrait, including an undefined one, is reported as
            // landscape.
            final Orientation orientation = view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    ? Orientation.PORTRAIT : Orientation.LANDSCAPE;

            CastingUIMetricsLogger.recordTroubleshootPageView(orientation);
            activityContext.startActivity(intent);
        }
    };

}
