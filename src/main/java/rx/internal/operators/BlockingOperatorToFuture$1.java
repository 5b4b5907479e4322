package rx.internal.operators;

import e.j;

/**
 * Extends j with g, onError and onNext, each of which throws NullPointerException.
 */
final class BlockingOperatorToFuture$1 extends j
{
  public void g()
  {
    throw null;
  }

  public void onError(Throwable error)
  {
    throw null;
  }

  public void onNext(Object value)
  {
    throw null;
  }
}
