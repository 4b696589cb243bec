/*
 * Hosts a full-screen playback template whose content arrives through SkyFire method dispatch.
 * onCreate builds the SkyFire application from the providers injected on attach, and onCreateView
 * supplies an empty FrameLayout. onViewCreated dispatches the initial methods. handleMethod then
 * receives the container methods and calls showTemplate, which swaps a PlaybackView into the
 * container and may start audio. setInitialMethods and any setLoadingImage call must come before
 * the view is created. On the way down, onDestroyView clears the view, and onDestroy notifies the
 * close callback and resets the shared loading url.
 */
package com.amazon.music.explore.fragment;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;
import DrabeDex.v1_0.BindStandaloneContainerMethod;
import DrabeDex.v1_0.CreateAndBindStandaloneContainerMethod;
import DrabeDex.v1_0.CreateStandaloneContainerMethod;
import DrateNo.v1_0.TriggerExternalActionMethod;
import DrateNo.v1_0.TriggerExternalGenericPlaybackMethod;
import Touch.PlaybackTemplateInterface.v1_0.PlaybackTemplate;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.music.explore.skyfire.SkyFireApplicationFactory;
import com.amazon.music.explore.skyfire.containers.ContainerMethodOwner;
import com.amazon.music.explore.views.playback.PlaybackView;
import com.amazon.music.skyfire.SkyFireApplication;
import com.amazon.music.explore.skyfire.OwnerIdGenerator;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;
import java.util.Map;


/**
 * Full-screen host of a playback template (an artist spotlight or a music experience). It runs its
 * initial methods through SkyFire, shows the template it receives as a {@link PlaybackView} and
 * starts the template's audio, which drives the view's progress bar.
 */
public class PlaybackFragment extends BaseExploreFragment implements ContainerMethodOwner {

    /**
     * The image to show while the playback template loads, set by whoever opens the template (for
     * example from the artwork of the tile that was tapped).
     */
    private static String loadingImageUrl;

    /**
     * Created once per fragment instance. It is the owner id sent with every dispatchMethods call
     * and the value returned by getOwnerId.
     */
    private final String ownerId = OwnerIdGenerator.forTemplateContainer();
    /**
     * Empty by default, so a fragment created without setInitialMethods dispatches nothing and
     * shows only its empty container.
     */
    private List<Method> initialMethods = Collections.emptyList();
    private SkyFireApplication skyFireApplication;
    private CloseCallback closeCallback;
    private FrameLayout container;
    private PlaybackView playbackView;
    private boolean stopped;

    public static void setLoadingImage(@Nullable final String imageUrl) {
        loadingImageUrl = imageUrl;
    }

    /**
     * Shows the loading image, if one was set, in the given view.
     */
    public void applyLoadingImage(@NonNull final ImageView imageView) {
        // TextUtils.isEmpty skips both a null and an empty url. Picasso's fit() waits until the
        // view is measured and sizes the image to it, and centerCrop then fills those bounds while
        // keeping the image's aspect ratio.
        if (!TextUtils.isEmpty(loadingImageUrl)) {
            Picasso.get().load(loadingImageUrl).fit().centerCrop().into(imageView);
        }
    }

    /**
     * The methods dispatched once the fragment starts, usually the skill call that returns the
     * playback template.
     */
    public void setInitialMethods(@NonNull final List<Method> methods) {
        // Only the list reference is stored, not a copy. It has to be set before onViewCreated,
        // the only place these methods are dispatched.
        initialMethods = methods;
    }

    /**
     * True between onStop and the next onStart.
     */
    public boolean isStopped() {
        return stopped;
    }

    @Override
    public String getOwnerId() {
        return ownerId;
    }

