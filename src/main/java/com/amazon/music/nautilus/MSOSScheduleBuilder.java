/*
 * Turns an eligible-offers response into an MSOSSchedule. The response overload unwraps the
 * results list and hands it to the list overload. The list overload takes the first result whose
 * plan schedule does not require an add-on, recursing over the rest of the list. buildOfferWith
 * maps each PlanOffer to an MSOSSubscriptionOffer. NullPointerException and
 * IllegalArgumentException raised by Validate or by absent fields become
 * MalformedMSOSResponseException, with the original exception's text appended.
 */
package com.amazon.music.nautilus;

import com.amazon.musicsubscriptionofferservice.BillingPeriod;
import com.amazon.musicsubscriptionofferservice.MonetaryAmount;
import com.amazon.musicsubscriptionofferservice.Period;
import com.amazon.musicsubscriptionofferservice.PlanOffer;
import com.amazon.musicsubscriptionofferservice.PlanSchedule;
import com.amazon.musicsubscriptionofferservice.Promotion;
import com.amazon.musicsubscriptionofferservice.Result;
import com.amazon.musicsubscriptionofferservice.RetrieveEligibleSubscriptionOffersResponse;

import java.util.List;

import org.apache.commons.lang3.Validate;

class MSOSScheduleBuilder {

    MSOSScheduleBuilder(){}

    /**
     * Requires a non-empty billing schedule, a price, a commitment period, a time interval, an
     * amount value, a currency code and a plan id. Promotion and contract type may be absent.
     */
    private MSOSSubscriptionOffer buildOfferWith(PlanOffer offer) throws
            IllegalStateException, NullPointerException {
        List<BillingPeriod> billingPeriodList = Validate.notEmpty(offer.getBillingSchedule(),
                "Billing Schedule is missing from response");
        //  choose the first MonetaryAmount, ignore all others
        MonetaryAmount amount = Validate.notNull(billingPeriodList.get(0).getPrice(),
                "Monetary Amount is missing from response");
        Period commitPeriod = Validate.notNull(offer.getCommitmentPeriod(),
                "Commitment period is missing from response");
        Promotion promotion = offer.getPromotion();
        // The renewal policy is read without a check, so a missing one surfaces as a
        // NullPointerException that buildSchedule turns into MalformedMSOSResponseException.
        boolean autoRenew = offer.getRenewalPolicy().isAutoRenew();
        String timeInterval = Validate.notEmpty(commitPeriod.getTimeInterval(),
                "Time Interval is missing from response");
        // The amount's value is kept only as its toString text.
        String price = Validate.notNull(amount.getValue(),
                "Price is missing from response").toString();
        String curr = Validate.notEmpty(amount.getCurrencyCode(),
                "Currency Code is missing from response");
        String planId = Validate.notEmpty(offer.getPlanId(),
                "Plan ID is missing from response");
        String contractType = offer.getContractType();
        // promoId stays null when the offer has no promotion, and
        // MSOSSubscriptionManager.hasPromotion reads that as no promotion.
        String promoId = promotion!=null?promotion.getPromotionId():null;
        return new MSOSSubscriptionOffer(autoRenew,planId,price,curr,timeInterval,promoId,contractType);
    }


    MSOSSchedule buildSchedule(
            RetrieveEligibleSubscriptionOffersResponse response
    ) throws MalformedMSOSResponseException{
        List<Result> results;
        try {
            // Validate.notNull throws NullPointerException for a null response, which is the only
            // exception caught here. A null results list passes through and is rejected by the
            // list overload.
            results = Validate.notNull(response, "Response was null").getResults();
        } catch (NullPointerException e) {
            // The message appends the exception's toString, e.g. "Could not build
            // schedule.java.lang.NullPointerException: Response was null".
            throw new MalformedMSOSResponseException("Could not build schedule." + e);
        }
        return buildSchedule(results);
    }


    MSOSSchedule buildSchedule(List<Result> results) throws MalformedMSOSResponseException {

        try {
            // Each call inspects only the first result; a null or empty list fails here.
            PlanSchedule planSchedule = Validate.notNull(Validate.notEmpty(results,
                    "Results list was empty").get(0).getPlanSchedule(),
                    "Plan Schedule is missing from response");
            boolean addonRequired = false;
            // The flag can be null, and null counts as false, which avoids unboxing a null.
            if(planSchedule.isAddonRequired()!=null) {
                addonRequired = planSchedule.isAddonRequired();
            }
            // Example: for results [A requiring add-on, B not], the code recurses on [B] and
            // returns B's schedule. If every result requires an add-on, the one-element call
            // returns null, so this method can return null.
            if (addonRequired) {
                if(results.size() >= 2){
                    return buildSchedule(results.subList(1,results.size()));
                }
                return null;
            }

            String promoType = planSchedule.getPromoType();

            String scheduleId = Validate.notNull(planSchedule.getScheduleId(),
                    "Schedule ID is missing from response");

            List<PlanOffer> planOffers = Validate.notEmpty(planSchedule.getPlanOffers(),
                    "Plan offers are missing from response");

            // The first plan offer is the best offer and the second, if present, is the rollover
            // plan. Any further offers are ignored.
            PlanOffer bestOffer = planOffers.get(0);
            PlanOffer rolloverPlanOffer = null;
            if(planOffers.size() >= 2) {
                rolloverPlanOffer = planOffers.get(1);
            }
            MSOSSubscriptionOffer bestSubOffer = buildOfferWith(bestOffer);
            MSOSSubscriptionOffer rolloverPlan = null;

            if(rolloverPlanOffer!=null) {
                rolloverPlan = buildOfferWith(rolloverPlanOffer);
            }

            // addonRequired is always false here, because a true value returned earlier.
            return new MSOSSchedule(
                    bestSubOffer, rolloverPlan,
                    scheduleId, promoType, addonRequired
            );
        } catch (IllegalArgumentException|NullPointerException e) {
            throw new MalformedMSOSResponseException("Could not build schedule." + e);
        }
    }
}
