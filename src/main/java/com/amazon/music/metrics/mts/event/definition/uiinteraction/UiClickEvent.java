/*
 * Turns a UI click into an MTSEvent named uiClick through a fluent Builder. One of three static
 * builder overloads seeds either an action type or a url and block reference, chained with* calls
 * fill the remaining fields, and build() hands the Builder to the private constructor. The
 * constructor copies each field into an event attribute and skips most of them when unset, but six
 * entity and page fields are passed to addAttribute whether set or not. Enum-typed setters store
 * the enum's metric value string, and each withCustom* setter writes a raw string into the same
 * field, so whichever call comes last wins.
 */
package com.amazon.music.metrics.mts.event.definition.uiinteraction;

import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.types.ActivityIdType;
import com.amazon.music.metrics.mts.event.types.ResponseIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageEntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageEntityType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

import java.util.List;
import java.util.Map;

public class UiClickEvent extends MTSEvent {

    /**
     * Log a click event for the given action type.
     * @param actionType
     */
    public static Builder builder(ActionType actionType) {
        // Calls getMetricValue on the argument at once, so a null ActionType throws
        // NullPointerException here instead of being skipped as the enum setters on the Builder
        // do.
        return new Builder(actionType);
    }

    /**
     * Log a click event for an action given by its metric value.
     * @param actionType
     */
    public static Builder builder(String actionType) {
        // The string is stored as given, and a null leaves actionType unset so the actionType
        // attribute is skipped at build time.
        return new Builder(actionType);
    }

    /**
     * Log a click event identified by a url and a block reference.
     * @param url
     * @param blockRef
     */
    public static Builder builder(String url, String blockRef) {
        // Leaves actionType null, so the event carries url and blockRef instead of an action;
        // withUrl and withBlockRef can still replace both later.
        return new Builder(url, blockRef);
    }

    public static class Builder {
        /**
         * Defaults to the wall-clock time when the Builder is created, not when build() runs;
         * withEventTime overrides it.
         */
        private long eventTime = System.currentTimeMillis();
        private String pageSubType;
        private String actionType;
        private String url;
        private String blockRef;
        private String localContentId;
        private String activityId;
        private String activityIdType;
        private String responseId;
        private String responseIdType;
        private String searchQuery;
        private String interactionType;
        private String pageType;
        private String refMarker;
        private String entityId;
        private String entityIdType;
        /**
         * -1 marks an unset position: the constructor adds entityPos only when it is zero or more,
         * so any negative value drops the attribute.
         */
        private int entityPos = -1;
        private String entityType;
        /**
         * Held by reference, not copied, and read only when build() runs, so changes made to the
         * list before then reach the event.
         */
        private List<Map<String,String>> contentInfo;
        private String pageEntityId;
        private String pageEntityIdType;
        private String pageEntityType;

        private Builder(ActionType actionType) {
            this.actionType = actionType.getMetricValue();
        }

        private Builder(String actionType) {
            this.actionType = actionType;
        }

        private Builder(String url, String blockRef) {
            this.url = url;
            this.blockRef = blockRef;
        }

        /**
         * Each call creates a new event from the Builder's current fields, so one Builder can
         * produce several events and later setter calls affect only later builds.
         */
        public UiClickEvent build() {
            return new UiClickEvent(this);
        }

        public Builder withActivityId(String activityId) {
            // Unlike most string setters here, a null argument is ignored and keeps any earlier
            // value rather than clearing it.
            if(activityId != null) {
                this.activityId = activityId;
            }
            return this;
        }

        public Builder withActivityIdType(ActivityIdType type) {
            if(type != null) {
                this.activityIdType = type.getMetricValue();
            }
            return this;
        }

        public Builder withBlockRef(String blockRef) {
            // Accepts null, which clears a blockRef given to the url constructor and drops the
            // attribute.
            this.blockRef = blockRef;
            return this;
        }

        public Builder withContentInfo(List<Map<String,String>> contentInfo) {
            this.contentInfo = contentInfo;
            return this;
        }
        public Builder withCustomEntityIdType(String entityIdType) {
            // Shares the entityIdType field with withEntityIdType, so a raw string set here is
            // replaced by a later enum call and the other way round.
            this.entityIdType = entityIdType;
            return this;
        }

        public Builder withCustomEntityType(String entityType) {
            this.entityType = entityType;
            return this;
        }

        public Builder withCustomPageEntityIdType(String pageEntityIdType) {
            this.pageEntityIdType = pageEntityIdType;
            return this;
        }

        public Builder withCustomPageEntityType(String pageEntityType) {
            this.pageEntityType = pageEntityType;
            return this;
        }

        public Builder withCustomPageType(String pageType) {
            // Writes the same field as withPageType(PageType), but passing null here clears it,
            // whereas withPageType(null) leaves the earlier value untouched.
            this.pageType = pageType;
            return this;
        }

        public Builder withEntityId(String entityId) {
            this.entityId = entityId;
            return this;
        }

