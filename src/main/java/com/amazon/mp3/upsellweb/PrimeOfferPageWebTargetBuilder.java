/*
 * Builds the web target for the Prime sign-up offer page. The constructor picks the path from the
 * account's marketplace category and territory, then adds three Base64 encoded redirect query
 * parameters built against the ROW music web endpoint. build() appends the ref marker and campaign
 * id last, so values given to withReportingParameters take effect only if that call comes before
 * build(). Blank reporting values fall back to defaults when build() reads them.
 */
package com.amazon.mp3.upsellweb;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.amazon.mp3.account.AccountInfo;
import com.amazon.mp3.account.DeviceAttributes;
import com.amazon.mp3.account.MarketplaceCategory;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp3.web.webtargetbuilder.BaseWebTargetBuilder;
import com.amazon.mp3.web.webtargetbuilder.RowSpecialCaseWebTargetEndpoints;
import com.amazon.mp3.web.webtargetbuilder.WebTargetEndpoints;

import java.util.Locale;

public class PrimeOfferPageWebTargetBuilder extends BaseWebTargetBuilder {

    /**
     * Sent as primeCampaignId; getCampaignId overwrites a null or empty value with
     * "dmusic_library" and keeps it.
     */
    private String campaignId;
    /**
     * Fills the first variable slot of the ref marker; a null or empty value becomes "xx".
     */
    private String subpage;
    
    PrimeOfferPageWebTargetBuilder(Context context) {
        // Uses RowSpecialCaseWebTargetEndpoints, whose ROW music web endpoint supplies host and
        // scheme for the ROW_PRIME_ONLY redirect URLs.
        this(new AccountInfo(context), new RowSpecialCaseWebTargetEndpoints(), new DeviceAttributes(context));
    }
    
    PrimeOfferPageWebTargetBuilder(AccountInfo accountInfo, WebTargetEndpoints endpoints, DeviceAttributes deviceAttributes) {
        super(accountInfo, endpoints, deviceAttributes);
        // The path and redirect parameters are fixed here from the account state at construction,
        // so a builder reflects the account as it was when created.
        addPath(accountInfo);
        addRedirectParameters(accountInfo.getMarketplaceCategory(), accountInfo.getMusicTerritory(), endpoints.getApexRowMusicWebEndpoint());
    }

    private void addPath(AccountInfo accountInfo) {
        // ROW_PRIME_ONLY accounts, or territories with their own music domain, go to
        // /prime/signup; every other account uses the legacy primeupsell redirect path.
        if (accountInfo.getMarketplaceCategory() == MarketplaceCategory.ROW_PRIME_ONLY || AccountDetailUtil.isROWMarketplaceWithMusicTerritorySpecificMusicDomain(accountInfo.getMusicTerritory())) {
            uriBuilder.path("/prime/signup");
        } else {
            uriBuilder.path("/gp/dmusic/redirect/primeupsell");
        }
    }
    
    private void addRedirectParameters(MarketplaceCategory marketplaceCategory, String musicTerritory, String musicEndpoint) {
        // Each redirect URL is Base64 encoded before being appended, so its own path and query
        // stay inside one parameter value.
        uriBuilder.appendQueryParameter("redirectURL", encode(getSuccessRedirect(marketplaceCategory, musicTerritory, musicEndpoint)));
        uriBuilder.appendQueryParameter("cancelRedirectURL", encode(getThankYouRedirect(marketplaceCategory, musicEndpoint)));
        // The cancel query string is encoded the same way as the URLs, so the page decodes all
        // three alike.
        uriBuilder.appendQueryParameter("cancelRedirectQueryParams", encode("cancelledSignUp=1"));
    }

