/*
 * AuditPing carries two optional strings, an ad reporting agency and a URL, and includes a Parser
 * that reads them from JSON. The Parser can consume either a streaming JsonParser positioned on an
 * object or an already-built JsonNode, and wraps each path in a ServiceTypesProxy trace. Unknown
 * keys are ignored, JSON null becomes absent, and a value that fails to parse is logged and left
 * absent while the other field is still read.
 */
package com.amazon.atvplaybackresource;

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

import java.io.IOException;
import java.util.Iterator;

/**
 * Both fields are final Optionals, so an absent value needs no null check.
 */
public class AuditPing 
{
    public final Optional<String> adReportingAgency;
    public final Optional<String> url;

    /**
     * Reached only through Builder.build. fromNullable turns unset builder fields into absent.
     */
    private AuditPing(Builder builder) {
        this.adReportingAgency = Optional.fromNullable(builder.adReportingAgency);
        this.url = Optional.fromNullable(builder.url);
    }

    /**
     * Two pings are equal when both the agency and the url match, including both being absent.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AuditPing)) {
            return false;
        }
        final AuditPing other = (AuditPing) o;
        return Objects.equal(this.adReportingAgency, other.adReportingAgency) &&
                Objects.equal(this.url, other.url);
    }

    /**
     * Hashes the same two fields that equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode( this.adReportingAgency, this.url);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
        .add("adReportingAgency", this.adReportingAgency)
        .add("url", this.url)
        .toString();
    }

    /**
     * Public fields are assigned directly by the Parser. Each build call snapshots their current
     * values.
     */
    public static class Builder {
        public String adReportingAgency;
        public String url;

        public AuditPing build() {
            return new AuditPing(this);
        }
    }

    /**
     * Both fields are strings, so a single shared StringParser instance serves every key.
     */
    public static class Parser extends JacksonJsonParserBase<AuditPing> {        
        private final SimpleParsers.StringParser mstringTargetParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper jsonMapper) {
            super(jsonMapper);
        }

        @Override
        public AuditPing parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException 
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object timerHandle = proxy.beginTrace("AuditPing:Parse");

            try {
                return parseInternal(jsonParser);
            } finally {
                proxy.endTrace(timerHandle);
            }
        }

        private AuditPing parseInternal(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException 
        {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Saved so the recovery loop in the catch block knows which nesting level to return
            // to.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();

            JsonToken jsonToken = JsonToken.NOT_AVAILABLE;
            // Advances token by token and ignores everything except field names until the object
            // is finished.
            while (JsonValidator.isInsideObject(jsonToken = jsonParser.nextToken())) {
                if (JsonToken.FIELD_NAME != jsonToken) {
                    continue;
                }
                final String name = jsonParser.getCurrentName();

                // Puts the parser on the value so the null test and the string parser see the
                // value's own token.
                jsonParser.nextToken();
                final JsonToken currentToken = jsonParser.getCurrentToken();

                try {
                    switch (name) 
                    {
                        case "adReportingAgency":                         
                        {
                            // A JSON null is stored as null without parsing. A repeated key
                            // overwrites the earlier value.
                            builder.adReportingAgency = (JsonToken.VALUE_NULL == currentToken) ? null : (String)mstringTargetParser.parse(jsonParser);
                            break;
                        }
                        case "url":                         
                        {
                            builder.url = (JsonToken.VALUE_NULL == currentToken) ? null : (String)mstringTargetParser.parse(jsonParser);
                            break;
                        }
                        default:
                            // An unknown object or array is skipped as a whole, while an unknown
                            // scalar needs no skipping.
                            jsonParser.skipChildren();
                            break;
                    }
                }
                catch(JsonContractException e)
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    // After the skip loop, logs the failed field name and continues. For
                    // {"url":{"x":1},"adReportingAgency":"a"}, a failure on url still lets the
                    // agency be read.
                    ServiceTypesProxy.getInstance().exception(e, name + " failed to parse when parsing AuditPing so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public AuditPing parse(final JsonNode jsonNode) throws IOException, JsonContractException 
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object timerHandle = proxy.beginTrace("AuditPing:ParseTree");

            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(timerHandle);
            }
        }

        private AuditPing parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException 
        {
            // Checks that the node is an object before any field is examined.
            JsonParsingUtils.throwIfNotObject(jsonNode, "AuditPing");
            final Builder builder = new Builder();

            final Iterator<String> fieldNames = jsonNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String name = fieldNames.next();
                final JsonNode child = jsonNode.get(name);

                try {
                    switch (name) 
                    {
                        case "adReportingAgency":                         
                        {
                            builder.adReportingAgency = child.isNull() ? null : (String)mstringTargetParser.parse(child);
                            break;
                        }
                        case "url":                         
                        {
                            // An explicit JSON null sets url to null. A missing key never reaches
                            // this case.
                            builder.url = child.isNull() ? null : (String)mstringTargetParser.parse(child);
                            break;
                        }
                        default:  //Skip unknown fields. (this is a tree, so it is already skipped.)
                            break;
                    }
                }
                catch(JsonContractException e)
                {
                    // The tree is already read in full, so after logging the loop simply moves on
                    // to the next key.
                    ServiceTypesProxy.getInstance().exception(e, name + " failed to parse when parsing AuditPing so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

    }
}
