package rx.internal.operators;

class OperatorTimeout$1
  implements OperatorTimeoutBase.FirstTimeoutStub
{
}
