/*
 * Holds an immutable value made of an enum type, a message and an optional downstream reason, and
 * builds it from a JSON object either by streaming tokens or by walking a parsed tree. Both parse
 * paths fill a mutable Builder field by field, check the two required fields after the whole
 * object is read, then call build(). The constructor wraps the optional string in a Guava Optional
 * and throws NullPointerException on a null message or type. Each public parse method opens a
 * ServiceTypesProxy trace, delegates to the matching parseInternal and closes the trace in a
 * finally block. A field whose value fails to parse is reported and left unset, and parsing goes
 * on with the remaining keys.
 */
package com.amazon.atv.playbackauthority.service.model;

import com.amazon.atv.playbackauthority.service.NotConsumableReasonType;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Model object for NotConsumableReason.
 */
public class NotConsumableReason {
    /**
     * Optional reason reported downstream for the violation.
     */
    public final Optional<String> downstreamReason;

    /**
     * The error message.
     */
    public final String message;

    /**
     * The type of not-consumable reason.
     */
    public final NotConsumableReasonType type;

    /**
     * Builder values are copied once into final fields, so later changes to the builder do not
     * reach the built object. A null downstreamReason becomes Optional.absent(), so that field
     * itself is never null.
     */
    private NotConsumableReason(@Nonnull final Builder builder) {
        this.downstreamReason = Optional.fromNullable(builder.downstreamReason);
        // Guava's checkNotNull throws NullPointerException with this message, so build() fails for
        // any builder still lacking message or type.
        this.message = Preconditions.checkNotNull(builder.message, "Unexpected null field: message");
        this.type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NotConsumableReason)) {
            return false;
        }
        final NotConsumableReason other = (NotConsumableReason) obj;
        // Optionals compare by content, so two objects that both lack a downstream reason still
        // match on that field.
        return  (Objects.equal(this.downstreamReason, other.downstreamReason) &&
                    Objects.equal(this.message, other.message) &&
                    Objects.equal(this.type, other.type));
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects always hash alike.
        return Objects.hashCode(this.downstreamReason, this.message, this.type);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("downstreamReason", this.downstreamReason)
            .add("message", this.message)
            .add("type", this.type)
            .toString();
    }

    @Nonnull
    @ParametersAreNonnullByDefault
    public static class Parser extends JacksonJsonParserBase<NotConsumableReason> {
        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * One enum parser per Parser instance, reused for the "type" value of every object this
         * Parser reads.
         */
        private final EnumParser<NotConsumableReasonType> mNotConsumableReasonTypeParser = EnumParser.newParser(NotConsumableReasonType.class);

        private final SimpleParsers.StringParser mdownstreamReasonStringParser = SimpleParsers.StringParser.INSTANCE;

        private final SimpleParsers.StringParser mmessageStringParser = SimpleParsers.StringParser.INSTANCE;

        @Nonnull
        private NotConsumableReason parseInternal(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final NotConsumableReason.Builder builder = new NotConsumableReason.Builder();
            // Parsing must start on the object's opening brace. The context is captured right
            // after so the error handler can get back to this object's level.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken token;
            // Each pass reads one token and acts only on FIELD_NAME. Every value is consumed fully
            // inside the switch, so the next nextToken lands on the following key or on the
            // closing brace.
            while (JsonValidator.isInsideObject(token = jp.nextToken())) {
                if (token == JsonToken.FIELD_NAME) {
                    final String propertyName = jp.getCurrentName();
                    // Steps from the key onto its value, so the null check and the field parsers
                    // see the value rather than the name.
                    jp.nextToken();
                    final JsonToken curToken = jp.getCurrentToken();
                    try {
                        switch (propertyName) {
                            case "type": {
                                // An explicit JSON null leaves the field null, the same as a
                                // missing key. If a key repeats, each occurrence overwrites the
                                // field, so the last one wins.
                                builder.type = curToken == JsonToken.VALUE_NULL ? null : mNotConsumableReasonTypeParser.parse(jp);
                                break;
                            }
                            case "message": {
                                builder.message = curToken == JsonToken.VALUE_NULL ? null : mmessageStringParser.parse(jp);
                                break;
                            }
                            case "downstreamReason": {
                                builder.downstreamReason = curToken == JsonToken.VALUE_NULL ? null : mdownstreamReasonStringParser.parse(jp);
                                break;
                            }
                            default:
                                // skipChildren jumps past a nested object or array to its end
                                // token and does nothing for a scalar, so the loop stays aligned
                                // either way.
                                jp.skipChildren();          // Unknown Key, skipping content
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // The failure is reported instead of thrown, so one bad field does not
                        // abort the object. A required field that failed stays null and reaches
                        // the checks after the loop.
                        ServiceTypesProxy.getInstance().exception(e, propertyName + " failed to parse when parsing NotConsumableReason "
                           + "so we may drop this from the response (if field was required). "
                           + "Will try to continue parsing.");
                    }
                }
            }
            // These run only after every key is read, because message and type may appear in any
            // order.
            JsonParsingUtils.checkNotNull(builder.message, this, "message");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        @Nonnull
        private NotConsumableReason parseInternal(@Nonnull final JsonNode root)
                throws IOException, JsonContractException {
            // The tree path needs no token bookkeeping: each value is a complete node, so a failed
            // field leaves nothing to skip past.
            JsonParsingUtils.throwIfNotObject(root, "NotConsumableReason");
            final NotConsumableReason.Builder builder = new NotConsumableReason.Builder();
            final Iterator<String> keys = root.fieldNames();
            while (keys.hasNext()) {
                final String propertyName = keys.next();
                final JsonNode curNode = root.get(propertyName);
                try {
                    switch (propertyName) {
                        case "type": {
                            builder.type = curNode.isNull() ? null : mNotConsumableReasonTypeParser.parse(curNode);
                            break;
                        }
                        case "message": {
                            builder.message = curNode.isNull() ? null : mmessageStringParser.parse(curNode);
                            break;
                        }
                        case "downstreamReason": {
                            builder.downstreamReason = curNode.isNull() ? null : mdownstreamReasonStringParser.parse(curNode);
                            break;
                        }
                        default:
                            // continue moves straight to the next key, so an unknown key is
                            // ignored without touching the builder.
                            continue;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, propertyName + " failed to parse when parsing NotConsumableReason "
                           + "so we may drop this from the response (if field was required). "
                           + "Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.message, this, "message");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        @Override
        @Nonnull
        public NotConsumableReason parse(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // The token returned here must be handed back to endTrace. The finally block does that
            // whether parseInternal returns or throws.
            final Object token = stp.beginTrace("NotConsumableReason:Parse");
            try {
                return parseInternal(jp);
            } finally {
                stp.endTrace(token);
            }
        }

        @Override
        @Nonnull
        public NotConsumableReason parse(@Nonnull final JsonNode root)
                throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // Tree parses are traced under a label separate from streaming parses.
            final Object token = stp.beginTrace("NotConsumableReason:ParseTree");
            try {
                return parseInternal(root);
            } finally {
                stp.endTrace(token);
            }
        }
    }

    /**
     * A mutable holder that the parsers fill field by field. It runs no checks itself and leaves
     * them to the constructor called by build().
     */
    public static class Builder {
        public NotConsumableReasonType type;
        public String message;
        public String downstreamReason;

        public Builder() {
        }

        @Nonnull
        public NotConsumableReason build() {
            return new NotConsumableReason(this);
        }
    }
}
