/*
 * Holds the fields common to every section: a required cache policy, optional text, subtext and
 * analytics, and an int version, all copied from a subclass's Builder at construction. equals,
 * hashCode and toString cover exactly these five fields. Parser picks and runs the parser for the
 * concrete subclass through PolymorphicJsonParser, using the map function from ParserConstants.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.atv.discovery.CacheControlPolicy;
import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class SectionBase {

    /**
     * A cacheControl object which describes cache behavior of the container.
     */
    public final CacheControlPolicy cache;

    /**
     * The text populating the section.
     */
    public final Optional<String> text;
    
    /**
     * Indicates the version of the section.
     */
    public final int version;

    /**
     * An object containing analytical information about the container.
     */
    public final Optional<Analytics> analytics;

    /**
     * The text populating the section below the text.
     */
    public final Optional<String> subtext;

    /**
     * cache is the only field checked for null; text, analytics and subtext become Optional, and
     * version, being a primitive int, is 0 if the builder never set it.
     */
    protected SectionBase(@Nonnull final Builder builder) {
        this.cache = Preconditions.checkNotNull(builder.cache, "Unexpected null field: cache");
        this.text = Optional.fromNullable(builder.text);
        this.version = builder.version;
        this.analytics = Optional.fromNullable(builder.analytics);
        this.subtext = Optional.fromNullable(builder.subtext);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (o == this) {
            return true;
        }
        
        if (!(o instanceof SectionBase)) {
            return false;
        }
        
        final SectionBase other = (SectionBase)o;
        // Compares only the five fields declared here; version is autoboxed for Objects.equal.
        return Objects.equal(this.cache, other.cache)
            && Objects.equal(this.text, other.text)
            && Objects.equal(this.version, other.version)
            && Objects.equal(this.analytics, other.analytics)
            && Objects.equal(this.subtext, other.subtext);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal sections hash equally.
        return Objects.hashCode(
            this.cache,
            this.text,
            this.version,
            this.analytics,
            this.subtext
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("cache", this.cache)
            .add("text", this.text)
            .add("version", this.version)
            .add("analytics", this.analytics)
            .add("subtext", this.subtext)
            .toString();
    }

    /**
     * Has no build method of its own; a concrete subclass builder supplies one that passes itself
     * to a subclass constructor, which calls the protected constructor above.
     */
    public abstract static class Builder
    {
        public CacheControlPolicy cache;
        public String text;
        public int version;
        public Analytics analytics;
        public String subtext;
    }

    /**
     * Dispatch to a concrete section parser comes entirely from
     * SECTIONBASE_TYPE_PARSER_MAP_FUNCTION, which is passed with the mapper to
     * PolymorphicJsonParser.
     */
    public static class Parser extends PolymorphicJsonParser<SectionBase> {

        public Parser(ObjectMapper mapper) {
            super(mapper, ParserConstants.SECTIONBASE_TYPE_PARSER_MAP_FUNCTION);
        }
    }

}
