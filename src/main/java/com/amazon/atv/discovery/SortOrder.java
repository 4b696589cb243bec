/*
 * Lists the three sort orders, each paired with its JSON string. getValue returns that string, and
 * forValue maps back by exact, case-sensitive match: "descending" gives DESCENDING, "Descending"
 * gives null, and a null argument throws NullPointerException.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Describes the possible sort orders
 * e.g. "ascending", "descending" and "none".
 */
public enum SortOrder implements NamedEnum
{
  ASCENDING("ascending"),
  DESCENDING("descending"),
  NONE("none");

  private final String strValue;

  private SortOrder( final String stringVal )
  {
    this.strValue = stringVal;
  }
  
  public static SortOrder forValue( final String val )
  {
    Preconditions.checkNotNull( val );
    for ( final SortOrder e : SortOrder.values() )
    {
      if ( e.strValue.equals( val  ) )
      {
        return e;
      }
    }
    return null;
  }

  @Override
  public String getValue()
  {
    return strValue;
  }

}
