package com.amazon.music.station.view;

import com.amazon.music.station.StationException;
import com.amazon.music.station.StationItem;
import com.amazon.music.station.model.RefinementItem;
import com.amazon.music.station.model.SectionItem;

import java.util.List;
import java.util.Map;

/**
 * What the station list presenter shows: the refinements of each section, the stations of one
 * refinement, and the two kinds of failure.
 */
public interface StationListView {

    /**
     * Only a StationException with reason NETWORK_ERROR arrives here; every other failure goes to
     * onProcessingError.
     */
    void onNetworkError(StationException error);

    void onProcessingError(StationException error);

    /**
     * The map keeps the manager's section order, and each list is a copy the view may change.
     */
    void onRefinementItemLoaded(Map<SectionItem, List<RefinementItem>> refinements);

    void onStationItemsLoaded(RefinementItem refinementItem, List<StationItem> stations);
}
