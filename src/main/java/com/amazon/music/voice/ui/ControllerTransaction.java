package com.amazon.music.voice.ui;

/**
 * A controller pushed onto a {@link Router}, with the transition that shows it (push) and the one
 * that takes it away again (pop), under a tag.
 */
public final class ControllerTransaction {

    /**
     * The fields are final, so a transaction does not change after it is pushed.
     */
    private final ViewController controller;
    private final ControllerTransition popTransition;
    private final ControllerTransition pushTransition;
    private final String tag;

    public ControllerTransaction(final ViewController controller,
                                 final ControllerTransition popTransition,
                                 final ControllerTransition pushTransition,
                                 final String tag) {
        // Only the controller is required. A null transition makes the router swap views at once,
        // and the tag may be null.
        if (controller == null) {
            throw new IllegalArgumentException("controller must not be null");
        }
        this.controller = controller;
        this.popTransition = popTransition;
        this.pushTransition = pushTransition;
        this.tag = tag;
    }

    public ViewController getController() {
        return controller;
    }

    public ControllerTransition getPopTransition() {
        return popTransition;
    }

    public ControllerTransition getPushTransition() {
        return pushTransition;
    }

    public String getTag() {
        return tag;
    }
}
