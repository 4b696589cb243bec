/*
 * Holds seven nullable Boolean flags behind getters and compares them by value. equals and
 * hashCode read every flag through its getter in declaration order, so both see the same seven
 * values. The nested step interfaces and Builder declare no members here. Builder implements the
 * six field step interfaces plus BuildStep, and no step interface exists for sonicRush.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class StratusBenefitsInput {
  /**
   * Each flag is a boxed Boolean, so it can be true, false or null. Unboxing a null getter result
   * to boolean throws a NullPointerException, so callers need a null check first.
   */
  private Boolean primeMusicBrowse;
  private Boolean primeMusicContentAccess;
  private Boolean hawkfirePlaybackAccess;
  private Boolean hawkfireBrowseAndAdd;
  private Boolean hawkfireKatanaAccess;
  private Boolean nightwing;
  private Boolean sonicRush;
  public Boolean getPrimeMusicBrowse() {
    return primeMusicBrowse;
  }
  
  public Boolean getPrimeMusicContentAccess() {
    return primeMusicContentAccess;
  }
  
  public Boolean getHawkfirePlaybackAccess() {
    return hawkfirePlaybackAccess;
  }
  
  public Boolean getHawkfireBrowseAndAdd() {
    return hawkfireBrowseAndAdd;
  }
  
  public Boolean getHawkfireKatanaAccess() {
    return hawkfireKatanaAccess;
  }
  
  public Boolean getNightwing() {
    return nightwing;
  }
  
  public Boolean getSonicRush() {
    return sonicRush;
  }
  
  @Override
   public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Comparing getClass rather than using instanceof means only exact StratusBenefitsInput
    // instances can match. A null argument returns false before the cast runs.
    if(obj == null || getClass() != obj.getClass()) {
      return false;
    }
    
    StratusBenefitsInput that = (StratusBenefitsInput) obj;
    
    // ObjectsCompat.equals treats two nulls as equal and a null against a value as unequal, so a
    // flag left null matches only another null.
    return ObjectsCompat.equals(getPrimeMusicBrowse(), that.getPrimeMusicBrowse()) &&
            ObjectsCompat.equals(getPrimeMusicContentAccess(), that.getPrimeMusicContentAccess()) &&
            ObjectsCompat.equals(getHawkfirePlaybackAccess(), that.getHawkfirePlaybackAccess()) &&
            ObjectsCompat.equals(getHawkfireBrowseAndAdd(), that.getHawkfireBrowseAndAdd()) &&
            ObjectsCompat.equals(getHawkfireKatanaAccess(), that.getHawkfireKatanaAccess()) &&
            ObjectsCompat.equals(getNightwing(), that.getNightwing()) &&
            ObjectsCompat.equals(getSonicRush(), that.getSonicRush());
  }
  
  @Override
   public int hashCode() {
    // Concatenates the text of each flag (true, false or null) and hashes the string. For example,
    // seven nulls give the word null seven times in a row. Equal objects build the same string, so
    // this hash agrees with equals.
    return new StringBuilder()
      .append(getPrimeMusicBrowse())
      .append(getPrimeMusicContentAccess())
      .append(getHawkfirePlaybackAccess())
      .append(getHawkfireBrowseAndAdd())
      .append(getHawkfireKatanaAccess())
      .append(getNightwing())
      .append(getSonicRush())
      .toString()
      .hashCode();
  }
  
  public interface BuildStep {
  }
  
  public static class Builder implements PrimeMusicBrowseStep, PrimeMusicContentAccessStep, HawkfirePlaybackAccessStep, HawkfireBrowseAndAddStep, HawkfireKatanaAccessStep, NightwingStep, BuildStep {
  }
  
  public interface PrimeMusicBrowseStep {
  }
  
  public interface PrimeMusicContentAccessStep {
  }
  
  public interface HawkfirePlaybackAccessStep {
  }
  
  public interface HawkfireBrowseAndAddStep {
  }
  
  public interface HawkfireKatanaAccessStep {
  }
  
  public interface NightwingStep {
  }
  

  /**
   * This is a non-static inner class, so creating one needs an enclosing StratusBenefitsInput
   * instance.
   */
  public final class CopyOfBuilder extends Builder {
  }
  
}
