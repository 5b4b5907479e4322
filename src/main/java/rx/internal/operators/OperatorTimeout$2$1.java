package rx.internal.operators;

import e.m.a_2;

class OperatorTimeout$2$1
  implements a_2
{
  final OperatorTimeoutBase.TimeoutSubscriber a;
  final Long b;

  /**
   * Captures the subscriber and value so the action later passes this same Long to j.
   */
  OperatorTimeout$2$1(OperatorTimeout$2 parent, OperatorTimeoutBase.TimeoutSubscriber subscriber, Long value)
  {
    this.a = subscriber;
    this.b = value;
  }

  public void call()
  {
    this.a.j(this.b);
  }
}
