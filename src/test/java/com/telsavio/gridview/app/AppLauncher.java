/*
 * Copies the feed and params files named by system properties into the app's files directory and
 * loads an optional properties file into the "enter2" preferences. It then starts SplashActivity
 * and, if that starts another activity, builds MainActivity from the intent it sent. The chosen
 * screen is measured and laid out at 480x800 px, its visible texts are printed depth-first, and it
 * is drawn into a bitmap saved as a PNG.
 */
package com.telsavio.gridview.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Starts the app in its host: runs the manifest's launcher activity under Robolectric with the given
 * input files, prints the texts the screen shows and saves a PNG of it. Not part of the test suite
 * (its name matches no test pattern); the README gives the command:
 * mvn -q test -Dtest=AppLauncher -Dfeed=FEED.json [-Dparams=default_params.txt] [-Dsettings=enter2.properties] [-Dshot=screen.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		// Each copy is skipped when its property is unset or empty; Files.copy without
		// REPLACE_EXISTING fails if the target already exists.
		copy(System.getProperty("feed"), new File(files, "feed.json"));
		copy(System.getProperty("params"), new File(files, "default_params.txt"));
		String settings = System.getProperty("settings");
		if (settings != null && !settings.isEmpty()) {
			Properties p = new Properties();
			try (FileInputStream in = new FileInputStream(settings)) {
				p.load(in);
			}
			// Every value is stored as a string, so a key the app reads with getInt or getBoolean
			// would throw ClassCastException.
			SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("enter2", 0).edit();
			for (String key : p.stringPropertyNames()) {
				editor.putString(key, p.getProperty(key));
			}
			editor.commit();
		}
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The splash itself is shown when it starts nothing; otherwise MainActivity is built with
		// the splash's intent, whatever class that intent named, and made visible so its window
		// draws.
		Activity screen = next == null ? splash : Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		// Exact 480x800 specs give every view a size before drawing; the looper idles again so
		// work posted during layout is done.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		shadowOf(Looper.getMainLooper()).idle();
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// A relative path resolves against the working directory, as the printed absolute path
		// shows.
		String shot = System.getProperty("shot", "screen.png");
		try (FileOutputStream out = new FileOutputStream(shot)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + new File(shot).getAbsolutePath());
	}

	private static void copy(String from, File to) throws Exception {
		if (from != null && !from.isEmpty()) {
			Files.copy(new File(from).toPath(), to.toPath());
		}
	}

	/**
	 * A view that is not VISIBLE is skipped together with all its children; any TextView with
	 * text, buttons included, is printed.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
