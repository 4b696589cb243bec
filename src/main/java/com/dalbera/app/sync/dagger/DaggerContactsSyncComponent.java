/*
 * Wires the contacts sync object graph by hand from two sources: the ContactsCoreComponent passed
 * to the builder, and a ContactsCommonModule. getContactsSyncManager builds a new manager and
 * injects a new ContactsSyncApiHandler made of five api actions. Each action gets its own newly
 * created ContactsSyncGatewayService. The component keeps no instances in fields. Every module
 * result, and most values read from the core component, pass through Preconditions.checkNotNull,
 * so a null fails with NullPointerException while the graph is being wired.
 */
package com.dalbera.app.sync.dagger;

import com.dalbera.app.contacts.common.constants.ContactConfig;
import com.dalbera.app.contacts.common.dagger.ContactsCoreComponent;
import com.dalbera.app.contacts.common.dagger.modules.ContactsCommonModule;
import com.dalbera.app.contacts.common.network.gateway.ContactsSyncGatewayService;
import com.dalbera.app.contacts.common.utils.ContactsMetricsRecorder;
import com.dalbera.app.contacts.common.utils.NetworkUtils;
import com.dalbera.app.contacts.common.utils.PermissionsUtils;
import com.dalbera.app.contacts.common.utils.SyncUtils;
import com.dalbera.app.contacts.common.utils.UserAgent;
import com.dalbera.app.sync.api.ContactsSyncApiHandler;
import com.dalbera.app.sync.api.sync.CanSyncContactsApi;
import com.dalbera.app.sync.api.sync.ContactsDownSyncApi;
import com.dalbera.app.sync.api.sync.ContactsUpSyncApi;
import com.dalbera.app.sync.api.sync.GetContactByContactIdApi;
import com.dalbera.app.sync.api.sync.GetMasterDeviceIdApi;
import com.dalbera.app.sync.core.ContactsSyncManager;
import com.dalbera.app.sync.core.ContactsSyncManager_Factory;
import com.dalbera.app.sync.core.ContactsSyncManager_MembersInjector;
import com.dalbera.app.sync.utils.DeviceContactsFetcher;
import com.dalbera.app.sync.utils.GenerateContactUpdateItems;

import dagger.internal.Preconditions;

public final class DaggerContactsSyncComponent implements ContactsSyncComponent {
  /**
   * Provides the metrics recorder, network utils, permissions utils and user agent. It is set once
   * from the builder.
   */
  private ContactsCommonModule contactsCommonModule;

  /**
   * Source of preferences, device id, context, object mapper, network client and application name.
   * The builder requires it.
   */
  private ContactsCoreComponent contactsCoreComponent;

