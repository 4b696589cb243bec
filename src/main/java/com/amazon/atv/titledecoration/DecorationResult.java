/*
 * Builds an immutable DecorationResult from a Jackson stream or tree. The result pairs an optional
 * title identifier string with an optional Title. Parser reads "titleId" as a plain string and
 * hands the "title" value to a Title.Parser built from the same ObjectMapper. Each public parse
 * wraps its parseInternal in a ServiceTypesProxy trace. Both internal paths fill the Builder field
 * by field, skip unknown keys, and log a JsonContractException for one field without losing the
 * others. The two fields are independent, so either may be absent while the other is present.
 */
package com.amazon.atv.titledecoration;

import com.amazon.atv.title.Title;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

public class DecorationResult {
    /**
     * Absent for a missing key, an explicit JSON null, or a value that failed to parse.
     */
    public final Optional<String> titleId;

    public final Optional<Title> title;

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DecorationResult)) {
            return false;
        }
        DecorationResult that = (DecorationResult)other;
        // Both Optionals must match; for a present title, equality depends on Title.equals.
        return Objects.equal(this.titleId, that.titleId)
                && Objects.equal(this.title, that.title);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(titleId, title);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("titleId", titleId)
            .add("title", title)
            .toString();
    }

    /**
     * Private, so instances come only from Builder.build(), which both parse paths call.
     */
    private DecorationResult(final Builder builder) {
        this.titleId = Optional.fromNullable(builder.titleId);
        this.title = Optional.fromNullable(builder.title);
    }

    public static class Builder {
        public String titleId;

        public Title title;

        public DecorationResult build() {
            return new DecorationResult(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<DecorationResult> {
        /**
         * Built once per Parser from the same ObjectMapper that this parser receives, and reused
         * for every nested title.
         */
        private final Title.Parser mTitleParser;
        private final SimpleParsers.StringParser mTitleIdParser;

        public Parser(final ObjectMapper om) {
            super(om);
            this.mTitleParser = new Title.Parser(om);
            this.mTitleIdParser = SimpleParsers.StringParser.INSTANCE;
        }

        private DecorationResult parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final DecorationResult.Builder builder = new DecorationResult.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured before any field is read. After a failure deep inside "title", the parser
            // may be several levels down, and the catch block reads tokens until this context is
            // current again.
            final JsonStreamContext objectContext = parser.getParsingContext();

            for(JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                if (token != JsonToken.FIELD_NAME) continue;
                final String fieldName = parser.getCurrentName();
                // Moves from the name onto the value's first token, which is where both value
                // parsers expect to start.
                parser.nextToken();
                JsonToken fieldStartToken = parser.getCurrentToken();

                try {
                    switch(fieldName.hashCode()) {

                        // A name that hashes here but is not "titleId" falls into the "title"
                        // case, fails that equals as well, and reaches default, so its value is
                        // skipped rather than misread.
                        case -1307249261:
                            if(fieldName.equals("titleId")) {
                                builder.titleId = fieldStartToken == JsonToken.VALUE_NULL ? null : this.mTitleIdParser.parse(parser);
                                continue;
                            }
                        case 110371416:
                            if(fieldName.equals("title")) {
                                // Title.Parser starts on the value's first token and has to leave
                                // the parser on that value's last token; otherwise the loop's
                                // nextToken would land mid-value.
                                builder.title = fieldStartToken == JsonToken.VALUE_NULL ? null : this.mTitleParser.parse(parser);
                                continue;
                            }
                        default:
                            // Consumes nested objects and arrays of unknown fields; scalars need
                            // no skipping.
                            parser.skipChildren();
                    }
                } catch (JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Example: in {"titleId":"t1","title":{...}}, where the Title content breaks
                    // its contract, the parser is unwound out of the nested object and the error
                    // is logged. The result keeps titleId "t1" and has no title.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing DecorationResult so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        private DecorationResult parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Rejects a non-object node before the Builder is created, so no partial result is
            // returned.
            JsonParsingUtils.throwIfNotObject(node, "DecorationResult");
            final DecorationResult.Builder builder = new DecorationResult.Builder();

            for (final Iterator<String> iter = node.fieldNames(); iter.hasNext(); ) {
                final String fieldName = iter.next();
                final JsonNode fieldStartNode = node.get(fieldName);

                try {
                    switch(fieldName.hashCode()) {

                        case -1307249261:
                            if(fieldName.equals("titleId")) {
                                // Each value is parsed from its own node, so a failure cannot
                                // disturb iteration over the remaining names.
                                builder.titleId = fieldStartNode.isNull() ? null : this.mTitleIdParser.parse(fieldStartNode);
                                continue;
                            }
                        case 110371416:
                            if(fieldName.equals("title")) {
                                // The nested node goes to Title.Parser's tree entry point, and an
                                // explicit null leaves title absent.
                                builder.title = fieldStartNode.isNull() ? null : this.mTitleParser.parse(fieldStartNode);
                                continue;
                            }
                        default:
                            break;
                    }
                } catch (JsonContractException jce) {
                    // The field is logged and skipped, and the builder field keeps its earlier
                    // value, which is null unless a duplicate key already set it.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing DecorationResult so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public DecorationResult parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The stream path uses the "Parse" label and the tree path uses "ParseTree", so their
            // traces stay apart.
            final Object _trace = proxy.beginTrace("DecorationResult:Parse");
            try {
                return parseInternal(parser);
            }
            finally {
                // Ends the trace on a normal return and on a thrown exception alike.
                proxy.endTrace(_trace);
            }
        }

        @Override
        public DecorationResult parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object _trace = proxy.beginTrace("DecorationResult:ParseTree");
            try {
                return parseInternal(node);
            }
            finally {
                proxy.endTrace(_trace);
            }
        }
    }
}
