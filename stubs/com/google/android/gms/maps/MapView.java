// Stand-in for Google Play services' com.google.android.gms.maps.MapView (not served as a jar).
// A plain View that owns a stand-in GoogleMap (camera, markers, route lines); it draws no tiles.
// getMap() answers once onCreate has run, as in the old library.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private GoogleMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(this);
        }
    }

    public void onResume() {
    }

    public GoogleMap getMap() {
        return map;
    }
}
