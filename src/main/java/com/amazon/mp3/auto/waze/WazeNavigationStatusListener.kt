/*
 * Contract for being told when Waze navigation starts or stops.
 */
package com.amazon.mp3.auto.waze

interface WazeNavigationStatusListener {

  fun onNavigationStatusChanged(isNavigating: Boolean)
}
