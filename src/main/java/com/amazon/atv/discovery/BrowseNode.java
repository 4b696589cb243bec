/*
 * Holds one node of a browse tree: a required text label with optional analytics, link, subtext
 * and a list of child nodes. The child nodes are themselves BrowseNode values, so the tree can
 * nest to any depth. Parser fills a Builder from either a streaming JsonParser or a parsed
 * JsonNode tree, reading each known key separately, and build() turns the Builder into an
 * immutable node whose unset fields become Optional.absent(). A field whose value fails to parse
 * is passed to ServiceTypesProxy.exception and left unset, and parsing goes on. Of the five
 * fields, only text is required.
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

/*
 * A node in a browse page taxonomy. It supports a nested list of children
 */
public class BrowseNode {

    /**
     * Required label. The constructor rejects a null builder value, so this is never null on a
     * built node.
     */
    public final String text;
    public final Optional<Analytics> analytics;
    public final Optional<NavigationalAction> link;
    /**
     * Absent when the JSON had no children key or had an explicit null. A present but empty list
     * is a different value, and equals treats the two cases as unequal.
     */
    public final Optional<ImmutableList<BrowseNode>> children;
    public final Optional<String> subtext;

    /**
     * Each nullable builder field is converted to an Optional, and only text is checked. A null
     * text throws NullPointerException with the field name in its message, so text must be set
     * before build(). The children list reference is taken as is, not copied.
     */
    private BrowseNode(final Builder builder) {
        text = Preconditions.checkNotNull(builder.text, "Unexpected null field: text");
        analytics = Optional.fromNullable(builder.analytics);
        link = Optional.fromNullable(builder.link);
        children = Optional.fromNullable(builder.children);
        subtext = Optional.fromNullable(builder.subtext);
    }

    /*
     * Builder used to construct a BrowseNode
     */
    public static class Builder {
        /**
         * These fields are public and unvalidated, and any of them may stay null until build().
         * Calling build() twice gives two equal nodes that share the same children list.
         */
        public String text;
        public Analytics analytics;
        public NavigationalAction link;
        public ImmutableList<BrowseNode> children;
        public String subtext;

        public BrowseNode build() {
            return new BrowseNode(this);
        }
    }