    /**
     * Replaces any path already on the builder and returns that same builder: India gets /home
     * with no query, every other territory gets the thankyou path plus pageflowMetadata.
     */
    private Uri.Builder addSuccessRedirectPathForMusicTerritory(String musicTerritory, Uri.Builder builder) {
        if (MusicTerritory.INDIA.value.equals(musicTerritory)) {
            builder.path("/home");
        } else {
            builder.path("/gp/dmusic/device/mp3/primeftu/thankyou")
                    .appendQueryParameter("pageflowMetadata", "subscribeResult=SUCCESS");
        }
        return builder;
    }
    
    /**
     * Base64.NO_WRAP keeps the output on one line with no trailing newline; an empty url gives
     * an empty encoding.
     */
    private String encode(String url) {
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        String encodedValue = Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
        return encodedValue;
    }
    
    private String getCampaignId() {
        // The default is stored in the field, so later reads see it, but a later
        // withReportingParameters call still replaces it.
        if (TextUtils.isEmpty(this.campaignId)) {
            this.campaignId = "dmusic_library";
        }
        return this.campaignId;
    }
    
    private String getRefMarker() {
        if (TextUtils.isEmpty(this.subpage)) {
            this.subpage = "xx";
        }
        // With no subpage and a device type D the marker is "dm_and_prbrw_xx_xx_rpsu_D_xx_xx".
        String primeMarker = String.format(Locale.US, "dm_and_prbrw_%1$s_xx_rpsu_%2$s_xx_xx", this.subpage, deviceAttributes.getDeviceType());
        return primeMarker;
    }

    /**
     * musicDomain receives the music territory. ROW_PRIME_ONLY yields an absolute URL on the music
     * endpoint; any other category yields a relative URL with no host, such as
     * "/gp/dmusic/device/mp3/primeftu/thankyou?pageflowMetadata=subscribeResult%3DSUCCESS",
     * because Uri.Builder percent-encodes the "=" inside the value.
     */
    private String getSuccessRedirect(MarketplaceCategory marketplaceCategory, String musicDomain, String musicEndpoint){
        String redirectSuccess;
        if (marketplaceCategory == MarketplaceCategory.ROW_PRIME_ONLY) {
            Uri.Builder builder = Uri.parse(musicEndpoint).buildUpon();
            redirectSuccess = addSuccessRedirectPathForMusicTerritory(musicDomain, builder).build().toString();
        } else {
            redirectSuccess = new Uri.Builder()
                                .path("/gp/dmusic/device/mp3/primeftu/thankyou")
                                .appendQueryParameter("pageflowMetadata", "subscribeResult=SUCCESS")
                                .build().toString();
        }
        return redirectSuccess;
    }
    
    private String getThankYouRedirect(MarketplaceCategory marketplaceCategory, String musicEndpoint) {
        String redirectCancel;
        if (marketplaceCategory == MarketplaceCategory.ROW_PRIME_ONLY) {
            // buildUpon keeps the endpoint's scheme and host, and path() replaces any path the
            // endpoint had.
            redirectCancel = Uri.parse(musicEndpoint).buildUpon()
                             .path("/gp/dmusic/cloudplayer/web")
                             .build().toString();
        } else {
            // Outside ROW_PRIME_ONLY the cancel target is the relative thankyou path with no
            // query, unlike the success redirect.
            redirectCancel = new Uri.Builder()
                             .path("/gp/dmusic/device/mp3/primeftu/thankyou")
                             .build().toString();
        }
        return redirectCancel;
    }
    
    @Override
    public WebTarget build() {
        // These go onto the shared uriBuilder on every call, so build() should run once per
        // builder.
        uriBuilder.appendQueryParameter("ref", getRefMarker());
        uriBuilder.appendQueryParameter("primeCampaignId", getCampaignId());

        // Finish building and return the WebTarget
        return super.build();
    }
    
    /**
     * Returns this for chaining; must be called before build(), and null or empty arguments fall
     * back to the defaults.
     */
    public PrimeOfferPageWebTargetBuilder withReportingParameters(String primeCampaignId, String subpage) {
        this.campaignId = primeCampaignId;
        this.subpage = subpage;
        return this;
    }
}
