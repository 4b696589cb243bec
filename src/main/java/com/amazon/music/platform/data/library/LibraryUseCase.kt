/*
 * Empty generic interface whose type parameter is limited to non-null types.
 */
package com.amazon.music.platform.data.library

interface LibraryUseCase<T: Any> {
}
