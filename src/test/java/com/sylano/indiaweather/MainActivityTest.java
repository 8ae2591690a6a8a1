/*
 * Drives MainActivity end to end under Robolectric against a local YQL-style HTTP server that the
 * app reaches through the JVM proxy properties. The server is started once per class and stopped
 * after the last test, so every test shares it and those process-wide properties, and a test that
 * changes them must put them back. Weather fetches run on AsyncTask threads, so checks poll with
 * waitFor, which also drains the main looper so that results reach the views. Some tests pause the
 * AsyncTask executor to hold the activity on its loading screen, then let the work go with runAll.
 */
package com.sylano.indiaweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jpardogo.android.googleprogressbar.library.FoldingCirclesDrawable;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import yql.YqlWeatherService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	// Hindi weekday names from Monday on, as R.string.locale "in" shows them
	private static final String[] DAYS_IN = {"सोमवार", "मंगलवार", "बुधवार", "बृहस्पतिवार", "शुक्रवार", "शनिवार", "रविवार"};

	/**
	 * Shared by every test in the class: set in startService and stopped in stopService.
	 */
	private static HttpServer service;

	// Starts the weather stand-in and points the JVM's HTTP proxy at it, as the app's URL names Yahoo's host.
	static HttpServer startWeatherService() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back from the server's address.
		HttpServer server = YqlWeatherService.start(0);
		// These are JVM-wide system properties, so every plain HttpURLConnection in the process
		// goes through this server, including those ServerAdapterTest makes.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	@BeforeClass
	public static void startService() throws Exception
	{
		service = startWeatherService();
	}

	@AfterClass
	public static void stopService()
	{
		service.stop(0);
	}

	// Runs the main looper until the condition holds: the fetches run on AsyncTask's threads.
	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Polls at most 1000 times with 10 ms sleeps, roughly 10 s plus looper work, then asserts,
		// so a condition that never holds fails the test instead of hanging it.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			// Idling runs callbacks posted to the main thread, such as a task's onPostExecute;
			// without it the views would never change.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private static String text(MainActivity activity, int id)
	{
		TextView view = (TextView) activity.findViewById(id);
		// Gives null for an id not in the current layout, so wait conditions can poll views that
		// are not there yet.
		return view == null ? null : view.getText().toString();
	}

	// Starts the activity and waits until the weather screen shows temperature, and no refresh is running.
	private static MainActivity startAndWaitFor(String temperature) throws InterruptedException
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waiting for refreshing to end as well keeps a fetch that is still running from changing
		// the views under later checks.
		waitFor(() -> temperature.equals(text(activity, R.id.txtDegree)) && !activity.__swipeLayout.isRefreshing());
		return activity;
	}

	@Test
	public void startShowsLoadingScreenThenTodayAndTheForecastOfTheDefaultCity() throws Exception
	{
		// The paused executor holds every AsyncTask until runAll, so the loading screen can be
		// checked before any weather arrives.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ProgressBar progress = (ProgressBar) activity.findViewById(R.id.google_progress);
		assertTrue(progress.getIndeterminateDrawable() instanceof FoldingCirclesDrawable);
		background.runAll();

		// Mumbai: 86°F, code 30; then 91/75, 89/73 and 88/72 °F
		waitFor(() -> "30".equals(text(activity, R.id.txtDegree)));
		// Condition code 30 looked up in the Hindi table.
		assertEquals("खुले आकाश", text(activity, R.id.txtStatus));
		int[] days = {R.id.txtForecastDay1_Day, R.id.txtForecastDay2_Day, R.id.txtForecastDay3_Day};
		for (int n = 0; n < 3; n++)
			assertEquals(DAYS_IN[LocalDate.now().plusDays(n + 1).getDayOfWeek().ordinal()], text(activity, days[n]));
		// 91°F gives (91 - 32) * 5 / 9 = 32.8, rounded to 33; 75°F gives 23.9, rounded to 24.
		assertEquals("33°C / 24°C", text(activity, R.id.txtForecastDay1_Degree));
		// 89°F gives 31.7, so 32; 73°F gives 22.8, so 23.
		assertEquals("32°C / 23°C", text(activity, R.id.txtForecastDay2_Degree));
		// 88°F gives 31.1, so 31; 72°F gives 22.2, so 22.
		assertEquals("31°C / 22°C", text(activity, R.id.txtForecastDay3_Degree));
		ImageView icon = (ImageView) activity.findViewById(R.id.imgForecastDay3_Status);
		waitFor(() -> icon.getDrawable() != null);
	}

	// Counts the interstitials that the activity shows.
	private static void countShows(MainActivity activity, int[] shown)
	{
		// The one-element array lets the anonymous subclass bump a count that the test reads
		// afterwards.
		activity.mInterstitialAd = new InterstitialAd(activity)
		{
			@Override
			public void show()
			{
				shown[0]++;
			}
		};
	}

	@Test
	public void interstitialCountsDownOnlyWhileTheActivityIsInFrontThenTheBannerIsShown() throws Exception
	{
		PausedExecutorService background = new PausedExecutorService();
		// With the executor paused the fetches never finish, so the whole countdown part runs
		// while the loading screen shows.
		ShadowPausedAsyncTask.overrideExecutor(background);
		int[] shown = {0};
		// A plain launch shows one interstitial after 20 s
		ActivityController<MainActivity> launched = Robolectric.buildActivity(MainActivity.class).setup();
		countShows(launched.get(), shown);
		// 21 s of looper time covers the 20 s countdown with a second to spare.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertEquals(1, shown[0]);

		shown[0] = 0;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		countShows(activity, shown);
		// Left while the loading screen shows: the countdown starts again when the user is back
		controller.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertEquals(0, shown[0]);
		controller.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertEquals(1, shown[0]);
		// Back from the interstitial: no second one
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertEquals(1, shown[0]);

		// Releasing the fetches lets the weather screen, which holds the banner, come up.
		background.runAll();
		// Waited for, since the ads layout is only found once the weather screen is in place.
		waitFor(() -> activity.findViewById(R.id.linearLayoutAds) != null);
		LinearLayout ads = (LinearLayout) activity.findViewById(R.id.linearLayoutAds);
		assertTrue(ads.getChildAt(0) instanceof AdView);
		// The banner leaves the weather the rest of the screen
		shadowOf(Looper.getMainLooper()).idle();
		// Holds because the AdView stub measures itself at banner size rather than filling its
		// parent.
		assertTrue(activity.__swipeLayout.getHeight() > ads.getHeight());
	}

	@Test
	public void unreachableServiceShowsPlaceholdersWithoutCrashing() throws Exception
	{
		String port = System.getProperty("http.proxyPort");
		// Binding a socket and closing it at once gives a local port that nothing is likely to
		// listen on, so connections through the proxy are refused.
		try (ServerSocket closed = new ServerSocket(0))
		{
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try
		{
			// "-" and "Sem Temperatura" are what the activity shows when the reply carries no
			// weather.
			MainActivity activity = startAndWaitFor("-");
			assertEquals("Sem Temperatura", text(activity, R.id.txtStatus));
			assertEquals("", text(activity, R.id.txtForecastDay1_Degree));
		}
		finally
		{
			// Restored in finally, because the property is shared with every other test in the
			// JVM.
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void pickedCityIsShownAndRemembered() throws Exception
	{
		MainActivity activity = startAndWaitFor("30");
		// Index 2 of the city spinner is Bangalore, as the preference check below confirms.
		activity.__spinnerCity.setSelection(2);
		// Bangalore: 77°F
		waitFor(() -> "25".equals(text(activity, R.id.txtDegree)) && !activity.__swipeLayout.isRefreshing());
		// _util is static on MainActivity, so the saved preference can be read without the
		// activity.
		assertEquals("Bangalore", MainActivity._util.readPreference("PREF_DEFAULT_CITY"));

		// A fresh activity starts at 25 rather than Mumbai's 30 only because it reads the saved
		// city.
		MainActivity next = startAndWaitFor("25");
		assertEquals("Bangalore", next.__spinnerCity.getSelectedItem().toString());
	}

	@Test
	public void pullingDownFetchesTheWeatherAgain() throws Exception
	{
		MainActivity activity = startAndWaitFor("30");
		// Cleared so that the assertion after the refresh proves a new fetch filled it in again.
		activity._weatherData = null;
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
		long now = SystemClock.uptimeMillis();
		// A synthetic drag from y 10 to y 400 within 200 ms, enough to pass the layout's pull
		// distance and start a refresh.
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 400, 0));
		// The label changes at once, before the fetch finishes.
		assertEquals(activity.getString(R.string.txt_updating), text(activity, R.id.txtPullToUpdate));

		waitFor(() -> !swipe.isRefreshing());
		assertNotNull(activity._weatherData);
		assertEquals(activity.getString(R.string.txt_pull_to_update), text(activity, R.id.txtPullToUpdate));
		assertEquals("30", text(activity, R.id.txtDegree));
	}

	@Test
	public void withoutNetworkTheDialogSaysSoAndOkFinishes() throws Exception
	{
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the activity finds itself offline at its first check during
		// setup.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.no_internet), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs anything the click posted before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