        public Builder withEntityIdType(EntityIdType type) {
            // A null type leaves the previous value in place instead of clearing it.
            if(type != null) {
                this.entityIdType = type.getMetricValue();
            }
            return this;
        }

        public Builder withEntityPos(int entityPos) {
            // Any int is stored without checks; a negative value means entityPos is left out at
            // build time.
            this.entityPos = entityPos;
            return this;
        }

        public Builder withEntityType(EntityType type) {
            if(type != null) {
                this.entityType = type.getMetricValue();
            }
            return this;
        }

        public Builder withEventTime(long eventTime) {
            // No range check is applied, so for example withEventTime(0) gives the event a
            // timestamp of 0.
            this.eventTime = eventTime;
            return this;
        }

        public Builder withInteractionType(InteractionType type) {
            if(type != null) {
                this.interactionType = type.getMetricValue();
            }
            return this;
        }

        public Builder withLocalContentId(String localContentId) {
            this.localContentId = localContentId;
            return this;
        }

        public Builder withPageEntityId(String pageEntityId) {
            this.pageEntityId = pageEntityId;
            return this;
        }

        public Builder withPageEntityIdType(PageEntityIdType type) {
            if(type != null) {
                this.pageEntityIdType = type.getMetricValue();
            }
            return this;
        }

        public Builder withPageEntityType(PageEntityType type) {
            if(type != null) {
                this.pageEntityType = type.getMetricValue();
            }
            return this;
        }

        public Builder withPageSubType(String pageSubType) {
            this.pageSubType = pageSubType;
            return this;
        }

        public Builder withPageType(PageType type) {
            if(type != null) {
                this.pageType = type.getMetricValue();
            }
            return this;
        }

        public Builder withRefMarker(String refMarker) {
            this.refMarker = refMarker;
            return this;
        }

        public Builder withResponseId(String responseId) {
            if(responseId != null) {
                this.responseId = responseId;
            }
            return this;
        }

        public Builder withResponseIdType(ResponseIdType type) {
            if(type != null) {
                this.responseIdType = type.getMetricValue();
            }
            return this;
        }

        public Builder withSearchQuery(String searchQuery) {
            if(searchQuery != null) {
                this.searchQuery = searchQuery;
            }
            return this;
        }

        public Builder withUrl(String url) {
            this.url = url;
            return this;
        }
    }

    private UiClickEvent(UiClickEvent.Builder builder) {
        // Names the event uiClick in the MTSEvent constructor before any attribute is added.
        super("uiClick", 5);
        // The timestamp is the Builder's eventTime, which defaults to the moment the Builder was
        // created.
        this.setTimestamp(builder.eventTime);
        if(builder.pageSubType != null) {
            this.addAttribute("pageSubType", builder.pageSubType);
        }
        if(builder.actionType != null) {
            this.addAttribute("actionType", builder.actionType);
        }
        if(builder.url != null) {
            this.addAttribute("url", builder.url);
        }
        if(builder.blockRef != null) {
            this.addAttribute("blockRef", builder.blockRef);
        }
        if(builder.localContentId != null) {
            this.addAttribute("localContentId", builder.localContentId);
        }
        if(builder.activityId != null) {
            this.addAttribute("activityId", builder.activityId);
        }
        if(builder.activityIdType != null) {
            this.addAttribute("activityIdType", builder.activityIdType);
        }
        if(builder.responseId != null) {
            this.addAttribute("responseId", builder.responseId);
        }
        if(builder.responseIdType != null) {
            this.addAttribute("responseIdType", builder.responseIdType);
        }
        if(builder.searchQuery != null) {
            this.addAttribute("searchQuery", builder.searchQuery);
        }
        // These six calls are made unconditionally, so the values are handed to addAttribute even
        // when the builder never set them and they are null.
        this.addAttribute("interactionType", builder.interactionType);
        this.addAttribute("pageType", builder.pageType);
        this.addAttribute("refMarker", builder.refMarker);
        this.addAttribute("entityId", builder.entityId);
        this.addAttribute("entityIdType", builder.entityIdType);
        this.addAttribute("entityType", builder.entityType);
        // Zero is a valid position, so only the default -1 or another negative value suppresses
        // the attribute.
        if(builder.entityPos >= 0) {
            this.addAttribute("entityPos", builder.entityPos);
        }
        if(builder.contentInfo != null) {
            // The list is passed whole to addContentInfoAttributes; an empty list is passed too,
            // only null is skipped.
            this.addContentInfoAttributes(builder.contentInfo);
        }
        if(builder.pageEntityId != null) {
            this.addAttribute("pageEntityId", builder.pageEntityId);
        }
        if(builder.pageEntityIdType != null) {
            this.addAttribute("pageEntityIdType", builder.pageEntityIdType);
        }
        if(builder.pageEntityType != null) {
            this.addAttribute("pageEntityType", builder.pageEntityType);
        }
    }
}
