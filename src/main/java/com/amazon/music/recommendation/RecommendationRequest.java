package com.amazon.music.recommendation;

/**
 * Marker interface to denote request for recommendation
 */

public interface RecommendationRequest {

}
