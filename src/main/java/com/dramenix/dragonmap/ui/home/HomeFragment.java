/*
 * Runs the home screen. It binds the user's VIP state, coin and face views, handles clicks on the
 * map entries and on those views, and drives a banner that offers either an open user question or
 * a reward video. EventBus events keep this state current, so the fragment registers in
 * onCreateView and unregisters in onDestroyView, and every handler runs on the main thread. A
 * full-screen mode fades the mask and content out on one event and back in when the mask is
 * tapped. fullScreenAnimating stops fades from overlapping.
 */
package com.dramenix.dragonmap.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.util.CommonUtils;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.common.abtest.OPManager;
import com.dramenix.dragonmap.common.ui.BaseFragment;
import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.common.widget.GetMoneyDialog;
import com.dramenix.dragonmap.common.widget.LoadingDialog;
import com.dramenix.dragonmap.ads.AdTask;
import com.dramenix.dragonmap.ads.AdUtils;
import com.dramenix.dragonmap.event.DeleteEvent;
import com.dramenix.dragonmap.event.FlagEvent;
import com.dramenix.dragonmap.event.LoginEvent;
import com.dramenix.dragonmap.event.RefreshEvent;
import com.dramenix.dragonmap.event.ReloadEvent;
import com.dramenix.dragonmap.event.ScrollEvent;
import com.dramenix.dragonmap.model.common.SimpleObserver;
import com.dramenix.dragonmap.model.question.UserQuestion;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;

