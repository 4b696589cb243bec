/*
 * Abstract fragment base whose fourteen protected provider fields are filled by Dagger members
 * injection when the fragment attaches, before the Fragment superclass runs its own onAttach. The
 * fields are null until then, so a subclass can rely on them only from onAttach onward, which is
 * why subclasses such as PlaybackFragment build objects from them in onCreate and not in a
 * constructor or field initializer. The generated BaseExploreFragment_MembersInjector writes the
 * fields, and it can do so because they are protected and live in its package.
 */
package com.amazon.music.explore.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.amazon.music.explore.providers.AnimationProvider;
import com.amazon.music.explore.providers.CastingProvider;
import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.CustomerMetadataProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.amazon.music.platform.providers.MetricsProvider;
import com.amazon.music.skyfire.ui.providers.EnvironmentProvider;
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.providers.SharingProvider;
import com.amazon.music.skyfire.ui.providers.StorageProvider;
import com.amazon.music.skyfire.ui.providers.StyleSheetProvider;
import com.amazon.music.skyfire.ui.providers.UpsellProvider;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

/**
 * The base of the Explore fragments: it has the application's injector fill in the platform and
 * Explore providers when it is attached, so subclasses can use them from onCreate on.
 */
public abstract class BaseExploreFragment extends Fragment {
    /**
     * Protected and not private so the members injector in this package can assign each field
     * directly. Each field stays null until onAttach, and nothing here checks the values it
     * receives.
     */
    @Inject protected AuthenticationProvider authenticationProvider;
    @Inject protected CustomerMetadataProvider customerMetadataProvider;
    @Inject protected DeviceInfoProvider deviceInfoProvider;
    @Inject protected BuildInfoProvider buildInfoProvider;
    @Inject protected ExternalActionProvider externalActionProvider;
    @Inject protected StorageProvider storageProvider;
    @Inject protected EnvironmentProvider environmentProvider;
    @Inject protected PlaybackProvider playbackProvider;
    @Inject protected UpsellProvider upsellProvider;
    @Inject protected CastingProvider castingProvider;
    @Inject protected AnimationProvider animationProvider;
    @Inject protected StyleSheetProvider styleSheetProvider;
    @Inject protected MetricsProvider metricsProvider;
    @Inject protected SharingProvider sharingProvider;

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection comes before super.onAttach so every field is already set when the superclass
        // and the later lifecycle callbacks run. AndroidSupportInjection finds the injector
        // through the fragment's parent fragments, activity or application, so the host must
        // supply one.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }
}
