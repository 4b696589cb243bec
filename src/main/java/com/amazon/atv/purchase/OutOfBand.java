/*
 * Models an out-of-band notice as an optional title and an optional message, each a
 * LocalizedMessage, and parses it from JSON. The Parser fills both fields with one
 * LocalizedMessage.Parser. It reads either a streaming JsonParser positioned on the object's
 * opening brace or a JsonNode tree. Values land in a mutable Builder, and build wraps each in an
 * Optional, with null becoming absent. A field that fails to parse is reported through
 * ServiceTypesProxy and left empty while the rest of the object is still read, so a partly broken
 * payload can still yield an OutOfBand.
 */
package com.amazon.atv.purchase;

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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

/**
 * This POJO contains a model for Out Of Band.
 */
public class OutOfBand
{
/**
 * Absent when the key is missing, null, or its nested object failed to parse.
 */
public final Optional<LocalizedMessage> message;

/**
 * Filled by the same LocalizedMessage parser as message, so both follow the same nested format.
 */
public final Optional<LocalizedMessage> title;

private OutOfBand(final Builder builder) {
    message = Optional.fromNullable(builder.message);
    title = Optional.fromNullable(builder.title);
}

@Override
public boolean equals(final Object o) {
    if (o == this) {
        return true;
    }
    if (!(o instanceof OutOfBand)) {
        return false;
    }

    final OutOfBand other = (OutOfBand) o;
    // Both fields must match, and absent equals absent.
    return Objects.equal(message, other.message) &&
        Objects.equal(title, other.title);
}

@Override
public int hashCode() {
    return Objects.hashCode(message, title);
}

@Override
public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("message", message)
        .add("title", title)
        .toString();
}

public static class Parser extends JacksonJsonParserBase<OutOfBand> {

    /**
     * One nested parser serves both fields and is built from the same ObjectMapper passed to this
     * parser.
     */
    private final LocalizedMessage.Parser mLocalizedMessageParser;

    public Parser(final ObjectMapper mapper) {
        super(mapper);
        mLocalizedMessageParser = new LocalizedMessage.Parser(mapper);
    }

    private OutOfBand parseInternal(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
        final Builder builder = new Builder();
        // Fails unless the stream is on a START_OBJECT, so the caller must move onto the object
        // before calling parse.
        JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
        // Compared by identity in the catch block to find the way back to this object's level
        // after a nested failure.
        final JsonStreamContext objectContext = jp.getParsingContext();

        for (JsonToken token = jp.nextToken(); JsonValidator.isInsideObject(token);
                token = jp.nextToken()) {
            if (token != JsonToken.FIELD_NAME) {
                continue;
            }

            final String key = jp.getCurrentName();
            // Advances onto the value, so the nested parser is entered on the value's first token,
            // for example the START_OBJECT of {"message": {...}}.
            jp.nextToken();
            final JsonToken currentToken = jp.getCurrentToken();

            try {
                switch (key) {
                case "message":
                    // The loop relies on the nested parser ending on the value's closing token.
                    // The following nextToken then lands on the next field name or on this
                    // object's end.
                    builder.message = (currentToken == JsonToken.VALUE_NULL) ? null : mLocalizedMessageParser.parse(jp);
                    break;
                case "title":
                    builder.title = (currentToken == JsonToken.VALUE_NULL) ? null : mLocalizedMessageParser.parse(jp);
                    break;
                default:
                            // An unknown nested value is passed over whole; for example, "extra":
                            // {"a": [1, 2]} is skipped in one call, leaving the stream on its
                            // closing brace.
                            jp.skipChildren();
                }
            } catch (final JsonContractException jce) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                            // Suppose the parse fails partway through {"title": {...}}. The skip
                            // loop above walks to the nested closing brace, where the context is
                            // this object's again, so the next iteration reads the field after
                            // "title".
                            ServiceTypesProxy.getInstance()
                                            .exception(jce,
                                                            key + " failed to parse when parsing OutOfBand so we may drop this from the response (if field was required). " +
                                                            "Will try to continue parsing.");
                    }

        }

            return builder.build();
    }

    private OutOfBand parseInternal(final JsonNode node) throws IOException, JsonContractException {
        // Rejects non-object nodes before any field is read.
        JsonParsingUtils.throwIfNotObject(node, "OutOfBand");

        final Builder builder = new Builder();

        Iterator<String> fieldNames = node.fieldNames();

        while (fieldNames.hasNext()) {
            final String key = fieldNames.next();
            // Each tree entry is a separate node, so a failed field needs no skipping, unlike the
            // stream path.
            final JsonNode currentValue = node.get(key);
            try {
                switch (key) {
                case "message":
                    // A JSON null yields null here and an absent Optional after build.
                    builder.message = (currentValue.isNull()) ? null : mLocalizedMessageParser.parse(currentValue);
                    break;
                case "title":
                    builder.title = (currentValue.isNull()) ? null : mLocalizedMessageParser.parse(currentValue);
                    break;
                default:
                    // Skipping unknown fields.
                    break;
                }
            } catch (final JsonContractException jce) {
                ServiceTypesProxy.getInstance()
                        .exception(jce, key
                                + " failed to parse when parsing OutOfBand so we may drop this from the response (if field was required). "
                                + "Will try to continue parsing.");
            }
        }

        return builder.build();
    }

    @Override
    public OutOfBand parse(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
        final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
        // The trace is closed in finally, so an exception from parseInternal still ends it.
        Object traceId = proxy.beginTrace("OutOfBand:Parse");
        try {
            return parseInternal(jp);
        } finally {
            proxy.endTrace(traceId);
        }
    }

    @Override
    public OutOfBand parse(final JsonNode node) throws IOException, JsonContractException {
        final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
        Object traceId = proxy.beginTrace("OutOfBand:ParseTree");
        try {
            return parseInternal(node);
        } finally {
            proxy.endTrace(traceId);
        }
    }
}

/**
 * Public mutable fields stay null unless set; build wraps them in Optionals.
 */
public static class Builder {
    public LocalizedMessage message;

    public LocalizedMessage title;

    public Builder() {

    }

    public OutOfBand build() {
        return new OutOfBand(this);
    }
}
}
