package com.amazon.mp3.library.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.store.activity.HTMLStoreActivityFactory;
import com.amazon.mp4.R;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.metrics.mts.event.types.StoreLinkType;

public class EmptyFilterAdapter extends CursorAdapter {
    /**
     * The single-column cursor gets one dummy row, with _id -1, so the CursorAdapter shows exactly
     * one item: the no-results view.
     */
    private MatrixCursor mCursor = new MatrixCursor(new String[] {
            "_id"
    });

    private View mView;

    /**
     * Create a new empty filter adapter with a custom 'no results found' message and the shop link shown
     */
    public EmptyFilterAdapter(final Context context, final String filter, final int message) {
        this(context, filter, message, true);
    }

    /**
     * Create a new empty filter adapter with default 'no results found' message
     */
    public EmptyFilterAdapter(final Context context, final String filter, final boolean showShopStore) {
        this(context, filter, R.string.dmusic_library_empty_filter_no_music_found, showShopStore);
    }

    /*
     * Full constructor for a custom 'no results found' message. You should only use this if no
     * music could be found at the current level, such as using a playlist filter and having no
     * playlists at all.
     */
    public EmptyFilterAdapter(final Context context, final String filter, final int message, final boolean showShopStore) {
        // This passes a null cursor first. The real one-row cursor is installed at the end of the
        // constructor, after mView is ready, since newView returns it.
        super(context, null);
        mCursor.addRow(new Object[] {-1l});

        String fmtString = context.getString(R.string.dmusic_library_empty_filter_shop_store, filter);

        mView = View.inflate(context, R.layout.library_list_activity_no_results, null);
        ((TextView)mView.findViewById(R.id.EmptySearchNoResultsError)).setText(message);

        TextView shopLinkView = (TextView)mView.findViewById(R.id.EmptySearchShopStore);
        // This is visible only when requested. It is hidden again below if the store is
        // unsupported, so the link never shows without a click handler.
        shopLinkView.setVisibility(showShopStore ? View.VISIBLE : View.GONE);

        if (showShopStore) {
            if (AmazonApplication.getCapabilities().isStoreSupported()) {
                shopLinkView.setText(fmtString);
                // The whole empty view is clickable, not just the link text, and it opens a store
                // search for the current filter.
                mView.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = HTMLStoreActivityFactory.bundleForSearchString(filter, 0);
                        context.startActivity(HTMLStoreActivityFactory.intentForSearch(context, args));
                        MetricsLogger.clickedOnStoreLink(StoreLinkType.ANY);
                        UserInteractionAppEvent.builder("searchMoreStore").publish();
                    }
                });
            } else {
                shopLinkView.setVisibility(View.GONE);
            }
        }

        changeCursor(mCursor);
    }
    
    @Override
    public void bindView(View view, Context context, Cursor cursor)  { }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The same inflated view is returned every time. This works only because the cursor holds
        // exactly one row.
        return mView;
    }
}
