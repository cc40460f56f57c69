// Stand-in for Google Play services' com.google.android.gms.analytics.HitBuilders (not served as a jar).
// The builders fill the same parameter keys as the real ones.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    protected static class HitBuilder<T extends HitBuilder> {
        private final Map<String, String> map = new HashMap<String, String>();

        @SuppressWarnings("unchecked")
        public final T set(String paramName, String paramValue) {
            if (paramValue != null) {
                map.put(paramName, paramValue);
            }
            return (T) this;
        }

        /**
         * The SDK builder also adds its product, promotion and impression lists to the map; this
         * one copies only the parameters given to set.
         */
        public Map<String, String> build() {
            return new HashMap<String, String>(map);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }

        public ScreenViewBuilder setNewSession() {
            return set("&sc", "start");
        }
    }

    /**
     * No setVariable here, unlike the SDK builder, which fills "&utv" with it.
     */
    public static class TimingBuilder extends HitBuilder<TimingBuilder> {
        public TimingBuilder() {
            set("&t", "timing");
        }

        public TimingBuilder setCategory(String category) {
            return set("&utc", category);
        }

        public TimingBuilder setLabel(String label) {
            return set("&utl", label);
        }

        public TimingBuilder setValue(long value) {
            return set("&utt", Long.toString(value));
        }
    }
}
