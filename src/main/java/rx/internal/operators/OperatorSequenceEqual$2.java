package rx.internal.operators;

import e.m.f;

final class OperatorSequenceEqual$2
  implements f
{
  public Object c(Object first, Object second)
  {
    // The completion marker on both sides means equal, on one side means unequal.
    Object marker = OperatorSequenceEqual.a;
    // The check compares references, so only the marker object itself counts, never an equal
    // value.
    boolean firstDone = first == marker;
    boolean secondDone = second == marker;
    Boolean result;
    if (firstDone && secondDone)
    {
      result = Boolean.TRUE;
    }
    else
    {
      if (!firstDone && !secondDone)
        throw null;
      result = Boolean.FALSE;
    }
    return result;
  }
}
