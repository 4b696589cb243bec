package com.amazon.alexa.voice.superbowl;

import com.amazon.alexa.voice.core.Action;
import com.amazon.alexa.voice.core.Cancellable;
import com.amazon.alexa.voice.core.Consumer;
import com.amazon.alexa.voice.core.Directive;
import com.amazon.alexa.voice.core.Event;
import com.amazon.alexa.voice.core.Executable;
import com.amazon.alexa.voice.core.Scheduler;
import com.amazon.alexa.voice.core.VoiceProcessor;
import com.amazon.alexa.voice.core.VoiceProcessorException;
import com.amazon.alexa.voice.core.VoiceResponder;
import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.processor.superbowl.Context;
import com.amazon.alexa.voice.core.processor.superbowl.ContextResolver;
import com.amazon.alexa.voice.core.processor.superbowl.Downchannel;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent;
import com.amazon.alexa.voice.core.responders.CompositeResponder;
import com.amazon.alexa.voice.core.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * VoicePlugin is the base class which should be used for creating extensions to the core Voice
 * object.
 * <p>
 * A VoicePlugin is responsible for responding to directives sent from AVS.
 * You will normally expose any Events sent to AVS via subclasses of {@link VoicePlugin}.
 * <p>
 * To create a plugin extend this class and add a {@link VoiceResponder} in the
 * {@link #onInitialize()} method.
 * <pre>
 * public class CustomPlugin extends VoicePlugin {
 *
 *    protected void onInitialize() {
 *        addResponder(new VoiceResponder() {
 *            public void respond(Directive directive) {
 *
 *            }
 *        }, CustomDirective.class);
 *    }
 * }
 * </pre>
 * <p>
 * You may also provide helper methods within a VoicePlugin to dispatch events which may be
 * responded to and extract state from triggered {@link com.amazon.alexa.voice.core.Directive}s.
 *
 * @see Voice.Builder#addPlugins(VoicePlugin...)
 */
public abstract class VoicePlugin {

    /**
     * Our listener delegate
     */
    interface Delegate {
        /**
         * Add a ContextResolver to the list of ContextResolvers.
         *
         * @param contextResolver the ContextResolver to use
         */
        void addContextResolver(ContextResolver<? extends Context> contextResolver);

        /**
         * Add a responder with the specified Filter
         *
         * @param responder the responder - not null
         * @param filter the filter to apply
         * @see CompositeResponder#add(VoiceResponder, CompositeResponder.Filter)
         */
        void addResponder(VoiceResponder responder, CompositeResponder.Filter filter);

        /**
         * Add a responder with the specified Filter. The responder will be executed in sequence.
         *
         * @param responder the responder
         * @param filter the filter to apply
         * @see CompositeResponder#add(VoiceResponder, CompositeResponder.Filter)
         */
        void addResponderInSequence(VoiceResponder responder, CompositeResponder.Filter filter);

        /**
         * Gets the current Dialog object.
         *
         * @return the current Dialog
         */
        Dialog getDialogRequest();

        /**
         * Get the downchannel
         *
         * @return the downchannel
         */
        Downchannel getDownchannel();

        /**
         * Returns the event scheduler.
         *
         * @return the scheduler - not null
         */
        Scheduler getEventScheduler();

        /**
         * Get the processor which should be used for sending Events to AVS.
         *
         * @return the {@link VoiceProcessor} - not null
         */
        VoiceProcessor getProcessor();

        /**
         * Handle a VoiceProcessorException thrown by the processor.
         *
         * @param exception to be handled - not null
         */
        void handleException(VoiceProcessorException exception);

        /**
         * Post an event
         *
         * @param event to be posted - not null
         * @return a reference to the asynchronous action.
         */
        Cancellable postEvent(Event event);

        /**
         * @return the list of resolved contexts.
         * @see VoicePlugin#resolveContext()
         */
        Collection<? extends Context> resolveContext();

        /**
         * Directives respond.
         *
         * @param directiveArray to respond.
         * @throws IllegalStateException if this method is called before completion of build.
         */
        void respondToDirectives(Directive[] directiveArray);
    }

    /**
     * These record what this plugin registered. Nothing in this class reads them back.
     */
    private final List<VoiceResponder> addedResponders = new ArrayList<>();
    private final List<ContextResolver<? extends Context>> addedContextResolvers = new ArrayList<>();

    private Delegate delegate;

    private volatile boolean initialized;

    /**
     * Default constructor for subclasses.
     */
    protected VoicePlugin() {
    }

    /**
     * Add a ContextResolver to the list of ContextResolvers.
     *
     * @param contextResolver not null - is used for resolving context
     */
    protected final void addContextResolver(ContextResolver<? extends Context> contextResolver) {
        Preconditions.notNull(contextResolver, "contextResolver == null");
        // Every helper needs the delegate, so it can only be called from onInitialize() or later.
        // Before that the precondition fails.
        Preconditions.notNull(delegate, "Voice plugin is not initialized!");
        synchronized (addedContextResolvers) {
            addedContextResolvers.add(contextResolver);
        }
        delegate.addContextResolver(contextResolver);
    }

    /**
     * Add a responder with the specified Filter.
     *
     * @param responder the responder
     * @param filter the filter to apply
     */
    protected final void addResponder(VoiceResponder responder, CompositeResponder.Filter filter) {
        Preconditions.notNull(responder, "responder == null");
        Preconditions.notNull(delegate, "Voice plugin is not initialized!");
        synchronized (addedResponders) {
            addedResponders.add(responder);
        }
        delegate.addResponder(responder, filter);
    }

    /**
     * Add a responder to the plugin which responds to directives of the provided type.
     *
     * @param responder will respond to the given directive type - must be non-null
     * @param aClass to filter out
     */
    protected final void addResponder(VoiceResponder responder, Class<? extends Directive> aClass) {
        Preconditions.notNull(aClass, "aClass == null");
        Preconditions.notNull(delegate, "Voice plugin is not initialized!");
        addResponder(responder, new CompositeResponder.InstanceFilter(aClass));
    }

    /**
     * Add a responder with the specified Filter which will be executed in sequence.
     *
     * @param responder the responder
     * @param filter the filter to apply
     */
    protected final void addResponderInSequence(VoiceResponder responder, CompositeResponder.Filter filter) {
        Preconditions.notNull(responder, "responder == null");
        Preconditions.notNull(delegate, "Voice plugin is not initialized!");
        synchronized (addedResponders) {
            addedResponders.add(responder);
        }
        delegate.addResponderInSequence(responder, filter);
    }

    /**
     * Register a sequential responder to the plugin which responds to directives of the provided
     * type.
     *
     * @param responder will respond to the given directive type - must be non-null
     * @param aClass to filter out
     */
    protected final void addResponderInSequence(VoiceResponder responder, Class<? extends Directive> aClass) {
        Preconditions.notNull(aClass, "aClass == null");
        Preconditions.notNull(delegate, "Voice plugin is not initialized!");
        addResponderInSequence(responder, new CompositeResponder.InstanceFilter(aClass));
    }

    /**
     * Gets the current Dialog.
     *
     * @return current Dialog
     * @throws NullPointerException if this method is called before onInitialize is called
     */
    protected final Dialog getDialogRequest() {
        Preconditions.notNull(delegate, "Voice plugin is not initialized!");
        return delegate.getDialogRequest();
    }

    /**
     * Get the downchannel.
     *
     * @return the downchannel
     */
    protected final Downchannel getDownchannel() {
        // Unlike the other getters there is no initialization check here. Before initialize() this
        // dereferences a null delegate.
        return delegate.getDownchannel();
    }

    /**
     * Returns the event scheduler.
     *
     * @return the scheduler - not null
     */
    protected final Scheduler getEventScheduler() {
        Preconditions.notNull(delegate, "Voice plugin is not initialized!");
        return delegate.getEventScheduler();
    }

    /**
     * Get the processor which should be used for sending Events to AVS.
     *
     * @return the {@link VoiceProcessor} - not null
     */
    protected final VoiceProcessor getProcessor() {
        // There is no initialization check here either, so calling this before initialize()
        // dereferences a null delegate.
        return delegate.getProcessor();
    }

    /**
     * Handle a VoiceProcessorException thrown by the Voice.
     *
     * @param exception to be handled - not null
     */
    protected void handleException(VoiceProcessorException exception) {
        delegate.handleException(exception);
    }

    /**
     * Initialize the plugin
     *
     * @param delegate the delegate to use
     */
    final void initialize(Delegate delegate) {
        // Initialization happens at most once. A second Voice calling initialize() gets an early
        // return, and the first delegate stays.
        if (initialized) {
            return;
        }
        // The flag is set before onInitialize() runs, so a reentrant initialize() from within the
        // callback returns early.
        initialized = true;
        this.delegate = delegate;
        onInitialize();
    }

    /**
     * Query whether or not this VoicePlugin is initialized.
     *
     * @return true if it has been initialized, false if not
     */
    public final boolean isInitialized() {
        return initialized;
    }

    /**
     * Callback for customization of new instances of the plugin.
     *
     * The best place from where to add {@link VoiceResponder}s to the plugin.
     */
    protected void onInitialize() {
    }

    /**
     * Post an event to AVS.
     *
     * <p>
     * This method returns immediately and AVS messages are fetched asynchronously.
     *
     * @param event the Event to be posted to AVS
     * @return a handle providing methods to handle the status of the event dispatch, also allowing
     *         the event to be cancelled
     */
    protected final Cancellable postEvent(Event event) {
        Preconditions.notNull(event, "event == null");
        return delegate.postEvent(event);
    }

    /**
     * Post an event to AVS asynchronously.
     *
     * Errors raised while creating or posting the event are ignored.
     *
     * @param eventFactory - will generate the required event
     * @return a handle providing methods to handle the status of the event dispatch
     */
    protected final Cancellable postEventAsync(final SuperbowlEvent.Factory eventFactory) {
        // With a null handler, failures in creating or posting the event are dropped silently.
        return postEventAsync(eventFactory, null);
    }

    /**
     * Post an event to AVS asynchronously.
     *
     * Errors raised while creating or posting the event are passed to the error handler, if any.
     *
     * @param eventFactory - will generate the required event
     * @param errorHandler - will be provided with the Exception (if any) - may be null
     * @return a handle providing methods to handle the status of the event dispatch
     */
    protected final Cancellable postEventAsync(final SuperbowlEvent.Factory eventFactory, final Consumer<Throwable> errorHandler) {
        final Action action = new Action() {
            @Override
            public void call() throws Exception {
                // eventFactory.create() runs on the io scheduler, so building the event, including
                // any context it resolves, happens off the main thread. The post itself then goes
                // through Voice.postEvent.
                delegate.postEvent(eventFactory.create());
            }
        };

        // No consumeOn is given, so errorHandler is invoked on whatever thread Executable delivers
        // errors on.
        return new Executable<>(action).executeOn(Schedulers.io()).execute(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable input) throws Exception {
                if (errorHandler != null) {
                    errorHandler.accept(input);
                }
            }
        });
    }

    /**
     * Developers should override this method if they need to provide context for the Event that is
     * being posted.
     *
     * @return a list of contexts to be provided on AVS event POST
     */
    protected Collection<? extends Context> resolveContext() {
        // Overrides replace the aggregated context from all resolvers registered with Voice with
        // what they return.
        return delegate.resolveContext();
    }

    /**
     * Respond to AVS Directives.
     *
     * @param directiveArray the Directives that should be responded to
     * @throws IllegalStateException if this method is called before completion of build.
     */
    protected final void respondToDirectives(Directive[] directiveArray) {
        // The main thread is required because the pending-event and directive bookkeeping in Voice
        // is updated on that thread.
        Preconditions.mainThread("respondToDirectives() has to be called from the main thread");
        Preconditions.notNull(delegate, "Voice plugin is not initialized!");
        delegate.respondToDirectives(directiveArray);
    }
}
