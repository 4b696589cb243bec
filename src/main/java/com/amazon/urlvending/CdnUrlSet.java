/*
 * Holds an immutable value with up to three optional parts (a URL list, a protocol enum and a CDN
 * string) and reads it from JSON in one of two ways: by streaming tokens from a JsonParser or by
 * walking a parsed JsonNode tree. Both parse paths fill a mutable Builder field by field and then
 * call build, which wraps each builder field in Optional. A key that is missing, JSON null or
 * failed to parse therefore ends up as Optional.absent. A field whose value breaks its parser's
 * contract is reported and skipped, so it does not fail the whole object. Each public parse method
 * wraps the work in a trace that is ended in every case.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.urlvending.types.ProtocolType;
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
 * A set of URLs together with their protocol and CDN.
 */
public class CdnUrlSet {
    /**
     * Each field is absent when its key was missing, null or unparseable; equals, hashCode and
     * toString all cover exactly these three fields.
     */
    public final Optional<ImmutableList<String>> urls;
    public final Optional<ProtocolType> protocol;
    public final Optional<String> cdn;

    private CdnUrlSet(final Builder builder) {
        // fromNullable turns an unset builder field into absent, so the public fields are never
        // null themselves; the list reference is stored as the builder holds it.
        urls = Optional.fromNullable(builder.urls);
        protocol = Optional.fromNullable(builder.protocol);
        cdn = Optional.fromNullable(builder.cdn);
    }

    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof CdnUrlSet)) {
            return false;
        }
        final CdnUrlSet that = (CdnUrlSet) object;

        // equal if all fields are equal
        return Objects.equal(this.urls, that.urls)
                && Objects.equal(this.protocol, that.protocol)
                && Objects.equal(this.cdn, that.cdn);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so two equal sets always share a hash
        // code.
        return Objects.hashCode(urls, protocol, cdn);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("urls", urls)
                .add("protocol", protocol)
                .add("cdn", cdn)
                .toString();
    }

    /**
     * Mutable holder whose public fields the parsers assign directly; fields left unset stay null
     * and become absent on build. build may be called more than once, and each call makes a new
     * instance from the current field values.
     */
    public static class Builder {
        public ImmutableList<String> urls;
        public ProtocolType protocol;
        public String cdn;

        public CdnUrlSet build() {
            return new CdnUrlSet(this);
        }
    }



    /**
     * Parser. Will parse json into an object of this type.
     */
    public static class Parser extends JacksonJsonParserBase<CdnUrlSet> {
        /**
         * One list parser per Parser instance, applying the shared string parser to each element
         * of the "urls" array.
         */
        private final ListParser<String> mStringListParser =
                ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
        private final SimpleParsers.StringParser mStringParser =
                SimpleParsers.StringParser.INSTANCE;
        private final EnumParser<ProtocolType> mProtocolTypeParser =
                EnumParser.newParser(ProtocolType.class);

        /**
         * Constructor.
         *
         * @param objectMapper The Jackson {@link ObjectMapper} to use for this parser.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Precondition: the stream's current token must be this object's START_OBJECT, which
         * checkEqual verifies before anything is read. The loop reads tokens while isInsideObject
         * accepts them, and for each FIELD_NAME it steps onto the value and dispatches on the
         * name.
         */
        private CdnUrlSet parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Context of this object, kept so that error recovery can wind the stream back out to
            // exactly this nesting level.
            final JsonStreamContext objectContext = jp.getParsingContext();

            JsonToken nextToken;
            while (JsonValidator.isInsideObject(nextToken = jp.nextToken())) {
                if (nextToken == JsonToken.FIELD_NAME) {
                    String currentName = jp.getCurrentName();
                    // Moves from the field name onto the first token of its value; each value
                    // parser is called positioned there and must leave the stream on the value's
                    // last token so the next nextToken lands on the following field.
                    jp.nextToken();
                    JsonToken currentValueToken = jp.getCurrentToken();
                    try {
                        switch (currentName) {
                            case "urls":
                                // A JSON null stores null, which build turns into absent; if the
                                // key repeats, the later value overwrites the earlier one.
                                builder.urls = currentValueToken == JsonToken.VALUE_NULL
                                        ? null
                                        : mStringListParser.parse(jp);
                                break;
                            case "protocol":
                                builder.protocol = currentValueToken == JsonToken.VALUE_NULL
                                        ? null
                                        : mProtocolTypeParser.parse(jp);
                                break;
                            case "cdn":
                                builder.cdn = currentValueToken == JsonToken.VALUE_NULL
                                        ? null
                                        : mStringParser.parse(jp);
                                break;
                            default:
                                // Unknown keys are ignored: skipChildren jumps to the matching end
                                // of a nested object or array and does nothing for a scalar. For
                                // example, "extra": {"a": [1]} leaves the stream on the closing
                                // brace, and the loop resumes at the next field.
                                jp.skipChildren();
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Only JsonContractException is caught, so IOException and
                        // JsonParseException still abort the whole parse. The failed field keeps
                        // what the builder held before, which is null on a first occurrence, so
                        // the result shows it as absent.
                        ServiceTypesProxy.getInstance().exception(e,
                                currentName + " failed to parse when parsing CdnUrlSet" +
                                        " so we may drop this from the response (if field was required)." +
                                        " Will try to continue parsing.");
                    }
                }
            }

            return builder.build();
        }

        /**
         * Tree counterpart of the streaming parse: throwIfNotObject rejects a non-object node, and
         * each present field name is then looked up and dispatched by name.
         */
        private CdnUrlSet parseInternal(final JsonNode jsonNode)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "CdnUrlSet");

            final Builder builder = new Builder();
            final Iterator<String> itr = jsonNode.fieldNames();
            while (itr.hasNext()) {
                final String currentName = itr.next();
                // fieldNames yields only keys that are present, so the node is looked up by an
                // existing key; a JSON null arrives as a node whose isNull is true.
                final JsonNode currentNode = jsonNode.get(currentName);
                try {
                    // With no default branch, any key other than the three handled here is
                    // ignored.
                    switch (currentName) {
                        case "urls":
                            builder.urls = currentNode.isNull()
                                    ? null
                                    : mStringListParser.parse(currentNode);
                            break;
                        case "protocol":
                            builder.protocol = currentNode.isNull()
                                    ? null
                                    : mProtocolTypeParser.parse(currentNode);
                            break;
                        case "cdn":
                            builder.cdn = currentNode.isNull()
                                    ? null
                                    : mStringParser.parse(currentNode);
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Unlike the streaming path, no position needs restoring, because each field
                    // is a separate node; the failed field stays unset and the loop moves on.
                    ServiceTypesProxy.getInstance().exception(e,
                        currentName + " failed to parse when parsing CdnUrlSet" +
                                " so we may drop this from the response (if field was required)." +
                                " Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public CdnUrlSet parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy sdbProxy = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so it is closed whether parseInternal returns or
            // throws.
            final Object parserToken = sdbProxy.beginTrace("CdnUrlSet:Parse");
            try {
                return parseInternal(jp);
            } finally {
                sdbProxy.endTrace(parserToken);
            }
        }

        @Override
        public CdnUrlSet parse(final JsonNode jsonNode)
                throws IOException, JsonContractException  {
            final ServiceTypesProxy sdbProxy = ServiceTypesProxy.getInstance();
            // Uses a label different from the streaming path, so tree parses are traced under
            // their own name.
            final Object parserToken = sdbProxy.beginTrace("CdnUrlSet:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                sdbProxy.endTrace(parserToken);
            }
        }
    }

}
