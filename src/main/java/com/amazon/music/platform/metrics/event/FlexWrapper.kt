/*
 * Carries a flex metrics event and lets callers build one step by step. The data class takes its
 * fields directly: each optional slot defaults to null, and the timestamp defaults to the epoch
 * time in milliseconds at construction. The Builder gathers the same slots through chained with
 * calls and passes them to that constructor in order.
 */
package com.amazon.music.platform.metrics.event

import com.amazon.music.platform.getCurrentEpochTimeMillis

/**
 * A flex metrics event: a name with up to four numbers, four strings and four high-cardinality
 * strings; fields not set stay null.
 */
data class FlexWrapper(
    val flexEventName: String,
    val num1: Float? = null,
    val num2: Float? = null,
    val num3: Float? = null,
    val num4: Float? = null,
    val str1: String? = null,
    val str2: String? = null,
    val str3: String? = null,
    val str4: String? = null,
    val hcStr1: String? = null,
    val hcStr2: String? = null,
    val hcStr3: String? = null,
    val hcStr4: String? = null,
    override val timeStamp: Long = getCurrentEpochTimeMillis()
) : MetricsWrapper {

    /**
     * The name reported through MetricsWrapper is the flex event name itself.
     */
    override val metricsEventName: String
        get() = flexEventName

    /**
     * Collects the fields; build fails when no name was given.
     */
    class Builder {
        /**
         * Every slot starts null, so a slot whose setter is never called reaches the event as
         * null.
         */
        private var name: String? = null
        private var num1: Float? = null
        private var num2: Float? = null
        private var num3: Float? = null
        private var num4: Float? = null
        private var str1: String? = null
        private var str2: String? = null
        private var str3: String? = null
        private var str4: String? = null
        private var hcStr1: String? = null
        private var hcStr2: String? = null
        private var hcStr3: String? = null
        private var hcStr4: String? = null

        /**
         * Each setter stores its value and returns this Builder through apply, so calls chain.
         * Calling one again replaces the earlier value, and passing null clears it.
         */
        fun withName(name: String) = apply { this.name = name }
        fun withNum1(num1: Float?) = apply { this.num1 = num1 }
        fun withNum2(num2: Float?) = apply { this.num2 = num2 }
        fun withNum3(num3: Float?) = apply { this.num3 = num3 }
        fun withNum4(num4: Float?) = apply { this.num4 = num4 }
        fun withStr1(str1: String?) = apply { this.str1 = str1 }
        fun withStr2(str2: String?) = apply { this.str2 = str2 }
        fun withStr3(str3: String?) = apply { this.str3 = str3 }
        fun withStr4(str4: String?) = apply { this.str4 = str4 }
        fun withHcStr1(hcStr1: String?) = apply { this.hcStr1 = hcStr1 }
        fun withHcStr2(hcStr2: String?) = apply { this.hcStr2 = hcStr2 }
        fun withHcStr3(hcStr3: String?) = apply { this.hcStr3 = hcStr3 }
        fun withHcStr4(hcStr4: String?) = apply { this.hcStr4 = hcStr4 }

        /**
         * checkNotNull throws an IllegalStateException with this message when withName was never
         * called. The arguments are positional and must keep the constructor's order. No timestamp
         * is passed, so the event's time is when build runs, not when the Builder was made.
         */
        fun build(): FlexWrapper = FlexWrapper(
            checkNotNull(name) { "A flex event needs a name" },
            num1,
            num2,
            num3,
            num4,
            str1,
            str2,
            str3,
            str4,
            hcStr1,
            hcStr2,
            hcStr3,
            hcStr4
        )
    }
}
