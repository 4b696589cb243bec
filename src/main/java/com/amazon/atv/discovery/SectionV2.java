/*
 * Holds one page section: the base-section fields plus widget instructions, an optional blueprint
 * and optional content traits, built through a mutable Builder whose build() passes itself to the
 * private constructor. Parser reads a section either from a streaming JsonParser or from a
 * JsonNode tree, and each public parse wraps its internal method in a begin/end trace on
 * ServiceTypesProxy. Both paths fill a Builder field by field and hand nested values to child
 * parsers created once in the constructor. A field that fails is logged and skipped, and widgets
 * and cache are checked after all keys are read, before building.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
 * A section representing a region of the page and the set of instructions for its content to be derived by 
 * the client.
 */
public class SectionV2 extends SectionBase
{
    /**
     * The set of instructions to build the widget for display on surface.
     */
    public final Widgets widgets;
    
    /**
     * Optional client blueprint.
     */
    public final Optional< Blueprint > blueprint;
    
    /**
     * A set of traits for the generated section
     */
    public final Optional< ImmutableList< ContentTrait > > pageContentTraits;

    /**
     * @throws NullPointerException if any of the following builder fields are null: [widgets]
     */
    private SectionV2( final Builder builder )
    {
        // super(builder) copies and checks the base fields first, so a null cache throws
        // NullPointerException before widgets is looked at.
        super( builder );
        // widgets is required, while blueprint and pageContentTraits become Optional.absent() when
        // the builder left them null.
        this.widgets = Preconditions.checkNotNull( builder.widgets, "Unexpected null field: widgets" );
        this.blueprint = Optional.fromNullable( builder.blueprint );
        this.pageContentTraits = Optional.fromNullable( builder.pageContentTraits );
    }

    @Override
    public boolean equals( final Object obj )
    {
        if ( obj == this )
        {
            return true;
        }

        if ( ! (obj instanceof SectionV2) )
        {
            return false;
        }

        final SectionV2 other = (SectionV2) obj;
        // super.equals compares the SectionBase fields and accepts any SectionBase, so the
        // instanceof check above is what keeps a different subclass from matching; the three
        // fields declared here are compared after it.
        return super.equals( other ) && 
            Objects.equal( widgets, other.widgets ) &&
            Objects.equal( blueprint, other.blueprint ) &&
            Objects.equal( pageContentTraits, other.pageContentTraits );
    }

    @Override
    public int hashCode()
    {
        // Folds the base hash in so that objects equal under equals, which also compares base
        // fields, produce the same hash.
        return Objects.hashCode( super.hashCode(), widgets, blueprint, pageContentTraits );
    }

    @Override
    public String toString()
    {
        // Only the three fields declared here appear in this string; the base fields are not
        // included.
        return MoreObjects.toStringHelper( this )
                .add( "widgets", widgets )
                .add( "blueprint", blueprint )
                .add( "pageContentTraits", pageContentTraits ).toString();
    }

    // CHECKSTYLE:OFF HideUtilityClassConstructor
    public static class Builder extends SectionBase.Builder
    {
        /**
         * Public mutable fields; the constructor reads whatever values are set when build() is
         * called, and a null widgets or cache makes build() throw NullPointerException.
         */
        public Widgets widgets;
        public Blueprint blueprint;
        /**
         * Stays null when the JSON omits pageContentTraits or sends null, which gives
         * Optional.absent() in the built section.
         */
        public ImmutableList< ContentTrait > pageContentTraits;

        public SectionV2 build()
        {
            return new SectionV2( this );
        }
    }

    /**
     * Parser for SectionV2.
     */
    public static class Parser extends JacksonJsonParserBase< SectionV2 >
    {
        /**
         * Child parsers are created once per Parser and reused for every section parsed with it.
         */
        private final Widgets.Parser mWidgetsParser;
        private final CacheControlPolicy.Parser mCacheControlPolicyParser;
        private final ListParser< ContentTrait > mContentTraitsParser;
        private final Analytics.Parser mAnalyticsParser;
        private final SimpleParsers.StringParser mStringParser;
        private final Blueprint.Parser mBlueprintParser;

