/*
 * Abstract base for sort objects, holding the text and version that every subclass shares.
 * Subclass builders extend the nested Builder, and the protected constructor copies from it,
 * rejecting a null text. The nested Parser leaves all parsing to PolymorphicJsonParser and the map
 * function in ParserConstants.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

/**
 * Model class representing a Sort object received in a JSON document.
 */
public abstract class SortBase {

    /**
     * Base builder for SortBase subclasses.
     */
    public abstract static class Builder {
        public String text;
        /**
         * Primitive, so it stays 0 when no version is set.
         */
        public int version;
    }

    public final String text;
    public final int version;

    /**
     * text is checked here, before any subclass constructor body runs, so a builder missing text
     * fails with "Unexpected null field: text" before any other field is checked.
     */
    protected SortBase(final Builder builder) {
        this.text = Preconditions.checkNotNull(builder.text, "Unexpected null field: text");
        this.version = builder.version;
    }

    @Override
    public boolean equals(Object thatObject) {
        if (this == thatObject) {
            return true;
        }

        // Any SortBase subclass can match here on text and version alone; SortV2 narrows this in
        // its own equals.
        if (!(thatObject instanceof SortBase)) {
            return false;
        }

        final SortBase thatSortBase = (SortBase) thatObject;
        return Objects.equal(this.text, thatSortBase.text)
            && Objects.equal(this.version, thatSortBase.version);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(text, version);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(SortBase.this)
            .add("text", text)
            .add("version", version)
            .toString();
    }

    /**
     * Parser class for deserialization of SortBase from its equivalent JSON representation.
     */
    public static class Parser extends PolymorphicJsonParser<SortBase> {

        /**
         * No parsing logic lives in this class; the mapper and
         * ParserConstants.SORTBASE_TYPE_PARSER_MAP_FUNCTION are handed to PolymorphicJsonParser.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper, ParserConstants.SORTBASE_TYPE_PARSER_MAP_FUNCTION);
        }
    }

}
