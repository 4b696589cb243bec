package com.amazon.music.uicontentview;

import java.util.Map;

public interface ContentViewedListener {

    // This is used to trigger the process of logging/deduping an impression for an element
    void onItemRendered(String elementId, Map<String, String> contentMetrics);

    // This is used to trigger the process of logging/deduping an impression for a 'row'/'item in a sequence' of elements
    // It also keeps track of the max/min viewable row in the sequence
    void onItemRenderedInSequence(String seqItemId, int stateIndex, Map<String, String> contentMetrics);
}
