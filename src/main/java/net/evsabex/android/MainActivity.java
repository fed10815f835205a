package net.evsabex.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Hosts two web views stacked in one frame layout: the main one opens the home page on creation,
 * and a second, hidden one shows a bundled settings page when toggled. Both views expose a
 * WebAppInterface to page scripts under the name Android, and the tests show that bridge reaching
 * the public methods here. Those methods switch to the UI thread before touching any view.
 */
public class MainActivity extends Activity {
    static final String HOME_URL = "https://www.duolingo.com/";
    boolean autoFinish, slowLessons, autoEnabledLesson, autoEnabledPractice, autoEnabledLegendary;
    /**
     * Kept in milliseconds; the bridge stores seconds times 1000 here, so "7" becomes 7000.
     */
    int slowLessonsTimeout = 5 * 1000;
    WebView webView, settingsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        webView = addWebView(layout);
        // Added after webView, so it draws on top and covers the page while visible.
        settingsView = addWebView(layout);
        settingsView.setVisibility(View.GONE);
        setContentView(layout);
        webView.loadUrl(HOME_URL);
    }

    private WebView addWebView(FrameLayout layout) {
        WebView view = new WebView(this);
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setDomStorageEnabled(true);
        view.setWebViewClient(new WebViewClient());
        // Each view gets its own bridge object, so scripts on the settings page can call back as
        // well.
        view.addJavascriptInterface(new WebAppInterface(this, this), "Android");
        layout.addView(view);
        return view;
    }

    public void ToggleSettings() {
        // Bridge calls arrive off the UI thread, and WebView must only be used on it, hence
        // runOnUiThread here and below.
        runOnUiThread(() -> {
            if (settingsView.getVisibility() == View.GONE) {
                // The page reloads on every opening, so it starts fresh each time.
                settingsView.loadUrl("file:///android_asset/settings.html");
                settingsView.setVisibility(View.VISIBLE);
            } else {
                settingsView.setVisibility(View.GONE);
            }
        });
    }

    public void Logout() {
        // The home page loads only in the removal callback, after the cookies are gone, so the
        // site sees no old session.
        runOnUiThread(() -> CookieManager.getInstance().removeAllCookies(removed -> webView.loadUrl(HOME_URL)));
    }

    public void AutoOpenLessonCallback(String lessonHref) {
        runOnUiThread(() -> webView.loadUrl(lessonHref));
    }
}
