/*
 * Android resource holder exposing one styleable attribute id array.
 */
package com.afollestad.materialdialogs;

public final class R$styleable
{
  public static final int[] a;

  static
  {
    int[] ids = new int[1];
    ids[0] = 2130969170;
    a = ids;
  }

  private R$styleable()
  {
  }
}
