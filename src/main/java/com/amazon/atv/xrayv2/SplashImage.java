/*
 * Reads a JSON object into an immutable SplashImage, an Item subclass that adds a required
 * identifier, a required map of image strings and an optional image description. Parser fills a
 * mutable Builder from either a token stream or a JsonNode tree. The same builder also receives
 * the inherited Item fields: analytics, debugAttributes, metadata, type and version. After all
 * fields are read, identifier, images, type and version are checked for presence, and build()
 * enforces identifier and images once more. A field that fails to parse is reported to
 * ServiceTypesProxy and skipped, so parsing continues with the next field.
 */
package com.amazon.atv.xrayv2;

import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

import com.amazon.atv.discovery.Analytics;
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
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * Built only through Builder; the fields added here are final, and images is an ImmutableMap.
 */
public class SplashImage extends Item
{
    
    public final String identifier;

    
    public final ImmutableMap<String, String> images;

    
    /**
     * Absent when the JSON had no "imageDescription" or had it as null, because the builder keeps
     * a plain nullable String.
     */
    public final Optional<String> imageDescription;

    
    /**
     * The Item constructor reads the inherited fields from the same builder first. Then a null
     * identifier or images throws a NullPointerException naming the field, while a null
     * description becomes Optional.absent().
     */
    private SplashImage(SplashImage.Builder builder) {
        super(builder);
        
        this.identifier
             = Preconditions.checkNotNull(builder.identifier, "Unexpected null field: identifier");
        this.images
             = Preconditions.checkNotNull(builder.images, "Unexpected null field: images");
        this.imageDescription
             = Optional.fromNullable(builder.imageDescription);
    }

    
    
    
    
    /**
     * Mutable holder written directly by the parser. imageDescription stays a raw String here and
     * is only wrapped into an Optional when build() runs.
     */
    public static class Builder extends Item.Builder
    {
        
        public String identifier;

        
        public ImmutableMap<String, String> images;

        
        public String imageDescription;

        
        public SplashImage build() {
            return new SplashImage(this);
        }
    }

    /**
     * Both the inherited Item state and all three added fields must match. The two descriptions
     * compare by content, so two absent Optionals are equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof SplashImage)) return false;
        final SplashImage other = (SplashImage)obj;
        return (
                super.equals(obj)
                 && Objects.equal(this.identifier, other.identifier)
                 && Objects.equal(this.images, other.images)
                 && Objects.equal(this.imageDescription, other.imageDescription)
        );
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), this.identifier, this.images, this.imageDescription);
    }

    /**
     * Only the three fields added here are printed; inherited fields such as type or analytics are
     * left out.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("identifier", this.identifier)
                .add("images", this.images)
                .add("imageDescription", this.imageDescription)
                .toString();
    }
    
    
    
    /**
     * The helper parsers are created once per Parser and reused on every call.
     */
    public static class Parser extends JacksonJsonParserBase<SplashImage>
    {
        private final Analytics.Parser mAnalyticsParser;
        private final EnumParser<ItemType> mItemTypeParser;
        private final MapParser<String, String> mStringMapParser;
        private final SimpleParsers.StringParser mStringParser;
        
        public Parser(final ObjectMapper pMapper) {
            super(pMapper);
            mItemTypeParser = EnumParser.newParser(ItemType.class);
            // One string-to-string map parser serves both "images" and "metadata".
            mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mAnalyticsParser = new Analytics.Parser(pMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }
    
        @Override
        public SplashImage parse(final JsonParser pP) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is closed in finally, so it ends even when parsing throws.
            final Object traceHandle = proxy.beginTrace("SplashImage:Parse");
            try {
                return parseInternal(pP);
            } finally {
                proxy.endTrace(traceHandle);
            }
        }
    
