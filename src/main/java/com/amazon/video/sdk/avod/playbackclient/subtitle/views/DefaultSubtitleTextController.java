package com.amazon.video.sdk.avod.playbackclient.subtitle.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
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
import com.amazon.avod.playbackclient.subtitle.internal.attributes.Dimension;
import com.amazon.avod.playbackclient.subtitle.views.SubtitleTextController;
import com.amazon.avod.playbackclient.subtitle.views.util.EdgeRenderer;
import com.amazon.avod.playbackclient.subtitle.views.util.SubtitleRenderPreset;
import com.amazon.avod.util.DLog;
import com.amazon.video.player.R;
import com.amazon.video.sdk.avod.widget.FitInFrameLayout;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * The default implementation of the subtitle text controller.
 */
public class DefaultSubtitleTextController extends SubtitleTextController {

    /**
     * The root view that hosts the subtitle container.
     */
    private final ViewGroup mRootView;

    /**
     * The container for the Subtitle text view.  It is the child of the biggest container passed
     * into the constructor of this object.
     */
    private FitInFrameLayout mTextContainer;

    /**
     * The view that displays the text of the Subtitle.  It is the immediate child of mTextContainer.
     */
    private TextView mSubtitleTextView;

    /**
     * The current subtitle to display.
     */
    private CompositeSubtitleElement mCurrentSubtitle = CompositeSubtitleElement.NO_CAPTION;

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
     * The default size of the text.
     */
    private final int mBaseTextSize;

    /**
     * The renderer for text edges and shadows.
     */
    private final EdgeRenderer mEdgeRenderer;
    
    /**
     * The formatter that will apply changes to the subtitle TextView.
     */
    private final SubtitleViewFormatter mFormatter;

    /**
     * Constructor
     */
    public DefaultSubtitleTextController(@Nonnull final ViewGroup rootView) {
        this(rootView, new EdgeRenderer());
    }

    /**
     * Constructor taking an explicit edge renderer.
     */
    DefaultSubtitleTextController(@Nonnull final ViewGroup rootView,
                                  final @Nonnull EdgeRenderer edgeRenderer) {
        mRootView = Preconditions.checkNotNull(rootView, "rootView");
        mEdgeRenderer = Preconditions.checkNotNull(edgeRenderer, "edgeRenderer");

        // Must run before the formatter is built and before hideSubtitle, both of which use
        // mSubtitleTextView.
        initializeSubtitleViews();

        //Grab the dimensions from the resource file.

        final Resources res = rootView.getResources();

        mBasePaddingVertical = res.getDimensionPixelSize(R.dimen.avod_subtitle_full_screen_bottom_padding);
        mBasePaddingHorizontal = res.getDimensionPixelSize(R.dimen.avod_subtitle_full_screen_horizontal_padding);

        // The Point starts empty; the formatter fills it with the default display size in its own
        // constructor.
        mFormatter = new SubtitleViewFormatter(mSubtitleTextView, new Point(), SubtitleConfig.getInstance());

        mMenuShowingPadding = res.getDimensionPixelSize(R.dimen.avod_subtitle_with_menu_bottom_padding);
        mBaseTextSize = res.getDimensionPixelSize(R.dimen.avod_languages_base_text_size);

        // Starts hidden so nothing shows until a non-empty subtitle is set and showSubtitle is
        // called.
        hideSubtitle();
    }

    @Override
    public void initialize(@Nonnull SubtitleEventReporter eventReporter) {
        updatePosition();
    }

    @Override
    public void reset() {
        // Padding is reapplied before hiding, so a later showSubtitle uses the current menu state.
        updatePosition();
        hideSubtitle();
    }

