/*
 * Builds MTSEvents named uiPageView through a fluent Builder. builder(pageType) seeds the page
 * type, chained with* calls fill optional page details, and build() hands the Builder to the
 * private constructor that turns fields into attributes. pageType is always passed to
 * addAttribute, while every other field is added only when set, and loadTime only when positive.
 * The value given to withExternalReference is recorded under the refMarker attribute name.
 */
package com.amazon.music.metrics.mts.event.definition.uiinteraction;

import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.types.ActivityIdType;
import com.amazon.music.metrics.mts.event.types.ResponseIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ViewType;

public class UiPageViewEvent extends MTSEvent {
    public static Builder builder(String pageType) {
        return new Builder(pageType);
    }

    public static class Builder {
        /**
         * Defaults to the time the Builder is created, not the time build() runs.
         */
        private long eventTime = System.currentTimeMillis();
        private String pageType;
        private String pageSubType;
        private String detailPageItemId;
        private String detailPageItemIdType;
        private String externalReference;
        private String associateTag;
        private String viewType;
        private String blockRef;
        /**
         * 0 by default, which the constructor treats as absent.
         */
        private long loadTime;
        private String activityId;
        private String activityIdType;
        private String responseId;
        private String responseIdType;
        private String searchQuery;

        private Builder(String pageType) {
            this.pageType = pageType;
        }

        public UiPageViewEvent build() {
            return new UiPageViewEvent(this);
        }

        public Builder withActivityId(String activityId) {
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

        public Builder withAssociateTag(String associateTag) {
            this.associateTag = associateTag;
            return this;
        }

        public Builder withBlockRef(String blockRef) {
            this.blockRef = blockRef;
            return this;
        }

        public Builder withDetailPageItemId(String detailPageItemId) {
            this.detailPageItemId = detailPageItemId;
            return this;
        }

        public Builder withDetailPageItemIdType(String detailPageItemIdType) {
                        this.detailPageItemIdType = detailPageItemIdType;
            return this;
        }


        public Builder withEventTime(long eventTime) {
            this.eventTime = eventTime;
            return this;
        }

        public Builder withExternalReference(String externalReference) {
            this.externalReference = externalReference;
            return this;
        }

        public Builder withLoadTime(long loadTime) {
            // Any value is stored, but only positive ones reach the event: withLoadTime(250) adds
            // loadTimeMilliseconds=250 while withLoadTime(0) adds nothing.
            this.loadTime = loadTime;
            return this;
        }

        public Builder withPageSubType(String pageSubType) {
            this.pageSubType = pageSubType;
            return this;
        }

        public Builder withResponseId(String responseId) {
            // A null argument is ignored, keeping any earlier responseId.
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

        public Builder withViewType(ViewType type) {
            // Unlike the other enum setters, a null type here clears a view type set earlier.
            if(type == null) {
                this.viewType = null;
            } else {
                this.viewType = type.getMetricValue();
            }
            return this;
        }
    }

    private UiPageViewEvent(Builder builder) {
        // Names the event uiPageView in the MTSEvent constructor before attributes are added.
        super("uiPageView", 4);

        this.setTimestamp(builder.eventTime);
        // Added unconditionally, so builder(null) still hands a pageType attribute with a null
        // value to addAttribute.
        this.addAttribute("pageType", builder.pageType);
        if(builder.pageSubType != null) {
            this.addAttribute("pageSubType", builder.pageSubType);
        }
        if(builder.detailPageItemId != null) {
            this.addAttribute("detailPageItemId", builder.detailPageItemId);
        }
        if(builder.detailPageItemIdType != null) {
            this.addAttribute("detailPageItemIdType", builder.detailPageItemIdType);
        }
        if(builder.externalReference != null) {
            // The external reference goes out under the key refMarker, not externalReference.
            this.addAttribute("refMarker", builder.externalReference);
        }
        if(builder.associateTag != null) {
            this.addAttribute("associateTag", builder.associateTag);
        }
        if(builder.viewType != null) {
            this.addAttribute("viewType", builder.viewType);
        }
        if(builder.blockRef != null) {
            this.addAttribute("blockRef", builder.blockRef);
        }
        // Strictly positive check, so a load time of 0 ms cannot be told apart from unset and is
        // omitted.
        if(builder.loadTime > 0L) {
            this.addAttribute("loadTimeMilliseconds", builder.loadTime);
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
    }
}