        /**
         * Constructor for Parser
         * @param jsonFactory object mapper used to build the nested parsers
         */
        public Parser(final ObjectMapper jsonFactory) {
        
            super( jsonFactory );
            this.mWidgetsParser = new Widgets.Parser( jsonFactory );
            this.mCacheControlPolicyParser = new CacheControlPolicy.Parser( jsonFactory );
            // Traits are read as a list of ContentTrait enum values, each element through an
            // EnumParser wrapped in a ListParser.
            this.mContentTraitsParser = ListParser.newParser( EnumParser.newParser( ContentTrait.class ) );
            this.mAnalyticsParser = new Analytics.Parser( jsonFactory );
            // One shared string parser serves both text and subtext.
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
            this.mBlueprintParser = new Blueprint.Parser( jsonFactory );
        }

        /**
         * Must be called with the stream positioned on the section's START_OBJECT; the loop stops
         * at the first token that JsonValidator.isInsideObject rejects.
         */
        private SectionV2 parseInternal( final JsonParser parser ) throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            // Fails through JsonValidator when the current token is not START_OBJECT, for example
            // when the caller has not yet advanced onto the object.
            JsonValidator.checkEqual( JsonToken.START_OBJECT, parser.getCurrentToken(), parser );
            // This object's context is remembered so the catch block can unwind back to this
            // nesting level after a nested value fails part-way through.
            final JsonStreamContext objectContext = parser.getParsingContext();
            // Each pass reads one token at this object's level; child parsers consume whole nested
            // values, so the next token is another field name or the end of the object.
            for ( JsonToken currTok = parser.nextToken(); JsonValidator.isInsideObject( currTok ); currTok = parser.nextToken() )
            {
                switch ( currTok )
                {
                    case FIELD_NAME:
                    {
                        final String fieldName = parser.getCurrentName();
                        // Moves from the field name onto its value, and value keeps that first
                        // token so each case can tell an explicit JSON null from real content.
                        parser.nextToken();
                        final JsonToken value = parser.getCurrentToken();
                        try
                        {
                            switch ( fieldName )
                            {
                            
                                    case "widgets":
                                    {
                                        // An explicit null leaves widgets null, and the
                                        // required-field check after the loop then sees it; a
                                        // repeated key overwrites the earlier value.
                                        builder.widgets = (value == JsonToken.VALUE_NULL) ? null : mWidgetsParser.parse( parser );
                                        break;
                                    }
                            
                                    case "cache":
                                    {
                                        builder.cache = (value == JsonToken.VALUE_NULL) ? null : mCacheControlPolicyParser.parse( parser );
                                        break;
                                    }
                            
                                    case "pageContentTraits":
                                    {
                                        builder.pageContentTraits = (value == JsonToken.VALUE_NULL) ? null : mContentTraitsParser.parse( parser );
                                        break;
                                    }
                            
                                    case "analytics":
                                    {
                                        builder.analytics = (value == JsonToken.VALUE_NULL) ? null : mAnalyticsParser.parse( parser );
                                        break;
                                    }
                            
                                    case "text":
                                    {
                                        builder.text = (value == JsonToken.VALUE_NULL) ? null : mStringParser.parse( parser );
                                        break;
                                    }
                            
                                    case "subtext":
                                    {
                                        builder.subtext = (value == JsonToken.VALUE_NULL) ? null : mStringParser.parse( parser );
                                        break;
                                    }
                            
                                    case "version":
                                    {
                                        if (value == JsonToken.VALUE_NULL)
                                        {
                                            // version is a primitive int and cannot hold null, so
                                            // the exception goes to the catch below and version
                                            // keeps its previous value, 0 if it was never set.
                                            throw new JsonContractException("primitive field version can't be null");
                                        }
                                        // Reads the current value token as an int through
                                        // SimpleParsers.
                                        builder.version = SimpleParsers.parsePrimitiveInt( parser );
                                        break;
                                    }
                            
                                    case "blueprint":
                                    {
                                        builder.blueprint = (value == JsonToken.VALUE_NULL) ? null : mBlueprintParser.parse( parser );
                                        break;
                                    }
                            
                                default:
                                    {
                                        // Unknown keys are skipped whole: skipChildren jumps past
                                        // a nested object or array and does nothing for a scalar,
                                        // so the loop's next token is again a field name.
                                        parser.skipChildren();
                                        break;
                                    }
                            }
                        }
                        catch ( JsonContractException e )
                        {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // After unwinding, the failure is reported through ServiceTypesProxy
                            // and parsing resumes with the next field, so one bad optional field
                            // does not lose the whole section.
                            ServiceTypesProxy.getInstance().exception( e, fieldName + " failed to parse when parsing SectionV2 so we may drop this from the response (if field was required). Will try to continue parsing." );
                        }
                        break;
                    }
                    // Tokens other than field names are ignored at this level.
                    default:
                    {
                        break;
                    }
                }
            }
    
