/*
 * Builds the credentials the auto media browser uses from the account storage, account details,
 * browse providers and app capabilities, and writes them into the given CredentialStorage. Each
 * call replaces both the browse credentials and the gateway credentials. Callers run it again
 * after sign-in and locale changes, so the stored values follow the current account.
 */
package com.amazon.mp3.auto

import android.content.Context
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.prime.browse.BrowseContentSelectionProvider
import com.amazon.mp3.prime.browse.BrowseLanguageProvider
import com.amazon.music.media.auto.util.CredentialStorage

object CredentialUtil {
    /**
     * Fills the given storage with the current account's browse and
     * Google Assistant gateway credentials.
     */
    fun configureCredentials(context: Context, credentialStorage: CredentialStorage) {
        // Device type and device ID come from the account credential storage; locale, territory,
        // marketplace and content selection each come from their own provider.
        val storage = AccountCredentialStorage.get(context)
        val deviceType = storage.deviceType
        val deviceId = storage.deviceId
        val locale = BrowseLanguageProvider().getLocale(context)
        val territoryOfResidence = AccountDetailUtil.getMusicTerritoryOfResidence()
        val marketplace = AccountDetailUtil.get(context).homeMarketPlace
        val browseContentSelection = BrowseContentSelectionProvider().getBrowseContentSelection(
            context
        )
        // The explicit-language flag comes from the app capabilities and is read a second time
        // below for the gateway credentials.
        val viewportContentIsExplicitLanguageComplianceRequired = AmazonApplication.getCapabilities()
            .isExplicitLanguageFilterEnabled
        // Values are passed by position, so this order must match the Credentials constructor's
        // parameter order.
        credentialStorage.credentials =
            CredentialStorage.Credentials(
                deviceType,
                deviceId,
                locale,
                territoryOfResidence,
                marketplace,
                browseContentSelection,
                viewportContentIsExplicitLanguageComplianceRequired
            )
        val googleAssistantViewportContentIsExplicitLanguageComplianceRequired = AmazonApplication
            .getCapabilities()
            .isExplicitLanguageFilterEnabled
        credentialStorage.googleAssistantGatewayCredentials =
            CredentialStorage.GoogleAssistantGatewayCredentials(
                googleAssistantViewportContentIsExplicitLanguageComplianceRequired
            )
    }
}
