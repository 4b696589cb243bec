package com.amazon.music.account;

import java.util.concurrent.Callable;

import org.apache.commons.lang3.Validate;

/**
 * A {@link Callable} that calls {@link AccountService#catalogAuthorizeDevice()} and returns the result as a {@link Boolean}.
 * This {@link Callable} is thread safe.
 */
class CatalogAuthorizeDeviceCallable implements Callable<Boolean> {

	/**
	 * The callable holds no state of its own, so it is as thread safe as
	 * AccountService.catalogAuthorizeDevice.
	 */
	private final AccountService accountService;

	/**
	 * Constructs a {@link CatalogAuthorizeDeviceCallable} from an {@link AccountService}
	 * 
	 * @param accountService The account service to use to authorize the device.
	 */
	public CatalogAuthorizeDeviceCallable(final AccountService accountService) {
		this.accountService = Validate.notNull(accountService);
	}

	@Override
	public Boolean call() throws Exception {
		// Boxed to Boolean so the result can be returned through a Future.
		return accountService.catalogAuthorizeDevice();
	}
}
