package com.amazon.music.curate.skyfire.local;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

/**
 * Method that carries a local skill context to be invoked on the given queue.
 */
public final class InvokeLocalSkillMethod extends Method {
    /**
     * The context is fixed at construction; LocalSkillService looks up the skill by this object's
     * class.
     */
    private final LocalSkillContext skillContext;
    /**
     * Returned as is by queue(); callers in this package pass Queues.template().
     */
    private Queue queue;

    public InvokeLocalSkillMethod(LocalSkillContext skillContext, Queue queue) {
        this.skillContext = skillContext;
        this.queue = queue;
    }

    public LocalSkillContext getSkillContext() {
        return skillContext;
    }

    @Override
    public Queue queue() {
        return queue;
    }
}
