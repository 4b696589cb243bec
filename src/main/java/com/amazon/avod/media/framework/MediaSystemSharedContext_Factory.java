/*
 * Dagger factory whose single shared instance comes from create; each get call builds a new
 * MediaSystemSharedContext through its no-argument constructor, so no context is reused between
 * calls.
 */
package com.amazon.avod.media.framework;

import dagger.internal.Factory;

public final class MediaSystemSharedContext_Factory
    implements Factory<MediaSystemSharedContext>
{
  private static final MediaSystemSharedContext_Factory INSTANCE =
      new MediaSystemSharedContext_Factory();

  public static Factory<MediaSystemSharedContext> create() {
    return INSTANCE;
  }

  @Override
  public MediaSystemSharedContext get() {
    return new MediaSystemSharedContext();
  }
}
