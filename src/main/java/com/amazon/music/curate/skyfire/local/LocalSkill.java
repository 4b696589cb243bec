/*
 * Base for skills that turn a LocalSkillContext into the methods to run; the shown subclasses read
 * the context passed to invoke, not this settable field.
 */
package com.amazon.music.curate.skyfire.local;

import CoreInterface.v1_0.Method;

import java.util.List;

public abstract class LocalSkill {
    private LocalSkillContext localSkillContext;

    public LocalSkillContext getLocalContext() {
        return localSkillContext;
    }

    public void setLocalContext(LocalSkillContext localSkillContext) {
        this.localSkillContext = localSkillContext;
    }

    abstract List<Method> invoke(LocalSkillContext skillContext);
}
