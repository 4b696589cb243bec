/*
 * Holds one sort ordering the user can choose: the parameters map declared here, plus text,
 * version, order, prefetch policy, analytics and the currentlyApplied flag kept in SortOptionBase.
 * Builder collects values and build passes it to the private constructor, where SortOptionBase
 * checks text and order and this class checks parameters; prefetchPolicy and analytics may be left
 * null and become absent Optionals. Parser reads the same fields from a streaming JsonParser or a
 * JsonNode tree, handing nested values to the Analytics, PrefetchPolicy, SortOrder and string-map
 * parsers. A field whose value breaks its contract is reported to ServiceTypesProxy and skipped,
 * and the required fields are checked before building.
 */
package com.amazon.atv.discovery;

import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * <p>The <code>SortOption</code> object describes one sort ordering the user may choose.</p>
 * 
 * <p>Each <code>SortOption</code> object contains a <code>text</code> field, or the human-readable phrasing of the sort
 * order, an order indicator (ascending, descending or none), and a map of parameters.</p>
 */
public class SortOption extends SortOptionBase
{
    /**
     * A map of parameter names to values for this sort option.
     */
    public final ImmutableMap<String,String> parameters;
    
    
    /**
     * SortOptionBase's checks run first, so a null text or order fails before a null parameters;
     * each failure is a NullPointerException naming the field.
     */
    private SortOption( final SortOption.Builder builder )
    {
        super( builder );

        this.parameters = Preconditions.checkNotNull( builder.parameters, "Unexpected null field: parameters" );
    }

    @Override
    public boolean equals( final Object obj )
    {
        if ( obj == this )
        {
            return true;
        }
        if ( !(obj instanceof SortOption) )
        {
            return false;
        }
        final SortOption that = (SortOption ) obj;

        // super.equals covers text, version, order, prefetchPolicy, analytics and
        // currentlyApplied, so equality needs all seven fields to match.
        return super.equals( obj ) &&
            Objects.equal( this.parameters, that.parameters );
    }

    @Override
    public int hashCode()
    {
        // Combines the base hash with parameters, in step with equals.
        return Objects.hashCode( 
                super.hashCode(),
                parameters );
    }

