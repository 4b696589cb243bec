/*
 * Wraps a horizontally scrolling RecyclerView of recent stations in a vertical LinearLayout with
 * top padding. Item data and click handling go to a RecentStationsRecyclerViewAdapter that the
 * view builds itself. Callers supply stations through setStations, read one back by position and
 * call notifyDataSetChanged after changes. The view starts hidden, and setRecentStationsVisibility
 * will not make it visible while the adapter reports no items.
 */
package com.amazon.mp3.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.mp3.library.adapter.RecentStationsRecyclerViewAdapter;
import com.amazon.mp3.search.model.Station;
import com.amazon.mp4.R;

import java.util.Collection;

public class RecentStationsHorizontalListView extends LinearLayout {
    private final RecentStationsRecyclerViewAdapter recentStationsAdapter;

    public RecentStationsHorizontalListView(Context context,
                                             int tileStyleId,
                                             RecentStationsRecyclerViewAdapter.ItemButtonListener contentClickListener,
                                             RecentStationsRecyclerViewAdapter.ItemButtonListener playIconClickListener,
                                             View.OnCreateContextMenuListener contextMenuListener) {

        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        Resources resources = this.getResources();
        int top = resources.getDimensionPixelSize(R.dimen.recents_tab_top_spacer_height);
        this.setPadding(0, top, 0, 0);
        this.setBackgroundColor(resources.getColor(R.color.transparent));

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's content to this view, so container is
        // this view and the lookup searches its new children.
        View container = layoutInflater.inflate(R.layout.recent_stations_list_view_content, this);
        RecyclerView recyclerView = (RecyclerView) container.findViewById(R.id.recent_stations_list_view);
        // Horizontal and not reversed: items run left to right in adapter order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        recentStationsAdapter = new RecentStationsRecyclerViewAdapter(
                tileStyleId,
                R.layout.recent_stations_grid_tile,
                contentClickListener,
                playIconClickListener,
                contextMenuListener
        );
        recyclerView.setAdapter(recentStationsAdapter);
        // A new LinearLayout is VISIBLE, so the same-state check does not return early, and GONE
        // passes the empty-adapter guard, hiding the view from the start.
        setRecentStationsVisibility(View.GONE);
    }

    /**
     * Delegates to the adapter; range checks on position are left to its getItem.
     */
    public Station getStation(int position){
        return recentStationsAdapter.getItem(position);
    }

    public void notifyDataSetChanged() {
        recentStationsAdapter.notifyDataSetChanged();
    }

    public void setRecentStationsVisibility(int visibility) {
        // Returns early when the requested state is already applied, so the item count is not
        // checked in that case.
        if(this.getVisibility() == visibility) {
            return;
        }

        // Only a request to become VISIBLE is refused while the adapter is empty; GONE and
        // INVISIBLE go through. With zero items, VISIBLE returns here and the view stays GONE.
        if(recentStationsAdapter == null || recentStationsAdapter.getItemCount() == 0) {
            if(visibility == View.VISIBLE) {
                return;
            }
        }

        this.setVisibility(visibility);
    }

    public void setStations(Collection<? extends Station> stations) {
        // Does not change this view's visibility; showing the list takes a separate
        // setRecentStationsVisibility call.
        recentStationsAdapter.setStations(stations);
    }
}