    /**
     * Turns one JSON object into a BrowseNode. The stream and tree entry points each run their
     * private parseInternal inside a ServiceTypesProxy trace.
     */
    public static class Parser extends JacksonJsonParserBase<BrowseNode> {
        private final NavigationalAction.Parser mNavigationalActionParser;
        private final ListParser<BrowseNode> mBrowseNodeListParser;
        private final Analytics.Parser mAnalyticsParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mNavigationalActionParser = new NavigationalAction.Parser(mapper);
            // The list parser wraps this parser itself, so the children array is parsed
            // recursively with the same sub-parsers. A deeper tree means deeper Java recursion.
            mBrowseNodeListParser = ListParser.newParser(this);
            mAnalyticsParser = new Analytics.Parser(mapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Override
        public BrowseNode parse(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is opened before parsing and ended in finally, so it is closed even when
            // parsing throws.
            Object trace = proxy.beginTrace("BrowseNode:Parse");
            try{
                return parseInternal(jp);
            } finally {
                proxy.endTrace(trace);
            }
        }

        @Override
        public BrowseNode parse(final JsonNode node)
            throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("BrowseNode:ParseTree");
            try{
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }

        /**
         * Expects the parser to sit on the object's START_OBJECT. It returns once isInsideObject
         * rejects a token, normally the matching END_OBJECT. The object's parsing context is saved
         * first so that error recovery can get back to this level.
         */
        private BrowseNode parseInternal(final JsonParser jp) throws IOException, JsonParseException,
            JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            // Only FIELD_NAME tokens start work. Each case must leave the parser on the last token
            // of its value, so that the next nextToken() lands on the following field name or on
            // the end of the object.
            for (JsonToken current = jp.nextToken(); JsonValidator.isInsideObject(current); current = jp.nextToken()) {
                if (current != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                jp.nextToken(); // move to the value of the field
                JsonToken token = jp.getCurrentToken();

                // Each field is parsed on its own; a field that fails to parse is reported and skipped.
                try {
                    switch (fieldName) {
                        case "text":
                            // A JSON null sets the field to null, the same as leaving the key out.
                            // If a key is repeated, the later value overwrites the earlier one.
                            builder.text = token == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                            break;
                        case "analytics":
                            builder.analytics = token == JsonToken.VALUE_NULL ? null : mAnalyticsParser.parse(jp);
                            break;
                        case "link":
                            builder.link =
                                token == JsonToken.VALUE_NULL ? null : mNavigationalActionParser.parse(jp);
                            break;
                        case "children":
                            // For example, "children":[{"text":"A"},{"text":"B","children":[]}]
                            // yields two children: the first has children absent, and the second
                            // has a present but empty list.
                            builder.children = token == JsonToken.VALUE_NULL ? null : mBrowseNodeListParser.parse(jp);
                            break;
                        case "subtext":
                            builder.subtext = token == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                            break;
                        default:
                            // Unknown keys are skipped whole. skipChildren passes over a nested
                            // object or array, and does nothing for a scalar, which has already
                            // been fully read.
                            jp.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    // The error is reported and not rethrown. The field is assigned only after its
                    // parser returns, so it keeps any earlier value or stays null.
                    proxy.exception(e, fieldName
                                       + " failed to parse when parsing BrowseNode so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // check required fields
            JsonParsingUtils.checkNotNull(builder.text, this, "text");

            // Text is checked by JsonParsingUtils.checkNotNull just above and again by
            // Preconditions in the constructor. A text that failed to parse, or was null,
            // therefore stops the node here.
            return builder.build();        
        }

        /**
         * Maps the same keys from a tree. Keys come from the node's own field names, so no token
         * skipping is needed, either for unknown keys or after a failure. A node that is not an
         * object is refused by throwIfNotObject before any key is read.
         */
        private BrowseNode parseInternal(final JsonNode node)
            throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "BrowseNode");
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                JsonNode jsonNode = node.get(fieldName);

                // Each field is parsed on its own; a field that fails to parse is reported and skipped.
                try {
                    switch (fieldName) {
                        case "text":
                            // isNull() is true only for an explicit JSON null. A missing key never
                            // reaches this switch.
                            builder.text = jsonNode.isNull() ? null : mStringParser.parse(jsonNode);
                            break;
                        case "analytics":
                            builder.analytics = jsonNode.isNull() ? null : mAnalyticsParser.parse(jsonNode);
                            break;
                        case "link":
                            builder.link =
                                jsonNode.isNull() ? null : mNavigationalActionParser.parse(jsonNode);
                            break;
                        case "children":
                            builder.children =
                                            jsonNode.isNull() ? null : mBrowseNodeListParser.parse(jsonNode);
                            break;
                        case "subtext":
                            builder.subtext = jsonNode.isNull() ? null : mStringParser.parse(jsonNode);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(e, fieldName
                                       + " failed to parse when parsing BrowseNode so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // check required fields
            JsonParsingUtils.checkNotNull(builder.text, this, "text");

            return builder.build();        
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BrowseNode)) {
            return false;
        }
        final BrowseNode other = (BrowseNode) obj;
        // Two nodes are equal when all five fields match. Children lists are compared element by
        // element, which recurses through this method for every nested node.
        return Objects.equal(text, other.text) &&
               Objects.equal(analytics, other.analytics) &&
               Objects.equal(link, other.link) &&
               Objects.equal(children, other.children) &&
               Objects.equal(subtext, other.subtext);  
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal nodes hash alike. A deep tree hashes
        // through each child's hashCode.
        return Objects.hashCode(text, analytics, link, children, subtext); 
    }

    @Override
    public String toString() {
        // Children are printed in full, so a large tree gives a long string.
        return MoreObjects.toStringHelper(this)
            .add("text", text)
            .add("analytics", analytics)
            .add("link", link)
            .add("children", children)
            .add("subtext", subtext)
            .toString();
    }
}
