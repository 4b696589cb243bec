/*
 * Holds a playback offset in one form chosen by mType: a fraction, the start or end, a numbered
 * position, or a time span. parseXmlString builds it from attribute text, and toString writes it
 * back.
 */
package com.amazon.avod.ads.parser.vast;

import com.google.common.base.Preconditions;

import java.util.Locale;

public class VastOffset
{
    private final VastOffsetType mType;
    /**
     * Only the field matching mType is set; the others keep zero or null.
     */
    private float mPercent;
    private int mPosition;
    private VastTimeSpan mTimeSpan;

    VastOffset(final float percent)
    {
        this.mType = VastOffsetType.PERCENT;
        this.mPercent = percent;
    }

    VastOffset(final int position)
    {
        this.mType = VastOffsetType.POSITION;
        this.mPosition = position;
    }

    VastOffset(final VastOffsetType type)
    {
        this.mType = type;
    }

    VastOffset(final VastTimeSpan timeSpan)
    {
        this.mType = VastOffsetType.TIME_SPAN;
        this.mTimeSpan = timeSpan;
    }

    /**
     * The constructors are package-private, so this is the public way to build a time-span offset,
     * and it rejects a null span.
     */
    public static VastOffset createVastOffset(final VastTimeSpan timeSpan)
    {
        Preconditions.checkNotNull(timeSpan, "timeSpan");
        return new VastOffset(timeSpan);
    }

    /**
     * Tests run in this order: trailing percent sign, exact start or end, leading hash, else a
     * time parse. Matching is case-sensitive, null input throws NullPointerException, and bad
     * numbers throw NumberFormatException.
     */
    public static VastOffset parseXmlString(final String xmlString)
    {
        if (xmlString.endsWith("%"))
        {
            final String percentStr = xmlString.substring(0, xmlString.length() - 1);
            // Stored as a fraction with no range check: 25% gives 0.25, and 150% gives 1.5.
            final float percent = Float.parseFloat(percentStr) / 100.0f;
            return new VastOffset(percent);
        }
        else if(xmlString.equals("start"))
        {
            return new VastOffset(VastOffsetType.START);
        }
        else if (xmlString.equals("end"))
        {
            return new VastOffset(VastOffsetType.END);
        }
        else if (xmlString.startsWith("#"))
        {
            final String index = xmlString.substring(1);
            final int indexVal = Integer.parseInt(index);
            return new VastOffset(indexVal);
        }
        return new VastOffset(VastTimeSpan.parseXmlTime(xmlString));
    }

    public VastOffsetType getOffsetType()
    {
        return mType;
    }

    public float getPercentage()
    {
        return mPercent;
    }

    public int getPosition()
    {
        return mPosition;
    }

    public VastTimeSpan getTimeSpan()
    {
        return mTimeSpan;
    }

    @Override
    public String toString()
    {
        final String result;
        if (mType.equals(VastOffsetType.START))
        {
            result = "start";
        }
        else if (mType.equals(VastOffsetType.END))
        {
            result = "end";
        }
        else if (mType.equals(VastOffsetType.POSITION))
        {
            result = String.format(Locale.US, "#%d", mPosition);
        }
        else if (mType.equals(VastOffsetType.PERCENT))
        {
            // Locale.US fixes the decimal point; 0.25 prints as 25.000%, not the 25% it may have
            // been parsed from.
            result = String.format(Locale.US, "%.3f%%", mPercent * 100);
        }
        else
        {
            result = mTimeSpan.toString();
        }
        return result;
    }
}
