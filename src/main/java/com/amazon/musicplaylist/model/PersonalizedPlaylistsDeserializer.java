/*
 * Reads a JSON array into a List of PersonalizedPlaylist, passing each element to
 * PersonalizedPlaylistDeserializer.INSTANCE and then advancing one token. Parsing must start on
 * the array's opening token and ends on END_ARRAY.
 */
package com.amazon.musicplaylist.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A list deserializer that delegates each element of the list to the PersonalizedPlaylist deserializer.
 */
public class PersonalizedPlaylistsDeserializer extends JsonDeserializer<List<PersonalizedPlaylist>> {

    public static final JsonDeserializer<List<PersonalizedPlaylist>> INSTANCE = new PersonalizedPlaylistsDeserializer();

    private PersonalizedPlaylistsDeserializer() {}

    @Override
    public List<PersonalizedPlaylist> deserialize(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        final JsonToken token = parser.getCurrentToken();
        // A JSON null gives a null list, not an empty one, while "[]" gives an empty list.
        if (token == JsonToken.VALUE_NULL) {
            // Hit a null event. Don't consume token. Just return null
            return null;
        } else if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + token, parser.getTokenLocation());
        }
        final List<PersonalizedPlaylist> retval = new ArrayList<PersonalizedPlaylist>();
        JsonToken nextToken = parser.nextToken();
        while(nextToken != JsonToken.END_ARRAY){
            // A closed parser means the input ended before END_ARRAY, so this reports a parse
            // error instead of looping.
            if(parser.isClosed()){
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // A null element becomes a null entry in the list, because the element deserializer
            // returns null for VALUE_NULL. A non-object element makes it throw.
            retval.add(PersonalizedPlaylistDeserializer.INSTANCE.deserialize(parser, ctxt));
            nextToken = parser.nextToken();
        }
        return retval;
    }

}
