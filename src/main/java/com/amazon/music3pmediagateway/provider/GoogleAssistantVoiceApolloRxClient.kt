/*
 * Builds the Google Assistant recommendation query from the given input and runs it on the Apollo
 * client the caller passes in. It returns the call wrapped as an RxJava 3 Observable of typed
 * responses. The object keeps no state between calls.
 */
package com.amazon.music3pmediagateway.provider

import com.amazon.music3pmediagateway.apollo.RecommendForGoogleAssistant
import com.amazon.music3pmediagateway.apollo.type.GoogleAssistantInput
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.rx3.Rx3Apollo

import io.reactivex.rxjava3.core.Observable

/**
 * Static class for running the Google Assistant play music query
 */
internal object GoogleAssistantVoiceApolloRxClient {

  fun playMusicQuery(googleAssistantInput: GoogleAssistantInput, apolloClient: ApolloClient):
    Observable<Response<RecommendForGoogleAssistant.Data>> {
    return Rx3Apollo.from(
      apolloClient.query(RecommendForGoogleAssistant(
        googleAssistantInput))
        as ApolloCall<RecommendForGoogleAssistant.Data>)

  }
}
