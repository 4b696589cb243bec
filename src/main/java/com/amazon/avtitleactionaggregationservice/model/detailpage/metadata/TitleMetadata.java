/*
 * Models a title's metadata as an immutable value with an optional child title string and an
 * optional list of AccessDetails, and reads it from JSON either as a token stream or as an already
 * built tree. Both read paths fill a mutable Builder key by key and call build once at the end,
 * where each unset field becomes an absent Optional. An unknown key is ignored, and a JSON null
 * leaves its field absent. A value that throws JsonContractException is reported through
 * ServiceTypesProxy and dropped, while the remaining keys are still read. The public parse
 * overloads wrap each read in a named trace span.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.metadata;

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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class TitleMetadata {
    
    /**
     * Absent when the key was missing, held JSON null, or failed to parse, so callers cannot tell
     * these three cases apart from this field alone.
     */
    public final Optional<String> childTitle;
    public final Optional<ImmutableList<AccessDetails>> accessDetails;
    
    /**
     * Copies the builder's field references as they are at this call, so reassigning Builder
     * fields afterwards does not change an instance already built; fromNullable turns each null
     * into absent.
     */
    private TitleMetadata(final Builder builder) {
        childTitle = Optional.fromNullable(builder.childTitle);
        accessDetails = Optional.fromNullable(builder.accessDetails);
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TitleMetadata)) {
            return false;
        }
        final TitleMetadata that = (TitleMetadata)other;
        // Optional equality compares the wrapped values, so two instances with both fields absent
        // are equal, and the access detail lists compare element by element in order.
        return Objects.equal(this.childTitle, that.childTitle) &&
                        Objects.equal(this.accessDetails, that.accessDetails);
    }
    
    @Override
    public int hashCode() {
        // Hashes exactly the two fields that equals compares, so equal instances always get equal
        // hash codes.
        return Objects.hashCode(childTitle, accessDetails);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                        .add("childTitle", childTitle)
                        .add("accessDetails", accessDetails)
                        .toString();
    }
    
    /**
     * Fields are public, mutable and unvalidated; a field left null ends up absent, and each call
     * to build makes a separate instance from the current field values.
     */
    public static class Builder {
        public String childTitle;
        public ImmutableList<AccessDetails> accessDetails;
        
        public TitleMetadata build() {
            return new TitleMetadata(this);
        }
    }
    
    /**
     * Its fields are set once in the constructor, and parseInternal keeps all per call state in
     * locals, so one Parser can be used for many objects.
     */
    public static class Parser extends JacksonJsonParserBase<TitleMetadata> {
        private final ListParser<AccessDetails> mAccessDetailListParser;
        private final SimpleParsers.StringParser mIdentifierParser;

        
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // Each list element is handed to an AccessDetails parser built on the same
            // ObjectMapper.
            mAccessDetailListParser = ListParser.newParser(new AccessDetails.Parser(objectMapper));
            mIdentifierParser = SimpleParsers.StringParser.INSTANCE;
        }

        private TitleMetadata parseInternal(final JsonParser parser) throws IOException, JsonParseException,
        JsonContractException  {
            JsonToken currentToken;
            final TitleMetadata.Builder builder = new Builder();
            // Precondition: the parser must already sit on this object's START_OBJECT token, or
            // checkEqual rejects it before any key is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Records this object's own nesting level, which the recovery loop in the catch block
            // uses to find its way back after a failed nested value.
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Each pass moves to a field name and then to its value, and leaves the parser on that
            // value's last token, so the next nextToken reaches the following key; the loop ends
            // when isInsideObject reports the token is no longer within the object.
            while (true) {
                currentToken = parser.nextToken();
                if (!JsonValidator.isInsideObject(currentToken)) {
                    break;
                }
                // A token at this level that is not a field name is passed over rather than read
                // as a key.
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String key = parser.getCurrentName();
                // Moves onto the value, so its first token is current when the null check and the
                // field parsers run.
                currentToken = parser.nextToken();
                try {
                    // Branches on the key's hash and then confirms with equals, because a
                    // different key can share the same hash; such a key falls through to
                    // skipChildren like any unknown key.
                    switch (key.hashCode()) {
                    case 1344671388:
                        if (key.equals("childTitle")) {
                            // This code only executes if key matches "childTitle"
                            builder.childTitle = !parser.getCurrentToken().equals(JsonToken.VALUE_NULL) ? mIdentifierParser
                                            .parse(parser) : null;
                            break;
                        }
                        // skipChildren jumps past a whole nested object or array; on a scalar it
                        // does nothing, because the scalar is already the value's last token.
                        parser.skipChildren();
                        break;
                    case 1404681278:
                        if (key.equals("accessDetails")) {
                            // This code only executes if key matches
                            // "accessDetails"
                            builder.accessDetails = !parser.getCurrentToken().equals(JsonToken.VALUE_NULL)
                                            ? mAccessDetailListParser
                                                            .parse(parser) : null;
                            break;
                        }
                        parser.skipChildren();
                        break;
                    default:
                        parser.skipChildren();
                        break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // a field that fails to parse is reported and skipped so parsing can continue
                    ServiceTypesProxy.getInstance().exception(
                            e, key
                            + " failed to parse when parsing TitleMetadata so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }
            // Only JsonContractException is caught per field; an IOException or any other
            // exception leaves the method, and no partial result is returned.
            return builder.build();
        }

        /**
         * Tree variant: nodes are looked up by key, so a failed field needs no token
         * resynchronisation, and throwIfNotObject rejects any node that is not a JSON object.
         */
        private TitleMetadata parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "TitleMetadata");
            final TitleMetadata.Builder builder = new Builder();

            Iterator<String> itr;
            for (itr = tree.fieldNames(); itr.hasNext();) {
                final String key = itr.next();
                // The key comes from the node's own field names, so get finds a node here; a JSON
                // null shows up as a node whose isNull is true.
                final JsonNode nextTree = tree.get(key);
                try {
                    switch (key.hashCode()) {
                    case 1344671388:
                        if (key.equals("childTitle")) {
                            // This code only executes if key matches "childTitle"
                            builder.childTitle = !nextTree.isNull() ? mIdentifierParser.parse(nextTree) : null;
                            break;
                        }
                        // Unknown keys, including ones with a colliding hash, are simply ignored,
                        // since a tree has no tokens that must be skipped.
                        break;
                    case 1404681278:
                        if (key.equals("accessDetails")) {
                            // This code only executes if key matches
                            // "accessDetails"
                            builder.accessDetails = !nextTree.isNull() ? mAccessDetailListParser
                                            .parse(nextTree) : null;
                            break;
                        }
                        break;
                    default:
                        break;
                    }
                } catch (JsonContractException e) {
                    // a field that fails to parse is reported and skipped so parsing can continue
                    ServiceTypesProxy.getInstance().exception(
                            e, key
                            + " failed to parse when parsing TitleMetadata so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        
        /**
         * Opens a trace span before parsing and closes it in finally, so the span ends even when
         * parseInternal throws.
         */
        @Override
        public TitleMetadata parse(final JsonParser parser) throws IOException,
                        JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object spanId
                = proxy.beginTrace("TitleMetadata:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(spanId);
            }
        }
        
        /**
         * Same tracing as the stream overload but under a separate span name, so tree parses and
         * stream parses show up apart in traces.
         */
        @Override
        public TitleMetadata parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object spanId = proxy.beginTrace("TitleMetadata:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(spanId);
            }

        }

    }
}
