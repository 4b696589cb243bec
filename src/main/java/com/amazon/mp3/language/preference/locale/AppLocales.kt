/*
 * Enumerates the app's display locales, each wrapping a language-and-country java.util.Locale.
 * Each also has a string resource for its label, and a companion map looks a constant up from a
 * Locale.
 */
package com.amazon.mp3.language.preference.locale

import com.amazon.mp4.R
import java.util.Locale

enum class AppLocales(val entryValue: Locale) {

    EN_US_LOCALE(Locale("en", "US")),
    ES_US_LOCALE(Locale("es", "US")),
    DE_DE_LOCALE(Locale("de", "DE")),
    FR_FR_LOCALE(Locale("fr", "FR")),
    IT_IT_LOCALE(Locale("it", "IT")),
    PT_BR_LOCALE(Locale("pt", "BR")),
    JA_JP_LOCALE(Locale("ja", "JP")),
    EN_IN_LOCALE(Locale("en", "IN")),
    HI_IN_LOCALE(Locale("hi", "IN")),
    BN_IN_LOCALE(Locale("bn", "IN")),
    KN_IN_LOCALE(Locale("kn", "IN")),
    ML_IN_LOCALE(Locale("ml", "IN")),
    MR_IN_LOCALE(Locale("mr", "IN")),
    PA_IN_LOCALE(Locale("pa", "IN")),
    TA_IN_LOCALE(Locale("ta", "IN")),
    TE_IN_LOCALE(Locale("te", "IN"));

    /**
     * The when has no else branch, so adding a constant without adding a branch here fails to
     * compile.
     */
    val entryResourceId: Int
        get() = when (this) {
            EN_US_LOCALE -> R.string.en_US
            ES_US_LOCALE -> R.string.es_US
            DE_DE_LOCALE -> R.string.de_DE
            FR_FR_LOCALE -> R.string.fr_FR
            IT_IT_LOCALE -> R.string.it_IT
            PT_BR_LOCALE -> R.string.pt_BR
            JA_JP_LOCALE -> R.string.ja_JP
            EN_IN_LOCALE -> R.string.en_IN
            HI_IN_LOCALE -> R.string.hi_IN
            BN_IN_LOCALE -> R.string.bn_IN
            KN_IN_LOCALE -> R.string.kn_IN
            PA_IN_LOCALE -> R.string.pa_IN
            ML_IN_LOCALE -> R.string.ml_IN
            MR_IN_LOCALE -> R.string.mr_IN
            TA_IN_LOCALE -> R.string.ta_IN
            TE_IN_LOCALE -> R.string.te_IN
        }

    companion object {
        /**
         * Built once when the companion initialises; the keys are unique because no two constants
         * share an entryValue.
         */
        private val localeAndAppLocaleMap = entries.associateBy { it.entryValue }

        /**
         * Lookup uses Locale equality, so Locale("hi", "IN") yields HI_IN_LOCALE, while
         * Locale("hi") or a locale with a variant or script returns null.
         */
        @JvmStatic
        fun getAppLocale(locale: Locale) = localeAndAppLocaleMap[locale]
    }
}