    /**
     * Finds or creates the Subtitle container and text views.
     */
    @SuppressWarnings("deprecation")
    private void initializeSubtitleViews() {
        // Locate the container for the Subtitle view.
        try {
            // An existing container from the layout is reused; a missing or failed lookup leaves
            // null and a new container is created below.
            mTextContainer = (FitInFrameLayout) mRootView.findViewById(R.id.SubtitleContainer);
            if (mTextContainer != null) {
                mSubtitleTextView = (TextView) mTextContainer.findViewById(R.id.SubtitleView);
            }
        } catch (final NoSuchFieldError e) {
            // A NoSuchFieldError means the resource id could not be resolved, so the views are
            // built in code instead.
            DLog.warnf("DefaultSubtitleTextController failed to find subtitle container, will attempt to create one.");
        }

        // Create the container if it is missing.
        if (mTextContainer == null) {
            mTextContainer = new FitInFrameLayout(mRootView.getContext());
            mTextContainer.setId(R.id.SubtitleContainer);
            mTextContainer.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // The new container fills the root view, so subtitle margins are measured against the
            // whole root.
            mRootView.addView(mTextContainer);
        }

        // The layout parameters for the text container and textView must match the FrameLayout
        // semantics.
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // Create the text view if it is missing.
        if (mSubtitleTextView == null) {
            // A text view created here gets the window_with_border background, which
            // applyPresetToView later casts to GradientDrawable.
            final int padding = mRootView.getResources()
                    .getDimensionPixelSize(R.dimen.avod_spacing_xxsmall);
            mSubtitleTextView = new TextView(mRootView.getContext());
            mSubtitleTextView.setId(R.id.SubtitleView);
            mSubtitleTextView.setBackgroundResource(R.drawable.window_with_border);
            mSubtitleTextView.setLayoutParams(lp);
            mSubtitleTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            mSubtitleTextView.setPadding(padding, padding, padding, padding);
            // The text view is always a direct child of mTextContainer, whether it was found or
            // created.
            mTextContainer.addView(mSubtitleTextView);
        }
    }

    @Override
    public void applyLanguageCode(@Nonnull final String languageCode) {
        // Noop in this class.
    }

    @Override
    public void applyRenderPreset(@Nonnull final SubtitleRenderPreset preset) {
        Preconditions.checkNotNull(preset, "Cannot set null subtitle preset");
        DLog.devf("Applying subtitle preset %s", preset);

        applyPresetToView(preset, mSubtitleTextView);
    }

    @Override
    public void hideSubtitle() {
        mSubtitleTextView.setVisibility(View.GONE);
    }

    @Override
    public void setSubtitle(@Nonnull CompositeSubtitleElement subtitle) {
        mCurrentSubtitle = Preconditions.checkNotNull(subtitle, "subtitle");
    }

