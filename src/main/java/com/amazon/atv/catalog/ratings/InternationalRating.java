package com.amazon.atv.catalog.ratings;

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
 * Adds the optional territoriesList to Rating's fields; name and type are required by this parser.
 */
public class InternationalRating extends Rating {
    public final Optional<ImmutableList<String>> territoriesList;

    private InternationalRating(final Builder builder) {
        super(builder);
        // Absent territories, whether missing, null or unparsable, become Optional.absent().
        this.territoriesList = Optional.fromNullable(builder.territoriesList);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof InternationalRating)) {
            return false;
        }

        final InternationalRating other = (InternationalRating) o;
        // Uses Rating's equality for the inherited fields and then compares territories. A plain
        // Rating can still be equal to an InternationalRating with the same base fields when
        // compared from the Rating side, so equality is not symmetric across the two types.
        return super.equals(other)
            && Objects.equal(territoriesList, other.territoriesList);
    }

    /**
     * Folding in super.hashCode() keeps equal instances hashing alike, since equals also defers to
     * super.
     */
    @Override
    public int hashCode() {
        // Combines the Rating hash with this subtype's own field.
        return Objects.hashCode(super.hashCode(),
                                territoriesList);
    }

    @Override
    public String toString() {
        // Prints only territoriesList; inherited fields such as name and type do not appear.
        return MoreObjects.toStringHelper(this)
                          .add("territoriesList", territoriesList)
                          .toString();
    }

    /**
     * Builder to construct instances of InternationalRating.
     */
    public static class Builder extends Rating.Builder {
        /**
         * Null here yields an absent territoriesList; the inherited name and type are set through
         * Rating.Builder.
         */
        public ImmutableList<String> territoriesList;

        @Override
        public InternationalRating build() {
            return new InternationalRating(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<InternationalRating> {
        
        private final SimpleParsers.StringParser stringParser;
        private final ListParser<String> stringListParser;

        /**
         * @param mapper An ObjectMapper that can parse required subtypes deeper in the tree.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            
            this.stringParser = SimpleParsers.StringParser.INSTANCE;
            // Each list element must be a string; one bad element fails the whole list, which is
            // then logged and left absent.
            this.stringListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
        }

        private InternationalRating parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final InternationalRating.Builder builder = new InternationalRating.Builder();

            // Parsing starts on the object's opening brace; the list parser invokes this for each
            // array element.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                final JsonToken token = jp.getCurrentToken();

                if (token == JsonToken.FIELD_NAME) {
                    final String fieldName = jp.getCurrentName();
                    // Steps onto the value so the string parsers read the current token.
                    jp.nextToken();
                    final JsonToken fieldToken = jp.getCurrentToken();

                    try { 
                        switch (fieldName) {
        
                            case "name":
                                // A null name is accepted here but rejected by the required-field
                                // check after the loop.
                                builder.name = fieldToken == JsonToken.VALUE_NULL 
                                                           ? null
                                                           : stringParser.parse(jp);
                                break;
        
                            case "territoriesList":
                                builder.territoriesList = fieldToken == JsonToken.VALUE_NULL 
                                                                     ? null
                                                                     : stringListParser.parse(jp);
                                break;
        
                            case "type":
                                builder.type = fieldToken == JsonToken.VALUE_NULL 
                                                           ? null
                                                           : stringParser.parse(jp);
                                break;
        
                            default:
                                // Skip any fields we don't yet have a parser for.
                                jp.skipChildren();
                        }
                    } catch (final JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // This subField is missing or contains invalid data.
                        ServiceTypesProxy.getInstance().exception(ex, fieldName +
                                " failed to parse when parsing InternationalRating so we may drop this from the response" +
                                " (if field was required). Will try to continue parsing.");
                    }
                }
            }

            /*
            Check if any required fields have been left unpopulated, indicating that they may be
            missing or contain invalid data.
             */
            JsonParsingUtils.checkNotNull(builder.name, this, "name");
            // Both name and type must be present and parsable; either being missing fails the
            // whole rating.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            // Only reached once name and type are non-null.
            return builder.build();
        }

        private InternationalRating parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            // Rejects non-object nodes before the field loop, as the stream path does with
            // START_OBJECT.
            JsonParsingUtils.throwIfNotObject(tree, "InternationalRating");

            final InternationalRating.Builder builder = new InternationalRating.Builder();

            for (Iterator<String> it = tree.fieldNames(); it.hasNext(); ) {
                final String fieldName = it.next();
                final JsonNode subTree = tree.get(fieldName);

                try { 
                    switch (fieldName) {
        
                        case "name":
                            // Same handling as the stream path: null maps to unset, then the
                            // required checks reject it.
                            builder.name = subTree.isNull()
                                                  ? null
                                                  : stringParser.parse(subTree);
                            break;
        
                        case "territoriesList":
                            builder.territoriesList = subTree.isNull()
                                                                 ? null
                                                                 : stringListParser.parse(subTree);
                            break;
        
                        case "type":
                            builder.type = subTree.isNull()
                                                  ? null
                                                  : stringParser.parse(subTree);
                            break;
        
                        default:
                            // Skip any fields we don't yet have a parser for.
                    }
                } catch (final JsonContractException ex) {
                    // This subField is missing or contains invalid data.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName +
                            " failed to parse when parsing InternationalRating so we may drop this from the response" +
                            " (if field was required). Will try to continue parsing.");
                }
            }

            /*
            Check if any required fields have been left unpopulated, indicating that they may be
            missing or contain invalid data.
             */
            JsonParsingUtils.checkNotNull(builder.name, this, "name");
            // Required, as in the stream path, so both parse methods accept the same inputs.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        /**
         * Parses an InternationalRating from the JSON stream.
         *
         * @param jp The JSON stream.
         * @return The parsed object with all required fields validated and populated, and all unknown fields skipped without error.
         */
        @Override
        public InternationalRating parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is ended in finally even if a required field is missing and parsing
            // throws.
            final Object handle = proxy.beginTrace("InternationalRating:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(handle);
            }
        }

        /**
         * Parses an InternationalRating from the JSON tree.
         *
         * @param tree The JSON tree.
         * @return The parsed object with all required fields validated and populated, and all unknown fields skipped without error.
         */
        @Override
        public InternationalRating parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object handle = proxy.beginTrace("InternationalRating:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(handle);
            }
        }
    }
}
