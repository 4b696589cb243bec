/*
 * Holds a content-type and sort-order pair as a plain value with getters, populated through the
 * nested staged Builder in the order contentType, then sortOrder, then build(). equals compares
 * both enum fields with ObjectsCompat, which treats two nulls as equal. hashCode hashes their
 * joined names, which keeps it consistent with equals.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/**
 * Represents the content seed for AccountQueue
 */
public final class AccountSeedInput {
    private AccountContentTypeEnum contentType;
    private AccountContentSortOrderEnum sortOrder;
    
    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if(obj == null || getClass() != obj.getClass()) {
        return false;
      }
      AccountSeedInput accountSeedInput = (AccountSeedInput) obj;
      return ObjectsCompat.equals(getContentType(), accountSeedInput.getContentType()) &&
              ObjectsCompat.equals(getSortOrder(), accountSeedInput.getSortOrder());
    }

    public AccountContentTypeEnum getContentType() {
        return contentType;
    }

    public AccountContentSortOrderEnum getSortOrder() {
        return sortOrder;
    }
    
    @Override
    public int hashCode() {
      // Example: PURCHASED with PURCHASED_DATE hashes PURCHASEDPURCHASED_DATE; with both fields
      // null it hashes nullnull.
      return new StringBuilder()
        .append(getContentType())
        .append(getSortOrder())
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
     * In order to construct an instance of AccountSeedInput, you must 
     * define its content type and sort order
     */
    public static interface BuildStep {
        AccountSeedInput build();
    }
    

    /**
     * build() copies the two fields into a new instance without checks, and the builder stays
     * usable, so later builds can reuse or overwrite the stored values.
     */
    public static class Builder implements ContentTypeStep, SortOrderStep, BuildStep {
        private AccountContentTypeEnum contentType;
        private AccountContentSortOrderEnum sortOrder;
        @Override
         public AccountSeedInput build() {
            AccountSeedInput accountSeedInput = new AccountSeedInput();
            accountSeedInput.contentType = contentType;
            accountSeedInput.sortOrder = sortOrder;
            
            return accountSeedInput;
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
    }
    

    /**
     * Inner, non-static subclass of Builder with no members; constructing it requires an enclosing
     * AccountSeedInput instance.
     */
    public final class CopyOfBuilder extends Builder {}
}
