/*
 * Turns a JSON object into an immutable ErrorAction holding a required handler plus optional
 * message and title texts, ids and argument maps. The nested Parser reads either a streaming
 * JsonParser or a JsonNode tree. Both paths fill a mutable Builder one field at a time, report and
 * skip any field whose value fails to parse, then require handler before calling build. The
 * private constructor wraps each optional field in Guava's Optional, so a JSON null, a missing
 * field and a field that failed to parse all end up absent.
 */
package com.amazon.atv.purchase;

import com.amazon.atv.purchase.activity.ErrorActionHandler;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class ErrorAction {
    
    public static class Parser extends JacksonJsonParserBase<ErrorAction> {
        
        /**
         * Maps the handler string onto an ErrorActionHandler constant through EnumParser.
         */
        private final EnumParser<ErrorActionHandler> mErrorActionHandlerParser = EnumParser.newParser(ErrorActionHandler.class);
        /**
         * Shared by titleArgs and messageArgs: a JSON object whose keys and values are both read
         * as strings.
         */
        private final MapParser<String, String> mErrorMessageArgsParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
        /**
         * This field and mErrorMessageIdParser hold the same StringParser INSTANCE; they differ
         * only in which fields use them.
         */
        private final SimpleParsers.StringParser mFormattedErrorMessageParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mErrorMessageIdParser = SimpleParsers.StringParser.INSTANCE;
        
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }
        
        /**
         * Streaming path: the caller must already have the parser positioned on the object's
         * START_OBJECT token. Each loop pass consumes one field, so every branch must leave the
         * parser on the last token of that field's value.
         */
        private ErrorAction parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // Keeps the object's own context so the recovery loop in the catch can tell when it is
            // back at this level.
            final JsonStreamContext objectContext = p.getParsingContext();
            while (JsonValidator.isInsideObject(p.nextToken())) {
                switch (p.getCurrentToken()) {
                    case FIELD_NAME:
                        final String name = p.getCurrentName();
                        // Moves from the FIELD_NAME to the value's first token, which is where the
                        // value parsers expect to start.
                        p.nextToken();
                        final JsonToken t = p.getCurrentToken();
                        try {
                            switch ((name)) {
                                case "formattedMessage":
                                    // A JSON null stores null here, which the constructor turns
                                    // into Optional.absent(). If the key appears twice, the later
                                    // value overwrites the earlier one.
                                    builder.formattedMessage = (t == JsonToken.VALUE_NULL ? null: mFormattedErrorMessageParser.parse(p));
                                    break;
                                case "formattedTitle":
                                    builder.formattedTitle = (t == JsonToken.VALUE_NULL ? null: mFormattedErrorMessageParser.parse(p));
                                    break;
                                case "titleId":
                                    builder.titleId = (t == JsonToken.VALUE_NULL ? null: mErrorMessageIdParser.parse(p));
                                    break;
                                case "messageId":
                                    builder.messageId = (t == JsonToken.VALUE_NULL ? null: mErrorMessageIdParser.parse(p));
                                    break;
                                case "titleArgs":
                                    builder.titleArgs = (t == JsonToken.VALUE_NULL ? null: mErrorMessageArgsParser.parse(p));
                                    break;
                                case "handler":
                                    // Only handler is required. A null here, like a missing key or
                                    // a failed parse, is rejected by the check after the loop.
                                    builder.handler = (t == JsonToken.VALUE_NULL ? null: mErrorActionHandlerParser.parse(p));
                                    break;
                                case "messageArgs":
                                    builder.messageArgs = (t == JsonToken.VALUE_NULL ? null: mErrorMessageArgsParser.parse(p));
                                    break;
                                default:
                                    // If this is an object or an array, tell the parser to skip the whole thing.
                                    p.skipChildren();
                                    break;
                            }
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                            // The builder field keeps whatever it held before, usually null. A bad
                            // optional field is then just absent, but a bad handler still fails
                            // the check after the loop.
                            ServiceTypesProxy.getInstance().exception(e, name + " failed to parse when parsing ErrorAction so we may drop "
                                + "this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    default:
                        break;
                }
            }
            // Done here, before build, so that a missing handler is reported through
            // JsonParsingUtils rather than by the constructor's own null check.
            JsonParsingUtils.checkNotNull(builder.handler, this, "handler");
            return builder.build();
        }
        
        /**
         * Tree path: each field is a separate JsonNode, so unknown keys are simply ignored and no
         * token skipping is needed after a failure.
         */
        private ErrorAction parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "ErrorAction");
            final Builder builder = new Builder();
            Iterator<String> i = node.fieldNames();
            while (i.hasNext()) {
                final String name = i.next();
                final JsonNode current = node.get(name);
                try {
                    switch ((name)) {
                        case "formattedMessage":
                            builder.formattedMessage = (current.isNull() ? null: mFormattedErrorMessageParser.parse(current));
                            break;
                        case "formattedTitle":
                            builder.formattedTitle = (current.isNull() ? null: mFormattedErrorMessageParser.parse(current));
                            break;
                        case "titleId":
                            builder.titleId = (current.isNull() ? null: mErrorMessageIdParser.parse(current));
                            break;
                        case "messageId":
                            builder.messageId = (current.isNull() ? null: mErrorMessageIdParser.parse(current));
                            break;
                        case "titleArgs":
                            builder.titleArgs = (current.isNull() ? null: mErrorMessageArgsParser.parse(current));
                            break;
                        case "handler":
                            builder.handler = (current.isNull() ? null: mErrorActionHandlerParser.parse(current));
                            break;
                        case "messageArgs":
                            builder.messageArgs = (current.isNull() ? null: mErrorMessageArgsParser.parse(current));
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    // As in the streaming path, the failed field stays unset and the remaining
                    // fields are still read.
                    ServiceTypesProxy.getInstance().exception(e, name + " failed to parse when parsing ErrorAction so we may drop "
                        + "this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.handler, this, "handler");
            return builder.build();
        }
        
        /**
         * Wraps the streaming parse in an "ErrorAction:Parse" trace. The finally block ends the
         * trace even when parsing throws.
         */
        @Override
        public ErrorAction parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy logger = ServiceTypesProxy.getInstance();
            final Object trace = logger.beginTrace("ErrorAction:Parse");
            try {
                return parseInternal(p);
            } finally {
                logger.endTrace(trace);
            }
        }
        
        /**
         * Same as the streaming entry point, but the trace is named "ErrorAction:ParseTree".
         */
        @Override
        public ErrorAction parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy logger = ServiceTypesProxy.getInstance();
            final Object trace = logger.beginTrace("ErrorAction:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                logger.endTrace(trace);
            }
        }
    }
    
    /**
     * Like every Optional field below, this is absent when the key was missing, null or
     * unparseable.
     */
    public final Optional<String> formattedMessage;
    
    public final Optional<String> formattedTitle;
    
    public final Optional<String> titleId;
    
    public final Optional<String> messageId;
    
    public final Optional<ImmutableMap<String, String>> titleArgs;
    
    /**
     * The one field never null: the constructor rejects a null handler.
     */
    public final ErrorActionHandler handler;
    
    public final Optional<ImmutableMap<String, String>> messageArgs;
    
    /**
     * Only reached through Builder.build. Nullable builder values become Optional.fromNullable, so
     * for example a null titleArgs gives Optional.absent().
     */
    private ErrorAction(final Builder builder) {
        formattedMessage = Optional.fromNullable(builder.formattedMessage);
        formattedTitle = Optional.fromNullable(builder.formattedTitle);
        titleId = Optional.fromNullable(builder.titleId);
        messageId = Optional.fromNullable(builder.messageId);
        titleArgs = Optional.fromNullable(builder.titleArgs);
        // Throws NullPointerException with this message if build is called with no handler, which
        // can happen when the Builder is filled by hand.
        handler = Preconditions.checkNotNull(builder.handler, "Unexpected null field: handler");
        messageArgs = Optional.fromNullable(builder.messageArgs);
    }
    
    @Override
    public boolean equals(final Object other) {
        // Compares all seven fields. Two absent Optionals are equal, and present ones are compared
        // by their contents.
        if (other == this) return true;
        if (!(other instanceof ErrorAction)) return false;
        final ErrorAction that = (ErrorAction)other;
        return Objects.equal(this.formattedMessage, that.formattedMessage) &&
            Objects.equal(this.formattedTitle, that.formattedTitle) &&
            Objects.equal(this.titleId, that.titleId) &&
            Objects.equal(this.messageId, that.messageId) &&
            Objects.equal(this.titleArgs, that.titleArgs) &&
            Objects.equal(this.handler, that.handler) &&
            Objects.equal(this.messageArgs, that.messageArgs);
    }
    
    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal instances give equal hashes.
        return Objects.hashCode(
            this.formattedMessage,
            this.formattedTitle,
            this.titleId,
            this.messageId,
            this.titleArgs,
            this.handler,
            this.messageArgs);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("formattedMessage", formattedMessage)
            .add("formattedTitle", formattedTitle)
            .add("titleId", titleId)
            .add("messageId", messageId)
            .add("titleArgs", titleArgs)
            .add("handler", handler)
            .add("messageArgs", messageArgs)
            .toString();
    }
    
    /**
     * Mutable holder with public fields that the parsers write directly. Every field may be null
     * until build, which requires handler.
     */
    public static class Builder {
        public String formattedMessage;
        
        public String formattedTitle;
        
        public String titleId;
        
        public String messageId;
        
        public ImmutableMap<String, String> titleArgs;
        
        public ErrorActionHandler handler;
        
        public ImmutableMap<String, String> messageArgs;
        
        /**
         * Each call makes a new ErrorAction from the current field values, so one Builder can be
         * reused after further edits.
         */
        public ErrorAction build() {
            return new ErrorAction(this);
        }
    }
}
