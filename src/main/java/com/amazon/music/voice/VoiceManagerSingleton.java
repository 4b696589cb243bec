package com.amazon.music.voice;

import java.util.concurrent.atomic.AtomicBoolean;

public class VoiceManagerSingleton {
    private static VoiceManager sVoiceManager;
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Use this method to get the underlying VoiceManager instance in all components.
     * initialize() must have been called first.
     */
    public synchronized static VoiceManager getInstance() {
        // Returns the stored instance while initialized is true, even if it is still null from an
        // earlier failed build.
        if (initialized.get()) {
            return sVoiceManager;
        } else {
            throw new IllegalStateException("Cannot call getInstance() without first calling initialize()");
        }
    }

    /**
     * This method is to initialize the VoiceManager.
     */
    public synchronized static void initialize(VoiceManager.Builder builder) {
        // The flag is set before building, so if build or registerCapabilities throws,
        // isInitialized still reports true.
        initialized.set(true);
        sVoiceManager = builder.build();
        sVoiceManager.registerCapabilities();
    }

    public synchronized static boolean isInitialized() {
        return initialized.get();
    }
}
