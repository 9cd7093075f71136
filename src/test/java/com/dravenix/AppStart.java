/*
 * Starts StandInServer, launches SplashScreenActivity under Robolectric, then builds whatever
 * activity the splash starts next and prints what that screen shows: its text, buttons, described
 * images and asset pages. start() polls for the next screen because the splash starts it from its
 * own thread rather than at once. print() walks the view tree depth first, beginning at the
 * window's decor view.
 */
package com.dravenix;

import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.util.Scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.dravenix.standin.StandInServer;
import com.dravenix.uspsfindnearpof.SplashScreenActivity;

/**
 * The start: the stand-in web service, then the launcher screen under Robolectric. Follows where
 * the splash hands over and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/**
	 * Runs once before any test in the class, so the server is already up when the first screen is
	 * built.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.startForThisJvm();
	}

	@Test
	public void start() throws Exception {
		System.out.println("Stand-in web service: " + System.getProperty("dravenix.server"));
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		System.out.println("Launched " + splash.getClass().getName());
		// A touch ends the splash's two-second wait; its thread then starts the next screen.
		splash.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent next = null;
		// Polls up to 100 times at 50 ms, about five seconds in all. Each pass idles the main
		// looper, so anything the splash's thread has posted runs before the check.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			next = shadowOf(splash).getNextStartedActivity();
		}
		if (next == null) {
			throw new AssertionError("the splash screen started nothing");
		}
		// The next screen is built from the started intent itself, so it receives the same extras
		// the splash put on it. asSubclass throws ClassCastException if the named class is not an
		// Activity.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		ShadowLooper.idleMainLooper();
		System.out.println("Handed over to " + screen.getClass().getName() + "; it shows:");
		print(screen.getWindow().getDecorView(), screen);
	}

	/**
	 * A view that is not VISIBLE returns before the child loop below, so its whole subtree is
	 * skipped.
	 */
	private static void print(View v, Activity screen) throws Exception {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof WebView) {
			String url = shadowOf((WebView) v).getLastLoadedUrl();
			System.out.println("  page " + url);
			String asset = "file:///android_asset/";
			// Only pages loaded from the app's assets are read back, with the prefix cut off to
			// give the asset path. The "\\A" delimiter makes next() return the whole file. Titles
			// are dropped and every other tag becomes a space, so "<p>Hi  <b>there</b></p>" prints
			// as "Hi there".
			if (url != null && url.startsWith(asset)) {
				try (InputStream in = screen.getAssets().open(url.substring(asset.length()));
						Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
					String text = s.next().replaceAll("(?s)<title>.*?</title>", "").replaceAll("<[^>]+>", " ");
					for (String line : text.split("\n")) {
						if (line.trim().length() > 0) {
							System.out.println("    " + line.trim().replaceAll("\\s+", " "));
						}
					}
				}
			}
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			// Button extends TextView, so buttons reach this branch and are told apart here. A
			// text view with empty text prints nothing.
			String kind = v instanceof android.widget.Button ? "button" : "text";
			System.out.println("  " + kind + " \"" + ((TextView) v).getText() + "\"");
		} else if (v instanceof ImageView && v.getContentDescription() != null) {
			System.out.println("  image button \"" + v.getContentDescription() + "\"");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), screen);
			}
		}
	}
}
