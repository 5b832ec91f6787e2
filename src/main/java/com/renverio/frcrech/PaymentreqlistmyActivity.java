/*
 * Lists the user's payment requests, each with its status, amounts, bank details and created date.
 * onCreate copies the stored username and pin into AppUtils, builds the progress dialog, fills the
 * request URL and starts JSONDailtStmtAsyncTask. The task shows the dialog, fetches and parses the
 * response on a background thread into the shared daily_stmt list, then on the main thread
 * dismisses the dialog and binds LazyAdapterDailyStatementGridView over that same list. Back
 * navigation follows the stored "ut_type", as on the other listing screens.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentreqlistmyActivity extends Activity{
	private ListView lazyList;
	/**
	 * Filled in doInBackground on a background thread. It is handed to the adapter only in
	 * onPostExecute, after the background work has finished.
	 */
	private LinkedList<ModelClassPayreqlist> daily_stmt = new LinkedList<ModelClassPayreqlist>();
	private LazyAdapterDailyStatementGridView adapterDailyStmt;
	private Dialog progressDialog1;
	private ImageView imageViewback;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payreqlistmy);
		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		lazyList=(ListView) findViewById(R.id.lazyList);
		SharedPreferences mPreferences=PreferenceManager.getDefaultSharedPreferences(PaymentreqlistmyActivity.this);
		AppUtils.RECHARGE_REQUEST_MOBILENO=mPreferences.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN=mPreferences.getString("pin", "");
	    // The dialog is built here but shown in onPreExecute. It cannot be cancelled by the user,
	    // so only onPostExecute closes it.
	    progressDialog1 = new Dialog(PaymentreqlistmyActivity.this,R.style.TransparentProgressDialogWithPngImage);
	    LayoutInflater inflater = LayoutInflater.from(PaymentreqlistmyActivity.this);
	    View reused = inflater.inflate(R.layout.remove_border_pdialog, null);
	    progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
	    progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    progressDialog1.setContentView(reused);
	    WindowManager.LayoutParams lp = progressDialog1.getWindow().getAttributes();
	    lp.y = (getResources().getDisplayMetrics().heightPixels)/4;
	    progressDialog1.getWindow().setAttributes(lp);
	    progressDialog1.setCancelable(false);
	    String finalurl="http://topup-gateway.example/ReCharge/AndroidApi.asmx/PaymentRequestList?MobileNo=<mob>&PinNo=<pin>";
		// replace substitutes the text literally, so special characters in the stored values pass
		// through unchanged.
		finalurl=finalurl.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		finalurl=finalurl.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
	    JSONDailtStmtAsyncTask partBal2 = new JSONDailtStmtAsyncTask();
        // On API 11 and above, plain execute runs AsyncTasks one at a time. The thread pool
        // executor lets this task run without waiting behind others.
        if (Build.VERSION.SDK_INT >= 11)
             partBal2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, finalurl);	
        else
           partBal2.execute(finalurl);
		 
        imageViewback.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SharedPreferences mPreferences=PreferenceManager.getDefaultSharedPreferences(PaymentreqlistmyActivity.this);
			String utype =mPreferences.getString("ut_type", "");
			// "dealer" and "user" return to the home screen. Any other value, including "", goes
			// to the distributor screen.
			if(utype.toLowerCase().equalsIgnoreCase("dealer")||utype.toLowerCase().equalsIgnoreCase("user")){
				 PaymentreqlistmyActivity.this.finish();
				    Intent intent=new Intent(PaymentreqlistmyActivity.this, HomeScreenActivity.class);
				    startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
				
			 }
			else{
				PaymentreqlistmyActivity.this.finish();
		        Intent intent=new Intent(PaymentreqlistmyActivity.this, DistributorScreenActivity.class);
		        startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}	 
		}
	});
	}
	@Override
	public void onBackPressed() 
	{
		// The default back behaviour is replaced entirely. The screen finishes and the matching
		// home screen is started.
		SharedPreferences mPreferences=PreferenceManager.getDefaultSharedPreferences(this);
		   String utype =mPreferences.getString("ut_type", "");
			if(utype.toLowerCase().equalsIgnoreCase("dealer")||utype.toLowerCase().equalsIgnoreCase("user")){
				finish();
				Intent intent=new Intent(this, HomeScreenActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);			
			 }
			 else
			 {
				finish();
				Intent intent=new Intent(this, DistributorScreenActivity.class); 
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			 }
		    
	}
	
	/**
	 * Its Boolean result is always true, and onPostExecute ignores it. The outcome is read from
	 * whether daily_stmt is empty.
	 */
	class JSONDailtStmtAsyncTask extends AsyncTask<String, Void, Boolean>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			progressDialog1.show();
		}
		@Override
		protected Boolean doInBackground(String... urls) 
		{ 	
			try 
			{
				// The list is cleared first, so each run replaces any earlier rows instead of
				// adding to them.
				daily_stmt.clear();
				String line = CustomHttpClient.executeHttpGet(urls[0]);
				System.out.println("Line===>"+line);
				if (line!=null && !line.equals("")) 
				{
					try 
					{
						String res=null;
						// The body is wrapped in brackets so a single object parses as an array.
						// Only the last object's Status and Data are kept.
						res = "["+line+"]";
						JSONArray jarray=new JSONArray(res);
						String status="";
						String done="";
						for( int i=0; i< jarray.length(); i++)
						{
							JSONObject json = jarray.getJSONObject(i);
							status=json.getString("Status").trim();
							done=json.getString("Data").trim();
						}
						if (status.equalsIgnoreCase("True")) 
						{
							// Data is a JSON array held as a string. Every key read below except
							// "Outstanding" is required. One row missing a key throws, and the
							// catch then empties the whole list.
							JSONArray jrry = new JSONArray(done);
							for (int i = 0; i < jrry.length(); i++) 
							{
								JSONObject job2=jrry.getJSONObject(i); 
								
								  String	Id=job2.getString("Id").trim();
								  String	parentBankDetails=job2.getString("parentBankDetails").trim();
								  String    ChildBankName=job2.getString("ChildBankName").trim();
								  String	ChildAccountNo=job2.getString("ChildAccountNo").trim();
								  String   TransferId=job2.getString("TransferId").trim();
								  String PaymentType=job2.getString("PaymentType").trim();
								  String   Amount=job2.getString("Amount").trim();
								  String	ApproveAmount=job2.getString("ApproveAmount").trim();
								  String	Remark=job2.getString("Remark").trim();
								  // The key must be spelled "PaymetStatus" to match the response.
								  // The value is stored as the payment status that getView maps to
								  // text.
								  String	PaymetStatus=job2.getString("PaymetStatus").trim();
								  String Outstanding="";
								  try {
									Outstanding=job2.getString("Outstanding").trim();
								} catch (Exception e) {
									// a missing outstanding value counts as zero
									Outstanding="0";
								}
								  
								  String	CreatedDate=job2.getString("CreatedDate").trim();
								  String  CreatedBY=job2.getString("CreatedBY").trim();
								  ModelClassPayreqlist pr=new ModelClassPayreqlist();
								  pr.setId(Id);
								  pr.setParentBankDetails(parentBankDetails);
								  pr.setChildBankName(ChildBankName);
								  pr.setChildAccountNo(ChildAccountNo);
								  pr.setTransferId(TransferId);
								  pr.setPaymentType(PaymentType);
								  pr.setAmount(Amount);
								  pr.setApproveAmount(ApproveAmount);
								  pr.setRemark(Remark);
								  pr.setPaymentStatus(PaymetStatus);
								  pr.setOutstanding(Outstanding);
								  pr.setCreateDate(CreatedDate);
								  pr.setCreatedBy(CreatedBY);
								  daily_stmt.add(pr);
							}
						}
						else
						{
							// A non-true status leaves the list empty. No server message is shown
							// here, only the "No Data Found !" toast later.
							daily_stmt.clear();
							
						}
					}
					catch (Exception e) {
						e.printStackTrace();
						daily_stmt.clear();
					}
					
				}
				
			}catch (IOException e) {
				daily_stmt.clear();
				e.printStackTrace();
			}
			catch (JSONException e) {
				daily_stmt.clear();
				e.printStackTrace();
			}
			catch (Exception e) {
				daily_stmt.clear();
				e.printStackTrace();
			}
			return true;
			
		}
		@Override
		protected void onPostExecute(Boolean result) 
		{
			progressDialog1.dismiss();
			// An empty list, whether from no data or a failure, still gets an adapter set, which
			// clears any earlier rows.
			if (daily_stmt.size()<=0) 
			{
				Toast.makeText(getApplication(), "No Data Found !", Toast.LENGTH_LONG).show();
			}
			adapterDailyStmt = new LazyAdapterDailyStatementGridView(PaymentreqlistmyActivity.this,daily_stmt);
			lazyList.setAdapter(adapterDailyStmt);
			adapterDailyStmt.notifyDataSetChanged();
			
		}
	}//async end
	
	/**
	 * Holds the same list object as daily_stmt. Its row count follows that list's size.
	 */
	public class LazyAdapterDailyStatementGridView extends BaseAdapter
	{
		 private Activity activity;
		 private List<ModelClassPayreqlist> items;
		 private LayoutInflater inflater;
		public LazyAdapterDailyStatementGridView(Activity activity, LinkedList<ModelClassPayreqlist> items) 
		{
	    	   this.activity = activity;
	    	   this.items = items;
	    	   this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   	}
		@Override
		public int getCount()
		{
		      return items.size();
		}
		@Override
		public Object getItem(int position)
		{
		    return null;
		}
		@Override
		public long getItemId(int position)
		{
		     return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
		    View vi = convertView;
		   // A recycled row is reused. Every text view and the row's visibility are set again
		   // below.
		   if (convertView == null)
		    	vi = inflater.inflate(R.layout.payreqlistrows, null);
		   TextView txtCreatedDate=(TextView)vi.findViewById(R.id.txtCreatedDate);
		   TextView txtOpeningBal=(TextView)vi.findViewById(R.id.txtOpeningBal);
		   TextView txtCompayIn=(TextView)vi.findViewById(R.id.txtCompayIn);
		   TextView txtCompayOut=(TextView)vi.findViewById(R.id.txtCompayOut);
		   TextView txtBookingIn=(TextView)vi.findViewById(R.id.txtBookingIn);
		   TextView txtSurchargeIn=(TextView)vi.findViewById(R.id.txtSurchargeIn);
		   TextView txtoutst=(TextView)vi.findViewById(R.id.txtoutst);
		   TextView txtSurchargeOut=(TextView)vi.findViewById(R.id.txtSurchargeOut);
		   TextView txtPaymentIn=(TextView)vi.findViewById(R.id.txtPaymentIn);
		   TextView txtPaymentOut=(TextView)vi.findViewById(R.id.txtPaymentOut);
		   TextView txtRevertIn=(TextView)vi.findViewById(R.id.txtRevertIn);
		   TableRow trow1=(TableRow)vi.findViewById(R.id.tablerowaccrej);
		   ModelClassPayreqlist itemobj=items.get(position);
		   // The accept/reject row is hidden for every item, whatever its status.
		   trow1.setVisibility(View.GONE);
		   String CD=itemobj.getCreateDate();
		   // the created date carries epoch milliseconds inside parentheses
		   long CDlong = Long.parseLong(CD.substring(CD.lastIndexOf("(")+1,CD.lastIndexOf(")")));
		   // The date is formatted in the device's default time zone. "hh" gives hours 01 to 12
		   // and the pattern has no AM/PM field. A date without both parentheses makes the
		   // substring above throw. For a value like "X(123)Y", the number parsed is 123.
		   SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
		   Date date = new Date(CDlong);
		   txtCreatedDate.setText(""+sdf.format(date).toString());
		  
		   String PaymentStatus=itemobj.getPaymentStatus().trim();
		   // Status codes map as 1 rejected, 3 collected with transfer, 4 collected and 5
		   // collected with partial transfer. Any other value, such as "0" or "2", shows as
		   // requested.
		   if(PaymentStatus.equalsIgnoreCase("1"))
		   {
			   txtOpeningBal.setText("Payment Rejected");
		   }
		   else if(PaymentStatus.equalsIgnoreCase("3"))
		   {
			   txtOpeningBal.setText("Payment Collected With Transfer");
		   }
		   else if(PaymentStatus.equalsIgnoreCase("4"))
		   {
			   txtOpeningBal.setText("Payment Collected");
		   }
		   else if(PaymentStatus.equalsIgnoreCase("5"))
		   {
			   txtOpeningBal.setText("Payment Collected With Partial Transfer");
			   trow1.setVisibility(View.GONE);
		   }
		   else
		   {
			   txtOpeningBal.setText("Payment Requested");
		   }
		   
		   // The layout ids do not match what each view shows. For example, txtCompayIn shows the
		   // payment type, txtCompayOut shows the amount and txtBookingIn shows the approved
		   // amount.
		   txtoutst.setText(""+itemobj.getOutstanding());
		   txtCompayIn.setText(""+itemobj.getPaymentType());
		   txtCompayOut.setText(""+itemobj.getAmount());
		   txtBookingIn.setText(""+itemobj.getApproveAmount());
		   txtSurchargeIn.setText(""+itemobj.getTransferId());
		   txtSurchargeOut.setText(""+itemobj.getParentBankDetails());
		   txtPaymentIn.setText(""+itemobj.getChildBankName());
		   txtPaymentOut.setText(""+itemobj.getChildAccountNo());
		   txtRevertIn.setText(""+itemobj.getRemark());
		   
		   return vi;
		}
	  }
	
	 
}
