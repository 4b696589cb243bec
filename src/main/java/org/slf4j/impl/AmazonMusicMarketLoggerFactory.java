/*
 * Creates and caches one logger adapter per name, seeding each with the level
 * AmazonMusicMarketLogger reports for that name. onLogLevelUpdated pushes fresh levels into every
 * cached adapter, so existing loggers follow configuration changes.
 */
package org.slf4j.impl;

import com.amazon.music.logger.AmazonMusicMarketLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

class AmazonMusicMarketLoggerFactory implements ILoggerFactory {

    final ConcurrentMap<String, AmazonMusicMarketLoggerAdapter> loggerMap;

    AmazonMusicMarketLoggerFactory() {
        loggerMap = new ConcurrentHashMap<>();
    }

    @Override
    public Logger getLogger(final String s) {
        // A cache hit returns the same adapter, so callers asking for one name share its level.
        Logger logger = loggerMap.get(s);

        if (logger != null) {
            return logger;
        }

        int logLevel = AmazonMusicMarketLogger.getLogLevel(s);
        final AmazonMusicMarketLoggerAdapter newInstance = new AmazonMusicMarketLoggerAdapter(s, logLevel);

        loggerMap.put(s, newInstance);
        return newInstance;
    }

    void onLogLevelUpdated() {
        // Only adapters already in the map are refreshed; ones created later read their level in
        // getLogger.
        for (final Map.Entry<String, AmazonMusicMarketLoggerAdapter> entry : loggerMap.entrySet()) {
            final int newLogLevel = AmazonMusicMarketLogger.getLogLevel(entry.getKey());
            final AmazonMusicMarketLoggerAdapter loggerAdapter = entry.getValue();
            loggerAdapter.updateLogLevel(newLogLevel);
        }
    }
}
