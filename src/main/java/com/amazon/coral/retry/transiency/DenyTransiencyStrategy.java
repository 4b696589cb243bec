/*
 * Treats a failure as transient unless it is an instance of a listed exception type or a subclass;
 * only the exception itself is checked, not its causes.
 */
package com.amazon.coral.retry.transiency;

import com.amazon.coral.retry.util.ClassList;

import java.util.Collection;

/**
 * Blacklisted Exception list implementation of {@link TransiencyStrategy}.
 */
public class DenyTransiencyStrategy implements TransiencyStrategy {

  private ClassList<Throwable> classList;

  public DenyTransiencyStrategy(
      final Collection<Class<? extends Throwable>> exceptionTypes) {

    this.classList = new ClassList<Throwable>(exceptionTypes);
  }

  @Override
  public boolean isTransient(final Exception exception) {
    return ! classList.isInstanceOfAny(exception);
  }
}
