package com.qq.e.comm.plugin.download;

import android.content.DialogInterface;

import java.util.concurrent.Exchanger;

final class f$4
  implements DialogInterface.OnClickListener
{
  final Exchanger val$a;
  final Object val$b;

  f$4(Exchanger exchanger, Object target)
  {
    this.val$a = exchanger;
    this.val$b = target;
  }

  /**
   * Positive path: access$6200 on the shared Exchanger runs first, then d_2.b on the target.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    f.access$6200(this.val$a);
    d_2.b(this.val$b);
  }
}
