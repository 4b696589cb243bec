/*
 * Each constant pairs a region code with a primary AppLocales value, the locales it offers and the
 * locales it withholds. Only IN can withhold any, and it decides this from a capability check that
 * is read again on each access of INGatedLocales.
 */
package com.amazon.mp3.language.preference.locale

import com.amazon.mp3.AmazonApplication

enum class AppLocaleProvider(val primaryLocale: AppLocales) {
    US(AppLocales.EN_US_LOCALE),
    PR(AppLocales.EN_US_LOCALE),
    VI(AppLocales.EN_US_LOCALE),
    GU(AppLocales.EN_US_LOCALE),
    MP(AppLocales.EN_US_LOCALE),
    AS(AppLocales.EN_US_LOCALE),
    IN(AppLocales.EN_IN_LOCALE);

    val locales: List<AppLocales>
        get() = when (this) {
            // All six of these constants share one seven-entry list, with their primary locale
            // EN_US first.
            US, PR, VI, GU, MP, AS -> listOf(
                AppLocales.EN_US_LOCALE,
                AppLocales.ES_US_LOCALE,
                AppLocales.DE_DE_LOCALE,
                AppLocales.FR_FR_LOCALE,
                AppLocales.IT_IT_LOCALE,
                AppLocales.JA_JP_LOCALE,
                AppLocales.PT_BR_LOCALE
            )

            IN -> listOf(
                AppLocales.EN_IN_LOCALE,
                AppLocales.HI_IN_LOCALE,
                AppLocales.BN_IN_LOCALE,
                AppLocales.KN_IN_LOCALE,
                AppLocales.ML_IN_LOCALE,
                AppLocales.MR_IN_LOCALE,
                AppLocales.PA_IN_LOCALE,
                AppLocales.TA_IN_LOCALE,
                AppLocales.TE_IN_LOCALE
            )
        }

    /**
     * The getter computes its result on each read, so a change in the capability takes effect on
     * the next access without rebuilding anything.
     */
    val INGatedLocales: List<AppLocales>
        get() = when (this) {
            US, PR, VI, GU, MP, AS -> emptyList()
            IN -> {
                if (AmazonApplication.getCapabilities().isINLanguageExpansionSupported()) {
                    emptyList()
                } else {
                    // Without the expansion capability, seven of IN's nine locales are gated,
                    // which leaves only EN_IN and HI_IN available.
                    listOf(
                        AppLocales.BN_IN_LOCALE,
                        AppLocales.KN_IN_LOCALE,
                        AppLocales.ML_IN_LOCALE,
                        AppLocales.MR_IN_LOCALE,
                        AppLocales.PA_IN_LOCALE,
                        AppLocales.TA_IN_LOCALE,
                        AppLocales.TE_IN_LOCALE
                    )
                }
            }
        }
}
