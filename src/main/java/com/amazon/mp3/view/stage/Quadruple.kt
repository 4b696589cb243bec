/*
 * Immutable, serializable holder of four covariantly typed values with value equality.
 */
package com.amazon.mp3.view.stage

import java.io.Serializable

data class Quadruple<out A, out B, out C, out D>(val first: A, val second: B, val third: C, val fourth: D) :
        Serializable
