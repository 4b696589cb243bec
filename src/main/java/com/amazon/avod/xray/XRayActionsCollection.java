/*
 * Holds one response's list of X-Ray actions together with paging and polling values. The values
 * are built through a mutable Builder, which the nested Parser fills from JSON given either as a
 * streaming JsonParser or as a JsonNode tree. Both parse paths copy each known key into the
 * Builder and pass over unknown keys. A JsonContractException on one key is reported through
 * ServiceTypesProxy and parsing continues. After all keys are read, both paths require actionsList
 * before calling build(). The public parse methods wrap the matching parseInternal in a begin/end
 * trace pair from ServiceTypesProxy.
 */
package com.amazon.avod.xray;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * <p>This class holds a collection of {@link com.amazon.avod.xray.XRayActions} which is parsed from a response.
 *
 * This class also has the next URL, which is to be used to get the next group of actions.
 *
 */
public class XRayActionsCollection {

    @Deprecated
    public final Optional<String> nextUrl;
    /**
     * Each Optional field is absent when its builder field was left null, which happens both when
     * the JSON omits the key and when the key carries JSON null.
     */
    public final Optional<String> uniqueReferenceId;
    public final Optional<ImmutableMap<String, String>> nextDocumentUrlMap;
    public final ImmutableList<XRayActions> actionsList;
    /**
     * The primitive intervals stay 0 when the key is missing, because that is the builder's
     * default. A JSON null for them is rejected during parsing and also leaves the value at 0, or
     * at what an earlier duplicate key set.
     */
    public final long activePollingIntervalMillis;
    public final long passivePollingIntervalMillis;
    @Deprecated
    public final Optional<String> nextPath;
    @Deprecated
    public final long pollingIntervalMillis;

    /**
     * Reads every builder field once, so changing the builder afterwards does not alter this
     * instance. Guava's checkNotNull throws NullPointerException with the given message when
     * actionsList was never set. This reaches callers who build directly, since the parser checks
     * actionsList before it calls build().
     */
    private XRayActionsCollection(final Builder builder) {
        nextUrl = Optional.fromNullable(builder.nextUrl);
        uniqueReferenceId = Optional.fromNullable(builder.uniqueReferenceId);
        nextDocumentUrlMap = Optional.fromNullable(builder.nextDocumentUrlMap);
        actionsList = Preconditions.checkNotNull(builder.actionsList, "Unexpected null field: actionsList");
        activePollingIntervalMillis = builder.activePollingIntervalMillis;
        passivePollingIntervalMillis = builder.passivePollingIntervalMillis;
        nextPath = Optional.fromNullable(builder.nextPath);
        pollingIntervalMillis = builder.pollingIntervalMillis;
    }

    /**
     * Compares all eight fields. The long fields are boxed by Objects.equal and compared by value,
     * and the instanceof test also admits subclass instances.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof XRayActionsCollection)) {
            return false;
        }

        XRayActionsCollection other = (XRayActionsCollection) obj;
        return Objects.equal(nextUrl, other.nextUrl)
            && Objects.equal(uniqueReferenceId, other.uniqueReferenceId)
            && Objects.equal(nextDocumentUrlMap, other.nextDocumentUrlMap)
            && Objects.equal(actionsList, other.actionsList)
            && Objects.equal(activePollingIntervalMillis, other.activePollingIntervalMillis)
            && Objects.equal(passivePollingIntervalMillis, other.passivePollingIntervalMillis)
            && Objects.equal(nextPath, other.nextPath)
            && Objects.equal(pollingIntervalMillis, other.pollingIntervalMillis);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal collections always get equal
        // hash codes.
        return Objects.hashCode(nextUrl,
                                uniqueReferenceId,
                                nextDocumentUrlMap,
                                actionsList,
                                activePollingIntervalMillis,
                                passivePollingIntervalMillis,
                                nextPath,
                                pollingIntervalMillis);
    }

    @Override
    public String toString() {
        // Prints every field, including the full actionsList, so output grows with the number of
        // actions.
        return MoreObjects.toStringHelper(this)
            .add("nextUrl", nextUrl)
            .add("uniqueReferenceId", uniqueReferenceId)
            .add("nextDocumentUrlMap", nextDocumentUrlMap)
            .add("actionsList", actionsList)
            .add("activePollingIntervalMillis", activePollingIntervalMillis)
            .add("passivePollingIntervalMillis", passivePollingIntervalMillis)
            .add("nextPath", nextPath)
            .add("pollingIntervalMillis", pollingIntervalMillis)
            .toString();
    }

    /**
     * Has no validation of its own; only build() enforces that actionsList is non-null. One
     * builder can be built more than once, and each call makes a new instance from the current
     * field values.
     */
    public static class Builder {
        // public for use by parser
        @Deprecated
        public String nextUrl;
        public String uniqueReferenceId;
        public ImmutableMap<String, String> nextDocumentUrlMap;
        public ImmutableList<XRayActions> actionsList;
        public long activePollingIntervalMillis;
        public long passivePollingIntervalMillis;
        @Deprecated
        public String nextPath;
        @Deprecated
        public long pollingIntervalMillis;

