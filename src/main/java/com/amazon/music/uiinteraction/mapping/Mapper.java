package com.amazon.music.uiinteraction.mapping;

import com.amazon.music.events.ContentViewedAppEvent;
import com.amazon.music.events.NavigationAppEvent;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiContentViewEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent;

/**
 * Mapper which maps app event/state into a corresponding {@link MTSEvent} object, which is to be sent to the metric manager afterwards
 */
public interface Mapper {

    /**
     * Maps an {@link UserInteractionAppEvent} into an {@link UiClickEvent}
     * App event is based on what consumers come up with, while MTSEvent is the basis for us to emit metric data
     * Mapper plays matching of the two, producing a unified outcome and get metrics reported
     *
     * @param uiInteractionAppEvent the UserInteractionAppEvent event to be mapped from
     *
     * @return the mapped UiClickEvent
     */
    UiClickEvent mapUiClick(final UserInteractionAppEvent uiInteractionAppEvent);

    /**
     * Maps an {@link ContentViewedAppEvent} into an {@link UiContentViewEvent}
     *
     * @param contentViewedAppEvent the ContentViewedAppEvent event to be mapped from
     *
     * @return the mapped UiContentViewEvent
     */
    UiContentViewEvent mapUiContentView(final ContentViewedAppEvent contentViewedAppEvent);

    /**
     * Maps a {@link NavigationAppEvent} into an {@link UiPageViewEvent}
     *
     * @param navigationAppEvent the NavigationAppEvent event to be mapped from
     *
     * @return the mapped UiPageViewEvent
     */
    UiPageViewEvent mapUiPageView(final NavigationAppEvent navigationAppEvent);
}
