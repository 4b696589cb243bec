/*
 * Holds an optional immutable map from string keys to DownloadReleaseStatus values, read from the
 * "results" field of a JSON object. Its Parser reads either a Jackson token stream or a JsonNode
 * tree into a Builder, and build() wraps the map in Optional. A "results" value that is missing,
 * JSON null or fails with JsonContractException leaves the result absent; the failure goes to
 * ServiceTypesProxy and the rest of the object is still read.
 */
package com.amazon.av.clientdownloadservice;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * The ReleaseOutput type represents the output of an operation.
 * 
 */
public class ReleaseOutput
{

    /** The release results, keyed by string.
    */public final Optional<ImmutableMap<String, DownloadReleaseStatus>> results;

    /**
     * Compares only the results Optional, so parsing {} and parsing {"results":null} give equal
     * instances.
     */
    @Override public boolean equals( final Object obj ) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReleaseOutput)) {
            return false;
    }
        final ReleaseOutput objReleaseOutput = (ReleaseOutput)obj;
        if (!Objects.equal(results, objReleaseOutput.results)) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same single field as equals.
     */
    @Override public int hashCode() {
                return Objects.hashCode( results );
    }

    @Override public String toString() {
        return MoreObjects.toStringHelper(this)
               .add("results", results)
               .toString();
    }
    /**
     * Called only from build(); the builder's map reference at that moment is what the instance
     * keeps.
     */
    private ReleaseOutput( final Builder builder ) {
                results = Optional.fromNullable( builder.results );
    }

    /** The ReleaseOutput parser. */
    public static class Parser
                            extends JacksonJsonParserBase<ReleaseOutput>
    {
        /**
         * Made once per Parser by pairing the string key parser with a DownloadReleaseStatus
         * parser on the same ObjectMapper, and reused across calls.
         */
        private final MapParser<String, DownloadReleaseStatus> mDownloadReleaseStatusMapTypeParser;

        /** Constructs an instance of this parser.
         * @param objectMapper The object mapper.
         */
        public Parser( @Nonnull final ObjectMapper objectMapper ) {
            super( objectMapper );
            mDownloadReleaseStatusMapTypeParser = MapParser.newParser(
                                          SimpleParsers.StringParser.INSTANCE,
                                          new DownloadReleaseStatus.Parser(objectMapper));
                                }

        /**
         * The caller must position jp on the object's START_OBJECT, checked by checkEqual;
         * objectContext holds this object's nesting level for the recovery loop in the catch
         * block.
         */
        private ReleaseOutput parseInternal( @Nonnull final JsonParser jp )
                throws IOException, JsonParseException, JsonContractException 
        {
            final Builder builder = new Builder();
            JsonValidator.checkEqual( JsonToken.START_OBJECT, jp.getCurrentToken(), jp );
            final JsonStreamContext objectContext = jp.getParsingContext();
            // Moves one token per pass; a token that is not a field name at this point is passed
            // over.
            while (( JsonValidator.isInsideObject(jp.nextToken()))) {
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String currentName = jp.getCurrentName();
                // Steps onto the value; its token lets JSON null bypass the map parser.
                jp.nextToken();
                final JsonToken nextToken = jp.getCurrentToken();
                try {
                    switch (currentName) {
            // If "results" occurs twice, the later value is kept.
            case "results":
            builder.results =
                                                  ( nextToken == JsonToken.VALUE_NULL )
                    ? null
                    : mDownloadReleaseStatusMapTypeParser.parse(jp);
            break;
                        default:
                            // An unknown field is passed over in one skipChildren call, e.g.
                            // "other":{"a":[1,2]} up to its closing brace; a scalar value needs no
                            // skipping.
                            jp.skipChildren();
                    }
                } catch( final JsonContractException jce ) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Reported, not rethrown, so parsing continues and results keeps its prior
                    // builder value, null unless an earlier duplicate set it. IOExceptions of
                    // other kinds still end the parse.
                    ServiceTypesProxy.getInstance()
                    .exception( jce, currentName + " failed to parse when parsing ReleaseOutput so we may drop this from the response (if field was required)."
                    + " Will try to continue parsing." );
                }
            }
            return builder.build();
        }

        /**
         * Tree version of the parse; each field is a separate child node, so a failed field needs
         * only reporting.
         */
        private ReleaseOutput parseInternal( @Nonnull final JsonNode node )
                throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject( node, "ReleaseOutput" );

            final Builder builder = new Builder();
            final Iterator<String> iterator = node.fieldNames();
            // Visits field names in the node's order and fetches each child with node.get.
            while ( iterator.hasNext() ) {
                final String nextFieldName = iterator.next();
                final JsonNode nextNode = node.get(nextFieldName);
                try {
                    switch (nextFieldName) {
                        case "results":
                            builder.results = nextNode.isNull() ? null : mDownloadReleaseStatusMapTypeParser.parse(nextNode);
                            break;
                        default:
                            // Unrecognised names are ignored and the loop moves on.
                            continue;
                    }
                } catch( final JsonContractException jce ) {
                    ServiceTypesProxy.getInstance()
                    .exception( jce, nextFieldName + " failed to parse when parsing ReleaseOutput so we may drop this from the response (if field was required)."
                    + " Will try to continue parsing." );
                }
            }
            return builder.build();
        }

        @Override
        public @Nonnull ReleaseOutput parse( @Nonnull final JsonParser jp )
                throws IOException, JsonParseException, JsonContractException
         {
            final ServiceTypesProxy servicesTypeProxy = ServiceTypesProxy.getInstance();
            // Closing the trace in finally keeps it balanced when parseInternal throws; the
            // "Parse" and "ParseTree" labels tell the two input forms apart.
            final Object trace = servicesTypeProxy.beginTrace("ReleaseOutput:Parse");
            try {
                 return parseInternal( jp );
            } finally {
                 servicesTypeProxy.endTrace(trace);
            }
        }

        @Override
        @Nonnull
        public ReleaseOutput parse( @Nonnull final JsonNode node )
                throws IOException, JsonContractException
        {
            final ServiceTypesProxy servicesTypeProxy = ServiceTypesProxy.getInstance();
            final Object trace = servicesTypeProxy.beginTrace("ReleaseOutput:ParseTree");
            try {
                return parseInternal( node );
            } finally {
                servicesTypeProxy.endTrace(trace);
            }
        }
    }

    /** The ReleaseOutput builder. */
    public static class Builder
    {
    /**
     * Written directly by the parsers; a null left here becomes an absent results after build().
     */
    public ImmutableMap<String, DownloadReleaseStatus> results;

        /** Return an immutable instance of this type.
         *  @return The ReleaseOutput instance.
         */
        @Nonnull
        public ReleaseOutput build() { return new ReleaseOutput( this ); }
    }

}
