/*
 * Picks one of two visual themes when it is built and exposes the chosen colors, fonts, headline
 * metrics and drawable ids through getters. The constructor calls init, which reads the
 * IS_SONIC_RUSH gate once and then fills every field from either the refresh_ resource set or the
 * default set. Nothing is recomputed later, so flipping the gate has no effect on an existing
 * instance, only on ones built afterwards. Colors and pixel sizes come back as resolved values,
 * while drawables and the button selector color come back as resource ids for the caller to
 * resolve.
 */
package com.amazon.podcast;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.amazon.podcast.featuregating.PodcastFeatureGating;

public final class RuntimeStyleSheet {
    /**
     * Used only inside init to reach resources and assets, but held for the lifetime of the
     * instance.
     */
    private final Context context;
    /**
     * Both colors hold resolved color ints, not resource ids, taken from the refresh_ or default
     * color resources depending on the gate.
     */
    private int accentColor;
    private int baseColor;

    /**
     * Unlike accentColor and baseColor, this keeps a color resource id rather than a resolved
     * value, so callers must resolve it themselves.
     */
    private int applyButtonSelectorStateColorId;
    /**
     * Each id field from here on holds a drawable resource id for the active theme; a field that
     * no branch assigned would stay 0.
     */
    private int accentGlass4RoundedCornersDrawableId;
    private int accentRoundedCornersDrawableId;
    private int buttonRefinementSelectorDrawableId;
    private int buttonRefinementSelectedDrawableId;
    private int pillItemBorderDrawableId;
    private int accentOutlineRoundedCornersDrawableId;
    private int buttonRefinementOutlineDrawableId;
    private int PTCCircularPlaceholderDrawableId;
    private int PTCCircularBackgroundDrawableId;
    private int buttonSolidBackgroundDrawableId;
    private int podcastRibbonNotificationBackgroundLayer2DrawableId;
    private int cardAboutBackgroundGradientDrawableId;
    private int accentGlass3RoundedCornersDrawableId;
    private int buttonOutlineBackgroundDrawableId;
    private int icEmptyStateImageDrawableId;
    private int podcastTabIndicatorDrawableId;
    private int podcastTranscriptEqualizerPrimaryDrawableId;
    private int basePlaceHolderDrawableId;
    private int downloadProgressBarMediumDrawableId;
    private int gradient2DrawableId;
    private int gradient3DrawableId;
    private int downloadProgressBarSmallDrawableId;

    /**
     * Snapshot of the gate taken in init and never refreshed afterwards.
     */
    private boolean isSonicRushEnabled;

    /**
     * Public and non-final, so other code can reassign it; init reads it only when building a
     * default-theme instance, so a change affects only instances constructed later.
     */
    public static String FONT_AMAZON_EMBER_BOLD_PATH = "fonts/AmazonEmber_Bd.ttf";

    /**
     * Font for headlines 1 and 2 when the gate is off.
     */
    private static String FONT_AMAZON_EMBER_DISPLAY_CONDENSED_PATH = "fonts/AmazonEmberDisplayCd_He.ttf";
    /**
     * Font for headlines 1 and 2 when the gate is on.
     */
    private static String FONT_SHARP_GROTESK_BOLD_20_PATH = "fonts/SharpGroteskPanEuroBold20.ttf";

    /**
     * Font for headlines 3 and 4 when the gate is on.
     */
    private static String FONT_SHARP_GROTESK_SEMI_BOLD_20_PATH = "fonts/SharpGroteskPanEuroSmBld20.ttf";

    /**
     * In both themes headlines 1 and 2 share one font file and headlines 3 and 4 share another.
     */
    private Typeface headline1TypeFace;
    private Typeface headline2TypeFace;
    private Typeface headline3TypeFace;
    private Typeface headline4TypeFace;

    /**
     * Text sizes and line spacings are float pixels from getDimension, while the line heights
     * below are whole pixels from getDimensionPixelSize.
     */
    private float headline1TextSize;
    /**
     * True in the default theme and false in the gated one.
     */
    private boolean headline1AllCapsFlag;
    private float headline1LineSpacing;
    private float headline2TextSize;
    private boolean headline2AllCapsFlag;
    private float headline2LineSpacing;

    /**
     * In the gated theme these come from dedicated line-height dimensions; in the default theme
     * they reuse the text-size dimension, so the height is that size rounded to whole pixels.
     */
    private int headline1LineHeight;
    private int headline2LineHeight;

