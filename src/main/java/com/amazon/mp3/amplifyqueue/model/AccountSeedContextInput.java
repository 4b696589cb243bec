/*
 * Carries an account content type, a sort order and an optional MetricsContextInput, filled in by
 * the nested Builder. A chain begun as ContentTypeStep must set contentType, then sortOrder;
 * BuildStep then allows metricsContext any number of times before build(). equals checks all three
 * fields null-safely, and hashCode hashes their concatenated text. Equal instances therefore share
 * a hash as long as equal MetricsContextInput values produce the same text.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/**
 * Represents the content seed for AccountQueue and additional MetricsContextInput
 */
public final class AccountSeedContextInput {
    private AccountContentTypeEnum contentType;
    private AccountContentSortOrderEnum sortOrder;
    /**
     * Left null when the builder's metricsContext step is never called; equals and hashCode treat
     * that null as an ordinary value.
     */
    private MetricsContextInput metricsContext;
    
    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if(obj == null || getClass() != obj.getClass()) {
        return false;
      }
      AccountSeedContextInput accountSeedContextInput = (AccountSeedContextInput) obj;
      return ObjectsCompat.equals(getContentType(), accountSeedContextInput.getContentType()) &&
              ObjectsCompat.equals(getSortOrder(), accountSeedContextInput.getSortOrder()) &&
              ObjectsCompat.equals(getMetricsContext(), accountSeedContextInput.getMetricsContext());
    }

    public AccountContentTypeEnum getContentType() {
        return contentType;
    }

    public AccountContentSortOrderEnum getSortOrder() {
        return sortOrder;
    }

    public MetricsContextInput getMetricsContext() {
        return metricsContext;
    }
    
    @Override
    public int hashCode() {
      // Example: RECENTLY_PLAYED, LAST_UPDATED_DATE and no metrics context hash the single string
      // RECENTLY_PLAYEDLAST_UPDATED_DATEnull.
      return new StringBuilder()
        .append(getContentType())
        .append(getSortOrder())
        .append(getMetricsContext())
        .toString()
        .hashCode();
    }

    public interface ContentTypeStep {
        SortOrderStep contentType(AccountContentTypeEnum contentType);
    }
    

    public interface SortOrderStep {
        BuildStep sortOrder(AccountContentSortOrderEnum sortOrder);
    }
    

    /**
     * In order to construct an instance of AccountSeedContextInput, you must 
     * define its content type and sort order; the metrics context is optional
     */
    public static interface BuildStep {
        BuildStep metricsContext(MetricsContextInput metricsContext);
        AccountSeedContextInput build();
    }
    

    /**
     * Setters overwrite their field and return this as the next step; since Builder implements
     * every step, using it directly allows build() with fields still null.
     */
    public static class Builder implements ContentTypeStep, SortOrderStep, BuildStep {
        private AccountContentTypeEnum contentType;
        private AccountContentSortOrderEnum sortOrder;
        private MetricsContextInput metricsContext;
        @Override
         public AccountSeedContextInput build() {
            AccountSeedContextInput accountSeedContextInput = new AccountSeedContextInput();
            accountSeedContextInput.contentType = contentType;
            accountSeedContextInput.sortOrder = sortOrder;
            accountSeedContextInput.metricsContext = metricsContext;
            
            return accountSeedContextInput;
        }
        
         @Override
        public SortOrderStep contentType(AccountContentTypeEnum contentType) {
            this.contentType = contentType;
            return this;
        }
        
         @Override
        public BuildStep sortOrder(AccountContentSortOrderEnum sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }

        public BuildStep metricsContext(MetricsContextInput metricsContext) {
            this.metricsContext = metricsContext;
            return this;
        }
    }
    

    public final class CopyOfBuilder extends Builder {}
}
