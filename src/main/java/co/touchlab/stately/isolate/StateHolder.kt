/*
 * Supplies the platform's default state runner, a single BackgroundStateRunner created once.
 */
package co.touchlab.stately.isolate

public actual val defaultStateRunner: StateRunner = BackgroundStateRunner()
