/*
 * Turns a JSON object describing a program into an immutable LinearRestrictedProgram holding two
 * optional PinChallengeDetails, an optional Long start time and an optional list of identifier
 * strings. Parser reads either a Jackson token stream or a JsonNode tree. Both routes assign each
 * recognised key to a public Builder field and finish with build, which wraps every field in an
 * Optional. The nested challenge details go to a PinChallengeDetails.Parser and the identifiers to
 * a ListParser of strings, all created once per Parser and reused on every call. A field that
 * fails with JsonContractException is reported to ServiceTypesProxy and left absent, while the
 * rest of the object is still read.
 */
package com.amazon.atv.parentalcontrols;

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

public class LinearRestrictedProgram
{
    /**
     * Both challenge-detail fields share a type and a nested parser; only the JSON key decides
     * which one is filled.
     */
    public final Optional<PinChallengeDetails> playbackChallengeDetails;
    public final Optional<Long> startTime;
    /**
     * Holds an ImmutableList, so the list in a built object cannot be changed through this field.
     */
    public final Optional<ImmutableList<String>> identifiers;
    public final Optional<PinChallengeDetails> fireTVPlaybackChallengeDetails;

    private LinearRestrictedProgram(final Builder builder)
    {
        // Every field goes through fromNullable, so any key that was missing, JSON null or failed
        // to parse becomes Optional.absent().
        this.playbackChallengeDetails = Optional.fromNullable(builder.playbackChallengeDetails);
        this.startTime = Optional.fromNullable(builder.startTime);
        this.identifiers = Optional.fromNullable(builder.identifiers);
        this.fireTVPlaybackChallengeDetails = Optional.fromNullable(builder.fireTVPlaybackChallengeDetails);
    }

