/*
 * Public entry point. The constructor builds a MusicSubscriptionOfferService, both caches and an
 * MSOSUpdateService from one configuration. update fetches and rebuilds synchronously, while the
 * getters only read the caches, so they return null or false until an update stores something.
 * Both caches use static fields, so every manager shares their contents.
 */
package com.amazon.music.nautilus;

import com.amazon.musicsubscriptionofferservice.RetrieveEligibleSubscriptionOffersResponse;

public class MSOSSubscriptionManager {

    private MSOSConfiguration msosConfig;
    private MusicSubscriptionOfferService musicSubscriptionOfferService;
    private MSOSScheduleCache cache;
    private MSOSResponseCache msosResponseCache;
    private MSOSUpdateService updateService;

    public MSOSSubscriptionManager(
           MSOSConfiguration msosConfig
    ) {
        this.msosConfig = msosConfig;
        this.musicSubscriptionOfferService = new MusicSubscriptionOfferService(this.msosConfig);
        this.cache = new MSOSScheduleCache();
        this.msosResponseCache = new MSOSResponseCache();
        this.updateService = new MSOSUpdateService(musicSubscriptionOfferService,cache, msosResponseCache);
    }

    public RetrieveEligibleSubscriptionOffersResponse getMsosResponseCache() {
        return msosResponseCache.getCachedMsosResponse();
    }

    public MSOSSchedule getSchedule(){
        /* Ready access to schedule is provided via cache */
        return cache.getCachedSchedule();
    }

    public boolean hasPromotion() {
        return (hasSchedule() && getSchedule().getBestOffer().getPromotionId()!=null);
    }

    public boolean hasSchedule(){
        return cache.getCachedSchedule()!=null;
    }


    /**
     * If building fails, the exception propagates before either cache is written, so both keep
     * their previous values.
     */
    public void update() throws MalformedMSOSResponseException {
        updateService.updateOffers();
    }

}
