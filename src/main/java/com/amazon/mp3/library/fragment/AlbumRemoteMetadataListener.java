/*
 * Declares one callback that receives an album's AlbumMetadata.
 */
package com.amazon.mp3.library.fragment;

import com.amazon.mp3.prime.cta.AlbumMetadata;

public interface AlbumRemoteMetadataListener {

  public void onAlbumMetadataAvailable(AlbumMetadata albumMetadata);
}
