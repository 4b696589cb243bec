/*
 * Builds a generic flexEvent made of a caller-chosen name plus up to four strings, four hc strings
 * and four float numbers. The Builder collects these through fluent setters, and build() passes
 * itself to the private constructor, which copies each field into an attribute.
 */
package com.amazon.music.metrics.mts.event.definition.flex;

import com.amazon.music.metrics.mts.MTSEvent;

public class FlexEvent extends MTSEvent {

    private FlexEvent(Builder builder) {
        super("flexEvent", 1L);
        
        // No field has a null check, unlike DynamicMessagingInteractionEvent, so fields the caller
        // never set reach addAttribute as null.
        addAttribute("flexEventName", builder.flexEventName);
        
        addAttribute("flexStr1", builder.flexStr1);
        addAttribute("flexStr2", builder.flexStr2);
        addAttribute("flexStr3", builder.flexStr3);
        addAttribute("flexStr4", builder.flexStr4);
        
        addAttribute("hcFlexStr1", builder.hcFlexStr1);
        addAttribute("hcFlexStr2", builder.hcFlexStr2);
        addAttribute("hcFlexStr3", builder.hcFlexStr3);
        addAttribute("hcFlexStr4", builder.hcFlexStr4);
        
        addAttribute("flexNum1", builder.flexNum1);
        addAttribute("flexNum2", builder.flexNum2);
        addAttribute("flexNum3", builder.flexNum3);
        addAttribute("flexNum4", builder.flexNum4);
    }
    
    public static Builder builder(String flexEventName) {
        return new Builder(flexEventName);
    }
    
    public static class Builder {
        /**
         * Set only through builder(), with no setter, so the name stays fixed for the builder's
         * lifetime.
         */
        private String flexEventName;
        
        private String flexStr1;
        private String flexStr2;
        private String flexStr3;
        private String flexStr4;
        
        private String hcFlexStr1;
        private String hcFlexStr2;
        private String hcFlexStr3;
        private String hcFlexStr4;
        
        /**
         * Boxed Float rather than float, so an unset number stays null instead of defaulting to 0.
         */
        private Float flexNum1;
        private Float flexNum2;
        private Float flexNum3;
        private Float flexNum4;

        private Builder(String flexEventName) {
            this.flexEventName = flexEventName;
        }

        /**
         * Each call builds a fresh event from the current values, so one builder can emit several
         * events.
         */
        public FlexEvent build() {
            return new FlexEvent(this);
        }
        
        /**
         * Each setter replaces the previous value and returns the same builder for chaining.
         */
        public Builder withFlexNum1(Float flexNum1) {
          this.flexNum1 = flexNum1;
        
          return this;
        }
        
        public Builder withFlexNum2(Float flexNum2) {
          this.flexNum2 = flexNum2;
          
          return this;
        }

        public Builder withFlexNum3(Float flexNum3) {
          this.flexNum3 = flexNum3;

          return this;
        }

        public Builder withFlexNum4(Float flexNum4) {
          this.flexNum4 = flexNum4;

          return this;
        }

        public Builder withFlexStr1(String flexStr1) {
            this.flexStr1 = flexStr1;

            return this;
        }

        public Builder withFlexStr2(String flexStr2) {
            this.flexStr2 = flexStr2;

            return this;
        }

        public Builder withFlexStr3(String flexStr3) {
            this.flexStr3 = flexStr3;

            return this;
        }

        public Builder withFlexStr4(String flexStr4) {
            this.flexStr4 = flexStr4;

            return this;
        }

        public Builder withHcFlexStr1(String hcFlexStr1) {
            this.hcFlexStr1 = hcFlexStr1;

            return this;
        }

        public Builder withHcFlexStr2(String hcFlexStr2) {
            this.hcFlexStr2 = hcFlexStr2;

            return this;
        }

        public Builder withHcFlexStr3(String hcFlexStr3) {
            this.hcFlexStr3 = hcFlexStr3;

            return this;
        }

        public Builder withHcFlexStr4(String hcFlexStr4) {
            this.hcFlexStr4 = hcFlexStr4;

            return this;
        }

    }
}