        private SplashImage parseInternal(final JsonParser pP) throws IOException, JsonParseException, JsonContractException {
            final SplashImage.Builder builder = new SplashImage.Builder();
        
            // The stream must already sit on this object's START_OBJECT token. The context saved
            // next is where the error recovery returns after a failed field.
            JsonValidator.checkEqual(START_OBJECT, pP.getCurrentToken(), pP);
            final JsonStreamContext objectContext = pP.getParsingContext();
        
            // Walks the tokens until the object ends. A repeated field name overwrites the builder
            // value set by its earlier occurrence.
            for (JsonToken token = pP.nextToken();
                 JsonValidator.isInsideObject(token);
                 token = pP.nextToken()) {
                // Skip everything but field names
                if (token != FIELD_NAME) {
                    continue;
                }
                final String name = pP.getCurrentName();
                // Move to the value
                pP.nextToken();
                // Peek the token to see if it's null
                final JsonToken vt = pP.getCurrentToken();
            
                try {
                    switch(name) {                
                    
                        case "analytics": {
                            // Parsing of "analytics" is handed to Analytics.Parser; a JSON null
                            // leaves the inherited builder field null.
                            builder.analytics
                                 = vt == VALUE_NULL ? null
                                 : mAnalyticsParser.parse(pP);
                            break;
                        }
                    
                
                        case "debugAttributes": {
                            // "debugAttributes" is read as a single string, not as a map.
                            builder.debugAttributes
                                 = vt == VALUE_NULL ? null
                                 : mStringParser.parse(pP);
                            break;
                        }
                    
                
                        case "identifier": {
                            // A null here is not rejected at once; the checks after the loop and
                            // then build() catch a missing identifier.
                            builder.identifier
                                 = vt == VALUE_NULL ? null
                                 : mStringParser.parse(pP);
                            break;
                        }
                    
                
                        case "imageDescription": {
                            builder.imageDescription
                                 = vt == VALUE_NULL ? null
                                 : mStringParser.parse(pP);
                            break;
                        }
                    
                
                        case "images": {
                            // Every value in the object must parse as a string. A failing entry
                            // throws, and the recovery below then skips the rest of the map.
                            builder.images
                                 = vt == VALUE_NULL ? null
                                 : mStringMapParser.parse(pP);
                            break;
                        }
                    
                
                        case "metadata": {
                            builder.metadata
                                 = vt == VALUE_NULL ? null
                                 : mStringMapParser.parse(pP);
                            break;
                        }
                    
                
                        case "type": {
                            // Maps the JSON value onto ItemType through EnumParser; type is
                            // required by the checks after the loop.
                            builder.type
                                 = vt == VALUE_NULL ? null
                                 : mItemTypeParser.parse(pP);
                            break;
                        }
                    
                
                        case "version": {
                            // Version is a primitive and cannot hold null, so an explicit null is
                            // raised as a contract error and the builder's version is left as it
                            // was.
                            if (vt == VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(pP);
                            break;
                        }
                    
                
                        default:
                            // Unknown fields are skipped whole: a nested object or array is jumped
                            // over, and a scalar is already consumed.
                            pP.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (pP.getParsingContext() != objectContext && pP.nextToken() != null) { }
                    // The error is reported and the loop goes on. For {"images": {"a": 1},
                    // "identifier": "x"}, a failing value inside images is logged and identifier
                    // is still read.
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(e,
                        name
                        + " failed to parse when parsing SplashImage so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
        
            
            // Presence checks cover identifier, images, type and version. analytics,
            // debugAttributes, metadata and imageDescription may stay null.
            JsonParsingUtils.checkNotNull(builder.identifier, this, "identifier");
            
            JsonParsingUtils.checkNotNull(builder.images, this, "images");
            
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            
        
            // The constructor checks identifier and images again with Preconditions before any
            // instance exists.
            return builder.build();
        }
    
        @Override
        public SplashImage parse(final JsonNode pN) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = proxy.beginTrace("SplashImage:ParseTree");
            try {
                return parseInternal(pN);
            } finally {
                proxy.endTrace(traceHandle);
            }
        }
    
        private SplashImage parseInternal(final JsonNode pN) throws IOException, JsonContractException {
            // Tree counterpart: the node must be a JSON object, and then each named field is
            // handled as in the streaming version.
            JsonParsingUtils.throwIfNotObject(pN, "SplashImage");
            final SplashImage.Builder builder = new SplashImage.Builder();
    
            // The switch has no default case, so unknown names fall through untouched; a tree
            // needs no skipping.
            final Iterator<String> fieldNamesIter = pN.fieldNames();
            while (fieldNamesIter.hasNext()) {
                final String name = fieldNamesIter.next();
                final JsonNode node = pN.get(name);
        
                try {
                    switch(name) {                
                    
                        case "analytics": {
                            builder.analytics
                                 = node.isNull() ? null
                                 : mAnalyticsParser.parse(node);
                            break;
                        }
                    
                        
                    
                        case "debugAttributes": {
                            builder.debugAttributes
                                 = node.isNull() ? null
                                 : mStringParser.parse(node);
                            break;
                        }
                    
                        
                    
                        case "identifier": {
                            builder.identifier
                                 = node.isNull() ? null
                                 : mStringParser.parse(node);
                            break;
                        }
                    
                        
                    
                        case "imageDescription": {
                            builder.imageDescription
                                 = node.isNull() ? null
                                 : mStringParser.parse(node);
                            break;
                        }
                    
                        
                    
                        case "images": {
                            builder.images
                                 = node.isNull() ? null
                                 : mStringMapParser.parse(node);
                            break;
                        }
                    
                        
                    
                        case "metadata": {
                            builder.metadata
                                 = node.isNull() ? null
                                 : mStringMapParser.parse(node);
                            break;
                        }
                    
                        
                    
                        case "type": {
                            builder.type
                                 = node.isNull() ? null
                                 : mItemTypeParser.parse(node);
                            break;
                        }
                    
                        
                        case "version": {
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(node);
                            break;
                        }
                    
                    }
                } catch (final JsonContractException e) {
                    // Each field is a separate node, so after a failure nothing needs to be
                    // consumed; the error is logged and the next name is taken.
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(e,
                        name
                        + " failed to parse when parsing SplashImage so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
    
            
            // As in the streaming path, a field that was missing, null or failed to parse is only
            // detected here.
            JsonParsingUtils.checkNotNull(builder.identifier, this, "identifier");
            
            JsonParsingUtils.checkNotNull(builder.images, this, "images");
            
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            
    
            return builder.build();
        }
        
    }
}
