/*
 * Checks how Jackson resolves the "interface" property to a class for the core element types. A
 * written element carries its model interface name; reading through SkyFireObject yields the
 * immutable implementation; reading through Element refuses a name with no class and a class that
 * is not an Element.
 */
package VelveVia.v1_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import CoreInterface.v1_0.Element;
import CoreInterface.v1_0.SkyFireObject;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.InvalidTypeIdException;

import org.junit.Test;

public class CoreResolverTest {
    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    public void elementIsWrittenUnderItsModelNameAndReadBackThroughTheBaseType() throws Exception {
        String json = mapper.writeValueAsString(ImmutableClientTokenElement.builder().accessToken("token-1").build());
        // The type id is the model interface name, not the Immutable class that was actually
        // written.
        assertTrue(json, json.contains("\"interface\":\"VelveVia.v1_0.ClientTokenElement\""));

        SkyFireObject read = mapper.readValue(json, SkyFireObject.class);
        assertEquals(ImmutableClientTokenElement.class, read.getClass());
        assertEquals("token-1", ((ClientTokenElement) read).accessToken());
    }

    @Test(expected = InvalidTypeIdException.class)
    public void interfaceThatNamesNoClassIsRefused() throws Exception {
        mapper.readValue("{\"interface\":\"VelveVia.v1_0.NoSuchElement\",\"accessToken\":\"t\"}", Element.class);
    }

    @Test(expected = InvalidTypeIdException.class)
    public void interfaceOutsideTheBaseTypeIsRefused() throws Exception {
        // java.lang.String exists but is not an Element, so resolution still fails with a type-id
        // error instead of building it.
        mapper.readValue("{\"interface\":\"java.lang.String\",\"accessToken\":\"t\"}", Element.class);
    }
}
