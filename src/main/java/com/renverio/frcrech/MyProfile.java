/*
 * Shows the signed-in user's profile, loaded from a remote service, and lets the user edit and
 * resubmit it in a full-screen dialog. Each request runs its HTTP call on a new worker thread,
 * then posts a message to a Handler that parses the JSON reply on the main thread. The replies
 * fill three shared lists: profile, states and cities. The profile and state requests start
 * together. The view is filled once both have arrived: methodFillProfileData looks up the state
 * name in the state list, then starts a city request to find the city name. Saving sends every
 * form field as query parameters and then reloads states and profile.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only HTTP calls run off the main thread. Each worker Thread subclass creates its Handler in a
 * field initializer. That initializer runs while the Thread object is built on the main thread, so
 * the no-argument Handler binds to the main looper. As a result, parsing, list changes and all
 * view updates happen on the main thread.
 */
public class MyProfile extends Activity {

	private ImageView imageViewback;
	private Button btncmnmenuabt,btncmnhomeabt;
	private TextView textusername,textmobileno,textfirstname,textlastname,textemailid,textaddress,textstate,textcity,textcompanyname
		,textaadharno,textpanno,textgstno;
	/**
	 * Filled only by the profile reply's handler, which clears it first. The read-only view, the
	 * edit dialog and the save request all read it. When it holds several entries, each reader
	 * lets the last entry win, except the save request, which takes the PIN from the first.
	 */
	private List<MyProfileBean> userprofilelist = new ArrayList<MyProfileBean>();
	/**
	 * The same list object is handed to every StateAdapter. Clearing and refilling it therefore
	 * changes what an existing spinner shows, and spinner positions index straight into it.
	 */
	private List<MyProfileStateBean> statelist = new ArrayList<MyProfileStateBean>();
	/**
	 * Shared in the same way by CityAdapter instances. Both city requests overwrite it: the one
	 * that resolves the city name and the one fired by the edit dialog's state spinner.
	 */
	private List<MyProfileCityBean> citylist = new ArrayList<MyProfileCityBean>();
	/**
	 * Rebuilt whenever the edit dialog opens or the state list is refreshed from inside it. The
	 * field just keeps the most recent instance.
	 */
	protected StateAdapter stadapter;
	protected CityAdapter ctadapter;
	
	/**
	 * The profile's city id, saved when the edit dialog opens. The dialog's city request reads it
	 * to preselect the user's city. The profile parser declares a local variable with the same
	 * name, which shadows this field, so parsing never changes it.
	 */
	private String CityId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view lookups below assume that this layout defines every id they use.
		setContentView(R.layout.myprofile);
		
		imageViewback = (ImageView)findViewById(R.id.imageViewback);
		btncmnmenuabt = (Button)findViewById(R.id.btncmnmenuabt);
		btncmnhomeabt = (Button)findViewById(R.id.btncmnhomeabt);
		
