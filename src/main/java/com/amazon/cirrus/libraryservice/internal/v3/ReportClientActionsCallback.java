/*
 * Turns a failed reportClientActions call into a typed handler call. onCoralError takes the cause
 * of the CoralError and tests it against ten service exception types in a fixed order. It then
 * forwards the cause, cast, to the matching onXxx method. Each of those handlers is empty here, so
 * a subclass overrides only the failures it cares about, and the rest are silently ignored. A
 * cause that matches none of the types, including a null cause, is wrapped in an UnhandledError
 * and passed to the inherited onUnhandledError.
 */
package com.amazon.cirrus.libraryservice.internal.v3;

import com.amazon.cirrus.libraryservice.v3.ReportClientActionsResponse;
import com.amazon.cirrus.shared.model.AccountLockedException;
import com.amazon.cirrus.shared.model.AccountNotFoundException;
import com.amazon.cirrus.shared.model.AccountNotVerifiedException;
import com.amazon.cirrus.shared.model.AuthenticationException;
import com.amazon.cirrus.shared.model.InvalidBenefitsException;
import com.amazon.cirrus.shared.model.InvalidParameterException;
import com.amazon.cirrus.shared.model.InvalidTermsOfUseException;
import com.amazon.cirrus.shared.model.RequestThrottledException;
import com.amazon.cirrus.shared.model.ResourceNotFoundException;
import com.amazon.cirrus.shared.model.ServiceException;
import com.amazon.hermes.Callback;
import com.amazon.hermes.CoralError;
import com.amazon.hermes.UnhandledError;

public abstract class ReportClientActionsCallback extends Callback<ReportClientActionsResponse>
{
	   /**
	    * Default no-op. Every typed exception handler in this class is likewise empty, so a
	    * failure of a type that is not overridden has no effect.
	    */
	   public void onAccountLockedException (AccountLockedException ex )
	   {
	   }

	   public void onAccountNotFoundException (AccountNotFoundException ex )
	   {
	   }

	   public void onAccountNotVerifiedException (AccountNotVerifiedException ex )
	   {
	   }

	   public void onAuthenticationException (AuthenticationException ex )
	   {
	   }

	   @Override
	   public void onCoralError (CoralError error)
	   {
		   Throwable cause = error.getCause();
		   // The checks run top to bottom and the first match wins. ServiceException is tested
		   // first, so if any later type extends it, that type reaches onServiceException instead.
		   // Reordering the branches would change which handler runs.
		   if (cause instanceof ServiceException)
		   {
			   this.onServiceException((ServiceException) cause);
		   }
		   else if (cause instanceof InvalidParameterException)
		   {
			   this.onInvalidParameterException((InvalidParameterException) cause);
		   }
		   else if (cause instanceof InvalidTermsOfUseException)
		   {
			   this.onInvalidTermsOfUseException((InvalidTermsOfUseException) cause);
		   }
		   else if (cause instanceof AccountNotFoundException)
		   {
			   this.onAccountNotFoundException((AccountNotFoundException) cause);
		   }
		   else if (cause instanceof ResourceNotFoundException)
		   {
			   this.onResourceNotFoundException((ResourceNotFoundException) cause);
		   }
		   else if (cause instanceof AccountNotVerifiedException)
		   {
			   this.onAccountNotVerifiedException((AccountNotVerifiedException) cause);
		   }
		   else if (cause instanceof AuthenticationException)
		   {
			   this.onAuthenticationException((AuthenticationException) cause);
		   }
		   else if (cause instanceof InvalidBenefitsException)
		   {
			   this.onInvalidBenefitsException((InvalidBenefitsException) cause);
		   }
		   else if (cause instanceof RequestThrottledException)
		   {
			   this.onRequestThrottledException((RequestThrottledException) cause);
		   }
		   else if (cause instanceof AccountLockedException)
		   {
			   this.onAccountLockedException((AccountLockedException) cause);
		   }
		   else
		   {
			   // Reached for any cause outside the ten listed types, and for a null cause, since
			   // instanceof is false for null.
			   this.onUnhandledError(new UnhandledError(cause));
		   }
	   }

	   public void onInvalidBenefitsException (InvalidBenefitsException ex )
	   {
	   }

	   public void onInvalidParameterException (InvalidParameterException ex )
	   {
	   }

	   public void onInvalidTermsOfUseException (InvalidTermsOfUseException ex )
	   {
	   }

	   public void onRequestThrottledException (RequestThrottledException ex )
	   {
	   }

	   public void onResourceNotFoundException (ResourceNotFoundException ex )
	   {
	   }

	   public void onServiceException (ServiceException ex )
	   {
	   }
}
