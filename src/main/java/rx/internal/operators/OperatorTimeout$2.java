package rx.internal.operators;

import e.g;
import e.k;

import java.util.concurrent.TimeUnit;

class OperatorTimeout$2
  implements OperatorTimeoutBase.TimeoutStub
{
  final long timeout;
  final TimeUnit timeUnit;

  OperatorTimeout$2(long timeout, TimeUnit timeUnit)
  {
    this.timeout = timeout;
    this.timeUnit = timeUnit;
  }

  public k a(OperatorTimeoutBase.TimeoutSubscriber subscriber, Long value, g.a_2 worker)
  {
    return worker.c(new OperatorTimeout$2$1(this, subscriber, value), this.timeout, this.timeUnit);
  }

  /**
   * Untyped bridge that casts and forwards to a, and extra is ignored. A wrong argument type
   * throws ClassCastException.
   */
  public Object b(Object subscriber, Object value, Object extra, Object worker)
  {
    return a((OperatorTimeoutBase.TimeoutSubscriber)subscriber, (Long)value, (g.a_2)worker);
  }
}
