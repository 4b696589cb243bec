package com.amazon.music.metrics.mts.event.definition.store;

import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.types.StorePageType;

/**
 * Fired when a page is loaded on the Music Store.
 */
public class PageLoadedEvent extends MTSEvent {

    /**
     * Creates a new PageLoadedEvent.
     * @param pageType                The type of page that was loaded.
     * @param loadTimeMilliseconds    The load time of the page in milliseconds.
     */
    public PageLoadedEvent(
            final StorePageType pageType,
            final long loadTimeMilliseconds) {

        // pageType must be non-null, since its metric value is read unchecked.
        super("pageLoaded");

        addEventAttributes(pageType, loadTimeMilliseconds);
    }

    private void addEventAttributes(final StorePageType pageType, final long loadTimeMilliseconds) {

        addAttribute("pageType", pageType.getMetricValue());
        // The load time is added as given; no range check is made, so zero or negative values pass
        // through.
        addAttribute("loadTimeMilliseconds", loadTimeMilliseconds);
    }
}
