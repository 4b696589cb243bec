/*
 * Holds a single sleep duration in milliseconds as a primitive long and parses it from JSON. The
 * Parser reads the one known field into a Builder, from either a streaming JsonParser or a
 * JsonNode tree, then builds an immutable PollAction. Because the field is a primitive, a JSON
 * null is treated as a contract failure rather than stored. Like any other field failure, it is
 * reported through ServiceTypesProxy and parsing carries on. A missing, null or unparsable value
 * therefore leaves the builder's default of 0 in the result.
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

import java.io.IOException;
import java.util.Iterator;

/**
 * This POJO contains a model for Poll Action.
 */
public class PollAction
{
/**
 * Always has a value: it is 0 when the JSON gave no usable value, so a fallback can't be told
 * apart from an explicit 0.
 */
public final long sleepDurationMilliseconds;

private PollAction(final Builder builder) {
    sleepDurationMilliseconds = builder.sleepDurationMilliseconds;
}

@Override
public boolean equals(final Object o) {
    if (o == this) {
        return true;
    }
    if (!(o instanceof PollAction)) {
        return false;
    }

    final PollAction other = (PollAction) o;
    // Boxes both longs and compares their values.
    return Objects.equal(sleepDurationMilliseconds, other.sleepDurationMilliseconds);
}

@Override
public int hashCode() {
    // Guava wraps the long in a one-element array, so the hash is 31 plus the Long's hash; for
    // example, 5 gives 36.
    return Objects.hashCode(sleepDurationMilliseconds);
}

@Override
public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("sleepDurationMilliseconds", sleepDurationMilliseconds)
        .toString();
}

public static class Parser extends JacksonJsonParserBase<PollAction> {


    public Parser(final ObjectMapper mapper) {
        super(mapper);
    }

    private PollAction parseInternal(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
        final Builder builder = new Builder();
        // The stream must sit on the object's START_OBJECT when parse is called.
        JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
        // Saved so the catch block can skip back to this object's level after a failure.
        final JsonStreamContext objectContext = jp.getParsingContext();

        for (JsonToken token = jp.nextToken(); JsonValidator.isInsideObject(token);
                token = jp.nextToken()) {
            if (token != JsonToken.FIELD_NAME) {
                continue;
            }

            final String key = jp.getCurrentName();
            jp.nextToken();
            final JsonToken currentToken = jp.getCurrentToken();

            try {
                switch (key) {
                case "sleepDurationMilliseconds":
                    // A null can't be held in a long, so it becomes a contract exception that the
                    // catch below reports. For example, {"sleepDurationMilliseconds": null} ends
                    // up as a PollAction with 0.
                    if (currentToken == JsonToken.VALUE_NULL) {
                                                    throw new JsonContractException("primitive field sleepDurationMilliseconds can't be null");
                                            }
                                            else {
                                    // A repeated key overwrites the earlier value, so 100 followed
                                    // by 250 for this key yields 250.
                                    builder.sleepDurationMilliseconds = SimpleParsers.parsePrimitiveLong(jp);
                    }
                    break;
                default:
                            // Unknown keys are passed over whole, including nested objects or
                            // arrays.
                            jp.skipChildren();
                }
            } catch (final JsonContractException jce) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                            // For a scalar value the stream is already at this object's level, so
                            // the skip loop above does nothing and only this report runs.
                            ServiceTypesProxy.getInstance()
                                            .exception(jce,
                                                            key + " failed to parse when parsing PollAction so we may drop this from the response (if field was required). " +
                                                            "Will try to continue parsing.");
                    }

        }
                JsonParsingUtils.checkNotNull(builder.sleepDurationMilliseconds, this, "sleepDurationMilliseconds");
            return builder.build();
    }

    private PollAction parseInternal(final JsonNode node) throws IOException, JsonContractException {
        // Rejects a non-object node before any field is read.
        JsonParsingUtils.throwIfNotObject(node, "PollAction");

        final Builder builder = new Builder();

        Iterator<String> fieldNames = node.fieldNames();

        while (fieldNames.hasNext()) {
            final String key = fieldNames.next();
            final JsonNode currentValue = node.get(key);
            try {
                switch (key) {
                case "sleepDurationMilliseconds":
                            // Same null rule as the stream path; the thrown exception is caught a
                            // few lines below in this method, not by the caller.
                            if (currentValue.isNull()) {
                                throw new JsonContractException("primitive field sleepDurationMilliseconds can't be null");
                    } else {
                            // The tree path reads the long straight from the node, with no token
                            // advancing.
                            builder.sleepDurationMilliseconds = SimpleParsers.parsePrimitiveLong(currentValue);
                    }
                    break;
                default:
                    // Skipping unknown fields.
                    break;
                }
            } catch (final JsonContractException jce) {
                // The builder keeps 0 after a failure here, so the built PollAction reports 0.
                ServiceTypesProxy.getInstance()
                        .exception(jce, key
                                + " failed to parse when parsing PollAction so we may drop this from the response (if field was required). "
                                + "Will try to continue parsing.");
            }
        }
            JsonParsingUtils.checkNotNull(builder.sleepDurationMilliseconds, this, "sleepDurationMilliseconds");
        return builder.build();
    }

    @Override
    public PollAction parse(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
        final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
        // The finally block ends the trace even when parsing throws.
        Object traceId = proxy.beginTrace("PollAction:Parse");
        try {
            return parseInternal(jp);
        } finally {
            proxy.endTrace(traceId);
        }
    }

    @Override
    public PollAction parse(final JsonNode node) throws IOException, JsonContractException {
        final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
        // A separate trace name marks tree parses apart from stream parses.
        Object traceId = proxy.beginTrace("PollAction:ParseTree");
        try {
            return parseInternal(node);
        } finally {
            proxy.endTrace(traceId);
        }
    }
}

/**
 * A fresh builder starts at 0, the Java default for long, and build copies whatever value it
 * holds.
 */
public static class Builder {
    public long sleepDurationMilliseconds;

    public Builder() {

    }

    public PollAction build() {
        return new PollAction(this);
    }
}
}
