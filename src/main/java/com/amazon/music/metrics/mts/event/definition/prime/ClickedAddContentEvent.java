package com.amazon.music.metrics.mts.event.definition.prime;

import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.types.LinkType;
import com.amazon.music.metrics.mts.event.types.ResourceType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;

/**
 * Records a click on an Add Content link as a "clickedAddContent" event, schema version 1.
 */
public class ClickedAddContentEvent extends MTSEvent {

    /**
     * Creates a new ClickedAddContentEvent.
     * @param linkType                     Specifies what type of Link was clicked.
     * @param asin                         The asin of the Add Content clicked.
     * @param selectionSourceInfo          The information about the source of the selection.
     * @param resourceType                 The type of resource found in the page.
     * @param contentSubscriptionMode      Specifies the content subscription mode.
     * @param subContentSubscriptionMode   Specifies the sub content subscription mode; only added when not null.
     */
    public ClickedAddContentEvent(
            final LinkType linkType,
            final String asin,
            final SelectionSourceInfo selectionSourceInfo,
            final ResourceType resourceType,
            final String contentSubscriptionMode,
            final String subContentSubscriptionMode) {

        // The event name and version are fixed here, so a change to either alters which schema the
        // attributes are read against.
        super("clickedAddContent", 1L);

        addEventAttributes(linkType, asin, selectionSourceInfo, resourceType, contentSubscriptionMode,
                subContentSubscriptionMode);
    }

    private void addEventAttributes(
            final LinkType linkType,
            final String asin,
            final SelectionSourceInfo selectionSourceInfo,
            final ResourceType resourceType,
            final String contentSubscriptionMode,
            final String subContentSubscriptionMode) {

        // linkType, selectionSourceInfo and resourceType are dereferenced unchecked, so a null in
        // any of them throws NullPointerException before the event is complete.
        addAttribute("linkType", linkType.getMetricValue());
        addAttribute("asin", asin);
        addAttribute("selectionSourceType", selectionSourceInfo.getSelectionSourceType().getMetricValue());
        addAttribute("selectionSourceId", selectionSourceInfo.getSelectionSourceId());
        addAttribute("resourceType", resourceType.getMetricValue());
        addAttribute("selectionSourceSessionId", selectionSourceInfo.getSelectionSourceSessionId());
        addAttribute("contentSubscriptionMode", contentSubscriptionMode);
        // Only subContentSubscriptionMode is optional; when null the attribute is left out
        // entirely rather than sent empty.
        if (null != subContentSubscriptionMode) {
            addAttribute("subContentSubscriptionMode", subContentSubscriptionMode);
        }
    }
}
