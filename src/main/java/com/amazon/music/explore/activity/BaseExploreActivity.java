/*
 * Serves as the shared base for screens that render a SkyFire template of type T. onCreate injects
 * the providers, builds a SkyFire application from six of them, parses any methods passed in the
 * launching intent, and installs a Picasso singleton. The template callbacks store the template
 * and dispatch its onCreated, onBound and onViewed method lists under an owner id.
 * handleTemplateMethod routes external action and playback methods to the injected providers. The
 * methods parsed at creation are dispatched on each resume unless a subclass turns that off.
 */
package com.amazon.music.explore.activity;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;

import DrateNo.v1_0.PlayableContent;
import DrateNo.v1_0.Track;
import DrateNo.v1_0.TriggerExternalActionMethod;
import DrateNo.v1_0.TriggerExternalGenericPlaybackMethod;
import DrateNo.v1_0.TriggerExternalPlaybackMethod;

import android.content.Intent;
import android.os.Bundle;

import com.amazon.music.explore.Mappers;
import com.amazon.music.explore.picasso.VideoRequestHandler;
import com.amazon.music.explore.providers.ExplicitFilterProvider;
import com.amazon.music.explore.providers.WakeWordProvider;
import com.amazon.music.explore.skyfire.SkyFireApplicationFactory;
import com.amazon.music.explore.skyfire.containers.StandaloneContainerActivity;
import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.CustomerMetadataProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.amazon.music.platform.providers.MetricsProvider;
import com.amazon.music.skyfire.SkyFireApplication;
import com.amazon.music.skyfire.core.template.OwnerIdGenerator;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.skyfire.ui.providers.EnvironmentProvider;
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider;
import com.amazon.music.skyfire.ui.providers.NavigationProvider;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.providers.SharingProvider;
import com.amazon.music.skyfire.ui.providers.StorageProvider;
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider;
import com.google.android.gms.common.util.CollectionUtils;
import com.squareup.picasso.Picasso;

