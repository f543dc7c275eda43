// Stand-in for AgentWeb's AgentWeb: a WebView (with a thin progress bar on top) placed in a given parent, plus its builder chain.
package com.just.agentweb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public final class AgentWeb {

    private final FrameLayout container;
    private final ProgressBar indicator;
    private WebView webView;
    private final WebLifeCycle webLifeCycle = new WebLifeCycle();

    private AgentWeb(Activity activity, ViewGroup parent, ViewGroup.LayoutParams lp, boolean withIndicator) {
        // The WebView and the indicator share one frame, so the bar sits over the page's top edge
        // whatever kind of layout the parent is.
        container = new FrameLayout(activity);
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Links open in this WebView.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgress(0);
            }
        });
        container.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (withIndicator) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setIndeterminate(false);
            indicator.setMax(100);
            indicator.setVisibility(View.GONE);
            int height = Math.max(2, Math.round(3 * activity.getResources().getDisplayMetrics().density));
            container.addView(indicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    showProgress(newProgress);
                }
            });
        } else {
            indicator = null;
        }
        parent.addView(container, lp);
    }

    private void showProgress(int progress) {
        if (indicator == null) {
            return;
        }
        indicator.setProgress(progress);
        indicator.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /** Back walks the page history first; returns true when the key was used. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /** Keeps the WebView in step with its activity. */
    public final class WebLifeCycle {
        private WebLifeCycle() {
        }

        public void onPause() {
            if (webView != null) {
                webView.onPause();
            }
        }

        public void onResume() {
            if (webView != null) {
                webView.onResume();
            }
        }

        public void onDestroy() {
            if (webView == null) {
                return;
            }
            ViewGroup parent = (ViewGroup) container.getParent();
            if (parent != null) {
                parent.removeView(container);
            }
            webView.stopLoading();
            container.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /** First step of the chain: where the WebView goes. */
    public static final class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean withIndicator;

        private AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.layoutParams = lp;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            this.withIndicator = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(activity, parent, layoutParams, withIndicator));
        }
    }

    /** A created AgentWeb that has not loaded anything yet. */
    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        private PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /**
         * Returns this and does nothing else. In AgentWeb itself, ready() runs the setup that this
         * stub already performs in its constructor.
         */
        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null && !url.isEmpty() && agentWeb.webView != null) {
                agentWeb.webView.loadUrl(url);
            }
            return agentWeb;
        }
    }
}
