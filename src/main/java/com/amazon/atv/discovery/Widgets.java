/*
 * Holds a set of widgets made of the widget list, a maximum count, a version and an optional
 * pagination link, parsed from JSON given as a Jackson tree or as a token stream. Both paths fill
 * a fresh Builder one field at a time, log and skip any field that fails, then run the
 * required-field checks before build() constructs the immutable value. Each list element goes
 * through a Widget parser wrapped in a ListParser, and the pagination link goes through the
 * PaginationActionBase parser.
 */
package com.amazon.atv.discovery;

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

public class Widgets {
    /**
     * Absent when the JSON omitted the link or gave null for it.
     */
    public final Optional<PaginationActionBase> paginationLink;
    /**
     * Copied straight from the builder, so it is 0 if the JSON lacked maxWidgets or the field
     * failed to parse.
     */
    public final int maxWidgets;
    public final int version;
    public final ImmutableList<Widget> widgetList;

    private Widgets(final com.amazon.atv.discovery.Widgets.Builder builder) {
        // fromNullable turns a null builder value into Optional.absent() instead of throwing.
        this.paginationLink = Optional.fromNullable(builder.paginationLink);
        this.maxWidgets = builder.maxWidgets;
        this.version = builder.version;
        // A null list makes construction throw NullPointerException, while an empty list is
        // accepted.
        this.widgetList = Preconditions.checkNotNull(builder.widgetList, "Unexpected null field: widgetList");
    }

    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Widgets)) {
            return false;
        }
        final Widgets that = (Widgets) other;
        // All four fields must match; the int fields are boxed for Objects.equal, which compares
        // them by value.
        if (!Objects.equal(this.paginationLink, that.paginationLink) || !Objects.equal(this.maxWidgets, that.maxWidgets) || !Objects.equal(this.version, that.version) || !Objects.equal(this.widgetList, that.widgetList)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Built from the same four fields as equals, which keeps the two methods consistent.
        return Objects.hashCode(
                new Object[] {this.paginationLink, this.maxWidgets, this.version, this.widgetList});
    }

    public String toString() {
        return MoreObjects.toStringHelper(this).add("paginationLink", this.paginationLink).add("maxWidgets", this.maxWidgets).add("version", this.version).add("widgetList", this.widgetList).toString();
    }

    public static class Parser extends JacksonJsonParserBase<Widgets> {
        /**
         * Parses widgetList as a JSON array, reading each element with the wrapped Widget parser.
         */
        private final ListParser<Widget> mWidgetListParser;
        private final com.amazon.atv.discovery.PaginationActionBase.Parser mPaginationActionBaseParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mWidgetListParser = ListParser.newParser(new Widget.Parser(objectMapper));
            this.mPaginationActionBaseParser = new PaginationActionBase.Parser(objectMapper);
        }

        /**
         * Fields are read in document order, and names with no case are ignored. A JSON null
         * clears paginationLink or widgetList but is rejected for the two int fields, since an int
         * cannot hold it.
         */
        private Widgets parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "Widgets");
            final com.amazon.atv.discovery.Widgets.Builder builder = new com.amazon.atv.discovery.Widgets.Builder();
            final Iterator<String> fieldNamesIt = node.fieldNames();
            while  (fieldNamesIt.hasNext()) {
                final String fieldName = fieldNamesIt.next();
                final JsonNode value = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "paginationLink":
                            builder.paginationLink = ((value.isNull()) ? null : this.mPaginationActionBaseParser.parse(value));
                            break;
                        case "maxWidgets":
                            if (value.isNull()) {
                                // The throw lands in the catch below, so a null maxWidgets is
                                // logged and the builder keeps 0.
                                throw new JsonContractException("primitive field maxWidgets can't be null");
                            }
                            builder.maxWidgets = SimpleParsers.parsePrimitiveInt(value);
                            break;
                        case "version":
                            if (value.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(value);
                            break;
                        case "widgetList":
                            builder.widgetList = ((value.isNull()) ? null : this.mWidgetListParser.parse(value));
                            break;
                    }
                }
                catch (JsonContractException e) {
                    // Logged and swallowed so one bad field does not stop the rest. For example,
                    // {"maxWidgets":null,"version":2,"widgetList":[]} logs maxWidgets and yields
                    // maxWidgets 0, version 2 and an empty list.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Widgets so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // These run once all fields are read, so a widgetList that was absent, null or failed
            // to parse is reached here wherever it appeared.
            JsonParsingUtils.checkNotNull(builder.maxWidgets, this, "maxWidgets");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.widgetList, this, "widgetList");
            return builder.build();
        }

        /**
         * Must be called with the parser on this object's START_OBJECT; objectContext marks that
         * level for unwinding after a failed field.
         */
        private Widgets parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final com.amazon.atv.discovery.Widgets.Builder builder = new com.amazon.atv.discovery.Widgets.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                // Steps from the field name onto its value, which is the position every sub-parser
                // and the VALUE_NULL test expect.
                jp.nextToken();
                final JsonToken value = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "paginationLink":
                            builder.paginationLink = ((value == JsonToken.VALUE_NULL) ? null : this.mPaginationActionBaseParser.parse(jp));
                            break;
                        case "maxWidgets":
                            if (value == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field maxWidgets can't be null");
                            }
                            builder.maxWidgets = SimpleParsers.parsePrimitiveInt(jp);
                            break;
                        case "version":
                            if (value == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(jp);
                            break;
                        case "widgetList":
                            // ListParser reads the array starting from its START_ARRAY token.
                            builder.widgetList = ((value == JsonToken.VALUE_NULL) ? null : this.mWidgetListParser.parse(jp));
                            break;
                        default:
                            // For an unknown field, skipChildren moves past a whole nested object
                            // or array and leaves a scalar in place, so the next nextToken reaches
                            // the next field. For example, "extra":{"a":[1]} is skipped to its
                            // closing brace.
                            jp.skipChildren();
                            break;
                    }
                }
                catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The message names the field, so the log shows which part of Widgets was
                    // dropped.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Widgets so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.maxWidgets, this, "maxWidgets");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.widgetList, this, "widgetList");
            return builder.build();
        }

        public Widgets parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is closed in finally, so a thrown parse error still ends it.
            final Object trace = proxy.beginTrace("Widgets:Parse");
            try {
                return this.parseInternal(jp);
            }
            finally {
                proxy.endTrace(trace);
            }
        }

        /**
         * Entry point for the tree model, traced under its own name so the two paths can be told
         * apart.
         */
        public Widgets parse(final JsonNode jsonRoot) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("Widgets:ParseTree");
            try {
                return this.parseInternal(jsonRoot);
            }
            finally {
                proxy.endTrace(trace);
            }
        }
    }

    public static class Builder {
        public PaginationActionBase paginationLink;
        /**
         * The primitive default of 0 stands when the JSON omits these fields.
         */
        public int maxWidgets;
        public int version;
        public ImmutableList<Widget> widgetList;

        /**
         * Each call builds a new Widgets from the builder's current fields.
         */
        public Widgets build() {
            return new Widgets(this);
        }
    }
}
