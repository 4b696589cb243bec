/*
 * Holds a header string and a list of PillItemElement on top of what WidgetElement holds, with a
 * Builder that sets them along with the inherited onViewed list. equals and hashCode combine the
 * header and items with the WidgetElement result. The deprecated compareTo orders by header, then
 * by items, then by WidgetElement.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class PillListingNavigatorElement extends WidgetElement
{
  private String header;

  private List<PillItemElement> items;

  /**
   * Folded into hashCode so that the class name contributes to the hash alongside the inherited
   * and own fields; it is computed once, when the class loads.
   */
  private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.PillListingNavigatorElement");

  public static PillListingNavigatorElement.Builder builder()
  {
    return new PillListingNavigatorElement.Builder();
  }

  /**
   * Null-safe equality: two nulls are equal, and a null and a non-null are not.
   */
  private static boolean internalEqualityCheck
    (
      Object paramObject
      ,Object paramObject2
    )
  {
    return (paramObject == paramObject2) || ((paramObject != null) && paramObject.equals(paramObject2));
  }

  private static int internalHashCodeCompute(Object... paramArrayOfObject)
  {
    return Arrays.hashCode(paramArrayOfObject);
  }

  /**
   * Returns -1 for a null argument and 1 for an object of another type. Otherwise a null header or
   * item list sorts first, and headers compare as Strings, so "A" against "B" gives a negative
   * result. Any tie falls through to WidgetElement's compareTo.
   */
  @Deprecated
  public int compareTo(@Deprecated SOAObject paramSOAObject)
  {
    if (paramSOAObject == null)
    {
      return -1;
    }
    if (paramSOAObject == this)
    {
      return 0;
    }
    else if (!(paramSOAObject instanceof PillListingNavigatorElement))
    {
      return 1;
    }
    else
    {
      PillListingNavigatorElement other = (PillListingNavigatorElement)paramSOAObject;
      String thisHeader = getHeader();
      String otherHeader = other.getHeader();
      if (thisHeader != otherHeader)
      {
        if (thisHeader == null)
        {
          return -1;
        }
        else if (otherHeader == null)
        {
          return 1;
        }
        else if ((thisHeader instanceof Comparable))
        {
          int result = ((Comparable)thisHeader).compareTo(otherHeader);
          if (result != 0)
          {
            return result;
          }
        }
        else if (!thisHeader.equals(otherHeader))
        {
          int thisHash = thisHeader.hashCode();
          int otherHash = otherHeader.hashCode();
          if (thisHash < otherHash)
          {
            return -1;
          }
          else if (thisHash > otherHash)
          {
            return 1;
          }
        }
      }
      List<PillItemElement> thisItems = getItems();
      List<PillItemElement> otherItems = other.getItems();
      if (thisItems != otherItems)
      {
        if (thisItems == null)
        {
          return -1;
        }
        else if (otherItems == null)
        {
          return 1;
        }
        else if ((thisItems instanceof Comparable))
        {
          int result = ((Comparable)thisItems).compareTo(otherItems);
          if (result != 0)
          {
            return result;
          }
        }
        else if (!thisItems.equals(otherItems))
        {
          // Lists that are not Comparable, such as ArrayList, reach this branch when unequal and
          // are ordered by hash code; equal hash codes fall through to the parent comparison.
          int thisHash = thisItems.hashCode();
          int otherHash = otherItems.hashCode();
          if (thisHash < otherHash)
          {
            return -1;
          }
          else if (thisHash > otherHash)
          {
            return 1;
          }
        }
      }
      return super.compareTo(paramSOAObject);
    }
  }

  /**
   * Items are compared through the list's own equals, which for standard lists means the same
   * entries in the same order.
   */
  public boolean equals(Object paramObject)
  {
    if (!(paramObject instanceof PillListingNavigatorElement))
    {
      return false;
    }
    PillListingNavigatorElement other = (PillListingNavigatorElement)paramObject;
    return super.equals(paramObject) && internalEqualityCheck(getHeader(), other.getHeader()) && internalEqualityCheck(getItems(), other.getItems());
  }

  public String getHeader()
  {
    return header;
  }

  public List<PillItemElement> getItems()
  {
    return items;
  }

  public int hashCode()
  {
    return internalHashCodeCompute(new Object[] {
      super.hashCode()
      ,classNameHashCode
      ,getHeader()
      ,getItems()
    });
  }

  public void setHeader(String paramString)
  {
    header = paramString;
  }

  /**
   * Stores the caller's list itself, not a copy, so later changes to that list show in this
   * element.
   */
  public void setItems(List<PillItemElement> paramList)
  {
    items = paramList;
  }

  /**
   * Collects values and copies them into a fresh element on each build call; populate fills
   * WidgetElement's part first, then sets the header and items.
   */
  public static class Builder
    extends
      WidgetElement.Builder
  {
    protected String header;

    protected List<PillItemElement> items;

    public PillListingNavigatorElement build()
    {
      PillListingNavigatorElement element = new PillListingNavigatorElement();
      populate(element);
      return element;
    }

    protected void populate(PillListingNavigatorElement paramPillListingNavigatorElement)
    {
      super.populate(paramPillListingNavigatorElement);
      paramPillListingNavigatorElement.setHeader(header);
      paramPillListingNavigatorElement.setItems(items);
    }

    public PillListingNavigatorElement.Builder withHeader(String paramString)
    {
      header = paramString;
      return this;
    }

    public PillListingNavigatorElement.Builder withItems(List<PillItemElement> paramList)
    {
      items = paramList;
      return this;
    }

    /**
     * Overridden only to return this Builder type, so a chain can go on to withHeader or withItems
     * after setting onViewed.
     */
    public PillListingNavigatorElement.Builder withOnViewed(List<Method> paramList)
    {
      super.withOnViewed(paramList);
      return this;
    }
  }
}
