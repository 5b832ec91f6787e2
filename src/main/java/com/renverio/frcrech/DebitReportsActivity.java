/*
 * Shows the signed-in account's downline payment (debit) report as a scrolling list. onCreate
 * copies the saved username and pin from the default SharedPreferences into AppUtils, puts them
 * into the request URL and passes it to doRequest. doRequest shows a blocking progress dialog and
 * fetches the reply on a worker thread. That thread stores the raw text in its res field and posts
 * message 2 to a Handler bound to the UI thread. The Handler turns the JSON into
 * ModelClassCrDrReport rows and hands them to a Debitadapter on the ListView. Both the back arrow
 * and the back key finish this screen and return to ReportsActivity.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DebitReportsActivity extends Activity {

	/**
	 * Holds this activity as a Context, assigned first thing in onCreate and then used for
	 * preferences, toasts, both dialogs and the adapter, so it must be set before doRequest runs.
	 */
	private Context contfrgcrdr;
	private ImageView imageViewback;
	private ListView ListViewcrdr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.debit_statement);

		contfrgcrdr = DebitReportsActivity.this;

		imageViewback = (ImageView) findViewById(R.id.imageViewback);

		ListViewcrdr = (ListView) findViewById(R.id.ListViewCrDr);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(contfrgcrdr);
		// The credentials go into shared static AppUtils fields, so any other screen reading them
		// afterwards sees this account's values; missing keys yield empty strings rather than
		// null.
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");

		// Both placeholders are replaced in the query string; when the preferences are empty,
		// MobileNo and PinNo are sent with empty values.
		String fnlurl = new String(
				"http://api.example/ReCharge/AndroidApi.asmx/"
						+ "MydownLinePayment?MobileNo=<mobile_number>&PinNo=<pinnumber>")
				.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<mobile_number>",
						AppUtils.RECHARGE_REQUEST_MOBILENO);

		// doRequest returns as soon as its thread starts, so this catch only sees failures while
		// building or showing the progress dialog, never network or parsing errors.
		try {
			doRequest(fnlurl);
		} catch (Exception e1) {
			e1.printStackTrace();
			Toast.makeText(contfrgcrdr, "Error in sending request.",
					Toast.LENGTH_LONG).show();
		}

		// Same navigation as onBackPressed: this screen is finished and ReportsActivity is started
		// fresh with the backward slide animation.
		imageViewback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
				Intent intents = new Intent(DebitReportsActivity.this,
						ReportsActivity.class);
				startActivity(intents);
				overridePendingTransition(R.anim.backslide_in_left,
						R.anim.backslide_out_left);

			}
		});

	}

	/**
	 * Shows str in a non-cancelable "Info" dialog built from R.layout.customdialog; OK and Cancel
	 * both only dismiss it, so the user must tap one of them to close it.
	 */
	private void getInfoDialog22(String str) {

		final Dialog dialog = new Dialog(contfrgcrdr);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);

		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The transparent background and the custom animation are only cosmetic, so any failure
		// here is ignored and the dialog is still shown.
		try {
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {
		}

		// set title
		TextView title = (TextView) dialog.findViewById(R.id.textViewtitle1);
		title.setText("Info");

		TextView msg = (TextView) dialog.findViewById(R.id.textViewmsg1);
		msg.setText(str);
		// Lets a long message scroll inside the fixed-size text view instead of being cut off.
		msg.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(false);

		Button exitBtn = (Button) dialog.findViewById(R.id.BTN_OK1);
		exitBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		Button exitBtn2 = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		exitBtn2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();

			}
		});

		dialog.show();

	}

	/**
	 * Builds and shows the progress dialog, then starts a thread that downloads fnlurl; all
	 * parsing and list updates happen later, in the Handler on the UI thread.
	 */
	private void doRequest(final String fnlurl) throws Exception {

		final Dialog mydialog = new Dialog(this,
				R.style.TransparentProgressDialogWithPngImage);
		View myview = LayoutInflater.from(DebitReportsActivity.this).inflate(
				R.layout.remove_border_pdialog, null);
		mydialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mydialog.setContentView(myview);

		WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();
		// Moves the dialog down from its default centred position by a quarter of the screen
		// height; on a 1920-pixel-tall display y becomes 480.
		wmlp.y = (getResources().getDisplayMetrics().heightPixels) / 4;
		mydialog.getWindow().setAttributes(wmlp);
		// Non-cancelable, so it stays up until the Handler dismisses it at the end of message 2
		// handling.
		mydialog.setCancelable(false);
		mydialog.show();

		Thread t = new Thread() {

			// A field initializer runs while the Thread object is being built on the calling UI
			// thread, so this no-argument Handler binds to that thread's Looper and handleMessage
			// may touch views.
			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);

					if (msg.what == 2) {

						String status = "";
						String message = "";
						String data = "";

						List<ModelClassCrDrReport> creditlisst = new ArrayList<ModelClassCrDrReport>();

						// A null or empty reply skips parsing, leaves the list empty and falls
						// through to the "not available" dialog.
						if (res != null && !res.equalsIgnoreCase("")) {

							try {

								// Wrapping lets a single top-level object parse as a one-element
								// array; if several objects came back, the loop keeps only the
								// last one's Status, Message and Data.
								res = "[" + res + "]";

								JSONArray jsonarrary1 = new JSONArray(res);

								for (int k = 0; k < jsonarrary1.length(); k++) {

									JSONObject dataObj1 = jsonarrary1
											.getJSONObject(k);

									status = dataObj1.getString("Status")
											.trim();
									message = dataObj1.getString("Message")
											.trim();
									// Data holds the JSON text of the row array, which is parsed a
									// second time below.
									data = dataObj1.getString("Data").trim();

								}

								// Any Status other than True shows the server Message as a toast;
								// the list stays empty, so the info dialog below appears as well.
								if (status.equalsIgnoreCase("True")) {

									creditlisst.clear();
									JSONArray jsonarrary2 = new JSONArray(data);

									for (int i = 0; i < jsonarrary2.length(); i++) {

										String remark = "", crdrusernm = "";

										ModelClassCrDrReport listrow = new ModelClassCrDrReport();
										JSONObject dataObj1 = jsonarrary2
												.getJSONObject(i);

										String amount = dataObj1
												.getString("Amount").trim();

										String currentamount = dataObj1
												.getString("CurrentAmount")
												.trim();
										remark = dataObj1.getString("Remark")
												.trim();
										String username = dataObj1.getString(
												"UserName").trim();
										String rechargeid = dataObj1
												.getString("PayTrfId").trim();
										String debittypename = dataObj1
												.getString("DebitTypeName")
												.trim();
										String paymenttypename = dataObj1
												.getString("PaymentTypeName")
												.trim();
										String createddate = dataObj1
												.getString("CreatedDate")
												.trim();

										String invoicename = "";
										// InvoiceName and InvoiceUrl are optional; a missing key
										// leaves the empty string instead of aborting the row.
										try {
											invoicename = dataObj1.getString(
													"InvoiceName").trim();
										} catch (Exception e) {
										}

										// A JSON null read back as the text "null" is blanked
										// here, so the adapter sees an empty name.
										invoicename = invoicename.replace(
												"null", "").trim();

										String invoiceurl = "";
										try {
											invoiceurl = dataObj1.getString(
													"InvoiceUrl").trim();
										} catch (Exception e) {
										}

										invoiceurl = invoiceurl.replace("null",
												"").trim();

										// strip the /Date(...)/ wrapper to get the millisecond value
										createddate = createddate
												.replace("\\", "")
												.replace("/", "")
												.replace("Date", "")
												.replace("(", "")
												.replace(")", "")
												.replace(" ", "").trim();
										// Worked case: "/Date(1500000000000)/" is stripped to
										// "1500000000000", which is 13 characters, and is
										// formatted as dd-MM-yyyy HH:mm:ss in the device time
										// zone. Text that is 8 characters or shorter, or that
										// fails parseLong, is shown as the stripped text.
										if (createddate.length() > 8) {
											try {
												SimpleDateFormat sdf = new SimpleDateFormat(
														"dd-MM-yyyy HH:mm:ss");
												long millisecond = Long
														.parseLong(createddate);
												Calendar c = Calendar
														.getInstance();
												c.setTimeInMillis(millisecond);
												createddate = sdf
														.format(c.getTime());
											} catch (Exception e) {
											}
										}
										// A missing CreditUserName does not drop the row; the row
										// shows "NA" instead.
										try {
											crdrusernm = dataObj1.getString(
													"CreditUserName").trim();
										} catch (Exception e) {

											crdrusernm = "NA";

										}

										listrow.setAmount(amount);
										listrow.setCreatedDate(createddate);
										// The debit type is stored in the credit-type field, which
										// getView reads back for the transaction-type line.
										listrow.setCreditTypeName(debittypename);
										listrow.setCurrentAmount(currentamount);
										listrow.setInvoiceName(invoicename);
										listrow.setInvoiceUrl(invoiceurl);
										listrow.setPaymentTypeName(paymenttypename);
										listrow.setRechargeId(rechargeid);
										listrow.setRemark(remark);
										listrow.setUserName(username);

										listrow.setCrDrUserName(crdrusernm);

										creditlisst.add(listrow);

									}

								} else {
									Toast.makeText(contfrgcrdr, "" + message,
											Toast.LENGTH_LONG).show();
								}

							} catch (Exception e) {
								creditlisst.clear();
							}
						}

						// The adapter is still installed afterwards, so an empty result clears the
						// list rather than leaving stale rows.
						if (!(creditlisst.size() > 0)) {
							getInfoDialog22("Debit Report not available.");

						}

						Debitadapter promanagerlogadapter = new Debitadapter(
								contfrgcrdr, creditlisst);
						ListViewcrdr.setAdapter(promanagerlogadapter);
						promanagerlogadapter.notifyDataSetChanged();
						// Reached on every message 2 path, so the progress dialog always closes
						// once the worker has reported.
						mydialog.dismiss();

					}
				}
			};

			// Written by run on the worker thread and read by the Handler only after the message
			// is sent, which orders the write before the read.
			String res = "";

			@Override
			public void run() {
				// A network failure is only printed; res stays empty and the message is still
				// sent, so the screen always leaves the loading state.
				try {

					res = CustomHttpClient.executeHttpGet(fnlurl);

					System.out.println(res);

				} catch (Exception e) {
					e.printStackTrace();

				}

				// The "done" bundle is attached, but handleMessage checks only what == 2.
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
	 * Binds ModelClassCrDrReport rows to R.layout.creditdebitlistrownew using the ViewHolder
	 * pattern; it holds the list it is given and does not copy it.
	 */
	public class Debitadapter extends BaseAdapter {

		private List<ModelClassCrDrReport> data;
		private LayoutInflater inflater = null;

		private Context conttt;

		public Debitadapter(Context con,
				List<ModelClassCrDrReport> detaillist2) {

			this.data = detaillist2;
			this.conttt = con;
			inflater = (LayoutInflater) conttt
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {

			return data.size();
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
			
			public TextView row44, row11, row00, row33, row66, row22, row55,
					textCrDrName;
			public ImageView img00;

		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;

			// The first use of a row view inflates it and caches its child views in a tag; later
			// recycled views reuse that holder, so findViewById runs once per row view.
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.creditdebitlistrownew, null);
				holder = new ViewHolder();

				holder.row00 = (TextView) convertView.findViewById(R.id.textdatetime);
			    holder.row11 = (TextView) convertView.findViewById(R.id.textTxnType);
				holder.row22 = (TextView) convertView.findViewById(R.id.textUserName);
				holder.row33 = (TextView) convertView.findViewById(R.id.textPaymentType);
				holder.textCrDrName = (TextView) convertView.findViewById(R.id.textCrDrName);
				holder.row44 = (TextView) convertView.findViewById(R.id.textCurrentAmt);
				holder.row55 = (TextView) convertView.findViewById(R.id.textamount);
				holder.row66 = (TextView) convertView.findViewById(R.id.textRemark);
				holder.img00 = (ImageView) convertView.findViewById(R.id.imageinvdown);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}
			
			final ModelClassCrDrReport mlt = data.get(position);
			final String urldata = mlt.getInvoiceUrl();

			holder.row00.setText(""+mlt.getCreatedDate());
		    holder.row11.setText(mlt.getCreditTypeName() + " ("
					+ mlt.getPaymentTypeName() + ")");
		    holder.row22.setText(""+mlt.getUserName());
		    holder.textCrDrName.setText("Credit UserName : "+ mlt.getCrDrUserName());
		    holder.row33.setText("ID:" + mlt.getRechargeId());
		    holder.row44.setText("CurrAmt:" + mlt.getCurrentAmount());
		    holder.row55.setText("" + mlt.getAmount());
		    holder.row66.setText(""+mlt.getRemark());

			// The invoice icon is shown only when the URL is longer than 5 characters, so an empty
			// or blanked URL hides it.
			if (urldata.length() > 5) {

				holder.img00.setVisibility(View.VISIBLE);

			} else {
				holder.img00.setVisibility(View.GONE);

			}

			// The listener is replaced on every bind, so a recycled row opens the invoice of the
			// item it currently shows.
			holder.img00.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						String urldata1 = mlt.getInvoiceUrl();

						System.out.println("urldata1==" + urldata1);

						// ACTION_VIEW hands the URL to whatever app can open it; a failure such as
						// no app being able to handle it is caught and printed.
						Intent i = new Intent(Intent.ACTION_VIEW,
								Uri.parse(urldata1));
						startActivity(i);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			return convertView;

		}

	}

	/**
	 * Finishes this screen and returns to ReportsActivity with the backward slide animation,
	 * matching the back arrow.
	 */
	@Override
	public void onBackPressed() {

		finish();
		Intent intents = new Intent(DebitReportsActivity.this,
				ReportsActivity.class);
		startActivity(intents);
		overridePendingTransition(R.anim.backslide_in_left,
				R.anim.backslide_out_left);

	}
}
