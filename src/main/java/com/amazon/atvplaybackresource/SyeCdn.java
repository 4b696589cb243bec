/*
 * Turns one JSON object into an immutable record of five required strings, either by streaming
 * tokens from a JsonParser or by walking a JsonNode tree. Both paths fill a mutable Builder field
 * by field, log and skip any field whose value fails to parse, run a required check on each of the
 * five fields, and then call build, whose constructor rejects any field that is still null. The
 * public parse methods wrap the matching parseInternal in a begin/end trace pair. equals, hashCode
 * and toString all cover the same five fields.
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class SyeCdn {

    public final String cdnName;


    public final String urlSetId;


    public final String token;


    public final String channelId;


    public final String frontendUrl;

    /**
     * Checks run in this order, so when several fields are null the NullPointerException names
     * frontendUrl first, then cdnName, and so on.
     */
    private SyeCdn(final Builder builder) {
        this.frontendUrl = Preconditions.checkNotNull(builder.frontendUrl, "Unexpected null field: frontendUrl");
        this.cdnName = Preconditions.checkNotNull(builder.cdnName, "Unexpected null field: cdnName");
        this.urlSetId = Preconditions.checkNotNull(builder.urlSetId, "Unexpected null field: urlSetId");
        this.token = Preconditions.checkNotNull(builder.token, "Unexpected null field: token");
        this.channelId = Preconditions.checkNotNull(builder.channelId, "Unexpected null field: channelId");
    }

    /**
     * Holds no per-call state besides the shared string parser, since each parseInternal call
     * starts from a new Builder, so one instance can parse many objects one after another.
     */
    public static class Parser extends JacksonJsonParserBase<SyeCdn> {

        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Expects jp to sit on the START_OBJECT token of the object to read.
         */
        private SyeCdn parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final SyeCdn.Builder builder = new SyeCdn.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // The object's own context is kept so the error handler below can tell when the stream
            // is back at this level after a failure inside a nested value.
            final JsonStreamContext objectContext = jp.getParsingContext();

            JsonToken current;
            while (JsonValidator.isInsideObject(current = jp.nextToken())) {
                if (current == JsonToken.FIELD_NAME) {
                    final String currentName = jp.getCurrentName();
                    // Moves from the field name onto its value, so each case below reads the value
                    // with the parser on its first token.
                    jp.nextToken();
                    final JsonToken valueToken = jp.getCurrentToken();

                    try {
                        // A repeated key is read again and its later value replaces the earlier
                        // one, and an explicit JSON null clears a value set before; for example,
                        // {"token":"a","token":null} leaves token null, which the required checks
                        // then report.
                        switch (currentName) {
                            case "frontendUrl":
                                if (valueToken != JsonToken.VALUE_NULL) {
                                    builder.frontendUrl = mnonEmptyStringParser.parse(jp);
                                } else {
                                    builder.frontendUrl = null;
                                }
                                break;
                            case "cdnName":
                                if (valueToken != JsonToken.VALUE_NULL) {
                                    builder.cdnName = mnonEmptyStringParser.parse(jp);
                                } else {
                                    builder.cdnName = null;
                                }
                                break;
                            case "urlSetId":
                                if (valueToken != JsonToken.VALUE_NULL) {
                                    builder.urlSetId = mnonEmptyStringParser.parse(jp);
                                } else {
                                    builder.urlSetId = null;
                                }
                                break;
                            case "token":
                                if (valueToken != JsonToken.VALUE_NULL) {
                                    builder.token = mnonEmptyStringParser.parse(jp);
                                } else {
                                    builder.token = null;
                                }
                                break;
                            case "channelId":
                                if (valueToken != JsonToken.VALUE_NULL) {
                                    builder.channelId = mnonEmptyStringParser.parse(jp);
                                } else {
                                    builder.channelId = null;
                                }
                                break;
                            default:

                                // skipChildren jumps past a nested object or array to its closing
                                // token and does nothing for a scalar, so the next nextToken lands
                                // on the following field name either way.
                                jp.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // If the failed value was a scalar, the context already equals
                        // objectContext and the loop above does no work. The failing field keeps
                        // its earlier Builder value, null if none, so a required field lost here
                        // is reported by the checks after the loop.
                        ServiceTypesProxy.getInstance().exception(ex, currentName + " failed to parse when parsing SyeCdn so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // These run only after the whole object has been read, so a missing, null or
            // unparseable required field is reported here, by name, rather than where it occurred.
            JsonParsingUtils.checkNotNull(builder.frontendUrl, this, "frontendUrl");
            JsonParsingUtils.checkNotNull(builder.cdnName, this, "cdnName");
            JsonParsingUtils.checkNotNull(builder.urlSetId, this, "urlSetId");
            JsonParsingUtils.checkNotNull(builder.token, this, "token");
            JsonParsingUtils.checkNotNull(builder.channelId, this, "channelId");

            // The constructor checks the same five fields again with Guava preconditions, so a
            // null that gets this far still stops construction with NullPointerException.
            return builder.build();
        }

        /**
         * Same field mapping for input that is already a JsonNode; a field that fails to parse is
         * logged and left unset, as in the stream form.
         */
        private SyeCdn parseInternal(final JsonNode rootNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(rootNode, "SyeCdn");

            final SyeCdn.Builder builder = new SyeCdn.Builder();

            final Iterator<String> fieldNames = rootNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String currentName = fieldNames.next();
                final JsonNode currentNode = rootNode.get(currentName);

                try {
                    switch (currentName) {
                        case "frontendUrl":
                            if (!currentNode.isNull()) {
                                builder.frontendUrl = mnonEmptyStringParser.parse(currentNode);
                            } else {
                                builder.frontendUrl = null;
                            }
                            break;
                        case "cdnName":
                            if (!currentNode.isNull()) {
                                builder.cdnName = mnonEmptyStringParser.parse(currentNode);
                            } else {
                                builder.cdnName = null;
                            }
                            break;
                        case "urlSetId":
                            if (!currentNode.isNull()) {
                                builder.urlSetId = mnonEmptyStringParser.parse(currentNode);
                            } else {
                                builder.urlSetId = null;
                            }
                            break;
                        case "token":
                            if (!currentNode.isNull()) {
                                builder.token = mnonEmptyStringParser.parse(currentNode);
                            } else {
                                builder.token = null;
                            }
                            break;
                        case "channelId":
                            if (!currentNode.isNull()) {
                                builder.channelId = mnonEmptyStringParser.parse(currentNode);
                            } else {
                                builder.channelId = null;
                            }
                            break;
                        default:

                            break;
                    }
                } catch (final JsonContractException ex) {
                    // There is no stream to resynchronise here; the next key comes from the
                    // iterator whatever happened to this one.
                    ServiceTypesProxy.getInstance().exception(ex, currentName + " failed to parse when parsing SyeCdn so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.frontendUrl, this, "frontendUrl");
            JsonParsingUtils.checkNotNull(builder.cdnName, this, "cdnName");
            JsonParsingUtils.checkNotNull(builder.urlSetId, this, "urlSetId");
            JsonParsingUtils.checkNotNull(builder.token, this, "token");
            JsonParsingUtils.checkNotNull(builder.channelId, this, "channelId");

            return builder.build();
        }

        /**
         * The trace opened by beginTrace is closed in the finally block, so it ends whether
         * parsing returns or throws.
         */
        @Override
        public SyeCdn parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy api = ServiceTypesProxy.getInstance();

            Object eventId = api.beginTrace("SyeCdn:Parse");
            
            try {
                return parseInternal(jp);
            } finally {
                api.endTrace(eventId);
            }

        }

        /**
         * Same as the stream parse but under its own trace name, so the two input forms can be
         * told apart in traces.
         */
        @Override
        public SyeCdn parse(JsonNode rootNode) throws IOException, JsonContractException {
            ServiceTypesProxy api = ServiceTypesProxy.getInstance();

            Object eventId = api.beginTrace("SyeCdn:ParseTree");
            
            try {
                return parseInternal(rootNode);
            } finally {
                api.endTrace(eventId);
            }
        }

        /**
         * One shared StringParser serves all five fields; the field initializer runs while the
         * Parser is constructed, before any parse call can reach it.
         */
        private final SimpleParsers.StringParser mnonEmptyStringParser = SimpleParsers.StringParser.INSTANCE;


    }

    /**
     * Value equality over all five strings; Objects.equal is null-safe, though the constructor
     * already keeps every field non-null.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SyeCdn)) {
            return false;
        }
        final SyeCdn other = (SyeCdn) o;
        return Objects.equal(this.frontendUrl, other.frontendUrl) &&
               Objects.equal(this.cdnName, other.cdnName) &&
               Objects.equal(this.urlSetId, other.urlSetId) &&
               Objects.equal(this.token, other.token) &&
               Objects.equal(this.channelId, other.channelId);
    }

    /**
     * Hashes exactly the fields equals compares, so equal objects always get equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(frontendUrl, cdnName, urlSetId, token, channelId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                          .add("frontendUrl", frontendUrl)
                          .add("cdnName", cdnName)
                          .add("urlSetId", urlSetId)
                          .add("token", token)
                          .add("channelId", channelId)
                          .toString();
    }

    /**
     * Mutable holder with public fields and no checks of its own; nulls are allowed while it is
     * being filled and are rejected only when build runs.
     */
    public static class Builder {
        public String frontendUrl;

        public String cdnName;

        public String urlSetId;

        public String token;

        public String channelId;

        /**
         * Each call creates a new immutable SyeCdn from the current values, so the Builder can be
         * changed and built again without affecting earlier results.
         */
        public SyeCdn build() {
            return new SyeCdn(this);
        }
    }
}
