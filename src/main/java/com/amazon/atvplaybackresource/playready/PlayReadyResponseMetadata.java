/*
 * Reads the top-level PlayReady response metadata, whose only field is a list of license metadata,
 * from a streaming JsonParser or a JsonNode tree. Parser fills a Builder, and build wraps the list
 * in Optional, so a missing key and a JSON null both give absent. ListParser hands each list
 * element to PlayReadyLicenseMetadata.Parser, which absorbs its own per-field failures. Only a
 * JsonContractException that escapes the list parser is logged here, and the list is then left
 * unset.
 */
package com.amazon.atvplaybackresource.playready;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * Made only through Builder. The licenses field is final and never null: it holds either absent or
 * a list.
 */
public class PlayReadyResponseMetadata {
    /**
     * Metadata of the returned licenses.
     */
    public final Optional<ImmutableList<PlayReadyLicenseMetadata>> licenses;

    /**
     * Optional.fromNullable maps a null builder list to absent.
     */
    private PlayReadyResponseMetadata(final Builder builder) {
        licenses = Optional.fromNullable(builder.licenses);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) { return true; }
        if (!(obj instanceof PlayReadyResponseMetadata)) {
            return false;
        }
        final PlayReadyResponseMetadata other = (PlayReadyResponseMetadata)obj;

        // Compares the single field, so two instances whose licenses are both absent are equal.
        return Objects.equal(licenses, other.licenses);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(licenses);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("licenses", licenses)
            .toString();
    }

    /**
     * Public, unchecked field. build may be called repeatedly, and each call makes a new instance
     * around the current list.
     */
    public static class Builder {

        public ImmutableList<PlayReadyLicenseMetadata> licenses;

        public PlayReadyResponseMetadata build() {
            return new PlayReadyResponseMetadata(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<PlayReadyResponseMetadata> {

        public Parser(final ObjectMapper om) {
            super(om);
            // The element parser is created once here and wrapped by ListParser, which applies it
            // to the array's elements.
            mPlayReadyLicenseMetadataListParser = ListParser.newParser(new PlayReadyLicenseMetadata.Parser(om));
        }

        @Override
        public PlayReadyResponseMetadata parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace begun here is ended in finally, even when parsing throws.
            final Object token = serviceTypesProxy.beginTrace("PlayReadyResponseMetadata:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(token);
            }
        }

        private PlayReadyResponseMetadata parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // jp must sit on START_OBJECT when this is called. objectContext is captured straight
            // afterwards so the recovery loop can get back to this level by comparing references.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            // Relies on the list parser leaving jp on the array's last token, as skipChildren does
            // for other keys, so nextToken lands on the next field or the closing brace.
            for (JsonToken jtok = jp.nextToken(); JsonValidator.isInsideObject(jtok); jtok = jp.nextToken()) {
                if (jtok == JsonToken.FIELD_NAME) {
                    final String name = jp.getCurrentName();

                    jtok = jp.nextToken();

                    try {
                        // A JSON null bypasses the list parser and stores null, which build later
                        // turns into absent.
                        final boolean isNull = jp.getCurrentToken() == JsonToken.VALUE_NULL;

                        switch (name) {
                            case "licenses":
                                builder.licenses = isNull ? null : mPlayReadyLicenseMetadataListParser.parse(jp);
                                break;
                            default:
                                // Any key other than licenses is skipped together with its nested
                                // content.
                                jp.skipChildren();
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Logged, not rethrown: licenses keeps its earlier builder value and
                        // reading continues. A list that fails here therefore leaves licenses
                        // absent instead of failing the whole parse.
                        final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                        serviceTypesProxy.exception(e, name + " failed to parse when parsing PlayReadyResponseMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Example: {"licenses":null,"other":{"x":1}} builds an instance with licenses absent
            // and other skipped.
            return builder.build();
        }

        @Override
        public PlayReadyResponseMetadata parse(final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object token = serviceTypesProxy.beginTrace("PlayReadyResponseMetadata:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(token);
            }
        }

        private PlayReadyResponseMetadata parseInternal(final JsonNode node)
                throws IOException, JsonContractException {
            // The node must be a JSON object. This check runs before the try, so its failure is
            // not handled as a per-field failure.
            JsonParsingUtils.throwIfNotObject(node, "PlayReadyResponseMetadata");

            final Builder builder = new Builder();

            final Iterator<String> fieldNameIt = node.fieldNames();

            while (fieldNameIt.hasNext()) {
                final String name = fieldNameIt.next();
                final JsonNode child = node.get(name);

                try {
                    final boolean isNull = child.isNull();

                    // Unknown keys fall through the switch and are ignored.
                    switch (name) {
                        case "licenses":
                            builder.licenses = isNull ? null : mPlayReadyLicenseMetadataListParser.parse(child);
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Same logging as the streaming path. Each child is a separate node, so no
                    // token recovery is needed.
                    final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                    serviceTypesProxy.exception(e, name + " failed to parse when parsing PlayReadyResponseMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        private final ListParser<PlayReadyLicenseMetadata> mPlayReadyLicenseMetadataListParser;

    }
}
