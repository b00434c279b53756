package com.telsavio.paywall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import com.paywallservice.PaywallClient;
import com.telsavio.gridview.app.MainActivity;
import com.telsavio.gridview.app.ReadingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class PaywallValidateTaskTest {

	Activity openReader() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		c.getSharedPreferences("enter2", 0).edit().putString("paywallAppId", "app1").commit();
		FileWriter w = new FileWriter(new File(c.getFilesDir(), "feed.json"));
		w.write("{\"articles\":[{\"feed_id\":\"f0\",\"title\":\"T\",\"source\":\"\",\"last_update\":\"86400\",\"categoryName\":\"News\",\"html_Body\":\"b\",\"byline\":\"\",\"image\":\"\",\"gallery\":\"\",\"breaking\":\"0\"}]}");
		w.close();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.buildActivity(MainActivity.class).setup();
		Activity reader = Robolectric.buildActivity(ReadingActivity.class, new Intent().putExtra("Clicked Position", 0)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return reader;
	}

	@After
	public void tearDown() {
		PaywallClient.grantForTest(false);
	}

	@Test
	public void refusedValidationClosesReader() throws Exception {
		assertTrue(openReader().isFinishing());
	}

	@Test
	public void grantedValidationLeavesReaderOpen() throws Exception {
		PaywallClient.grantForTest(true);
		assertFalse(openReader().isFinishing());
	}
}
