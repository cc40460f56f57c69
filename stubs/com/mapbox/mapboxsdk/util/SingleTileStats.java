// Stand-in for com.mapbox.mapboxsdk.util.SingleTileStats of the forked old Mapbox SDK: the download
// counters of one tile URL, kept by the app's own TileDownloadsStats.
package com.mapbox.mapboxsdk.util;

public class SingleTileStats {

    public final String url;

    public int counterStarted;
    public int counterCompletedOk;
    public int counterCompletedTotalPngSize;
    public int counterCompletedError;

    public SingleTileStats(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "[" + url + "] started: " + counterStarted + ", ok: " + counterCompletedOk + ", size: "
                + counterCompletedTotalPngSize + ", errors: " + counterCompletedError;
    }
}
