/*
 * Holds a required version string plus an optional template ID and an optional time, and reads
 * them from JSON. Parser fills a mutable Builder from either a streaming JsonParser or a JsonNode
 * tree, and Builder.build() hands the builder to the private constructor. The constructor wraps
 * the two optional fields in Optional and rejects a null version. Both parse entry points open a
 * trace, delegate to the matching parseInternal overload and close the trace in a finally block. A
 * field whose value fails with JsonContractException is reported and left unset, and parsing goes
 * on with the remaining fields.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
import java.util.Date;
import java.util.Iterator;

/**
 * Presentation data: a required version, an optional template ID and an optional time.
 */
public class PresentationData {
    
    /**
     * Version of the PresentationData. Required.
     */
    public final String version;
    
    /**
     * Template ID the presentation data is templated upon, if any.
     */
    public final Optional<TemplateIdEnum> templateId;
    
    /**
     * Time associated with the PresentationData, if any.
     */
    public final Optional<Date> time;
    
    /**
     * Values are read from the builder once, so reassigning a Builder field afterwards does not
     * change this instance. A null templateId or time becomes Optional.absent(), while a null
     * version makes checkNotNull throw NullPointerException.
     */
    private PresentationData(final Builder builder) {
        version = Preconditions.checkNotNull(builder.version, "Unexpected null field: version");
        templateId = Optional.fromNullable(builder.templateId);
        time = Optional.fromNullable(builder.time);
    }
    
    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof PresentationData)) {
            return false;
        }
        
        final PresentationData that = (PresentationData) object;
        // Optional values compare by content, so two instances that both lack a time or template
        // ID are equal when their versions match.
        return Objects.equal(this.version, that.version) &&
                Objects.equal(this.templateId, that.templateId) &&
                Objects.equal(this.time, that.time);
    }
    
    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal instances get equal hash
        // codes.
        return Objects.hashCode(version, templateId, time);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("version", version)
            .add("templateId", templateId)
            .add("time", time)
            .toString();
    }
    
    /**
     * The parsers write into this one field at a time, and any field may be null until build().
     * Each build() call creates a new instance from the current values and fails if version is
     * still null.
     */
    public static class Builder {
        public String version;
        public TemplateIdEnum templateId;
        public Date time;
        
        public PresentationData build() {
            return new PresentationData(this);
        }
    }
    
    public static class Parser extends JacksonJsonParserBase<PresentationData> {
        
        private final EnumParser<TemplateIdEnum> mTemplateIdEnumParser =
                EnumParser.newParser(TemplateIdEnum.class);
        private final SimpleParsers.DateParser mTimestampParser = SimpleParsers.DateParser.INSTANCE;
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
        
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }
        
        /**
         * Precondition: jp must already sit on this object's START_OBJECT token, not before it.
         * Keys may come in any order. For a repeated key the last value wins because each case
         * overwrites the builder field, and an explicit JSON null clears a value set earlier.
         */
        private PresentationData parseInternal(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
            
            final Builder builder = new Builder();
            
            // Make sure we're on the start object token of this contract
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // The error path below compares against this context to tell when the parser is back
            // at this object's level rather than inside a nested value.
            final JsonStreamContext objectContext = jp.getParsingContext();
            
            // Each pass starts from the token after the previous value, and anything that is not a
            // field name is passed over. The loop ends as soon as isInsideObject rejects the
            // token.
            for (JsonToken jt = jp.nextToken(); JsonValidator.isInsideObject(jt); jt = jp.nextToken()) {
                if (jt != JsonToken.FIELD_NAME) {
                    continue;
                }
                
                final String fieldName = jp.getCurrentName();
                // Steps from the key onto its value, so fieldJt and the value parsers see the
                // value's first token, e.g. VALUE_STRING for "version":"2".
                jp.nextToken();
                final JsonToken fieldJt = jp.getCurrentToken();
                
                try {
                    switch (fieldName) {
                        case "version":
                            if (fieldJt == JsonToken.VALUE_NULL) {
                                builder.version = null;
                            } else {
                                builder.version = mStringParser.parse(jp);
                            }
                            break;
                        
                        case "templateId":
                            if (fieldJt == JsonToken.VALUE_NULL) {
                                builder.templateId = null;
                            } else {
                                builder.templateId = mTemplateIdEnumParser.parse(jp);
                            }
                            break;
                        
                        case "time":
                            if (fieldJt == JsonToken.VALUE_NULL) {
                                builder.time = null;
                            } else {
                                builder.time = mTimestampParser.parse(jp);
                            }
                            break;
                        
                        // Unknown keys are ignored. For "extra":[1,[2]], skipChildren jumps from
                        // START_ARRAY to the matching END_ARRAY, and for a scalar it does nothing,
                        // so the next nextToken() reaches the following key either way.
                        default:
                            jp.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failed field keeps whatever the builder already held, which is null
                    // unless an earlier duplicate key set it. Example: if templateId fails while
                    // on the START_OBJECT of {"a":1}, the context is already the child's, so the
                    // skip loop reads to its END_OBJECT and the next pass lands on the following
                    // key.
                    ServiceTypesProxy
                        .getInstance()
                        .exception(
                            e,
                            fieldName +
                                " failed to parse when parsing PresentationData so we may drop this" +
                                " from the response (if field was required). Will try to continue " +
                                "parsing.");
                }
            }
            
            // The only required field is checked through JsonParsingUtils with its field name
            // before build(). Without this check, the constructor would reject a null version with
            // a NullPointerException.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }
        
        /**
         * This is the tree counterpart of the streaming overload, with the same cases and the same
         * final check. Reading child nodes consumes nothing, so a failed field only needs
         * reporting and unknown keys need no skipping. An ObjectNode keeps one value per key, so
         * the repeated-key case of the streaming path does not arise.
         */
        private PresentationData parseInternal(final JsonNode node)
            throws IOException, JsonContractException {
            
            JsonParsingUtils.throwIfNotObject(node, "PresentationData");
            final Builder builder = new Builder();
            
            for (final Iterator<String> fieldNames = node.fieldNames(); fieldNames.hasNext(); ) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldNode = node.get(fieldName);
                
                try {
                    switch (fieldName) {
                        case "version":
                            if (fieldNode.isNull()) {
                                builder.version = null;
                            } else {
                                builder.version = mStringParser.parse(fieldNode);
                            }
                            break;
                        
                        case "templateId":
                            if (fieldNode.isNull()) {
                                builder.templateId = null;
                            } else {
                                builder.templateId = mTemplateIdEnumParser.parse(fieldNode);
                            }
                            break;
                        
                        case "time":
                            if (fieldNode.isNull()) {
                                builder.time = null;
                            } else {
                                builder.time = mTimestampParser.parse(fieldNode);
                            }
                            break;
                        
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy
                        .getInstance()
                        .exception(
                            e,
                            fieldName +
                                " failed to parse when parsing PresentationData so we may drop this" +
                                " from the response (if field was required). Will try to continue " +
                                "parsing.");
                }
            }
            
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }
        
        /**
         * The finally block closes the trace on both return and exception, so each beginTrace has
         * a matching endTrace.
         */
        @Override
        public PresentationData parse(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceObject = serviceTypesProxy.beginTrace("PresentationData:Parse");
            
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(traceObject);
            }
        }
        
        /**
         * Same as the streaming entry point, but with a separate ParseTree label so the two input
         * paths can be told apart in traces.
         */
        @Override
        public PresentationData parse(final JsonNode jn)
            throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceObject = serviceTypesProxy.beginTrace("PresentationData:ParseTree");
            
            try {
                return parseInternal(jn);
            } finally {
                serviceTypesProxy.endTrace(traceObject);
            }
        }
    }
}
