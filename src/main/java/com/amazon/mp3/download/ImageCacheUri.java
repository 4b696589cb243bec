package com.amazon.mp3.download;

import android.net.Uri;

import java.util.List;

public class ImageCacheUri {

  public static Uri generateUri(final int imageType, final long id) {
    return generateUri(imageType, String.valueOf(id));
  }

  public static Uri generateUri(final int imageType, final String id) {
    final Uri.Builder builder = new Uri.Builder();
    builder.scheme("cache")
      .authority("image")
      .appendPath(String.valueOf(imageType))
      .appendPath(id);
    return builder.build();
  }

  public static String getId(final Uri uri) {
    if (validate(uri)) {
      final List<String> pathSegments = uri.getPathSegments();
      return pathSegments.get(1);
    }
    return null;
  }

  public static int getImageItemType(final Uri uri) {
    if (validate(uri)) {
      final List<String> pathSegments = uri.getPathSegments();
      // parseInt throws NumberFormatException when the first segment is not a decimal integer.
      return Integer.parseInt(pathSegments.get(0));
    }
    return -1;
  }

  public static boolean isImageCacheUri(final Uri uri) {
    return validate(uri);
  }

  private static boolean validate(final Uri uri) {
    return "cache".equals(uri.getScheme())
        && "image".equals(uri.getAuthority());
  }

}
