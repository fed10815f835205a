/*
 * Bridges JavaScript in a WebView page to the native app, so the page can show toasts, write to
 * logcat and read or change settings kept as fields on MainActivity. Each setting has two
 * overloads under one name: the one taking an argument stores it on MainActivity and returns what
 * was stored, and the no-argument one only reads it back. Settings live only in MainActivity's
 * fields, so native code and the page always see the same values.
 */
package net.evsabex.android;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class WebAppInterface {
	/**
	 * Tag for every Log.w call in this class, so all bridge traffic can be filtered in logcat.
	 */
	private static final String TAG = "ExposeInterface";
    /**
     * Used only as the context for the toasts.
     */
    Context mContext;
    /**
     * Holds the shared settings state and the actions that the toggle, logout and auto-open calls
     * forward to.
     */
    private MainActivity mainActivity;
        
    /** Instantiate the interface and set the context */
    WebAppInterface(Context c, MainActivity mainActivity) {
        this.mContext = c;
        this.mainActivity = mainActivity;
    }
	
    /**
     * Only public methods with this annotation can be called from the page's JavaScript.
     */
    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }
    
    @JavascriptInterface
    public void logAndroid(String message) {
        Log.w(TAG, "LOG FROM WEBVIEW: " + message);
    }

    /**
     * Stores the flag and returns the stored value, so the page can confirm what the app now
     * holds.
     */
    @JavascriptInterface
	public boolean EvsaBexSettingsAutoMode(boolean autoFinish) {
        mainActivity.autoFinish = autoFinish;
		Log.w(TAG, "AutoFinish: " + String.valueOf(mainActivity.autoFinish));
        return mainActivity.autoFinish;
	}

	@JavascriptInterface
	public boolean EvsaBexSettingsAutoMode() {
		Log.w(TAG, "AutoFinish: " + String.valueOf(mainActivity.autoFinish));
        return mainActivity.autoFinish;
	}
    
    @JavascriptInterface
	public boolean EvsaBexSettingsSlowLessons(boolean slowLessons) {
        mainActivity.slowLessons = slowLessons;
		Log.w(TAG, "SlowLessons: " + String.valueOf(mainActivity.slowLessons));
        return mainActivity.slowLessons;
	}

	@JavascriptInterface
	public boolean EvsaBexSettingsSlowLessons() {
		Log.w(TAG, "SlowLessons: " + String.valueOf(mainActivity.slowLessons));
        return mainActivity.slowLessons;
	}
    
    /**
     * Takes the timeout as a string of whole seconds, stores it in milliseconds and returns it in
     * seconds. For example "5" becomes 5000 and returns 5, and "0" or "-3" are clamped to 1000 and
     * return 1.
     */
    @JavascriptInterface
	public int EvsaBexSettingsSlowLessonsTimeout(String slowLessonsTimeout) {
		// sometimes the number format is not proper, so fall back to previous/default
		try {
			int newTimeout = Integer.parseInt(slowLessonsTimeout);
			// Any value below 1 second is raised to exactly 1 second, so the stored timeout is
			// never zero or negative.
			mainActivity.slowLessonsTimeout = newTimeout < 1 ? 1 * 1000 : newTimeout * 1000;
		} catch(Exception e) {
			// keep the current value, because the one from the GUI is wrong
			return mainActivity.slowLessonsTimeout / 1000;
		}
		
		// This second parse of the same string cannot throw, because the parse above already
		// succeeded.
		Log.w(TAG, "SlowLessonsTimeout: " + String.valueOf(mainActivity.slowLessonsTimeout) + " from " + String.valueOf(Integer.parseInt(slowLessonsTimeout)) + " " + slowLessonsTimeout);
        return mainActivity.slowLessonsTimeout / 1000;
	}

	@JavascriptInterface
	public int EvsaBexSettingsSlowLessonsTimeout() {
		Log.w(TAG, "SlowLessonsTimeout: " + String.valueOf(mainActivity.slowLessonsTimeout));
        // Divides by 1000 so the page always works in seconds while MainActivity keeps
        // milliseconds.
        return mainActivity.slowLessonsTimeout / 1000;
	}
	
    /**
     * The page has no settings logic of its own here, so the toggle is handed straight to
     * MainActivity.
     */
    @JavascriptInterface
	public void EvsaBexSettingsToggle() {
        mainActivity.ToggleSettings();
	}
    
    @JavascriptInterface
	public void EvsaBexLogout() {
        mainActivity.Logout();
	}
    
    
    @JavascriptInterface
	public boolean EvsaBexSettingsAutoModeLesson(boolean autoEnabledLesson) {
        mainActivity.autoEnabledLesson = autoEnabledLesson;
		Log.w(TAG, "autoEnabledLesson: " + String.valueOf(mainActivity.autoEnabledLesson));
        return mainActivity.autoEnabledLesson;
	}

	@JavascriptInterface
	public boolean EvsaBexSettingsAutoModeLesson() {
		Log.w(TAG, "autoEnabledLesson: " + String.valueOf(mainActivity.autoEnabledLesson));
        return mainActivity.autoEnabledLesson;
	}
    
    @JavascriptInterface
	public boolean EvsaBexSettingsAutoModePractice(boolean autoEnabledPractice) {
        mainActivity.autoEnabledPractice = autoEnabledPractice;
		Log.w(TAG, "autoEnabledPractice: " + String.valueOf(mainActivity.autoEnabledPractice));
        return mainActivity.autoEnabledPractice;
	}

	@JavascriptInterface
	public boolean EvsaBexSettingsAutoModePractice() {
		Log.w(TAG, "autoEnabledPractice: " + String.valueOf(mainActivity.autoEnabledPractice));
        return mainActivity.autoEnabledPractice;
	}
	
    @JavascriptInterface
	public boolean EvsaBexSettingsAutoModeLegendary(boolean autoEnabledLegendary) {
        mainActivity.autoEnabledLegendary = autoEnabledLegendary;
		Log.w(TAG, "autoEnabledLegendary: " + String.valueOf(mainActivity.autoEnabledLegendary));
        return mainActivity.autoEnabledLegendary;
	}

	@JavascriptInterface
	public boolean EvsaBexSettingsAutoModeLegendary() {
		Log.w(TAG, "autoEnabledLegendary: " + String.valueOf(mainActivity.autoEnabledLegendary));
        return mainActivity.autoEnabledLegendary;
	}

    /**
     * Passes the lesson link from the page to MainActivity unchanged.
     */
    @JavascriptInterface
    public void EvsaBexAutoOpenLessonCallback(String lessonHref) {
        mainActivity.AutoOpenLessonCallback(lessonHref);
    }


}
