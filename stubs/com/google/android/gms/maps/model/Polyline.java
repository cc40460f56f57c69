// Stand-in for Google Play services' com.google.android.gms.maps.model.Polyline (not served as a jar).
// A route line kept by the stand-in GoogleMap; remove() takes it off that map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {

    private final String id;
    private final Collection<Polyline> owner;
    private final List<LatLng> points;
    private final int color;
    private final float width;

    public Polyline(String id, PolylineOptions options, Collection<Polyline> owner) {
        this.id = id;
        this.owner = owner;
        this.points = new ArrayList<LatLng>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        owner.remove(this);
    }

    @Override
    public String toString() {
        return "Polyline{" + id + ", " + points.size() + " points}";
    }
}
