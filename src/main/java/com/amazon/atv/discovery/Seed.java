/*
 * Carries the seed context for a page: a required list of items, an optional list of actions and a
 * required text. Instances are made only through Builder.build(), and Parser reads them from a
 * streaming JsonParser or a JsonNode tree into a Builder, then checks seedItems and seedText
 * before building. A field whose value fails to parse is reported through ServiceTypesProxy and
 * skipped, so the remaining fields are still read; each public parse runs inside a named trace.
 */
package com.amazon.atv.discovery;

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
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * Provides information about a seed title used to provide context for the page.
 */
public class Seed
{
    /**
     * Information about a seed title.
     */
    public final ImmutableList< Item > seedItems;
    
    /**
     * Action(s) that can be matched to seed items.
     */
    public final Optional< ImmutableList< Action > > seedActions;
    
    /**
     * Provides textual context for seed title.
     */
    public final String seedText;

    /**
     * @throws NullPointerException if any of the following builder fields are null: [seedItems, seedText]
     */
    private Seed( final Builder builder )
    {
        // seedItems and seedText must be non-null and are checked in that order, so a builder
        // missing both fails on seedItems; seedActions becomes Optional.absent() when null.
        this.seedItems = Preconditions.checkNotNull( builder.seedItems, "Unexpected null field: seedItems" );
        this.seedActions = Optional.fromNullable( builder.seedActions );
        this.seedText = Preconditions.checkNotNull( builder.seedText, "Unexpected null field: seedText" );
    }

    @Override
    public boolean equals( final Object obj )
    {
        if ( obj == this )
        {
            return true;
        }
        if ( ! (obj instanceof Seed) )
        {
            return false;
        }
        final Seed other = (Seed) obj;
        // All three fields take part, matching the fields hashCode uses below, so equal Seeds
        // always hash alike.
        return 
            Objects.equal( seedItems, other.seedItems ) &&
            Objects.equal( seedActions, other.seedActions ) &&
            Objects.equal( seedText, other.seedText );
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode( seedItems, seedActions, seedText );
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper( this )
                .add( "seedItems", seedItems )
                .add( "seedActions", seedActions )
                .add( "seedText", seedText ).toString();
    }

    // CHECKSTYLE:OFF HideUtilityClassConstructor
    public static class Builder
    {
        /**
         * Public mutable fields with no defaults; each stays null until set, and build() reads
         * them at call time.
         */
        public ImmutableList< Item > seedItems;
        public ImmutableList< Action > seedActions;
        public String seedText;

        public Seed build()
        {
            return new Seed( this );
        }
    }

    /**
     * Parser for Seed.
     */
    public static class Parser extends JacksonJsonParserBase< Seed >
    {
        private final ListParser< Item > mItemListParser;
        private final ListParser< Action > mActionListParser;
        private final SimpleParsers.StringParser mStringParser;

