package com.amazon.music.curate.skyfire.local;

import CoreInterface.v1_0.Method;

import DrateNo.v1_0.ExternalAction;
import DrateNo.v1_0.ImmutableTriggerExternalActionMethod;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A {@link LocalSkill} that handles calls to show the playlists section on the library page.
 */

public final class ShowPlaylistsSkill extends LocalSkill {
  /**
   * Prepares an 'invokeLocalSkill' method that will call into this skill.
   */
  public static List<Method> prepareInvoke() {
    final ShowPlaylistsSkillContext context = new ShowPlaylistsSkillContext();
    // The context and the method share the template queue, so the invoke round-trips to this
    // skill's invoke on that same queue.
    return Collections.singletonList(new InvokeLocalSkillMethod(context, Queues.template()));
  }

  @Override
  public List<Method> invoke(LocalSkillContext context) {
    // Ignores the passed context; always emits one forced trigger for the library playlists action
    // on the template queue.
    return Arrays.asList(
      ImmutableTriggerExternalActionMethod.builder()
      .name(ExternalAction.GO_LIBRARY_PLAYLISTS.name())
      .queue(Queues.template())
      .forced(true)
      .build());
  }
}
