/* Stand-in for the Batch SDK's BatchUnlockListener (not the real SDK). */
package com.batch.android;

public interface BatchUnlockListener {
    void onRedeemAutomaticOffer(Offer offer);
}
