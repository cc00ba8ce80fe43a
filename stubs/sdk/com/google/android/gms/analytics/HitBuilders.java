// Stand-in for Google Analytics' HitBuilders: build the parameter map of an event or screen view hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder {
        final Map<String, String> params = new HashMap<String, String>();

        HitBuilder(String type) {
            params.put("t", type);
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(params);
        }
    }

    public static class EventBuilder extends HitBuilder {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            params.put("ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("ea", action);
            return this;
        }

        public EventBuilder setNonInteraction(boolean nonInteraction) {
            params.put("ni", nonInteraction ? "1" : "0");
            return this;
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {
        public ScreenViewBuilder() {
            super("screenview");
        }

        /** Takes the utm_* (and other) parameters of the URL, or of its "referrer" parameter when it has one. */
        public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
            params.putAll(Campaign.fromUrl(url));
            return this;
        }
    }
}
