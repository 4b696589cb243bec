/*
 * Feeds JSON trees to SortsBase.Parser and checks that the "version" field picks the class:
 * version 2 gives a SortsV2, version 1 a Sorts carrying its text label, and version 3 a
 * JsonContractException.
 */
package com.amazon.atv.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.amazon.avod.util.json.JsonContractException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

/** The discovery service's polymorphic types pick their class from the JSON "version" (and "type"). */
public class ParserConstantsTest {
    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    public void sortsVersionPicksTheClass() throws Exception {
        SortsBase v2 = new SortsBase.Parser(mapper).parse(mapper.readTree("{\"version\":2,\"sortList\":[]}"));
        assertTrue(v2 instanceof SortsV2);
        // The version is kept on the parsed object as well as used to choose its class.
        assertEquals(2, v2.version);

        SortsBase v1 = new SortsBase.Parser(mapper).parse(mapper.readTree("{\"version\":1,\"text\":\"Sort by\",\"sortList\":[]}"));
        assertTrue(v1 instanceof Sorts);
        assertEquals("Sort by", ((Sorts) v1).text.get());
    }

    @Test
    public void unknownVersionIsRefused() throws Exception {
        try {
            // readTree accepts this JSON, so only parse can raise the expected exception; an error
            // from readTree would escape the catch and fail the test.
            new SortsBase.Parser(mapper).parse(mapper.readTree("{\"version\":3,\"sortList\":[]}"));
            fail("version 3 has no parser");
        } catch (JsonContractException expected) {
            // no class is registered for version 3
        }
    }
}
