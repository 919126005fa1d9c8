/* Stand-in for the Batch SDK's Feature (not the real SDK): an unlocked feature's reference and value. */
package com.batch.android;

public class Feature {
    private final String reference;
    private final String value;

    public Feature(String reference, String value) {
        this.reference = reference;
        this.value = value;
    }

    public String getReference() {
        return reference;
    }

    public String getValue() {
        return value;
    }
}
