/*
 * Blocks a calling task until ConnectivityUtil reports an internet connection that is both present
 * and valid. getConnection counts waiting callers under mLockObject, registers a connectivity
 * broadcast receiver while any caller waits, and sleeps on the lock. The receiver logs each change
 * and wakes every waiter once the network is usable. Each waiter re-checks the condition itself,
 * and getConnection always returns null.
 */
package com.amazon.mp3.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.task.ConnectStrategy;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;

public class NetConnectStrategy implements ConnectStrategy
{
    String mTAG = this.getClass().getSimpleName();

    boolean mReceiverIsRegistered = false;
    final Object mLockObject = new Object();
    private int mWaiterCount = 0;

    private String mPreviousNetworkLog;

    private void logNetworkStateChange( Intent intent )
    {
        // Gather StateChanged infos
        if( intent == null || intent.getExtras() == null || intent.getExtras().size() == 0 ) return;
        Bundle bundle = intent.getExtras();

        // Print to logcat,
        StringBuilder builder = new StringBuilder();

        for( String key : bundle.keySet() ) {
            builder.append( String.format( "%s: %s; ", key, bundle.get( key ) ) );
        }

        String networkLog = builder.toString();

        // Broadcasts often repeat the same extras, so a line is logged only when its text differs
        // from the last one; the first broadcast always logs because mPreviousNetworkLog starts
        // null.
        if( !networkLog.equals( mPreviousNetworkLog ) ) {
            Log.info( mTAG, networkLog );
            mPreviousNetworkLog = networkLog;
        }
    }

    private BroadcastReceiver mOnNetStateChangedReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive( Context context, Intent intent )
        {
            logNetworkStateChange( intent );

            // notifyAll needs mLockObject, which it can take because waiting callers release it
            // inside wait().
            if( ConnectivityUtil.hasAnyInternetConnection( context )
                    && ConnectivityUtil.hasValidInternetConnection( context ) ) {
                synchronized( mLockObject ) {
                    mLockObject.notifyAll();
                }
            }
        }
    };

    @Override
    public Object getConnection()
    {
        synchronized( mLockObject ) {
            mWaiterCount++;
            registerReceiver();
            // A wakeup only means the network may have changed, so each waiter re-tests both
            // conditions and waits again if either still fails.
            while( !ConnectivityUtil.hasAnyInternetConnection() || !ConnectivityUtil.hasValidInternetConnection() ) {
                Log.info( mTAG, "No valid Net connection - Task will wait until Net is available" );
                try {
                    // An interrupt is caught and ignored, so it does not end the wait; only a
                    // usable connection does.
                    mLockObject.wait();
                    Log.info( mTAG, "Net State Changed - Blocked Net Tasks may be released" );
                } catch( InterruptedException ex ) {
                }
            }

            // The receiver is registered only while a caller is waiting; the flag keeps repeated
            // register or unregister calls from doubling up. Concurrent callers share one
            // registration, which is released only when the last waiting caller leaves.
            mWaiterCount--;
            if( mWaiterCount == 0 ) {
                unregisterReceiver();
            }
        }
        return null;
    }

    public void registerReceiver()
    {
        if( mReceiverIsRegistered == false ) {
            IntentFilter filter = new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION );
            AmazonApplication.getContext().registerReceiver( mOnNetStateChangedReceiver, filter );
            mReceiverIsRegistered = true;
        }
    }

    public void unregisterReceiver()
    {
        if( mReceiverIsRegistered == true ) {
            mReceiverIsRegistered = false;
            AmazonApplication.getContext().unregisterReceiver( mOnNetStateChangedReceiver );
        }
    }
}
