/*
 * Defines the callbacks through which an HTTP response is delivered to a handler: status, headers,
 * start of body, body chunks, completion, or a string error code from the constants at the end.
 * The handler also reports the chunk size it wants for body data. The private CppProxy implements
 * every callback by passing its native handle and the arguments to a matching native method. That
 * handle is released at most once, either by an explicit destroy or by finalization, and an atomic
 * flag guards against both happening.
 */
package com.amazon.digitalmusicplayback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class HttpResponseHandlerWrapper {
    public abstract void onStartBody();

    public abstract void onBodyData(byte[] data, int size);

    public abstract void onComplete();

    public abstract void onError(String code);

    public abstract int getDesiredOnBodyDataBufferSize();

    public abstract void onResponseStatus(int status);

    public abstract void onResponseHeaders(HashMap<String,ArrayList<String>> headers);

    private static final class CppProxy extends HttpResponseHandlerWrapper
    {
        /**
         * Handle of the native object that every call is forwarded to; the constructor guarantees
         * it is never zero.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected with a RuntimeException, so every proxy that exists holds
            // a non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet returns the previous value, so only the first caller sees false and calls
            // nativeDestroy. Later calls from any thread, including the one from finalize, do
            // nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Releases the native side when the proxy is collected without an explicit destroy;
            // after an explicit destroy, this call is a no-op.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onStartBody()
        {
            native_onStartBody(this.nativeRef);
        }
        private native void native_onStartBody(long _nativeRef);

        @Override
        public void onBodyData(byte[] data, int size)
        {
            native_onBodyData(this.nativeRef, data, size);
        }
        private native void native_onBodyData(long _nativeRef, byte[] data, int size);

        @Override
        public void onComplete()
        {
            native_onComplete(this.nativeRef);
        }
        private native void native_onComplete(long _nativeRef);

        @Override
        public void onError(String code)
        {
            native_onError(this.nativeRef, code);
        }
        private native void native_onError(long _nativeRef, String code);

        @Override
        public int getDesiredOnBodyDataBufferSize()
        {
            return native_getDesiredOnBodyDataBufferSize(this.nativeRef);
        }
        private native int native_getDesiredOnBodyDataBufferSize(long _nativeRef);

        @Override
        public void onResponseStatus(int status)
        {
            native_onResponseStatus(this.nativeRef, status);
        }
        private native void native_onResponseStatus(long _nativeRef, int status);

        @Override
        public void onResponseHeaders(HashMap<String,ArrayList<String>> headers)
        {
            native_onResponseHeaders(this.nativeRef, headers);
        }
        private native void native_onResponseHeaders(long _nativeRef, HashMap<String,ArrayList<String>> headers);
    }

    // Error codes
    public final static String
            UNKNOWNHOST = "kUnknownHost",
            CONNECTIONLOST = "kHttpConnectionLost",
            BADURL = "kBadUrl",
            TIMEOUT = "kHttpRequestTimeout",
            CANCELLED = "kHttpRequestCancelled";
}
