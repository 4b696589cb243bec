/*
 * This rule is satisfied when utilMethod, run on the application context at each evaluation,
 * returns the value of condition, which is true by default.
 */
package com.amazon.mp3.featuregate.rules.general

import android.content.Context
import com.amazon.mp3.AmazonApplication
import com.amazon.music.platform.featuregate.Rule

class UtilContextRule(
    private var utilMethod: (Context) -> Boolean,
    private var condition: Boolean = true): Rule {

    override fun isSatisfied(): Boolean =
        utilMethod(AmazonApplication.getApplication().applicationContext) == condition
}
