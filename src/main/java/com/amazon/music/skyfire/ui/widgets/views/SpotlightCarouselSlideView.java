/*
 * Lays out one slide of the spotlight carousel with three lines of text and up to two
 * call-to-action texts, and hides each one whose content is missing. init inflates the layout and
 * works out the screen width in dp once. Before binding its text, each setter shrinks the text
 * size and line spacing in proportion when the screen is narrower than the 414dp reference.
 * Call-to-action views also get a typeface loaded from assets and a click listener that dispatches
 * the element's selection methods under the owner id.
 */
package com.amazon.music.skyfire.ui.widgets.views;

import Touch.WidgetsInterface.v1_0.PillNavigatorWidgetItemElement;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.skyfire.ui.R;
import com.amazon.music.skyfire.ui.ktx.ContextKt;

public class SpotlightCarouselSlideView extends RelativeLayout {
    private TextView primaryText;
    private TextView secondaryText;
    private TextView tertiaryText;
    private TextView primaryCallToAction;
    private TextView secondaryCallToAction;
    /**
     * Set only in init, so every later scaling step uses the width measured when the view was
     * created.
     */
    private float screenWidthInDp;
    public SpotlightCarouselSlideView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Null or empty text uses GONE so the line takes no space; otherwise the view is made visible
     * again, which matters if it was hidden by an earlier bind.
     */
    private void bindText(TextView textView, String text) {
        if (text == null || text.length() == 0) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * The input is a resource dimension in pixels, as getDimension returns. Dividing by density
     * gives dp, which is then scaled by the ratio of screen width to the reference. Example: 32px
     * at density 2 is 16dp, and on a 360dp screen that becomes 16 * 360 / 414, about 13.9dp.
     */
    private float getScaledSizeInDP(float rawSizeInDP) {
        // Scales relative to a 414dp reference screen width
        float scaledSize = rawSizeInDP/getResources().getDisplayMetrics().density*screenWidthInDp/414f;
        return scaledSize;
    }

    /**
     * Divides the screen width in pixels by density to get dp, so 1080px at density 3 gives 360dp.
     */
    private void getScreenWidthInDp(){
        float heightInPixelScaledByDensity = ContextKt.getScreenWidth(getContext());
        screenWidthInDp = heightInPixelScaledByDensity/getResources().getDisplayMetrics().density;
    }

    private void init(Context context) {
        inflate(context, R.layout.spotlight_carousel_slide, this);
        primaryText = (TextView)findViewById(R.id.spotlight_carousel_slide_primary_text);
        secondaryText = (TextView)findViewById(R.id.spotlight_carousel_slide_secondary_text);
        tertiaryText = (TextView)findViewById(R.id.spotlight_carousel_slide_tertiary_text);
        primaryCallToAction = (TextView)findViewById(R.id.spotlight_carousel_slide_primary_call_to_action);
        secondaryCallToAction = (TextView)findViewById(R.id.spotlight_carousel_slide_secondary_call_to_action);
        getScreenWidthInDp();
    }

    /**
     * When no scaling applies, the text size and spacing set in the layout are left as they are;
     * scaling happens only on narrower screens.
     */
    private void scaleTextSizeByScreenWidth(TextView textView, float defaultScreenWidthTextSize, float defaultScreenWidthTextLineSpace){
        if(shouldScale()){
            float scaledSizeInDP = getScaledSizeInDP(defaultScreenWidthTextSize);
            float scaledLineSpaceInDP = getScaledSizeInDP(defaultScreenWidthTextLineSpace);
            // The scaled size is applied in dp units so it matches the unit getScaledSizeInDP
            // returns.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledSizeInDP);
            textView.setLineSpacing(scaledLineSpaceInDP, 1);
        }

    }

    /**
     * A null element hides the view. Otherwise the text is scaled and bound, and bindText can
     * still hide the view if the element's primary text is empty. The typeface is loaded from the
     * asset path in a string resource on every call. The listener captures this element and owner
     * id, replacing any earlier one.
     */
    private void setCallToAction(String ownerId, MethodsDispatcher methodsDispatcher, PillNavigatorWidgetItemElement callToAction, TextView callToActionView) {
        if(callToAction == null) {
            callToActionView.setVisibility(GONE);
        } else {
            float defaultScreenWidthTextSize = getResources().getDimension(R.dimen.spotlight_carousel_call_to_action_button_text_size);
            float defaultScreenWidthTextLineSpace = getResources().getDimension(R.dimen.spotlight_carousel_call_to_action_button_text_line_space);
            scaleTextSizeByScreenWidth(callToActionView, defaultScreenWidthTextSize,defaultScreenWidthTextLineSpace);
            bindText(callToActionView, callToAction.primaryText());
            Typeface emberRegularTypeface = Typeface.createFromAsset(getResources().getAssets(), getResources().getString(R.string.font_amazon_ember_regular));
            callToActionView.setTypeface(emberRegularTypeface);
            callToActionView.setOnClickListener(v -> methodsDispatcher.dispatchMethods(ownerId, callToAction.onItemSelected()));
        }
    }

    /**
     * The comparison is strict, so at 414dp or wider the layout sizes stay as they are and text
     * never grows past them.
     */
    private boolean shouldScale(){
        return screenWidthInDp < 414f;
    }

    public void setPrimaryCallToAction(String  ownerId, MethodsDispatcher methodsDispatcher, PillNavigatorWidgetItemElement callToAction) {
        setCallToAction(ownerId, methodsDispatcher, callToAction, primaryCallToAction);
    }

    /**
     * Scaling runs before bindText and applies even when the text is empty and the view ends up
     * hidden.
     */
    public void setPrimaryText(String text) {
        float defaultScreenWidthTextSize = getResources().getDimension(R.dimen.spotlight_carousel_slide_primary_text_size);
        float defaultScreenWidthTextLineSpace = getResources().getDimension(R.dimen.spotlight_carousel_slide_primary_text_line_space);
        scaleTextSizeByScreenWidth(primaryText, defaultScreenWidthTextSize, defaultScreenWidthTextLineSpace);
        bindText(primaryText, text);
    }

    public void setSecondaryCallToAction(String ownerId, MethodsDispatcher methodsDispatcher, PillNavigatorWidgetItemElement callToAction) {
        setCallToAction(ownerId, methodsDispatcher, callToAction, secondaryCallToAction);
    }

    public void setSecondaryText(String text) {
        float defaultScreenWidthTextSize = getResources().getDimension(R.dimen.spotlight_carousel_slide_secondary_text_size);
        float defaultScreenWidthTextLineSpace = getResources().getDimension(R.dimen.spotlight_carousel_slide_secondary_text_line_space);
        scaleTextSizeByScreenWidth(secondaryText, defaultScreenWidthTextSize, defaultScreenWidthTextLineSpace);

        bindText(secondaryText, text);
    }

    public void setTertiaryText(String text) {
        float defaultScreenWidthTextSize = getResources().getDimension(R.dimen.spotlight_carousel_slide_tertiary_text_size);
        float defaultScreenWidthTextLineSpace = getResources().getDimension(R.dimen.spotlight_carousel_slide_tertiary_text_line_space);
        scaleTextSizeByScreenWidth(tertiaryText, defaultScreenWidthTextSize, defaultScreenWidthTextLineSpace);

        bindText(tertiaryText, text);
    }
}
