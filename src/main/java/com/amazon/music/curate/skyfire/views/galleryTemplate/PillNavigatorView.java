/*
 * Builds a titled, horizontally scrolling row of pill items from an inflated layout, hands the
 * items to a PillNavigatorItemAdapter and styles the header from a shared style sheet. The
 * constructor wires up the RecyclerView and starts styling. Styling waits on a style-sheet
 * LiveData observed against the given lifecycle owner and runs again once a sheet arrives. bind
 * then fills in the header, or hides it behind a feature gate, and passes the item list to the
 * adapter set in the constructor.
 */
package com.amazon.music.curate.skyfire.views.galleryTemplate;

import Touch.WidgetsInterface.v1_0.PillNavigatorWidgetElement;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.account.SonicRushFeature;
import com.amazon.music.curate.R;
import com.amazon.music.curate.featuregating.CurateFeatureGating;
import com.amazon.music.curate.skyfire.FontFaceUtil;
import com.amazon.music.curate.skyfire.bootstrap.CurateBootstrapProviders;
import com.amazon.music.curate.skyfire.views.EmberTextView;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.FontStyleKey;
import com.amazon.ui.foundations.styles.FontStyle;
import com.amazon.ui.foundations.utils.FontUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Displays horizontal Pill Navigator View
 */
final class PillNavigatorView extends LinearLayout {

    private static final String TAG = LinkNavigatorView.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(TAG);

    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    private final LifecycleOwner lifecycleOwner;
    private final CurateBootstrapProviders curateBootstrapProviders;
    private StyleSheet styleSheet;
    private EmberTextView header;
    private RecyclerView recyclerView;

    public PillNavigatorView(
            final Context context,
            final String ownerId,
            final MethodsDispatcher methodsDispatcher,
            final LifecycleOwner lifecycleOwner,
            final CurateBootstrapProviders curateBootstrapProviders) {
        super(context);
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.lifecycleOwner = lifecycleOwner;
        this.curateBootstrapProviders = curateBootstrapProviders;

        // Inflating with this view as root attaches the layout's children directly, so the header
        // and recycler lookups below only succeed after this call.
        inflate(context, R.layout.library_pill_navigator, this);
        header = findViewById(R.id.library_pill_navigator_header);
        recyclerView = findViewById(R.id.library_pill_navigator_recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // bind later casts the adapter back to PillNavigatorItemAdapter, so setting another
        // adapter type here would make bind throw ClassCastException.
        recyclerView.setAdapter(new PillNavigatorItemAdapter(ownerId, methodsDispatcher, curateBootstrapProviders));
        initViewStyling();
    }

    /**
     * Applies the header font once the style sheet is available.
     */
    private void initViewStyling() {
        // With no sheet yet, this registers an observer. Each emitted sheet is stored and the
        // method runs again; since styleSheet is then non-null, that run skips registering and
        // goes on to apply the font.
        if (styleSheet == null) {
            curateBootstrapProviders
                    .getStyleSheetProvider()
                    .getStyleSheet()
                    .observe(
                            lifecycleOwner,
                            theme -> {
                                this.styleSheet = theme;
                                initViewStyling();
                            });
        }

        if (styleSheet != null) {
            // Configure text elements
            final FontStyle headerFontStyle = styleSheet.getFontStyle(FontStyleKey.HEADLINE_4);
            // A missing HEADLINE_4 entry leaves the layout's font in place; the SonicRush flag
            // chooses between the size-key path on EmberTextView and applying the sheet's
            // FontStyle directly.
            if (headerFontStyle != null) {
                if (new SonicRushFeature().isEnabled()) {
                    header.applyFontChangesAsPerSizeKey(FontFaceUtil.FontSizeKey.HEADLINE_4);
                } else {
                    FontUtil.INSTANCE.applyFontStyle(header, headerFontStyle);
                }
            }
        }
    }

    /**
     * Binds the data object to the view.
     *
     * @param pillNavigatorWidgetElement data object that holds header and list of items
     */
    public void bind(final PillNavigatorWidgetElement pillNavigatorWidgetElement) {
        // With the library-page gate off, the header shows the element's title. With it on, the
        // header is hidden and only the right padding changes, to spacer_base truncated to whole
        // pixels.
        if (!CurateFeatureGating.NATIVE_PROFILE_MY_LIBRARY_PAGE_ANDROID.isEnabled()) {
            header.setText(pillNavigatorWidgetElement.header());
        } else {
            header.setVisibility(View.GONE);
            final LinearLayout parentView = (LinearLayout) this.findViewById(R.id.library_pill_navigator);
            if (parentView != null) {
                parentView.setPadding(parentView.getPaddingLeft(), parentView.getPaddingTop(), (int)parentView.getResources().getDimension(R.dimen.spacer_base), parentView.getPaddingBottom());
            }
        }
        // The title becomes the content description in both branches, so accessibility still
        // announces it when the header is hidden.
        this.setContentDescription(pillNavigatorWidgetElement.header());
        ((PillNavigatorItemAdapter) recyclerView.getAdapter()).bind(pillNavigatorWidgetElement.items());
    }
}