    /**
     * Builds the whole theme eagerly, including reading the gate, resolving resources and loading
     * fonts from assets, so it needs a Context whose resources and assets are ready.
     */
    public RuntimeStyleSheet(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        // Must run before the branch below, which depends on the flag it sets.
        updateFeatureFlagsStatus();
        final Resources resources = this.context.getResources();
        final AssetManager assets = this.context.getAssets();

        // There is no shared default step after this if/else, so each branch has to assign every
        // field itself; both currently set the same 23 resource ids plus colors, fonts and
        // metrics.
        if (isSonicRushEnabled) {
            // Resources.getColor without a theme argument returns the color as defined in
            // resources, without applying theme attributes.
            baseColor = resources.getColor(R.color.refresh_base);
            accentColor = resources.getColor(R.color.refresh_podcast_accent);

            // Typeface.createFromAsset throws when the asset path cannot be found, which would
            // abort construction of the whole style sheet.
            headline1TypeFace = Typeface.createFromAsset(assets, FONT_SHARP_GROTESK_BOLD_20_PATH);
            headline2TypeFace = Typeface.createFromAsset(assets, FONT_SHARP_GROTESK_BOLD_20_PATH);
            headline3TypeFace = Typeface.createFromAsset(assets, FONT_SHARP_GROTESK_SEMI_BOLD_20_PATH);
            headline4TypeFace = Typeface.createFromAsset(assets, FONT_SHARP_GROTESK_SEMI_BOLD_20_PATH);

            // getDimension converts dp or sp to pixels without rounding; for example 24dp at
            // density 2.0 yields 48.0f.
            this.headline1TextSize=  resources.getDimension(R.dimen.refresh_text_size_h1);
            this.headline1LineSpacing=  resources.getDimension( R.dimen.refresh_line_spacing_h1);
            // getDimensionPixelSize rounds to a whole pixel, so a dimension that scales to 18.6 px
            // gives 19.
            this.headline1LineHeight= resources.getDimensionPixelSize(R.dimen.refresh_line_height_h1);
            // Gated headlines keep their source casing.
            this.headline1AllCapsFlag= false;

            this.headline2TextSize=  resources.getDimension(R.dimen.refresh_text_size_h2);
            this.headline2LineSpacing=  resources.getDimension( R.dimen.refresh_line_spacing_h2);
            this.headline2LineHeight= resources.getDimensionPixelSize(R.dimen.refresh_line_height_h2);
            this.headline2AllCapsFlag= false;

            // Each gated id mirrors a default id below with a refresh_ prefix, so adding a
            // drawable means adding it to both branches and declaring a field and getter.
            applyButtonSelectorStateColorId = R.color.refresh_apply_button_selector;
            accentGlass3RoundedCornersDrawableId = R.drawable.refresh_accent_glass_3_rounded_corners;
            accentGlass4RoundedCornersDrawableId = R.drawable.refresh_accent_glass_4_rounded_corners;
            accentOutlineRoundedCornersDrawableId = R.drawable.refresh_accent_outline_rounded_corners;
            accentRoundedCornersDrawableId = R.drawable.refresh_accent_rounded_corners;
            basePlaceHolderDrawableId = R.drawable.refresh_base_placeholder;
            buttonOutlineBackgroundDrawableId = R.drawable.refresh_button_outline_background;
            buttonRefinementOutlineDrawableId = R.drawable.refresh_button_refinement_outline;
            buttonRefinementSelectedDrawableId = R.drawable.refresh_button_refinement_selected;
            buttonRefinementSelectorDrawableId = R.drawable.refresh_button_refinement_selector;
            buttonSolidBackgroundDrawableId = R.drawable.refresh_button_solid_background;
            cardAboutBackgroundGradientDrawableId = R.drawable.refresh_card_about_background_gradient;
            downloadProgressBarMediumDrawableId = R.drawable.refresh_download_progress_bar_medium;
            downloadProgressBarSmallDrawableId = R.drawable.refresh_download_progress_bar_small;
            gradient2DrawableId = R.drawable.refresh_gradient2;
            gradient3DrawableId = R.drawable.refresh_gradient3;
            icEmptyStateImageDrawableId = R.drawable.refresh_ic_empty_state_image;
            pillItemBorderDrawableId = R.drawable.refresh_pill_item_border;
            podcastRibbonNotificationBackgroundLayer2DrawableId = R.drawable.refresh_podcast_ribbon_notification_background_layer2;
            podcastTabIndicatorDrawableId = R.drawable.refresh_podcast_tab_indicator;
            podcastTranscriptEqualizerPrimaryDrawableId = R.drawable.refresh_podcast_transcript_equalizer_primary;
            PTCCircularBackgroundDrawableId = R.drawable.refresh_ptc_circular_background;
            PTCCircularPlaceholderDrawableId = R.drawable.refresh_ptc_circular_placeholder;
        } else {
            // Default theme: the condensed display face for headlines 1 and 2, the bold face for
            // headlines 3 and 4.
            baseColor = resources.getColor(R.color.base);
            accentColor = resources.getColor(R.color.podcast_accent);
            headline1TypeFace = Typeface.createFromAsset(assets, FONT_AMAZON_EMBER_DISPLAY_CONDENSED_PATH);
            headline2TypeFace = Typeface.createFromAsset(assets, FONT_AMAZON_EMBER_DISPLAY_CONDENSED_PATH);
            headline3TypeFace = Typeface.createFromAsset(assets, FONT_AMAZON_EMBER_BOLD_PATH);
            headline4TypeFace = Typeface.createFromAsset(assets, FONT_AMAZON_EMBER_BOLD_PATH);

            this.headline1TextSize=  resources.getDimension(R.dimen.podcast_text_size_h1);
            // Both default headlines take their spacing from the same zero_dp dimension rather
            // than a per-headline value.
            this.headline1LineSpacing=  resources.getDimension( R.dimen.zero_dp);
            // Reuses the text-size dimension: a 20dp size at density 3.0 gives 60.0f for the size
            // and 60 for the line height.
            this.headline1LineHeight= resources.getDimensionPixelSize(R.dimen.podcast_text_size_h1);
            // Default headlines are flagged all caps, the opposite of the gated theme.
            this.headline1AllCapsFlag= true;

            this.headline2TextSize=  resources.getDimension(R.dimen.podcast_text_size_h2);
            this.headline2LineSpacing=  resources.getDimension( R.dimen.zero_dp);
            this.headline2LineHeight= resources.getDimensionPixelSize(R.dimen.podcast_text_size_h2);
            this.headline2AllCapsFlag= true;

            // Default-theme ids; this list must stay in step with the gated branch field for
            // field.
            applyButtonSelectorStateColorId = R.color.apply_button_selector;
            accentGlass3RoundedCornersDrawableId = R.drawable.accent_glass_3_rounded_corners;
            accentGlass4RoundedCornersDrawableId = R.drawable.accent_glass_4_rounded_corners;
            accentOutlineRoundedCornersDrawableId = R.drawable.accent_outline_rounded_corners;
            accentRoundedCornersDrawableId = R.drawable.accent_rounded_corners;
            basePlaceHolderDrawableId = R.drawable.base_placeholder;
            buttonOutlineBackgroundDrawableId = R.drawable.button_outline_background;
            buttonRefinementOutlineDrawableId = R.drawable.button_refinement_outline;
            buttonRefinementSelectedDrawableId = R.drawable.button_refinement_selected;
            buttonRefinementSelectorDrawableId = R.drawable.button_refinement_selector;
            buttonSolidBackgroundDrawableId = R.drawable.button_solid_background;
            cardAboutBackgroundGradientDrawableId = R.drawable.card_about_background_gradient;
            downloadProgressBarMediumDrawableId = R.drawable.download_progress_bar_medium;
            downloadProgressBarSmallDrawableId = R.drawable.download_progress_bar_small;
            gradient2DrawableId = R.drawable.gradient2;
            gradient3DrawableId = R.drawable.gradient3;
            icEmptyStateImageDrawableId = R.drawable.ic_empty_state_image;
            pillItemBorderDrawableId = R.drawable.pill_item_border;
            podcastRibbonNotificationBackgroundLayer2DrawableId = R.drawable.podcast_ribbon_notification_background_layer2;
            podcastTabIndicatorDrawableId = R.drawable.podcast_tab_indicator;
            podcastTranscriptEqualizerPrimaryDrawableId = R.drawable.podcast_transcript_equalizer_primary;
            PTCCircularBackgroundDrawableId = R.drawable.ptc_circular_background;
            PTCCircularPlaceholderDrawableId = R.drawable.ptc_circular_placeholder;
        }
    }

