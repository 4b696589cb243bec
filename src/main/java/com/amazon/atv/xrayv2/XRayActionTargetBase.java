package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * <p>Implemented by all different types of items that X-Ray can target;  e.g. widget and item.</p>
 */
public abstract class XRayActionTargetBase {
    /**
     * <p>The type name of this target, used as the polymorphic type discriminator.</p>
     */
    @Nonnull
    public final String type;

    /**
     * <p>The version of this target.</p>
     */
    public final int version;

    /**
     * <p>Instantiates a new XRayActionTargetBase based on the data in the passed builder argument and in any properties that might be
     * specified in a derived-type constructor.</p>
     */
    protected XRayActionTargetBase(@Nonnull final Builder builder) {
        // type is required and doubles as the discriminator the polymorphic parser uses to choose
        // a subclass.
        type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
        version = builder.version;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(@Nullable final Object other) {
        if (other == this) {
            return true;
        }

        // Equality compares only type and version, so subclasses that add fields must override
        // equals and hashCode to include them.
        if (!(other instanceof XRayActionTargetBase)) {
            return false;
        }
        final XRayActionTargetBase that = (XRayActionTargetBase) other;
        return Objects.equal(this.type, that.type) &&
                Objects.equal(this.version, that.version);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(this.type, this.version);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("type", this.type)
                .add("version", this.version)
                .toString();
    }

    /**
     * @see XRayActionTargetBase
     */
    public abstract static class Builder {
        /**
         * <p>See {@link XRayActionTargetBase#type}</p>
         */
        public String type;

        /**
         * <p>See {@link XRayActionTargetBase#version}</p>
         */
        public int version;
    }

    /**
     * A {@link com.amazon.avod.util.json.JsonParser} for {@link XRayActionTargetBase}.
     */
    public static class Parser extends PolymorphicJsonParser<XRayActionTargetBase> {
        /**
         * Creates new parser instance.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            // The concrete parser is chosen from the type discriminator through the shared parser
            // map; a new target type must be registered there to be parsed.
            super(objectMapper, ParserConstants.XRAYACTIONTARGETBASE_TYPE_PARSER_MAP_FUNCTION);
        }
    }
}
