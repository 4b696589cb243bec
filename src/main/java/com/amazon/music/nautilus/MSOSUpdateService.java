/*
 * Runs one refresh: fetch eligible offers, build a schedule from them, then store the schedule and
 * the raw response in their caches.
 */
package com.amazon.music.nautilus;

import com.amazon.musicsubscriptionofferservice.RetrieveEligibleSubscriptionOffersResponse;

public class MSOSUpdateService {

    private MusicSubscriptionOfferService musicSubscriptionOfferService;
    private MSOSScheduleCache cache;
    private MSOSResponseCache mMSOSResponseCache;

    public MSOSUpdateService(MusicSubscriptionOfferService musicSubscriptionOfferService,
                             MSOSScheduleCache cache, MSOSResponseCache mMSOSResponseCache) {
        this.musicSubscriptionOfferService = musicSubscriptionOfferService;
        this.cache = cache;
        this.mMSOSResponseCache = mMSOSResponseCache;
    }

    public void updateOffers() throws MalformedMSOSResponseException{
        // This returns null when the call fails with a VolleyError. The builder then throws
        // MalformedMSOSResponseException, so neither cache is written.
        RetrieveEligibleSubscriptionOffersResponse response = musicSubscriptionOfferService.getSubscriptions();
        MSOSSchedule schedule = new MSOSScheduleBuilder().buildSchedule(response);
        // A null schedule, from results that all need an add-on, replaces any earlier schedule.
        this.cache.setCachedSchedule(schedule);
        this.mMSOSResponseCache.setCachedMsosResponse(response);
    }



}
