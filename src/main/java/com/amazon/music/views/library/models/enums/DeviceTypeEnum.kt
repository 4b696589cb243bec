/*
 * Fixed set of device categories, with one extra value for troubleshooting.
 */
package com.amazon.music.views.library.models.enums

enum class DeviceTypeEnum {
    PHONE,
    ECHO,
    COMPUTER,
    TV,
    TROUBLESHOOT
}
