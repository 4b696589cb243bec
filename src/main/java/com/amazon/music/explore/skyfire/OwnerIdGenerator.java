/*
 * Makes a unique owner id: a URI with the scheme owner and, as its path, a random UUID with its
 * dashes removed, which leaves 32 hex characters.
 */
package com.amazon.music.explore.skyfire;

import android.net.Uri;

import java.util.UUID;

public class OwnerIdGenerator {

  public static String forTemplateContainer() {
    final String randomUuid = UUID.randomUUID().toString().replace("-", "");
    final Uri.Builder uriBuilder = new Uri.Builder();
    uriBuilder.scheme("owner").appendPath(randomUuid);
    return uriBuilder.build().toString();
  }

}