  private DaggerContactsSyncComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private CanSyncContactsApi getCanSyncContactsApi() {
    return new CanSyncContactsApi(
        Preconditions.checkNotNull(
            contactsCoreComponent.getSharedPreferences(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            contactsCoreComponent.getDeviceId(),
            "Cannot return null from a non-@Nullable component method"),
        getContactsSyncGatewayService());
  }

  private ContactsDownSyncApi getContactsDownSyncApi() {
    return new ContactsDownSyncApi(
        Preconditions.checkNotNull(
            contactsCoreComponent.getSharedPreferences(),
            "Cannot return null from a non-@Nullable component method"),
        getContactsSyncGatewayService());
  }

  /**
   * The metrics service is null-checked before the module turns it into a recorder, and the
   * recorder is checked afterwards. Both the gateway and the up-sync action call this, each
   * separately.
   */
  private ContactsMetricsRecorder getContactsMetricsRecorder() {
    return Preconditions.checkNotNull(
        contactsCommonModule.getContactsMetricsRecorder(
            Preconditions.checkNotNull(
                contactsCoreComponent.getMetricsService(),
                "Cannot return null from a non-@Nullable component method")),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The argument order must match the handler's constructor: down-sync, can-sync, master device
   * id, contact lookup, then up-sync.
   */
  private ContactsSyncApiHandler getContactsSyncApiHandler() {
    return new ContactsSyncApiHandler(getContactsDownSyncApi(), getCanSyncContactsApi(), getGetMasterDeviceIdApi(), getGetContactByContactIdApi(), getContactsUpSyncApi());
  }

  /**
   * Each call creates a new gateway. A single handler graph ends up with six of them: one for each
   * of the five actions, plus one inside GenerateContactUpdateItems.
   */
  private ContactsSyncGatewayService getContactsSyncGatewayService() {
    return new ContactsSyncGatewayService(getNetworkUtils(), Preconditions.checkNotNull(
        contactsCoreComponent.getObjectMapper(),
        "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(
        contactsCoreComponent.getNetworkClient(),
        "Cannot return null from a non-@Nullable component method"), getContactsMetricsRecorder(), getUserAgent());
  }

  /**
   * This action takes the most dependencies: preferences, permissions, a gateway, sync utils,
   * update-item generation, device id and metrics.
   */
  private ContactsUpSyncApi getContactsUpSyncApi() {
    return new ContactsUpSyncApi(
            Preconditions.checkNotNull(
                    contactsCoreComponent.getSharedPreferences(),
                    "Cannot return null from a non-@Nullable component method"),
            getPermissionsUtils(), getContactsSyncGatewayService(), getSyncUtils(), getGenerateContactUpdateItems(),
            Preconditions.checkNotNull(
                    contactsCoreComponent.getDeviceId(),
                    "Cannot return null from a non-@Nullable component method"), getContactsMetricsRecorder());
    }

  /**
   * Needs both the context and the device id. In this component it is used only to build
   * GenerateContactUpdateItems.
   */
  private DeviceContactsFetcher getDeviceContactsFetcher() {
    return new DeviceContactsFetcher(
        Preconditions.checkNotNull(
            contactsCoreComponent.getContext(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            contactsCoreComponent.getDeviceId(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private GenerateContactUpdateItems getGenerateContactUpdateItems() {
    // A new ContactConfig is created here directly instead of being taken from the core component
    // or the module.
    return new GenerateContactUpdateItems(new ContactConfig(), getContactsSyncGatewayService(), getDeviceContactsFetcher());
  }

  private GetContactByContactIdApi getGetContactByContactIdApi() {
    return new GetContactByContactIdApi(
        Preconditions.checkNotNull(
            contactsCoreComponent.getSharedPreferences(),
            "Cannot return null from a non-@Nullable component method"),
        getContactsSyncGatewayService());
  }

  private GetMasterDeviceIdApi getGetMasterDeviceIdApi() {
    return new GetMasterDeviceIdApi(
        Preconditions.checkNotNull(
            contactsCoreComponent.getSharedPreferences(),
            "Cannot return null from a non-@Nullable component method"),
        getContactsSyncGatewayService());
  }

  /**
   * The module builds the network utilities from the core component's identity service. A null
   * result fails with NullPointerException.
   */
  private NetworkUtils getNetworkUtils() {
    return Preconditions.checkNotNull(
        contactsCommonModule.getNetworkUtils(contactsCoreComponent.getIdentityService()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Both inputs, the activity lifecycle helper and the context, are null-checked before the module
   * is called.
   */
  private PermissionsUtils getPermissionsUtils() {
    return Preconditions.checkNotNull(
        contactsCommonModule.getPermissionsUtils(
                Preconditions.checkNotNull(
                        contactsCoreComponent.getActivityLifecycleUtil(),
                        "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                        contactsCoreComponent.getContext(),
                        "Cannot return null from a non-@Nullable component method")
                ),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private SyncUtils getSyncUtils() {
    return new SyncUtils(
            Preconditions.checkNotNull(
                    contactsCoreComponent.getApplicationName(),
                    "Cannot return null from a non-@Nullable component method"));
    }

  private UserAgent getUserAgent() {
    return Preconditions.checkNotNull(
        contactsCommonModule.getUserAgent(
            Preconditions.checkNotNull(
                contactsCoreComponent.getApplicationName(),
                "Cannot return null from a non-@Nullable component method")),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * By this point build has already filled in a missing module and rejected a missing core
   * component, so neither field is null afterwards.
   */
  private void initialize(final Builder builder) {
    this.contactsCoreComponent = builder.contactsCoreComponent;
    this.contactsCommonModule = builder.contactsCommonModule;
  }

  /**
   * Uses field injection: the manager is constructed with no arguments and the handler is assigned
   * afterwards.
   */
  private ContactsSyncManager injectContactsSyncManager(
          ContactsSyncManager instance) {
    ContactsSyncManager_MembersInjector.injectContactsSyncApiHandler(instance, getContactsSyncApiHandler());
    return instance;
  }

  @Override
  public ContactsSyncManager getContactsSyncManager() {
    // Each call returns a new manager with a newly built handler. ContactsSyncDaggerWrapper caches
    // the component, not the manager.
    return injectContactsSyncManager(ContactsSyncManager_Factory.newContactsSyncManager());
  }

  /**
   * Only the core component has a setter, so the module is always the default one that build
   * creates.
   */
  public static final class Builder {
    private ContactsCommonModule contactsCommonModule;

    private ContactsCoreComponent contactsCoreComponent;

    private Builder() {
    }

    public ContactsSyncComponent build() {
      // A missing module is replaced with a default instance. A missing core component throws
      // IllegalStateException, so contactsCoreComponent must be called before build.
      if (contactsCommonModule == null) {
        this.contactsCommonModule = new ContactsCommonModule();
      }
      if (contactsCoreComponent == null) {
        throw new IllegalStateException(ContactsCoreComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerContactsSyncComponent(this);
    }

    public Builder contactsCoreComponent(ContactsCoreComponent contactsCoreComponent) {
      // Rejects null at once, so the failure points at this call rather than at build.
      this.contactsCoreComponent = Preconditions.checkNotNull(contactsCoreComponent);
      return this;
    }
  }
}
