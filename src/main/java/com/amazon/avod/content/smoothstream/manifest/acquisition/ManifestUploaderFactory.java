package com.amazon.avod.content.smoothstream.manifest.acquisition;

import com.amazon.avod.util.BetaConfig;
import com.amazon.avod.util.BetaConfigProvider;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * A factory for manifest uploaders
 */
public class ManifestUploaderFactory {
  private final ManifestCapturerConfig mConfig;
  private final BetaConfig mBetaConfig;

  /**
   * Constructor that will load config and beta config
   */
  public ManifestUploaderFactory() {
    this(ManifestCapturerConfig.INSTANCE, BetaConfigProvider.getInstance().provideBetaConfig());
  }

  /**
   * Takes its dependencies directly so the config sources can be replaced; both must be non-null.
   */
  ManifestUploaderFactory(final ManifestCapturerConfig config,
      final BetaConfig betaConfig) {
    mConfig = Preconditions.checkNotNull(config, "manifestCapturerConfig");
    mBetaConfig = Preconditions.checkNotNull(betaConfig, "betaConfig");
  }

  /**
   * Creates a manifest uploader based on the capturer config,
   * returns a {@link CompositeManifestUploader} containing the enabled uploaders.
   */
  public ManifestUploader createManifestUploader() {
    final List<ManifestUploader> uploaders = new ArrayList<>();

    if (mConfig.isCrashboardsUploadEnabled()) {
      uploaders.add(new CrashboardManifestUploader());
    }

    if (mConfig.isKinesisUploadEnabled()) {
      uploaders.add(new PostManifestUploader());
    }

    // Turning external storage off also wipes manifests written earlier, so files never outlive
    // the setting.
    if(mConfig.isExternalStorageDownloadEnabled()){
      uploaders.add(new ExternalStorageManifestWriter());
    } else {
      // clear any previously written manifests
      ExternalStorageManifestWriter.clearData();
    }

    // With no uploader enabled the composite holds an empty list and callers still get a usable
    // uploader.
    return new CompositeManifestUploader(uploaders);
  }
}
