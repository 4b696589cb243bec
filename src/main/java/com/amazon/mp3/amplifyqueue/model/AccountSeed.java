/*
 * Pairs an account content type with a sort order and exposes them only through getters. Instances
 * come from the nested Builder, where a chain started as ContentTypeStep must set contentType,
 * then sortOrder, before build() is reachable. Equality compares both fields null-safely, and the
 * hash covers the same two fields.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/**
 * Represents the content seed for AccountQueue
 */
public final class AccountSeed {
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
      AccountSeed accountSeed = (AccountSeed) obj;
      return ObjectsCompat.equals(getContentType(), accountSeed.getContentType()) &&
              ObjectsCompat.equals(getSortOrder(), accountSeed.getSortOrder());
    }

    public AccountContentTypeEnum getContentType() {
        return contentType;
    }

    public AccountContentSortOrderEnum getSortOrder() {
        return sortOrder;
    }
    
    @Override
    public int hashCode() {
      // Example: LIBRARY with TITLE hashes the string LIBRARYTITLE; a null field is appended as
      // the text null, so a seed with unset fields still hashes without throwing.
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
     * In order to construct an instance of AccountSeed, you must 
     * define its content type and sort order
     */
    public static interface BuildStep {
        AccountSeed build();
    }
    

    /**
     * Each setter stores its value and returns this under the next step's type; because Builder
     * also implements BuildStep, a caller holding it directly can call build() early and get null
     * fields.
     */
    public static class Builder implements ContentTypeStep, SortOrderStep, BuildStep {
        private AccountContentTypeEnum contentType;
        private AccountContentSortOrderEnum sortOrder;
        @Override
         public AccountSeed build() {
            AccountSeed accountSeed = new AccountSeed();
            accountSeed.contentType = contentType;
            accountSeed.sortOrder = sortOrder;
            
            return accountSeed;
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
     * A non-static inner subclass with no members, so it can be created only through an existing
     * AccountSeed instance.
     */
    public final class CopyOfBuilder extends Builder {}
}
