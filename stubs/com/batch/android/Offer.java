/* Stand-in for the Batch SDK's Offer (not the real SDK): its features and additional parameters. */
package com.batch.android;

import java.util.List;
import java.util.Map;

public class Offer {
    private final List<Feature> features;
    private final Map<String, String> parameters;

    public Offer(List<Feature> features, Map<String, String> parameters) {
        this.features = features;
        this.parameters = parameters;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public Map<String, String> getOfferAdditionalParameters() {
        return parameters;
    }
}
