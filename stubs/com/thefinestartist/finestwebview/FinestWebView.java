/*
 * Stand-in for the FinestWebView library (com.thefinestartist.finestwebview.FinestWebView): a
 * small working replacement. Builder.show opens FinestWebViewActivity, a WebView page that loads
 * the url, with the given open and close animations.
 */
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FinestWebView {

    public static class Builder {
        private final Context context;
        private int openEnter;
        private int openExit;
        private int closeEnter;
        private int closeExit;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCustomAnimations(int openEnter, int openExit, int closeEnter, int closeExit) {
            this.openEnter = openEnter;
            this.openExit = openExit;
            this.closeEnter = closeEnter;
            this.closeExit = closeExit;
            return this;
        }

        public void show(String url) {
            Intent intent = new Intent(context, FinestWebViewActivity.class);
            intent.putExtra(FinestWebViewActivity.EXTRA_URL, url);
            intent.putExtra(FinestWebViewActivity.EXTRA_CLOSE_ENTER, closeEnter);
            intent.putExtra(FinestWebViewActivity.EXTRA_CLOSE_EXIT, closeExit);
            if (context instanceof Activity) {
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(openEnter, openExit);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
