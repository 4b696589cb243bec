/*
 * Fetches Alexa voice hints for a DAE context from the hint service and wraps them in an Outcome.
 * getAlexaHints reads the endpoint and builds a Retrofit client whose Gson parses bodies through
 * AHSResponseDeserializer. It then sends headers carrying the MAP access token, along with query
 * parameters taken from the DAE, the Alexa locale and the music territory. A successful body
 * becomes AlexaHints with cleaned, quoted text and a one-day expiry. Every other path, thrown
 * exceptions included, ends as Outcome.Failure.
 */
package com.amazon.mp3.voice.hints.network

import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.configuration.AlexaLocaleProvider
import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.mp3.store.html5.map.MAPCookiesManager
import com.amazon.mp3.util.Log
import com.amazon.music.platform.aom.Outcome
import com.amazon.music.platform.aom.hints.AHSMarketplaceHelper
import com.amazon.music.platform.aom.hints.AlexaHints
import com.amazon.music.platform.aom.hints.dae.DAE
import com.amazon.music.platform.aom.hints.provider.RemoteAlexaHintsProvider
import com.google.gson.GsonBuilder
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class RemoteAlexaHintsProviderImpl : RemoteAlexaHintsProvider {

    override suspend fun getAlexaHints(dae: DAE): Outcome<AlexaHints> {
        try {
            val alexaHintServiceEndpoint: String = EndpointsProvider.get().alexaHintServiceEndpoint
            // A fresh Gson and Retrofit client is built on every call, and nothing is kept between
            // calls.
            val ahsService: AlexaHintService = getAlexaHintService(alexaHintServiceEndpoint)
            val requestHeaders = getRequestHeaders()
            val requestQueryParams = getRequestQueryParams(dae)
            val response: Response<AHSHints> = ahsService.getAlexaHints(requestHeaders, requestQueryParams)
            // A null body makes result null, so the fallback on the return line turns it into a
            // failure carrying the error body text.
            val result: Outcome<AlexaHints>? = response.body()?.let { hints ->
                if (response.isSuccessful) {
                    Outcome.Success(
                        AlexaHints(
                            hints =
                                hints.rawHints.map { "\"${it.replace("Alexa,\\s*".toRegex(), "")}\"" }, // Quotes are added around each hint
                            expirationTime = getCurrentTimeMillis() + 86_400_000L // hints expire after one day
                        )
                    )
                } else {
                    Outcome.Failure(Exception(response.errorBody()?.string()))
                }
            }
            return result ?: Outcome.Failure(Exception(response.errorBody()?.string()))
        } catch (e: Exception) {
            // Failures from the endpoint lookup, the token fetch, the network call or parsing all
            // end up here.
            Log.debug(TAG, "Exception occurred when trying to fetch hints from AHS $e")
            return Outcome.Failure(e)
        }
    }

    private fun getAlexaHintService(baseUrl: String): AlexaHintService {
        val gson = GsonBuilder()
            .registerTypeAdapter(AHSHints::class.java, AHSResponseDeserializer())
            .create()

        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        return retrofit.create(AlexaHintService::class.java)
    }

    fun getCurrentTimeMillis(): Long = System.currentTimeMillis()

    fun getRequestHeaders(): Map<String, String> = mapOf(
        "Accept" to "application/hal+json",
        "x-amz-access-token" to getMAPToken()
    )

    fun getRequestQueryParams(dae: DAE): Map<String, String> {
        val locale = AlexaLocaleProvider.getLocale()
        // For language en and country US this gives en-US; an empty country leaves a trailing
        // dash, as in en-.
        val localeStr = "${locale.language}-${locale.country}"
        val marketplace = AHSMarketplaceHelper().getMarketplace(AccountDetailUtil.getMusicTerritoryOfResidence())
        return mapOf(
            "domain" to dae.domain,
            "application" to dae.application,
            "eventType" to dae.eventType,
            "wakeword" to "Alexa",
            "locale" to localeStr,
            "marketplace" to marketplace,
            "limit" to "12"
        )
    }

    /**
     * Logs and rethrows, so a missing token stops header building and getAlexaHints reports it as
     * a failure.
     */
    private fun getMAPToken(): String {
        try {
            return MAPCookiesManager.getCookiesManager().token
        } catch (e: Exception) {
            Log.debug(TAG, "Exception in fetching MAP token")
            throw e
        }
    }

    companion object {
        private val TAG: String? = RemoteAlexaHintsProviderImpl::class.simpleName
    }
}
