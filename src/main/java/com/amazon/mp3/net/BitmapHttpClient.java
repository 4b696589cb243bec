/*
 * Downloads an image over HTTP and decodes it into a Bitmap. Because wantsRawResponse returns
 * true, decoding happens in onProcessRawResponse, which reads the connection's stream and stores
 * the decoded image in mResult; getResult then hands it back or throws when decoding produced
 * nothing. bitmapFromUrl builds a one-off client, gives it the caller's decode options, executes
 * the request and turns any failure into null.
 */
package com.amazon.mp3.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class BitmapHttpClient extends AbstractHttpClient<Bitmap> {
  private static final String LOGTAG = "BitmapHttpClient";

  /**
   * Shared decode options used whenever an instance has no mOptions; RGB_565 stores two bytes per
   * pixel instead of four.
   */
  private static final BitmapFactory.Options sOptions = new BitmapFactory.Options();
  static {
    sOptions.inPreferredConfig = Bitmap.Config.RGB_565;

    // Image dithering
    sOptions.inDither = false;
  }

  /**
   * Set only by bitmapFromUrl; null means sOptions is used for decoding.
   */
  private BitmapFactory.Options mOptions;
  private Bitmap mResult;

  /**
   * {@inheritDoc}
   */
  @Override
  protected boolean wantsRawResponse() {
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onDataReceived(final byte[] data, final int bytesReceived) throws HttpClientException {
    throw new RuntimeException("FastBitmapHttpClient.onDataReceived: should never be callled");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected boolean onProcessRawResponse(final HttpURLConnection httpConnection, final InputStream inputStream)
      throws HttpClientException {

    try {
      // HttpURLConnection reports -1 when the length is unknown, so both -1 and 0 take the
      // decodeStream branch.
      final int contentLength = httpConnection.getContentLength();

      // With a known content length, read the whole body into a buffer and decode it from there
      if (contentLength > 0) {
        byte[] imageData = new byte[contentLength];
        int bytesRead = 0;
        int totalRead = 0;
        do {
          // read may return fewer bytes than asked, so the loop keeps filling from offset
          // totalRead until the buffer is full or the stream ends.
          bytesRead = inputStream.read(imageData, totalRead, contentLength - totalRead);
          if (bytesRead == -1) {
            // We reached the end of input!
            break;
          }
          totalRead += bytesRead;
        } while (totalRead < contentLength);

        // A short body leaves mResult null, so getResult throws; for example, with contentLength
        // 1000 and a stream that ends after 600 bytes, nothing is decoded.
        if (totalRead == contentLength) {
          mResult = BitmapFactory.decodeByteArray(imageData, 0, totalRead, (mOptions == null)? sOptions : mOptions);
        }
      } else {
        // Content-Length isn't present, so fall back to decodeStream
        mResult = BitmapFactory.decodeStream(inputStream, null, (mOptions == null)? sOptions : mOptions);
      }
    } catch (IOException ioEx) {
      throw new AbstractHttpClient.IncompleteResultException(ioEx);
    }

    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Bitmap getResult() throws IncompleteResultException, InvalidResultException {
    // BitmapFactory returns null for data it cannot decode, which lands here as well.
    if (mResult == null) {
      throw new InvalidResultException();
    }

    return mResult;
  }

  public static Bitmap bitmapFromUrl(final String url) {
    return bitmapFromUrl(url, null);
  }

  /**
   * Get a Bitmap from a URL
   * @param url the http url
   * @param options the bitmap options
   * @return the bitmap object. Null on failure.
   */
  public static Bitmap bitmapFromUrl(final String url, final BitmapFactory.Options options) {
    // Under memory pressure while sync runs, no request is made at all.
    if (AmazonApplication.getCapabilities().isMemoryConstrainted() && SyncService.isRunning()) {
      return null;
    }

    final BitmapHttpClient httpClient = new BitmapHttpClient();
    httpClient.mOptions = options;
    try {
      // Both 10 second timeouts replace the builder defaults of 15 seconds for connecting and 60
      // seconds for reading.
      httpClient.execute(HttpRequestBuilder.fromUri(Uri.parse(url))
          .setConnectionTimeout(10000)
          .setReadTimeout(10000));
      return httpClient.getResult();
    } catch (Exception e) {
      Log.error(LOGTAG, "Unable to load bitmap at: %s", url);
    }
    return null;
  }
}
