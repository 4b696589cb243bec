package com.amazon.coral.retry.transiency;

import com.amazon.coral.retry.util.ClassList;

import java.util.Collection;
import java.util.List;

/**
 * Strategy to specify whitelisted Exception types.
 * Also has allow causal chain config.
 */
public class AllowTransiencyStrategy implements TransiencyStrategy {

    /**
     * List of Exceptions to allow.
     */
    private final ClassList<Throwable> allowedExceptionTypes;

    /**
     * List of Exception Causes to allow.
     */
    private final ClassList<Throwable> allowedExceptionCauseTypes;

    /**
     * Constructor for AllowTransiencyStrategy.
     * Args are the list of allowedExceptionTypes and allowedExceptionCauseTypes.
     *
     * @param allowedExceptionTypes      classes to allow.
     * @param allowedExceptionCauseTypes cause classes to allow.
     */
    public AllowTransiencyStrategy(final Collection<Class<? extends Throwable>> allowedExceptionTypes,
                                   final Collection<Class<? extends Throwable>> allowedExceptionCauseTypes) {
        // Both lists are copied at construction, so later changes to the caller's collections have
        // no effect here.
        this.allowedExceptionTypes = new ClassList<Throwable>(allowedExceptionTypes);
        this.allowedExceptionCauseTypes = new ClassList<Throwable>(allowedExceptionCauseTypes);
    }

    /**
     * On a thrown exception, checks if the thrown Exception is allowed.
     *
     * @param exception The thrown Exception.
     * @return true if is allowed.
     */
    private boolean isAllowed(final Exception exception) {
        return allowedExceptionTypes.isInstanceOfAny(exception);
    }

    /**
     * On a thrown exception, checks if the thrown Exception's causal
     * chain is allowed.
     * The "causal chain" is a collection of the thrown exception and
     * all of its causes.
     *
     * @param exception The thrown Exception.
     * @return true if is allowed.
     */
    private boolean isCausalChainAllowed(final Exception exception) {
        // The chain includes the exception itself, so cause types also match the top-level
        // exception.
        List<Throwable> ex = ClassList.getCausalChain(exception);

        return allowedExceptionCauseTypes.isInstanceOfAny(ex);
    }

    /**
     * Determines if a failed request is to be constituted as transient error.
     * Transient errors would be any retryable failures.
     * These failures might actually succeed on a later attempt.
     *
     * @param exception Exception.
     * @return true if it is a transient error.
     */
    @Override
    public boolean isTransient(final Exception exception) {
        // The direct check runs first and is cheaper. The causal chain is walked only when it
        // fails.
        return isAllowed(exception) || isCausalChainAllowed(exception);
    }
}
