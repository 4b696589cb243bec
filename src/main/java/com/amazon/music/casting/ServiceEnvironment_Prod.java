/*
 * Production URL table: USA and ROW_NA map to the NA path; UK, GERMANY, FRANCE, ITALY, SPAIN and
 * ROE_EU map to EU; JAPAN and ROW_FE map to FE. Any other marketplace has no entry, so getUrl
 * throws for it.
 */
package com.amazon.music.casting;

import com.amazon.music.marketplace.Marketplace;

import java.util.HashMap;
import java.util.Map;

final class ServiceEnvironment_Prod extends ServiceEnvironment {
    public ServiceEnvironment_Prod() {
        super("Casting_Prod");
    }

    @Override
    protected Map<Marketplace, String> getContent() {
        Map<Marketplace, String> hashMap = new HashMap<>();
        hashMap.put(Marketplace.USA, "https://music.amazon.com/NA/api/mpqs/voiceenabled/");
        hashMap.put(Marketplace.UK, "https://music.amazon.com/EU/api/mpqs/voiceenabled/");
        hashMap.put(Marketplace.GERMANY, "https://music.amazon.com/EU/api/mpqs/voiceenabled/");
        hashMap.put(Marketplace.JAPAN, "https://music.amazon.com/FE/api/mpqs/voiceenabled/");
        hashMap.put(Marketplace.FRANCE, "https://music.amazon.com/EU/api/mpqs/voiceenabled/");
        hashMap.put(Marketplace.ITALY, "https://music.amazon.com/EU/api/mpqs/voiceenabled/");
        hashMap.put(Marketplace.SPAIN, "https://music.amazon.com/EU/api/mpqs/voiceenabled/");
        hashMap.put(Marketplace.ROW_NA, "https://music.amazon.com/NA/api/mpqs/voiceenabled/");
        hashMap.put(Marketplace.ROE_EU, "https://music.amazon.com/EU/api/mpqs/voiceenabled/");
        hashMap.put(Marketplace.ROW_FE, "https://music.amazon.com/FE/api/mpqs/voiceenabled/");
        // When the casting.endpoint system property is set, every entry is replaced by that one
        // value, so all marketplaces reach the same endpoint. The property is read once per
        // instance, when the base constructor calls getContent, so setting it later affects only
        // environments created afterwards.
        hashMap.replaceAll((marketplace, url) -> System.getProperty("casting.endpoint", url));
        return hashMap;
    }
}