        /**
         * Throws NullPointerException from the constructor's check when actionsList is still null.
         */
        public XRayActionsCollection build() {
            return new XRayActionsCollection(this);
        }
    }

    // ---------------------------------------------------------------------------
    // Parsing Code
    // ---------------------------------------------------------------------------

    public static class Parser extends JacksonJsonParserBase<XRayActionsCollection> {

        /**
         * Created once per Parser and shared by every parse call; the parsing state lives only in
         * local variables and a fresh Builder.
         */
        private final ListParser<XRayActions> mActionsListParser;
        private final MapParser<String, String> mSimpleStringMapParser;
        private final SimpleParsers.StringParser mStringParser;

        /**
         * The same ObjectMapper goes to the base class and to the nested XRayActions.Parser that
         * parses each list element.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mActionsListParser = ListParser.newParser(new XRayActions.Parser(objectMapper));
            // Parses nextDocumentUrlMap as a JSON object whose keys and values are both read as
            // strings.
            mSimpleStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Precondition: the parser must already sit on the object's START_OBJECT token, and
         * checkEqual enforces this. The method reads forward from there one token at a time until
         * the object ends.
         */
        private XRayActionsCollection parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            final JsonToken startToken = parser.getCurrentToken();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, startToken, parser);
            //NOTE: Not moving to Start Token because beginning of the object
            // is already found

            JsonToken currentToken;
            // Each pass advances one token. Because this is a do-while(true), continue goes
            // straight back to nextToken, so tokens that are not field names are passed over. The
            // loop exits at the first token that isInsideObject rejects.
            do {
                currentToken = parser.nextToken();
                if (!JsonValidator.isInsideObject(currentToken)) {
                    break;
                }
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                // The name is captured before advancing, because nextToken then moves onto the
                // value, and that value's token decides between the null branch and the value
                // parser.
                final String currentName = parser.getCurrentName();
                parser.nextToken();
                currentToken = parser.getCurrentToken();
                // The try covers a single key. A JsonContractException from that key is reported
                // and the loop moves on, so the builder field keeps its earlier value, null or 0.
                // IOException and JsonParseException are not caught here and end the whole parse.
                try {
                    switch (currentName) {
                        case "nextUrl": {
                            // JSON null becomes a null field and later an absent Optional. If a
                            // key appears twice, the later occurrence overwrites the earlier one.
                            final String value = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            builder.nextUrl = value;
                            break;
                        }
                        case "uniqueReferenceId": {
                            final String value = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            builder.uniqueReferenceId = value;
                            break;
                        }
                        case "nextDocumentUrlMap": {
                            final ImmutableMap<String, String> value = currentToken == JsonToken.VALUE_NULL ? null : mSimpleStringMapParser.parse(parser);
                            builder.nextDocumentUrlMap = value;
                            break;
                        }
                        case "actionsList": {
                            // An explicit null leaves actionsList unset, so the required-field
                            // check after the loop treats it the same as a missing key.
                            final ImmutableList<XRayActions> value = currentToken == JsonToken.VALUE_NULL ? null : mActionsListParser.parse(parser);
                            builder.actionsList = value;
                            break;
                        }
                        case "activePollingIntervalMillis": {
                            //NOTE: Primitive numbers and booleans have no value if null
                            if (currentToken == JsonToken.VALUE_NULL) {
                                // Thrown inside the per-key try and caught below it, so a null
                                // interval is reported and the field keeps its 0 default rather
                                // than failing the parse.
                                throw new JsonContractException("primitive field activePollingIntervalMillis can't be null");
                            }
                            builder.activePollingIntervalMillis = SimpleParsers.parsePrimitiveLong(parser);
                            break;
                        }
                        case "passivePollingIntervalMillis": {
                            //NOTE: Primitive numbers and booleans have no value if null
                            if (currentToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field passivePollingIntervalMillis can't be null");
                            }
                            builder.passivePollingIntervalMillis = SimpleParsers.parsePrimitiveLong(parser);
                            break;
                        }
                        case "nextPath": {
                            final String value = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            builder.nextPath = value;
                            break;
                        }
                        case "pollingIntervalMillis": {
                            //NOTE: Primitive numbers and booleans have no value if null
                            if (currentToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field pollingIntervalMillis can't be null");
                            }
                            // Read with the same long parser as the other two intervals; for
                            // example, "pollingIntervalMillis": 5000 stores 5000.
                            builder.pollingIntervalMillis = SimpleParsers.parsePrimitiveLong(parser);
                            break;
                        }
                        default: {
                            // For an unknown key whose value is an object or array, skipChildren
                            // moves to the matching end token so the next nextToken lands after
                            // the value. For a scalar value it does nothing, since the value is a
                            // single token.
                            parser.skipChildren();
                        }
                    }
                } catch (final JsonContractException jce) {
                    // We failed to parse something inside of here - and we may drop from parsing. Rethrowing will fail
                    // all of the children classes up the stack.
                    ServiceTypesProxy.getInstance().exception(jce, currentName + " failed to parse when parsing " +
                            "XRayActionsCollection so we may drop this from the response (if field was required). Will try " +
                            "to continue parsing.");
                }
            } while (true);

