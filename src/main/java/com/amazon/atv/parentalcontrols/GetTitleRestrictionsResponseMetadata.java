/*
 * Models the metadata block of a title-restrictions response, which holds one required
 * CustomerPinInfo, and reads it from JSON. The private constructor, reached only through
 * Builder.build(), rejects a null customerPin, so every instance carries one. The nested Parser
 * reads either a streaming JsonParser or a JsonNode tree and passes the "customerPin" value to a
 * CustomerPinInfo parser. It ignores other keys, logs a field that fails to parse and keeps going,
 * then requires customerPin before building.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class GetTitleRestrictionsResponseMetadata {
    public final CustomerPinInfo customerPin;

    private GetTitleRestrictionsResponseMetadata(final Builder builder) {
        customerPin = Preconditions.checkNotNull(builder.customerPin, "Unexpected null field: customerPin");
    }


    /**
     * Equality rests on customerPin alone, since it is the only field.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetTitleRestrictionsResponseMetadata)) {
            return false;
        }
        GetTitleRestrictionsResponseMetadata other = (GetTitleRestrictionsResponseMetadata) obj;
        return Objects.equal(customerPin, other.customerPin);
    }

    /**
     * Wraps the single field in an array for Guava's hash, so the result is 31 plus the pin's
     * hash: a pin hashing to 10 gives 41.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(new Object[]{customerPin});
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("customerPin", customerPin).toString();
    }


    /**
     * Both parse routes use it the same way: they set customerPin, then call build() once.
     */
    public static class Builder {
        public CustomerPinInfo customerPin;


        public GetTitleRestrictionsResponseMetadata build() {
            return new GetTitleRestrictionsResponseMetadata(this);
        }
    }


    public static class Parser
            extends JacksonJsonParserBase<GetTitleRestrictionsResponseMetadata> {
        private final CustomerPinInfo.Parser mCustomerPinInfoParser;


        public Parser(ObjectMapper mapper) {
            super(mapper);
            // The pin parser is created once per metadata parser and reused for every parse call.
            mCustomerPinInfoParser = new CustomerPinInfo.Parser(mapper);
        }


        private GetTitleRestrictionsResponseMetadata parseInternal(JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            GetTitleRestrictionsResponseMetadata.Builder builder = new GetTitleRestrictionsResponseMetadata.Builder();
            // Checks that the current token is START_OBJECT; GetTitleRestrictionsResponse's parser
            // meets this by stepping past the field name before calling parse.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            JsonStreamContext objectContext = p.getParsingContext();
            while (JsonValidator.isInsideObject(p.nextToken())) {
                if (JsonToken.FIELD_NAME == p.getCurrentToken()) {
                    // The name is read before advancing, because after nextToken() the current
                    // token is the value.
                    String s = p.getCurrentName();
                    p.nextToken();
                    JsonToken t = p.getCurrentToken();
                    try {
                        switch (s) {
                            case "customerPin":
                                // For {"customerPin": null} the pin parser is not called and the
                                // field stays null, so the check after the loop catches it.
                                builder.customerPin = (t != JsonToken.VALUE_NULL) ? mCustomerPinInfoParser.parse(p)
                                                                                  : null;
                                break;


                            default:
                                // The value of any other key, however deeply nested, is stepped
                                // over so that the next iteration starts at the following name.
                                p.skipChildren();
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                        // A failed customerPin is logged under its field name and the loop
                        // continues; because it is the only required field, such a failure ends in
                        // the check below unless a later "customerPin" key parses.
                        ServiceTypesProxy.getInstance().exception(e, new StringBuilder().append(s)
                                .append(" failed to parse when parsing GetTitleRestrictionsResponseMetadata so we may drop this from the response (if field was required). Will try to continue parsing.")
                                                                          .toString());
                    }
                }
            }
            // Runs after the loop, so every key has been read before the required field is judged.
            JsonParsingUtils.checkNotNull(builder.customerPin, this, "customerPin");
            return builder.build();
        }


        private GetTitleRestrictionsResponseMetadata parseInternal(JsonNode treeNode)
                throws IOException, JsonContractException {
            // A node that is not an object, such as an array, is refused before a builder is made.
            JsonParsingUtils.throwIfNotObject(treeNode, "GetTitleRestrictionsResponseMetadata");
            GetTitleRestrictionsResponseMetadata.Builder builder = new GetTitleRestrictionsResponseMetadata.Builder();
            Iterator<String> iter = treeNode.fieldNames();
            for (; iter.hasNext();
                    ) {
                String fieldName = iter.next();
                // child is never Java null here because the name came from this node's own
                // iterator.
                JsonNode child = treeNode.get(fieldName);
                try {
                    switch (fieldName) {
                        case "customerPin":
                            // A NullNode child yields null instead of a call into the pin parser.
                            builder.customerPin = (!child.isNull()) ? mCustomerPinInfoParser.parse(child) : null;
                            break;

                        default:
                    }
                } catch (JsonContractException e) {
                    // The tree is already in memory, so unlike the streaming route nothing needs
                    // skipping after a failure.
                    ServiceTypesProxy.getInstance().exception(e, new StringBuilder().append(fieldName)
                            .append(" failed to parse when parsing GetTitleRestrictionsResponseMetadata so we may drop this from the response (if field was required). Will try to continue parsing.")
                                                                      .toString());
                }
            }
            JsonParsingUtils.checkNotNull(builder.customerPin, this, "customerPin");
            return builder.build();
        }


        @Override
        public GetTitleRestrictionsResponseMetadata parse(JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Each streaming parse is bracketed by a "Parse" trace span, which finally ends even
            // when an exception is thrown.
            Object traceCtx = proxy.beginTrace("GetTitleRestrictionsResponseMetadata:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(traceCtx);
            }
        }


        @Override
        public GetTitleRestrictionsResponseMetadata parse(JsonNode treeNode)
                throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The tree overload is traced as "ParseTree".
            Object traceCtx = proxy.beginTrace("GetTitleRestrictionsResponseMetadata:ParseTree");
            try {
                return parseInternal(treeNode);
            } finally {
                proxy.endTrace(traceCtx);
            }
        }
    }
}
