/*
 * Assembles an AccountService from configuration objects, creating a new StratusService, response
 * parser and request builder on every call, plus a MusicIdentityService in the four-argument
 * overload. Both overloads pass the AccountCache through buildStratusMarketplaceProvider, the only
 * place the cache is used.
 */
package com.amazon.music.account;

public class AccountServiceFactory {
	
    public AccountServiceFactory() {}
	
    /**
     * Builds a {@link AccountService}.
     * 
     * @param restfulConfiguration a valid {@link StratusServiceConfiguration} that contains 
     * relevant configuration data for the underlying {@link StratusService} instance.
     * @param accountServiceConfiguration a valid {@link AccountServiceConfiguration} that 
     * contains relevant configuration data for the underlying {@link AccountServiceRequestBuilder} 
     * instance.
     * 
     * @return Newly created {@link AccountService} instance.
     * */
    public AccountService buildAccountService(
                 StratusServiceConfiguration restfulConfiguration,
                 AccountServiceConfiguration accountServiceConfiguration,
                 AccountCache accountCache) {
        
        // The account cache reaches Stratus only through the marketplace provider built here.
        StratusService stratusService = new StratusService(restfulConfiguration, 
                                                           buildStratusMarketplaceProvider(accountCache));
        AccountServiceResponseParser accountServiceResponseParser = new AccountServiceResponseParser();
        AccountServiceRequestBuilder accountServiceRequestBuilder = 
                new AccountServiceRequestBuilder(accountServiceConfiguration);
        
        // Uses the constructor without an identity service, so the result answers
        // getMusicRequestIdentityContextToken with null.
        return new AccountService(
        		stratusService, 
        		accountServiceResponseParser, 
        		accountServiceRequestBuilder);
    }

    public AccountService buildAccountService(StratusServiceConfiguration restfulConfiguration, MusicIdentityServiceConfiguration musicIdentityConfiguration,
                                              AccountServiceConfiguration accountServiceConfiguration, AccountCache accountCache) {

        StratusService stratusService = new StratusService(restfulConfiguration, buildStratusMarketplaceProvider(accountCache));
        MusicIdentityService musicIdentityService = new MusicIdentityService(musicIdentityConfiguration);
        AccountServiceResponseParser accountServiceResponseParser = new AccountServiceResponseParser();
        AccountServiceRequestBuilder accountServiceRequestBuilder = new AccountServiceRequestBuilder(accountServiceConfiguration);

        return new AccountService(stratusService, musicIdentityService, accountServiceResponseParser, accountServiceRequestBuilder);
    }

    /**
     * A non-private instance method, so a subclass in this package can override it to change the
     * provider that both overloads hand to StratusService.
     */
    StratusMarketplaceProvider buildStratusMarketplaceProvider(AccountCache accountCache) {
        return new StratusMarketplaceProvider(accountCache);
    }
}
