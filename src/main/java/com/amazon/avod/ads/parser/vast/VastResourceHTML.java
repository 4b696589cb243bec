package com.amazon.avod.ads.parser.vast;

/**
 * VastResource of type HTMLResource.
 * Contains a string of HTML code to be integrated into the page.
 */
public class VastResourceHTML implements VastResource
{
    private final boolean mXmlEncoded;
    private final String mHTML;

    /**
     * The HTML is stored as given, with no decoding or null check. xmlEncoded only records the
     * flag.
     */
    public VastResourceHTML(final boolean xmlEncoded, final String html)
    {
        this.mXmlEncoded = xmlEncoded;
        this.mHTML = html;
    }

    public String getHTML()
    {
        return mHTML;
    }
}
