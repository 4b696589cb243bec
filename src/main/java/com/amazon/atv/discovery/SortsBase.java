package com.amazon.atv.discovery;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * Common part of all Sorts variants: the version they are published at. The polymorphic parser
 * below picks the concrete variant from that version.
 */
public abstract class SortsBase {
    public final int version;

    protected SortsBase(final Builder builder) {
        // version is a primitive; a builder that never set it gives 0.
        this.version = builder.version;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // The check uses instanceof, so two different SortsBase subclasses at the same version are
        // equal at this level.
        if (!(obj instanceof SortsBase)) {
            return false;
        }
        return this.version == ((SortsBase) obj).version;
    }

    @Override
    public int hashCode() {
        // This hashes a one-element array, so version 1 gives 31 + 1 = 32.
        return Objects.hashCode(version);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("version", this.version)
                .toString();
    }

    /**
     * Base parser for {@code SortsBase} polymorphic types; the concrete parser is chosen through
     * ParserConstants.SORTSBASE_TYPE_PARSER_MAP_FUNCTION.
     */
    public static class Parser extends PolymorphicJsonParser<SortsBase> {
        public Parser(final ObjectMapper mapper) {
            // The map accepts version 1 (Sorts) and version 2 (SortsV2). A builder left at the
            // default 0 produces a version that no map entry matches.
            super(mapper, ParserConstants.SORTSBASE_TYPE_PARSER_MAP_FUNCTION);
        }
    }

    /**
     * Mutable, non-thread-safe builder base for {@link SortsBase}.
     */
    public abstract static class Builder {
        public int version;
    }
}
