package com.qq.e.comm.plugin.download;

import android.app.AlertDialog;

import com.qq.e.comm.util.GDTLogger;

import java.util.concurrent.Exchanger;

final class f$7
  implements Runnable
{
  final AlertDialog.Builder val$a;
  final Object val$b;
  final Exchanger val$c;

  f$7(AlertDialog.Builder builder, Object target, Exchanger exchanger)
  {
    this.val$a = builder;
    this.val$b = target;
    this.val$c = exchanger;
  }

  public void run()
  {
    try
    {
      this.val$a.show();
      // Only targets of type ab.h are sent the overlay event, but d_2.a runs for any target.
      if ((this.val$b instanceof com.qq.e.comm.plugin.ab.h))
        ((com.qq.e.comm.plugin.ab.h)this.val$b).a(new com.qq.e.comm.plugin.ab.a.a_2(com.qq.e.comm.plugin.ab.a.c_2.ADOpenOverlay, null));
      d_2.a(this.val$b);
      return;
    }
    catch (Throwable error)
    {
      GDTLogger.report("ExceptionIn DownClickRunnable.confirmDownload", error);
      try
      {
        this.val$c.exchange(Boolean.valueOf(false));
        return;
      }
      catch (InterruptedException interrupted)
      {
        interrupted.printStackTrace();
      }
    }
  }
}
