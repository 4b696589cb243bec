/*
 * Builds MTSEvents named uiContentView from two builders that share their common fields through
 * the generic BaseBuilder. Builder takes a caller-supplied list of contentInfo maps, while
 * ClientEventBuilder assembles a single map with contentSrc preset to client and wraps it in a
 * one-element list at build time. Both hand themselves and their list to the private constructor,
 * which writes emittedOnView and pageType unconditionally, adds the other shared fields only when
 * set, and forwards the list to addContentInfoAttributes when it is not null. The self-typed
 * parameter T lets shared setters return the concrete builder so chaining continues into subclass
 * methods.
 */
package com.amazon.music.metrics.mts.event.definition.uiinteraction;

import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.types.ActivityIdType;
import com.amazon.music.metrics.mts.event.types.ResponseIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class UiContentViewEvent extends MTSEvent {

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Build a ClientEventBuilder which adds client as the value of the contentSrc key in the
     * logged contentInfo
     */
    public static ClientEventBuilder clientEventBuilder() {
        return new ClientEventBuilder();
    }

    public static class ClientEventBuilder extends BaseBuilder<ClientEventBuilder> {
        private Map<String,String> contentInfo;

        private ClientEventBuilder() {
            // build() wraps this same map in a singleton list rather than a copy, so every build
            // from one ClientEventBuilder passes the same map instance.
            contentInfo = new HashMap<>();
            // Put first so each event from this builder carries contentSrc=client; none of the
            // setters below writes this key.
            contentInfo.put("contentSrc", "client");
        }

        public UiContentViewEvent build() {
            return new UiContentViewEvent(this, Collections.singletonList(contentInfo));
        }

        public ClientEventBuilder withBlockRef(String blockRef) {
            if(blockRef != null) {
                contentInfo.put("blockRef", blockRef);
            }
            return this;
        }

        public ClientEventBuilder withContainerIndex(long containerIndex) {
            // Always stored, including 0 and negative values, as decimal text; for example 3
            // becomes "3".
            contentInfo.put("containerIndex", String.valueOf(containerIndex));
            return this;
        }

        public ClientEventBuilder withContainerType(ContainerType containerType) {
            if(containerType != null) {
                contentInfo.put("containerType", containerType.getMetricValue());
            }
            return this;
        }

        public ClientEventBuilder withContentName(ContentName contentName) {
            if(contentName != null) {
                contentInfo.put("contentName", contentName.getMetricValue());
            }
            return this;
        }

        public ClientEventBuilder withImpressionTimestamp(long timeStamp) {
            // Zero or negative timestamps are skipped, leaving any earlier impressionTimestamp in
            // place.
            if(timeStamp > 0) {
                // Prints epoch milliseconds as ISO-8601 with milliseconds in UTC, so 1000 becomes
                // 1970-01-01T00:00:01.000Z.
                DateTimeFormatter formatter = ISODateTimeFormat.dateTime();
                DateTime dt = new DateTime(timeStamp, DateTimeZone.UTC);
                contentInfo.put("impressionTimestamp", formatter.print(dt));
            }

            return this;
        }

        public ClientEventBuilder withLocalContentId(String localContentId) {
            if(localContentId != null) {
                contentInfo.put("localContentId", localContentId);
            }
            return this;
        }

        public ClientEventBuilder withNumItemsAccessible(long numItemsAccessible) {
            // Stored unconditionally as decimal text, so 0 is recorded as "0" rather than omitted.
            contentInfo.put("numItemsAccessible", String.valueOf(numItemsAccessible));
            return this;
        }

        public ClientEventBuilder withReasonType(String reasonType) {
            if(reasonType != null) {
                contentInfo.put("reasonType", reasonType);
            }
            return this;
        }
    }

    public static class Builder extends BaseBuilder<Builder> {
        private List<Map<String, String>> contentInfo;

        /**
         * contentInfo may still be null here, in which case the constructor adds no content
         * attributes.
         */
        public UiContentViewEvent build() {
            return new UiContentViewEvent(this, this.contentInfo);
        }

        public Builder withContentInfo(List<Map<String, String>> contentInfo) {
            // The list reference is kept as is; a null argument clears a list set earlier.
            this.contentInfo = contentInfo;
            return this;
        }
    }

    public static abstract class BaseBuilder<T extends BaseBuilder<T>> {
        /**
         * Starts false; only emittedOnView() changes it, and nothing sets it back.
         */
        private boolean emittedOnView = false;
        private long eventTime = System.currentTimeMillis();
        /**
         * Unlike the other optional fields, pageType is handed to addAttribute even while it is
         * still null.
         */
        private String pageType = null;
        private String activityId;
        private String activityIdType;
        private String responseId;
        private String responseIdType;
        private String searchQuery;

        /**
         * Returns this cast to T, which matches the concrete builder because Builder and
         * ClientEventBuilder each declare themselves as T.
         */
        public T emittedOnView() {
            emittedOnView = true;
            return (T) this;
        }

        public T withActivityId(String activityId) {
            if(activityId != null) {
                this.activityId = activityId;
            }
            return (T) this;
        }

        public T withActivityIdType(ActivityIdType type) {
            if(type != null) {
                this.activityIdType = type.getMetricValue();
            }
            return (T) this;
        }
        
        public T withEventTime(long eventTime) {
            this.eventTime = eventTime;
            return (T) this;
        }

        public T withPageType(String pageType) {
            // Accepts null and clears any earlier value, unlike the id setters that ignore null.
            this.pageType = pageType;
            return (T) this;
        }

        public T withResponseId(String responseId) {
            if(responseId != null) {
                this.responseId = responseId;
            }
            return (T) this;
        }

        public T withResponseIdType(ResponseIdType type) {
            if(type != null) {
                this.responseIdType = type.getMetricValue();
            }
            return (T) this;
        }

        public T withSearchQuery(String searchQuery) {
            if(searchQuery != null) {
                this.searchQuery = searchQuery;
            }
            return (T) this;
        }
    }

    /**
     * Takes the raw BaseBuilder type so both builders share this constructor; the list comes
     * separately because each builder keeps contentInfo in a different form.
     */
    private UiContentViewEvent(BaseBuilder builder, List<Map<String,String>> contentInfo) {
        super("uiContentView", 6);

        this.setTimestamp(builder.eventTime);
        // Written on every event, so a view not flagged through emittedOnView() records false.
        this.addAttribute("emittedOnView", builder.emittedOnView);
        this.addAttribute("pageType", builder.pageType);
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

        if(contentInfo != null) {
            this.addContentInfoAttributes(contentInfo);
        }
    }


}
