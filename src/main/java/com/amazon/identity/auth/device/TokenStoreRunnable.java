/*
 * Stores a child app's tokens for an account through the handler, then reports success to the
 * waiting response if one was given. The handler methods run in that order, so success is reported
 * only after storing returns.
 */
package com.amazon.identity.auth.device;

import android.util.Log;

import com.amazon.dcp.sso.ISubAuthenticatorResponse;

public class TokenStoreRunnable implements Runnable {
   public final SubAuthenticatorHandler handler;
   public final AccountInfo account;
   public final String appId;
   public final String token;
   public final ISubAuthenticatorResponse response;

   public TokenStoreRunnable(SubAuthenticatorHandler handler, AccountInfo account, String appId, String token, ISubAuthenticatorResponse response) {
      this.handler = handler;
      this.account = account;
      this.appId = appId;
      this.token = token;
      this.response = response;
   }

   @Override
   public void run() {
      this.handler.storeTokens(this.account, this.appId, this.token);
      // With a null response the tokens are still stored but no one is told; if storeTokens
      // throws, no success is sent.
      if(this.response != null) {
         Log.i(LogHelper.tag(SubAuthenticatorHandler.TAG), "Callback with success after storing tokens for the child app.");
         this.handler.notifySuccess(this.response);
      }

   }
}
