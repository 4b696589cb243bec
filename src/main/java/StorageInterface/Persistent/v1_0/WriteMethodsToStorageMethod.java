package StorageInterface.Persistent.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Method that writes serialized methods to storage under a key.
 */
@SuppressWarnings("ALL")
@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(
    as = ImmutableWriteMethodsToStorageMethod.class)
@JsonSerialize(
    as = ImmutableWriteMethodsToStorageMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class WriteMethodsToStorageMethod extends Method {
  /**
   * Identification key.
   * @return key
   */
  public abstract String key();

  /**
   * Serialized methods.
   * @return serializedMethods
   */
  public abstract String serializedMethods();
}
