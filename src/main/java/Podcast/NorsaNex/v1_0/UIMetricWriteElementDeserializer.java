/*
 * Reads a UIMetricWriteElement from a Jackson token stream and offers it as a module for an
 * ObjectMapper. deserialize accepts JSON null, requires an object, and checks an optional
 * first-field __type tag before passing control to deserializeFields. That method reads each field
 * by exact, case-sensitive name, parsing five fields as integers and the rest as strings, and
 * skips any name it does not know. Each value must end with the parser on its last token, because
 * the loop then advances one token to reach the next field or the closing END_OBJECT, where the
 * call ends.
 */
package Podcast.NorsaNex.v1_0;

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

@SuppressWarnings("unchecked")
public class UIMetricWriteElementDeserializer extends JsonDeserializer<UIMetricWriteElement> {

    public static final SimpleModule MODULE = new SimpleModule("Podcast.NorsaNex.v1_0.UIMetricWriteElementDeserializer", new Version(1, 0, 0, null,
                                                                                                                                                 null, null));
    /**
     * Declared before the static block, so the block registers a non-null instance.
     */
    public static final UIMetricWriteElementDeserializer INSTANCE = new UIMetricWriteElementDeserializer();

    static {
        MODULE.addDeserializer(UIMetricWriteElement.class, INSTANCE);
    }

    private UIMetricWriteElementDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public UIMetricWriteElement deserialize(JsonParser parser, DeserializationContext deserializationContext) throws IOException {

        JsonToken token = parser.getCurrentToken();

        // A JSON null yields a null element rather than an empty one.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            // Arrays and scalars are rejected here, before any further token is consumed.
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }

        // This advance moves from START_OBJECT to the first field name, or to END_OBJECT for {},
        // which deserializeFields then returns as an element with no fields set.
        if (parser.nextToken() == JsonToken.FIELD_NAME) {
            if ("__type".equals(parser.getCurrentName())) {
                if (parser.nextToken() == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                } else {
                    
                    String fqsn = parser.getText();
                    // Skips the tag value so field reading starts on a field name or END_OBJECT; a
                    // tag naming any other type throws UnsupportedOperationException rather than
                    // filling the wrong type.
                    parser.nextToken();
                    if ("Podcast.NorsaNex.v1_0#UIMetricWriteElement".equals(fqsn)) {
                        return INSTANCE.deserializeFields(parser, deserializationContext);
                    } else {
                        throw new java.lang.UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + fqsn);
                    }
                }
            } else {
                return deserializeFields(parser, deserializationContext);
            }
        } else {
            return deserializeFields(parser, deserializationContext);
        }
    }

    public UIMetricWriteElement deserializeFields(JsonParser parser, DeserializationContext deserializationContext) throws IOException {

        UIMetricWriteElement result = new UIMetricWriteElement();

        // Precondition: the parser is on a FIELD_NAME or END_OBJECT. For {"entityPos":3,"id":"a"}
        // the loop reads entityPos as the integer 3, steps on, reads id as the string a, steps to
        // END_OBJECT and returns.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            JsonToken token = parser.getCurrentToken();

            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }

            String fieldName = parser.getCurrentName();

            // Advance to the value
            token = parser.nextToken();

            // Input that ends after a field name, with no value, fails here with a parse error.
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            // Names are tested in this order with String.equals, so a name matches at most one
            // branch; a repeated name sets its field again and the later value wins.
            if ("signalType".equals(fieldName)) {
                result.setSignalType(SimpleDeserializers.deserializeString(parser, deserializationContext));
            } else if ("contentSrc".equals(fieldName)) {
                result.setContentSrc(SimpleDeserializers.deserializeString(parser, deserializationContext));
            } else if ("firstViewableIndex".equals(fieldName)) {
                // Integer fields go through deserializeInteger; every other branch in this chain
                // uses deserializeString.
                result.setFirstViewableIndex(SimpleDeserializers.deserializeInteger(parser, deserializationContext));
            } else if ("numItemsAccessible".equals(fieldName)) {
                result.setNumItemsAccessible(SimpleDeserializers.deserializeInteger(parser, deserializationContext));
            } else if ("containerInstId".equals(fieldName)) {
                result.setContainerInstId(SimpleDeserializers.deserializeString(parser, deserializationContext));
            } else if ("detailPageItemIdType".equals(fieldName)) {
                result.setDetailPageItemIdType(SimpleDeserializers.deserializeString(parser, deserializationContext));
            } else if ("entityPos".equals(fieldName)) {
                result.setEntityPos(SimpleDeserializers.deserializeInteger(parser, deserializationContext));
            } else if ("actionType".equals(fieldName)) {
                result.setActionType(SimpleDeserializers.deserializeString(parser, deserializationContext));
            } else if ("detailPageItemId".equals(fieldName)) {
                result.setDetailPageItemId(SimpleDeserializers.deserializeString(parser, deserializationContext));
            } else if ("refMarker".equals(fieldName)) {
                result.setRefMarker(SimpleDeserializers.deserializeString(parser, deserializationContext));
            } else if ("entityType".equals(fieldName)) {
                result.setEntityType(SimpleDeserializers.deserializeString(parser, deserializationContext));
            } else if ("lastViewableIndex".equals(fieldName)) {
                result.setLastViewableIndex(SimpleDeserializers.deserializeInteger(parser, deserializationContext));
            } else if ("containerIndex".equals(fieldName)) {
                result.setContainerIndex(SimpleDeserializers.deserializeInteger(parser, deserializationContext));
            } else if ("entityIdType".equals(fieldName)) {
                result.setEntityIdType(SimpleDeserializers.deserializeString(parser, deserializationContext));
            } else if ("containerType".equals(fieldName)) {
                result.setContainerType(SimpleDeserializers.deserializeString(parser, deserializationContext));
            } else if ("entityId".equals(fieldName)) {
                result.setEntityId(SimpleDeserializers.deserializeString(parser, deserializationContext));
            } else if ("referer".equals(fieldName)) {
                result.setReferer(SimpleDeserializers.deserializeString(parser, deserializationContext));
            } else if ("pageType".equals(fieldName)) {
                result.setPageType(SimpleDeserializers.deserializeString(parser, deserializationContext));
            } else if ("contentName".equals(fieldName)) {
                result.setContentName(SimpleDeserializers.deserializeString(parser, deserializationContext));
            } else if ("interactionType".equals(fieldName)) {
                result.setInteractionType(SimpleDeserializers.deserializeString(parser, deserializationContext));
            } else if ("id".equals(fieldName)) {
                result.setId(SimpleDeserializers.deserializeString(parser, deserializationContext));
            } else if ("metricsPreset".equals(fieldName)) {
                result.setMetricsPreset(SimpleDeserializers.deserializeString(parser, deserializationContext));
            } else {
                // Unrecognized names, including a __type that is not the first field, are skipped;
                // for an object or array value skipChildren moves to its closing token.
                parser.skipChildren();
            }

            // Advances from the value's last token to the next field name or END_OBJECT.
            parser.nextToken();
        }

        return result;
    }
}
