/*
 * Declares a content store contract that joins Smooth Streaming storage with the media component
 * lifecycle. Every operation is keyed by the same tuple: session type, downloaded file, playable
 * content and unique id, plus either a fragment URL or a stream index. Fragments and stat files
 * each get a store, an availability check and a load method, so a caller can check before loading.
 * Fragment methods add a best-quality lookup, deletion across qualities and reference release.
 */
package com.amazon.avod.content;

import com.amazon.avod.content.downloading.FragmentValidator;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.media.framework.MediaComponent;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;

public interface MediaComponentContentStore extends SmoothStreamingContentStore,
        MediaComponent {

    void deleteFragmentAtAllQualities(ContentSessionType contentSessionType, File downloadedFile,
                                      PlayableContent playableContent, String uniqueId,
                                      SmoothStreamingURI fragmentUrl);

    /**
     * Unlike the boolean availability checks, this declares ContentException, so a failed lookup
     * surfaces as an exception rather than as a false result; it returns a URI, not data.
     */
    SmoothStreamingURI getBestQualityAvailable(ContentSessionType contentSessionType,
                                               File downloadedFile, PlayableContent playableContent,
                                               String uniqueId, SmoothStreamingURI fragmentUrl)
                                               throws ContentException;

    boolean isAnyFragmentAvailable(ContentSessionType contentSessionType,
                                   File downloadedFile, PlayableContent playableContent,
                                   String uniqueId, SmoothStreamingURI fragmentUrl);

    boolean isFragmentAvailable(ContentSessionType contentSessionType, File downloadedFile,
                                PlayableContent playableContent, String uniqueId,
                                SmoothStreamingURI fragmentUrl);

    boolean isStatFileAvailable(ContentSessionType contentSessionType, File downloadedFile,
                                PlayableContent playableContent, String uniqueId,
                                StreamIndex streamIndex);

    /**
     * Returns the fragment bytes as a ByteBuffer for the same key that storeFragment wrote under,
     * and signals failure through ContentException instead of a null or empty result.
     */
    ByteBuffer loadFragment(ContentSessionType contentSessionType,
                            File downloadedFile, PlayableContent playableContent,
                            String uniqueId, SmoothStreamingURI fragmentUrl)
            throws ContentException;

    ByteBuffer loadStatFile(ContentSessionType contentSessionType,
                            File downloadedFile, PlayableContent playableContent,
                            String uniqueId, StreamIndex optionalStreamIndex)
            throws ContentException;

    /**
     * Takes the same key tuple as loadFragment but returns nothing and declares no exception, so
     * it cannot report failure to its caller.
     */
    void releaseFragmentReferences(ContentSessionType contentSessionType,
                                   File downloadedFile, PlayableContent playableContent,
                                   String uniqueId, SmoothStreamingURI fragmentUrl);

    /**
     * The length is an int, so a single stored fragment is limited to Integer.MAX_VALUE bytes
     * (just under 2 GiB); responseNetworkSource travels with the data into the store.
     */
    void storeFragment(ContentSessionType contentSessionType,
                       File downloadedFile, PlayableContent playableContent,
                       String uniqueId, SmoothStreamingURI fragmentUrl,
                       InputStream dataStream, int length,
                       String responseNetworkSource)
                       throws ContentException;

    /**
     * Keyed by a stream index rather than a fragment URL, and unlike storeFragment it takes no
     * network-source argument.
     */
    void storeStatFile(ContentSessionType contentSessionType,
                       File downloadedFile, PlayableContent playableContent,
                       String uniqueId, StreamIndex streamIndex,
                       InputStream dataStream, int length)
                       throws ContentException;

    /**
     * Takes the same arguments as storeFragment plus a FragmentValidator, in the same order, with
     * the validator inserted before responseNetworkSource.
     */
    void validateAndStoreFragment(ContentSessionType contentSessionType,
                                  File downloadedFile, PlayableContent playableContent,
                                  String uniqueId, SmoothStreamingURI fragmentUrl,
                                  InputStream dataStream, int length,
                                  FragmentValidator fragmentValidator,
                                  String responseNetworkSource)
                                  throws ContentException;
}
