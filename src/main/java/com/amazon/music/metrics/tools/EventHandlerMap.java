package com.amazon.music.metrics.tools;

import com.amazon.music.metrics.event.Event;
import com.amazon.music.metrics.event.EventHandler;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Helper class that holds map of event registration to the event handler(s)
 */
public class EventHandlerMap {

    /**
     * multi tool that holds a map of event registration to event handler(s)
     */
    private Map<Class<? extends Event>, Set<EventHandler>> mMultiTool;

    /**
     * Constructor
     */
    public EventHandlerMap() {
        mMultiTool = new ConcurrentHashMap<Class<? extends Event>, Set<EventHandler>>();
    }

    // utility to get hold of the handlers for the event
    private Set<EventHandler> getHandlerSet(
            final Class<? extends Event> event,
            final boolean createIfAbsent) {

        Set<EventHandler> set = mMultiTool.get(event);

        if (null == set) {
            // A missing key gives a new empty set. That set is stored only when createIfAbsent is
            // true, so adding to a set returned by getHandlers does not register anything.
            set = new HashSet<EventHandler>();
            if (createIfAbsent) {
                mMultiTool.put(event, set);
            }
        }
        return set;
    }

    /**
     * Removes the given handler from receiving events
     *
     * @param handler
     *      handler to prune
     */
    public void deregister(final EventHandler handler) {
        // The handler must report the same event type it was registered with, or it will not be
        // found here.
        final Class<? extends Event> eventClass = handler.getEventType();
        Set<EventHandler> set = mMultiTool.get(eventClass);

        if (null != set) {
            set.remove(handler);
            // Empty sets are removed, so a key in the map means that event type has at least one
            // handler.
            if (set.isEmpty()) {
                mMultiTool.remove(eventClass);
            }
        }
    }

    /**
     * @return all the handlers registered with this registry
     */
    public Set<EventHandler> getAllHandlers() {
        Set<Map.Entry<Class<? extends Event>,Set<EventHandler>>> entrySet = mMultiTool.entrySet();
        // This is a new set each call, so changing it does not affect the registry. Handlers
        // registered more than once appear only once.
        Set<EventHandler> allHandlers = new HashSet<EventHandler>();
        for (Map.Entry<Class<? extends Event>,Set<EventHandler>> entry : entrySet) {
            allHandlers.addAll(entry.getValue());
        }

        return allHandlers;
    }

    /**
     * @param event
     *      the event to look up
     *
     * @return the handlers that are registered for the event passed in
     */
    public Set<EventHandler> getHandlers(final Class<? extends Event> event) {
        return getHandlerSet(event, false);
    }

    /**
     * Registers a handler to receive the event type that it supports
     *
     * @param handler
     *      the handler to be registered
     */
    public void register(final EventHandler handler) {
        getHandlerSet(handler.getEventType(), true).add(handler);
    }

}
