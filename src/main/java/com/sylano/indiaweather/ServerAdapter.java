/*
 * Builds a weather query URL for a location id, fetches it through JSONParser and returns the
 * parsed JSON reply. MainActivity's fetch tasks call request on a background thread and cast the
 * result to JSONObject.
 */
package com.sylano.indiaweather;

import android.util.Log;

import org.json.JSONObject;

public class ServerAdapter
{
	private MainActivity _activity;
	
	public static String _last_message = null;
	public static JSONObject _last_message_object = null;
	
	public ServerAdapter(MainActivity activity)
	{
		_activity = activity;
	}
	
	
	public String getServiceUrlForCityWoeid(String woeid)
	{
		// The u='c' clause asks for Celsius, which matches the °C labels MainActivity appends.
		String url = "http://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20weather.forecast%20where%20woeid=%27" + woeid + "%27%20and%20u=%27c%27&format=json";
		
		Log.e("REQUEST", url);
		
		return url;
	}
	
	
	public Object request(String woeid)
	{
		
		JSONParser json_parser = new JSONParser();
		JSONObject reply = json_parser.get_json_object_from_url(getServiceUrlForCityWoeid(woeid));
		
		Log.i("RESPONSE", reply.toString());
		
		return reply;
	}
	
	public void confirmLastMessage()
	{
		if (_last_message != null) MainActivity._util.confirm(_last_message, "OK");
	}
	
}
