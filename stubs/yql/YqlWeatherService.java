/*
 * Stand-in for Yahoo's YQL weather service (query.yahooapis.com/v1/public/yql), which has been shut down.
 * An HTTP server on 127.0.0.1 that answers "select * from weather.forecast where woeid='...' and u='c'"
 * from weather.txt beside it, in the service's JSON shape. The app reaches it through the JVM's
 * http.proxyHost and http.proxyPort settings, so its URL stays as written.
 */
package yql;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class YqlWeatherService implements HttpHandler
{
	/**
	 * Only this exact query text is answered and anything else gets 400, whereas YQL itself
	 * accepted general select statements over many tables.
	 */
	private static final Pattern QUERY = Pattern.compile("select \\* from weather\\.forecast where woeid='(\\d+)' and u='([cf])'");

	// woeid -> temp, code, then high, low, code for each of five days, in °F
	private final Map<String, int[]> weather = new HashMap<>();

	// Starts the service on 127.0.0.1 at port, or at a free port when port is 0.
	public static HttpServer start(int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/v1/public/yql", new YqlWeatherService());
		server.start();
		return server;
	}

	private YqlWeatherService() throws IOException
	{
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("weather.txt"), StandardCharsets.UTF_8)))
		{
			for (String line; (line = reader.readLine()) != null;)
			{
				if (line.startsWith("#") || line.trim().isEmpty())
					continue;
				String[] fields = line.trim().split("\\s+");
				int[] values = new int[fields.length - 1];
				for (int i = 1; i < fields.length; i++)
					values[i - 1] = Integer.parseInt(fields[i]);
				weather.put(fields[0], values);
			}
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		String q = null;
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&"))
		{
			if (pair.startsWith("q="))
				q = URLDecoder.decode(pair.substring(2), "UTF-8");
		}
		Matcher matcher = QUERY.matcher(q == null ? "" : q);
		if (!matcher.matches())
		{
			send(exchange, 400, "{\"error\":{\"description\":\"Query syntax error(s)\"}}");
			return;
		}
		int[] city = weather.get(matcher.group(1));
		boolean celsius = matcher.group(2).equals("c");
		try
		{
			JSONObject results = null;
			if (city != null)
			{
				JSONObject condition = new JSONObject().put("temp", temperature(city[0], celsius)).put("code", String.valueOf(city[1]));
				JSONArray forecast = new JSONArray();
				LocalDate today = LocalDate.now();
				// Each forecast entry carries only day, high, low and code; entries from YQL's
				// weather table also had date and text fields, and its condition had them too.
				for (int day = 0; day < 5; day++)
				{
					forecast.put(new JSONObject()
						.put("day", today.plusDays(day).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US))
						.put("high", temperature(city[2 + 3 * day], celsius))
						.put("low", temperature(city[3 + 3 * day], celsius))
						.put("code", String.valueOf(city[4 + 3 * day])));
				}
				results = new JSONObject().put("channel", new JSONObject().put("item", new JSONObject().put("condition", condition).put("forecast", forecast)));
			}
			JSONObject reply = new JSONObject().put("query", new JSONObject().put("count", city == null ? 0 : 1).put("results", results == null ? JSONObject.NULL : results));
			send(exchange, 200, reply.toString());
		}
		catch (org.json.JSONException e)
		{
			throw new IOException(e);
		}
	}

	private static String temperature(int fahrenheit, boolean celsius)
	{
		return String.valueOf(celsius ? Math.round((fahrenheit - 32) * 5 / 9f) : fahrenheit);
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
