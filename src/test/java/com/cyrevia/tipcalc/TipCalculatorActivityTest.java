/*
 * Drives TipCalculatorActivity through its views under Robolectric: typing a bill, clicking rating
 * selectors, split arrows and the settings button, then reading texts, visibility, drawables and
 * toasts. Each test starts from the fresh activity made in start, and the helpers wrap
 * findViewById so each step is one call. The settings test builds Settings from the intent the
 * main screen started and checks that the saved base tip changes the next result.
 */
package com.cyrevia.tipcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.batch.android.Batch;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TipCalculatorActivityTest {
    private TipCalculatorActivity activity;

    @Before
    public void start() {
        // Batch keeps its config, call log and unlock data in static fields that outlive a test,
        // so they are reset before the activity is built and its start reaches Batch.
        Batch.reset();
        activity = Robolectric.setupActivity(TipCalculatorActivity.class);
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void calculate(String bill) {
        ((EditText) activity.findViewById(R.id.editText1)).setText(bill);
        click(R.id.button01);
    }

    @Test
    public void launcherOpensMainScreenWithAdLoading() throws Exception {
        // Replaces the activity from start with one resolved from the manifest, so this test
        // covers the real launcher entry.
        activity = (TipCalculatorActivity) Launch.openLauncher();

        assertNotNull(activity.findViewById(R.id.editText1));
        assertTrue(shown(R.id.game_ad));
        // A non-null request shows loadAd ran, since AdView sets request only there.
        assertNotNull(((AdView) activity.findViewById(R.id.game_ad)).request);
    }

    @Test
    public void calculatesTipAndRejectsEmptyBill() {
        calculate("");
        assertEquals(activity.getString(R.string.BillError), ShadowToast.getTextOfLatestToast());
        // A lone "." is rejected too: a count of two means each bad bill raised its own toast, and
        // TipAnswer stays hidden.
        calculate(".");
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(shown(R.id.TipAnswer));

        click(R.id.selector4);
        calculate("50");
        // With the default rating the same 50 bill gives a 3.5 tip (see the split test), so 4.55
        // shows that selector4 raises the tip.
        assertEquals("4.55", text(activity, R.id.TipAnswer));
        assertTrue(shown(R.id.TipAnswer));
        assertTrue(shown(R.id.yourtipdescription));
        assertTrue(shown(R.id.splittext));
        // The split layout stays hidden until splittext is clicked.
        assertFalse(shown(R.id.splitlayout));
    }

    private int imageOf(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void ratingsMarkTheirGroupAndScaleTheTip() {
        click(R.id.selector1);
        int[] service = {R.id.selector1, R.id.selector2, R.id.selector3, R.id.selector4, R.id.selector5};
        // Only the clicked selector in the service group shows the selected drawable; the food
        // group keeps its Good rating.
        assertEquals(R.drawable.selected, imageOf(service[0]));
        for (int i = 1; i < 5; i++) {
            assertEquals(R.drawable.not_selected, imageOf(service[i]));
        }
        assertEquals("Poor", text(activity, R.id.QualityService));
        assertEquals("Good", text(activity, R.id.QualityFood));

        // selector10 belongs to the food group: it clears selector8 there while selector1 in the
        // service group stays selected.
        click(R.id.selector10);
        assertEquals(R.drawable.selected, imageOf(R.id.selector10));
        assertEquals(R.drawable.not_selected, imageOf(R.id.selector8));
        assertEquals(R.drawable.selected, imageOf(R.id.selector1));
        assertEquals("Amazing", text(activity, R.id.QualityFood));

        click(R.id.selector6);
        assertEquals("Poor", text(activity, R.id.QualityFood));
        calculate("50");
        // Poor service with Poor food gives a tip of 0.0 on the same 50 bill.
        assertEquals("0.0", text(activity, R.id.TipAnswer));
    }

    @Test
    public void splitShowsSharesForTwo() {
        calculate("50");
        click(R.id.splittext);

        assertFalse(shown(R.id.splittext));
        assertTrue(shown(R.id.splitarrowsdescription));
        assertTrue(shown(R.id.splitarrows));
        assertTrue(shown(R.id.splitlayout));
        // 25.0 is 50 split two ways, and 1.75 is half of the 3.5 tip that the default base tip of
        // 7 gives on 50.
        assertEquals("25.0", text(activity, R.id.eachpayanswer));
        assertEquals("1.75", text(activity, R.id.eachtipanswer));
    }

    @Test
    public void arrowsChangePeopleBetweenTwoAndHundred() {
        calculate("50");
        click(R.id.splittext);
        click(R.id.rightarrow);
        assertEquals("3", text(activity, R.id.splitpeople));
        // For three people, 50 / 3 = 16.666... shows as 16.67 and 3.5 / 3 = 1.1666... as 1.17, so
        // shares are rounded to two places.
        assertEquals("16.67", text(activity, R.id.eachpayanswer));
        assertEquals("1.17", text(activity, R.id.eachtipanswer));

        // From 3, a hundred clicks would reach 103, so reading 100 shows the count is capped
        // there; 50 / 100 gives 0.5.
        for (int i = 0; i < 100; i++) {
            click(R.id.rightarrow);
        }
        assertEquals("100", text(activity, R.id.splitpeople));
        assertEquals("0.5", text(activity, R.id.eachpayanswer));

        // A hundred left clicks likewise stop at 2, not below, bringing each share back to 25.0.
        for (int i = 0; i < 100; i++) {
            click(R.id.leftarrow);
        }
        assertEquals("2", text(activity, R.id.splitpeople));
        assertEquals("25.0", text(activity, R.id.eachpayanswer));
    }

    @Test
    public void settingsSavesTheBaseTipUsedNext() {
        click(R.id.settingsbutton);
        // The click only records the intent in the shadow, so the test builds Settings itself from
        // that intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.class.getName(), started.getComponent().getClassName());
        Settings settings = Robolectric.buildActivity(Settings.class, started).setup().get();
        assertEquals("7", text(settings, R.id.editText2));

        EditText field = settings.findViewById(R.id.editText2);
        field.setText("");
        settings.findViewById(R.id.button02).performClick();
        assertEquals(settings.getString(R.string.TipError), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        // 99999999999 is past Integer.MAX_VALUE (2147483647); like the empty field it raises a
        // toast, keeps Settings open and writes no Tip key to MySettingss.
        field.setText("99999999999");
        settings.findViewById(R.id.button02).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(settings.isFinishing());
        assertFalse(settings.getSharedPreferences("MySettingss", 0).contains("Tip"));

        field.setText("10");
        settings.findViewById(R.id.button02).performClick();
        assertTrue(settings.isFinishing());
        // The main activity was not recreated, yet 50 now gives 5.0, so the saved 10 reaches the
        // next calculation without a restart.
        calculate("50");
        assertEquals("5.0", text(activity, R.id.TipAnswer));
    }
}
