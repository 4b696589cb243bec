/*
 * Holds a linear-restrictions answer, an optional list of restricted programs and an optional
 * default challenge, and parses it from JSON. The Parser reads a streaming JsonParser or a
 * JsonNode tree into a Builder. It hands the list to a ListParser built over
 * LinearRestrictedProgram.Parser and the challenge to DefaultLinearRestriction.Parser, and build
 * wraps each value in Optional. No field is required, so {} yields a response with both fields
 * absent. A field that fails to parse is logged and left absent instead of failing the whole
 * response.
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
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class GetLinearRestrictionsV2Response {

    /**
     * List of restricted programs.
     */
    public final Optional<ImmutableList<LinearRestrictedProgram>> programs;
    /**
     * Absent when the JSON omitted defaultChallenge, set it to null, or held a value that failed
     * to parse.
     */
    public final Optional<DefaultLinearRestriction> defaultChallenge;

    /**
     * Optional.fromNullable turns a null builder field into absent, so neither field is null on a
     * built response.
     */
    private GetLinearRestrictionsV2Response(final Builder builder) {
        this.programs = Optional.fromNullable(builder.programs);
        this.defaultChallenge = Optional.fromNullable(builder.defaultChallenge);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        else if (!(o instanceof GetLinearRestrictionsV2Response)) {
            return false;
        }
        else {
            final GetLinearRestrictionsV2Response oValue = (GetLinearRestrictionsV2Response)o;
            // Optional equality compares the contained values, and list equality is element by
            // element in order, so two responses are equal only when their programs match in the
            // same order.
            return (!Objects.equal(this.programs, oValue.programs) || !Objects.equal(this.defaultChallenge, oValue.defaultChallenge)) ? false : true;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return Objects.hashCode(this.programs, this.defaultChallenge);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("programs", this.programs).add("defaultChallenge", this.defaultChallenge).toString();
    }

    /**
     * Public fields with no checks; build() succeeds whatever is left unset.
     */
    public static class Builder
    {
        public ImmutableList<LinearRestrictedProgram> programs;
        public DefaultLinearRestriction defaultChallenge;

        public GetLinearRestrictionsV2Response build() {
            return new GetLinearRestrictionsV2Response(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<GetLinearRestrictionsV2Response>
    {
        /**
         * Parses a JSON array by giving each element to LinearRestrictedProgram.Parser, producing
         * the ImmutableList that goes into programs.
         */
        private final ListParser<LinearRestrictedProgram> mlinearRestrictedProgramListParser;
        private final DefaultLinearRestriction.Parser mDefaultLinearRestrictionParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mlinearRestrictedProgramListParser = ListParser.newParser(new LinearRestrictedProgram.Parser(objectMapper));
            this.mDefaultLinearRestrictionParser = new DefaultLinearRestriction.Parser(objectMapper);
        }

        @Override
        public GetLinearRestrictionsV2Response parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The finally block ends the trace even when parsing throws.
            final Object traceToken = proxy.beginTrace("GetLinearRestrictionsV2Response:Parse");
            try {
                return this.parseInternal(jsonParser);
            }
            finally {
                proxy.endTrace(traceToken);
            }
        }

        @Override
        public GetLinearRestrictionsV2Response parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("GetLinearRestrictionsV2Response:ParseTree");
            try {
                return this.parseInternal(jsonNode);
            }
            finally {
                proxy.endTrace(traceToken);
            }
        }

        /**
         * Expects START_OBJECT as the current token and reads that object's fields until
         * JsonValidator.isInsideObject returns false.
         */
        private GetLinearRestrictionsV2Response parseInternal(final JsonParser startParser) throws IOException, JsonParseException, JsonContractException {
            final Builder returnBuilder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, startParser.getCurrentToken(), startParser);
            // Kept so the catch block can advance back to this object's level after a nested value
            // fails partway through.
            final JsonStreamContext objectContext = startParser.getParsingContext();
            JsonToken jsonToken;
            while (JsonValidator.isInsideObject(jsonToken = startParser.nextToken())) {
                if (jsonToken == JsonToken.FIELD_NAME) {
                    final String currentFieldName = startParser.getCurrentName();
                    startParser.nextToken();
                    final JsonToken currentToken = startParser.getCurrentToken();
                    try {

                        String fieldName = currentFieldName;
                        byte fieldIndex = -1;
                        // The case value is matched first and equals then confirms the exact name,
                        // so another name with the same hash still gets no index and is skipped.
                        switch(fieldName.hashCode()) {
                            case -1081131230:
                                if (fieldName.equals("defaultChallenge")) {
                                    fieldIndex = 1;
                                }
                                break;
                            case -1001082257:
                                if (fieldName.equals("programs")) {
                                    fieldIndex = 0;
                                }
                        }

                        switch(fieldIndex) {
                            case 0:
                                ImmutableList<LinearRestrictedProgram> value = null;
                                // A JSON null keeps programs null, which build turns into absent.
                                // So a present programs field means the JSON held a non-null value
                                // that parsed.
                                returnBuilder.programs = currentToken == JsonToken.VALUE_NULL?value:this.mlinearRestrictedProgramListParser.parse(startParser);
                                break;
                            case 1:
                                DefaultLinearRestriction value1 = null;
                                returnBuilder.defaultChallenge = currentToken == JsonToken.VALUE_NULL?value1:this.mDefaultLinearRestrictionParser.parse(startParser);
                                break;
                            default:
                                // Skips the whole value of an unknown field when it is an object
                                // or array, so the next nextToken lands on the following field
                                // name.
                                startParser.skipChildren();
                        }
                    }
                    catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (startParser.getParsingContext() != objectContext && startParser.nextToken() != null) { }
                        // Logs and continues. The field keeps its earlier value, which is null if
                        // this was its only occurrence.
                        ServiceTypesProxy.getInstance().exception(e, currentFieldName + " failed to parse when parsing GetLinearRestrictionsV2Response so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // There are no required checks, so any object, even one with only unknown fields,
            // builds.
            return returnBuilder.build();
        }

        /**
         * Tree form of the streaming parse. There is no token stream, so unknown names are ignored
         * without skipping and failures need no recovery loop.
         */
        private GetLinearRestrictionsV2Response parseInternal(final JsonNode rootNode) throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(rootNode, "GetLinearRestrictionsV2Response");
            final Builder returnBuilder = new Builder();
            final Iterator<String> it = rootNode.fieldNames();
            while (it.hasNext()) {
                final String currentFieldName = it.next();
                final JsonNode currentValue = rootNode.get(currentFieldName);
                try {

                    String fieldName = currentFieldName;
                    byte fieldIndex = -1;
                    switch(fieldName.hashCode()) {
                        case -1081131230:
                            if (fieldName.equals("defaultChallenge")) {
                                fieldIndex = 1;
                            }
                            break;
                        case -1001082257:
                            if (fieldName.equals("programs")) {
                                fieldIndex = 0;
                            }
                    }

                    switch(fieldIndex) {
                        case 0:
                            ImmutableList<LinearRestrictedProgram> value = null;
                            // isNull() on the node stands in for the VALUE_NULL test of the
                            // streaming path, so a JSON null again leaves the field absent.
                            returnBuilder.programs = currentValue.isNull()?value:this.mlinearRestrictedProgramListParser.parse(currentValue);
                            break;
                        case 1:
                            DefaultLinearRestriction value1 = null;
                            returnBuilder.defaultChallenge = currentValue.isNull()?value1:this.mDefaultLinearRestrictionParser.parse(currentValue);
                    }
                }
                catch (JsonContractException e) {
                    // Only logs; the next name from the iterator is processed as usual.
                    ServiceTypesProxy.getInstance().exception(e, currentFieldName + " failed to parse when parsing GetLinearRestrictionsV2Response so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // As in the streaming path, the response builds with whatever fields parsed, possibly
            // none.
            return returnBuilder.build();
        }
    }
}
