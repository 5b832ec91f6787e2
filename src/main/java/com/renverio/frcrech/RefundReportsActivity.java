/*
 * Fetches the signed-in account's refund report from a web endpoint and shows it as a list.
 * onCreate reads the stored username and pin, puts them into the request URL and calls doRequest.
 * doRequest shows a blocking progress dialog and runs the GET on a worker thread. The worker
 * stores the response in a field and posts a message to a Handler on the UI thread. The Handler
 * parses the JSON, builds ModelClassRefund rows and binds them through TansAdaptercrdr. An empty
 * or failed result shows an info dialog instead, and both back paths reopen ReportsActivity.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

public class RefundReportsActivity extends Activity {
private ListView ListViewcrdr;
/**
 * Holds the activity itself; it is the Context for toasts, dialogs and the adapter.
 */
private Context  contfrgcrdr;
private ImageView imageViewback;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	setContentView(R.layout.refund_statement);
	
	contfrgcrdr = this;
	imageViewback =(ImageView) findViewById(R.id.imageViewback);
	ListViewcrdr = (ListView) findViewById(R.id.ListViewCrDr);
	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(contfrgcrdr);
	// Both values are copied into AppUtils static fields before the URL is built. A missing
	// preference key yields an empty string, so the request then carries empty parameters.
	AppUtils.RECHARGE_REQUEST_MOBILENO = preferences.getString("username", "");
	AppUtils.RECHARGE_REQUEST_PIN = preferences.getString("pin", "");
	
	String newurl = new String("http://reports.example/ReCharge/AndroidApi.asmx/RefundReport?MobileNo=<mobile_number>&PinNo=<pinnumber>");
	newurl= newurl.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN);
	newurl= newurl.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);	

	// doRequest only sets up the dialog and starts the thread, and network errors are caught
	// inside the thread, so this catch sees only setup failures.
	try {
		doRequest(newurl);
	} catch (Exception e) {
		e.printStackTrace();
		Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
	}

	imageViewback.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Finishing before starting ReportsActivity keeps this screen off the back stack;
			// onBackPressed takes the same path.
			finish();
			Intent intent=new Intent(RefundReportsActivity.this,ReportsActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
	});
}

//========================= Info Dialog =========================

private void getInfoDialog22(String msg)
{
// Shows msg in a non-cancelable dialog titled "Info" with a scrollable message; OK and Cancel both
// only dismiss it.
final Dialog dialog2 = new Dialog(contfrgcrdr);
dialog2.getWindow();
dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
dialog2.setContentView(R.layout.customdialog);
dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
try
{
// A failure setting the transparent background or the animation is swallowed, so the dialog still
// shows.
dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
}
catch (Exception e) {
}
TextView textviewtitle=(TextView)dialog2.findViewById(R.id.textViewtitle1);
textviewtitle.setText("Info");

TextView textView1 = (TextView)dialog2.findViewById(R.id.textViewmsg1);
textView1.setText(msg);
textView1.setMovementMethod(new ScrollingMovementMethod());
dialog2.setCancelable(false);

Button button1_ok = (Button)dialog2.findViewById(R.id.BTN_OK1);
button1_ok.setOnClickListener(new View.OnClickListener() {

@Override
public void onClick(View arg0) {
dialog2.dismiss();
}
});

Button btncancel1 = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
btncancel1.setOnClickListener(new View.OnClickListener() {

@Override
public void onClick(View arg0) {
dialog2.dismiss();
}
});

dialog2.show();
}

//========================= Download data ============================

