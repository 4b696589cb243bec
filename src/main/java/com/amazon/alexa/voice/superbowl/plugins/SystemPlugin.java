/*
 * Keeps the service endpoint and locale in a SystemRepository and relays their changes.
 * SetEndpoint directives write the endpoint into the repository, and the repository's change
 * listener pushes it to the processor and, when one exists, to the downchannel. A locale change
 * posts a SettingsUpdated event. onInitialize registers that listener, the responder, and a
 * downchannel listener that sends SynchronizeState with the resolved context each time the
 * downchannel is activated.
 */
package com.amazon.alexa.voice.superbowl.plugins;

import com.amazon.alexa.voice.core.Cancellable;
import com.amazon.alexa.voice.core.Consumable;
import com.amazon.alexa.voice.core.Directive;
import com.amazon.alexa.voice.core.VoiceResponder;
import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlDownchannel;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlProcessor;
import com.amazon.alexa.voice.core.processor.superbowl.directives.SetEndpointDirective;
import com.amazon.alexa.voice.core.processor.superbowl.events.SettingsUpdatedEvent;
import com.amazon.alexa.voice.core.processor.superbowl.events.SynchronizeStateEvent;
import com.amazon.alexa.voice.superbowl.VoicePlugin;
import com.amazon.alexa.voice.superbowl.plugins.system.RuntimeRepository;

/**
 * {@link com.amazon.alexa.voice.core.processor.superbowl.Processor}-level messages
 * are housed in this {@link VoicePlugin}
 *
 * @see {@link SetEndpointDirective}
 * @see {@link SynchronizeStateEvent}
 * @see {@link SettingsUpdatedEvent}
 */
public final class SystemPlugin extends VoicePlugin {
    private final SystemRepository.OnChangedListener repositoryChangedListener;
    private final SystemRepository repository;

    public SystemPlugin() {
        // Without an explicit repository, a RuntimeRepository holds the endpoint and locale.
        this(new RuntimeRepository());
    }

    public SystemPlugin(SystemRepository repository) {
        Preconditions.notNull(repository, "repository == null");

        this.repository = repository;
        this.repositoryChangedListener = new SystemRepository.OnChangedListener() {
            @Override
            public void onEndpointChanged(SystemRepository repository) {
                ((SuperbowlProcessor) getProcessor()).setEndpoint(repository.getEndpoint());
                // When no downchannel exists, only the processor receives the new endpoint.
                SuperbowlDownchannel downchannel = (SuperbowlDownchannel) getDownchannel();
                if (downchannel != null) {
                    downchannel.setEndpoint(repository.getEndpoint());
                }
            }

            @Override
            public void onLocaleChanged(SystemRepository repository) {
                postEvent(new SettingsUpdatedEvent.Builder().locale(repository.getLocale()).build());
            }
        };
    }

    private Cancellable sendSynchronizeState() {
        // The event is produced by a factory, so the context is resolved when create runs rather
        // than when this method is called.
        return postEventAsync(new SuperbowlEvent.Factory<SynchronizeStateEvent>() {
            @Override
            public SynchronizeStateEvent create() {
                return new SynchronizeStateEvent.Builder()
                        .addContext(resolveContext())
                        .build();
            }
        });
    }

    @Override
    protected void onInitialize() {
        // The change listener is attached before the responder is added, so endpoint changes from
        // directives reach the processor through it.
        repository.addOnChangedListener(repositoryChangedListener);
        addResponder(new VoiceResponder() {
            @Override
            public void respond(Consumable<Directive> consumable) {
                SetEndpointDirective directive = (SetEndpointDirective) consumable.get();
                repository.setEndpoint(directive.getEndpoint());
                consumable.accept();
            }
        }, SetEndpointDirective.class);

        // Every activation of the downchannel, not only the first, sends a fresh SynchronizeState
        // event.
        getDownchannel().addListener(new SuperbowlDownchannel.SimpleListener() {
            @Override
            public void onDownchannelActivated() {
                super.onDownchannelActivated();
                sendSynchronizeState();
            }
        });
    }

    /**
     * Posts the repository's current locale on demand and returns the Cancellable from postEvent.
     */
    public Cancellable updateSettings() {
        return postEvent(new SettingsUpdatedEvent.Builder()
                .locale(repository.getLocale())
                .build());
    }
}
