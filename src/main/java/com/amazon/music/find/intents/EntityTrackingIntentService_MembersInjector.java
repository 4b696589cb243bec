/*
 * Dagger members injector for EntityTrackingIntentService: injectMembers reads an
 * EntityTrackingService from the held provider and writes it into the service's
 * entityTrackingService field through the static helper.
 */
package com.amazon.music.find.intents;

import com.amazon.music.find.service.EntityTrackingService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EntityTrackingIntentService_MembersInjector implements MembersInjector<EntityTrackingIntentService> {
  private final Provider<EntityTrackingService> entityTrackingService;

  public EntityTrackingIntentService_MembersInjector(
      Provider<EntityTrackingService> entityTrackingService) {
    this.entityTrackingService = entityTrackingService;
  }

  @Override
  public void injectMembers(EntityTrackingIntentService instance) {
    injectEntityTrackingService(instance, entityTrackingService.get());
  }

  public static void injectEntityTrackingService(
      EntityTrackingIntentService instance, EntityTrackingService entityTrackingService) {
    // A direct field write on an already built instance, so the field must be visible from this
    // package and is set after construction, not through a constructor.
    instance.entityTrackingService = entityTrackingService;
  }
}