		textusername = (TextView)findViewById(R.id.textusername);
		textmobileno = (TextView)findViewById(R.id.textmobileno);
		textfirstname = (TextView)findViewById(R.id.textfirstname);
		textlastname = (TextView)findViewById(R.id.textlastname);
		textemailid = (TextView)findViewById(R.id.textemailid);
		textaddress = (TextView)findViewById(R.id.textaddress);
		textstate = (TextView)findViewById(R.id.textstate);
		textcity = (TextView)findViewById(R.id.textcity);
		textcompanyname = (TextView)findViewById(R.id.textcompanyname);
		textaadharno = (TextView)findViewById(R.id.textaadharno);
		textpanno = (TextView)findViewById(R.id.textpanno);
		textgstno = (TextView)findViewById(R.id.textgstno);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyProfile.this);
		// These copies must be made before getState and getProfile start below, because every
		// request thread reads the static AppUtils fields when it builds its URL. A missing
		// preference key gives an empty string, so the request still goes out, with empty
		// credentials.
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username","");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin","");
		
		//========get state data====
		getState();
		//========get profile data====
		getProfile();
		
		//=========back button click========
		imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the user type again on every click, so a change saved elsewhere since
				// onCreate is honoured.
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyProfile.this);
				String uttype = prefs.getString("ut_type","");
				// Matching ignores case. For example, "Dealer" or "USER" go to HomeScreenActivity.
				// Any other value, including an empty or missing ut_type such as "distributor",
				// goes to DistributorScreenActivity.
				if(uttype.toLowerCase().equalsIgnoreCase("dealer") || uttype.toLowerCase().equalsIgnoreCase("user"))
				{
					// Finishing first removes this screen from the back stack, so pressing back on
					// the target screen does not return here.
					finish();
					
					Intent sp = new Intent(MyProfile.this,HomeScreenActivity.class);
				    startActivity(sp);
				    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				else
				{
					finish();
					
					Intent sp = new Intent(MyProfile.this,DistributorScreenActivity.class);
				    startActivity(sp);
				    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			}
		});

		//=============Edit button click============
		btncmnmenuabt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// custom dialog
				final Dialog viewDialog = new Dialog(MyProfile.this);
				// Dims the activity behind the edit dialog while it is open.
				viewDialog.getWindow().setFlags(
			            WindowManager.LayoutParams.FLAG_DIM_BEHIND, 
			            WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    	final View vieww22 = inflater2.inflate(R.layout.myprofileedit, null);
		    	viewDialog.setContentView(vieww22);
		    	// The dialog cannot be closed with the back key or by tapping outside. Only the
		    	// save and cancel buttons close it.
		    	viewDialog.setCancelable(false);
		    	viewDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		    	  // Any exception from styling the window is ignored. The dialog then simply shows
		    	  // with the default background and animation.
		    	  try {
			    		  viewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			    		  viewDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
					  }
					  catch(Exception eee)
					  {
						  
					  }
		    	viewDialog.show();
				
				// User name and mobile number are plain TextViews and are shown for reference. The
				// save handler still reads them and sends them back.
				TextView edtusername = (TextView)vieww22.findViewById(R.id.edtusername);
				TextView edtmobileno = (TextView)vieww22.findViewById(R.id.edtmobileno);
				EditText edtfirstname = (EditText)vieww22.findViewById(R.id.edtfirstname);
				EditText edtlastname = (EditText)vieww22.findViewById(R.id.edtlastname);
				EditText edtemailid = (EditText)vieww22.findViewById(R.id.edtemailid);
				EditText edtaddress = (EditText)vieww22.findViewById(R.id.edtaddress);
				Spinner spinstate = (Spinner)vieww22.findViewById(R.id.spinstate);
				Spinner spincity = (Spinner)vieww22.findViewById(R.id.spincity);
				EditText edtcompanyname = (EditText)vieww22.findViewById(R.id.edtcompanyname);
				EditText edtaadhaarno = (EditText)vieww22.findViewById(R.id.edtaadhaarno);
				EditText edtpanno = (EditText)vieww22.findViewById(R.id.edtpanno);
				EditText edtgstno = (EditText)vieww22.findViewById(R.id.edtgstno);
				Button btnrefstate = (Button)vieww22.findViewById(R.id.btnrefstate);
				Button btnprofilesave = (Button)vieww22.findViewById(R.id.btnprofilesave);
				Button btnprofilecancel = (Button)vieww22.findViewById(R.id.btnprofilecancel);
		    	
				  // The adapters wrap whatever the shared lists hold right now. The city list may
				  // still hold the cities of the profile's state, loaded by the name lookup, until
				  // the state spinner fires its own city request.
				  stadapter = new StateAdapter(MyProfile.this, R.layout.spinner, statelist);
			        spinstate.setAdapter(stadapter);

			        ctadapter = new CityAdapter(MyProfile.this, R.layout.spinner, citylist);
			        spincity.setAdapter(ctadapter);
				        
				    // Every field is overwritten on each pass, so with several profile entries the
				    // form shows the last one.
				    if(userprofilelist.size()>0)
				    {
				    	for(int k=0;k<userprofilelist.size();k++)
				    	{
				    		MyProfileBean mprfbb = userprofilelist.get(k);
				    		
				    		edtusername.setText(""+mprfbb.getUserName());
				    		edtmobileno.setText(""+mprfbb.getMobileNo());
				    		edtfirstname.setText(""+mprfbb.getFirstName());
				    		edtlastname.setText(""+mprfbb.getLastName());
				    		edtemailid.setText(""+mprfbb.getEmailId());
				    		edtaddress.setText(""+mprfbb.getAddress());
				    		
				    		String stid = mprfbb.getStateId().trim();
				    		// Stored in the field, not a local, because the city request started
				    		// by the state spinner runs later and needs it to preselect the city.
				    		CityId = mprfbb.getCityId().trim();
				    		System.out.println("CityId=="+CityId);
				    		
				    		edtcompanyname.setText(""+mprfbb.getCompanyName());
				    		// Both numbers are trimmed before the length checks below. For
				    		// example, " 123456789012 " counts as 12 characters and is locked.
				    		String addr = mprfbb.getAddharNo().trim();
				    		edtaadhaarno.setText(""+addr);
				    		
				    		String panr = mprfbb.getPanNo().trim();
				    		edtpanno.setText(""+panr);
				    		
				    		// a complete Aadhaar / PAN number can no longer be edited
				    		try
				    		{
				    		// Only the exact length is tested, not the content. Any other length,
				    		// including empty, leaves the field editable so the user can complete
				    		// it.
				    		if(addr.length()==12)
				    		{
				    			edtaadhaarno.setFocusableInTouchMode(false);
				    			edtaadhaarno.setFocusable(false);
				    			edtaadhaarno.setEnabled(false);
				    		}
				    		else
				    		{
				    			edtaadhaarno.setFocusableInTouchMode(true);
				    			edtaadhaarno.setFocusable(true);
				    			edtaadhaarno.setEnabled(true);
				    		}
				    		}catch(Exception eee){eee.printStackTrace();}
				    		
				    		try
				    		{
				    		// PAN uses the same rule with a length of 10. For example, a
				    		// 9-character PAN stays editable, and the save handler will then
				    		// reject it.
				    		if(panr.length()==10)
				    		{
				    			edtpanno.setFocusableInTouchMode(false);
				    			edtpanno.setFocusable(false);
				    			edtpanno.setEnabled(false);
				    		}
				    		else
				    		{
				    			edtpanno.setFocusableInTouchMode(true);
				    			edtpanno.setFocusable(true);
				    			edtpanno.setEnabled(true);
				    		}
				    		}catch(Exception rrrr){rrrr.printStackTrace();}
				    		
				    		edtgstno.setText(""+mprfbb.getGSTNo());
				    		
				    		//-------------------set state id bind------------------
				    		for(int w=0;w<statelist.size();w++)
				    		{
				    			MyProfileStateBean stbb = statelist.get(w);
				    			String stid2 = stbb.getId().trim();
				    			// State ids are compared after trimming and ignoring case. If no
				    			// state matches, the spinner stays at position 0.
				    			if(stid2.trim().equalsIgnoreCase(stid))
				    			{
				    				System.out.println("stat spin = "+stbb.getName());
				    				// The item-selected listener is attached further down, but a
				    				// Spinner reports its selection after layout. So whichever
				    				// state ends up selected, the matched one or position 0,
				    				// triggers a city request.
				    				spinstate.setSelection(w);
				    				break;
				    			}

				    		}

				    	}
				    }
				    
				    //=============get state data click=============
				    btnrefstate.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A borderless, non-cancelable progress dialog. It blocks input until
							// the handler dismisses it.
							final Dialog dialog1 = new Dialog(MyProfile.this, R.style.TransparentProgressDialogWithPngImage);
							LayoutInflater inflater = LayoutInflater.from(MyProfile.this);
							final View view = inflater.inflate(R.layout.remove_border_pdialog, null);

							dialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
							dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        			dialog1.setContentView(view);
		        			WindowManager.LayoutParams wmlp = dialog1.getWindow().getAttributes();
		            		int h = getResources().getDisplayMetrics().heightPixels;
		            		// The dialog's vertical offset is a quarter of the screen height. For
		            		// example, on a 1920-pixel-high screen it sits 480 pixels below the
		            		// default centred position.
		            		wmlp.y = h/4;
		            		dialog1.getWindow().setAttributes(wmlp);
		        			dialog1.setCancelable(false);
		        			dialog1.show();
		        			
		        			// Written by run on the worker thread and read only after the message
		        			// arrives. If the request throws, it stays empty.
		        			Thread welcomeThread = new Thread() {
		        				String res = "";

		        				@Override
		        				public void run() {
		        					try {
		        						final String LOGIN_API_END_POINT = "http://service.example/ReCharge/AndroidApi.asmx/statelist?MobileNo=<mobile_number>&PinNo=<pinnumber>";
		        						
		        						String requestbtnChkBox8 = new String(LOGIN_API_END_POINT)
		        								.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
		        								.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		        						
		        						// A failed request is only logged. The message below is
		        						// still sent, so the progress dialog is always dismissed.
		        						res = CustomHttpClient.executeHttpGet(requestbtnChkBox8);
		        						
		        						System.out.println(res);
		        						
		        					} catch (Exception e) {
		        						try
		        		                {
		        							e.printStackTrace();
		        		                } 
		        		                catch (Exception ee) 
		        		                {
		        		                    ee.printStackTrace();
		        		                }
		        					}
		        					
		        					// Sent whether or not the request succeeded. The handler
		        					// decides on the contents of res alone.
		        					Message msg = Message.obtain();
		        					msg.what = 2;
		        					Bundle b = new Bundle();
		        					b.putString("text", "done");
		        					msg.setData(b);
		        					grpmessageHandler2.sendMessage(msg);
		        				}
		        				// Created while the Thread object is built on the main thread, so
		        				// handleMessage runs there and may touch views and the shared
		        				// lists.
		        				private Handler grpmessageHandler2 = new Handler() {
		        					@Override
		        					public void handleMessage(Message msg0) {
		        						super.handleMessage(msg0);
		        						int what = msg0.what;

		        						if (what == 2) {
		        							
		        							// The list is cleared before parsing. A failed or
		        							// empty reply therefore leaves it empty and produces
		        							// the "not available" toast below, instead of keeping
		        							// stale states.
		        							statelist.clear();

		        							if(res!=null && !res.equals("")) 
		        							{
		        								try 
		        								{
		        									// Wrapping the reply in brackets turns a single JSON
		        									// object into a one-element array. The loop below
		        									// can then read it without checking its shape.
		        									res = "["+res+"]";
		        									JSONArray jsonArray = new JSONArray(res);
		        									String response = "";
		        									String msg = "";
		        									String data = "";
		        									
		        									// If the array has several objects, only the last
		        									// one's Status, Message and Data survive the loop. A
		        									// missing key throws, and the parse stops at the
		        									// catch.
		        									for (int a = 0; a < jsonArray.length(); a++) {
		        										JSONObject jObject = jsonArray.getJSONObject(a);
		        										response = jObject.getString("Status").trim();
		        										msg = jObject.getString("Message").trim();
		        										data = jObject.getString("Data").trim();
		        									}

		        									// Status is compared as text, ignoring case. For
		        									// example, "true" and "TRUE" both count as success.
		        									if(response.equalsIgnoreCase("True"))
		        									{
		        										// Data arrives as a string holding a JSON array of
		        										// {Id, Name} objects and is parsed a second time. A
		        										// missing Id or Name throws and stops the loop,
		        										// keeping the states added so far.
		        										JSONArray jsonArray2 = new JSONArray(data);
		        										for(int k=0;k<jsonArray2.length();k++)
		        										{
		        											MyProfileStateBean bean = new MyProfileStateBean();
		        											JSONObject jObject2 = jsonArray2.getJSONObject(k);
		        											
		        											String id = jObject2.getString("Id").trim();
		        											String name = jObject2.getString("Name").trim();
		        											
		        											bean.setId(id);
		        											bean.setName(name);
		        											
		        											statelist.add(bean);
		        										}
		        									}
		        									else
		        									{
		        										// Shows the server's Message when Status is not
		        										// "True". The list then stays empty.
		        										Toast.makeText(MyProfile.this,"Error!! "+msg,Toast.LENGTH_LONG).show();
		        									}
		        								}
		        								catch(Exception eee)
		        								{
		        									eee.printStackTrace();
		        								}
		        							}
		        							
		        							dialog1.dismiss();
		        							
		        							if(statelist.size()<=0)
		    		        				{
		        								Toast.makeText(MyProfile.this,"State Data Not Available.",Toast.LENGTH_LONG).show();
		    		        				}
		    		        				else
		    		        				{
		    		        					// A fresh adapter over the refilled list replaces
		    		        					// the old one. Selecting position 0 makes the
		    		        					// spinner report the first state, which starts a
		    		        					// city request for it.
		    		        					stadapter = new StateAdapter(MyProfile.this, R.layout.spinner, statelist);
		    		        					spinstate.setAdapter(stadapter);
		    		        					spinstate.setSelection(0);
		    		        				}
		        						}
		        					}
		        				};
		        			};
		        			welcomeThread.start();

						}
					});
				    
				    //=====================State spinner click=================
				    spinstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				    	@Override
				    	public void onItemSelected(AdapterView<?> arg0, View view, final int pst, long arg3) 
				    	{
				    		try
				    		{
				            // If the position falls outside the current list, the call throws and
				            // the surrounding catch logs it, so no dialog is shown and no request
				            // is sent.
				            MyProfileStateBean bookCar = statelist.get(pst);
				            final String stidd = bookCar.getId();
				            
				            System.out.println("onspinner state change=="+statelist.get(pst).getName());
				            
				            // Same blocking progress dialog as the other requests, centred a
				            // quarter of the screen height lower.
				            final Dialog dialog1 = new Dialog(MyProfile.this, R.style.TransparentProgressDialogWithPngImage);
							LayoutInflater inflater = LayoutInflater.from(MyProfile.this);
							final View view2 = inflater.inflate(R.layout.remove_border_pdialog, null);

							dialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
							dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        			dialog1.setContentView(view2);
		        			WindowManager.LayoutParams wmlp = dialog1.getWindow().getAttributes();
		            		int h = getResources().getDisplayMetrics().heightPixels;
		            		wmlp.y = h/4;
		            		dialog1.getWindow().setAttributes(wmlp);
		        			dialog1.setCancelable(false);
		        			dialog1.show();
		        			
				            // Each change of state selection starts a new thread. When selections
				            // change quickly, several city requests can be in flight at once, and
				            // each handler refills the same shared list.
				            Thread welcomeThread = new Thread() {
		        				String res = "";

		        				@Override
		        				public void run() {
		        					try {
		        						final String LOGIN_API_END_POINT = "http://service.example/ReCharge/AndroidApi.asmx/citylist?MobileNo=<mobile_number>&PinNo=<pinnumber>&StateId=<stid>";
		        						
		        						// The state id is taken from the selected bean and
		        						// inserted as it stands, without URL encoding.
		        						String requestbtnChkBox8 = new String(LOGIN_API_END_POINT)
		        								.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
		        								.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
		        								.replaceAll("<stid>", stidd);
		        						
		        						res = CustomHttpClient.executeHttpGet(requestbtnChkBox8);
		        						
		        						System.out.println(res);
		        						
		        					} catch (Exception e) {
		        						try
		        		                {
		        							e.printStackTrace();
		        		                } 
		        		                catch (Exception ee) 
		        		                {
		        		                    ee.printStackTrace();
		        		                }
		        					}
		        					
		        					Message msg = Message.obtain();
		        					msg.what = 2;
		        					Bundle b = new Bundle();
		        					b.putString("text", "done");
		        					msg.setData(b);
		        					grpmessageHandler2.sendMessage(msg);
		        				}
		        				private Handler grpmessageHandler2 = new Handler() {
		        					@Override
		        					public void handleMessage(Message msg0) {
		        						super.handleMessage(msg0);
		        						int what = msg0.what;

		        						if (what == 2) {
		        							
		        							// Cleared first, so a failed reply leaves the city
		        							// spinner with no entries rather than the previous
		        							// state's cities.
		        							citylist.clear();

		        							if(res!=null && !res.equals("")) 
		        							{
		        								try 
		        								{
		        									res = "["+res+"]";
		        									JSONArray jsonArray = new JSONArray(res);
		        									String response = "";
		        									String msg = "";
		        									String data = "";
		        									
		        									for (int a = 0; a < jsonArray.length(); a++) {
		        										JSONObject jObject = jsonArray.getJSONObject(a);
		        										response = jObject.getString("Status").trim();
		        										msg = jObject.getString("Message").trim();
		        										data = jObject.getString("Data").trim();
		        									}

		        									if(response.equalsIgnoreCase("True"))
		        									{
		        										JSONArray jsonArray2 = new JSONArray(data);
		        										for(int k=0;k<jsonArray2.length();k++)
		        										{
		        											MyProfileCityBean bean = new MyProfileCityBean();
		        											JSONObject jObject2 = jsonArray2.getJSONObject(k);
		        											
		        											String id = jObject2.getString("Id").trim();
		        											String name = jObject2.getString("Name").trim();
		        											
		        											bean.setId(id);
		        											bean.setName(name);
		        											
		        											citylist.add(bean);
		        										}
		        									}
		        									else
		        									{
		        										Toast.makeText(MyProfile.this,"Error!! "+msg,Toast.LENGTH_LONG).show();
		        									}
		        								}
		        								catch(Exception eee)
		        								{
		        									eee.printStackTrace();
		        								}
		        							}
		        							
		        							dialog1.dismiss();
		        							
		        							// The adapter is rebuilt even when the list is empty,
		        							// which clears the spinner of the previous state's
		        							// cities.
		        							ctadapter = new CityAdapter(MyProfile.this, R.layout.spinner, citylist);
			        						spincity.setAdapter(ctadapter);
			        						
			        						// Selects the city whose id equals CityId, otherwise
			        						// position 0. For example, with CityId "7" and cities
			        						// 3, 7, 9: pass 0 selects index 0, and pass 1 matches,
			        						// selects index 1 and stops.
			        						for(int c=0;c<citylist.size();c++)
			        						{
			        							MyProfileCityBean mcitybb = citylist.get(c);
			        							String cityyid = mcitybb.getId().trim();
			        							
			        							if(CityId.equalsIgnoreCase(cityyid))
								    			{
								    				System.out.println("city =="+mcitybb.getName());
								    				spincity.setSelection(c);
								    				break;
								    			}
			        							else
			        							{
			        								try
			        								{
			        								// The fallback runs for every non-matching city
			        								// before a match. A later match still overrides it,
			        								// so the final selection is the match, or the first
			        								// city when nothing matches.
			        								spincity.setSelection(0);
			        								}catch(Exception ererrr){ererrr.printStackTrace();}
			        							}
			        						}

		        						}
		        					}
		        				};
		        			};
		        			welcomeThread.start();
				    		}catch(Exception ee){ee.printStackTrace();}
		                }

		                @Override
		                public void onNothingSelected(AdapterView<?> arg0) {
		                }
		            }); 
				    
				    //==============save profile data click===============
				    btnprofilesave.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Every value is trimmed. The lengths checked below and the text sent
							// to the server are the trimmed forms.
							String un = edtusername.getText().toString().trim();
							String unmo = edtmobileno.getText().toString().trim();
							String unfst = edtfirstname.getText().toString().trim();
							String unlst = edtlastname.getText().toString().trim();
							String uneml = edtemailid.getText().toString().trim();
							String unads = edtaddress.getText().toString().trim();
							// If a spinner has no items, its position is -1. The list lookups
							// below then throw and are caught, so an empty id is sent.
							int unstpos = spinstate.getSelectedItemPosition();
							int unctpos = spincity.getSelectedItemPosition();
							String uncom = edtcompanyname.getText().toString().trim();
							String unadh = edtaadhaarno.getText().toString().trim();
							String unpan = edtpanno.getText().toString().trim();
							String ungst = edtgstno.getText().toString().trim();
							
							String fnlstid = "",fnlctid= "";
							
							// Aadhaar is checked before PAN, so only one error shows per attempt.
							// Returning early skips the dismiss at the end, which leaves the
							// dialog open for correction. For example, an 11-digit Aadhaar keeps
							// the dialog open.
							if(unadh.length()!=12)
							{
								Toast.makeText(MyProfile.this,"Invalid Aadhaar No.",Toast.LENGTH_LONG).show();
								return;
							}
							else
							{
								if(unpan.length()!=10)
								{
									Toast.makeText(MyProfile.this,"Invalid PAN No.",Toast.LENGTH_LONG).show();
									return;
								}
								else
								{
									//------------Get state id pass to server used---------
									try
									{
										if(statelist.size()>0)
										{
											// Spinner positions index straight into the shared
											// lists, because each adapter wraps the same list
											// object.
											MyProfileStateBean mstatebb = statelist.get(unstpos);
											fnlstid = mstatebb.getId();
										}
									}
									catch(Exception erer)
									{
										erer.printStackTrace();
									}
									//-------------Get city id pass to server used-----------
									try
									{
										if(citylist.size()>0)
										{
											MyProfileCityBean mcitybb = citylist.get(unctpos);
											fnlctid = mcitybb.getId();
										}
									}
									catch(Exception rrrr)
									{
										rrrr.printStackTrace();
									}
									//------------------------------------------------
									try
									{
									// The surrounding try also covers building the dialog and
									// thread. If any of that fails, the user gets the error toast
									// and the edit dialog is still dismissed below.
									final Dialog dialog1 = new Dialog(MyProfile.this, R.style.TransparentProgressDialogWithPngImage);
									LayoutInflater inflater = LayoutInflater.from(MyProfile.this);
									final View view = inflater.inflate(R.layout.remove_border_pdialog, null);

									dialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
									dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				        			dialog1.setContentView(view);
				        			WindowManager.LayoutParams wmlp = dialog1.getWindow().getAttributes();
				            		int h = getResources().getDisplayMetrics().heightPixels;
				            		wmlp.y = h/4;
				            		dialog1.getWindow().setAttributes(wmlp);
				        			dialog1.setCancelable(false);
				        			dialog1.show();
				        			
				        			// Copied into final locals so that the anonymous Thread can
				        			// capture them. The originals are reassigned above and so
				        			// cannot be captured.
				        			final String fnlstid2 = fnlstid;
				        			final String fnlctid2 = fnlctid;
				        			Thread welcomeThread = new Thread() {
				        				String res = "";

				        				@Override
				        				public void run() {
				        					try {
				        						final String LOGIN_API_END_POINT = "http://service.example/ReCharge/AndroidApi.asmx/UpdateUserInfo?MobileNo=<mobile_number>&PinNo=<pinnumber>&UserName=<usrnm>&PhoneNo=<usrmob>&FirstName=<usrfirstnm>&LastName=<usrlastnm>&Email=<email>&PinNumber=<usrpin>&Address=<usraddress>&CompanyName=<usrcompany>&AddharNo=<usraadhaar>&PanNo=<usrpan>&GSTNo=<usrgst>&StateId=<stid>&CityId=<ctid>";
				        						
				        						// User-entered values go through the single-argument
				        						// URLEncoder.encode, which uses the platform's
				        						// default charset. Encoding also turns '$' and '\'
				        						// into %24 and %5C. Otherwise replaceAll would treat
				        						// them as group references or escapes in the
				        						// replacement text.
				        						String requestbtnChkBox8 = new String(LOGIN_API_END_POINT)
				        								.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
				        								.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
				        								.replaceAll("<usrnm>", URLEncoder.encode(un))
				        								.replaceAll("<usrmob>", URLEncoder.encode(unmo))
				        								.replaceAll("<usrfirstnm>", URLEncoder.encode(unfst))
				        								.replaceAll("<usrlastnm>", URLEncoder.encode(unlst))
				        								.replaceAll("<email>", URLEncoder.encode(uneml));
				        						
				        						// The PIN field comes from the first loaded profile
				        						// entry, not from the form. With no profile loaded,
				        						// the placeholder is replaced by an empty value.
				        						if(userprofilelist.size()>0)
				        						{
				        							for(int rr=0;rr<userprofilelist.size();rr++)
				        							{
				        								MyProfileBean mprfbb = userprofilelist.get(0);
				        								requestbtnChkBox8 = requestbtnChkBox8.replaceAll("<usrpin>",URLEncoder.encode(mprfbb.getPinNumber()));
				        							}
				        						}
				        						else
				        						{
				        							requestbtnChkBox8 = requestbtnChkBox8.replaceAll("<usrpin>",URLEncoder.encode(""));
				        						}
				        						
				        						// The state and city ids chosen from the spinners go
				        						// last. If the lookups above failed, they are empty.
				        						requestbtnChkBox8 = requestbtnChkBox8
				        								.replaceAll("<usraddress>", URLEncoder.encode(unads))
				        								.replaceAll("<usrcompany>", URLEncoder.encode(uncom))
				        								.replaceAll("<usraadhaar>", URLEncoder.encode(unadh))
				        								.replaceAll("<usrpan>", URLEncoder.encode(unpan))
				        								.replaceAll("<usrgst>", URLEncoder.encode(ungst))
				        								.replaceAll("<stid>", URLEncoder.encode(fnlstid2))
				        								.replaceAll("<ctid>", URLEncoder.encode(fnlctid2));
				        						
				        						// The same GET client as the other requests. On
				        						// failure res stays empty and the handler reports a
				        						// send error.
				        						res = CustomHttpClient.executeHttpGet(requestbtnChkBox8);
				        						
				        						System.out.println(res);
				        						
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
				        				private Handler grpmessageHandler2 = new Handler() {
				        					@Override
				        					public void handleMessage(Message msg0) {
				        						super.handleMessage(msg0);
				        						int what = msg0.what;

				        						if (what == 2) {
				        							
				        							// Dismissed before any toast, so the progress dialog
				        							// never stays up, whatever the reply.
				        							dialog1.dismiss();
				        							// Only an empty or missing reply counts as a failure
				        							// here. Any non-empty text, including a server error
				        							// message, goes down the success path.
				        							if(res==null || res.equals(""))
				        							{
				        								Toast.makeText(MyProfile.this,"Error to send edit request. Pls try again.",Toast.LENGTH_LONG).show();
				        								return;
				        							}
				        							// The raw reply is shown as the toast. The state
				        							// list and profile are then reloaded, so the
				        							// read-only view reflects what the server now holds.
				        							Toast.makeText(MyProfile.this,""+res,Toast.LENGTH_LONG).show();
				        							MyProfile.this.getState();
				        							getProfile();
				        							
				        						}
				        					}
				        				};
				        			};
				        			// The edit dialog is dismissed right after this thread starts,
				        			// so the reply is reported over the profile screen.
				        			welcomeThread.start();
									}
				            		catch(Exception eee)
				            		{
				            			// Reached only if setting up the request fails. Network
				            			// errors are handled inside the thread.
				            			Toast.makeText(MyProfile.this,"Error to send edit request. Pls try again.",Toast.LENGTH_LONG).show();
				            			eee.printStackTrace();
				            		}
								}
							}
							
							// Reached only after both numbers pass validation, whether or not the
							// request was set up successfully.
							viewDialog.dismiss();
							
						}
					});
				    
				    //============cancel profile data click=========
				    btnprofilecancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Discards all edits. The read-only fields are not touched because
							// nothing was sent.
							viewDialog.dismiss();
						}
					});
				
			}
		});
		
		//==========home button click==============
		btncmnhomeabt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads both lists from the server. The fill runs again once both replies are
				// in.
				getState();
				getProfile();
			}
		});
	}

	//==========get city=========
	private void getCity(String stid,String ctid) {
		// Errors thrown while creating the progress dialog or thread are logged, not propagated.
		// Network errors never reach here, because they occur on the worker thread.
		try
		{
	      	doRequestGetCity(stid,ctid);
	  	}
	  	catch(Exception eee)
	  	{
	  		System.out.println("error to get city dorequest=========");
	  		eee.printStackTrace();
	  	}
	}
	/**
	 * Fetches the cities of stateid, only to turn cityid2 into a display name in textcity. As a
	 * side effect it refills the shared city list that the edit dialog's spinner uses.
	 */
	private void doRequestGetCity(final String stateid,final String cityid2) throws Exception 
	{
		final Dialog dialog1 = new Dialog(MyProfile.this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(MyProfile.this);
		final View view = inflater.inflate(R.layout.remove_border_pdialog, null);

		dialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(view);
		WindowManager.LayoutParams wmlp = dialog1.getWindow().getAttributes();
		int h = getResources().getDisplayMetrics().heightPixels;
		wmlp.y = h/4;
		dialog1.getWindow().setAttributes(wmlp);
		dialog1.setCancelable(false);
		dialog1.show();
			
	    Thread welcomeThread = new Thread() {
				// Stays empty when the request throws, which the handler treats as no data.
				String res = "";

				@Override
				public void run() {
					try {
						final String LOGIN_API_END_POINT = "http://service.example/ReCharge/AndroidApi.asmx/citylist?MobileNo=<mobile_number>&PinNo=<pinnumber>&StateId=<stid>";
						
						String requestbtnChkBox8 = new String(LOGIN_API_END_POINT)
								.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
								.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
								.replaceAll("<stid>", stateid);
						
						// The state id comes from the profile bean and is inserted without URL
						// encoding.
						res = CustomHttpClient.executeHttpGet(requestbtnChkBox8);
						
						System.out.println(res);
						
					} catch (Exception e) {
						try
		                {
							e.printStackTrace();
		                } 
		                catch (Exception ee) 
		                {
		                    ee.printStackTrace();
		                }
					}
					
					Message msg = Message.obtain();
					msg.what = 2;
					Bundle b = new Bundle();
					b.putString("text", "done");
					msg.setData(b);
					grpmessageHandler2.sendMessage(msg);
				}
				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message msg0) {
						super.handleMessage(msg0);
						int what = msg0.what;

						if (what == 2) {
							
							// Cleared before parsing, so a failed reply produces the "City Data
							// Not Available." toast and a blank city name.
							citylist.clear();

							if(res!=null && !res.equals("")) 
							{
								try 
								{
									res = "["+res+"]";
									JSONArray jsonArray = new JSONArray(res);
									String response = "";
									String msg = "";
									String data = "";
									
									for (int a = 0; a < jsonArray.length(); a++) {
										JSONObject jObject = jsonArray.getJSONObject(a);
										response = jObject.getString("Status").trim();
										msg = jObject.getString("Message").trim();
										data = jObject.getString("Data").trim();
									}

									if(response.equalsIgnoreCase("True"))
									{
										JSONArray jsonArray2 = new JSONArray(data);
										for(int k=0;k<jsonArray2.length();k++)
										{
											MyProfileCityBean bean = new MyProfileCityBean();
											JSONObject jObject2 = jsonArray2.getJSONObject(k);
											
											String id = jObject2.getString("Id").trim();
											String name = jObject2.getString("Name").trim();
											
											bean.setId(id);
											bean.setName(name);
											
											citylist.add(bean);
										}
									}
									else
									{
										Toast.makeText(MyProfile.this,"Error!! "+msg,Toast.LENGTH_LONG).show();
									}
								}
								catch(Exception eee)
								{
									eee.printStackTrace();
								}
							}
							
							// Dismissed before the city name is applied, whatever the parse
							// result.
							dialog1.dismiss();
							
							// Ids are compared after trimming the server id and ignoring case. The
							// profile's city id arrives already trimmed. With no match, textcity
							// keeps the blank that methodFillProfileData set.
							if(citylist.size()>0)
            				{
								for(int k=0;k<citylist.size();k++)
			    				{
			    					MyProfileCityBean bookCar = null;
			    					
			    					bookCar = citylist.get(k);
			    					String ctid = bookCar.getId().trim();
			    					
			    					// For example, cityid2 "12" and cities with ids 10, 12: the
			    					// name of the second city is shown and the loop stops.
			    					if(cityid2.equalsIgnoreCase(ctid))
			    					{
			    						String ctname = bookCar.getName().trim();
			    						System.out.println(ctname+"=="+cityid2+"=="+ctid);
			        					textcity.setText(""+ctname);
			        					break;
			    					}
			    				}
            				}
            				else
            				{
            					// The name is blanked as well, so no earlier city name stays
            					// visible.
            					Toast.makeText(MyProfile.this,"City Data Not Available.",Toast.LENGTH_LONG).show();
            					textcity.setText("");
            				}
							
						}
					}
				};
			};
			welcomeThread.start();
			
	}
	
	//================get state for bind=========
	private void getState() {
			try
			{
		      	// Like getCity, only errors from setting up the dialog or thread are caught here.
		      	doRequestGetState();
		  	}
		  	catch(Exception eee)
		  	{
		  		System.out.println("error to get state dorequest=========");
		  		eee.printStackTrace();
		  	}
		}
	/**
	 * Loads the full state list, then triggers the profile fill if the profile has already
	 * arrived. Otherwise the profile handler does the fill when it runs.
	 */
	private void doRequestGetState() throws Exception 
	{
		final Dialog dialog1 = new Dialog(MyProfile.this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(MyProfile.this);
		final View view = inflater.inflate(R.layout.remove_border_pdialog, null);

		dialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(view);
		WindowManager.LayoutParams wmlp = dialog1.getWindow().getAttributes();
		int h = getResources().getDisplayMetrics().heightPixels;
		wmlp.y = h/4;
		dialog1.getWindow().setAttributes(wmlp);
		dialog1.setCancelable(false);
		dialog1.show();
			
	    Thread welcomeThread = new Thread() {
				String res = "";

				@Override
				public void run() {
					try {
						final String LOGIN_API_END_POINT = "http://service.example/ReCharge/AndroidApi.asmx/statelist?MobileNo=<mobile_number>&PinNo=<pinnumber>";
						
						String requestbtnChkBox8 = new String(LOGIN_API_END_POINT)
								.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
								.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
						
						res = CustomHttpClient.executeHttpGet(requestbtnChkBox8);
						
						System.out.println(res);
						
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
				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message msg0) {
						super.handleMessage(msg0);
						int what = msg0.what;

						if (what == 2) {
							
							// Cleared before parsing, so a failed reply empties the list and shows
							// the toast below.
							statelist.clear();

							if(res!=null && !res.equals("")) 
							{
								try 
								{
									res = "["+res+"]";
									JSONArray jsonArray = new JSONArray(res);
									String response = "";
									String msg = "";
									String data = "";
									
									for (int a = 0; a < jsonArray.length(); a++) {
										JSONObject jObject = jsonArray.getJSONObject(a);
										response = jObject.getString("Status").trim();
										msg = jObject.getString("Message").trim();
										data = jObject.getString("Data").trim();
									}

									if(response.equalsIgnoreCase("True"))
									{
										JSONArray jsonArray2 = new JSONArray(data);
										for(int k=0;k<jsonArray2.length();k++)
										{
											MyProfileStateBean bean = new MyProfileStateBean();
											JSONObject jObject2 = jsonArray2.getJSONObject(k);
											
											String id = jObject2.getString("Id").trim();
											String name = jObject2.getString("Name").trim();
											
											bean.setId(id);
											bean.setName(name);
											
											statelist.add(bean);
										}
									}
									else
									{
										Toast.makeText(MyProfile.this,"Error!! "+msg,Toast.LENGTH_LONG).show();
									}
								}
								catch(Exception eee)
								{
									eee.printStackTrace();
								}
							}
							
							dialog1.dismiss();
							
							// The two requests can finish in either order. If the profile is
							// already here, the fill runs now with the fresh states. If the
							// profile comes second, its handler fills instead. When states arrive
							// after the profile handler has run, the fill runs a second time with
							// state names available.
							if(statelist.size()<=0)
            				{
            					Toast.makeText(MyProfile.this,"State Data Not Available.",Toast.LENGTH_LONG).show();
            				}
							else if(userprofilelist.size()>0)
							{
								methodFillProfileData();
							}
							
						}
					}
				};
			};
			welcomeThread.start();
			
	}
	
	//========== get profile==========
	private void getProfile() {
		try
		{
	      	// Same wrapper as getState. Only failures in creating the dialog or thread are logged
	      	// here.
	      	doRequestGetProfile();
	  	}
	  	catch(Exception eee)
	  	{
	  		System.out.println("error to get profile dorequest=========");
	  		eee.printStackTrace();
	  	}
	}
	/**
	 * Loads the user's profile into userprofilelist and, on success, fills the read-only fields.
	 */
	private void doRequestGetProfile() throws Exception 
	{
		final Dialog dialog1 = new Dialog(MyProfile.this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(MyProfile.this);
		final View view = inflater.inflate(R.layout.remove_border_pdialog, null);

		dialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(view);
		WindowManager.LayoutParams wmlp = dialog1.getWindow().getAttributes();
		int h = getResources().getDisplayMetrics().heightPixels;
		wmlp.y = h/4;
		dialog1.getWindow().setAttributes(wmlp);
		dialog1.setCancelable(false);
		dialog1.show();
			
	    Thread welcomeThread = new Thread() {
				String res = "";

				@Override
				public void run() {
					try {
						final String LOGIN_API_END_POINT = "http://service.example/ReCharge/AndroidApi.asmx/GetUserInfo?MobileNo=<mobile_number>&PinNo=<pinnumber>";
						
						String requestbtnChkBox8 = new String(LOGIN_API_END_POINT)
								.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
								.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
						
						// The profile reply is not logged, unlike the state and city replies.
						res = CustomHttpClient.executeHttpGet(requestbtnChkBox8);
						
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
				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message msg0) {
						super.handleMessage(msg0);
						int what = msg0.what;

						if (what == 2) {
							
							// Cleared before parsing, so a failed reply leaves no profile and
							// shows the "Profile Data Not Available." toast.
							userprofilelist.clear();

							if(res!=null && !res.equals("")) 
							{
								try 
								{
									res = "["+res+"]";
									JSONArray jsonArray = new JSONArray(res);
									String response = "";
									String msg = "";
									String data = "";
									
									for (int a = 0; a < jsonArray.length(); a++) {
										JSONObject jObject = jsonArray.getJSONObject(a);
										response = jObject.getString("Status").trim();
										msg = jObject.getString("Message").trim();
										data = jObject.getString("Data").trim();
									}

									if(response.equalsIgnoreCase("True"))
									{
										// Here Data is wrapped in brackets as well. For example, a
										// single object {"UserId":"5",...} becomes a one-element
										// array and yields one bean.
										JSONArray jsonArray2 = new JSONArray("["+data+"]");
										for(int k=0;k<jsonArray2.length();k++)
										{
											MyProfileBean bean = new MyProfileBean();
											JSONObject jObject2 = jsonArray2.getJSONObject(k);
											
											// every field is optional; a missing one stays empty
											String UserId="";
											try
											{
											UserId = jObject2.getString("UserId").trim();
											}
											catch(Exception ere)
											{
												UserId = "";
											}
											String UserName="";
											try
											{
											UserName = jObject2.getString("UserName").trim();
											}
											catch(Exception ere)
											{
												UserName = "";
											}
											String FirstName="";
											try
											{
											FirstName = jObject2.getString("FirstName").trim();
											}
											catch(Exception ere)
											{
												FirstName = "";
											}
											String LastName="";
											try
											{
											LastName = jObject2.getString("LastName").trim();
											}
											catch(Exception ere)
											{
												LastName = "";
											}
											String Email="";
											try
											{
											Email = jObject2.getString("Email").trim();
											}
											catch(Exception ere)
											{
												Email = "";
											}
											String MobileNo="";
											try
											{
											MobileNo = jObject2.getString("MobileNo").trim();
											}
											catch(Exception ere)
											{
												MobileNo = "";
											}
											String CompanyName="";
											try
											{
											CompanyName = jObject2.getString("CompanyName").trim();
											}
											catch(Exception ere)
											{
												CompanyName = "";
											}
											String Address="";
											try
											{
											Address = jObject2.getString("Address").trim();
											}
											catch(Exception ere)
											{
												Address = "";
											}
											String AddharNo="";
											try
											{
											AddharNo = jObject2.getString("AddharNo").trim();
											}
											catch(Exception ere)
											{
												AddharNo = "";
											}
											String PanNo="";
											try
											{
											PanNo = jObject2.getString("PanNo").trim();
											}
											catch(Exception ere)
											{
												PanNo = "";
											}
											String GSTNo="";
											try
											{
											GSTNo = jObject2.getString("GSTNo").trim();
											}
											catch(Exception ere)
											{
												GSTNo = "";
											}
											String PinNumber="";
											try
											{
											PinNumber = jObject2.getString("PinNumber").trim();
											}
											catch(Exception ere)
											{
												PinNumber = "";
											}
											String StateId="";
											try
											{
											StateId = jObject2.getString("StateId").trim();
											}
											catch(Exception ere)
											{
												StateId = "";
											}
											// This local variable shadows the CityId field, so the
											// value parsed here reaches only the bean, never the
											// field.
											String CityId="";
											try
											{
											CityId = jObject2.getString("CityId").trim();
											}
											catch(Exception ere)
											{
												CityId = "";
											}
											
											// Every setter receives a trimmed string or an empty
											// string, never null. The readers' trim calls rely on
											// that.
											bean.setUserId(UserId);
											bean.setUserName(UserName);
											bean.setFirstName(FirstName);
											bean.setLastName(LastName);
											bean.setEmailId(Email);
											bean.setMobileNo(MobileNo);
											bean.setCompanyName(CompanyName);
											bean.setAddress(Address);
											bean.setAddharNo(AddharNo);
											bean.setPanNo(PanNo);
											bean.setGSTNo(GSTNo);
											bean.setPinNumber(PinNumber);
											bean.setStateId(StateId);
											bean.setCityId(CityId);
											
											userprofilelist.add(bean);
										}
									}
									else
									{
										Toast.makeText(MyProfile.this,"Error!! "+msg,Toast.LENGTH_LONG).show();
									}
								}
								catch(Exception eee)
								{
									eee.printStackTrace();
								}
							}
							
							// Dismissed before the fill, so the progress dialog does not stay up
							// if filling fails.
							dialog1.dismiss();
							
							// Filling from here and from the state handler means the state name
							// appears as soon as both lists are present.
							if(userprofilelist.size()<=0)
            				{
            					Toast.makeText(MyProfile.this,"Profile Data Not Available.",Toast.LENGTH_LONG).show();
            				}
            				else
            				{
            					methodFillProfileData();
            				}
							
						}
					}
				};
			};
			welcomeThread.start();
			
	}
	/**
	 * Copies profile fields into the read-only TextViews and resolves the state name from the
	 * loaded state list. When a state matches, it starts a city request to resolve the city name.
	 * With an empty state list, state and city stay blank until the state handler calls this
	 * again.
	 */
	private void methodFillProfileData() 
	{
		if(userprofilelist.size()>0)
		{
			// Every field is overwritten on each pass, so with several entries the last one is
			// shown. Each pass with a state match also starts its own city request.
			for(int w=0;w<userprofilelist.size();w++)
			{
				MyProfileBean bookCar = userprofilelist.get(w);
				
				textusername.setText(""+bookCar.getUserName());
				textmobileno.setText(""+bookCar.getMobileNo());
				textfirstname.setText(""+bookCar.getFirstName());
				textlastname.setText(""+bookCar.getLastName());
				textemailid.setText(""+bookCar.getEmailId());
				textaddress.setText(""+bookCar.getAddress());
				String stid = bookCar.getStateId().trim();
				String ctid = bookCar.getCityId().trim();
				
				textcompanyname.setText(""+bookCar.getCompanyName());
				textaadharno.setText(""+bookCar.getAddharNo());
				textpanno.setText(""+bookCar.getPanNo());
				textgstno.setText(""+bookCar.getGSTNo());
				
				// Blanked first, so if a reload finds no matching state, no name from an earlier
				// fill stays on screen.
				textstate.setText("");
				textcity.setText("");
				
				if(statelist.size()>0)
				{
					for(int k=0;k<statelist.size();k++)
					{
						MyProfileStateBean bookCar2 = statelist.get(k);
						
						String stidd = bookCar2.getId().trim();
						
						// The profile's StateId and the state ids are both trimmed and compared
						// ignoring case. For example, "05" does not match "5", so the state and
						// city stay blank.
						if(stid.equalsIgnoreCase(stidd))
						{
							String stnm = bookCar2.getName().trim();
							textstate.setText(""+stnm);
							
							// The city name is filled in asynchronously by the city request's
							// handler, after this method has returned.
							getCity(stid,ctid);
							
							break;
						}
					}
				}
				
			}
		}
	}

	/**
	 * Routes exactly like the back image. The superclass call is left out, so finishing and
	 * starting the target screen replace the default back behaviour.
	 */
	@Override
	public void onBackPressed() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyProfile.this);
		String uttype = prefs.getString("ut_type","");
		if(uttype.toLowerCase().equalsIgnoreCase("dealer") || uttype.toLowerCase().equalsIgnoreCase("user"))
		{
			finish();
			
			Intent sp = new Intent(MyProfile.this,HomeScreenActivity.class);
		    startActivity(sp);
		    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else
		{
			finish();
			
			Intent sp = new Intent(MyProfile.this,DistributorScreenActivity.class);
		    startActivity(sp);
		    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
	}
	
	/**
	 * Spinner adapter over the shared state list. The collapsed view and the drop-down rows both
	 * show each bean's trimmed name.
	 */
	public class StateAdapter extends ArrayAdapter<MyProfileStateBean> {

	      private Context context;
	      private List<MyProfileStateBean> values;
	      LayoutInflater flater;

	      public StateAdapter(Context context, int textViewResourceId,List<MyProfileStateBean> values) {
	           super(context, textViewResourceId, values);
	           this.context = context;
	           // The same list that is passed to super, so positions here and in ArrayAdapter
	           // always refer to the same bean.
	           this.values = values;
	           flater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      }


	      /**
	       * Drop-down rows use a separate layout from the collapsed view.
	       */
	      public View getDropDownView(int position,View convertView,ViewGroup parent) {
	           return getCustomView(position, convertView, parent);
	      }

	      public View getView(int position, View convertView, ViewGroup parent) {

	           // The cast needs the root of the spinner layout to be a TextView, since no field id
	           // is given. The text that ArrayAdapter sets is then replaced with the bean's
	           // trimmed name, shown in black with 5 pixels of top and bottom padding.
	           TextView label = (TextView) super.getView(position, convertView, parent);
	           label.setPadding(0,5,0,5);
	           
	           label.setTextColor(Color.parseColor("#000000"));
	           label.setText(""+values.get(position).getName().trim());
	 		   
	           return label;
	      }

	      // Drop-down rows use the white spinner layout
	      public View getCustomView(int position, View convertView, ViewGroup parent) {
	           // A new row is inflated for every call and convertView is never reused. The layout
	           // must contain a TextView with the id spinnerTarget.
	           View row = flater.inflate(R.layout.spinnerwhite,parent,false);

	   		   MyProfileStateBean bean = values.get(position);

	   			TextView names = (TextView)row.findViewById(R.id.spinnerTarget);
	   			names.setText(bean.getName().trim());

	           return row;
	      }

	 }
	
	/**
	 * Same structure as StateAdapter, over the shared city list.
	 */
	public class CityAdapter extends ArrayAdapter<MyProfileCityBean> {

	      private Context context;
	      private List<MyProfileCityBean> values;
	      LayoutInflater flater;

	      public CityAdapter(Context context, int textViewResourceId,List<MyProfileCityBean> values) {
	           super(context, textViewResourceId, values);
	           this.context = context;
	           this.values = values;
	           flater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      }


	      public View getDropDownView(int position,View convertView,ViewGroup parent) {
	           return getCustomView(position, convertView, parent);
	      }

	      public View getView(int position, View convertView, ViewGroup parent) {

	           // Same as the state adapter: the root of the spinner layout must be a TextView, and
	           // its text becomes the trimmed city name in black.
	           TextView label = (TextView) super.getView(position, convertView, parent);
	           label.setPadding(0,5,0,5);
	           
	           label.setTextColor(Color.parseColor("#000000"));
	           label.setText(""+values.get(position).getName().trim());


	           return label;
	      }

	      // Drop-down rows use the white spinner layout
	      public View getCustomView(int position, View convertView, ViewGroup parent) {
	           // Inflates a fresh row each time, ignoring convertView, and needs the spinnerTarget
	           // TextView in that layout.
	           View row = flater.inflate(R.layout.spinnerwhite,parent,false);

	   		   MyProfileCityBean bean = values.get(position);

	   			TextView names = (TextView)row.findViewById(R.id.spinnerTarget);
	   			names.setText(bean.getName().trim());

	           return row;
	      }

	 }

}
