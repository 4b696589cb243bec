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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * A restricted title.
 */
public class RestrictedTitle {
    /**
     * If present, the restrictions placed on the title.
     */
    public final Optional<ImmutableList<TitleRestriction>> restrictions;

    /**
     * ASIN of this object.
     */
    public final String asin;

    /**
     * Optional information used to obfuscate the title.
     */
    public final Optional<TitleObfuscation> obfuscation;

    /**
     * Private constructor, this object only ever built by the inner Builder class.
     */
    private RestrictedTitle(final Builder builder) {
        // A null builder list becomes Optional.absent(), which is a different state from a present
        // list with no entries.
        restrictions = Optional.fromNullable(builder.restrictions);
        // asin is the one required field; a Builder without it throws NullPointerException here.
        asin = Preconditions.checkNotNull(builder.asin, "Unexpected null field: asin");
        obfuscation = Optional.fromNullable(builder.obfuscation);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof RestrictedTitle)) {
            return false;
        }

        final RestrictedTitle other = (RestrictedTitle) o;

        return !(!Objects.equal(restrictions, other.restrictions)
            || !Objects.equal(asin, other.asin)
            || !Objects.equal(obfuscation, other.obfuscation));
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, keeping hash codes consistent with equality.
        return Objects.hashCode(restrictions, asin, obfuscation);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("restrictions", restrictions)
            .add("asin", asin)
            .add("obfuscation", obfuscation)
            .toString();
    }

    /**
     * Parser for parsing JSON into a RestrictedTitle.
     */
    public static class Parser extends JacksonJsonParserBase<RestrictedTitle> {
        /**
         * Sub-parsers are created once per Parser and reused by both parse paths and across calls.
         */
        private final TitleObfuscation.Parser titleObfuscationParser;
        private final ListParser<TitleRestriction> titleRestrictionsListParser;
        private final SimpleParsers.StringParser asinParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            titleObfuscationParser = new TitleObfuscation.Parser(mapper);
            // restrictions is a list whose elements each go through a TitleRestriction parser
            // built on the same mapper.
            titleRestrictionsListParser = ListParser.newParser(new TitleRestriction.Parser(mapper));
            asinParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Streaming path: the current token must already be the object's START_OBJECT when called.
         * Each field value goes to its sub-parser starting at its first token, explicit nulls set
         * the builder field to null, and unknown names are skipped whole.
         */
        private RestrictedTitle parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Captured before the loop, so the catch block can advance back to this object's level
            // when a nested value fails partway through.
            final JsonStreamContext objectContext = jp.getParsingContext();

            while (JsonValidator.isInsideObject(jp.nextToken())) {
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String name = jp.getCurrentName();

                // Steps from the field name onto the value, so tok and the sub-parsers see the
                // value's first token.
                jp.nextToken();

                final JsonToken tok = jp.getCurrentToken();

                try {
                    switch (name) {
                        case "restrictions": {
                            final ImmutableList<TitleRestriction> field;
                            // A JSON null skips the sub-parser and leaves restrictions null, which
                            // the constructor turns into Optional.absent().
                            if (tok == JsonToken.VALUE_NULL) {
                                field = null;
                            } else {
                                field = titleRestrictionsListParser.parse(jp);
                            }
                            builder.restrictions = field;
                            break;
                        }
                        case "asin": {
                            final String field;
                            if (tok == JsonToken.VALUE_NULL) {
                                field = null;
                            } else {
                                field = asinParser.parse(jp);
                            }
                            builder.asin = field;
                            break;
                        }
                        case "obfuscation": {
                            final TitleObfuscation field;
                            if (tok == JsonToken.VALUE_NULL) {
                                field = null;
                            } else {
                                field = titleObfuscationParser.parse(jp);
                            }
                            builder.obfuscation = field;
                            break;
                        }
                        default:
                            // skipChildren passes over a whole object or array value and leaves a
                            // scalar as it is, so the loop's next nextToken() reads the next field
                            // name; for {"x":{"y":1},"asin":"A"}, x is skipped and asin is still
                            // read.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failed field keeps its earlier builder value; if that field was asin,
                    // the check after the loop sees null.
                    ServiceTypesProxy.getInstance().exception(
                            e, name + " failed to parse when parsing "
                                    + "RestrictedTitle so we may drop this from the response (if field was required). "
                                    + "Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.asin, this, "asin");

            return builder.build();
        }

        /**
         * Tree path over an already-read JsonNode: unknown names fall through the empty default,
         * and a failed field needs no token skipping because nothing is being streamed.
         */
        private RestrictedTitle parseInternal(final JsonNode node)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "RestrictedTitle");
            final Builder builder = new Builder();

            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String name = fieldNames.next();
                final JsonNode value = node.get(name);

                try {
                    switch (name) {
                        case "restrictions": {
                            final ImmutableList<TitleRestriction> field;
                            if (value.isNull()) {
                                field = null;
                            } else {
                                field = titleRestrictionsListParser.parse(value);
                            }
                            builder.restrictions = field;
                            break;
                        }
                        case "asin": {
                            final String field;
                            if (value.isNull()) {
                                field = null;
                            } else {
                                field = asinParser.parse(value);
                            }
                            builder.asin = field;
                            break;
                        }
                        case "obfuscation": {
                            final TitleObfuscation field;
                            if (value.isNull()) {
                                field = null;
                            } else {
                                field = titleObfuscationParser.parse(value);
                            }
                            builder.obfuscation = field;
                            break;
                        }
                        default:
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(
                            e, name + " failed to parse when parsing "
                                    + "RestrictedTitle so we may drop this from the response (if field was required). "
                                    + "Will try to continue parsing.");
                }
            }

            // The same asin check as the streaming path, made before build().
            JsonParsingUtils.checkNotNull(builder.asin, this, "asin");

            return builder.build();
        }

        @Override
        public RestrictedTitle parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so it is closed whether parseInternal returns or
            // throws.
            final Object traceToken = proxy.beginTrace("RestrictedTitle:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        @Override
        public RestrictedTitle parse(final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A separate trace name marks tree parses apart from streaming ones.
            final Object traceToken = proxy.beginTrace("RestrictedTitle:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }

    /**
     * Builder for RestrictedTitle.
     */
    public static class Builder {
        /**
         * Public fields start null and may be set in any order; build() relies on the constructor
         * to make sure asin is set.
         */
        public ImmutableList<TitleRestriction> restrictions;

        public String asin;

        public TitleObfuscation obfuscation;

        public RestrictedTitle build() {
            return new RestrictedTitle(this);
        }
    }
}
