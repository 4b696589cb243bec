/*
 * Reads a JSON object into an immutable DependencyException value carrying one optional message.
 * Parser has a streaming entry and a tree entry. Each opens a ServiceTypesProxy trace, delegates
 * to its parseInternal, and ends the trace in finally. Both copy "message" into a Builder, pass
 * over any other key, and turn a per-field JsonContractException into a logged event, so the
 * caller still gets a value.
 */
package com.amazon.atv.titledecoration;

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

public class DependencyException {
    /**
     * Absent if the key was missing, was null, or failed to parse.
     */
    public final Optional<String> message;

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DependencyException)) {
            return false;
        }
        DependencyException that = (DependencyException)other;
        // Two instances are equal exactly when their Optional messages are equal, so two absent
        // messages match.
        return Objects.equal(this.message, that.message);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(message);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("message", message)
            .toString();
    }

    /**
     * Reachable only through Builder.build(), which converts a null message to Optional.absent().
     */
    private DependencyException(final Builder builder) {
        this.message = Optional.fromNullable(builder.message);
    }

    /**
     * Public mutable fields are filled by the parsers; each build() call creates a fresh immutable
     * value.
     */
    public static class Builder {
        public String message;

        public DependencyException build() {
            return new DependencyException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<DependencyException> {
        private final SimpleParsers.StringParser merrorMessageParser;

        public Parser(final ObjectMapper om) {
            super(om);
            this.merrorMessageParser = SimpleParsers.StringParser.INSTANCE;
        }

        private DependencyException parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final DependencyException.Builder builder = new DependencyException.Builder();

            // The parser has to be positioned on START_OBJECT when called, and this is verified
            // before the loop starts.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // This is the level that the catch block's unwinding loop returns to.
            final JsonStreamContext objectContext = parser.getParsingContext();

            for(JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                // Skips tokens that are not field names. After each value, the parser sits on that
                // value's last token, ready for the next name.
                if (token != JsonToken.FIELD_NAME) continue;
                final String fieldName = parser.getCurrentName();
                parser.nextToken();
                JsonToken fieldStartToken = parser.getCurrentToken();

                try {
                    switch(fieldName.hashCode()) {

                        // The hash only selects a candidate, and equals confirms "message". A
                        // mismatch drops into default, so the value is skipped.
                        case 954925063:
                            if(fieldName.equals("message")) {
                                builder.message = fieldStartToken == JsonToken.VALUE_NULL ? null : this.merrorMessageParser.parse(parser);
                                // On VALUE_NULL no read happens and message stays null. continue
                                // jumps to the next loop step so skipChildren is not applied to a
                                // value already consumed.
                                continue;
                            }
                        default:
                            // Skips an unknown object or array through its end token and leaves
                            // scalars as they are. For example, {"a":[1,2],"message":"m"} passes
                            // over the array and keeps "m".
                            parser.skipChildren();
                    }
                } catch (JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // After logging, the loop resumes at the next field, and message keeps any
                    // value set before the failure. IOException and JsonParseException are not
                    // caught.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing DependencyException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        private DependencyException parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // The node must be an object; unlike the stream path, there is no token cursor to
            // track.
            JsonParsingUtils.throwIfNotObject(node, "DependencyException");
            final DependencyException.Builder builder = new DependencyException.Builder();

            for (final Iterator<String> iter = node.fieldNames(); iter.hasNext(); ) {
                final String fieldName = iter.next();
                final JsonNode fieldStartNode = node.get(fieldName);

                try {
                    switch(fieldName.hashCode()) {

                        case 954925063:
                            if(fieldName.equals("message")) {
                                // A JSON null leaves message null; a key that is not present in
                                // the node is never visited.
                                builder.message = fieldStartNode.isNull() ? null : this.merrorMessageParser.parse(fieldStartNode);
                                continue;
                            }
                        default:
                            // Unknown keys are simply left alone, since each is already a complete
                            // node.
                            break;
                    }
                } catch (JsonContractException jce) {
                    // The error is logged and iteration goes on, with no unwinding needed for a
                    // tree.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing DependencyException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public DependencyException parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The "Parse" and "ParseTree" labels distinguish the stream path from the tree path.
            final Object _trace = proxy.beginTrace("DependencyException:Parse");
            try {
                return parseInternal(parser);
            }
            finally {
                // The finally block guarantees the trace is closed even when parsing throws.
                proxy.endTrace(_trace);
            }
        }

        @Override
        public DependencyException parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object _trace = proxy.beginTrace("DependencyException:ParseTree");
            try {
                return parseInternal(node);
            }
            finally {
                proxy.endTrace(_trace);
            }
        }
    }
}
