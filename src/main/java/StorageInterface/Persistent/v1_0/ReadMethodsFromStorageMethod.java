package StorageInterface.Persistent.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * Method that reads previously stored methods identified by a key.
 */
@SuppressWarnings("ALL")
@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(
    as = ImmutableReadMethodsFromStorageMethod.class)
@JsonSerialize(
    as = ImmutableReadMethodsFromStorageMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ReadMethodsFromStorageMethod extends Method {
  /**
   * Identification key.
   * @return key
   */
  public abstract String key();

  /**
   * Default value for after. It sets after = []
   * @return an empty list
   */
  public List<Method> after() {
    // A fresh instance reports no follow-up methods unless a subclass overrides this.
    return Collections.emptyList();
  }
}
