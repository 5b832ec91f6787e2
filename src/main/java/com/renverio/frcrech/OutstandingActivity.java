/*
 * Shows the user's outstanding balances, one row per parent account, with a signed total at the
 * top. onCreate copies the stored username and pin into the static AppUtils fields, puts them into
 * the request URL and calls doRequest. doRequest fetches the response on a worker thread, then
 * posts a message to a Handler that runs on the main thread. The Handler parses the response into
 * detaillist, adds up the total and binds CommsimpleAdapter2 over that same list. The stored
 * "ut_type" decides which buttons are shown and which screen back navigation opens.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OutstandingActivity extends Activity{
	private ImageView imageViewback;
	private ListView ListViewcrdr;
	private TextView textttlrechamt;
	private Button btndownoutstanding;
	private List<ModelClassOutstanding> detaillist=new ArrayList<ModelClassOutstanding>();
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_outstanding);
		
		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		ListViewcrdr = (ListView)findViewById(R.id.ListViewout);
		textttlrechamt = (TextView)findViewById(R.id.textttlout);
		// A zero total is shown until the response arrives, and the Handler always overwrites it.
		textttlrechamt.setText("Total Outstanding Balance :"+"\n"+"Rs."+"0.00"+" (Dr)");
		
		btndownoutstanding=(Button)findViewById(R.id.btndownoutstanding);
		SharedPreferences mPreferences=PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.RECHARGE_REQUEST_MOBILENO=mPreferences.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN=mPreferences.getString("pin", "");
		 // Both placeholders are filled before the request is sent. replaceAll reads the
		 // replacement as a regex replacement string, so a '$' or '\' in the stored values is
		 // interpreted rather than copied.
		 String url = new String("http://topup-gateway.example/Recharge/AndroidApi.asmx/OutstadingBalance?MobileNo=<mob>&PinNo=<pin>");
			url=url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
		 url=url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
			// Network and parse failures are caught on the worker thread, so this catch only sees
			// failures while the dialog is set up or the thread is started.
			try {
				doRequest(url);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(OutstandingActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
			}
			
			 String utype =mPreferences.getString("ut_type", "");
				// Only the "dealer" type hides the downline button. Any other value, including a
				// missing one that reads as "", shows it.
				if(utype.toLowerCase().equalsIgnoreCase("dealer")){
					btndownoutstanding.setVisibility(View.GONE);	
				 }
				else{
					btndownoutstanding.setVisibility(View.VISIBLE);
				}	 
			 btndownoutstanding.setOnClickListener(new View.OnClickListener()
			 {
					@Override
					public void onClick(View arg0) 
					{
						// The screen is finished before the next one starts, so back from the
						// downline screen does not return here.
						OutstandingActivity.this.finish();
						Intent intent=new Intent(OutstandingActivity.this, OutstandingDownlineActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}	
			});	
			 
			imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences mPreferences=PreferenceManager.getDefaultSharedPreferences(OutstandingActivity.this);
				String utype =mPreferences.getString("ut_type", "");
				// "dealer" and "user" go to the home screen. Every other value, including "", goes
				// to the distributor screen, which is the same rule onBackPressed uses.
				if(utype.toLowerCase().equalsIgnoreCase("dealer")||utype.toLowerCase().equalsIgnoreCase("user")){
					 OutstandingActivity.this.finish();
					    Intent intent=new Intent(OutstandingActivity.this, HomeScreenActivity.class);
					    startActivity(intent);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
					
				 }
				else{
					OutstandingActivity.this.finish();
				    Intent intent=new Intent(OutstandingActivity.this, DistributorScreenActivity.class);
				    startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}	 
			}
		});
	}
	@Override
	public void onBackPressed() 
	{
		// super.onBackPressed is not called. The redirect below replaces the default finish-only
		// behaviour.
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
	 * Holds the same list object as detaillist, so rows show whatever the Handler has put in it
	 * when the adapter is set.
	 */
	public class CommsimpleAdapter2 extends BaseAdapter 
	{
		private Activity activity;
	   	private List<ModelClassOutstanding> items;
	   	private LayoutInflater inflater;

	   	public CommsimpleAdapter2(Activity activity,List<ModelClassOutstanding> items) {
	        this.activity = activity;
	        this.items = items;
	        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	  	@Override
	    public int getCount() {
	   		return items.size();
	   	}
	   	@Override
	   	public Object getItem(int position) {
	   		return null;
	   	}
	   	@Override
	   	public long getItemId(int position) {
	   		return 0;
	   	}
	   	@Override
	   	public View getView(int position, View convertView, ViewGroup parent) {
	   		View vi = convertView;
	   				
	   		// A recycled row is reused as it is. Every field is set again below, so nothing from a
	   		// previous position stays on screen.
	   		if (convertView == null){
	   			vi = inflater.inflate(R.layout.outstandinglistrow, null);
	   		}
	   		TextView txtCrDr=(TextView)vi.findViewById(R.id.txtOpeningBal);
	   		TextView txttlCr=(TextView)vi.findViewById(R.id.txtCompayIn);
	   		TextView txtdetail=(TextView)vi.findViewById(R.id.txtCompayOut);
	   		
	   		final ModelClassOutstanding vmpMessage =items.get(position);
	   		txtCrDr.setText(""+vmpMessage.getParentUsername().trim().toUpperCase());
	   		String Amount = vmpMessage.getOutstatding().trim();
	   		// A minus sign anywhere in the text marks credit, and the sign stays in the label. For
	   		// example, "-250.00" shows as "-250.00 (Cr)" and "250.00" shows as "250.00 (Dr)".
	   		if (Amount.contains("-")) 
            {
	   			txttlCr.setText(""+Amount+" (Cr)");
            } 
	   		else
	   		{
	   			txttlCr.setText(""+Amount+" (Dr)");
	   		}
	   		// Tapping the detail view opens the statement for this row's parent, passing its id as
	   		// the string extra "PID", and finishes this screen.
	   		txtdetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					OutstandingActivity.this.finish();
					Intent mainIntent = new Intent(OutstandingActivity.this,OutstandingStatementMyActivity.class);
					mainIntent.putExtra("PID",""+vmpMessage.getParentId());
					startActivity(mainIntent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			    } 
			});
	   		return vi;
	   	}
	 }
	/**
	 * Must run on the main thread. The Handler is a field of the Thread subclass, so it is built
	 * in this thread's constructor and bound to the caller's Looper, which is why handleMessage
	 * can touch views.
	 */
	private void doRequest(final String fnlurl)throws Exception 
	{
		
		final Dialog progressDialog1 = new Dialog(OutstandingActivity.this,R.style.TransparentProgressDialogWithPngImage);
		  LayoutInflater inflater = LayoutInflater.from(OutstandingActivity.this);
		  View reused = inflater.inflate(R.layout.remove_border_pdialog, null);
		  progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		  progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		  progressDialog1.setContentView(reused);
		  WindowManager.LayoutParams lp = progressDialog1.getWindow().getAttributes();
		  // Moves the dialog down a quarter of the screen height. On a 1920-pixel-tall screen, y
		  // is 480.
		  lp.y = (getResources().getDisplayMetrics().heightPixels)/4;
		  progressDialog1.getWindow().setAttributes(lp);
		  // The user cannot close the dialog. It is dismissed only at the end of handleMessage.
		  progressDialog1.setCancelable(false);
		  progressDialog1.show();
			new Thread()
			{
				// Written by the worker before it sends the message, so the Handler reads the
				// finished value. If the request throws, res stays "" and the empty-response
				// branch runs.
				String res = "";
				@Override
				public void run() 
				{
					try 
					{
						res = CustomHttpClient.executeHttpGet(fnlurl);
						System.out.println(res);
					}catch (Exception e) {e.printStackTrace(); }
					// The message is sent whether or not the request worked, so the dialog is
					// always closed and the list is always rebound.
					Message msg = Message.obtain();
					msg.what=2;
		        	Bundle b = new Bundle();
			  		b.putString("text","done");
			  		msg.setData(b);
			  		grpmessageHandler2.sendMessage(msg);
			  	}
				private Handler grpmessageHandler2 = new Handler()
				{
					public void handleMessage(Message msg)
				  	{
				  		super.handleMessage(msg);
				  		if(msg.what==2)
				  		{
				  			detaillist.clear();
				  			JSONObject json=null;
				  			double bll=0.0;
				  			if (res!=null && !res.equals("")) 
						     {
					  			try 
					  			{
				  				    // Wrapping the body in brackets lets a single JSON object
				  				    // parse as a one-element array. If several objects arrive, the
				  				    // last one's Status, Message and Data win.
				  				    String line= "["+res+"]";
				  				    JSONArray jarray=new JSONArray(line);
				  				String status="";
				  				String message="";
				  				String data="";
				  				for( int i=0; i< jarray.length(); i++)
								{
							    	json = jarray.getJSONObject(i);
							    	status=json.getString("Status").trim();
							    	message=json.getString("Message").trim();
							    	data=json.getString("Data").trim();
							    	
								}
				  				// The status check ignores case. Data is itself a JSON array held
				  				// as a string, so it is parsed a second time.
				  				if (status.equalsIgnoreCase("True")) 
								 {
								   detaillist.clear();
								   JSONArray jarry=new JSONArray(data);
								   for (int j = 0; j < jarry.length(); j++) 
									{
										JSONObject jobj = jarry.getJSONObject(j);
										String parentId=jobj.getString("ParentId").trim();
										String childId=jobj.getString("ChildId").trim();
										String parentUsername =jobj.getString("ParentUsername").trim();
										String childUsername=jobj.getString("ChildUsername").trim();
										// The key must be spelled "Outstatding" to match the
										// response. A missing key throws, and the outer catch then
										// empties the whole list.
										String Outstatding=jobj.getString("Outstatding").trim();
										ModelClassOutstanding ol = new ModelClassOutstanding();
										ol.setParentId(parentId);
										ol.setChildId(childId);
										ol.setParentUsername(parentUsername);
										ol.setChildUsername(childUsername);
										ol.setOutstatding(Outstatding);
										detaillist.add(ol);
										
										// a minus sign marks a credit amount, otherwise it is a debit
										try 
							  			{
											if (Outstatding.contains("-")) 
								            {
											    // Credits subtract and debits add. For example,
											    // "100.50" and "-40" give 100.5 - 40 = 60.5.
											    String tempvalue=Outstatding.replace("-","").trim();
								          		double t=Double.parseDouble(tempvalue);
								          	    System.out.println("bll=="+t);
								          		bll=bll-t;
								            } 
								  		    else
								  		    {
								  		    	double t=Double.parseDouble(Outstatding);
										  		System.out.println("bll=="+t);
										  		bll=bll+t;
								  		    }
							  			 } 
							  			catch (Exception e) 
								  		 {
								  			// an unparsable amount is left out of the total
								        	}
									}
								 } 
				  				else
				  				{
				  					detaillist.clear();
				  					// When the status is not true, the server's Message text is
				  					// shown as it arrives.
				  					Toast.makeText(OutstandingActivity.this, ""+message, Toast.LENGTH_LONG).show();;
				  				}
				  				}
					  		catch (Exception e) 
					  		{
					  			detaillist.clear();
				  			}
						    }	 
				  			else 
						    {
				  				// With no response body, the total stays 0 and the list stays
				  				// empty.
				  				bll=0;
							}
				  			// This toast also appears after a failed parse or a non-true status,
				  			// because both leave the list empty.
				  			if (detaillist.size()<=0) 
				  			{
				  				Toast.makeText(OutstandingActivity.this, "Data Not Available.", Toast.LENGTH_LONG).show();
				        	}
				  			// A negative total keeps its minus sign, as in "Rs.-60.5 (Cr)". The
				  			// double uses Java's default text, so 60.5 is not padded to 60.50 and
				  			// zero shows as 0.0.
				  			if (bll<0) 
				  			{
				  				textttlrechamt.setText("Total Outstanding Balance :"+"\n"+"Rs."+bll+" (Cr)");
			           	    }
				  			else
				  			{
				  				textttlrechamt.setText("Total Outstanding Balance :"+"\n"+"Rs."+bll+" (Dr)");
				  			}
				  			CommsimpleAdapter2 adapter;
				  			// A new adapter is made for each response and set on the ListView,
				  			// replacing any earlier one.
				  			adapter = new CommsimpleAdapter2(OutstandingActivity.this, detaillist);
				  			ListViewcrdr.setAdapter(adapter);
				  			adapter.notifyDataSetChanged();
				  			progressDialog1.dismiss();
				  		}
				  	}
			    };
			}.start();
	}
}
