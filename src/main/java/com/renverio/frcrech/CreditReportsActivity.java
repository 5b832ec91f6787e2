/*
 * Loads the logged-in user's credit statement once, when the screen opens, and lists it. onCreate
 * builds the request URL from the stored username and pin, then doRequest fetches it on a worker
 * thread behind a progress dialog. A main-thread Handler wraps the reply in brackets, reads
 * Status, Message and Data from it, and turns each entry in Data into a ModelClassCrDrReport. The
 * entries are bound to the ListView through the inner Creditadapter. If nothing usable comes back,
 * an info dialog says no report is available. Both the back arrow and the back button return to
 * ReportsActivity.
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
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreditReportsActivity extends Activity {
	private Context contfrgcrdr;
	private ImageView imageViewback;
	private ListView ListViewcrdr;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_statement);
		contfrgcrdr = CreditReportsActivity.this;
		imageViewback = (ImageView) findViewById(R.id.imageViewback);
		ListViewcrdr = (ListView) findViewById(R.id.ListViewCrDr);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrgcrdr);
		// These values are stored in the shared AppUtils fields and also used right away to fill
		// in the URL.
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
		String u1 = new String("http://topup-service.example/ReCharge/AndroidApi.asmx/MyTopUp?");
		String i = new String("MobileNo=<mobile_number>&PinNo=<pinnumber>");
		String fnlurl = u1 + i;
		// The pin and mobile number are put into the URL as they are, without URL encoding.
		fnlurl = fnlurl.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN);
		fnlurl = fnlurl.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		// doRequest returns as soon as its thread starts, so this catch covers only errors while
		// setting up the dialog and thread.
		try {
			doRequest(fnlurl);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
		}
		
		
		imageViewback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				Intent ia = new Intent(CreditReportsActivity.this,ReportsActivity.class);
				startActivity(ia);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
		
		
	}
	
	
	
	/**
	 * Same info dialog as elsewhere: full width, fixed "Info" title, scrollable message, and two
	 * buttons that only dismiss it.
	 */
	private void getInfoDialog22(String msg) {
		final Dialog dlg = new Dialog(contfrgcrdr);
		dlg.getWindow();
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(R.layout.customdialog);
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
	
	

	/**
	 * The Handler field is created while the anonymous Thread is built on the UI thread, so
	 * parsing and list binding in handleMessage run on the main thread.
	 */
	private void doRequest(final String fnlurl) throws Exception {
		final Dialog progressDialog1 = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(dialogView);
		WindowManager.LayoutParams params = progressDialog1.getWindow().getAttributes();
		// Moves the progress dialog down by a quarter of the screen height.
		params.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog1.getWindow().setAttributes(params);
		progressDialog1.setCancelable(false);
		progressDialog1.show();

		Thread thread = new Thread() {
			String res = "";
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						// These start empty so that a reply with no objects fails the "True"
						// check.
						String Status = "", Message1 = "", Datapay = "";
						List<ModelClassCrDrReport> ltt = new ArrayList<ModelClassCrDrReport>();
						// A null or empty reply skips parsing, which leaves the list empty and
						// leads to the "not available" dialog.
						if (res != null && !res.equals("")) {
							try {
								// Wrapping lets a single object reply, such as
								// {"Status":"True",...}, be parsed as a one-element array. A reply
								// that is already an array becomes nested, getJSONObject throws,
								// and the list is cleared.
								res = "[" + res + "]";
								JSONArray jArray = new JSONArray(res);

								// If the array holds several objects, the last one's values are
								// kept.
								for (int i = 0; i < jArray.length(); i++) {
									JSONObject json = jArray.getJSONObject(i);
									Status = json.getString("Status").trim();
									Message1 = json.getString("Message").trim();
									Datapay = json.getString("Data").trim();
								}
								// Any status other than "True", in any case, shows the server's
								// Message as a toast and leaves the list empty, so the "not
								// available" dialog also opens.
								if (Status.equalsIgnoreCase("True")) {
									ltt.clear();

									String Usern = "", Amt = "", Txi = "", Remark = "", pname = "";
									// Data is parsed as a JSON array of statement entries.
									JSONArray jArraypay = new JSONArray(Datapay);
									for (int i = 0; i < jArraypay.length(); i++) {
										JSONObject jsonpay = jArraypay.getJSONObject(i);
										ModelClassCrDrReport mlt = new ModelClassCrDrReport();

										// These keys are required: if one is missing, getString
										// throws, the outer catch clears the list, and no entries
										// are shown.
										Amt = jsonpay.getString("Amount").trim();
										String CurrentAmount = jsonpay.getString("CurrentAmount").trim();
										Remark = jsonpay.getString("Remark").trim();
										Usern = jsonpay.getString("UserName").trim();
										Txi = jsonpay.getString("PayTrfId").trim();
										String CreditTypeName = jsonpay.getString("CreditTypeName").trim();
										String PaymentTypeName = jsonpay.getString("PaymentTypeName").trim();
										String CreatedDate = jsonpay.getString("CreatedDate").trim();

										// The invoice fields are optional; a missing key leaves
										// the value empty.
										String InvoiceName = "", InvoiceUrl = "";
										try {
											InvoiceName = jsonpay.getString("InvoiceName").trim();
										} catch (Exception e) {
										}
										try {
											// getString returns a JSON null as the text "null".
											// replace removes every "null" substring, so such a
											// value becomes empty.
											InvoiceName = InvoiceName.replace("null", "").trim();
										} catch (Exception e1) {
										}

										try {
											InvoiceUrl = jsonpay.getString("InvoiceUrl").trim();
										} catch (Exception e) {
										}
										try {
											InvoiceUrl = InvoiceUrl.replace("null", "").trim();
										} catch (Exception e1) {
										}

										// strip the "/Date(millis)/" wrapper down to the bare milliseconds
										CreatedDate = CreatedDate.replace("\\", "");
										CreatedDate = CreatedDate.replace("/", "").replace("Date", "");
										CreatedDate = CreatedDate.replace("(", "").replace(")", "");
										CreatedDate = CreatedDate.replace(" ", "").trim();

										// Only strings longer than 8 characters are parsed as
										// epoch milliseconds and formatted in the device time
										// zone. If parseLong fails, for example on a value with an
										// offset suffix such as "1600000000000+0530", the stripped
										// string is shown instead.
										if (CreatedDate.length() > 8) {
											DateFormat formatter2 = null;
											try {
												formatter2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
											} catch (Exception e) {
											}
											if (formatter2 != null) {
												try {
													long milliSeconds1 = Long.parseLong(CreatedDate);
													Calendar calendar1 = Calendar.getInstance();
													calendar1.setTimeInMillis(milliSeconds1);
													CreatedDate = formatter2.format(calendar1.getTime());
												} catch (Exception e) {
												}
											}
										}

										try {
											// A missing DebitUserName shows "NA" instead of
											// failing the whole entry.
											pname = jsonpay.getString("DebitUserName").trim();
											mlt.setCrDrUserName(pname);
										} catch (Exception e) {
											mlt.setCrDrUserName("NA");
										}

										mlt.setAmount(Amt);
										mlt.setCreatedDate(CreatedDate);
										mlt.setCreditTypeName(CreditTypeName);
										mlt.setCurrentAmount(CurrentAmount);
										mlt.setInvoiceName(InvoiceName);
										mlt.setInvoiceUrl(InvoiceUrl);
										mlt.setPaymentTypeName(PaymentTypeName);
										mlt.setRechargeId(Txi);
										mlt.setRemark(Remark);
										mlt.setUserName(Usern);

										ltt.add(mlt);
									}

								} else {
									ltt.clear();
									Toast.makeText(contfrgcrdr, "" + Message1, Toast.LENGTH_LONG).show();
								}

							} catch (Exception e) {
								ltt.clear();
							}
						}

						// The dialog opens, but the empty adapter is still set below, so any old
						// rows are cleared.
						if (ltt.size() <= 0) {
							getInfoDialog22("Credit Report not available.");
						}
						Creditadapter ucda = new Creditadapter(contfrgcrdr, ltt);
						ListViewcrdr.setAdapter(ucda);
						ucda.notifyDataSetChanged();

						// The progress dialog is dismissed only after the list is bound, on every
						// path through message 2.
						progressDialog1.dismiss();
					}
				}
			};

			public void run() {
				try {
					// On an exception res stays empty, which leads to the empty-list path in the
					// handler.
					res = CustomHttpClient.executeHttpGet(fnlurl);
					System.out.println(res);

				} catch (Exception e) {
					e.printStackTrace();
				}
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
	 * Wraps the caller's list directly, without copying it; getItem returns the position, not the
	 * entry.
	 */
	public class Creditadapter extends BaseAdapter {
		private Context conttt;
		private List<ModelClassCrDrReport> data;
		private LayoutInflater inflater = null;

		public Creditadapter(Context contextstatsu, List<ModelClassCrDrReport> llkk) {
			data = llkk;
			conttt = contextstatsu;
			inflater = (LayoutInflater) conttt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A row view is inflated only once; recycled rows reuse the views stored in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.creditdebitlistrownew, null);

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
			final String urldata1 = mlt.getInvoiceUrl();

			holder.row00.setText("" + mlt.getCreatedDate());
			holder.row11.setText(mlt.getCreditTypeName() + " (" + mlt.getPaymentTypeName() + ")");
			holder.row22.setText("" + mlt.getUserName());
			holder.row33.setText("ID:" + mlt.getRechargeId());
			holder.textCrDrName.setText("Debit UserName : " + mlt.getCrDrUserName());

			holder.row44.setText("CurrAmt: \u20B9 " + mlt.getCurrentAmount());
			holder.row55.setText("\u20B9 " + mlt.getAmount());
			holder.row66.setText("" + mlt.getRemark());

			// The invoice icon shows only when the URL is longer than 5 characters, so empty
			// invoice URLs hide it.
			if (urldata1.length() > 5) {
				holder.img00.setVisibility(View.VISIBLE);
			} else
				holder.img00.setVisibility(View.GONE);

			// The listener is set again on every bind, so a recycled row opens the URL of its
			// current entry. A failure to start the viewer is caught and only printed.
			holder.img00.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						String urldata = mlt.getInvoiceUrl();

						System.out.println("urldata1==" + urldata);
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urldata));
						startActivity(i);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public TextView row00, row11, row22, row44, row55, row66, row33,textCrDrName;
			public ImageView img00;
		}
	}
	
	
	@Override
	public void onBackPressed() {
		finish();
		Intent ia = new Intent(CreditReportsActivity.this,ReportsActivity.class);
		startActivity(ia);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
	
}
