package com.lorbelia.core.utility.logging;

import android.content.Context;
import android.util.Log;

import com.lorbelia.core.CoreApp;
import com.lorbelia.core.Defines;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Manages debug and information logging
 */
@SuppressWarnings({"unused", "SameParameterValue", "WeakerAccess"})
public class Logger
{
	public static final String sLogFile = "application.log";
	private static final long sLogFileSize = 128 * 1024;
	private static final boolean sLogToConsole = true;
	private static final SimpleDateFormat sFormatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
	private static final boolean sWebLogging = true;
	// Messages below this level still reach the console and web logger, but not the file.
	private static volatile int sLevel;
	private static WebLogger sWebLogger;
	
	/**
	 * Enables logging to file and sets logging level
	 *
	 * @param context application context
	 * @param level   log level,  DEBUG = 3, INFO = 4, WARNING = 5, ERROR = 6
	 */
	public static synchronized void enable(final Context context, final int level)
	{
		sLevel = level;
		// Levels below Log.VERBOSE (2), such as 0 or 1, also delete the existing log file.
		if (sLevel < Log.VERBOSE)
			deleteFile(context);
	}
	
	private static void deleteFile(final Context context)
	{
		context.deleteFile(sLogFile);
	}
	
	private static synchronized void write(final int level, final String tag, final String message)
	{
		if (sLogToConsole)
			Log.println(level, tag, message);
		logWeb(level, tag, message);
		// Console and web always receive the message; only the file honours sLevel.
		if (sLevel > level)
			return;
		// The line holds the tag, the numeric level, a timestamp and the message, e.g. "ARMMK 6
		// <time>: Net: failed".
		writeToFile(tag + " " + level + " " + sFormatter.format(new Date()) + ": " + message + "\n");
	}
	
	private static synchronized void logWeb(final int level, final String tag, final String message)
	{
		if (!sWebLogging)
			return;
		if (sWebLogger == null)
			sWebLogger = new WebLogger();
		sWebLogger.log(level, tag, message);
	}
	
	private static synchronized void writeToFile(final String message)
	{
		final Context context = CoreApp.getCore().getContext();
		try
		{
			final File file = getFile(context);
			// Once the file exceeds 131072 bytes (128 KiB), this write truncates it and starts
			// over, so the file stays near 128 KiB plus one message.
			try (FileOutputStream fos = context.openFileOutput(sLogFile, file.length() > sLogFileSize ? Context.MODE_PRIVATE : Context.MODE_APPEND))
			{
				fos.write(message.getBytes());
			}
		}
		catch(IOException ignored)
		{
		}
	}
	
	// This resolves the same file as getLogFile, but through the given context.
	public static File getFile(final Context context)
	{
		return new File(context.getApplicationContext()
							   .getFilesDir()
							   .getAbsolutePath() + "/" + sLogFile);
	}
	
	/**
	 * Logs debug message
	 *
	 * @param tag TAG
	 * @param msg Message
	 */
	public static void d(final String tag, final String msg)
	{
		// All messages share one console tag, and the caller's tag is prefixed to the text.
		write(Log.DEBUG, Defines.sLOG_TAG, tag + ": " + msg);
	}
	
	/**
	 * Logs error with tag and message
	 *
	 * @param tag TAG
	 * @param msg Message
	 */
	public static void e(final String tag, final String msg)
	{
		write(Log.ERROR, Defines.sLOG_TAG, tag + ": " + msg);
	}
	
	/**
	 * Logs Response error code and body to console and file: <b>code: body</b> and returns the logged text
	 *
	 * @param tag TAG
	 * @param r   Response object
	 */
	public static String e(final String tag, Response<?> r)
	{
		try
		{
			ResponseBody errorBody = r.errorBody();
			if (errorBody != null)
			{
				// string() consumes the body, so it can be read only once.
				String message = r.code() + ": " + errorBody.string();
				e(tag, message);
				return message;
			}
			else
				e(tag, "Error code " + r.code());
		}
		catch(IOException e1)
		{
			e1.printStackTrace();
		}
		// Reached when the body is null or reading it failed.
		return "Error code " + r.code();
	}
	
	/**
	 * Logs Retrofit Call Throwable associated with the failed call including the call url to file and console
	 *
	 * @param arg T tag: String or Object
	 * @param call call object
	 * @param t error
	 */
	public static <T> void e(final Object arg, final Call<T> call, final Throwable t)
	{
		t.printStackTrace();
		// Below level 1 the call is skipped entirely, even on the console, apart from the printed
		// stack trace.
		if (sLevel < 1)
			return;
		// A tag that is not a String is replaced by the object's simple class name.
		String tag = arg instanceof String ? (String) arg : arg.getClass().getSimpleName();
		write(Log.ERROR, Defines.sLOG_TAG, "Call failed " + call.request().toString() + "\n" + Formatter.formatException(t, tag));
	}
	
	/**
	 * Logs Warning with tag and message
	 *
	 * @param tag TAG
	 * @param msg Message
	 */
	public static void w(final String tag, final String msg)
	{
		write(Log.WARN, Defines.sLOG_TAG, tag + ": " + msg);
	}
	
	/**
	 * Logs Information with tag and message
	 *
	 * @param tag TAG
	 * @param msg Message
	 */
	public static void i(final String tag, final String msg)
	{
		write(Log.INFO, Defines.sLOG_TAG, tag + ": " + msg);
	}
	
	/**
	 * Logs Exception info and stacktrace with tag and description
	 *
	 * @param tag TAG
	 * @param e   Exception
	 */
	public static void e(final String tag, final Throwable e)
	{
		e.printStackTrace();
		if (sLevel < 1)
			return;
		write(Log.ERROR, Defines.sLOG_TAG, Formatter.formatException(e, tag));
	}
	
	public static void clearLog(final Context context)
	{
		deleteFile(context);
	}
	
	public static File getLogFile()
	{
		return new File(CoreApp.getCore()
								.getContext()
								.getFilesDir(), sLogFile);
	}
}