    @Override
    public void setCloseCallback(final CloseCallback callback) {
        closeCallback = callback;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here and not at construction because the injected providers are set only after
        // onAttach. This fragment is passed as the ContainerMethodOwner.
        skyFireApplication = SkyFireApplicationFactory.getSkyFireApplication(this, authenticationProvider,
                customerMetadataProvider, deviceInfoProvider, buildInfoProvider, storageProvider, environmentProvider);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
                             @Nullable final Bundle savedInstanceState) {
        // The container has no layout resource and starts empty. showTemplate adds and removes the
        // PlaybackView later, so this frame is the only view the fragment inflates itself.
        container = new FrameLayout(inflater.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dispatched only after the container exists. If SkyFire answers synchronously,
        // showTemplate then finds a non-null container instead of returning early and dropping the
        // template.
        skyFireApplication.dispatchMethods(ownerId, initialMethods);
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        // Set before super.onStop, the mirror image of onStart, which clears the flag only after
        // super.onStart.
        stopped = true;
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a template that is already shown needs to adjust to the rotation. Before the first
        // template arrives there is no view to notify.
        if (playbackView != null) {
            playbackView.onRotate();
        }
    }

    @Override
    public void onDestroyView() {
        // clear() runs while the view is still attached, and then the reference is dropped. The
        // fragment can outlive its view, and a later onCreateView builds a new empty container
        // that receives new templates.
        if (playbackView != null) {
            playbackView.clear();
            playbackView = null;
        }
        container = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The close callback fires whether or not a template was ever shown. The static loading
        // url is then reset, so the next PlaybackFragment does not reuse this one's image.
        if (closeCallback != null) {
            closeCallback.onClose();
        }
        loadingImageUrl = null;
        super.onDestroy();
    }

    @Override
    public void handleMethod(final String instanceId, final Method method) {
        // A create method only shows the template, while create-and-bind and bind both replace the
        // view and go through the bound path that can start audio. Method types not listed here
        // are ignored.
        if (method instanceof CreateStandaloneContainerMethod) {
            showTemplate(((CreateStandaloneContainerMethod) method).template(), false);
        } else if (method instanceof CreateAndBindStandaloneContainerMethod) {
            showTemplate(((CreateAndBindStandaloneContainerMethod) method).template(), true);
        } else if (method instanceof BindStandaloneContainerMethod) {
            showTemplate(((BindStandaloneContainerMethod) method).template(), true);
        } else if (method instanceof TriggerExternalGenericPlaybackMethod) {
            // A playback trigger that arrives before any template is shown is dropped.
            if (playbackView != null) {
                playbackView.dismissAndPlay((TriggerExternalGenericPlaybackMethod) method);
            }
        } else if (method instanceof TriggerExternalActionMethod && getContext() != null) {
            final TriggerExternalActionMethod action = (TriggerExternalActionMethod) method;
            final Map<String, String> context = action.context();
            externalActionProvider.handleAction(getContext(), action.name(),
                    context == null ? Collections.emptyMap() : context, playbackView);
        }
    }

    /**
     * Replaces the shown template by a new playback view. A bound template starts its audio; the
     * view's callbacks then start the progress bar and report the end of the audio.
     */
    private void showTemplate(final Template template, final boolean bound) {
        // Non-playback templates, and templates that arrive after the view or the activity is
        // gone, are ignored without any error.
        if (!(template instanceof PlaybackTemplate) || container == null || getActivity() == null) {
            return;
        }
        final PlaybackTemplate playbackTemplate = (PlaybackTemplate) template;
        // Each new template replaces the previous view, so the container never holds more than one
        // PlaybackView.
        if (playbackView != null) {
            playbackView.clear();
            container.removeView(playbackView);
        }
        playbackView = new PlaybackView(requireContext(), ownerId, skyFireApplication, playbackTemplate,
                this, playbackProvider, animationProvider, metricsProvider);
        container.addView(playbackView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // onCreated methods are dispatched for every template. Bound templates then dispatch
        // onBound and onViewed, in that order, before playback is started.
        skyFireApplication.dispatchMethods(ownerId, playbackTemplate.onCreated());
        if (bound) {
            skyFireApplication.dispatchMethods(ownerId, playbackTemplate.onBound());
            skyFireApplication.dispatchMethods(ownerId, playbackTemplate.onViewed());
            // A template without playable content is still shown and bound, but it starts no
            // audio.
            if (playbackTemplate.playableContent() != null) {
                playbackProvider.startPlaybackTemplate(requireActivity(), playbackView,
                        playbackTemplate.playableContent());
            }
        }
    }
}
