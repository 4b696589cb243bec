/*
 * Holds a recommendation's type and widget id, and flattens its ContentInfo into a string map with
 * the keys contentSrc and contentInfoInstId, built once in the constructor.
 */
package com.amazon.music.recommendation;

import com.amazon.musicensembleservice.ContentInfo;

import java.util.HashMap;
import java.util.Map;

public class RecommendationInfo {
    private Map<String, String> contentInfoMap;
    private RecommendationType recommendationType;
    private String widgetId;

    public RecommendationInfo(RecommendationType recommendationType, String widgetId,ContentInfo contentInfo) {
        this.recommendationType = recommendationType;
        this.widgetId = widgetId;
        this.contentInfoMap = createContentInfoMap(contentInfo);
    }

    public Map<String,String> createContentInfoMap(ContentInfo contentInfo)
    {
        // A missing ContentInfo yields a null map, not an empty one; RecommendationPagerIterator
        // checks for that null and skips such entries.
        if(contentInfo==null)
            return null;
        Map<String,String> contentInfoMap=new HashMap<>();
        contentInfoMap.put("contentSrc",contentInfo.getContentSrc());
        contentInfoMap.put("contentInfoInstId",contentInfo.getContentInfoInstId());

        return contentInfoMap;
    }

    public Map<String, String> getContentInfoMap() {
        return contentInfoMap;
    }
}
