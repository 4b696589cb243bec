/*
 * Holds a filter with a single FilterValueBase value on top of inherited fields, and parses it
 * from a Jackson token stream or a JsonNode tree. Each Parser path fills a Builder, maps field
 * names to indexes and then to parsers, logs any field that fails, and continues. Only once the
 * object is finished does it check text, type, version, filterValue and filterKey before build.
 * Unlike SingleFilter's parser, version is read as a primitive int, and an explicit null for it is
 * treated as a parse failure rather than stored. Trace spans around both paths are closed in
 * finally blocks.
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

public class SingleFilterV2 extends FilterBase {
    /**
     * Never null once built; the constructor rejects a builder without it.
     */
    public final FilterValueBase filterValue;

    /**
     * Reached only through Builder.build. Checking filterValue here means a hand-filled builder
     * without it fails with a NullPointerException even though the parser's checks were skipped.
     */
    private SingleFilterV2(@Nonnull SingleFilterV2.Builder builder) {
        super(builder);
        filterValue = Preconditions.checkNotNull(builder.filterValue, "Unexpected null field: filterValue");
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual;
        if (o == this) {
            return true;
        } else if (!(o instanceof SingleFilterV2)) {
            return false;
        } else {
            SingleFilterV2 so = (SingleFilterV2)o;
            // Both the superclass comparison and filterValue must match, the same two parts
            // hashCode combines.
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
        // The inherited fields are left out of this string.
        return MoreObjects.toStringHelper(this).add("filterValue", this.filterValue).toString();
    }

    /**
     * Reusable across objects; each parse call builds a fresh Builder and shares only these field
     * parsers.
     */
    public static class Parser extends JacksonJsonParserBase<SingleFilterV2> {
        private final FilterValueBase.Parser mFilterValueBaseParser;
        private final SimpleParsers.StringParser mStringParser;
        private final EnumParser<FilterType> mFilterTypeParser;

        public Parser(@Nonnull ObjectMapper objectMapper) {
            super(objectMapper);
            this.mFilterValueBaseParser = new FilterValueBase.Parser(objectMapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
            this.mFilterTypeParser = EnumParser.newParser(FilterType.class);
        }

        private SingleFilterV2 parseInternal(@Nonnull JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            SingleFilterV2.Builder builder = new SingleFilterV2.Builder();
            // The stream must already sit on the object's opening token; the saved context marks
            // the level the error recovery returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            JsonStreamContext objectContext = jp.getParsingContext();

            while(true) {
                JsonToken token = jp.nextToken();
                // The object has ended, so the required fields are checked only now, letting them
                // arrive in any order.
                if (!JsonValidator.isInsideObject(token)) {
                    JsonParsingUtils.checkNotNull(builder.text, this, "text");
                    JsonParsingUtils.checkNotNull(builder.type, this, "type");
                    JsonParsingUtils.checkNotNull(builder.version, this, "version");
                    JsonParsingUtils.checkNotNull(builder.filterValue, this, "filterValue");
                    JsonParsingUtils.checkNotNull(builder.filterKey, this, "filterKey");
                    return builder.build();
                }

                if (token == JsonToken.FIELD_NAME) {
                    String fieldName = jp.getCurrentName();
                    jp.nextToken();
                    JsonToken currentToken = jp.getCurrentToken();

                    try {
                        // -1 matches no case below. "debugAttribute", which SingleFilter knows, is
                        // not listed here, so it takes the unknown-field path and is skipped.
                        byte fieldIndex = -1;
                        switch(fieldName) {
                            case "filterValue":
                                fieldIndex = 3;
                                break;
                            case "filterKey":
                                fieldIndex = 4;
                                break;
                            case "text":
                                fieldIndex = 0;
                                break;
                            case "type":
                                fieldIndex = 1;
                                break;
                            case "version":
                                fieldIndex = 2;
                        }

                        switch(fieldIndex) {
                            case 0:
                                builder.text = currentToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jp);
                                continue;
                            case 1:
                                builder.type = currentToken == JsonToken.VALUE_NULL ? null : this.mFilterTypeParser.parse(jp);
                                continue;
                            case 2:
                                // Throwing inside the try sends this to the catch below, which
                                // logs it and leaves version unset. A null is a scalar, so the
                                // recovery loop finds the parser already at the object's level and
                                // reads nothing more. For example {"version": null} logs a failure
                                // and then fails the final version check.
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field version can't be null");
                                }

                                // If parsePrimitiveInt throws JsonContractException, the catch
                                // below handles it the same way as a null.
                                builder.version = SimpleParsers.parsePrimitiveInt(jp);
                                continue;
                            case 3:
                                // Read with the FilterValueBase parser; an explicit null is stored
                                // and then fails the final filterValue check.
                                builder.filterValue = currentToken == JsonToken.VALUE_NULL ? null : this.mFilterValueBaseParser.parse(jp);
                                continue;
                            case 4:
                                builder.filterKey = currentToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jp);
                                continue;
                        }

                        // Unknown field: skip its value
                        jp.skipChildren();
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Logs with the field name and keeps reading; a failed required field is
                        // left for the final checks to catch.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SingleFilterV2" +
                                " so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
        }

        private SingleFilterV2 parseInternal(@Nonnull JsonNode jn) throws IOException, JsonContractException {
            // No stream recovery is needed on the tree path: values are already nodes, so unknown
            // names are ignored and failures are only logged.
            JsonParsingUtils.throwIfNotObject(jn, "SingleFilterV2");
            SingleFilterV2.Builder builder = new SingleFilterV2.Builder();
            Iterator<String> fieldNames = jn.fieldNames();

            while(fieldNames.hasNext()) {
                String fieldName = fieldNames.next();
                JsonNode jn2 = jn.get(fieldName);

                try {
                    byte fieldIndex = -1;
                    switch(fieldName) {
                        case "filterValue":
                            fieldIndex = 3;
                            break;
                        case "filterKey":
                            fieldIndex = 4;
                            break;
                        case "text":
                            fieldIndex = 0;
                            break;
                        case "type":
                            fieldIndex = 1;
                            break;
                        case "version":
                            fieldIndex = 2;
                    }

                    // Same index mapping as the stream path, using break because there is no
                    // skipChildren step to avoid.
                    switch(fieldIndex) {
                        case 0:
                            builder.text = jn2.isNull() ? null : this.mStringParser.parse(jn2);
                            break;
                        case 1:
                            builder.type = jn2.isNull() ? null : this.mFilterTypeParser.parse(jn2);
                            break;
                        case 2:
                            // Same rule as the stream path: a null version is thrown and at once
                            // caught below, so it is only logged, and version stays unset for the
                            // final check.
                            if (jn2.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }

                            builder.version = SimpleParsers.parsePrimitiveInt(jn2);
                            break;
                        case 3:
                            builder.filterValue = jn2.isNull() ? null : this.mFilterValueBaseParser.parse(jn2);
                            break;
                        case 4:
                            builder.filterKey = jn2.isNull() ? null : this.mStringParser.parse(jn2);
                    }
                } catch (JsonContractException e) {
                    // Moves to the next field name; the failed field stays unset.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SingleFilterV2" +
                            " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Checked after every field name has been visited, in the same order as the stream
            // path.
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.filterValue, this, "filterValue");
            JsonParsingUtils.checkNotNull(builder.filterKey, this, "filterKey");
            return builder.build();
        }

        @Override
        @Nonnull
        public SingleFilterV2 parse(@Nonnull JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy tracer = ServiceTypesProxy.getInstance();
            // Closed in finally, so the trace ends whether parseInternal returns or throws.
            Object traceToken = tracer.beginTrace("SingleFilterV2:Parse");

            SingleFilterV2 result;
            try {
                result = this.parseInternal(jp);
            } finally {
                tracer.endTrace(traceToken);
            }

            return result;
        }

        @Override
        @Nonnull
        public SingleFilterV2 parse(@Nonnull JsonNode jn) throws IOException, JsonContractException {
            ServiceTypesProxy tracer = ServiceTypesProxy.getInstance();
            // A separate trace name from the stream path, likewise closed in finally.
            Object traceToken = tracer.beginTrace("SingleFilterV2:ParseTree");

            SingleFilterV2 result;
            try {
                result = this.parseInternal(jn);
            } finally {
                tracer.endTrace(traceToken);
            }

            return result;
        }
    }

    public static class Builder extends FilterBase.Builder {
        /**
         * Public and mutable so the parser can fill it; build checks only this field itself, and
         * the parser checks the inherited ones before calling build.
         */
        public FilterValueBase filterValue;

        @Nonnull
        public SingleFilterV2 build() {
            return new SingleFilterV2(this);
        }
    }
}
