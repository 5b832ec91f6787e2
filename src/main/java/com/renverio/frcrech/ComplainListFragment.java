/*
 * Loads the signed-in user's complaints from a web service on a background task, shows them in a
 * ListView and narrows them as the user types in a search box. onCreate copies the stored login
 * into AppUtils statics, builds one progress dialog and starts GetCompList. That task refills the
 * shared comlist off the UI thread, then on the UI thread either shows a toast for an empty result
 * or wraps comlist in a comlistAdapter. The adapter keeps the full list and the list now shown,
 * and its RecordFilter switches between them. The back arrow and the back key both close the
 * screen and open a home screen picked by the stored user type.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplainListFragment extends Activity {

	/**
	 * Filled by GetCompList.doInBackground and handed by reference to comlistAdapter, which uses
	 * the same object as its full list, so clearing it here also changes what the adapter holds.
	 */
	private ArrayList<ComplaintListModel> comlist = new ArrayList<ComplaintListModel>();

	private Dialog progressDialog1;
	private Context contcomlist;

	/**
	 * Rebuilt from the AppUtils credentials on every doInBackground run.
	 */
	private String comlist_url = "";

	private ListView mRecyclerView;
	private EditText edtsearchchild;

	/**
	 * Stays null until onPostExecute gets at least one complaint; the search watcher relies on
	 * comlist being non-empty to know this has been set.
	 */
	private comlistAdapter comadpt;

	private ImageView imageViewback;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaintlist);

		contcomlist = ComplainListFragment.this;

		imageViewback = (ImageView)findViewById(R.id.imageViewback);
		mRecyclerView = (ListView)findViewById(R.id.ListView01);
		edtsearchchild = (EditText)findViewById(R.id.EditText01);
		edtsearchchild.setText("");

		// Built once and reused: GetCompList shows it in onPreExecute and dismisses it in
		// onPostExecute.
		progressDialog1 = new Dialog(ComplainListFragment.this,
				R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflator = LayoutInflater.from(ComplainListFragment.this);
		View v = inflator.inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(v);
		WindowManager.LayoutParams wmlp = progressDialog1.getWindow()
				.getAttributes();
		// Moves the dialog down by a quarter of the screen height, e.g. 480 px on a 1920 px tall
		// display.
		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog1.getWindow().setAttributes(wmlp);
		// Not cancelable, so it stays up until onPostExecute dismisses it.
		progressDialog1.setCancelable(false);
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(ComplainListFragment.this);
		// Must run before the task starts, because doInBackground reads these statics to build the
		// request URL; missing keys give empty strings.
		AppUtils.RECHARGE_REQUEST_MOBILENO = preferences.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = preferences.getString("pin", "");


		GetCompList combb = new GetCompList();

		// From API 11, AsyncTask.execute runs tasks one at a time on a shared serial executor, so
		// the thread pool is asked for explicitly; older versions already ran tasks in parallel.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			combb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			combb.execute();
		}

		edtsearchchild.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

				// With no data loaded no adapter exists, so filtering is skipped; this also keeps
				// a search typed before the load finishes from touching a null comadpt.
				if (comlist.size() > 0) {
					String text = edtsearchchild.getText().toString().trim();
					// Text is trimmed first, so spaces alone count as empty and reset the list.
					if (text.length() > 0) {
						comadpt.getFilter().filter(text);
					} else {
						// "-" resets the list to all entries
						comadpt.getFilter().filter("-");
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		imageViewback.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Only "dealer" or "user" (any case) go to HomeScreenActivity; every other value,
				// including an empty one when the key is missing, goes to
				// DistributorScreenActivity.
				SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(ComplainListFragment.this);
				String usertype = prefs1.getString("ut_type", "");
				if (usertype.toLowerCase().equalsIgnoreCase("dealer")
						|| usertype.toLowerCase().equalsIgnoreCase("user")) {
					finish();
					Intent myIntent = new Intent(ComplainListFragment.this, HomeScreenActivity.class);
					startActivity(myIntent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else {
					finish();
					Intent myIntent = new Intent(ComplainListFragment.this, DistributorScreenActivity.class);
					startActivity(myIntent);
					overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);

				}


			}
		});

	}

	@Override
	public void onBackPressed() {

		// Same routing as the back arrow; finishing first keeps this list out of the back stack.
		SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(ComplainListFragment.this);
		String usertype = prefs1.getString("ut_type", "");
		if (usertype.toLowerCase().equalsIgnoreCase("dealer")
				|| usertype.toLowerCase().equalsIgnoreCase("user")) {
			finish();
			Intent myIntent = new Intent(ComplainListFragment.this, HomeScreenActivity.class);
			startActivity(myIntent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		} else{
			finish();
			Intent myIntent = new Intent(ComplainListFragment.this, DistributorScreenActivity.class);
			startActivity(myIntent);
			overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);

		}
	}



	/**
	 * onPreExecute shows the dialog, doInBackground fetches and parses the complaints off the UI
	 * thread, and onPostExecute dismisses the dialog and binds the list on the UI thread.
	 */
	private class GetCompList extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			progressDialog1.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Creating service handler class instance
			comlist_url = "";
			// Start and end dates are sent empty; the mobile number and pin are inserted as
			// stored, with no URL encoding.
			comlist_url = "http://topup-portal.example/ReCharge/AndroidApi.asmx/UserwiseComplain?MobileNo="+AppUtils.RECHARGE_REQUEST_MOBILENO+"&PinNo="+AppUtils.RECHARGE_REQUEST_PIN+"&StartDate=&EndDate=";
			// The log replaces the "&PinNo=" value with asterisks, so the pin does not show in the
			// logged URL.
			Log.d("comlist_url",comlist_url.replace("&PinNo="+AppUtils.RECHARGE_REQUEST_PIN, "&PinNo=****"));
			ServiceHelper sh = new ServiceHelper();

			// Cleared before the request, so a failed or empty response leaves the list empty and
			// onPostExecute shows "No Data Found".
			comlist.clear();
			try {
				// Making a request to url and getting response
				String jsonStr = sh.getInfoData(comlist_url);
				Log.d("comlist_url",""+comlist_url.replace("&PinNo="+AppUtils.RECHARGE_REQUEST_PIN, "&PinNo=****"));
				Log.d("JSON DATA", jsonStr);

				// Expects a JSON object with a "Data" array; if it is missing, getJSONArray
				// throws, and rows already added stay in comlist.
				JSONObject jObj = new JSONObject(jsonStr);
				JSONArray jArray  = jObj.getJSONArray("Data");
				for(int i=0;i<jArray.length();i++){
					JSONObject oj1 = jArray.getJSONObject(i);
					// optString gives "" for a missing key and the text "null" for a JSON null, so
					// getters never return null here; getView turns "null" remarks into NA.
					String Id =  oj1.optString("Id");
					String RechargeId =  oj1.optString("RechargeId");
					String Status =  oj1.optString("Status");
					String ComplainRemark =  oj1.optString("ComplainRemark");
					String ResolveRemark =  oj1.optString("ResolveRemark");
					String ComplainDate =  oj1.optString("ComplainDate");
					String ResolveDate =  oj1.optString("ResolveDate");

					ComplaintListModel flm = new ComplaintListModel();
					flm.setId(Id);
					flm.setRechargeId(RechargeId);
					flm.setStatus(Status);
					flm.setComplainDate(ComplainDate);
					flm.setComplainRemark(ComplainRemark);
					flm.setResolveRemark(ResolveRemark);
					flm.setResolveDate(ResolveDate);
					comlist.add(flm);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog1.dismiss();

			// When nothing came back, no adapter is set and the list keeps whatever adapter it had
			// before.
			if (comlist.size() <= 0) {
				Toast.makeText(contcomlist, "No Data Found ..!",
						Toast.LENGTH_LONG).show();
			} else {
				comadpt = new comlistAdapter(contcomlist, comlist);
				mRecyclerView.setAdapter(comadpt);
				comadpt.notifyDataSetChanged();

			}
		}
	}


	/**
	 * items is the list shown now and items22 the full list; both start as the same object that
	 * was passed in, and the filter repoints items.
	 */
	public class comlistAdapter extends BaseAdapter {
		private String TAG = "comlistAdapter";
		private Context activity;
		private LayoutInflater inflater;
		private List<ComplaintListModel> items;
		private List<ComplaintListModel> items22;
		private Filter fRecords;

		public comlistAdapter(Context activity,List<ComplaintListModel> items) {
			this.activity = activity;
			this.items = items;
			items22 = items;
			inflater = (LayoutInflater) this.activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * getItem and getItemId return fixed values; getView reads rows from items by position.
		 */
		@Override
		public Object getItem(int location) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Creates one RecordFilter on first use and returns the same one after that.
		 */
		public android.widget.Filter getFilter() {
			if (fRecords == null) {
				fRecords = new RecordFilter();
			}
			return fRecords;
		}

		private class RecordFilter extends android.widget.Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();

				// A lone "-", whether sent by the watcher as a reset or typed by the user, shows
				// the full list.
				if (constraint != null && !constraint.equals("-")) {

					List<ComplaintListModel> filt = new ArrayList<ComplaintListModel>();
					for (ComplaintListModel md : items22) {

						// Despite its name, isBlank is true when the complaint matches the search.
						boolean isBlank = false;
						if (
								md.getRechargeId().toUpperCase().contains(constraint.toString().toUpperCase())
										|| md.getStatus().toUpperCase().contains(constraint.toString().toUpperCase())
										|| md.getComplainDate().toUpperCase().contains(constraint.toString().toUpperCase())
										|| md.getResolveDate().toUpperCase().contains(constraint.toString().toUpperCase())
										|| md.getResolveRemark().toUpperCase().contains(constraint.toString().toUpperCase())
										|| md.getComplainRemark().toUpperCase().contains(constraint.toString().toUpperCase())
							) {
							isBlank = true;
						}

						if (isBlank) {
							filt.add(md);
						}
					}
					results.values = filt;
					results.count = filt.size();
				} else {
					// The reset case returns the full list itself, not a copy.
					List<ComplaintListModel> filt22 = items22;
					results.values = filt22;
					results.count = filt22.size();
				}

				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,FilterResults results) {
				// Both branches do the same thing: items becomes the result list, so zero matches
				// shows an empty list.
				if (results.count == 0) {
					items = (List<ComplaintListModel>) results.values;

					notifyDataSetChanged();

				} else {
					items = (List<ComplaintListModel>) results.values;
					notifyDataSetChanged();
				}

			}

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View vi = convertView;

			// Views are recycled, so every text, colour and row visibility below is set on each
			// call to keep old values from showing through.
			if (convertView == null)
				vi = inflater.inflate(R.layout.fullcomplainrlist_row, null);

			TableRow tbl = (TableRow) vi.findViewById(R.id.tableRowsucfail);

			TextView SLEDGERNAME = (TextView) vi.findViewById(R.id.tv_username);
			TextView SLEDGERTYPE = (TextView) vi.findViewById(R.id.tv_firstname);
			TextView LASTBAL = (TextView) vi.findViewById(R.id.tv_last);
			TextView PAYMODE = (TextView) vi.findViewById(R.id.tv_email);
			TextView TXNID = (TextView) vi.findViewById(R.id.tv_mobile);
			TextView DATETIME = (TextView) vi.findViewById(R.id.tv_companyname);
			TextView REMARKS = (TextView) vi.findViewById(R.id.tv_address);

			TableRow tblrwcomrmk = (TableRow) vi.findViewById(R.id.tblrwcomrmk);
			TableRow tblrwresdtt = (TableRow) vi.findViewById(R.id.tblrwresdtt);
			TableRow tblrwresrmk = (TableRow) vi.findViewById(R.id.tblrwresrmk);

			ComplaintListModel dtls = items.get(position);

			// A trimmed status of "2" shows SOLVED with a green row; anything else, including
			// empty or "null", shows PENDING with a grey row.
			String sedger = dtls.getStatus().trim();
			if(sedger.trim().equalsIgnoreCase("2")){
				sedger = "SOLVED";
			}else{
				sedger = "PENDING";
			}
			LASTBAL.setText("" + sedger);

			if (sedger.contains("SOLVED")) {
				tbl.setBackgroundColor(Color.parseColor("#00e500"));
			} else {
				tbl.setBackgroundColor(Color.parseColor("#d1d1d1"));
			}

			// Dates arrive as "/Date(millis)/"
			sedger = "NA";
			// Takes the digits between the last "(" and the last ")", e.g. "/Date(1500000000000)/"
			// becomes the long 1500000000000, then formats it in the device's default time zone
			// with a 12-hour clock and no AM/PM marker. Any value without both brackets, or with
			// non-digits between them, ends up as "NA".
			try {
				sedger = dtls.getComplainDate();
				long val1 = Long.parseLong(sedger.substring(sedger.lastIndexOf("(") + 1,sedger.lastIndexOf(")")));
				sedger = new SimpleDateFormat("dd MMM yyyy hh:mm:ss").format(new Date(val1)).toString();
			} catch (Exception e) {
				sedger = "NA";
			}

			DATETIME.setText("" + sedger);

			// Same parsing for the resolve date; an "NA" result hides the resolve-date row, so
			// pending complaints usually show no resolve date.
			sedger = "NA";
			try {
				sedger = dtls.getResolveDate();
				long val1 = Long.parseLong(sedger.substring(sedger.lastIndexOf("(") + 1,sedger.lastIndexOf(")")));
				sedger = new SimpleDateFormat("dd MMM yyyy hh:mm:ss").format(new Date(val1)).toString();
			} catch (Exception e) {
				sedger = "NA";
			}

			PAYMODE.setText("" + sedger);
			if(sedger.equalsIgnoreCase("NA")){
				tblrwresdtt.setVisibility(View.GONE);
			}else{
				tblrwresdtt.setVisibility(View.VISIBLE);
			}

			// Id and recharge id are shown exactly as received.
			SLEDGERNAME.setText("" + dtls.getId());
			SLEDGERTYPE.setText("" + dtls.getRechargeId());

			// A remark that is empty or the text "null" becomes "NA", and the complaint-remark row
			// is then hidden.
			sedger = "" + dtls.getComplainRemark().trim();
			try {
				if(sedger.equalsIgnoreCase("null") || sedger.equalsIgnoreCase("")){
					sedger = "NA";
				}
			} catch (Exception e) {
				sedger = "NA";
			}

			TXNID.setText("" + sedger);
			if(sedger.equalsIgnoreCase("NA")){
				tblrwcomrmk.setVisibility(View.GONE);
			}else{
				tblrwcomrmk.setVisibility(View.VISIBLE);
			}

			// Same rule for the resolve remark and its row.
			sedger = "" + dtls.getResolveRemark().trim();
			try {
				if(sedger.equalsIgnoreCase("null") || sedger.equalsIgnoreCase("")){
					sedger = "NA";
				}
			} catch (Exception e) {
				sedger = "NA";
			}
			REMARKS.setText("" + sedger);
			if(sedger.equalsIgnoreCase("NA")){
				tblrwresrmk.setVisibility(View.GONE);
			}else{
				tblrwresrmk.setVisibility(View.VISIBLE);
			}

			return vi;
		}
	}

}
