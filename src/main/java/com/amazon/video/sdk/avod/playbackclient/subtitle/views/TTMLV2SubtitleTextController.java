package com.amazon.video.sdk.avod.playbackclient.subtitle.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amazon.avod.playbackclient.subtitle.SubtitleEventReporter;
import com.amazon.avod.playbackclient.subtitle.internal.CompositeSubtitleElement;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleAttribute;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleConfig;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleTagHandler;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleTextElement;
import com.amazon.avod.playbackclient.subtitle.internal.TTMLV2CanvasUtil;
import com.amazon.avod.playbackclient.subtitle.internal.attributes.Dimension;
import com.amazon.avod.playbackclient.subtitle.views.SubtitleTextController;
import com.amazon.avod.playbackclient.subtitle.views.util.EdgeRenderer;
import com.amazon.avod.playbackclient.subtitle.views.util.SubtitleRenderPreset;
import com.amazon.avod.util.DLog;
import com.amazon.video.player.R;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Subtitle text controller for TTMLV2 subtitles, rendering each text element in its own TextView.
 */
public class TTMLV2SubtitleTextController extends SubtitleTextController {

    /**
     * The root view that hosts the subtitle container.
     */
    private final ViewGroup mRootView;

    /**
     * The container for the Subtitle text view.  It is the child of the biggest container passed
     * into the constructor of this object.
     */
    private final FrameLayout mTextContainer;

    /**
     * The current subtitle to display.
     */
    private CompositeSubtitleElement mCurrentSubtitle = CompositeSubtitleElement.NO_CAPTION;

    /**
     * The current language code.
     */
    private String mCurrentLanguageCode;

    /**
     * The cache of TextViews to use to display subtitles.
     */
    private final TTMLV2TextViewPool mTextViewPool;

    /**
     * The renderer for text edges and shadows.
     */
    private final EdgeRenderer mEdgeRenderer;

    /**
     * A flag to track whether the subtitle menu is currently showing.
     */
    private boolean mSubtitleMenuShowing = false;

    /**
     * The default padding between the subtitle and the bottom in pixels.
     */
    private final int mBasePaddingVertical;

    /**
     * The default horizontal padding in pixels.
     */
    private final int mBasePaddingHorizontal;

    /**
     * The additional padding to be applied to the subtitle when the language menu is being shown.
     * The language menu appears at the bottom of the display.  This way it does not obscure
     * the subtitle.
     */
    private final int mMenuShowingPadding;


    /**
     * The sample subtitle text.
     */
    private final String mDefaultSubtitleSample;

    /**
     * The default size of the text.
     */
    private final int mBaseTextSize;
    
    /**
     * The formatter that will apply changes to the subtitle TextView.
     */
    private final SubtitleViewFormatter mFormatter;


    /**
     * Constructor.
     */
    public TTMLV2SubtitleTextController(@Nonnull final ViewGroup rootView) {
        // Uses a fresh EdgeRenderer, which the text view pool also shares.
        this(rootView, new EdgeRenderer());
    }

    /**
     * Constructor taking an explicit edge renderer.
     *
     * @param rootView The root view where the subtitles will be rendered.
     * @param edgeRenderer The object for rendering the text edges and shadows.
     */
    TTMLV2SubtitleTextController(@Nonnull final ViewGroup rootView,
                                        final @Nonnull EdgeRenderer edgeRenderer) {
        // The pool and the controller share one edge renderer, so presets and edges stay
        // consistent.
        this(rootView, edgeRenderer, new TTMLV2TextViewPool(rootView, edgeRenderer));
    }

