/*
 * Stand-in for the device OAID SDK's helper, which no registry serves. It answers as a device
 * without an advertising id: the updater is told "".
 */
package com.cyrovan.quname;

import android.content.Context;

public class DemoHelper {
    public interface AppIdsUpdater {
        void onIdsValid(String ids);
    }

    private final AppIdsUpdater updater;

    public DemoHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        if (updater != null) {
            updater.onIdsValid("");
        }
    }
}
