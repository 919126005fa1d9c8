/*
 * Stand-in for the Batch SDK (not the real SDK): a local unlock service that answers unpaid.
 * Every code fails and a restore returns only what redeemed codes unlocked, none at first.
 * Only a test's own call (addCode, queueOffer, failRestores) makes it answer otherwise.
 */
package com.batch.android;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Batch {
    /** What the app handed to Batch: the last config and the lifecycle calls, in order. */
    public static Config config;
    public static final List<String> calls = new ArrayList<>();

    public static void setConfig(Config newConfig) {
        config = newConfig;
    }

    public static void onStart(Activity activity) {
        calls.add("onStart");
        Unlock.handOffers();
    }

    public static void onStop(Activity activity) {
        calls.add("onStop");
    }

    public static void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        calls.add("onNewIntent");
    }

    /** Clears everything a test set, back to the unpaid state. */
    public static void reset() {
        config = null;
        calls.clear();
        Unlock.listener = null;
        Unlock.codes.clear();
        Unlock.queued.clear();
        Unlock.unlocked.clear();
        Unlock.restoreFails = false;
    }

    public static final class Unlock {
        public static BatchUnlockListener listener;
        static final Map<String, Offer> codes = new HashMap<>();
        static final List<Offer> queued = new ArrayList<>();
        static final List<Feature> unlocked = new ArrayList<>();
        static boolean restoreFails;

        public static void setUnlockListener(BatchUnlockListener unlockListener) {
            listener = unlockListener;
        }

        public static void redeemCode(String code, BatchCodeListener codeListener) {
            Offer offer = codes.get(code);
            if (offer == null) {
                codeListener.onRedeemCodeFailed(code, FailReason.INVALID_CODE, new CodeErrorInfo());
            } else {
                unlocked.addAll(offer.getFeatures());
                codeListener.onRedeemCodeSuccess(code, offer);
            }
        }

        public static void restore(BatchRestoreListener restoreListener) {
            if (restoreFails) {
                restoreListener.onRestoreFailed(FailReason.NETWORK_ERROR);
            } else {
                restoreListener.onRestoreSucceed(new ArrayList<>(unlocked));
            }
        }

        /** Test only: makes a code valid, redeeming it gives this offer. */
        public static void addCode(String code, Offer offer) {
            codes.put(code, offer);
        }

        /** Test only: queues an automatic offer, handed to the unlock listener at the next Batch.onStart. */
        public static void queueOffer(Offer offer) {
            queued.add(offer);
        }

        /** Test only: makes restores fail. */
        public static void failRestores() {
            restoreFails = true;
        }

        static void handOffers() {
            if (listener == null) {
                return;
            }
            List<Offer> offers = new ArrayList<>(queued);
            queued.clear();
            for (Offer offer : offers) {
                unlocked.addAll(offer.getFeatures());
                listener.onRedeemAutomaticOffer(offer);
            }
        }
    }
}
