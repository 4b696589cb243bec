/*
 * Holds a parsed sort block: a polymorphic type string and the list of SortOption choices, on top
 * of the version and text kept by SortBase. Instances are immutable and are made only through
 * Builder, whose build passes the builder to the private constructor, where SortBase checks text
 * and then type and sortOptionList are checked for null. Parser fills a Builder from either a
 * streaming JsonParser or a JsonNode tree and hands each list entry to SortOption.Parser. A field
 * that breaks its contract is reported to ServiceTypesProxy and parsing goes on with the next
 * field; the required fields are checked before building.
 */
package com.amazon.atv.discovery;

import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * <p>The <code>Sort</code> object contains a list of {@link SortOption} instances that a user may choose from
 * to reorder the results.</p>
 */
public class Sort extends SortBase {
    /**
     * Polymorphic type name; required, so a Sort without it is refused both by the parser's
     * required checks and by the constructor.
     */
    public final String type;
    
    /**
     * <p>List of <code>SortOption</code> objects that may be used to modify the order of the result list.</p>
     */
    public final ImmutableList<SortOption> sortOptionList;

    
    /**
     * SortBase's constructor runs first, so a null text fails before a null type or
     * sortOptionList; each check throws NullPointerException with a message naming the field.
     */
    private Sort( Sort.Builder builder )
    {
        super(builder);
        
        this.type = Preconditions.checkNotNull( builder.type, "Unexpected null field: type" );
        this.sortOptionList = Preconditions.checkNotNull( builder.sortOptionList, "Unexpected null field: sortOptionList" );
    }

    @Override
    public boolean equals( final Object obj )
    {
        if ( obj == this )
        {
            return true;
        }
        if ( !(obj instanceof Sort) )
        {
            return false;
        }

        final Sort that = (Sort) obj;

        // super.equals compares version and text, so two Sort objects are equal only when all four
        // fields match.
        return super.equals(obj) &&
            Objects.equal( this.type, that.type ) &&
            Objects.equal( this.sortOptionList, that.sortOptionList );
    }
    
    @Override
    public int hashCode()
    {
        // Folds the SortBase hash in with type and sortOptionList, keeping hashCode in step with
        // the four fields equals compares.
        return Objects.hashCode( super.hashCode(), 
                type,
                sortOptionList );
    }
    
    @Override
    public String toString()
    {
        // Lists only type and sortOptionList; version and text from SortBase do not appear in the
        // output.
        return MoreObjects.toStringHelper( this )
                .add( "type", this.type )
                .add( "sortOptionList", this.sortOptionList )
                .toString();
    }

    /**
     * Json parser for {@code Sort} types.
     */
    public static class Parser extends JacksonJsonParserBase<Sort>
    {
        /**
         * Reads each element of a JSON array with a SortOption.Parser built on the same mapper,
         * giving the list stored in sortOptionList.
         */
        private final ListParser<SortOption> mSortOptionListParser;
        private final SimpleParsers.StringParser mStringParser;

