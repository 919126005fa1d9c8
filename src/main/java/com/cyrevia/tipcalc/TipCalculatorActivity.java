/*
 * Computes a tip from a typed bill amount, a base percentage read from shared preferences and two
 * five-step ratings, one for service and one for food, then splits the bill and tip among a number
 * of people that the arrows step up to 100 and down to 2. onClick handles every button by view id
 * and keeps the ratings and the last bill and tip in fields, so the split and arrow buttons reuse
 * the latest calculation without recomputing the tip. A preference flag read at creation decides
 * whether the banner ad is loaded. Batch lifecycle calls are forwarded from onStart, onStop,
 * onDestroy and onNewIntent. Automatic offers, redeemed codes and restored purchases that carry
 * the ADS feature clear that flag and hide the ad views at once. Redeeming and restoring show a
 * cancellable spinner until the Batch listener answers.
 */
package com.cyrevia.tipcalc;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.batch.android.Batch;
import com.batch.android.BatchCodeListener;
import com.batch.android.BatchRestoreListener;
import com.batch.android.BatchUnlockListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.Config;
import com.batch.android.FailReason;
import com.batch.android.Feature;
import com.batch.android.Offer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Map;

/**
 * The activity is the click listener for every control and the Batch unlock listener for automatic
 * offers, so all UI events and unlock events arrive in this one instance.
 */
public class TipCalculatorActivity extends Activity implements OnClickListener, BatchUnlockListener {
	
	/**
	 * Rating adjustments in percent of the base tip, one of -50, -20, 0, 30 or 60. Both start at
	 * 0, the neutral rating, until a selector is tapped.
	 */
	int serviceQuality = 0; int foodQuality = 0;
	/**
	 * Results of the last calculation. The split and arrow cases divide the stored tip and
	 * billvalue instead of reading the bill field again, so both stay 0 until the first successful
	 * calculate.
	 */
	double billsplit; double tip; double billvalue; double tipsplit; int peopleamount; 
	double tipPercent;
	/**
	 * Used only for the toast about an empty or invalid bill. The other toasts pass their length
	 * directly.
	 */
	int duration = Toast.LENGTH_LONG;
	/**
	 * Mirrors the "showAd" preference. Unlock callbacks set it to false together with the
	 * preference.
	 */
	private Boolean showAds = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// The preference defaults to true, so ads show until an unlock has written false to this
		// file.
		SharedPreferences settings = getSharedPreferences("MySettingss", MODE_PRIVATE);
		showAds = settings.getBoolean("showAd", true);
		
		// The else branch does the same work as hideAds(): it removes the scroller padding and
		// hides the ad view and the promo button.
		if (showAds) {
	    	AdView adView = findViewById(R.id.game_ad);
	    	adView.setVisibility(View.VISIBLE);
	    	AdRequest adRequest = new AdRequest.Builder().build();
	    	adView.loadAd(adRequest);
		} else {
			View sc = findViewById(R.id.scroller);
			sc.setPadding(0, 0, 0, 0);
			View adView = findViewById(R.id.game_ad);
			adView.setVisibility(View.GONE);
			View promoButton = findViewById(R.id.promoButton);
			promoButton.setVisibility(View.GONE);
		}
		
		// Every button is wired to this activity, and onClick tells them apart by view id, so a
		// new control needs both a listener here and a case in the switch.
		final View calculateButton = findViewById(R.id.button01);
		calculateButton.setOnClickListener(this);
		
		final View Button00 = findViewById(R.id.button00);
		Button00.setOnClickListener(this);
		
		final View SplitButton = findViewById(R.id.splittext);
		SplitButton.setOnClickListener(this);

		final View Selector1 = findViewById(R.id.selector1);
		Selector1.setOnClickListener(this);

		final View Selector2 = findViewById(R.id.selector2);
		Selector2.setOnClickListener(this);

		final View Selector3 = findViewById(R.id.selector3);
		Selector3.setOnClickListener(this);

		final View Selector4 = findViewById(R.id.selector4);
		Selector4.setOnClickListener(this);

		final View Selector5 = findViewById(R.id.selector5);
		Selector5.setOnClickListener(this);

