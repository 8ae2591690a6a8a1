/*
 * Checks ServerAdapter against the same local weather server, reusing MainActivityTest's setup and
 * so its proxy properties. request gives the parsed reply for a woeid, an unknown woeid gives a
 * reply whose results are JSON null, and confirmLastMessage shows a dialog only when the static
 * _last_message is set.
 */
package com.sylano.indiaweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ServerAdapterTest
{
	private static HttpServer service;

	@BeforeClass
	public static void startService() throws Exception
	{
		service = MainActivityTest.startWeatherService();
	}

	@AfterClass
	public static void stopService()
	{
		service.stop(0);
	}

	@Test
	public void requestAnswersTheWeatherOfTheWoeidInCelsius() throws Exception
	{
		// null is passed to the constructor, so request needs nothing from it here; the cast is
		// needed because request returns a wider type.
		JSONObject reply = (JSONObject) new ServerAdapter(null).request("28743736");
		JSONObject item = reply.getJSONObject("query").getJSONObject("results").getJSONObject("channel").getJSONObject("item");
		// New Delhi: 59°F, code 21; today 70/46 °F
		assertEquals("15", item.getJSONObject("condition").getString("temp"));
		assertEquals(21, item.getJSONObject("condition").getInt("code"));
		JSONArray forecast = item.getJSONArray("forecast");
		assertEquals(5, forecast.length());
		// The first forecast entry is today, in US short form such as "Mon".
		assertEquals(LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US), forecast.getJSONObject(0).getString("day"));
		// 70°F gives 21.1, rounded to 21; 46°F gives 7.8, rounded to 8.
		assertEquals("21", forecast.getJSONObject(0).getString("high"));
		assertEquals("8", forecast.getJSONObject(0).getString("low"));
	}

	@Test
	public void unknownWoeidHasNoResults() throws Exception
	{
		// Woeid 1 is not in the server's table, so results is JSON null and count is 0.
		JSONObject reply = (JSONObject) new ServerAdapter(null).request("1");
		assertTrue(reply.getJSONObject("query").isNull("results"));
	}

	@Test
	public void confirmLastMessageShowsItOnlyWhenThereIsOne()
	{
		// confirmLastMessage builds its dialog through the static MainActivity._util, so one is
		// set up on a plain activity first.
		MainActivity._util = new Utils(Robolectric.buildActivity(android.app.Activity.class).setup().get());
		// The field is static and outlives each test, so it is reset before checking the empty
		// case.
		ServerAdapter._last_message = null;
		new ServerAdapter(null).confirmLastMessage();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		ServerAdapter._last_message = "Service unavailable";
		new ServerAdapter(null).confirmLastMessage();
		assertEquals("Service unavailable", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
