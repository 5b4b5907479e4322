/*
 * Shows a confirmation dialog and runs JSON work beside it. JsonCallable captures three request
 * values for access$4900, a_2 holds one cached thread pool, and c keeps String-keyed JSON futures.
 * ShowDialogRunnable shows a prepared AlertDialog.Builder and, if that throws, pushes false
 * through an Exchanger. The positive, negative and cancel listeners each hand their Exchanger to
 * an f method before calling d_2.b on their target.
 */
package com.qq.e.comm.plugin.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qq.e.comm.util.GDTLogger;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Exchanger;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

import yaq.gdtadv;

// Method bodies are dispatched through gdtadv by index.
public class f
{
  /**
   * Insertion-ordered map from a String key to a pending or finished JSON result; LinkedHashMap is
   * not synchronized, so concurrent writers need outside locking.
   */
  private static Map<String, Future<JSONObject>> c = new LinkedHashMap();
  private static final Object a = new Object();
  private static boolean b = false;

  private static int a(Context context, String first, String second, String third, String fourth, boolean flag)
  {
    return gdtadv.getIresult(87, 1, context, first, second, third, fourth, flag);
  }

  private static com.qq.e.comm.plugin.a.c_2 a(d_2.a_2 adParams, d_2.e_2 extra, JSONObject json, JSONObject otherJson, boolean flag)
  {
    return (com.qq.e.comm.plugin.a.c_2)gdtadv.getobjresult(88, 1, adParams, extra, json, otherJson, flag);
  }

  static Boolean access$4600(Object target, Context context, int code)
  {
    return (Boolean)gdtadv.getobjresult(89, 1, target, context, code);
  }

  private static String a(Future<JSONObject> future)
  {
    return (String)gdtadv.getobjresult(91, 1, future);
  }

  private static String a(int code)
  {
    return (String)gdtadv.getobjresult(90, 1, code);
  }

  /**
   * JsonCallable.call forwards here, so this runs on whatever thread executes that Callable, not
   * necessarily the caller's.
   */
  static JSONObject access$4900(d_2.a_2 adParams, d_2.b_2 config, d_2.e_2 extra)
  {
    return (JSONObject)gdtadv.getobjresult(92, 1, adParams, config, extra);
  }

  private static JSONObject b(d_2.a_2 adParams, d_2.b_2 config, d_2.e_2 extra)
  {
    return (JSONObject)gdtadv.getobjresult(105, 1, adParams, config, extra);
  }

  static void a(Context context, d_2.a_2 adParams, Future<JSONObject> future, String text)
  {
    gdtadv.getVresult(94, 1, context, adParams, future, text);
  }

  public static void a(Context context, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener)
  {
    gdtadv.getVresult(93, 1, context, positiveListener, negativeListener);
  }

  public static void a(d_2.a_2 adParams)
  {
    gdtadv.getVresult(95, 1, adParams);
  }

  private static void a(d_2.a_2 adParams, Future<JSONObject> future)
  {
    gdtadv.getVresult(96, 1, adParams, future);
  }

  /**
   * Receives the same Exchanger held by PositiveClickListener, which calls this before d_2.b.
   */
  static void access$6200(Exchanger exchanger)
  {
    gdtadv.getVresult(97, 1, exchanger);
  }

  /**
   * Shared by NegativeClickListener and CancelListener, so dismissing the dialog by cancel
   * takes the same path as that button.
   */
  static void access$6700(Exchanger exchanger)
  {
    gdtadv.getVresult(106, 1, exchanger);
  }

  static <T> boolean a(T target, Context context, d_2.a_2 adParams, d_2.b_2 config, d_2.e_2 extra)
  {
    return gdtadv.getZresult(100, 1, target, context, adParams, config, extra);
  }

  /**
   * Differs from the overload above only by putting the context before the target, so swapping
   * those two arguments selects index 99 instead of 100.
   */
  static <T> boolean a(Context context, T target, d_2.a_2 adParams, d_2.b_2 config, d_2.e_2 extra)
  {
    return gdtadv.getZresult(99, 1, context, target, adParams, config, extra);
  }

  /**
   * Extends the five-argument forms with a code and an already obtained future.
   */
  private static <T> boolean a(T target, Context context, d_2.a_2 adParams, d_2.b_2 config, d_2.e_2 extra, int code, Future<JSONObject> future)
  {
    return gdtadv.getZresult(101, 1, target, context, adParams, config, extra, code, future);
  }

  private static boolean a(Context context, d_2.a_2 adParams, Future<JSONObject> future, boolean flag)
  {
    return gdtadv.getZresult(98, 1, context, adParams, future, flag);
  }

  private static boolean a(JSONObject json, String key, d_2.e_2 extra)
  {
    return gdtadv.getZresult(102, 1, json, key, extra);
  }

  private static <T> Boolean b(T target, Context context, int code)
  {
    return (Boolean)gdtadv.getobjresult(103, 1, target, context, code);
  }

  private static Future<JSONObject> b(d_2.a_2 adParams)
  {
    return (Future)gdtadv.getobjresult(104, 1, adParams);
  }

