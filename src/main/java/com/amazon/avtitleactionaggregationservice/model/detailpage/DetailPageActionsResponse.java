/*
 * Holds the four optional parts of a detail page response and builds them from JSON, either by
 * stream or by tree. The parts are acquisition actions, playback actions, download actions and
 * title metadata. Each parse path fills a Builder, gives each known field to its own sub-parser,
 * and logs and skips a field whose parse throws JsonContractException. It then builds with no
 * required-field checks. The constructor turns every null Builder field into an absent Optional,
 * so an empty JSON object yields a response with all four parts absent. Each parse call runs
 * inside a ServiceTypesProxy trace that is closed in finally.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition.AcquisitionActions;
import com.amazon.avtitleactionaggregationservice.model.detailpage.download.DownloadActions;
import com.amazon.avtitleactionaggregationservice.model.detailpage.metadata.TitleMetadata;
import com.amazon.avtitleactionaggregationservice.model.detailpage.playback.PlaybackActions;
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

public class DetailPageActionsResponse {
    public final Optional<AcquisitionActions> acquisitionActions;
    public final Optional<PlaybackActions> playbackActions;
    public final Optional<DownloadActions> downloadActions;
    public final Optional<TitleMetadata> titleMetadata;

    /**
     * Never throws on nulls; each of the four parts is independently present or absent.
     */
    private DetailPageActionsResponse(final Builder builder) {
        this.acquisitionActions = Optional.fromNullable(builder.acquisitionActions);
        this.playbackActions = Optional.fromNullable(builder.playbackActions);
        this.downloadActions = Optional.fromNullable(builder.downloadActions);
        this.titleMetadata = Optional.fromNullable(builder.titleMetadata);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DetailPageActionsResponse)) {
            return false;
        }
        final DetailPageActionsResponse cast = (DetailPageActionsResponse) obj;
        // True only when all four Optionals match, with absent equal to absent. The negated OR
        // chain stops at the first pair that differs.
        return !(!Objects.equal(this.acquisitionActions, cast.acquisitionActions) ||
                !Objects.equal(this.playbackActions, cast.playbackActions) ||
                !Objects.equal(this.downloadActions, cast.downloadActions) ||
                !Objects.equal(this.titleMetadata, cast.titleMetadata));
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, keeping hashCode consistent with
        // equals.
        return Objects.hashCode(this.acquisitionActions, this.playbackActions, this.downloadActions, this.titleMetadata);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("acquisitionActions", acquisitionActions)
                .add("playbackActions", playbackActions)
                .add("downloadActions", downloadActions)
                .add("titleMetadata", titleMetadata)
                .toString();
    }

    /**
     * Mutable holder filled by both parse paths. Any part left null becomes absent at build.
     */
    public static class Builder {
        public AcquisitionActions acquisitionActions;
        public PlaybackActions playbackActions;
        public DownloadActions downloadActions;
        public TitleMetadata titleMetadata;

        public DetailPageActionsResponse build() {
            return new DetailPageActionsResponse(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<DetailPageActionsResponse> {

        /**
         * Each part's sub-parser is built once from the shared ObjectMapper and reused for every
         * response.
         */
        private final DownloadActions.Parser mDownloadActionsParser;

        private final TitleMetadata.Parser mTitleMetadataParser;

        private final AcquisitionActions.Parser mAcquisitionActionsParser;

        private final PlaybackActions.Parser mPlaybackActionsParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mDownloadActionsParser = new DownloadActions.Parser(objectMapper);
            this.mTitleMetadataParser = new TitleMetadata.Parser(objectMapper);
            this.mAcquisitionActionsParser = new AcquisitionActions.Parser(objectMapper);
            this.mPlaybackActionsParser = new PlaybackActions.Parser(objectMapper);
        }

        @Override
        public DetailPageActionsResponse parse(final JsonNode jsonObject) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Ended in finally, so the trace closes whether parsing returns or throws.
            final Object token = proxy.beginTrace("DetailPageActionsResponse:ParseTree");
            try {
                return this.parseInternal(jsonObject);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public DetailPageActionsResponse parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("DetailPageActionsResponse:Parse");
            try {
                return this.parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }

        /**
         * Expects the parser to sit on this object's START_OBJECT token, which checkEqual
         * enforces. It returns once the loop leaves the object.
         */
        private DetailPageActionsResponse parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so the catch block can unwind back to this object's level after a nested part
            // fails partway through.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken token;
            while (true) {
                token = parser.nextToken();
                // The loop ends once JsonValidator.isInsideObject rejects the token, such as at
                // this object's closing brace.
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Steps onto the value, so the null check reads the value's token and each
                // sub-parser starts on it.
                parser.nextToken();
                final JsonToken fieldValueToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "acquisitionActions":
                            // A JSON null leaves the part null without calling the sub-parser. A
                            // repeated field name overwrites the earlier value, because each case
                            // simply assigns.
                            builder.acquisitionActions = (fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mAcquisitionActionsParser.parse(parser);
                            break;
                        case "playbackActions":
                            builder.playbackActions = (fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mPlaybackActionsParser.parse(parser);
                            break;
                        case "downloadActions":
                            builder.downloadActions = (fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mDownloadActionsParser.parse(parser);
                            break;
                        case "titleMetadata":
                            builder.titleMetadata = (fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mTitleMetadataParser.parse(parser);
                            break;
                        default:
                            // For an unknown field, skipChildren passes over a nested object or
                            // array; for a scalar it is a no-op. The loop then resumes at the next
                            // field name.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // A failed part keeps the builder's earlier value, null on its first
                    // occurrence, and so ends up absent. Because no part is required, one bad part
                    // does not stop the others from being returned.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing DetailPageActionsResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // There are no required checks here, so a response whose every part was missing or
            // failed still builds, with all four absent.
            return builder.build();
        }

        private DetailPageActionsResponse parseInternal(final JsonNode jsonObject) throws IOException, JsonContractException {

            // Tree path: it first requires an object node, then walks the node's field names in
            // order.
            JsonParsingUtils.throwIfNotObject(jsonObject, "DetailPageActionsResponse");
            final Builder builder = new Builder();
            final Iterator<String> fieldNameItr = jsonObject.fieldNames();
            while (fieldNameItr.hasNext()) {
                final String fieldName = fieldNameItr.next();
                final JsonNode node = jsonObject.get(fieldName);
                try {
                    // There is no default case, so unknown field names fall through and are
                    // ignored. The node already holds each whole value, so nothing needs skipping.
                    switch (fieldName) {
                        case "acquisitionActions":
                            builder.acquisitionActions = node.isNull() ? null : this.mAcquisitionActionsParser.parse(node);
                            break;
                        case "playbackActions":
                            builder.playbackActions = node.isNull() ? null : this.mPlaybackActionsParser.parse(node);
                            break;
                        case "downloadActions":
                            builder.downloadActions = node.isNull() ? null : this.mDownloadActionsParser.parse(node);
                            break;
                        case "titleMetadata":
                            builder.titleMetadata = node.isNull() ? null : this.mTitleMetadataParser.parse(node);
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // With no stream position to restore, a failed part is only logged and the
                    // loop moves on.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing DetailPageActionsResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // As in the streaming path, build cannot fail, because all four parts are optional.
            return builder.build();
        }
    }

}
