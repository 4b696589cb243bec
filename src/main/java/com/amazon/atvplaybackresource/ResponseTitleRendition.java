/*
 * Holds the fields of one title rendition read from a JSON response, and builds it either from a
 * streaming JsonParser or from a JsonNode tree that has already been read. Both parse paths fill a
 * mutable Builder one key at a time. Each value goes to a scalar, enum, list or nested-object
 * parser that the Parser constructor creates once, and then build wraps every value in Optional. A
 * JSON null and a missing key both leave the Builder field null, so both end up as
 * Optional.absent. When one field throws JsonContractException, the error is reported through
 * ServiceTypesProxy and the loop moves on to the next key. Other exceptions are not caught, and
 * each public parse call runs inside a begin/end trace pair.
 */
package com.amazon.atvplaybackresource;

import com.amazon.atvplaybackdevice.types.AudioQuality;
import com.amazon.atvplaybackdevice.types.VideoMaterialType;
import com.amazon.atvplaybackdevice.types.VideoQuality;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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

/**
 * Fields are final and are set only by the private constructor from a Builder, so a built object
 * never changes which values it refers to.
 */
public class ResponseTitleRendition
{
    public final Optional<AudioQuality> audioQuality;

    public final Optional<String> asin;

    public final Optional<TimeShift> timeShift;

    public final Optional<String> videoResolution;

    public final Optional<VideoMaterialType> videoMaterialType;

    public final Optional<SelectedEntitlement> selectedEntitlement;

    public final Optional<String> deleteAssetAfter;

    public final Optional<String> audioTrackId;

    public final Optional<VideoQuality> videoQuality;

    public final Optional<String> contentId;

    public final Optional<Long> liveLookbackSec;

    /**
     * Uses the same enum parser as videoQuality, so it accepts exactly the same VideoQuality
     * names.
     */
    public final Optional<VideoQuality> assetBundleVideoQuality;

    public final Optional<String> titleId;

    public final Optional<String> disclaimerText;

    public final Optional<String> pid;

    /**
     * Holds the list that the ListParser builds from the auditPings array; it is absent when the
     * key is missing, null or fails to parse.
     */
    public final Optional<ImmutableList<AuditPing>> auditPings;

    // Use Builder to construct a ResponseTitleRendition
    private ResponseTitleRendition( final Builder builder )
    {
        // fromNullable turns every unset Builder field into Optional.absent, so none of these
        // sixteen fields is ever null itself.
        this.audioQuality = Optional.fromNullable( builder.audioQuality );
        this.asin = Optional.fromNullable( builder.asin );
        this.timeShift = Optional.fromNullable( builder.timeShift );
        this.videoResolution = Optional.fromNullable( builder.videoResolution );
        this.videoMaterialType = Optional.fromNullable( builder.videoMaterialType );
        this.selectedEntitlement = Optional.fromNullable( builder.selectedEntitlement );
        this.deleteAssetAfter = Optional.fromNullable( builder.deleteAssetAfter );
        this.audioTrackId = Optional.fromNullable( builder.audioTrackId );
        this.videoQuality = Optional.fromNullable( builder.videoQuality );
        this.contentId = Optional.fromNullable( builder.contentId );
        this.liveLookbackSec = Optional.fromNullable( builder.liveLookbackSec );
        this.assetBundleVideoQuality = Optional.fromNullable( builder.assetBundleVideoQuality );
        this.titleId = Optional.fromNullable( builder.titleId );
        this.disclaimerText = Optional.fromNullable( builder.disclaimerText );
        this.pid = Optional.fromNullable( builder.pid );
        this.auditPings = Optional.fromNullable( builder.auditPings );
    }

