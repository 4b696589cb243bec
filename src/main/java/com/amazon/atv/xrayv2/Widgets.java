/*
 * Holds one page of widgets to render, with a widget cap, a version number, an optional pagination
 * link and the widget list, and builds it from JSON. Parser reads either a streaming Jackson token
 * stream or an already parsed JsonNode tree. Both paths fill a mutable Builder one field at a
 * time, hand the nested list and link to sub-parsers, and finish with builder.build(). A field
 * whose value breaks the contract is reported through ServiceTypesProxy and left at its builder
 * default, so parsing goes on. A missing or failed widgetList still ends in an exception, because
 * the constructor rejects a null list.
 */
package com.amazon.atv.xrayv2;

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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * <p>Contains the pages of widgets to render for this tab.  For example, header widgets for a content, items and tab-specific widgets to
 * render in the tab, overlay widgets etc (if supported).</p>
 */
public class Widgets {
    /**
     * <p>The max widgets in a response</p>
     */
    public final int maxWidgets;

    /**
     * <p>This field tells the client what version of X-Ray data UI to call the server to get.</p>
     */
    public final int version;

    /**
     * <p>The pagination link</p>
     */
    public final Optional<PaginationActionBase> paginationLink;

    /**
     * <p>The list of widgets to render for this page for the client</p>
     */
    @Nonnull
    public final ImmutableList<Widget> widgetList;

