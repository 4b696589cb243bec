/*
 * Reads a GetLiveStreamingURLsResponse from a Jackson token stream. deserialize expects the parser
 * to be on a null or on an opening brace. It accepts an optional leading "__type" field naming
 * this exact type, then hands off to deserializeFields. That method walks the field names, fills a
 * new response through its setters, passes the two lists to their list deserializers and skips
 * unknown fields. A mapper only uses this class after register has added MODULE to it.
 */
package com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls;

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

public class GetLiveStreamingURLsResponseDeserializer extends JsonDeserializer<GetLiveStreamingURLsResponse> {

    public static final GetLiveStreamingURLsResponseDeserializer INSTANCE = 
            new GetLiveStreamingURLsResponseDeserializer();

    public static final SimpleModule MODULE = 
            new SimpleModule("com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls.GetLiveStreamingURLsResponseDeserializer", 
            		new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addDeserializer(GetLiveStreamingURLsResponse.class, INSTANCE);
    }
    
    private GetLiveStreamingURLsResponseDeserializer() {
    }
    
    /**
     * Registers deserializer for the class in most abstract container.
     * @param mapper Mapper which will register the deserializer.
     */    
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    @Override
    public GetLiveStreamingURLsResponse deserialize(
            final JsonParser jp, final DeserializationContext ctx) throws IOException {
        // Reads the current token without advancing, so the caller must already have moved the
        // parser onto this value.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        // Advances to the first field name or to END_OBJECT. For "{}" the token is END_OBJECT, and
        // deserializeFields returns an empty response at once.
        token = jp.nextToken();
        if (token == JsonToken.FIELD_NAME) {
            // Reading a field name, skip the Type and attempt to find the correct type
            if ("__type".equals(jp.getCurrentName())) {
                token = jp.nextToken();
                if (token == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                final String typeName = jp.getText();
                // Moves past the type name, so deserializeFields starts on the next field name or
                // on END_OBJECT.
                token = jp.nextToken();

                if ("com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls#GetLiveStreamingURLsResponse".equals(typeName)) {
                    return GetLiveStreamingURLsResponseDeserializer.INSTANCE.deserializeFields(jp, ctx);
                }
                
                // Any other type name, including a subtype, throws instead of being read as this
                // type.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        } else {
            return this.deserializeFields(jp, ctx);
        }
        // Reached when the first field is not "__type"; the parser is still on that field name.
        return this.deserializeFields(jp, ctx);
    }
        
    /**
     * The parser must be on a FIELD_NAME or END_OBJECT inside the object, and it returns
     * positioned on END_OBJECT. The loop relies on each value reader leaving the parser on the
     * value's last token.
     */
    public GetLiveStreamingURLsResponse deserializeFields(
            final JsonParser jp, final DeserializationContext ctx) throws IOException {
        @SuppressWarnings("unused")
        JsonToken token;

        // Create a new object
        GetLiveStreamingURLsResponse result = new GetLiveStreamingURLsResponse();
        
        do {

            token = jp.getCurrentToken();
            if (token == JsonToken.END_OBJECT) {
                break;
            }
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            final String field = jp.getCurrentName();
            token = jp.nextToken();
            // A null token means the input ended between a field name and its value.
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            
            // If a field name repeats, the later value overwrites the earlier one through the
            // setter.
            if ("requestId".equals(field)) {
                final String value = SimpleDeserializers.deserializeString(jp, ctx);
                result.setRequestId(value);
            } else if ("statusMessage".equals(field)) {
                final String value = SimpleDeserializers.deserializeString(jp, ctx);
                result.setStatusMessage(value);
            } else if ("statusCode".equals(field)) {
                final String value = SimpleDeserializers.deserializeString(jp, ctx);
                result.setStatusCode(value);
            } else if ("contentResponseList".equals(field)) {
                final List<ContentResponse> value = ContentResponseListDeserializer.INSTANCE.deserialize(jp, ctx);
                result.setContentResponseList(value);
            } else if ("subStatusCodes".equals(field)) {
                final List<String> value = ResponseSubStatusCodeListDeserializer.INSTANCE.deserialize(jp, ctx);
                result.setSubStatusCodes(value);
            } else {
                // skipChildren passes over the nested object or array of an unknown field. For a
                // scalar it does nothing, because the value is already the current token.
                jp.skipChildren();
            }

            // Moves to the next field name or to END_OBJECT, which the top of the loop checks. If
            // the input ends here, the token is null and the loop throws "Expected field name, got
            // null".
            jp.nextToken();

        } while (true);
        return result;
    }
}
