/*
 * Base shape shared by all title action data requests: immutable fields copied from a builder,
 * with equality, hashing and string form covering all of them. Because this class and its Builder
 * are both abstract, requests are built through concrete subclasses that fill the builder's public
 * nullable fields. Three fields, identifiers, deviceId and deviceTypeId, must be set or
 * construction throws, and every other field is wrapped in an Optional and may be absent. Parsing
 * goes to a polymorphic parser that picks a subtype parser through a map function from
 * ParserConstants.
 */
package com.amazon.avtitleactionaggregationservice.model;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The base class to specify the shape for all title action data requests.
 */
public abstract class TitleActionsDataRequest {
    /**
     * Captures the home territory for the customer making the request.
     */
    @Nonnull
    public final Optional<String> homeTerritory;

    /**
     * Captures the weblab override information.
     */
    @Nonnull
    public final Optional<ImmutableMap<String, String>> weblabOverrides;

    /**
     *  A list of identifiers to fetch data for.
     */
    @Nonnull
    public final ImmutableList<String> identifiers;

    /**
     * Captures the user preferred locale list.
     */
    @Nonnull
    public final Optional<ImmutableList<String>> preferredLocaleList;

    /**
     * Defines the features that are supported by the calling device.
     */
    @Nonnull
    public final Optional<Features> features;

    /**
     * If there are debug modes enabled for this request.
     */
    @Nonnull
    public final Optional<ImmutableList<DebugMode>> enabledDebugModes;

    /**
     * The requesting device's deviceId.
     */
    @Nonnull
    public final String deviceId;

    /**
     * The territory which the user is currently in.
     */
    @Nonnull
    public final Optional<String> currentTerritory;

    /**
     * The marketplace for the title action data request.
     */
    @Nonnull
    public final Optional<String> marketplaceId;

    /**
     * The identityContext.
     */
    @Nonnull
    public final Optional<String> identityContext;

    /**
     * Device type Id, which represents the type of device.
     */
    @Nonnull
    public final String deviceTypeId;

    /**
     * The geo token.
     */
    @Nonnull
    public final Optional<String> geoToken;

    /**
     *  The optional ipAddress field.
     */
    @Nonnull
    public final Optional<String> ipAddress;

    /**
     * The customer id.
     */
    @Nonnull
    public final Optional<String> customerId;

