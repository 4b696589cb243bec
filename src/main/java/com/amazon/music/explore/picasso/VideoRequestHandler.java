/*
 * Lets Picasso load the first frame of an .mp4 video as the image for a request: canHandleRequest
 * claims URIs whose path ends with the extension, and load reads the frame with
 * MediaMetadataRetriever, wrapping any failure in an IOException.
 */
package com.amazon.music.explore.picasso;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.util.HashMap;

public class VideoRequestHandler extends RequestHandler {

  public String VIDEO_EXTENSION = ".mp4";

  @Override
  public boolean canHandleRequest(Request data) {
    String path = data.uri.getPath();
    // Only the URI path is checked, so a query string after .mp4 still matches, and the comparison
    // is case-sensitive.
    return (path != null && path.endsWith(VIDEO_EXTENSION));
  }

  @Override
  public Result load(Request data, int arg1) throws IOException {
    String path = data.uri.toString();
    MediaMetadataRetriever media = null;
    try {
      media = new MediaMetadataRetriever();
      media.setDataSource(path, new HashMap<String, String>());
      Bitmap VideoThumb = media.getFrameAtTime(0);
      return new Result(VideoThumb, Picasso.LoadedFrom.NETWORK);
    } catch (Exception p) {
      throw new IOException(p);
    } finally {
      if (media != null) {
        media.release();
      }
    }
  }
}
