/*
 * Models an action that updates an existing target. It adds a required target to the
 * parentTargetId, type, targetId and version fields that its Builder inherits from XRayBaseAction.
 * Because the constructor is private, instances are made only through Builder.build, which rejects
 * a null target. The nested Parser fills a Builder from either a streaming JsonParser or a
 * JsonNode tree, and it logs and skips fields that fail to parse, treating a null version as one
 * such failure. It then checks all five fields before building.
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A wrapper to specify an update of an existing target.
 */
public class XRayUpdateAction extends XRayBaseAction
{
    // the target to be updated
    public final XRayActionTargetBase target;

    /**
     * Guava's Preconditions throws NullPointerException here when target was never set or was set
     * to null.
     */
    private XRayUpdateAction(@Nonnull
    final XRayUpdateAction.Builder builder) {
        super(builder);
        target = Preconditions.checkNotNull(builder.target, "Unexpected null field: target");
    }

    @Override
    public boolean equals(
        @Nullable
        final Object obj)
    {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof XRayUpdateAction)) {
            return false;
        }

        final XRayUpdateAction that = (XRayUpdateAction) obj;
        // Compares the inherited fields through the base class first, then the target.
        return super.equals(obj)
                && Objects.equal(this.target, that.target);
    }

    @Override
    public int hashCode() {
        final int baseHashCode = super.hashCode();
        // Folds the base class's hash in with the target, so both inherited and local fields
        // affect the result.
        return Objects.hashCode(baseHashCode, target);
    }

    @Override
    public String toString() {
        // Shows only the target; inherited fields such as targetId and version do not appear.
        return MoreObjects.toStringHelper(this)
                .add("target", target)
                .toString();
    }

    /**
     * Left null until set; calling build while it is still null fails in the constructor.
     */
    public static class Builder extends XRayBaseAction.Builder {
        @Nullable
        public XRayActionTargetBase target;

        @Nonnull
        public XRayUpdateAction build() {
            return new XRayUpdateAction(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<XRayUpdateAction> {
        /**
         * The sub-parsers are made once and reused; the one string parser instance serves
         * parentTargetId, type and targetId alike.
         */
        public Parser(@Nonnull
        final ObjectMapper mapper) {
            super(mapper);
            mXRayActionTargetBaseParser = new XRayActionTargetBase.Parser(mapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private final XRayActionTargetBase.Parser mXRayActionTargetBaseParser;

        private final SimpleParsers.StringParser mStringParser;

        @Override
        public XRayUpdateAction parse(@Nonnull
        final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The finally block ends the trace even when parsing throws, so each begin is matched
            // by an end.
            final Object context = serviceTypesProxy.beginTrace("XRayUpdateAction:Parse");
            try {
                return parseInternal(parser);
            }
            finally {
                serviceTypesProxy.endTrace(context);
            }
        }

        /**
         * Precondition: the parser must sit on this object's START_OBJECT token. Later duplicate
         * keys overwrite earlier values.
         */
        private XRayUpdateAction parseInternal(@Nonnull
        final JsonParser parser) throws IOException, JsonParseException, JsonContractException{
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so that the recovery loop in the catch can tell when the parser is back at
            // this object's own level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken token;
            while (true) {
                // Ends the loop once the helper reports that the token has left this object, for
                // example at its closing brace.
                if (!JsonValidator.isInsideObject((token = parser.nextToken()))) {
                    break;
                }
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Moves onto the value, so each case sees the value's first token as the current
                // one.
                parser.nextToken();
                JsonToken embeddedToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                    case "parentTargetId":
                        // A JSON null clears the field here. The required check after the loop
                        // then rejects it, unless a later duplicate key sets it again.
                        if (embeddedToken != JsonToken.VALUE_NULL) {
                            builder.parentTargetId = mStringParser.parse(parser);
                        } else {
                            builder.parentTargetId = null;
                        }
                        break;
                    case "type":
                        if (embeddedToken != JsonToken.VALUE_NULL) {
                            builder.type = mStringParser.parse(parser);
                        } else {
                            builder.type = null;
                        }
                        break;
                    case "target":
                        if (embeddedToken != JsonToken.VALUE_NULL) {
                            // The target value is handed to XRayActionTargetBase.Parser, starting
                            // from its first token.
                            builder.target = mXRayActionTargetBaseParser.parse(parser);
                        } else {
                            builder.target = null;
                        }
                        break;
                    case "targetId":
                        if (embeddedToken != JsonToken.VALUE_NULL) {
                            builder.targetId = mStringParser.parse(parser);
                        } else {
                            builder.targetId = null;
                        }
                        break;
                    case "version":
                        // A null version cannot go into a primitive, so it is thrown as a contract
                        // error. The catch logs it, and because a null is a single token at this
                        // object's level, the recovery loop skips nothing. With {"version":null}
                        // and no other version key, version stays unset.
                        if (embeddedToken == JsonToken.VALUE_NULL) {
                            throw new JsonContractException("primitive field version can't be null");
                        }
                        // Reads the current token as an int through the shared primitive helper.
                        builder.version = SimpleParsers.parsePrimitiveInt(parser);
                        break;
                    default:
                        // Passes over unknown keys, skipping whole objects or arrays so that their
                        // inner field names are not read as this object's fields.
                        parser.skipChildren();
                        break;
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Parsing continues with the next key; the failed field keeps any value set by
                    // an earlier occurrence.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing XRayUpdateAction so we may drop this from the response (if field was required). Will try to continue parsing.");
                }

            }
            // All five fields are required. For example, an object whose targetId failed to parse
            // reaches this point with targetId null and is caught here.
            JsonParsingUtils.checkNotNull(builder.parentTargetId, this, "parentTargetId");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.target, this, "target");
            JsonParsingUtils.checkNotNull(builder.targetId, this, "targetId");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        @Override
        public XRayUpdateAction parse(@Nonnull
        final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // Uses a trace name of its own, so tree parsing can be told apart from stream parsing.
            final Object context = serviceTypesProxy.beginTrace("XRayUpdateAction:ParseTree");
            try {
                return parseInternal(node);
            }
            finally {
                serviceTypesProxy.endTrace(context);
            }
        }

        /**
         * Mirrors the stream version over a tree that has already been read; each value is its own
         * node, so no token position has to be recovered after an error.
         */
        private XRayUpdateAction parseInternal(@Nonnull
        final JsonNode node) throws IOException, JsonContractException{
            // Fails before any builder work if the node is not a JSON object.
            JsonParsingUtils.throwIfNotObject(node, "XRayUpdateAction");
            final Builder builder = new Builder();

            JsonNode embedded;
            // A tree holds one value per key, so duplicate keys never reach this loop.
            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                embedded = node.get(fieldName);

                try {
                    switch (fieldName) {
                    case "parentTargetId":
                        if (!embedded.isNull()) {
                            builder.parentTargetId = mStringParser.parse(embedded);
                        } else {
                            builder.parentTargetId = null;
                        }
                        break;
                    case "type":
                        if (!embedded.isNull()) {
                            builder.type = mStringParser.parse(embedded);
                        } else {
                            builder.type = null;
                        }
                        break;
                    case "target":
                        if (!embedded.isNull()) {
                            builder.target = mXRayActionTargetBaseParser.parse(embedded);
                        } else {
                            builder.target = null;
                        }
                        break;
                    case "targetId":
                        if (!embedded.isNull()) {
                            builder.targetId = mStringParser.parse(embedded);
                        } else {
                            builder.targetId = null;
                        }
                        break;
                    case "version":
                        // Matches the stream path: the else branch throws for null, and the catch
                        // below logs it, leaving version unset.
                        if (!embedded.isNull()) {
                            builder.version = SimpleParsers.parsePrimitiveInt(embedded);
                        } else {
                            throw new JsonContractException("primitive field version can't be null");
                        }
                        break;
                    default:
                        // Unknown keys are ignored, because nothing has to be consumed to move
                        // past them.
                        break;
                    }
                } catch (final JsonContractException ex) {
                    // Parsing goes on with the next key; the failed field stays null unless it was
                    // already set.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing XRayUpdateAction so we may drop this from the response (if field was required). Will try to continue parsing.");
                }

            }
            // The same five required-field checks as the stream path, run after every key has been
            // seen.
            JsonParsingUtils.checkNotNull(builder.parentTargetId, this, "parentTargetId");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.target, this, "target");
            JsonParsingUtils.checkNotNull(builder.targetId, this, "targetId");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }
    }
}