    /**
     * Protected, so only subclass constructors run it, and each passes its filled builder.
     */
    protected TitleActionsDataRequest(@Nonnull final Builder builder) {
        // Each optional builder field is wrapped with fromNullable, so null becomes absent and the
        // public field itself is never null.
        this.homeTerritory = Optional.fromNullable(builder.homeTerritory);
        this.weblabOverrides = Optional.fromNullable(builder.weblabOverrides);
        // Required field: a null identifiers list throws NullPointerException with this message;
        // an empty list passes.
        this.identifiers = Preconditions.checkNotNull(builder.identifiers,
                "Unexpected null field: identifiers");
        this.preferredLocaleList = Optional.fromNullable(builder.preferredLocaleList);
        this.features = Optional.fromNullable(builder.features);
        this.enabledDebugModes  = Optional.fromNullable(builder.enabledDebugModes);
        // Required as well, so a missing deviceId stops construction with an exception naming the
        // field.
        this.deviceId = Preconditions.checkNotNull(builder.deviceId,
                "Unexpected null field: deviceId");
        this.currentTerritory = Optional.fromNullable(builder.currentTerritory);
        this.marketplaceId = Optional.fromNullable(builder.marketplaceId);
        this.identityContext = Optional.fromNullable(builder.identityContext);
        // The third required field; together with identifiers and deviceId, it is stored directly,
        // without an Optional.
        this.deviceTypeId = Preconditions.checkNotNull(builder.deviceTypeId,
                "Unexpected null field: deviceTypeId");
        this.geoToken = Optional.fromNullable(builder.geoToken);
        this.ipAddress = Optional.fromNullable(builder.ipAddress);
        this.customerId = Optional.fromNullable(builder.customerId);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof TitleActionsDataRequest)) {
            return false;
        }
        final TitleActionsDataRequest other = (TitleActionsDataRequest) obj;
        // The negated OR chain is true only when all fourteen fields are equal. The instanceof
        // test accepts any subclass, and fields that subclasses add take no part in this
        // comparison.
        return !(!Objects.equal(this.homeTerritory, other.homeTerritory)
                || !Objects.equal(this.weblabOverrides, other.weblabOverrides)
                || !Objects.equal(this.identifiers, other.identifiers)
                || !Objects.equal(this.preferredLocaleList, other.preferredLocaleList)
                || !Objects.equal(this.features, other.features)
                || !Objects.equal(this.enabledDebugModes, other.enabledDebugModes)
                || !Objects.equal(this.deviceId, other.deviceId)
                || !Objects.equal(this.currentTerritory, other.currentTerritory)
                || !Objects.equal(this.marketplaceId, other.marketplaceId)
                || !Objects.equal(this.identityContext, other.identityContext)
                || !Objects.equal(this.deviceTypeId, other.deviceTypeId)
                || !Objects.equal(this.geoToken, other.geoToken)
                || !Objects.equal(this.ipAddress, other.ipAddress)
                || !Objects.equal(this.customerId, other.customerId));
    }

    @Override
    public int hashCode() {
        // Hashes the same fourteen fields that equals compares, in the same order, so equal
        // requests hash alike.
        return Objects.hashCode(this.homeTerritory, this.weblabOverrides,
                this.identifiers, this.preferredLocaleList, this.features,
                this.enabledDebugModes, this.deviceId, this.currentTerritory,
                this.marketplaceId, this.identityContext, this.deviceTypeId,
                this.geoToken, this.ipAddress, this.customerId);
    }

    @Override
    @Nonnull
    public String toString() {
        // Prints every field, with the optional ones shown as Optional wrappers; this includes
        // identifying values such as deviceId, ipAddress and customerId.
        return MoreObjects.toStringHelper(this)
                .add("homeTerritory", this.homeTerritory)
                .add("weblabOverrides", this.weblabOverrides)
                .add("identifiers", this.identifiers)
                .add("preferredLocaleList", this.preferredLocaleList)
                .add("features", this.features)
                .add("enabledDebugModes", this.enabledDebugModes)
                .add("deviceId", this.deviceId)
                .add("currentTerritory", this.currentTerritory)
                .add("marketplaceId", this.marketplaceId)
                .add("identityContext", this.identityContext)
                .add("deviceTypeId", this.deviceTypeId)
                .add("geoToken", this.geoToken)
                .add("ipAddress", this.ipAddress)
                .add("customerId", this.customerId)
                .toString();
    }

    /**
     * Parser for {@link TitleActionsDataRequest}.
     */
    public static class Parser extends PolymorphicJsonParser<TitleActionsDataRequest> {

        /**
         * @param objectMapper The objectMapper object to use.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            // The map function from ParserConstants decides which concrete subtype parser handles
            // a given input.
            super(objectMapper, ParserConstants.TITLEACTIONSDATAREQUEST_TYPE_PARSER_MAP_FUNCTION);
        }
    }


    /**
     * Builder for {@link TitleActionsDataRequest} objects.
     */
    public abstract static class Builder {

        /**
         * All builder fields are public and nullable, and subclass builders and parsers assign
         * them directly.
         */
        @Nullable
        public String homeTerritory;
        @Nullable
        public ImmutableMap<String, String> weblabOverrides;
        /**
         * Must be set before construction; an empty list is still accepted.
         */
        @Nullable
        public ImmutableList<String> identifiers;
        @Nullable
        public ImmutableList<String> preferredLocaleList;
        @Nullable
        public Features features;
        @Nullable
        public ImmutableList<DebugMode> enabledDebugModes;
        /**
         * Must be set before construction, like identifiers and deviceTypeId.
         */
        @Nullable
        public String deviceId;
        @Nullable
        public String currentTerritory;
        @Nullable
        public String marketplaceId;
        @Nullable
        public String identityContext;
        /**
         * Must be set before construction; it becomes a plain String, not an Optional.
         */
        @Nullable
        public String deviceTypeId;
        @Nullable
        public String geoToken;
        @Nullable
        public String ipAddress;
        /**
         * Optional field, like the other fields without a null check; leaving it null gives an
         * absent customerId.
         */
        @Nullable
        public String customerId;
    }


}
