/*
 * Holds a required pricing model and currency; a null for either throws NullPointerException, and
 * neither has a getter.
 */
package com.amazon.avod.ads.parser.vast;

import com.google.common.base.Preconditions;

import java.util.Currency;

public class VastPricing {
    /**
     * PricingModel.
     */
    public enum VastPricingModel {
        /**
         * The names are uppercase, so Enum.valueOf matches only uppercase text such as CPM.
         */
        CPM, CPC, CPE, CPV;
    }

    private final Currency mCurrency;
    private final VastPricingModel mPricingModel;

    public VastPricing(final VastPricingModel pricingModel, final Currency currency) {
        this.mPricingModel = Preconditions.checkNotNull(pricingModel, "pricingModel");
        this.mCurrency = Preconditions.checkNotNull(currency, "currency");
    }
}
