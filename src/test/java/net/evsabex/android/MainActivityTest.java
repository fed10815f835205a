/*
 * Robolectric tests drive MainActivity through the same bridge object that page scripts would
 * call. They then read the results from shadow web views, toasts, logs and the cookie store. The
 * field initializers give each test a fresh activity, started by the package's launch intent. The
 * bridge is taken from the main web view's shadow under the name Android, so no JavaScript has to
 * run.
 */
package net.evsabex.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The launch intent must resolve to MainActivity, which startOpensHomePage checks.
     */
    Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("net.evsabex.android");
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    WebAppInterface page = (WebAppInterface) shadowOf(activity.webView).getJavascriptInterface("Android");

    /**
     * Shadows record the last requested URL without fetching it.
     */
    String loaded(android.webkit.WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    @Test
    public void startOpensHomePage() {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(MainActivity.HOME_URL, loaded(activity.webView));
    }

    @Test
    public void toastAndLogShowText() {
        page.showToast("hello");
        page.logAndroid("note");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // Bridge log lines go under the ExposeInterface tag, with a fixed prefix before the page's
        // text.
        assertEquals("LOG FROM WEBVIEW: note", ShadowLog.getLogsForTag("ExposeInterface").get(0).msg);
    }

    @Test
    public void switchesKeepTheirValues() {
        // Each setter returns the stored value, and the && reads it back through the matching
        // getter.
        assertTrue(page.EvsaBexSettingsAutoMode(true) && page.EvsaBexSettingsAutoMode());
        assertTrue(page.EvsaBexSettingsSlowLessons(true) && page.EvsaBexSettingsSlowLessons());
        assertTrue(page.EvsaBexSettingsAutoModeLesson(true) && page.EvsaBexSettingsAutoModeLesson());
        assertTrue(page.EvsaBexSettingsAutoModePractice(true) && page.EvsaBexSettingsAutoModePractice());
        assertTrue(page.EvsaBexSettingsAutoModeLegendary(true) && page.EvsaBexSettingsAutoModeLegendary());
    }

    @Test
    public void timeoutKeepsSecondsAsMilliseconds() {
        // Seconds arrive as text and the stored seconds come back.
        assertEquals(7, page.EvsaBexSettingsSlowLessonsTimeout("7"));
        assertEquals(7000, activity.slowLessonsTimeout);
        // Unparsable text keeps the previous value, so 7 is returned again.
        assertEquals(7, page.EvsaBexSettingsSlowLessonsTimeout("x"));
        // Zero is raised to 1, which stores 1000 milliseconds.
        assertEquals(1, page.EvsaBexSettingsSlowLessonsTimeout("0"));
    }

    @Test
    public void toggleShowsAndHidesSettings() throws Exception {
        page.EvsaBexSettingsToggle();
        assertEquals(View.VISIBLE, activity.settingsView.getVisibility());
        assertEquals("file:///android_asset/settings.html", loaded(activity.settingsView));
        // Opening the asset shows that settings.html ships with the app, since the shadow only
        // records the URL.
        activity.getAssets().open("settings.html").close();
        page.EvsaBexSettingsToggle();
        assertEquals(View.GONE, activity.settingsView.getVisibility());
    }

    @Test
    public void logoutClearsCookiesAndGoesHome() {
        CookieManager.getInstance().setCookie(MainActivity.HOME_URL, "session=1");
        // Loading a blank page first proves that the later home URL comes from logout, not from
        // onCreate.
        activity.webView.loadUrl("about:blank");
        page.EvsaBexLogout();
        assertNull(CookieManager.getInstance().getCookie(MainActivity.HOME_URL));
        assertEquals(MainActivity.HOME_URL, loaded(activity.webView));
    }

    @Test
    public void lessonCallbackOpensLesson() {
        // The callback loads whatever URL it receives, unchanged.
        page.EvsaBexAutoOpenLessonCallback("https://example.com/lesson");
        assertEquals("https://example.com/lesson", loaded(activity.webView));
    }
}
