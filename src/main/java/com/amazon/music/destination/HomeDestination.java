/*
 * Home destination holding a Target and an Action, set once in the constructor alongside the ref
 * and tag passed to Destination.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.core.Destination;
import com.amazon.music.destination.parser.Action;

public class HomeDestination extends Destination {
    private final Target target;
    private final Action action;

    public HomeDestination(Target target, Action action, String ref, String tag) {
        super(ref, tag);
        this.target = target;
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public Target getTarget() {
        return target;
    }
}
