/*
 * Runs an FRC recharge screen. On start it reads the saved login and operator, shows the operator
 * icon, starts a balance fetch, and opens a full-screen popup where the user pastes an activation
 * text. Valid text fills the customer number and picks a recharge or stv plan type. That type's
 * amounts come from the shared AppUtils.detaillistapp cache or, when the cache is empty, from a
 * web fetch that refills it. Tapping an amount checks the number and balance, builds a command
 * string and asks for confirmation with the PIN starred. It then sends the command on a worker
 * thread and shows the reply; the login values and opp_name set in onCreate must be in place
 * before any of these steps run.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeActivityAirtel extends Activity {
	
	private ImageView iconop,imgrefresh;
	private TextView input_op,textuserbalance;
	private EditText rechedtmobile;
	
	private ImageView imageViewback;
	
	private GridView grid_mobile;
	
	
	
	/**
	 * Parallel to mobileProviderArray: the drawable at index i is the icon for the name at index
	 * i, so both arrays must keep the same length and order.
	 */
	private final int [] mobileProviderArrayImages = new int[]{R.drawable.airtel_rgh,R.drawable.bsnl_rgh,
	R.drawable.rel_jio,R.drawable.vodafon_rgh,R.drawable.idea_logo,R.drawable.vi,R.drawable.mtnl_logo};
