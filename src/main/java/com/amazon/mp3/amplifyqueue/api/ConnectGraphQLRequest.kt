/*
 * Builds the GraphQL Connect query, which asks only for a status. The query declares no variables,
 * so the request carries an empty variables map.
 */
package com.amazon.mp3.amplifyqueue.api

import android.content.Context

import com.amazon.mp3.amplifyqueue.model.ConnectResponseData
import com.amplifyframework.api.aws.GsonVariablesSerializer
import com.amplifyframework.api.graphql.GraphQLRequest
import com.amplifyframework.api.graphql.SimpleGraphQLRequest

object ConnectGraphQLRequest {

    fun document(context: Context): String =
        """
        query Connect {
          connect {
            status
          }
        }
        """.trimIndent()

    /**
     * Both arguments are ignored. Every call builds a new request, parsed into
     * ConnectResponseData, from a freshly trimmed document.
     */
    fun initInput(
        any: Any, context: Context
    ): GraphQLRequest<Any> {
        return  SimpleGraphQLRequest<Any>(
            document(context),
            emptyMap(),
            ConnectResponseData::class.java,
            GsonVariablesSerializer()
        )
    }
}
