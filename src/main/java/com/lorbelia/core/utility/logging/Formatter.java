/*
 * Builds a text report of a throwable and its direct cause for logging, each with all of its stack
 * frames.
 */
package com.lorbelia.core.utility.logging;

public class Formatter
{
	/**
	 * Converts Exception stack trace to string
	 *
	 * @param e     Exception
	 * @param tag   calling module TAG
	 * @return log message
	 */
	public static String formatException(final Throwable e, final String tag)
	{
		StackTraceElement[] trace = e.getStackTrace();
		StringBuilder builder = new StringBuilder();
		builder.append(e)
			   .append("\nin ");
		builder.append(tag)
			   .append("\n\n--------- Stack trace ---------\n\n");
		for (StackTraceElement el : trace)
			builder.append("    ")
				   .append(el.toString())
				   .append("\n");
		
		builder.append("-------------------------------\n\n--------- Cause ---------\n\n");
		final Throwable cause = e.getCause();
		// Only one level of cause is shown. With no cause, the Cause section stays empty between
		// its two rulers.
		if (cause != null)
		{
			builder.append(cause.toString())
				   .append("\n\n");
			trace = cause.getStackTrace();
			for (StackTraceElement el : trace)
				builder.append("    ")
					   .append(el.toString())
					   .append("\n");
		}
		builder.append("-------------------------------\n\n");
		return builder.toString();
	}
}
