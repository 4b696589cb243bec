/*
 * Defines an immutable value of seven strings, together with a mutable Builder that collects them
 * and a Parser that fills the Builder from JSON. Four of the strings are required and three are
 * held as Guava Optional. Parsing runs over a Jackson token stream or over a JsonNode tree, and
 * both paths share the same field names, null handling and required-field checks before ending in
 * Builder.build(). A field that fails to parse is reported through ServiceTypesProxy and parsing
 * goes on. A bad optional field ends up absent, while a required field left null stops the object
 * from being built.
 */
package com.amazon.avod.xray;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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

import java.io.IOException;
import java.util.Iterator;

/**
 * Instances come only from Builder, because the constructor is private. All fields are public and
 * final, so callers read them directly and no field changes after construction.
 */
public class ReplayBoothLink {
    
    public final String id;
    /**
     * Absent rather than null when the JSON omitted the field or gave null. Optionals compare by
     * content, so two absent values are equal.
     */
    public final Optional<String> miniXrayUrlMap;
    public final Optional<String> miniXrayTabId;
    public final String title;
    public final Optional<String> nextUpImageUrl;
    public final String header;
    public final String videoUrlMap;
    
    private ReplayBoothLink(final Builder builder) {
        // Preconditions throws NullPointerException with the given message. The Parser checks
        // these same four fields before calling build(), so this check mainly catches code that
        // fills a Builder by hand.
        id = Preconditions.checkNotNull(builder.id, "Unexpected null field: id");
        // Optional fields never hold null: fromNullable turns a null builder value into
        // Optional.absent().
        miniXrayUrlMap = Optional.fromNullable(builder.miniXrayUrlMap);
        miniXrayTabId = Optional.fromNullable(builder.miniXrayTabId);
        title = Preconditions.checkNotNull(builder.title, "Unexpected null field: title");
        nextUpImageUrl = Optional.fromNullable(builder.nextUpImageUrl);
        header = Preconditions.checkNotNull(builder.header, "Unexpected null field: header");
        videoUrlMap = Preconditions.checkNotNull(builder.videoUrlMap, "Unexpected null field: videoUrlMap");
    }
    
    /**
     * Value equality over all seven fields, the same set hashCode hashes, so equal instances get
     * equal hash codes. The instanceof test also lets subclasses compare equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ReplayBoothLink)) {
            return false;
        }
    
        final ReplayBoothLink that = (ReplayBoothLink) obj;
    
        return Objects.equal(this.id, that.id)
                && Objects.equal(this.miniXrayUrlMap, that.miniXrayUrlMap)
                && Objects.equal(this.miniXrayTabId, that.miniXrayTabId)
                && Objects.equal(this.title, that.title)
                && Objects.equal(this.nextUpImageUrl, that.nextUpImageUrl)
                && Objects.equal(this.header, that.header)
                && Objects.equal(this.videoUrlMap, that.videoUrlMap);
    }
    
    @Override
    public int hashCode() {
        return Objects.hashCode(this.id, this.miniXrayUrlMap, this.miniXrayTabId, this.title, this.nextUpImageUrl, this.header, this.videoUrlMap);
    }
    
    @Override
    public String toString() {
        // Optional fields print in wrapped form, such as Optional.of(x) or Optional.absent(), not
        // as bare strings.
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("miniXrayUrlMap", miniXrayUrlMap)
                .add("miniXrayTabId", miniXrayTabId)
                .add("title", title)
                .add("nextUpImageUrl", nextUpImageUrl)
                .add("header", header)
                .add("videoUrlMap", videoUrlMap)
                .toString();
    }
    
    /**
     * Parses a ReplayBoothLink from a streaming parser or a JSON tree.
     */
    public static class Parser extends JacksonJsonParserBase<ReplayBoothLink> {
        
