/*
 * Posts log entries over HTTP on one background thread, so they are sent one at a time in call
 * order and callers never wait on the network.
 */
package com.lorbelia.core.utility.logging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class WebLogger
{
	private static final String WEB_LOG_URL = "https://weblog.example:5000/";
	
	private final Executor mExecutor = Executors.newSingleThreadExecutor(); // sequential execution
	
	public synchronized void log(final int level, final String tag, final String message)
	{
		mExecutor.execute(new LogMessage(level, tag, message));
	}
	
	private static boolean post(final String url, final String body) throws IOException
	{
		URL obj = new URL(url);
		HttpURLConnection con = (HttpURLConnection) obj.openConnection();
		con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		con.setRequestMethod("POST");
		// Send post request
		con.setDoOutput(true);
		con.setInstanceFollowRedirects(false);
		// Only the connect wait is bounded, at 3000 ms. Reading uses the connection's default.
		con.setConnectTimeout(3000);
		con.connect();
		OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream(), "UTF-8");
		wr.write(body);
		wr.close();
		StringBuilder response = new StringBuilder();
		try
		{
			// For error statuses getInputStream throws. The catch lets the status still be read
			// below.
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String line;
			while ((line = in.readLine()) != null)
				response.append(line);
			in.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		con.disconnect();
		// Status codes below 300, such as 200 or 204, count as success. A 3xx is not followed and
		// counts as failure.
		return con.getResponseCode() < HttpURLConnection.HTTP_MULT_CHOICE;
	}
	
	private static class LogMessage implements Runnable
	{
		private final int level;
		private final String tag;
		private final String message;
		
		public LogMessage(final int level, final String tag, final String message)
		{
			this.level = level;
			this.tag = tag;
			this.message = message;
		}
		
		@Override
		public void run()
		{
			try
			{
				// A system property can override the endpoint. The result of post is not used.
				post(System.getProperty("lorbelia.weblog.url", WEB_LOG_URL), String.format(Locale.ENGLISH, "{'level': '%d', 'tag':'%s', 'message':'%s'}", level, tag, message));
			}
			catch(IOException e)
			{
				// A failed send is only printed, and the entry is dropped without a retry.
				e.printStackTrace();
			}
		}
	}
}
