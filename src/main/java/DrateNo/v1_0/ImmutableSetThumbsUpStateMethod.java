package DrateNo.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Immutable value for the thumbs-up method; state and queue are required and forced falls back to
 * the superclass default, so no field is null once built through the builder or a with-method.
 */
public
       final  class ImmutableSetThumbsUpStateMethod
       extends SetThumbsUpStateMethod
{
      private final SetThumbsUpStateMethod.State state;

      private final Queue queue;

      private final Boolean forced;

      /**
       * Used only by the with-methods, which pass already-checked, non-null values, so no null
       * checks are repeated here.
       */
      private ImmutableSetThumbsUpStateMethod(
            final SetThumbsUpStateMethod.State state, 
            final Queue queue, 
            final Boolean forced)
      {
        this.state = state;
        this.queue = queue;
        this.forced = forced;
      }

      private ImmutableSetThumbsUpStateMethod( final Builder builder )
      {
        this.state = builder.state;
        this.queue = builder.queue;
        // The builder leaves forced null when it was never set; the superclass forced() supplies
        // the default in that case.
        if (builder.forced != null)
        {
          this.forced = builder.forced;
        }
        else
        { 
            // This calls the superclass default, not the overriding accessor, which would return
            // the still-unset field; a null default fails construction here.
            this.forced = requireNonNull( super.forced(), "forced" );
        }
      }

      /**
       * @return The value of the {@code state} attribute
       */
      @Override
      @JsonProperty("state")
      public SetThumbsUpStateMethod.State state()
      {
        return this.state;
      }
  
      /**
       * @return The value of the {@code queue} attribute
       */
      @Override
      @JsonProperty("queue")
      public Queue queue()
      {
        return this.queue;
      }
  
      /**
       * @return The value of the {@code forced} attribute
       */
      @Override
      @JsonProperty("forced")
      public Boolean forced()
      {
        return this.forced;
      }
  
      /**
       * Copy the current immutable object by setting a value for the {@link SetThumbsUpStateMethod#state() state} attribute.
       * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
       * @param value A new value for state
       * @return A modified copy of the {@code this} object
       */
      public final ImmutableSetThumbsUpStateMethod withState( final SetThumbsUpStateMethod.State value )
      {
        // An identity match returns this unchanged; an equal but distinct State still produces a
        // new copy.
        if ( this.state == value ) return this;
        final SetThumbsUpStateMethod.State newValue = requireNonNull( value, "state" );
        return new ImmutableSetThumbsUpStateMethod( 
            newValue, 
            this.queue, 
            this.forced);
      }
  
      /**
       * Copy the current immutable object by setting a value for the {@link SetThumbsUpStateMethod#queue() queue} attribute.
       * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
       * @param value A new value for queue
       * @return A modified copy of the {@code this} object
       */
      public final ImmutableSetThumbsUpStateMethod withQueue( final Queue value )
      {
        // Same identity shortcut as withState; only the queue reference is replaced, the other
        // fields are shared.
        if ( this.queue == value ) return this;
        final Queue newValue = requireNonNull( value, "queue" );
        return new ImmutableSetThumbsUpStateMethod( 
            this.state, 
            newValue, 
            this.forced);
      }
  
      /**
       * Copy the current immutable object by setting a value for the {@link SetThumbsUpStateMethod#forced() forced} attribute.
       * A value equality check is used to compare attribute values.
       * @param value A new value for forced
       * @return A modified copy of the {@code this} object
       */
      public final ImmutableSetThumbsUpStateMethod withForced( final Boolean value )
      {
        // Uses equals rather than identity, so an equal Boolean returns this; equals(null) is
        // false, so null then fails the check below.
        if ( this.forced.equals( value ) ) return this;
        final Boolean newValue = requireNonNull( value, "forced" );
        return new ImmutableSetThumbsUpStateMethod( 
            this.state,
            this.queue,
            newValue);
      }
  
    /**
     * Creates a builder for {@link ImmutableSetThumbsUpStateMethod ImmutableSetThumbsUpStateMethod}.
     * @return A new ImmutableSetThumbsUpStateMethod builder
     */
    public static Builder builder()
    {
		return new ImmutableSetThumbsUpStateMethod.Builder();
    }
    
    /**
     * Builds instances of type {@link ImmutableSetThumbsUpStateMethod ImmutableSetThumbsUpStateMethod}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
      /**
       * Each required attribute owns one bit; initBits starts at 0x3 and a setter clears its bit,
       * so build() succeeds only at zero.
       */
      private static final long INIT_BIT_STATE = 0x1L;
      private static final long INIT_BIT_QUEUE = 0x2L;
      private long initBits = 0x3L;
    
      private SetThumbsUpStateMethod.State state;
      private Queue queue;
      private Boolean forced;
    
      private Builder() {}
      
      /**
       * Initializes the value for the {@link SetThumbsUpStateMethod#state() state} attribute.
       * @param state The value for state 
       * @return {@code this} builder for use in a chained invocation
       */
      @JsonProperty("state")
      public final Builder state( final SetThumbsUpStateMethod.State state )
      {
        this.state = requireNonNull( state, "state" );
        initBits &= ~INIT_BIT_STATE;
        return this;
      }
  
      /**
       * Initializes the value for the {@link SetThumbsUpStateMethod#queue() queue} attribute.
       * @param queue The value for queue 
       * @return {@code this} builder for use in a chained invocation
       */
      @JsonProperty("queue")
      public final Builder queue( final Queue queue )
      {
        this.queue = requireNonNull( queue, "queue" );
        initBits &= ~INIT_BIT_QUEUE;
        return this;
      }
  
      /**
       * Initializes the value for the {@link SetThumbsUpStateMethod#forced() forced} attribute.
       * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link SetThumbsUpStateMethod#forced() forced}.</em>
       * @param forced The value for forced 
       * @return {@code this} builder for use in a chained invocation
       */
      @JsonProperty("forced")
      public final Builder forced( final Boolean forced )
      {
        // Forced has no init bit because it is optional; leaving it unset is resolved to the
        // superclass default at construction.
        this.forced = requireNonNull( forced, "forced" );
        return this;
      }
      
      /**
       * Fill a builder with attribute values from the provided {@code Method} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder from( final Method instance )
      {
        requireNonNull( instance, "instance" );
        from( ( Object ) instance );
        return this;
      }
  
      /**
       * Fill a builder with attribute values from the provided {@code SetThumbsUpStateMethod} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder from( final SetThumbsUpStateMethod instance )
      {
        requireNonNull( instance, "instance" );
        from( ( Object ) instance );
        return this;
      }
  
      /**
       * Method supplies forced and queue, the subtype adds state; both checks run, so a
       * SetThumbsUpStateMethod fills all three fields. A null forced or queue from the source
       * throws here.
       */
      private void from( final Object object )
      {
        if ( object instanceof Method )
        {
          final Method instance = ( Method ) object;
          forced( instance.forced() );         
          queue( instance.queue() );         
        }
        if ( object instanceof SetThumbsUpStateMethod )
        {
          final SetThumbsUpStateMethod instance = ( SetThumbsUpStateMethod ) object;
          state( instance.state() );
        }
      }
    
      private String formatRequiredAttributesMessage()
      {
        final List< String > attributes = new ArrayList<>();
        // Lists only attributes whose bits are still set, e.g. initBits 0x1 gives "[state]".
        if ( (initBits & INIT_BIT_STATE) != 0) attributes.add("state");
        if ( (initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
        return "Cannot build SetThumbsUpStateMethod, some of required attributes are not set " + attributes;
      }
      
      /**
       * Builds a new {@link ImmutableSetThumbsUpStateMethod ImmutableSetThumbsUpStateMethod}.
       * @return An immutable instance of SetThumbsUpStateMethod
       * @throws java.lang.IllegalStateException if any required attributes are missing
       */
      public ImmutableSetThumbsUpStateMethod build()
      {
        // Any remaining bit means a required attribute was never set.
        if ( initBits != 0) throw new IllegalStateException( formatRequiredAttributesMessage() );
        return new ImmutableSetThumbsUpStateMethod( this );
      }
    }
  
    private static < T > T requireNonNull( final T t, final String message )
    {
      Objects.requireNonNull( t, message );
      return t;
    }
  
    /**
     * All fields are non-null after construction, so equals is called on them directly.
     */
    private boolean equalTo( final ImmutableSetThumbsUpStateMethod another )
    {
      if ( this.state.equals( another.state ) == false ) return false;
      if ( this.queue.equals( another.queue ) == false ) return false;
      if ( this.forced.equals( another.forced ) == false ) return false;
      return true;
    }
    
  	/**
  	 * Jackson binds the JSON into the mutable Json holder first, then this copies only present
  	 * fields into the builder; a missing state or queue makes build() throw IllegalStateException.
  	 */
  	@JsonCreator (mode=JsonCreator.Mode.DELEGATING)
    @Deprecated
    static ImmutableSetThumbsUpStateMethod fromJson(final Json json)
    {
      Builder builder = ImmutableSetThumbsUpStateMethod.builder();
      if (json.state != null) builder.state( json.state );
      if (json.queue != null) builder.queue( json.queue );
      if (json.forced != null) builder.forced( json.forced );
      return builder.build();
    }
    
    /**
     * This instance is equal to all instances of {@code ImmutableSetThumbsUpStateMethod} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals( final Object another )
    {
      if ( this == another ) return true;
      if ( !( another instanceof ImmutableSetThumbsUpStateMethod ) ) return false;
      return equalTo( (ImmutableSetThumbsUpStateMethod) another );
    }
    
    /**
     * Computes a hash code from attributes: {@code state}, {@code queue}, {@code forced}.
     * @return hashCode value
     */
    @Override
    public int hashCode()
    {
      // Seeded shift-and-add hash: each step computes h*33 + field hash, wrapping on int overflow;
      // for example 5381*33 + 0 = 177573.
      int h = 5381;
      h += (h << 5) + this.state.hashCode();
      h += (h << 5) + this.queue.hashCode();
      h += (h << 5) + this.forced.hashCode();
      return h;
    }
    
    /**
     * Prints the immutable value {@code SetThumbsUpStateMethod} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString()
    {
      return "SetThumbsUpStateMethod{" +
          "state=" + state +
          ", queue=" + queue +
          ", forced=" + forced +
          "}";
    }
  
    /**
     * Mutable holder used only for deserialization; its accessors throw so it cannot stand in for
     * a real value.
     */
    @JsonAutoDetect (fieldVisibility = JsonAutoDetect.Visibility.NONE)
	@JsonTypeInfo( use = JsonTypeInfo.Id.NONE )
	@JsonDeserialize ( )
	@Deprecated
	static final  class Json
		extends SetThumbsUpStateMethod
	{
		SetThumbsUpStateMethod.State state;
		Queue queue;
		Boolean forced;
	
		Json()
		{
		}
	
		@JsonProperty("state")
		public void setState(SetThumbsUpStateMethod.State state)
		{
			this.state = state;
		}
	
		@JsonProperty("queue")
		public void setQueue(Queue queue)
		{
			this.queue = queue;
		}
	
		@JsonProperty("forced")
		public void setForced(Boolean forced)
		{
			this.forced = forced;
		}
	
		@Override
		public SetThumbsUpStateMethod.State state()
		{
			throw new UnsupportedOperationException();
		}
	
		@Override
		public Queue queue()
		{
			throw new UnsupportedOperationException();
		}
	
		@Override
		public Boolean forced()
		{
			throw new UnsupportedOperationException();
		}
	}


}
