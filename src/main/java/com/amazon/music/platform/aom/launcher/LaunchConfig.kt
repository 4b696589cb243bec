/*
 * Per-target launch option saying whether launching the target is mandatory.
 */
package com.amazon.music.platform.aom.launcher

data class LaunchConfig (val isMandatoryToLaunchTarget: Boolean)