        /**
         * One shared string parser serves every field, since all seven values are strings.
         */
        private final SimpleParsers.StringParser mStringParser;
        
    
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Precondition: the parser must sit on this object's START_OBJECT token, which checkEqual
         * enforces. The method then reads field after field until JsonValidator.isInsideObject
         * rejects the next token.
         */
        private ReplayBoothLink parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured so the catch block can tell when the parser is back at this object's
            // nesting level after a failure inside a nested value.
            final JsonStreamContext objectContext = parser.getParsingContext();

            
            String fieldName;
            // Each pass reads one token. Only FIELD_NAME tokens at this level start a field, and
            // any other token is passed over.
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                //  Currently inside this object.
                if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                    fieldName = parser.getCurrentName();
                    // Moves onto the value, so currentToken is the value's first token and the
                    // string parser starts there.
                    parser.nextToken();
                    final JsonToken currentToken = parser.getCurrentToken();
                    try {
                        switch(fieldName) {
                            // An explicit JSON null stores null even over an earlier duplicate
                            // key. For example, {"id":"a","id":null} leaves id null, and the
                            // required check below then fails. The continue starts the next loop
                            // pass directly.
                            case "id":
                                builder.id = 
                                        currentToken == JsonToken.VALUE_NULL
                                                ? null
                                                : mStringParser.parse(parser);
                                continue;
                            case "miniXrayUrlMap":
                                builder.miniXrayUrlMap = 
                                        currentToken == JsonToken.VALUE_NULL
                                                ? null
                                                : mStringParser.parse(parser);
                                continue;
                            case "miniXrayTabId":
                                builder.miniXrayTabId = 
                                        currentToken == JsonToken.VALUE_NULL
                                                ? null
                                                : mStringParser.parse(parser);
                                continue;
                            case "title":
                                builder.title = 
                                        currentToken == JsonToken.VALUE_NULL
                                                ? null
                                                : mStringParser.parse(parser);
                                continue;
                            case "nextUpImageUrl":
                                builder.nextUpImageUrl = 
                                        currentToken == JsonToken.VALUE_NULL
                                                ? null
                                                : mStringParser.parse(parser);
                                continue;
                            case "header":
                                builder.header = 
                                        currentToken == JsonToken.VALUE_NULL
                                                ? null
                                                : mStringParser.parse(parser);
                                continue;
                            case "videoUrlMap":
                                builder.videoUrlMap = 
                                        currentToken == JsonToken.VALUE_NULL
                                                ? null
                                                : mStringParser.parse(parser);
                                continue;
                            default:
                                // For an unknown field, skipChildren jumps to the end of an object
                                // or array value and leaves a scalar as it is. The next
                                // nextToken() then lands on the following field name.
                                parser.skipChildren();
                                break;
                        }
                    
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Only the field name is logged, and the loop goes on. The failed field
                        // keeps whatever the builder held, which is null unless an earlier
                        // duplicate key set it.
                        final String message = fieldName + " failed to parse when parsing ReplayBoothLink so we may drop this from the response (if field was required). Will try to continue parsing.";
                        ServiceTypesProxy.getInstance().exception(e, message);
                    }
                }
            }
            
            // These run only after the whole object has been read, so every field is seen and
            // logged before a missing id, title, header or videoUrlMap stops the build.
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.title, this, "title");
            JsonParsingUtils.checkNotNull(builder.header, this, "header");
            JsonParsingUtils.checkNotNull(builder.videoUrlMap, this, "videoUrlMap");
            return builder.build();

        }
        
        /**
         * Tree counterpart of the streaming method. The object is already fully in memory, so
         * there is no token position to track and no recovery step after a failure.
         */
        private ReplayBoothLink parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "ReplayBoothLink");
            final Builder builder = new Builder();
            
            // Fields come in the node's own order. An ObjectNode keeps one child per name, so the
            // duplicate-key case of the streaming path cannot arise here.
            final Iterator<String> fields = node.fieldNames();
            while (fields.hasNext()) {
                final String fieldName = fields.next();
                final JsonNode child = node.get(fieldName);
                try {
                    // There is no default branch: a name that matches no case falls out of the
                    // switch and is ignored, which plays the part of skipChildren in the streaming
                    // path.
                    switch(fieldName) {
                        case "id":
                            builder.id = 
                                    child.isNull()
                                            ? null
                                            : mStringParser.parse(child);
                            continue;
                        case "miniXrayUrlMap":
                            builder.miniXrayUrlMap = 
                                    child.isNull()
                                            ? null
                                            : mStringParser.parse(child);
                            continue;
                        case "miniXrayTabId":
                            builder.miniXrayTabId = 
                                    child.isNull()
                                            ? null
                                            : mStringParser.parse(child);
                            continue;
                        case "title":
                            builder.title = 
                                    child.isNull()
                                            ? null
                                            : mStringParser.parse(child);
                            continue;
                        case "nextUpImageUrl":
                            builder.nextUpImageUrl = 
                                    child.isNull()
                                            ? null
                                            : mStringParser.parse(child);
                            continue;
                        case "header":
                            builder.header = 
                                    child.isNull()
                                            ? null
                                            : mStringParser.parse(child);
                            continue;
                        case "videoUrlMap":
                            builder.videoUrlMap = 
                                    child.isNull()
                                            ? null
                                            : mStringParser.parse(child);
                            continue;
                    }
                    
                } catch (JsonContractException e) {
                    // Logged the same way as in the streaming path. The next field comes straight
                    // from the iterator, with nothing to skip.
                    final String message = fieldName + " failed to parse when parsing ReplayBoothLink so we may drop this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(e, message);
                }
            }
            
            // Same four required fields as the streaming path, so both inputs accept and reject
            // the same objects.
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.title, this, "title");
            JsonParsingUtils.checkNotNull(builder.header, this, "header");
            JsonParsingUtils.checkNotNull(builder.videoUrlMap, this, "videoUrlMap");
            return builder.build();

        }
        
        @Override
        public ReplayBoothLink parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // beginTrace returns a token that endTrace takes back. The finally block closes the
            // trace even when parsing throws.
            final Object token = proxy.beginTrace("ReplayBoothLink:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }
        
        @Override
        public ReplayBoothLink parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A separate label keeps tree parses apart from streaming parses in the trace.
            final Object token = proxy.beginTrace("ReplayBoothLink:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }
    }

    /**
     * Builder for ReplayBoothLink.
     */
    public static class Builder {
        
        /**
         * Public, mutable and unchecked. Nulls here are caught only when build() runs the
         * constructor.
         */
        public String id;
        public String miniXrayUrlMap;
        public String miniXrayTabId;
        public String title;
        public String nextUpImageUrl;
        public String header;
        public String videoUrlMap;
    
        /**
         * Builds a ReplayBoothLink from this builder.
         */
        public ReplayBoothLink build() {
            // Each call creates a new instance from the current values, so the builder can be
            // changed and built again. It throws NullPointerException if id, title, header or
            // videoUrlMap is null.
            return new ReplayBoothLink(this);
        }
    }
}
