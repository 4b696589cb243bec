/*
 * Checked, message-only exception for a station key or seed ID that cannot be found.
 */
package com.amazon.music.station;

public final class StationNotFoundException extends Exception
{
   public StationNotFoundException(final String message)
   {
      super(message);
   }
}
