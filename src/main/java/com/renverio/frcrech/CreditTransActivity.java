/*
 * Fetches the signed-in account's credit transactions and shows them as a list of rows. onCreate
 * reads the stored username and pin, fills them into the request URL and calls doRequest, which
 * shows a blocking progress dialog while a worker thread performs the HTTP GET. The worker hands
 * control back through a Handler that runs on the UI thread. That Handler parses the JSON into
 * ModelClassCrDr objects, binds them through the inner TansAdaptercrdr and closes the dialog. Both
 * back paths pick the next screen from the stored "ut_type".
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

public class CreditTransActivity extends Activity{
	private ImageView imageViewback;
	private ListView ListViewcredit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.credittrans_screen);
        
        imageViewback=(ImageView)findViewById(R.id.imageViewback);
        ListViewcredit=(ListView)findViewById(R.id.ListViewcredit);
        
        // The credentials are copied into the static AppUtils fields before the URL is built, and
        // the URL reads them from there.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(CreditTransActivity.this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = settings.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN=settings.getString("pin", "");
		
		// The pin is substituted first and the mobile number second, so the final URL carries both
		// stored values.
		String urlsdc="http://topup-service.example/ReCharge/AndroidApi.asmx/CreditList?MobileNo=<mob>&PinNo=<pin>".replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
		String fnlurl=urlsdc.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);
		
		// Network failures are caught inside the worker thread, so this catch only sees failures
		// while the progress dialog is built and shown.
		try {
			doRequest(fnlurl);
		} catch (Exception e1) {
			e1.printStackTrace();
			Toast.makeText(CreditTransActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
		}
		
		// The back arrow uses the same routing as onBackPressed.
		imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String res=PreferenceManager.getDefaultSharedPreferences(CreditTransActivity.this).getString("ut_type", "");
				
				// Only "dealer" or "user", in any case, goes to HomeScreenActivity; every other
				// value, including an empty preference, goes to DistributorScreenActivity.
				if(((res.toLowerCase().equalsIgnoreCase("dealer")) || (res.toLowerCase().equalsIgnoreCase("user")))){
					finish();
					Intent myintent=new Intent(CreditTransActivity.this,HomeScreenActivity.class);
					startActivity(myintent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}else{
					finish();
					Intent myintent=new Intent(CreditTransActivity.this,DistributorScreenActivity.class);
					startActivity(myintent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			}
		});
	}
	
	  private void doRequest(String fnlurl) throws Exception {
		  
			final Dialog pDialog = new Dialog(CreditTransActivity.this, R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater inflater = LayoutInflater.from(CreditTransActivity.this);
	        View view= inflater.inflate(R.layout.remove_border_pdialog,null);
	        
	        pDialog.getWindow().setBackgroundDrawableResource(
					R.color.transparent);
			pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pDialog.setContentView(view);
			WindowManager.LayoutParams wmlp = pDialog.getWindow()
					.getAttributes();
			// Moves the dialog vertically by a quarter of the screen height, e.g. 480 px on a 1920
			// px tall display.
			wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
			pDialog.getWindow().setAttributes(wmlp);
			// The dialog cannot be dismissed by the user, so it stays up until the handler
			// dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
			
		  new Thread()
			{
				// Starts empty, so a failed request reaches the handler as an empty response and
				// produces an empty list.
				String res="";
				public void run()
				{	
					try
					{
						// The request runs here because this code is on the worker thread, off the
						// UI thread.
						res = CustomHttpClient.executeHttpGet(fnlurl);
						System.out.println("res==" +res);
					}catch (Exception e){
					       e.printStackTrace();
	                }	       
					// A message is always sent, even after a failure, so the handler always runs
					// and the dialog is always closed.
					Message mymessage=Message.obtain();
					mymessage.what=2;
					Bundle mybundle=new Bundle();
					mybundle.putString("text", "done");
					mymessage.setData(mybundle);
					grpmessageHandler2.sendMessage(mymessage);
				}
				
				// This field is initialised while the anonymous Thread is constructed inside
				// doRequest, which runs on the UI thread. The no-argument Handler therefore binds
				// to the main looper, and handleMessage may touch views.
				private Handler grpmessageHandler2= new Handler()
				{
					@Override
					public void handleMessage(Message msg) 
					{
						super.handleMessage(msg);
						
						if(msg.what==2)
						{   
							String status = "";
							String data = "";
							
							List<ModelClassCrDr> recentlist = new ArrayList<ModelClassCrDr>();
							
							if(res!=null && !res.equalsIgnoreCase("")){
								try{
									// the response is a single object; wrap it so it parses as an array
									res = "[" + res + "]";
									// If there are several objects, the loop keeps only the last
									// one's Status and Data. A parse failure is swallowed and
									// leaves status as "", which yields an empty list.
									JSONArray jArray = new JSONArray(res);
								    for (int i = 0; i < jArray.length(); i++) {
								        JSONObject jObj = jArray.getJSONObject(i);
								        
								        status = jObj.getString("Status").trim(); 
								        data = jObj.getString("Data").trim();
								    }
								}catch(Exception e){

								}
								
								// Rows are built only when Status is "True", compared ignoring
								// case.
								if(status.equalsIgnoreCase("True")){
									try{
										System.out.println("Data1==" +data); 
							    		// Data is itself a string holding a JSON array, so it is
							    		// parsed a second time.
							    		JSONArray jArray2 = new JSONArray(data);
							    		for (int i = 0; i < jArray2.length(); i++) {
							    			ModelClassCrDr modelrecent= new ModelClassCrDr();
							    	        JSONObject jObj = jArray2.getJSONObject(i);

							    	        // getString throws when a key is missing, which ends
							    	        // the loop. Rows added before that point stay in the
							    	        // list.
							    	        String Amount=jObj.getString("Amount").trim();
							    	        String CurrentAmount=jObj.getString("CurrentAmount").trim();
							    	        String Remark=jObj.getString("Remark").trim();
							    	        String UserName=jObj.getString("UserName").trim();
							    	        String RechargeId=jObj.getString("RechargeId").trim();
							    	        String CreditTypeName=jObj.getString("CreditTypeName").trim();
							    	        String PaymentTypeName=jObj.getString("PaymentTypeName").trim();
							    	        String CreatedDate=jObj.getString("CreatedDate").trim();
							    	        String DebitUserName=jObj.getString("DebitUserName").trim();
							    	        
							    	        modelrecent.setAmount(Amount);
							    	        modelrecent.setCurrentAmount(CurrentAmount);
							    	        modelrecent.setRemark(Remark);
							    	        modelrecent.setUserName(UserName);
							    	        modelrecent.setRechargeId(RechargeId);
							    	        modelrecent.setCreditTypeName(CreditTypeName);
							    	        modelrecent.setPaymentTypeName(PaymentTypeName);
							    	        modelrecent.setCreatedDate(CreatedDate);
							    	        modelrecent.setCreditDebitUserName(DebitUserName);
							    	        recentlist.add(modelrecent);
							    	    }
									}catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							
							// An adapter is installed even when the list is empty, so a failed
							// load replaces the list with an empty one.
							TansAdaptercrdr myadapter=new TansAdaptercrdr(CreditTransActivity.this,recentlist);
							ListViewcredit.setAdapter(myadapter);
							myadapter.notifyDataSetChanged();
							pDialog.dismiss();	
						}
					}
				};
				
				
			}.start();
	 }
	  
	  @Override
	  public void onBackPressed()
	  {
		  String res=PreferenceManager.getDefaultSharedPreferences(CreditTransActivity.this).getString("ut_type", "");
			
			if(((res.toLowerCase().equalsIgnoreCase("dealer")) || (res.toLowerCase().equalsIgnoreCase("user")))){
				finish();
				Intent myintent=new Intent(CreditTransActivity.this,HomeScreenActivity.class);
				startActivity(myintent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				
			}else{
				finish();
				Intent myintent=new Intent(CreditTransActivity.this,DistributorScreenActivity.class);
				startActivity(myintent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
	  }
	  
	  
	  /**
	   * Adapts the parsed transactions to rows inflated from creditdebitrownew, one row per list
	   * element.
	   */
	  public class TansAdaptercrdr extends BaseAdapter
		{
			private Context context;
			private List<ModelClassCrDr> detaillist2;
			private LayoutInflater inflater = null;
			
			public TansAdaptercrdr(Context context,List<ModelClassCrDr> detaillist2)
			{
				this.context=context;
				this.detaillist2=detaillist2;
				inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			
			@Override
			public int getCount()
			{
				return this.detaillist2.size();
			}

			@Override
			public Object getItem(int position)
			{
				// Returns the position rather than the model object.
				return position;
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}
			
			public class ViewHolder
			{
				public TextView row00,row11,row22,row33,row44,row55,row66,textCrDrName;
				public ImageView img00;
			}

			@Override
			public View getView(int id, View convertView, ViewGroup arg2)
			{
				ViewHolder vh;
				// Views are looked up only when a row is first inflated. Recycled rows reuse the
				// ViewHolder stored in their tag.
				if (convertView == null)
				{
					convertView=inflater.inflate(R.layout.creditdebitrownew, arg2,false);
					vh = new ViewHolder();
					vh.row00=(TextView)convertView.findViewById(R.id.textdatetime);
					vh.row11=(TextView)convertView.findViewById(R.id.textTxnType);
					vh.row22=(TextView)convertView.findViewById(R.id.textUserName);
					vh.row33=(TextView)convertView.findViewById(R.id.textPaymentType);
					vh.row44=(TextView)convertView.findViewById(R.id.textCurrentAmt);
					vh.row55=(TextView)convertView.findViewById(R.id.textamount);
					vh.row66=(TextView)convertView.findViewById(R.id.textRemark);
					vh.textCrDrName=(TextView)convertView.findViewById(R.id.textCrDrName);

					convertView.setTag(vh);
	       }
	       else
	       {
	    		   vh = (ViewHolder) convertView.getTag(); 
	       }
	       
	       final ModelClassCrDr modelobj=detaillist2.get(id);
	       
	       // CreatedDate carries epoch milliseconds between parentheses
	       String str=modelobj.getCreatedDate();
	       // Takes the text between the last "(" and the last ")", e.g. "X(1500)Y" gives "1500",
	       // which is read as milliseconds since the epoch. Text without both brackets makes
	       // substring or parseLong throw.
	       String timestamp = str.substring(str.lastIndexOf("(") + 1,str.lastIndexOf(")"));
	       
	       long m1 = Long.parseLong(timestamp);
	       Date d1 = new Date(m1);
	       // A new formatter is created for each row, using the device's default time zone.
	       String s = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss").format(d1).toString();
	       vh.row00.setText(""+s);
	       
	       vh.row11.setText(""+modelobj.getCreditTypeName()+" ("+modelobj.getPaymentTypeName()+")");
	       vh.row22.setText(""+modelobj.getUserName());
	       vh.textCrDrName.setText("DebitUserName : "+modelobj.getCreditDebitUserName());
	       vh.row33.setText("ID:"+modelobj.getRechargeId());
	       vh.row44.setText("CurrAmt: \u20B9 "+modelobj.getCurrentAmount()+"");
	       vh.row55.setText("\u20B9 "+modelobj.getAmount());
	       
	       
	       // The remark is shown only when it is non-empty and is not the literal text "null" in
	       // any case.
	       if((!modelobj.getRemark().equalsIgnoreCase("null"))&&(modelobj.getRemark().length()>0)){
	    	    vh.row66.setVisibility(View.VISIBLE);
	    	    vh.row66.setText(""+modelobj.getRemark());
	        }else{
	        	vh.row66.setVisibility(View.GONE);
	    	    // The text is set even when the row is hidden, so a recycled row never keeps a
	    	    // previous remark.
	    	    vh.row66.setText(""+modelobj.getRemark());
	        }
	       
			return convertView;
		}
		}
}
