/*
 * Builds the about screen. It makes the host activity's toolbar the action bar, with a title and
 * an up arrow, and fills a TextView with a long HTML changelog assembled piece by piece. It
 * records an "about_pv" event and wires a hidden backDoor view. Every fifth tap on that view opens
 * CommonActivity with the "fragment_test" tag and finishes the current activity.
 */
package com.dramenix.dragonmap.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dramenix.dragonmap.common.ui.BaseFragment;
import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;

public class AboutFragment extends BaseFragment {


    private ViewGroup rootView;
    /**
     * Counts backDoor taps for the life of this fragment instance and is never reset, so the test
     * page opens on taps 5, 10, 15 and so on.
     */
    private int clickCount;

    public void onBackDoorClick(View view) {
        clickCount++;
        // With clickCount at 7, 7 % 5 is 2 and nothing happens; at 10 the remainder is 0 and the
        // test page opens.
        if (clickCount % 5 == 0) {
            // 每点击5次打开测试页面
            Context activity = getActivity();
            Intent intent = new Intent(activity, CommonActivity.class);
            // The target screen is named through the "fragment_tag" extra.
            intent.putExtra("fragment_tag", "fragment_test");
            activity.startActivity(intent);
            // Finishing here removes the about screen's activity from the back stack under the
            // test page.
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_about, container, false);

        // The cast requires the host to be a CommonActivity, since the toolbar is found in the
        // activity's layout, not in rootView.
        CommonActivity activity = (CommonActivity) getActivity();
        Toolbar toolbar = activity.findViewById(R.id.activity_toolbar);
        activity.setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.setting_gy);
        // getSupportActionBar() returns the toolbar just set above, so the up arrow belongs to
        // this screen's toolbar.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView tv = rootView.findViewById(R.id.text1);

        // Entries are appended newest first. Each entry after the first begins with three <br>
        // tags to leave blank lines between blocks, and <b> bolds each heading.
        StringBuilder sb = new StringBuilder();

        String changelog = "<b>版本2.17.4更新日志：</b><br><br>" +
                "Bug修复";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.17.0更新日志：</b><br><br>" +
                "更新50+张地铁图、新增3张娱乐地图、调整指南针功能、修复部分手机3D地球仪无法使用的Bug。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.16.1更新日志：</b><br><br>" +
                "1、在线地图模块中增加定位和打卡点功能<br>2、地图改为观看一段30秒左右的激励视频后即可以下载。<br>3、修复若干Bug。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.15.2更新日志：</b><br><br>" +
                "更新深圳、昆明地铁图，修复部分手机“在线地图”功能消失的Bug，合并中英文地图。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.14.0更新日志：</b><br><br>" +
                "首页增加3D地球仪功能。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.13.0更新日志：</b><br><br>" +
                "若干bug修复、新增印度地图。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.12.0更新日志：</b><br><br>" +
                "更新7张地铁图，增加4国高铁图。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.11.0更新日志：</b><br><br>" +
                "地球村增加8张高清地图、更新20多张各省地图（其中湖北、辽宁、青海、海南四省改为高清）、Bug修复。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.10.6更新日志：</b><br><br>" +
                "增加保存图片到相册功能、增加金币购买VIP功能、Bug修复(签到不给金币等)。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.9.2更新日志：</b><br><br>" +
                "新增28张交通地图、Bug修复。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.8.0更新日志：</b><br><br>" +
                "添加登录功能、添加知识库模块。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.7.6更新日志：</b><br><br>" +
                "Bug修复。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.7.4更新日志：</b><br><br>" +
                "新增三张地铁地图，将知识答题模块完全免费。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.7.3更新日志：</b><br><br>" +
                "新增4张地图，Bug修复。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.7.2更新日志：</b><br><br>" +
                "大幅提升每日签到和定时抽奖获得金币数量，以后点击广告不再给金币，Bug修复。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.7.0更新日志：</b><br><br>" +
                "新增34张各省地图（免费），知识答题不再收费。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.6.0更新日志：</b><br><br>" +
                "新增知识答题功能，将中国地图、交通地图免费，大清国库售价降低，Bug修复和性能优化。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.5.2更新日志：</b><br><br>" +
                "修复部分机型闪退问题。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.5.0更新日志：</b><br><br>" +
                "新增多张交通地图，新增多张专题地图，新增定时抽奖功能。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.4.2更新日志：</b><br><br>" +
                "新增一个充值128元给20万金币的选项，一个软件花费100元就够了。年底事情比较多，新版本可能会慢一些，后续版本会继续添加地图（交通地图、各省地图等），也会尝试出新功能，感谢各位老哥的支持了。<br>" +
                "另外，若以后升级版本时发现有闪退问题，不要着急卸载软件，我48小时内会发布新版本。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.4.0更新日志：</b><br><br>" +
                "新增地势图、软件界面小幅更新、添加充值功能。<br>" +
                "另外，地图投稿邮箱为contributor@mail.example。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.3.0更新日志：</b><br><br>" +
                "新增外交部专用地图，新增百度旅游攻略，下个版本会优化金币获取方式。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.2.5：</b><br><br>" +
                "紧急修复新题库导致的闪退等bug，各位老哥对不住了！";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.2.4更新日志：</b><br><br>" +
                "新增2个题库，下载购买过的地图不会再次收费。下个版本开始会上大量地图，毕竟大家都是冲着地图来的！";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.2.2更新日志：</b><br><br>" +
                "新增多个题库，提高题目质量，降低apk体积，解决意见反馈不可用bug。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.2.1更新日志：</b><br><br>" +
                "紧急修复2.2里的bug，下个版本会优化答题模块。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.2更新日志：</b><br><br>" +
                "新增答题模块。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本2.1更新日志：</b><br><br>" +
                "新增若干张地图，更新所有历史地图，新增皮肤中心。";
        sb.append(changelog);

        changelog = "<br><br><br><b>版本1.7更新日志：</b><br><br>" +
                "新增各省常识、大幅降低apk体积。";
        sb.append(changelog);

        // The last block is not a release entry; it is a closing note on why the app exists and
        // how it is funded, kept at the bottom of the text.
        changelog = "<br><br><br><b>初衷：</b><br><br>" +
                "前段时间想找一个地图的App用用，但是找了一圈后没一个合适的，所以就做了这个App，现在分享出来大家一起用。<br><br>" +
                "本App主要靠广告盈利，在不亏本的前提下，这个App会一直更新下去。";
        sb.append(changelog);

        // Html.fromHtml turns the <b> and <br> tags into styled text and line breaks, so the whole
        // string must stay valid as simple HTML markup.
        tv.setText(Html.fromHtml(sb.toString()));

        EventTracker.track("about_pv");

        // The method reference sends each tap to onBackDoorClick, which counts the taps.
        rootView.findViewById(R.id.backDoor).setOnClickListener(this::onBackDoorClick);
        return rootView;
    }
}