    /**
     * Called only from init, so the gate value is fixed for the life of each instance.
     */
    private void updateFeatureFlagsStatus() {
        isSonicRushEnabled = PodcastFeatureGating.IS_SONIC_RUSH.isEnabled();
    }

    /**
     * Returns a resolved color int, ready to use as a color, not a resource id.
     */
    public int getAccentColor() {
        return accentColor;
    }

    public int getAccentGlass3RoundedCornersDrawableId() {
        return accentGlass3RoundedCornersDrawableId;
    }

    public int getAccentGlass4RoundedCornersDrawableId() {
        return accentGlass4RoundedCornersDrawableId;
    }

    public int getAccentOutlineRoundedCornersDrawableId() {
        return accentOutlineRoundedCornersDrawableId;
    }

    public int getAccentRoundedCornersDrawableId() {
        return accentRoundedCornersDrawableId;
    }

    /**
     * Returns a color resource id rather than a color, unlike getAccentColor and getBaseColor.
     */
    public int getApplyButtonSelectorStateColorId() {
        return applyButtonSelectorStateColorId;
    }

    public int getBaseColor() {
        return baseColor;
    }

    /**
     * Returns a drawable resource id for the theme chosen at construction; the caller loads the
     * drawable.
     */
    public int getBasePlaceHolderDrawableId() {
        return basePlaceHolderDrawableId;
    }

