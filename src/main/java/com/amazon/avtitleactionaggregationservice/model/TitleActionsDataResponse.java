/*
 * Turns JSON into one title's aggregated response, made of six optional sections, reading either
 * from a streaming JsonParser or from a JsonNode tree that has already been read. Both paths go
 * through the nested Parser. It hands each known field to a section parser built once in its
 * constructor, fills the public fields of a Builder, and finishes with build(), where every null
 * becomes Optional.absent(). A JsonContractException from one section is reported through
 * ServiceTypesProxy and leaves that section unset, so the rest of the response is still returned,
 * while other IOExceptions propagate to the caller.
 */
package com.amazon.avtitleactionaggregationservice.model;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avtitleactionaggregationservice.model.acquisitions.Acquisition;
import com.amazon.avtitleactionaggregationservice.model.availabilitychanges.AvailabilityChanges;
import com.amazon.avtitleactionaggregationservice.model.consumptions.Consumption;
import com.amazon.avtitleactionaggregationservice.model.detailpage.playback.PlaybackExperience;
import com.amazon.avtitleactionaggregationservice.model.download.Download;
import com.amazon.avtitleactionaggregationservice.model.metadata.TitleMetadata;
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
 * TitleActionsDataResponse contains the aggregated data for a title:
 * <p>
 * - TitleMetadata 
 * - Download
 * - Consumption
 * - Acquisition
 * - AvailabilityChanges
 * - PlaybackExperience
 */
public class TitleActionsDataResponse {
    
    /**
     * titleMetadata: Metadata available on the title level.
     */
    public final Optional<TitleMetadata> titleMetadata;
    
    /**
     * Download data for the title.
     */
    public final Optional<Download> download;
        
    /**
     * consumption: Consumption data for the title.
     */
    public final Optional<Consumption> consumption;
    
    /**
     * acquisition: Acquisition data for the title.
     */
    public final Optional<Acquisition> acquisition;
    
    /**
     * availabilityChanges: Availability changes for the title.
     */
    public final Optional<AvailabilityChanges> availabilityChanges;

    /**
     * playbackExperience: Play-related Call To Actions (CTAs).
     */
    public final Optional<PlaybackExperience> playbackExperience;

    /**
     * Wraps each builder field with fromNullable, so a section that never appeared and one sent as
     * JSON null both end up as Optional.absent(). Reassigning builder fields after this does not
     * change the new instance.
     */
    private TitleActionsDataResponse(final Builder builder) {
        this.download = Optional.fromNullable(builder.download);
        this.titleMetadata = Optional.fromNullable(builder.titleMetadata);
        this.consumption = Optional.fromNullable(builder.consumption);
        this.acquisition = Optional.fromNullable(builder.acquisition);
        this.availabilityChanges = Optional.fromNullable(builder.availabilityChanges);
        this.playbackExperience = Optional.fromNullable(builder.playbackExperience);
    }

	/**
	 * Compares all six Optional sections. Absent equals absent, so two responses parsed from {}
	 * compare equal.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof TitleActionsDataResponse)) { return false; }
		final TitleActionsDataResponse that = (TitleActionsDataResponse) obj;
		return Objects.equal(download, that.download)
			&& Objects.equal(titleMetadata, that.titleMetadata)
			&& Objects.equal(consumption, that.consumption)
			&& Objects.equal(acquisition, that.acquisition)
			&& Objects.equal(availabilityChanges, that.availabilityChanges)
			&& Objects.equal(playbackExperience, that.playbackExperience);
	}

	/**
	 * Hashes exactly the six fields that equals compares, which keeps the two consistent; adding a
	 * section means updating equals, hashCode and toString together.
	 */
	@Override
	public int hashCode() {
		return Objects.hashCode(download, titleMetadata, consumption, acquisition, availabilityChanges, playbackExperience);
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
			.add("download", download)
			.add("titleMetadata", titleMetadata)
			.add("consumption", consumption)
			.add("acquisition", acquisition)
			.add("availabilityChanges", availabilityChanges)
			.add("playbackExperience", playbackExperience)
			.toString();
	}
	
