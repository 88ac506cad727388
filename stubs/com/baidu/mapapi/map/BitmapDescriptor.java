// Plain stand-in for the Baidu map SDK's BitmapDescriptor (a marker icon); written from this app's callers.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