    /**
     * Constructor taking an explicit edge renderer and text view pool.
     *
     * @param rootView The root view where the subtitles will be rendered.
     * @param edgeRenderer The object for rendering the text edges and shadows.
     * @param textViewPool The view pool used to maintain TextViews to render subtitle sub-elements.
     */
    TTMLV2SubtitleTextController(@Nonnull final ViewGroup rootView,
                                        @Nonnull final EdgeRenderer edgeRenderer, 
                                        @Nonnull final TTMLV2TextViewPool textViewPool) {
        mRootView = Preconditions.checkNotNull(rootView, "rootView");
        mEdgeRenderer = Preconditions.checkNotNull(edgeRenderer, "edgeRenderer");
        // Throws if the layout has no SubtitleContainer. Unlike the default controller, this one
        // never creates it.
        mTextViewPool = Preconditions.checkNotNull(textViewPool, "textViewPool");
        // Cache references to provided views
        mTextContainer = Preconditions.checkNotNull((FrameLayout)mRootView.findViewById(R.id.SubtitleContainer));

        //Grab the dimensions from the resource file.

        final Resources res = rootView.getResources();

        mBasePaddingVertical = res.getDimensionPixelSize(R.dimen.avod_subtitle_full_screen_bottom_padding);
        mBasePaddingHorizontal = res.getDimensionPixelSize(R.dimen.avod_subtitle_full_screen_horizontal_padding);

        // Formats the pooled text views that are passed to each call, rather than one fixed view.
        mFormatter = new SubtitleViewFormatter(new Point(), SubtitleConfig.getInstance());

        mMenuShowingPadding = res.getDimensionPixelSize(R.dimen.avod_subtitle_with_menu_bottom_padding);

        mDefaultSubtitleSample = res.getString(R.string.AV_MOBILE_ANDROID_PLAYER_SUBTITLE_SAMPLE_TEXT);
        mBaseTextSize = res.getDimensionPixelSize(R.dimen.avod_languages_base_text_size);

        // Starts with every pooled view hidden.
        hideSubtitle();
    }

    @Override
    public void initialize(@Nonnull SubtitleEventReporter eventReporter) {
        updatePosition();
    }

    @Override
    public void reset() {
        // Unlike the default controller, reset does not hide the subtitle.
        updatePosition();
    }

    @Override
    public void applyLanguageCode(@Nonnull final String languageCode) {
        mCurrentLanguageCode = Preconditions.checkNotNull(languageCode, "languageCode");
        // The code is stored in lower case for the tag handler. toLowerCase uses the default
        // locale.
        mCurrentLanguageCode = mCurrentLanguageCode.toLowerCase();
    }

    @Override
    public void applyRenderPreset(@Nonnull final SubtitleRenderPreset preset) {
        Preconditions.checkNotNull(preset, "Cannot set null subtitle preset");
        DLog.devf("Applying subtitle preset %s", preset);
        // The preset goes to the pool so that every pooled TextView gets the same style.
        mTextViewPool.applyRenderPreset(preset);
    }

    @Override
    public void hideSubtitle() {
        mTextViewPool.hideAllTextViews();
    }

    @Override
    public void setSubtitle(@Nonnull CompositeSubtitleElement subtitle) {
        // Only replace the current subtitle when its text differs.
        if (!mCurrentSubtitle.getText().equals(subtitle.getText())) {
             // An element with the same text is kept, so position changes carried by an equal-text
             // element are not picked up.
             mCurrentSubtitle = Preconditions.checkNotNull(subtitle, "subtitle");
        }
    }

