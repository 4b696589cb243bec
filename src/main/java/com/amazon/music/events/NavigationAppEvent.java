package com.amazon.music.events;

import com.amazon.music.events.types.Orientation;

/**
 * An {@link AppEvent} captured from user interactions (ie. taps) on a
 * frequently-used app element, to infer how users are navigating about the app.
 */
public class NavigationAppEvent extends AppEvent {
    private final String identifier;
    private final String itemIdentifier;
    private final String itemIdentifierSubType;
    private final String itemIdentifierType;
    private final String refMarker;
    private final String associateTag;
    private final Orientation orientation;
    /**
     * When true, consumers are meant to treat identifier as the page type; it defaults to false
     * and can only be switched on, never back off.
     */
    private final boolean useIdentifierAsPageType;
    private final String blockRef;

    private NavigationAppEvent(final Builder builder) {
        super();

        // Takes the builder's timestamp, which is fixed when builder(identifier) is called rather
        // than when publish runs.
        this.setEventTime(builder.eventTime);

        identifier = builder.identifier;
        itemIdentifier = builder.itemIdentifier;
        itemIdentifierType = builder.itemIdentifierType;
        itemIdentifierSubType = builder.itemIdentifierSubType;
        refMarker = builder.refMarker;
        associateTag = builder.associateTag;
        orientation = builder.orientation;
        this.useIdentifierAsPageType = builder.useIdentifierAsPageType;
        this.blockRef = builder.blockRef;
    }

    /**
     * Obtain a {@link Builder}.
     *
     * @param identifier
     *            values correlated to the designation of the enclosing page within
     *            which the UI element resides.
     * @return the builder
     */
    public static Builder builder(final String identifier) {
        // The identifier is stored as given and never checked, so null or empty values pass
        // straight through into the event.
        return new Builder(identifier);
    }

    /**
     * Obtain the associate tag.
     *
     * @return the associate tag.
     */
    public String getAssociateTag() {
        return associateTag;
    }

    /**
     * Obtain the value associated with the block reference tag that identifies a
     * UI element.
     *
     * @return the block reference
     */
    public String getBlockRef() {
        return blockRef;
    }

    /**
     * Obtain the value associated with the designation of the enclosing page within
     * which the UI element resides.
     *
     * @return the identifier that identifies the page within which the interacted
     *         UI element resides.
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Obtain the value associated with the navigation interaction.
     *
     * @return the value associated with the user interaction.
     */
    public String getItemIdentifier() {
        return itemIdentifier;
    }

    /**
     * Obtain a detailed descriptor completing the description of the
     * itemIdentifier is in detail.
     *
     * @return descriptor completing the description of the navigated item
     */
    public String getItemIdentifierSubType() {
        return itemIdentifierSubType;
    }

    /**
     * Obtain the type of the item identifier.
     *
     * @return the item identifier type.
     */
    public String getItemIdentifierType() {
        return itemIdentifierType;
    }

    /**
     * Obtain the display orientation at the time of the navigation event.
     *
     * @return the orientation at time of the navigation event.
     */
    public Orientation getOrientation() {
        return orientation;
    }

    /**
     * Obtain the string that uniquely identifies a UI element.
     *
     * @return Hierarchical path from the top level UI container to the UI element.
     */
    public String getRefMarker() {
        return refMarker;
    }

    /**
     * Whether to use the identifier as pageType.
     *
     * @return useIdentifierAsPageType
     */
    public boolean useIdentifierAsPageType() {
        return useIdentifierAsPageType;
    }

    /**
     * Builder used to construct {@link NavigationAppEvent}.
     */
    public static class Builder {
        private final String identifier;

        /**
         * Captured at builder creation; reusing one builder for several publishes gives every
         * event the same time.
         */
        private long eventTime = System.currentTimeMillis();
        private String itemIdentifier;
        private String itemIdentifierSubType;
        private String itemIdentifierType;
        private String refMarker;
        private String associateTag;
        private Orientation orientation;
        /**
         * This flag can only be set to true here; any builder that never calls the setter leaves
         * it false.
         */
        private boolean useIdentifierAsPageType = false;
        private String blockRef;

        private Builder(final String identifier) {
            this.identifier = identifier;
        }

        /**
         * Builds and publishes the Event.
         *
         */
        public void publish() {
            // The event keeps references to the builder's values, but all fields are Strings, an
            // enum or a boolean, so later builder calls do not change an event already published.
            final NavigationAppEvent navigationEvent = new NavigationAppEvent(this);
            appEventPublisher.publish(navigationEvent);
        }

        /**
         * Takes no argument and only turns the flag on, so calling it twice has the same effect as
         * calling it once.
         */
        public Builder useIdentifierAsPageType() {
            this.useIdentifierAsPageType = true;
            return this;
        }

        /**
         * With associate tag.
         *
         * @param associateTag
         *            the associate tag
         * @return the builder
         */
        public Builder withAssociateTag(final String associateTag) {
            this.associateTag = associateTag;
            return this;
        }

        /**
         * With block reference.
         *
         * @param blockRef
         *            the block reference
         * @return the builder
         */
        public Builder withBlockRef(final String blockRef) {
            this.blockRef = blockRef;
            return this;
        }

        /**
         * With ID that identifies the content the interacted UI element represents.
         *
         * @param itemIdentifier
         *            the id of the interacted entity.
         * @return the builder
         */
        public Builder withItemIdentifier(final String itemIdentifier) {
            this.itemIdentifier = itemIdentifier;
            return this;
        }

        /**
         * With enriched (optional) attribute that completes the description of the item type.
         *
         * @param itemIdentifierSubType
         *            enriched, contextual data about the interacting entity
         *
         * @return the builder
         */
        public Builder withItemIdentifierSubType(final String itemIdentifierSubType) {
            this.itemIdentifierSubType = itemIdentifierSubType;
            return this;
        }

        /**
         * With the identifier type that identifies the content the interacted UI element represents.
         *
         * @param itemIdentifierType
         *            id type of interacted entity.
         * @return the builder
         */
        public Builder withItemIdentifierType(final String itemIdentifierType) {
            this.itemIdentifierType = itemIdentifierType;
            return this;
        }

        /**
         * With orientation.
         *
         * @param orientation
         *            the orientation at the time of the navigation event.
         * @return the builder
         */
        public Builder withOrientation(final Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * With marker used to identify UI element.
         *
         * @param refMarker
         *            the ref marker
         * @return the builder
         */
        public Builder withRefMarker(final String refMarker) {
            this.refMarker = refMarker;
            return this;
        }
    }
}
