package com.qq.e.comm.plugin.download;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Captures the three arguments so access$4900 can run later on whichever thread calls call().
 * call() returns that JSONObject unchanged.
 */
final class f$1
  implements Callable
{
  final d_2.a_2 val$a;
  final d_2.b_2 val$b;
  final d_2.e_2 val$c;

  f$1(d_2.a_2 adParams, d_2.b_2 config, d_2.e_2 extra)
  {
    this.val$a = adParams;
    this.val$b = config;
    this.val$c = extra;
  }

  public JSONObject a()
    throws Exception
  {
    return f.access$4900(this.val$a, this.val$b, this.val$c);
  }

  public Object call()
    throws Exception
  {
    return a();
  }
}
