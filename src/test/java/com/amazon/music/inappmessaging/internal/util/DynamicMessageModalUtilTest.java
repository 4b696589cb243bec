/*
 * Exercises DynamicMessageModalUtil's static helpers for the splash modal: picking a background
 * image from screen size, density and orientation, formatting a countdown, parsing promotion end
 * dates and spotting the timer token. The shared `splash` template deliberately leaves some image
 * slots empty so the fallback choices show.
 */
package com.amazon.music.inappmessaging.internal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazon.music.inappmessaging.external.model.EngagementSplashTemplate;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class DynamicMessageModalUtilTest {

    /**
     * Only four images are set; there is no small retina image and no large landscape one.
     */
    private final EngagementSplashTemplate splash = new EngagementSplashTemplate.Builder()
            .withBackgroundImagePortraitSmallSource("portrait-small")
            .withBackgroundImagePortraitLargeSource("portrait-large")
            .withBackgroundImagePortraitLargeRetinaSource("portrait-large-retina")
            .withBackgroundImageLandscapeSmallSource("landscape-small")
            .build();

    @Test
    public void splashBackgroundFollowsScreenSizeAndDensity() {
        // A 400x800dp phone in portrait at density 3 is small and retina, but has no small retina image.
        assertEquals("portrait-small",
                DynamicMessageModalUtil.chooseSplashBackgroundImageUrl(400, 800, 3f, true, splash));
        // A 800x1280dp tablet in portrait at density 3 gets the large retina image.
        assertEquals("portrait-large-retina",
                DynamicMessageModalUtil.chooseSplashBackgroundImageUrl(800, 1280, 3f, true, splash));
        // The same tablet at density 1 gets the plain large image.
        assertEquals("portrait-large",
                DynamicMessageModalUtil.chooseSplashBackgroundImageUrl(800, 1280, 1f, true, splash));
        // A landscape 800x400dp screen at density 1 gets the small landscape image.
        assertEquals("landscape-small",
                DynamicMessageModalUtil.chooseSplashBackgroundImageUrl(800, 400, 1f, false, splash));
    }

    @Test
    public void timeLeftShowsDaysOnlyWhenThereAreAny() {
        // Two hours, five minutes and nine seconds: 7,200,000 + 300,000 + 9,000 = 7,509,000 ms,
        // shown as 02:05:09.
        final long twoHours = TimeUnit.HOURS.toMillis(2) + TimeUnit.MINUTES.toMillis(5) + 9_000;
        assertEquals("02:05:09", DynamicMessageModalUtil.formatTimeLeft(twoHours, Locale.US));
        // Adding one day puts a day count in front without zero padding: "1:02:05:09".
        assertEquals("1:02:05:09",
                DynamicMessageModalUtil.formatTimeLeft(TimeUnit.DAYS.toMillis(1) + twoHours, Locale.US));
        // Zero still shows all three two-digit fields.
        assertEquals("00:00:00", DynamicMessageModalUtil.formatTimeLeft(0, Locale.US));
    }

    @Test
    public void promotionEndDatesAreReadInTheirServiceFormats() {
        assertEquals(0L, DynamicMessageModalUtil.parseDate("1970-01-01T00:00:00Z").getTime());
        // The date-only form must be read as midnight UTC, giving exactly 86,400,000 ms.
        assertEquals(TimeUnit.DAYS.toMillis(1), DynamicMessageModalUtil.parseDate("1970-01-02").getTime());
        // Text in neither format yields null rather than an exception.
        assertNull(DynamicMessageModalUtil.parseDate("next week"));
    }

    @Test
    public void onlyTextsWithTheTimerTokenGetACountdown() {
        assertTrue(DynamicMessageModalUtil.textContainsTimerToken("Ends in {{timer}}"));
        assertFalse(DynamicMessageModalUtil.textContainsTimerToken("Ends soon"));
        // A null text counts as having no token instead of throwing.
        assertFalse(DynamicMessageModalUtil.textContainsTimerToken(null));
    }
}
