// Plain stand-in for the Baidu map SDK's OverlayOptions (what to add on a map); written from this app's callers.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
