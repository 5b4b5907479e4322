package com.qq.e.comm.plugin.download;

import android.content.DialogInterface;

import java.util.concurrent.Exchanger;

final class f$6
  implements DialogInterface.OnCancelListener
{
  final Exchanger val$a;
  final Object val$b;

  f$6(Exchanger exchanger, Object target)
  {
    this.val$a = exchanger;
    this.val$b = target;
  }

  /**
   * A cancel is handled exactly like the f$5 button: access$6700, then d_2.b.
   */
  public void onCancel(DialogInterface dialog)
  {
    f.access$6700(this.val$a);
    d_2.b(this.val$b);
  }
}
