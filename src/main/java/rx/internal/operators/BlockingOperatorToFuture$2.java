package rx.internal.operators;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Future whose isCancelled always returns false, while cancel, isDone and both get overloads
 * throw.
 */
final class BlockingOperatorToFuture$2
  implements Future
{
  public boolean cancel(boolean mayInterruptIfRunning)
  {
    // throw null raises NullPointerException, so cancel never returns a boolean.
    throw null;
  }

  public Object get()
    throws InterruptedException, ExecutionException
  {
    throw null;
  }

  public Object get(long timeout, TimeUnit unit)
    throws InterruptedException, ExecutionException, TimeoutException
  {
    throw null;
  }

  public boolean isCancelled()
  {
    return false;
  }

  public boolean isDone()
  {
    throw null;
  }
}
