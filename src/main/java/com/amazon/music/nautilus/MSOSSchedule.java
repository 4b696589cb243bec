/*
 * Value holder for one parsed offer schedule: the best offer, an optional rollover plan, the
 * schedule id, the promo type and the add-on flag. Only the best offer is exposed through a
 * getter.
 */
package com.amazon.music.nautilus;

public class MSOSSchedule {
    private MSOSSubscriptionOffer bestOffer;
    /**
     * Null when the plan schedule listed a single offer.
     */
    private MSOSSubscriptionOffer rolloverPlan;
    private String scheduleId;
    private String promoType;
    private boolean addonRequired;

    public MSOSSchedule(MSOSSubscriptionOffer bestOffer, MSOSSubscriptionOffer rolloverPlan,
                      String scheduleId, String promoType, boolean addonRequired) {
        this.bestOffer = bestOffer;
        this.rolloverPlan = rolloverPlan;
        this.scheduleId = scheduleId;
        this.promoType = promoType;
        this.addonRequired = addonRequired;
    }

    public MSOSSubscriptionOffer getBestOffer() {
        return bestOffer;
    }

}