	/**
	 * Maps the six known field names to their section parsers and ignores every other name. It
	 * holds only those section parsers, so one instance serves both the streaming and the tree
	 * entry points.
	 */
	public static class Parser extends JacksonJsonParserBase<TitleActionsDataResponse> {
		private final Download.Parser mDownloadParser;
		private final TitleMetadata.Parser mTitleMetadataParser;
		private final Consumption.Parser mConsumptionParser;
		private final Acquisition.Parser mAcquisitionParser;
		private final AvailabilityChanges.Parser mAvailabilityChangesParser;
		private final PlaybackExperience.Parser mPlaybackExperienceParser;


		/**
		 * Every section parser is built from the same ObjectMapper that this parser's base class
		 * receives.
		 */
		public Parser(final ObjectMapper mapper) {
			super(mapper);
			mDownloadParser = new Download.Parser(mapper);
			mPlaybackExperienceParser = new PlaybackExperience.Parser(mapper);
			mTitleMetadataParser = new TitleMetadata.Parser(mapper);
			mConsumptionParser = new Consumption.Parser(mapper);
			mAcquisitionParser = new Acquisition.Parser(mapper);
			mAvailabilityChangesParser = new AvailabilityChanges.Parser(mapper);

		}

		/**
		 * Expects the parser to be positioned on this object's START_OBJECT token. For example,
		 * {"download":null,"extra":[1,2],"consumption":{...}} yields an absent download, skips the
		 * array as a whole and parses consumption. If a field name repeats, its last value wins
		 * because the builder field is simply overwritten.
		 */
		private TitleActionsDataResponse parseInternal(final JsonParser parser)
				throws IOException, JsonParseException, JsonContractException {
			final TitleActionsDataResponse.Builder builder = new TitleActionsDataResponse.Builder();
			JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
			// Records this object's own nesting level so the error handler below can get back to
			// it after a section fails partway through its value.
			final JsonStreamContext objectContext = parser.getParsingContext();
			JsonToken token;
			while (JsonValidator.isInsideObject((token = parser.nextToken()))) {
				// Only field names drive the switch; any other token seen at this point is passed
				// over without touching the builder.
				if (token != JsonToken.FIELD_NAME) {
					continue;
				}
				String fieldName = null;
				try {
				    fieldName = parser.getCurrentName();
					// Steps from the field name onto its value, which is the token each section
					// parser and the VALUE_NULL check expect to start on.
					parser.nextToken();
					final JsonToken currentToken = parser.getCurrentToken();
					switch (fieldName) {
					case "download":
						// A JSON null stores null without calling the section parser; the
						// constructor later turns that null into absent.
						builder.download = currentToken != JsonToken.VALUE_NULL ? this.mDownloadParser.parse(parser) : null;
						break;
					case "titleMetadata":
						builder.titleMetadata = currentToken != JsonToken.VALUE_NULL ? this.mTitleMetadataParser.parse(parser) : null;
						break;
					case "consumption":
						builder.consumption = currentToken != JsonToken.VALUE_NULL ? this.mConsumptionParser.parse(parser) : null;
						break;
					case "acquisition":
						builder.acquisition = currentToken != JsonToken.VALUE_NULL ? this.mAcquisitionParser.parse(parser) : null;
						break;
					case "availabilityChanges":
						builder.availabilityChanges = currentToken != JsonToken.VALUE_NULL ? this.mAvailabilityChangesParser.parse(parser) : null;
						break;
					case "playbackExperience":
						builder.playbackExperience = currentToken != JsonToken.VALUE_NULL ? this.mPlaybackExperienceParser.parse(parser) : null;
						break;
					default:
						// For an object or array value, skipChildren jumps past the whole value.
						// For a scalar it does nothing, and the next nextToken call moves past the
						// scalar.
						parser.skipChildren();
						break;
					}
				} catch (final JsonContractException e) {
					// Skips what is left of the failed value, so the loop resumes at this object's own level.
					while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
					// Reports the failure, and the section keeps what it held before, normally
					// null. If a section parser rejected a scalar such as "download":"x", the
					// context already equals objectContext, so the loop above skips no tokens.
					ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing TitleActionsDataResponse" +
					        " so we may drop this from the response (if field was required). Will try to continue parsing.");
				}
			}
			return builder.build();
		}
		
