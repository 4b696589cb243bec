/*
 * Models a debug record of three optional strings named input, name and output, and reads it from
 * JSON. DebugInfo.Parser accepts either a streaming JsonParser or a JsonNode tree, fills a Builder
 * one field at a time through one shared string parser, and then builds the result. No field is
 * required, so an empty object yields a DebugInfo with all three values absent. Each public parse
 * opens a trace on ServiceTypesProxy around the matching parseInternal. A field that fails to
 * parse is reported to that proxy and left as it was, and parsing continues.
 */
package com.amazon.atvplaybackresource;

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

/**
 * Immutable value type: every field is final and wrapped in Optional, and a JSON field that is
 * missing, null or fails to parse becomes Optional.absent().
 */
public class DebugInfo {
    public final Optional<String> input;
    public final Optional<String> name;
    public final Optional<String> output;

    /**
     * Nothing is checked here: any mix of null builder fields, all three included, produces a
     * valid instance.
     */
    private DebugInfo(final Builder builder) {
        // String type
        this.input = Optional.fromNullable(builder.input);
        // String type
        this.name = Optional.fromNullable(builder.name);
        // String type
        this.output = Optional.fromNullable(builder.output);
    }

    /**
     * equals and hashCode both cover exactly input, name and output, compared as Optionals, so an
     * absent value matches only another absent one.
     */
    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof DebugInfo)) {
            return false;
        }

        final DebugInfo rhs = (DebugInfo)object;
        boolean result = true;

        result = result && Objects.equal(this.input, rhs.input);
        result = result && Objects.equal(this.name, rhs.name);
        result = result && Objects.equal(this.output, rhs.output);
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(input, name, output);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("input", input)
            .add("name", name)
            .add("output", output)
            .toString();
    }

    /**
     * Public mutable fields filled by Parser; build may be called repeatedly and copies the
     * current values each time.
     */
    public static class Builder {
        public String input;
        public String name;
        public String output;

        public DebugInfo build() {
            return new DebugInfo( this );
        }
    }

    /**
     * Parses a {@link DebugInfo}
     */
    public static class Parser extends JacksonJsonParserBase<DebugInfo> {
        /**
         * One parser serves all three fields because they are all plain strings; it holds the
         * shared SimpleParsers.StringParser.INSTANCE.
         */
        private final SimpleParsers.StringParser mstringTargetParser;

        public Parser(final ObjectMapper objectMapper) {
            super( objectMapper );
            mstringTargetParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Actual parsing logic. This is called from parse so as to encapsulate
         * it with a trace.
         */
        private DebugInfo parseInternal( final JsonParser jp ) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy atProxy = ServiceTypesProxy.getInstance();
            final Builder builder = new Builder();
            String currentFieldName;

            // The caller must leave jp on this record's START_OBJECT token; this check compares it
            // with the current token before anything is read.
            JsonValidator.checkEqual( JsonToken.START_OBJECT, jp.getCurrentToken(), jp );
            // Saved so the catch block can read forward to this object's level after a value fails
            // partway through a nested structure.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while( JsonValidator.isInsideObject( jp.nextToken() ) ) {
                if( jp.getCurrentToken() != JsonToken.FIELD_NAME ) {
                    continue;
                }

                currentFieldName = jp.getCurrentName();
                // Moves to the value token so VALUE_NULL can be detected before a parser is
                // called.
                jp.nextToken();
                final JsonToken currentToken = jp.getCurrentToken();

                try {
                    switch( currentFieldName ) {
                    case "input":
                        // An explicit null stores null, and each occurrence of a field overwrites
                        // the last, so {"name":"a","name":null} ends with name absent.
                        builder.input =
                                        currentToken == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse( jp );
                        break;
                    case "name":
                        builder.name =
                                        currentToken == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse( jp );
                        break;
                    case "output":
                        builder.output =
                                        currentToken == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse( jp );
                        break;
                    default:
                        // Unknown fields are skipped whole, objects and arrays included, so extra
                        // fields in the JSON do not disturb the rest of the parse.
                        jp.skipChildren();
                    }
                } catch( final JsonContractException e ) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The error goes to the proxy and the loop carries on; the failed field keeps
                    // the value it had before this occurrence, which is null if none came earlier.
                    atProxy.exception( e, currentFieldName + " failed to parse when parsing DebugInfo so we may drop " +
                                    "this from the response (if field was required). " +
                                    "Will try to continue parsing." );
                }
            }

            // No required-field checks: the record is built from whatever fields were read.
            return builder.build();
        }

        /**
         * Actual parsing logic. This is called from parse so as to encapsulate
         * it with a trace.
         */
        private DebugInfo parseInternal( final JsonNode jsonNode ) throws IOException, JsonContractException {
            // Tree input must be an object node; throwIfNotObject checks this before any field is
            // looked at.
            JsonParsingUtils.throwIfNotObject( jsonNode, "DebugInfo" );
            final ServiceTypesProxy atProxy = ServiceTypesProxy.getInstance();
            final Builder builder = new Builder();

            for( final Iterator<String> it = jsonNode.fieldNames(); it.hasNext(); ) {
                final String currentFieldName = it.next();
                final JsonNode currentValue = jsonNode.get( currentFieldName );

                try {
                    switch( currentFieldName ) {
                    case "input":
                        builder.input =
                                        currentValue.isNull() ? null : mstringTargetParser.parse( currentValue );
                        break;
                    case "name":
                        builder.name =
                                        currentValue.isNull() ? null : mstringTargetParser.parse( currentValue );
                        break;
                    case "output":
                        builder.output =
                                        currentValue.isNull() ? null : mstringTargetParser.parse( currentValue );
                        break;
                    default:
                        // Unknown names are ignored; because each value is a separate node,
                        // nothing has to be skipped.
                        break;
                    }
                } catch( final JsonContractException e ) {
                    // A failure on a tree needs no token skipping; the iterator simply moves to
                    // the next field name.
                    atProxy.exception( e, currentFieldName + " failed to parse when parsing DebugInfo so we may drop " +
                                    "this from the response (if field was required). " +
                                    "Will try to continue parsing." );
                }
            }

            return builder.build();
        }

        @Override
        public DebugInfo parse( final JsonParser jp ) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy atProxy = ServiceTypesProxy.getInstance();

            // The trace spans the whole parse and is ended in the finally block whether parsing
            // returns or throws; "DebugInfo:ParseTree" below marks the tree path.
            final Object atTraceId = atProxy.beginTrace( "DebugInfo:Parse" );
            try {
                return parseInternal( jp );
            } finally {
                atProxy.endTrace( atTraceId );
            }
        }

        @Override
        public DebugInfo parse( final JsonNode jsonNode ) throws IOException, JsonContractException {
            final ServiceTypesProxy atProxy = ServiceTypesProxy.getInstance();

            final Object atTraceId = atProxy.beginTrace( "DebugInfo:ParseTree" );
            try {
                return parseInternal( jsonNode );
            } finally {
                atProxy.endTrace( atTraceId );
            }
        }
    }
}
