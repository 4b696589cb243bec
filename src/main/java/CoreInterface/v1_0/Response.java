/*
 * Abstract response holding a list of methods; Jackson reads and writes it as ImmutableResponse,
 * which defines its JSON shape.
 */
package CoreInterface.v1_0;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

@JsonDeserialize(as = ImmutableResponse.class)
@JsonSerialize(as = ImmutableResponse.class)
public abstract class Response {

    public abstract List<Method> methods();

}
