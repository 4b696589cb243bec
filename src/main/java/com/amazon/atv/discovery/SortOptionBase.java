package com.amazon.atv.discovery;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

public abstract class SortOptionBase {
 
    /**
     * <p>Human-readable phrasing that describes the sort order.<p>
     */
    public final String text;
    
    /** 
     * Version Number
     */
    public final int version;
    
    /**
     * Describes the sort order; whether the order is ascending, descending or in some
     * other order (none).
     */
    public final SortOrder order;
    
    /**
     * Provides information related to the <code>PrefetchPolicy</code>.
     */
    public final Optional<PrefetchPolicy> prefetchPolicy;
    
    /**
     * Analytics data for this sort option.
     */
    public final Optional<Analytics> analytics;
    
    /**
     * Indicates whether this sort option is currently applied.
     */
    public final boolean currentlyApplied;
    
    
    /**
     * text and order are required and throw a NullPointerException when null. Primitive fields are
     * taken as set, or as their defaults of 0 and false.
     */
    protected SortOptionBase( final Builder builder )
    {
        this.text = Preconditions.checkNotNull( builder.text, "Unexpected null field: text" );
        this.version = builder.version;
        this.order = Preconditions.checkNotNull( builder.order, "Unexpected null field: order" );
        // A null builder value becomes Optional.absent(), so these fields are never null
        // themselves.
        this.prefetchPolicy = Optional.fromNullable( builder.prefetchPolicy );
        this.analytics = Optional.fromNullable( builder.analytics );
        this.currentlyApplied = builder.currentlyApplied;
    }
 
    @Override
    public boolean equals( final Object obj )
    {
        if ( obj == this )
        {
            return true;
        }
        if ( !(obj instanceof SortOptionBase) )
        {
            return false;
        }

        final SortOptionBase that = (SortOptionBase) obj;
        // Optional fields compare equal when both are absent, or when both are present with equal
        // contents.
        return Objects.equal( this.text, that.text ) &&
            Objects.equal( this.version, that.version ) &&
            Objects.equal( this.order, that.order ) &&
            Objects.equal( this.prefetchPolicy, that.prefetchPolicy ) &&
            Objects.equal( this.analytics, that.analytics ) &&
            Objects.equal( this.currentlyApplied, that.currentlyApplied );
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode( 
                text, 
                version,
                order, 
                prefetchPolicy, 
                analytics, 
                currentlyApplied );
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper( this )
                .add( "text", this.text )
                .add( "version", this.version)
                .add( "order", this.order )
                .add( "prefetchPolicy", this.prefetchPolicy )
                .add( "analytics", this.analytics )
                .add( "currentlyApplied", this.currentlyApplied )
                .toString();
    }

    /**
     * Base parser type for {@link SortOptionBase} polymorphic types.
     */
    public static class Parser extends PolymorphicJsonParser<SortOptionBase>
    {
        public Parser(ObjectMapper mapper) {
            // Subtype selection is delegated to the type-to-parser map function in
            // ParserConstants.
            super( mapper, ParserConstants.SORTOPTIONBASE_TYPE_PARSER_MAP_FUNCTION );
        }
    }

    /**
     * Mutable, non-thread-safe builder for {@link SortOptionBase} and child types. 
     */
    public static abstract class Builder
    {
        /**
         * Human-readable phrasing that describes the sort order
         */
        public String text;

        /**
         * Version Number
         */
        public int version;
        
        /**
         * Describes the sort order; whether the order is ascending, descending or in some
         * other order (none).
         */
        public SortOrder order;
        
        /**
         * Provides information related to the <code>PrefetchPolicy</code>.
         */
        public PrefetchPolicy prefetchPolicy;

        /**
         * Analytics data for this sort option.
         */
        public Analytics analytics;
        
        /**
         * Indicates whether this sort option is currently applied.
         */
        public boolean currentlyApplied;
    }
}
