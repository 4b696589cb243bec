/*
 * Callback that receives either the new state or the exception from a failed change.
 */
package com.amazon.digitalmusicxp.callbacks

public interface ChangeStateResult<T> {
    public fun onChangedSuccess(newState: T)

    public fun onChangeFailed(e: Exception)
}
