/*
 * Callbacks for a change of network source name and a change of reachability. The private CppProxy
 * forwards both callbacks to native methods along with its handle. Construction rejects a zero
 * handle, and the native object is destroyed at most once, whether destroy is called explicitly,
 * by finalize, or both.
 */
package com.amazon.digitalmusicplayback;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NetworkReachabilityNotifier {
    public abstract void onNetworkSourceChanged(String network);

    public abstract void onNetworkReachabilityChanged(boolean isReachable);

    private static final class CppProxy extends NetworkReachabilityNotifier
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // The atomic getAndSet lets exactly one caller see false, so concurrent or repeated
            // destroy calls free the native object only once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onNetworkSourceChanged(String network)
        {
            native_onNetworkSourceChanged(this.nativeRef, network);
        }
        private native void native_onNetworkSourceChanged(long _nativeRef, String network);

        @Override
        public void onNetworkReachabilityChanged(boolean isReachable)
        {
            native_onNetworkReachabilityChanged(this.nativeRef, isReachable);
        }
        private native void native_onNetworkReachabilityChanged(long _nativeRef, boolean isReachable);
    }
}