            // Runs outside the per-key try, so whatever this check throws reaches the caller
            // instead of being reported and skipped. For example, {"nextUrl":"x"} with no
            // actionsList fails here.
            JsonParsingUtils.checkNotNull(builder.actionsList, this, "actionsList");

            return builder.build();
        }

        @Override
        public XRayActionsCollection parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            // The finally block ends the trace on both a normal return and an exception, so every
            // beginTrace is matched by an endTrace.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object handle = proxy.beginTrace("XRayActionsCollection:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(handle);
            }
        }

        @Override
        public XRayActionsCollection parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Traced under a separate name from the streaming path, so the two can be told apart
            // in the trace.
            final Object handle = proxy.beginTrace("XRayActionsCollection:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(handle);
            }
        }

        /**
         * Applies the same per-key rules as the streaming variant, but walks an already-built
         * tree. The node must be a JSON object, which throwIfNotObject checks first. Each name
         * from fieldNames is looked up with get to obtain its value node.
         */
        private XRayActionsCollection parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "XRayActionsCollection");
            final Builder builder = new Builder();
            final Iterator<String> iter = node.fieldNames();
            while (iter.hasNext()) {
                final String currentName = iter.next();
                final JsonNode currentNode = node.get(currentName);
                try {
                    switch (currentName) {
                        case "nextUrl": {
                            final String value = currentNode.isNull() ? null : mStringParser.parse(currentNode);
                            builder.nextUrl = value;
                            break;
                        }
                        case "uniqueReferenceId": {
                            final String value = currentNode.isNull() ? null : mStringParser.parse(currentNode);
                            builder.uniqueReferenceId = value;
                            break;
                        }
                        case "nextDocumentUrlMap": {
                            final ImmutableMap<String, String> value = currentNode.isNull() ? null : mSimpleStringMapParser.parse(currentNode);
                            builder.nextDocumentUrlMap = value;
                            break;
                        }
                        case "actionsList": {
                            final ImmutableList<XRayActions> value = currentNode.isNull() ? null : mActionsListParser.parse(currentNode);
                            builder.actionsList = value;
                            break;
                        }
                        case "activePollingIntervalMillis": {
                            //NOTE: Primitive numbers and booleans have no value if null
                            if (currentNode.isNull()) {
                                // Same rule as the streaming path: the exception is caught below,
                                // so the interval stays 0 and only the report records the null.
                                throw new JsonContractException("primitive field activePollingIntervalMillis can't be null");
                            }
                            builder.activePollingIntervalMillis = SimpleParsers.parsePrimitiveLong(currentNode);
                            break;
                        }
                        case "passivePollingIntervalMillis": {
                            //NOTE: Primitive numbers and booleans have no value if null
                            if (currentNode.isNull()) {
                                throw new JsonContractException("primitive field passivePollingIntervalMillis can't be null");
                            }
                            builder.passivePollingIntervalMillis = SimpleParsers.parsePrimitiveLong(currentNode);
                            break;
                        }
                        case "nextPath": {
                            final String value = currentNode.isNull() ? null : mStringParser.parse(currentNode);
                            builder.nextPath = value;
                            break;
                        }
                        case "pollingIntervalMillis": {
                            //NOTE: Primitive numbers and booleans have no value if null
                            if (currentNode.isNull()) {
                                throw new JsonContractException("primitive field pollingIntervalMillis can't be null");
                            }
                            builder.pollingIntervalMillis = SimpleParsers.parsePrimitiveLong(currentNode);
                            break;
                        }
                        // Unknown keys need no skipping here, because the tree is already fully
                        // built; continue simply moves the iterator to the next name.
                        default: continue;
                    }
                } catch (final JsonContractException jce) {
                    // We failed to parse something inside of here - and we may drop from parsing. Rethrowing will fail
                    // all of the children classes up the stack.
                    ServiceTypesProxy.getInstance().exception(jce, currentName + " failed to parse when parsing " +
                            "XRayActionsCollection so we may drop this from the response (if field was required). Will try " +
                            "to continue parsing.");
                }
            }

            // This is the same required check as in the streaming path; it sits outside the try,
            // so a missing or null actionsList is not swallowed by the per-key handler.
            JsonParsingUtils.checkNotNull(builder.actionsList, this, "actionsList");
            return builder.build();
        }
    }
}
