// Plain stand-in for the Tencent location SDK's TencentLocationRequest; written from this app's callers.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    /** Level that includes the administrative area (province, city, district). */
    public static final int REQUEST_LEVEL_ADMIN_AREA = 3;

    int requestLevel = REQUEST_LEVEL_ADMIN_AREA;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int level) {
        requestLevel = level;
        return this;
    }
}
