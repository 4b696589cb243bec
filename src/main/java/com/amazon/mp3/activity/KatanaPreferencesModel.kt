/*
 * Empty base type shared by the download and car-mode preference models.
 */
package com.amazon.mp3.activity

abstract class KatanaPreferencesModel
