/*
 * Carries the client's report of moving an entry in a queue: the entry being moved and the drop
 * target, each given as an id and an index.
 */
package MelviVo.v1_0;

import CoreInterface.v1_0.ClientInformation;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonSerialize(as = ImmutableMoveQueueEntitiesClientInformation.class)
@JsonDeserialize(as = ImmutableMoveQueueEntitiesClientInformation.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class MoveQueueEntitiesClientInformation extends ClientInformation {
  public abstract String entryId();
  /**
   * Indexes are Strings, not integers, so a receiver must parse them and handle text that is not a
   * number.
   */
  public abstract String entryIndex();
  public abstract String dropId();
  public abstract String dropIndex();
}
