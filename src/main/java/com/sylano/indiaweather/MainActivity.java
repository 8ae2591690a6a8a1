/*
 * Shows current conditions and a three-day forecast for a city picked from a spinner, alongside
 * banner and interstitial ads. onCreate only prepares the ads, the image loader and a countdown.
 * The first content appears when onResume starts AsyncFetchData, which shows a loading layout,
 * fetches JSON through ServerAdapter in the background, then inflates the main layout and runs
 * initAds, initGUI and updateControls in that order. Later updates go through AsyncRefreshData,
 * started by pull-to-refresh or a spinner choice, which reuses the views initGUI bound. Both tasks
 * write the shared _weatherData field from selectedWoeid, and the chosen city and id persist
 * through Utils preferences.
 */
package com.sylano.indiaweather;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jpardogo.android.googleprogressbar.library.FoldingCirclesDrawable;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener
{
	/**
	 * Static so other classes can reach it; ServerAdapter.confirmLastMessage calls
	 * MainActivity._util directly, so it is null until the first onCreate has run.
	 */
	public static Utils _util;
	MainActivity _activity;
	SwipeRefreshLayout __swipeLayout;
	Spinner __spinnerCity;
	/**
	 * Current city label and its location id; only the id is sent by ServerAdapter.request, the
	 * label is saved to preferences and used to restore the spinner.
	 */
	String selectedCity, selectedWoeid;
	final String PREF_DEFAULT_CITY = "PREF_DEFAULT_CITY";
	final String PREF_DEFAULT_WOEID = "PREF_DEFAULT_WOEID";
	
	/**
	 * Bound by initGUI and null until AsyncFetchData has finished, so AsyncRefreshData, which
	 * touches the status text and swipe layout, can only run after that.
	 */
	TextView __txtUpdateStatus, __txtCurrentDegree, __txtCurrentStatus, __txtDay1Day, __txtDay1Degree, __txtDay2Day, __txtDay2Degree, __txtDay3Day, __txtDay3Degree;
	ImageView __imgDay1, __imgDay2, __imgDay3;
	
	/**
	 * Parsed reply of the last fetch, written on a task's background thread and read by
	 * updateControls on the UI thread after onPostExecute. While it is null, onResume starts a
	 * full fetch.
	 */
	JSONObject _weatherData = null;
	
	Handler dotFiller;
	
	Animation animation_fadeIn;
	
	Boolean stopDotFiller = false;
	TextView __txtDots;
	
	/**
	 * Shows the interstitial once it has run to the end; set to null when finished so later
	 * onResume and onPause calls skip it.
	 */
	CountDownTimer mInterestialCountDown;
	
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private AdView adView;

	/**
	 * Interestitial ads
	 */
	InterstitialAd mInterstitialAd;
	private static final String AD_UNIT_INTERESTIAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	
	ImageLoader _imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before any setContentView, which here first happens in
		// AsyncFetchData.onPreExecute.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		_util = new Utils(this);
		
		animation_fadeIn = AnimationUtils.loadAnimation(this, R.anim.animation_fade_in);
		
		_activity = this;
		
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(AD_UNIT_INTERESTIAL_ID);
		// Loading the next ad as soon as one is closed keeps an ad loading or ready for a later
		// show call.
		mInterstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				requestNewInterstitial();
			}
		});
		
		requestNewInterstitial();
		
		initImageLoader();
		
		// 20000 ms in total with a tick each 1000 ms, and ticks only log the time left. onResume
		// starts it and onPause cancels it, and start after cancel counts the full 20 s again, so
		// the ad needs 20 s of uninterrupted foreground time.
		mInterestialCountDown = new CountDownTimer(20000, 1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				Log.i("DARKCODER", "Time until interestial: " + millisUntilFinished);
			}

			@Override
			public void onFinish()
			{
				// Cleared first so no later onResume restarts it; the interstitial is shown at
				// most once per activity instance.
				mInterestialCountDown = null;
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						mInterstitialAd.show();
					}
				});
				
			}
		};
		
		
	}
	
	private void requestNewInterstitial()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}
	
	/**
	 * Needs activity_main as the content view, since the banner goes into linearLayoutAds;
	 * AsyncFetchData.onPostExecute calls it right after setContentView.
	 */
	private void initAds()
	{
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayoutAds);
		layout.addView(adView);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
	/**
	 * Sets up the shared singleton loader that draws forecast icons. The memory cache is capped at
	 * 2*1024*1024 = 2,097,152 bytes and the disk cache at 50*1024*1024 = 52,428,800 bytes or 100
	 * files, with 3 worker threads taking tasks in FIFO order.
	 */
	private void initImageLoader()
	{
		File cacheDir = StorageUtils.getCacheDirectory(this);
		ImageLoaderConfiguration config =
						new ImageLoaderConfiguration.Builder(
										this)
										.memoryCacheExtraOptions(
														480, 800)
										.diskCacheExtraOptions(
														480,
														800,
														null)
										.threadPoolSize(3)
										.threadPriority(
														Thread.NORM_PRIORITY - 1)
										.tasksProcessingOrder(
														QueueProcessingType.FIFO)
										.denyCacheImageMultipleSizesInMemory()
										.memoryCache(
														new LruMemoryCache(
																		2 * 1024 * 1024))
										.memoryCacheSize(
														2 * 1024 * 1024)
										.memoryCacheSizePercentage(
														13)
										.diskCache(
														new UnlimitedDiscCache(
																		cacheDir))
										.diskCacheSize(
														50 * 1024 * 1024)
										// in
										// bytes
										.diskCacheFileCount(
														100)
										// max
										// files
										// count
										.diskCacheFileNameGenerator(
														new HashCodeFileNameGenerator())
										.imageDownloader(
														new BaseImageDownloader(
																		this))
										.imageDecoder(
														new BaseImageDecoder(
																		true))
										.defaultDisplayImageOptions(
														DisplayImageOptions.createSimple())
										.writeDebugLogs()
										.build();

		// init has to run before any displayImage call in updateControls; onCreate calls this
		// before onResume can start a fetch.
		_imageLoader = ImageLoader.getInstance();
		_imageLoader.init(config);
	}
	
	@Override
	protected void onResume()
	{
		// With a connection, data is fetched only while none is held, so coming back from the
		// background keeps the current screen instead of reloading it.
		if (isNetworkAvailable())
		{
			if (_weatherData == null)
				new AsyncFetchData().execute();
			
			if (adView != null) adView.resume();
		}
		else
		{
			// Without a connection, the dialog's OK button closes the activity; other dismissals
			// leave it open.
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					switch (which)
					{
					case DialogInterface.BUTTON_POSITIVE:
						finish();
						break;
					default:
						break;
					}
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.no_internet)).setPositiveButton("OK", dialogClickListener).show();
		}
		// Restarts the interstitial countdown on every resume, with or without a network.
		if (mInterestialCountDown != null) mInterestialCountDown.start();
		super.onResume();
	}

	private boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null check must come
		// before isConnected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	@Override
	public void onPause()
	{
		if (adView != null)
		{
			adView.pause();
		}
		if (mInterestialCountDown != null) mInterestialCountDown.cancel();
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		if (adView != null) adView.destroy();
		super.onDestroy();
	}
	
	@Override
	public void onRefresh()
	{
		// Pull-to-refresh refetches for whatever selectedWoeid currently holds.
		new AsyncRefreshData().execute();
	}
	
	private void initGUI()
	{
		__txtUpdateStatus = (TextView) findViewById(R.id.txtPullToUpdate);
		
		//Todays Info
		__txtCurrentDegree = (TextView) findViewById(R.id.txtDegree);
		__txtCurrentStatus = (TextView) findViewById(R.id.txtStatus);
		
		//Forecast 1
		__txtDay1Day = (TextView) findViewById(R.id.txtForecastDay1_Day);
		__txtDay1Degree = (TextView) findViewById(R.id.txtForecastDay1_Degree);
		__imgDay1 = (ImageView) findViewById(R.id.imgForecastDay1_Status);
		
		//Forecast 2
		__txtDay2Day = (TextView) findViewById(R.id.txtForecastDay2_Day);
		__txtDay2Degree = (TextView) findViewById(R.id.txtForecastDay2_Degree);
		__imgDay2 = (ImageView) findViewById(R.id.imgForecastDay2_Status);
		
		//Forecast 3
		__txtDay3Day = (TextView) findViewById(R.id.txtForecastDay3_Day);
		__txtDay3Degree = (TextView) findViewById(R.id.txtForecastDay3_Degree);
		__imgDay3 = (ImageView) findViewById(R.id.imgForecastDay3_Status);
		
		__swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		__swipeLayout.setOnRefreshListener(this);
		__swipeLayout.setColorScheme(R.color.theme_p, R.color.theme_bg_header, R.color.flat_silver, R.color.theme_bg);
		
		__spinnerCity = (Spinner) findViewById(R.id.spinnerCity);
		// cities and woeid are parallel arrays. Spinner position pos picks the same index in
		// woeid, e.g. the third city (pos 2) uses woeid[2].
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.cities, R.layout.spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_list_item);
		__spinnerCity.setAdapter(adapter);
		__spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
					{
						// Each selection saves both values and refetches for the new id;
						// selectedWoeid is set before execute because the task reads it.
						selectedCity = __spinnerCity.getItemAtPosition(pos).toString();
						selectedWoeid = getResources().getStringArray(R.array.woeid)[pos];
						_util.savePreference(PREF_DEFAULT_CITY, selectedCity);
						_util.savePreference(PREF_DEFAULT_WOEID, selectedWoeid);
						new AsyncRefreshData().execute();
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0){}
                }
		);
		
		// Restores the last saved city by its label; with none saved, the spinner keeps its first
		// entry.
		String lastCity = _util.readPreference(PREF_DEFAULT_CITY);
		if (lastCity != null)
			_util.setSpinnerSelections(__spinnerCity, lastCity);
	}
	
	private void updateControls()
	{
		String defaultCity = _util.readPreference(PREF_DEFAULT_CITY);
		if (defaultCity == null)
			defaultCity = getResources().getStringArray(R.array.cities)[0];
		
		// Every lookup falls back to an empty container. A missing path, or a null _weatherData
		// whose NullPointerException is also caught, leaves the fields at their defaults instead
		// of crashing.
		JSONArray defaultCityForecasts = new JSONArray();
		try
		{
			// Path in the reply: query.results.channel.item.forecast, an array of daily entries.
			defaultCityForecasts = _weatherData.getJSONObject("query").getJSONObject("results").getJSONObject("channel").getJSONObject("item").getJSONArray("forecast");
		}
		catch (Exception e)
		{
			Log.e("ERROR", "failed to parse defaultCityForecast, fetching data");
		}
		
		JSONObject today = new JSONObject();
		try
		{
			today = _weatherData.getJSONObject("query").getJSONObject("results").getJSONObject("channel").getJSONObject("item").getJSONObject("condition");
		}
		catch(Exception e)
		{
			Log.e("ERROR", "Failed to parse todays weather");
		}
		
		try
		{
			// Temperature is shown as given, and "-" is used when the key is absent.
			__txtCurrentDegree.setText(today.getString("temp"));
		}
		catch (Exception e)
		{
			Log.e("ERROR", "Failed to parse todays temp");
			__txtCurrentDegree.setText("-"); //default
		}
		__txtCurrentDegree.startAnimation(animation_fadeIn);
		
		try
		{
			// Turns the numeric condition code into text through Localization, for the locale
			// named by the locale string resource.
			int todaysStatus = today.getInt("code");
			__txtCurrentStatus.setText(Localization.descriptionForCode(todaysStatus, getString(R.string.locale)));
		}
		catch (Exception e)
		{
			Log.e("ERROR", "Failed to parse todays current status");
			__txtCurrentStatus.setText("Sem Temperatura");
		}
		
		// The three rows show forecast entries 1, 2 and 3, so entry 0 is not displayed. With fewer
		// than 3 entries, the rows keep whatever they last showed.
		if (defaultCityForecasts.length() >= 3)
		{
			//-------------------------------------------------------------------------------
			//Parse forecast 0
			//-------------------------------------------------------------------------------
			JSONObject forecast0 = new JSONObject();
			try
			{
				forecast0 = defaultCityForecasts.getJSONObject(1);
			}
			catch (Exception e)
			{
				Log.e("ERROR", "Failed to parse forecast 0");
			}
			
			// Each field defaults to an empty string when missing, so a row with no data reads "°C
			// / °C".
			String lowTemp = "";
			try
			{
				lowTemp = forecast0.getString("low");
			}
			catch (Exception e)
			{
			}
			
			String highTemp = "";
			try
			{
				highTemp = forecast0.getString("high");
			}
			catch (Exception e)
			{
			}
			// For example, high "31" and low "24" give "31°C / 24°C".
			String highLowTemp = highTemp + "°C / " + lowTemp + "°C";
			
			String condition = "";
			try
			{
				condition = forecast0.getString("code");
			}
			catch (Exception e)
			{
			}
			
			String day = "";
			try
			{
				day = forecast0.getString("day");
			}
			catch (Exception e)
			{
			}
			
			__txtDay1Degree.setText(highLowTemp);
			__txtDay1Degree.startAnimation(animation_fadeIn);
			_imageLoader.displayImage(Uri.parse("assets://" + "icon" + condition + ".png").toString(), __imgDay1);
			__txtDay1Day.setText(Localization.TranslateDayOfWeek(day, getString(R.string.locale)));
			
			//-------------------------------------------------------------------------------
			//Parse forecast 1
			//-------------------------------------------------------------------------------
			JSONObject forecast1 = new JSONObject();
			try
			{
				forecast1 = defaultCityForecasts.getJSONObject(2);
			}
			catch (Exception e)
			{
				Log.e("ERROR", "Failed to parse forecast 1");
			}
			
			lowTemp = "";
			try
			{
				lowTemp = forecast1.getString("low");
			}
			catch (Exception e)
			{
			}
			
			highTemp = "";
			try
			{
				highTemp = forecast1.getString("high");
			}
			catch (Exception e)
			{
			}
			
			highLowTemp = highTemp + "°C / " + lowTemp + "°C";
			
			condition = "";
			try
			{
				condition = forecast1.getString("code");
			}
			catch (Exception e)
			{
			}
			
			day = "";
			try
			{
				day = forecast1.getString("day");
			}
			catch (Exception e)
			{
			}
			
			__txtDay2Degree.setText(highLowTemp);
			__txtDay2Degree.startAnimation(animation_fadeIn);
			_imageLoader.displayImage(Uri.parse("assets://" + "icon" + condition + ".png").toString(), __imgDay2);
			__txtDay2Day.setText(Localization.TranslateDayOfWeek(day, getString(R.string.locale)));
			//-------------------------------------------------------------------------------
			//Parse forecast 2
			//-------------------------------------------------------------------------------
			JSONObject forecast2 = new JSONObject();
			try
			{
				forecast2 = defaultCityForecasts.getJSONObject(3);
			}
			catch (Exception e)
			{
				Log.e("ERROR", "Failed to parse forecast 2");
			}
			
			lowTemp = "";
			try
			{
				lowTemp = forecast2.getString("low");
			}
			catch (Exception e)
			{
			}
			
			highTemp = "";
			try
			{
				highTemp = forecast2.getString("high");
			}
			catch (Exception e)
			{
			}
			
			highLowTemp = highTemp + "°C / " + lowTemp + "°C";
			
			condition = "";
			try
			{
				condition = forecast2.getString("code");
			}
			catch (Exception e)
			{
			}
			
			day = "";
			try
			{
				day = forecast2.getString("day");
			}
			catch (Exception e)
			{
			}
			
			__txtDay3Degree.setText(highLowTemp);
			__txtDay3Degree.startAnimation(animation_fadeIn);
			_imageLoader.displayImage(Uri.parse("assets://" + "icon" + condition + ".png").toString(), __imgDay3);
			__txtDay3Day.setText(Localization.TranslateDayOfWeek(day, getString(R.string.locale)));
		}
	}
	
	//Sets the colors of the loading progress animation.
	private int[] getProgressDrawableColors()
	{
		// Four colors handed to FoldingCirclesDrawable in AsyncFetchData.onPreExecute for the
		// loading spinner.
		int[] colors = {getResources().getColor(R.color.flat_red), getResources().getColor(R.color.flat_blue),
				getResources().getColor(R.color.flat_yellow), getResources().getColor(R.color.flat_green)};
		return colors;
	}
	
	/**
	 * Full load: the loading screen, then the fetch, then the main layout built from scratch.
	 */
	public class AsyncFetchData extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			// Swaps in the loading layout for the duration of the fetch; onPostExecute replaces
			// it, so views from an earlier activity_main are rebound by initGUI.
			setContentView(R.layout.activity_main_loading);
			ButterKnife.bind(_activity);
			ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.google_progress);
			mProgressBar.setIndeterminateDrawable(new FoldingCirclesDrawable.Builder(_activity).colors(getProgressDrawableColors()).build());
			
			selectedCity = _util.readPreference(PREF_DEFAULT_CITY);
			selectedWoeid = _util.readPreference(PREF_DEFAULT_WOEID);
			
			// With no saved id, or an empty one, the first entry of the woeid array is used.
			if (selectedWoeid == null || selectedWoeid.length() == 0)
				selectedWoeid = getResources().getStringArray(R.array.woeid)[0];
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			// The order matters: the layout must exist before initAds and initGUI find their
			// views, and initGUI must bind the views before updateControls writes to them.
			setContentView(R.layout.activity_main);
			initAds();
			initGUI();
			updateControls();
			super.onPostExecute(result);
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			ServerAdapter serviceAdapter = new ServerAdapter(_activity);
			// Runs off the UI thread and replaces the shared data before onPostExecute reads it.
			_weatherData = (JSONObject) serviceAdapter.request(selectedWoeid);
			return null;
		}
	}
	
	/**
	 * Refetches for selectedWoeid without changing the layout, showing progress on the views
	 * initGUI bound.
	 */
	public class AsyncRefreshData extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			__txtUpdateStatus.setText(_activity.getString(R.string.txt_updating));
			__swipeLayout.setRefreshing(true);
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			__txtUpdateStatus.setText(_activity.getString(R.string.txt_pull_to_update));
			// Stops the refresh indicator, then redraws from the new data; a failed parse leaves
			// defaults, as in updateControls.
			__swipeLayout.setRefreshing(false);
			
			updateControls();
			
			super.onPostExecute(result);
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			ServerAdapter serviceAdapter = new ServerAdapter(_activity);
			_weatherData = (JSONObject) serviceAdapter.request(selectedWoeid);
			
			return null;
		}
	}
}