private void doRequest(final String fnlurl) throws Exception {

/** Progress Dialog Style */

final Dialog pdia = new Dialog(RefundReportsActivity.this, R.style.TransparentProgressDialogWithPngImage);
// The progress dialog is non-cancelable and is dismissed only at the end of the handler, so the
// screen stays blocked until the response has been bound.
LayoutInflater inflater = LayoutInflater.from(RefundReportsActivity.this);

View viewtest = inflater.inflate(R.layout.remove_border_pdialog, null);
// sets background to transparent
pdia.getWindow().setBackgroundDrawableResource(R.color.transparent);
pdia.requestWindowFeature(Window.FEATURE_NO_TITLE);
pdia.setContentView(viewtest);

// Shift the progress dialog down by a quarter of the screen height
WindowManager.LayoutParams wmlp = pdia.getWindow().getAttributes();
// Moves the dialog down from its gravity position by a quarter of the screen height; on a
// 1920-pixel-high screen y becomes 480.
wmlp.y = (getResources().getDisplayMetrics().heightPixels) / 4;
pdia.getWindow().setAttributes(wmlp);

pdia.setCancelable(false);
pdia.show();

Thread t2 = new Thread() {
	
// Shared with the handler below. The worker writes it before sendMessage and the handler reads it
// after receiving the message, which orders the two. If the request throws, res stays "", and the
// handler ends with an empty list.
private String res = "";

public void run() {
	try {
		res = CustomHttpClient.executeHttpGet(fnlurl);
		System.out.println(res);
	} catch (Exception e) {
		e.printStackTrace();
	}
	
	// The message only signals completion with what = 2; the response itself travels through res.
	Message m = Message.obtain();
	m.what = 2;
	Bundle bundle = new Bundle();
	bundle.putString("text", "done");
	m.setData(bundle);
	grpmessageHandler2.sendMessage(m);
}

// ========================================================

private Handler grpmessageHandler2 = new Handler() {

	// The Handler field is initialized when the anonymous thread is constructed on the calling UI
	// thread. The no-argument Handler therefore binds to that thread's Looper, so this method runs
	// where views may be touched.
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 2) {

			List<ModelClassRefund> detaillist = new ArrayList<ModelClassRefund>();

			if (res != null && !res.equals("")) {
				try {
					// Wrapping the body in brackets lets a single top-level object parse as a
					// one-element array.
					res = "["+res+"]";
					JSONArray jArray = new JSONArray(res);
		
					String cstatus = "";
					String cmsg = "";
					String cdata = "";
					
					// Each pass overwrites the three values, so only the last object's Status,
					// Message and Data survive; with the wrapped single object that is the whole
					// response.
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jsonObject = jArray.getJSONObject(i);
						cstatus = jsonObject.getString("Status").trim();
						cmsg = jsonObject.getString("Message").trim();
						cdata = jsonObject.getString("Data").trim();
					}
					
					// The status check ignores case. Otherwise the server message is toasted and
					// the list stays empty, which also triggers the info dialog below.
					if(cstatus.equalsIgnoreCase("True")) {
					
					detaillist.clear();
					
					// Data is read as text and parsed again as an array. Every key read below must
					// exist in each element: one missing key throws and is caught below, clearing
					// all rows.
					JSONArray jArray11 = new JSONArray(cdata);
					for (int i = 0; i < jArray11.length(); i++) {
						
						JSONObject jObjectdetail = jArray11.getJSONObject(i);
						ModelClassRefund mModelClassGRPDistrep = new ModelClassRefund();
						
						String trim_Acc_Date = (jObjectdetail.getString("CreditCreatedDate")).trim();
						
						String trim_RcAmount = (jObjectdetail.getString("CreditAmount")).trim();
						String trim_UserOpeningBalance = (jObjectdetail.getString("OpeningBal")).trim();
						String trim_UserClosingBalance = (jObjectdetail.getString("ClosingBal")).trim();
						
						String trim_RechargeType = (jObjectdetail.getString("RechargeType")).trim();
						String trim_ServiceName = (jObjectdetail.getString("ServiceName")).trim();
						String trim_MobileNo = (jObjectdetail.getString("MobileNo")).trim();
						String trim_Amount = (jObjectdetail.getString("Amount")).trim();
						String trim_Status = (jObjectdetail.getString("Status")).trim();
						
						String trimreffno = (jObjectdetail.getString("RechargeId")).trim();
						
						String txnusername = (jObjectdetail.getString("UserName")).trim();

						// Remark has to be present, but its value is not shown
						(jObjectdetail.getString("Remark")).trim();
						String mreason =  (jObjectdetail.getString("Reason")).trim();
						
						// Strip the "/Date(...)/" wrapper to get the epoch millis
						String fnlaccdate = trim_Acc_Date;
						// Removes backslashes, slashes, "Date", parentheses and spaces; for
						// example "/Date(1500000000000)/" becomes "1500000000000".
						fnlaccdate = fnlaccdate.replace("\\", "");
						fnlaccdate = fnlaccdate.replace("/", "");
				        fnlaccdate = fnlaccdate.replace("Date", "");
				        fnlaccdate = fnlaccdate.replace("(", "");
				        fnlaccdate = fnlaccdate.replace(")", "");
				        fnlaccdate = fnlaccdate.replace(" ", "").trim();
				        
				        // Only strings longer than 8 characters are parsed; shorter ones are shown
				        // as stripped. fnlaccdate is reassigned only after format succeeds, so a
				        // parse failure leaves the stripped text in place.
				        if(fnlaccdate.length() > 8) {
				        	
			            	try {
			            		// Calendar.getInstance and this SimpleDateFormat use the device's
			            		// default time zone and locale, so the shown time depends on the
			            		// device.
			            		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
			            		try {
			            		    long timestamp = Long.parseLong(fnlaccdate);
			            		    Calendar calendar = Calendar.getInstance();
			            		    calendar.setTimeInMillis(timestamp);
			            		    fnlaccdate = sdf.format(calendar.getTime());
			            		    
			            		}
			            		catch(Exception e)
			            		{
			            			
			            		}   		
			            	}catch (Exception e) {
			            		
							}
			            }
						
						mModelClassGRPDistrep.setCreatedDate(fnlaccdate);
						mModelClassGRPDistrep.setAmount(trim_RcAmount.trim());
						mModelClassGRPDistrep.setOpenBalance(trim_UserOpeningBalance.trim());
						mModelClassGRPDistrep.setCloseBalance(trim_UserClosingBalance.trim());
						
						
						// Joins the recharge fields into one line; for type "A", service "B",
						// number "123", amount "10" and status "S" it gives "A - B - 123- ₹ 10 -
						// S".
						String finl_msg = trim_RechargeType + " - " + trim_ServiceName + " - "+ trim_MobileNo+ "- \u20B9 " + trim_Amount + " - " + trim_Status;
						
						mModelClassGRPDistrep.setRechargeInfo(finl_msg);
						
						
						mModelClassGRPDistrep.setUserName(txnusername.trim());
						
						// The RechargeId is stored in the remark slot; the adapter shows it under
						// the "Recharge Id" label.
						mModelClassGRPDistrep.setRemark(trimreffno.trim());
						
						mModelClassGRPDistrep.setReason(mreason.trim());

						detaillist.add(mModelClassGRPDistrep);
					}
				}
				else
				{
					detaillist.clear();
					Toast.makeText(contfrgcrdr, "" + cmsg,Toast.LENGTH_LONG).show();
				}
									
				} catch (Exception e1) {
					// Any parse error throws away every row built so far, not just the failing
					// one.
					detaillist.clear();
				}
			}

			// Also reached when res was empty or null, so each failure path ends in this dialog.
			if (detaillist.size() <= 0) {
				getInfoDialog22("Refund Report not available.");
			}

			// A new adapter is created on each response; it keeps a reference to detaillist rather
			// than a copy.
			TansAdaptercrdr mAdapter1 = new TansAdaptercrdr(contfrgcrdr, detaillist);
			ListViewcrdr.setAdapter(mAdapter1);
			mAdapter1.notifyDataSetChanged();

			pdia.dismiss();

		}
	}

};
};

