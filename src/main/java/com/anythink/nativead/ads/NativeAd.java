/*
 * Abstract native ad built on a trackable ad. It keeps one optional event listener and forwards
 * video start, end and progress, dislike and click notifications to it. Each notification is
 * dropped when no listener is set. Subclasses supply lifecycle hooks, the icon, media and
 * container views, and prepare and clear methods for binding to and releasing a view. Tracking
 * info saved by setTrackingInfo is the same object getDetail returns.
 */
package com.anythink.nativead.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import sdk.core.engine.ad.TrackableAd;
import sdk.core.engine.common.TrackingInfo;

import com.anythink.nativead.api.NativeAdCallbacks;

import java.util.List;

public abstract class NativeAd extends TrackableAd {
    protected String adType;
    protected TrackingInfo trackingDetail;
    private NativeAd.NativeAdEventListener eventListener;
    public NativeAdCallbacks.DownLoadProgressListener mDownLoadProgressListener;
    public final int NETWORK_UNKNOW;

    /**
     * The constructor fixes NETWORK_UNKNOW at -1 and starts adType at "0", so getAdType never
     * returns null unless a subclass assigns null.
     */
    protected NativeAd() {
        this.NETWORK_UNKNOW = -1;
        this.adType = "0";
    }

    /**
     * Each call replaces the previous listener, and passing null silences every notify method.
     */
    public void setNativeEventListener(NativeAd.NativeAdEventListener listener) {
        this.eventListener = listener;
    }

    public final String getAdType() {
        return this.adType;
    }

    /**
     * Each notify method is final, checks for a listener, and does nothing when none is set.
     */
    public final void notifyAdVideoStart() {
        if (this.eventListener != null) {
            this.eventListener.onVideoStart();
        }

    }

    public final void notifyAdVideoEnd() {
        if (this.eventListener != null) {
            this.eventListener.onVideoEnd();
        }

    }

    /**
     * The progress value is passed to onVideoProgress unchanged, with no range check here.
     */
    public final void notifyAdVideoPlayProgress(int progress) {
        if (this.eventListener != null) {
            this.eventListener.onVideoProgress(progress);
        }

    }

    public final void notifyAdDislikeClick() {
        if (this.eventListener != null) {
            this.eventListener.onDislikeClick();
        }

    }

    public final void notifyAdClicked() {
        if (this.eventListener != null) {
            this.eventListener.onAdClicked();
        }

    }

    public abstract void onResume();

    public abstract void onPause();

    public abstract View getAdIconView();

    public abstract ViewGroup getCustomAdContainer();

    public abstract View getAdMediaView(Object... args);

    public abstract void prepare(View view, FrameLayout.LayoutParams layoutParams);

    public abstract void prepare(View view, List<View> clickViews, FrameLayout.LayoutParams layoutParams);

    public abstract void clear(View view);

    public abstract boolean isNativeExpress();

    /**
     * This listener is also held in a public field, so it can be read or replaced without this
     * setter.
     */
    public final void setDownLoadProgressListener(NativeAdCallbacks.DownLoadProgressListener mDownLoadProgressListener) {
        this.mDownLoadProgressListener = mDownLoadProgressListener;
    }

    /**
     * This method is final and writes the same protected field that getDetail returns.
     */
    @Override
    public final void setTrackingInfo(TrackingInfo trackingInfo) {
        this.trackingDetail = trackingInfo;
    }

    @Override
    public final TrackingInfo getDetail() {
        return this.trackingDetail;
    }

    public interface NativeAdEventListener {
        void onAdClicked();

        void onVideoStart();

        void onVideoEnd();

        void onVideoProgress(int progress);

        void onDislikeClick();
    }
}
