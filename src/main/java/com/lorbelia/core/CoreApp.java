/*
 * Abstract application base that hands out the core singleton through getCore(), a lazily built
 * device UUID factory and itself as the Context, with null or empty defaults for the geo,
 * watchdog, token and heartbeat callbacks that subclasses may override.
 */
package com.lorbelia.core;

import android.app.Application;
import android.content.Context;

import com.lorbelia.core.controllers.geo.model.GeoState;
import com.lorbelia.core.utility.DeviceUuidFactory;

/**
 * Main core {@link android.app.Application}
 */
public abstract class CoreApp extends Application implements ICoreApp {

	private DeviceUuidFactory	mDeviceUuidFactory;

	/**
	 * @return instance of core
	 */
	public static ICoreApp getCore() {
		return ICoreApp.get();
	}

	@Override
	public DeviceUuidFactory getDeviceUuidFactory() {
		// Created on the first call and reused after that, so later callers share one factory.
		if (mDeviceUuidFactory == null) {
			mDeviceUuidFactory = new DeviceUuidFactory(this);
		}
		return mDeviceUuidFactory;
	}

	@Override
	public String getDeviceUUID() {
		return getCore().getDeviceUuidFactory().getDeviceUuid().toString();
	}

	@Override
	public Context getContext() {
		return this;
	}

   @Override
   public GeoState getGeo() {
      return null;
   }

	@Override
	public void onWatchDog() {
	}

   @Override
   public void onTokenInvalidated(String service) {
   }

   @Override
   public void onHeartBeatFail(String service) {
   }
}
