/*
 * Wraps a callback so that a successful earlier step is followed by deregistering every account
 * the host knows of, before the wrapped callback hears of the success. It blocks until
 * deregistration finishes, logs any failure, and still reports success with the original bundle.
 * Errors pass straight through with no deregistration.
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;
import android.util.Log;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;

import java.util.Set;
import java.util.concurrent.ExecutionException;

public class DeregisterAllCallback implements Callback {
   public final AccountManagerLogic host;
   public final Tracer dispatcher;
   public final Bundle options;
   public final Callback callback;

   public DeregisterAllCallback(AccountManagerLogic host, Tracer dispatcher, Bundle options, Callback callback) {
      this.host = host;
      this.dispatcher = dispatcher;
      this.options = options;
      this.callback = callback;
   }

   @Override
   public void onSuccess(Bundle bundle) {
      // The account set is read when success arrives, not when the callback is built.
      Set<String> accounts = this.host.accountsHelper.getAccounts();
      CallbackFuture future = new CallbackFuture(null);
      this.host.deregisterAccounts(accounts, future, this.dispatcher, this.options);

      try {
         // Outside tests this blocks the calling thread until every account is deregistered.
         if(!UnitTestDetector.isRunningUnderTest()) {
            future.get();
         }
      } catch (MAPCallbackErrorException mapError) {
         Log.e(LogHelper.tag(AccountManagerLogic.TAG), "MAP Error calling deregisterAllAccountsManually. Error: " + BundleUtils.describe(mapError.getErrorBundle()), mapError);
      } catch (InterruptedException interrupted) {
         Log.e(LogHelper.tag(AccountManagerLogic.TAG), "InterruptedException calling deregisterAllAccountsManually.", interrupted);
      } catch (ExecutionException executionError) {
         Log.e(LogHelper.tag(AccountManagerLogic.TAG), "ExecutionException calling deregisterAllAccountsManually", executionError);
      }

      // Deregistration errors are only logged, so the wrapped callback always gets onSuccess with
      // the bundle from the earlier step.
      this.callback.onSuccess(bundle);
   }

   @Override
   public void onError(Bundle bundle) {
      this.callback.onError(bundle);
   }
}
