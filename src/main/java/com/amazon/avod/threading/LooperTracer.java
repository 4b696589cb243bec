/*
 * Times each message that an Android Looper dispatches by installing a Printer that reads the
 * Looper's log lines. A line starting with ">" opens a Profiler trace and a line starting with "<"
 * closes it, so each dispatch's begin and end lines must arrive in strict alternation on the
 * looper thread. The trace name comes from the handler class and callback parsed from the line.
 * When mServices is set and the name mentions ServiceDispatcher, the connection maps are read by
 * reflection before and after the dispatch to find a newly added receiver, whose name is appended
 * to the closing trace.
 */
package com.amazon.avod.threading;

import android.os.Looper;
import android.util.Printer;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LooperTracer {
    /**
     * Group 2 is the handler class, group 3 the callback, and the optional group 4 an ": <number>"
     * suffix. For "...to Handler (a.B) {1f} null: 0", backtracking lets group 3 take "null" and
     * group 4 take ": 0".
     */
    private static final Pattern PATTERN = Pattern.compile(".+ (\\w+) to Handler \\((\\S+)\\) \\{\\w+\\} (\\S+)(: \\d+)?");
    private static final String PROFILED_RUNNABLE_CLASS_NAME = ProfiledRunnable.class.getName();

    /*
     * Service connections are inspected through reflection when tracing service dispatches.
     */
    private Map<?, Map<?, ?>> mServices = null;
    /**
     * Looked up once from the first connection object seen and then reused for every later object.
     */
    private Field mConnectionsField = null;

    /**
     * Snapshot of connection values taken at the start of a service dispatch, compared against at
     * its end.
     */
    private final Set<Object> mActiveConnections = new HashSet<Object>();
    private final Profiler.TraceLevel mLevel;

    /**
     * Installed on the looper only when the trace level is enabled at construction time.
     */
    final Printer mPrinter = new TracePrinter();

    private LooperTracer(final Profiler.TraceLevel level, final Looper looper) {
        mLevel = level;
        if (Profiler.isTraceLevelEnabled(level)) {
            looper.setMessageLogging(mPrinter);
        }
    }

    /**
     * Refills the snapshot from every connection map; on a reflection failure the error is logged
     * and the snapshot may stay partly filled.
     */
    private void beginServiceDispatcher() {
        mActiveConnections.clear();

        try {
             /*
              * Make a copy of the list of active connections so we can see which ones are added
              * as a result of this dispatch.
              */
            synchronized (mServices) {
                // mServices maps to inner maps whose values are the objects holding the connection
                // maps.
                for (final Map<?, ?> m1 : mServices.values()) {
                    for (final Object conn : m1.values()) {
                        // Copy the list so we can detect which connections exist after the dispatch
                        findConnectionField(conn);
                        @SuppressWarnings("unchecked")
                        Map<Object, Object> connections = (Map<Object, Object>) mConnectionsField.get(conn);
                        mActiveConnections.addAll(connections.values());
                    }
                }
            }
        } catch (final SecurityException e) {
            DLog.exceptionf(e, "beginServiceDispatcher failed");
        } catch (final NoSuchFieldException e) {
            DLog.exceptionf(e, "beginServiceDispatcher failed");
        } catch (final IllegalAccessException e) {
            DLog.exceptionf(e, "beginServiceDispatcher failed");
        } catch (final ArrayIndexOutOfBoundsException e) {
            DLog.exceptionf(e, "beginServiceDispatcher failed");
        } catch (final IllegalArgumentException e) {
            DLog.exceptionf(e, "beginServiceDispatcher failed");
        }
    }

    /**
     * Returns the key of the first connection whose value was not in the snapshot, or null when
     * none is new or reflection fails.
     */
    private String endServiceDispatcher() {
        try {
            /*
             * Return the name of the first connection receiver that was added since the dispatch
             * started.
             */
            synchronized (mServices) {
                for (final Map<?, ?> m1 : mServices.values()) {
                    for (final Object conn : m1.values()) {
                        findConnectionField(conn);
                        @SuppressWarnings("unchecked")
                        Map<Object, Object> connections = (Map<Object, Object>) mConnectionsField.get(conn);
                        for (Map.Entry<Object, Object> e : connections.entrySet()) {
                            if (!mActiveConnections.contains(e.getValue())) {
                                return e.getKey().toString();
                            }
                        }
                    }
                }
            }
        } catch (final SecurityException e) {
            DLog.exceptionf(e, "endServiceDispatcher failed");
        } catch (final IllegalArgumentException e) {
            DLog.exceptionf(e, "endServiceDispatcher failed");
        } catch (final NoSuchFieldException e) {
            DLog.exceptionf(e, "endServiceDispatcher failed");
        } catch (final ArrayIndexOutOfBoundsException e) {
            DLog.exceptionf(e, "endServiceDispatcher failed");
        } catch (final IllegalAccessException e) {
            DLog.exceptionf(e, "endServiceDispatcher failed");
        }

        return null;
    }

    /**
     * @param level The level to use for the traces
     * @param looper Which looper to trace.
     * @return The tracer attached to the looper.
     */
    public static LooperTracer enableTracing(final Profiler.TraceLevel level, final Looper looper) {
        // If the level is disabled, the returned tracer is never attached to the looper and
        // records nothing.
        return new LooperTracer(level, looper);
    }

    /**
     * The declared-field lookup finds only a field declared on the object's own class, not one
     * inherited from a superclass.
     */
    private void findConnectionField(final Object service) throws SecurityException, NoSuchFieldException {
        if (mConnectionsField != null) {
            return;
        }

        // Find the 'mActiveConnections' field on the service's class
        Class<?> clazz;
        clazz = service.getClass();
        mConnectionsField = clazz.getDeclaredField("mActiveConnections");
        mConnectionsField.setAccessible(true);
    }

    @SuppressWarnings("PMD.ModifiedCyclomaticComplexity")
    private class TracePrinter implements Printer {
        private TraceKey mTraceKeyReference = null;

        /**
         * A callback printed as "null" adds nothing, so the name is the handler class alone;
         * otherwise "Handler:callback".
         */
        private String getTraceName(final String callbackType, final String callback) {
            String traceName;
            if (callback.equals("null")) {
                traceName = callbackType;
            } else {
                traceName = callbackType + ":" + callback;
            }

            return traceName;
        }

        private boolean shouldRecordTrace(final String callback) {
            /*
             * Ignore callbacks of type 'ProfiledRunnable'; they are already profiled.
             */
            return (!callback.startsWith(PROFILED_RUNNABLE_CLASS_NAME));
        }

        @Override
        public void println(final String line) {
            // Lines starting with neither ">" nor "<" still go through matching but neither begin
            // nor end a trace.
            if (line == null || line.isEmpty()) {
                return;
            }
            final boolean beginMkrEsc = line.startsWith(">");
            final boolean endMkrEsc = line.startsWith("<");

            final Matcher matcher = PATTERN.matcher(line);

            String traceName;
            if (matcher.matches()) {
                // Group 2 is the handler's class name
                final String handlerClassName = matcher.group(2);
                // Group 3 is the callback
                final String callbackName = matcher.group(3);
                // Returning here for both the begin and end lines keeps the trace key pairing
                // intact for skipped ProfiledRunnable callbacks.
                if (!shouldRecordTrace(callbackName)) {
                    return;
                }
                traceName = getTraceName(handlerClassName, callbackName);
            } else {
                // Lines the pattern cannot parse are all traced under this one generic name.
                traceName = "Looper:dispatchMessage";
            }

            final boolean isMainThreadServices = mServices != null;
            /*
             * If the trace is for a ServiceDispatcher, walk the services and see which connection
             * receivers are active
             */
            final boolean isService = isMainThreadServices && traceName.contains("ServiceDispatcher");

            if (beginMkrEsc) {
                // A begin line arriving while a trace is still open throws IllegalStateException
                // instead of overwriting the key.
                Preconditions.checkState(mTraceKeyReference == null, "Trace %s leaked", mTraceKeyReference);
                if (isService) {
                    beginServiceDispatcher();
                }

                mTraceKeyReference = Profiler.beginTrace(mLevel, traceName);
            } else if (endMkrEsc) {
                if (isService) {
                    // String concatenation appends the literal text "null" when no new receiver
                    // was found.
                    traceName += endServiceDispatcher();
                    Profiler.endTrace(mTraceKeyReference, traceName);
                } else {
                    Profiler.endTrace(mTraceKeyReference);
                }
                // Cleared so the next begin line passes the leak check.
                mTraceKeyReference = null;
            }
        }
    }
}
