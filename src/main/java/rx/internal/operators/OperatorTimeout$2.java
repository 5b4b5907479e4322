package rx.internal.operators;

import e.g;
import e.k;

class OperatorTimeout$2
  implements OperatorTimeoutBase.TimeoutStub
{
  public k a(OperatorTimeoutBase.TimeoutSubscriber subscriber, Long value, g.a_2 worker)
  {
    return worker.c(new OperatorTimeout$2$1(this, subscriber, value), 0L, null);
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
