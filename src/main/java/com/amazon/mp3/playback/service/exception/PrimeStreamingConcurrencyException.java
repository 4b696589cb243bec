package com.amazon.mp3.playback.service.exception;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.net.dmls.ContentId;
import com.amazon.mp3.net.dmls.DMLSExceptions;
import com.amazon.mp3.net.dmls.DMLSStreamingStatusResponse;
import com.amazon.mp3.net.dmls.IStreamingConcurrencyStatusResponse;
import com.amazon.mp3.net.dmls.IdentifierType;
import com.amazon.mp3.net.dmls.StatusCode;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

import java.util.ArrayList;

/**
 * Exception that carries a concurrency status response across process boundaries as a Parcelable,
 * and builds the user-facing dialog text on demand from string resources.
 */
public class PrimeStreamingConcurrencyException extends Exception
    implements Parcelable, IStreamingConcurrencyStatusResponse
{
    private static final String TAG = PrimeStreamingConcurrencyException.class.getSimpleName();

    /**
     * The application context, taken when the exception is read from its parcel; the dialog
     * getters read their strings through it. Not written to the parcel.
     */
    private Context mContext;
    private String mDialogTitle = null;
    private String mDialogMessage = null;
    private String mPositiveButtonText = null;

    private long mInactivityThreshold;
    private StatusCode mStatusCode;
    private String mStatusMessage;
    private ArrayList<DMLSStreamingStatusResponse> mStreamingResponseList;
    private boolean mIsMultipleConcurrentStreams;

    /** Content that was being streamed at the time of the error */
    private ContentId mContentId;
    private long mTrackDuration;

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing either side alone
     * shifts every later field.
     */
    public PrimeStreamingConcurrencyException(Parcel in)
    {
        mContext = AmazonApplication.getContext();
        mStatusCode = StatusCode.getFromString(in.readString());
        mStatusMessage = in.readString();
        mStreamingResponseList = in.readArrayList(DMLSStreamingStatusResponse.class.getClassLoader());
        // Derived rather than parcelled: more than one streaming response means several concurrent
        // streams.
        mIsMultipleConcurrentStreams = mStreamingResponseList.size() > 1;

        IdentifierType contentIdType = IdentifierType.fromString(in.readString());
        String contentId = in.readString();
        // A parcelled id that ContentId rejects falls back to an empty ContentId instead of
        // failing the whole unparcel.
        try {
            mContentId = new ContentId(contentIdType, contentId);
        } catch (DMLSExceptions.InvalidContentIdException e) {
            Log.warning(TAG, "Unable to read in Content Id from Parcel", e);
            mContentId = new ContentId();
        }

        mTrackDuration = in.readLong();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns the Content Id that was being played when the concurrency error
     * was thrown.
     *
     * @return The Content Id that was being played before the concurrency
     *         exception was thrown
     */
    public ContentId getContentId()
    {
        return mContentId;
    }

    /**
     * Returns the message to display to the user
     */
    public String getDialogMessage() {
        // Built once and cached. With an empty response list neither branch runs, so this stays
        // null and is rebuilt on every call.
        if(mDialogMessage == null) {
            // A single remote stream names the device when it has a name; several streams get the
            // family message instead.
            if(mStreamingResponseList.size() == 1) {
                if(TextUtils.isEmpty(mStreamingResponseList.get(0).getRemoteDeviceName())) {
                    mDialogMessage = mContext.getResources().getString(R.string.dmusic_prime_streaming_concurrency_dlg_message_no_device_name_no_time, getPositiveButtonText());
                }
                else {
                    mDialogMessage = mContext.getResources().getString(R.string.dmusic_prime_streaming_concurrency_dlg_message_w_device_name_no_time, mStreamingResponseList.get(0).getRemoteDeviceName(), getPositiveButtonText());
                }
            }
            else if(mStreamingResponseList.size() > 1) {
                mDialogMessage = mContext.getResources().getString(R.string.dmusic_prime_streaming_concurrency_dlg_message_family, getPositiveButtonText());
            }
        }

        return mDialogMessage;
    }

    /**** {@inheritDoc} */
    @Override
    public long getInactivityThreshold()
    {
        return mInactivityThreshold;
    }

    /**
     * Returns the text of the dialog's positive button
     */
    public String getPositiveButtonText() {
        // Lazily resolved and cached; the dialog messages embed this text too.
        if(mPositiveButtonText == null) {
            mPositiveButtonText = mContext.getResources().getString(R.string.dmusic_prime_streaming_concurrency_dlg_continue);
        }
        return mPositiveButtonText;
    }

    @Override
    public StatusCode getStatusCode()
    {
        return mStatusCode;
    }

    @Override
    public String getStatusMessage()
    {
        return mStatusMessage;
    }

    @Override
    public ArrayList<DMLSStreamingStatusResponse> getStreamingResponseList()
    {
        return mStreamingResponseList;
    }

    /**
     * Returns the duration associated with the track that was being streamed
     * when the concurrency error occurred
     *
     * @return the duration of the track that was being streamed
     */
    public long getTrackDuration()
    {
        return mTrackDuration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Write order must match the Parcel constructor's read order field for field.
        dest.writeString(mStatusCode.toString());
        dest.writeString(mStatusMessage);
        dest.writeList(mStreamingResponseList);
        // The content id goes out as type name and raw id, which the constructor turns back into a
        // ContentId.
        dest.writeString(mContentId.getType().getName());
        dest.writeString(mContentId.getId());
        dest.writeLong(mTrackDuration);
    }

    public static final Parcelable.Creator<PrimeStreamingConcurrencyException> CREATOR = new Parcelable.Creator<PrimeStreamingConcurrencyException>()
    {
        @Override
        public PrimeStreamingConcurrencyException createFromParcel(Parcel in)
        {
            return new PrimeStreamingConcurrencyException(in);
        }

        @Override
        public PrimeStreamingConcurrencyException[] newArray(int size)
        {
            return new PrimeStreamingConcurrencyException[size];
        }
    };
}
