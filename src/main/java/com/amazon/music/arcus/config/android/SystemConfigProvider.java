package com.amazon.music.arcus.config.android;

import java.util.Date;
import java.util.Map;

/**
 * Interface for PrimeMusicSystemConfigProviders.
 */
public interface SystemConfigProvider {

    /**
     * Returns the log level for the given request
     *
     * @return Log level for the given request
     * @throws Exception
     */
    String getLogLevel() throws Exception;

    /**
     * Returns the log tag map for the given request.
     *
     * @return Log tag map for the given request
     * @throws Exception
     */
    Map getLogLevelTagMap() throws Exception;

    /**
     * Returns the upload log request date for the given DSN value.
     *
     * @param dsn The DSN value for retrieving the request date.
     * @return The upload log request date for the given DSN value.
     * @throws Exception
     */
    Date getUploadLogRequestDate(String dsn) throws Exception;

}
