package org.slf4j.impl;

import org.slf4j.ILoggerFactory;
import org.slf4j.spi.LoggerFactoryBinder;

/**
 * The app's SLF4J binding: SLF4J finds this class by name and takes its logger factory, so every
 * SLF4J logger in the app is an AmazonMusicMarketLoggerAdapter.
 */
public class StaticLoggerBinder implements LoggerFactoryBinder {

    /** The SLF4J API version this binding is written against (read by org.slf4j.LoggerFactory). */
    public static String REQUESTED_API_VERSION = "1.6.99";

    /**
     * Created eagerly, so the factory already exists when SLF4J first calls getSingleton.
     */
    private static final StaticLoggerBinder SINGLETON = new StaticLoggerBinder();

    private final AmazonMusicMarketLoggerFactory loggerFactory = new AmazonMusicMarketLoggerFactory();

    private StaticLoggerBinder() {
    }

    /**
     * SLF4J calls this static method by name, so its name and signature must stay as they are.
     */
    public static StaticLoggerBinder getSingleton() {
        return SINGLETON;
    }

    @Override
    public ILoggerFactory getLoggerFactory() {
        return loggerFactory;
    }

    @Override
    public String getLoggerFactoryClassStr() {
        return AmazonMusicMarketLoggerFactory.class.getName();
    }

    /** Applies the log levels stored by AmazonMusicMarketLogger to every logger already handed out. */
    public void onLogLevelUpdated() {
        loggerFactory.onLogLevelUpdated();
    }
}
