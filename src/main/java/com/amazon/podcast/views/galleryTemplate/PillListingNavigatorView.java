/*
 * Lays out a header and a set of tappable pills that flow in rows and wrap onto new lines. init
 * inflates the layout and installs a flexbox layout manager with a PillItemAdapter. bind sets the
 * header, hands the pills to the adapter and stores the element's viewed method lists.
 * handleOnViewed dispatches the viewed methods on every call and the content-first-viewed methods
 * only on the first call, so bind must run before it.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.PillListingNavigatorElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.views.EmberTextView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

final class PillListingNavigatorView extends LinearLayout {

    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    private RecyclerView recyclerView;
    private EmberTextView header;
    private List<Method> onViewed;
    private List<Method> onContentFirstViewed;
    /**
     * bind does not reset this flag, so content-first-viewed fires once per view instance, not
     * once per bound element.
     */
    private boolean isFirstView = true;

    public PillListingNavigatorView(Context context, String ownerId, MethodsDispatcher methodsDispatcher) {
        super(context);
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        init();
    }
    private void handleOnContentFirstViewed() {
        methodsDispatcher.dispatch(ownerId, onContentFirstViewed);
        isFirstView = false;
    }

    private void init() {
        inflate(getContext(), R.layout.podcast_pill_listing_navigator, this);
        header = findViewById(R.id.pill_listing_navigator_header);
        header.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline4TypeFace());

        recyclerView = findViewById(R.id.pill_listing_navigator_recycler_view);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        // ROW with WRAP places pills left to right and starts a new line when the width runs out.
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        recyclerView.setAdapter(new PillItemAdapter(ownerId, methodsDispatcher));

    }

    public void bind(PillListingNavigatorElement pillListingNavigatorElement) {
        header.setText(pillListingNavigatorElement.getHeader());
        // The cast relies on init having installed a PillItemAdapter.
        PillItemAdapter pillItemAdapter = (PillItemAdapter) recyclerView.getAdapter();
        pillItemAdapter.bind(pillListingNavigatorElement.getItems());
        onViewed = pillListingNavigatorElement.getOnViewed();
        onContentFirstViewed = pillListingNavigatorElement.getOnContentFirstViewed();
    }

    public void handleOnViewed() {
        methodsDispatcher.dispatch(ownerId, onViewed);
        if (!isFirstView) {
            return;
        }
        handleOnContentFirstViewed();
    }
}
