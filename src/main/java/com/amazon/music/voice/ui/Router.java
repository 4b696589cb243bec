package com.amazon.music.voice.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Shows a stack of {@link ViewController}s in a container. Only the top controller has a view.
 * Controllers can be pushed and popped while no container is attached; their views are made when
 * a container is attached, and destroyed (with their state kept) when it is detached.
 */
public final class Router {

    private final Context context;
    private final Component component;
    private final Deque<ControllerTransaction> backStack = new ArrayDeque<>();
    private ViewGroup container;

    public Router(final Context context, final Component component) {
        this.context = context;
        this.component = component;
    }

    public Component getComponent() {
        return component;
    }

    /** Shows the top controller, if any, in the container. */
    public void attach(final ViewGroup container) {
        // Attaching the same container again does nothing, so the top view is not recreated.
        if (this.container == container) {
            return;
        }
        // Detaching first destroys the view in any earlier container, since a view can have only
        // one parent.
        detach();
        this.container = container;
        final ControllerTransaction top = backStack.peek();
        if (top != null) {
            final View view = top.getController().createView(inflater(), container);
            // createView may return a view it already holds. A view that already has a parent is
            // not added again, which would throw.
            if (view.getParent() == null) {
                container.addView(view);
            }
            top.getController().attach();
        }
    }

    /** Takes the top controller's view out of the container; the stack stays. */
    public void detach() {
        final ControllerTransaction top = backStack.peek();
        if (container != null && top != null) {
            final View view = top.getController().getView();
            // The view is read before destroyView, which saves its state and clears it.
            top.getController().destroyView();
            if (view != null) {
                container.removeView(view);
            }
        }
        container = null;
    }

    /** The controller on top of the stack, or null when the stack is empty. */
    public ViewController getCurrentController() {
        final ControllerTransaction top = backStack.peek();
        return top == null ? null : top.getController();
    }

    public void pushController(final ControllerTransaction transaction) {
        // This is peeked before the push, so it is the controller being covered.
        final ControllerTransaction previous = backStack.peek();
        transaction.getController().setRouter(this);
        backStack.push(transaction);
        // With no container, the controller only joins the stack. Its view is made on the next
        // attach.
        if (container == null) {
            return;
        }
        final View oldView = previous == null ? null : previous.getController().getView();
        final View newView = transaction.getController().createView(inflater(), container);
        if (previous != null) {
            // The covered controller stops being attached at once, but it keeps its view until the
            // transition ends.
            previous.getController().detach();
        }
        final ViewController previousController = previous == null ? null : previous.getController();
        runTransition(transaction.getPushTransition(), oldView, newView, () -> {
            if (previousController != null) {
                previousController.destroyView();
            }
        });
        // The new controller is attached right after the transition starts, not when it ends.
        transaction.getController().attach();
    }

    /** Removes the top controller; the one below it, if any, is shown again. Returns false on an empty stack. */
    public boolean popCurrentController() {
        // poll returns null on an empty stack instead of throwing.
        final ControllerTransaction popped = backStack.poll();
        if (popped == null) {
            return false;
        }
        final ViewController poppedController = popped.getController();
        // With no container there is nothing to animate, so the popped controller is released at
        // once.
        if (container == null) {
            poppedController.destroyView();
            poppedController.setRouter(null);
            return true;
        }
        final View oldView = poppedController.getView();
        poppedController.detach();
        final ControllerTransaction next = backStack.peek();
        final View newView = next == null ? null : next.getController().createView(inflater(), container);
        // The popped controller is destroyed and unhooked from the router only when the transition
        // completes.
        runTransition(popped.getPopTransition(), oldView, newView, () -> {
            poppedController.destroyView();
            poppedController.setRouter(null);
        });
        if (next != null) {
            next.getController().attach();
        }
        return true;
    }

    private void runTransition(final ControllerTransition transition, final View oldView, final View newView,
                               final Runnable whenDone) {
        // Without a transition the swap is immediate, and whenDone runs before this method
        // returns.
        if (transition == null) {
            if (oldView != null) {
                container.removeView(oldView);
            }
            if (newView != null && newView.getParent() == null) {
                container.addView(newView);
            }
            whenDone.run();
            return;
        }
        transition.performTransition(container, oldView, newView, whenDone::run);
    }

    private LayoutInflater inflater() {
        // Before a container is attached, views are inflated with the router's own context.
        return LayoutInflater.from(container != null ? container.getContext() : context);
    }
}