t2.start();

}

//======================================================================

public class TansAdaptercrdr extends BaseAdapter {

	/**
	 * Binds ModelClassRefund rows to the refundrptrow layout, reusing row views through a
	 * ViewHolder stored as the view's tag.
	 */
	private Context context;
	private List<ModelClassRefund> detaillist2;

	public TansAdaptercrdr(Context context, List<ModelClassRefund> detaillist) {
		this.context = context;
		this.detaillist2 = detaillist;
	}

	@Override
	public int getCount() {
		return detaillist2.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the ModelClassRefund at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private LayoutInflater inflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder viewholder;

		// A recycled convertView already carries its ViewHolder as a tag, so the view lookups run
		// only when a row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.refundrptrow, parent, false);

			viewholder = new ViewHolder();

			viewholder.row00 = (TextView) convertView.findViewById(R.id.textdatetime);
			viewholder.row11 = (TextView) convertView.findViewById(R.id.textTxnType);
			
			viewholder.row22 = (TextView) convertView.findViewById(R.id.textUserName);
			viewholder.row33 = (TextView) convertView.findViewById(R.id.textPaymentType);
			viewholder.row44 = (TextView) convertView.findViewById(R.id.textCurrentAmt);
			viewholder.row55 = (TextView) convertView.findViewById(R.id.textamount);
			viewholder.row66 = (TextView) convertView.findViewById(R.id.textRemark);
			viewholder.textCrDrName = (TextView) convertView.findViewById(R.id.textCrDrName);
			
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		ModelClassRefund tempValues = (ModelClassRefund) detaillist2.get(position);

		
		String fnlaccdate = tempValues.getCreatedDate();
		
		viewholder.row00.setText("" + fnlaccdate);
		viewholder.row11.setText("\u20B9 " + tempValues.getAmount());
		
		viewholder.row22.setText("UserName: "+ tempValues.getUserName());
		viewholder.row33.setText("Recharge Info: "+ tempValues.getRechargeInfo());
		
		viewholder.row44.setText("Opening: \u20B9 " + tempValues.getOpenBalance());
		viewholder.row55.setText("Closing: \u20B9 " + tempValues.getCloseBalance());

		viewholder.row66.setText("Recharge Id: "+ tempValues.getRemark());

		String  reasonstr = tempValues.getReason();
		// The Reason line is hidden when the reason is empty or the literal text "null"; its text
		// is still set so the view stays consistent.
		if(reasonstr.equalsIgnoreCase("null") || reasonstr.length() <= 0) {
			
			viewholder.textCrDrName.setVisibility(View.GONE);
			viewholder.textCrDrName.setText("Reason: "+ tempValues.getReason());
		}
		else
		{
			viewholder.textCrDrName.setVisibility(View.VISIBLE);
			viewholder.textCrDrName.setText("Reason: "+ tempValues.getReason());
		}
		
		return convertView;
	}

	public class ViewHolder {
		public TextView row00, row11, row22, row33, row44, row55, row66,textCrDrName;

		public ImageView img00;
	}

}
//============================================================

public void onBackPressed(){
	// Matches the back icon: finishes this screen and explicitly reopens ReportsActivity with the
	// backward slide instead of using the default back behaviour.
	finish();
	Intent i=new Intent(RefundReportsActivity.this,ReportsActivity.class);
	startActivity(i);	
	overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	 return;
}
}
