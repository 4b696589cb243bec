/*
 * Keeps a growing pool of TextViews inside the layout's subtitle container, with a flag per view
 * that records whether it is handed out. applyRenderPreset enrolls the layout's own subtitle view
 * on its first call, restyles every pooled view and remembers the preset so views created later
 * get the same look. vendTextView reuses any free view or creates, styles and attaches a new one.
 * clear only marks views free and hideAllTextViews only hides them, so callers use both to reset
 * the surface. All four public methods hold mMutex while touching the shared map.
 */
package com.amazon.video.sdk.avod.playbackclient.subtitle.views;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amazon.avod.playbackclient.subtitle.views.util.EdgeRenderer;
import com.amazon.avod.playbackclient.subtitle.views.util.SubtitleRenderPreset;
import com.amazon.video.player.R;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages a pool of TextView objects used to show individual subtitle events that require precise
 * scaling and positioning.
 */
public class TTMLV2TextViewPool {

    /**
     * Lock for mTextViewTracker and mSubtitleRenderPreset; createTextView reads the preset without
     * taking it because its only caller already holds it.
     */
    private final Object mMutex = new Object();
    /**
     * Root view of the surface on which the text views will be drawn.
     */
    private final ViewGroup mRootView;
    private final EdgeRenderer mEdgeRenderer;
    private final FrameLayout mTextContainer;
    private final TextView mSubtitleTextView;
    /**
     * True while a view is vended, false while it is free; keys are never removed, so the pool
     * only grows and each view stays attached to the container.
     */
    private final Map<TextView, Boolean> mTextViewTracker;
    /**
     * Pixel size that each preset's font scale multiplies, e.g. 40 px at scale 1.5 gives 60 px.
     */
    private final int mBaseTextSize;
    private float mFontSize = -1;

    private SubtitleRenderPreset mSubtitleRenderPreset = null;

    public TTMLV2TextViewPool(final ViewGroup rootView,
                              final EdgeRenderer edgeRenderer) {
        mRootView = Preconditions.checkNotNull(rootView, "rootView");
        mEdgeRenderer = Preconditions.checkNotNull(edgeRenderer, "edgeRenderer");
        mTextViewTracker = new HashMap<>();
        final Resources resources = mRootView.getResources();
        mBaseTextSize = resources.getDimensionPixelSize(R.dimen.avod_languages_base_text_size);
        // Construction fails if the root layout lacks the container or the subtitle view inside
        // it.
        mTextContainer = Preconditions.checkNotNull((FrameLayout) mRootView.findViewById(R.id.SubtitleContainer));
        mSubtitleTextView = Preconditions.checkNotNull((TextView) mTextContainer.findViewById(R.id.SubtitleView));
    }

    /**
     * Sets the render preset.
     * @param preset the preset to use.
     */
    public void applyRenderPreset(final SubtitleRenderPreset preset) {
        Preconditions.checkNotNull(preset, "Cannot set null subtitle preset");
        synchronized (mMutex) {
            // An empty map means this is the first preset, so the layout's own subtitle view joins
            // the pool as a free entry; views vended before this point are all newly created.
            if (mTextViewTracker.size() == 0) {
                mSubtitleTextView.setEllipsize(null);
                mTextViewTracker.put(mSubtitleTextView, false);
            }
            for (final Map.Entry<TextView, Boolean> entry : mTextViewTracker.entrySet()) {
                applyPresetToView(preset, entry.getKey());
            }
            // Stored after restyling so that views built later by createTextView match the
            // existing ones.
            mSubtitleRenderPreset = preset;
        }
    }

    private TextView createTextView() {
        final TextView r = new TextView(mRootView.getContext());
        final FrameLayout.LayoutParams lp =
                r.getLayoutParams() instanceof FrameLayout.LayoutParams
                        ? (FrameLayout.LayoutParams) r.getLayoutParams()
                        : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        final Resources resources = mRootView.getResources();
        // applyPresetToView casts this background to GradientDrawable, so the drawable resource
        // must inflate to one.
        r.setBackground(resources.getDrawable(R.drawable.window_with_border));
        final int padding = (int) resources.getDimension(R.dimen.avod_spacing_xxsmall);
        r.setPadding(padding, padding, padding, padding);
        r.setLayoutParams(lp);
        r.setEllipsize(null);
        if (null != mSubtitleRenderPreset) {
            applyPresetToView(mSubtitleRenderPreset, r);
        }
        // -1 means no size override; otherwise this replaces the preset's pixel size, and
        // setTextSize(float) reads its argument in sp units.
        if (mFontSize != -1) {
            r.setTextSize(mFontSize);
        }
        mTextContainer.addView(r);
        return r;
    }

    /**
     * Hands out a TextView that is not currently in use.
     * @return a TextView that is not currently in use.
     */
    public TextView vendTextView() {
        synchronized (mMutex) {
            for (final Map.Entry<TextView, Boolean> entry : mTextViewTracker.entrySet()) {
                final TextView textView = entry.getKey();
                // The first free view found is reused; HashMap iteration order is unspecified, and
                // replacing the value of an existing key does not disturb the iteration.
                if (!mTextViewTracker.get(textView)) {
                    mTextViewTracker.put(textView, true);
                    return textView;
                }
            }
            // No free view exists, so the pool grows by one already-vended view.
            final TextView textView = createTextView();
            mTextViewTracker.put(textView, true);
            return textView;
        }
    }

    /**
     * Returns all text views back to the pool.
     */
    public void clear() {
        // Views keep their text and visibility here; hideAllTextViews hides them separately.
        synchronized (mMutex) {
            for (final Map.Entry<TextView, Boolean> entry : mTextViewTracker.entrySet()) {
                mTextViewTracker.put(entry.getKey(), false);
            }
        }
    }

    public void hideAllTextViews() {
        synchronized (mMutex) {
            for (final Map.Entry<TextView, Boolean> entry : mTextViewTracker.entrySet()) {
                final TextView textView = entry.getKey();
                textView.setVisibility(View.GONE);
            }
        }
    }

    private void applyPresetToView(final SubtitleRenderPreset preset,
                                   final TextView view) {
        final float fontScale = preset.getTextFontScale();
        // Pixel units keep the size independent of the user's font scale setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseTextSize * fontScale);
        view.setTextColor(preset.getTextArgbColor());
        view.setTypeface(preset.getTextTypeface());
        view.setTransformationMethod(preset.getTextTransformationMethod());
        final GradientDrawable background = (GradientDrawable) view.getBackground();
        // mutate gives this view its own drawable state, so the colour and stroke set below do not
        // leak into other views loaded from the same resource.
        background.mutate();
        background.setColor(preset.getBackgroundArgbColor());
        background.setStroke((int) view.getResources().getDimension(R.dimen.avod_spacing_micro),
                preset.getWindowArgbColor());
        mEdgeRenderer.applyEdge(view, preset.getTextEdgeType());
        view.setText(view.getText(), TextView.BufferType.SPANNABLE);
    }

}
