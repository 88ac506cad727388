// Plain stand-in for the Tencent location SDK's TencentLocationManager: a device that reports one fix per request.
// The fix is read from System properties at report time (standin.location.province / .city / .cityCode / .district),
// defaulting to this machine's settings below; it is posted on the main looper, and removeUpdates cancels it.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class TencentLocationManager {
    private static final TencentLocationManager INSTANCE = new TencentLocationManager();
    private final Set<TencentLocationListener> active = new HashSet<>();

    public static TencentLocationManager getInstance(Context context) {
        return INSTANCE;
    }

    /** Starts updates for the listener; answers 0 (started). */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        active.add(listener);
        // Posts a single fix and ignores the request; the real manager keeps reporting at the
        // request's interval until removeUpdates.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (active.contains(listener)) {
                    listener.onLocationChanged(new Fix(), TencentLocation.ERROR_OK, "OK");
                }
            }
        });
        // Always 0 here; the real manager returns an error code when updates cannot start.
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        active.remove(listener);
    }

    private static final class Fix implements TencentLocation {
        final String province = System.getProperty("standin.location.province", "广东省");
        final String city = System.getProperty("standin.location.city", "广州市");
        final String cityCode = System.getProperty("standin.location.cityCode", "440100");
        final String district = System.getProperty("standin.location.district", "越秀区");

        public String getCity() { return city; }
        public String getCityCode() { return cityCode; }
        public String getProvince() { return province; }
        public String getDistrict() { return district; }
    }
}
