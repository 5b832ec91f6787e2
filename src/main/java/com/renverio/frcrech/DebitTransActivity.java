/*
 * Lists the account's debit transactions. onCreate copies the username and pin from the default
 * SharedPreferences into AppUtils, builds the DebitList request and calls doRequest. doRequest
 * shows a blocking progress dialog, downloads on a worker thread and posts message 2 to a Handler
 * bound to the UI thread. The Handler parses the JSON into ModelClassCrDr rows and sets a
 * TansAdaptercrdr, which converts each row's raw date only when the row is drawn. The back arrow
 * and the back key both read ut_type to choose between HomeScreenActivity and
 * DistributorScreenActivity.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DebitTransActivity extends Activity {

	private ImageView imageViewback;
	private ListView ListViewdebit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debittrans_screen);

		imageViewback = (ImageView) findViewById(R.id.imageViewback);

		ListViewdebit = (ListView) findViewById(R.id.ListViewdebit);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(DebitTransActivity.this);
		// The credentials are stored in shared static AppUtils fields and default to empty strings
		// when absent.
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");

		String fnlurl = new String(
				"http://api.example/ReCharge/AndroidApi.asmx/"
						+ "DebitList?MobileNo=<mob>&PinNo=<pin>")
				.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		// Only failures while setting up the progress dialog reach this catch; network errors are
		// handled inside the worker thread.
		try {
			doRequest(fnlurl, 1);

		} catch (Exception e1) {
			e1.printStackTrace();
			Toast.makeText(DebitTransActivity.this, "Error in sending request.",
					Toast.LENGTH_LONG).show();
		}

		imageViewback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(DebitTransActivity.this);
				final String userutype = prefs.getString("ut_type", "");

				// "dealer" or "user", in any case, returns to HomeScreenActivity; every other
				// value, including an empty ut_type, goes to DistributorScreenActivity.
				if (userutype.toLowerCase().equalsIgnoreCase("dealer")|| 
						userutype.toLowerCase().equalsIgnoreCase("user")) {
					finish();
					Intent intents = new Intent(DebitTransActivity.this,
							HomeScreenActivity.class);
					startActivity(intents);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				} else {

					finish();
					Intent intents = new Intent(DebitTransActivity.this,
							DistributorScreenActivity.class);
					startActivity(intents);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);

				}
			}
		});
	}
	
	/**
	 * Shows the progress dialog and starts the download thread; the list is filled later, in the
	 * Handler on the UI thread.
	 */
	private void doRequest(final String fnlurl, final int i) throws Exception {

		final Dialog mydialog = new Dialog(this,
				R.style.TransparentProgressDialogWithPngImage);
		View myview = LayoutInflater.from(DebitTransActivity.this).inflate(
				R.layout.remove_border_pdialog, null);
		mydialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mydialog.setContentView(myview);

		WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();
		// Moves the dialog below centre by a quarter of the screen height, for example y = 480 on
		// a 1920-pixel display.
		wmlp.y = (getResources().getDisplayMetrics().heightPixels) / 4;
		mydialog.getWindow().setAttributes(wmlp);
		mydialog.setCancelable(false);
		mydialog.show();

		Thread t = new Thread() {

			// Constructed together with the Thread object on the UI thread, so the no-argument
			// Handler delivers to the main Looper where the ListView may be changed.
			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);

					if (msg.what == 2) {

						String status = "";

						String data = "";

						List<ModelClassCrDr> creditlisst = new ArrayList<ModelClassCrDr>();

						if (res != null && !res.equalsIgnoreCase("")) {

							try {

								// Turns a single reply object into a one-element array; only the
								// last element's Status and Data survive the loop.
								res = "[" + res + "]";

								JSONArray jsonarrary1 = new JSONArray(res);

								for (int k = 0; k < jsonarrary1.length(); k++) {

									JSONObject dataObj1 = jsonarrary1
											.getJSONObject(k);

									status = dataObj1.getString("Status")
											.trim();
									data = dataObj1.getString("Data").trim();

								}

							} catch (Exception e) {
							}

							// If the envelope fails to parse, status stays empty, nothing is added
							// and an empty list is shown with no message to the user.
							if (status.equalsIgnoreCase("True")) {

								// Here a failing row ends the loop but keeps the rows already
								// added, so a bad record partway through produces a shorter list.
								try {

									JSONArray jsonarrary2 = new JSONArray(data);

									for (int i = 0; i < jsonarrary2.length(); i++) {

										ModelClassCrDr listrow = new ModelClassCrDr();
										JSONObject dataObj1 = jsonarrary2
												.getJSONObject(i);

										String amount = dataObj1
												.getString("Amount").trim();

										String currentamount = dataObj1
												.getString("CurrentAmount")
												.trim();
										String remark = dataObj1.getString(
												"Remark").trim();
										String username = dataObj1.getString(
												"UserName").trim();
										String rechargeid = dataObj1
												.getString("RechargeId").trim();
										String debittypename = dataObj1
												.getString("DebitTypeName")
												.trim();
										String paymenttypename = dataObj1
												.getString("PaymentTypeName")
												.trim();
										// CreatedDate is kept in its raw server form; the adapter
										// extracts the milliseconds when it draws the row.
										String createddate = dataObj1
												.getString("CreatedDate")
												.trim();

										// CreditUserName is required here, unlike on the report
										// screen; if it is missing, this row and all later ones
										// are dropped.
										String creddebitusernm = dataObj1
												.getString("CreditUserName")
												.trim();

										listrow.setAmount(amount);
										listrow.setCurrentAmount(currentamount);
										listrow.setRemark(remark);
										listrow.setUserName(username);
										listrow.setRechargeId(rechargeid);
										listrow.setCreditTypeName(debittypename);
										listrow.setPaymentTypeName(paymenttypename);
										listrow.setCreatedDate(createddate);

										listrow.setCreditDebitUserName(creddebitusernm);

										creditlisst.add(listrow);

									}
								} catch (Exception e) {
								}
							}

						}

						// Installed even when the list is empty, so a failed load shows an empty
						// list.
						TansAdaptercrdr promanagerlogadapter = new TansAdaptercrdr(
								DebitTransActivity.this, creditlisst);
						ListViewdebit.setAdapter(promanagerlogadapter);
						promanagerlogadapter.notifyDataSetChanged();
						// Every message 2 path ends here, so the progress dialog always closes
						// after the worker reports.
						mydialog.dismiss();

					}
				}
			};

			// Filled by run on the worker thread and read by the Handler after the message is
			// posted.
			String res = "";

			@Override
			public void run() {
				try {

					// On failure res stays empty, and the Handler then shows an empty list.
					res = CustomHttpClient.executeHttpGet(fnlurl);

				} catch (Exception e) {
					e.printStackTrace();

				}

				// Always sent, whether or not the download succeeded, so the UI never waits
				// indefinitely.
				android.os.Message msg = android.os.Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);

			}
		};

		t.start();

	}
	
	

	/**
	 * Binds ModelClassCrDr rows to R.layout.creditdebitrownew with a cached ViewHolder per row
	 * view, and formats the date and rupee amounts at bind time.
	 */
	public class TansAdaptercrdr extends BaseAdapter {
		
		private Context context;
		private LayoutInflater inflater;
		private List<ModelClassCrDr> detaillist2;

		public TansAdaptercrdr(Context con, List<ModelClassCrDr> detaillist2) {

			this.context = con;

			this.detaillist2 = detaillist2;

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {

			return detaillist2.size();

		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		public class ViewHolder {

			public TextView row44, row11, row00, row66, row22, 
					 row33, row55, textCrDrName;
			public ImageView img00;

		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				// Passing parent with false applies the parent's layout parameters to the row
				// without attaching it; the ListView attaches it itself.
				convertView = inflater.inflate(R.layout.creditdebitrownew,
						parent, false);
				holder = new ViewHolder();

				holder.row00 = (TextView) convertView.findViewById(R.id.textdatetime);
				holder.row11 = (TextView) convertView.findViewById(R.id.textTxnType);
				holder.row22 = (TextView) convertView.findViewById(R.id.textUserName);
				holder.row33 = (TextView) convertView.findViewById(R.id.textPaymentType);
				holder.row44 = (TextView) convertView.findViewById(R.id.textCurrentAmt);
				holder.row55 = (TextView) convertView.findViewById(R.id.textamount);
				holder.row66 = (TextView) convertView.findViewById(R.id.textRemark);
				holder.textCrDrName = (TextView) convertView.findViewById(R.id.textCrDrName);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			final ModelClassCrDr mlt = detaillist2.get(position);

			// the millisecond value sits between the last "(" and ")"
			String dateTimeee = mlt.getCreatedDate();
			long miliiii = Long.parseLong(dateTimeee.substring(
					dateTimeee.lastIndexOf("(") + 1,
					dateTimeee.lastIndexOf(")")));

			// Formats in the device's default time zone, and hh gives the hour on a 12-hour clock.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
			String dataaa = sdf.format(new Date(miliiii)).toString();

			holder.row00.setText("" + dataaa);
			holder.row11.setText(mlt.getCreditTypeName() + " ("
					+ mlt.getPaymentTypeName() + ")");
			holder.row22.setText("" + mlt.getUserName());
			holder.textCrDrName.setText("CreditUserName : "+ mlt.getCreditDebitUserName());
			holder.row33.setText("ID:" + mlt.getRechargeId());
			holder.row44.setText("CurrAmt: \u20B9 " + mlt.getCurrentAmount());
			holder.row55.setText("\u20B9 " + mlt.getAmount());

			// The remark row is hidden when the remark is empty or the literal text "null"; its
			// text is still set, so a recycled row never keeps an old remark.
			if ((!mlt.getRemark().equalsIgnoreCase("null"))
					&& mlt.getRemark().length() > 0) {

				holder.row66.setVisibility(View.VISIBLE);
				holder.row66.setText("" + mlt.getRemark());

			} else {

				holder.row66.setVisibility(View.GONE);
				holder.row66.setText("" + mlt.getRemark());

			}

			return convertView;

		}

	}
	
	/**
	 * Uses the same ut_type routing as the back arrow, so both exits land on the same screen.
	 */
	@Override
	public void onBackPressed() {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DebitTransActivity.this);
		final String userutype = prefs.getString("ut_type", "");

		if (userutype.toLowerCase().equalsIgnoreCase("dealer")|| 
				userutype.toLowerCase().equalsIgnoreCase("user")) {
			
			finish();
			Intent intents = new Intent(DebitTransActivity.this, HomeScreenActivity.class);
			startActivity(intents);
			overridePendingTransition(R.anim.backslide_in_left,
					R.anim.backslide_out_left);
		} else {

			finish();
			Intent intents = new Intent(DebitTransActivity.this,
					DistributorScreenActivity.class);
			startActivity(intents);
			overridePendingTransition(R.anim.backslide_in_left,
					R.anim.backslide_out_left);

		}
	}
}
