/*
 * Abstract holder for a sort option's analytics, applied flag, prefetch policy, text, version and
 * order, with value-based equals, hashCode and toString over all six. Unlike SortBase it has no
 * builder and no constructor checks, and every field is public and mutable. The nested Parser
 * hands everything to PolymorphicJsonParser with
 * ParserConstants.SORTOPTIONBASE_TYPE_PARSER_MAP_FUNCTION.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

/**
 * Model class representing a SortOptionBase object received in a JSON document.
 */
public abstract class SortOptionBase {

    /**
     * Nothing here initialises this Optional, so it is Java null until set, not absent.
     */
    public Optional<Analytics> analytics;

    /**
     * Defaults to false, as version below defaults to 0.
     */
    public boolean currentlyApplied;

    public Optional<PrefetchPolicy> prefetchPolicy;

    public String text;

    public int version;

    public SortOrder order;

    @Override
    public boolean equals(Object thatObject) {
        if (this == thatObject) {
            return true;
        }

        if (!(thatObject instanceof SortOptionBase)) {
            return false;
        }

        final SortOptionBase thatSortOptionBase = (SortOptionBase) thatObject;
        // Objects.equal tolerates null on either side, so unset fields compare equal to other
        // unset fields.
        return Objects.equal(this.analytics, thatSortOptionBase.analytics)
            && Objects.equal(this.currentlyApplied, thatSortOptionBase.currentlyApplied)
            && Objects.equal(this.prefetchPolicy, thatSortOptionBase.prefetchPolicy)
            && Objects.equal(this.text, thatSortOptionBase.text)
            && Objects.equal(this.version, thatSortOptionBase.version)
            && Objects.equal(this.order, thatSortOptionBase.order);
    }

    @Override
    public int hashCode() {
        // Computed from the current field values, so changing a field changes the hash of an
        // object already stored in a hash-based collection.
        return Objects.hashCode(analytics, currentlyApplied, prefetchPolicy, text, version, order);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(SortOptionBase.this)
            .add("analytics", analytics)
            .add("currentlyApplied", currentlyApplied)
            .add("prefetchPolicy", prefetchPolicy)
            .add("text", text)
            .add("version", version)
            .add("order", order)
            .toString();
    }

    /**
     * Parser class for deserialization of SortOptionBase from its equivalent JSON representation.
     */
    public static class Parser extends PolymorphicJsonParser<SortOptionBase> {

        public Parser(final ObjectMapper mapper) {
            super(mapper, ParserConstants.SORTOPTIONBASE_TYPE_PARSER_MAP_FUNCTION);
        }
    }
}
