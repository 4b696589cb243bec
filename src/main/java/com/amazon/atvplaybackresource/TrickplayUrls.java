/*
 * Holds trickplay URL metadata as an optional immutable list of TrickplayUrlsCdnSet entries and
 * parses it from JSON. The Parser reads a streaming JsonParser or a JsonNode tree into a Builder,
 * then builds the value. It hands the value under trickplayUrlsCdnSets to a ListParser built
 * around TrickplayUrlsCdnSet.Parser. If that key is missing or null, or the list parser throws
 * JsonContractException, the field is absent and no partial list is kept.
 */
package com.amazon.atvplaybackresource;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
 * This object is a container of the trickplay url metadata, grouped into CDN sets.
 */
public class TrickplayUrls {

    /**
     * List of TrickplayUrlsCdnSet objects holding the trickplay url metadata.
     */
    public final Optional<ImmutableList<TrickplayUrlsCdnSet>> trickplayUrlsCdnSets;

    private TrickplayUrls(final Builder builder)
    {
        // Null becomes Optional.absent(); otherwise the Builder's ImmutableList is held, and being
        // immutable its contents cannot change afterwards.
        this.trickplayUrlsCdnSets  = Optional.fromNullable(builder.trickplayUrlsCdnSets);
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this)
        {
            return true;
        }

        if (!(other instanceof TrickplayUrls)) {
            return false;
        }

        final TrickplayUrls that = (TrickplayUrls)other;
        // Compares the lists with their own equals, element by element in order, so the same sets
        // in a different order are not equal.
        return Objects.equal(this.trickplayUrlsCdnSets, that.trickplayUrlsCdnSets);
    }

    @Override
    public int hashCode() {
        // Hashes the one field equals compares.
        return Objects.hashCode(this.trickplayUrlsCdnSets);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("trickplayUrlsCdnSets",  trickplayUrlsCdnSets)
            .toString();
    }

    /**
     * @d.exclude Builder class does not need to be documented.
     */
    public static class Builder
    {
        /**
         * @d.exclude Used by the deserialization code.
         */
        public ImmutableList<TrickplayUrlsCdnSet> trickplayUrlsCdnSets;


        /**
         * Each call wraps the Builder's current list; if none was set, the field is absent.
         */
        public TrickplayUrls build()
        {
            return new TrickplayUrls(this);
        }
    }

    /**
     * @d.exclude Parser class does not need to be documented.
     */
    public static class Parser extends JacksonJsonParserBase<TrickplayUrls> {
        /**
         * Built once per parser by wrapping a TrickplayUrlsCdnSet.Parser made with the same
         * ObjectMapper, then reused for every parse call.
         */
        private final ListParser<TrickplayUrlsCdnSet> mTrickplayUrlsCdnSetsParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            mTrickplayUrlsCdnSetsParser = ListParser.newParser(new TrickplayUrlsCdnSet.Parser(objectMapper));
        }

        /**
         * Streaming parse that must begin on START_OBJECT and reads keys until isInsideObject
         * reports the object has ended. Only trickplayUrlsCdnSets is kept; other keys are skipped.
         */
        private TrickplayUrls parseInternal(JsonParser in) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, in.getCurrentToken(), in);
            // Recorded so that, if the list parser fails part way through the array, recovery can
            // keep reading past the rest of the array until the parser is back at this object's
            // level.
            JsonStreamContext objectContext = in.getParsingContext();
            while (true) {
                JsonToken current = in.nextToken();
                if(!JsonValidator.isInsideObject(current))
                {
                    break;
                }
                if (current != JsonToken.FIELD_NAME) {
                    continue;
                }
                String fieldName = in.getCurrentName();

                // Moves onto the value; for the known key this is the token the list parser starts
                // reading from.
                in.nextToken();
                JsonToken childToken = in.getCurrentToken();
                // A field that fails to parse is reported and skipped; parsing continues with the next field.
                try {
                    switch (fieldName) {
                        // an array of TrickplayUrlsCdnSet objects
                        case "trickplayUrlsCdnSets":
                            // A JSON null leaves the list absent instead of being passed to the
                            // list parser.
                            builder.trickplayUrlsCdnSets  = childToken == JsonToken.VALUE_NULL ? null : mTrickplayUrlsCdnSetsParser.parse(in);
                            break;
                        default:
                            // Other keys, including nested objects or arrays, are skipped so their
                            // inner fields are never read as fields of this object.
                            in.skipChildren();
                            break;
                    }
                } catch (JsonContractException exception) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (in.getParsingContext() != objectContext && in.nextToken() != null) { }
                    // The failed list is dropped as a whole: the Builder field keeps its earlier
                    // value, null unless a repeated key had set it.
                    ServiceTypesProxy.getInstance().exception(exception,
                            fieldName + " failed to parse when parsing TrickplayUrls so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Tree parse: the list node goes straight to the list parser, other keys are ignored, and
         * a failure affects only this field.
         */
        private TrickplayUrls parseInternal(JsonNode in) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(in, "TrickplayUrls");
            Builder builder = new Builder();
            Iterator<String> fieldNames = in.fieldNames();
            while(fieldNames.hasNext())
            {
                String fieldName = fieldNames.next();
                JsonNode child = in.get(fieldName);
                // A field that fails to parse is reported and skipped; parsing continues with the next field.
                try {
                    switch (fieldName) {
                        case "trickplayUrlsCdnSets":
                            // A null node gives an absent list, the same as the streaming path.
                            builder.trickplayUrlsCdnSets  = child.isNull() ? null : mTrickplayUrlsCdnSetsParser.parse(child);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException exception) {
                    ServiceTypesProxy.getInstance().exception(exception,
                            fieldName + " failed to parse when parsing TrickplayUrls so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public TrickplayUrls parse(JsonParser in) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is closed in finally on success or exception; this label marks the
            // streaming path, and "ParseTree" marks the tree path.
            Object childTraceId = proxy.beginTrace("TrickplayUrls:Parse");
            try {
                return parseInternal(in);
            } finally {
                proxy.endTrace(childTraceId);
            }
        }

        @Override
        public TrickplayUrls parse(JsonNode in) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object childTraceId = proxy.beginTrace("TrickplayUrls:ParseTree");
            try {
                return parseInternal(in);
            } finally {
                proxy.endTrace(childTraceId);
            }
        }
    }
}
