/*
 * Carries sleep-timer results across a parcel as a ResultReceiver. The creating side subclasses it
 * and overrides the hooks. Its receiver runs on the given Handler's thread, the main looper by
 * default, and maps code 1 to onFinished, 3 to onTick and any other code to onCanceled. Only the
 * receiver is written to a parcel, so send on the unparceled copy reaches the original object's
 * hooks.
 */
package com.amazon.mp3.timer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

public class SleepTimerCallback implements Parcelable {

    /**
     * Rebuilds a plain SleepTimerCallback around the receiver read from the parcel; subclass
     * overrides do not travel, only the route back to them.
     */
    public static final Creator<SleepTimerCallback> CREATOR = new Creator<SleepTimerCallback>() {
        @Override
        public SleepTimerCallback createFromParcel(Parcel source) {
            final ResultReceiver rr = ResultReceiver.CREATOR.createFromParcel(source);
            return new SleepTimerCallback(rr);
        }

        @Override
        public SleepTimerCallback[] newArray(int size) {
            return new SleepTimerCallback[size];
        }
    };

    private final ResultReceiver mResultReceiver;

    protected SleepTimerCallback() {
        this(new Handler(Looper.getMainLooper()));
    }

    protected SleepTimerCallback(Handler handler) {
        mResultReceiver = new ResultReceiver(handler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                switch (resultCode) {
                    case 1:
                        SleepTimerCallback.this.onFinished();
                        break;
                    case 3:
                        // Code 3 needs a non-null bundle, and this key, spelled exactly as
                        // written, must match the one SleepTimerService puts.
                        final long timeRemaining = resultData.getLong("time_reamining");
                        SleepTimerCallback.this.onTick(timeRemaining);
                        break;
                    default:
                        SleepTimerCallback.this.onCanceled();
                        break;
                }
            }
        };
    }

    /**
     * Used by CREATOR to wrap a receiver that came out of a parcel.
     */
    SleepTimerCallback(ResultReceiver receiver) {
        mResultReceiver = receiver;
    }

    protected void onFinished() {
    }

    protected void onCanceled() {
    }

    protected void onTick(long millisUntilFinished) {
    }

    public final void send(int resultCode, Bundle resultData) {
        mResultReceiver.send(resultCode, resultData);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        mResultReceiver.writeToParcel(dest, flags);
    }
}
