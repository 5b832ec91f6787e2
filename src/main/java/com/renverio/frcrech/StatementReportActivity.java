/*
 * Shows the logged-in user's statement for a date range as a list of balance movements. onCreate
 * loads the stored username and pin into AppUtils, sets both date fields to today and sends a
 * first request with empty dates; after that, the date pickers and the submit button drive each
 * new request. sendRequest fills the URL template, and doRequest shows a progress dialog, fetches
 * on a background thread and hands the answer to a Handler on the calling thread. That handler
 * parses the JSON into ModelClassFOSstatements rows, shows them through a fresh Statementadapter
 * and falls back to an info dialog when there are none.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatementReportActivity extends Activity {
	/**
	 * The activity itself, used as the Context for preferences, toasts, dialogs and the adapter.
	 */
	private Context contfrgcrdr;
	private ImageView imageViewback;
	private ListView ListViewcrdr;
	private EditText edtStartDT, edtEndDT;
	private Button btnSubmit;
	/**
	 * The first triple holds the start date and the one suffixed 1 holds the end date; months are
	 * zero-based as Calendar and DatePicker give them, hence the +1 wherever they are formatted.
	 */
	private int pYear, pMonth, pDay, pYear1, pMonth1, pDay1;

	/**
	 * Stores the pick so the next start dialog opens on it, and writes it as yyyy-MM-dd, so month
	 * 0 appears as 01.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			pYear = selectedYear;
			pMonth = selectedMonth;
			pDay = selectedDay;
			edtStartDT.setText(String.format(Locale.US, "%04d-%02d-%02d", pYear, pMonth + 1, pDay));
		}
	};
	/**
	 * Same as the start listener, but for the end date fields.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			pYear1 = selectedYear;
			pMonth1 = selectedMonth;
			pDay1 = selectedDay;
			edtEndDT.setText(String.format(Locale.US, "%04d-%02d-%02d", pYear1, pMonth1 + 1, pDay1));
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statement_report);
		contfrgcrdr = StatementReportActivity.this;
		imageViewback = (ImageView) findViewById(R.id.imageViewback);
		ListViewcrdr = (ListView) findViewById(R.id.ListViewCrDr);
		edtStartDT = (EditText) findViewById(R.id.edtStartDT);
		edtEndDT = (EditText) findViewById(R.id.edtEndDT);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);

		// Both values feed the URL placeholders in sendRequest; a missing key gives "".
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrgcrdr);
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");

		// Start and end both begin as today, in the device's calendar.
		final Calendar cal = Calendar.getInstance();
		pYear = pYear1 = cal.get(Calendar.YEAR);
		pMonth = pMonth1 = cal.get(Calendar.MONTH);
		pDay = pDay1 = cal.get(Calendar.DAY_OF_MONTH);
		edtStartDT.setText(String.format(Locale.US, "%04d-%02d-%02d", pYear, pMonth + 1, pDay));
		edtEndDT.setText(String.format(Locale.US, "%04d-%02d-%02d", pYear1, pMonth1 + 1, pDay1));

		// Sends the first request with empty strings in place of both dates.
		sendRequest("", "");

		edtStartDT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens on the last chosen start date, or today before any pick.
				new DatePickerDialog(StatementReportActivity.this, datePickerListener1, pYear, pMonth, pDay).show();
			}
		});
		edtEndDT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(StatementReportActivity.this, datePickerListener2, pYear1, pMonth1, pDay1).show();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends whatever the fields hold, trimmed, so text typed into them directly is
				// used as well.
				sendRequest(edtStartDT.getText().toString().trim(), edtEndDT.getText().toString().trim());
			}
		});
		imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed, so the back icon also reopens ReportsActivity.
				onBackPressed();
			}
		});
	}

	/**
	 * Each placeholder in the template is replaced by its value: mobile number, pin, start and end
	 * date.
	 */
	private void sendRequest(String startDT, String endDT) {
		String fnlurl = AppUtils.FOS_Statements.replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<startdt>", startDT).replaceAll("<enddt>", endDT);
		// Only failures while building the dialog or starting the thread land here; network errors
		// are caught inside the thread.
		try {
			doRequest(fnlurl);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds a full-width (-1, MATCH_PARENT), wrap-content (-2) info dialog; it can't be
	 * cancelled, so OK or Cancel, which both only dismiss it, are the only way out.
	 */
	private void getInfoDialog22(String msg) {
		final Dialog dlg = new Dialog(contfrgcrdr);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(R.layout.customdialog);
		dlg.getWindow().setLayout(-1, -2);
		// If the styling fails, it is skipped and the dialog still opens.
		try {
			dlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dlg.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {
		}
		((TextView) dlg.findViewById(R.id.textViewtitle1)).setText("Info");
		TextView msgtxt = (TextView) dlg.findViewById(R.id.textViewmsg1);
		msgtxt.setText(msg);
		// Lets a long message scroll inside its text view.
		msgtxt.setMovementMethod(new ScrollingMovementMethod());
		dlg.setCancelable(false);
		View.OnClickListener close = new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		};
		((Button) dlg.findViewById(R.id.BTN_OK1)).setOnClickListener(close);
		((Button) dlg.findViewById(R.id.BTN_CANCEL1)).setOnClickListener(close);
		dlg.show();
	}

	private void doRequest(final String fnlurl) throws Exception {
		final Dialog progressDialog1 = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(dialogView);
		WindowManager.LayoutParams params = progressDialog1.getWindow().getAttributes();
		// Shifts the window vertically by a quarter of the display height.
		params.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog1.getWindow().setAttributes(params);
		// Not cancellable; the handler dismisses it once the answer has been handled.
		progressDialog1.setCancelable(false);
		progressDialog1.show();

		// res is written by run on the worker thread and read by the handler after the message it
		// sends arrives.
		Thread thread = new Thread() {
			String res = "";
			// A Handler made without a Looper binds to the thread that builds this Thread object,
			// the one calling doRequest, so handleMessage can touch views.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Once the activity is destroyed, the answer is dropped and no views or
					// dialogs are touched.
					if (isDestroyed()) {
						return;
					}
					if (msg.what == 2) {
						String Status = "", Message1 = "", Datapay = "";
						List<ModelClassFOSstatements> ltt = new ArrayList<ModelClassFOSstatements>();
						// A null or empty answer leaves the list empty and leads to the info
						// dialog below.
						if (res != null && !res.equals("")) {
							try {
								// Wrapping in brackets parses a single object as an array of one;
								// with several objects, the last one's fields win.
								JSONArray jArray = new JSONArray("[" + res + "]");
								for (int i = 0; i < jArray.length(); i++) {
									JSONObject json = jArray.getJSONObject(i);
									Status = json.getString("Status").trim();
									Message1 = json.getString("Message").trim();
									Datapay = json.getString("Data").trim();
								}
								// The status is compared ignoring case, and Data must itself be a
								// JSON array string.
								if (Status.equalsIgnoreCase("True")) {
									JSONArray jArraypay = new JSONArray(Datapay);
									for (int i = 0; i < jArraypay.length(); i++) {
										JSONObject jsonpay = jArraypay.getJSONObject(i);
										ModelClassFOSstatements mlt = new ModelClassFOSstatements();
										mlt.setId(num(jsonpay, "Id"));
										// Unlike the helper reads, getString throws on a missing
										// CreateDate, and the catch below then drops every row.
										mlt.setCreateDate(toDate(jsonpay.getString("CreateDate")));
										mlt.setRemark(str(jsonpay, "Remark"));
										mlt.setType(str(jsonpay, "Type"));
										mlt.setPaymentTypeId(num(jsonpay, "PaymentTypeId"));
										mlt.setPaymentType(str(jsonpay, "PaymentType"));
										mlt.setAmount(dbl(jsonpay, "Amount"));
										mlt.setUserAmount(dbl(jsonpay, "UserAmount"));
										mlt.setUserName(str(jsonpay, "UserName"));
										mlt.setTransactionType(num(jsonpay, "TransactionType"));
										mlt.setRechargeId(num(jsonpay, "RechargeId"));
										mlt.setPayTrfId(num(jsonpay, "PayTrfId"));
										mlt.setRechargeInfo(str(jsonpay, "RechargeInfo"));
										mlt.setPayTransferInfo(str(jsonpay, "PayTransferInfo"));
										mlt.setMobileNo(str(jsonpay, "MobileNo"));
										mlt.setPOSName(str(jsonpay, "POSName"));
										mlt.setOpeningBal(dbl(jsonpay, "OpeningBal"));
										mlt.setDifference(dbl(jsonpay, "difference"));
										ltt.add(mlt);
									}
								} else {
									// Shows the server's message; the list stays empty, so the
									// info dialog follows as well.
									Toast.makeText(contfrgcrdr, "" + Message1, Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								// Any parse error discards the rows read so far.
								ltt.clear();
							}
						}
						// The empty adapter is still set, so rows from an earlier answer are
						// cleared.
						if (ltt.size() <= 0) {
							getInfoDialog22("Statement Report not available.");
						}
						Statementadapter ucda = new Statementadapter(contfrgcrdr, ltt);
						ListViewcrdr.setAdapter(ucda);
						ucda.notifyDataSetChanged();
						progressDialog1.dismiss();
					}
				}
			};

			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(fnlurl);
					System.out.println(res);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent whether or not the request succeeded, so the progress dialog is always
				// handled.
				Message mesg = Message.obtain();
				mesg.what = 2;
				grpmessageHandler2.sendMessage(mesg);
			}
		};
		thread.start();
	}

	// a missing or null value reads as ""
	private static String str(JSONObject json, String key) {
		// isNull is true both for an absent key and for JSON null.
		try {
			return json.isNull(key) ? "" : json.getString(key).trim();
		} catch (Exception e) {
			return "";
		}
	}

	// a missing or non-numeric id stays null
	private static Integer num(JSONObject json, String key) {
		// For example, " 42 " gives 42, while "4.5" or "" give null, because Integer.valueOf
		// rejects them.
		try {
			return Integer.valueOf(json.getString(key).trim());
		} catch (Exception e) {
			return null;
		}
	}

	// a missing or non-numeric amount stays null
	private static Double dbl(JSONObject json, String key) {
		try {
			// For example, "249" gives 249.0.
			return Double.valueOf(json.getString(key).trim());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A missing amount shows as 0.00; 6602.0 shows as "6602.00".
	 */
	private static String amt(Double d) {
		return d == null ? "0.00" : String.format(Locale.US, "%.2f", d);
	}

	// "/Date(millis)/" to "dd-MM-yyyy HH:mm:ss"; anything else is shown as received
	private static String toDate(String CreatedDate) {
		// Strips backslashes, slashes, "Date", parentheses and spaces, so "/Date(1000)/" becomes
		// "1000"; anything left that is not a plain long falls back to the raw text.
		String ms = CreatedDate.replace("\\", "").replace("/", "").replace("Date", "")
				.replace("(", "").replace(")", "").replace(" ", "").trim();
		try {
			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTimeInMillis(Long.parseLong(ms));
			// Formats in the device's default time zone and locale.
			return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(calendar1.getTime());
		} catch (Exception e) {
			return CreatedDate.trim();
		}
	}

	public class Statementadapter extends BaseAdapter {
		private List<ModelClassFOSstatements> data;
		private LayoutInflater inflater = null;

		public Statementadapter(Context contextstatsu, List<ModelClassFOSstatements> llkk) {
			data = llkk;
			inflater = (LayoutInflater) contextstatsu.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			// Inflates each row once and caches its views in the tag for reuse.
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
			} else
				holder = (ViewHolder) convertView.getTag();

			ModelClassFOSstatements mlt = data.get(position);
			// RechargeInfo is used when RechargeId is present, PayTransferInfo otherwise; the ID
			// line below makes the same choice.
			String info = mlt.getRechargeId() != null ? mlt.getRechargeInfo() : mlt.getPayTransferInfo();
			holder.row00.setText("" + mlt.getCreateDate());
			// For example, PaymentType "Recharge" and Type "Dr" give "Recharge (Dr)".
			holder.row11.setText(mlt.getPaymentType() + " (" + mlt.getType() + ")");
			holder.row22.setText("" + mlt.getUserName());
			holder.row33.setText("ID:" + (mlt.getRechargeId() != null ? mlt.getRechargeId() : mlt.getPayTrfId()));
			holder.textCrDrName.setText("" + info);
			// Open comes from OpeningBal and Close from UserAmount: 6851 and 6602 give
			// "Open:6851.00  Close:6602.00".
			holder.row44.setText("Open:" + amt(mlt.getOpeningBal()) + "  Close:" + amt(mlt.getUserAmount()));
			holder.row55.setText("" + amt(mlt.getAmount()));
			holder.row66.setText("" + mlt.getRemark());
			holder.img00.setVisibility(View.GONE);
			return convertView;
		}

		public class ViewHolder {
			public TextView row00, row11, row22, row33, row44, row55, row66, textCrDrName;
			public ImageView img00;
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes this screen and starts ReportsActivity anew, with the back-slide animation.
		finish();
		Intent ia = new Intent(StatementReportActivity.this, ReportsActivity.class);
		startActivity(ia);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
}
