/*
 * Reads a PageResponse from JSON through a Jackson streaming parser. deserialize checks for null
 * or an object start and honours an optional leading "__type" discriminator. It then hands off to
 * deserializeFields, which walks the field-name/value pairs and routes each known name to a Page
 * or PageResponse setter, using the matching shared deserializer. The single shared instance can
 * be installed on an ObjectMapper through the module that register adds.
 */
package com.amazon.musicensembleservice.brush;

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

public class PageResponseDeserializer extends JsonDeserializer<PageResponse> {
    /**
     * The constructor is private, so this shared instance is the only one, and it keeps no state
     * between calls.
     */
    public static final PageResponseDeserializer INSTANCE = new PageResponseDeserializer();
    /**
     * The module maps the PageResponse type to INSTANCE. register installs it on a mapper.
     */
    public static final SimpleModule MODULE = (new SimpleModule("com.amazon.musicensembleservice.brush.PageResponseDeserializer", new Version(1, 0, 0, (String)null, (String)null, (String)null))).addDeserializer(PageResponse.class, INSTANCE);

    private PageResponseDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public PageResponse deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();
        // A JSON null gives a null result, not an empty object.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        } else {
            token = jp.nextToken();
            // For an empty object the current token is END_OBJECT, and deserializeFields returns a
            // PageResponse with every field unset.
            if (token != JsonToken.FIELD_NAME) {
                return this.deserializeFields(jp, ctxt);
            } else {
                String fieldName = jp.getCurrentName();
                // "__type" is treated as a discriminator only when it is the first field. Later in
                // the object it reaches deserializeFields and is skipped as an unknown name.
                if ("__type".equals(fieldName)) {
                    token = jp.nextToken();
                    if (token == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    } else {
                        String typeName = jp.getText();
                        // Moves past the type value so that deserializeFields starts on the next
                        // field name or on END_OBJECT.
                        token = jp.nextToken();
                        if ("com.amazon.musicensembleservice.brush#PageResponse".equals(typeName)) {
                            return INSTANCE.deserializeFields(jp, ctxt);
                        } else {
                            // Only the exact PageResponse type name is accepted. Any other name
                            // throws instead of falling back to a plain PageResponse.
                            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
                        }
                    }
                } else {
                    return this.deserializeFields(jp, ctxt);
                }
            }
        }
    }

    public PageResponse deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        PageResponse response = new PageResponse();

        // At the top of each pass the current token must be a field name, or END_OBJECT, which
        // ends the loop. The loop's nextToken moves from the end of one value onto the next name.
        for(JsonToken token = jp.getCurrentToken(); token != JsonToken.END_OBJECT; token = jp.nextToken()) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            String fieldName = jp.getCurrentName();
            // Steps onto the field's value. Input that ends here raises a parse error instead of
            // leaving a half-built object.
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // uri, content, header, title, entity, subTitle, blockRef and filters go to setters
            // from Page. errors, info, warnings and campaignIds go to this class's setters. If a
            // name repeats, the last value wins.
            if ("uri".equals(fieldName)) {
                response.setUri(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("errors".equals(fieldName)) {
                response.setErrors(LogMessagesDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("content".equals(fieldName)) {
                response.setContent(ContentDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("header".equals(fieldName)) {
                response.setHeader(HeaderDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("title".equals(fieldName)) {
                response.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("entity".equals(fieldName)) {
                response.setEntity(EntityDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("info".equals(fieldName)) {
                response.setInfo(LogMessagesDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("subTitle".equals(fieldName)) {
                response.setSubTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("warnings".equals(fieldName)) {
                response.setWarnings(LogMessagesDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("blockRef".equals(fieldName)) {
                response.setBlockRef(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("filters".equals(fieldName)) {
                response.setFilters(FiltersDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("campaignIds".equals(fieldName)) {
                response.setCampaignIds(CampaignIdMapDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Unknown names are skipped. skipChildren jumps over a whole nested object or
                // array and leaves the parser on its closing token.
                jp.skipChildren();
            }
        }

        return response;
    }
}
