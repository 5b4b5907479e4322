/*
 * Shows a dialog where the user sees their gold balance and earns gold through tasks. show builds
 * a one-page pager holding a task list, opens the dialog and subscribes to the event bus so
 * ReloadEvent refreshes the balance; dismissing unsubscribes through GetMoneyDismissListener.
 * TaskListAdapter keeps ready tasks first and lets a click run a ready task. A run records the
 * task's time in preferences, resets its cooldown and re-sorts the list. Each row's
 * CountDownButton shows the time left until the task can be claimed again.
 */
package com.dramenix.dragonmap.common.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.ads.AdTask;
import com.dramenix.dragonmap.event.ReloadEvent;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.utils.UiUtils;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.google.android.material.tabs.TabLayout;
import com.jiuan.mapbook.R;

import me.drakeet.support.toast.ToastCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GetMoneyDialog {
  /**
   * Null until show runs; dismiss does nothing before then.
   */
  private MaterialDialog dialog;
  /**
   * Assigned in show before the bus registration, and written by both the event handler and task
   * clicks.
   */
  TextView goldText;

  public GetMoneyDialog() {

  }

  public void dismiss() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  public void show(final Context context, String source, boolean showTaskList) {
    ViewGroup goldDialogView =
        (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_get_money, null);
    ViewPager pager = goldDialogView.findViewById(R.id.pages);
    // Keeps up to three pages on each side alive so their views are not rebuilt when swiping.
    pager.setOffscreenPageLimit(3);
    pager.setAdapter(new TaskPagerAdapter(context));
    TabLayout tabs = goldDialogView.findViewById(R.id.tabs);
    tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
    tabs.setupWithViewPager(pager);
    if (showTaskList) {
      pager.setCurrentItem(1);
    }
    goldText = goldDialogView.findViewById(R.id.title);
    // Read once at show time; later changes arrive through onGoldChangedEvent or the task clicks.
    int gold = UserProxy.getInstance().getUser().getGold();
    goldText.setText("您目前拥有" + gold + "个金币");

    MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
    builder.theme(Theme.LIGHT);
    builder.title(R.string.gold_remaining);
    builder.customView(goldDialogView, false);
    builder.autoDismiss(true);
    builder.backgroundColor(Color.WHITE);
    dialog = builder.build();
    // Replaces the window background with a white shape rounded by 6 dp, giving the dialog rounded
    // corners.
    GradientDrawable drawable = new GradientDrawable();
    drawable.setCornerRadius(UiUtils.dpToPx(context, 6.0F));
    drawable.setColor(Color.WHITE);
    //noinspection ConstantConditions
    dialog.getWindow().setBackgroundDrawable(drawable);
    dialog.setOnDismissListener(new GetMoneyDismissListener(this));
    dialog.show();

    EventTracker.trackAction("dialog_get_money", "show", source);
    // Registers last, after goldText is set, so the handler never sees it null; the dismiss
    // listener set above removes this registration.
    EventBus.getDefault().register(this);
  }

  /**
   * Runs on the main thread, so it can touch goldText directly; it rereads the balance rather than
   * reading the event.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onGoldChangedEvent(ReloadEvent event) {
    int gold = UserProxy.getInstance().getUser().getGold();
    goldText.setText("您目前拥有" + gold + "个金币");
  }

  class TaskPagerAdapter extends PagerAdapter {
    /**
     * Page views are built once in the constructor and reused. pageViews and pageTitles must have
     * the same length, because getCount reads the titles.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    private String[] pageTitles = new String[] {
        App.getInstance().getString(R.string.gold_get_dialog_qd)
    };

    public TaskPagerAdapter(Context context) {
      ViewGroup rootView =
          (ViewGroup) LayoutInflater.from(context).inflate(R.layout.inflate_get_money_task, null,
              false);
      RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
      recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
      recyclerView.setAdapter(new TaskListAdapter());
      pageViews.add(rootView);
    }

    /**
     * Only detaches the view; it stays in pageViews so instantiateItem can add it again.
     */
    @Override public void destroyItem(ViewGroup container, int position, Object item) {
      View view = pageViews.get(position);
      container.removeView(view);
    }

    @Override public int getCount() {
      return pageTitles.length;
    }

    @Override public CharSequence getPageTitle(int position) {
      return pageTitles[position];
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
      View view = pageViews.get(position);
      container.addView(view);
      return pageViews.get(position);
    }

    /**
     * instantiateItem returns the page view itself, so an identity comparison is enough.
     */
    @Override public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  }

  class TaskListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<TaskItem> tasks = new ArrayList<>();

    public TaskListAdapter() {
      App app = App.getInstance();
      // nextTime is the last claim time plus the cooldown. A task never done reads 0, so nextTime
      // is 86,400,000, long past, and the task is ready.
      tasks.add(new TaskItem(1, R.drawable.ic_task_qd, R.string.gold_get_dialog_task_title1,
          R.string.gold_get_dialog_task_tip1, R.string.gold_get_dialog_task_btn1,
          PrefsUtils.getLong(app, "last_sign_in_time", 0) + DateUtils.DAY_IN_MILLIS));
      tasks.add(new TaskItem(2, R.drawable.ic_task_cj, R.string.gold_get_dialog_task_title2,
          R.string.gold_get_dialog_task_tip2, R.string.gold_get_dialog_task_btn3,
          PrefsUtils.getLong(app, "key_last_raffle_time", 0) + DateUtils.HOUR_IN_MILLIS));
      sortTasks();
    }

    /**
     * Rebuilds tasks as the ready tasks in type order, followed by the cooling tasks, soonest
     * available first.
     */
    public void sortTasks() {
      List<TaskItem> coolingList = new ArrayList<>();
      List<TaskItem> readyList = new ArrayList<>();
      for (TaskItem task : tasks) {
        // A nextTime equal to the current time counts as ready.
        if (task.nextTime - System.currentTimeMillis() > 0) {
          coolingList.add(task);
        } else {
          readyList.add(task);
        }
      }
      long now = System.currentTimeMillis();
      // The same now is used for every comparison, so the cooling order stays consistent.
      Collections.sort(coolingList, new RemainingTimeComparator(now));
      Collections.sort(readyList, TaskPriorityComparator.INSTANCE);
      tasks.clear();
      tasks.addAll(readyList);
      tasks.addAll(coolingList);
    }

    @Override public int getItemCount() {
      return tasks.size();
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      TaskItem taskItem = tasks.get(position);
      TaskViewHolder viewHolder = (TaskViewHolder) holder;
      viewHolder.title.setText(taskItem.titleRes);
      viewHolder.content.setText(taskItem.tipRes);
      viewHolder.icon.setImageResource(taskItem.iconRes);
      // The last flag keeps the button gray after the countdown, only for type 5 once its reward
      // is taken.
      viewHolder.button.startCountDown(taskItem.nextTime,
          App.getInstance().getString(taskItem.buttonRes), taskItem.type == 5
              && PrefsUtils.getBoolean(App.getInstance(), "key_cat_rewarded", false));

      // The tag holds the bound position, and onClick uses it to find the task. Each re-sort must
      // therefore be followed by notifyDataSetChanged to refresh the tags.
      viewHolder.itemView.setTag(position);
      viewHolder.itemView.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
      int tag = (int) v.getTag();
      TaskItem taskItem = tasks.get(tag);
      Context context = UiUtils.getActivity(v);
      switch (taskItem.type) {
        case 1:// 签到
          // A click on a cooling task does nothing.
          if (!taskItem.isCoolingDown()) {
            ReceiveCoinDialog.create(UiUtils.getActivity(v), 20, false).show();
            // Stores the claim time and increments the sign-in count. nextTime below is then read
            // back from that stored time, so the row matches what later dialogs load.
            PrefsUtils.putLong(context, "last_sign_in_time", System.currentTimeMillis());
            PrefsUtils.putLong(context, "key_sign_in_times",
                com.afollestad.materialdialogs.util.CommonUtils.getSignInTimes(context) + 1);
            goldText.setText(UiUtils.goldRemainingText(context));
            taskItem.nextTime = PrefsUtils.getLong(context, "last_sign_in_time", 0)
                + DateUtils.DAY_IN_MILLIS;
            // The re-sort moves the task behind the ready ones; signing in at time T makes it
            // available at T plus one day.
            sortTasks();
            notifyDataSetChanged();
            EventTracker.trackAction("dialog_get_money", "action", "task_sign_in");
          }
          break;
        case 2: // 抽奖
          if (!taskItem.isCoolingDown()) {
            Random random = new Random();
            // nextInt(15) gives 0 to 14, so the prize ranges from 1 to 15 coins.
            int coin = random.nextInt(15) + 1;
            ReceiveCoinDialog.create(UiUtils.getActivity(v), coin, false).show();
            PrefsUtils.putLong(context, "key_last_raffle_time", System.currentTimeMillis());
            goldText.setText(UiUtils.goldRemainingText(context));
            taskItem.nextTime = PrefsUtils.getLong(context, "key_last_raffle_time", 0)
                + DateUtils.HOUR_IN_MILLIS;
            sortTasks();
            notifyDataSetChanged();
            EventTracker.trackAction("dialog_get_money", "action", "task_raffle");
          }
          break;
        case 3: // 观看广告
          // Posts an AdTask on the bus. Its Runnable refreshes the gold text afterwards.
          EventBus.getDefault().post(new AdTask(UiUtils.getActivity(v), "dialog", 10, false, new Runnable() {
            @Override public void run() {
              goldText.setText(UiUtils.goldRemainingText(context));
            }
          }));
          EventTracker.trackAction("dialog_get_money", "action",
              "task_reward_video");
          break;
        case 4: // 提问
          // Dismissing first runs GetMoneyDismissListener, which unregisters this object from the
          // bus before the activity opens.
          dismiss();
          CommonActivity.start(context);
          EventTracker.trackAction("dialog_get_money", "action", "task_question");
          break;
        case 5: {// 小猫一笔画
          PackageManager pm = v.getContext().getPackageManager();
          boolean installed;
          // getPackageInfo throws when the package is absent, which is taken as not installed.
          try {
            pm.getPackageInfo("kitty.one.stroke.cute.puzzle.free.game.line.fill", 0);
            installed = true;
          } catch (Exception e) {
            e.printStackTrace();
            installed = false;
          }
          if (installed) {
            // The reward is given once: the preference is set before the coin dialog, and the
            // rebind marks the button finished.
            if (!PrefsUtils.getBoolean(App.getInstance(), "key_cat_rewarded", false)) {
              EventTracker.trackAction("dialog_get_money", "action", "cat_reward");
              PrefsUtils.putBoolean(App.getInstance(), "key_cat_rewarded", true);
              ReceiveCoinDialog.create(UiUtils.getActivity(v), 40, false).show();
              notifyDataSetChanged();
            }
          } else {
            EventTracker.trackAction("dialog_get_money", "action", "cat_jump");
            String url;
            // Chooses which store page to open for installing the app, based on isGooglePlay.
            if (App.getInstance().isGooglePlay()) {
              url =
                  "https://play.google.com/store/apps/details?id=kitty.one.stroke.cute.puzzle.free.game.line.fill";
            } else {
              url =
                  "https://sj.qq.com/myapp/detail.htm?apkName=kitty.one.stroke.cute.puzzle.free.game.line.fill&info=BB182025553E6BAA3DD030C142AD522D";
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            context.startActivity(intent);
            ToastCompat.makeText(context, "请先安装“喵咪一笔画”", Toast.LENGTH_SHORT).show();
          }
        }
      }
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
        int viewType) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_task_item, parent, false);
      return new TaskViewHolder(view);
    }

    /**
     * Holds the row's views. The constructor also sets the row click listener, which
     * onBindViewHolder sets again along with the tag.
     */
    private class TaskViewHolder extends RecyclerView.ViewHolder {
      private TextView title;
      private TextView content;
      private ImageView icon;
      private CountDownButton button;

      public TaskViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        content = itemView.findViewById(R.id.content);
        icon = itemView.findViewById(R.id.image);
        button = itemView.findViewById(R.id.btn);
        itemView.setOnClickListener(TaskListAdapter.this);
      }
    }
  }

  /**
   * One claimable task: its type selects the click behaviour, and its resource ids fill the row.
   */
  class TaskItem {
    public long nextTime;
    public int type;
    public @DrawableRes int iconRes;
    public @StringRes int titleRes;
    public @StringRes int tipRes;
    public @StringRes int buttonRes;

    /**
     * @param nextTime 下一次可领取时间
     */
    public TaskItem(int type, int iconRes, int titleRes, int tipRes, int buttonRes, long nextTime) {
      this.type = type;
      this.iconRes = iconRes;
      this.titleRes = titleRes;
      this.tipRes = tipRes;
      this.buttonRes = buttonRes;
      this.nextTime = nextTime;
    }

    /**
     * A nextTime of 0 counts as ready. Example: with nextTime one minute ahead of now this returns
     * true; one minute behind, it returns false.
     */
    public boolean isCoolingDown() {
      return nextTime != 0 && nextTime >= System.currentTimeMillis();
    }
  }
}
