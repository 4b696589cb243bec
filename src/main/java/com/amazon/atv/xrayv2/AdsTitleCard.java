/*
 * Represents an item card that ties a title id and display text to an optional decorated title,
 * subtext and navigational link, on top of what it inherits from Item. The Builder extends
 * Item.Builder, so the parsers fill inherited and own fields on one object before build() passes
 * it to the constructor, which calls Item's constructor first and then requires titleId and text.
 * Parser offers a streaming and a tree path with the same field rules: a JSON null leaves a field
 * unset, a field that fails to parse is handed to ServiceTypesProxy and skipped, and titleId,
 * type, text and version are checked once all fields are read. Both paths run inside a named
 * trace.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.atv.title.Title;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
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

import java.io.IOException;
import java.util.Iterator;

public class AdsTitleCard extends Item {
    public final Optional<Title> decoratedTitle;
    public final String titleId;
    public final Optional<String> subtext;
    public final Optional<NavigationalAction> link;
    public final String text;

    private AdsTitleCard(final Builder builder) {
        // Item's constructor receives the same builder, so the inherited fields are set there.
        super(builder);
        decoratedTitle = Optional.fromNullable(builder.decoratedTitle);
        // titleId and text are required: Preconditions.checkNotNull throws NullPointerException
        // when either is null, while the three Optional fields accept null.
        titleId = Preconditions.checkNotNull(builder.titleId, "Unexpected null field: titleId");
        subtext = Optional.fromNullable(builder.subtext);
        link = Optional.fromNullable(builder.link);
        text = Preconditions.checkNotNull(builder.text, "Unexpected null field: text");
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AdsTitleCard)) {
            return false;
        }
        final AdsTitleCard rhs = (AdsTitleCard)o;
        // super.equals applies Item's comparison first; only if that holds are the card's own five
        // fields compared.
        return super.equals(o) &&
                Objects.equal(decoratedTitle, rhs.decoratedTitle) &&
                Objects.equal(titleId, rhs.titleId) &&
                Objects.equal(subtext, rhs.subtext) &&
                Objects.equal(link, rhs.link) &&
                Objects.equal(text, rhs.text);
    }

    @Override
    public int hashCode() {
        // Folds Item's hash in with the card's own fields, keeping hashCode in step with equals.
        return Objects.hashCode(super.hashCode(),
                decoratedTitle,
                titleId,
                subtext,
                link,
                text
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)

                .add("decoratedTitle", decoratedTitle)
                .add("titleId", titleId)
                .add("subtext", subtext)
                .add("link", link)
                .add("text", text)
                .toString();
    }

    /**
     * Inherits analytics, debugAttributes, metadata, type and version from Item.Builder; the
     * parsers assign those alongside the fields below.
     */
    public static class Builder extends Item.Builder {
        public Title decoratedTitle;
        public String titleId;
        public String subtext;
        public NavigationalAction link;
        public String text;
        public AdsTitleCard build() {
            return new AdsTitleCard(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<AdsTitleCard>  {

        /**
         * Reads the type value into an ItemType constant.
         */
        private final EnumParser<ItemType> mItemTypeParser
                = EnumParser.newParser(ItemType.class);

        private final Analytics.Parser mAnalyticsParser;

        /**
         * Parses metadata as a map with string keys and string values.
         */
        private final MapParser<String, String> mStringMapParser;

        private final Title.Parser mTitleParser;

        private final SimpleParsers.StringParser mStringParser;

        private final NavigationalAction.Parser mNavigationalActionParser;

        /**
         * Creates each sub-parser once from the given mapper, so one Parser can be reused for many
         * cards.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mAnalyticsParser = new Analytics.Parser(mapper);

            mStringMapParser
                    = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers
                    .StringParser.INSTANCE);

            mTitleParser = new Title.Parser(mapper);

            // The string parser is the shared static instance, used for debugAttributes, titleId,
            // subtext and text.
            mStringParser = SimpleParsers.StringParser.INSTANCE;

            mNavigationalActionParser = new NavigationalAction.Parser(mapper);
        }

        /**
         * Must be called with the parser on the card's START_OBJECT token.
         */
        private AdsTitleCard parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // The card object's own context; comparing against it tells whether the stream is
            // still inside a nested value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String field = parser.getCurrentName();
                // Steps from the field name onto its value, which every branch below reads.
                parser.nextToken();
                final JsonToken value = parser.getCurrentToken();

                try {
                    switch (field) {
                        case "analytics":
                            // Each branch maps a JSON null to a null builder field instead of
                            // calling its sub-parser; an absent field also stays null.
                            builder.analytics = value == JsonToken.VALUE_NULL ? null : mAnalyticsParser.parse(parser);
                            break;
                        case "debugAttributes":
                            // debugAttributes is read with the plain string parser into the
                            // inherited builder field.
                            builder.debugAttributes = value == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        case "decoratedTitle":
                            builder.decoratedTitle = value == JsonToken.VALUE_NULL ? null : mTitleParser.parse(parser);
                            break;
                        case "titleId":
                            builder.titleId = value == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        case "metadata":
                            builder.metadata = value == JsonToken.VALUE_NULL ? null : mStringMapParser.parse(parser);
                            break;
                        case "subtext":
                            builder.subtext = value == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        case "link":
                            // A JsonContractException from the nested parser is caught below, so
                            // the card can still be built with an empty link.
                            builder.link = value == JsonToken.VALUE_NULL ? null : mNavigationalActionParser.parse(parser);
                            break;
                        case "type":
                            builder.type = value == JsonToken.VALUE_NULL ? null : mItemTypeParser.parse(parser);
                            break;
                        case "text":
                            builder.text = value == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        case "version" :
                            // version is a primitive int, so null cannot be stored; the exception
                            // goes to the catch below and version keeps whatever value the builder
                            // already held. Because the null is a single scalar token, the context
                            // still matches the card and the recovery loop consumes nothing. For
                            // example {"version": null} is reported and parsing carries on with
                            // the next field.
                            if (value == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        default :
                            // Unknown fields are skipped, including any nested object or array, so
                            // the next token belongs to the card.
                            parser.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing AdsTitleCard so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Checked after the loop so both missing fields and fields whose parse failed are
            // handled by JsonParsingUtils before build() is attempted; the constructor still
            // rejects a null titleId or text.
            JsonParsingUtils.checkNotNull(builder.titleId, this, "titleId");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        /**
         * Tree version of the same rules; the node must be an object and fields are read by name,
         * so a failure needs no stream recovery. For example
         * {"titleId":"t1","text":"Buy","type":null} sets titleId and text, leaves type null, and
         * the check after the loop then flags type.
         */
        private AdsTitleCard parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "AdsTitleCard");
            Builder builder = new Builder();
            Iterator<String> iterator = node.fieldNames();
            for (String field; iterator.hasNext() ; ) {
                field = iterator.next();
                // get cannot return null here because field came from this node's own field names.
                final JsonNode value = node.get(field);

                try {
                    switch (field) {
                        case "analytics":
                            builder.analytics = value.isNull() ? null : mAnalyticsParser.parse(value);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = value.isNull() ? null : mStringParser.parse(value);
                            break;
                        case "decoratedTitle":
                            builder.decoratedTitle = value.isNull() ? null : mTitleParser.parse(value);
                            break;
                        case "titleId":
                            builder.titleId = value.isNull() ? null : mStringParser.parse(value);
                            break;
                        case "metadata":
                            builder.metadata = value.isNull() ? null : mStringMapParser.parse(value);
                            break;
                        case "subtext":
                            builder.subtext = value.isNull() ? null : mStringParser.parse(value);
                            break;
                        case "link":
                            builder.link = value.isNull() ? null : mNavigationalActionParser.parse(value);
                            break;
                        case "type":
                            builder.type = value.isNull() ? null : mItemTypeParser.parse(value);
                            break;
                        case "text":
                            builder.text = value.isNull() ? null : mStringParser.parse(value);
                            break;
                        case "version" :
                            // A null version is rejected the same way as in the stream path and
                            // handled by the catch below.
                            if (value.isNull())
                                throw new JsonContractException("primitive field version can't be null");
                            builder.version = SimpleParsers.parsePrimitiveInt(value);
                            break;
                        // Unknown fields are left unread.
                        default :
                    }
                } catch (JsonContractException e) {
                    // Hands the failed field to ServiceTypesProxy and continues with the next one;
                    // nothing needs skipping in a tree.
                    ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing AdsTitleCard so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Same required-field checks as the stream path.
            JsonParsingUtils.checkNotNull(builder.titleId, this, "titleId");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }


        /**
         * Wraps the stream parse in an "AdsTitleCard:Parse" trace that the finally block always
         * closes, even when parsing throws.
         */
        @Override
        public AdsTitleCard parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object parseToken = proxy.beginTrace("AdsTitleCard:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(parseToken);
            }
        }

        /**
         * Tree parse, traced under its own name and closed the same way.
         */
        @Override
        public AdsTitleCard parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object parseToken = proxy.beginTrace("AdsTitleCard:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(parseToken);
            }
        }
    }
}
