package com.amazon.music.logger;

import android.os.Environment;
import android.util.Log;

import com.amazon.music.file.FileWriterConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Logger writing Strings asynchronously to a log file, rotating it
 * to a swap file when it grows too large.
 */
public class PersistentLogger
{
    private static final String TAG = PersistentLogger.class.getSimpleName();

    // Logging thread that does actual logging
    private static final Thread sLoggingThread = new LoggingThread();

    /**
     * The queue is unbounded, so add fails only if it reaches Integer.MAX_VALUE entries.
     */
    private static final BlockingQueue<LogEntry> sLogEntries = new LinkedBlockingQueue<LogEntry>();

    // The path of the current log file; empty while logging is disabled
    private static String sLogFilePath = "";

    // The another log file path used when current log file size reached the limit
    private static String sSwapLogFilePath = "";

    /**
     * Only the size limit from this config is used in this file. getFilePath reads sLogFilePath
     * each time it is called, so it reflects later changes.
     */
    private static FileWriterConfig buildWriterConfig()
    {
        return new FileWriterConfig()
        {
            @Override
            public String getCharsetName()
            {
                return "UTF-8";
            }

            @Override
            public String getDelimiter()
            {
                return "\n";
            }

            @Override
            public String getFilePath()
            {
                return sLogFilePath;
            }

            @Override
            public long getMaxFileSizeBytes()
            {
                // 1 * 1024 * 1024 = 1,048,576 bytes.
                return 1 * 1024 * 1024; // 1 MB per file
            }
        };
    }

    /**
     * Initialize persistent logger.
     */
    static void initialize(AmazonMusicMarketLoggerConfig amazonMusicMarketLoggerConfig)
    {
        // Without mounted external storage, the paths stay empty and log() silently drops every
        // message.
        if (isExternalStorageAvailable())
        {
            sLogFilePath = amazonMusicMarketLoggerConfig.getPersistentFilePath();
            sSwapLogFilePath = amazonMusicMarketLoggerConfig.getSwapFilePath();
            startLoggingThread();
        }
    }

    /**
     * Send a log message to the file storage of this device if enabled.
     * @param level Log level
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg Message you would like logged.
     */
    public static void log(char level, String tag, String msg){
        // An empty path means persistent logging is off, so nothing is queued.
        if (sLogFilePath.length() > 0)
        {
            addToLogEntries(new LogEntry(level, tag, msg));
        }
    }

    /**
     * Send a log message and a log of the exception to the file storage of
     * this device if enabled.
     * @param level Log level
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg Message you would like logged.
     * @param tr An exception to log
     */
    public static void log(char level, String tag, String msg, Throwable tr){
        if (sLogFilePath.length() > 0)
        {
            addToLogEntries(new LogEntry(level, tag, msg, tr));
        }
    }

    private static void addToLogEntries(LogEntry logEntry)
    {
        try
        {
            sLogEntries.add(logEntry);
        }
        catch (IllegalStateException ise)
        {
            // This count is the queue size when the add failed, and all of those entries are
            // discarded.
            int queueCapacity = sLogEntries.size();
            // Clearing the queue frees space so the next add succeeds, at the cost of losing every
            // queued entry.
            sLogEntries.clear(); // Make sure next add will go through
            Log.e(TAG,
                  "Add to persistent log queue failed. Dropped " + queueCapacity + " unwritten logs.",
                  ise);
        }
    }

    private static boolean isExternalStorageAvailable()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static void startLoggingThread()
    {
        // A thread can be started only once. This check makes repeated initialize calls a no-op
        // instead of throwing IllegalThreadStateException.
        if (Thread.State.NEW.equals(sLoggingThread.getState()))
        {
            sLoggingThread.start();
        }
    }

    public static class LogEntry
    {
        final Calendar calendar;
        final char level;
        final String tag;
        final String msg;
        final Throwable tr;
        final int processId;
        final int threadId;

        /**
         * Creates a log entry with log level, tag and message body
         */
        public LogEntry(char level, String tag, String msg)
        {
            this(level, tag, msg, null);
        }

        /**
         * Creates a log entry with log level, tag, message body and exception
         */
        public LogEntry(char level, String tag, String msg, Throwable tr)
        {
            this.level = level;
            this.tag = tag;
            this.msg = msg;
            this.tr = tr;
            // The time, pid and tid are captured on the calling thread. The writer thread runs
            // later and would record its own values.
            this.calendar = Calendar.getInstance();
            this.processId = android.os.Process.myPid();
            this.threadId = android.os.Process.myTid();
        }

        public List<String> toStringList()
        {
            StringBuilder builder = new StringBuilder();
            Formatter format = new Formatter(builder, Locale.US);
            List<String> lines = new ArrayList<String>();

            // Produces "MM-dd HH:mm:ss.SSS pid tid level tag: " in the US locale, so the output
            // format does not depend on the device locale.
            format.format("%1$tm-%1$td %1$tT.%1$tL %2$5d %3$5d %4$s %5$s: ",
                          calendar, processId, threadId, level, tag);
            format.close();
            lines.add(builder.toString());
            lines.add(msg);
            lines.add("\n");

            if (tr != null)
            {
                lines.add(Log.getStackTraceString(tr));
                lines.add("\n");
            }

            return lines;
        }
    }

    /**
     * Thread class for logging asynchronously.
     */
    private static final class LoggingThread extends Thread
    {
        private LoggingThread()
        {
            super(TAG);
            // As a daemon, this thread does not keep the process alive, so entries still in the
            // queue can be lost when the process exits.
            setDaemon(true);
            setPriority(3);
        }

        @Override
        public synchronized void start()
        {
            super.start();
            Log.d(TAG, "Logging thread started");
        }

        @Override
        public void run()
        {
            // Any exception from a single entry is logged, and the loop continues with the next
            // entry, so the thread never ends.
            while (true)
            {
                try
                {
                    LogEntry logEntry = sLogEntries.take();
                    appendLog(logEntry);
                }
                catch (Exception ex)
                {
                    Log.e(TAG,
                          "Unexpected exception when writing to persistent log: " + ex.getMessage(),
                          ex);
                }
            }
        }

        private void appendLog(LogEntry logEntry)
                throws FileNotFoundException, UnsupportedEncodingException, IOException
        {
            // File.length() returns 0 for a missing file, so the first write creates the file
            // without rotating.
            long logFileSizeBytes = new File(sLogFilePath).length();
            // The size is checked before writing, so a file can exceed 1 MB by one entry before it
            // is rotated.
            if (logFileSizeBytes > buildWriterConfig().getMaxFileSizeBytes())
            {
                swapFiles();
            }

            // Opened in append mode and closed for every entry. The try-with-resources block
            // flushes the BufferedWriter on each write.
            try(FileOutputStream output = new FileOutputStream(sLogFilePath, true);
                Writer writer = new BufferedWriter(new OutputStreamWriter(output, "UTF-8")))
            {

                for( String logString: logEntry.toStringList() )
                {
                    writer.append(logString);
                }
            }
        }
    }

    private static boolean swapFiles(){
        Log.i(TAG, "Rotating log files");
        File logFile = new File(sLogFilePath);
        File swapLogFile = new File(sSwapLogFilePath);
        // The result of renameTo is ignored by the caller. If the rename fails, writing continues
        // on the oversized file.
        return logFile.renameTo(swapLogFile);
    }
}
