// Stand-in for the old Mapbox Android SDK (0.x) com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer,
// with setTileViewSizePixels of the fork the app was built with (the size a tile is drawn at on screen).
// The stand-in map draws no tiles, so the URL is only kept.
package com.mapbox.mapboxsdk.tileprovider.tilesource;

public class WebSourceTileLayer extends TileLayer {

    private int tileViewSizePixels = -1;

    public WebSourceTileLayer(String id, String url) {
        super(id, url);
    }

    public void setTileViewSizePixels(int tileViewSizePixels) {
        this.tileViewSizePixels = tileViewSizePixels;
    }

    /**
     * The on-screen tile size: the one set, else the tile's own size.
     */
    @Override
    public int getTileSizePixels() {
        return tileViewSizePixels > 0 ? tileViewSizePixels : super.getTileSizePixels();
    }
}
