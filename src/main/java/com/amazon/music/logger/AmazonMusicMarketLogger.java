package com.amazon.music.logger;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.impl.StaticLoggerBinder;

/**
 *
 * This singleton class manages log level and White-listed log level map for AmazonMusicMarketLogger.
 *
 * AmazonMusicMarketLogger
 *
 */
public class AmazonMusicMarketLogger
{
    /**
     * Defaults to 5, which is Android's WARN level, so WARN and above are shown until a level is
     * set.
     */
    private static int sLogLevel = 5;

    /**
     * Null means no per-tag overrides; it is never kept as an empty map.
     */
    private static Map<String, Integer> sLogLevelTagMap;

    private static boolean sNonCriticalLoggingEnabled = false;

    /**
     * This reports the master log level for the logger instance
     * @return master log level
     */
    public static int getSystemLogLevel()
    {
        // While non-critical logging is enabled, the master level is forced to VERBOSE and the
        // stored sLogLevel is ignored.
        return sNonCriticalLoggingEnabled ? LogLevel.getNonCriticalLoggingEnabledLevel() : sLogLevel;
    }

    /**
     * Look up the log level for a particular tag.
     * @param tag get the log level associated with this tag
     * @return Log level number for particular tag
     */
    public static int getLogLevel(String tag)
    {
        // A tag override can only lower the effective level below the master level. For example,
        // with master WARN (5), a tag mapped to DEBUG (3) gets 3, but a tag mapped to an unknown
        // string (WARN) stays at 5.
        int defaultLogLevel = getSystemLogLevel();

        if ((tag != null) && (sLogLevelTagMap != null ))
        {
            Integer tagLogLevel = sLogLevelTagMap.get(tag);

            if ((tagLogLevel != null) && (tagLogLevel <= defaultLogLevel))
            {
                return tagLogLevel;
            }
        }

        return defaultLogLevel;
    }

    public static boolean getNonCriticalLoggingEnabled()
    {
        return sNonCriticalLoggingEnabled;
    }
    
    public static void initialize(AmazonMusicMarketLoggerConfig amazonMusicMarketLoggerConfig, boolean loggingEnabled)
    {
        // The persistent logger is set up before the flag is applied, so any level update raised
        // by the flag change happens after file logging is configured.
        PersistentLogger.initialize(amazonMusicMarketLoggerConfig);
        AmazonMusicMarketLogger.setNonCriticalLoggingEnabled(loggingEnabled);
    }

    /**
     * Checks if a level match the level for a tag
     * @param tag
     * @param level
     * @return whether level matches the level for a tag in sLogLevelTagMap
     */
    static boolean matchesLogLevelInMap(String tag, int level)
    {
        // Callers must ensure sLogLevelTagMap is non-null before calling. The == compares an
        // Integer with an int, so it unboxes and compares values.
        return (sLogLevelTagMap.get(tag) != null ) &&
               (sLogLevelTagMap.get(tag) == level);
    }

    /**
     * This sets the map of tags to LogLevel strings.  Every tag stored in this map
     * can have a log level specified for it which may be different than the
     * master log level.
     * @param logLevelTagMap a map of tags to log level strings such as INFO, DEBUG, VERBOSE
     */
    public static void setLogLevelTagMap(Map<String,String> logLevelTagMap)
    {
        // Null and empty input are treated alike: both clear all overrides.
        if((logLevelTagMap == null) || logLevelTagMap.isEmpty())
        {
            // If sLogLevelTagMap is already empty, do nothing
            // Otherwise make it empty
            if(sLogLevelTagMap != null)
            {
                sLogLevelTagMap = null;
                StaticLoggerBinder.getSingleton().onLogLevelUpdated();
            }
        }
        else
        {
            // A change is detected only when a new tag is added or a tag's level differs. Tags
            // that were dropped from the map do not by themselves trigger a replacement.
            boolean needToUpdate = (sLogLevelTagMap == null);
            Map<String,Integer> newLogLevelTagMap = new HashMap<String,Integer>(logLevelTagMap.size());

            for (Map.Entry<String,String> entry : logLevelTagMap.entrySet())
            {
                String tag = entry.getKey();
                // Unknown or null level strings become WARN, so they never lower a tag below WARN.
                int levelInt = LogLevel.getLogLevel(entry.getValue());

                if(!needToUpdate && !matchesLogLevelInMap(tag, levelInt))
                {
                    needToUpdate = true;
                }

                newLogLevelTagMap.put(entry.getKey(), levelInt);
            }

            if(needToUpdate)
            {
                sLogLevelTagMap = newLogLevelTagMap;
                // Listeners are notified only when the map really changed, which avoids needless
                // level recomputation.
                StaticLoggerBinder.getSingleton().onLogLevelUpdated();
            }
        }

        return;
    }

    /**
     * Set the master log level
     * @param logLevel Requested log level
     */
    public static synchronized void setSystemLogLevel(String logLevel)
    {
        int logLevelInt = LogLevel.getLogLevel(logLevel);

        // Comparing before assigning means setting the same level twice fires no update.
        if (AmazonMusicMarketLogger.sLogLevel != logLevelInt)
        {
            AmazonMusicMarketLogger.sLogLevel = logLevelInt;
            StaticLoggerBinder.getSingleton().onLogLevelUpdated();
        }
    }

    public static synchronized void setNonCriticalLoggingEnabled(boolean enabled)
    {
        if (AmazonMusicMarketLogger.sNonCriticalLoggingEnabled != enabled)
        {
            AmazonMusicMarketLogger.sNonCriticalLoggingEnabled = enabled;
            StaticLoggerBinder.getSingleton().onLogLevelUpdated();
        }
    }
}
