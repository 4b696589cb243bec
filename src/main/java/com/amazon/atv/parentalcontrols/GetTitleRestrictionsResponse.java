/*
 * Models a title-restrictions response, a list of RestrictedTitle entries plus a metadata object,
 * and reads it from JSON. Builder.build() goes through the private constructor's null checks, so
 * both fields are set on every instance. The nested Parser reads either a streaming JsonParser or
 * a JsonNode tree. It hands "titles" to a list parser over RestrictedTitle.Parser and "metadata"
 * to the metadata parser. It logs and skips fields that fail, and requires both fields before
 * building.
 */
package com.amazon.atv.parentalcontrols;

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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class GetTitleRestrictionsResponse {
    public final GetTitleRestrictionsResponseMetadata metadata;
    public final ImmutableList<RestrictedTitle> titles;

    /**
     * titles is checked before metadata, so a builder missing both fails with the titles message.
     */
    private GetTitleRestrictionsResponse(final Builder builder) {
        titles = Preconditions.checkNotNull(builder.titles, "Unexpected null field: titles");
        metadata = Preconditions.checkNotNull(builder.metadata, "Unexpected null field: metadata");
    }


    /**
     * Equal only to another response whose titles match element by element in order and whose
     * metadata objects are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetTitleRestrictionsResponse)) {
            return false;
        }
        GetTitleRestrictionsResponse other = (GetTitleRestrictionsResponse) obj;
        return Objects.equal(titles, other.titles) && Objects.equal(metadata, other.metadata);
    }

    /**
     * Guava's array hash of the two fields: with titles hashing to 2 and metadata to 3, the result
     * is (31 + 2) * 31 + 3 = 1026.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(new Object[]{titles, metadata});
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("titles", titles).add("metadata", metadata).toString();
    }


    /**
     * Its fields are public and unchecked until build(); a builder can be built again after more
     * assignments, and each call gives a new response.
     */
    public static class Builder {
        public GetTitleRestrictionsResponseMetadata metadata;
        public ImmutableList<RestrictedTitle> titles;


        public GetTitleRestrictionsResponse build() {
            return new GetTitleRestrictionsResponse(this);
        }
    }


    public static class Parser
            extends JacksonJsonParserBase<GetTitleRestrictionsResponse> {
        private final GetTitleRestrictionsResponseMetadata.Parser mGetTitleRestrictionsResponseMetadataParser;
        /**
         * Each array element under "titles" goes to a RestrictedTitle.Parser that the constructor
         * builds with the same mapper.
         */
        private final ListParser<RestrictedTitle> mrestrictedTitlesListParser;


        public Parser(ObjectMapper mapper) {
            super(mapper);
            mGetTitleRestrictionsResponseMetadataParser = new GetTitleRestrictionsResponseMetadata.Parser(mapper);
            mrestrictedTitlesListParser = ListParser.newParser(new RestrictedTitle.Parser(mapper));
        }


        private GetTitleRestrictionsResponse parseInternal(JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            GetTitleRestrictionsResponse.Builder builder = new GetTitleRestrictionsResponse.Builder();
            // Precondition: the parser sits on this object's START_OBJECT, not on the field name
            // before it.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            JsonStreamContext objectContext = p.getParsingContext();
            while (JsonValidator.isInsideObject(p.nextToken())) {
                if (JsonToken.FIELD_NAME == p.getCurrentToken()) {
                    String s = p.getCurrentName();
                    p.nextToken();
                    JsonToken t = p.getCurrentToken();
                    try {
                        switch (s) {
                            case "metadata":
                                // A JSON null and an absent key both leave metadata null; the
                                // check after the loop treats the two the same.
                                builder.metadata = (t != JsonToken.VALUE_NULL)
                                                   ? mGetTitleRestrictionsResponseMetadataParser.parse(p) : null;
                                break;
                            case "titles":
                                builder.titles = (t != JsonToken.VALUE_NULL) ? mrestrictedTitlesListParser
                                        .parse(p) : null;
                                break;


                            default:
                                // Keys other than "metadata" and "titles" are skipped whole,
                                // including any nested objects and arrays.
                                p.skipChildren();
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                        // If parsing the titles value throws JsonContractException, titles stays
                        // unset, the error is logged under "titles", and the loop moves on to
                        // "metadata"; the titles check after the loop then decides the outcome.
                        ServiceTypesProxy.getInstance().exception(e, new StringBuilder().append(s)
                                .append(" failed to parse when parsing GetTitleRestrictionsResponse so we may drop this from the response (if field was required). Will try to continue parsing.")
                                                                          .toString());
                    }
                }
            }
            // Both fields are required; each parse route ends with these same two checks, in the
            // same order as the constructor's.
            JsonParsingUtils.checkNotNull(builder.titles, this, "titles");
            JsonParsingUtils.checkNotNull(builder.metadata, this, "metadata");
            return builder.build();
        }


        private GetTitleRestrictionsResponse parseInternal(JsonNode treeNode)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(treeNode, "GetTitleRestrictionsResponse");
            GetTitleRestrictionsResponse.Builder builder = new GetTitleRestrictionsResponse.Builder();
            // Walks the field names of the already-built tree; since each key maps to one child,
            // there is no token position to repair after a failure.
            Iterator<String> iter = treeNode.fieldNames();
            for (; iter.hasNext();
                    ) {
                String fieldName = iter.next();
                JsonNode child = treeNode.get(fieldName);
                try {
                    switch (fieldName) {
                        case "metadata":
                            // A NullNode child maps to null without calling the sub-parser, the
                            // same as the streaming route's VALUE_NULL test.
                            builder.metadata = (!child.isNull()) ? mGetTitleRestrictionsResponseMetadataParser
                                    .parse(child) : null;
                            break;
                        case "titles":
                            builder.titles = (!child.isNull()) ? mrestrictedTitlesListParser.parse(child) : null;
                            break;

                        // Unknown keys need no skipping in a tree.
                        default:
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, new StringBuilder().append(fieldName)
                            .append(" failed to parse when parsing GetTitleRestrictionsResponse so we may drop this from the response (if field was required). Will try to continue parsing.")
                                                                      .toString());
                }
            }
            JsonParsingUtils.checkNotNull(builder.titles, this, "titles");
            JsonParsingUtils.checkNotNull(builder.metadata, this, "metadata");
            return builder.build();
        }


        @Override
        public GetTitleRestrictionsResponse parse(JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The finally block ends this "Parse" span whether parseInternal returns or throws.
            Object traceCtx = proxy.beginTrace("GetTitleRestrictionsResponse:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(traceCtx);
            }
        }


        @Override
        public GetTitleRestrictionsResponse parse(JsonNode treeNode)
                throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The tree overload is traced under "ParseTree", so the two routes show as separate
            // spans.
            Object traceCtx = proxy.beginTrace("GetTitleRestrictionsResponse:ParseTree");
            try {
                return parseInternal(treeNode);
            } finally {
                proxy.endTrace(traceCtx);
            }
        }
    }
}
