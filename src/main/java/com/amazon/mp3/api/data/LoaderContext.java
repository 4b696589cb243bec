/*
 * Holds one job's id, type, argument bundle and flag bits, and round-trips them through a Parcel.
 * writeToParcel and the private Parcel constructor use the same field order: id, type, bundle,
 * flags.
 */
package com.amazon.mp3.api.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * LoaderContext represents all of the information associated with a
 * saved and running job.
 */
class LoaderContext implements Parcelable
{
    public static final Parcelable.Creator<LoaderContext> CREATOR =
            new Parcelable.Creator<LoaderContext>()
    {
        @Override
        public LoaderContext createFromParcel(Parcel source)
        {
            return new LoaderContext(source);
        }

        @Override
        public LoaderContext[] newArray(int size)
        {
            return new LoaderContext[size];
        }
    };

    private final int mId;
    private final int mType;
    private final Bundle mParameters;
    private int mFlags;

    public LoaderContext(int id, int jobType, Bundle parameters, int flags)
    {
        mId = id;
        mType = jobType;
        // The bundle is copied here and again in getParameters, so changes to a caller's bundle
        // mappings do not alter the stored arguments.
        mParameters = (parameters == null ? null : new Bundle(parameters));
        mFlags = flags;
    }

    private LoaderContext(Parcel source)
    {
        mId = source.readInt();
        mType = source.readInt();
        mParameters = source.readBundle();
        mFlags = source.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public int getId()
    {
        return mId;
    }

    /**
     * @return a copy of the job arguments
     */
    public Bundle getParameters()
    {
        return mParameters == null ? null : new Bundle(mParameters);
    }

    public int getType()
    {
        return mType;
    }

    public boolean hasFlag(int flag)
    {
        // True only when every bit of flag is set. With flags 3, hasFlag(1) and hasFlag(2) are
        // true, and hasFlag(0) is always true.
        return ((mFlags & flag) == flag);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(mId);
        dest.writeInt(mType);
        dest.writeBundle(mParameters);
        dest.writeInt(mFlags);
    }
}