        /**
         * Both helpers are made once per Parser and reused for every object it parses.
         */
        public Parser( final ObjectMapper mapper )
        {
            super( mapper );
            mSortOptionListParser = ListParser.newParser( new SortOption.Parser( mapper ) );
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Streaming path: the parser must already sit on the object's START_OBJECT. Fields are
         * read in document order, so a repeated key overwrites the earlier value, and fields never
         * seen keep builder defaults (null, or 0 for version).
         */
        private Sort parseInternal( final JsonParser parser ) throws IOException, JsonParseException, JsonContractException
        {
            final Sort.Builder builder = new Sort.Builder();

            JsonValidator.checkEqual( START_OBJECT, parser.getCurrentToken(), parser );
            // Remembered so the catch block can tell when the parser is back at this object's own
            // level after a value fails part way through.
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Each pass handles one field; the loop stops once the validator finds the next token
            // is no longer inside this object.
            while ( JsonValidator.isInsideObject( parser.nextToken() ) )
            {
                final JsonToken token = parser.getCurrentToken();
                // Only a field name starts a step; any other token at this point is passed over.
                if ( token != FIELD_NAME )
                {
                    continue;
                }
                final String currentFieldName = parser.getCurrentName();

                // Moves onto the value so each case parses from its first token; the token kind is
                // kept to test for JSON null without consuming anything.
                parser.nextToken();
                final JsonToken fieldValue = parser.getCurrentToken();

                try
                {
                    switch ( currentFieldName )
                    {
                        case "type":
                        {
                            // A JSON null leaves type null, which the required check after the
                            // loop then refuses.
                            builder.type = (fieldValue == VALUE_NULL) ? null : mStringParser.parse( parser );
                            break;
                        }
                        case "sortOptionList":
                        {
                            builder.sortOptionList = (fieldValue == VALUE_NULL) ? null : mSortOptionListParser.parse( parser );
                            break;
                        }
                        case "version":
                        {
                            // version is a primitive int, so null cannot be stored; the thrown
                            // exception is caught below and logged, and version stays 0 unless an
                            // earlier key set it.
                            if ( fieldValue == VALUE_NULL )
                            {
                                throw new JsonContractException( "primitive field version can't be null" );
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt( parser );
                            break;
                        }
                        case "text":
                        {
                            builder.text = (fieldValue == VALUE_NULL) ? null : mStringParser.parse( parser );
                            break;
                        }
                        default:
                            // Unknown fields are skipped: skipChildren jumps past a nested object
                            // or array to its closing token and does nothing for a scalar, so the
                            // next nextToken lands on the following field or on the end of this
                            // object.
                            parser.skipChildren();
                    }
                }
                catch ( final JsonContractException ex )
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reports the failure and keeps parsing; the failed field keeps whatever the
                    // builder held before, so a failed required field is still caught by the
                    // checks after the loop. Example: if the failure happens while the parser is
                    // inside the sortOptionList array, the skip loop above reads on until the
                    // array's closing bracket brings the context back to this object.
                    ServiceTypesProxy.getInstance().exception( ex,
                        currentFieldName + " failed to parse when parsing Sort so we may drop this from the response (if field was required). Will try to continue parsing." );
                }
            }

            // Here text, type and sortOptionList are required, whether they went missing by
            // absence, by JSON null or by a failure above; version is not checked.
            JsonParsingUtils.checkNotNull( builder.type, this, "type" );
            JsonParsingUtils.checkNotNull( builder.sortOptionList, this, "sortOptionList" );
            JsonParsingUtils.checkNotNull( builder.text, this, "text" );

            // build reaches the constructor, whose own null checks back up the ones above.
            return builder.build();
        }

        /**
         * Tree path: the node must be a JSON object. Each value is read from its own subtree, so
         * no token skipping is needed, and unknown names match no case and are ignored.
         */
        private Sort parseInternal( final JsonNode node ) throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject( node, "Sort" );

            final Sort.Builder builder = new Sort.Builder();

            for ( final Iterator<String> fieldIter = node.fieldNames(); fieldIter.hasNext(); /* Nothing */ )
            {
                final String currentFieldName = fieldIter.next();
                final JsonNode fieldValue = node.get( currentFieldName );

                try
                {
                    switch ( currentFieldName )
                    {
                        case "type":
                        {
                            builder.type = fieldValue.isNull() ? null : mStringParser.parse( fieldValue );
                            break;
                        }
                        case "sortOptionList":
                        {
                            builder.sortOptionList = fieldValue.isNull() ? null : mSortOptionListParser.parse( fieldValue );
                            break;
                        }
                        case "version":
                        {
                            if ( fieldValue.isNull() )
                            {
                                throw new JsonContractException( "primitive field version can't be null" );
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt( fieldValue );
                            break;
                        }
                        case "text":
                        {
                            builder.text = fieldValue.isNull() ? null : mStringParser.parse( fieldValue );
                            break;
                        }
                    }
                }
                catch ( final JsonContractException ex )
                {
                    // A failed field is logged and left as it was; the tree needs no
                    // repositioning, so the next name is taken directly.
                    ServiceTypesProxy.getInstance().exception( ex,
                            currentFieldName + " failed to parse when parsing Sort so we may drop this from the response (if field was required). Will try to continue parsing." );
                }
            }

            // Same three required fields as the streaming path, so both paths refuse the same
            // missing values.
            JsonParsingUtils.checkNotNull( builder.type, this, "type" );
            JsonParsingUtils.checkNotNull( builder.sortOptionList, this, "sortOptionList" );
            JsonParsingUtils.checkNotNull( builder.text, this, "text" );

            return builder.build();
        }

        @Override
        public Sort parse( final JsonParser parser ) throws IOException, JsonParseException, JsonContractException
        {
            // The trace is ended in finally, so it is closed whether parsing returns or throws.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object handle = proxy.beginTrace( "Sort:Parse" );
            try
            {
                return parseInternal( parser );
            }
            finally
            {
                proxy.endTrace( handle );
            }
        }

        @Override
        public Sort parse( final JsonNode node ) throws IOException, JsonContractException
        {
            // Same tracing as the streaming parse, under its own name so the two paths can be told
            // apart.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object handle = proxy.beginTrace( "Sort:ParseTree" );
            try
            {
                return parseInternal( node );
            }
            finally
            {
                proxy.endTrace( handle );
            }
        }
    }

    /**
     * Mutable, non-thread-safe builder for {@link Sort}.
     */
    public static class Builder extends SortBase.Builder
    {
        /**
         * Polymorphic type
         */
        public String type;

        /**
         * List of {@link SortOption} objects
         */
        public ImmutableList<SortOption> sortOptionList;
        
        /**
         * @return An immutable {@link Sort} instance initialized from this builder.
         */
        public Sort build( )
        {
            return new Sort( this );
        }
    }
}
