/*
 * Supplies the context menu for a station entry: it inflates the station menu resource, fills in
 * the header and preset items before display, and handles clicks. Each click entry point, whether
 * it starts from an adapter row or a holder object, leads into the Station overload. That overload
 * records the clicked station and its ASIN, then dispatches to adding or removing a preset, or to
 * sharing.
 */
package com.amazon.mp3.fragment.contextmenu;

import android.app.Activity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.auto.carmode.CarModePresetsUtility;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.search.model.Station;
import com.amazon.mp4.R;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.share.StationShareProvider;

public class StationContextMenuProvider extends ContextMenuProvider<Station> {
    public StationContextMenuProvider(BaseActivity activity) {
        init(activity);
    }

    @Override
    protected int getContextMenuLayoutId() {
        return R.menu.station_context;
    }

    @Override
    public boolean onContextMenuItemSelected(FragmentActivity activity, MenuItem item, AdapterView.AdapterContextMenuInfo info, String source) {
        // The row view's tag must hold a Station; any other tag type throws ClassCastException on
        // this cast.
        Station station = (Station)info.targetView.getTag();
        return onContextMenuItemSelected(activity, item, station, source);
    }

    public boolean onContextMenuItemSelected(FragmentActivity activity, MenuItem item, Station station, String source) {
        // The holder and the ASIN entity are recorded before dispatch, so they are set even when
        // the item id matches no case and false is returned.
        setClickedItemHolder(station);

        int id = item.getItemId();
        setClickedEntityIdAndType(station.getAsin(), EntityIdType.ASIN);
        switch(id) {
            case R.id.MenuStationAddToPresets:
                CarModePresetsUtility.addToPresets(activity, station, getPageType());
                return true;
            case R.id.MenuStationRemoveFromPresets:
                CarModePresetsUtility.removeFromPresets(activity, station, getPageType());
                return true;
            case R.id.MenuStationShare:
                // The share link uses the environment's music domain, which is looked up at click
                // time.
                String domain = EndpointsProvider.get().getMusicDomain();
                new StationShareProvider(
                    activity,
                    domain,
                    station.getKey(),
                    station.getTitle()).startShare();
                return true;
        }

        // False tells the caller this item was not handled here.
        return false;
    }

    @Override
    public boolean onContextMenuItemSelected(FragmentActivity activity, MenuItem item,
            Object holder, String source) {
        // Callers must pass a Station as the holder, or this cast fails.
        return onContextMenuItemSelected(activity, item, (Station) holder, source);
    }

    @Override
    protected void updateContextMenuItems(Activity activity, ContextMenu menu, Object holder, int position, String source) {
        Station station = (Station)holder;
        setStyledHeaderTitle(station.getTitle(), menu);

        // Update the text of the menu item based on the station's current presets status.
        updatePresetsContextMenu(activity, station, menu, R.id.MenuStationAddToPresets, R.id.MenuStationRemoveFromPresets);
    }
}
