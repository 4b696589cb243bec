/*
 * Reads the metadata of one PlayReady license from JSON into an immutable value object with six
 * optional fields. Parser walks either a streaming JsonParser or a JsonNode tree and fills a
 * mutable Builder one field at a time. It then calls build, which wraps each value in Optional, so
 * a missing key and an explicit JSON null both end as absent. If a field's value fails with
 * JsonContractException, the failure is reported through ServiceTypesProxy, that field is left
 * unset, and the rest of the object is still read. Nested rightsWindow and outputProtection values
 * are handed to their own parsers.
 */
package com.amazon.atvplaybackresource.playready;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
 * Instances are made only through Builder, because the constructor is private. Every field is
 * final and holds an Optional, never null.
 */
public class PlayReadyLicenseMetadata {
    /**
     * consumptionDuration in ISO-8601 format.
     */
    public final Optional<String> consumptionDuration;

    /**
     * Object that contains output protection metadata.
     */
    public final Optional<OutputProtection> outputProtection;

    /**
     * Grace period in ISO-8601 duration format.
     */
    public final Optional<String> gracePeriod;

    /**
     * Persistence type of the license.
     */
    public final Optional<PlayReadyLicensePersistence> persistenceType;

    /**
     * Key Id associated with this license.
     */
    public final Optional<String> keyId;

    /**
     * Rights window with start and end times.
     */
    public final Optional<PlayReadyRightsWindow> rightsWindow;

    /**
     * Reads each builder field once, and Optional.fromNullable turns a null into absent.
     * Reassigning a builder field afterwards does not reach this instance.
     */
    private PlayReadyLicenseMetadata(final Builder builder) {
        consumptionDuration = Optional.fromNullable(builder.consumptionDuration);
        outputProtection = Optional.fromNullable(builder.outputProtection);
        gracePeriod = Optional.fromNullable(builder.gracePeriod);
        persistenceType = Optional.fromNullable(builder.persistenceType);
        keyId = Optional.fromNullable(builder.keyId);
        rightsWindow = Optional.fromNullable(builder.rightsWindow);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) { return true; }
        if (!(obj instanceof PlayReadyLicenseMetadata)) {
            return false;
        }
        final PlayReadyLicenseMetadata other = (PlayReadyLicenseMetadata)obj;

