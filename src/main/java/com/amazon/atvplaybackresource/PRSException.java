/*
 * Holds the four optional string values shared by the PRS exception types, with value-based
 * equality and hashing, a mutable builder, and a parser that hands the choice of concrete subtype
 * to a mapping in ParserConstants. Subclass builders fill the same four builder fields and reach
 * this constructor through super.
 */
package com.amazon.atvplaybackresource;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

public class PRSException
{
    public final Optional<String> downstreamReason;
    public final Optional<String> errorCode;
    public final Optional<String> type;
    public final Optional<String> message;

    /**
     * Optional.fromNullable turns each null builder field into an absent value, so the public
     * fields are never null; the values are read once here, so later builder changes do not reach
     * this object.
     */
    protected PRSException(final Builder builder) {
        this.downstreamReason = Optional.fromNullable(builder.downstreamReason);
        this.errorCode = Optional.fromNullable(builder.errorCode);
        this.type = Optional.fromNullable(builder.type);
        this.message = Optional.fromNullable(builder.message);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PRSException)) {
            return false;
        }
        final PRSException prsException = (PRSException)o;
        // Two instances are equal when all four Optionals are equal; absent equals absent.
        return Objects.equal(this.downstreamReason, prsException.downstreamReason) && Objects.equal(this.errorCode, prsException.errorCode) && Objects.equal(this.type, prsException.type) && Objects.equal(this.message, prsException.message);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(new Object[] { this.downstreamReason, this.errorCode, this.type, this.message });
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("downstreamReason", this.downstreamReason).add("errorCode", this.errorCode).add("type", this.type).add("message", this.message).toString();
    }

    public static class Parser extends PolymorphicJsonParser<PRSException>
    {
        public Parser(final ObjectMapper objectMapper) {
            // Parsing goes through PolymorphicJsonParser, and the ParserConstants mapping decides
            // which concrete parser handles the input.
            super(objectMapper, ParserConstants.PRSEXCEPTION_TYPE_PARSER_MAP_FUNCTION);
        }
    }

    /**
     * Unset fields stay null; each build() call makes a new instance from the current values.
     */
    public static class Builder
    {
        public String downstreamReason;
        public String errorCode;
        public String type;
        public String message;

        public PRSException build() {
            return new PRSException(this);
        }
    }
}
