/*
 * Carries one media sample between producer and consumer: setSample fills the payload buffer and
 * its metadata in one call, setEncryptionInfo attaches encryption details separately, and
 * releaseSample drops the payload. Fields are mutable and overwritten in place, so one holder can
 * be reused for sample after sample, and values read from it belong to whichever sample was set
 * last.
 */
package com.amazon.avod.playback.sampling;

import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * Holds sample-specific metadata data.
 */

public class SampleHolder {

    private ByteBuffer mData;
    private SampleCodecData mCodecData;
    /**
     * Byte count of the sample, kept apart from the buffer; it is whatever setSample was given and
     * is not checked against the buffer.
     */
    private int mSize;
    private long mDecodeTime;
    private long mPresentationTime;
    private long mDuration;
    private long mAvSyncOffsetInNanoseconds;
    private boolean mIsLastInStream;
    private boolean mIsLastinFragment;
    private int mBitrate;
    private SampleType mType;
    private SampleEncryptionInfo mEncryptionInfo;
    private boolean mNeedsBacking;
    private URL mFragmentUrl;

    public long getAvSyncOffsetInNanoseconds() {
        return mAvSyncOffsetInNanoseconds;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public SampleCodecData getCodecData() {
        return mCodecData;
    }

    public ByteBuffer getData() {
        return mData;
    }

    public long getDecodeTime() {
        return mDecodeTime;
    }

    public long getDuration() {
        return mDuration;
    }

    public SampleEncryptionInfo getEncryptionInfo() {
        return mEncryptionInfo;
    }

    public URL getFragmentUrl() {
        return mFragmentUrl;
    }

    public boolean getIsLastInStream() {
        return mIsLastInStream;
    }

    public boolean getIsLastinFragment() {
        return mIsLastinFragment;
    }

    public boolean getNeedsBacking() {
        return mNeedsBacking;
    }

    public long getPresentationTime() {
        return mPresentationTime;
    }

    public int getSize() {
        return mSize;
    }

    public SampleType getType() {
        return mType;
    }

    /**
     * Clears only the buffer reference and the size; times, type, flags, codec data and encryption
     * info stay until the next setSample.
     */
    public void releaseSample() {
        mData = null;
        mSize = 0;
    }

    public void setEncryptionInfo(SampleEncryptionInfo encryptionInfo) {
        mEncryptionInfo = encryptionInfo;
    }

    /**
     * Overwrites every field except mEncryptionInfo, so a reused holder keeps the previous
     * sample's encryption info unless setEncryptionInfo is also called. Times are taken in
     * nanoseconds.
     */
    public void setSample(ByteBuffer data,
                          int size,
                          long decodeTimeInNanoseconds,
                          long precentationTimeInNanoseconds,
                          long durationInNanoseconds,
                          long avSyncOffsetInNanoseconds,
                          boolean isLastInStream,
                          boolean isLastinFragment,
                          SampleCodecData codecData,
                          int bitrate,
                          SampleType sampleType,
                          boolean needsBacking,
                          URL fragmentUrl) {

        mData = data;
        mSize = size;
        mDecodeTime = decodeTimeInNanoseconds;
        mPresentationTime = precentationTimeInNanoseconds;
        mDuration = durationInNanoseconds;
        mAvSyncOffsetInNanoseconds = avSyncOffsetInNanoseconds;
        mIsLastInStream = isLastInStream;
        mIsLastinFragment = isLastinFragment;
        mBitrate = bitrate;
        mType = sampleType;
        mCodecData = codecData;
        mNeedsBacking = needsBacking;
        mFragmentUrl = fragmentUrl;
    }

    @Override
    public String toString() {
        // Leaves out the payload, size and flags; codec data prints as its raw-byte hex string,
        // and a null field prints as "null".
        return String.format(Locale.US,
                "{type=%s bitrate=%s codecData=%s decodeTime=%s duration=%s presentationTime=%s "
                + "encryptionInfo=%s avSyncOffsetInNanoseconds=%s fragmentUri=%s}", mType,
                mBitrate, mCodecData, mDecodeTime, mDuration, mPresentationTime,
                mEncryptionInfo, mAvSyncOffsetInNanoseconds, mFragmentUrl);
    }
}