    @Override
    public String toString()
    {
        // Shows only parameters; the six fields from SortOptionBase are left out of the text.
        return MoreObjects.toStringHelper( this )
            .add( "parameters", this.parameters )
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<SortOption> {
        private final Analytics.Parser mAnalyticsParser;
        /**
         * Reads the order value as a SortOrder constant.
         */
        private final EnumParser<SortOrder> mSortOrderParser;
        private final PrefetchPolicy.Parser mPrefetchPolicyParser;
        private final MapParser<String, String> mStringMapParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser( final ObjectMapper mapper )
        {
            super( mapper );
            mAnalyticsParser = new Analytics.Parser( mapper );
            mSortOrderParser = EnumParser.newParser( SortOrder.class );
            mPrefetchPolicyParser = new PrefetchPolicy.Parser( mapper );
            // Keys and values are both read with the shared string parser, giving the
            // String-to-String map stored in parameters.
            mStringMapParser = MapParser.newParser( SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE );
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Streaming path: starts on this object's START_OBJECT and reads fields in document order.
         * A later copy of a key replaces the earlier value, and absent fields keep builder
         * defaults: null for object fields, 0 for version and false for currentlyApplied.
         */
        private SortOption parseInternal( final JsonParser parser ) throws IOException, JsonParseException, JsonContractException
        {
            final SortOption.Builder builder = new SortOption.Builder();

            JsonValidator.checkEqual( START_OBJECT, parser.getCurrentToken(), parser );
            // Kept so the parser can find this object's level again after a nested value such as
            // analytics or prefetchPolicy fails part way through.
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Each pass handles one field; the loop stops once the validator finds the token is no
            // longer inside this object.
            while ( JsonValidator.isInsideObject( parser.nextToken() ) )
            {
                final JsonToken token = parser.getCurrentToken();
                if ( token != FIELD_NAME )
                {
                    continue;
                }
                final String currentFieldName = parser.getCurrentName();

                // Steps from the name to its value so the case parsers start on the value's first
                // token.
                parser.nextToken();
                final JsonToken fieldValue = parser.getCurrentToken();

                try
                {
                    switch ( currentFieldName )
                    {
                        case "text":
                        {
                            // A JSON null text is stored as null and then refused by the required
                            // check after the loop.
                            builder.text = (fieldValue == VALUE_NULL) ? null : mStringParser.parse( parser );
                            break;
                        }
                        case "version":
                        {
                            // Null cannot fit the primitive int, so it becomes a contract failure;
                            // the catch below logs it, and version stays 0 or keeps its earlier
                            // value.
                            if ( fieldValue == VALUE_NULL )
                            {
                                throw new JsonContractException( "primitive field version can't be null" );
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt( parser );
                            break;
                        }
                        case "order":
                        {
                            // A null order is kept as null and fails the required check later.
                            builder.order = (fieldValue == VALUE_NULL) ? null : mSortOrderParser.parse( parser );
                            break;
                        }
                        case "prefetchPolicy":
                        {
                            // prefetchPolicy and analytics are optional: null or absent leaves
                            // them null, and SortOptionBase wraps that as an absent Optional.
                            builder.prefetchPolicy = (fieldValue == VALUE_NULL) ? null : mPrefetchPolicyParser.parse( parser );
                            break;
                        }
                        case "parameters":
                        {
                            // parameters is required, so a JSON null here ends in the required
                            // check refusing the object.
                            builder.parameters = (fieldValue == VALUE_NULL) ? null : mStringMapParser.parse( parser );
                            break;
                        }
                        case "analytics":
                        {
                            builder.analytics = (fieldValue == VALUE_NULL) ? null : mAnalyticsParser.parse( parser );
                            break;
                        }
                        case "currentlyApplied":
                        {
                            // Same rule as version: a null boolean is a contract failure, and
                            // currentlyApplied stays false unless an earlier key set it.
                            if ( fieldValue == VALUE_NULL )
                            {
                                throw new JsonContractException( "primitive field currentlyApplied can't be null" );
                            }
                            builder.currentlyApplied = SimpleParsers.parsePrimitiveBoolean( parser );
                            break;
                        }
                        default:
                            // An unknown field's object or array is skipped to its closing token;
                            // a scalar needs no skipping, so the next field is read next.
                            parser.skipChildren();
                    }
                }
                catch ( final JsonContractException ex )
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Logs and continues with the next field; the failed field keeps its prior
                    // builder value. Example: if analytics fails while the parser is inside an
                    // object nested two levels down, the skip loop above reads through both
                    // closing braces until the context is this object's again; a failure on a
                    // scalar leaves the context unchanged, so that loop does nothing.
                    ServiceTypesProxy.getInstance().exception( ex,
                        currentFieldName + " failed to parse when parsing SortOption so we may drop this from the response (if field was required). Will try to continue parsing." );
                }
            }

            // text, order and parameters are required here; version, currentlyApplied,
            // prefetchPolicy and analytics are not checked.
            JsonParsingUtils.checkNotNull( builder.text, this, "text" );
            JsonParsingUtils.checkNotNull( builder.order, this, "order" );
            JsonParsingUtils.checkNotNull( builder.parameters, this, "parameters" );

            // build reaches the constructor, whose own null checks back up the ones above.
            return builder.build();
        }

        /**
         * Tree path: refuses a node that is not a JSON object, then reads each field from its own
         * subtree; unknown names match no case and are ignored, with nothing to skip.
         */
        private SortOption parseInternal( final JsonNode node ) throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject( node, "SortOption" );

            final SortOption.Builder builder = new SortOption.Builder();

            for ( final Iterator<String> fieldIter = node.fieldNames(); fieldIter.hasNext(); /* Nothing */ )
            {
                final String currentFieldName = fieldIter.next();
                final JsonNode fieldValue = node.get( currentFieldName );

                try
                {
                    switch ( currentFieldName )
                    {
                        case "text":
                        {
                            builder.text = fieldValue.isNull() ? null : mStringParser.parse( fieldValue );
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
                        case "order":
                        {
                            builder.order = fieldValue.isNull() ? null : mSortOrderParser.parse( fieldValue );
                            break;
                        }
                        case "prefetchPolicy":
                        {
                            builder.prefetchPolicy = fieldValue.isNull() ? null : mPrefetchPolicyParser.parse( fieldValue );
                            break;
                        }
                        case "parameters":
                        {
                            builder.parameters = fieldValue.isNull() ? null : mStringMapParser.parse( fieldValue );
                            break;
                        }
                        case "analytics":
                        {
                            builder.analytics = fieldValue.isNull() ? null : mAnalyticsParser.parse( fieldValue );
                            break;
                        }
                        case "currentlyApplied":
                        {
                            // Example: for {"text":"By
                            // title","parameters":{},"currentlyApplied":null}, the null flag is
                            // logged and currentlyApplied stays false, but order was never set, so
                            // the object still cannot be built once the required checks run.
                            if ( fieldValue.isNull() )
                            {
                                throw new JsonContractException( "primitive field currentlyApplied can't be null" );
                            }
                            builder.currentlyApplied = SimpleParsers.parsePrimitiveBoolean( fieldValue );
                            break;
                        }
                    }
                }
                catch ( final JsonContractException ex )
                {
                    // Logged per field; the loop goes on to the next name, and no position needs
                    // restoring because the tree is already fully read.
                    ServiceTypesProxy.getInstance().exception( ex,
                            currentFieldName + " failed to parse when parsing SortOption so we may drop this from the response (if field was required). Will try to continue parsing." );
                }
            }

            // Same three required fields as the streaming path, so both paths refuse the same
            // missing values.
            JsonParsingUtils.checkNotNull( builder.text, this, "text" );
            JsonParsingUtils.checkNotNull( builder.order, this, "order" );
            JsonParsingUtils.checkNotNull( builder.parameters, this, "parameters" );

            return builder.build();
        }

        @Override
        public SortOption parse( final JsonParser parser ) throws IOException, JsonParseException, JsonContractException
        {
            // Wraps the streaming parse in a SortOption:Parse trace that is ended in finally, even
            // when parsing throws.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object handle = proxy.beginTrace( "SortOption:Parse" );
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
        public SortOption parse( final JsonNode node ) throws IOException, JsonContractException
        {
            // Tree counterpart of the streaming parse, traced under its own name so the two paths
            // can be told apart.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object handle = proxy.beginTrace( "SortOption:ParseTree" );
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
     * Mutable, non-thread-safe builder for {@link SortOption}.
     */
    public static class Builder extends SortOptionBase.Builder
    {
        /**
         * A map of parameter names to values for this sort option.
         */
        public ImmutableMap<String,String> parameters;

        /**
         * @return An immutable {@link SortOption} instance initialized from this builder.
         */
        public SortOption build( )
        {
            return new SortOption( this );
        }
    }

}
