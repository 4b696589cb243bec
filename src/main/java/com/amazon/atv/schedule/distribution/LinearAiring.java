/*
 * Represents one scheduled airing, with start and end times as longs and an optional attribute
 * list, airing id and program, and parses it from JSON. Parsers write into a mutable Builder, and
 * the private constructor wraps its nullable fields in Guava Optionals, so an omitted or null
 * value reads as absent. The streaming path dispatches each field name from a START_OBJECT to a
 * string-list, string, long or nested LinearProgram parser, and the tree path does the same over a
 * JsonNode. A field that fails is logged and its builder value left as it was, so an airing is
 * returned even when fields are bad.
 */
package com.amazon.atv.schedule.distribution;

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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class LinearAiring
{
    /**
     * Absent when the JSON omitted the field, gave null, or failed to parse it; when present it
     * may still be an empty list.
     */
    public final Optional<ImmutableList<String>> airingAttributes;
    /**
     * Primitive, so a missing, null or failed startTime leaves 0, which is indistinguishable from
     * an explicit 0.
     */
    public final long startTime;
    public final Optional<String> airingId;
    /**
     * Follows the same rules as startTime: a missing, null or failed endTime reads as 0.
     */
    public final long endTime;
    public final Optional<LinearProgram> program;
    
    private LinearAiring(final Builder builder) {
        // fromNullable turns each null builder field into absent, so the Optional fields never
        // wrap null.
        this.airingAttributes = Optional.fromNullable(builder.airingAttributes);
        this.startTime = builder.startTime;
        this.airingId = Optional.fromNullable(builder.airingId);
        this.endTime = builder.endTime;
        this.program = Optional.fromNullable(builder.program);
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinearAiring)) {
            return false;
        }
        final LinearAiring other = (LinearAiring)obj;
        // Objects.equal boxes the two longs and compares their values, and two absent Optionals
        // are equal, so airings that both omit a field still match.
        return Objects.equal(airingAttributes, other.airingAttributes)   
              && Objects.equal(startTime, other.startTime)   
              && Objects.equal(airingId, other.airingId)   
              && Objects.equal(endTime, other.endTime)   
              && Objects.equal(program, other.program);
    }
    
    @Override
    public int hashCode() {
        // Uses the same five values, in the same order, that equals compares, so equal airings
        // hash alike.
        return Objects.hashCode(airingAttributes, startTime, airingId, endTime, program);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("airingAttributes", airingAttributes)
            .add("startTime", startTime)
            .add("airingId", airingId)
            .add("endTime", endTime)
            .add("program", program)
            .toString();
    }

    /**
     * Public mutable fields let the parsers set one value at a time. Object fields start as null
     * and the longs as 0 until a field overwrites them.
     */
    public static class Builder
    {
        public ImmutableList<String> airingAttributes;
        public long startTime;
        public String airingId;
        public long endTime;
        public LinearProgram program;
            
        public LinearAiring build() {
            return new LinearAiring(this);
        }
    }
    
    public static class Parser extends JacksonJsonParserBase<LinearAiring>
    {
        private final ListParser<String> mLinearAiringAttributeListParser;
        private final LinearProgram.Parser mLinearProgramParser;
        private final SimpleParsers.StringParser mAiringIdParser;
        
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            // Wraps the shared string parser so a JSON array of strings becomes an ImmutableList.
            this.mLinearAiringAttributeListParser = ListParser.<String>newParser(SimpleParsers.StringParser.INSTANCE);
            // Nested program objects go to LinearProgram's own parser, built from the same mapper.
            this.mLinearProgramParser = new LinearProgram.Parser(mapper);
            this.mAiringIdParser = SimpleParsers.StringParser.INSTANCE;
        }
        
        /**
         * Reads one airing from the stream, which must already be on its START_OBJECT, as
         * checkEqual tests.
         */
        private LinearAiring parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            
            final Builder builder = new LinearAiring.Builder();
            
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            final JsonStreamContext objectContext = p.getParsingContext();
            
            JsonToken token;
            while (JsonValidator.isInsideObject(token = p.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = p.getCurrentName();
                p.nextToken();
                final JsonToken currentToken = p.getCurrentToken();
                
                try
                {
                
                    int switchString = -1;
                    // Turns the field name into a branch index; a name not listed here gets -1 and
                    // is skipped below.
                    switch (fieldName)
                    {
                    case "airingAttributes":
                        switchString = 0;
                        break;
                    case "startTime":
                        switchString = 1;
                        break;
                    case "airingId":
                        switchString = 2;
                        break;
                    case "endTime":
                        switchString = 3;
                        break;
                    case "program":
                        switchString = 4;
                        break;
                                
                    default:
                        switchString = -1;
                        break;
                    }
                    
                    switch (switchString)
                    
                    {
                    
                    case 0:
                    
                        // Null leaves the builder field null, which build turns into absent;
                        // otherwise the list parser consumes the whole array.
                        builder.airingAttributes = ((currentToken == JsonToken.VALUE_NULL) ? null : mLinearAiringAttributeListParser.parse(p));
                        continue;
                        
                    case 1:
                    
                        // A long cannot hold null, so a JSON null becomes a contract error that
                        // the catch logs, and startTime keeps its earlier value (0 if never set).
                        // The stream is still on VALUE_NULL at this object's level, so the
                        // recovery loop does not advance.
                        if (currentToken == JsonToken.VALUE_NULL) {
                            throw new JsonContractException("primitive field startTime can't be null");
                        }
                        builder.startTime = SimpleParsers.parsePrimitiveLong(p);
                        continue;
                        
                    case 2:
                    
                        builder.airingId = ((currentToken == JsonToken.VALUE_NULL) ? null : mAiringIdParser.parse(p));
                        continue;
                        
                    case 3:
                    
                        if (currentToken == JsonToken.VALUE_NULL) {
                            throw new JsonContractException("primitive field endTime can't be null");
                        }
                        // Trace: {"startTime":100,"endTime":null,"airingId":"a1"} gives startTime
                        // 100, endTime 0 with one logged error, airingId present as a1, and
                        // attributes and program absent.
                        builder.endTime = SimpleParsers.parsePrimitiveLong(p);
                        continue;
                        
                    case 4:
                    
                        // If LinearProgram.Parser throws partway through the nested object,
                        // program stays unset and the catch deals with the tokens left over.
                        builder.program = ((currentToken == JsonToken.VALUE_NULL) ? null : mLinearProgramParser.parse(p));
                        continue;
                        
                    default:
                        // An unknown field is passed over whole, even a nested object or array, so
                        // the loop keeps reading this object's own fields.
                        p.skipChildren();
                    }
                    
                }
                catch (final JsonContractException e)
                
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                
                    // Logging and continuing means build still runs, so the caller may get an
                    // airing that lacks a field it needed.
                    ServiceTypesProxy.getInstance().exception(e, fieldName+" failed to parse when parsing LinearAiring so we may drop this from the response (if field was required). Will try to continue parsing.");
                    continue;
                    
                }
            }
        
            return builder.build();
        
        }
        
        /**
         * Tree form of the parse, where no stream position is involved and a contract error needs
         * no token recovery.
         */
        private LinearAiring parseInternal(final JsonNode node) throws IOException, JsonContractException {
            
            JsonParsingUtils.throwIfNotObject(node, "LinearAiring");
            
            final Builder builder = new LinearAiring.Builder();
            
            final Iterator<String> fieldNames = node.fieldNames();
            String fieldName;
            while (fieldNames.hasNext()) {
                fieldName = fieldNames.next();
                final JsonNode fieldNode = node.get(fieldName);
                
                try
                
                {
                
                    int switchString = -1;
                    switch (fieldName)
                    {
                        case "airingAttributes":
                            switchString = 0;
                            break;
                        case "startTime":
                            switchString = 1;
                            break;
                        case "airingId":
                            switchString = 2;
                            break;
                        case "endTime":
                            switchString = 3;
                            break;
                        case "program":
                            switchString = 4;
                            break;
                        default:
                            switchString = -1;
                            break;
                    }
                    
                    switch (switchString)
                    {
                        
                        case 0:
                        
                            builder.airingAttributes = (fieldNode.isNull() ? null : mLinearAiringAttributeListParser.parse(fieldNode));
                            continue;
                        
                        case 1:
                        
                            // Same null rule as the streaming path, so both inputs give the same
                            // airing for the same JSON.
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field startTime can't be null");
                            }
                            builder.startTime = SimpleParsers.parsePrimitiveLong(fieldNode);
                            continue;
                        
                        case 2:
                        
                            builder.airingId = (fieldNode.isNull() ? null : mAiringIdParser.parse(fieldNode));
                            continue;
                        
                        case 3:
                        
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field endTime can't be null");
                            }
                            builder.endTime = SimpleParsers.parsePrimitiveLong(fieldNode);
                            continue;
                        
                        case 4:
                        
                            // Calls the node overload of the nested parser, which parses the
                            // program subtree from memory.
                            builder.program = (fieldNode.isNull() ? null : mLinearProgramParser.parse(fieldNode));
                            continue;
                        
                    }
                    
                }
                catch (final JsonContractException e)
                {
                    // Logged and skipped; with no default in the switch above, unknown fields
                    // never reach here and are simply ignored.
                    ServiceTypesProxy.getInstance().exception(e, fieldName+" failed to parse when parsing LinearAiring so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
        
            return builder.build();
        
        }
        
        @Override
        public LinearAiring parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The ":Parse" name marks streaming parses and ":ParseTree" marks tree parses.
            final Object handle = serviceTypesProxy.beginTrace("LinearAiring:Parse");
            try
            {
                return parseInternal(p);
            } finally 
            {
                // Closing the trace in finally ends it even when parseInternal throws an
                // IOException or parse error, which the loop does not catch.
                serviceTypesProxy.endTrace(handle);
            }
        }
        
        @Override
        public LinearAiring parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object handle = serviceTypesProxy.beginTrace("LinearAiring:ParseTree");
            try
            {
                return parseInternal(node);
            } finally 
            {
                serviceTypesProxy.endTrace(handle);
            }
        }
        
    }
}