    public int getButtonOutlineBackgroundDrawableId() {
        return buttonOutlineBackgroundDrawableId;
    }

    public int getButtonRefinementOutlineDrawableId() {
        return buttonRefinementOutlineDrawableId;
    }

    public int getButtonRefinementSelectedDrawableId() {
        return buttonRefinementSelectedDrawableId;
    }

    public int getButtonRefinementSelectorDrawableId() {
        return buttonRefinementSelectorDrawableId;
    }

    public int getButtonSolidBackgroundDrawableId() {
        return buttonSolidBackgroundDrawableId;
    }

    public int getCardAboutBackgroundGradientDrawableId() {
        return cardAboutBackgroundGradientDrawableId;
    }

    public int getDownloadProgressBarMediumDrawableId() {
        return downloadProgressBarMediumDrawableId;
    }

    public int getDownloadProgressBarSmallDrawableId() {
        return downloadProgressBarSmallDrawableId;
    }

    public int getGradient2DrawableId() {
        return gradient2DrawableId;
    }

    public int getGradient3DrawableId() {
        return gradient3DrawableId;
    }

    /**
     * Whole-pixel height; the matching text size is a float pixel value.
     */
    public int getHeadline1LineHeight() {
        return headline1LineHeight;
    }

    /**
     * A pixel amount from getDimension, not a multiplier.
     */
    public float getHeadline1LineSpacing() {
        return headline1LineSpacing;
    }

    public float getHeadline1TextSize() {
        return headline1TextSize;
    }

    public int getHeadline2LineHeight() {
        return headline2LineHeight;
    }

    public float getHeadline2LineSpacing() {
        return headline2LineSpacing;
    }

    /**
     * True only in the default theme.
     */
    public boolean isHeadline2AllCaps() {
        return headline2AllCapsFlag;
    }

    public float getHeadline2TextSize() {
        return headline2TextSize;
    }

    /**
     * Loaded from the same font file as headline 1 in both themes.
     */
    public Typeface getHeadline2TypeFace() {
        return headline2TypeFace;
    }

    /**
     * Loaded from the same font file as headline 4 in both themes.
     */
    public Typeface getHeadline3TypeFace() {
        return headline3TypeFace;
    }

    public Typeface getHeadline4TypeFace() {
        return headline4TypeFace;
    }

    public int getIcEmptyStateImageDrawableId() {
        return icEmptyStateImageDrawableId;
    }

    /**
     * Both PTC ids switch with the same gate as every other drawable id.
     */
    public int getPTCCircularBackgroundDrawableId() {
        return PTCCircularBackgroundDrawableId;
    }

    public int getPTCCircularPlaceholderDrawableId() {
        return PTCCircularPlaceholderDrawableId;
    }

    public int getPillItemBorderDrawableId() {
        return pillItemBorderDrawableId;
    }

    public int getPodcastRibbonNotificationBackgroundLayer2DrawableId() {
        return podcastRibbonNotificationBackgroundLayer2DrawableId;
    }

    public int getPodcastTabIndicatorDrawableId() {
        return podcastTabIndicatorDrawableId;
    }

    public int getPodcastTranscriptEqualizerPrimaryDrawableId() {
        return podcastTranscriptEqualizerPrimaryDrawableId;
    }
}
