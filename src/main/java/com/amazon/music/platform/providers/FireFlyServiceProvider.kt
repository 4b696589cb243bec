package com.amazon.music.platform.providers

import com.amazon.music.platform.Outcome
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Query

/**
 * The overload without headers sends no extra headers; the other accepts a nullable map.
 */
public interface FireFlyServiceProvider : InterfaceProvider {
    /**
     * Performs a FireFly API GraphQL query.
     *
     * @param queryData [Query] to perform
     * @param httpHeaders [Map] of headers to add with each request
     *
     * @return an [Outcome] wrapping an [ApolloResponse] response
     */
    public suspend fun <D : Query.Data> query(queryData: Query<D>, httpHeaders: Map<String, String>?): Outcome<ApolloResponse<D>>

    /**
     * Performs a FireFly API GraphQL query.
     *
     * @param queryData [Query] to perform
     *
     * @return an [Outcome] wrapping an [ApolloResponse] response
     */
    public suspend fun <D : Query.Data> query(queryData: Query<D>): Outcome<ApolloResponse<D>>
}
