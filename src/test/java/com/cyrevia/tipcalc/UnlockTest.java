/*
 * Checks how TipCalculatorActivity removes ads through Batch Unlock: promo codes typed into the
 * promo dialog, restores, automatic offers handed over at start, and the lifecycle calls it
 * forwards to Batch. Tests arrange Batch's static state with addCode, queueOffer and failRestores
 * before acting, and the helpers open the promo dialog from button00 and press its buttons. Ad
 * removal is judged by three effects together: the toast, hidden ad and promo views, and showAd
 * false in MySettingss.
 */
package com.cyrevia.tipcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.batch.android.Batch;
import com.batch.android.Feature;
import com.batch.android.Offer;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
    /**
     * Unlocks feature ADS with value 1 and carries reward_message "Ads removed", the toast text
     * the tests then expect.
     */
    private static final Offer NO_ADS = new Offer(Collections.singletonList(new Feature("ADS", "1")),
            Collections.singletonMap("reward_message", "Ads removed"));

    private TipCalculatorActivity activity;

    @Before
    public void start() {
        // Without this reset, codes, queued offers or unlocked features from another test would
        // carry over in Batch's static fields.
        Batch.reset();
        activity = Robolectric.setupActivity(TipCalculatorActivity.class);
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private boolean adsShownPreference() {
        // Defaults to true, so a missing key counts as ads shown.
        return activity.getSharedPreferences("MySettingss", 0).getBoolean("showAd", true);
    }

    private void assertAdsRemoved(String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(shown(R.id.game_ad));
        assertFalse(shown(R.id.promoButton));
        assertFalse(adsShownPreference());
    }

    private Dialog openPromo() {
        activity.findViewById(R.id.button00).performClick();
        // Takes the newest dialog ShadowDialog saw, which is the one this click just opened.
        return ShadowDialog.getLatestDialog();
    }

    private void redeem(String code) {
        Dialog promo = openPromo();
        ((EditText) promo.findViewById(R.id.editPromoText1)).setText(code);
        promo.findViewById(R.id.promobutton01).performClick();
    }

    private void restore() {
        openPromo().findViewById(R.id.promobutton03).performClick();
    }

    @Test
    public void promoCodeUnlocksOnlyWhenValid() {
        Dialog promo = openPromo();
        assertTrue(promo.isShowing());
        promo.findViewById(R.id.promobutton02).performClick();
        assertFalse(promo.isShowing());

        redeem("WRONG");
        assertEquals(activity.getString(R.string.PromoWrong), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(R.id.game_ad));
        assertTrue(adsShownPreference());

        // Registering the code is what makes redeemCode return an offer; before it, any code goes
        // to onRedeemCodeFailed with INVALID_CODE.
        Batch.Unlock.addCode("FREE", NO_ADS);
        redeem("FREE");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertAdsRemoved("Ads removed");
    }

    @Test
    public void restoreReportsWhatWasUnlocked() {
        restore();
        assertEquals(activity.getString(R.string.NoItemsRestored), ShadowToast.getTextOfLatestToast());

        Batch.Unlock.addCode("FREE", NO_ADS);
        redeem("FREE");
        // Clearing preferences and recreating the activity brings ads back, while Batch still
        // holds the redeemed ADS feature in its static unlocked list, so restore returns it and
        // the ads go again.
        activity.getSharedPreferences("MySettingss", 0).edit().clear().commit();
        activity = Robolectric.setupActivity(TipCalculatorActivity.class);
        assertTrue(shown(R.id.game_ad));
        restore();
        assertAdsRemoved(activity.getString(R.string.ItemsRestored));

        // From here every restore calls onRestoreFailed with NETWORK_ERROR.
        Batch.Unlock.failRestores();
        restore();
        assertEquals(activity.getString(R.string.RestoreFail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void automaticOfferRemovesAds() {
        // Batch hands queued offers out in onStart, and only once a listener is set, so the offer
        // is queued before a new activity starts; the one from start has already passed onStart.
        Batch.Unlock.queueOffer(NO_ADS);
        activity = Robolectric.setupActivity(TipCalculatorActivity.class);

        assertAdsRemoved("Ads removed");
    }

    @Test
    public void adsStayHiddenOnNextStartAfterUnlock() {
        assertTrue(shown(R.id.game_ad));
        assertNotNull(((AdView) activity.findViewById(R.id.game_ad)).request);
        // Bottom padding on the scroller is reserved while the ad shows and drops to 0 after an
        // unlock.
        assertTrue(activity.findViewById(R.id.scroller).getPaddingBottom() > 0);

        Batch.Unlock.addCode("FREE", NO_ADS);
        redeem("FREE");
        activity = Robolectric.setupActivity(TipCalculatorActivity.class);
        assertEquals(0, activity.findViewById(R.id.scroller).getPaddingBottom());
        assertFalse(shown(R.id.game_ad));
        assertFalse(shown(R.id.promoButton));
        // request stays null because loadAd was never called on this start.
        assertNull(((AdView) activity.findViewById(R.id.game_ad)).request);
    }

    @Test
    public void lifecycleIsHandedToBatch() {
        // The activity from start already logged onStart, so Batch is cleared again to keep the
        // log to this controller's calls.
        Batch.reset();
        ActivityController<TipCalculatorActivity> controller = Robolectric.buildActivity(TipCalculatorActivity.class).setup();
        assertEquals("YOUR_BATCH_API_KEY", Batch.config.apiKey);
        assertSame(controller.get(), Batch.Unlock.listener);

        controller.newIntent(new Intent()).pause().stop().destroy();
        // Only these four Batch methods add to calls, so pause and resume leave no entry; the list
        // shows each callback was forwarded in lifecycle order.
        assertEquals(Arrays.asList("onStart", "onNewIntent", "onStop", "onDestroy"), Batch.calls);
    }
}