    /**
     * Value equality over all sixteen fields; Optional compares the values it wraps, so two absent
     * fields count as equal.
     */
    @Override
    public boolean equals( final Object obj )
    {
        // Identity shortcut that skips the field-by-field comparison when an object is compared
        // with itself.
        if ( obj == this ) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here without a separate
        // check.
        if ( !( obj instanceof ResponseTitleRendition ) ) {
            return false;
        }

        final ResponseTitleRendition that = (ResponseTitleRendition)obj;
        return Objects.equal( this.audioQuality, that.audioQuality ) &&
               Objects.equal( this.asin, that.asin ) &&
               Objects.equal( this.timeShift, that.timeShift ) &&
               Objects.equal( this.videoResolution, that.videoResolution ) &&
               Objects.equal( this.videoMaterialType, that.videoMaterialType ) &&
               Objects.equal( this.selectedEntitlement, that.selectedEntitlement ) &&
               Objects.equal( this.deleteAssetAfter, that.deleteAssetAfter ) &&
               Objects.equal( this.audioTrackId, that.audioTrackId ) &&
               Objects.equal( this.videoQuality, that.videoQuality ) &&
               Objects.equal( this.contentId, that.contentId ) &&
               Objects.equal( this.liveLookbackSec, that.liveLookbackSec ) &&
               Objects.equal( this.assetBundleVideoQuality, that.assetBundleVideoQuality ) &&
               Objects.equal( this.titleId, that.titleId ) &&
               Objects.equal( this.disclaimerText, that.disclaimerText ) &&
               Objects.equal( this.pid, that.pid ) &&
                           Objects.equal( this.auditPings, that.auditPings );
    }

    /**
     * Hashes the same sixteen fields that equals compares, so objects that are equal also get
     * equal hashes.
     */
    @Override
    public int hashCode()
    {
        // The array order differs from equals, which changes the hash value but not its agreement
        // with equals; a field added to equals must also be added here.
        return Objects.hashCode( new Object[]{ this.disclaimerText, this.audioQuality, this.assetBundleVideoQuality,
                                               this.deleteAssetAfter, this.videoQuality, this.videoMaterialType,
                                               this.auditPings, this.pid, this.videoResolution, this.timeShift,
                                               this.contentId, this.selectedEntitlement, this.titleId,
                                this.audioTrackId, this.liveLookbackSec, this.asin } );
    }

    @Override
    public String toString()
    {
        // Every field is printed as its Optional, so an unset field appears as Optional.absent()
        // rather than being left out.
        return MoreObjects.toStringHelper( this )
                          .add( "disclaimerText", this.disclaimerText )
                          .add( "audioQuality", this.audioQuality )
                          .add( "assetBundleVideoQuality", this.assetBundleVideoQuality )
                          .add( "deleteAssetAfter", this.deleteAssetAfter )
                          .add( "videoQuality", this.videoQuality )
                          .add( "videoMaterialType", this.videoMaterialType )
                          .add( "auditPings", this.auditPings )
                          .add( "pid", this.pid )
                          .add( "videoResolution", this.videoResolution )
                          .add( "timeShift", this.timeShift )
                          .add( "contentId", this.contentId )
                          .add( "selectedEntitlement", this.selectedEntitlement )
                          .add( "titleId", this.titleId )
                          .add( "audioTrackId", this.audioTrackId )
                          .add( "liveLookbackSec", this.liveLookbackSec )
                          .add( "asin", this.asin )
                          .toString();
    }

    /**
     * Builder for constructing {@link ResponseTitleRendition} objects.
     */
    public static class Builder
    {
        /**
         * Callers and both parse methods assign these public fields directly; any that are still
         * null when build is called become absent in the result.
         */
        public AudioQuality audioQuality;
        public String asin;
        public TimeShift timeShift;
        public String videoResolution;
        public VideoMaterialType videoMaterialType;
        public SelectedEntitlement selectedEntitlement;
        public String deleteAssetAfter;
        public String audioTrackId;
        public VideoQuality videoQuality;
        public String contentId;
        public Long liveLookbackSec;
        public VideoQuality assetBundleVideoQuality;
        public String titleId;
        public String disclaimerText;
        public String pid;
        public ImmutableList<AuditPing> auditPings;

        /**
         * Each call creates a new object from the current field values, so a Builder can be
         * changed and built again without affecting objects it built earlier.
         */
        public ResponseTitleRendition build()
        {
            return new ResponseTitleRendition( this );
        }
    }

    /**
     * Parser for creating {@link ResponseTitleRendition} objects.
     */
    public static class Parser extends JacksonJsonParserBase<ResponseTitleRendition>
    {
        /**
         * These field parsers are created once per Parser and reused for every object that
         * instance parses.
         */
        private final SimpleParsers.LongParser mlongTargetParser;

