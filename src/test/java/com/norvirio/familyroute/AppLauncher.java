/*
 * Starts the launcher activity under Robolectric, opens the activity it starts and prints the
 * visible texts of that screen's view tree to standard output.
 */
package com.norvirio.familyroute;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as the launcher would (LogoActivity), with the stand-in hosts running, lets its
 * one-second delay pass, opens the screen it starts and prints that screen's class and visible
 * texts. Run on its own: mvn test -Dtest=AppLauncher
 */
public class AppLauncher extends AppTest {

	@Test
	public void start() throws Exception {
		Activity logo = Robolectric.buildActivity(LogoActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// Advances the main looper's clock so the launcher screen's posted delay runs and its
		// started intent can be read.
		passSeconds(1);
		Intent next = shadowOf(logo).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("Screen: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// A text view with empty text shows its hint in brackets; one with neither text nor
			// hint prints nothing, and an invisible or gone view skips its whole subtree.
			String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
			if (text.getText().length() > 0 || text.getHint() != null) {
				System.out.println("  " + shown);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
