/*
 * Shows the signed-in account's list of FRC recharge operator entries fetched from a web service,
 * and lets the user delete an entry or open the screen for adding one. onCreate copies the stored
 * mobile number and PIN into AppUtils, hides the add button for dealer and user accounts, and
 * starts doRequest. doRequest fetches on a background thread, then refills the shared detaillist
 * on the main thread through a Handler and binds it with TansAdaptercrdr. Each row's delete icon
 * builds a URL for doRequestDelete, which toasts the service's message and then calls doRequest
 * again so the list reloads. Back navigation returns to HomeScreenActivity or
 * DistributorScreenActivity depending on the stored ut_type.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityMyFRC extends Activity {
	
	/**
	 * Shared by doRequest's handler, which clears and refills it, and by every adapter built from
	 * it; it is changed only inside handleMessage on the main thread.
	 */
	private List<BeanFRCServices> detaillist = new ArrayList<BeanFRCServices>();
	private ListView ListViewcredit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_myfrc);
	    ImageView imageViewback=(ImageView)findViewById(R.id.imageViewback);

	    ImageView imageaddfrc=(ImageView)findViewById(R.id.imageaddfrc);
	    ListViewcredit = (ListView)findViewById(R.id.ListViewcredit);
	    

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityMyFRC.this);
		
		// These statics must be set before doRequest, because its worker thread and the delete
		// URLs read them rather than the preferences; missing keys become empty strings.
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
		
		String ut_type=prefs.getString("ut_type", "");
	    // The comparison already ignores case, so "Dealer" or "USER" also hide the add button; any
	    // other value, including an empty ut_type, shows it.
	    if(ut_type.toLowerCase().equalsIgnoreCase("dealer") || ut_type.toLowerCase().equalsIgnoreCase("user"))
	    {
	    	imageaddfrc.setVisibility(View.GONE);
	    }
	    else
	    {
	    	imageaddfrc.setVisibility(View.VISIBLE);
	    }

	    // Network errors are caught on the worker thread, so this toast only appears if building
	    // or showing the dialog fails.
	    try{  
	    	doRequest();
	    } catch (Exception e) {  
	    	e.printStackTrace();
	    	Toast.makeText(ActivityMyFRC.this, "Error in sending request.", Toast.LENGTH_LONG).show();
	    }
	    
	    imageaddfrc.setOnClickListener(new View.OnClickListener() {
			@Override
	        public void onClick(View arg0) {
	        	// Finishing first keeps this screen off the back stack once ActivityAddFRC opens.
	        	finish();
	            Intent myIntent = new Intent(ActivityMyFRC.this, ActivityAddFRC.class);
	        	startActivity(myIntent);
	        	overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	        }
	    });
	    
	    imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
	        public void onClick(View arg0) {
				// The preference is read again at click time; the routing matches onBackPressed.
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityMyFRC.this);
	    		String ut_type=prefs.getString("ut_type", "");

	    	    if(ut_type.toLowerCase().equalsIgnoreCase("dealer") || ut_type.toLowerCase().equalsIgnoreCase("user"))
	    	    {
	    	    	finish();
		            Intent myIntent = new Intent(ActivityMyFRC.this, HomeScreenActivity.class);
		        	startActivity(myIntent);
		        	overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	    	    }
	    	    else
	    	    {
	    	    	finish();
		            Intent myIntent = new Intent(ActivityMyFRC.this, DistributorScreenActivity.class);
		        	startActivity(myIntent);
		        	overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	    	    }
	        }
	    });
	}
	
	// Encodes a value for use as a URL query parameter
	private static String urlEncode(String value) {
		try {
			// UTF-8 is a standard charset, so the fallback is not expected to run.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	/**
	 * The Handler inside the thread is created here on the calling thread, so its handleMessage
	 * runs on the main thread and may touch views and the dialog.
	 */
	private void doRequest() throws Exception {
		final Dialog mydialog = new Dialog(ActivityMyFRC.this, R.style.TransparentProgressDialogWithPngImage);  
    	LayoutInflater inflater = LayoutInflater.from(ActivityMyFRC.this);  
    	final View view = inflater.inflate(R.layout.remove_border_pdialog, null);  
    	
    	mydialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    	mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	mydialog.setContentView(view);  
	    
		WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();
		// Pushes the dialog down by a quarter of the screen height, e.g. a 1920-pixel-high display
		// gives y = 480.
		wmlp.y =   (getResources().getDisplayMetrics().heightPixels)/4;
		mydialog.getWindow().setAttributes(wmlp);
    	
    	// The dialog stays until handleMessage dismisses it; run always sends the message, even
    	// when the request fails, so dismissal always happens.
    	mydialog.setCancelable(false);
    	
    	mydialog.show();
		
		Thread t2=new Thread() {
			// Written by run and read by the handler after the message arrives; it stays "" if the
			// request throws, which skips parsing and leaves the list empty.
			String res="";
	    	
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						mydialog.dismiss();
						
						// Cleared before parsing so a failed or non-True response shows an empty
						// list instead of stale rows.
						detaillist.clear();
						
						if(res!=null && !res.equalsIgnoreCase(""))
						{
							String st="";
							String errtext="";
							
							try{  
								// The reply is a single JSON object; wrapping it in brackets
								// parses it as a one-element array. E.g.
								// {"Status":"True","Data":"[...]"} becomes [{...}], and the loop
								// reads Status and Data from that element; with several elements,
								// the last one wins.
								res= "["+res+"]";
								JSONArray STTTableMaster = new JSONArray(res);
							
								for (int i = 0; i < STTTableMaster.length(); i++) {
							        JSONObject jsonobject = STTTableMaster.getJSONObject(i);
							        st=jsonobject.getString("Status").trim();
							        // Data holds a JSON array as a string, which is parsed a
							        // second time below.
							        errtext=jsonobject.getString("Data").trim();
								}
							}catch (Exception e) {
								
							}
							
							// Only a Status of "True", in any case, fills the list; if parsing
							// failed, st stays "" and nothing is added.
							if(st.equalsIgnoreCase("True"))
							{
					    		try{  
					    			System.out.println("Data1=="+errtext);
					    			JSONArray STTTableMast = new JSONArray(errtext);
								
									for (int i2 = 0; i2 < STTTableMast.length(); i2++) {
										
										BeanFRCServices klm=new BeanFRCServices();
								        JSONObject jsonobject2 = STTTableMast.getJSONObject(i2);
								        
								        // Each field is read in its own try, so a missing key
								        // blanks only that field instead of dropping the row.
								        try{
								        	klm.setId(jsonobject2.getString("Id").trim());
								        } catch (Exception e) {  
								        	e.printStackTrace();
								        	klm.setId("");
								        }
								        
								        try{
								        	klm.setRechargeTypeName(jsonobject2.getString("RechargeType").trim());
								        } catch (Exception e) {  
								        	e.printStackTrace();
								        	klm.setRechargeTypeName("");
								        }
								        
								        try{
								        	klm.setServiceName(jsonobject2.getString("Service").trim());
								        } catch (Exception e) {  
								        	e.printStackTrace();
								        	klm.setServiceName("");
								        }
								        
								        try{
								        	klm.setFRCQuantum(jsonobject2.getString("FRCQuantum").trim());
								        } catch (Exception e) {  
								        	e.printStackTrace();
								        	klm.setFRCQuantum("");
								        }
								        
								        detaillist.add(klm);
								            
									}
								}catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						
						
						// A new adapter is built on every load, so the list always reflects the
						// freshly refilled detaillist.
						TansAdaptercrdr adpt = new TansAdaptercrdr(ActivityMyFRC.this, detaillist);
			            ListViewcredit.setAdapter(adpt);
			            adpt.notifyDataSetChanged();
					}
				}
			};
	    	 
	    	public void run() {
	    		String fnlurl = "";
	    		try {
	    			String urlstr="http://api.example/ReCharge/androidapi.asmx/FRCRechargeOperatorList?MobileNo=<mob>&PinNo=<pin>";
	    			String url5 = new String(urlstr);
    				
    				// URLEncoder output holds only letters, digits, '.', '-', '*', '_', '+' and
    				// '%', so no '$' or '\' reaches replaceAll, which would otherwise treat them
    				// specially in a replacement.
    				fnlurl=(url5).replaceAll("<pin>", urlEncode(AppUtils.RECHARGE_REQUEST_PIN)).replaceAll("<mob>", urlEncode(AppUtils.RECHARGE_REQUEST_MOBILENO));
    				
    				res = com.renverio.frcrech.CustomHttpClient.executeHttpGet(fnlurl);
    				System.out.println("res=="+res);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
	    		
	    		// Sent whether or not the request succeeded; the handler acts only on what 2, and
	    		// the "text" extra is never read.
	    		Message msg = Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
	    	}
		};
	    t2.start();
	}
	
	/**
	 * Takes a fully built URL from a row's delete click, shows the same non-cancelable dialog,
	 * runs the GET on a new thread and handles the reply on the main thread.
	 */
	private void doRequestDelete(final String fnlurl) throws Exception {
		final Dialog mydialog = new Dialog(ActivityMyFRC.this, R.style.TransparentProgressDialogWithPngImage);  
    	LayoutInflater inflater = LayoutInflater.from(ActivityMyFRC.this);  
    	final View view = inflater.inflate(R.layout.remove_border_pdialog, null);  
    	
    	mydialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    	mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	mydialog.setContentView(view);  
	    
		WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();
		wmlp.y =   (getResources().getDisplayMetrics().heightPixels)/4;
		mydialog.getWindow().setAttributes(wmlp);
    	
    	mydialog.setCancelable(false);
    	
    	mydialog.show();
		
		Thread t2=new Thread() {
			String res="";

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						mydialog.dismiss();
						
						if(res!=null && !res.equalsIgnoreCase(""))
						{
							try{  
								// Uses the same single-object wrapping as doRequest; the reply's
								// Message field is toasted as it is, without checking a status.
								res= "["+res+"]";
								JSONArray STTTableMaster = new JSONArray(res);
							
								for (int i = 0; i < STTTableMaster.length(); i++) {
									
									JSONObject jsonobject = STTTableMaster.getJSONObject(i);
									
									String errtext=jsonobject.getString("Message").trim();
									
									Toast.makeText(ActivityMyFRC.this, ""+errtext, Toast.LENGTH_LONG).show();
								}
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						// Reloads the list after every delete attempt, whatever the reply, and
						// this shows a new progress dialog.
						try{  
				    		doRequest();
				    	} catch (Exception e) {  
				    		e.printStackTrace();
				    		Toast.makeText(ActivityMyFRC.this, "Error in sending request.", Toast.LENGTH_LONG).show();
				    	}
					}
				}
			};
	    	 
	    	public void run() {
	    		try {
    				res = com.renverio.frcrech.CustomHttpClient.executeHttpGet(fnlurl);
    				System.out.println("res=="+res);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
	    		
	    		Message msg = Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
	    	}
		};
	    t2.start();
	}
	
	/**
	 * Binds one BeanFRCServices per row and holds the same list reference it was given, so changes
	 * to detaillist appear after notifyDataSetChanged.
	 */
	public class TansAdaptercrdr extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater = null;
		private List<BeanFRCServices> detaillist2;

		public TansAdaptercrdr(Context context, List<BeanFRCServices> detaillist2) {
			this.context = context;
			this.detaillist2 = detaillist2;
			inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public long getItemId(int position) {
			return position;
		}

		public Object getItem(int position) {
			return position;
		}

		public int getCount() {
			return detaillist2.size();
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;

			// Rows are recycled; the ViewHolder kept in the tag avoids repeated findViewById calls
			// on reused views.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_myfrcrow, parent, false);

				holder = new ViewHolder();

				holder.txtoperatorname = (TextView) convertView.findViewById(R.id.txtoperatorname);
				holder.txtrechargetype = (TextView) convertView.findViewById(R.id.txtrechargetype);
				holder.txtamountslab = (TextView) convertView.findViewById(R.id.txtamountslab);
				holder.imageoperator = (ImageView) convertView.findViewById(R.id.imageoperator);
				holder.imgdelete = (ImageView) convertView.findViewById(R.id.imgdelete);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final BeanFRCServices mlt = detaillist2.get(position);
			
			holder.txtoperatorname.setText(""+mlt.getServiceName());
			holder.txtrechargetype.setText(""+mlt.getRechargeTypeName());
			
			holder.txtamountslab.setText("Amount : "+mlt.getFRCQuantum());
			// toUpperCase needs a non-null service name; doRequest always sets it to a trimmed
			// string or "".
			String operatorname=mlt.getServiceName().toUpperCase();
			
			// Picks the icon whose provider name appears inside the service name; the loop does
			// not break, so the last match in allProviderArray wins when two names both appear.
			int iconpath=-1;
			for(int m=0; m<AppUtils.allProviderArray.length; m++){
				if(operatorname.contains(AppUtils.allProviderArray[m].toUpperCase())){
					iconpath=m;
				}
			}

			try{
				// Exactly "VI", in any case, gets its own icon ahead of the substring result; a
				// name such as "VI POSTPAID" falls through to the search result.
				if(operatorname.toUpperCase().equalsIgnoreCase("VI"))
				{
					holder.imageoperator.setImageResource(R.drawable.vi);
				}
				else
				{
					if(iconpath!=-1)
					{
						holder.imageoperator.setImageResource(AppUtils.allProviderArrayImages[iconpath]);
					}
					else
					{
						holder.imageoperator.setImageResource(R.drawable.noop);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				holder.imageoperator.setImageResource(R.drawable.noop);
			}
			
			// The listener is set again on every bind, so a recycled row deletes the entry it now
			// shows, captured as mlt.
			holder.imgdelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String fid=mlt.getId().trim();
					
					String urlstr="http://api.example/ReCharge/androidapi.asmx/DeleteFRCRechargeOperator?MobileNo=<mob>&PinNo=<pin>&FrcOpID=<fid>";
					String url5 = new String(urlstr);
					// The delete URL carries the same encoded mobile number and PIN as the list
					// request, plus the trimmed, encoded entry id.
					String fnlurl=(url5).replaceAll("<pin>", urlEncode(AppUtils.RECHARGE_REQUEST_PIN)).replaceAll("<mob>", urlEncode(AppUtils.RECHARGE_REQUEST_MOBILENO)).replaceAll("<fid>", urlEncode(fid));
    				
    				try{  
    		    		doRequestDelete(fnlurl);
    		    	} catch (Exception e) {  
    		    		e.printStackTrace();
    		    		Toast.makeText(ActivityMyFRC.this, "Error in sending request.", Toast.LENGTH_LONG).show();
    		    	}
				}
			});

			return convertView;
		}
		
		public class ViewHolder {
			public TextView txtoperatorname;
			public TextView txtrechargetype;
			public TextView txtamountslab;
			public ImageView imageoperator;
			public ImageView imgdelete;
		}
	}
	
	/**
	 * Does not call super; it finishes explicitly and uses the same ut_type routing as the back
	 * image.
	 */
	@Override
    public void onBackPressed() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityMyFRC.this);
		String ut_type=prefs.getString("ut_type", "");

	    if(ut_type.toLowerCase().equalsIgnoreCase("dealer") || ut_type.toLowerCase().equalsIgnoreCase("user"))
	    {
	    	finish();
            Intent myIntent = new Intent(ActivityMyFRC.this, HomeScreenActivity.class);
        	startActivity(myIntent);
        	overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	    }
	    else
	    {
	    	finish();
            Intent myIntent = new Intent(ActivityMyFRC.this, DistributorScreenActivity.class);
        	startActivity(myIntent);
        	overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	    }
    }
}
