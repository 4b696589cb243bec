/*
 * Checks that EntityDeserializer reads a JSON object whose __type names the Genre shape into a
 * Genre. The Genre keeps its browse id, title, selected flag, block reference and nested image.
 * The field it has no use for, "unknown", holds an object with an array, and the read still
 * succeeds.
 */
package com.amazon.musicensembleservice.brush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

public class EntityDeserializerTest {

    @Test
    public void typedGenreKeepsItsImageTitlesAndSkipsUnknownFields() throws Exception {
        String json = "{\"__type\":\"com.amazon.musicensembleservice.brush#Genre\",\"browseId\":\"rock\","
                + "\"title\":\"Rock\",\"selected\":true,\"primaryTitle\":\"Rock\",\"blockRef\":\"b1\","
                + "\"unknown\":{\"x\":[1,2]},\"image\":{\"url\":\"https://img.example/rock.jpg\"}}";
        ObjectMapper mapper = new ObjectMapper();
        JsonParser parser = mapper.getFactory().createParser(json);
        // Puts the parser on the object's opening token before deserialize is called directly.
        // Jackson would have the parser positioned this way when it calls a deserializer itself.
        parser.nextToken();

        Entity entity = EntityDeserializer.INSTANCE.deserialize(parser, mapper.getDeserializationContext());

        assertTrue(entity instanceof Genre);
        Genre genre = (Genre) entity;
        assertEquals("rock", genre.getBrowseId());
        assertEquals("Rock", genre.getTitle());
        assertEquals(Boolean.TRUE, genre.isSelected());
        assertEquals("b1", genre.getBlockRef());
        // The nested "image" object is read into its own value as well, so its url can be reached
        // through getImage().
        assertEquals("https://img.example/rock.jpg", genre.getImage().getUrl());
    }
}