        private final EnumParser<AudioQuality> maudioQualityParser;

        private final SimpleParsers.StringParser mresolutionParser;

        private final EnumParser<VideoMaterialType> mvideoMaterialTypeParser;

        private final ListParser<AuditPing> mAuditPingListParser;

        private final SimpleParsers.StringParser masinParser;

        /**
         * Shared by the videoQuality and assetBundleVideoQuality keys.
         */
        private final EnumParser<VideoQuality> mvideoQualityParser;

        private final TimeShift.Parser mTimeShiftParser;

        private final SimpleParsers.StringParser mcontentIdParser;

        private final SelectedEntitlement.Parser mSelectedEntitlementParser;

        private final SimpleParsers.StringParser mtitleIdParser;

        /**
         * Shared by the deleteAssetAfter and disclaimerText keys.
         */
        private final SimpleParsers.StringParser mstringTargetParser;

        private final SimpleParsers.StringParser mpidParser;

        private final SimpleParsers.StringParser maudioTrackIdParser;

        /**
         * The nested TimeShift, SelectedEntitlement and AuditPing parsers are built with the same
         * ObjectMapper that this parser passes to its base class.
         */
        public Parser( final ObjectMapper objectMapper )
        {
            super( objectMapper );
            // The simple parsers are shared INSTANCE singletons, so all the string-typed fields
            // point at one StringParser object.
            mlongTargetParser = SimpleParsers.LongParser.INSTANCE;
            maudioQualityParser = EnumParser.newParser( AudioQuality.class );
            mresolutionParser = SimpleParsers.StringParser.INSTANCE;
            mvideoMaterialTypeParser = EnumParser.newParser( VideoMaterialType.class );
            masinParser = SimpleParsers.StringParser.INSTANCE;
            mvideoQualityParser = EnumParser.newParser( VideoQuality.class );
            mTimeShiftParser = new TimeShift.Parser( objectMapper );
            mcontentIdParser = SimpleParsers.StringParser.INSTANCE;
            mSelectedEntitlementParser = new SelectedEntitlement.Parser( objectMapper );
            mtitleIdParser = SimpleParsers.StringParser.INSTANCE;
            mstringTargetParser = SimpleParsers.StringParser.INSTANCE;
            mpidParser = SimpleParsers.StringParser.INSTANCE;
            maudioTrackIdParser = SimpleParsers.StringParser.INSTANCE;
            // ListParser applies the AuditPing parser to the elements of the auditPings array and
            // returns them as one list.
            mAuditPingListParser = ListParser.newParser( new AuditPing.Parser( objectMapper ) );
        }