        /**
         * Constructor for Parser
         * @param jsonFactory object mapper used to build the nested parsers
         */
        public Parser(final ObjectMapper jsonFactory) {
        
            super( jsonFactory );
            // The item and action list parsers each wrap one element parser, created once here and
            // reused for every element of every list.
            this.mItemListParser = ListParser.newParser( new Item.Parser( jsonFactory ) );
            this.mActionListParser = ListParser.newParser( new Action.Parser( jsonFactory ) );
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private Seed parseInternal( final JsonParser parser ) throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            // The stream must be on the Seed's START_OBJECT when this is called.
            JsonValidator.checkEqual( JsonToken.START_OBJECT, parser.getCurrentToken(), parser );
            // Saved so that a failed field can be unwound back to this object's level in the catch
            // block.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for ( JsonToken currTok = parser.nextToken(); JsonValidator.isInsideObject( currTok ); currTok = parser.nextToken() )
            {
                switch ( currTok )
                {
                    case FIELD_NAME:
                    {
                        final String fieldName = parser.getCurrentName();
                        // Advances onto the value; an explicit null token sets the matching field
                        // to null, which the checks after the loop see for the required fields.
                        parser.nextToken();
                        final JsonToken value = parser.getCurrentToken();
                        try
                        {
                            switch ( fieldName )
                            {
                            
                                    case "seedItems":
                                    {
                                        // A null or repeated seedItems key replaces any earlier
                                        // value, so the last occurrence wins.
                                        builder.seedItems = (value == JsonToken.VALUE_NULL) ? null : mItemListParser.parse( parser );
                                        break;
                                    }
                            
                                    case "seedActions":
                                    {
                                        builder.seedActions = (value == JsonToken.VALUE_NULL) ? null : mActionListParser.parse( parser );
                                        break;
                                    }
                            
                                    case "seedText":
                                    {
                                        builder.seedText = (value == JsonToken.VALUE_NULL) ? null : mStringParser.parse( parser );
                                        break;
                                    }
                            
                                default:
                                    {
                                        // Skips the whole value of an unknown key, nested or
                                        // scalar, keeping the loop aligned on field names.
                                        parser.skipChildren();
                                        break;
                                    }
                            }
                        }
                        catch ( JsonContractException e )
                        {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // The failure is logged and parsing continues; a failed seedItems or
                            // seedText keeps its previous value, null unless set by an earlier
                            // key, so the checks after the loop still see it.
                            ServiceTypesProxy.getInstance().exception( e, fieldName + " failed to parse when parsing Seed so we may drop this from the response (if field was required). Will try to continue parsing." );
                        }
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
            }
    
        // Runs after the loop so key order does not matter; for example {"seedText":"x"} alone
        // reaches this check with seedItems still null.
        JsonParsingUtils.checkNotNull( builder.seedItems, this, "seedItems");
        JsonParsingUtils.checkNotNull( builder.seedText, this, "seedText");
        return builder.build();
        }

        private Seed parseInternal( final JsonNode node ) throws IOException, JsonContractException
        {
            // Tree variant: rejects a node that is not an object, then walks its field names in
            // the order the iterator gives them.
            JsonParsingUtils.throwIfNotObject( node, "Seed" );
            final Builder builder = new Builder();
            for ( Iterator< String > iter = node.fieldNames(); iter.hasNext(); )
            {
                final String fieldName = iter.next();
                final JsonNode field = node.get( fieldName );
                try
                {
                    switch ( fieldName )
                    {
                    
                            case "seedItems":
                            {
                                builder.seedItems = field.isNull() ? null : mItemListParser.parse( field );
                                break;
                            }
                    
                            case "seedActions":
                            {
                                builder.seedActions = field.isNull() ? null : mActionListParser.parse( field );
                                break;
                            }
                    
                            case "seedText":
                            {
                                builder.seedText = field.isNull() ? null : mStringParser.parse( field );
                                break;
                            }
                    
                        // Unknown keys are ignored without skipping, as the tree is already read.
                        default:
                            break;
                    }
                }
                catch ( JsonContractException e )
                {
                    // Logs the failure and moves on; tree mode needs no unwinding.
                    ServiceTypesProxy.getInstance().exception( e, fieldName + " failed to parse when parsing Seed so we may drop this from the response (if field was required). Will try to continue parsing." );
                }
            }
    
        JsonParsingUtils.checkNotNull( builder.seedItems, this, "seedItems");
        JsonParsingUtils.checkNotNull( builder.seedText, this, "seedText");
        return builder.build();
        }

        @Override
        public Seed parse( final JsonParser parser ) throws IOException, JsonParseException, JsonContractException  {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // endTrace in the finally block closes the trace on success and on exception alike.
            final Object itemKey = proxy.beginTrace( "Seed:Parse" );
            try {
                return parseInternal( parser );
            } finally {
                proxy.endTrace( itemKey );
            }
        }

        @Override
        public Seed parse( final JsonNode node ) throws IOException, JsonContractException  {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace name differs from the streaming path so the two can be told apart.
            final Object itemKey = proxy.beginTrace( "Seed:ParseTree" );
            try {
                return parseInternal( node );
            } finally {
                proxy.endTrace( itemKey );
            }
        }
    }
}
// CHECKSTYLE:ON
