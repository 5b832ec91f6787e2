/*
 * Lets the user look up the status of a complaint by transaction ID and shows the server's reply
 * in a dialog. On creation it copies the stored username and pin into the shared AppUtils fields.
 * A valid ID is turned into a "comstatus <id> <pin>" message and sent by HTTP GET on a worker
 * thread while a progress dialog blocks the screen. A Handler on the main thread then closes that
 * dialog and shows the raw reply. The back arrow and the system back button both finish this
 * screen and open the home or distributor screen, chosen by the stored "ut_type".
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

public class ComplaintStatusActivity extends Activity {
	private EditText rechedttxnid;
	private Button rechbtnproceed,rechbtnproceedcancel;
	private ImageView imageViewback;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaintstatus_screen);
		imageViewback = (ImageView) findViewById(R.id.imageViewback);
		rechedttxnid=(EditText) findViewById(R.id.rechedttxnid);
		rechbtnproceed=(Button) findViewById(R.id.rechbtnproceed);
		rechbtnproceedcancel=(Button) findViewById(R.id.rechbtnproceedcancel);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ComplaintStatusActivity.this);
        // These shared static fields must be set before any click, because the worker thread reads
        // the mobile number from AppUtils and the click handler reads the pin; a missing key
        // yields an empty string.
        AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
		
		rechbtnproceed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String edtres=rechedttxnid.getText().toString().trim();
				
				// The input is trimmed first, so an ID of only spaces is rejected here and no
				// request is sent.
				if (edtres.length() <= 0) {
					Toast.makeText(ComplaintStatusActivity.this, "Invalid Txn ID.", Toast.LENGTH_LONG).show();
				}else{
					// Example: ID "TX12" with stored pin "1234" gives the message "comstatus TX12
					// 1234".
					String req="comstatus "+edtres+" "+AppUtils.RECHARGE_REQUEST_PIN;
					try {
						doRequest22(req);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(ComplaintStatusActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		
		rechbtnproceedcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This only clears the field; a request that is already running still finishes and
				// shows its dialog.
				rechedttxnid.setText("");
			}
		});
		
		
imageViewback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String ut_type_str = PreferenceManager.getDefaultSharedPreferences(ComplaintStatusActivity.this).getString("ut_type", "");
				// Only "dealer" or "user", in any letter case, go to HomeScreenActivity; every
				// other value, including the empty default for a missing key, goes to
				// DistributorScreenActivity.
				if (ut_type_str.toLowerCase().equalsIgnoreCase("dealer") || ut_type_str.toLowerCase().equalsIgnoreCase("user")) {
					finish();
					Intent i = new Intent(ComplaintStatusActivity.this,HomeScreenActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}else{
					finish();
					Intent i = new Intent(ComplaintStatusActivity.this,DistributorScreenActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			}
		});
		
		
	}
	
	/**
	 * The Handler is a field of the anonymous Thread, so it is built here on the calling UI thread
	 * and bound to its looper; handleMessage therefore runs on the main thread, where dismissing
	 * and showing dialogs is allowed.
	 */
	private void doRequest22(final String message) throws Exception {
		final Dialog progressDialog1 = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(dialogView);
		WindowManager.LayoutParams params = progressDialog1.getWindow().getAttributes();
		// Moves the dialog down by a quarter of the screen height, e.g. 480 px on a 1920 px tall
		// display.
		params.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog1.getWindow().setAttributes(params);
		// The dialog cannot be cancelled, so it closes only when the worker's message 2 arrives.
		progressDialog1.setCancelable(false);
		progressDialog1.show();

		Thread thread = new Thread() {
			// The worker writes res before sending the message, and the handler reads it only
			// after the message arrives.
			String res = "";
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog1.dismiss();
						getInfoDialog(res);
					}
				}
			};

			public void run() {
				try {
					String u1 = new String("http://topup-service.example/ReCharge/APIs.aspx?");
					String u2 = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");
					String finalURL = u1 + u2;
					// Only the message is URL-encoded, so its spaces become "+"; the mobile number
					// is inserted unchanged.
					finalURL = finalURL.replaceAll("<message>", URLEncoder.encode(message));
					finalURL = finalURL.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
					try {
						res = CustomHttpClient.executeHttpGet(finalURL);
					} catch (Exception e1) {
						e1.printStackTrace();
						// A failed GET leaves res empty, so the info dialog still opens but shows
						// blank text.
						res = "";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The message is sent on every path, so the progress dialog is always dismissed.
				Message mesg = Message.obtain();
				mesg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				mesg.setData(bundle);
				grpmessageHandler2.sendMessage(mesg);
			}
		};
		thread.start();
	}
	
	
	/**
	 * Shows text in a full-width dialog with a fixed "Info" title and a scrollable body; both
	 * buttons only dismiss it.
	 */
	private void getInfoDialog(String msg) {
		final Dialog dlg = new Dialog(this);
		dlg.getWindow();
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(R.layout.customdialog);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		dlg.getWindow().setLayout(-1, -2);
		try {
			dlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dlg.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {
		}
		TextView titletxt = (TextView) dlg.findViewById(R.id.textViewtitle1);
		titletxt.setText("Info");
		TextView msgtxt = (TextView) dlg.findViewById(R.id.textViewmsg1);
		msgtxt.setText(msg);
		msgtxt.setMovementMethod(new ScrollingMovementMethod());
		dlg.setCancelable(false);
		Button b1 = (Button) dlg.findViewById(R.id.BTN_OK1);
		b1.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
		Button b2 = (Button) dlg.findViewById(R.id.BTN_CANCEL1);
		b2.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		dlg.show();
	}
	
	
	@Override
	public void onBackPressed() {
		String ut_type_str = PreferenceManager.getDefaultSharedPreferences(ComplaintStatusActivity.this).getString("ut_type", "");
		if (ut_type_str.toLowerCase().equalsIgnoreCase("dealer") || ut_type_str.toLowerCase().equalsIgnoreCase("user")) {
			finish();
			Intent i = new Intent(ComplaintStatusActivity.this,HomeScreenActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}else{
			finish();
			Intent i = new Intent(ComplaintStatusActivity.this,DistributorScreenActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
	}
	
}
