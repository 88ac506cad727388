// Plain stand-in for the Baidu map SDK's BitmapDescriptorFactory; written from this app's callers.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