		/**
		 * Tree form of the same mapping. The node must be an object, and each child is handed to
		 * its section parser as a separate node, so a failed section needs no token skipping.
		 */
		private TitleActionsDataResponse parseInternal (final JsonNode node) 
		        throws IOException, JsonContractException {
		    JsonParsingUtils.throwIfNotObject(node, "TitleActionsDataResponse");
            final TitleActionsDataResponse.Builder builder = new TitleActionsDataResponse.Builder();
            
            Iterator<String> fieldNames = node.fieldNames();
            String nodeFieldName = null;
            JsonNode nodeChild = null;
            while (fieldNames.hasNext()) {
                try {
                    nodeFieldName = fieldNames.next();
                    // The name comes from this node's own iterator, so get finds a child. A JSON
                    // null child is a NullNode, which the isNull checks below catch.
                    nodeChild = node.get(nodeFieldName);
                    switch (nodeFieldName) {
                    case "download":
                        builder.download = !nodeChild.isNull() ? this.mDownloadParser.parse(nodeChild) : null;
                        break;
                    case "titleMetadata":
                        builder.titleMetadata = !nodeChild.isNull() ? this.mTitleMetadataParser.parse(nodeChild) : null;
                        break;
                    case "consumption":
                        builder.consumption = !nodeChild.isNull() ? this.mConsumptionParser.parse(nodeChild) : null;
                        break;
                    case "acquisition":
                        builder.acquisition = !nodeChild.isNull() ? this.mAcquisitionParser.parse(nodeChild) : null;
                        break;
                    case "availabilityChanges":
                        builder.availabilityChanges = !nodeChild.isNull() ? this.mAvailabilityChangesParser.parse(nodeChild) : null;
                        break;
                    case "playbackExperience":
                        builder.playbackExperience = !nodeChild.isNull() ? this.mPlaybackExperienceParser.parse(nodeChild) : null;
                        break;
                    // Unknown names go straight to the next field name; continue here applies to
                    // the while loop.
                    default: continue;
                    }
                } catch (final JsonContractException e) {
                    // The failed section keeps its earlier value and the remaining field names are
                    // still read, matching the streaming path.
                    ServiceTypesProxy.getInstance().exception(e, nodeFieldName + " failed to parse when parsing TitleActionsDataResponse" +
                            " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
        

		/**
		 * Wraps the streaming parse in a trace named for this type; finally closes the trace
		 * whether parseInternal returns or throws.
		 */
		@Override
		public TitleActionsDataResponse parse(final JsonParser parser)
				throws IOException, JsonParseException, JsonContractException {
		    ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
			final Object trace = serviceTypesProxy.beginTrace("TitleActionsDataResponse:Parse");
			try {
				return this.parseInternal(parser);
			} finally {
			    serviceTypesProxy.endTrace(trace);
			}
		}
		
		/**
		 * Same trace wrapping for the tree path, under a separate "ParseTree" name so the two
		 * paths can be told apart.
		 */
		@Override
		public TitleActionsDataResponse parse(final JsonNode node) throws IOException, JsonContractException {
		    ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("TitleActionsDataResponse:ParseTree");
            try {
                return this.parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
		}
	}
	
	/**
	 * Mutable holder that the parsers fill field by field. Any field may stay null, and each
	 * build() call makes a new response from the current values.
	 */
	public static class Builder {
	    public Download download;
        public TitleMetadata titleMetadata;
        public Consumption consumption;
        public Acquisition acquisition;
        public AvailabilityChanges availabilityChanges;
        public PlaybackExperience playbackExperience;
		
		public TitleActionsDataResponse build() {
			return new TitleActionsDataResponse(this);
		}
		
	}
}