        // True only when all six Optionals match under Optional.equals. Two absent fields count as
        // equal, and present values compare by their own equals.
        return (!Objects.equal(consumptionDuration, other.consumptionDuration)) ? false :
               (!Objects.equal(outputProtection, other.outputProtection)) ? false :
               (!Objects.equal(gracePeriod, other.gracePeriod)) ? false :
               (!Objects.equal(persistenceType, other.persistenceType)) ? false :
               (!Objects.equal(keyId, other.keyId)) ? false :
               (!Objects.equal(rightsWindow, other.rightsWindow)) ? false :
               true;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal objects get equal hash codes.
        return Objects.hashCode(consumptionDuration, outputProtection, gracePeriod, persistenceType, keyId, rightsWindow);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("consumptionDuration", consumptionDuration)
            .add("outputProtection", outputProtection)
            .add("gracePeriod", gracePeriod)
            .add("persistenceType", persistenceType)
            .add("keyId", keyId)
            .add("rightsWindow", rightsWindow)
            .toString();
    }

    /**
     * Mutable holder with public fields and no checks. Any field may stay null, and each build
     * call makes a new, independent instance from the current values.
     */
    public static class Builder {

        public String consumptionDuration;

        public PlayReadyRightsWindow rightsWindow;

        public PlayReadyLicensePersistence persistenceType;

        public OutputProtection outputProtection;

        public String gracePeriod;

        public String keyId;

        public PlayReadyLicenseMetadata build() {
            return new PlayReadyLicenseMetadata(this);
        }
    }

    /**
     * Keeps its nested parsers for the whole life of the Parser, so one instance can serve many
     * parse calls. Both entry points use the same field-by-field dispatch.
     */
    public static class Parser extends JacksonJsonParserBase<PlayReadyLicenseMetadata> {

        /**
         * Creates the rights-window and output-protection parsers from the same ObjectMapper that
         * is passed to the base class.
         */
        public Parser(final ObjectMapper om) {
            super(om);
            mPlayReadyRightsWindowParser = new PlayReadyRightsWindow.Parser(om);
            mOutputProtectionParser = new OutputProtection.Parser(om);
        }

        @Override
        public PlayReadyLicenseMetadata parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace token from beginTrace is handed back in the finally block, so the trace is
            // closed even when parsing throws.
            final Object token = serviceTypesProxy.beginTrace("PlayReadyLicenseMetadata:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(token);
            }
        }

        private PlayReadyLicenseMetadata parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // Precondition: jp must already sit on this object's START_OBJECT token. This check
            // runs outside the per-field try below, so a failure here leaves the method instead of
            // being logged as a single field.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Captured right after START_OBJECT, while jp is at this object's own level, so the
            // catch block can compare contexts by reference and stop once it is back here.
            final JsonStreamContext objectContext = jp.getParsingContext();

            // Each pass either handles a FIELD_NAME or ends the loop. This relies on each value
            // parser leaving jp on the last token of its value, as skipChildren does, so the next
            // nextToken reaches the following field or the closing brace.
            for (JsonToken jtok = jp.nextToken(); JsonValidator.isInsideObject(jtok); jtok = jp.nextToken()) {
                if (jtok == JsonToken.FIELD_NAME) {
                    final String name = jp.getCurrentName();

                    // Moves from the field name onto its value, so the null test and the value
                    // parsers see the value's first token.
                    jtok = jp.nextToken();

                    try {
                        // A JSON null never reaches a value parser. It stores null, which build
                        // turns into absent, the same result as a missing key. A repeated key
                        // overwrites whatever an earlier occurrence stored.
                        final boolean isNull = jp.getCurrentToken() == JsonToken.VALUE_NULL;

                        switch (name) {
                            case "consumptionDuration":
                                // The duration is kept as the string returned by the shared
                                // StringParser and is not converted to a duration type.
                                builder.consumptionDuration = isNull ? null : mIso8601DurationParser.parse(jp);
                                break;
                            case "rightsWindow":
                                builder.rightsWindow = isNull ? null : mPlayReadyRightsWindowParser.parse(jp);
                                break;
                            case "persistenceType":
                                builder.persistenceType = isNull ? null : mPlayReadyLicensePersistenceParser.parse(jp);
                                break;
                            case "outputProtection":
                                builder.outputProtection = isNull ? null : mOutputProtectionParser.parse(jp);
                                break;
                            case "gracePeriod":
                                builder.gracePeriod = isNull ? null : mIso8601DurationParser.parse(jp);
                                break;
                            case "keyId":
                                builder.keyId = isNull ? null : mkeyIdParser.parse(jp);
                                break;
                            default:
                                // Unknown fields are skipped whole: skipChildren jumps past a
                                // nested object or array and leaves a scalar where it is.
                                jp.skipChildren();
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // The exception is logged with the field name rather than rethrown. That
                        // field keeps its earlier builder value, which is null unless an earlier
                        // duplicate key set it, and the loop goes on with the next field.
                        final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                        serviceTypesProxy.exception(e, name + " failed to parse when parsing PlayReadyLicenseMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Example: {"keyId":"k","extra":[1,2],"gracePeriod":null} yields keyId present with
            // the parsed string. The extra key is skipped, and gracePeriod and the other four
            // fields are absent.
            return builder.build();
        }

        @Override
        public PlayReadyLicenseMetadata parse(final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object token = serviceTypesProxy.beginTrace("PlayReadyLicenseMetadata:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(token);
            }
        }

        private PlayReadyLicenseMetadata parseInternal(final JsonNode node)
                throws IOException, JsonContractException {
            // Checks through throwIfNotObject that the node is a JSON object before any field is
            // read. This call sits outside the per-field try.
            JsonParsingUtils.throwIfNotObject(node, "PlayReadyLicenseMetadata");

            final Builder builder = new Builder();

            // Visits only this object's own top-level keys; node.get(name) then fetches each
            // value.
            final Iterator<String> fieldNameIt = node.fieldNames();

            while (fieldNameIt.hasNext()) {
                final String name = fieldNameIt.next();
                final JsonNode child = node.get(name);

                try {
                    final boolean isNull = child.isNull();

                    // Same dispatch as the streaming path, but with no default case. In a tree an
                    // unknown key needs no skipping, so it is simply ignored.
                    switch (name) {
                        case "consumptionDuration":
                            builder.consumptionDuration = isNull ? null : mIso8601DurationParser.parse(child);
                            break;
                        case "rightsWindow":
                            builder.rightsWindow = isNull ? null : mPlayReadyRightsWindowParser.parse(child);
                            break;
                        case "persistenceType":
                            builder.persistenceType = isNull ? null : mPlayReadyLicensePersistenceParser.parse(child);
                            break;
                        case "outputProtection":
                            builder.outputProtection = isNull ? null : mOutputProtectionParser.parse(child);
                            break;
                        case "gracePeriod":
                            builder.gracePeriod = isNull ? null : mIso8601DurationParser.parse(child);
                            break;
                        case "keyId":
                            builder.keyId = isNull ? null : mkeyIdParser.parse(child);
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Logged and skipped as in the streaming path. No token recovery is needed,
                    // because each child is a separate node.
                    final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                    serviceTypesProxy.exception(e, name + " failed to parse when parsing PlayReadyLicenseMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        private final PlayReadyRightsWindow.Parser mPlayReadyRightsWindowParser;

        private final OutputProtection.Parser mOutputProtectionParser;

        private final SimpleParsers.StringParser mIso8601DurationParser = SimpleParsers.StringParser.INSTANCE; 

        private final SimpleParsers.StringParser mkeyIdParser = SimpleParsers.StringParser.INSTANCE; 

        /**
         * Built once for the PlayReadyLicensePersistence class and reused for every
         * persistenceType value.
         */
        private final EnumParser<PlayReadyLicensePersistence> mPlayReadyLicensePersistenceParser = EnumParser.newParser(PlayReadyLicensePersistence.class); 

    }
}
