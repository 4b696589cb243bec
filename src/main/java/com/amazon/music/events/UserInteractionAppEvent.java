package com.amazon.music.events;

import com.amazon.music.events.types.EntityIdType;
import com.amazon.music.events.types.EntityType;
import com.amazon.music.events.types.InteractionType;

import java.util.List;
import java.util.Map;

/**
 * An Event representing the interaction between an app user and UI elements (e.g. touch interactions) that help
 * understand user behavior within the app.
 */
public class UserInteractionAppEvent extends AppEvent {

    private final InteractionType interactionType;
    private final String identifier;
    private final String refMarker;
    private final String entityId;
    private final EntityIdType entityIdType;
    private final String pageType;
    private final String pageSubType;
    private final int entityPos;
    /**
     * Not final, unlike the other fields, and the list is kept by reference, so changes the caller
     * makes to the list after building show up in the published event.
     */
    private List<Map<String, String>> contentInfo;
    private final EntityType entityType;
    private String blockRef;

    private UserInteractionAppEvent(final Builder builder) {
        super();
        // The timestamp is the moment the builder was created, not the moment publish ran.
        this.setEventTime(builder.eventTime);
        this.interactionType = builder.interactionType;
        this.identifier = builder.identifier;
        this.refMarker = builder.refMarker;
        this.entityId = builder.entityId;
        this.entityIdType = builder.entityIdType;
        this.pageType = builder.pageType;
        this.pageSubType = builder.pageSubType;
        this.entityPos = builder.entityPos;
        this.contentInfo = builder.contentInfo;
        this.entityType = builder.entityType;
        this.blockRef = builder.blockRef;
    }

    /**
     * Obtain a {@link Builder}.
     *
     * @param identifier
     *            values correlated to the designation of the enclosing page
     *            within which the UI element resides
     * @return the builder
     */
    public static Builder builder(final String identifier) {
        return new Builder(identifier);
    }

    /**
     * Obtain the value associated with the block reference tag that identifies a UI element.
     *
     * @return the blockRef
     */
    public String getBlockRef() {
        return this.blockRef;
    }

    /**
     * Obtain the information associated with the viewed content.
     *
     * @return the content.
     */
    public List<Map<String, String>> getContentInfo() {
        return this.contentInfo;
    }

    /**
     * Obtain an id that represents the unique entity within the {@code Music} domain that is being interacted with.
     * This id is not a GUID, but a discrete informatics type such as SKU, asin,
     * objectID or some other type of ID.
     *
     * @return id of the interacted entity
     */
    public String getEntityId() {
        return this.entityId;
    }

    /**
     * Obtain the EntityIdType.
     *
     * @return the EntityIdType
     */
    public EntityIdType getEntityIdType() {
        return this.entityIdType;
    }

    /**
     * Obtain the entity position in view.
     *
     * @return entityPos
     */
    public int getEntityPos() {
        return this.entityPos;
    }

    /**
     * Obtain the entity type (ie. track, podcast, playlist, album) of the interacted UI element.
     * @return entityType
     */
    public EntityType getEntityType() {
        return this.entityType;
    }

    /**
     * Obtain identifier correlated to the designation of the enclosing UI container.
     *
     * @return identifier of the enclosing container
     */
    public String getIdentifier() {
        return this.identifier;
    }

    /**
     * Obtain the interaction type (ie, tap)
     *
     * @return the interaction type
     */
    public InteractionType getInteractionType() {
        return this.interactionType;
    }

    /**
     * Obtain the page sub type the user clicked on.
     *
     * @return the pageSubType
     */
    public String getPageSubType() {
        return this.pageSubType;
    }

    /**
     * Obtain the page type the user clicked on.
     *
     * @return the pageType
     */
    public String getPageType() {
        return this.pageType;
    }

    /**
     * Builder used to construct {@link UserInteractionAppEvent}.
     */
    public static class Builder {
        private final String identifier;
        private InteractionType interactionType;
        private long eventTime = System.currentTimeMillis();
        /**
         * Set by withRefMarker, but the event has no getter for this value.
         */
        private String refMarker;
        private String entityId;
        private EntityIdType entityIdType;
        /**
         * Set only through withPageType; pageSubType is set through withPageSubType.
         */
        private String pageType;
        private String pageSubType;
        /**
         * -1 means no position was given; withEntityPos accepts any int, including other
         * negatives.
         */
        private int entityPos = -1;
        private List<Map<String, String>> contentInfo;
        private EntityType entityType;
        private String blockRef;

        /**
         * Private, so instances come only from UserInteractionAppEvent.builder(identifier); the
         * identifier is never validated.
         */
        private Builder(final String identifier) {
            this.identifier = identifier;
        }

        /**
         * Builds and publishes the Event.
         *
         */
        public void publish() {
            // Every call creates and posts a new event, so repeated publish calls on the same
            // builder emit duplicates with the same time.
            final UserInteractionAppEvent userInteractionEvent = new UserInteractionAppEvent(this);
            appEventPublisher.publish(userInteractionEvent);
        }

        /**
         * Builds block reference tag that identifies a UI element.
         *
         * @param blockRef
         *            tag that identifies UI element
         * @return the builder
         */
        public Builder withBlockRef(final String blockRef) {
            this.blockRef = blockRef;
            return this;
        }

        /**
         * With content information of the viewed media.
         *
         * @param contentInfo
         *            the viewed contents
         * @return the builder
         */
        public Builder withContentInfo(final List<Map<String, String>> contentInfo) {
            // The list is stored by reference, not copied, so the event sees whatever the caller
            // does to the list afterwards.
            this.contentInfo = contentInfo;
            return this;
        }

        /**
         * With associated entity id.
         *
         * @param entityId
         *            the interacted entity id
         * @return the builder
         */
        public Builder withEntityId(final String entityId) {
            this.entityId = entityId;
            return this;
        }

        /**
         * With associated entity id type.
         *
         * @param entityIdType
         *            the interacted entity id type
         * @return the builder
         */
        public Builder withEntityIdType(final EntityIdType entityIdType) {
            this.entityIdType = entityIdType;
            return this;
        }

        /**
         * With entity position in view.
         *
         * @param entityPos
         *            the index of the interacted entity view
         * @return the builder
         */
        public Builder withEntityPos(final int entityPos) {
            this.entityPos = entityPos;
            return this;
        }

        /**
         * With entity type.
         *
         * @param entityType
         *            the entity type
         *
         * @return the builder
         */
        public Builder withEntityType(final EntityType entityType) {
            this.entityType = entityType;
            return this;
        }

        /**
         * With interaction type (ie, tap).
         *
         * @param interactionType
         *            the interaction type
         *
         * @return the builder
         */
        public Builder withInteractionType(final InteractionType interactionType) {
            this.interactionType = interactionType;
            return this;
        }

        /**
         * With page type identifying the page the user clicked on.
         *
         * @param pageType
         *            the page type
         * @return the builder
         */
        public Builder withPageType(final String pageType) {
            this.pageType = pageType;
            return this;
        }

        /**
         * With page sub type identifying the page the user clicked on.
         *
         * @param pageSubType
         *            the page sub type
         * @return the builder
         */
        public Builder withPageSubType(final String pageSubType) {
            this.pageSubType = pageSubType;
            return this;
        }

        /**
         * With a string that uniquely identifies a UI element.
         * Hierarchical path from the top level UI container to the UI element.
         *
         * @param refMarker
         *            the marker used to identify UI element
         * @return the builder
         */
        public Builder withRefMarker(final String refMarker) {
            this.refMarker = refMarker;
            return this;
        }

    }
}
