/*
 * Store link-click event whose link type attribute is optional; the typed constructor first
 * delegates to the no-argument one, which sets the event type.
 */
package com.amazon.music.metrics.mts.event.definition.store;

import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.types.StoreLinkType;

/**
 * Fired when a link is clicked on the Music Store.
 */
public class ClickedOnStoreLinkEvent extends MTSEvent {

    public ClickedOnStoreLinkEvent() {
        super("clickedOnStoreLink");
    }

    public ClickedOnStoreLinkEvent(final StoreLinkType type) {
        this();
        addEventAttributes(type);
    }

    private void addEventAttributes(StoreLinkType type) {
        // A null type leaves the event with no linkType attribute.
        if (type != null) {
            addAttribute("linkType", type.getMetricValue());
        }
    }
}
