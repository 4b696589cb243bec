/*
 * Holds an ad asset's optional media file metadata list and ad id, and reads them from JSON
 * through the nested Parser. The parser has two paths, one over a streaming Jackson JsonParser and
 * one over a JsonNode tree. Each fills a mutable Builder field by field, then freezes it into the
 * immutable object. Media files go to a ListParser wrapped around MediaFileMetadata.Parser, and
 * strings go to the shared StringParser. A field whose value breaks its contract is logged through
 * ServiceTypesProxy and left unset instead of failing the whole object, so callers must treat
 * every field as possibly absent.
 */
package com.amazon.atv.cuepoint;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class AssetMetadata {
    /**
     * Mutable staging area that the parser fills; any field left null becomes an absent Optional
     * in the built object.
     */
    public static class Builder {
        public ImmutableList<MediaFileMetadata> mediaFileMetadataList;
        public String adId;

        public AssetMetadata build() {
            return new AssetMetadata(this);
        }
    }

    public final Optional<ImmutableList<MediaFileMetadata>> mediaFileMetadataList;
    public final Optional<String> adId;

    /**
     * A null builder field maps to Optional.absent() in every case: never set, given as JSON null,
     * or dropped after a parse failure.
     */
    private AssetMetadata(final Builder builder) {
        this.mediaFileMetadataList = Optional.fromNullable(builder.mediaFileMetadataList);
        this.adId = Optional.fromNullable(builder.adId);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof AssetMetadata))
            return false;
        final AssetMetadata that = (AssetMetadata)obj;
        // Equality and the hash below use the same two fields, so equal objects hash alike; an
        // absent list and a present empty list are not equal.
        return Objects.equal(mediaFileMetadataList, that.mediaFileMetadataList)
            && Objects.equal(adId, that.adId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mediaFileMetadataList, adId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("mediaFileMetadataList", mediaFileMetadataList)
            .add("adId", adId)
            .toString();
    }

    /** Parser class for AssetMetadata objects */
    public static class Parser extends JacksonJsonParserBase<AssetMetadata> {
        private final ListParser<MediaFileMetadata> mMediaFileMetadataListParser;
        private final SimpleParsers.StringParser mStringParser;

        /**
         * The nested parsers are built once here and reused for every parse call on this instance.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mMediaFileMetadataListParser = ListParser.newParser(new MediaFileMetadata.Parser(objectMapper));
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private AssetMetadata parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // The caller must leave p on this object's START_OBJECT token; its context is saved so
            // error recovery can return to this level.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            final JsonStreamContext objectContext = p.getParsingContext();

            while (true) {
                // Each turn reads one token at this object's level, which relies on every field
                // parser and skipChildren leaving p on the last token of the value they handled.
                final JsonToken t = p.nextToken();
                if (!JsonValidator.isInsideObject(t)) {
                    break;
                }
                if (t == JsonToken.FIELD_NAME) {
                    final String field = p.getCurrentName();
                    // Moves from the field name onto its value, which the switch checks for JSON
                    // null before choosing a parser.
                    p.nextToken();
                    final JsonToken nextToken = p.getCurrentToken();
                    try {
                        switch (field) {
                            case "mediaFileMetadataList":
                                // JSON null stores null explicitly; a later duplicate key
                                // overwrites whatever an earlier one set.
                                builder.mediaFileMetadataList = nextToken == JsonToken.VALUE_NULL ? null : mMediaFileMetadataListParser.parse(p);
                                break;
                            case "adId":
                                builder.adId = nextToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(p);
                                break;
                            default:
                                // Unknown field: skip its value instead of failing
                                p.skipChildren();
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                        // Logging replaces rethrowing, so one bad field keeps the builder's prior
                        // value for it, normally null, and parsing goes on with the next field.
                        ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing AssetMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            return builder.build();
        }

        private AssetMetadata parseInternal(final JsonNode n) throws IOException, JsonContractException {
            // Rejects non-object nodes before any builder is made.
            JsonParsingUtils.throwIfNotObject(n, "AssetMetadata");

            final Builder builder = new Builder();

            // Each field node is looked up on its own, so a failure needs no token recovery and
            // unknown names fall through the default branch.
            final Iterator<String> fieldIt = n.fieldNames();
            while (fieldIt.hasNext()) {
                final String field = fieldIt.next();
                final JsonNode fieldNode = n.get(field);
                try {
                    switch (field) {
                        case "mediaFileMetadataList":
                            builder.mediaFileMetadataList = fieldNode.isNull() ? null : mMediaFileMetadataListParser.parse(fieldNode);
                            break;
                        case "adId":
                            builder.adId = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing AssetMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public AssetMetadata parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is closed in finally, so it ends even when parsing throws; the tree path
            // uses a separate trace name.
            final Object token = proxy.beginTrace("AssetMetadata:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public AssetMetadata parse(final JsonNode n) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("AssetMetadata:ParseTree");
            try {
                return parseInternal(n);
            } finally {
                proxy.endTrace(token);
            }
        }
    }
}
