/*
 * Assembles a channel's schedule from JSON: a name, an ID, optional metadata and a list of
 * schedule entries, each stored as an Optional. The nested Parser composes child parsers. It hands
 * the metadata object to ChannelMetadata.Parser and the entry array to a ListParser wrapping
 * ChannelScheduleEntry.Parser, while plain strings go through the shared string parser. Both the
 * streaming path and the tree path handle one key at a time and map JSON null to absent. They
 * report contract errors on a field to the ServiceTypesProxy singleton and keep going, so one bad
 * field drops only that field.
 */
package com.amazon.atv.schedule;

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

/**
 * Instances come only from Builder.build, since the constructor is private, and every field is
 * final.
 */
public class ChannelSchedule {
    public final Optional<String> channelName;
    /**
     * Absent for a missing key, a JSON null, or an array whose parse threw a contract error out of
     * the list parser.
     */
    public final Optional<ImmutableList<ChannelScheduleEntry>> scheduled;
    public final Optional<String> channelID;
    public final Optional<ChannelMetadata> channelMetadata;

    private ChannelSchedule(final Builder builder) {
        this.channelName = Optional.fromNullable(builder.channelName);
        this.scheduled = Optional.fromNullable(builder.scheduled);
        this.channelID = Optional.fromNullable(builder.channelID);
        this.channelMetadata = Optional.fromNullable(builder.channelMetadata);
    }

    @Override
    public boolean equals(final Object compareObject) {
        boolean isEqual = false;

        if (compareObject == this) {
            isEqual = true;
        } else if (!(compareObject instanceof ChannelSchedule)) {
            isEqual = false;
        } else {
            final ChannelSchedule otherObject = (ChannelSchedule)compareObject;
            isEqual = Objects.equal(channelName, otherObject.channelName);
            // The &= chain compares every field even after a mismatch. The result is true only
            // when all four Optionals are equal.
            isEqual &= Objects.equal(scheduled, otherObject.scheduled);
            isEqual &= Objects.equal(channelID, otherObject.channelID);
            isEqual &= Objects.equal(channelMetadata, otherObject.channelMetadata);
        }

        return isEqual;
    }
    
    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares.
        return Objects.hashCode(
                channelName,
                scheduled,
                channelID,
                channelMetadata);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("channelName", channelName)
                .add("scheduled", scheduled)
                .add("channelID", channelID)
                .add("channelMetadata", channelMetadata)
                .toString();
    }

    public static class Builder {
        public String channelName;
        public ImmutableList<ChannelScheduleEntry> scheduled;
        public String channelID;
        /**
         * Null fields become absent Optionals in build, and the parser leaves any key it never
         * sees at null.
         */
        public ChannelMetadata channelMetadata;

        public ChannelSchedule build() {
            return new ChannelSchedule(this);
        }
    }
    
    public static class Parser extends JacksonJsonParserBase<ChannelSchedule> {
        private final ChannelMetadata.Parser mChannelMetadataParser;
        private final ListParser<ChannelScheduleEntry> mChannelScheduleEntryListParser;
        private final SimpleParsers.StringParser mStringParser;

        /**
         * Child parsers are created once per Parser and reused for every object it parses, all
         * sharing the same ObjectMapper.
         */
        public Parser(final ObjectMapper jsonParser) {
            super(jsonParser);
            mChannelMetadataParser = new ChannelMetadata.Parser(jsonParser);
            // Wrapping the entry parser in ListParser yields a parser for the whole array, used
            // for the "scheduled" value.
            mChannelScheduleEntryListParser = ListParser.newParser(new ChannelScheduleEntry.Parser(jsonParser));
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private ChannelSchedule parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                final JsonToken token = parser.getCurrentToken();
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                parser.nextToken();
                final JsonToken fieldValueToken = parser.getCurrentToken();
                try {
                switch(fieldName) {
                case "channelName":
                    builder.channelName = fieldValueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                    break;
                case "scheduled":
                    // The list parser starts at the array's opening token. If a contract error
                    // escapes from inside an entry, the parser can be left deep in the array, and
                    // the recovery loop below unwinds it before the next key is read.
                    builder.scheduled = fieldValueToken == JsonToken.VALUE_NULL ? null : mChannelScheduleEntryListParser.parse(parser);
                    break;
                case "channelID":
                    builder.channelID = fieldValueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                    break;
                case "channelMetadata":
                    // The metadata parser records its own field errors and still returns an
                    // object. Only contract errors that escape it reach the catch here, and they
                    // drop the whole metadata.
                    builder.channelMetadata = fieldValueToken == JsonToken.VALUE_NULL ? null : mChannelMetadataParser.parse(parser);
                    break;
                default:
                    // Unknown keys, including nested structures, are skipped in full.
                    parser.skipChildren();
                     break;
                }
                } catch (JsonContractException ex) {
                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                // For example, an error two levels down inside "scheduled" leaves the parser in an
                // entry object. Tokens are consumed until the array closes and the context is back
                // at this object, so the next key read belongs to ChannelSchedule.
                ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing ChannelSchedule so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        private ChannelSchedule parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "ChannelSchedule");
            final Builder builder = new Builder();

            for (final Iterator<String> fieldNames = tree.fieldNames(); fieldNames.hasNext();) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldValueNode = tree.get(fieldName);
                try {
                switch(fieldName) {
                case "channelName":
                    builder.channelName = fieldValueNode.isNull() ? null : mStringParser.parse(fieldValueNode);
                    break;
                case "scheduled":
                    // Tree nodes are self-contained, so a failed child parse needs no unwinding
                    // and the loop simply moves to the next field name.
                    builder.scheduled = fieldValueNode.isNull() ? null : mChannelScheduleEntryListParser.parse(fieldValueNode);
                    break;
                case "channelID":
                    builder.channelID = fieldValueNode.isNull() ? null : mStringParser.parse(fieldValueNode);
                    break;
                case "channelMetadata":
                    // Passes the subtree to the metadata parser's tree overload, which opens its
                    // own ChannelMetadata:ParseTree trace nested inside this one.
                    builder.channelMetadata = fieldValueNode.isNull() ? null : mChannelMetadataParser.parse(fieldValueNode);
                    break;
                default:
                     break;
                }
                } catch (JsonContractException ex) {
                ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing ChannelSchedule so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public ChannelSchedule parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Nested parsers open their own traces, so a schedule with metadata yields a
            // ChannelMetadata trace enclosed in this ChannelSchedule one.
            final Object handle = proxy.beginTrace("ChannelSchedule:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(handle);
            }
        }

        @Override
        public ChannelSchedule parse(final JsonNode tree) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object handle = proxy.beginTrace("ChannelSchedule:ParseTree");
            try {
            return parseInternal(tree);
            } finally {
                // Closed in finally, so an exception from any child parser still ends this trace.
                proxy.endTrace(handle);
            }
        }
    }
}
