/*
 * Shows the current topic's web page in an AgentWeb view inside this fragment. Topic and book
 * arrive as JSON arguments. A floating button opens the topic list dialog, and a TopicEvent loads
 * the new topic's URL in place. The web view pauses, resumes and is destroyed along with the
 * fragment, and the back key steps through web history until the page is back at the topic's own
 * URL.
 */
package com.dramenix.dragonmap.ui.book;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dramenix.dragonmap.common.ui.BaseFragment;
import com.dramenix.dragonmap.event.TopicEvent;
import com.dramenix.dragonmap.model.book.Book;
import com.dramenix.dragonmap.model.book.Topic;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jiuan.mapbook.R;
import com.just.agentweb.AgentWeb;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicPreviewFragment extends BaseFragment {

    private Book book;
    private Topic topic;
    private AgentWeb agentWeb;
    private FloatingActionButton fab;
    private ViewGroup rootView;
    /**
     * URL of the current topic. Back navigation stops once the web view's original URL equals it.
     */
    private String url;

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the web view has moved away from the topic URL and AgentWeb
        // could go back; returning false lets the host handle the key. A null url never consumes
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (url != null && !url.trim().equals(agentWeb.getWebCreator().getWebView().getOriginalUrl())) {
                return agentWeb.back();
            }
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String topicJson = getArguments().getString("topic");
            String bookJson = getArguments().getString("book");
            topic = PrefsUtils.fromJson(topicJson, Topic.class);
            book = PrefsUtils.fromJson(bookJson, Book.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fragment_topic_preview, container, false);

        fab = rootView.findViewById(R.id.fab);
        fab.setOnClickListener(view -> {
            EventTracker.trackAction("scr_topic", "action", "topicList");
            new BookTopicDialog().show(getActivity(), book, topic);
        });

        // Kept in the field so handleKeyDown and later topic changes compare against it.
        url = topic.getUrl();
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(new WebViewClient() {
                    // The WebResourceRequest form is called from Android 7.0 on; the String form
                    // below applies the same rule on older versions.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        String url = request.getUrl().toString();
                        // Any URL not starting with http, such as another app's scheme, is
                        // swallowed by returning true, so the web view does not try to load it.
                        // http and https go to the base handling.
                        if(!url.startsWith("http") && !url.startsWith("https")){
                            return true;
                        }

                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if(!url.startsWith("http") && !url.startsWith("https")){
                            return true;
                        }

                        return super.shouldOverrideUrlLoading(view, url);
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);

        WebView webView = agentWeb.getWebCreator().getWebView();
        // Turns off the over-scroll glow at the page edges.
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the web view along with the fragment's view, then drops the EventBus
        // subscription taken in onCreateView.
        agentWeb.getWebLifeCycle().onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        // Pauses the web view before the fragment itself; onResume likewise resumes it first.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicChangedEvent(TopicEvent event) {
        topic = event.topic;
        // Updating url first keeps the back key's stop point on the new topic.
        url = topic.getUrl();
        agentWeb.getUrlLoader().loadUrl(url);
    }

}
