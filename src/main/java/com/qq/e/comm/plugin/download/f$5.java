package com.qq.e.comm.plugin.download;

import android.content.DialogInterface;

import java.util.concurrent.Exchanger;

final class f$5
  implements DialogInterface.OnClickListener
{
  final Exchanger val$a;
  final Object val$b;

  f$5(Exchanger exchanger, Object target)
  {
    this.val$a = exchanger;
    this.val$b = target;
  }

  /**
   * Same path as cancelling in f$6: access$6700 runs first, then d_2.b on the target.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    f.access$6700(this.val$a);
    d_2.b(this.val$b);
  }
}
