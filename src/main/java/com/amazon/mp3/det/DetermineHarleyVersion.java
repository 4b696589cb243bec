/*
 * Maps a native crash minidump to a Harley version string. getHarleyVersion opens the dump and
 * finds the module whose name contains libdmengine.so. It reads that module's CodeView record,
 * turns the first 16 bytes of the build id into a GUID, formats that as a hex debug identifier,
 * and then closes the dump. Next it reads a redirect header from a fixed host, downloads a JSON
 * table from the redirected path, and returns the highest version listed for that identifier. Two
 * fixed strings mark a dump without the module or an identifier absent from the table, and HTTP
 * failures throw.
 */
package com.amazon.mp3.det;

import com.amazon.mp3.det.minidump.LocationDescription;
import com.amazon.mp3.det.minidump.MiniDumpFromFile;
import com.amazon.mp3.det.minidump.ModuleStream;
import com.amazon.mp3.util.Log;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetermineHarleyVersion {
  private static final String TAG = "DetermineHarleyVersion";

  /**
   * getCodeviewRecord fills this holder with a 4-byte signature and a 20-byte build id.
   */
  static class MiniDumpCodeViewInfoELF {
    int codeviewSignature;
    byte[] buildId;
  }

  /**
   * The first three fields are decoded little-endian; data4 holds raw bytes in file order.
   */
  static class MiniDumpGUID {
    int data1;
    short data2;
    short data3;
    byte[] data4 = new byte[8];
  }

  /**
   * The signature is read from bytes 0-3 in ByteBuffer's default big-endian order, and bytes 4-23
   * become buildId. If the record is shorter than 24 bytes, copyOfRange pads the copies with
   * zeros.
   */
  public static MiniDumpCodeViewInfoELF getCodeviewRecord(MiniDumpFromFile minidump, LocationDescription loc)
      throws IOException {
    byte[] cvRecordArray = loc.asByteArray(minidump.getDataInput(), minidump.getChannel());

    MiniDumpCodeViewInfoELF cvRecord = new MiniDumpCodeViewInfoELF();

    cvRecord.codeviewSignature = ByteBuffer.wrap(Arrays.copyOfRange(cvRecordArray, 0, 4)).getInt();

    cvRecord.buildId = Arrays.copyOfRange(cvRecordArray, 4, 24);

    return cvRecord;
  }


  /**
   * Returns the location of the first module whose string form contains the library name, or null
   * if none does. getHarleyVersion treats null as a crash that is not Harley's.
   */
  public static LocationDescription getCodeviewRecordLocationDescription(MiniDumpFromFile minidump) {
    LocationDescription cvRecordLd = null;

    // Get the module stream associated with libdmengine.so
    Collection<ModuleStream> modules = minidump.getModuleStreams();
    for (ModuleStream module : modules) {
      String name = module.toString();
      if (name.contains("libdmengine.so")) {
        cvRecordLd = module.getCvRecordLd();
        break;
      }
    }

    return cvRecordLd;
  }


  /**
   * Each GUID field is printed as fixed-width upper-case hex. The formatter widens negative shorts
   * and bytes to unsigned, so a short of -1 prints FFFF and a byte of -1 prints FF. The age is
   * appended in lower-case hex without padding. With age 0 the identifier is 8+4+4+16+1 = 33
   * characters.
   */
  public static String getDebugIdentifier(MiniDumpGUID cvRecordGuid, int age) {

    String debugId = String.format("%08X", cvRecordGuid.data1) +
                     String.format("%04X", cvRecordGuid.data2) +
                     String.format("%04X", cvRecordGuid.data3) +
                     String.format("%02X", cvRecordGuid.data4[0]) +
                     String.format("%02X", cvRecordGuid.data4[1]) +
                     String.format("%02X", cvRecordGuid.data4[2]) +
                     String.format("%02X", cvRecordGuid.data4[3]) +
                     String.format("%02X", cvRecordGuid.data4[4]) +
                     String.format("%02X", cvRecordGuid.data4[5]) +
                     String.format("%02X", cvRecordGuid.data4[6]) +
                     String.format("%02X", cvRecordGuid.data4[7]) +
                     String.format("%x", age);

    return debugId;
  }


  /**
   * Only buildId bytes 0-15 are used. Bytes 01 02 03 04 give data1 = 0x04030201, which is printed
   * as 04030201. Bytes 4-5 and 6-7 become little-endian shorts, and bytes 8-15 are copied
   * unchanged.
   */
  public static MiniDumpGUID getGUID(MiniDumpCodeViewInfoELF cvRecord) {
    MiniDumpGUID cvRecordGuid = new MiniDumpGUID();

    cvRecordGuid.data1 = ByteBuffer.wrap(Arrays.copyOfRange(cvRecord.buildId, 0, 4))
        .order(ByteOrder.LITTLE_ENDIAN).getInt();

    cvRecordGuid.data2 = ByteBuffer.wrap(Arrays.copyOfRange(cvRecord.buildId, 4, 6))
        .order(ByteOrder.LITTLE_ENDIAN).getShort();

    cvRecordGuid.data3 = ByteBuffer.wrap(Arrays.copyOfRange(cvRecord.buildId, 6, 8))
        .order(ByteOrder.LITTLE_ENDIAN).getShort();

    cvRecordGuid.data4 = Arrays.copyOfRange(cvRecord.buildId, 8, 16);

    return cvRecordGuid;
  }



  /**
   * Determine the harley version of the crash file.
   * @return String containing the harley version.
   * @throws Exception
   */
  public static String getHarleyVersion(File crash) throws Exception {
    final String HARLEY_BUILD_TABLE_REDIRECT_URL =
        "https://versions.example" +
            "/index.html";
    final String HARLEY_BUILD_TABLE_URL =
        "https://versions.example";

    HttpURLConnection urlConnection;

    final String NOT_HARLEY_CRASH_STRING = "not harley crash";
    final String VERSION_NOT_FOUND_STRING = "version not found";

    Log.debug(TAG, "Checking crash for harley version.");

    // Open the minidump
    MiniDumpFromFile minidump = new MiniDumpFromFile(crash);
    // The dump must be opened before its module streams can be read.
    minidump.open();

    // We should only task the servers if we know for sure the crash was due to harley.
    LocationDescription cvRecordLd = getCodeviewRecordLocationDescription(minidump);
    // Each early return closes the dump first.
    if (cvRecordLd == null) {
      Log.debug(TAG, "Crash not due to harley.");
      minidump.close();
      return NOT_HARLEY_CRASH_STRING;
    }

    MiniDumpCodeViewInfoELF cvRecord = getCodeviewRecord(minidump, cvRecordLd);

    MiniDumpGUID cvRecordGuid = getGUID(cvRecord);

    // Age 0 adds a single trailing "0" to the identifier.
    String debugId = getDebugIdentifier(cvRecordGuid, 0);

    // It's no longer needed
    minidump.close();

    // First we must do a simple HTTP get to get the redirect link
    URL redirectUrl =
        new URL(HARLEY_BUILD_TABLE_REDIRECT_URL);
    // This first request is used only for its status and one redirect-location header.
    urlConnection = (HttpURLConnection) redirectUrl.openConnection();
    int response = urlConnection.getResponseCode();
    if (response != HttpURLConnection.HTTP_OK) {
      throw new Exception("URL:" + HARLEY_BUILD_TABLE_REDIRECT_URL +
          " failed with " + response);
    }
    Map<String, List<String>> headers = urlConnection.getHeaderFields();
    List<String> values = headers.get("x-amz-website-redirect-location");

    // Both a missing header and more than one value for it abort with an exception.
    if (values == null || values.size() != 1) {
      throw new Exception("Did not find one instance of " +
          "x-amz-website-redirect-location in headers." + headers);
    }

    // The header value is appended as a path to the base host to form the table's address.
    String header = HARLEY_BUILD_TABLE_URL + values.get(0);

    // Here we actually download the lookup table
    URL url = new URL(header);
    urlConnection = (HttpURLConnection) url.openConnection();
    response = urlConnection.getResponseCode();
    if (response != HttpURLConnection.HTTP_OK) {
      throw new Exception("Harley version lookup table download failure, HTTP code: " +
          response);
    }

    InputStream inputStream = urlConnection.getInputStream();

    // The JSON object is read into a map from debug identifier to its list of versions.
    Map<String, Object> map =
        new ObjectMapper().readValue(inputStream, HashMap.class);

    // Done with these
    urlConnection.disconnect();
    inputStream.close();

    // Check if debugId exists in json file
    if (!map.containsKey(debugId)) {
      Log.debug(TAG, "Debug id not found in lookup table.");
      Log.debug(TAG, "Done.");
      return VERSION_NOT_FOUND_STRING;
    }

    // Get list of versions associated with debugId
    ArrayList<String> strVersions = (ArrayList<String>)map.get(debugId);
    Comparator<String> comp = new VersionStringComparator();
    String harleyVersion = Collections.max(strVersions,comp);

    Log.debug(TAG, "Determined Harley version is" + harleyVersion + ".");
    Log.debug(TAG, "Done.");

    return harleyVersion;
  }
}
