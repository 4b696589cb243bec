/*
 * Turns a JSON object into an immutable XRayActionsCollection, either from a streaming Jackson
 * parser or from an already-built JsonNode tree. Both parse paths fill a mutable Builder field by
 * field and then call build(), which wraps the nullable fields in Optional and requires
 * actionsList. A field that fails its contract is logged through ServiceTypesProxy and skipped, so
 * parsing goes on. Only a missing or null actionsList stops the whole object. Each public parse
 * call is wrapped in a begin/end trace pair.
 */
package com.amazon.atv.xrayv2;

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
import com.fasterxml.jackson.core.JsonStreamContext;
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

public class XRayActionsCollection {
    /**
     * Absent when the JSON value was null or the key never appeared; the builder leaves it null in
     * both cases.
     */
    @Deprecated
    public final Optional<String> nextPath;

    public final Optional<String> uniqueReferenceId;

    /**
     * Holds 0 when the key is missing or its value failed to parse, because the builder's long
     * starts at 0.
     */
    public final long activePollingIntervalMillis;

    /**
     * Each map key and value is parsed as a string by the parser's map parser.
     */
    public final Optional<ImmutableMap<String, String>> nextDocumentUrlMap;

    @Deprecated
    public final Optional<String> nextUrl;

    /**
     * Never null: the constructor rejects a null list, and both parse paths check for it before
     * calling build().
     */
    public final ImmutableList<XRayActions> actionsList;

    @Deprecated
    public final long pollingIntervalMillis;

    public final long passivePollingIntervalMillis;

    /**
     * Reference fields become Optional.fromNullable, so null turns into absent. The primitives are
     * copied as they are. A null actionsList throws NullPointerException with the given message.
     */
    private XRayActionsCollection(final Builder builder) {
        nextPath = Optional.fromNullable(builder.nextPath);
        uniqueReferenceId = Optional.fromNullable(builder.uniqueReferenceId);
        activePollingIntervalMillis = builder.activePollingIntervalMillis;
        nextDocumentUrlMap = Optional.fromNullable(builder.nextDocumentUrlMap);
        nextUrl = Optional.fromNullable(builder.nextUrl);
        actionsList = Preconditions.checkNotNull(builder.actionsList, "Unexpected null field: actionsList");
        pollingIntervalMillis = builder.pollingIntervalMillis;
        passivePollingIntervalMillis = builder.passivePollingIntervalMillis;
    }

