/*
 * Wraps a blocking HTTP GET together with parsing: the whole response body is read into one string
 * and only then handed to the org.json parser.
 */
package com.sylano.indiaweather;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class JSONParser
{
	// GETs the url and parses its UTF-8 body; on any failure, an empty JSONObject.
	public JSONObject get_json_object_from_url(String url)
	{
		try
		{
			// openConnection does not connect yet; getInputStream below sends the GET and throws
			// on an error status such as 404, which ends in the catch.
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			StringBuilder body = new StringBuilder();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8")))
			{
				for (String line; (line = reader.readLine()) != null;)
					body.append(line).append('\n');
			}
			return new JSONObject(body.toString());
		}
		catch (Exception e)
		{
			Log.e("JSONParser", "Failed to get " + url + ": " + e);
			// Callers get the same empty object for a network error as for a reply that really was
			// empty.
			return new JSONObject();
		}
	}
}
