/*
 * Implements ContactsApiComponent by building each manager and its whole object graph by hand,
 * using values exposed by a ContactsCoreComponent and helpers from a ContactsCommonModule. A
 * Builder takes the core component and supplies the module, and the constructor copies both into
 * fields that every private getter reads. Each public getter makes a bare manager and builds a
 * handler from API objects. Each API gets its own gateway, and each gateway gets network, metrics
 * and user-agent helpers; the handler is then written into the manager. Nothing is cached, so
 * every call builds new objects.
 */
package com.dalbera.app.contacts.dagger;

import com.dalbera.app.contacts.api.CustomerIdentityApiHandler;
import com.dalbera.app.contacts.api.PreferenceApiHandler;
import com.dalbera.app.contacts.api.customeridentity.GetAccountsApi;
import com.dalbera.app.contacts.api.customeridentity.GetPhoneNumberVerificationURLApi;
import com.dalbera.app.contacts.api.preference.GetContactIdentityPreferenceApi;
import com.dalbera.app.contacts.api.preference.GetContactPreferenceApi;
import com.dalbera.app.contacts.api.preference.GetPreferenceForOwnerApi;
import com.dalbera.app.contacts.api.preference.SetContactIdentityPreferenceApi;
import com.dalbera.app.contacts.api.preference.SetContactPreferenceApi;
import com.dalbera.app.contacts.api.preference.SetPreferenceForOwnerApi;
import com.dalbera.app.contacts.common.dagger.ContactsCoreComponent;
import com.dalbera.app.contacts.common.dagger.modules.ContactsCommonModule;
import com.dalbera.app.contacts.common.network.gateway.CustomerIdentityServiceGateway;
import com.dalbera.app.contacts.common.network.gateway.PreferenceServiceGateway;
import com.dalbera.app.contacts.common.utils.ContactsMetricsRecorder;
import com.dalbera.app.contacts.common.utils.NetworkUtils;
import com.dalbera.app.contacts.common.utils.PreferenceUtils;
import com.dalbera.app.contacts.common.utils.UserAgent;
import com.dalbera.app.contacts.core.ContactsPreferenceManager;
import com.dalbera.app.contacts.core.ContactsPreferenceManager_Factory;
import com.dalbera.app.contacts.core.ContactsPreferenceManager_MembersInjector;
import com.dalbera.app.contacts.core.CustomerIdentityManager;
import com.dalbera.app.contacts.core.CustomerIdentityManager_Factory;
import com.dalbera.app.contacts.core.CustomerIdentityManager_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerContactsApiComponent implements ContactsApiComponent {
    /**
     * Both fields are set once in initialize and read by every private getter; build makes sure
     * the core component is non-null and fills in a default module.
     */
    private ContactsCommonModule contactsCommonModule;
    private ContactsCoreComponent contactsCoreComponent;

    private DaggerContactsApiComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Passes the core component's metrics service into the module; checkNotNull is applied to both
     * that value and the module's result, and throws NullPointerException with the quoted message
     * if either is null.
     */
    private ContactsMetricsRecorder getContactsMetricsRecorder() {
        return Preconditions.checkNotNull(this.contactsCommonModule.getContactsMetricsRecorder(Preconditions.checkNotNull(this.contactsCoreComponent.getMetricsService(), "Cannot return null from a non-@Nullable component method")), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Builds two APIs, each with its own CustomerIdentityServiceGateway, so one handler holds two
     * separate gateway instances; the argument order (phone verification URL, then accounts) must
     * match the handler's constructor.
     */
    private CustomerIdentityApiHandler getCustomerIdentityApiHandler() {
        return new CustomerIdentityApiHandler(getGetPhoneNumberVerificationURLApi(), getGetAccountsApi());
    }

    /**
     * Unlike PreferenceServiceGateway, this gateway also takes the application name; the object
     * mapper, name and network client from the core component are null-checked before use.
     */
    private CustomerIdentityServiceGateway getCustomerIdentityServiceGateway() {
        return new CustomerIdentityServiceGateway(Preconditions.checkNotNull(this.contactsCoreComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.contactsCoreComponent.getApplicationName(), "Cannot return null from a non-@Nullable component method"), getNetworkUtils(), Preconditions.checkNotNull(this.contactsCoreComponent.getNetworkClient(), "Cannot return null from a non-@Nullable component method"), getContactsMetricsRecorder(), getUserAgent());
    }

    private GetAccountsApi getGetAccountsApi() {
        return new GetAccountsApi(Preconditions.checkNotNull(this.contactsCoreComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"), getCustomerIdentityServiceGateway());
    }

    private GetContactIdentityPreferenceApi getGetContactIdentityPreferenceApi() {
        return new GetContactIdentityPreferenceApi(Preconditions.checkNotNull(this.contactsCoreComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"), getPreferenceServiceGateway());
    }

    private GetContactPreferenceApi getGetContactPreferenceApi() {
        return new GetContactPreferenceApi(Preconditions.checkNotNull(this.contactsCoreComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"), getPreferenceServiceGateway());
    }

    private GetPhoneNumberVerificationURLApi getGetPhoneNumberVerificationURLApi() {
        return new GetPhoneNumberVerificationURLApi(Preconditions.checkNotNull(this.contactsCoreComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"), getCustomerIdentityServiceGateway());
    }

    /**
     * The owner-preference APIs also need the device id and a PreferenceUtils built from the
     * application name; the other preference APIs take only shared preferences and a gateway.
     */
    private GetPreferenceForOwnerApi getGetPreferenceForOwnerApi() {
        return new GetPreferenceForOwnerApi(Preconditions.checkNotNull(this.contactsCoreComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.contactsCoreComponent.getDeviceId(), "Cannot return null from a non-@Nullable component method"), getPreferenceUtils(), getPreferenceServiceGateway());
    }

    /**
     * Unlike every other core value here, the identity service is handed to the module without a
     * null check; only the module's return value is checked.
     */
    private NetworkUtils getNetworkUtils() {
        return Preconditions.checkNotNull(this.contactsCommonModule.getNetworkUtils(this.contactsCoreComponent.getIdentityService()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * One call builds six APIs and so six PreferenceServiceGateways, each of which calls
     * getNetworkUtils, getContactsMetricsRecorder and getUserAgent; a single handler therefore
     * triggers six calls to each of those module providers and two PreferenceUtils constructions.
     */
    private PreferenceApiHandler getPreferenceApiHandler() {
        return new PreferenceApiHandler(getGetContactPreferenceApi(), getSetContactPreferenceApi(), getGetContactIdentityPreferenceApi(), getSetContactIdentityPreferenceApi(), getGetPreferenceForOwnerApi(), getSetPreferenceForOwnerApi());
    }

    private PreferenceServiceGateway getPreferenceServiceGateway() {
        return new PreferenceServiceGateway(Preconditions.checkNotNull(this.contactsCoreComponent.getObjectMapper(), "Cannot return null from a non-@Nullable component method"), getNetworkUtils(), Preconditions.checkNotNull(this.contactsCoreComponent.getNetworkClient(), "Cannot return null from a non-@Nullable component method"), getContactsMetricsRecorder(), getUserAgent());
    }

    private PreferenceUtils getPreferenceUtils() {
        return new PreferenceUtils(Preconditions.checkNotNull(this.contactsCoreComponent.getApplicationName(), "Cannot return null from a non-@Nullable component method"));
    }

    private SetContactIdentityPreferenceApi getSetContactIdentityPreferenceApi() {
        return new SetContactIdentityPreferenceApi(Preconditions.checkNotNull(this.contactsCoreComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"), getPreferenceServiceGateway());
    }

    private SetContactPreferenceApi getSetContactPreferenceApi() {
        return new SetContactPreferenceApi(Preconditions.checkNotNull(this.contactsCoreComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"), getPreferenceServiceGateway());
    }

    private SetPreferenceForOwnerApi getSetPreferenceForOwnerApi() {
        return new SetPreferenceForOwnerApi(Preconditions.checkNotNull(this.contactsCoreComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.contactsCoreComponent.getDeviceId(), "Cannot return null from a non-@Nullable component method"), getPreferenceUtils(), getPreferenceServiceGateway());
    }

    /**
     * The application name is checked before the module turns it into a UserAgent, and the
     * module's result is checked again.
     */
    private UserAgent getUserAgent() {
        return Preconditions.checkNotNull(this.contactsCommonModule.getUserAgent(Preconditions.checkNotNull(this.contactsCoreComponent.getApplicationName(), "Cannot return null from a non-@Nullable component method")), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Copies the builder's fields; this runs from the constructor, so both fields are in place
     * before any getter can be called.
     */
    private void initialize(Builder builder) {
        this.contactsCoreComponent = builder.contactsCoreComponent;
        this.contactsCommonModule = builder.contactsCommonModule;
    }

    /**
     * Supplies a freshly built handler straight to the static injector, so the provider fields in
     * the factory and injector classes play no part here.
     */
    private ContactsPreferenceManager injectContactsPreferenceManager(ContactsPreferenceManager instance) {
        ContactsPreferenceManager_MembersInjector.injectMPreferenceApiHandler(instance, getPreferenceApiHandler());
        return instance;
    }

    private CustomerIdentityManager injectCustomerIdentityManager(CustomerIdentityManager instance) {
        CustomerIdentityManager_MembersInjector.injectMCustomerIdentityApiHandler(instance, getCustomerIdentityApiHandler());
        return instance;
    }

    /**
     * Each call returns a new manager with its own new handler, APIs and gateways; callers that
     * want one shared instance must keep the result.
     */
    public CustomerIdentityManager getCustomerIdentityManager() {
        return injectCustomerIdentityManager(CustomerIdentityManager_Factory.newCustomerIdentityManager());
    }

    /**
     * Follows the same pattern as getCustomerIdentityManager: a bare instance from the factory's
     * static method, then field injection of a newly built PreferenceApiHandler.
     */
    public ContactsPreferenceManager getPreferenceManager() {
        return injectContactsPreferenceManager(ContactsPreferenceManager_Factory.newContactsPreferenceManager());
    }

    public static final class Builder {
        private ContactsCommonModule contactsCommonModule;
        private ContactsCoreComponent contactsCoreComponent;

        private Builder() {
        }

        /**
         * The module is never set through this builder, so build always creates a default
         * ContactsCommonModule; a missing core component instead fails with IllegalStateException
         * naming the ContactsCoreComponent class.
         */
        public ContactsApiComponent build() {
            if (this.contactsCommonModule == null) {
                this.contactsCommonModule = new ContactsCommonModule();
            }
            if (this.contactsCoreComponent == null) {
                throw new IllegalStateException(ContactsCoreComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerContactsApiComponent(this);
        }

        /**
         * Rejects null at once through checkNotNull (NullPointerException), so a later build can
         * fail only for a core component that was never set.
         */
        public Builder contactsCoreComponent(ContactsCoreComponent contactsCoreComponent) {
            this.contactsCoreComponent = Preconditions.checkNotNull(contactsCoreComponent);
            return this;
        }
    }
}
