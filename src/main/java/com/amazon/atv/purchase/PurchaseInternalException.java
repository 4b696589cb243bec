/*
 * Models an internal-error response of the purchase service as a subclass of
 * PurchaseServiceException that adds no fields of its own. Its Parser reads "errorAction" with
 * ErrorAction.Parser and "message" with the shared string parser. Both go into a Builder whose
 * fields come from PurchaseServiceException.Builder, and build passes that builder to the
 * superclass constructor. Input may be a streaming JsonParser on the object's opening brace or a
 * JsonNode tree, and each is traced through ServiceTypesProxy. Per-field failures are reported and
 * skipped; after all fields are read, errorAction goes through JsonParsingUtils.checkNotNull.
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
 * This POJO contains PurchaseService API protocol exception, PurchaseInternalException
 */
public class PurchaseInternalException extends PurchaseServiceException
{
/**
 * All state is set by the superclass from the builder; this constructor adds nothing of its own.
 */
private PurchaseInternalException(final Builder builder) {
    super(builder);
}

@Override
public boolean equals(final Object o) {
    if (o == this) {
        return true;
    }
    // Only PurchaseInternalException instances pass this check; the field comparison is then left
    // to super.equals.
    if (!(o instanceof PurchaseInternalException)) {
        return false;
    }

    final PurchaseInternalException other = (PurchaseInternalException) o;
    return super.equals(o);
}

@Override
public int hashCode() {
    // Wrapping the superclass hash in Guava's varargs hash gives 31 plus it; for example, a super
    // hash of 7 becomes 38.
    return Objects.hashCode(super.hashCode());
}

@Override
public String toString() {
    // With no fields added, the output is just the simple class name with empty braces,
    // PurchaseInternalException{}.
    return MoreObjects.toStringHelper(this)
        .toString();
}

public static class Parser extends JacksonJsonParserBase<PurchaseInternalException> {

    /**
     * Nested parser for the errorAction object, built from the same mapper as this parser.
     */
    private final ErrorAction.Parser mErrorActionParser;
    private final SimpleParsers.StringParser messageParser;

    public Parser(final ObjectMapper mapper) {
        super(mapper);
        mErrorActionParser = new ErrorAction.Parser(mapper);

        messageParser = SimpleParsers.StringParser.INSTANCE;
    }

    private PurchaseInternalException parseInternal(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
        final PurchaseInternalException.Builder builder = new PurchaseInternalException.Builder();
        // The stream must be on START_OBJECT when parse is called.
        JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
        // Kept for the catch block, which skips back to this object's level by comparing contexts.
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
                case "errorAction":
                    // A JSON null leaves errorAction null, which the check after the loop then
                    // sees.
                    builder.errorAction = (currentToken == JsonToken.VALUE_NULL) ? null : mErrorActionParser.parse(jp);
                    break;
                case "message":
                    // message may be null or missing; nothing after the loop checks it.
                    builder.message = (currentToken == JsonToken.VALUE_NULL) ? null : messageParser.parse(jp);
                    break;
                default:
                            // Unknown keys are skipped whole, nested containers included.
                            jp.skipChildren();
                }
            } catch (final JsonContractException jce) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                            // A failed errorAction stays null here; the check after the loop
                            // catches it rather than the failure stopping the loop.
                            ServiceTypesProxy.getInstance()
                                            .exception(jce,
                                                            key + " failed to parse when parsing PurchaseInternalException so we may drop this from the response (if field was required). " +
                                                            "Will try to continue parsing.");
                    }

        }
                // Runs once all fields are read, so it sees errorAction whether it was missing,
                // null or dropped after a failure.
                JsonParsingUtils.checkNotNull(builder.errorAction, this, "errorAction");
            return builder.build();
    }

    private PurchaseInternalException parseInternal(final JsonNode node) throws IOException, JsonContractException {
        // Rejects a non-object node before any field is read.
        JsonParsingUtils.throwIfNotObject(node, "PurchaseInternalException");

        final PurchaseInternalException.Builder builder = new PurchaseInternalException.Builder();

        Iterator<String> fieldNames = node.fieldNames();

        while (fieldNames.hasNext()) {
            final String key = fieldNames.next();
            final JsonNode currentValue = node.get(key);
            try {
                switch (key) {
                case "errorAction":
                    // Same null handling as the stream path: a JSON null leaves errorAction null
                    // for the final check.
                    builder.errorAction = (currentValue.isNull()) ? null : mErrorActionParser.parse(currentValue);
                    break;
                case "message":
                    builder.message = (currentValue.isNull()) ? null : messageParser.parse(currentValue);
                    break;
                default:
                    // Skipping unknown fields.
                    break;
                }
            } catch (final JsonContractException jce) {
                // Tree values are already fully read, so recovery needs no token skipping.
                ServiceTypesProxy.getInstance()
                        .exception(jce, key
                                + " failed to parse when parsing PurchaseInternalException so we may drop this from the response (if field was required). "
                                + "Will try to continue parsing.");
            }
        }
            // Same final check on errorAction as the stream path, applied after every field has
            // been visited.
            JsonParsingUtils.checkNotNull(builder.errorAction, this, "errorAction");
        return builder.build();
    }

    @Override
    public PurchaseInternalException parse(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
        final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
        // The finally block ends the trace even when parseInternal throws.
        Object traceId = proxy.beginTrace("PurchaseInternalException:Parse");
        try {
            return parseInternal(jp);
        } finally {
            proxy.endTrace(traceId);
        }
    }

    @Override
    public PurchaseInternalException parse(final JsonNode node) throws IOException, JsonContractException {
        final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
        Object traceId = proxy.beginTrace("PurchaseInternalException:ParseTree");
        try {
            return parseInternal(node);
        } finally {
            proxy.endTrace(traceId);
        }
    }
}

/**
 * Inherits the errorAction and message fields that the parser sets; only build is overridden, so
 * it returns this subclass.
 */
public static class Builder extends PurchaseServiceException.Builder {
    public Builder() {

    }

    @Override
    public PurchaseInternalException build() {
        return new PurchaseInternalException(this);
    }
}
}