        /**
         * Precondition: the parser's current token is the START_OBJECT of this rendition. The
         * method reads key/value pairs until JsonValidator.isInsideObject rejects the token just
         * read.
         */
        private ResponseTitleRendition parseInternal( final JsonParser parser )
                        throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            // Fails with JsonContractException when the current token is not START_OBJECT; this
            // check sits outside the per-field try, so the failure reaches the caller.
            JsonValidator.checkEqual( JsonToken.START_OBJECT, parser.getCurrentToken(), parser );
            // Kept so that the catch block can tell when it has climbed out of a half-read nested
            // value and is back at this object's own level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken nextToken;
            while (JsonValidator.isInsideObject( nextToken = parser.nextToken() ) ) {
                // Only FIELD_NAME tokens start a case; every case consumes its whole value, so the
                // next token read is normally the next key or the end of this object.
                if ( nextToken != JsonToken.FIELD_NAME ) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Moves onto the value, so each case finds its value as the current token: a
                // scalar is read in place, and an object or array starts at its opening token.
                parser.nextToken();
                final JsonToken currentToken = parser.getCurrentToken();
                try {
                    // Example: {"liveLookbackSec": 30, "pid": null} sets liveLookbackSec to 30L
                    // and pid to null, which build turns into Optional.of(30L) and
                    // Optional.absent(). If a key repeats, the later value overwrites the earlier
                    // one, even when the later value is null.
                    switch ( fieldName )
                    {
                        // Each case tests for VALUE_NULL first, so the field parsers are called
                        // only on real values and a JSON null simply stores null.
                        case "audioQuality":
                            builder.audioQuality
                                = currentToken != JsonToken.VALUE_NULL ? maudioQualityParser.parse( parser ) : null;
                            break;

                        case "asin":
                            builder.asin = currentToken != JsonToken.VALUE_NULL ? masinParser.parse( parser ) : null;
                            break;

                        // A nested object is read by its own parser; if that parser throws partway
                        // through, the catch below skips the rest of the object.
                        case "timeShift":
                            builder.timeShift = currentToken != JsonToken.VALUE_NULL
                                                    ? mTimeShiftParser.parse( parser ) : null;
                            break;

                        case "videoResolution":
                            builder.videoResolution
                                = currentToken != JsonToken.VALUE_NULL ? mresolutionParser.parse( parser ) : null;
                            break;

                        case "videoMaterialType":
                            builder.videoMaterialType =
                                currentToken != JsonToken.VALUE_NULL ? mvideoMaterialTypeParser.parse( parser ) : null;
                            break;

                        case "selectedEntitlement":
                            builder.selectedEntitlement =
                                currentToken != JsonToken.VALUE_NULL ? mSelectedEntitlementParser.parse( parser ) : null;
                            break;

                        case "deleteAssetAfter":
                            builder.deleteAssetAfter = currentToken != JsonToken.VALUE_NULL
                                                           ? mstringTargetParser.parse( parser ) : null;
                            break;

                        case "audioTrackId":
                            builder.audioTrackId = currentToken != JsonToken.VALUE_NULL
                                                       ? maudioTrackIdParser.parse( parser ) : null;
                            break;

                        case "videoQuality":
                            builder.videoQuality = currentToken != JsonToken.VALUE_NULL
                                                       ? mvideoQualityParser.parse( parser ) : null;
                            break;

                        case "contentId":
                            builder.contentId =
                                currentToken != JsonToken.VALUE_NULL ? mcontentIdParser.parse( parser ) : null;
                            break;

                        case "liveLookbackSec":
                            builder.liveLookbackSec =
                                currentToken != JsonToken.VALUE_NULL ? mlongTargetParser.parse( parser ) : null;
                            break;

                        case "assetBundleVideoQuality":
                            builder.assetBundleVideoQuality =
                                currentToken != JsonToken.VALUE_NULL ? mvideoQualityParser.parse( parser ) : null;
                            break;

                        case "titleId":
                            builder.titleId = currentToken != JsonToken.VALUE_NULL ? mtitleIdParser.parse(
                                parser ) : null;
                            break;

                        case "disclaimerText":
                            builder.disclaimerText = currentToken != JsonToken.VALUE_NULL ? mstringTargetParser.parse(
                                parser ) : null;
                            break;
                        case "pid":
                            builder.pid = currentToken != JsonToken.VALUE_NULL ? mpidParser.parse( parser ) : null;
                            break;

                        // If the list parser throws, auditPings keeps its earlier value, and the
                        // catch skips whatever is left of the array.
                        case "auditPings":
                            builder.auditPings =
                                        currentToken != JsonToken.VALUE_NULL ? mAuditPingListParser.parse( parser ) : null;
                            break;


                        // Unknown keys are skipped as a whole: skipChildren consumes a nested
                        // object or array and does nothing on a scalar, so the loop picks up at
                        // the next key.
                        default:
                            parser.skipChildren();
                    }
                }
                catch ( JsonContractException ex ) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // trace EXCEPTION and continue parsing
                    ServiceTypesProxy.getInstance().exception( ex,
                        fieldName + " failed to parse when parsing ResponseTitleRendition so we may drop this from the response (if field was required). Will try to continue parsing." );
                }
            }

