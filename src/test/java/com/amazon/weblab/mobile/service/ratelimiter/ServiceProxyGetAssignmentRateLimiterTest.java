/*
 * Drives ServiceProxyGetAssignmentRateLimiter over a fake IServiceProxy that counts calls and can
 * be switched to throttle. When the service answers normally, each request reaches it and its
 * response comes back unchanged. Once the service throws ThrottledServiceCallException, the
 * limiter passes that exception on. It then refuses the next request itself with a
 * MobileWeblabException naming ThrottledRequestRatePolicy, without calling the service. Each test
 * builds its own fake and limiter, so call counts and throttle state never leak between tests.
 */
package com.amazon.weblab.mobile.service.ratelimiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;
import com.amazon.weblab.mobile.service.IServiceProxy;
import com.amazon.weblab.mobile.service.MobileWeblabGetTreatmentAssignmentResponse;
import com.amazon.weblab.mobile.service.ThrottledServiceCallException;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collection;
import java.util.Collections;

/** Weblab configuration fetch: the service's throttling holds further assignment requests back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceProxyGetAssignmentRateLimiterTest {
    /**
     * Fixed request inputs; the fake ignores them, so only call counting and throttling matter.
     */
    private static final SessionInfo SESSION = new SessionInfo("123-4567890-1234567", "ATVPDKIKX0DER");
    private static final CustomerInfo CUSTOMER = new CustomerInfo("amzn1.account.TEST");
    private static final Collection<String> WEBLABS = Collections.singleton("MUSIC_TEST_123");

    /** Answers with the given response, or throttles while {@code throttle} is set; counts calls. */
    private static final class FakeService implements IServiceProxy {
        boolean throttle;
        /**
         * Incremented before the throttle check, so throttled calls are counted too.
         */
        int calls;
        /**
         * A single shared instance lets assertSame prove the limiter returns the service's object
         * itself.
         */
        final MobileWeblabGetTreatmentAssignmentResponse response = new MobileWeblabGetTreatmentAssignmentResponse(
                Collections.<String, TreatmentAssignment>emptyMap(),
                Collections.<String, MobileWeblabGetTreatmentAssignmentResponse.DeactivatedTreatmentAssignmentBuilder>emptyMap());

        @Override
        public MobileWeblabGetTreatmentAssignmentResponse getTreatmentAssignments(SessionInfo sessionInfo,
                CustomerInfo customerInfo, Collection<String> weblabNames) throws MobileWeblabException {
            calls++;
            if (throttle) {
                throw new ThrottledServiceCallException("Request was throttled");
            }
            return response;
        }

        @Override
        public MobileWeblabTriggerResult recordTrigger(TreatmentAssignment treatmentAssignment,
                SessionInfo sessionInfo, CustomerInfo customerInfo) {
            return MobileWeblabTriggerResult.SUCCESSFUL;
        }
    }

    @Test
    public void successfulRequestsKeepGoingThrough() throws Exception {
        FakeService service = new FakeService();
        ServiceProxyGetAssignmentRateLimiter limiter = new ServiceProxyGetAssignmentRateLimiter(service, "test");

        assertSame(service.response, limiter.getTreatmentAssignments(SESSION, CUSTOMER, WEBLABS));
        assertSame(service.response, limiter.getTreatmentAssignments(SESSION, CUSTOMER, WEBLABS));
        // Both requests reached the service, so nothing is held back while the service does not
        // throttle.
        assertEquals(2, service.calls);
    }

    @Test
    public void afterThrottlingTheNextRequestIsRefusedWithoutCallingTheService() throws Exception {
        FakeService service = new FakeService();
        service.throttle = true;
        ServiceProxyGetAssignmentRateLimiter limiter = new ServiceProxyGetAssignmentRateLimiter(service, "test");

        try {
            limiter.getTreatmentAssignments(SESSION, CUSTOMER, WEBLABS);
            fail("throttling must reach the caller");
        } catch (ThrottledServiceCallException expected) {
            // the service's answer is passed on
        }
        // With throttling switched off, any further refusal can only come from the limiter.
        service.throttle = false;
        try {
            limiter.getTreatmentAssignments(SESSION, CUSTOMER, WEBLABS);
            fail("the cool-down must refuse the request");
        } catch (MobileWeblabException refused) {
            assertTrue(refused.getMessage().contains("ThrottledRequestRatePolicy"));
        }
        // One call means the refused second request never reached the service.
        assertEquals(1, service.calls);
    }
}
