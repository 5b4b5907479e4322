/*
 * Timeout operator on OperatorTimeoutBase whose a method throws NullPointerException. NextTimeout
 * schedules a TimeoutAction on a worker, which after the delay calls j on the subscriber with its
 * Long.
 */
package rx.internal.operators;

import e.g;
import e.j;
import e.k;
import e.m.a_2;

import java.util.concurrent.TimeUnit;

public final class OperatorTimeout<T> extends OperatorTimeoutBase<T>
{
  public j a(j subscriber)
  {
    throw null;
  }

  static class FirstTimeout
    implements OperatorTimeoutBase.FirstTimeoutStub
  {
    static class TimeoutAction
      implements a_2
    {
      OperatorTimeoutBase.TimeoutSubscriber a;
      /**
       * Not final and set by no constructor, so both must be assigned before call runs.
       */
      Long b;

      public void call()
      {
        this.a.j(this.b);
      }
    }
  }

  static class NextTimeout
    implements OperatorTimeoutBase.TimeoutStub
  {
    final long timeout;
    final TimeUnit timeUnit;

    NextTimeout(long timeout, TimeUnit timeUnit)
    {
      this.timeout = timeout;
      this.timeUnit = timeUnit;
    }

    public k a(OperatorTimeoutBase.TimeoutSubscriber subscriber, Long value, g.a_2 worker)
    {
      return worker.c(new TimeoutAction(this, subscriber, value), this.timeout, this.timeUnit);
    }

    /**
     * Untyped bridge: the third argument is ignored and the others are cast, so wrong types throw
     * ClassCastException.
     */
    public Object b(Object subscriber, Object value, Object extra, Object worker)
    {
      return a((OperatorTimeoutBase.TimeoutSubscriber)subscriber, (Long)value, (g.a_2)worker);
    }

    static class TimeoutAction
      implements a_2
    {
      final OperatorTimeoutBase.TimeoutSubscriber a;
      final Long b;

      /**
       * parent is not stored.
       */
      TimeoutAction(NextTimeout parent, OperatorTimeoutBase.TimeoutSubscriber subscriber, Long value)
      {
        this.a = subscriber;
        this.b = value;
      }

      public void call()
      {
        this.a.j(this.b);
      }
    }
  }
}
