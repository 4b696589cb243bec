/*
 * Carries one optional NonPlayableConsumptionReasonCode and builds it from JSON. The nested Parser
 * reads the reason field from a streaming JsonParser or a JsonNode tree into a Builder, converting
 * the field through an EnumParser for that enum. build wraps the result in Optional, so a missing,
 * JSON-null or failed reason becomes absent. Failures on the field are reported through
 * ServiceTypesProxy instead of being thrown, and both public parse methods run inside a named
 * trace.
 */
package com.amazon.avtitleactionaggregationservice.model.consumptions;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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
 * Cannot change once built; the only constructor is private and is called from Builder.build.
 */
public class NonPlayableConsumptionReason
{
    /**
     * Absent in three cases that look the same here: no reason key, an explicit JSON null, or a
     * value on which the enum parser threw JsonContractException.
     */
    public final Optional<NonPlayableConsumptionReasonCode> reason;

    private NonPlayableConsumptionReason(final Builder builder)
    {
        this.reason = Optional.fromNullable(builder.reason);
    }

    /**
     * Equal when both reasons are absent, or when both hold the same code.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof NonPlayableConsumptionReason))
        {
            return false;
        }
        final NonPlayableConsumptionReason other = (NonPlayableConsumptionReason) obj;
        return (
                Objects.equal(this.reason, other.reason)
                );
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(
                this.reason
                );
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("reason", this.reason)

                .toString();

    }

    /**
     * build can be called repeatedly; each call takes the current reason into a new instance.
     */
    public static class Builder
    {
        public NonPlayableConsumptionReasonCode reason;

        public NonPlayableConsumptionReason build()
        {
            return new NonPlayableConsumptionReason(this);
        }

    }

    public static class Parser extends JacksonJsonParserBase<NonPlayableConsumptionReason>
    {
        private final EnumParser<NonPlayableConsumptionReasonCode> mNonPlayableConsumptionReasonEnumParser;

        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);
            mNonPlayableConsumptionReasonEnumParser = EnumParser.newParser(NonPlayableConsumptionReasonCode.class);
        }

        /**
         * Expects jp on START_OBJECT. Example: for {"reason":"NO_ENTITLEMENT","other":{}} the
         * reason text goes to the enum parser, and the object under other is skipped whole.
         */
        private NonPlayableConsumptionReason parseInternal(final JsonParser jp) throws IOException, JsonParseException,
                JsonContractException
        {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved at START_OBJECT, so the catch block can skip back to this object's level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken next = jp.nextToken(); JsonValidator.isInsideObject(next); next = jp.nextToken())
            {
                if (next == JsonToken.FIELD_NAME)
                {
                    final String currentFieldName = jp.getCurrentName();

                    // Advances onto the value, so the null check sees the value's own token.
                    jp.nextToken();
                    final JsonToken currentToken = jp.getCurrentToken();

                    try
                    {
                        switch (currentFieldName)
                        {
                            case "reason":
                            {
                                // A JSON null stores null directly and never reaches the enum
                                // parser.
                                builder.reason =
                                            currentToken == JsonToken.VALUE_NULL ? null :
                                                    this.mNonPlayableConsumptionReasonEnumParser.parse(jp);

                                break;
                            }

                            default:
                            {
                                // Every key other than reason lands here; for a nested object or
                                // array the whole subtree is passed over.
                                jp.skipChildren();
                            }
                        }
                    }
                    catch (final JsonContractException jce)
                    {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Only JsonContractException is absorbed, and other I/O or syntax errors
                        // still end the parse. reason keeps its earlier value, which is null
                        // unless a previous reason key set it.
                        ServiceTypesProxy.getInstance().exception(
                                jce,
                                currentFieldName
                                        + " failed to parse when parsing NonPlayableConsumptionReason so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            return builder.build();
        }

        /**
         * Tree form of the same logic. Keys other than reason match no case and are ignored, and a
         * failed value does not affect iteration over the remaining names.
         */
        private NonPlayableConsumptionReason parseInternal(final JsonNode tree) throws IOException,
                JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(tree, "NonPlayableConsumptionReason");

            final Builder builder = new Builder();

            final Iterator<String> fieldNames = tree.fieldNames();
            while (fieldNames.hasNext())
            {
                final String currentFieldName = fieldNames.next();

                // Never null, since the name came from the same tree.
                final JsonNode fieldNode = tree.get(currentFieldName);

                try
                {
                    switch (currentFieldName)
                    {
                        case "reason":
                        {
                            builder.reason =
                                        fieldNode.isNull() ? null :
                                                this.mNonPlayableConsumptionReasonEnumParser.parse(fieldNode);

                            break;
                        }

                    }
                }
                catch (final JsonContractException jce)
                {
                    ServiceTypesProxy.getInstance().exception(
                            jce,
                            currentFieldName
                                    + " failed to parse when parsing NonPlayableConsumptionReason so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * The finally block ends the trace even when parsing throws.
         */
        @Override
        public NonPlayableConsumptionReason parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = proxy.beginTrace("NonPlayableConsumptionReason:Parse");

            try
            {
                return this.parseInternal(jp);
            }
            finally
            {
                proxy.endTrace(traceHandle);
            }

        }

        /**
         * Tree variant, under its own trace name.
         */
        @Override
        public NonPlayableConsumptionReason parse(final JsonNode tree) throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = proxy.beginTrace("NonPlayableConsumptionReason:ParseTree");

            try
            {
                return this.parseInternal(tree);
            }
            finally
            {
                proxy.endTrace(traceHandle);
            }

        }

    }
}