    @Override
    public void showSubtitle() {
        // Everything is hidden first, so views from the previous subtitle never stay on screen.
        hideSubtitle();

        if (mCurrentSubtitle.getSubtitleTextElements().size() == 0) {
            return;
        } else {
            // The pool is cleared before vending, so each element gets a fresh view in order.
            mTextViewPool.clear();
            for (SubtitleTextElement subtitleTextElement : mCurrentSubtitle.getSubtitleTextElements()) {
                TextView textView = mTextViewPool.vendTextView();

                // Each element is formatted with its own vertical flag, which decides how extent
                // and size are computed.
                mFormatter.formatView(textView, subtitleTextElement, subtitleTextElement.isVertical());

                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Update the Subtitle layout in response to the appearance or disappearance of the controller.
     * Bottom padding is increased instead of margins so that the background has a uniform size.
     */
    private void updatePosition() {

        int bottomPadding = mBasePaddingVertical;
        if (mSubtitleMenuShowing) {
            bottomPadding += mMenuShowingPadding;
        }

        DLog.devf("SubtitleText: updated bottom padding to %s", bottomPadding);
        mTextContainer.setPadding(mBasePaddingHorizontal, 0, mBasePaddingHorizontal, bottomPadding);
    }


    class SubtitleViewFormatter {

        private final Point mDisplaySize;

        private final SubtitleConfig mConfig;


        public SubtitleViewFormatter(@Nonnull final Point displaySize, @Nonnull final SubtitleConfig subtitleConfig) {
            this.mDisplaySize = Preconditions.checkNotNull(displaySize, "displaySize");
            this.mConfig = Preconditions.checkNotNull(subtitleConfig, "subtitleConfig");
            this.initDisplaySize();
        }

        /**
         * Rounds and converts to percentage from decimal
         * @param myInt is the number to apply the percentage on
         * @param percent expressed in decimal ie. 45.0 for 45%
        */
        private int applyPct(final int myInt, final double percent) {
            // Same rounding as in the default controller: 1920 px at 45.0 percent gives 864 / 100
            // = 8.64, then 9.
            float decimal = Math.round(myInt * percent) / 100f;
            return Math.round(decimal);
        }

        //Initializes the display size attribute of the SubtitleViewFormatter
        private void initDisplaySize() {
            WindowManager wm = (WindowManager) mRootView.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getSize(mDisplaySize);
            DLog.logf("SubtitleText: display initialized to %s", mDisplaySize);
        }

        private FrameLayout.LayoutParams newWrapParams() {
            // The layout parameters for the text container and textView must match the FrameLayout
            // semantics.
            return new FrameLayout.LayoutParams(
                  FrameLayout.LayoutParams.WRAP_CONTENT,
                  FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        //This method applies the formatting on the Subtitle TextView specified
        public void formatView (@Nonnull final TextView view,
                               @Nonnull final SubtitleTextElement element,
                               final boolean vertical) {

            Preconditions.checkNotNull(element, "element");

            // init must run before gravity, font style, width or height are read.
            TTMLV2CanvasUtil canvasUtil = new TTMLV2CanvasUtil(view, element, vertical);
            canvasUtil.init();

            final FrameLayout.LayoutParams lp;
             if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            } else {
                 lp = newWrapParams();
            }

            // Derive origin, extent, and gravity for TTML subtitles and initiate the width and height
            // of TextView

            Dimension extentDimen = SubtitleAttribute.Defaults.EXTENT;
            if (mConfig.isDynamicPositioningEnabled()) {
                // The extent comes from the whole subtitle rather than from this element, so every
                // element shares one region.
                extentDimen = mCurrentSubtitle.getExtent(vertical);
            }

            int gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            if (mConfig.isDynamicPositioningEnabled()) {
                gravity = canvasUtil.getGravity();
            }

            Dimension originDimen = SubtitleAttribute.Defaults.ORIGIN;
            if (mConfig.isDynamicPositioningEnabled()) {
                // The origin depends on the gravity computed just above, so the two steps must
                // stay in this order.
                originDimen = mCurrentSubtitle.getOrigin(gravity);
            }

            // HTML to identify TTML styles and colors
            @SuppressWarnings("deprecation")
            Spanned text = Html.fromHtml(element.getSubtitleText(),
                    null, new SubtitleTagHandler(element, canvasUtil, mCurrentLanguageCode));

            // Subtracting the dimensions
            lp.leftMargin = applyPct(mDisplaySize.x, originDimen.getX());
            lp.topMargin = applyPct(mDisplaySize.y, originDimen.getY());
            // A negative result happens if origin plus extent is over 100 percent.
            lp.rightMargin = applyPct(mDisplaySize.x, 100 - originDimen.getX() -
                    extentDimen.getX());
            lp.bottomMargin = applyPct(mDisplaySize.y, 100 - originDimen.getY() -
                    extentDimen.getY());
            
            // apply gravity
            lp.gravity = gravity;

            //Find out if the text is italic and apply
            if (element.getStyleElement() != null) {
                // Style is only touched when the element has a style. Otherwise the pooled view
                // keeps its previous typeface style.
                switch(canvasUtil.getFontStyle()) {
                    case OBLIQUE:
                    case ITALIC:
                        // Typeface.ITALIC has value of 2
                        view.setTypeface(view.getTypeface(), Typeface.ITALIC);
                        break;
                    default:
                        // Typeface.NORMAL has value of 0
                        view.setTypeface(Typeface.create(view.getTypeface(), Typeface.NORMAL));
                        break;
                }
            }

            // The explicit width and height come from the canvas and override the wrap-content
            // size.
            view.setWidth(canvasUtil.getWidth());
            view.setHeight(canvasUtil.getHeight());
            view.setText(text);
            view.setLayoutParams(lp);
            // Visible here, and showSubtitle sets visible again afterwards.
            view.setVisibility(View.VISIBLE);
        }
    }
}