import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private HomeVIPStateView vipStateView;
    private HomeUserCoinView coinView;
    private HomeUserFaceView faceView;
    private View maskView;
    /**
     * True while a fade runs; both fade directions return early while it is set.
     */
    private boolean fullScreenAnimating;
    /**
     * Becomes true once the content has faded out and been hidden; the mask tap restores content
     * only in this state.
     */
    private boolean fullScreen;
    private RelativeLayout contentView;
    private ImageView bannerView;
    public static final int DEFAULT_VALUE = 0;
    private View rootView;
    /**
     * The question the banner offers, or null when none is open. refreshBanner sets it, and
     * onBannerClick and onUserLoginEvent read it.
     */
    private UserQuestion userQuestion;
    /**
     * Preference key for ids of questions already clicked. It is read as a string set and written
     * back as one comma-joined string.
     */
    private String userQuestIdsKey = "user_ques_ids";

    private void refreshBanner() {
        Set<String> clickedIds = CommonUtils.getPrefStringSet(userQuestIdsKey);
        // The question comes from the OPManager parameter "user_ques", with null as the default.
        userQuestion = OPManager.getInstance().getParamsObject("user_ques", UserQuestion.class, null);
        // The question is dropped when it is absent, when its id is not positive, or when its id
        // is among the clicked ids; for example, id 7 is dropped when {"3","7"} is stored.
        if (userQuestion == null || userQuestion.getId() <= 0 || (clickedIds != null && clickedIds.contains(String.valueOf(userQuestion.getId())))) {
            userQuestion = null;

            // A stored time of 0, or any earlier day, means no double video was watched today, so
            // the double-video picture is shown.
            boolean canWatchDoubleToday = !DateUtils.isToday(PrefsUtils.getLong(getContext(), "key_last_watch_double_video_time", 0));
            bannerView.setImageResource(canWatchDoubleToday ? R.drawable.ic_watch_logo_video_double : R.drawable.ic_watch_logo_video);
            // For non-VIP users the visibility is left as it was; onUserLoginEvent sets it.
            if (UserProxy.getInstance().isVip()) {
                bannerView.setVisibility(View.GONE);
            }
        } else {
            // Reported on every refresh that finds an open question, not only the first.
            EventTracker.trackAction("user_ques", "action", "show");
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setImageResource(R.drawable.ic_watch_logo_uq);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView; the handlers below touch views looked up in
        // this method.
        EventBus.getDefault().register(this);

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_home, container, false);
        FrameLayout bgContainer = rootView.findViewById(R.id.bgContainer);


        contentView = rootView.findViewById(R.id.contentView);

        maskView = rootView.findViewById(R.id.mask);
        bannerView = rootView.findViewById(R.id.bannerIV);
        vipStateView = rootView.findViewById(R.id.vipStateView);
        coinView = rootView.findViewById(R.id.coinView);
        faceView = rootView.findViewById(R.id.faceView);

        // All of these clicks go to onClick, which switches on the view id.
        coinView.setOnClickListener(this);
        maskView.setOnClickListener(this);
        vipStateView.setOnClickListener(this);
        rootView.findViewById(R.id.chinaMap).setOnClickListener(this);
        rootView.findViewById(R.id.earth).setOnClickListener(this);
        rootView.findViewById(R.id.online).setOnClickListener(this);

        // refreshBanner needs bannerView, so it runs after the views are looked up.
        // onUserLoginEvent then sets the banner visibility again, by the same rule.
        refreshBanner();
        bannerView.setOnClickListener(this::onBannerClick);

        // Called with null to bind the three user views at creation, since the handler never reads
        // its event.
        onUserLoginEvent(null);
        return rootView;
    }

    /**
     * When there is an open question, this stores its id so the question is not offered again,
     * opens its url, refreshes the banner and posts a ShowReceiveCoinTask after one second. Otherwise it
     * creates an AdTask with 20 if no double video was watched today, else 10.
     */
    public void onBannerClick(View v) {
        // An empty url counts as no question, so the reward video path runs instead.
        if (userQuestion != null && !TextUtils.isEmpty(userQuestion.getUrl())) {
            EventTracker.trackAction("user_ques", "action", "click");
            // 记录已点击事件
            Set<String> idSet = CommonUtils.getPrefStringSet(userQuestIdsKey);
            // Adds this id to the set just read. The loop then writes every id joined with commas,
            // in the set's iteration order; for example, {"3","7"} becomes "3,7".
            idSet.add(String.valueOf(userQuestion.getId()));
            if (idSet.size() > 0) {
                StringBuilder result = new StringBuilder();

                String[] array = idSet.toArray(new String[idSet.size()]);
                for (int i = 0; i < array.length; i++) {
                    result.append(array[i]);
                    if (i < array.length - 1) {
                        result.append(",");
                    }
                }
                PrefsUtils.putString(App.getInstance(), userQuestIdsKey, result.toString());
            }

            // Opens the question page in CommonActivity, with fragment_user_ques as the fragment
            // tag and the question's url.
            Context context = getContext();
            String url = userQuestion.getUrl();
            Intent intent = new Intent(context, CommonActivity.class);
            intent.putExtra("fragment_tag", "fragment_user_ques");
            intent.putExtra("url", url);
            context.startActivity(intent);
            // Runs after the id is stored, so the clicked question is now excluded and the banner
            // falls back to the video picture.
            refreshBanner();

            // The Handler uses the current thread's looper, which is the main thread inside a
            // click.
            new Handler().postDelayed(new ShowReceiveCoinTask(this), 1000);
        } else {
            boolean canWatchDoubleToday = !DateUtils.isToday(PrefsUtils.getLong(getContext(), "key_last_watch_double_video_time", 0));
            // The AdTask goes out over EventBus rather than through a direct call; no handler in
            // this class takes AdTask.
            EventBus.getDefault().post(new AdTask(null, "dialog", canWatchDoubleToday ? 20 : 10, false, null));
            EventTracker.trackAction("scr_home", "action", "reward_video");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onCreateView, so no event reaches this fragment after its views
        // are gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinChangedEvent(ScrollEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginEvent(LoginEvent event) {
        vipStateView.bindUser(UserProxy.getInstance().getUser());
        coinView.bindUser(UserProxy.getInstance().getUser());
        faceView.bindUser(UserProxy.getInstance().getUser());

        int visibility;
        // On isVivo builds the banner is hidden. Elsewhere the video banner stays hidden for VIP
        // users, as in refreshBanner.
        if (App.getInstance().isVivo()) {
            AdUtils.shouldShowAd("rewardVideo");
            visibility = View.GONE;
        } else {
            // Hidden only for a VIP user with no open question; a VIP user with a question, or any
            // non-VIP user, sees the banner.
            visibility = UserProxy.getInstance().isVip() && userQuestion == null ? View.GONE : View.VISIBLE;
        }
        bannerView.setVisibility(visibility);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVIPChangedEvent(FlagEvent event) {
        // Only the VIP view is rebound here; the coin and face views keep their state.
        vipStateView.bindUser(UserProxy.getInstance().getUser());
        if (UserProxy.getInstance().isVip()) {
            VipDialog.show(getActivity());
            // The check runs only on Google Play builds or when the event's enabled flag is set.
            if(App.getInstance().isGooglePlay() || event.enabled) {
                // HomeStateChecker runs on an io thread, and its result is read on the main thread
                // as a Boolean.
                Observable.just("").subscribeOn(Schedulers.io()).map(HomeStateChecker.INSTANCE).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver() {
                    @Override
                    public void onNext(Object o) {
                        Boolean vipConfirmed = (Boolean) o;
                        LoadingDialog.dismissProgress();
                        // Shown only when the check returns false; touching outside does not close
                        // this dialog.
                        if (!vipConfirmed) {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                            builder.theme(Theme.LIGHT);
                            builder.title(R.string.pay_lost);
                            builder.content(R.string.pay_lost_content);
                            builder.positiveText(R.string.ok);
                            builder.canceledOnTouchOutside(false);
                            builder.build().show();
                        }
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeFullScreenClickEvent(RefreshEvent homeFullScreenClickEvent) {
        // Ignores the event while a fade runs, so a second event cannot restart the animation.
        if (fullScreenAnimating) {
            return;
        }
        fullScreenAnimating = true;
        maskView.animate().alpha(0).setDuration(500).start();
        // The content is hidden and fullScreen is set only when the 500 ms fade ends, so a mask
        // tap does nothing until then.
        contentView.animate().alpha(0).setDuration(500).withEndAction(() -> {
            contentView.setVisibility(View.GONE);
            fullScreen = true;
            fullScreenAnimating = false;
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chinaMap:
                EventTracker.trackAction("scr_home", "action", "china");
                // Opens the world map fragment in CommonActivity with the toolbar hidden and
                // param_type 1.
                Context activity = getActivity();
                Intent intent = new Intent(activity, CommonActivity.class);
                intent.putExtra("fragment_tag", "fragment_map_world");
                intent.putExtra("params_hide_toolbar", true);
                intent.putExtra("param_type", 1);
                activity.startActivity(intent);
                break;
            // The earth and online entries only record a tracking event.
            case R.id.earth:
                EventTracker.trackAction("scr_home", "action", "earth");
                break;
            case R.id.mask:
                // A mask tap acts only in full screen and only when no fade is running; outside
                // full screen it does nothing.
                if (fullScreen) {
                    if (fullScreenAnimating) {
                        return;
                    }
                    EventTracker.trackAction("scr_home", "action", "exit_fullScreen");

                    fullScreenAnimating = true;
                    // The content is made visible before the fade-in starts, since a hidden view
                    // would not show the alpha animation.
                    contentView.setVisibility(View.VISIBLE);
                    maskView.animate().alpha(1f).setDuration(500).setInterpolator(new DecelerateInterpolator()).start();
                    contentView.animate().alpha(1f).setDuration(500).setInterpolator(new DecelerateInterpolator()).withEndAction(() -> {
                        fullScreen = false;
                        fullScreenAnimating = false;
                    }).start();

                }
                break;
            case R.id.online:
                EventTracker.trackAction("scr_home", "action", "online");
                break;
            case R.id.vipStateView:
                EventTracker.trackAction("scr_home", "action", "vipState");
                // VIP users see the VIP dialog. Others get GetMoneyDialog with "home_vip_state"
                // and true, while the coin view passes "home_coin" and false.
                if (UserProxy.getInstance().isVip()) {
                    VipDialog.show(getActivity());
                } else {
                    new GetMoneyDialog().show(getActivity(), "home_vip_state", true);
                }
                break;
            case R.id.coinView:
                EventTracker.trackAction("scr_home", "action", "coin");
                new GetMoneyDialog().show(getActivity(), "home_coin", false);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldChangedEvent(ReloadEvent event) {
        // Only the coin view is rebound when this event arrives.
        coinView.bindUser(UserProxy.getInstance().getUser());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchVideoFinishEvent(DeleteEvent event) {
        // Recomputes the banner, which rereads the last double-video time and the clicked ids.
        refreshBanner();
    }

}