        // Required fields are checked only after every key has been read, so key order in the JSON
        // does not matter; widgets is checked before cache.
        JsonParsingUtils.checkNotNull( builder.widgets, this, "widgets");
        JsonParsingUtils.checkNotNull( builder.cache, this, "cache");
        return builder.build();
        }

        /**
         * Tree variant: the node is already fully read, so no skipping or unwinding is needed, and
         * each value is looked up by the name the iterator returns.
         */
        private SectionV2 parseInternal( final JsonNode node ) throws IOException, JsonContractException
        {
            // Rejects a node that is not a JSON object, naming SectionV2 in the error.
            JsonParsingUtils.throwIfNotObject( node, "SectionV2" );
            final Builder builder = new Builder();
            for ( Iterator< String > iter = node.fieldNames(); iter.hasNext(); )
            {
                final String fieldName = iter.next();
                // An explicit JSON null arrives here as a node whose isNull() is true, which each
                // case below turns into a null builder field.
                final JsonNode field = node.get( fieldName );
                try
                {
                    switch ( fieldName )
                    {
                    
                            case "widgets":
                            {
                                builder.widgets = field.isNull() ? null : mWidgetsParser.parse( field );
                                break;
                            }
                    
                            case "cache":
                            {
                                builder.cache = field.isNull() ? null : mCacheControlPolicyParser.parse( field );
                                break;
                            }
                    
                            case "pageContentTraits":
                            {
                                builder.pageContentTraits = field.isNull() ? null : mContentTraitsParser.parse( field );
                                break;
                            }
                    
                            case "analytics":
                            {
                                builder.analytics = field.isNull() ? null : mAnalyticsParser.parse( field );
                                break;
                            }
                    
                            case "text":
                            {
                                builder.text = field.isNull() ? null : mStringParser.parse( field );
                                break;
                            }
                    
                            case "subtext":
                            {
                                builder.subtext = field.isNull() ? null : mStringParser.parse( field );
                                break;
                            }
                    
                            case "version":
                            {
                                if (field.isNull())
                                {
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                builder.version = SimpleParsers.parsePrimitiveInt( field );
                                break;
                            }
                    
                            case "blueprint":
                            {
                                builder.blueprint = field.isNull() ? null : mBlueprintParser.parse( field );
                                break;
                            }
                    
                        // Unknown keys are ignored, with no skipping, because the tree is already
                        // built.
                        default:
                            break;
                    }
                }
                catch ( JsonContractException e )
                {
                    // Same reporting as the streaming path, after which the loop continues with
                    // the next key.
                    ServiceTypesProxy.getInstance().exception( e, fieldName + " failed to parse when parsing SectionV2 so we may drop this from the response (if field was required). Will try to continue parsing." );
                }
            }
    
        JsonParsingUtils.checkNotNull( builder.widgets, this, "widgets");
        JsonParsingUtils.checkNotNull( builder.cache, this, "cache");
        return builder.build();
        }

        @Override
        public SectionV2 parse( final JsonParser parser ) throws IOException, JsonParseException, JsonContractException  {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The key returned by beginTrace is handed back to endTrace in the finally block, so
            // the trace is closed even when parsing throws.
            final Object itemKey = proxy.beginTrace( "SectionV2:Parse" );
            try {
                return parseInternal( parser );
            } finally {
                proxy.endTrace( itemKey );
            }
        }

        @Override
        public SectionV2 parse( final JsonNode node ) throws IOException, JsonContractException  {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Uses a trace name different from the streaming parse, so the two paths can be told
            // apart.
            final Object itemKey = proxy.beginTrace( "SectionV2:ParseTree" );
            try {
                return parseInternal( node );
            } finally {
                proxy.endTrace( itemKey );
            }
        }
    }
}
// CHECKSTYLE:ON
