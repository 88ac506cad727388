// Plain stand-in for the Baidu map SDK's BaiduMap: renders nothing, keeps the state it is given
// (zoom, centre, overlays) so that a test can read it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private float zoom = 12f;
    private LatLng center;
    private final List<OverlayOptions> overlays = new ArrayList<>();

    public void setMapStatus(MapStatusUpdate update) {
        if (update.zoom != null) zoom = update.zoom;
        if (update.target != null) center = update.target;
    }

    /**
     * Returns nothing, whereas the real addOverlay returns the drawn Overlay.
     */
    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public float getZoom() { return zoom; }
    public LatLng getCenter() { return center; }
    public List<OverlayOptions> getOverlays() { return overlays; }
}
