/*
 * Exposes a map from class to LocalSkill through one accessor.
 */
package com.amazon.music.curate.skyfire.dagger;

import com.amazon.music.curate.skyfire.local.LocalSkill;

import java.util.Map;

public interface CurateSkyfireApplicationComponent {
    Map<Class<?>, LocalSkill> skillsByClass();
}
