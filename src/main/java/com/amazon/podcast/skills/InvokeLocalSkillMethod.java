/*
 * A Method that names a local skill target and is placed on the given queue, which the constructor
 * sets through setQueue.
 */
package com.amazon.podcast.skills;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;

public final class InvokeLocalSkillMethod extends Method {

    private final LocalSkillTarget target;

    public InvokeLocalSkillMethod(final LocalSkillTarget target, final Queue queue) {
        this.target = target;
        setQueue(queue);
    }

    public LocalSkillTarget getTarget() {
        return target;
    }
}
