package com.amazon.music.uiinteraction;

import com.amazon.music.uiinteraction.subscribers.AppEventSubscriber;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UIInteractionController {

    private final Logger LOG = LoggerFactory.getLogger(UIInteractionController.class.getSimpleName());
    private final AtomicBoolean isInitialized = new AtomicBoolean(false);

    // Static helper class for holding singleton instance
    private static class SingletonHolder {
        /**
         * The holder class delays creation until the first getInstance call, and class
         * initialisation makes that creation happen once across threads.
         */
        static final UIInteractionController INSTANCE = new UIInteractionController();
    }

    // private constructor so no one can instantiate but us
    private UIInteractionController() {
    }

    public static UIInteractionController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Registers an app event subscriber with the default event bus. May only be called once.
     *
     * @param switchboardObjectMapper object mapper handed to the subscriber
     * @param switchboardBodyStream   input stream handed to the subscriber
     */
    public void initialize(final ObjectMapper switchboardObjectMapper,
                           final InputStream switchboardBodyStream) {
        // The atomic getAndSet lets only one caller through, even when several race. Every later
        // call throws, so a second subscriber is never registered.
        if (isInitialized.getAndSet(true)) {
            throw new IllegalStateException("Must not invoke initialize() more than once");
        }
        // The stream is handed over as is, so it is read through the subscriber. The subscriber
        // stays registered on the process-wide default bus.
        EventBus.getDefault().register(new AppEventSubscriber(switchboardObjectMapper, switchboardBodyStream));
        LOG.debug("Registered a subscriber with the event bus");
    }


}
