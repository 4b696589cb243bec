package com.amazon.mp3.util;

import java.util.Objects;

public final class ImageUrlModifier {
    private String mUrl;
    private final StringBuilder mAppendedOptions = new StringBuilder();

    private ImageUrlModifier(String url) {
        mUrl = url;
    }

    /**
     * Check to see if any modifiers exist in this URL.
     *
     * @param url The URL to parse for modifiers
     * @return True if the given URL contains any modifiers
     */
    public static boolean containsModifiers(String url) {
        // Both markers must appear, but the check does not require "._" to come before "_.".
        return url.contains("._") && url.contains("_.");
    }

    /**
     * Creates a new instances of the image url modifier.
     * @param url the url to parse. The url cannot be null.
     * @return a new instance of the image url modifier.
     */
    public static ImageUrlModifier with(String url) {
        Objects.requireNonNull(url, "Input url cannot be null");
        // Strip any "*_." placeholder out of the url
        return new ImageUrlModifier(url.replace("*_.", ""));
    }

    /**
     * Clear the most recently applied modifier. This is final and cannot be added
     * again.
     *
     * @return this image modifier
     */
    public ImageUrlModifier clearLastModifier() {
        int extBegin = mUrl.lastIndexOf('.');
        if (extBegin == -1) return this;

        // Holds original image extension eg: ".jpg"
        final String ext = mUrl.substring(extBegin, mUrl.length());
        // Holds the url without an extension
        final String urlWithoutExt = mUrl.substring(0, extBegin);
        // Holds the position of the prev modifier's start pos
        final int modStartBegin = urlWithoutExt.lastIndexOf('.');
        if (modStartBegin == -1) return this;

        // Strip any modifiers out and extensions out of the string
        final String startWithoutMod = mUrl.substring(0, modStartBegin);
        // Get the text between the last two dots
        final String matchedText = mUrl.substring(modStartBegin, urlWithoutExt.length());

        // A segment removed here is gone from mUrl, so toUrl cannot put it back.
        if (matchedText.charAt(1) == '_' && matchedText.charAt(matchedText.length() - 1) == '_') {
            mUrl = startWithoutMod + ext;
        }
        return this;
    }

    /**
     * Scale the image to the given height. The image will be clamped to the given height and
     * scaled to matched a proportional width.
     *
     * @param height The desired height of the image
     *
     * @return this image modifier
     */
    public ImageUrlModifier scaleToHeight(int height) {
        mAppendedOptions.append("_SY").append(height);
        return this;
    }

    /**
     * Scale the image to the given size. The image will be clamped to the given size and
     * scaled to matched the longest side proportional to the requested size.
     *
     * @param size the desired size of the image
     *
     * @return this image modifier
     */
    public ImageUrlModifier scaleToLongest(int size) {
        mAppendedOptions.append("_SL").append(size);
        return this;
    }

    /**
     * Scale the image to the given width. The image will be clamped to the given width and
     * scaled to matched a proportional height.
     *
     * @param width The desired width of the image
     *
     * @return this image modifier
     */
    public ImageUrlModifier scaleToWidth(int width) {
        mAppendedOptions.append("_SX").append(width);

        return this;
    }

    /**
     * Create the final formatted URL
     *
     * @return the formatted url with the scaling and rounding options.
     */
    public String toUrl() {
        if (mAppendedOptions.length() > 0 && mUrl.length() > 0) {
            // Everything from the first "._" to the last dot is replaced, so existing modifiers
            // are overwritten rather than kept.
            int modifiedIndex = mUrl.indexOf("._");
            int dotIndex = mUrl.lastIndexOf('.');

            if (dotIndex == -1) {
                return mUrl;
            }

            if (modifiedIndex == -1) {
                modifiedIndex = dotIndex;
            }
            String start = mUrl.substring(0, modifiedIndex);

            String end = mUrl.substring(dotIndex);
            // "a/b.jpg" after scaleToWidth(300) becomes "a/b._SX300_.jpg"; options are joined in
            // the order they were added.
            return start + "." + mAppendedOptions + "_" + end;
        }

        return mUrl;
    }

    /**
     * Scale the image to the given size. The image will be upscaled to the given size and
     * scaled to matched the longest side proportional to the requested size.
     *
     * @param size the desired size of the image
     *
     * @return this image modifier
     */
    public ImageUrlModifier upscaleToLongest(int size) {
        mAppendedOptions.append("_UL").append(size);
        return this;
    }
}
