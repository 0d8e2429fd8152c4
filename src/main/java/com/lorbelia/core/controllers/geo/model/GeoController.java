/*
 * Keeps local copies of geo zones and geo objects fetched through Retrofit services and exposes
 * them as LiveData. Zone create, update and delete calls share one callback that starts a full
 * zone reload after any HTTP response, and the reload result replaces the stored zone list. Geo
 * objects are reloaded only on request. Both services are built lazily on first use, and lists are
 * stored with postValue, so callbacks on any thread can deliver them.
 */
package com.lorbelia.core.controllers.geo.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lorbelia.api.geo.Constants;
import com.lorbelia.api.geo.GeoAPI;
import com.lorbelia.api.geo.ZoneAPI;
import com.lorbelia.api.geo.model.GeoObject;
import com.lorbelia.api.geo.model.GeoZone;
import com.lorbelia.api.utility.RetrofitErrorHandler;
import com.lorbelia.core.CoreApp;
import com.lorbelia.core.utility.logging.Logger;
import com.lorbelia.core.utility.retrofit.CallbackMaker;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeoController {
	// controller of geo zones
	private GeoAPI mGeoAPI;
	private ZoneAPI mZoneAPI;

	/**
	 * The list starts empty, so getZones returns a list before the first reload finishes.
	 */
	private final MutableLiveData<List<GeoZone>> mZones = new MutableLiveData<>(new ArrayList<>());

	private final Callback<List<GeoZone>> mReloadZonesCallback = new Callback<List<GeoZone>>() {
		@Override
		public void onResponse(@NonNull Call<List<GeoZone>> call, @NonNull Response<List<GeoZone>> response) {
			// Error responses and null bodies are logged, and the current list stays as it is.
			if (response.isSuccessful() && response.body() != null) {
				updateZones(response.body());
			} else {
				Logger.e("ReloadZonesCallback", response);
			}
		}

		@Override
		public void onFailure(@NonNull Call<List<GeoZone>> call, @NonNull Throwable t) {
			Logger.e("ReloadZonesCallback", t);
		}
	};

	/**
	 * This returns the last value delivered to the main thread, so a list a callback has just
	 * posted may not be visible yet.
	 */
	public List<GeoZone> getZones() {
		return mZones.getValue();
	}

	public LiveData<List<GeoZone>> getZonesLD() {
		return mZones;
	}

	public void requestZonesUpdate(@Nullable Callback<List<GeoZone>> cb) {
		final Call<List<GeoZone>> call = getZoneAPI().getZones();
		// A caller-supplied callback is combined with the reload callback through CallbackMaker,
		// so the stored list is refreshed either way.
		call.enqueue(cb == null ? mReloadZonesCallback : CallbackMaker.mergeCallback(mReloadZonesCallback, cb));
	}

	public void updateGeoZone(@NonNull GeoZone zone, @Nullable Callback<Void> cb) {
        final Call<Void> call = getZoneAPI().update(zone);
        call.enqueue(cb == null ? mZoneCreateListener : CallbackMaker.mergeCallback(mZoneCreateListener, cb));
    }

    /**
     * Create and delete take no caller callback, so the caller learns the outcome only from the
     * zone reload that follows any response.
     */
    public void addZone(@NonNull GeoZone zone) {
        final Call<Void> call = getZoneAPI().create(zone);
        call.enqueue(mZoneCreateListener);
    }

    public void deleteZone(@NonNull GeoZone zone) {
        final Call<Void> call = getZoneAPI().delete(zone.id);
        call.enqueue(mZoneCreateListener);
    }

    /**
     * The reload runs even after an unsuccessful response, so the local list is re-read from the
     * server, but it is skipped after a transport failure.
     */
    private final Callback<Void> mZoneCreateListener = new Callback<Void>() {
        @Override
        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
            if (!response.isSuccessful()) {
                RetrofitErrorHandler.log(response);
            }
            requestZonesUpdate(null);
        }

        @Override
        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
            Logger.e("mZoneCreateListener", t);
        }
    };

	/**
	 * The zone service is created once from the core API factory and reused by every later call.
	 */
	private ZoneAPI getZoneAPI() {
        if (mZoneAPI == null) {
            mZoneAPI = CoreApp.getCore().getAPIFactory().create(ZoneAPI.class, Constants.Zone.getApi());
        }
        return mZoneAPI;
    }

    private void updateZones(@Nullable List<GeoZone> data) {
        mZones.postValue(data);
    }

	// ===========================================================================================
	// Geo Objects
	// ===========================================================================================
	private final MutableLiveData<List<GeoObject>> mObjects = new MutableLiveData<>(new ArrayList<>());

	private final Callback<List<GeoObject>> mReloadObjectsCallback = new Callback<List<GeoObject>>() {
		@Override
		public void onResponse(@NonNull Call<List<GeoObject>> call, @NonNull Response<List<GeoObject>> response) {
			if (response.isSuccessful() && response.body() != null) {
				updateObjects(response.body());
			} else {
				Logger.e("ReloadObjectsCallback", response);
			}
		}

		@Override
		public void onFailure(@NonNull Call<List<GeoObject>> call, @NonNull Throwable t) {
			Logger.e("ReloadObjectsCallback", t);
		}
	};

	private GeoAPI getGeoObjectAPI() {
		if (mGeoAPI == null) {
			mGeoAPI = CoreApp.getCore().getAPIFactory().create(GeoAPI.class, Constants.Geo.getGeoApi());
		}
		return mGeoAPI;
	}

	/**
	 * A failed or empty response keeps the previous object list.
	 */
	public void requestGeoObjectsUpdate() {
		final Call<List<GeoObject>> call = getGeoObjectAPI().getKnownGeoID();
		call.enqueue(mReloadObjectsCallback);
	}

	public List<GeoObject> getObjects() {
		return mObjects.getValue();
	}

	public LiveData<List<GeoObject>> getObjectsLD() {
		return mObjects;
	}

	/**
	 * postValue allows calls from any thread; if several posts arrive before delivery, only the
	 * latest one is seen.
	 */
	public void updateObjects(@Nullable List<GeoObject> data) {
		mObjects.postValue(data);
	}
}
