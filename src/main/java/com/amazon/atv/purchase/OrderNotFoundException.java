/*
 * Holds the single optional message carried by an order-not-found error and reads it from JSON.
 * The nested Parser fills a Builder in one of two ways: by walking a streaming JsonParser token by
 * token, or by iterating a JsonNode tree's fields. It then calls build, which turns a null message
 * into an absent Optional. Both paths run inside a trace begun and ended through
 * ServiceTypesProxy. A field that fails its contract is reported and left unset, and parsing goes
 * on with the next field instead of failing the whole object.
 */
package com.amazon.atv.purchase;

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
 * This POJO contains PurchaseService API protocol exception, OrderNotFoundException
 */
public class OrderNotFoundException
{
/**
 * Absent when the JSON had no "message" key, had it as null, or its value failed to parse.
 */
public final Optional<String> message;

private OrderNotFoundException(final Builder builder) {
    // fromNullable is where null becomes absent, so the Builder can keep plain nulls.
    message = Optional.fromNullable(builder.message);
}

@Override
public boolean equals(final Object o) {
    if (o == this) {
        return true;
    }
    if (!(o instanceof OrderNotFoundException)) {
        return false;
    }

    final OrderNotFoundException other = (OrderNotFoundException) o;
    // Compares the Optionals, so two instances that both lack a message are equal.
    return Objects.equal(message, other.message);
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

public static class Parser extends JacksonJsonParserBase<OrderNotFoundException> {

    private final SimpleParsers.StringParser messageParser = SimpleParsers.StringParser.INSTANCE;

    public Parser(final ObjectMapper mapper) {
        super(mapper);
    }

    private OrderNotFoundException parseInternal(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
        final Builder builder = new Builder();
        // The stream must already sit on the object's opening brace, so the caller advances to it
        // before calling parse.
        JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
        // Captures this object's nesting context so the recovery in the catch block knows where to
        // stop skipping.
        final JsonStreamContext objectContext = jp.getParsingContext();

        for (JsonToken token = jp.nextToken(); JsonValidator.isInsideObject(token);
                token = jp.nextToken()) {
            // After a value is consumed the parser rests on that value's last token. The next
            // token is then another field name or the end of the object, and this guard keeps the
            // loop to field names.
            if (token != JsonToken.FIELD_NAME) {
                continue;
            }

            final String key = jp.getCurrentName();
            // Moves from the field name onto its value, which the switch reads through the current
            // token.
            jp.nextToken();
            final JsonToken currentToken = jp.getCurrentToken();

            try {
                switch (key) {
                case "message":
                    // An explicit JSON null maps to null and later to an absent Optional; a
                    // repeated "message" key overwrites the earlier value.
                    builder.message = (currentToken == JsonToken.VALUE_NULL) ? null : messageParser.parse(jp);
                    break;
                default:
                            // skipChildren passes over a whole nested object or array under an
                            // unknown key and does nothing for a scalar, so the stream stays in
                            // step.
                            jp.skipChildren();
                }
            } catch (final JsonContractException jce) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                            // The failed field stays null, so the built object reports its message
                            // as absent.
                            ServiceTypesProxy.getInstance()
                                            .exception(jce,
                                                            key + " failed to parse when parsing OrderNotFoundException so we may drop this from the response (if field was required). " +
                                                            "Will try to continue parsing.");
                    }

        }

            return builder.build();
    }

    private OrderNotFoundException parseInternal(final JsonNode node) throws IOException, JsonContractException {
        // Tree counterpart of the start-token check; a node that is not a JSON object is rejected
        // before any field is read.
        JsonParsingUtils.throwIfNotObject(node, "OrderNotFoundException");

        final Builder builder = new Builder();

        Iterator<String> fieldNames = node.fieldNames();

        while (fieldNames.hasNext()) {
            final String key = fieldNames.next();
            // The key comes straight from fieldNames, so get returns a node here; a JSON null
            // shows up as a null node and is caught by isNull below.
            final JsonNode currentValue = node.get(key);
            try {
                switch (key) {
                case "message":
                    builder.message = (currentValue.isNull()) ? null : messageParser.parse(currentValue);
                    break;
                default:
                    // Skipping unknown fields.
                    break;
                }
            } catch (final JsonContractException jce) {
                // Same report-and-continue recovery as the stream path, but nothing needs skipping
                // because the tree is already fully read.
                ServiceTypesProxy.getInstance()
                        .exception(jce, key
                                + " failed to parse when parsing OrderNotFoundException so we may drop this from the response (if field was required). "
                                + "Will try to continue parsing.");
            }
        }

        return builder.build();
    }

    @Override
    public OrderNotFoundException parse(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
        final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
        // The finally block ends this trace even if parsing throws, so begin and end calls stay
        // paired.
        Object traceId = proxy.beginTrace("OrderNotFoundException:Parse");
        try {
            return parseInternal(jp);
        } finally {
            proxy.endTrace(traceId);
        }
    }

    @Override
    public OrderNotFoundException parse(final JsonNode node) throws IOException, JsonContractException {
        final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
        // A separate trace name tells tree parses apart from stream parses.
        Object traceId = proxy.beginTrace("OrderNotFoundException:ParseTree");
        try {
            return parseInternal(node);
        } finally {
            proxy.endTrace(traceId);
        }
    }
}

/**
 * Mutable holder that the parser fills field by field; build may be called with message still
 * null.
 */
public static class Builder {
    public String message;

    public Builder() {

    }

    public OrderNotFoundException build() {
        return new OrderNotFoundException(this);
    }
}
}
