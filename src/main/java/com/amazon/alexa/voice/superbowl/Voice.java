package com.amazon.alexa.voice.superbowl;

import com.amazon.alexa.voice.core.Action;
import com.amazon.alexa.voice.core.Cancellable;
import com.amazon.alexa.voice.core.Consumable;
import com.amazon.alexa.voice.core.Consumables;
import com.amazon.alexa.voice.core.Consumer;
import com.amazon.alexa.voice.core.Directive;
import com.amazon.alexa.voice.core.Event;
import com.amazon.alexa.voice.core.Executable;
import com.amazon.alexa.voice.core.Function;
import com.amazon.alexa.voice.core.Logger;
import com.amazon.alexa.voice.core.Scheduler;
import com.amazon.alexa.voice.core.Task;
import com.amazon.alexa.voice.core.VoiceProcessor;
import com.amazon.alexa.voice.core.VoiceProcessorException;
import com.amazon.alexa.voice.core.VoiceResponder;
import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.processor.superbowl.Context;
import com.amazon.alexa.voice.core.processor.superbowl.ContextResolver;
import com.amazon.alexa.voice.core.processor.superbowl.Downchannel;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlDirective;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlProcessor;
import com.amazon.alexa.voice.core.processor.superbowl.events.ExceptionEncounteredEvent;
import com.amazon.alexa.voice.core.responders.CompositeResponder;
import com.amazon.alexa.voice.core.responders.FilterResponder;
import com.amazon.alexa.voice.core.responders.JustResponder;
import com.amazon.alexa.voice.core.responders.SequenceResponder;
import com.amazon.alexa.voice.core.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The Voice system allows Alexa to be integrated into an application.
 * <p>
 * It exposes AVS capabilities via an extensible {@link VoicePlugin} model and allows customization
 * in the way directives are perceived and responded to.
 * <p>
 * The core component, the {@link #postEvent(Event)} method, dispatches Event messages which the AVS
 * infrastructure can then respond to by responding with one or more
 * {@link com.amazon.alexa.voice.core.Directive}s.
 * <p>
 * Plugins are notified of all Directives sent by AVS using VoiceResponders.
 *
 * @see Voice.Builder
 * @see VoicePlugin
 */
public final class Voice {

    /**
     * A DirectiveProcessingListener can be added to a {@link Voice} instance to be notified when
     * directives are responded to, scheduled or received from AVS.
     *
     * @see Voice#addDirectiveProcessingListener(DirectiveProcessingListener)
     */
    public interface DirectiveProcessingListener {

        /**
         * Signal that a directive was accepted by the plugin.
         *
         * @param directive the accepted directive
         */
        void onDirectiveAccepted(Directive directive);

        /**
         * Signal that a directive was received by the plugin.
         *
         * @param directive the directive received
         */
        void onDirectiveReceived(Directive directive);

        /**
         * Signal that a directive was rejected by the plugin.
         *
         * @param directive the rejected directive
         * @param reason the rejection reason
         */
        void onDirectiveRejected(Directive directive, Throwable reason);

        /**
         * Signal that a group of directives was received by the plugin.
         *
         * @param directives the received directives
         */
        void onDirectivesReceived(Directive[] directives);

        /**
         * Signal that all the directives are responded to.
         */
        void onDirectivesResponded();

        /**
         * Signal that directives are expected, e.g. after an event was posted.
         */
        void onDirectivesScheduled();

    }

    /**
     * Simple implementation of the {@link DirectiveProcessingListener}.
     */
    public static class SimpleDirectiveProcessingListener implements DirectiveProcessingListener {

        @Override
        public void onDirectiveAccepted(Directive directive) {

        }

        @Override
        public void onDirectiveReceived(Directive directive) {

        }

        @Override
        public void onDirectiveRejected(Directive directive, Throwable reason) {

        }

        @Override
        public void onDirectivesReceived(Directive[] directives) {

        }

        @Override
        public void onDirectivesResponded() {

        }

        @Override
        public void onDirectivesScheduled() {

        }

    }

    /**
     * The Builder class is used to build a configured {@link Voice} object.
     */
    public static final class Builder {
        List<VoicePlugin> pluginList = new ArrayList<>();
        List<ContextResolver<? extends Context>> contextResolverList = new ArrayList<>();
        SuperbowlProcessor processor;
        Downchannel downchannel;
        VoiceProcessor.ErrorListener errorListener;
        CompositeResponder.Filter sequencingFilter;
        Scheduler scheduler = Schedulers.serial();

        /**
         * Add a ContextResolver to this Voice.
         *
         * @param contextResolver to be added - must be non-null
         * @return this Builder
         */
        public Builder addContextResolver(ContextResolver<? extends Context> contextResolver) {
            Preconditions.notNull(contextResolver, "contextResolver == null");
            contextResolverList.add(contextResolver);
            return this;
        }

        /**
         * Add a VoicePlugin to this Voice instance.
         *
         * @param plugin to be added - must be not null - and new instance
         * @return this Builder
         */
        public Builder addPlugin(VoicePlugin plugin) {
            Preconditions.notNull(plugin, "plugin == null");
            pluginList.add(plugin);
            return this;
        }

        /**
         * Add a list of VoicePlugins to this Voice instance.
         *
         * @param pluginList the list of VoicePlugins to add - must be non-null - and may not
         *        contain nulls
         * @return this Builder
         */
        public Builder addPlugins(Collection<? extends VoicePlugin> pluginList) {
            Preconditions.notNull(pluginList, "pluginList == null");
            this.pluginList.addAll(pluginList);
            return this;
        }

        /**
         * Add some VoicePlugins to this Voice instance.
         *
         * @param pluginArray a variable list of plugins to add
         * @return this Builder
         */
        public Builder addPlugins(VoicePlugin... pluginArray) {
            return addPlugins(Arrays.asList(pluginArray));
        }

        /**
         * Build a Voice object from this Builder.
         *
         * This method may only be called from the main thread and the processor is mandatory.
         *
         * @return the Voice object constructed from the Builder configuration
         */
        public Voice build() {
            Preconditions.mainThread("build() has to be called from the main thread");
            Preconditions.notNull(processor, "processor == null");
            // With no filter given, only SpeechSynthesizer, SpeechRecognizer and AudioPlayer
            // directives go through the sequence responder. The cast assumes every directive
            // reaching this filter is a SuperbowlDirective.
            if (sequencingFilter == null) {
                sequencingFilter = new CompositeResponder.Filter() {
                    @Override
                    public boolean isSupported(Directive directive) {
                        String namespace = ((SuperbowlDirective) directive).getNamespace();
                        return "SpeechSynthesizer".equals(namespace) || "SpeechRecognizer".equals(namespace) || "AudioPlayer".equals(namespace);
                    }
                };
            }
            return new Voice(this);
        }

        /**
         * Set the downchannel on this Voice instance.
         *
         * @param downchannel the downchannel to be used for this Voice object
         * @return this Builder
         */
        public Builder downchannel(Downchannel downchannel) {
            this.downchannel = downchannel;
            return this;
        }

        /**
         * The scheduler to be used for running events on.
         *
         * @param scheduler to use for running events
         * @return this Builder
         */
        public Builder eventScheduler(Scheduler scheduler) {
            Preconditions.notNull(scheduler, "scheduler == null");
            this.scheduler = scheduler;
            return this;
        }

        /**
         * Set the processor on this Voice instance.
         *
         * @param processor the processor to be used
         * @return this Builder
         */
        public Builder processor(SuperbowlProcessor processor) {
            this.processor = processor;
            return this;
        }

        /**
         * The sequencing filter specifies how Directives should be filtered.
         *
         * @param sequencingFilter to use for filtering directives
         * @return this Builder
         */
        public Builder sequencingFilter(CompositeResponder.Filter sequencingFilter) {
            Preconditions.notNull(sequencingFilter, "filter == null");
            this.sequencingFilter = sequencingFilter;
            return this;
        }
    }

    final class PluginDelegate implements VoicePlugin.Delegate {

        @Override
        public void addContextResolver(ContextResolver<? extends Context> contextResolver) {
            // Plugins can add resolvers while resolveContext() walks the same list, so both sides
            // lock on the list itself.
            synchronized (contextResolverList) {
                contextResolverList.add(contextResolver);
            }
        }

        @Override
        public void addResponder(VoiceResponder responder, CompositeResponder.Filter filter) {
            extendedResponder.add(responder, filter);
        }

        @Override
        public void addResponderInSequence(VoiceResponder responder, CompositeResponder.Filter filter) {
            extendedSequenceResponder.add(responder, filter);
        }

        @Override
        public Dialog getDialogRequest() {
            return dialog;
        }

        @Override
        public Downchannel getDownchannel() {
            return downchannel;
        }

        @Override
        public Scheduler getEventScheduler() {
            return eventScheduler;
        }

        @Override
        public VoiceProcessor getProcessor() {
            // The processor is assigned before the plugins are initialized in the constructor, so
            // while the constructor runs this check does not fire.
            if (processor == null) {
                throw new IllegalStateException("Voice does not support an execution of events during an initialization");
            }
            return processor;
        }

        @Override
        public void handleException(VoiceProcessorException e) {
            Voice.this.handleException(e);
        }

        @Override
        public Cancellable postEvent(Event event) {
            return Voice.this.postEvent(event);
        }

        @Override
        public Collection<? extends Context> resolveContext() {
            final List<Context> resolvedContext = new ArrayList<>();
            synchronized (contextResolverList) {
                // Resolvers are walked from last added to first, so the newest resolver's context
                // comes first in the result. Resolvers that return null add nothing.
                for (int n = contextResolverList.size() - 1; n >= 0; n--) {
                    Context context = contextResolverList.get(n).resolve();
                    if (context != null) {
                        resolvedContext.add(context);
                    }
                }
                return resolvedContext;
            }
        }

        @Override
        public void respondToDirectives(final Directive[] directives) {
            // The responder is created before the plugins are initialized, so while the
            // constructor runs this check does not fire.
            if (responder == null) {
                throw new IllegalStateException("Voice does not support responding to directives during an initialization");
            }
            directiveProcessingHelper.received(directives);
        }
    }

    final class DirectiveProcessingHelper {
        /**
         * Holds directives that were received but not yet accepted or rejected. Because it is a
         * set, a directive that arrives twice and equals one still open is tracked once.
         */
        private final Set<Directive> directiveSet = new HashSet<>(6);
        private final List<DirectiveProcessingListener> listenerList = new ArrayList<>();
        private final AtomicBoolean directivesScheduled = new AtomicBoolean();

        public DirectiveProcessingHelper() {
        }

        /**
         * Signal that a directive was accepted.
         *
         * @param directive the accepted directive - must be received
         */
        public void accepted(Directive directive) {
            synchronized (directiveSet) {
                // The first accept or reject removes the directive. A second signal for the same
                // directive returns here, so listeners are told once.
                if (!directiveSet.remove(directive)) {
                    return; // double call detected - ignore it
                }
            }
            synchronized (listenerList) {
                // Every listener loop runs from last added to first, so the newest listener is
                // told first.
                for (int n = listenerList.size() - 1; n >= 0; n--) {
                    listenerList.get(n).onDirectiveAccepted(directive);
                }
            }
            notifyDirectivesResponded();
        }

        /**
         * Add a {@link DirectiveProcessingListener}.
         *
         * @param listener to add
         */
        public void addListener(DirectiveProcessingListener listener) {
            synchronized (listenerList) {
                listenerList.add(listener);
            }
        }

        /**
         * Signal that directives are responded to.
         */
        public void notifyDirectivesResponded() {
            // directives responded when:
            // 1. no pending async postEvent() calls
            // 2. no open directives
            if (pendingEventCount != 0) {
                // The counter is read without a lock. The increment and the decrements in
                // postEvent are not atomic, so this check assumes they happen on the main thread.
                return;
            }
            // if no directives received - fall through
            // if directives received, but not responded - return
            synchronized (directiveSet) {
                if (!directiveSet.isEmpty()) {
                    return;
                }
            }
            // check that notified already
            if (!directivesScheduled.compareAndSet(true, false)) {
                return; // double call detected - ignore it
            }
            // perform notification
            synchronized (listenerList) {
                for (int n = listenerList.size() - 1; n >= 0; n--) {
                    listenerList.get(n).onDirectivesResponded();
                }
            }
        }

        /**
         * Signal that directives are scheduled for processing after Event is executed and before
         * directives are received.
         */
        public void notifyDirectivesScheduled() {
            // Only the first call after a responded notification gets through. Several events
            // posted back to back produce one scheduled callback.
            if (!directivesScheduled.compareAndSet(false, true)) {
                return; // double call detected - ignore it
            }
            synchronized (listenerList) {
                for (int n = listenerList.size() - 1; n >= 0; n--) {
                    listenerList.get(n).onDirectivesScheduled();
                }
            }
        }

        /**
         * Dispatch received directives.
         *
         * @param directives to dispatch
         */
        public void received(final Directive[] directives) {
            // make sure that receiving callback associated with scheduled directives
            notifyDirectivesScheduled();

            // add directives for waiting
            synchronized (directiveSet) {
                // Directives are added to the open set before any responder runs. An accept or
                // reject that arrives during responder.respond() then finds its entry.
                directiveSet.addAll(Arrays.asList(directives));
            }

            // notify all received directives
            synchronized (listenerList) {
                for (int n = listenerList.size() - 1; n >= 0; n--) {
                    listenerList.get(n).onDirectivesReceived(directives);
                }
            }

            // if no directives received notify about responded
            if (directives.length == 0) {
                // An empty batch has nothing left to accept or reject, so it closes the cycle at
                // once, unless other events are still pending.
                notifyDirectivesResponded();
                return;
            }

            for (Directive directive : directives) {
                // notify about specific directive
                synchronized (listenerList) {
                    for (int n = listenerList.size() - 1; n >= 0; n--) {
                        listenerList.get(n).onDirectiveReceived(directive);
                    }
                }
                // respond with the directive
                responder.respond(directive);
            }
        }

        /**
         * Signal that a directive was rejected.
         *
         * @param directive the rejected directive - must be received
         * @param reason the rejection reason
         */
        public void rejected(Directive directive, Throwable reason) {
            synchronized (directiveSet) {
                if (!directiveSet.remove(directive)) {
                    return; // double call detected - ignore it
                }
            }
            synchronized (listenerList) {
                for (int n = listenerList.size() - 1; n >= 0; n--) {
                    listenerList.get(n).onDirectiveRejected(directive, reason);
                }
            }
            notifyDirectivesResponded();
        }
    }

    private final PluginDelegate pluginDelegate;

    private final List<VoicePlugin> pluginList;
    private final SuperbowlProcessor processor;
    private final Downchannel downchannel;
    private final Dialog dialog;
    private final VoiceProcessor.ErrorListener errorListener;
    private final List<ContextResolver<? extends Context>> contextResolverList;
    private final Scheduler eventScheduler;

    private final CompositeResponder extendedResponder;
    private final CompositeResponder extendedSequenceResponder;
    private final SequenceResponder sequenceResponder;
    private final JustResponder responder;
    private final DirectiveProcessingHelper directiveProcessingHelper;

    private volatile int pendingEventCount;

    /**
     * The resolver list is shared with the builder instead of copied, so resolvers the builder
     * adds later also reach this Voice.
     */
    Voice(Builder builder) {
        // create plugin list - plugins are initialized on the main thread
        pluginList = new ArrayList<>(builder.pluginList);

        // set the configuration
        processor = builder.processor;
        downchannel = builder.downchannel;
        errorListener = builder.errorListener;
        // Plugins are initialized last, after every field and responder exists, because
        // onInitialize() may call back into the delegate at once.
        contextResolverList = builder.contextResolverList;
        dialog = new Dialog();
        eventScheduler = builder.scheduler;

        // initialize our delegate used by plugins
        pluginDelegate = new PluginDelegate();

        // initialize our responders
        extendedResponder = new CompositeResponder();
        extendedSequenceResponder = new CompositeResponder();
        // The sequence responder is wrapped by extendedResponder under the sequencing filter, so
        // directives that filter matches go to the sequenced plugin responders.
        sequenceResponder = new SequenceResponder(extendedSequenceResponder);
        // All received directives enter through this responder: first the dialog filter, then
        // extendedResponder.
        responder = createJustResponder(extendedResponder);

        // directive processing helper
        directiveProcessingHelper = new DirectiveProcessingHelper();

        // add the initial filter to ensure that our directives are processed sequentially
        extendedResponder.add(sequenceResponder, builder.sequencingFilter);

        // report unsupported directives back to AVS
        processor.setUnsupportedDirectiveHandler(new SuperbowlProcessor.UnsupportedDirectiveHandler() {
            @Override
            public boolean onUnsupportedDirective(String rawDirectiveJson, Throwable cause) {
                Logger.error("An unsupported directive was found and won't be processed", cause);
                postEvent(new ExceptionEncounteredEvent.Builder()
                    .unparsedDirective(rawDirectiveJson)
                    .error(new ExceptionEncounteredEvent.Error(ExceptionEncounteredEvent.Error.Type.UNEXPECTED_INFORMATION_RECEIVED, "An unsupported directive was found and won't be processed"))
                    .build());
                // Returning true reports the directive as handled after it has been reported back
                // to AVS as an ExceptionEncounteredEvent.
                return true;
            }
        });

        // initialize the plugins from the builder
        for (VoicePlugin plugin : pluginList) {
            // A plugin already initialized by another Voice returns early from initialize() and
            // stays bound to that Voice's delegate.
            plugin.initialize(pluginDelegate);
        }
    }

    /**
     * Add a {@link DirectiveProcessingListener}.
     *
     * @param listener to add
     */
    public void addDirectiveProcessingListener(DirectiveProcessingListener listener) {
        directiveProcessingHelper.addListener(listener);
    }

    /**
     * Add a Plugin
     *
     * The plugin will be initialized immediately.
     *
     * @param plugin to add - is initialized
     * @throws IllegalStateException if you try to add an already initialized plugin to the Voice
     */
    public void addPlugin(VoicePlugin plugin) {
        Preconditions.mainThread("addPlugin() has to be called from the main thread");
        Preconditions.notNull(plugin, "plugin == null");

        // The check runs before the plugin is added to the list, so the list is left unchanged
        // when this throws.
        if (plugin.isInitialized()) {
            throw new IllegalStateException("Voice plugin is already initialized!");
        }
        pluginList.add(plugin);
        plugin.initialize(pluginDelegate);
    }

    /**
     * Cancel all directives scheduled for sequential processing.
     */
    public void cancel() {
        // Only queued sequential directives are cleared. Their entries stay in the open set unless
        // the sequence responder rejects them.
        sequenceResponder.clear();
    }

    /**
     * Get the number of directives waiting in the sequence responder.
     *
     * @return the count of back logged directives
     */
    public int getNumberOfSequencedDirectives() {
        return sequenceResponder.size();
    }

    /**
     * Construct a JustResponder
     *
     * @param responder wrapped by the JustResponder
     * @return a JustResponder
     */
    private JustResponder createJustResponder(VoiceResponder responder) {
        FilterResponder filterResponder = new FilterResponder(responder, new FilterResponder.Filter() {
            @Override
            public boolean shouldRespond(Directive directive) {
                // Only directives with a null dialog request id, or one equal to the current
                // Dialog id, pass. Those from an older dialog are dropped once newRequestId()
                // changes the id.
                if (!(directive instanceof SuperbowlDirective)) {
                    return false;
                }
                final String dialogRequestId = ((SuperbowlDirective) directive).getDialogRequestId();
                return dialogRequestId == null || dialogRequestId.equals(dialog.getRequestId());
            }
        });
        return new JustResponder(filterResponder, new JustResponder.Factory() {
            @Override
            public Consumable<Directive> create(final Directive directive) {
                return Consumables.of(directive, new Consumer<Directive>() {
                    @Override
                    public void accept(Directive input) throws Exception {
                        Logger.verbose("Directive was accepted " + input);
                        directiveProcessingHelper.accepted(input);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable input) throws Exception {
                        Logger.error("Directive was rejected", input);
                        // The captured directive is used here, while accept uses its input. Both
                        // must match what was added to the open set.
                        directiveProcessingHelper.rejected(directive, input);
                    }
                });
            }
        });
    }

    /**
     * Post an event to AVS.
     *
     * <p>
     * This method returns immediately and AVS messages are fetched asynchronously.
     * <p>
     * If an error listener is set, it is passed any {@code VoiceProcessorException} raised while
     * sending the event.
     *
     * @param event the Event to be posted to AVS
     * @return a handle providing methods to handle the status of the event dispatch, also allowing
     *         the event to be cancelled
     */
    public Cancellable postEvent(final Event event) {
        Preconditions.notNull(event, "event == null");
        // add pending event
        pendingEventCount++;
        // directives scheduled for processing
        directiveProcessingHelper.notifyDirectivesScheduled();
        // post event
        return new Executable<>(new Function<Task<Directive[]>, Directive[]>() {
            @Override
            public Directive[] apply(Task<Directive[]> input) throws Exception {
                // The event is sent on the event scheduler, serial by default. Results,
                // cancellation and errors are all handled on the main thread.
                return processor.execute(event);
            }
        }).executeOn(eventScheduler).consumeOn(Schedulers.main()).onCancel(new Action() {
            @Override
            public void call() throws Exception {
                // Every path (cancel, success, error) lowers the count exactly once, so
                // pendingEventCount returns to zero when all posted events are done.
                pendingEventCount--;
                // no directives scheduled for processing
                directiveProcessingHelper.notifyDirectivesResponded();
            }
        }).execute(new Consumer<Directive[]>() {
            @Override
            public void accept(Directive[] directiveArray) throws Exception {
                // The count is lowered before received() runs, so a batch that settles at once can
                // trigger onDirectivesResponded.
                pendingEventCount--;
                // received directives notification
                directiveProcessingHelper.received(directiveArray);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable cause) throws Exception {
                Logger.error("Failed to send an event", cause);
                pendingEventCount--;
                // no directives scheduled for processing
                directiveProcessingHelper.notifyDirectivesResponded();
                // notify about error
                if (cause instanceof VoiceProcessorException) {
                    handleException((VoiceProcessorException) cause);
                }
            }
        });
    }

    private void handleException(VoiceProcessorException exception) {
        if (errorListener == null) {
            return;
        }
        errorListener.onError(exception);
    }
}
