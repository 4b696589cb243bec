package com.amazon.music.station.view;

import com.amazon.music.station.StationException;
import com.amazon.music.station.StationItem;
import com.amazon.music.station.model.RefinementItem;
import com.amazon.music.station.model.SectionItem;

import java.util.List;
import java.util.Map;

/**
 * A screen that lists stations: it gets the station sections with their refinements (tabs), the
 * stations of one refinement, and the errors met while loading them.
 */
public interface StationListView {

    void onNetworkError(StationException error);

    void onProcessingError(StationException error);

    /**
     * @param map the refinements of each section, in section order
     */
    void onRefinementItemLoaded(Map<SectionItem, List<RefinementItem>> map);

    void onStationItemsLoaded(RefinementItem refinementItem, List<StationItem> stations);
}
