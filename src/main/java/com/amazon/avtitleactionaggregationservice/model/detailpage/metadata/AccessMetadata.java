/*
 * Represents one access change entry (its date, entity type, change type and two lists of strings)
 * and reads it from JSON, either with a streaming Jackson parser or from a JsonNode tree. Each
 * path writes recognized keys into a Builder, and the private constructor then turns every unset
 * or null field into an absent Optional. Contract failures are caught per field, logged through
 * ServiceTypesProxy, and the field is left unset. One bad value therefore does not discard the
 * entry, which matters because AccessDetails.Parser reads whole lists of these entries.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.metadata;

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
import java.util.Date;
import java.util.Iterator;

public class AccessMetadata {

    /**
     * Turns builder nulls into Optional.absent(). The two lists are ImmutableList instances, so
     * they cannot be modified through this object.
     */
    private AccessMetadata(final Builder builder) {
        this.accessChangeDate = Optional.fromNullable(builder.accessChangeDate);
        this.entityType = Optional.fromNullable(builder.entityType);
        this.otherSources = Optional.fromNullable(builder.otherSources);
        this.sequence = Optional.fromNullable(builder.sequence);
        this.changeType = Optional.fromNullable(builder.changeType);
    }

    public final Optional<Date> accessChangeDate;

    public final Optional<EntityType> entityType;

    /**
     * otherSources and sequence have the same element type and the same kind of list parser, but
     * they are read from separate JSON keys.
     */
    public final Optional<ImmutableList<String>> otherSources;

    public final Optional<ImmutableList<String>> sequence;

    public final Optional<ChangeType> changeType;

    /**
     * Compares all five Optionals, so an entry with an absent date never equals one with a present
     * date, even if every other field matches.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AccessMetadata)) {
            return false;
        }
        final AccessMetadata other = (AccessMetadata)o;
        return Objects.equal(this.accessChangeDate, other.accessChangeDate)
                && Objects.equal(this.entityType, other.entityType)
                && Objects.equal(this.otherSources, other.otherSources)
                && Objects.equal(this.sequence, other.sequence)
                && Objects.equal(this.changeType, other.changeType);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(accessChangeDate, entityType, otherSources, sequence, changeType);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("accessChangeDate", this.accessChangeDate)
                .add("entityType", this.entityType)
                .add("otherSources", this.otherSources)
                .add("sequence", this.sequence)
                .add("changeType", this.changeType)
                .toString();
    }

    /**
     * Public fields let the parsers assign values directly. Nothing checks combinations, so any
     * subset of the five fields may be set.
     */
    public static class Builder {
        public Date accessChangeDate;

        public EntityType entityType;

        public ImmutableList<String> otherSources;

        public ImmutableList<String> sequence;

        public ChangeType changeType;

        public AccessMetadata build() {
            return new AccessMetadata(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<AccessMetadata> {
        private final EnumParser<EntityType> mEntityTypeParser = EnumParser.newParser(EntityType.class);
        private final ListParser<String> mOtherSourceIdListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
        private final ListParser<String> mSequenceListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
        private final SimpleParsers.DateParser mDateTimeParser = SimpleParsers.DateParser.INSTANCE;
        private final EnumParser<ChangeType> mChangeTypeParser = EnumParser.newParser(ChangeType.class);

        /**
         * Only hands the ObjectMapper to the base class. Unlike AccessDetails.Parser, no nested
         * object parser is built, since every field here is a date, enum or string list.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        @Override
        public AccessMetadata parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy sTypes = ServiceTypesProxy.getInstance();
            final Object token = sTypes.beginTrace("AccessMetadata:Parse");
            try {
                return parseInternal(jp);
            } finally {
                sTypes.endTrace(token);
            }
        }

        private AccessMetadata parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Requires jp to be positioned on START_OBJECT. The context saved next marks this
            // object's depth, so recovery after a bad field can return to it.
            com.amazon.avod.util.json.JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            // Walks this object token by token. Tokens other than FIELD_NAME, such as the last
            // token of a recovered value, are passed over by the check below.
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                    final String fieldName = jp.getCurrentName();
                    jp.nextToken();
                    final JsonToken t = jp.getCurrentToken();

                    try {
                        switch (fieldName) {
                            case "accessChangeDate":
                                // The value token is current by now, so each sub-parser starts on
                                // it. A JSON null is checked first and leaves the field null
                                // without calling the parser.
                                builder.accessChangeDate = (t == JsonToken.VALUE_NULL) ? null : mDateTimeParser.parse(jp);
                                break;
                            case "entityType":
                                builder.entityType = (t == JsonToken.VALUE_NULL) ? null : mEntityTypeParser.parse(jp);
                                break;
                            case "otherSources":
                                builder.otherSources = (t == JsonToken.VALUE_NULL) ? null : mOtherSourceIdListParser.parse(jp);
                                break;
                            case "sequence":
                                builder.sequence = (t == JsonToken.VALUE_NULL) ? null : mSequenceListParser.parse(jp);
                                break;
                            case "changeType":
                                builder.changeType = (t == JsonToken.VALUE_NULL) ? null : mChangeTypeParser.parse(jp);
                                break;
                            default:
                                // Unrecognized keys are discarded; skipChildren consumes a whole
                                // nested object or array, so the next token read belongs to this
                                // object again.
                                jp.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Worked case: if the string parser rejects element two of
                        // "sequence":["a",{}] with a JsonContractException, the drain loop above
                        // reads until the context is this object's again. The failure is then
                        // logged, sequence stays unset, and the loop continues with the next key.
                        com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing " +
                                "AccessMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Example: {"sequence":null,"x":{"y":[1]}} sets nothing, because sequence is
            // null-checked and x is skipped, so all five fields come out absent; an empty object
            // gives the same result.
            return builder.build();
        }

        @Override
        public AccessMetadata parse(final JsonNode jnode) throws IOException, JsonContractException {
            final ServiceTypesProxy sTypes = ServiceTypesProxy.getInstance();
            final Object token = sTypes.beginTrace("AccessMetadata:ParseTree");
            try {
                return parseInternal(jnode);
            } finally {
                sTypes.endTrace(token);
            }
        }

        private AccessMetadata parseInternal(final JsonNode jnode) throws IOException, JsonContractException {
            // Tree path: rejects non-object nodes up front, then dispatches each key just as the
            // streaming path does, without any skipping.
            JsonParsingUtils.throwIfNotObject(jnode, AccessMetadata.class.getSimpleName());
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = jnode.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // child is never null here, because the name comes from the node's own field
                // names; an explicit JSON null arrives as a NullNode and is caught by isNull()
                // below.
                final JsonNode child = jnode.get(fieldName);
                try {
                    switch (fieldName) {
                        case "accessChangeDate":
                            builder.accessChangeDate = child.isNull() ? null : mDateTimeParser.parse(child);
                            break;
                        case "entityType":
                            builder.entityType = child.isNull() ? null : mEntityTypeParser.parse(child);
                            break;
                        case "otherSources":
                            builder.otherSources = child.isNull() ? null : mOtherSourceIdListParser.parse(child);
                            break;
                        case "sequence":
                            builder.sequence = child.isNull() ? null : mSequenceListParser.parse(child);
                            break;
                        case "changeType":
                            builder.changeType = child.isNull() ? null : mChangeTypeParser.parse(child);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Errors are caught per key, so later keys are still read; IOException is not
                    // caught and aborts the whole parse.
                    com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing " +
                            "AccessMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
    }
}
