/*
 * Screen for changing the stored PIN and for switching PIN security on or off, both kept in the
 * default SharedPreferences under "pin_security" and "pin_yesno". Two header buttons choose which
 * of two form panels is visible. Each submit button re-reads preferences and requires the typed
 * PIN to match the stored one, which is AppUtils.DEFAULT_PIN until a PIN has been saved. Leaving
 * by the back arrow or the back key closes this activity and opens a home screen chosen by the
 * stored user type.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class PinsecurityActivity extends Activity {
	/**
	 * btn_pinchange and btn_pindisable choose a panel; btn_pinchgsubmit saves a new PIN.
	 */
	private Button btn_pinchange,btn_pindisable,btn_pinchgsubmit;
	private EditText et_oldpin,et_newpin,et_defaultpin;
	private Button btn_pindissubmit;
	private ImageView imageViewback;
	private LinearLayout linlaypinchange,linlaypindisable;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinsecurity);
		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		btn_pinchange=(Button)findViewById(R.id.btn_pinchange);
		btn_pindisable=(Button)findViewById(R.id.btn_pindisable);

		linlaypinchange=(LinearLayout)findViewById(R.id.linlaypinchange);
		et_oldpin=(EditText)findViewById(R.id.et_oldpin);
		et_newpin=(EditText)findViewById(R.id.et_newpin);
		btn_pinchgsubmit=(Button)findViewById(R.id.btn_pinchgsubmit);

		linlaypindisable=(LinearLayout)findViewById(R.id.linlaypindisable);
		et_defaultpin=(EditText)findViewById(R.id.et_defaultpin);
		btn_pindissubmit=(Button)findViewById(R.id.btn_pindissubmit);

		// All three PIN fields get a numeric keypad and masked input.
		et_oldpin.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_oldpin.setTransformationMethod(PasswordTransformationMethod.getInstance());

		et_newpin.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_newpin.setTransformationMethod(PasswordTransformationMethod.getInstance());

		et_defaultpin.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_defaultpin.setTransformationMethod(PasswordTransformationMethod.getInstance());


		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(PinsecurityActivity.this);
		// A missing flag counts as disabled, so a fresh install shows the enable labels.
		boolean getpinsecurity = prefs.getBoolean("pin_yesno", false);

		// Both toggle labels mirror the flag, and the disable-submit handler keeps them in step
		// after each flip.
		if(getpinsecurity){
			btn_pindisable.setText("DISABLE PIN");
			btn_pindissubmit.setText("DISABLE PIN");
		}else{
			btn_pindisable.setText("ENABLE PIN");
			btn_pindissubmit.setText("ENABLE PIN");
		}

		btn_pinchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The panels exclude each other: showing one hides the other.
				linlaypinchange.setVisibility(View.VISIBLE);
				linlaypindisable.setVisibility(View.GONE);
			}
		});

		btn_pindisable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				linlaypinchange.setVisibility(View.GONE);
				linlaypindisable.setVisibility(View.VISIBLE);
			}
		});


		btn_pinchgsubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read again on each click, so a PIN saved earlier in this session is the one
				// compared.
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(PinsecurityActivity.this);
				String getPinCurrent = prefs.getString("pin_security", AppUtils.DEFAULT_PIN);

				String getPinOld = et_oldpin.getText().toString().trim();
				String getPinNew = et_newpin.getText().toString().trim();

				// Typed input is trimmed before it is compared with the stored PIN.
				if(getPinOld.equalsIgnoreCase(getPinCurrent)){
					// Only the length is checked. It must exceed 3, so "1234" passes and "123" is
					// rejected.
					if(getPinNew.length()>3){
						SharedPreferences pref1 = PreferenceManager
								.getDefaultSharedPreferences(PinsecurityActivity.this);		
						SharedPreferences.Editor editor = pref1.edit();
						editor.putString("pin_security",getPinNew);
						// commit() writes synchronously, so the new PIN is stored before the
						// success toast shows.
						editor.commit();
						// The fields are emptied so that the next visit to the panel starts blank.
						et_oldpin.setText("");
						et_newpin.setText("");
						Toast.makeText(PinsecurityActivity.this, "NEW PIN CHANGE SUCCESSFULLY.", Toast.LENGTH_LONG).show();
						linlaypinchange.setVisibility(View.GONE);
						linlaypindisable.setVisibility(View.GONE);
					}else{
						Toast.makeText(PinsecurityActivity.this, "NEW PIN LENGTH MUST BE MORE THAN 3 DIGIT.", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(PinsecurityActivity.this, "OLD PIN NOT MATCH.", Toast.LENGTH_LONG).show();
				}


			}
		});

		btn_pindissubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(PinsecurityActivity.this);
				String getPinCurrent = prefs.getString("pin_security", AppUtils.DEFAULT_PIN);
				// The flag is read fresh, and the branch below writes its opposite.
				boolean getpinsecurity = prefs.getBoolean("pin_yesno", false);
				String getPinOld = et_defaultpin.getText().toString().trim();
				// The same stored-PIN match guards both enabling and disabling.
				if(getPinOld.equalsIgnoreCase(getPinCurrent)){
					if(getpinsecurity){
						SharedPreferences pref2 = PreferenceManager
								.getDefaultSharedPreferences(PinsecurityActivity.this);		
						SharedPreferences.Editor editor2 = pref2.edit();
						editor2.putBoolean("pin_yesno", false);
						editor2.commit();
						Toast.makeText(PinsecurityActivity.this, "PIN SECURITY DISABLE SUCCESSFULLY.", Toast.LENGTH_LONG).show();
						btn_pindisable.setText("ENABLE PIN");
						btn_pindissubmit.setText("ENABLE PIN");
					}else{
						SharedPreferences pref2 = PreferenceManager
								.getDefaultSharedPreferences(PinsecurityActivity.this);		
						SharedPreferences.Editor editor2 = pref2.edit();
						editor2.putBoolean("pin_yesno", true);
						editor2.commit();
						Toast.makeText(PinsecurityActivity.this, "PIN SECURITY ENABLE SUCCESSFULLY.", Toast.LENGTH_LONG).show();
						btn_pindisable.setText("DISABLE PIN");
						btn_pindissubmit.setText("DISABLE PIN");
					}
					// This cleanup runs after either direction of the toggle. A mismatch leaves
					// the typed text and the panel as they are.
					et_defaultpin.setText("");
					linlaypinchange.setVisibility(View.GONE);
					linlaypindisable.setVisibility(View.GONE);
				}else{
					Toast.makeText(PinsecurityActivity.this, "OLD PIN NOT MATCH.", Toast.LENGTH_LONG).show();
				}
			}
		});

		imageViewback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(PinsecurityActivity.this);
				// A missing user type reads as empty and falls to the distributor branch.
				String user_type = prefs.getString("ut_type", "");

				// "dealer" or "user", in any letter case, goes to HomeScreenActivity. Every other
				// value, including empty, goes to DistributorScreenActivity.
				if(user_type.toLowerCase().equalsIgnoreCase("dealer") || user_type.toLowerCase().equalsIgnoreCase("user")){
					// Calling finish() first still lets the next launch go ahead. This screen is
					// removed from the back stack instead of being returned to.
					finish();
					Intent intent = new Intent(PinsecurityActivity.this, HomeScreenActivity.class);
					startActivity(intent);
					// The back-slide animation replaces the default transition for this switch.
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}else{
					finish();
					Intent intent = new Intent(PinsecurityActivity.this, DistributorScreenActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			}
		});

	}


	@Override
	public void onBackPressed() {
		// Uses the same routing as the back arrow in place of the default back navigation.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(PinsecurityActivity.this);
		String user_type = prefs.getString("ut_type", "");
		if(user_type.toLowerCase().equalsIgnoreCase("dealer") || user_type.toLowerCase().equalsIgnoreCase("user")){
			finish();
			Intent intent = new Intent(PinsecurityActivity.this, HomeScreenActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}else{
			finish();
			Intent intent = new Intent(PinsecurityActivity.this, DistributorScreenActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
	}




}
