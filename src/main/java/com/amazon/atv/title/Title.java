package com.amazon.atv.title;

import com.amazon.atv.title.v1.TitleV1;
import com.amazon.avod.util.json.ParserMapFunction;
import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

/**
 * MDP title. The base of the versioned title classes (see {@link TitleV1}); the "version" field
 * picks the class when parsing.
 */
public abstract class Title {
    /**
     * Required; it drives parser selection.
     */
    public final String version;

    /**
     * A builder whose version was never set fails here with a NullPointerException, so every built
     * title carries the version its parser was chosen by.
     */
    protected Title(final Builder builder) {
        this.version = Preconditions.checkNotNull(builder.version, "Unexpected null field: version");
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Title)) {
            return false;
        }
        // Only version is compared, so two titles of any subclass with the same version are equal
        // at this level unless a subclass adds its own fields.
        return Objects.equal(this.version, ((Title) o).version);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.version);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("version", this.version)
            .toString();
    }

    /**
     * Mutable holder filled by parsers; version must be set before build.
     */
    public abstract static class Builder {
        public String version;
    }

    /**
     * Parses a title with the class its "version" names: "1.0" is {@link TitleV1}.
     */
    public static class Parser extends PolymorphicJsonParser<Title> {
        /**
         * Only a version of exactly "1.0" is mapped here, to the TitleV1 parser. A new title
         * version needs its own entry.
         */
        private static final ParserMapFunction<Title> TITLE_TYPE_PARSER_MAP_FUNCTION =
            ParserMapFunction.Builder.<Title>newBuilder()
                .addMatch(TitleV1.Parser.class, "version", "1.0")
                .build();

        public Parser(final ObjectMapper mapper) {
            super(mapper, TITLE_TYPE_PARSER_MAP_FUNCTION);
        }
    }
}