            // A field that failed keeps whatever the Builder held before, normally null, so it is
            // absent in the result while the other fields are kept.
            return builder.build();
        }

        /**
         * Maps the same keys to the same parsers as the streaming version, but works on a tree
         * that has already been read, so unknown keys need no skipping.
         */
        private ResponseTitleRendition parseInternal( final JsonNode node )
                        throws IOException, JsonContractException
        {
            // A node that is not a JSON object is rejected here, before a Builder field is set.
            JsonParsingUtils.throwIfNotObject( node, "ResponseTitleRendition" );
            final Builder builder = new Builder();

            // Visits the keys in the order the node holds them; an empty object gives a result
            // with every field absent.
            final Iterator<String> family = node.fieldNames();
            while (family.hasNext() ) {
                final String fieldName = family.next();
                // The name comes from fieldNames, so get finds a value for it; a JSON null arrives
                // as a null node, which isNull detects.
                final JsonNode value = node.get( fieldName );
                // A JsonContractException from one field is reported and the next key is tried;
                // unlike the streaming version, there is no parser position to restore.
                try {
                    switch ( fieldName )
                    {
                        case "audioQuality":
                            builder.audioQuality = !value.isNull() ? maudioQualityParser.parse( value ) : null;
                            break;

                        case "asin":
                            builder.asin = !value.isNull() ? masinParser.parse( value ) : null;
                            break;

                        case "timeShift":
                            builder.timeShift = !value.isNull() ? mTimeShiftParser.parse( value ) : null;
                            break;

                        case "videoResolution":
                            builder.videoResolution = !value.isNull() ? mresolutionParser.parse( value ) : null;
                            break;

                        case "videoMaterialType":
                            builder.videoMaterialType =
                                !value.isNull() ? mvideoMaterialTypeParser.parse( value ) : null;
                            break;

                        case "selectedEntitlement":
                            builder.selectedEntitlement =
                                !value.isNull() ? mSelectedEntitlementParser.parse( value ) : null;
                            break;

                        case "deleteAssetAfter":
                            builder.deleteAssetAfter = !value.isNull() ? mstringTargetParser.parse( value ) : null;
                            break;

                        case "audioTrackId":
                            builder.audioTrackId = !value.isNull() ? maudioTrackIdParser.parse( value ) : null;
                            break;

                        case "videoQuality":
                            builder.videoQuality = !value.isNull() ? mvideoQualityParser.parse( value ) : null;
                            break;

                        case "contentId":
                            builder.contentId = !value.isNull() ? mcontentIdParser.parse( value ) : null;
                            break;

                        case "liveLookbackSec":
                            builder.liveLookbackSec = !value.isNull() ? mlongTargetParser.parse( value ) : null;
                            break;

                        case "assetBundleVideoQuality":
                            builder.assetBundleVideoQuality =
                                !value.isNull() ? mvideoQualityParser.parse( value ) : null;
                            break;

                        case "titleId":
                            builder.titleId = !value.isNull() ? mtitleIdParser.parse( value ) : null;
                            break;

                        case "disclaimerText":
                            builder.disclaimerText = !value.isNull() ? mstringTargetParser.parse( value ) : null;
                            break;

                        case "pid":
                            builder.pid = !value.isNull() ? mpidParser.parse( value ) : null;
                            break;

                        case "auditPings":
                            builder.auditPings =
                                        !value.isNull() ? mAuditPingListParser.parse( value ) : null;
                            break;


                        // Unknown keys are ignored, and their values are never looked at.
                        default:
                    }
                }
                catch ( JsonContractException ex ) {
                    // trace EXCEPTION and continue parsing
                    ServiceTypesProxy.getInstance().exception( ex,
                        fieldName + " failed to parse when parsing ResponseTitleRendition so we may drop this from the response (if field was required). Will try to continue parsing." );
                }
            }

            // Keys not present in the tree leave their Builder fields null, and build turns them
            // into absent values.
            return builder.build();
        }

        /**
         * Streaming entry point: beginTrace and endTrace wrap the parse, and the finally block
         * closes the trace even when parsing throws.
         */
        @Override
        public ResponseTitleRendition parse( final JsonParser jsonParser )
                        throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace id from beginTrace must go back to endTrace to close this particular
            // trace.
            final Object traceId = proxy.beginTrace( "ResponseTitleRendition:Parse" );
            try {
                return parseInternal( jsonParser );
            }
            finally {
                proxy.endTrace( traceId );
            }
        }

        /**
         * Tree entry point: it uses its own trace label, so traces show which path was taken, and
         * it closes the trace in finally just as the streaming version does.
         */
        @Override
        public ResponseTitleRendition parse( final JsonNode jsonNode ) throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceId = proxy.beginTrace( "ResponseTitleRendition:ParseTree" );
            try {
                return parseInternal( jsonNode );
            }
            finally {
                proxy.endTrace( traceId );
            }
        }
    }

}
