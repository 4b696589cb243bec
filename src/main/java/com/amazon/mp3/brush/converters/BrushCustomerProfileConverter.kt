/*
 * Turns a CustomerProfile entity, either on its own or taken from a Page, into a
 * CustomerProfileModel. Both entry points pass through one private conversion. That conversion
 * returns null unless the profile details carry a profile id, an avatar link and a status. A
 * profile that carries a customer id is marked as the current profile. When the built model
 * reports a self view, it is also stored in the shared CustomerProfileDetailManager, so converting
 * has that side effect.
 */
package com.amazon.mp3.brush.converters

import android.content.Context

import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.customerprofile.CustomerProfileDetailManager
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.CustomerProfileModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.musicensembleservice.brush.CustomerProfile
import com.amazon.musicensembleservice.brush.Page

class BrushCustomerProfileConverter(
    private val mContext: Context,
) : SingleBaseModelConverter<CustomerProfile> {
    /**
     * Compared with equals, which is exact and case-sensitive, against the profile status and the
     * relationship type.
     */
    private val PUBLIC_STATUS = "PUBLIC"
    private val FOLLOW_STATUS = "FOLLOWS"
    private fun convertCustomerProfile(item: CustomerProfile): CustomerProfileModel? {
        var profileModel: CustomerProfileModel? = null
        // All four values must be non-null. If any is missing, the method returns null and leaves
        // the shared manager untouched.
        if (item.profileDetails != null && item.profileDetails.profileId != null && item.profileDetails.avatarLink != null && item.profileDetails.profileStatus != null) {
            val clientRef = item.blockRef
            // Without a public name, the stored account username is used instead, which is why
            // this converter needs a Context.
            val profileName = item.profileDetails.publicName ?: AccountCredentialStorage.get(
                mContext,
            ).username
            val profileStatus = item.profileDetails.profileStatus
            val followingCount = item.customerProfileStats?.followingCount
            val followersCount = item.customerProfileStats?.followerCount
            val publicPlaylistCount = item.customerProfileStats?.publicPlaylistCount
            // Private only when the status is not PUBLIC and there is no customer id. For example,
            // "PRIVATE" with no customer id gives true, but the same status with a customer id
            // gives false.
            val isPrivate =
                !profileStatus.equals(PUBLIC_STATUS) && item.profileDetails.customerId == null
            val avatarLink = item.profileDetails.avatarLink
            val isCurrentProfile = item.profileDetails.customerId != null
            val customerProfileId = item.profileDetails.profileId
            val customerId = item.profileDetails.customerId ?: ""
            // If relationship or its type is null, the String?.equals extension compares null with
            // "FOLLOWS" and yields false.
            val isFollowLink = item.relationship?.type.equals(FOLLOW_STATUS)
            val shareListeningHistory = item.profileDetails.shareListeningHistory ?: ""
            // Positional arguments: the three empty strings and the 0 fill slots this converter
            // has no data for. The follow relationship is passed as 1 for FOLLOWS and 0 otherwise,
            // and a missing listening-history value becomes "".
            profileModel = CustomerProfileModel(
                clientRef,
                "",
                "",
                "",
                profileName,
                profileStatus,
                followingCount,
                followersCount,
                publicPlaylistCount,
                isPrivate,
                avatarLink,
                0,
                isCurrentProfile,
                customerProfileId,
                customerId,
                if (isFollowLink) 1 else 0,
                shareListeningHistory,
            )
            // Update profile model within the shared profile manager
            if (profileModel.isSelfView) {
                // Each self-view conversion replaces whatever model the manager held before.
                CustomerProfileDetailManager.getInstance().setCustomerProfileModel(profileModel)
            }
        }
        return profileModel
    }

    override fun convert(data: CustomerProfile): BaseViewModel? {
        return convertCustomerProfile(data)
    }

    fun convertCustomerProfileFromPage(data: Page): CustomerProfileModel? {
        var profileModel: CustomerProfileModel? = null

        // A null entity, or an entity of any type other than CustomerProfile, leaves the result
        // null.
        data.entity?.let { entity ->
            if (entity is CustomerProfile) {
                profileModel = convertCustomerProfile(entity)
            }
        }

        return profileModel
    }
}