  static <T> boolean b(T target, Context context, d_2.a_2 adParams, d_2.b_2 config, d_2.e_2 extra)
  {
    return gdtadv.getZresult(107, 1, target, context, adParams, config, extra);
  }

  private static Future<JSONObject> c(d_2.a_2 adParams, d_2.b_2 config, d_2.e_2 extra)
  {
    return (Future)gdtadv.getobjresult(108, 1, adParams, config, extra);
  }

  /**
   * Typed Exchanger<Boolean>, matching the Boolean false that ShowDialogRunnable passes through
   * when showing the dialog fails.
   */
  private static void c(Exchanger<Boolean> exchanger)
  {
    gdtadv.getVresult(109, 1, exchanger);
  }

  private static void d(Exchanger<Boolean> exchanger)
  {
    gdtadv.getVresult(110, 1, exchanger);
  }

  /**
   * Holder class: by the JVM's class-initialization rules, the pool below is created only when a_2
   * is first used, and only once across threads.
   */
  private static class a_2
  {
    /**
     * A cached pool starts a new thread whenever none is idle and reuses idle ones, so it sets no
     * upper bound on thread count.
     */
    private static final ExecutorService a = Executors.newCachedThreadPool();

    static ExecutorService access$4600()
    {
      return a;
    }
  }

  /**
   * Captures the three request values at construction; since the class implements raw Callable,
   * call must return Object and delegates to the typed a().
   */
  static final class JsonCallable
    implements Callable
  {
    final d_2.a_2 val$a;
    final d_2.b_2 val$b;
    final d_2.e_2 val$c;

    JsonCallable(d_2.a_2 adParams, d_2.b_2 config, d_2.e_2 extra)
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

  /**
   * Both fields are fixed at construction, so each instance always reports to one exchanger and
   * one target.
   */
  static final class PositiveClickListener
    implements DialogInterface.OnClickListener
  {
    final Exchanger val$a;
    final Object val$b;

    PositiveClickListener(Exchanger exchanger, Object target)
    {
      this.val$a = exchanger;
      this.val$b = target;
    }

    public void onClick(DialogInterface dialog, int which)
    {
      f.access$6200(this.val$a);
      d_2.b(this.val$b);
    }
  }

  static final class NegativeClickListener
    implements DialogInterface.OnClickListener
  {
    final Exchanger val$a;
    final Object val$b;

    NegativeClickListener(Exchanger exchanger, Object target)
    {
      this.val$a = exchanger;
      this.val$b = target;
    }

    /**
     * Same path as a cancel through CancelListener: access$6700 runs first, then d_2.b on the target.
     */
    public void onClick(DialogInterface dialog, int which)
    {
      f.access$6700(this.val$a);
      d_2.b(this.val$b);
    }
  }

  static final class CancelListener
    implements DialogInterface.OnCancelListener
  {
    final Exchanger val$a;
    final Object val$b;

    CancelListener(Exchanger exchanger, Object target)
    {
      this.val$a = exchanger;
      this.val$b = target;
    }

    /**
     * A cancel is handled exactly like a NegativeClickListener click: access$6700, then d_2.b.
     */
    public void onCancel(DialogInterface dialog)
    {
      f.access$6700(this.val$a);
      d_2.b(this.val$b);
    }
  }

  /**
   * The Exchanger is the only failure signal here: if show throws, no dialog exists and none of
   * the listeners can ever fire.
   */
  static final class ShowDialogRunnable
    implements Runnable
  {
    final AlertDialog.Builder val$a;
    final Object val$b;
    final Exchanger val$c;

    ShowDialogRunnable(AlertDialog.Builder builder, Object target, Exchanger exchanger)
    {
      this.val$a = builder;
      this.val$b = target;
      this.val$c = exchanger;
    }

    public void run()
    {
      try
      {
        // show() both creates and displays the dialog; any Throwable from it skips the overlay
        // event and d_2.a.
        this.val$a.show();
        // Only targets of type h are told about the overlay; the event carries ADOpenOverlay with
        // a null second argument.
        if ((this.val$b instanceof com.qq.e.comm.plugin.ab.h))
          ((com.qq.e.comm.plugin.ab.h)this.val$b).a(new com.qq.e.comm.plugin.ab.a.a_2(com.qq.e.comm.plugin.ab.a.c_2.ADOpenOverlay, null));
        // Reached only after show and the event succeeded, so d_2.a never runs for a dialog that
        // failed to appear.
        d_2.a(this.val$b);
        return;
      }
      catch (Throwable error)
      {
        GDTLogger.report("ExceptionIn DownClickRunnable.confirmDownload", error);
        try
        {
          // exchange blocks this thread until another thread calls exchange on the same Exchanger;
          // the value it receives back is ignored.
          this.val$c.exchange(Boolean.valueOf(false));
          return;
        }
        catch (InterruptedException interrupted)
        {
          // Throwing InterruptedException clears the thread's interrupt status and it is not set
          // again, so code further up cannot see the interrupt.
          interrupted.printStackTrace();
        }
      }
    }
  }
}
