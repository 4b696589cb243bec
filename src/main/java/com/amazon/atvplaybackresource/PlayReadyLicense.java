/*
 * Holds a PlayReady license response as three optional parts and reads it from JSON. Callers fill
 * the public fields of Builder and call build(), which wraps each field in an Optional, so a field
 * never set or set to null becomes absent. Parser has two entry points, a streaming JsonParser and
 * a JsonNode tree, and each is wrapped in a trace span. Both route field names to sub-parsers
 * created once in the constructor. A value that fails to parse is reported and skipped, and the
 * builder keeps whatever it already held for that field, instead of the whole object failing.
 */
package com.amazon.atvplaybackresource;

import com.amazon.atvplaybackresource.playready.AsinResponse;
import com.amazon.atvplaybackresource.playready.PlayReadyResponseMetadata;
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
 * Every field is final and public, and equals, hashCode and toString all cover the same three
 * fields.
 */
public class PlayReadyLicense {
    @Deprecated
    public final Optional<AsinResponse> asinResponse;
    public final Optional<PlayReadyResponseMetadata> metadata;
    public final Optional<String> encodedLicenseResponse;

    /**
     * Within this class only Builder.build() calls this, and Optional.fromNullable turns each null
     * builder field into Optional.absent(), so no field here is ever null.
     */
    private PlayReadyLicense(final Builder builder) {
        asinResponse = Optional.fromNullable(builder.asinResponse);
        metadata = Optional.fromNullable(builder.metadata);
        encodedLicenseResponse = Optional.fromNullable(builder.encodedLicenseResponse);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PlayReadyLicense)) {
            return false;
        }
        final PlayReadyLicense csObj = (PlayReadyLicense)obj;
        // Each Optional pair matches when both are absent or both are present with equal contents,
        // following Guava's Optional equality.
        return Objects.equal(this.asinResponse, csObj.asinResponse)
            && Objects.equal(this.metadata, csObj.metadata)
            && Objects.equal(this.encodedLicenseResponse, csObj.encodedLicenseResponse);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal licenses give equal hash
        // codes.
        return Objects.hashCode(asinResponse,
                metadata,
                encodedLicenseResponse);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("asinResponse", asinResponse)
            .add("metadata", metadata)
            .add("encodedLicenseResponse", encodedLicenseResponse)
            .toString();
    }

    /**
     * Mutable staging area filled field by field by Parser or by callers; any field still null
     * when build() runs ends up absent.
     */
    public static class Builder {
        @Deprecated
        public AsinResponse asinResponse;
        public PlayReadyResponseMetadata metadata;
        public String encodedLicenseResponse;

        public PlayReadyLicense build() {
            return new PlayReadyLicense(this);
        }
    }

    /**
     * The sub-parsers are built once in the constructor and reused on every call of either parse
     * method.
     */
    public static class Parser extends JacksonJsonParserBase<PlayReadyLicense> {
        private final PlayReadyResponseMetadata.Parser mPlayReadyResponseMetadataParser;
        private final SimpleParsers.StringParser mencodedLicenseResponseParser;
        private final com.amazon.atvplaybackresource.playready.AsinResponse.Parser mAsinResponseParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mAsinResponseParser = new com.amazon.atvplaybackresource.playready.AsinResponse.Parser(objectMapper);
            mPlayReadyResponseMetadataParser = new PlayReadyResponseMetadata.Parser(objectMapper);
            mencodedLicenseResponseParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Expects the parser to be positioned on the object's START_OBJECT token and consumes
         * tokens until the object closes. Each field name is read, the parser is moved onto its
         * value, and the value is dispatched by name. A repeated key overwrites the earlier value.
         */
        private PlayReadyLicense parseInternal(final JsonParser jsonParser) throws IOException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Remembers this object's own context so the recovery loop in the catch block can tell
            // when the tokens of a failed nested value have all been consumed.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();

            JsonToken t = null;
            while (JsonValidator.isInsideObject(t = jsonParser.nextToken())) {
               // Only a field name starts a new entry; any other token seen here is passed over.
               if (t != JsonToken.FIELD_NAME) {
                   continue;
               }
               final String fieldName = jsonParser.getCurrentName();
               // Moves onto the value so each branch sees its first token; a JSON null token is
               // stored as null rather than handed to a sub-parser.
               jsonParser.nextToken();
               t = jsonParser.getCurrentToken();
               try {
                   switch(fieldName) {
                       case "asinResponse":
                           builder.asinResponse =
                                   (t == JsonToken.VALUE_NULL) ? null : mAsinResponseParser.parse(jsonParser);
                           break;
                       case "metadata":
                           builder.metadata =
                                   (t == JsonToken.VALUE_NULL) ? null : mPlayReadyResponseMetadataParser.parse(jsonParser);
                           break;
                       case "encodedLicenseResponse":
                           builder.encodedLicenseResponse =
                               (t == JsonToken.VALUE_NULL) ? null : mencodedLicenseResponseParser.parse(jsonParser);
                           break;
                       default:
                           // Unknown fields are skipped whole: skipChildren jumps past a nested
                           // object or array, and a scalar value is already fully read.
                           jsonParser.skipChildren();
                   }
               } catch(JsonContractException e) {
                   // Skips what is left of the failed value, so the loop resumes at this object's own level.
                   while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                   // Reports the failure and carries on with the next field. The builder keeps
                   // whatever it held for this field, normally null, which build() turns into an
                   // absent Optional.
                   ServiceTypesProxy.getInstance().exception(e,
                           fieldName + " failed to parse when parsing PlayReadyLicense so we may drop this from the response (if field was required). Will try to continue parsing.");
               }
           }

             return builder.build();
        }

        /**
         * Same field mapping as the streaming path, but it reads from an already parsed JsonNode,
         * so no token skipping or recovery is needed.
         */
        private PlayReadyLicense parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // Checks that the input is an object before any field is read.
            JsonParsingUtils.throwIfNotObject(jsonNode, "PlayReadyLicense");
            final Builder builder = new Builder();

            for(final Iterator<String> iter = jsonNode.fieldNames(); iter.hasNext();) {
                    final String fieldName = iter.next();

                    final JsonNode t = jsonNode.get(fieldName);
                    try {
                        // Names not listed match no case and are ignored; no default branch is
                        // needed because the tree has nothing to skip.
                        switch(fieldName) {
                            case "asinResponse":
                                builder.asinResponse =
                                        (t.isNull()) ? null : mAsinResponseParser.parse(t);
                                break;
                            case "metadata":
                                builder.metadata =
                                        (t.isNull()) ? null : mPlayReadyResponseMetadataParser.parse(t);
                                break;
                            case "encodedLicenseResponse":
                                builder.encodedLicenseResponse =
                                        (t.isNull()) ? null : mencodedLicenseResponseParser.parse(t);
                                break;
                        }

                    } catch(JsonContractException e) {
                        // As in the streaming path, a failing field is reported and the loop moves
                        // on to the next name.
                        ServiceTypesProxy.getInstance().exception(e,
                                fieldName + " failed to parse when parsing PlayReadyLicense so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
            }

            return builder.build();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public PlayReadyLicense parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            // The trace is opened before parsing and closed in finally, so it ends even when
            // parseInternal throws.
            final Object traceToken = instance.beginTrace("PlayReadyLicense:Parse");
            try {
                return PlayReadyLicense.Parser.this.parseInternal(jsonParser);
            } finally {
                instance.endTrace(traceToken);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public PlayReadyLicense parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            // The tree path is traced under its own name, so the two parse paths can be told
            // apart.
            final Object traceToken = instance.beginTrace("PlayReadyLicense:ParseTree");
            try {
                return PlayReadyLicense.Parser.this.parseInternal(jsonNode);
            } finally {
                instance.endTrace(traceToken);
            }
        }
   }
}
