/*
 * Translates app events into metric events, using a JSON definition that the constructor parses
 * once into two lookup tables, one for clicks and one for page views, each keyed by the event
 * identifier. mapUiClick and mapUiPageView look up the event's identifier and return null when a
 * table or its entry is missing. Where a value appears in both, the mapping's value wins over the
 * event's own value. mapUiContentView reads no table and copies the event time and content info
 * straight across. Page views take their view type from the event's orientation, through a private
 * helper, when the mapping gives none.
 */
package com.amazon.music.uiinteraction.mapping;

import com.amazon.music.events.ContentViewedAppEvent;
import com.amazon.music.events.NavigationAppEvent;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.events.types.Orientation;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiContentViewEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ViewType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A mapper implementation of {@link Mapper} driven by a JSON mapping definition
 */
public class LocalMapper implements Mapper {
    private static final Logger LOG = LoggerFactory.getLogger(LocalMapper.class.getSimpleName());

    /**
     * Outer key is the click event identifier; the inner map holds field names such as
     * "actionType", "interactionType" and "pageType", each set to an enum constant name. It stays
     * null if parsing fails or the "uiClick" key is absent, and then mapUiClick returns null for
     * every event.
     */
    private Map<String, Map<String, String>> uiClickMap;
    /**
     * Outer key is the navigation identifier; the inner map holds "pageType" and optionally
     * "viewType". When null, mapUiPageView returns null for every event.
     */
    private Map<String, Map<String, String>> uiPageViewMap;

    /**
     * Parse errors are logged and swallowed, so construction always succeeds, but the affected
     * tables stay null. The expected shape is {"uiClick": {identifier: {field: value}},
     * "uiPageView": {...}}. The cast is unchecked and is not verified against that shape.
     */
    public LocalMapper(final ObjectMapper objectMapper, final InputStream mappingStream) {
        try {
            final Map<String, Map<String, Map<String, String>>> mappings =
                    (Map<String, Map<String, Map<String, String>>>) objectMapper.readValue(mappingStream, Map.class);
            // Jackson returns null here when the stream holds a bare JSON null.
            if (mappings == null) {
                LOG.warn("Mappings returned null object, no metrics will be reported");
            } else {
                uiClickMap = mappings.get("uiClick");
                uiPageViewMap = mappings.get("uiPageView");
            }
        } catch (IOException e) {
            LOG.warn("Failed to set up the mapping, no metrics will be reported");
        }
    }

    /**
     * Each of the four Orientation constants maps to the ViewType constant with the same name, and
     * any other constant yields null. A null orientation would throw in the switch, so the caller
     * checks for null first.
     */
    private ViewType getViewTypeForOrientation(final Orientation orientation) {
        ViewType viewType = null;
        switch (orientation) {
            case UNDEFINED:
                viewType = ViewType.UNDEFINED;
                break;
            case PORTRAIT:
                viewType = ViewType.PORTRAIT;
                break;
            case LANDSCAPE:
                viewType = ViewType.LANDSCAPE;
                break;
            case SQUARE:
                viewType = ViewType.SQUARE;
                break;
            default:
                viewType = null;
                break;
        }
        return viewType;
    }

    /**
     * Maps an {@link UserInteractionAppEvent} into an {@link UiClickEvent}
     *
     * @param uiInteractionAppEvent the UserInteractionAppEvent to be mapped from
     *
     * @return the mapped UiClickEvent
     */
    @Override
    public UiClickEvent mapUiClick(final UserInteractionAppEvent uiInteractionAppEvent) {
        if (uiClickMap == null || uiInteractionAppEvent == null) {
            return null;
        }

        // An identifier with no entry in the table produces no metric, rather than a partial one.
        final Map<String, String> mapping = uiClickMap.get(uiInteractionAppEvent.getIdentifier());
        if (mapping == null) {
            return null;
        }

        // actionType is required. A missing key makes Enum.valueOf throw NullPointerException, and
        // an unknown name makes it throw IllegalArgumentException.
        final ActionType actionType = ActionType.valueOf(mapping.get("actionType"));
        InteractionType interactionType = null;
        // The mapping's value takes precedence. The event's own interaction type is converted by
        // constant name, so both enums must share that name.
        if (mapping.get("interactionType") != null) {
            interactionType = InteractionType.valueOf(mapping.get("interactionType"));
        } else if (uiInteractionAppEvent.getInteractionType() != null) {
            interactionType = InteractionType.valueOf(uiInteractionAppEvent.getInteractionType().toString());
        }

        PageType pageType = null;
        // The same precedence applies to page type, but the event supplies a plain string that
        // must match a PageType constant name.
        if (mapping.get("pageType") != null) {
            pageType = PageType.valueOf(mapping.get("pageType"));
        } else if (uiInteractionAppEvent.getPageType() != null) {
            pageType = PageType.valueOf(uiInteractionAppEvent.getPageType());
        }

        // Positions below -1 are clamped to -1
        final int pageRow = Math.max(uiInteractionAppEvent.getEntityPos(), -1);
        // Both entity enums are converted by constant name, and each is left null when the event
        // does not carry it.
        EntityIdType entityIdType = null;
        if (uiInteractionAppEvent.getEntityIdType() != null) {
            entityIdType = EntityIdType.valueOf(uiInteractionAppEvent.getEntityIdType().toString());
        }
        EntityType entityType = null;
        if (uiInteractionAppEvent.getEntityType() != null) {
            entityType = EntityType.valueOf(uiInteractionAppEvent.getEntityType().toString());
        }
        // Only actionType is passed to the builder itself, and every other field may be null. For
        // example, an event at position -5 reaches withEntityPos as -1.
        return UiClickEvent.builder(actionType)
                .withEventTime(uiInteractionAppEvent.getEventTime())
                .withInteractionType(interactionType)
                .withPageType(pageType)
                .withEntityId(uiInteractionAppEvent.getEntityId())
                .withEntityIdType(entityIdType)
                .withEntityPos(pageRow)
                .withContentInfo(uiInteractionAppEvent.getContentInfo())
                .withPageSubType(uiInteractionAppEvent.getPageSubType())
                .withEntityType(entityType)
                .withBlockRef(uiInteractionAppEvent.getBlockRef())
                .build();
    }

