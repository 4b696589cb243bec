package com.amazon.atv.discovery;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

/**
 * A collection groups a list of items.
 */
public abstract class Collection {
    
    /**
     * Actions that can be performed in the context of this entire collection rather than an individual item within the
     * collection.
     */
    public final Optional<ImmutableList<Action>> collectionActionList;
    
    /**
     * Analytics associated with this collection.
     */
    public final Optional<Analytics> analytics;
    
    /**
     * The actions available to conduct on each item type.
     */
    public final Optional<ImmutableMap<String, ImmutableList<Action>>> itemTypeToActionMap;
    
    /**
     * A list of action consequence models.
     */
    public final Optional<ImmutableList<ActionConsequence>> actionConsequences;
    
    /**
     * Debug attributes.
     */
    public final Optional<String> debugAttributes;
    
    /**
     * An action to zoom inward.
     */
    public final Optional<NavigationalAction> zoomInLink;
    
    /**
     * Model holding any presentation related information
     */
    public final Optional<PresentationData> presentationData;
    
    /**
     * Model to hold diagnostics at collection level
     */
    public final Optional<DiagnosticContainer> diagnosticContainer;
    
    /**
     * The id of the collection.
     */
    public final Optional<String> collectionId;
    
    /**
     * Time to live values of this collection.
     */
    public final Optional<TimeToLive> timeToLive;
    
    /**
     * An action to zoom outward.
     */
    public final Optional<NavigationalAction> zoomOutLink;
    
    /**
     * The text displayed with the collection.
     */
    public final Optional<String> text;
    
    /**
     * Version number.
     */
    public final int version;
    
    /**
     * Items within a collection.
     */
    public final Optional<Items> items;
    
    /**
     * Specifies the requested layout for the collection Example: TILE, GRID, HERO_CAROUSEL .. etc
     */
    public final CollectionType type;
    
    /**
     * Optional subtext for the collection.
     */
    public final Optional<String> subtext;
    
    /**
     * @see #Collection(Builder)
     */
    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Collection)) {
            return false;
        }
        // Only fields declared here are compared; subclass fields need their own equals override
        // to take part.
        final Collection that = (Collection) object;
        return Objects.equal(this.collectionActionList, that.collectionActionList)
                && Objects.equal(this.analytics, that.analytics)
                && Objects.equal(this.itemTypeToActionMap, that.itemTypeToActionMap)
                && Objects.equal(this.actionConsequences, that.actionConsequences)
                && Objects.equal(this.debugAttributes, that.debugAttributes)
                && Objects.equal(this.zoomInLink, that.zoomInLink)
                && Objects.equal(this.presentationData, that.presentationData)
                && Objects.equal(this.diagnosticContainer, that.diagnosticContainer)
                && Objects.equal(this.collectionId, that.collectionId)
                && Objects.equal(this.timeToLive, that.timeToLive)
                && Objects.equal(this.zoomOutLink, that.zoomOutLink)
                && Objects.equal(this.text, that.text)
                && Objects.equal(this.version, that.version)
                && Objects.equal(this.items, that.items)
                && Objects.equal(this.type, that.type)
                && Objects.equal(this.subtext, that.subtext);
    }
    
    /**
     * @see #Collection(Builder)
     */
    @Override
    public int hashCode() {
        // Covers exactly the fields compared in equals, keeping the two consistent.
        return Objects.hashCode(collectionActionList, analytics, itemTypeToActionMap, actionConsequences, debugAttributes, zoomInLink, presentationData, diagnosticContainer, collectionId, timeToLive, zoomOutLink, text, version, items, type, subtext);
    }
    
    /**
     * @see #Collection(Builder)
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("collectionActionList", collectionActionList)
                .add("analytics", analytics)
                .add("itemTypeToActionMap", itemTypeToActionMap)
                .add("actionConsequences", actionConsequences)
                .add("debugAttributes", debugAttributes)
                .add("zoomInLink", zoomInLink)
                .add("presentationData", presentationData)
                .add("diagnosticContainer", diagnosticContainer)
                .add("collectionId", collectionId)
                .add("timeToLive", timeToLive)
                .add("zoomOutLink", zoomOutLink)
                .add("text", text)
                .add("version", version)
                .add("items", items)
                .add("type", type)
                .add("subtext", subtext)
                .toString();
    }
    
    /**
     * Every reference field except type is optional: null builder values become Optional.absent().
     */
    protected Collection(final Builder builder) {
        collectionActionList = Optional.fromNullable(builder.collectionActionList);
        analytics = Optional.fromNullable(builder.analytics);
        itemTypeToActionMap = Optional.fromNullable(builder.itemTypeToActionMap);
        actionConsequences = Optional.fromNullable(builder.actionConsequences);
        debugAttributes = Optional.fromNullable(builder.debugAttributes);
        zoomInLink = Optional.fromNullable(builder.zoomInLink);
        presentationData = Optional.fromNullable(builder.presentationData);
        diagnosticContainer = Optional.fromNullable(builder.diagnosticContainer);
        collectionId = Optional.fromNullable(builder.collectionId);
        timeToLive = Optional.fromNullable(builder.timeToLive);
        zoomOutLink = Optional.fromNullable(builder.zoomOutLink);
        text = Optional.fromNullable(builder.text);
        // version is a primitive, so an unset builder leaves it at zero.
        version = builder.version;
        items = Optional.fromNullable(builder.items);
        // type is required, and building without it throws NullPointerException.
        type = Preconditions.checkNotNull(builder.type, "Unexpected null field: %s", "type");
        subtext = Optional.fromNullable(builder.subtext);
    }
    
    public abstract static class Builder {
        /**
         * Actions that can be performed in the context of this entire collection rather than an individual item within
         * the collection.
         */
        public ImmutableList<Action> collectionActionList;
        /**
         * Analytics associated with this collection.
         */
        public Analytics analytics;
        /**
         * The actions available to conduct on each item type.
         */
        public ImmutableMap<String, ImmutableList<Action>> itemTypeToActionMap;
        /**
         * A list of action consequence models.
         */
        public ImmutableList<ActionConsequence> actionConsequences;
        /**
         * Debug attributes.
         */
        public String debugAttributes;
        /**
         * An action to zoom inward.
         */
        public NavigationalAction zoomInLink;
        /**
         * Model holding any presentation related information
         */
        public PresentationData presentationData;
        /**
         * Model to hold diagnostics at collection level
         */
        public DiagnosticContainer diagnosticContainer;
        /**
         * The id of the collection.
         */
        public String collectionId;
        /**
         * Time to live values of this collection.
         */
        public TimeToLive timeToLive;
        /**
         * An action to zoom outward.
         */
        public NavigationalAction zoomOutLink;
        /**
         * The text displayed with the collection.
         */
        public String text;
        /**
         * Version number.
         */
        public int version;
        /**
         * Items within a collection.
         */
        public Items items;
        /**
         * Specifies the requested layout for the collection Example: TILE, GRID, HERO_CAROUSEL .. etc
         */
        public CollectionType type;
        /**
         * Optional subtext for the collection.
         */
        public String subtext;
    }

    /**
     * Polymorphic Json parser for Collection
     */
    public static class Parser extends PolymorphicJsonParser<Collection> {
        public Parser(final ObjectMapper mapper) {
            // The concrete subclass is chosen through the shared collection type map, so a new
            // CollectionType needs a matching entry there to be parseable.
            super(mapper, ParserConstants.COLLECTION_TYPE_PARSER_MAP_FUNCTION);
        }

    }

}
