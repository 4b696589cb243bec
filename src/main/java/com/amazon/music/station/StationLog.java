/*
 * Writes one station playback log line: a "DMM_STATION" prefix, then station id, current position,
 * track count and message. debug and error differ only in log level.
 */
package com.amazon.music.station;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class StationLog
{
   private static final Logger LOG = LoggerFactory.getLogger(StationLog.class.getSimpleName());

   public static final void debug(String message, String stationId, int currentPosition,
      int trackCount)
   {
      // String.format runs before LOG.debug is called, so the message is built even when debug
      // logging is off.
      LOG.debug("DMM_STATION" + String.format(
         " StationId: %s, Current Position: %d, TrackCount: %d, Message: %s", stationId,
         currentPosition, trackCount, message));
   }

   public static final void error(String message, String stationId, int currentPosition,
      int trackCount)
   {
      LOG.error("DMM_STATION" + String.format(
         " StationId: %s, Current Position: %d, TrackCount: %d, Message: %s", stationId,
         currentPosition, trackCount, message));
   }
}