import dagger.android.AndroidInjection;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseExploreActivity<T extends Template> extends StandaloneContainerActivity<T> {
    private final Logger logger = LoggerFactory.getLogger(LiveStreamActivity.class.getSimpleName());

    /**
     * Intent extra key whose value must be a JSON array that the shared mapper can read as a List
     * of Method; onCreate parses it into initialMethods.
     */
    public static String METHODS_TO_INVOKE = "METHODS_TO_INVOKE";

    /**
     * Set in onCreate before super.onCreate, so it is null until then; every dispatch in this
     * class goes through it.
     */
    protected SkyFireApplication skyFireApplication;

    @Inject
    public AuthenticationProvider authenticationProvider;

    @Inject
    public CustomerMetadataProvider customerMetadataProvider;

    @Inject
    public DeviceInfoProvider deviceInfoProvider;

    @Inject
    public BuildInfoProvider buildInfoProvider;

    @Inject
    public StorageProvider storageProvider;

    @Inject
    public EnvironmentProvider environmentProvider;

    @Inject
    public ExplicitFilterProvider explicitFilterProvider;

    @Inject
    public MetricsProvider metricsProvider;

    @Inject
    public WakeWordProvider wakeWordProvider;

    @Inject
    public UserSubscriptionProvider userSubscriptionProvider;

    @Inject
    public SharingProvider sharingProvider;

    @Inject
    public ExternalActionProvider externalActionProvider;

    @Inject
    public PlaybackProvider playbackProvider;

    @Inject
    public NavigationProvider navigationProvider;

    /**
     * Last template handed to any of the three template callbacks; a later call replaces it.
     */
    protected T template;
    /**
     * Stays null when the intent carries no METHODS_TO_INVOKE extra, in which case
     * runInitialMethods does nothing.
     */
    protected List<Method> initialMethods;
    /**
     * Fixed per activity instance at construction and used as the owner when initial methods are
     * dispatched.
     */
    protected String ownerId = OwnerIdGenerator.forTemplateList();

    /**
     * Tries to register a Picasso singleton that can also handle video requests;
     * setSingletonInstance throws IllegalStateException once a singleton exists, so a second
     * activity keeps the first instance instead of crashing.
     */
    private void initPicasso() {
        try {
            // Attach the VideoRequestHandler to Picasso
            Picasso.setSingletonInstance(
                    new Picasso
                            .Builder(getApplicationContext())
                            .addRequestHandler(new VideoRequestHandler())
                            .build()
            );
        } catch (IllegalStateException e) {
            // do not override existing picasso instance if already set
        }
    }

    @Override
    public void bindTemplate(String ownerId, T t) {
        this.template = t;
        skyFireApplication.dispatchMethods(ownerId, t.onBound());
        skyFireApplication.dispatchMethods(ownerId, t.onViewed());
    }

    @Override
    public void createAndBindTemplate(String ownerId, T t) {
        this.template = t;
        skyFireApplication.dispatchMethods(ownerId, t.onCreated());
        skyFireApplication.dispatchMethods(ownerId, t.onBound());
        skyFireApplication.dispatchMethods(ownerId, t.onViewed());
    }

    @Override
    public void createTemplate(String ownerId, T t) {
        this.template = t;
        skyFireApplication.dispatchMethods(ownerId, t.onCreated());
    }

    public MethodsDispatcher getMethodsDispatcher() {
        // The SkyFire application is itself the dispatcher, so this returns null before onCreate.
        return skyFireApplication;
    }

    @Override
    public String getOwnerId() {
        return ownerId;
    }

    public T getTemplate() {
        return template;
    }

    protected void handleExternalAction(TriggerExternalActionMethod triggerExternalActionMethod) {
        // A null context is replaced by an empty map so the provider never receives null for it;
        // the last argument is always null here.
        Map<String, String> context = triggerExternalActionMethod.context();
        externalActionProvider.handleAction(this, triggerExternalActionMethod.name(), context == null ? Collections.<String, String>emptyMap() : context, null);
    }

    protected void handleExternalPlayback(TriggerExternalPlaybackMethod triggerExternalPlaybackMethod) {
        // A null track list is ignored, but an empty list is still passed to playTracks.
        List<Track> tracks = triggerExternalPlaybackMethod.tracks();

        if (tracks != null) {
            playbackProvider.playTracks(this, tracks);
        }
    }

    protected void handleGenericPlaybackMethod(TriggerExternalGenericPlaybackMethod triggerExternalGenericPlaybackMethod) {
        // Only the first item is played: for a content list of three entries, index 0 goes to the
        // provider and the other two are dropped; null and empty lists are skipped by the isEmpty
        // check.
        if (!CollectionUtils.isEmpty(triggerExternalGenericPlaybackMethod.content())) {
            PlayableContent content = Objects.requireNonNull(triggerExternalGenericPlaybackMethod.content()).get(0);
            playbackProvider.play(content, this);
        }
    }

    @Override
    public void handleTemplateMethod(String ownerId, Method method) {
        if (method instanceof TriggerExternalActionMethod) {
            handleExternalAction((TriggerExternalActionMethod)method);
        } else if (method instanceof TriggerExternalPlaybackMethod) {
            handleExternalPlayback((TriggerExternalPlaybackMethod) method);
        } else if (method instanceof TriggerExternalGenericPlaybackMethod) {
            handleGenericPlaybackMethod((TriggerExternalGenericPlaybackMethod) method);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must come first because the factory call below reads six of the injected
        // providers, which would otherwise still be null.
        AndroidInjection.inject(this);
        skyFireApplication = SkyFireApplicationFactory.getSkyFireApplication(this, authenticationProvider,
                customerMetadataProvider, deviceInfoProvider, buildInfoProvider, storageProvider, environmentProvider);
        Intent intent = getIntent();
        if(intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            String methods = extras.getString(METHODS_TO_INVOKE);

            if(methods != null) {
                // A JSON parse failure is printed and rethrown unchecked, so a malformed extra
                // stops the activity from being created.
                try {
                    initialMethods = Mappers.mapper().readValue(
                            methods,
                            Mappers.mapper().getTypeFactory().constructCollectionType(List.class, Method.class)
                    );
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            }
        }
        // Both the Picasso setup and the parsed methods are in place before the superclass
        // onCreate runs.
        initPicasso();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // onClose runs before the superclass teardown.
        onClose();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // With the default of true, the initial methods are dispatched on every resume, not only
        // the first, so a screen resumed twice dispatches them twice.
        if(shouldRunInitialMethodsOnResume()) {
            runInitialMethods();
        }
        super.onResume();
    }

    protected void runInitialMethods() {
        if(initialMethods != null) {
            skyFireApplication.dispatchMethods(ownerId, initialMethods);
        }
    }

    /**
     * Subclasses can return false here to stop dispatch on resume and call runInitialMethods at
     * another point.
     */
    protected boolean shouldRunInitialMethodsOnResume() {
        return true;
    }
}
