/*
 * Round-trips a SectionElement holding one text row through Jackson and checks each row is written
 * with its own interface type id, so reading through the Element base type restores both the
 * section and the row's concrete kind.
 */
package Watch.ListTemplateInterface.v1_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import CoreInterface.v1_0.Element;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

/** The watch companion's list messages: a section's rows travel as list items of any kind. */
public class SectionElementTest {
    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    public void sectionRowsAreReadBackAsTheirOwnKindOfListItem() throws Exception {
        SectionElement section = ImmutableSectionElement.builder()
                .header("Recently played")
                .addItems(ImmutableTextListItemElement.builder().text("Episode 1").build())
                .build();

        String json = mapper.writeValueAsString(section);
        assertTrue(json, json.contains("\"interface\":\"Watch.ListTemplateInterface.v1_0.TextListItemElement\""));

        Element read = mapper.readValue(json, Element.class);
        assertEquals(section, read);
        // The items are typed as ListItemElement, so the row needs its own cast to reach its text.
        ListItemElement row = ((SectionElement) read).items().get(0);
        assertEquals("Episode 1", ((TextListItemElement) row).text());
    }
}
