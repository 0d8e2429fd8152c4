/*
 * Receives AlarmManager broadcasts and passes each one to the core's watchdog hook. enable sets an
 * inexact hourly repeating alarm that wakes the device and fires from now. disable cancels it.
 * force sets a single alarm one hour ahead that may fire while the device is idle.
 */
package com.lorbelia.core.utility;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorbelia.core.CoreApp;

public class Watchdog extends BroadcastReceiver
{
	public Watchdog()
	{}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		CoreApp.getCore().onWatchDog();
	}
	
	public static void enable(final Context context)
	{
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Without an alarm service the method does nothing.
		if (manager == null)
			return;
		PendingIntent pi = getPendingIntent(context);
		manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HOUR, pi);
	}
	
	private static PendingIntent getPendingIntent(final Context context)
	{
		Intent intent = new Intent(context, Watchdog.class);
		// Every method builds the same intent with request code 1, so the PendingIntents match and
		// cancel finds the alarm. Because of that match, an alarm set by force replaces the
		// repeating one.
		return PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
	
	public static void disable(final Context context)
	{
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (manager == null)
			return;
		manager.cancel(getPendingIntent(context));
	}
	
	public static void force(final Context context)
	{
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (manager == null)
			return;
		manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, getPendingIntent(context));
	}
}
