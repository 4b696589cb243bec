/*
 * Shows compact pill items as a wrapping row of chips. The constructor inflates a layout into this
 * view, and the recycler inside it gets a flexbox manager that places items left to right and
 * starts a new line when one fills. bind, setMethodsDispatcher and setOwnerId each pass their
 * argument straight to the CompactPillItemAdapter created in init, so they depend on that adapter
 * still being the recycler's adapter.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillItemElement;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

final class CompactPillListingView extends LinearLayout {

    private RecyclerView recyclerView;

    public CompactPillListingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.podcast_about_view_compact_pill_listing, this);

        recyclerView = findViewById(R.id.compact_pill_listing_recycler_view);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        // WRAP lets pills of different widths share a line and spill onto the next one instead of
        // scrolling sideways.
        layoutManager.setFlexWrap(FlexWrap.WRAP);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new CompactPillItemAdapter());
    }

    public void bind(List<CompactPillItemElement> items) {
        ((CompactPillItemAdapter) recyclerView.getAdapter()).bind(items);
    }

    public void setMethodsDispatcher(MethodsDispatcher methodsDispatcher) {
        ((CompactPillItemAdapter) recyclerView.getAdapter()).setMethodsDispatcher(methodsDispatcher);
    }

    public void setOwnerId(String ownerId) {
        ((CompactPillItemAdapter) recyclerView.getAdapter()).setOwnerId(ownerId);
    }
}
