package rx.internal.operators;

import e.m.a_2;

class OperatorTimeout$1$1
  implements a_2
{
  OperatorTimeoutBase.TimeoutSubscriber a;
  Long b;

  /**
   * Fields a and b must be set before call(). A null a throws NullPointerException here.
   */
  public void call()
  {
    this.a.j(this.b);
  }
}
