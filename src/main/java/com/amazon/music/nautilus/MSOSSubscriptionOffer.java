/*
 * Value holder for one plan offer as built by MSOSScheduleBuilder: auto-renew flag, plan id, price
 * text, currency code, commitment interval, optional promotion id and contract type. Only the
 * promotion id has a getter.
 */
package com.amazon.music.nautilus;

public class MSOSSubscriptionOffer {

    private boolean autoRenew;
    private String planId;
    private String price;
    private String currencyCode;
    private String timeInterval;
    /**
     * Null when the offer carried no promotion; hasPromotion relies on that.
     */
    private String promotionId;
    private String contractType;

    public MSOSSubscriptionOffer(boolean autoRenew, String planId, String price,
                              String currencyCode, String timeInterval, String promotionId,
                              String contractType
    ){
        this.autoRenew = autoRenew;
        this.planId = planId;
        this.price = price;
        this.currencyCode = currencyCode;
        this.timeInterval = timeInterval;
        this.promotionId = promotionId;
        this.contractType = contractType;
    }

    public String getPromotionId() {
        return promotionId;
    }

}
