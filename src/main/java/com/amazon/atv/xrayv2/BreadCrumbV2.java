/*
 * Models a breadcrumb made of an ordered, required list of Action crumbs on top of BreadCrumbBase,
 * and reads it from JSON with a nested Parser. Both parse entry points wrap a private
 * parseInternal in a trace. That method reads the crumbs list and the version into one Builder,
 * and it logs any field that fails before continuing. Once every field is read, crumbs alone is
 * checked, and then build() runs.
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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * Xray v2 breadcrumb.
 */
public class BreadCrumbV2 extends BreadCrumbBase {

    /**
     * Private, so instances come only from Builder.build(); a null crumbs list throws
     * NullPointerException through Preconditions, though an empty list is accepted.
     */
    private BreadCrumbV2(final BreadCrumbV2.Builder builder) {
        super(builder);
        crumbs = Preconditions.checkNotNull(builder.crumbs, "Unexpected null field: crumbs");
    }

    /**
     * version lives on the inherited BreadCrumbBase.Builder; this subclass adds only the crumbs
     * list.
     */
    public static class Builder extends BreadCrumbBase.Builder {
        public ImmutableList<Action> crumbs;

        public BreadCrumbV2 build() {
            return new BreadCrumbV2(this);
        }
    }

    public final ImmutableList<Action> crumbs;

    /**
     * Equality needs the same base state through super.equals and equal crumbs lists, which
     * compare element by element and in order.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BreadCrumbV2)) {
            return false;
        }
        final BreadCrumbV2 other = (BreadCrumbV2)obj;
        return super.equals(obj)
                && Objects.equal(crumbs, other.crumbs);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(),
                crumbs);
    }

    /**
     * Shows only crumbs; inherited fields such as version are left out.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("crumbs", crumbs)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<BreadCrumbV2> {

        /**
         * Built once in the constructor, it parses each crumbs array element with an Action.Parser
         * that shares the given ObjectMapper.
         */
        private final ListParser<Action> mActionListParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mActionListParser = ListParser.newParser(new Action.Parser(objectMapper));
        }

        /**
         * The parser must sit on START_OBJECT; the loop ends at the matching END_OBJECT, and a
         * repeated crumbs key keeps its last value.
         */
        private BreadCrumbV2 parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            ImmutableList<Action> crumbs;

            final BreadCrumbV2.Builder builder = new BreadCrumbV2.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                parser.nextToken();
                final JsonToken token = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "crumbs":
                            crumbs = token == JsonToken.VALUE_NULL ? null : mActionListParser.parse(parser);
                            builder.crumbs = crumbs;
                            break;
                        // An explicit null version is turned into a contract exception that is
                        // caught below, so it is logged rather than thrown.
                        case "version":
                            if (token == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        default:
                            // Skips any unknown field's full value, nested parts included.
                            parser.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // A failed crumbs value leaves builder.crumbs unset, so the required check
                    // after the loop rejects the breadcrumb; a failed version does not stop
                    // parsing.
                    final String failedMsg = fieldName + " failed to parse when parsing BreadCrumbV2 so we may drop "
                            + "this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(e, failedMsg);
                }
            }

            // Only crumbs is checked here; version is not required by this check.
            JsonParsingUtils.checkNotNull(builder.crumbs, this, "crumbs");

            return builder.build();
        }

        /**
         * Tree-based counterpart of the streaming parse, with the same field handling; the node
         * must be a JSON object.
         */
        private BreadCrumbV2 parseInternal(final JsonNode serviceObjectNode)
                throws IOException, JsonContractException {
            ImmutableList<Action> crumbs;

            JsonParsingUtils.throwIfNotObject(serviceObjectNode, "BreadCrumbV2");

            final BreadCrumbV2.Builder builder = new BreadCrumbV2.Builder();

            Iterator<String> fieldNames = serviceObjectNode.fieldNames();

            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldNode = serviceObjectNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "crumbs":
                            crumbs = fieldNode.isNull() ? null : mActionListParser.parse(fieldNode);
                            builder.crumbs = crumbs;
                            break;
                        case "version":
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(fieldNode);
                            break;
                        default:
                            // Unknown field names are ignored; a tree needs no skipping.
                            break;
                    }
                } catch (final JsonContractException e) {
                    final String failedMsg = fieldName + " failed to parse when parsing BreadCrumbV2 so we may drop "
                            + "this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(e, failedMsg);
                }
            }

            JsonParsingUtils.checkNotNull(builder.crumbs, this, "crumbs");

            return builder.build();
        }

        /**
         * The trace is ended in finally, so it is closed whether parsing succeeds or throws.
         */
        @Override
        public BreadCrumbV2 parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            final Object traceObject = serviceTypes.beginTrace("BreadCrumbV2:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypes.endTrace(traceObject);
            }
        }

        @Override
        public BreadCrumbV2 parse(final JsonNode serviceObjectNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            // Uses a separate trace label from the streaming parse, so the two paths can be told
            // apart.
            final Object traceObject = serviceTypes.beginTrace("BreadCrumbV2:ParseTree");
            try {
                return parseInternal(serviceObjectNode);
            } finally {
                serviceTypes.endTrace(traceObject);
            }
        }
    }
}
