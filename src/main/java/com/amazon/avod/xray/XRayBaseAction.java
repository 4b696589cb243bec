/*
 * Holds the four fields every X-Ray action shares. Subclass builders fill them, and subclass
 * constructors pass the builder here. equals, hashCode and toString cover only these fields, and
 * subclasses extend them. The nested Parser leaves choosing a concrete subclass parser to
 * PolymorphicJsonParser, using a map function from ParserConstants.
 */
package com.amazon.avod.xray;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

/**
 * Common fields shared by all X-Ray actions.
 */
public abstract class XRayBaseAction {
    public final String parentTargetId;
    public final String type;
    public final String targetId;
    public final int version;

    /**
     * Runs only from subclass constructors, since the class is abstract. A null parentTargetId,
     * type or targetId throws NullPointerException, and version is copied as is.
     */
    protected XRayBaseAction(final Builder builder) {
        this.parentTargetId = Preconditions.checkNotNull(builder.parentTargetId, "Unexpected null field: parentTargetId");
        this.type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
        this.targetId = Preconditions.checkNotNull(builder.targetId, "Unexpected null field: targetId");
        this.version = builder.version;
    }

    @Override
    public boolean equals(final Object aObject) {
        if (aObject == this) {
            return true;
        }

        // Accepts any subclass, so this method alone would treat two different action kinds with
        // the same base fields as equal; XRayAddAction adds its own type check.
        if (!(aObject instanceof XRayBaseAction)) {
            return false;
        }

        final XRayBaseAction r = (XRayBaseAction) aObject;
        return Objects.equal(this.parentTargetId, r.parentTargetId)
                && Objects.equal(this.type, r.type)
                && Objects.equal(this.targetId, r.targetId)
                && Objects.equal(this.version, r.version);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                        this.parentTargetId,
                        this.type,
                        this.targetId,
                        this.version
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("parentTargetId", this.parentTargetId)
                .add("type", this.type)
                .add("targetId", this.targetId)
                .add("version", this.version)
                .toString();
    }

    /**
     * Builder for constructing XRayBaseAction
     */
    public abstract static class Builder {
        /**
         * Set directly by subclass parsers and callers; nothing is checked until a subclass
         * constructor runs.
         */
        public String parentTargetId;
        public String type;
        public String targetId;
        public int version;
    }

    /** JacksonJson parser for XRayBaseAction, dispatching to its subclasses' parsers. */
    public static class Parser extends PolymorphicJsonParser<XRayBaseAction> {
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper, ParserConstants.XRAYBASEACTION_TYPE_PARSER_MAP_FUNCTION);
        }
    }
}
