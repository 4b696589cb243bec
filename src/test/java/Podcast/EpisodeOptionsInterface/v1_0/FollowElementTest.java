/*
 * Checks that a FollowElement built with an id and a map of follow-state labels writes the labels
 * as a nested JSON object and reads back the same id and map. Each mapper() call makes a fresh
 * ObjectMapper with the FollowElement serializer and deserializer registered, so both directions
 * go through them.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

/** The follow option of a podcast episode: its follow-state labels survive the round trip. */
public class FollowElementTest {

    private static ObjectMapper mapper() {
        ObjectMapper mapper = new ObjectMapper();
        FollowElementSerializer.register(mapper);
        FollowElementDeserializer.register(mapper);
        return mapper;
    }

    @Test
    public void followStateLabelsAreWrittenAsAnObjectAndReadBack() throws Exception {
        // A LinkedHashMap keeps FOLLOWED ahead of UNFOLLOWED, which the exact substring checked
        // below depends on.
        Map<String, String> descriptions = new LinkedHashMap<>();
        descriptions.put("FOLLOWED", "Following");
        descriptions.put("UNFOLLOWED", "Follow");
        FollowElement element = FollowElement.builder()
                .withId("show-1")
                .withDescriptions(descriptions)
                .build();

        String json = mapper().writeValueAsString(element);
        assertTrue(json, json.contains("\"descriptions\":{\"FOLLOWED\":\"Following\",\"UNFOLLOWED\":\"Follow\"}"));

        FollowElement read = mapper().readValue(json, FollowElement.class);
        assertEquals("show-1", read.getId());
        assertEquals(descriptions, read.getDescriptions());
        // onFollow was never set on the builder, so it must come back null rather than defaulted.
        assertNull(read.getOnFollow());
    }
}
