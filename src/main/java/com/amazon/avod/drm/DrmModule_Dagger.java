/*
 * Dagger module that binds interfaces to concrete classes: the Android content registry as
 * DrmContentRegistry, the PlayReady DrmSystemImpl as BaseDrmSystem, and DrmLicenseCleaner as a
 * MediaComponent. Each method returns its injected argument unchanged.
 */
package com.amazon.avod.drm;

import com.amazon.avod.drm.db.AndroidDrmContentRegistry;
import com.amazon.avod.drm.db.DrmContentRegistry;
import com.amazon.avod.drm.playready.DrmSystemImpl;
import com.amazon.avod.media.framework.MediaComponent;

import dagger.Module;
import dagger.Provides;

import javax.annotation.Nonnull;

@Module
public class DrmModule_Dagger {

    @Provides
    DrmContentRegistry provideDrmContentRegistry(@Nonnull final AndroidDrmContentRegistry drmContentRegistry) {
        return drmContentRegistry;
    }

    @Provides
    BaseDrmSystem provideBaseDrmSystem(@Nonnull final DrmSystemImpl drmSystemImpl) {
        return drmSystemImpl;
    }
    
    @Provides
    MediaComponent provideLicenseCleaner(@Nonnull final DrmLicenseCleaner licenseCleaner) {
        return licenseCleaner;
    }
}
