/*
 * Checks that the profile parser takes the profile key from the segment right after the profiles
 * segment and ignores later segments such as a playlists page, and that it keeps the ref_ query
 * value as the destination's ref.
 */
package com.amazon.music.destination.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.amazon.music.destination.CustomerProfileDestination;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A /profiles/&lt;id&gt; link opens that customer's profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomerProfileDeeplinkParserTest {
    private final CustomerProfileDeeplinkParser parser = new CustomerProfileDeeplinkParser();

    @Test
    public void profileLinkNamesTheProfileRightAfterTheProfilesSegment() {
        CustomerProfileDestination destination = parser.parse(Uri.parse(
                "https://music.amazon.com/profiles/cust-42/playlists?ref_=dm_sh_pr"));
        assertEquals("cust-42", destination.getProfileKey());
        assertEquals("dm_sh_pr", destination.getRef());
        // As with album paths, the pattern must accept trailing segments but reject a profiles
        // path with no key.
        assertTrue("/profiles/cust-42/playlists".matches(parser.getUrlRegex()));
        assertFalse("/profiles/".matches(parser.getUrlRegex()));
    }
}
