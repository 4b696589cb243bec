package com.amazon.atv.discovery;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

/**
 * Common base for the sections of a page.
 */
public abstract class SectionBase
{
    /**
     * Analytics associated with the section.
     */
    public final Optional< Analytics > analytics;
    
    /**
     * The version of the section.
     */
    public final int version;
    
    /**
     * Optional text of the section.
     */
    public final Optional< String > text;
    
    /**
     * Optional subtext of the section.
     */
    public final Optional< String > subtext;
    
    /**
     * The set of instructions to be followed if/when the section needs to be updated.
     */
    public final CacheControlPolicy cache;

    /**
     * @throws NullPointerException if any of the following builder fields are null: [cache]
     */
    protected SectionBase( final Builder builder )
    {
        // Absent builder fields become Optional.absent(), so callers never see a null for
        // analytics, text or subtext.
        this.analytics = Optional.fromNullable( builder.analytics );
        // An unset version stays 0, the int default, since a primitive has no absent state.
        this.version = builder.version;
        this.text = Optional.fromNullable( builder.text );
        this.subtext = Optional.fromNullable( builder.subtext );
        // Cache is the one required field here; a null fails construction before any subclass
        // field is set.
        this.cache = Preconditions.checkNotNull( builder.cache, "Unexpected null field: cache" );
    }

    @Override
    public boolean equals( final Object obj )
    {
        if ( obj == this )
        {
            return true;
        }

        // Any subclass instance passes this check, so a SectionBase compares equal to a subclass
        // with the same base fields unless the subclass overrides equals.
        if ( ! (obj instanceof SectionBase) )
        {
            return false;
        }

        final SectionBase other = (SectionBase) obj;
        return 
            Objects.equal( analytics, other.analytics ) &&
            Objects.equal( version, other.version ) &&
            Objects.equal( text, other.text ) &&
            Objects.equal( subtext, other.subtext ) &&
            Objects.equal( cache, other.cache );
    }

    @Override
    public int hashCode()
    {
        // Must hash exactly the fields compared in equals so equal sections land in the same
        // bucket.
        return Objects.hashCode( analytics, version, text, subtext, cache );
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper( this )
                .add( "analytics", analytics )
                .add( "version", version )
                .add( "text", text )
                .add( "subtext", subtext )
                .add( "cache", cache ).toString();
    }

    // CHECKSTYLE:OFF HideUtilityClassConstructor
    public static abstract class Builder
    {
        /**
         * Plain mutable fields, written directly by the parsers; nothing is checked until the
         * constructor runs.
         */
        public Analytics analytics;
        public String text;
        public String subtext;
        public int version;
        public CacheControlPolicy cache;
    }

    /**
     * Parser for SectionBase.
     */
    public static class Parser extends PolymorphicJsonParser<SectionBase>
    {
        /**
         * Constructor for Parser. Delegates to PolymorphicJsonParser with the SectionBase type parser map.
         * @param mapper Object mapper to use to construct parsers
         */
        public Parser( final ObjectMapper mapper )
        {
            // The concrete section type is chosen through the shared type map, so a new
            // SectionBase subtype must be registered there to be parsed.
            super( mapper, ParserConstants.SECTIONBASE_TYPE_PARSER_MAP_FUNCTION );
        }
    }
}
// CHECKSTYLE:ON
