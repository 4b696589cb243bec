/*
 * Holds a filter that carries one filterValue on top of the fields it inherits, and reads it from
 * JSON either as a Jackson token stream or as an already built JsonNode tree. Both Parser paths
 * fill a Builder field by field. Each sends a field name through a name-to-index switch and then a
 * second switch that picks the parser, and each logs and carries on when one value fails. Only
 * after the whole object is read do they check that text, type, filterValue, filterKey and version
 * are set, then call build; debugAttribute is the one known field left optional.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

public class SingleFilter extends Filter {
    /**
     * Never null on a built instance, because the constructor rejects a builder without it.
     */
    public final FilterValue filterValue;

    /**
     * Only Builder.build calls this. The superclass takes the inherited fields first, then
     * filterValue is checked, so a builder filled by hand without filterValue fails here with a
     * NullPointerException even when the parser's own checks were never run.
     */
    private SingleFilter(@Nonnull SingleFilter.Builder builder) {
        super(builder);
        filterValue = Preconditions.checkNotNull(builder.filterValue, "Unexpected null field: filterValue");
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual;
        if (o == this) {
            return true;
        } else if (!(o instanceof SingleFilter)) {
            return false;
        } else {
            SingleFilter so = (SingleFilter)o;
            // Both the superclass comparison and filterValue must agree; hashCode below mixes the
            // same two parts, so equal objects hash alike.
            isEqual = super.equals(o) && Objects.equal(this.filterValue, so.filterValue);
            return isEqual;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(new Object[]{super.hashCode(), this.filterValue});
    }

    @Override
    public String toString() {
        // Only filterValue is printed; the inherited fields do not appear in this string.
        return MoreObjects.toStringHelper(this).add("filterValue", this.filterValue).toString();
    }

    /**
     * One Parser can be reused across objects: its own fields are only the per-field parsers built
     * in the constructor, and every parse call starts from a fresh Builder.
     */
    public static class Parser extends JacksonJsonParserBase<SingleFilter> {
        private final SimpleParsers.StringParser mStringParser;
        private final EnumParser<FilterType> mFilterTypeParser;
        private final FilterValue.Parser mFilterValueParser;

        public Parser(@Nonnull ObjectMapper objectMapper) {
            super(objectMapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
            this.mFilterTypeParser = EnumParser.newParser(FilterType.class);
            this.mFilterValueParser = new FilterValue.Parser(objectMapper);
        }

        private SingleFilter parseInternal(@Nonnull JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            SingleFilter.Builder builder = new SingleFilter.Builder();
            // The caller must already have moved the stream onto the object's opening token. The
            // context saved next is this object's level, which the error recovery below returns
            // to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            JsonStreamContext objectContext = jp.getParsingContext();

            while(true) {
                JsonToken token = jp.nextToken();
                // When isInsideObject rejects the token, the loop ends here. Required fields are
                // checked only at this point, so they may arrive in any order, and a field sent as
                // null or lost to a logged failure is caught by these checks.
                if (!JsonValidator.isInsideObject(token)) {
                    JsonParsingUtils.checkNotNull(builder.text, this, "text");
                    JsonParsingUtils.checkNotNull(builder.type, this, "type");
                    JsonParsingUtils.checkNotNull(builder.filterValue, this, "filterValue");
                    JsonParsingUtils.checkNotNull(builder.filterKey, this, "filterKey");
                    JsonParsingUtils.checkNotNull(builder.version, this, "version");
                    return builder.build();
                }

                if (token == JsonToken.FIELD_NAME) {
                    String fieldName = jp.getCurrentName();
                    // Moves onto the field's value so each parser below starts on its first token;
                    // currentToken lets a JSON null be told apart before any parser runs.
                    jp.nextToken();
                    JsonToken currentToken = jp.getCurrentToken();

                    try {
                        // Stays -1 for any name not listed, which matches no case in the second
                        // switch. For example "filterKey" maps to 3 and is read as a string, while
                        // "extra" keeps -1 and falls through to skipChildren.
                        byte fieldIndex = -1;
                        switch(fieldName) {
                            case "filterValue":
                                fieldIndex = 2;
                                break;
                            case "filterKey":
                                fieldIndex = 3;
                                break;
                            case "text":
                                fieldIndex = 0;
                                break;
                            case "type":
                                fieldIndex = 1;
                                break;
                            case "debugAttribute":
                                fieldIndex = 4;
                                break;
                            case "version":
                                fieldIndex = 5;
                        }

                        switch(fieldIndex) {
                            case 0:
                                // continue jumps past the unknown-field skip below. An explicit
                                // null stores null, and a repeated field overwrites the earlier
                                // value; a null in a required field then fails the final check.
                                builder.text = currentToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jp);
                                continue;
                            case 1:
                                builder.type = currentToken == JsonToken.VALUE_NULL ? null : this.mFilterTypeParser.parse(jp);
                                continue;
                            case 2:
                                builder.filterValue = currentToken == JsonToken.VALUE_NULL ? null : this.mFilterValueParser.parse(jp);
                                continue;
                            case 3:
                                builder.filterKey = currentToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jp);
                                continue;
                            case 4:
                                // debugAttribute is not among the required checks, so it may be
                                // absent or null.
                                builder.debugAttribute = currentToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jp);
                                continue;
                            case 5:
                                builder.version = currentToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jp);
                                continue;
                        }

                        // Unknown field: skip its value
                        jp.skipChildren();
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // The failed field keeps its earlier builder value, null if it had not
                        // appeared before, and parsing goes on with the next field; if that field
                        // is required, the final check still catches it.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SingleFilter" +
                                " so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
        }

        private SingleFilter parseInternal(@Nonnull JsonNode jn) throws IOException, JsonContractException {
            // The tree path needs no stream recovery: every value is already a node, so an unknown
            // field is simply ignored and a failed one is only logged.
            JsonParsingUtils.throwIfNotObject(jn, "SingleFilter");
            SingleFilter.Builder builder = new SingleFilter.Builder();
            Iterator<String> fieldNames = jn.fieldNames();

            while(fieldNames.hasNext()) {
                String fieldName = fieldNames.next();
                JsonNode jn2 = jn.get(fieldName);

                try {
                    byte fieldIndex = -1;
                    switch(fieldName) {
                        case "filterValue":
                            fieldIndex = 2;
                            break;
                        case "filterKey":
                            fieldIndex = 3;
                            break;
                        case "text":
                            fieldIndex = 0;
                            break;
                        case "type":
                            fieldIndex = 1;
                            break;
                        case "debugAttribute":
                            fieldIndex = 4;
                            break;
                        case "version":
                            fieldIndex = 5;
                    }

                    // Same name-to-index mapping and parsers as the stream path, but ending with
                    // break, since there is no skipChildren step to avoid.
                    switch(fieldIndex) {
                        case 0:
                            builder.text = jn2.isNull() ? null : this.mStringParser.parse(jn2);
                            break;
                        case 1:
                            builder.type = jn2.isNull() ? null : this.mFilterTypeParser.parse(jn2);
                            break;
                        case 2:
                            builder.filterValue = jn2.isNull() ? null : this.mFilterValueParser.parse(jn2);
                            break;
                        case 3:
                            builder.filterKey = jn2.isNull() ? null : this.mStringParser.parse(jn2);
                            break;
                        case 4:
                            builder.debugAttribute = jn2.isNull() ? null : this.mStringParser.parse(jn2);
                            break;
                        case 5:
                            builder.version = jn2.isNull() ? null : this.mStringParser.parse(jn2);
                    }
                } catch (JsonContractException e) {
                    // Logs and moves to the next field name; the field stays unset, and the checks
                    // after the loop decide whether it was required.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SingleFilter" +
                            " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Same required set as the stream path, checked after every field name has been
            // visited.
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.filterValue, this, "filterValue");
            JsonParsingUtils.checkNotNull(builder.filterKey, this, "filterKey");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

        @Override
        @Nonnull
        public SingleFilter parse(@Nonnull JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy tracer = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so it closes whether parseInternal returns or throws.
            Object traceToken = tracer.beginTrace("SingleFilter:Parse");

            SingleFilter result;
            try {
                result = this.parseInternal(jp);
            } finally {
                tracer.endTrace(traceToken);
            }

            return result;
        }

        @Override
        @Nonnull
        public SingleFilter parse(@Nonnull JsonNode jn) throws IOException, JsonContractException {
            ServiceTypesProxy tracer = ServiceTypesProxy.getInstance();
            // Uses a separate trace name from the stream path and is likewise closed in finally.
            Object traceToken = tracer.beginTrace("SingleFilter:ParseTree");

            SingleFilter result;
            try {
                result = this.parseInternal(jn);
            } finally {
                tracer.endTrace(traceToken);
            }

            return result;
        }
    }

    public static class Builder extends Filter.Builder {
        /**
         * Public and mutable so the parser can fill it; build itself checks only this field, and
         * the inherited ones are checked by the parser before build is called.
         */
        public FilterValue filterValue;

        @Nonnull
        public SingleFilter build() {
            return new SingleFilter(this);
        }
    }
}
