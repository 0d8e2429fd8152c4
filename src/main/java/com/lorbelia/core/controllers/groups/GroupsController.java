/*
 * Wraps the groups REST API for units and their alarms. updateStatus and updateAlerts fetch
 * asynchronously and post either the result or an error message into two LiveRemoteData holders,
 * which observers read through getStatus and getAlerts. The query helpers read only the last
 * posted value, and postValue delivers it later, so they can lag behind a fetch that has just
 * completed. The action methods return Retrofit calls that have not been run, so the caller must
 * execute or enqueue them and then call an update method to refresh. The device UUID is read once
 * in the constructor and sent with the alerts request and with setDevice.
 */
package com.lorbelia.core.controllers.groups;

import androidx.lifecycle.LiveData;

import com.lorbelia.api.groups.Constants;
import com.lorbelia.api.groups.GroupsAPI;
import com.lorbelia.api.groups.model.AlarmReport;
import com.lorbelia.api.groups.model.UnitAlarm;
import com.lorbelia.api.groups.model.UnitStatus;
import com.lorbelia.api.groups.model.UnitStatusUpdate;
import com.lorbelia.core.CoreApp;
import com.lorbelia.core.model.LiveRemoteData;
import com.lorbelia.core.model.RemoteData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupsController {
    /**
     * Both holders start with an empty list rather than null, so queries made before the first
     * fetch see no units or alerts.
     */
    private final LiveRemoteData<List<UnitStatus>> mStatus = new LiveRemoteData<>(new ArrayList<>());
    private final LiveRemoteData<List<UnitAlarm>> mAlerts = new LiveRemoteData<>(new ArrayList<>());
    private final GroupsAPI mAPI;
    private final String deviceUUID;

    public LiveData<RemoteData<List<UnitStatus>>> getStatus() {
        return mStatus;
    }
    public LiveData<RemoteData<List<UnitAlarm>>> getAlerts() {
        return mAlerts;
    }

    public GroupsController() {
        mAPI = CoreApp.getCore().getAPIFactory().create(GroupsAPI.class, Constants.getGroupAPI());
        deviceUUID = CoreApp.getCore().getDeviceUUID();
    }

    public Call<Void> setStatus(UnitStatus item, UnitStatusUpdate status) {
        return mAPI.setStatus(item.id, status);
    }

    public void updateAll() {
        updateStatus();
        updateAlerts();
    }

    public void updateAlerts() {
        mAPI.getAlerts(deviceUUID).enqueue(new Callback<List<UnitAlarm>>() {
            @Override
            public void onResponse(Call<List<UnitAlarm>> call, Response<List<UnitAlarm>> response) {
                // On a non-2xx reply the previous list is kept, and only the HTTP message is
                // attached to it as an error.
                if (!response.isSuccessful()) {
                    mAlerts.setError(response.message());
                    return;
                }
                mAlerts.setData(response.body());
            }

            @Override
            public void onFailure(Call<List<UnitAlarm>> call, Throwable t) {
                mAlerts.setError(t.getMessage());
            }
        });
    }

    /**
     * Returns a value only when every unit shares the same isActive value, and null when the list
     * is empty or the values differ. For example, [true, true] gives true and [true, false] gives
     * null.
     */
    public Boolean getOverallStatus() {
        List<UnitStatus> list = getStatusList();
        if (list.isEmpty()) {
            return null;
        }
        Boolean status = null;
        for (UnitStatus item : list) {
            if (status == null) {
                status = item.isActive;
                continue;
            }
            if (!(status == item.isActive)) {
                status = null;
                break;
            }
        }
        return status;
    }

    public void updateStatus() {
        mAPI.getStatus().enqueue(new Callback<List<UnitStatus>>() {
            @Override
            public void onResponse(Call<List<UnitStatus>> call, Response<List<UnitStatus>> response) {
                if (!response.isSuccessful()) {
                    mStatus.setError(response.message());
                    return;
                }
                mStatus.setData(response.body());
            }

            @Override
            public void onFailure(Call<List<UnitStatus>> call, Throwable t) {
                mStatus.setError(t.getMessage());
            }
        });
    }

    public Call<Void> accept(UnitAlarm item) {
        return mAPI.acceptAlert(item.id);
    }

    public Call<Void> reject(UnitAlarm item) {
        return mAPI.rejectAlert(item.id);
    }

    public Call<Void> arrived(UnitAlarm item) {
        return mAPI.arrived(item.id);
    }

    public Call<Void> complete(UnitAlarm item) {
        return mAPI.complete(item.id);
    }

    public Call<Void> report(AlarmReport report) {
        return mAPI.report(report);
    }

    public Call<Void> setDevice(UnitStatus item) {
        return mAPI.setDevice(item.id, deviceUUID);
    }

    /**
     * True only when the last posted alert list is non-null and non-empty. With the initial empty
     * list this is false until a fetch posts alerts.
     */
    public boolean hasCandidateAlerts() {
        RemoteData<List<UnitAlarm>> data = getAlerts().getValue();
        return data != null && data.getData() != null && !data.getData().isEmpty();
    }

    /**
     * Returns true as soon as one unit is bound to a device other than this one, and false for an
     * empty list. A unit whose deviceId is null also counts as wrong, because equals then returns
     * false.
     */
    public boolean hasWrongDevices() {
        List<UnitStatus> list = getStatusList();
        if (list.isEmpty()) {
            return false;
        }

        for (UnitStatus item : list) {
            if (!deviceUUID.equals(item.deviceId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Never returns null. A missing holder value or null data both become an immutable empty list,
     * so callers must not modify the result.
     */
    public List<UnitStatus> getStatusList() {
        RemoteData<List<UnitStatus>> data = getStatus().getValue();
        if (data == null) {
            return Collections.emptyList();
        }

        List<UnitStatus> list = data.getData();
        return list != null ? list : Collections.emptyList();
    }
}
