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
 * Immutable value with only queue and forced; queue is required and forced falls back to the
 * superclass default, so neither field is null once built.
 */
public
       final  class ImmutableShowErrorOnTransferPlaybackMethod
       extends ShowErrorOnTransferPlaybackMethod
{

      private final Queue queue;

      private final Boolean forced;

      /**
       * Used only by the with-methods, which pass already-checked, non-null values.
       */
      private ImmutableShowErrorOnTransferPlaybackMethod(
            final Queue queue, 
            final Boolean forced)
      {
        this.queue = queue;
        this.forced = forced;
      }

      private ImmutableShowErrorOnTransferPlaybackMethod( final Builder builder )
      {
        this.queue = builder.queue;
        // The builder leaves forced null when it was never set; the superclass forced() supplies
        // the default in that case.
        if (builder.forced != null)
        {
          this.forced = builder.forced;
        }
        else
        { 
            // This calls the superclass default, not the overriding accessor; a null default fails
            // construction here.
            this.forced = requireNonNull( super.forced(), "forced" );
        }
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
       * Copy the current immutable object by setting a value for the {@link ShowErrorOnTransferPlaybackMethod#queue() queue} attribute.
       * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
       * @param value A new value for queue
       * @return A modified copy of the {@code this} object
       */
      public final ImmutableShowErrorOnTransferPlaybackMethod withQueue( final Queue value )
      {
        // An identity match returns this unchanged; an equal but distinct Queue still produces a
        // new copy.
        if ( this.queue == value ) return this;
        final Queue newValue = requireNonNull( value, "queue" );
        return new ImmutableShowErrorOnTransferPlaybackMethod( 
            newValue, 
            this.forced);
      }
  
      /**
       * Copy the current immutable object by setting a value for the {@link ShowErrorOnTransferPlaybackMethod#forced() forced} attribute.
       * A value equality check is used to compare attribute values.
       * @param value A new value for forced
       * @return A modified copy of the {@code this} object
       */
      public final ImmutableShowErrorOnTransferPlaybackMethod withForced( final Boolean value )
      {
        // Uses equals, so an equal Boolean returns this; equals(null) is false, so null then fails
        // the check below.
        if ( this.forced.equals( value ) ) return this;
        final Boolean newValue = requireNonNull( value, "forced" );
        return new ImmutableShowErrorOnTransferPlaybackMethod( 
            this.queue,
            newValue);
      }
  
    /**
     * Creates a builder for {@link ImmutableShowErrorOnTransferPlaybackMethod ImmutableShowErrorOnTransferPlaybackMethod}.
     * @return A new ImmutableShowErrorOnTransferPlaybackMethod builder
     */
    public static Builder builder()
    {
		return new ImmutableShowErrorOnTransferPlaybackMethod.Builder();
    }
    
    /**
     * Builds instances of type {@link ImmutableShowErrorOnTransferPlaybackMethod ImmutableShowErrorOnTransferPlaybackMethod}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
      /**
       * Queue is the only required attribute, so a single bit tracks it and build() needs initBits
       * to reach zero.
       */
      private static final long INIT_BIT_QUEUE = 0x1L;
      private long initBits = 0x1L;
    
      private Queue queue;
      private Boolean forced;
    
      private Builder() {}
      
      /**
       * Initializes the value for the {@link ShowErrorOnTransferPlaybackMethod#queue() queue} attribute.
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
       * Initializes the value for the {@link ShowErrorOnTransferPlaybackMethod#forced() forced} attribute.
       * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link ShowErrorOnTransferPlaybackMethod#forced() forced}.</em>
       * @param forced The value for forced 
       * @return {@code this} builder for use in a chained invocation
       */
      @JsonProperty("forced")
      public final Builder forced( final Boolean forced )
      {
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
       * Fill a builder with attribute values from the provided {@code ShowErrorOnTransferPlaybackMethod} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder from( final ShowErrorOnTransferPlaybackMethod instance )
      {
        requireNonNull( instance, "instance" );
        from( ( Object ) instance );
        return this;
      }
  
      /**
       * This type has no state, so the subtype overload adds nothing beyond the Method fields. A
       * null forced or queue from the source throws here.
       */
      private void from( final Object object )
      {
        if ( object instanceof Method )
        {
          final Method instance = ( Method ) object;
          forced( instance.forced() );         
          queue( instance.queue() );         
        }
      }
    
      private String formatRequiredAttributesMessage()
      {
        final List< String > attributes = new ArrayList<>();
        if ( (initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
        return "Cannot build ShowErrorOnTransferPlaybackMethod, some of required attributes are not set " + attributes;
      }
      
      /**
       * Builds a new {@link ImmutableShowErrorOnTransferPlaybackMethod ImmutableShowErrorOnTransferPlaybackMethod}.
       * @return An immutable instance of ShowErrorOnTransferPlaybackMethod
       * @throws java.lang.IllegalStateException if any required attributes are missing
       */
      public ImmutableShowErrorOnTransferPlaybackMethod build()
      {
        // Fails only when queue was never set; the message then lists "[queue]".
        if ( initBits != 0) throw new IllegalStateException( formatRequiredAttributesMessage() );
        return new ImmutableShowErrorOnTransferPlaybackMethod( this );
      }
    }
  
    private static < T > T requireNonNull( final T t, final String message )
    {
      Objects.requireNonNull( t, message );
      return t;
    }
  
    private boolean equalTo( final ImmutableShowErrorOnTransferPlaybackMethod another )
    {
      if ( this.queue.equals( another.queue ) == false ) return false;
      if ( this.forced.equals( another.forced ) == false ) return false;
      return true;
    }
    
  	/**
  	 * Jackson binds into the Json holder first; a missing queue makes build() throw
  	 * IllegalStateException, while a missing forced takes the default.
  	 */
  	@JsonCreator (mode=JsonCreator.Mode.DELEGATING)
    @Deprecated
    static ImmutableShowErrorOnTransferPlaybackMethod fromJson(final Json json)
    {
      Builder builder = ImmutableShowErrorOnTransferPlaybackMethod.builder();
      if (json.queue != null) builder.queue( json.queue );
      if (json.forced != null) builder.forced( json.forced );
      return builder.build();
    }
    
    /**
     * This instance is equal to all instances of {@code ImmutableShowErrorOnTransferPlaybackMethod} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals( final Object another )
    {
      if ( this == another ) return true;
      if ( !( another instanceof ImmutableShowErrorOnTransferPlaybackMethod ) ) return false;
      return equalTo( (ImmutableShowErrorOnTransferPlaybackMethod) another );
    }
    
    /**
     * Computes a hash code from attributes: {@code queue}, {@code forced}.
     * @return hashCode value
     */
    @Override
    public int hashCode()
    {
      // Same h*33 + field hash scheme as the other values, over two fields, wrapping on int
      // overflow.
      int h = 5381;
      h += (h << 5) + this.queue.hashCode();
      h += (h << 5) + this.forced.hashCode();
      return h;
    }
    
    /**
     * Prints the immutable value {@code ShowErrorOnTransferPlaybackMethod} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString()
    {
      return "ShowErrorOnTransferPlaybackMethod{" +
          "queue=" + queue +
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
		extends ShowErrorOnTransferPlaybackMethod
	{
		Queue queue;
		Boolean forced;
	
		Json()
		{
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
