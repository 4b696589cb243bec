/*
 * Shows a gallery template as a vertical RecyclerView of widgets over a background. The
 * constructor inflates the layout and wires a WidgetsAdapter and a layout manager. bind passes the
 * template's widget elements and main text to that adapter and attaches a scroll listener to the
 * view tree observer. onConfigurationChanged swaps in a fresh layout manager and a new adapter
 * that has not been bound, and onDetachedFromWindow removes the listener that bind added.
 */
package com.amazon.music.curate.skyfire.views.galleryTemplate;

import CoreInterface.v1_0.Method;

import Touch.GalleryTemplateInterface.v1_0.GalleryTemplate;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.curate.R;
import com.amazon.music.curate.featuregating.CurateFeatureGating;
import com.amazon.music.curate.skyfire.bootstrap.CurateBootstrapProviders;
import com.amazon.music.curate.skyfire.views.TemplateView;
import com.amazon.music.curate.skyfire.views.TemplateViewContext;

public final class GalleryTemplateView extends TemplateView<GalleryTemplate> {

    /**
     * Number of off-screen item views the RecyclerView keeps before returning them to its recycled
     * pool.
     */
    private final int DEFAULT_VIEW_CACHE_SIZE = 20;

    private ConstraintLayout galleryTemplateView;
    private ImageView background;
    private ImageView backgroundGradient;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private WidgetsAdapter adapter;
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;
    private final CurateBootstrapProviders curateBootstrapProviders;

    public GalleryTemplateView(TemplateViewContext context, CurateBootstrapProviders curateBootstrapProviders) {
        super(context);
        this.curateBootstrapProviders = curateBootstrapProviders;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.library_gallery_template_view, this);
        galleryTemplateView = findViewById(R.id.library_gallery_template_view);
        background = findViewById(R.id.library_background);
        backgroundGradient = findViewById(R.id.library_background_gradient);
        recyclerView = findViewById(R.id.library_recycler_view);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Shares this view's lifecycle owner, owner id, resources and methods dispatcher with the
        // widgets the adapter creates.
        adapter = new WidgetsAdapter(getLifecycleOwner(), getOwnerId(), getResources(), getMethodsDispatcher(), curateBootstrapProviders);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemViewCacheSize(DEFAULT_VIEW_CACHE_SIZE);
    }

    @Override
    public void bind(GalleryTemplate viewModel, boolean updated) {
        // Reads the adapter back from the RecyclerView, so after onConfigurationChanged it is the
        // replacement adapter that receives the data.
        adapter = (WidgetsAdapter) recyclerView.getAdapter();
        adapter.bind(viewModel.widgetElements(), viewModel.mainText());
        // With this feature enabled the gradient overlay is hidden; when it is disabled, the
        // gradient keeps whatever visibility the layout or an earlier bind gave it.
        if (CurateFeatureGating.NATIVE_PROFILE_MY_LIBRARY_PAGE_ANDROID.isEnabled()) {
            backgroundGradient.setVisibility(View.INVISIBLE);
        }
        ViewTreeObserver viewTreeObserver = galleryTemplateView.getViewTreeObserver();
        if (viewTreeObserver == null) {
            return;
        }
        // Each bind replaces the previous listener with a new one, which is removed on detach.
        viewTreeObserver.removeOnScrollChangedListener(mOnScrollChangedListener);
        // On each scroll change, looks up the holder at adapter position 0 and returns early
        // unless it is a HeaderViewHolder, for example when the header row is not laid out.
        mOnScrollChangedListener = () -> {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
            HeaderViewHolder headerViewHolder = (viewHolder instanceof HeaderViewHolder) ? (HeaderViewHolder) viewHolder : null;
            if (headerViewHolder == null) {
                return;
            }
            Rect scrollBounds = new Rect();
            headerViewHolder.getHeaderView().getGlobalVisibleRect(scrollBounds);
        };
        viewTreeObserver.addOnScrollChangedListener(mOnScrollChangedListener);
    }

    @Override
    public void handleTemplateMethod(String key, Method value) {
        // no templates methods to handle;
    }

    @Override
    public void onConfigurationChanged() {
        // Recreates the layout manager and the adapter so that rows are inflated again under the
        // new configuration; the old adapter's data is not carried over until the next bind.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WidgetsAdapter(getLifecycleOwner(), getOwnerId(), getResources(), getMethodsDispatcher(), curateBootstrapProviders);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The field holds the listener that bind last registered, or null if bind never ran.
        ViewTreeObserver viewTreeObserver = galleryTemplateView.getViewTreeObserver();
        if (viewTreeObserver == null) {
            return;
        }
        viewTreeObserver.removeOnScrollChangedListener(mOnScrollChangedListener);
    }
}
