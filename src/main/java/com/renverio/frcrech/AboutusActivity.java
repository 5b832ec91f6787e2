/*
 * Shows the about-us layout and sends the user back to a home screen chosen by the stored account
 * type. On create it copies the saved username and PIN from default shared preferences into the
 * AppUtils static fields. The back image and the system back key then both finish this screen and
 * open HomeScreenActivity or DistributorScreenActivity.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

public class AboutusActivity extends Activity {
	private ImageView imageViewback;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutuspopup);
		
		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AboutusActivity.this);
		// Absent keys yield empty strings, so later readers of these AppUtils fields get "" rather
		// than a missing value.
		AppUtils.RECHARGE_REQUEST_MOBILENO = preferences.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = preferences.getString("pin", "");
		
		imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AboutusActivity.this);
				String urtyp =  pref.getString("ut_type", "");

				// A ut_type of dealer or user, in any case, goes to HomeScreenActivity. Any other
				// value, including an empty or absent one, goes to DistributorScreenActivity.
				// finish() takes this screen off the back stack so going back from home does not
				// return here.
				if(urtyp.toLowerCase().equalsIgnoreCase("dealer") || urtyp.toLowerCase().equalsIgnoreCase("user")){
					finish();
					Intent intent1 = new Intent(AboutusActivity.this, HomeScreenActivity.class); 
					startActivity(intent1);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				}else{
					finish();
					Intent intent1 = new Intent(AboutusActivity.this, DistributorScreenActivity.class); 
					startActivity(intent1);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				}
			}
		});
	}
	
	/**
	 * Repeats the back-image routing so the hardware back key lands on the same screen as the
	 * image.
	 */
	@Override
	public void onBackPressed() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AboutusActivity.this);
		String urtyp =  pref.getString("ut_type", "");

		if(urtyp.toLowerCase().equalsIgnoreCase("dealer") || urtyp.toLowerCase().equalsIgnoreCase("user")){
			finish();
			Intent intent1 = new Intent(AboutusActivity.this, HomeScreenActivity.class); 
			startActivity(intent1);
			overridePendingTransition(R.anim.backslide_in_left,
					R.anim.backslide_out_left);
		}else{
			finish();
			Intent intent1 = new Intent(AboutusActivity.this, DistributorScreenActivity.class); 
			startActivity(intent1);
			overridePendingTransition(R.anim.backslide_in_left,
					R.anim.backslide_out_left);
		}
	}
}
