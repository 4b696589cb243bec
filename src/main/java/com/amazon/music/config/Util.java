package com.amazon.music.config;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Util {

  /** Logger. */
  private static final Logger LOG = LoggerFactory.getLogger(Util.class.getSimpleName());

  private static final String TAG = "Util";

  /** Matches runs of non-word characters and underscores. */
  private static final Pattern CHARACTERS_TO_REPLACE = Pattern.compile("[\\W_]+");

  public static final Pattern SPLIT_CSV = Pattern.compile("\\s*,\\s*");

  /** Telephony manager used for getting information about the SIM. */
  private static TelephonyManager sTelephonyManager;

  /** A PRNG to use when we're sleeping, to randomly delay execution. */
  private static final Random sRandom = new Random();

  /**
   * Creates the directory part of the specified path (everything up to the last '/').
   *
   * @param path the path whose directory is to be created
   * @return true if the directory was created, false on failure or if it already exists
   */
  public static boolean createDirectory(String path) {
    // A null path yields false rather than throwing.
    if (null == path) {
      return false;
    }

    // A path ending in '/' is taken as a directory already; otherwise the file name after the last
    // '/' is cut off, so "a/b/c.txt" becomes "a/b/".
    if (!path.endsWith("/")) {
      path = path.substring(0, path.lastIndexOf('/') + 1);
    }

    // A path with no '/' becomes empty here and nothing is created.
    if (path.length() == 0) {
      return false;
    }
    File newDir = new File(path);

    // mkdirs also creates any missing parents; an existing directory returns false even though it
    // is usable.
    if (!newDir.exists()) {
      return newDir.mkdirs();
    }

    return false;
  }

  /**
   * Gets the carrier name from the telephony manager. This will attempt to get the SIM carrier
   * name, and if not found, will fall back to get the network provider name. If this returns
   * "unknown", then either the SIM card has no name configured or the carrier does not offer an
   * easy way to get the name.
   *
   * @param context An Android Context.
   * @return The carrier name, or "unknown" if it can't be determined.
   */
  public static synchronized String getCarrierName(final Context context) {
    // The telephony manager is cached on first use, so only the first call needs a non-null
    // context; later calls ignore the context.
    if (sTelephonyManager == null) {
      if (context == null) {
        LOG.error("Unknown carrier");
        return "unknown";
      }
      sTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    // First, try to get the SIM card carrier name.
    String carrierName = sTelephonyManager.getSimOperatorName();

    // If that fails, get the network provider name.
    if (carrierName == null || carrierName.length() == 0) {
      // Reached when the SIM name is null or empty.
      carrierName = sTelephonyManager.getNetworkOperatorName();
    }

    // If that fails, we can't do anything.
    if (carrierName == null || carrierName.length() == 0) {
      carrierName = "unknown";
    }

    return carrierName;
  }

  /**
   * Normalizes an ID by stripping every non-alphanumeric character (including underscores) and
   * upper-casing the result. If the string exceeds 50 chars, the last 50 characters are taken.
   *
   * @param id The ID to normalize, which will be sent to the server.
   * @return A normalized ID.
   */
  public static String normalizeId(String id) {
    // Replace any characters that we want to replace.
    Matcher matcher = Util.CHARACTERS_TO_REPLACE.matcher(id);
    // Underscores count as word characters for \W, so the pattern lists them explicitly; "ab_c-1"
    // becomes "abc1".
    String replacedID = matcher.replaceAll("");
    int maxLength = 50;
    int length = replacedID.length();
    // Keeps the tail, not the head: a 60-character ID drops its first 10 characters.
    if (length > maxLength) {
      replacedID = replacedID.substring(length - maxLength, length);
    }
    // Locale.ROOT keeps upper-casing independent of the device language.
    return replacedID.toUpperCase(Locale.ROOT);
  }

  /**
   * Randomly sleep for a minimum and an estimated maximum time.
   *
   * @param min The minimum number of ms to sleep.
   * @param max The maximum number of ms to sleep.
   */
  public static void randomSleepThread(final long min, final long max) {
    try {
      // The sleep is min plus up to max - min - 1 ms; max equal to min sleeps exactly min.
      Thread.sleep(min + (max == min ? 0 : Math.abs(sRandom.nextInt() % (max - min))));
    } catch (InterruptedException e) {
      // swallow interrupted exceptions.
    }
  }

  public static boolean saveToFile(final String text, final File file) {
    // Creates the file's parent directories before opening the stream; its result is not checked,
    // since false also means the directory already exists.
    createDirectory(file.getAbsolutePath());
    OutputStreamWriter stream = null;
    try {
      stream = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
      stream.write(text);
      // The finally block still closes the stream after this return, flushing the written text.
      return true;
    } catch (final FileNotFoundException e) {
      LOG.warn("Failed to save file", e);
    } catch (final IOException e) {
      LOG.warn("Failed to save file", e);
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (final IOException e) {
          LOG.warn("Failed to close stream while saving", e);
        }
      }
    }
    // Reached only when opening or writing failed.
    return false;
  }
}
