/*
 * Base for Sort that holds a version number and a required text. Sort's constructor, equals and
 * hashCode all call into this class through super. Parser adds no code of its own and leaves all
 * parsing to PolymorphicJsonParser.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

public abstract class SortBase {
    public final int version;
    
    /**
     * <p>Human-readable text.</p>
     */
    public final String text;

    protected SortBase( final Builder builder )
    {
        this.version = builder.version;
        // text must be non-null; version is a primitive and is 0 when the builder never set it.
        this.text = Preconditions.checkNotNull( builder.text, "Unexpected null field: text" );
    }

    @Override
    public boolean equals( final Object obj )
    {
        if ( obj == this )
        {
            return true;
        }
        if ( !(obj instanceof SortBase) )
        {
            return false;
        }

        final SortBase that = (SortBase) obj;
        // Compares only version and text; the int version is compared by value.
        return Objects.equal( this.version, that.version) &&
            Objects.equal( this.text, that.text );
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode( version, text );
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper( this )
                .add( "version", this.version )
                .add( "text", this.text )
                .toString();
    }

    /**
     * Base parser instance for {@code SortBase} polymorphic types.
     */
    public static class Parser extends PolymorphicJsonParser<SortBase>
    {
        public Parser( final ObjectMapper mapper ) {
            // Hands the mapper and ParserConstants' SORTBASE_TYPE_PARSER_MAP_FUNCTION to
            // PolymorphicJsonParser.
            super( mapper, ParserConstants.SORTBASE_TYPE_PARSER_MAP_FUNCTION );
        }
    }

    /**
     * Mutable, non-thread-safe builder base for {@link SortBase}.
     */
    public abstract static class Builder
    {
        public int version;

        public String text;
    }
}
