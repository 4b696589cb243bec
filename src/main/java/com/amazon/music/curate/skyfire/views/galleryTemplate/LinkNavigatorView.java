/*
 * Shows a headed, vertical list of link rows with dividers between them. The constructor inflates
 * the layout, gives the inner RecyclerView a LinkNavigatorItemAdapter and a DividerItemDecorator,
 * and starts header styling. bind sets the header text and passes the items to that adapter. The
 * header font comes from a style sheet observed through the bootstrap providers, tied to the
 * lifecycle owner, and is applied again each time the style sheet is delivered.
 */
package com.amazon.music.curate.skyfire.views.galleryTemplate;

import Touch.WidgetsInterface.v1_0.LinkNavigatorElement;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.curate.R;
import com.amazon.music.curate.skyfire.bootstrap.CurateBootstrapProviders;
import com.amazon.music.curate.skyfire.views.EmberTextView;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.FontStyleKey;
import com.amazon.ui.foundations.styles.FontStyle;
import com.amazon.ui.foundations.utils.FontUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class LinkNavigatorView extends LinearLayout {

    private static final String TAG = "LinkNavigatorView";
    private static final Logger logger = LoggerFactory.getLogger(LinkNavigatorView.class.getSimpleName());

    private EmberTextView header;
    private RecyclerView recyclerView;
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    private final LifecycleOwner lifecycleOwner;
    private final CurateBootstrapProviders curateBootstrapProviders;
    /**
     * Null until the observed style sheet delivers a value; set only by the observer callback.
     */
    private StyleSheet styleSheet;

    public LinkNavigatorView(@NonNull final Context context, final String ownerId,
                             final MethodsDispatcher methodsDispatcher,
                             final LifecycleOwner lifecycleOwner,
                             final CurateBootstrapProviders curateBootstrapProviders) {
        super(context);
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.lifecycleOwner = lifecycleOwner;
        this.curateBootstrapProviders = curateBootstrapProviders;
        inflate(context, R.layout.link_navigator, this);
        header = findViewById(R.id.link_navigator_header);
        recyclerView = findViewById(R.id.link_navigator_recycler_view);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter has no rows until bind; it sizes icons using this view's resources.
        recyclerView.setAdapter(new LinkNavigatorItemAdapter(ownerId, methodsDispatcher, getResources()));
        // The custom decorator draws the row divider drawable inside each row's bottom edge and
        // skips the last row.
        recyclerView.addItemDecoration(new DividerItemDecorator(
                recyclerView.getContext(),
                DividerItemDecoration.VERTICAL,
                ContextCompat.getDrawable(context,R.drawable.row_items_divider_view)));
        initViewStyling();
    }

    private void initViewStyling() {
        // Only a call made while no style sheet is stored registers an observer. Each callback
        // stores the value and calls this method again; once the value is non-null, the re-entry
        // applies the font without registering another observer. If the delivered value is null,
        // the re-entry registers one more observer.
        if (styleSheet == null) {
            curateBootstrapProviders.getStyleSheetProvider()
                    .getStyleSheet()
                    .observe(lifecycleOwner, (styleSheet) -> {
                        this.styleSheet = styleSheet;
                        initViewStyling();
                    });
        }
        if (styleSheet != null) {
            FontStyle headlineStyle = styleSheet.getFontStyle(FontStyleKey.HEADLINE_4);
            // If there is no HEADLINE_4 style, the header keeps the font from its layout.
            if (headlineStyle != null) {
                FontUtil.INSTANCE.applyFontStyle(header, headlineStyle);
            }
        }
    }

    public void bind(final LinkNavigatorElement element) {
        header.setText(element.header());
        header.setContentDescription(element.header());
        // Casts the adapter set in the constructor; nothing in this class replaces it.
        LinkNavigatorItemAdapter linkNavigatorItemAdapter = (LinkNavigatorItemAdapter) recyclerView.getAdapter();
        linkNavigatorItemAdapter.bind(element.items());
    }

}
