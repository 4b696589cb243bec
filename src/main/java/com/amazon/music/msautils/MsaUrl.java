/*
 * Rewrites image URLs by adding a block of modifier codes before the file extension. A caller gets
 * an instance from with, then chains calls that each append an underscore-prefixed code and its
 * comma-separated arguments to that instance's shared builder. toUrl then splices the collected
 * codes into the stored URL. clear empties the builder and makes toUrl replace any block the URL
 * already has instead of extending it. isMsaUrl and containsModifiers are standalone static checks
 * on a raw string.
 */
package com.amazon.music.msautils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

public final class MsaUrl {

    /**
     * Matches a scheme, a host containing amazon, and the slash that starts the path; each pattern
     * below appends a path prefix to it.
     */
    private static String VALID_MSA_DOMAIN_CHECK = "[^:]*://[^/]*amazon[^/]*/";
    private static Set<Pattern> VALID_MSA_PATHS;
    static {
        Set<Pattern> set = new HashSet<Pattern>();
        // matches() must cover the whole string, so each pattern ends in .* to accept any file
        // name after the prefix.
        set.add(Pattern.compile(VALID_MSA_DOMAIN_CHECK + "images/[IPSMGRA]/.*"));
        set.add(Pattern.compile(VALID_MSA_DOMAIN_CHECK + "media/i3d/.*"));
        set.add(Pattern.compile(VALID_MSA_DOMAIN_CHECK + "media/gsl/.*"));
        set.add(Pattern.compile(VALID_MSA_DOMAIN_CHECK + "media/eBook/.*"));
        set.add(Pattern.compile(VALID_MSA_DOMAIN_CHECK + "media/IMDB/.*"));
        set.add(Pattern.compile(VALID_MSA_DOMAIN_CHECK + "media/gmf/.*"));
        set.add(Pattern.compile(VALID_MSA_DOMAIN_CHECK + "media/edoc/.*"));
        VALID_MSA_PATHS = Collections.unmodifiableSet(set);
    }

    private final StringBuilder modifiers = new StringBuilder();
    private String url;
    private boolean isCleared;

    private MsaUrl(String url) {
        this.url = url;
    }

    /**
     * Both markers must appear somewhere, in any order; toUrl uses this to choose between starting
     * a new block and editing an existing one.
     */
    public static boolean containsModifiers(String url) {
        return url.contains("._") && url.contains("_.");
    }

    public static boolean isMsaUrl(String url) {
        for (Pattern pattern : VALID_MSA_PATHS) {
            if (pattern.matcher(url).matches()) {
                return true;
            }
        }

        return false;
    }

    public static MsaUrl with(String url) {
        Objects.requireNonNull(url, "Input url cannot be null");
        // Every literal *_. sequence is removed from the input before it is stored.
        return new MsaUrl(url.replace("*_.", ""));
    }

    public MsaUrl border(int borderTopWidth, int borderRightWidth,
                         int borderBottomWidth, int borderLeftWidth) {
        modifiers.append("_BO").append(borderTopWidth)
                .append(',').append(borderRightWidth)
                .append(',').append(borderBottomWidth)
                .append(',').append(borderLeftWidth);

        return this;
    }

    public MsaUrl centeredText(String text, int borderWidth, int borderHeight,
                               int westOffset, int southOffset, String fontFamily,
                               int fontSize, int red, int green, int blue, int alpha) {
        modifiers.append("_ZB").append(text)
                .append(',').append(borderWidth)
                .append(',').append(borderHeight)
                .append(',').append(westOffset)
                .append(',').append(southOffset)
                .append(',').append(fontFamily)
                .append(',').append(fontSize)
                .append(',').append(red)
                .append(',').append(green)
                .append(',').append(blue)
                .append(',').append(alpha);

        return this;
    }

    /**
     * Codes added before this call are discarded too; only codes added afterwards reach toUrl.
     */
    public MsaUrl clear() {
        modifiers.delete(0, modifiers.length());
        isCleared = true;

        return this;
    }

    public MsaUrl crop(int x, int y, int width, int height) {
        modifiers.append("_CR").append(x)
                .append(',').append(y)
                .append(',').append(width)
                .append(',').append(height);

        return this;
    }

    public MsaUrl forceMediaExtension(String ext) {
        modifiers.append("_FM").append(ext);

        return this;
    }

    public MsaUrl qualityPercent(int quality) {
        // Bounds are inclusive, so 1 and 100 are both accepted.
        if (quality < 1 || quality > 100) {
            throw new IllegalArgumentException("Quality must be in the range (1-100)");
        }

        modifiers.append("_QL").append(quality);

        return this;
    }

    public MsaUrl scaleToHeight(int height) {
        modifiers.append("_SY").append(height);

        return this;
    }

    public MsaUrl scaleToLongest(int length) {
        modifiers.append("_SL").append(length);

        return this;
    }

    public MsaUrl scaleToSquare(int length) {
        modifiers.append("_SS").append(length);

        return this;
    }

    public MsaUrl scaleToWidth(int width) {
        modifiers.append("_SX").append(width);

        return this;
    }

    public MsaUrl stickerBottom(String id) {
        modifiers.append("_PG").append(id);

        return this;
    }

    public String toUrl() {
        int startIndex;
        int endIndex;

        // With no existing block, the codes go right after the last dot: abc.jpg plus
        // scaleToWidth(100) gives abc._SX100_.jpg.
        if (! containsModifiers(url)) {
            startIndex = url.lastIndexOf('.') + 1;
            endIndex = startIndex;
        } else if (isCleared) {
            startIndex = url.indexOf("._") + 1;
            endIndex = url.lastIndexOf("_.") + 2;
        } else {
            // Otherwise the new codes take the place of the closing _. so they extend the old
            // block: abc._SX100_.jpg plus qualityPercent(80) gives abc._SX100_QL80_.jpg; with no
            // codes the URL is unchanged.
            startIndex = url.lastIndexOf("_.");
            endIndex = modifiers.length() > 0 ? startIndex + 2 : startIndex;
        }

        String inserted = "";
        if (modifiers.length() > 0) {
            // The closing marker is added only when there are codes, so an empty builder inserts
            // nothing.
            inserted = modifiers + "_.";
        }

        return url.substring(0, startIndex) + inserted + url.substring(endIndex, url.length());
    }

    public MsaUrl upscaleToSquare(int length) {
        modifiers.append("_US").append(length);

        return this;
    }

}
