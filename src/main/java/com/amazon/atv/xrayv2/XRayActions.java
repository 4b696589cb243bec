/*
 * Holds one batch of X-Ray actions, made of a source time and the ordered list of XRayBaseAction
 * events to process, and builds it from JSON. Parser reads either a streaming Jackson token stream
 * or a JsonNode tree and fills a mutable Builder one field at a time. It hands the array to a list
 * parser over XRayBaseAction.Parser and then calls build(). A field that breaks the contract is
 * reported through ServiceTypesProxy and left at its default, so the rest still parses. A missing
 * or failed actionList still ends in an exception, since the constructor rejects a null list.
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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * <p>The events to drive action patterns within X-Ray.</p>
 */
public class XRayActions {
    /**
     * <p>The source time of these actions</p>
     */
    public final long sourceTime;

    /**
     * <p>The list of Xray actions that need to be processed</p>
     */
    @Nonnull
    public final ImmutableList<XRayBaseAction> actionList;

    /**
     * sourceTime is a long and defaults to 0 when the JSON lacks it. actionList is required: a
     * null list throws NullPointerException, so build() fails unless the list was set.
     */
    private XRayActions(@Nonnull final Builder builder) {
        sourceTime = builder.sourceTime;
        actionList = Preconditions.checkNotNull(builder.actionList, "Unexpected null field: actionList");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(@Nullable final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof XRayActions)) {
            return false;
        }
        final XRayActions that = (XRayActions) other;
        // Two batches are equal only when both the time and the action list match, with list order
        // included. hashCode uses the same two fields.
        return Objects.equal(this.sourceTime, that.sourceTime) &&
                Objects.equal(this.actionList, that.actionList);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(this.sourceTime, this.actionList);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("sourceTime", this.sourceTime)
                .add("actionList", this.actionList)
                .toString();
    }

    /**
     * @see XRayActions
     */
    public static class Builder {
        /**
         * <p>See {@link XRayActions#sourceTime}</p>
         */
        public long sourceTime;

        /**
         * <p>See {@link XRayActions#actionList}</p>
         */
        public ImmutableList<XRayBaseAction> actionList;

        /**
         * @return a new {@link XRayActions} built from this builder
         */
        @Nonnull
        public XRayActions build() {
            // Each call gives a new object built from the builder's current fields.
            return new XRayActions(this);
        }
    }

    /**
     * A {@link com.amazon.avod.util.json.JsonParser} for {@link XRayActions}.
     */
    public static class Parser extends JacksonJsonParserBase<XRayActions> {
        /**
         * Built once in the constructor and reused for every parse call. Each array element is
         * handed to XRayBaseAction.Parser.
         */
        private final ListParser<XRayBaseAction> mXrayActionListParser;

        /**
         * Creates new parser instance.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            mXrayActionListParser = ListParser.newParser(new XRayBaseAction.Parser(objectMapper));
        }

        @Nonnull
        private XRayActions parseInternal(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // current token must be START_OBJECT
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so the catch block can unwind the stream to this object's level after a nested
            // value fails.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                if (JsonToken.FIELD_NAME != jp.getCurrentToken()) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                // Steps onto the value, so token holds the value's first token, for example
                // START_ARRAY for actionList.
                jp.nextToken();
                final JsonToken token = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "sourceTime":
                            // A null can't fill a long. The error is caught below and sourceTime
                            // keeps 0: for example {"sourceTime": null, "actionList": []} builds
                            // with sourceTime 0 and an empty list.
                            if (JsonToken.VALUE_NULL == token) {
                                throw new JsonContractException("primitive field sourceTime can't be null");
                            }
                            builder.sourceTime = SimpleParsers.parsePrimitiveLong(jp);
                            break;
                        case "actionList":
                            // An explicit null leaves the list null, which the constructor then
                            // rejects.
                            builder.actionList =
                                    (JsonToken.VALUE_NULL == token) ? null : mXrayActionListParser.parse(jp);
                            break;
                        default:
                            // Skips an unknown object or array value up to its end token. For a
                            // scalar it does nothing, and the loop moves on to the next field.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The error is reported and swallowed, so one failed field does not stop the
                    // others from parsing.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName
                            + " failed to parse when parsing XRayActions so we may drop this from the response (if field was required). Will"
                            + " try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.sourceTime, this, "sourceTime");
            JsonParsingUtils.checkNotNull(builder.actionList, this, "actionList");
            return builder.build();
        }

        @Nonnull
        private XRayActions parseInternal(@Nonnull final JsonNode jp) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jp, "XRayActions");
            final Builder builder = new Builder();

            // Walks the node's own field names, so jp.get never yields null. Unknown names fall
            // through the switch with no skipping needed.
            final Iterator<String> fieldNames = jp.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldValue = jp.get(fieldName);

                try {
                    switch (fieldName) {
                        case "sourceTime":
                            if (fieldValue.isNull()) {
                                throw new JsonContractException("primitive field sourceTime can't be null");
                            }
                            builder.sourceTime = SimpleParsers.parsePrimitiveLong(fieldValue);
                            break;
                        case "actionList":
                            builder.actionList =
                                    (fieldValue.isNull()) ? null : mXrayActionListParser.parse(fieldValue);
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName
                            + " failed to parse when parsing XRayActions so we may drop this from the response (if field was required). Will"
                            + " try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.sourceTime, this, "sourceTime");
            JsonParsingUtils.checkNotNull(builder.actionList, this, "actionList");
            return builder.build();
        }

        /**
         * {@inheritDoc}
         */
        @Nonnull
        @Override
        public XRayActions parse(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace is closed in the finally block, so it ends even when parsing throws. The
            // ParseTree trace below marks the JsonNode path.
            final Object traceContext = serviceTypesProxy.beginTrace("XRayActions:Parse");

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
        public XRayActions parse(@Nonnull final JsonNode jp) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceContext = serviceTypesProxy.beginTrace("XRayActions:ParseTree");

            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(traceContext);
            }
        }
    }
}
