package com.amazon.music.logger;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * This class maps a string log level to its integer representation.
 *
 * AmazonMusicMarketLogger
 *
 */
public class LogLevel
{
    /**
     * Keys are case-sensitive, so "info" does not match "INFO" and falls back to WARN.
     */
    private static final Map<String, Integer> logLevelMap = new HashMap<String, Integer>();

    static
    {
        logLevelMap.put("DEFAULT", android.util.Log.WARN);
        logLevelMap.put("INFO", android.util.Log.INFO);
        logLevelMap.put("DEBUG", android.util.Log.DEBUG);
        logLevelMap.put("VERBOSE", android.util.Log.VERBOSE);
    }

    /**
     * Get the log level corresponding to the string version
     * @param level String log level like DEFAULT, INFO, DEBUG, VERBOSE
     * @return android log level integer
     */
    public static int getLogLevel(String level)
    {
        // Both null and unrecognized names fall back to WARN, the same value as "DEFAULT".
        if (level == null)
        {
            return android.util.Log.WARN;
        }
        Integer retrievePosition = logLevelMap.get(level);

        if (retrievePosition != null)
        {
            return retrievePosition;
        }
        else
        {
            return android.util.Log.WARN;
        }
    }

    public static int getNonCriticalLoggingEnabledLevel()
    {
        // Always VERBOSE, the most permissive Android level, so everything is logged.
        return android.util.Log.VERBOSE;
    }
}
