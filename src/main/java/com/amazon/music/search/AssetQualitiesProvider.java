/*
 * Returns asset quality strings for a result type and a content encoding type.
 */
package com.amazon.music.search;

import java.util.List;

public interface AssetQualitiesProvider {

    List<String> getAssetQualities(ResultType type, String contentEncodingType);

}
