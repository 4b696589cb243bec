/*
 * Logs the body of an HTTP connection's error stream, tagged with the caller's source label, and
 * closes the stream even when reading fails.
 */
package com.amazon.identity.auth.device;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class ErrorStreamLogger {
   public static final String TAG = "com.amazon.identity.auth.device.k4";

   public static void logErrorStream(HttpURLConnection connection, String source) throws IOException {
      InputStream errorStream = null;

      try {
         errorStream = connection.getErrorStream();
         String message;
         if(errorStream == null) {
            message = "No Error Stream Found";
         } else {
            // The bytes are decoded with the platform default charset.
            message = new String(StreamUtils.readAll(errorStream));
         }

         LogHelper.log(TAG, "Received Error from %s: %s", new Object[]{source, message});
      } finally {
         // Runs even if reading throws; that IOException still reaches the caller.
         StreamUtils.closeQuietly((Closeable)errorStream);
      }

   }
}
