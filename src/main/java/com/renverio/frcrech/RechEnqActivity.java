/*
 * Lets a signed-in account look up recharge records for a searched mobile, service or account
 * number, then act on each returned record. The proceed button checks the input and calls
 * doRequestsearch. That method shows a progress dialog, runs an HTTP GET on a worker thread, and
 * hands the raw response to a Handler, which parses the JSON into ModelClassLastTransaction rows
 * for TansAdapter. Each row can copy its transaction ID, raise a complaint (remark dialog, then
 * createConfirmDialog, then doRequest22), share a text summary, or print a receipt through
 * generatePDFhtml and createPdf. onCreate copies the login number and PIN from default
 * SharedPreferences into AppUtils statics, and the request builders read them later, so onCreate
 * must run before any request is sent.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechEnqActivity extends Activity {
	private Button rechbtnphbook,rechbtnproceed,rechbtnproceedcancel;
	private EditText rechedtmobile;
	private ListView ListViewlast;
	/**
	 * FetchFromContact fills listc and nameListc together, one entry per phone row in the same
	 * order. nameListc backs the picker's ArrayAdapter held in adapterc.
	 */
	private List<ContactBean> listc=new ArrayList<ContactBean>();
	private List<String> nameListc=new ArrayList<String>();
	private ArrayAdapter<String> adapterc; 
	/**
	 * Set by the contact picker's item click. fetchednumberc holds the cleaned number only until
	 * it is written into the field, then it is reset to empty.
	 */
	private String fetchednumberc="",cnumberc="";
	/**
	 * Shared by the search Handler, which fills it on the main thread, and by every TansAdapter
	 * built here. Each adapter wraps this same list object, so clearing it and calling
	 * notifyDataSetChanged empties the visible rows.
	 */
	private List<ModelClassLastTransaction> detaillist = new ArrayList<ModelClassLastTransaction>();
	private ImageView imageViewback;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rechargeenq_screen);

		
		imageViewback = (ImageView) findViewById(R.id.imageViewback);
		rechedtmobile = (EditText) findViewById(R.id.rechedtmobile);
		rechbtnphbook = (Button) findViewById(R.id.rechbtnphbook);
		rechbtnproceed = (Button) findViewById(R.id.rechbtnproceed);
		rechbtnproceedcancel = (Button) findViewById(R.id.rechbtnproceedcancel);
		ListViewlast = (ListView) findViewById(R.id.ListViewlast);
		
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RechEnqActivity.this);
		// Missing keys give empty strings. doRequestsearch, doRequest22 and the complaint message
		// text read these statics later instead of reading the preferences again.
		AppUtils.RECHARGE_REQUEST_MOBILENO=sharedPreferences.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN=sharedPreferences.getString("pin", "");
		
		
		// Caps the typed search value at 20 characters. The proceed handler separately requires
		// more than four.
		rechedtmobile.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
		
		rechbtnphbook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The return value is ignored here. The chosen number reaches rechedtmobile only
				// through the picker's item click listener, which writes into the EditText passed
				// in.
				FetchFromContact(rechedtmobile);
			}
		});
		
		rechbtnproceedcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rechedtmobile.setText("");
			}
		});

		
		
		
		// Binds an empty list at start-up, so the screen shows no rows until a search completes.
		detaillist.clear();
		RechEnqActivity.TansAdapter lastratranumberlistadp = new RechEnqActivity.TansAdapter(RechEnqActivity.this, detaillist);
		ListViewlast.setAdapter(lastratranumberlistadp);
		lastratranumberlistadp.notifyDataSetChanged();
		
		
		
		rechbtnproceed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Clears earlier results before each search, so old rows aren't shown while the
				// request runs or after it fails.
				detaillist.clear();
    			RechEnqActivity.TansAdapter lastratranumberlistadp = new RechEnqActivity.TansAdapter(RechEnqActivity.this, detaillist);
    			ListViewlast.setAdapter(lastratranumberlistadp);
    			lastratranumberlistadp.notifyDataSetChanged();
				
				
				
				
				String mobile_number = rechedtmobile.getText().toString().trim();
				
				// Only trimmed values longer than four characters are sent. For example, "9876" (4
				// characters) gets the toast, while "98765" goes on to doRequestsearch.
				if(mobile_number.length()<=4)
				{
					Toast.makeText(RechEnqActivity.this, "Invalid Mobile/Sr/Acc Number.", Toast.LENGTH_LONG).show();
				}
				else
				{
					// Only exceptions raised while building the progress dialog or starting the
					// thread can reach this catch. Network failures happen on the worker thread
					// and are caught there.
					try {
						doRequestsearch(mobile_number);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(RechEnqActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
					}
				}

			}
		});
		
	
		
		imageViewback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {		
				
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RechEnqActivity.this);
		    	String ut_type=sharedPreferences.getString("ut_type", "");
		    	
		    	// Dealer and user account types return to HomeScreenActivity. Any other value,
		    	// including a missing ut_type (empty string), goes to DistributorScreenActivity.
		    	// onBackPressed repeats this routing, so both must be changed together.
		    	if((ut_type.toLowerCase().equalsIgnoreCase("dealer"))||(ut_type.toLowerCase().equalsIgnoreCase("user")))
		    	{
		    		// The current screen is finished before the target starts, so it is removed
		    		// from the back stack. The slide animation then applies to this switch.
		    		finish();
		    		Intent matrxireceiptscrn = new Intent(RechEnqActivity.this, HomeScreenActivity.class);
		    		startActivity(matrxireceiptscrn);
		    	    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		    		
		    	}
		    	else
		    	{
		    		finish();
	    			Intent matrxireceiptscrn = new Intent(RechEnqActivity.this, DistributorScreenActivity.class);
	    			startActivity(matrxireceiptscrn);
	    		    
	    		    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		    	}
				
				
			
			}
		});
		
	} 
	
	
	
	/**
	 * Shows a non-cancelable progress dialog, then runs the Inquiry GET on a new thread. The
	 * thread stores the body in its res field and posts message 2 to a Handler. That Handler is
	 * created in the thread object's field initialiser, which runs on the calling (main) thread,
	 * so handleMessage runs on the main thread, where it may change detaillist and the views.
	 */
	private void doRequestsearch(final String mobee) throws Exception {
		
		 final Dialog progressDialog = new Dialog(RechEnqActivity.this,R.style.TransparentProgressDialogWithPngImage);
			
			LayoutInflater dialog_factory = LayoutInflater.from(RechEnqActivity.this); 
			final View dialog_conf = dialog_factory.inflate(R.layout.remove_border_pdialog, null);
			
			progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(dialog_conf);
			WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
			// Pushes the dialog down from its gravity position by a quarter of the screen height.
			// For example, a 1920-pixel-tall display gives y = 480.
			wmlp.y = getResources().getDisplayMetrics().heightPixels/4;  
			progressDialog.getWindow().setAttributes(wmlp);
			// The user cannot dismiss the dialog while the request runs. Only the Handler closes
			// it, after the worker posts its message.
			progressDialog.setCancelable(false);
	        progressDialog.show();
		 
	        (new Thread() {         	
	    		// run writes this on the worker thread, and handleMessage reads and rewrites it on
	    		// the main thread. sendMessage is posted after the write, so the handler sees the
	    		// finished value.
	    		String res = "";

	    		private Handler grpmessageHandler2 = new Handler() {
		    		@Override
		    		public void handleMessage(Message msg) 
		    		{
		    			super.handleMessage(msg);
		    			// run only ever sends what = 2, so this branch handles every completion,
		    			// including a failed request.
		    			if (msg.what == 2) 
		    			{ 
		    				///// for last transaction
		    				detaillist.clear();
		    				
		    				// An empty response skips parsing; run also sets res to empty after
		    				// any network exception. detaillist then stays empty, and
		    				// getInfoDialog is shown with empty text.
		    				if((res!= null) && (!res.equals("")))	    				
						    {
						    	try {
									// Wrapping in brackets lets a single JSON object parse as a
									// one-element array. For example, {"Status":"True",...}
									// becomes [{"Status":"True",...}]. res keeps the brackets
									// afterwards, including when it is shown in the info dialog.
									res = "[" + res + "]";
					    			
							   		JSONArray maotnbali = new JSONArray(res);
							   		String AMNTFLG = "",INCLUDRCHRG="",INITIAL="";
							   		
							   		// If the array holds several objects, the last one's Status,
							   		// Message and Data overwrite the earlier ones.
							   		for(int i = 0;i<maotnbali.length();i++)
							   		{
							   			JSONObject femhiojn = maotnbali.getJSONObject(i);
							   			// getString throws when a key is absent. That jumps to the
							   			// outer catch, which leaves the list empty and leads to
							   			// the info dialog.
							   			AMNTFLG = femhiojn.getString("Status").trim();  // this will be status					   			
						    			INCLUDRCHRG = femhiojn.getString("Message").trim(); 
						    			INITIAL = femhiojn.getString("Data").trim();
						    			
							   		}
							   		
							   		// Only a Status of "True" (any case) produces rows. Any other
							   		// status clears the list, so the bracketed raw response is
							   		// shown in the info dialog instead.
							   		if(AMNTFLG.equalsIgnoreCase("True"))
							   		{
							   		 	
							    			///// for last transaction
		    				
							    			
							    			JSONArray maotnbali3 = new JSONArray(INITIAL);
							 				// Data is itself a JSON array string, and each element
							 				// becomes one record. If an element lacks any of the
							 				// six required keys, the inner try fails and that
							 				// element is skipped, while later elements still load.
							 				for(int j = 0;j<maotnbali3.length();j++)
							 		   		{
							 					try
						    					{					    		
						    						JSONObject femhiojn = maotnbali3.getJSONObject(j);
						    						ModelClassLastTransaction balanceinqmodel = new ModelClassLastTransaction();
						    						balanceinqmodel.setRechargeId(femhiojn.getString("RechargeId").trim());
						    						balanceinqmodel.setServiceName(femhiojn.getString("ServiceName").trim());
						    						balanceinqmodel.setMobileNo(femhiojn.getString("MobileNo").trim());
						    						balanceinqmodel.setAmount(femhiojn.getString("Amount").trim());
						    						balanceinqmodel.setStatus(femhiojn.getString("Status").trim());
						    						balanceinqmodel.setCreatedDate(femhiojn.getString("CreatedDate").trim());
						    						// RechargeType is always empty for records from this
						    						// search, so getView's STV label branch is not taken
						    						// for them.
						    						balanceinqmodel.setRechargeType("");
						    						
						    						// Optional fields fall back to defaults when absent:
						    						// surcharge, incentive and commission to "0.00(0%)",
						    						// balances to "0", and operator ID and customer info
						    						// to empty. The "0.00" defaults make getView and the
						    						// share text leave out the surcharge/commission
						    						// line.
						    						try
						    						{
						    							balanceinqmodel.setSurcharge(femhiojn.getString("PersonalSurcharge").trim());
						    						}
						    						catch(Exception e)
						    						{
						    							balanceinqmodel.setSurcharge("0.00(0%)");					    		
						    						}
						    						
						    					
						    						try
						    						{
														balanceinqmodel.setIncentive(femhiojn.getString("Incentive").trim());
						    						}
						    						catch(Exception e)
						    						{
						    							balanceinqmodel.setIncentive("0.00(0%)");					    		
						    						}
						    						
						    						
						    						
						    						try
						    						{
						    							balanceinqmodel.setOpeningBal(femhiojn.getString("OpeningBal").trim());
						    						}
						    						catch(Exception e)
						    						{
						    							balanceinqmodel.setOpeningBal("0");					    		
						    						}
						    						
						    				
						    						
						    						try
						    						{
						    						balanceinqmodel.setClosingBal(femhiojn.getString("ClosingBal").trim());
						    						}
						    						catch(Exception e)
						    						{
						    							balanceinqmodel.setClosingBal("0");					    		
						    						}
						    						
						    						
						    						
						    						try
						    						{
						    							balanceinqmodel.setCommission(femhiojn.getString("Commission").trim());
						    						}
						    						catch(Exception e)
						    						{
						    							balanceinqmodel.setCommission("0.00(0%)");					    		
						    						}
						    						
						    						
						    						
						    						try
						    						{
						    							balanceinqmodel.setOperatorId(femhiojn.getString("OperatorId").trim());
						    						}
						    						catch(Exception e)
						    						{
						    							balanceinqmodel.setOperatorId("");					    		
						    						}
						    						
						    						
						    						
						    						try
						    						{
						    							String ortp=femhiojn.getString("OtherParameter").trim();
						    							// OtherParameter is only parsed when it has a dash
						    							// and at least five characters. Parts 3 and 4 of the
						    							// dash split supply name and number. For example,
						    							// "a-b-CustName:X_Y-CustMobileNo:99" gives "X Y
						    							// (99)". Fewer than four parts throws, and the catch
						    							// below leaves custinfo empty.
						    							if((ortp.contains("-"))&&(ortp.length()>=5))
						    							{
						    				 				String Tor[] = ortp.split("-");
										 						for(int j1 = 0;j1<Tor.length;j1++)
										 						{
										 							String otps = Tor[2].replace("CustName:", "").replace("_", " ").trim()+" ("+Tor[3].replace("CustMobileNo:", "").trim()+")";
										 							balanceinqmodel.setCustinfo(otps);
										 							
										 						}
						    							}
						    							else
						    							{
						    								balanceinqmodel.setCustinfo("");
						    							}
						    						}
						    						catch(Exception e)
						    						{
						    							balanceinqmodel.setCustinfo("");					    		
						    						}
						    						
						    						
						    						
						    						
						    						try
													{
						    	

						    							// MDS, Dist and Dealer are fixed to "NA". getView
						    							// hides the row that would show them.
						    							balanceinqmodel.setMDS("NA");
						    						 	balanceinqmodel.setDist("NA");
														balanceinqmodel.setDealer("NA");
														
													}
													catch(Exception e)
													{
														
													}
						    						
										    		
										    		// A record is added only after every setter above
										    		// has run, so a half-filled record never reaches the
										    		// list.
										    		detaillist.add(balanceinqmodel);
										    		
						    					}
						    					catch(Exception e)
					    						{
					    							e.printStackTrace();			    					
					    						}
													    				
													    		
							 		   		}
							   		}
							   		else
							   		{
							   			detaillist.clear();
							   		}
							   		
								
								} 
						    	catch (Exception e) 
						    	{
									detaillist.clear();
								}
						    }
		    						
		    				/////for last transaction
		    				RechEnqActivity.TansAdapter lastratranumberlistadp = new RechEnqActivity.TansAdapter(RechEnqActivity.this, detaillist);
		    				// Rebinds a fresh adapter over the same detaillist, so the list shows
		    				// whatever parsing produced, including nothing.
		    				ListViewlast.setAdapter(lastratranumberlistadp);
		    				lastratranumberlistadp.notifyDataSetChanged();
		    				
		    				progressDialog.dismiss();
						    // No rows means some failure path ran: empty response, unparsable
						    // JSON, a non-True status, or a True status with an empty Data array.
						    // The raw response text is then shown so the user sees the server's
						    // message.
						    if(detaillist.size()<=0)
						    {
						    	getInfoDialog(res);
						    }
		    			}
		    		}
		    	};

	    		public void run() {       
	    			
	    			// The <mob>, <pin> and <smob> placeholders are substituted below. Only the
	    			// searched value is URL-encoded; the login number and PIN from AppUtils are
	    			// inserted as they are.
	    			String baseUrl = new String("http://api.example/ReCharge/AndroidApi.asmx/Inquiry?MobileNo=<mob>&PinNo=<pin>&SearchMobileNo=<smob>");
	    			String valuesToReplace = baseUrl;
	    			
	    			try {
	    				valuesToReplace = valuesToReplace.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
	    				valuesToReplace = valuesToReplace.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);
		    			valuesToReplace = valuesToReplace.replaceAll("<smob>", URLEncoder.encode(mobee));
	    				// Any exception from the GET, or from building the URL, leaves res empty,
	    				// which the Handler treats as "no rows".
	    				res = CustomHttpClient.executeHttpGet(valuesToReplace);
	    				
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    				res = "";
	    				
	    			}

	    			// The message is posted whether the request succeeded or not, so the Handler
	    			// always closes the progress dialog.
	    			Message msg1 = Message.obtain();
	    			msg1.what = 2;
	    			Bundle b = new Bundle();
	    			b.putString("text", "done");
	    			msg1.setData(b);        
	    			grpmessageHandler2.sendMessage(msg1);
	    			
	    		}
	    	}).start();
	    	
	}
	
	/**
	 * Fills the index.html asset template with this record's fields and the account's name and
	 * number, then shows it in a full-screen WebView dialog. Nothing is written to filepath until
	 * Share is tapped. Share captures the rendered page as a bitmap and passes it to createPdf;
	 * Cancel only closes the dialog.
	 */
	private void generatePDFhtml(final String filepath,final ModelClassLastTransaction modt) {
		
		String name="";		

		
		try
		{
			// for setting account info
	       	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RechEnqActivity.this);
	    	// Reloads the login number from preferences, so the receipt's "mobile" field uses the
	    	// stored value.
	    	AppUtils.RECHARGE_REQUEST_MOBILENO=sharedPreferences.getString("username", "");
	    	AppUtils.RECHARGE_REQUEST_PIN=sharedPreferences.getString("pin", "");
	    	name=sharedPreferences.getString("un_name", "");
	    	
	    		    
		    final Dialog dialog = new Dialog(RechEnqActivity.this);
			final Window window = dialog.getWindow();
			window.requestFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.resultchart);
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			try
			{
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
			}
			catch(Exception e)
			{
				
			}
			

			dialog.setCancelable(true);
			
			final WebView webViewresult=(WebView) dialog.findViewById(R.id.webViewresult);
			// JavaScript is enabled, so any script in the asset template runs when the page loads.
			webViewresult.getSettings().setJavaScriptEnabled(true);
			webViewresult.getSettings().setLoadWithOverviewMode(true);
			webViewresult.getSettings().setBuiltInZoomControls(true);
			webViewresult.getSettings().setSupportZoom(true);
			
			Button BTN_ShareChart = (Button) dialog.findViewById(R.id.BTN_ShareChart);
			Button BTN_ChartCancel = (Button) dialog.findViewById(R.id.BTN_ChartCancel);
			
			String chartstructure="";
			// LoadData returns an empty string on failure. The replacements below then change
			// nothing, and the dialog shows a blank page.
			chartstructure = LoadData("index.html");
			
			String opeartoridnew="";
			try
			{
				opeartoridnew = modt.getOperatorId();
				// A literal "null" from the server is shown as an empty transaction ID. Any
				// exception also ends up empty.
				if(opeartoridnew.equalsIgnoreCase("null"))
				{
					opeartoridnew="";
				}
			}
			catch(Exception e)
			{
				opeartoridnew="";
			}
			
			String custinfonew="";
			try
			{
				try
				{
					custinfonew = modt.getCustinfo();
				}
				catch(Exception e)
				{}
				
				
				String reptdate=modt.getCreatedDate().toString();
				// Takes the 13 characters after a six-character prefix. For example,
				// "/Date(1234567890123)/" yields 1234567890123 milliseconds. A shorter or
				// non-numeric value throws to the catch below, and the dialog is never shown.
				long dIssueDate =Long.parseLong(reptdate.substring(6, 19));
				// "hh" is the 12-hour clock with no AM/PM marker. Formatting uses the device's
				// default locale and time zone.
				reptdate = new SimpleDateFormat("dd MMM yyyy hh:mm:ss").format(new Date(dIssueDate)).toString();
				
				
				String optrnm=""+modt.getServiceName();
				String accnonm=""+modt.getMobileNo();
				String sucfailnm=""+modt.getStatus().toUpperCase();
				String refnonm=""+modt.getRechargeId();
				String amntnm=""+modt.getAmount();
				String usernamenm= ""+name;
				String mobilenonm= ""+AppUtils.RECHARGE_REQUEST_MOBILENO;
				
				// Each replace swaps every literal occurrence across the whole template, including
				// text inserted by an earlier step. The order of these calls therefore decides the
				// final page.
				chartstructure = chartstructure.replace("cust",custinfonew);
				chartstructure = chartstructure.replace("optr",optrnm);
				chartstructure = chartstructure.replace("accno",accnonm);
				chartstructure = chartstructure.replace("sucfail",sucfailnm);
				
				chartstructure = chartstructure.replace("date",reptdate);
				chartstructure = chartstructure.replace("refid",refnonm);
				chartstructure = chartstructure.replace("amnt",amntnm);
				chartstructure = chartstructure.replace("txnid",opeartoridnew);
				
				chartstructure = chartstructure.replace("username",usernamenm);
				chartstructure = chartstructure.replace("mobile",mobilenonm);

			
				webViewresult.loadDataWithBaseURL("./", chartstructure, "text/html" , "UTF-8", null);
				
				BTN_ShareChart.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) 
						{
							dialog.dismiss();
							try
			                 {
			                      // capturePicture records the full content size, and the bitmap
			                      // takes 4 bytes per pixel. For example, 1080 × 3000 needs
			                      // 12,960,000 bytes. An error here is only logged, and no PDF is
			                      // made.
			                      Picture picture = webViewresult.capturePicture();
			                      int w = picture.getWidth(); 
			                      int h = picture.getHeight(); 
			                      System.out.println("w=" + w + ", h=" + h);
			                      Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			                      Canvas c = new Canvas(b);
			                      picture.draw(c);
			                      // The dialog is handed on so createPdf can close it again after
			                      // writing. Dismissing an already closed dialog has no visible
			                      // effect.
			                      createPdf(b,filepath,dialog,h,w);


			                 
			                 }
			                 catch(Exception e)
			                 {
			                      System.out.println("error in cpmpress bitmap");
			                      e.printStackTrace();
			                 }
							
							 
						}
				});

				BTN_ChartCancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) 
						{
							dialog.dismiss();
						}
				});

				dialog.show();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				
			}
	
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			
		}
		
		
	}
	

	/**
	 * Reads the whole asset into a String. The buffer is sized from available(), filled with one
	 * read, and decoded with the platform default charset. Any error returns an empty string.
	 */
	private String LoadData(String inFile) 
	{
	    	 String tContents = "";
	     
	    	  try
	    	  {
	    		  InputStream stream = getResources().getAssets().open(inFile);
	
	    		  int size = stream.available();
	    		  byte[] buffer = new byte[size];
	    		  stream.read(buffer);
	    		  stream.close();
	    		  tContents = new String(buffer);
	    	  } 
	    	  catch (Exception e) 
	    	  {
	    		  tContents="";
	    		
	    		e.printStackTrace();
	    	  }
	    	
	     
		return tContents;
	
	}
	
	
	/**
	 * Writes a one-page PDF whose page is the bitmap's w × h in points. The page is filled white,
	 * and the bitmap is drawn at the origin. If the file exists afterwards, it is offered through
	 * a share chooser via FileProvider.
	 */
	private void createPdf(final Bitmap b,final String filepath,final Dialog dialog,final int h,final int w){
	      // create a new document
	      try{
	         final PdfDocument document = new PdfDocument();
	 
	         // create page description
	         PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(w,h, 1).create();
	 
	         // start a page
	         PdfDocument.Page page = document.startPage(pageInfo);
	 
	         //canvas
	         Canvas canvas= page.getCanvas();
	         // The white fill sits under the bitmap, so transparent areas of the captured page
	         // print as white.
	         Paint paint = new Paint();
	         paint.setColor(Color.WHITE);
	         canvas.drawPaint(paint);
	 
	  
	         // Scaling to the same w and h the capture used keeps the drawing one bitmap pixel per
	         // page point.
	         Bitmap bitmap= Bitmap.createScaledBitmap(b, w, h, true);
	 
	         canvas.drawBitmap(bitmap, 0, 0 , null);
	         document.finishPage(page);
	 

	         // write the document content
	         final File f = new File(filepath);
	        
	         try {
	           
	        	 // The parent folders must already exist. The print handler in getView creates
	        	 // them before calling generatePDFhtml.
	        	 document.writeTo(new FileOutputStream(f));
	        
	         } catch (Exception e) {
	        	 e.printStackTrace();
	        	 Toast.makeText(this, "Something wrong: " + e.toString(),
	        		       Toast.LENGTH_LONG).show();
	         }
	         
	         
	 
	         // close the document
	         document.close();
	         Toast.makeText(this, "PDF is created!!!", Toast.LENGTH_SHORT).show();
	         
	         
	         dialog.dismiss();
	         
	         
	         
	         
	         
	         // The share step runs only when the file is present on disk after writing.
	         if (f.exists())
	         {
	        	 // The authority string must match the FileProvider the app declares, or
	        	 // getUriForFile throws. The outer catch then shows the error toast.
	        	 Uri pdfuri = FileProvider.getUriForFile(this, "com.renverio.frcrech.provider", f);
	        		
	        	 Intent emailIntent = new Intent(Intent.ACTION_SEND);
	        	 emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	        	 emailIntent.putExtra(Intent.EXTRA_STREAM,pdfuri);

	        	 // The MIME type set here decides which apps the chooser offers for the attached
	        	 // PDF URI.
	        	 emailIntent.setType("text/*");
	        	 startActivity(Intent.createChooser(emailIntent, "Share with..."));
	         
	         }
	         else
	         {
	        	 Toast.makeText(this, "File not found!!!",
	        		       Toast.LENGTH_SHORT).show();  
	         }
	         
	         
	 
	      }catch(Exception ex){
	          ex.printStackTrace();
	          Toast.makeText(this, "Something wrong: " + ex.toString(),
	   		       Toast.LENGTH_LONG).show();
	      }
	}
	
	
	
	/**
	 * Asks the user to confirm a complaint. CONFIRM sends the given message through doRequest22
	 * and closes the dialog; Cancel closes it without sending. The dialog is non-cancelable, so
	 * one of the two buttons must be used.
	 */
	private void createConfirmDialog(final String message) {
		
		
		final Dialog dialog = new Dialog(RechEnqActivity.this);
		final Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		try
		{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}
		catch(Exception e)
		{
			
		}
		
		TextView textviewtitle1=(TextView) dialog.findViewById(R.id.textViewtitle1);
		textviewtitle1.setText("Confirm Details");
		
	
		
		
		TextView textviewmsg1=(TextView) dialog.findViewById(R.id.textViewmsg1);
		textviewmsg1.setText("Are you sure want to Complaint?");
			
		
		dialog.setCancelable(false);

		Button BTN_OK1 = (Button) dialog.findViewById(R.id.BTN_OK1);
		BTN_OK1.setText("CONFIRM");
		BTN_OK1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) 
				{
						try 
						{
							// doRequest22 shows its own progress dialog and returns at once. The
							// request itself runs on a worker thread.
							doRequest22(message);
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
							Toast.makeText(RechEnqActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
						}
						
				
					dialog.dismiss();
				}
		});
		
		
		Button BTN_CANCEL1 = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		BTN_CANCEL1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					dialog.dismiss();
				}
		});
		
		
		dialog.show();		
	}
		
	
	
	
	/**
	 * Shows the same kind of progress dialog as doRequestsearch, waits briefly on a worker thread,
	 * then sends the complaint message with an HTTP GET. The response text travels in msg.obj and
	 * is shown in the info dialog whatever it says. It is empty if the request failed.
	 */
	private void doRequest22(final String message) throws Exception {
		
		
		final Dialog progressDialog = new Dialog(RechEnqActivity.this,R.style.TransparentProgressDialogWithPngImage);
		
		LayoutInflater dialog_factory = LayoutInflater.from(RechEnqActivity.this); 
		final View dialog_conf = dialog_factory.inflate(R.layout.remove_border_pdialog, null);
		
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(dialog_conf);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		wmlp.y = getResources().getDisplayMetrics().heightPixels/4;  
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
        progressDialog.show();
	 
        (new Thread() {         	
    		
        	// The Handler is built on the calling main thread, so getInfoDialog and the dismiss
        	// run there.
        	private Handler grpmessageHandler2 = new Handler() {
        		@Override
        		public void handleMessage(Message msg) 
        		{
        			super.handleMessage(msg);
        			if (msg.what == 2) 
        			{ 
        				String res = (String) msg.obj;
            			
        				progressDialog.dismiss(); 
        				getInfoDialog(res);
        			}
        		}
        	};

    		public void run() { 
    			
    			// Waits about 300 ms before sending. chkini goes 100, 200, 300 across three
    			// sleeps, and the loop ends once it reaches 300. An interrupt ends the wait early.
    			boolean iii=false;
    			int chkini=0;
    			while(iii!=true)
    			{
    				try 
    				{
    		 			sleep(100);
    		 			chkini=chkini+100;	    		 			
    		 			if(chkini>=300)
    		 			{
    		 				iii=true;	    		 				
    		 			}
    				}
    				catch (InterruptedException e) 
    				{
    					e.printStackTrace();
    					iii=true;
    		 		}
    			}
    			
    			String res = "";
    			String url="http://api.example/ReCharge/APIs.aspx?";
    			String data22 = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");
    			// The whole message is URL-encoded. For example, "com 123 4567 NA" becomes
    			// "com+123+4567+NA". The login number is inserted without encoding.
    			String mobileUrl = new String(data22).replaceAll("<message>", URLEncoder.encode(message));
    			mobileUrl = mobileUrl.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
    			mobileUrl = url+mobileUrl;
    			try
    			{
    				res = CustomHttpClient.executeHttpGet(mobileUrl);
    			}
    			catch (Exception e)
    			{
    				e.printStackTrace();
    				res = "";
    			}
    			
    			Message msg1 = Message.obtain();
    			msg1.what = 2;
    			// The response is passed in obj here, unlike doRequestsearch, which keeps it in a
    			// thread field.
    			msg1.obj = res;
    			Bundle b = new Bundle();
    			b.putString("text", "done");
    			msg1.setData(b);        
    			grpmessageHandler2.sendMessage(msg1);
    			
    		}
    	}).start();
    	
	} 
	
	
	/**
	 * Binds each ModelClassLastTransaction to a lasttransrownew row and wires its copy, complaint,
	 * share and print actions. It holds the list reference it was given, not a copy, so later
	 * changes to that list appear after notifyDataSetChanged.
	 */
	public class TansAdapter extends BaseAdapter {

    	private Context context;
    	private List<ModelClassLastTransaction> detaillist2;
    	private LayoutInflater inflater;
    	
		
    	public TansAdapter(Context context, List<ModelClassLastTransaction> refreshBeanList2) {
    		this.context = context;
    		detaillist2 = refreshBeanList2;
    		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	}

    	@Override
    	public int getCount() {
    		return detaillist2.size();
    	}

    	@Override
    	public Object getItem(int pos) {
    		return pos;
    	}

    	@Override
    	public long getItemId(int pos) {
    		return pos;
    	}

    	@Override
    	public View getView(final int pos, View v, ViewGroup parent) {
    		
    		final ViewHolder holder;
    		// A holder is made once per inflated row and kept in its tag, and recycled rows reuse
    		// it. Every field and listener set below must be set on every call, or a recycled row
    		// keeps the previous record's values.
    		if (v == null)
    		{
    			v = inflater.inflate(R.layout.lasttransrownew, parent, false);
    			holder = new ViewHolder();
    			holder.tableRowsucfail= (TableRow) v.findViewById(R.id.tableRowsucfail);
    			holder.row00 = (TextView) v.findViewById(R.id.textdatetime);
    			holder.row11 = (TextView) v.findViewById(R.id.textinsentive);
    			holder.row22 = (TextView) v.findViewById(R.id.textmobileno);		
    			holder.row331 = (TextView) v.findViewById(R.id.texttransactionid1);
    			holder.row332 = (TextView) v.findViewById(R.id.texttransactionid2);
    			holder.row44 = (TextView) v.findViewById(R.id.textstatus);
    			holder.row551 = (TextView) v.findViewById(R.id.textbalance1);
    			holder.row552 = (TextView) v.findViewById(R.id.textbalance2);		
    			holder.row66 = (TextView) v.findViewById(R.id.textamount);
    			
    			holder.img00 = (ImageView) v.findViewById(R.id.imageoperator);
    			holder.imgcopytxnid = (ImageView) v.findViewById(R.id.imgcopytxnid);
    			
    			holder.tableRowmds = (TableRow) v.findViewById(R.id.tableRowmds);
    			holder.textmdsname= (TextView) v.findViewById(R.id.textmdsname);					
    			holder.textdistname = (TextView) v.findViewById(R.id.textdistname);
    			holder.textdealername = (TextView) v.findViewById(R.id.textdealername);
    			
    			holder.btntxncomplaint = (TextView) v.findViewById(R.id.btntxncomplaint);
    			holder.btntxnshare = (TextView) v.findViewById(R.id.btntxnshare);
    			holder.btntxnprint = (TextView) v.findViewById(R.id.btntxnprint);
    			
    			holder.texttxncustinfo = (TextView) v.findViewById(R.id.texttxncustinfo);
    			holder.textoperatornm = (TextView) v.findViewById(R.id.textoperatornm);
    			   
    			v.setTag(holder);
    		}
    		else
    		{
    			holder = (ViewHolder) v.getTag();
    		}

    	
    	// Final, so the click listeners below capture this position's record.
    	final ModelClassLastTransaction modt = detaillist2.get(pos);	
    			
    		try
    		{


    			
    			String reptdate=modt.getCreatedDate().toString().trim();
    			// Reads the digits between the last "(" and ")". For example,
    			// "/Date(1234567890123)/" gives 1234567890123 milliseconds. Any parse failure
    			// shows "NA" instead.
    			long dIssueDate =Long.parseLong(reptdate.substring(reptdate.lastIndexOf("(") + 1, reptdate.lastIndexOf(")")));
    			reptdate = new SimpleDateFormat("dd MMM yyyy hh:mm:ss").format(new Date(dIssueDate)).toString();
    			holder.row00.setText(""+reptdate);		
    			

    		}
    		catch(Exception e)
    		{
    			holder.row00.setText("NA");					
    		}
    		
    		
    		
    		// The MDS/distributor/dealer row is hidden for every record.
    		holder.tableRowmds.setVisibility(View.GONE);
    		final String statusnm=modt.getStatus().toUpperCase();
    		final String operatornm=modt.getServiceName().toUpperCase();
    			
    		
    		
    		
    		
    		//for surcharge and commission
    		String surchru = modt.getSurcharge();
    		String commru = modt.getCommission();

    		// Surcharge is checked before commission, and a value counts as zero when it contains
    		// "0.00". For example, surcharge "1.50(1%)" shows "Surcharge 1.50(1%)". Default values
    		// on both fields clear the text.
    		if(!surchru.contains("0.00"))
    		{
    			holder.row11.setText("Surcharge " + surchru);
    		}
    		else if(!commru.contains("0.00"))
    		{
    			holder.row11.setText("Commission " + commru);
    		}
    		else
    		{
    			holder.row11.setText("");
    		}
    		
    		
    		
    		
    		String maintxt="";
    		try
    		{
    			maintxt =modt.getCustinfo().trim(); 
   
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    		
    		
    		
    		// Customer info is shown only when it is longer than 10 characters. For example, "X Y
    		// (99)" has 8 characters and stays hidden. The share text uses the same rule.
    		if(maintxt.equalsIgnoreCase("")||(maintxt.length()<=10))
    		{
    			holder.texttxncustinfo.setText(""+maintxt);
    			holder.texttxncustinfo.setVisibility(View.GONE);
    		}
    		else
    		{
    			holder.texttxncustinfo.setVisibility(View.VISIBLE);
    			holder.texttxncustinfo.setText(""+maintxt);  			

    		}
    		
    		
    		
    		
    		
    			
    		holder.row22.setText(""+modt.getMobileNo());
 
    		holder.row331.setText("Txn. ID: "+modt.getOperatorId());
    		holder.row332.setText("Recharge ID: "+modt.getRechargeId());
    		
    		holder.row551.setText("Open: \u20B9 " +modt.getOpeningBal());
    		holder.row552.setText("Close: \u20B9 " +modt.getClosingBal());
    		holder.row66.setText("\u20B9 "+modt.getAmount());    			
    		holder.row44.setText(""+statusnm);
   		
    		// FAIL is tested before SUCCESS, both as substrings of the upper-cased status, so
    		// "FAILED" counts as a failure. Anything else, such as "PENDING", gets a grey bar and
    		// black text.
    		if(statusnm.contains("FAIL"))
    		{
    			holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#ff0000"));
    			holder.row44.setTextColor(Color.parseColor("#ff0000"));
    		}
    		else if(statusnm.contains("SUCCESS"))
    		{
    			holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#00e500"));
    			holder.row44.setTextColor(Color.parseColor("#00e500"));
    			
    		}
    		else
     		{
    			holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#d1d1d1"));
    			holder.row44.setTextColor(Color.parseColor("#000000"));
     		}
    			
    			
   		    			
   		 			
		 			// Keeps the last matching provider index, because later matches overwrite
		 			// earlier ones. AppUtils.allProviderArrayImages must follow the same order as
		 			// allProviderArray, since the index is reused for the image.
		 			int selpr=-1;
					for(int i=0;i<AppUtils.allProviderArray.length;i++)
					{
						if(operatornm.contains(AppUtils.allProviderArray[i].toUpperCase()))
						{
							selpr=i;
						}
					}
	

					try
				    {
					
						// A service name of exactly "VI" gets its own drawable. Other names use
						// the matched provider image, or noop when nothing matched.
						if(!operatornm.toUpperCase().equalsIgnoreCase("VI"))
						{
							if(selpr!=-1)
							{		
								holder.img00.setImageResource(AppUtils.allProviderArrayImages[selpr]);
							}
							else
							{
								holder.img00.setImageResource(R.drawable.noop);
							}
						}
						else
						{
							holder.img00.setImageResource(R.drawable.vi);
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						
						holder.img00.setImageResource(R.drawable.noop);
					}
		 			
		 			
		 			
		 			try
            		{
		 				// Records from this screen's search have an empty RechargeType, so the
		 				// plain service name is shown.
		 				if(modt.getRechargeType().toUpperCase().equalsIgnoreCase("STV"))
		            	{
		            		holder.textoperatornm.setText(""+modt.getServiceName()+"Special");
		            	}
		            	else
		            	{
		            		holder.textoperatornm.setText(""+modt.getServiceName());
		            	}
		 			
		 			}
		 			catch(Exception e)
            		{
		 				e.printStackTrace();
		 				holder.textoperatornm.setText(""+modt.getServiceName());
            		}
    			
		 			
		 			
		 			try
        			{
		 				// The label shows "VI" when the service name is "Vodafone" in any case,
		 				// replacing the text set just above.
		 				if(operatornm.equalsIgnoreCase("Vodafone"))
		 				{
		 					holder.textoperatornm.setText("VI");
		 				}
        			}
        			catch(Exception e)
        			{
        				e.printStackTrace();
        			}
    		
    			
    			holder.imgcopytxnid.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {

    					
    					String textToClipboard = modt.getOperatorId();
    					
    					// Below API 11 the older android.text.ClipboardManager is used. Newer
    					// versions store a plain-text ClipData as the primary clip. An empty
    					// operator ID copies an empty string.
    					if (Build.VERSION.SDK_INT < 11) 
    					{
    						ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    						clipboard.setText(textToClipboard);
    						
    						Toast.makeText(RechEnqActivity.this, "ID copy successfully. Now you can paste anywhere.", Toast.LENGTH_LONG).show();

    					} 
    					else 
    					{
    						android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    						ClipData clip = ClipData.newPlainText("Copied Text",textToClipboard);
    						clipboard.setPrimaryClip(clip);
    						
    						//Copy to clipboard Successfull alert
    						Toast.makeText(RechEnqActivity.this, "ID copy successfully. Now you can paste anywhere.", Toast.LENGTH_LONG).show();

    					}

    				}
    			});
    			
    			
    			holder.btntxncomplaint.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					
    					String rechidvale = modt.getRechargeId();

    					
    					// A record with an empty recharge ID cannot raise a complaint, and no
    					// dialog opens.
    					if(rechidvale.length()<=0)
    					{
    						Toast.makeText(RechEnqActivity.this, "Invalid Recharge ID.", Toast.LENGTH_LONG).show();
    					}
    					else
    					{
    						
    						//for complaint edit text
    						final Dialog dialog = new Dialog(RechEnqActivity.this);
    						final Window window = dialog.getWindow();
    						window.requestFeature(Window.FEATURE_NO_TITLE);
    						dialog.setContentView(R.layout.complaint_remarkonly);
    						dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    						
    						try
    						{
    							dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    						    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
    						}
    						catch(Exception e)
    						{
    							
    						}
    						
    						final EditText rechedttxnid = (EditText) dialog.findViewById(R.id.rechedttxnid);
    						rechedttxnid.setText("");

    			
    						
    						// The remark dialog can only be closed with its two buttons.
    						dialog.setCancelable(false);

    						Button rechbtnproceed = (Button) dialog.findViewById(R.id.rechbtnproceed);
    						rechbtnproceed.setOnClickListener(new OnClickListener() {
    								@Override
    								public void onClick(View v) 
    								{
    									try
    									{
    										String remark= rechedttxnid.getText().toString().trim();
    										
    										// A blank remark is sent as "NA", so the message
    										// always has four space-separated parts.
    										if(remark.length()<=0)
    										{
    											remark="NA";
    										}
    										
    										// Builds the complaint message, which is only sent
    										// after confirmation. For example, recharge ID 123,
    										// PIN 4567 and a blank remark give "com 123 4567 NA".
    										String message = "com "+rechidvale +" " +
    		                  						AppUtils.RECHARGE_REQUEST_PIN + " " + remark;
    										
    										
    										createConfirmDialog(message);
    										
    										
				    					}
  									 	catch (Exception e) 
  									 	{
  									 		e.printStackTrace();
  									 		Toast.makeText(RechEnqActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
  									 	}
    									
    									
    									// The remark dialog closes after the confirm dialog has
    									// been opened, so the confirm dialog is left on screen.
    									dialog.dismiss();
    								}
    						});

    						
    						
    						Button rechbtnproceedcancel = (Button) dialog.findViewById(R.id.rechbtnproceedcancel);
    						rechbtnproceedcancel.setOnClickListener(new OnClickListener() {
    								@Override
    								public void onClick(View v) 
    								{
    									dialog.dismiss();
    								}
    						});

    						dialog.show();
    						//for complaint edit text
    						
    						
    					}
    					
    					
    				}
    			});
    			
    			
    		
    			
    			holder.btntxnshare.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {

    					String sharemsg="";
    					
    					// These locals shadow the row's statusnm and operatornm, so the shared
    					// text keeps the server's original case.
    					String statusnm="Status : "+modt.getStatus();
    					String operatornm="Operator : "+modt.getServiceName();
    					
    					// Uses the same parenthesis parsing as getView to turn the CreatedDate
    					// value into a readable time.
    					String reptdate=modt.getCreatedDate().toString().trim();
    					long dIssueDate =Long.parseLong(reptdate.substring(reptdate.lastIndexOf("(") + 1, reptdate.lastIndexOf(")")));
    					reptdate = new SimpleDateFormat("dd MMM yyyy hh:mm:ss").format(new Date(dIssueDate)).toString();
    					String mobileno="Mobile No : "+modt.getMobileNo();
    								
    					String maintxt=modt.getCustinfo().trim(); 
    					// The customer info line is added only under the same "more than 10
    					// characters" rule that getView uses.
    					if(!(maintxt.equalsIgnoreCase("")||(maintxt.length()<=10)))
    					{
    						mobileno=mobileno+"\nCustomer Info : "+maintxt;
    					}
    								
    					String rechid="Recharge ID : "+modt.getRechargeId();
    					String optrid="Txn. ID : "+modt.getOperatorId();
    					String amountT="Amount : "+modt.getAmount();
    					String openclose="Opening-Closing : "+modt.getOpeningBal()+" - "+modt.getClosingBal();
    								
    		    	 	//for surcharge and commission
    					String surchru = modt.getSurcharge();
    					String commru = modt.getCommission();

    					if(!surchru.contains("0.00"))
    					{
    						surchru = "Surcharge " + surchru;
    					}
    					else if(!commru.contains("0.00"))
    					{
    						surchru = "Commission " + commru;
    					}
    					else
    					{
    						surchru = "";
    					}
    					///for surcharge and commission
    					
    								
    					sharemsg=statusnm+"\n"+reptdate+"\n"+operatornm+"\n"+mobileno+"\n"+amountT+"\n"+rechid+"\n"+optrid+"\n"+openclose+"\n"+surchru;
    								
    					 try
    					 {
    						Intent sendIntent = new Intent();
    						sendIntent.setAction(Intent.ACTION_SEND);
    						sendIntent.setType("text/plain");
    						sendIntent.putExtra(Intent.EXTRA_TEXT, sharemsg);
    						
    						RechEnqActivity.this.startActivity(Intent.createChooser(sendIntent, "Share with..."));

    					}
    					catch(Exception e)
    					{
    						e.printStackTrace();
    					}
    					
    				}
    			});
    			
    			
    		
    			
    			
    			holder.btntxnprint.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {

    					try
    					{
    						// Re-reads the record by position when the button is clicked.
    						ModelClassLastTransaction modt22 = detaillist2.get(pos);	

    						//for file name
    						SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyy_hhmmss");
    						String dtfile = dateFormat.format(new Date()).toString();
    						// For example, service "Abc Mobile" and number 9000000000 give
    						// "abc_mobile9000000000_" followed by the ddMMyy_hhmmss stamp and
    						// ".pdf".
    						String filename = modt22.getServiceName().toLowerCase().replace(" ", "_")+modt22.getMobileNo()+"_"+dtfile+".pdf";
    						

    						
    						//for check and create folder
    						File folderfile = new File(Environment.getExternalStorageDirectory().toString() + "/AcmeTopup");
    						// mkdir creates only one folder level, so the parent folder is made
    						// before ReceiptFolder. Folders that already exist are left alone, and
    						// the return values are not checked.
    						folderfile.mkdir();

    						String currenfolder=Environment.getExternalStorageDirectory().toString() + "/AcmeTopup";
    						File folderfile1 = new File(currenfolder+"/ReceiptFolder");
    						folderfile1.mkdir();


    						try
    						{
    							generatePDFhtml(currenfolder+"/ReceiptFolder/"+filename,modt22);
    						}
    						catch(Exception e)
    						{
    							e.printStackTrace();
    							
    								
    						}
    										
   										
    										
    					}
    					catch(Exception e)
    					{
    						e.printStackTrace();
    								
    					}
    					
    					
    		
    				}
    			});
    			
    		
    		
    		return v;
    	}

    	public class ViewHolder {
    		public TextView row00,row11,row22,row331,row332,row44,row551,row552,row66,textmdsname,textdistname,textdealername,textoperatornm;
    		public ImageView img00,imgcopytxnid;
    		public TableRow tableRowmds,tableRowsucfail;
    		public TextView btntxncomplaint,btntxnshare,btntxnprint,texttxncustinfo;
    		
    	}
    }
	
	
	/**
	 * Opens a full-screen picker listing every phone row from the contacts provider as
	 * "name\nnumber". Typing in EditText01 filters the list, and tapping an entry writes its last
	 * 10 digits into edt. The returned value is whatever cnumberc held when the method ran,
	 * because the selection happens later in the click listener.
	 */
	public String FetchFromContact(final EditText edt){

	  	final Dialog ackdialog = new Dialog(RechEnqActivity.this);
	  	ackdialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
 	 	ackdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 	
 	 	final LayoutInflater factory = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 	final View ackview = factory.inflate(R.layout.contactsearchh, null);
	 	ackdialog.setContentView(ackview);
	 	ackdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		try
		{
			ackdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        ackdialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}
		catch(Exception e)
		{
		
		}
			
		ackdialog.show();
	 	
		final ListView lv=(ListView)ackview.findViewById(R.id.ListView01);
	 		 	
	 	
		// Both lists are cleared first, so reopening the picker does not duplicate entries.
		listc.clear();
		nameListc.clear();	
		// Querying the contacts provider requires the READ_CONTACTS permission. The rows come back
		// in the provider's order.
		Cursor phoneCursor = getContentResolver().query(Phone.CONTENT_URI, null, null, null, null);
		while (phoneCursor.moveToNext()) 
		{
			String ContactName = phoneCursor.getString(phoneCursor.getColumnIndex(Contacts.DISPLAY_NAME));
			String ContactNumber = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
			

			ContactBean contentDescription = new ContactBean();
			contentDescription.setName(ContactName);
			contentDescription.setPhoneNo(ContactNumber);
			
			
			listc.add(contentDescription);
			// There is one entry per phone number, so a contact with two numbers appears twice.
			nameListc.add(ContactName+"\n"+ContactNumber);
			
			
		}
		phoneCursor.close();		
			
		adapterc=new ArrayAdapter<String>(this,R.layout.contactrow,nameListc); 
		lv.setAdapter(adapterc);
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(new OnItemClickListener()
     	{
			
 			@Override
 			public void onItemClick(AdapterView<?> parentView, View itemView, int pos,long id)
 			{

 				// Reads the tapped view's own text rather than indexing nameListc. When a filter
 				// is active, the adapter's position no longer matches nameListc.
 				cnumberc=((TextView)itemView).getText().toString();

 				// Keeps everything from the newline onward, which is the number part. It is then
 				// trimmed and reduced to digits.
 				cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
 				fetchednumberc =cnumberc;
 				fetchednumberc=fetchednumberc.trim();
 				fetchednumberc = SplRemoverInt(fetchednumberc);
 				ackdialog.dismiss();
	 				
 				// Keeps only the last 10 digits. For example, "+91 98765 43210" becomes
 				// "919876543210" (12 digits), then "9876543210".
 				if(fetchednumberc.length()>10)
 				{
 					fetchednumberc = fetchednumberc.substring((fetchednumberc.length()-10));
 				}
 				
 				edt.setText(fetchednumberc, BufferType.EDITABLE);
 				
 				fetchednumberc="";
 												
 			} 	
     	});


		final EditText filterText = (EditText) ackview.findViewById(R.id.EditText01);
		filterText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
					// Each keystroke re-runs ArrayAdapter's built-in filter on the "name\nnumber"
					// strings in nameListc.
					adapterc.getFilter().filter(s);
           		}

				@Override
				public void afterTextChanged(Editable editable) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
		});
		
		
		//sorting
		if ((listc != null) && (listc.size() != 0))
		{
			// Orders listc by display name with String.compareTo, which is case-sensitive, so
			// "Zed" sorts before "amy".
			Collections.sort(listc, new Comparator<ContactBean>() {

				@Override
				public int compare(ContactBean cb1, ContactBean cb2) {
					
					
					 int j = cb1.getName().compareTo(cb2.getName());
					 return j;				
					 
				}
			});
		}
	
		return cnumberc;
	}
	
	
	
	
	public String SplRemoverInt(String input)
	{
		String out = "";
		// Removes every non-digit. For example, "(987) 654-3210" becomes "9876543210"; input with
		// no digits becomes empty.
		input = input.replaceAll("[^\\d]", "");
		out = input;
		return out;
	}
	
	/**
	 * Shows the given text in the customdialog layout under an "Info" title. Both buttons simply
	 * close it. It is non-cancelable, so a button tap is needed to leave.
	 */
	private void getInfoDialog(String aboutinfo)
	{
		
		final Dialog dialog1 = new Dialog(RechEnqActivity.this);
		final Window window1 = dialog1.getWindow();
		window1.requestFeature(Window.FEATURE_NO_TITLE);
			
		dialog1.setContentView(R.layout.customdialog);	
		dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		try
		{
			dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}
		catch(Exception e)
		{
				
		}
		
		TextView title=(TextView) dialog1.findViewById(R.id.textViewtitle1);
		title.setText("Info");
		
		
		
		
		TextView textViewmsg1=(TextView) dialog1.findViewById(R.id.textViewmsg1);
		textViewmsg1.setText(aboutinfo);
		// Lets long server responses scroll inside the message TextView instead of being cut off.
		textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
		
		
		
		dialog1.setCancelable(false);

		Button BTN_OK1 = (Button) dialog1.findViewById(R.id.BTN_OK1);
		BTN_OK1.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) 
			{
				dialog1.dismiss();
			}
		});
		
		Button BTN_CANCEL1= (Button) dialog1.findViewById(R.id.BTN_CANCEL1);
		BTN_CANCEL1.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) 
			{
				dialog1.dismiss();
			}
		});
		
		dialog1.show();	
		
	}
	
	
	
	/**
	 * Replaces the default back behaviour without calling super. It uses the same ut_type routing
	 * as the back image in onCreate, so the two must stay in step.
	 */
	@Override
	public void onBackPressed() {
	 	
    	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RechEnqActivity.this);
    	String ut_type=sharedPreferences.getString("ut_type", "");
    	
    	if((ut_type.toLowerCase().equalsIgnoreCase("dealer"))||(ut_type.toLowerCase().equalsIgnoreCase("user")))
    	{
    		finish();
    		Intent matrxireceiptscrn = new Intent(RechEnqActivity.this, HomeScreenActivity.class);
    		startActivity(matrxireceiptscrn);
    	    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    		
    	}
    	else
    	{
    		finish();
			Intent matrxireceiptscrn = new Intent(RechEnqActivity.this, DistributorScreenActivity.class);
			startActivity(matrxireceiptscrn);
		    
		    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    	}
    
	    
    }

}
