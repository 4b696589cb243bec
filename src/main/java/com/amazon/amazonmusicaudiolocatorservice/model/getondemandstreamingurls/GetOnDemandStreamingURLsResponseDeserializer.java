/*
 * Turns a JSON object into a GetOnDemandStreamingURLsResponse for Jackson, using one shared
 * instance that a static block adds to MODULE; register installs that module on an ObjectMapper.
 * deserialize checks the opening token and an optional leading "__type" hint, then hands the
 * parser to deserializeFields. deserializeFields walks the field names and delegates list values
 * to ResponseSubStatusCodeListDeserializer and ContentResponseListDeserializer. Fields absent from
 * the JSON stay null on the result.
 */
package com.amazon.amazonmusicaudiolocatorservice.model.getondemandstreamingurls;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.List;

public class GetOnDemandStreamingURLsResponseDeserializer extends JsonDeserializer<GetOnDemandStreamingURLsResponse> {
    public static final GetOnDemandStreamingURLsResponseDeserializer INSTANCE = new GetOnDemandStreamingURLsResponseDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.amazonmusicaudiolocatorservice.model.getondemandstreamingurls.GetOnDemandStreamingURLsResponseDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initialisers run in textual order, so INSTANCE and MODULE already exist here and
        // the module is complete before register can be called.
        MODULE.addDeserializer(GetOnDemandStreamingURLsResponse.class, INSTANCE);
    }

    private GetOnDemandStreamingURLsResponseDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public GetOnDemandStreamingURLsResponse deserialize(JsonParser parser,
                                                        DeserializationContext ctxt)
            throws IOException {
        JsonToken token = parser.getCurrentToken();
        // A JSON null yields a null response rather than an empty one.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }
        token = parser.nextToken();
        // Anything other than a field name here is either an empty object (END_OBJECT), for which
        // deserializeFields returns an empty response, or malformed input, for which it throws.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctxt);
        }
        // A type hint is recognised only as the first field; a later "__type" is skipped as an
        // unknown field by deserializeFields.
        if ("__type".equals(parser.getCurrentName())) {
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String typeHint = parser.getText();
            // Moves past the hint's value so deserializeFields starts on the next field name or
            // END_OBJECT. If input ends here, deserializeFields throws on the null token.
            token = parser.nextToken();
            if ("com.amazon.amazonmusicaudiolocatorservice.model.getondemandstreamingurls#GetOnDemandStreamingURLsResponse".equals(typeHint)) {
                return INSTANCE.deserializeFields(parser, ctxt);
            }
            // Any other hint, including a subtype name, is rejected rather than read as this type.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeHint);
        }
        return deserializeFields(parser, ctxt);
    }

    /**
     * Precondition: the parser sits on a FIELD_NAME or on the object's closing END_OBJECT, and it
     * returns with the parser on that END_OBJECT. Example: {"requestId":"r1","x":[1,2]} sets
     * requestId to "r1", skips the x array, and leaves the other four fields null.
     */
    public GetOnDemandStreamingURLsResponse deserializeFields(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        GetOnDemandStreamingURLsResponse result = new GetOnDemandStreamingURLsResponse();
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();

            JsonToken token = parser.nextToken();
            // Input that ends right after a field name is reported here rather than passed to a
            // value reader.
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // A repeated field name calls the setter again, so the last value wins.
            if ("statusMessage".equals(fieldName)) {
                String deserializedStatusMessage = null;
                deserializedStatusMessage = SimpleDeserializers.deserializeString(parser, ctxt);
                result.setStatusMessage(deserializedStatusMessage);
            } else if ("subStatusCodes".equals(fieldName)) {
                List<String> deserializedSubStatusCodes = null;
                deserializedSubStatusCodes = ResponseSubStatusCodeListDeserializer.INSTANCE.deserialize(parser, ctxt);
                result.setSubStatusCodes(deserializedSubStatusCodes);
            } else if ("requestId".equals(fieldName)) {
                String deserializedRequestId = null;
                deserializedRequestId = SimpleDeserializers.deserializeString(parser, ctxt);
                result.setRequestId(deserializedRequestId);
            } else if ("statusCode".equals(fieldName)) {
                String deserializedStatusCode = null;
                deserializedStatusCode = SimpleDeserializers.deserializeString(parser, ctxt);
                result.setStatusCode(deserializedStatusCode);
            } else if ("contentResponseList".equals(fieldName)) {
                List<ContentResponse> deserializedContentResponseList = null;
                deserializedContentResponseList = ContentResponseListDeserializer.INSTANCE.deserialize(parser, ctxt);
                result.setContentResponseList(deserializedContentResponseList);
            } else {
                // For an unknown field, skipChildren jumps past a nested object or array to its
                // closing token and leaves a scalar value where it is.
                parser.skipChildren();
            }
            // Each value reader must leave the parser on the value's last token, so this step
            // lands on the next FIELD_NAME or END_OBJECT.
            parser.nextToken();
        }
        return result;
    }


}
