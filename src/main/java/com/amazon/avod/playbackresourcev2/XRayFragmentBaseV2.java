/*
 * Wraps an optional XRayFragmentBase taken from the "result" field of an X-Ray fragment JSON
 * response. The Parser reads either a streaming JsonParser or a JsonNode tree, hands the "result"
 * value to XRayFragmentBase.Parser and ignores every other field. No field is required. When
 * "result" is missing or fails to parse, the failure is reported and the object is still built
 * with the fragment absent.
 */
package com.amazon.avod.playbackresourcev2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.xray.XRayFragmentBase;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * The v2 (json) response of the XRay fragment base entity
 */
public class XRayFragmentBaseV2 {

    /**
     * Absent when no "result" field was read successfully.
     */
    private final Optional<XRayFragmentBase> mXRayFragmentBase;

    XRayFragmentBaseV2(final Builder builder) {
        // A null builder field becomes Optional.absent(), so a response without "result" still
        // builds.
        mXRayFragmentBase = Optional.fromNullable(builder.mXRayFragmentBase);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("xRayFragmentBaseV2", mXRayFragmentBase)
                .toString();
    }

    public static class Parser extends PlaybackResourcesParserBase<XRayFragmentBaseV2> {

        private final XRayFragmentBase.Parser mXrayFragmentParser;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper, XRayFragmentBaseV2.class);
            // Child parser for the "result" value, built once and reused.
            mXrayFragmentParser = new XRayFragmentBase.Parser(objectMapper);
        }

        @Override
        protected XRayFragmentBaseV2 parseInternal(final @Nonnull JsonParser parser) throws IOException {
            final XRayFragmentBaseV2.Builder xrayFragmentBaseV2Builder = new XRayFragmentBaseV2.Builder();

            // Precondition: the parser must be on this object's START_OBJECT token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembered so the catch block can skip back out of a partly read "result" value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken curToken = parser.nextToken();
                 JsonValidator.isInsideObject(curToken);
                 curToken = parser.nextToken()) {
                if (curToken == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                    // Moves onto the value, where the child parser or skipChildren expects to
                    // start.
                    parser.nextToken();

                    try {
                        if ("result".equals(fieldName)) {
                            // If "result" occurs twice, the later value replaces the earlier one.
                            xrayFragmentBaseV2Builder.mXRayFragmentBase = mXrayFragmentParser.parse(parser);
                        } else {
                            // skip any fields that this client is not interested in
                            parser.skipChildren();
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Reports and continues; the fragment keeps any value set earlier, or
                        // stays absent.
                        ServiceTypesProxy.getInstance().exception(e, fieldName +
                                " failed to parse when parsing XRayFragmentBaseV2 so we may drop this from the" +
                                " response (if field was required). Will try to continue parsing.");
                    }

                }
            }
            // Builds even when no "result" was seen, giving an absent fragment.
            return xrayFragmentBaseV2Builder.build();
        }

        @Override
        protected XRayFragmentBaseV2 parseInternal(@Nonnull final JsonNode object)
                throws IOException, JsonContractException {
             // Non-object input is rejected before any field is read.
             JsonParsingUtils.throwIfNotObject(object, XRayFragmentBaseV2.class.getSimpleName());

            final XRayFragmentBaseV2.Builder xrayFragmentBaseV2Builder = new XRayFragmentBaseV2.Builder();

            for (final Iterator<String> iterator = object.fieldNames(); iterator.hasNext();) {
                final String fieldName = iterator.next();
                final JsonNode node = object.get(fieldName);
                try {
                    if ("result".equals(fieldName)) {
                        // Every field other than "result" is ignored, and tree nodes need no
                        // skipping.
                        xrayFragmentBaseV2Builder.mXRayFragmentBase = mXrayFragmentParser.parse(node);
                    }
                } catch (final JsonContractException e) {
                    // A failed "result" leaves the fragment absent, and parsing still returns an
                    // object.
                    ServiceTypesProxy.getInstance().exception(e, fieldName +
                            " failed to parse when parsing XRayFragmentBaseV2 so we may drop this from the" +
                            " response (if field was required). Will try to continue parsing.");
                }
            }

            return xrayFragmentBaseV2Builder.build();
        }

    }

    /**
     * Mutable holder whose single field stays null until "result" parses.
     */
    static class Builder {
        private XRayFragmentBase mXRayFragmentBase;

        XRayFragmentBaseV2 build() {
            return new XRayFragmentBaseV2(this);
        }
    }

}
