/*
 * Buffers timer metrics, counter metrics and finished traces in a bounded in-memory queue and
 * writes them out as CSV lines when profiling stops. The listener callbacks add records, and
 * onProfilerStop calls flush. flush uses the MediaStore on Android Q and later when the logging
 * path is external, uses a plain file otherwise, and falls back to a file in the app's general
 * storage directory if that first write fails. flushToStream converts each entry by its type and
 * then clears the queue while holding the collection's lock.
 */
package com.amazon.avod.perf.internal;

import android.content.Context;
import android.os.Build;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.fileio.MediaStoreFileUtil;
import com.amazon.avod.perf.CounterMetric;
import com.amazon.avod.perf.Extra;
import com.amazon.avod.perf.Marker;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TimerMetric;
import com.amazon.avod.util.DLog;
import com.google.common.collect.EvictingQueue;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reporter which saves performance information to a text file.
 */
public final class FileReporter implements ProfilerListener {

    /**
     * This is the EvictingQueue capacity; once the queue is full, each add drops the oldest entry
     * instead of failing.
     */
    private final int mMemoryStorageMaxSize;
    private final Collection<Object> mMemoryStorage;
    /**
     * Set the first time onTraceEnd finds a full buffer, so the warning is logged at most once
     * until onProfilerStop clears it.
     */
    private AtomicBoolean mHasHitMemoryStorageSizeLimit = new AtomicBoolean(false);
    private final MediaStoreFileUtil mMediaStoreFileUtil;

    /**
     * How big the in-memory storage is for metrics, traces and counters
     *
     * @param memoryStorageMaxSize Maximum size of in-memory storage for metrics, traces and counters.
     */
    public FileReporter(int memoryStorageMaxSize) {
        mMemoryStorageMaxSize = memoryStorageMaxSize;
        /*
         * Note: EvictingQueue isn't thread-safe, which is why we need to synchronize our access to it.
         */
        mMemoryStorage = Collections.synchronizedCollection(EvictingQueue.create(mMemoryStorageMaxSize));
        mMediaStoreFileUtil = new MediaStoreFileUtil();
    }

    @Override
    public void onCounterMetric(CounterMetric counter) {
        // This check also protects CounterRecord, whose constructor reads the last type in the
        // list and would throw IndexOutOfBoundsException on an empty list.
        if (counter.getTypeList().isEmpty()) {
            // Counters without a type are not recorded.
            return;
        }
        mMemoryStorage.add(new CounterRecord(counter));
    }

    @Override
    public void onTimerMetric(TimerMetric timer) {
        // Same guard, here for the last-type lookup in MetricRecord.
        if (timer.getTypeList().isEmpty()) {
            // Timers without a type are not recorded.
            return;
        }
        mMemoryStorage.add(new MetricRecord(timer));
    }

    @Override
    public void onTraceBegin(Trace trace) {
        // no-op
    }

    @Override
    public void onTraceEnd(Trace trace) {
        // Only traces check the limit; metrics and counters added to a full buffer evict silently.
        // The check runs before the add, so the warning appears when this add is about to evict.
        if (mMemoryStorage.size() >= mMemoryStorageMaxSize) {
            if (mHasHitMemoryStorageSizeLimit.compareAndSet(false, true)) {
                DLog.warnf("Memory storage maximum size reached while profiling enabled");
            }
        }
        mMemoryStorage.add(trace);
    }

    /**
     * Writes one line, such as counter,Load:Metric,1 for name Load, type Metric and increment 1.
     */
    private static String counterToCsv(CounterRecord counter, StringBuilder stringBuilder) {
        stringBuilder.append("counter").append(",");
        stringBuilder.append(counter.name).append(":").append(counter.type).append(",");
        stringBuilder.append(counter.incrementValue).append('\n');
        return stringBuilder.toString();
    }

    private void flush(final Context context) {
        // Only the file name from this path is used for the MediaStore and fallback targets.
        final File outputFile = new File(Profiler.getFileLoggingPath());

        boolean writeSuccess = false;

        // On Q or later with an external path and a null context, writeSuccess stays false and the
        // fallback file is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Profiler.isFileLoggingPathExternal()) {
            if (context != null) {
                writeSuccess = flushToMediaStore(outputFile.getName(), context);
            }
        } else {
            writeSuccess = flushToFile(outputFile);
        }