    /**
     * Compares all eight fields. The long fields are boxed for Objects.equal, and Optionals
     * compare by content. Because of the instanceof check, a subclass instance can compare equal.
     */
    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof XRayActionsCollection)) {
            return false;
        }

        final XRayActionsCollection that = (XRayActionsCollection) other;
        return Objects.equal(this.nextPath, that.nextPath)
            && Objects.equal(this.uniqueReferenceId, that.uniqueReferenceId)
            && Objects.equal(this.activePollingIntervalMillis, that.activePollingIntervalMillis)
            && Objects.equal(this.nextDocumentUrlMap, that.nextDocumentUrlMap)
            && Objects.equal(this.nextUrl, that.nextUrl)
            && Objects.equal(this.actionsList, that.actionsList)
            && Objects.equal(this.pollingIntervalMillis, that.pollingIntervalMillis)
            && Objects.equal(this.passivePollingIntervalMillis, that.passivePollingIntervalMillis);
    }

    /**
     * Hashes the same eight fields that equals compares, so equal objects give equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
            nextPath,
            uniqueReferenceId,
            activePollingIntervalMillis,
            nextDocumentUrlMap,
            nextUrl,
            actionsList,
            pollingIntervalMillis,
            passivePollingIntervalMillis);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("nextPath", nextPath)
            .add("uniqueReferenceId", uniqueReferenceId)
            .add("activePollingIntervalMillis", activePollingIntervalMillis)
            .add("nextDocumentUrlMap", nextDocumentUrlMap)
            .add("nextUrl", nextUrl)
            .add("actionsList", actionsList)
            .add("pollingIntervalMillis", pollingIntervalMillis)
            .add("passivePollingIntervalMillis", passivePollingIntervalMillis)
            .toString();
    }

    /**
     * Jackson JSON Parser class for type specific json deserialization.
     */
    public static class Parser extends JacksonJsonParserBase<XRayActionsCollection> {
        /**
         * Parses each element with XRayActions.Parser, built on the same ObjectMapper.
         */
        private final ListParser<XRayActions> mActionsListParser;

        /**
         * Parses a JSON object whose keys and values are both read as strings.
         */
        private final MapParser<String, String> mSimpleStringMapParser;

        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper _objectMapper) {
            super(_objectMapper);
            mActionsListParser = ListParser.newParser(new XRayActions.Parser(_objectMapper));
            mSimpleStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE,
                    SimpleParsers.StringParser.INSTANCE);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Requires the parser to sit on START_OBJECT. It reads pairs of field name and value until
         * the object ends. When it returns, the parser has consumed this object's tokens.
         */
        private XRayActionsCollection parseInternal(final JsonParser _jp)
                throws IOException, JsonParseException, JsonContractException {
            final XRayActionsCollection.Builder builder =
                new XRayActionsCollection.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, _jp.getCurrentToken(), _jp);
            // Records this object's nesting level, so that after a failed value the catch block
            // can advance tokens until it is back at this level.
            final JsonStreamContext objectContext = _jp.getParsingContext();
            while (JsonValidator.isInsideObject(_jp.nextToken())) {
                JsonToken t = _jp.getCurrentToken();
                // Any token other than a field name is passed over; the value tokens are handled
                // right after their name.
                if (t != JsonToken.FIELD_NAME) {
                    continue;
                }

                String fn = _jp.getCurrentName();
                // Moves from the field name onto its value, so t is the value's first token. It is
                // START_OBJECT or START_ARRAY for nested values.
                _jp.nextToken();
                t = _jp.getCurrentToken();

                try {
                    // If a key repeats, the later value overwrites the earlier one in the builder.
                    switch (fn) {
                        case "nextPath":
                            // A JSON null stores null, which the constructor turns into an absent
                            // Optional.
                            builder.nextPath = t == JsonToken.VALUE_NULL ? null : mStringParser.parse(_jp);
                            break;
                        case "uniqueReferenceId":
                            builder.uniqueReferenceId = t == JsonToken.VALUE_NULL ? null : mStringParser.parse(_jp);
                            break;
                        case "activePollingIntervalMillis":
                            // A primitive long cannot hold null, so this throws. The catch below
                            // logs it, and the field keeps its earlier value, 0 unless set before.
                            // For example, {"activePollingIntervalMillis":null,"actionsList":[]}
                            // yields an activePollingIntervalMillis of 0 and an empty actionsList.
                            if (t == JsonToken.VALUE_NULL) {
                                throw new JsonContractException(
                                    "primitive field activePollingIntervalMillis can't be null");
                            }

                            builder.activePollingIntervalMillis = SimpleParsers.parsePrimitiveLong(_jp);
                            break;
                        case "nextDocumentUrlMap":
                            builder.nextDocumentUrlMap =
                                t == JsonToken.VALUE_NULL ? null : mSimpleStringMapParser.parse(_jp);
                            break;
                        case "nextUrl":
                            builder.nextUrl = t == JsonToken.VALUE_NULL ? null : mStringParser.parse(_jp);
                            break;
                        case "actionsList":
                            // A null value leaves actionsList null here, and the required check
                            // after the loop then rejects the object.
                            builder.actionsList = t == JsonToken.VALUE_NULL ? null : mActionsListParser.parse(_jp);
                            break;
                        case "pollingIntervalMillis":
                            if (t == JsonToken.VALUE_NULL) {
                                throw new JsonContractException(
                                    "primitive field pollingIntervalMillis can't be null");
                            }

                            builder.pollingIntervalMillis = SimpleParsers.parsePrimitiveLong(_jp);
                            break;
                        case "passivePollingIntervalMillis":
                            if (t == JsonToken.VALUE_NULL) {
                                throw new JsonContractException(
                                    "primitive field passivePollingIntervalMillis can't be null");
                            }

                            builder.passivePollingIntervalMillis = SimpleParsers.parsePrimitiveLong(_jp);
                            break;
                        default:
                            // Unknown keys are ignored. skipChildren moves past a nested object or
                            // array value and leaves a scalar value as it is.
                            _jp.skipChildren();
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (_jp.getParsingContext() != objectContext && _jp.nextToken() != null) { }
                    // Logs the failure and goes on with the next field instead of rethrowing, so
                    // one bad optional field does not lose the whole response.
                    ServiceTypesProxy.getInstance().exception(jce, fn +  " failed to parse when parsing " +
                            "XRayActionsCollection so we may drop this from the response (if field was required). " +
                            "Will try to continue parsing.");
                }
            }

            // The required field is checked only after every key has been seen, so its position in
            // the JSON does not matter.
            JsonParsingUtils.checkNotNull(builder.actionsList, this, "actionsList");
            return builder.build();
        }

        /**
         * Tree version of the same field mapping. The input must be an object node. There is no
         * token stream to resynchronize, so a failed field is just logged.
         */
        private XRayActionsCollection parseInternal(final JsonNode _jn)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(_jn, "XRayActionsCollection");
            final XRayActionsCollection.Builder builder =
                new XRayActionsCollection.Builder();

            // A JsonNode object keeps one value per key, so each field is visited once here.
            Iterator<String> it = _jn.fieldNames();
            while (it.hasNext()) {
                String fn = it.next();
                // get returns the node for a name taken from fieldNames, so t is non-null. A JSON
                // null shows up as a node for which isNull() is true.
                JsonNode t = _jn.get(fn);

                try {
                    switch (fn) {
                        case "nextPath":
                            builder.nextPath = t.isNull() ? null : mStringParser.parse(t);
                            break;
                        case "uniqueReferenceId":
                            builder.uniqueReferenceId = t.isNull() ? null : mStringParser.parse(t);
                            break;
                        case "activePollingIntervalMillis":
                            if (t.isNull()) {
                                throw new JsonContractException(
                                    "primitive field activePollingIntervalMillis can't be null");
                            }

                            builder.activePollingIntervalMillis = SimpleParsers.parsePrimitiveLong(t);
                            break;
                        case "nextDocumentUrlMap":
                            builder.nextDocumentUrlMap =
                                t.isNull() ? null : mSimpleStringMapParser.parse(t);
                            break;
                        case "nextUrl":
                            builder.nextUrl = t.isNull() ? null : mStringParser.parse(t);
                            break;
                        case "actionsList":
                            builder.actionsList = t.isNull() ? null : mActionsListParser.parse(t);
                            break;
                        case "pollingIntervalMillis":
                            if (t.isNull()) {
                                throw new JsonContractException(
                                    "primitive field pollingIntervalMillis can't be null");
                            }

                            builder.pollingIntervalMillis = SimpleParsers.parsePrimitiveLong(t);
                            break;
                        case "passivePollingIntervalMillis":
                            if (t.isNull()) {
                                throw new JsonContractException(
                                    "primitive field passivePollingIntervalMillis can't be null");
                            }

                            builder.passivePollingIntervalMillis = SimpleParsers.parsePrimitiveLong(t);
                            break;
                        // Keys not listed above are ignored with no work needed, since the tree is
                        // already fully built.
                        default:
                            break;
                    }
                } catch (final JsonContractException jce) {
                    ServiceTypesProxy.getInstance().exception(jce, fn +  " failed to parse when parsing " +
                            "XRayActionsCollection so we may drop this from the response (if field was required). " +
                            "Will try to continue parsing.");
                }
            }

            // As in the streaming path, a missing or null actionsList is checked after the loop
            // and before build().
            JsonParsingUtils.checkNotNull(builder.actionsList, this, "actionsList");
            return builder.build();
        }

        /**
         * Opens a trace around the streaming parse. The finally block ends the trace whether
         * parseInternal returns or throws.
         */
        @Override
        public XRayActionsCollection parse(final JsonParser _jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object v = proxy.beginTrace("XRayActionsCollection:Parse");

            try {
                return parseInternal(_jp);
            } finally {
                proxy.endTrace(v);
            }
        }

        /**
         * Same tracing pattern for the tree path, under a separate trace label so the two paths
         * can be told apart.
         */
        @Override
        public XRayActionsCollection parse(final JsonNode _jn)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object v = proxy.beginTrace("XRayActionsCollection:ParseTree");

            try {
                return parseInternal(_jn);
            } finally {
                proxy.endTrace(v);
            }
        }
    }

    /**
     * Mutable holder that the parser fills one field at a time. Reference fields start as null and
     * long fields as 0 until assigned.
     */
    public static class Builder {
        @Deprecated
        public String nextPath;

        public String uniqueReferenceId;

        public long activePollingIntervalMillis;

        public ImmutableMap<String, String> nextDocumentUrlMap;

        @Deprecated
        public String nextUrl;

        public ImmutableList<XRayActions> actionsList;

        @Deprecated
        public long pollingIntervalMillis;

        public long passivePollingIntervalMillis;

        /**
         * Throws NullPointerException if actionsList is still null. The other fields may be left
         * unset.
         */
        public XRayActionsCollection build() {
            return new XRayActionsCollection(this);
        }

    }
}