    @Override
    public void showSubtitle() {
        // An empty subtitle, including NO_CAPTION, hides the view instead of showing an empty box.
        if (mCurrentSubtitle.getText().isEmpty()) {
            hideSubtitle();
        } else {
            // Layout and text are set before the view becomes visible, so a stale position is
            // never drawn.
            mFormatter.formatView(mCurrentSubtitle);
            mSubtitleTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Update the Subtitle layout in response to the appearance or disappearance of the controller.
     * Bottom padding is increased instead of margins so that the background has a uniform size.
     */
    private void updatePosition() {

        // The menu padding is added on top of the base, for example 24 + 80 = 104 pixels when the
        // menu shows.
        int bottomPadding = mBasePaddingVertical;
        if (mSubtitleMenuShowing) {
            bottomPadding += mMenuShowingPadding;
        }

        DLog.devf("SubtitleText: updated bottom padding to %s", bottomPadding);
        // Padding goes on the container rather than on the text view, so the text background keeps
        // its size.
        mTextContainer.setPadding(mBasePaddingHorizontal, 0, mBasePaddingHorizontal, bottomPadding);
    }

    /**
     * Applies the style from a {@link SubtitleRenderPreset} to the given TextView.
     */
    private void applyPresetToView(@Nonnull final SubtitleRenderPreset preset, @Nonnull final TextView view) {
        // The base size is scaled by the preset, for example 20 * 1.5 = 30. The value is given to
        // setTextSize as raw pixels.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseTextSize * preset.getTextFontScale());
        view.setTextColor(preset.getTextArgbColor());
        view.setTypeface(preset.getTextTypeface());
        view.setTransformationMethod(preset.getTextTransformationMethod());
        GradientDrawable bgDrawable = (GradientDrawable)view.getBackground();
        // mutate keeps the color and stroke changes on this view's drawable instead of on other
        // views that share the same resource.
        bgDrawable.mutate();
        bgDrawable.setColor(preset.getBackgroundArgbColor());
        // The border width comes from a resource dimension, truncated to whole pixels.
        bgDrawable.setStroke((int) view.getResources().getDimension(R.dimen.avod_spacing_micro), preset.getWindowArgbColor());

        // Run as the last style step, just before the text is reset.
        mEdgeRenderer.applyEdge(view, preset.getTextEdgeType());

        // Kick the TextView into sending the styling updates.
        view.setText(view.getText(), TextView.BufferType.SPANNABLE);
    }

    class SubtitleViewFormatter {

        private final TextView mView;
        private final Point mDisplaySize;
        private final SubtitleConfig mConfig;

        public SubtitleViewFormatter(@Nonnull final TextView view,
                                          @Nonnull final Point displaySize,
                                          @Nonnull final SubtitleConfig subtitleConfig) {
            this.mView = Preconditions.checkNotNull(view, "view");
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
            // Example: 1920 px at 45.0 percent gives round(864.0)=864, then /100f = 8.64, then 9.
            // The first round happens before the division, so the result is about one hundredth of
            // the expected pixels.
            float decimal = Math.round(myInt * percent) / 100f;
            return Math.round(decimal);
        }

        //Initializes the display size attribute of the SubtitleViewFormatter
        private void initDisplaySize() {
            // The size is read once, at construction. A later rotation or resize does not update
            // it.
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
        public void formatView (@Nonnull final CompositeSubtitleElement element) {

            Preconditions.checkNotNull(element, "element");

            final FrameLayout.LayoutParams lp;
             // Reuses the view's existing FrameLayout params when present, so the margins change
             // in place.
             if (mView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                lp = (FrameLayout.LayoutParams) mView.getLayoutParams();
            } else {
                 lp = newWrapParams();
            }

            // Derive origin, extent, and gravity for TTML subtitles

            int gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            // With dynamic positioning off, the element's own placement is ignored and fixed
            // defaults are used.
            if (mConfig.isDynamicPositioningEnabled()) {
                gravity = element.getGravity();
            }

            Dimension originDimen = SubtitleAttribute.Defaults.ORIGIN;
            if (mConfig.isDynamicPositioningEnabled()) {
                originDimen = element.getOrigin();
            }

            Dimension extentDimen = SubtitleAttribute.Defaults.EXTENT;
            if (mConfig.isDynamicPositioningEnabled()) {
                extentDimen = element.getExtent();
            }
            
            // Subtracting the dimensions
            lp.gravity = gravity;
            lp.leftMargin = applyPct(mDisplaySize.x, originDimen.getX());
            lp.topMargin = applyPct(mDisplaySize.y, originDimen.getY());
            // The right margin is what remains after origin plus extent. For example, origin 10
            // and extent 80 give 10 percent.
            lp.rightMargin = applyPct(mDisplaySize.x, 100 - originDimen.getX() -
                extentDimen.getX());
            lp.bottomMargin = applyPct(mDisplaySize.y, 100 - originDimen.getY() -
                extentDimen.getY());

            // apply gravity
            mView.setText(element.getText());
            // The text alignment inside the view always follows the element, even when dynamic
            // positioning is off.
            mView.setGravity(element.getGravity());
            // Setting the params last triggers one relayout with all the margins applied.
            mView.setLayoutParams(lp);
        }
    }
}
