/*
 * A screen that shows a stored tip value and lets the user change it, keeping it in private shared
 * preferences under the key "Tip". onCreate loads the stored value into the text field. Tapping
 * the save button parses the field, commits the new value, reads it back into the field and closes
 * the screen.
 */
package com.cyrevia.tipcalc;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class Settings extends Activity implements View.OnClickListener{
	/**
	 * Holds the tip value most recently read from preferences.
	 */
	int tipvalue =0;	
	int duration = Toast.LENGTH_LONG;
	
	
	   
public void onCreate(Bundle savedInstanceState) {
	   // This preferences name must match the one used in onClick, or the two methods would read
	   // and write separate stores.
	   SharedPreferences settings = getSharedPreferences("MySettingss",MODE_PRIVATE);
	  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		View saveButton;
	    saveButton = findViewById(R.id.button02);
	    saveButton.setOnClickListener(this);
	    
	    EditText edit2= (EditText)findViewById(R.id.editText2);
	    
	    // Falls back to 7 when no "Tip" entry has been saved yet.
	    tipvalue = settings.getInt("Tip", 7);
	 	edit2.setText(String.valueOf(tipvalue));
	} 
	
 	 	
public void onClick(View v) {
	SharedPreferences settings = getSharedPreferences("MySettingss",MODE_PRIVATE);
	EditText edit2= (EditText)findViewById(R.id.editText2);
	switch(v.getId())
	{
	
	case R.id.button02:
		int tipvaluenew;
		// An empty field, or one that does not parse as an int, shows the error toast, saves
		// nothing and leaves the screen open.
		if (edit2.getText().toString().equals(""))
		{	
			Toast redtoast = Toast.makeText(getApplicationContext(), getString(R.string.TipError),  duration);
			redtoast.show();
		}	
		else
		{	
			try {
				tipvaluenew = Integer.parseInt( edit2.getText().toString());
			} catch (NumberFormatException e) {
				Toast.makeText(getApplicationContext(), getString(R.string.TipError), duration).show();
				break;
			}
			SharedPreferences.Editor prefEditor = settings.edit();
		 	prefEditor.putInt("Tip", tipvaluenew);
		 	// commit writes synchronously, so the read on the next line already sees the new
		 	// value; entering 15 stores 15 and shows 15.
		 	prefEditor.commit(); 
		 	tipvalue = settings.getInt("Tip", 7);
		 	edit2.setText(String.valueOf(tipvalue));
	    	// Reached only after a successful save.
	    	finish();
	    }
	    break;
		
	}
}


}
