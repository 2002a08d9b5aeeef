/*
 * Callbacks for a web view's page loads: start and finish by URL, and failures as a web result.
 */
package kr.co.callalin.toy.android.ui.web;

import kr.co.callalin.npaccount.web.result.NXPToyWebResult;

/**
 * Page loading events of an {@link NXPWebView}.
 */
public interface NXPWebViewListener {

    void onStartedLoading(String url);

    void onFinishedLoading(String url);

    void onReceivedError(NXPToyWebResult result);
}
