// Plain stand-in for the Tencent location SDK's TencentLocation (a location fix); written from this app's callers.
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    String getCity();

    String getCityCode();

    String getProvince();

    String getDistrict();
}
