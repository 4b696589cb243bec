/*
 * Holds three required device capability values (two flags and a maximum video quality) and reads
 * them from JSON. Parser fills a Builder from either a streaming JsonParser positioned on an
 * object's START_OBJECT token or an already-built JsonNode tree. Builder.build then passes it to
 * the private constructor, which rejects any null field. A field that fails its contract check is
 * reported through ServiceTypesProxy and parsing moves on, but a field left null still keeps the
 * object from being built. Each public parse call runs inside a ServiceTypesProxy trace that is
 * ended even when parsing throws.
 */
package com.amazon.atvplaybackresource;

import com.amazon.atvplaybackresource.types.SupportedVideoQuality;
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class DeviceCapability
{
    public final Boolean supportsDai;
    public final Boolean supportsInsecureWidevine;
    public final SupportedVideoQuality maxSupportedQuality;

    /**
     * Guava's checkNotNull throws NullPointerException with the given message at the first null
     * field, in declaration order, so a Builder with any field unset cannot produce an instance.
     */
    private DeviceCapability(Builder builder) {
        supportsDai = Preconditions.checkNotNull(builder.supportsDai, "Unexpected null field: supportsDai");
        supportsInsecureWidevine = Preconditions.checkNotNull(builder.supportsInsecureWidevine, "Unexpected null field: supportsInsecureWidevine");
        maxSupportedQuality = Preconditions.checkNotNull(builder.maxSupportedQuality, "Unexpected null field: maxSupportedQuality");
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DeviceCapability)) {
            return false;
        }
        DeviceCapability rhs = (DeviceCapability) obj;
        // Objects.equal is null-safe, though the constructor guarantees none of these fields is
        // null; maxSupportedQuality is an enum, so its comparison is by identity.
        return Objects.equal(supportsDai, rhs.supportsDai)
            && Objects.equal(supportsInsecureWidevine, rhs.supportsInsecureWidevine)
            && Objects.equal(maxSupportedQuality, rhs.maxSupportedQuality);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same three fields equals compares, so equal objects always get equal hash
        // codes.
        return Objects.hashCode(supportsDai, supportsInsecureWidevine, maxSupportedQuality);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                  .add("supportsDai", supportsDai)
                  .add("supportsInsecureWidevine", supportsInsecureWidevine)
                  .add("maxSupportedQuality", maxSupportedQuality)
                  .toString();
    }

    /**
     * Mutable, unchecked holder: fields may be set in any order or left null, and validation
     * happens only when build runs the constructor.
     */
    public static class Builder
    {
        public Boolean supportsDai;
        public Boolean supportsInsecureWidevine;
        public SupportedVideoQuality maxSupportedQuality;
        
        public DeviceCapability build()
        {
            return new DeviceCapability(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<DeviceCapability>
    {
        /**
         * Shared parsers; the enum parser maps the JSON value onto a SupportedVideoQuality
         * constant.
         */
        private final SimpleParsers.BooleanParser booleanParser = SimpleParsers.BooleanParser.INSTANCE;
        private final EnumParser<SupportedVideoQuality> supportedVideoQualityParser = EnumParser.newParser(SupportedVideoQuality.class);

        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);
        }

        private DeviceCapability parseInternal(final JsonParser jp) throws IOException,
                   com.fasterxml.jackson.core.JsonParseException, JsonContractException
        {
            final Builder b = new Builder();
            // Precondition: the caller must already have moved jp onto the object's START_OBJECT
            // token, because this method does not advance before checking.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Kept so the error path can compare contexts by reference and tell when the parser is
            // back at this object's own nesting level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken tok = jp.nextToken(); JsonValidator.isInsideObject(tok); tok = jp.nextToken())
            {
                // Only a field name starts a field; any other token seen at this level is passed
                // over.
                if (tok != JsonToken.FIELD_NAME)
                {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                // Moves from the name to its value, so each field parser starts on the value
                // token.
                jp.nextToken();
                final JsonToken curToken = jp.getCurrentToken();
                try
                {
                    switch (fieldName)
                    {
                        case "supportsDai":
                            // A JSON null leaves the field null, the same as an absent key, and
                            // the checks after the loop then reject it; a repeated key overwrites
                            // the earlier value, so the last occurrence wins.
                            b.supportsDai = curToken == JsonToken.VALUE_NULL ? null : booleanParser.parse(jp);
                            break;
                        case "supportsInsecureWidevine":
                            b.supportsInsecureWidevine = curToken == JsonToken.VALUE_NULL ? null : booleanParser.parse(jp);
                            break;
                        case "maxSupportedQuality":
                            b.maxSupportedQuality = curToken == JsonToken.VALUE_NULL ? null : supportedVideoQualityParser.parse(jp);
                            break;
                        default:
                            // Unknown keys are ignored; skipChildren consumes a whole object or
                            // array value so its inner names are not mistaken for this object's
                            // keys, and does nothing for a scalar.
                            jp.skipChildren();
                            break;
                    }
                }
                catch (JsonContractException e)
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Reports instead of rethrowing, so one bad field does not stop the rest from
                    // being read; the failed field keeps whatever it held before, normally null.
                    ServiceTypesProxy.getInstance().exception(
                        e, fieldName + " failed to parse when parsing DeviceCapability so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Runs only after the whole object is consumed; if these checks let a null through,
            // the constructor's own check still throws NullPointerException, so no instance has a
            // null field.
            JsonParsingUtils.checkNotNull(b.supportsDai, this, "supportsDai");
            JsonParsingUtils.checkNotNull(b.supportsInsecureWidevine, this, "supportsInsecureWidevine");
            JsonParsingUtils.checkNotNull(b.maxSupportedQuality, this, "maxSupportedQuality");

            return b.build();
        }

        private DeviceCapability parseInternal(final JsonNode tree) throws IOException, JsonContractException
        {
            // The tree form needs no token positioning or skipping, since the whole value is
            // already in memory.
            JsonParsingUtils.throwIfNotObject(tree, "DeviceCapability");

            final Builder b = new Builder();
            for (final Iterator<String> fieldIt = tree.fieldNames(); fieldIt.hasNext(); )
            {
                final String fieldName = fieldIt.next();
                final JsonNode value = tree.get(fieldName);
                try
                {
                    switch (fieldName)
                    {
                        case "supportsDai":
                            // isNull is true only for an explicit JSON null, which is handled like
                            // an absent key.
                            b.supportsDai = value.isNull() ? null : booleanParser.parse(value);
                            break;
                        case "supportsInsecureWidevine":
                            b.supportsInsecureWidevine = value.isNull() ? null : booleanParser.parse(value);
                            break;
                        case "maxSupportedQuality":
                            b.maxSupportedQuality = value.isNull() ? null : supportedVideoQualityParser.parse(value);
                            break;
                        default:
                            // Unknown keys are ignored; a tree has nothing to skip.
                            break;
                    }
                }
            
                catch (JsonContractException e)
                {
                    ServiceTypesProxy.getInstance().exception(
                        e, fieldName + " failed to parse when parsing DeviceCapability so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(b.supportsDai, this, "supportsDai");
            JsonParsingUtils.checkNotNull(b.supportsInsecureWidevine, this, "supportsInsecureWidevine");
            JsonParsingUtils.checkNotNull(b.maxSupportedQuality, this, "maxSupportedQuality");

            return b.build();
        }

        @Override
        public DeviceCapability parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // The label separates streaming parses from tree parses, which use
            // DeviceCapability:ParseTree.
            final Object traceObject = stp.beginTrace("DeviceCapability:Parse");
            try
            {
                return parseInternal(jp);
            }
            finally
            {
                // Ends the trace on both return and exception, so every beginTrace is matched.
                stp.endTrace(traceObject);
            }
        }

        @Override
        public DeviceCapability parse(final JsonNode tree) throws IOException, JsonContractException
        {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object traceObject = stp.beginTrace("DeviceCapability:ParseTree");
            try
            {
                return parseInternal(tree);
            }
            finally
            {
                stp.endTrace(traceObject);
            }
        }
    }
 }
