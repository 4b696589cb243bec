package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * Common part of all BreadCrumb variants: the version they are published at. The polymorphic parser
 * below picks the concrete variant from that version.
 */
public abstract class BreadCrumbBase {
    /**
     * The constructor does not check this, so 0 is a possible value.
     */
    public final int version;

    protected BreadCrumbBase(final Builder builder) {
        // version is a primitive; a builder that never set it gives 0.
        this.version = builder.version;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BreadCrumbBase)) {
            return false;
        }
        // Only version is compared, so any two BreadCrumbBase objects with the same version are
        // equal here, whatever their subclass.
        return this.version == ((BreadCrumbBase) obj).version;
    }

    @Override
    public int hashCode() {
        // This hashes the same single field that equals compares, so equal objects share a hash.
        return Objects.hashCode(version);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("version", this.version)
                .toString();
    }

    /**
     * Base parser for {@code BreadCrumbBase} polymorphic types; the concrete parser is chosen through
     * ParserConstants.BREADCRUMBBASE_TYPE_PARSER_MAP_FUNCTION.
     */
    public static class Parser extends PolymorphicJsonParser<BreadCrumbBase> {
        public Parser(final ObjectMapper mapper) {
            // The choice of concrete parser lives in ParserConstants, not in this class.
            super(mapper, ParserConstants.BREADCRUMBBASE_TYPE_PARSER_MAP_FUNCTION);
        }
    }

    /**
     * Mutable, non-thread-safe builder base for {@link BreadCrumbBase}.
     */
    public abstract static class Builder {
        public int version;
    }
}