    /**
     * Copies the builder's values as they are. An unset maxWidgets or version arrives as 0, the
     * int default, and a null paginationLink becomes Optional.absent(), so readers never see null
     * there.
     */
    private Widgets(@Nonnull final Builder builder) {
        maxWidgets = builder.maxWidgets;
        version = builder.version;
        paginationLink = Optional.fromNullable(builder.paginationLink);
        // widgetList is the one required reference. A null list throws NullPointerException here,
        // so Builder.build() fails for any builder whose list was never set.
        widgetList = Preconditions.checkNotNull(builder.widgetList, "Unexpected null field: widgetList");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(@Nullable final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof Widgets)) {
            return false;
        }
        final Widgets that = (Widgets) other;
        // Value equality over all four fields. Comparing the widget lists follows the List
        // contract, so the same widgets in another order make the objects unequal. hashCode uses
        // the same fields, which keeps the two consistent.
        return Objects.equal(this.maxWidgets, that.maxWidgets) &&
                Objects.equal(this.version, that.version) &&
                Objects.equal(this.paginationLink, that.paginationLink) &&
                Objects.equal(this.widgetList, that.widgetList);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(this.maxWidgets, this.version, this.paginationLink, this.widgetList);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("maxWidgets", this.maxWidgets)
                .add("version", this.version)
                .add("paginationLink", this.paginationLink)
                .add("widgetList", this.widgetList)
                .toString();
    }

    /**
     * @see Widgets
     */
    public static class Builder {
        /**
         * <p>See {@link Widgets#maxWidgets}</p>
         */
        public int maxWidgets;

        /**
         * <p>See {@link Widgets#version}</p>
         */
        public int version;

        /**
         * <p>See {@link Widgets#paginationLink}</p>
         */
        public PaginationActionBase paginationLink;

        /**
         * <p>See {@link Widgets#widgetList}</p>
         */
        public ImmutableList<Widget> widgetList;

        /**
         * @return a new {@link Widgets} built from this builder
         */
        @Nonnull
        public Widgets build() {
            // Reads the builder's fields as they stand at this call. The builder can be changed
            // and built again, and each call gives a new Widgets.
            return new Widgets(this);
        }
    }

    /**
     * A {@link com.amazon.avod.util.json.JsonParser} for {@link Widgets}.
     */
    public static class Parser extends JacksonJsonParserBase<Widgets> {
        /**
         * Both sub-parsers are created once in the constructor and reused for every parse call.
         * The list parser wraps Widget.Parser, so each array element becomes one Widget.
         */
        private final ListParser<Widget> mWidgetListParser;

        private final PaginationActionBase.Parser mPaginationActionBaseParser;

        /**
         * Creates new parser instance.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            mWidgetListParser = ListParser.newParser(new Widget.Parser(objectMapper));
            mPaginationActionBaseParser = new PaginationActionBase.Parser(objectMapper);
        }

        @Nonnull
        private Widgets parseInternal(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            // A fresh builder is made for each call, so fields absent from the JSON keep their
            // defaults: 0 for the ints and null for the link and the list.
            final Builder builder = new Builder();

            // current token must be START_OBJECT
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // The object's own context is saved here so the catch block below can unwind the
            // stream back to this level after a nested value fails partway through.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                // Only a field name starts a member, so any other token met here is passed over.
                if (JsonToken.FIELD_NAME != jp.getCurrentToken()) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                // Steps onto the field's value so each case sees its first token, for example
                // START_ARRAY for widgetList or VALUE_NUMBER_INT for maxWidgets.
                jp.nextToken();
                final JsonToken token = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "maxWidgets":
                            // A JSON null can't fill a primitive int, so it is raised as a
                            // contract error. The catch reports it and maxWidgets stays 0: for
                            // example {"maxWidgets": null} yields maxWidgets 0 while the other
                            // fields still parse.
                            if (JsonToken.VALUE_NULL == token) {
                                throw new JsonContractException("primitive field maxWidgets can't be null");
                            }
                            builder.maxWidgets = SimpleParsers.parsePrimitiveInt(jp);
                            break;
                        case "version":
                            if (JsonToken.VALUE_NULL == token) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(jp);
                            break;
                        case "paginationLink":
                            // A null value and an absent field both leave the link null, which the
                            // constructor turns into Optional.absent().
                            builder.paginationLink =
                                    (JsonToken.VALUE_NULL == token) ? null : mPaginationActionBaseParser.parse(jp);
                            break;
                        case "widgetList":
                            // An explicit null is accepted here, but it leaves the list null, so
                            // the object can't be built afterwards.
                            builder.widgetList =
                                    (JsonToken.VALUE_NULL == token) ? null : mWidgetListParser.parse(jp);
                            break;
                        default:
                            // Unknown fields are skipped whole. On an object or array value,
                            // skipChildren jumps to the matching end token; on a scalar it does
                            // nothing. Either way the next nextToken lands on the following field
                            // name.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failure is reported and then swallowed, leaving that builder field
                    // unchanged, so one bad field does not abort the whole object.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName
                            + " failed to parse when parsing Widgets so we may drop this from the response (if field was required). Will"
                            + " try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.maxWidgets, this, "maxWidgets");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.widgetList, this, "widgetList");
            return builder.build();
        }

        @Nonnull
        private Widgets parseInternal(@Nonnull final JsonNode jp) throws IOException, JsonContractException {
            // On the tree path the node itself must be a JSON object, and this is checked before
            // any field is read.
            JsonParsingUtils.throwIfNotObject(jp, "Widgets");
            final Builder builder = new Builder();

            // The loop walks the node's own field names, so jp.get never returns null here, and
            // fields are handled in the node's order.
            final Iterator<String> fieldNames = jp.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldValue = jp.get(fieldName);

                try {
                    // Uses the same cases and null rules as the streaming path. Unknown names need
                    // no skipping here and simply fall through the switch.
                    switch (fieldName) {
                        case "maxWidgets":
                            if (fieldValue.isNull()) {
                                throw new JsonContractException("primitive field maxWidgets can't be null");
                            }
                            builder.maxWidgets = SimpleParsers.parsePrimitiveInt(fieldValue);
                            break;
                        case "version":
                            if (fieldValue.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(fieldValue);
                            break;
                        case "paginationLink":
                            builder.paginationLink =
                                    (fieldValue.isNull()) ? null : mPaginationActionBaseParser.parse(fieldValue);
                            break;
                        case "widgetList":
                            builder.widgetList =
                                    (fieldValue.isNull()) ? null : mWidgetListParser.parse(fieldValue);
                            break;
                    }
                } catch (final JsonContractException e) {
                    // A tree has no stream to unwind, so a failed field is only reported and left
                    // at its default.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName
                            + " failed to parse when parsing Widgets so we may drop this from the response (if field was required). Will"
                            + " try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.maxWidgets, this, "maxWidgets");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.widgetList, this, "widgetList");
            return builder.build();
        }

        /**
         * {@inheritDoc}
         */
        @Nonnull
        @Override
        public Widgets parse(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace is ended in the finally block, so it closes even when parsing throws. The
            // two trace names tell streaming parses and tree parses apart.
            final Object traceContext = serviceTypesProxy.beginTrace("Widgets:Parse");

            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(traceContext);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Nonnull
        @Override
        public Widgets parse(@Nonnull final JsonNode jp) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceContext = serviceTypesProxy.beginTrace("Widgets:ParseTree");

            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(traceContext);
            }
        }
    }
}