private final String[] mobileProviderArray = new String[]{"airtel","bsnl","jio","vodafone","idea","vi","mtnl"};
	
	/**
	 * Amounts offered for the chosen plan type. The amountAdapter is built over this same list
	 * object, and the list is cleared and refilled on each filtering pass.
	 */
	private List<Integer> amntfrclist = new ArrayList<Integer>();
	
	
	/**
	 * Operator name from preferences. It drives the icon, the plan filter (matched ignoring case
	 * against each entry's service name) and the command text.
	 */
	private String opp_name = "";


	/**
	 * Fetches the user's balance off the UI thread and writes it to textuserbalance, which the
	 * amount click later parses to stop recharges above the balance.
	 */
	public class DownloadBal extends AsyncTask<String,Void,String>{
		
		
	    protected String doInBackground(String... urls) {
	        String response = "";
	        // With several URLs only the last response survives; a failed call leaves an empty
	        // string, which onPostExecute ignores.
	        for (String url : urls) {
	        	 
	            try {
	            	response = CustomHttpClient.executeHttpGet(url).toString();
	                System.out.println("bal="+response);
	                
	            } catch (Exception e) {
	                e.printStackTrace();
	                response = "";
	            }
	        }
	        return response;
	    }
		
		protected void onPostExecute(String st){
			
			if(st!=null && !st.equals("")){
				 // Wrapping in brackets lets a single JSON object reply be read as a one-element
				 // array; if several elements appear, the last Status and Data win.
				 String response = "["+st+"]";
				 
				 String status="",data="";
					try{
						
						JSONArray jsonarray = new JSONArray(response);
						for(int i=0; i<jsonarray.length(); i++) {
							 JSONObject jsonobject = jsonarray.getJSONObject(i);
							 status = jsonobject.getString("Status");
							 status = status.trim();
							 
							 data = jsonobject.getString("Data");
							 data = data.trim();
							 
						}
					
						if(status.equalsIgnoreCase("True")){
							
							 // Data is wrapped the same way, so it is expected to hold an object
							 // with a Balance field; any parse failure is swallowed and the old
							 // balance text stays.
							 String response1 = "["+data+"]";
						
							JSONArray jsonarray1 = new JSONArray(response1);
							String Balance = "";
							for(int j=0; j<jsonarray1.length(); j++) {
								JSONObject jsonobject1 = jsonarray1.getJSONObject(j);

								Balance = jsonobject1.getString("Balance");
								Balance = Balance.trim();
							}
							
							textuserbalance.setText(""+Balance);
						}
					}catch(Exception e){}
		}
		}
	}
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.recharge_screen_airtel);
		
		iconop = (ImageView) findViewById(R.id.iconop);
		input_op = (TextView) findViewById(R.id.input_op);
		
		textuserbalance = (TextView) findViewById(R.id.textuserbalance);
		rechedtmobile = (EditText) findViewById(R.id.rechedtmobile);
		
		imageViewback = (ImageView) findViewById(R.id.imageViewback);
		
		grid_mobile = (GridView) findViewById(R.id.grid_mobile);
		
		imgrefresh = (ImageView) findViewById(R.id.imgrefresh);
		
	
		
		// The stored username and pin become the shared request credentials used by every URL and
		// command built in this class.
		SharedPreferences globalVal = PreferenceManager.getDefaultSharedPreferences(RechargeActivityAirtel.this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = globalVal.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = globalVal.getString("pin", "");
		
		opp_name = globalVal.getString("operator_name", "");
		
		// With no operator saved there is nothing to recharge, so the screen hands back to
		// HomeScreenActivity. finish() only schedules the close; the rest of onCreate still runs.
		if(opp_name.length()<1){
			finish();
			Intent i = new Intent(RechargeActivityAirtel.this,HomeScreenActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else{
			
			// The amount grid depends on this cache, so an empty cache also returns to the home
			// screen.
			if(AppUtils.detaillistapp.size()<=0){
				finish();
				
				
				Intent i = new Intent(RechargeActivityAirtel.this,HomeScreenActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
			else{
				try{
					for(int i=0;i<mobileProviderArray.length;i++){
						
						// Matches by substring in either direction and does not stop at the first
						// hit, so the last match in array order wins. For example, "vodafone idea"
						// contains both "vodafone" and "idea" and ends with the idea icon. With no
						// match the layout's icon stays; noop is set only when an exception is
						// thrown.
						if(opp_name.contains(mobileProviderArray[i]) || 
								mobileProviderArray[i].contains(opp_name)){
							
							iconop.setImageResource(mobileProviderArrayImages[i]);
							
						}
					}
				}catch(Exception e){
					iconop.setImageResource(R.drawable.noop);
					e.printStackTrace();
				}
				
				input_op.setText(opp_name);
				
			}
			
		}
		
		try{
			{
				// A full-screen, non-cancelable popup gates the screen: the user must either
				// submit a valid activation text or leave through back or cancel.
				final Dialog popupDialog = new Dialog(RechargeActivityAirtel.this);
				popupDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				
	            // Android only accepts window features requested before content is set, so this
	            // must stay ahead of setContentView.
	            popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	            
	            LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View layout_pop=li.inflate(R.layout.recharge_screen_popup, null);
				
				popupDialog.setContentView(layout_pop);
	            popupDialog.setCancelable(false);
	            
				popupDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
				
				try{
					popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable
							(android.graphics.Color.TRANSPARENT));
	       		   	popupDialog.getWindow().getAttributes().windowAnimations = 
	       		   			R.style.DialogAnimation_2;
	       	   	}catch(Exception e){}
				
				popupDialog.show();
				
				ImageView backarr = (ImageView) layout_pop.findViewById(R.id.imageViewback2);
				
				Button btn_pastefrc = (Button) layout_pop.findViewById(R.id.btn_pastefrc);
				
				final EditText rechedtmobile55 = (EditText) layout_pop.findViewById(R.id.rechedtmobile55);
				
				final TextView txtremark = (TextView) layout_pop.findViewById(R.id.txtremark);
				
				final Button btn_nextfrc = (Button) layout_pop.findViewById(R.id.btn_nextfrc);
				
				final Button btn_cancelfrc = (Button) layout_pop.findViewById(R.id.btn_cancelfrc);
				
				// Copies the first clipboard item's text into the popup field. An empty clipboard
				// or a non-text item throws, the error is ignored, and the field stays unchanged.
				btn_pastefrc.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);   

					    // Gets the clipboard data from the clipboard  
					    try{
					    	ClipData clipData = clipboard.getPrimaryClip();

						    String textToPaste = clipData.getItemAt(0).getText().toString();
						    System.out.println("textToPaste=="+textToPaste);
						    
						    rechedtmobile55.setText(""+textToPaste);
					    }catch(Exception e){}
					    
					}
				});
				
				btn_nextfrc.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						String Customer_Msisdn = "";
						String Activation_Type = "";
						String Agent_Num = "";
						// The pasted text holds "Customer Msisdn", "Agent_Num" and "Activation_Type" lines, each value after the last ':'
						try{
							String input = rechedtmobile55.getText().toString();
							String line[]=input.split("\n");
							
							for(String word:line){
								word = word.trim();
								
								try{
									if(word.contains("Customer Msisdn")){
										// Example: "Customer Msisdn : 9876543210" yields
										// "9876543210" after trimming. A line with no ':' gives
										// lastIndexOf -1, so the whole line is kept. If several
										// lines match, the last one wins.
										Customer_Msisdn = word.substring(word.lastIndexOf(":")+1, word.length());
										Customer_Msisdn = Customer_Msisdn.trim();
									}
								}catch(Exception e){e.printStackTrace();Customer_Msisdn = "";}
								
								try{
									if(word.contains("Agent_Num")){
										
										Agent_Num = word.substring(word.lastIndexOf(":")+1, word.length());
										Agent_Num = Agent_Num.trim();
									}
								}catch(Exception e){e.printStackTrace();Agent_Num = "";}
								
								try{
									if(word.contains("Activation_Type")){
										Activation_Type = word.substring(word.lastIndexOf(":")+1, word.length());
										Activation_Type = Activation_Type.trim();
									}
								}catch(Exception e){e.printStackTrace();Activation_Type = "";}
								
							}
							
						}catch(Exception e){
							e.printStackTrace();
						}
						
						try{
							// Checks run in order and stop at the first failure, whose message
							// stays in txtremark while the popup remains open. Length <= 9 means
							// at least ten characters are needed, and the agent number must equal
							// the logged-in username ignoring case.
							if(Customer_Msisdn.length()<=9){
								txtremark.setText("Invalid Customer Msisdn");
							}
						else if(Agent_Num.length()<=9)
							txtremark.setText("Invalid Agent Number");
						else if(!Agent_Num.equalsIgnoreCase(
								AppUtils.RECHARGE_REQUEST_MOBILENO)){
							txtremark.setText("Mismatched Agent Number");
						}
						else if(Activation_Type.length()<=2)
							txtremark.setText("Invalid Activation Type");
						else{
							
							// The customer number goes into the main screen field, where
							// amountAdapter later reads and checks it.
							rechedtmobile.setText(""+Customer_Msisdn);
							
							// "cyn" or "new" is tested before "mnp", so a type containing both
							// routes to the recharge list; e.g. "MNP" lowercases to "mnp" and
							// loads the stv amounts. Any other type of three or more characters
							// keeps the popup open with the invalid-type remark.
							if((Activation_Type.toLowerCase().contains("cyn")) || (Activation_Type.toLowerCase().contains("new"))){
							popupDialog.dismiss();
							
							try{
								getFRCAmount("recharge");
							}catch(Exception e){e.printStackTrace();}
							}
							
							else if(Activation_Type.toLowerCase().contains("mnp")){
								
								popupDialog.dismiss();
								
								try{
									getFRCAmount("stv");
								}catch(Exception e){e.printStackTrace();}
							}
							else
								txtremark.setText("Invalid Activation Type");
						}
						}catch(Exception e){
							e.printStackTrace();
						}
						
					}
				});
				
				// Back and cancel both drop the popup and leave for HomeScreenActivity whatever
				// the user type, unlike imageViewback and onBackPressed.
				backarr.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popupDialog.dismiss();
						
						RechargeActivityAirtel.this.finish();
						
						Intent i = new Intent(RechargeActivityAirtel.this,HomeScreenActivity.class);
						startActivity(i);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}
				});
				
				btn_cancelfrc.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popupDialog.dismiss();
						
						RechargeActivityAirtel.this.finish();
						
						Intent i = new Intent(RechargeActivityAirtel.this,HomeScreenActivity.class);
						startActivity(i);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
						
					}
				});
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Dealers and plain users return to HomeScreenActivity; any other ut_type, including a
		// missing one, goes to DistributorScreenActivity.
		imageViewback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				SharedPreferences globalVal = PreferenceManager.getDefaultSharedPreferences(RechargeActivityAirtel.this);
				String usertype = globalVal.getString("ut_type", "");
				
				if(usertype.toLowerCase().equalsIgnoreCase("dealer") || 
						usertype.toLowerCase().equalsIgnoreCase("user")){
					RechargeActivityAirtel.this.finish();
					Intent i = new Intent(RechargeActivityAirtel.this,HomeScreenActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				else
				{
				RechargeActivityAirtel.this.finish();
				Intent i = new Intent(RechargeActivityAirtel.this,DistributorScreenActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				
			}
		});
		
		imgrefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					showBalance();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		// Loads the balance once on entry so the amount click has a value to check against.
		try{
			showBalance();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	
	
	/**
	 * Builds the amount grid for the given plan type from the cached plan list, or starts a fetch
	 * when the cache is empty. actyp must be lowercase because it is matched against the
	 * lowercased recharge type name.
	 */
	private void getFRCAmount(String actyp)
	{
		try{
		System.out.println("actyp=="+actyp);
		if(AppUtils.detaillistapp.size()>0)
		{
		amntfrclist.clear();
		
		for(int i=0;i<AppUtils.detaillistapp.size();i++){
			
			// An entry qualifies when its service name equals opp_name ignoring case and its
			// recharge type contains actyp; e.g. a type "STV Plan" lowercases to "stv plan" and
			// matches "stv".
			if((opp_name.equalsIgnoreCase(AppUtils.detaillistapp.get(i).getServiceName())) &&
					(AppUtils.detaillistapp.get(i).getRechargeTypeName().toLowerCase().contains(actyp))){
				
				String frcquantum = AppUtils.detaillistapp.get(i).getFRCQuantum();
				
				// FRCQuantum is a comma list: "199, 299,,abc" gives 199 and 299, because blanks
				// are skipped and unparsable parts are logged and dropped. Amounts from all
				// matching entries are appended in order, duplicates included.
				if(frcquantum.contains(","))
				{
					String spli[]=frcquantum.split(",");
					
					for(int k=0;k<spli.length;k++){
						try{
						
							String amnt = spli[k].trim();
							if(amnt.length()>0)
							{
								int am = Integer.parseInt(amnt);
								amntfrclist.add(am);
							}
						}catch(Exception e){e.printStackTrace();}
					}
				}
				else{
					try{
					if(frcquantum.length()>0)
					{
						int am = Integer.parseInt(frcquantum);
						amntfrclist.add(am);
					}
					}catch(Exception e){
						e.printStackTrace();
				}
				}
			}
		}
		
		try{
			System.out.println("amntfrclist=="+amntfrclist.toString());
		}catch(Exception e){e.printStackTrace();}

		// A new adapter over the refilled list replaces the grid's old one, so taps carry the new
		// actyp.
		amountAdapter adapter = new amountAdapter(RechargeActivityAirtel.this, amntfrclist,actyp);

		grid_mobile.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		}
		else{
			
			frcMethod(actyp);
		
		}
		}catch(Exception e){e.printStackTrace();}
	
	
	}
	
	
	/**
	 * Fetches the plan list for the logged-in user and passes actyp along so the task can filter
	 * once the data arrives.
	 */
	private void frcMethod(String actyp){
		try{
			String weburl = new String("http://backend.example/ReCharge/androidapi.asmx/FRCRechargeOperatorList?" +
					"MobileNo=<mob>&PinNo=<pin>");
			
			weburl = weburl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
			weburl = weburl.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
			
			Downloadfrc downloadall = new Downloadfrc();
	 		 // From API 11 plain execute() runs tasks one at a time, so the thread pool lets this
	 		 // fetch run alongside a balance download.
	 		 if(Build.VERSION.SDK_INT >= 11)
	 		downloadall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, weburl,actyp);
			else
				downloadall.execute(weburl,actyp);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Downloads the plan list and replaces the shared AppUtils.detaillistapp cache with it. It
	 * then performs the same filtering and grid binding as getFRCAmount.
	 */
	public class Downloadfrc extends AsyncTask<String,Void,String>{
		
		/**
		 * Overwritten with urls[1] in doInBackground, which finishes before onPostExecute reads
		 * it.
		 */
		String actyp="xyz";

	    // urls[0] is the request URL, urls[1] the recharge type to filter by
	    protected String doInBackground(String... urls) {
	    	String response="";
	    	
	    	actyp = urls[1];
			System.out.println("actyp111=="+actyp);
	    	
	        try {
	            response = CustomHttpClient.executeHttpGet(urls[0]).toString();
	            System.out.println("bal="+response);
	        } catch (Exception e) {
	            e.printStackTrace();
	            response = "";
	        }
	        return response;
	    }
		
		protected void onPostExecute(String resu){
			
			// The cache is cleared before any parsing, so an empty or failed reply leaves it empty
			// and the next getFRCAmount call fetches again.
			AppUtils.detaillistapp.clear();
			
			if(resu!=null && !resu.equalsIgnoreCase("")){
				
				String status = "",data = "";
				try{
					String response = "["+resu+"]";
					JSONArray array = new JSONArray(response);
					
					for(int i=0; i<array.length(); i++) {
						JSONObject jsonobject = array.getJSONObject(i);

						status = jsonobject.getString("Status");
						status = status.trim();
						
						data = jsonobject.getString("Data");
						data = data.trim();
						
					}
				}catch(Exception e){}
				
				if(status.equalsIgnoreCase("True")){
					
					try{
						System.out.println("Data1=="+data);
						
						// Unlike the balance reply, Data is parsed directly and must already be a
						// JSON array of plan objects.
						JSONArray array = new JSONArray(data);
						
						for(int i=0; i<array.length(); i++) {
							BeanFRCServices detail = new BeanFRCServices();
							JSONObject jsonobject = array.getJSONObject(i);

							// A missing field becomes an empty string, so the entry stays in the
							// cache. An empty recharge type can never contain "recharge" or "stv",
							// and an empty FRCQuantum adds no amounts.
							try{
								detail.setId(jsonobject.getString("Id").trim());
							}catch(Exception e){e.printStackTrace();detail.setId("");}
							
							try{
								detail.setRechargeTypeName(jsonobject.getString("RechargeType").trim());
							}catch(Exception e){e.printStackTrace();detail.setRechargeTypeName("");}
							
							try{
								detail.setServiceName(jsonobject.getString("Service").trim());
							}catch(Exception e){e.printStackTrace();detail.setServiceName("");}
							
							try{
								detail.setFRCQuantum(jsonobject.getString("FRCQuantum").trim());
							}catch(Exception e){e.printStackTrace();detail.setFRCQuantum("");}
							
							AppUtils.detaillistapp.add(detail);
						}
						
					}catch(Exception e){e.printStackTrace();}
					
				}
				
				System.out.println("new download ------------------");
				
				// With no cached entries the grid is left as it was.
				if(AppUtils.detaillistapp.size()>0)
				{
				amntfrclist.clear();
				
				for(int i=0;i<AppUtils.detaillistapp.size();i++){
					
					// Same matching and splitting rules as getFRCAmount; a change to one has to be
					// repeated in the other.
					if((opp_name.equalsIgnoreCase(AppUtils.detaillistapp.get(i).getServiceName())) &&
							(AppUtils.detaillistapp.get(i).getRechargeTypeName().toLowerCase().contains(actyp))){
						
						String frcquantum = AppUtils.detaillistapp.get(i).getFRCQuantum();
						
						if(frcquantum.contains(","))
						{
							String spli[]=frcquantum.split(",");
							
							for(int k=0;k<spli.length;k++){
								try{
								
									String amnt = spli[k].trim();
									if(amnt.length()>0)
									{
										int am = Integer.parseInt(amnt);
										amntfrclist.add(am);
									}
								}catch(Exception e){e.printStackTrace();}
							}
						}
						else{
							try{
							if(frcquantum.length()>0)
							{
								int am = Integer.parseInt(frcquantum);
								amntfrclist.add(am);
							}
							}catch(Exception e){
								e.printStackTrace();
						}
						}
					}
				}
				
				try{
					System.out.println("amntfrclist=="+amntfrclist.toString());
				}catch(Exception e){e.printStackTrace();}

				amountAdapter adapter = new amountAdapter(RechargeActivityAirtel.this, amntfrclist,actyp);

				grid_mobile.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				}
				
			
				
			}
			
			
		}
		
	}
	

	
	/**
	 * Grid adapter that shows each amount and, on tap, checks the number and balance before
	 * building the recharge command for confirmation.
	 */
	public class amountAdapter extends ArrayAdapter<Integer> {
		 private final Context context;
		 private final List<Integer> values;
		 /**
		  * Plan type this adapter was built for; only "stv" (any case) selects the Stv command,
		  * and anything else sends Rr.
		  */
		 private String rtyp = "recharge";
		
		 public amountAdapter(Context context, List<Integer> values,
				 String rtyp) {
			super(context, R.layout.spinnerborder, values);
			this.context = context;
			this.values = values;
			this.rtyp = rtyp;
		}
		 
		 public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated for every position; convertView is not reused.
			View rowView = inflater.inflate(R.layout.spinnerborder,parent, false);
			TextView textView = (TextView) rowView.findViewById(R.id.spinnerTarget);
			
			try{
			// Shows the amount with a rupee sign; e.g. 199 becomes "₹ 199".
			String s = "₹ "+ String.valueOf(values.get(position));
			textView.setText(s);
			}catch(Exception e){e.printStackTrace();}
			
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					int amnt = values.get(position).intValue();
					
					String mobile = rechedtmobile.getText().toString();
					mobile = mobile.trim();
					
					// The trimmed number must be exactly ten characters; its content is not
					// otherwise checked.
					if(mobile.length()!=10){
						Toast.makeText(RechargeActivityAirtel.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
					}
					else{
						int currentbal=0;
						// An unreadable balance does not block the request
						try{
							currentbal = Integer.parseInt(textuserbalance.getText().toString().trim());
							
							// Example: a balance of 150 and an amount of 199 stop here with a
							// toast, and no request is sent.
							if(currentbal<amnt){
								Toast.makeText(RechargeActivityAirtel.this,
										"Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG).show();
								return;
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						
						// Clearing the field means a second tap needs the number entered again, or
						// the length check fails.
						rechedtmobile.setText("");
						
						if(rtyp.equalsIgnoreCase("stv")){
							 // With opp_name "airtel", number 9876543210 and amount 199 this gives
							 // "Stv airtel 9876543210 199 " followed by the PIN. The PIN must stay
							 // the last space-separated token, because createConfirmDialog masks
							 // it by that pattern.
							 String cmdno = "Stv "+opp_name+" " + mobile + " " + amnt + " " + AppUtils.RECHARGE_REQUEST_PIN;
							 createConfirmDialog(cmdno);
						}
						else{
							String cmdno = "Rr "+opp_name+" " + mobile + " " + amnt + " " + AppUtils.RECHARGE_REQUEST_PIN;
							createConfirmDialog(cmdno);
						}
						 
					}
					
				}
			});
			
			return rowView;
			}
		}
	
	
	
	
	
	/**
	 * Mirrors imageViewback: dealers and users go home, and everyone else goes to the distributor
	 * screen.
	 */
	@Override
	public void onBackPressed() {
		
		SharedPreferences globalVal = PreferenceManager.getDefaultSharedPreferences(RechargeActivityAirtel.this);
		String usertype = globalVal.getString("ut_type", "");
		
		if(usertype.toLowerCase().equalsIgnoreCase("dealer") || 
				usertype.toLowerCase().equalsIgnoreCase("user")){
			finish();
			Intent i = new Intent(RechargeActivityAirtel.this,HomeScreenActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else
		{
		finish();
		Intent i = new Intent(RechargeActivityAirtel.this,DistributorScreenActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		
	}
	
	
	
	/**
	 * Starts a serial balance fetch; it runs on entry, on refresh taps and after every sent
	 * request.
	 */
	private void showBalance(){
		String weburl11 = new String("http://backend.example/ReCharge/AndroidApi.asmx/Balance?" +
				"MobileNo=<mob>&PinNo=<pin>");
		
		weburl11 = weburl11.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
		weburl11 = weburl11.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		
		DownloadBal downloadBal = new DownloadBal();
		downloadBal.execute(weburl11);
	}
	
	
	/**
	 * Shows the command for confirmation with the PIN hidden and sends the unmasked command only
	 * when CONFIRM is tapped. The dialog closes whether or not sending throws.
	 */
	private void createConfirmDialog(final String message){
		final Dialog confirmDialog = new Dialog(RechargeActivityAirtel.this);
		
		confirmDialog.getWindow();
		
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		confirmDialog.setContentView(R.layout.customdialog);
				
		confirmDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		
		try{
			confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable
					(android.graphics.Color.TRANSPARENT));
  		   confirmDialog.getWindow().getAttributes().windowAnimations = 
  				   R.style.DialogAnimation_2;
  	   		}catch(Exception e){}
	
		
		TextView textViewtitle = (TextView) confirmDialog.findViewById(R.id.textViewtitle1);
		textViewtitle.setText("Confirm Details");
		
		// Mask the PIN in the text shown to the user
		String pin = AppUtils.RECHARGE_REQUEST_PIN;
		String stars = "";
		for(int i=0;i<pin.length();i++){
			stars = stars+"*";
		}
		
		// Prefixing a space matches the PIN as the token after the amount, so a 4-character PIN
		// shows as " ****" at the end of the line.
		String pinchange = " "+pin;
		String starschange = " "+stars;
		
		
		String message1 = message.replace(pinchange, starschange);
		
		TextView textViewmsg = (TextView) confirmDialog.findViewById(R.id.textViewmsg1);
		textViewmsg.setText(message1);
		
		confirmDialog.setCancelable(false);
		
		Button bton = (Button) confirmDialog.findViewById(R.id.BTN_OK1);
		bton.setText("CONFIRM");
		bton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO,message);
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(RechargeActivityAirtel.this, "Error in sending request.", Toast.LENGTH_LONG).show();
				}
				confirmDialog.dismiss();
			}
		});
		
		Button btcn = (Button) confirmDialog.findViewById(R.id.BTN_CANCEL1);
		btcn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		
		confirmDialog.show();
	}
	
	
	/**
	 * Sends the command text to the backend on a worker thread behind a blocking progress dialog.
	 * It then shows the reply and refreshes the balance on the UI thread.
	 */
	private void doRequest(final String mobile,final String text) throws Exception{
		
		 
		 final Dialog progressDialog1;
		 
		 
		 progressDialog1 = new Dialog(this,R.style.TransparentProgressDialogWithPngImage);
		  
		 LayoutInflater inflater1 = LayoutInflater.from(this);
		 final View layout2;
		 layout2 = inflater1.inflate(R.layout.remove_border_pdialog, null);
		 progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent); 
		 progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 
		 progressDialog1.setContentView(layout2);
		 
		 WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
        
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int 
        
        ht = displayMetrics.heightPixels;
        
        // Offsets the progress dialog's y position by a quarter of the screen height; e.g. 480 px
        // on a 1920 px tall display.
        wmlp.y = ht/4;
       
        
        progressDialog1.getWindow().setAttributes(wmlp);
		 
		 progressDialog1.setCancelable(false);
		   
		 progressDialog1.show();
		
		 // The thread keeps the reply in res for the handler to read; a failed request leaves it
		 // empty, and the empty reply is still shown.
		 new Thread() {
			 String res = "";

			 public void run(){

		    	 try{
		    		  String wburl = new String("http://backend.example/ReCharge/APIs.aspx?") +
		    				  new String("Mob=<mobile_number>&message=<message>&source=ANDROID");
		    		  
		    		  
		    		  // Only the message is URL-encoded, so its spaces and symbols survive in the
		    		  // query; the mobile number goes in as it is.
		    		  wburl = wburl.replaceAll("<message>", URLEncoder.encode(text));
		    		  wburl = wburl.replaceAll("<mobile_number>", mobile);
		    		  
		    		  res   = CustomHttpClient.executeHttpGet(wburl);
		    	} catch(Exception e){
		    		e.printStackTrace();
		    	}
		    	
					 Message msg = Message.obtain();

				     msg.what = 2;
				
		    	     Bundle bundle = new Bundle();
		    	     bundle.putString("text","done");
				    	     
				     msg.setData(bundle);
				
				    // Posting to the handler moves the result back to the UI thread. The message
				    // is sent even after a failure, so the progress dialog always closes.
				    grpmessageHandler2.sendMessage(msg);
			} 
		 
			// Created as a field initializer, so the handler is built when new Thread() runs on
			// the UI thread and binds to the main looper. handleMessage can therefore touch
			// dialogs.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				if(msg.what==2) {
					progressDialog1.dismiss();
					
		    		// Line breaks in the reply arrive as "</br>" and become newlines with a dashed
		    		// separator for the text view.
		    		String ss = res.replace("</br>", "\n------------------------\n");
		    		
		    		res = ss;
		    		
		    		getInfoDialog(res);
		    		
		    		showBalance();
				}
				
				}
			};
		 }.start();
	}
	
	/**
	 * Shows the server reply in a non-cancelable dialog whose text scrolls when long; both buttons
	 * just close it.
	 */
	private void getInfoDialog(String getmsg){
		final Dialog confirmDialog = new Dialog(RechargeActivityAirtel.this);
		
		confirmDialog.getWindow();
		
		confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		confirmDialog.setContentView(R.layout.customdialog);
				
		confirmDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		
		try{
			confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable
					(android.graphics.Color.TRANSPARENT));
  		   confirmDialog.getWindow().getAttributes().windowAnimations = 
  				   R.style.DialogAnimation_2;
  	   		}catch(Exception e){}
	
		
		TextView textViewtitle = (TextView) confirmDialog.findViewById(R.id.textViewtitle1);
		textViewtitle.setText("FRC Recharge");
		
		TextView textViewmsg = (TextView) confirmDialog.findViewById(R.id.textViewmsg1);
		textViewmsg.setText(getmsg);
		textViewmsg.setMovementMethod(new ScrollingMovementMethod());
		
		confirmDialog.setCancelable(false);
		
		Button bton = (Button) confirmDialog.findViewById(R.id.BTN_OK1);
		bton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		
		Button btcn = (Button) confirmDialog.findViewById(R.id.BTN_CANCEL1);
		btcn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		
		confirmDialog.show();
	}
	
	
}
