package rx.internal.operators;

import e.m.e_2;

/**
 * Identity function for e_2: a returns its argument unchanged, null included.
 */
final class OperatorSequenceEqual$1
  implements e_2
{
  public Object a(Object value)
  {
    return value;
  }
}