    /**
     * Maps an {@link ContentViewedAppEvent} into an {@link UiContentViewEvent}
     *
     * @param contentViewedAppEvent the ContentViewedAppEvent to be mapped from
     *
     * @return the mapped UiContentViewEvent
     */
    @Override
    public UiContentViewEvent mapUiContentView(final ContentViewedAppEvent contentViewedAppEvent) {
        // Content views need no mapping table, so they still map when the definition failed to
        // load. An event without content info is dropped.
        if (contentViewedAppEvent == null || contentViewedAppEvent.getContentInfo() == null) {
            return null;
        }

        final UiContentViewEvent.Builder contentViewEventBuilder =
            UiContentViewEvent.builder()
            .withEventTime(contentViewedAppEvent.getEventTime())
            .withContentInfo(contentViewedAppEvent.getContentInfo());

        // The emittedOnView flag is only ever switched on, never off.
        if (contentViewedAppEvent.getEmittedOnView()) {
            contentViewEventBuilder.emittedOnView();
        }

        return contentViewEventBuilder.build();
    }

    /**
     * Maps an {@link NavigationAppEvent} into an {@link UiPageViewEvent}
     *
     * @param navigationAppEvent the NavigationAppEvent to be mapped from
     *
     * @return the mapped UiPageViewEvent
     */
    @Override
    public UiPageViewEvent mapUiPageView(final NavigationAppEvent navigationAppEvent) {
        if (uiPageViewMap == null || navigationAppEvent == null) {
            return null;
        }

        final String identifier = navigationAppEvent.getIdentifier();
        // A null identifier can neither be looked up nor used as a page type, so the event is
        // dropped.
        if (identifier == null) {
            return null;
        }

        String pageTypeStr;
        Map<String, String> mapping = null;
        // In this mode the identifier itself becomes the page type and mapping stays null. The
        // view type must then come from the orientation, and no table entry is needed.
        if (navigationAppEvent.useIdentifierAsPageType()) {
            pageTypeStr = identifier;
        } else {
            mapping = uiPageViewMap.get(identifier);

            if (mapping == null) {
                return null;
            }
            // If the entry lacks "pageType", null is passed on to the builder unchanged.
            pageTypeStr = mapping.get("pageType");
        }

        ViewType viewType = null;

        // A mapped viewType wins over the event's orientation. For example, an entry without
        // "viewType" and an orientation of LANDSCAPE gives ViewType.LANDSCAPE, while a null
        // orientation leaves the view type null.
        if (mapping != null && mapping.get("viewType") != null) {
            viewType = ViewType.valueOf(mapping.get("viewType"));
        } else {
            final Orientation orientation = navigationAppEvent.getOrientation();
            if (orientation != null) {
                viewType = getViewTypeForOrientation(orientation);
            }
        }

        // The page type goes to the builder as a raw string, not as a PageType constant, so names
        // taken from identifiers are not checked here.
        return UiPageViewEvent.builder(pageTypeStr)
            .withEventTime(navigationAppEvent.getEventTime())
            .withViewType(viewType)
            .withExternalReference(navigationAppEvent.getRefMarker())
            .withAssociateTag(navigationAppEvent.getAssociateTag())
            .withDetailPageItemIdType(navigationAppEvent.getItemIdentifierType())
            .withDetailPageItemId(navigationAppEvent.getItemIdentifier())
            .withPageSubType(navigationAppEvent.getItemIdentifierSubType())
            .withBlockRef(navigationAppEvent.getBlockRef())
            .build();
    }
}
