package com.valvovik.sye.syeClient.closedCaptions

import com.valvovik.sye.syeClient.generated.enums.cEA708.EdgeStyle
import com.valvovik.sye.syeClient.generated.enums.cEA708.FontStyle
import com.valvovik.sye.syeClient.generated.enums.cEA708.Opacity
import com.valvovik.sye.syeClient.generated.enums.cEA708.PenSize

/**
 * The viewer's choices for digital television (CEA-708) captions. Each one that is null leaves
 * the caption as the broadcaster styled it; colours are ARGB.
 */
data class SyeDTVCCSettings(
    var fontStyle: FontStyle? = null,
    var penSize: PenSize? = null,
    var textColor: Int? = null,
    var textOpacity: Opacity? = null,
    var backgroundColor: Int? = null,
    var backgroundOpacity: Opacity? = null,
    var edgeStyle: EdgeStyle? = null,
    var edgeColor: Int? = null,
    var windowColor: Int? = null,
    var windowOpacity: Opacity? = null
)
