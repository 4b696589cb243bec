/*
 * Declares the two edge operations. Both take the same request type and either return the
 * service's response or throw VolleyError.
 */
package com.amazon.music.social;

import com.amazon.musicrelationshipservice.model.EdgesRequest;
import com.amazon.musicrelationshipservice.model.EdgesResponse;
import com.android.volley.VolleyError;

public interface SocialService {
	EdgesResponse addEdges(EdgesRequest addEdgesRequest) throws VolleyError;
	EdgesResponse removeEdges(EdgesRequest removeEdgesRequest) throws VolleyError;
}
