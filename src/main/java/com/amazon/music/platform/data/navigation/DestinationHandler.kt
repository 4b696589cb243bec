/*
 * Empty generic handler interface whose type parameter excludes nullable types.
 */
package com.amazon.music.platform.data.navigation

interface DestinationHandler<T : Any> {

}