		final View Selector6 = findViewById(R.id.selector6);
		Selector6.setOnClickListener(this);

		final View Selector7 = findViewById(R.id.selector7);
		Selector7.setOnClickListener(this);

		final View Selector8 = findViewById(R.id.selector8);
		Selector8.setOnClickListener(this);

		final View Selector9 = findViewById(R.id.selector9);
		Selector9.setOnClickListener(this);

		final View Selector10 = findViewById(R.id.selector10);
		Selector10.setOnClickListener(this);
		
		final View settingsButton = findViewById(R.id.settingsbutton);
		settingsButton.setOnClickListener(this);

		final View LeftArrow = findViewById(R.id.leftarrow);
		LeftArrow.setOnClickListener(this);

		final View RightArrow = findViewById(R.id.rightarrow);
		RightArrow.setOnClickListener(this);
		
		

	}

		@Override
	public void onClick(View v) {
			
		// The views are looked up again on every click rather than stored in fields. Only the
		// views that the chosen case touches are used.
		final TextView BillSplit = (TextView) findViewById(R.id.eachpayanswer);
		final TextView TipSplit = (TextView) findViewById(R.id.eachtipanswer);
		final ImageView Selector1 = (ImageView) findViewById(R.id.selector1);
		final ImageView Selector2 = (ImageView) findViewById(R.id.selector2);
		final ImageView Selector3 = (ImageView) findViewById(R.id.selector3);
		final ImageView Selector4 = (ImageView) findViewById(R.id.selector4);
		final ImageView Selector5 = (ImageView) findViewById(R.id.selector5);
		final ImageView Selector6 = (ImageView) findViewById(R.id.selector6);
		final ImageView Selector7 = (ImageView) findViewById(R.id.selector7);
		final ImageView Selector8 = (ImageView) findViewById(R.id.selector8);
		final ImageView Selector9 = (ImageView) findViewById(R.id.selector9);
		final ImageView Selector10 = (ImageView) findViewById(R.id.selector10);
			TextView text1 = (TextView) findViewById(R.id.QualityService);
			TextView text2 = (TextView) findViewById(R.id.QualityFood);
    		final TextView tipresult = (TextView) findViewById(R.id.TipAnswer);
		// Each rating case hides the soft keyboard first, so it cannot stay open over the result
		// rows after the bill has been typed.
		InputMethodManager mgr2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		switch (v.getId()) {
		case R.id.settingsbutton:
			Intent settingsIntent = new Intent(TipCalculatorActivity.this, Settings.class);
			startActivity(settingsIntent);
			break;
		// Selectors 1 to 5 rate service and 6 to 10 rate food. Each case marks its own image as
		// selected, resets the other four of its group, and writes the matching label into that
		// group's text view.
		case R.id.selector1:
			mgr2.hideSoftInputFromWindow(v.getWindowToken(), 0);
			serviceQuality = -50;
			Selector1.setImageDrawable( v.getResources().getDrawable(R.drawable.selected));
			Selector2.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector3.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector4.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector5.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			text1.setText(getString(R.string.Poor));
			break;
		case R.id.selector2:
			mgr2.hideSoftInputFromWindow(v.getWindowToken(), 0);
			serviceQuality = -20;
			Selector1.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector2.setImageDrawable( v.getResources().getDrawable(R.drawable.selected));
			Selector3.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector4.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector5.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			text1.setText(getString(R.string.Decent));
			break;
		case R.id.selector3:
			mgr2.hideSoftInputFromWindow(v.getWindowToken(), 0);
			serviceQuality = 0;
			Selector1.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector2.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector3.setImageDrawable( v.getResources().getDrawable(R.drawable.selected));
			Selector4.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector5.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			text1.setText(getString(R.string.Good));
			break;
		case R.id.selector4:
			mgr2.hideSoftInputFromWindow(v.getWindowToken(), 0);
			serviceQuality = 30;
			Selector1.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector2.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector3.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector4.setImageDrawable( v.getResources().getDrawable(R.drawable.selected));
			Selector5.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			text1.setText(getString(R.string.Excellent));
			break;
		case R.id.selector5:
			mgr2.hideSoftInputFromWindow(v.getWindowToken(), 0);
			serviceQuality = 60;
			Selector1.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector2.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector3.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector4.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector5.setImageDrawable( v.getResources().getDrawable(R.drawable.selected));
			text1.setText(getString(R.string.Amazing));
			break;
		case R.id.selector6:
			mgr2.hideSoftInputFromWindow(v.getWindowToken(), 0);
			foodQuality = -50;
			Selector6.setImageDrawable( v.getResources().getDrawable(R.drawable.selected));
			Selector7.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector8.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector9.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector10.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			text2.setText(getString(R.string.Poor));
			break;
		case R.id.selector7:
			mgr2.hideSoftInputFromWindow(v.getWindowToken(), 0);
			foodQuality = -20;
			Selector6.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector7.setImageDrawable( v.getResources().getDrawable(R.drawable.selected));
			Selector8.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector9.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector10.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			text2.setText(getString(R.string.Decent));
			break;
		case R.id.selector8:
			mgr2.hideSoftInputFromWindow(v.getWindowToken(), 0);
			foodQuality = 0;
			Selector6.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector7.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector8.setImageDrawable( v.getResources().getDrawable(R.drawable.selected));
			Selector9.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector10.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			text2.setText(getString(R.string.Good));
			break;
		case R.id.selector9:
			mgr2.hideSoftInputFromWindow(v.getWindowToken(), 0);
			foodQuality = 30;
			Selector6.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector7.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector8.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector9.setImageDrawable( v.getResources().getDrawable(R.drawable.selected));
			Selector10.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			text2.setText(getString(R.string.Excellent));
			break;
		case R.id.selector10:
			mgr2.hideSoftInputFromWindow(v.getWindowToken(), 0);
			foodQuality = 60;
			Selector6.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector7.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector8.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector9.setImageDrawable( v.getResources().getDrawable(R.drawable.not_selected));
			Selector10.setImageDrawable( v.getResources().getDrawable(R.drawable.selected));
			text2.setText(getString(R.string.Amazing));
			break;
		case R.id.button01:
			// Opened here to read the base tip percentage, which the Settings activity presumably
			// stores. 7 is used when no value has been saved.
			SharedPreferences settings = getSharedPreferences("MySettingss", MODE_PRIVATE);

			mgr2.hideSoftInputFromWindow(v.getWindowToken(), 0);

			final EditText edit1 = (EditText) findViewById(R.id.editText1);
			// Only an empty field and a lone dot are rejected before parsing. Any other text goes
			// straight to Double.parseDouble.
			if ((edit1.getText().toString().equals("")) || (edit1.getText().toString().equals(".")))
			{
				Toast.makeText(getApplicationContext(), getString(R.string.BillError), duration).show();
				break;
			}
			else { 
				int tipvalue = settings.getInt("Tip",7);
				billvalue = Double.parseDouble(edit1.getText().toString());
				tipPercent = tipvalue;

				// Service and food ratings shift the base tip percentage by their own percentage
				tip = (billvalue * ((tipPercent*0.01) + ((serviceQuality*tipPercent*0.01)*0.01) + ((foodQuality*tipPercent*0.01)*0.01)));

				// Rounds to two decimals by scaling to cents, rounding half up with Math.round,
				// then scaling back, so 4.5549 becomes 4.55.
				tip = tip * 100;
				tip = Math.round(tip);
				tip = tip / 100;

				tipresult.setText(String.valueOf(tip));

				View ResultBoxDesc = findViewById(R.id.yourtipdescription);
				ResultBoxDesc.setVisibility(View.VISIBLE);
				View ResultBox = findViewById(R.id.TipAnswer);
				ResultBox.setVisibility(View.VISIBLE);
				
				// The split prompt is shown only while the split rows are still hidden. Once the
				// user has opened them, the prompt stays gone and the rows below are refreshed
				// instead.
				if (findViewById(R.id.splitlayout).getVisibility() == View.GONE) {
					View SplitQ = findViewById(R.id.splittext);
					SplitQ.setVisibility(View.VISIBLE);}
		
				TextView splitppl = (TextView) findViewById(R.id.splitpeople);	
				// The people count is read from the label that the arrows maintain, so a
				// recalculation keeps the current split size.
				peopleamount = Integer.parseInt(splitppl.getText().toString());
				// Split shares are rounded on their own, so they need not add back up. A tip of
				// 4.55 over 3 people gives 1.51666..., then 151.67 after scaling, rounded to 152,
				// which is 1.52 each, and 1.52 * 3 = 4.56.
				tipsplit = tip / peopleamount;
				billsplit = billvalue / peopleamount;
		    
				tipsplit = tipsplit * 100;
				tipsplit = Math.round(tipsplit);
				tipsplit = tipsplit / 100;
				billsplit = billsplit * 100;
				billsplit = Math.round(billsplit);
				billsplit = billsplit / 100;

				BillSplit.setText(String.valueOf(billsplit));
				TipSplit.setText(String.valueOf(tipsplit));
			}
			break;
		// Opening the split swaps the prompt for the arrow controls and split rows, then fills
		// them from the last tip and bill. Before any calculation both are 0, so the rows show
		// 0.0.
		case R.id.splittext:
			View SplitQ = findViewById(R.id.splittext);
			SplitQ.setVisibility(View.GONE);
			View SplitArrowDesc = findViewById(R.id.splitarrowsdescription);
			SplitArrowDesc.setVisibility(View.VISIBLE);
			View SplitArrow = findViewById(R.id.splitarrows);
			SplitArrow.setVisibility(View.VISIBLE);
			View SplitLayout = findViewById(R.id.splitlayout);
			SplitLayout.setVisibility(View.VISIBLE);
			
			TextView splitppl2 = (TextView) findViewById(R.id.splitpeople);	
			peopleamount = Integer.parseInt(splitppl2.getText().toString());
			
			final ScrollView Scroller = (ScrollView) findViewById(R.id.scroller);
			
			tipsplit = tip / peopleamount;
			billsplit = billvalue / peopleamount;

			tipsplit = tipsplit * 100;
			tipsplit = Math.round(tipsplit);
			tipsplit = tipsplit / 100;
			billsplit = billsplit * 100;
			billsplit = Math.round(billsplit);
			billsplit = billsplit / 100;

			BillSplit.setText(String.valueOf(billsplit));
			TipSplit.setText(String.valueOf(tipsplit));
			
			// The scroll is posted rather than run directly, so it happens after the rows just
			// made visible have been laid out and fullScroll can reach the new bottom.
			Scroller.post(new Runnable() { 
			        public void run() { 
			        	Scroller.fullScroll(ScrollView.FOCUS_DOWN); 
			        } 
			});   	

			break;
		case R.id.leftarrow:
			TextView SplitPeopleL = (TextView) findViewById(R.id.splitpeople);
			peopleamount = Integer.parseInt(SplitPeopleL.getText().toString());
			// The count goes down only while it is above 2, so the left arrow stops at 2. The
			// shares are still recomputed and the label rewritten even when the count does not
			// change.
			if (peopleamount > 2) {
			peopleamount = peopleamount - 1;
			}
			
			tipsplit = tip / peopleamount;
			billsplit = billvalue / peopleamount;

			tipsplit = tipsplit * 100;
			tipsplit = Math.round(tipsplit);
			tipsplit = tipsplit / 100;
			billsplit = billsplit * 100;
			billsplit = Math.round(billsplit);
			billsplit = billsplit / 100;

			BillSplit.setText(String.valueOf(billsplit));
			TipSplit.setText(String.valueOf(tipsplit));
			SplitPeopleL.setText(String.valueOf(peopleamount));
			break;
		case R.id.rightarrow:
			TextView SplitPeopleR = (TextView) findViewById(R.id.splitpeople);
			peopleamount = Integer.parseInt(SplitPeopleR.getText().toString());
			// The right arrow stops at 100 in the same way.
			if (peopleamount < 100) {
			peopleamount = peopleamount + 1;
			}
			
			tipsplit = tip / peopleamount;
			billsplit = billvalue / peopleamount;

			tipsplit = tipsplit * 100;
			tipsplit = Math.round(tipsplit);
			tipsplit = tipsplit / 100;
			billsplit = billsplit * 100;
			billsplit = Math.round(billsplit);
			billsplit = billsplit / 100;

			BillSplit.setText(String.valueOf(billsplit));
			TipSplit.setText(String.valueOf(tipsplit));
			SplitPeopleR.setText(String.valueOf(peopleamount));
			break;
		case R.id.button00:
			// The promo dialog is built again on each tap, and its three buttons get listeners
			// that capture this dialog instance.
			final Dialog promoDialog = new Dialog(TipCalculatorActivity.this);
			// The no-title feature has to be requested before setContentView, because Android
			// rejects window features requested after content is added.
			promoDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			promoDialog.setContentView(getLayoutInflater().inflate(R.layout.promo, null));
			promoDialog.show();
			View okButton = promoDialog.findViewById(R.id.promobutton01);
			okButton.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View view) {
					// Any exception is swallowed, so a failure before dismiss() leaves the dialog
					// open with no message.
					try {
						EditText codeText = (EditText) promoDialog.findViewById(R.id.editPromoText1);
						String code = codeText.getText().toString();
						// The dialog is dismissed as soon as the request is sent. The outcome is
						// reported later by toasts from the code listener.
						onCodeEntered(code);
					 	promoDialog.dismiss();
					}
					catch (Exception e) {}
				}
				});
			
			// Cancel only closes the dialog. It sends nothing to Batch.
			View cancelButton = promoDialog.findViewById(R.id.promobutton02);
			cancelButton.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View view) {
					try {
					 	promoDialog.dismiss();
					}
					catch (Exception e) {}
				}
				});
			
			// Restore leaves the promo dialog open. Its result comes back through the toasts and
			// spinner in onRestoreButtonPressed.
			View restoreButton = promoDialog.findViewById(R.id.promobutton03);
			restoreButton.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View view) {
					try {
						onRestoreButtonPressed();
					}
					catch (Exception e) {
					
					}
				}
				});
			break;
		}
	}

	@Override
    protected void onStart() {
        super.onStart();
        // The configuration and the unlock listener are set on every start, before Batch.onStart,
        // so Batch has both when the session begins.
        Batch.setConfig(new Config("YOUR_BATCH_API_KEY"));
        Batch.Unlock.setUnlockListener(this);
        Batch.onStart(this);
    }

    @Override
    protected void onStop() {
        // Batch is told before the superclass call in onStop, onDestroy and onNewIntent.
        Batch.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Batch.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Batch.onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    /**
     * Called by Batch for offers it grants without a code. A feature whose reference is "ADS"
     * turns ads off in the stored flag, the field and the views. Other features are ignored.
     */
    @Override
    public void onRedeemAutomaticOffer(Offer offer) {
            SharedPreferences settings = getSharedPreferences("MySettingss", MODE_PRIVATE);
        	SharedPreferences.Editor prefEditor = settings.edit();
        	
        	for(Feature feature : offer.getFeatures()) {
                
                String featureRef = feature.getReference();
                feature.getValue();
                if (featureRef.equals("ADS")) {
                    prefEditor.putBoolean("showAd", false);
                	showAds=false;
                	hideAds();
                	View promoButton = findViewById(R.id.promoButton);
        			promoButton.setVisibility(View.GONE);
        			// Commit runs inside the ADS branch, so the preference file is written only
        			// when that feature is present. Its synchronous write happens on the thread
        			// Batch calls back on.
        			prefEditor.commit();
                }
            }

          // The toast text comes from the offer's "reward_message" parameter, not from a string
          // resource, and it is shown whether or not the offer contained the ADS feature.
          Map<String,String> additionalParameters = offer.getOfferAdditionalParameters();
          String rewardMsg = additionalParameters.get("reward_message");
        	Toast redtoast = Toast.makeText(getApplicationContext(), rewardMsg, Toast.LENGTH_LONG);
			redtoast.show();
    }

    /**
     * The spinner can be cancelled by the user. Both listener outcomes dismiss it, so it closes
     * whether or not the code is accepted.
     */
    private void onCodeEntered(String code) {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.CheckingCode));
        progress.setCancelable(true);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();
        // The listener captures the spinner, so whichever callback arrives closes it. The two
        // callbacks show their toast and dismiss the spinner in opposite orders.
        Batch.Unlock.redeemCode(code, new BatchCodeListener() {
			@Override
			public void onRedeemCodeSuccess(String code, Offer offer) {
				SharedPreferences settings = getSharedPreferences("MySettingss", MODE_PRIVATE);
	        	SharedPreferences.Editor prefEditor = settings.edit();
	        	
	        	// Handles features the same way as the automatic offer path, but the promo button
	        	// is hidden only through hideAds().
	        	for(Feature feature : offer.getFeatures()) {
	                String featureRef = feature.getReference();
	                feature.getValue();
	                if (featureRef.equals("ADS")) {
	                    prefEditor.putBoolean("showAd", false);
	                	showAds=false;
	                	hideAds();
	        			prefEditor.commit();
	                }
	            }
	            Map<String,String> additionalParameters = offer.getOfferAdditionalParameters();
	            String rewardMsg = additionalParameters.get("reward_message");
	        	Toast redtoast = Toast.makeText(getApplicationContext(), rewardMsg, Toast.LENGTH_LONG);
				redtoast.show();
	        	progress.dismiss();
			}
			
			@Override
			public void onRedeemCodeFailed(String code, FailReason reason, CodeErrorInfo infos) {
				progress.dismiss();
				Toast redtoast = Toast.makeText(getApplicationContext(), getString(R.string.PromoWrong), Toast.LENGTH_SHORT);
				redtoast.show();			
			}
		});
    }
    
    /**
     * Asks Batch to return features already unlocked for this user, under the same cancellable
     * spinner as code redemption.
     */
    private void onRestoreButtonPressed() {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.CheckingCode));
        progress.setCancelable(true);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();
        Batch.Unlock.restore(new BatchRestoreListener() {
                @Override
            public void onRestoreSucceed(List<Feature> features) {
                // An empty list counts as success with nothing to restore. A non-empty list
                // reports items restored even when none of them is the ADS feature.
                if (!features.isEmpty()) {
                    SharedPreferences settings = getSharedPreferences("MySettingss", MODE_PRIVATE);
                	SharedPreferences.Editor prefEditor = settings.edit();
                	// Only the ADS reference has an effect. If it appears more than once, the flag
                	// is written and committed again each time with the same result.
                	for(int i = 0; i < features.size(); i ++) {
                        String featureRef = features.get(i).getReference();
                        features.get(i).getValue();
                        if (featureRef.equals("ADS")) {
                            prefEditor.putBoolean("showAd", false);
                        	showAds=false;
                        	hideAds();
                			prefEditor.commit();
                        }
                    }
                	Toast redtoast = Toast.makeText(getApplicationContext(), getString(R.string.ItemsRestored), Toast.LENGTH_LONG);
    				redtoast.show();
    	        	progress.dismiss();
                }
                else {
                	Toast redtoast = Toast.makeText(getApplicationContext(), getString(R.string.NoItemsRestored), Toast.LENGTH_LONG);
    				redtoast.show();
    	        	progress.dismiss();
                }

            }

            @Override
            public void onRestoreFailed(FailReason reason) {
            	Toast redtoast = Toast.makeText(getApplicationContext(), getString(R.string.RestoreFail), Toast.LENGTH_LONG);
				redtoast.show();
	        	progress.dismiss();
            }
        });
    }
    
    /**
     * Shared by the unlock callbacks and the same as the no-ads branch in onCreate. Clearing the
     * scroller padding lets the content use the space below it once the ad view is gone.
     */
    private void hideAds() {
		View sc = findViewById(R.id.scroller);
		sc.setPadding(0, 0, 0, 0);
		View adView = findViewById(R.id.game_ad);
		adView.setVisibility(View.GONE);
		View promoButton = findViewById(R.id.promoButton);
		promoButton.setVisibility(View.GONE);
    }
}
