/*
 * Reads a JSON object into a Station with Jackson, either through MODULE registered on an
 * ObjectMapper or by calling INSTANCE directly. deserialize checks the opening token, accepts an
 * optional leading "__type" tag naming Station, and passes the parser on to deserializeFields.
 * deserializeFields then walks the fields, routes each known key to a string, integer or nested
 * deserializer and the matching setter, and skips everything else. The instance holds no state, so
 * one shared instance serves every call.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class StationDeserializer extends JsonDeserializer<Station> {
    private StationDeserializer() {}

    /**
     * An instance of StationDeserializer, which is used to
     * provide deserialization of Station.
     */
    public static final StationDeserializer INSTANCE = new StationDeserializer();

    /**
     * A Jackson module which can be registered with an ObjectMapper to
     * deserialize JSON Station as Station.
     */
    public static final SimpleModule MODULE
        = new SimpleModule("com.amazon.musicensembleservice.brush.StationDeserializer",
                           new Version(1, 0, 0, null, null, null));

    static {

        // INSTANCE is declared above this block, and static initializers run in textual order, so
        // it is already set when registered here.
        MODULE.addDeserializer(Station.class, INSTANCE);

    }

    /**
     * Deserializes JSON Station to Station.
     *
     * @param parser the JSON parser from which to read stream input
     * @param context the deserialization context
     *
     * @throws JsonParseException if there is an error on the stream input
     * @throws IOException if there is an error reading from the input stream
     */
    @Override
    public Station deserialize(JsonParser parser, DeserializationContext context)
        throws IOException {

        // Expects the parser already on this value's first token; a JSON null yields a null
        // Station rather than an empty one.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser,
                                         "Expected start of object, got " + token,
                                         parser.getTokenLocation());
        }

        // An empty object moves straight to END_OBJECT, which deserializeFields accepts, returning
        // a Station with every field null.
        token = parser.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }
        // Only a "__type" in first position is read as a type tag; one appearing later reaches
        // deserializeFields as an unknown key and is skipped.
        if (!"__type".equals(parser.getCurrentName())) {
            return deserializeFields(parser, context);
        }
        token = parser.nextToken();
        if (token == null) {
            throw new JsonParseException(parser, "Unexpected end of input",
                                         parser.getTokenLocation());
        }
        String typeName = parser.getText();
        // Steps past the type name so deserializeFields starts on the next field name or the
        // closing brace; for {"__type": Station name, "title":"X"} it starts on the title field.
        parser.nextToken();
        if ("com.amazon.musicensembleservice.brush#Station".equals(typeName)) {
            return StationDeserializer.INSTANCE.deserializeFields(parser, context);
        }
        // Any other type name is rejected instead of being read as a Station.
        throw new UnsupportedOperationException(
                "Deserialization for the Sub-Type not supported: " + typeName);

    }

    /**
     * Deserializes JSON Station to Station.
     *
     * @param parser the JSON parser from which to read stream input
     * @param context the deserialization context
     *
     * @throws JsonParseException if there is an error on the stream input
     * @throws IOException if there is an error reading from the input stream
     */
    public Station deserializeFields(JsonParser parser, DeserializationContext context)
        throws IOException {

        // Loop precondition: the current token is a field name or END_OBJECT. Each value reader is
        // expected to stop on the last token of its value, so the nextToken in the loop header
        // lands on the next field name.
        Station value = new Station();

        String key;
        for (JsonToken token = parser.getCurrentToken();
             token != JsonToken.END_OBJECT; token = parser.nextToken()) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser,
                                             "Expected field name, got " + token,
                                             parser.getTokenLocation());
            }
            key = parser.getCurrentName();
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                                             parser.getTokenLocation());
            }

            // Keys match case-sensitively; a key given twice is read twice, and the later value
            // wins because each branch just calls the setter.
            if ("primaryTitle".equals(key)) {
                String primaryTitleValue = SimpleDeserializers.deserializeString(parser, context);
                // primaryTitle, label, rankedIndex, tertiaryTitle, secondaryTitle and blockRef go
                // through setters Station inherits, since Station itself declares none of them.
                value.setPrimaryTitle(primaryTitleValue);
            } else if ("stationKey".equals(key)) {
                String stationKeyValue = SimpleDeserializers.deserializeString(parser, context);
                value.setStationKey(stationKeyValue);
            } else if ("assetType".equals(key)) {
                String assetTypeValue = SimpleDeserializers.deserializeString(parser, context);
                value.setAssetType(assetTypeValue);
            } else if ("image".equals(key)) {
                Image imageValue = ImageDeserializer.INSTANCE.deserialize(parser, context);
                value.setImage(imageValue);
            } else if ("seed".equals(key)) {
                Seed seedValue = SeedDeserializer.INSTANCE.deserialize(parser, context);
                value.setSeed(seedValue);
            } else if ("label".equals(key)) {
                String labelValue = SimpleDeserializers.deserializeString(parser, context);
                value.setLabel(labelValue);
            } else if ("rankedIndex".equals(key)) {
                Integer rankedIndexValue = SimpleDeserializers.deserializeInteger(parser, context);
                value.setRankedIndex(rankedIndexValue);
            } else if ("contentTiers".equals(key)) {
                List<String> contentTiersValue = ContentTiersDeserializer.INSTANCE.deserialize(parser, context);
                value.setContentTiers(contentTiersValue);
            } else if ("tertiaryTitle".equals(key)) {
                String tertiaryTitleValue = SimpleDeserializers.deserializeString(parser, context);
                value.setTertiaryTitle(tertiaryTitleValue);
            } else if ("secondaryTitle".equals(key)) {
                String secondaryTitleValue = SimpleDeserializers.deserializeString(parser, context);
                value.setSecondaryTitle(secondaryTitleValue);
            } else if ("blockRef".equals(key)) {
                String blockRefValue = SimpleDeserializers.deserializeString(parser, context);
                value.setBlockRef(blockRefValue);
            } else if ("parentalControlsPerContentTier".equals(key)) {
                Map<String, ParentalControls> parentalControlsPerContentTierValue = ParentalControlsPerContentTierDeserializer.INSTANCE.deserialize(parser, context);
                value.setParentalControlsPerContentTier(parentalControlsPerContentTierValue);
            } else if ("title".equals(key)) {
                String titleValue = SimpleDeserializers.deserializeString(parser, context);
                value.setTitle(titleValue);
            } else {
                // Unknown keys are ignored: skipChildren jumps to the matching end of an object or
                // array value and leaves a scalar where it is, so the loop's nextToken continues
                // with the next field.
                parser.skipChildren();
            }
        }

        return value;

    }

}
