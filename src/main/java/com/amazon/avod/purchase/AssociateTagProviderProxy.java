package com.amazon.avod.purchase;

import com.amazon.avod.util.InitializationLatch;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.concurrent.TimeUnit;

/** A static proxy of the {@link AssociateTagProvider}. */
public class AssociateTagProviderProxy {

    private AssociateTagProvider mAssociateTagProvider;
    private final InitializationLatch mInitializationLatch = new InitializationLatch(this);

    public static AssociateTagProviderProxy getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /** Get the associate tag for the proxy, it will wait until the proxy gets initialized. */
    public Optional<String> getAssociateTag(final AssociateTagRequester requester) {
        Preconditions.checkNotNull(requester, "requester");

        // Blocks callers that arrive before initialize; a thread interrupt does not end the wait.
        mInitializationLatch.waitOnInitializationUninterruptibly();
        return mAssociateTagProvider.getAssociateTag(requester);
    }

    /** Init this proxy with the provider. */
    public void initialize(final AssociateTagProvider associateTagProvider) {
        // The latch is started before the provider is stored, so a reader blocked in
        // getAssociateTag resumes only after complete() publishes a non-null provider.
        mInitializationLatch.start(5, TimeUnit.SECONDS);
        mAssociateTagProvider = Preconditions.checkNotNull(associateTagProvider, "associateTagProvider");
        mInitializationLatch.complete();
    }

    /** Initialization-on-demand holder idiom. */
    private static class SingletonHolder {
        /**
         * Created on first access to getInstance, when the holder class is loaded.
         */
        private static volatile AssociateTagProviderProxy INSTANCE = new AssociateTagProviderProxy();
    }
}