    @Override
    public boolean equals(final Object other)
    {
        if (other == this)
        {
            return true;
        }
        if (!(other instanceof LinearRestrictedProgram))
        {
            return false;
        }
        final LinearRestrictedProgram o = (LinearRestrictedProgram) other;
        // Compares field by field. identifiers compare as lists, so the same strings in a
        // different order are not equal.
        return Objects.equal(playbackChallengeDetails, o.playbackChallengeDetails) && 
            Objects.equal(startTime, o.startTime) && 
            Objects.equal(identifiers, o.identifiers) && 
            Objects.equal(fireTVPlaybackChallengeDetails, o.fireTVPlaybackChallengeDetails);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same four fields that equals compares.
        return Objects.hashCode(playbackChallengeDetails, startTime, identifiers, fireTVPlaybackChallengeDetails);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("playbackChallengeDetails", playbackChallengeDetails)
                .add("startTime", startTime)
                .add("identifiers", identifiers)
                .add("fireTVPlaybackChallengeDetails", fireTVPlaybackChallengeDetails)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<LinearRestrictedProgram>
    {
        /**
         * One nested parser, built with this Parser's mapper, serves both challenge-detail keys.
         */
        private final PinChallengeDetails.Parser pinChallengeDetailsParser;
        private final ListParser<String> identifierListParser;
        private final SimpleParsers.LongParser epochMilliParser;

        public Parser(final ObjectMapper mapper)
        {
            super(mapper);
            this.pinChallengeDetailsParser = new PinChallengeDetails.Parser(mapper);
            // Wraps the shared string parser so an identifiers array is read into an
            // ImmutableList<String>.
            this.identifierListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
            // startTime is read as a plain Long; no unit conversion happens in this class.
            this.epochMilliParser = SimpleParsers.LongParser.INSTANCE;
        }

        private LinearRestrictedProgram parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException
        {
            final LinearRestrictedProgram.Builder builder = new LinearRestrictedProgram.Builder();
            // Precondition: the current token must be this object's START_OBJECT.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // Remembered so the recovery loop in the catch block can stop once the parser is back
            // at this object's level, even after a failure deep inside a nested value.
            final JsonStreamContext objectContext = p.getParsingContext();
            for (JsonToken token = p.nextToken(); JsonValidator.isInsideObject(token); token = p.nextToken())
            {
                if (token == JsonToken.FIELD_NAME)
                {
                    final String fieldName = p.getCurrentName();
                    // After this step the parser sits on the value, which is where the nested and
                    // list parsers start reading.
                    p.nextToken();
                    final JsonToken t = p.getCurrentToken();
                    try
                    {
                        switch (fieldName)
                        {
                            case "playbackChallengeDetails":
                                builder.playbackChallengeDetails = (t == JsonToken.VALUE_NULL) ? null : pinChallengeDetailsParser.parse(p);
                                break;
                            case "startTime":
                                builder.startTime = (t == JsonToken.VALUE_NULL) ? null : epochMilliParser.parse(p);
                                break;
                            case "identifiers":
                                // Example: {"startTime": null, "identifiers": ["a","b"], "extra":
                                // {"x": 1}} leaves startTime null, sets identifiers to a
                                // two-element list, and skips "extra" whole through the default
                                // branch.
                                builder.identifiers = (t == JsonToken.VALUE_NULL) ? null : identifierListParser.parse(p);
                                break;
                            case "fireTVPlaybackChallengeDetails":
                                // Uses the same nested parser as playbackChallengeDetails. If
                                // either key appears twice, the last value that parses wins.
                                builder.fireTVPlaybackChallengeDetails = (t == JsonToken.VALUE_NULL) ? null : pinChallengeDetailsParser.parse(p);
                                break;
                            default:
                                p.skipChildren();
                        }
                    } catch (final JsonContractException exception)
                    {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                        // If a nested playbackChallengeDetails object fails halfway, the recovery
                        // loop drops the rest of it and the field stays null. Later keys such as
                        // startTime are still parsed.
                        ServiceTypesProxy.getInstance().exception(exception, fieldName + " failed to parse when parsing LinearRestrictedProgram so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // The builder is built even when some fields failed, so a field-level
            // JsonContractException yields a partial object rather than a thrown one.
            return builder.build();
        }

        private LinearRestrictedProgram parseInternal(final JsonNode tree) throws IOException, JsonContractException
        {
            // Only a JSON object is accepted; any other node type throws before a field is read.
            JsonParsingUtils.throwIfNotObject(tree, "LinearRestrictedProgram");
            final LinearRestrictedProgram.Builder builder = new LinearRestrictedProgram.Builder();
            final Iterator<String> elementsIterator = tree.fieldNames();
            while (elementsIterator.hasNext())
            {
                final String fieldName = elementsIterator.next();
                final JsonNode jsonNode = tree.get(fieldName);
                try
                {
                    switch (fieldName)
                    {
                        case "playbackChallengeDetails":
                            builder.playbackChallengeDetails = (jsonNode.isNull()) ? null : pinChallengeDetailsParser.parse(jsonNode);
                            break;
                        case "startTime":
                            builder.startTime = (jsonNode.isNull()) ? null : epochMilliParser.parse(jsonNode);
                            break;
                        case "identifiers":
                            builder.identifiers = (jsonNode.isNull()) ? null : identifierListParser.parse(jsonNode);
                            break;
                        case "fireTVPlaybackChallengeDetails":
                            builder.fireTVPlaybackChallengeDetails = (jsonNode.isNull()) ? null : pinChallengeDetailsParser.parse(jsonNode);
                            break;
                        default:
                            // Unrecognised keys are ignored, and the tree needs no skipping.
                            break;
                    }
                } catch (final JsonContractException exception)
                {
                    ServiceTypesProxy.getInstance().exception(exception, fieldName + " failed to parse when parsing LinearRestrictedProgram so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public LinearRestrictedProgram parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object tracingContext = proxy.beginTrace("LinearRestrictedProgram:Parse");
            try
            {
                return parseInternal(jp);
            } finally
            {
                // The trace ends in finally, so a thrown parse error does not leave it open.
                proxy.endTrace(tracingContext);
            }
        }

        @Override
        public LinearRestrictedProgram parse(final JsonNode tree) throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object tracingContext = proxy.beginTrace("LinearRestrictedProgram:ParseTree");
            try
            {
                return parseInternal(tree);
            } finally
            {
                proxy.endTrace(tracingContext);
            }
        }
    }

    /**
     * Mutable holder that both parseInternal methods fill; any field may stay null.
     */
    public static class Builder
    {
        public PinChallengeDetails playbackChallengeDetails;
        public Long startTime;
        public ImmutableList<String> identifiers;
        public PinChallengeDetails fireTVPlaybackChallengeDetails;

        public LinearRestrictedProgram build()
        {
            // Each build reads the fields as they are at that moment and returns a new instance.
            return new LinearRestrictedProgram(this);
        }
    }
}
