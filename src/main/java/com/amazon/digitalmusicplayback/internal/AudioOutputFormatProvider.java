package com.amazon.digitalmusicplayback.internal;

import com.amazon.digitalmusicplayback.AudioFormat;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This provider allows the AudioDriver to query the underlying layer for
 *  - the AudioFormat it is currently processing.
 *  - the optimal buffer size for a given AudioFormat.
 *  - whether this is a built-in or external AudioOutput.
 *
 * CppProxy forwards the calls to a native implementation.
 */
public abstract class AudioOutputFormatProvider {

    /**
     * These three calls are forwarded to native code by CppProxy.
     */
    public abstract AudioFormat getAudioOutputFormat();

    public abstract int getOptimalBufferSize(AudioFormat audioFormat);

    public abstract boolean isBuiltInOutput();

    private static final class CppProxy extends AudioOutputFormatProvider
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected, because every native call passes nativeRef back as its
            // target.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            // getAndSet makes the destroy run only once, even when the explicit call and finalize
            // race or are repeated.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(nativeRef);
        }
        @Override
        protected void finalize() throws java.lang.Throwable {
            // If the handle was never destroyed explicitly, it is released when the object is
            // collected.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public AudioFormat getAudioOutputFormat()
        {
            // Calls made after destroy still pass the released handle to native code; this class
            // does not check the destroyed flag here.
            return native_getAudioOutputFormat(this.nativeRef);
        }
        private native AudioFormat native_getAudioOutputFormat(long _nativeRef);

        @Override
        public int getOptimalBufferSize(AudioFormat audioFormat)
        {
            return native_getOptimalBufferSize(this.nativeRef, audioFormat);
        }
        private native int native_getOptimalBufferSize(long _nativeRef, AudioFormat audioFormat);

        @Override
        public boolean isBuiltInOutput() {
            return native_isBuiltInOutput(this.nativeRef);
        }
        private native boolean native_isBuiltInOutput(long _nativeRef);
    }
}
