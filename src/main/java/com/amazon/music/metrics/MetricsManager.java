/*
 * Routes metric events to registered handlers. Handlers are stored in an EventHandlerMap and
 * looked up by the event's type. Each matching event and handler pair is passed to a
 * MetricsWorkerOrchestration built around a conductor. Signout is sent directly to every
 * registered handler, without going through the orchestration.
 */
package com.amazon.music.metrics;

import com.amazon.music.metrics.event.Event;
import com.amazon.music.metrics.event.EventHandler;
import com.amazon.music.metrics.service.MetricsWorkerConductor;
import com.amazon.music.metrics.service.MetricsWorkerExecutor;
import com.amazon.music.metrics.service.MetricsWorkerOrchestration;
import com.amazon.music.metrics.tools.EventHandlerMap;

import java.util.Set;

public class MetricsManager {
    private EventHandlerMap mMap;
    private MetricsWorkerOrchestration mOrchestration;

    /**
     * The default conductor is a new MetricsWorkerExecutor.
     */
    public MetricsManager() {
        this(new MetricsWorkerExecutor());
    }

    public MetricsManager(MetricsWorkerConductor conductor) {
        this.mMap = new EventHandlerMap();
        this.mOrchestration = new MetricsWorkerOrchestration(conductor);
    }

    private EventHandlerMap getHandlerMap() {
        return this.mMap;
    }

    private Set<EventHandler> getHandlers(Event event) {
        return getHandlerMap().getHandlers(event.getType());
    }

    public void deregisterEventHandler(EventHandler eventHandler) {
        getHandlerMap().deregister(eventHandler);
    }

    /**
     * Dispatches once for each handler registered under event.getType(); if no handler is
     * registered for that type, nothing happens.
     */
    public void handleEvent(Event event) {
        for (EventHandler handler : getHandlers(event)) {
            handleEvent(event, handler);
        }
    }

    public void handleEvent(Event event, EventHandler eventHandler) {
        this.mOrchestration.handleEvent(event, eventHandler);
    }

    public void handleSignout() {
        // Calls handleSignout on the current thread for each handler, not through the
        // orchestration.
        for (EventHandler handler : this.mMap.getAllHandlers()) {
            handler.handleSignout();
        }
    }

    public void registerEventHandler(EventHandler eventHandler) {
        getHandlerMap().register(eventHandler);
    }
}
