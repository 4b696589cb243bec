/*
 * Abstract root for X-Ray action targets, holding a required type string and an int version that
 * subclasses fill through their own builders. Its Parser hands all work to PolymorphicJsonParser,
 * together with the type-parser map function kept in ParserConstants.
 */
package com.amazon.avod.xray;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

public abstract class XRayActionTargetBase {

    public final String type;
    public final int version;

    protected XRayActionTargetBase(final Builder builder) {
        type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
        // version has no check; if a builder never sets it, it stays 0.
        version = builder.version;
    }


    /**
     * XRayActionTargetBase is an abstract class; use a subclass builder
     */
    public abstract static class Builder  {

        public String type;
        public int version;

    }


    public static class Parser extends PolymorphicJsonParser<XRayActionTargetBase> {

        public Parser(final ObjectMapper codec) {
            super(codec, ParserConstants.XRAYACTIONTARGETBASE_TYPE_PARSER_MAP_FUNCTION);
        }

    }


    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof XRayActionTargetBase)) {
            return false;
        }

        final XRayActionTargetBase other = (XRayActionTargetBase) obj;

        // Only the two base fields are compared, and hashCode uses the same two, so equal objects
        // hash alike.
        return Objects.equal(this.type, other.type)
            && Objects.equal(this.version, other.version);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(type, version);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("type", type)
            .add("version", version)
            .toString();
    }

}