        if (!writeSuccess) {
            DLog.warnf("Could not save trace information to default location, trying fallback location in application data directory");
            final File fallbackFile = new File(StorageHelper.getInstance().getGeneralFileDir(), outputFile.getName());
            // The fallback result is ignored; if this write also fails, the buffer keeps its
            // entries, because only a full flushToStream pass clears it.
            flushToFile(fallbackFile);
        }
    }

    private boolean flushToFile(final File outputFile) {
        DLog.logf("Saving metrics to: %s", outputFile.getAbsoluteFile());

        // Passing false opens the file in overwrite mode, so each stop replaces the previous
        // contents.
        try (final OutputStream outputStream = new FileOutputStream(outputFile, false)) {
            return flushToStream(outputStream);
        } catch (final IOException e) {
            DLog.exceptionf(e, "Unable to write to file");
            return false;
        }
    }

    private boolean flushToMediaStore(final String outputFileName, final Context context) {
        try (OutputStream outputStream = mMediaStoreFileUtil.openOutputStream(outputFileName, context, "text/csv")) {
            // openOutputStream can return null here; try-with-resources does not close a null
            // resource.
            if (outputStream == null) {
                DLog.errorf("Unable to write to file");
                return false;
            }

            return flushToStream(outputStream);
        } catch (IOException e) {
            DLog.exceptionf(e, "Unable to write to file");
            return false;
        }
    }

    private boolean flushToStream(final OutputStream outputStream) {
        try (Writer writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8)) {
            StringBuilder stringBuilder = new StringBuilder(256);

            // Iterating a synchronized collection needs its lock held by hand, and holding it also
            // keeps listener adds from interleaving with the write and clear.
            synchronized (mMemoryStorage) {
                final Iterator<?> iter = mMemoryStorage.iterator();

                while (iter.hasNext()) {
                    final Object entry = iter.next();

                    // One builder is shared by every entry, so it is emptied here to make each
                    // returned string a single line.
                    stringBuilder.setLength(0);

                    final String asCsv = getCsvForPerfEntry(entry, stringBuilder);

                    if (asCsv.length() > 0) {
                        writer.write(asCsv);
                    }
                }

                // The clear runs only after every entry is written; an IOException skips it and
                // leaves the data for the fallback attempt.
                mMemoryStorage.clear();
            }

            writer.flush();
            return true;
        } catch (IOException e) {
            DLog.exceptionf(e, "Failed to save metrics");
        }

        return false;
    }

    private static String getCsvForPerfEntry(final Object perfEntry, final StringBuilder stringBuilder) {
        if (perfEntry instanceof MetricRecord) {
            return metricToCsv((MetricRecord) perfEntry, stringBuilder);
        }

        if (perfEntry instanceof CounterRecord) {
            return counterToCsv((CounterRecord) perfEntry, stringBuilder);
        }

        if (perfEntry instanceof Trace) {
            return traceToCsv((Trace) perfEntry, stringBuilder);
        }

        // This class only ever adds MetricRecord, CounterRecord and Trace, so any other object
        // stops the flush with this exception.
        throw new IllegalStateException(
            "Unexpected perf entry object found in the memory storage; cannot create a csv representation of it.");
    }

    private static String metricToCsv(MetricRecord metric, StringBuilder stringBuilder) {
        stringBuilder.append("metric").append(",");
        stringBuilder.append(metric.name).append(":").append(metric.type).append(",");
        // For example, name Launch, type Metric, start 5000 and duration 320 give
        // metric,Launch:Metric,5000,320.
        stringBuilder.append(metric.startTimeMillis).append(",").append(metric.durationMillis).append('\n');
        return stringBuilder.toString();
    }

    private static String traceToCsv(Trace trace, StringBuilder stringBuilder) {
        stringBuilder.append("trace").append(",");
        // The name is quoted so commas inside it stay in one CSV field; the thread name is written
        // unquoted.
        stringBuilder.append("\"").append(trace.getName()).append("\"").append(",");
        stringBuilder.append(trace.getKey().getThreadName()).append(",");
        stringBuilder.append(trace.getKey().getThreadId()).append(",");
        stringBuilder.append(trace.getStartTime()).append(",").append(trace.getDuration()).append('\n');
        return stringBuilder.toString();
    }

    @Override
    public void onProfilerStart() {
        DLog.logf("Starting file logging...");
    }

    @Override
    public void onProfilerStop(Context context) {
        flush(context);
        // Reset after flushing so that the next profiling session can warn again.
        mHasHitMemoryStorageSizeLimit.set(false);
        DLog.logf("Stopping file logging...");
    }

    @Override
    public void onMarker(Marker marker, Extra extra) {
        // no-op
    }

    /** Save for Timer */
    private static class MetricRecord {
        private final String name;
        private final long startTimeMillis;
        private final long durationMillis;
        private final String type;

        private MetricRecord(TimerMetric timer) {
            name = timer.getName();
            startTimeMillis = timer.getStartTimeMillis();
            durationMillis = timer.getDurationMillis();

            ImmutableList<String> typeList = timer.getTypeList();
            // get(size - 1) reads the last element; the empty-list checks in the callers keep the
            // index from being -1.
            type = typeList.get(typeList.size() - 1);  // Report on the last type in the list
        }
    }

    /** Save for Counter */
    private static class CounterRecord {
        private final String name;
        private final long incrementValue;
        private final String type;

        private CounterRecord(CounterMetric counter) {
            name = counter.getName();
            incrementValue = counter.getIncrementValue();

            ImmutableList<String> typeList = counter.getTypeList();
            type = typeList.get(typeList.size() - 1);  // Report on the last type in the list
        }
    }
}
