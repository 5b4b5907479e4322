package rx.internal.operators;

import e.j;

public final class OperatorTimeout<T> extends OperatorTimeoutBase<T>
{
  public j a(j subscriber)
  {
    throw null;
  }
}
