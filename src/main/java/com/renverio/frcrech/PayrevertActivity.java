/*
 * Lets a logged-in account send a "RET" command that reverts an amount from a ten-digit mobile
 * number. The number can be typed, picked from the phone book, or picked from a drill-down list of
 * child accounts fetched from the server. onCreate copies the saved mobile number and PIN from
 * default shared preferences into AppUtils statics, and every request URL and the command text are
 * built from them, so onCreate must run before any request. Each network call runs off the main
 * thread and returns its response to the main thread, where Status/Data JSON is parsed and dialogs
 * are shown. After a revert, the balance is fetched again, and back navigation picks a home screen
 * from the stored user type.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayrevertActivity extends Activity{
	private Button rechbtnchild,rechbtnphbook,rechbtnproceed,rechbtnproceedcancel;
	private ArrayAdapter<String> adapterc;
	private ImageView imageViewback;
	private EditText rechedtmobile,rechedtamount;
	private TextView textuserbalance;
	/**
	 * Filled by FetchFromContact with one ContactBean per phone row, then sorted by name; the
	 * dialog's rows come from nameListc instead, which stays in query order and holds
	 * "name\nnumber" strings.
	 */
	private List<ContactBean> listc=new ArrayList<ContactBean>();
	private List<String> nameListc=new ArrayList<String>();
	/**
	 * Working values for the phone-book pick; cnumberc is also what FetchFromContact returns.
	 */
	private String fetchednumberc="",cnumberc="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payrevert_screen);
		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		textuserbalance=(TextView)findViewById(R.id.textuserbalance);

		rechedtmobile=(EditText)findViewById(R.id.rechedtmobile);
		rechbtnchild=(Button)findViewById(R.id.rechbtnchild);
		rechbtnphbook=(Button)findViewById(R.id.rechbtnphbook);
		rechedtamount=(EditText)findViewById(R.id.rechedtamount);
		rechbtnproceed=(Button)findViewById(R.id.rechbtnproceed);
		rechbtnproceedcancel=(Button)findViewById(R.id.rechbtnproceedcancel);
		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(PayrevertActivity.this);
		// Missing keys give empty strings; showBalance, both child-list requests and the RET
		// message all read these statics, so they must be set here first.
		AppUtils.RECHARGE_REQUEST_MOBILENO	= prefs.getString("username","");
		AppUtils.RECHARGE_REQUEST_PIN =prefs.getString("pin","");
		
		// Caps input at 10 characters for the mobile and 8 for the amount, so the proceed check on
		// length 10 can only reject entries that are too short after trimming.
		rechedtmobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		rechedtamount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
		
		rechbtnphbook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				FetchFromContact(rechedtmobile);
				
			}

		});
		
		rechbtnchild.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The UserId and UserMobileNo parameters stay empty, which requests the top level
				// of the child tree for the logged-in account.
				String cm="http://mobile-topup.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=&UserMobileNo=";
				cm=new String(cm);
				cm=cm.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
				cm=cm.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
				SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(PayrevertActivity.this);
				String utype= prefs.getString("ut_type", "");
				String umob=prefs.getString("un_name", "");
				
				// Maps the stored user type to a depth level: admin 4, masterdistributor 3,
				// distributor 2, dealer 1, anything else 0. The level becomes
				// ChildAdapter.usertyp, which shows the drill-down button only while it is above
				// 1. Any exception while setting up the request is dropped silently.
				if(utype.toLowerCase().equalsIgnoreCase("admin"))
				{
					try 
					{
						doRequestChild(cm,rechedtmobile,4,AppUtils.RECHARGE_REQUEST_MOBILENO,umob);
					} 
					catch (Exception e) 
					{

					}
				}
				else if(utype.toLowerCase().equalsIgnoreCase("masterdistributor"))
				{
					try 
					{
						doRequestChild(cm,rechedtmobile,3,AppUtils.RECHARGE_REQUEST_MOBILENO,umob);
					} 
					catch (Exception e) 
					{

					}
				}
				else if(utype.toLowerCase().equalsIgnoreCase("distributor"))
				{
					try 
					{
						doRequestChild(cm,rechedtmobile,2,AppUtils.RECHARGE_REQUEST_MOBILENO,umob);
					} 
					catch (Exception e) 
					{

					}
				}
				else if(utype.toLowerCase().equalsIgnoreCase("dealer"))
				{
					try 
					{
						doRequestChild(cm,rechedtmobile,1,AppUtils.RECHARGE_REQUEST_MOBILENO,umob);
					} 
					catch (Exception e) 
					{

					}	
				}
				else
				{
					try 
					{
						doRequestChild(cm,rechedtmobile,0,AppUtils.RECHARGE_REQUEST_MOBILENO,umob);
					} 
					catch (Exception e) 
					{

					}
				}
			}

		});
		
		
		rechbtnproceed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				
				// Only the lengths are checked here; the amount only has to be non-empty after
				// trimming.
				String mob=rechedtmobile.getText().toString().trim();
				String amt=rechedtamount.getText().toString().trim();
				if(mob.length()!=10)
				{
					Toast.makeText(PayrevertActivity.this, "Invalid Mobile Number.",Toast.LENGTH_LONG).show();
				}
				else if(amt.length()<=0)
				{
					Toast.makeText(PayrevertActivity.this, "Invalid Amount.",Toast.LENGTH_LONG).show();
				}
				else 
				{
					String temp_str;
					// Builds the command text, e.g. mobile 1234567890, amount 500 and PIN 4321
					// give "RET 1234567890 500 4321". The fields are cleared before the confirm
					// dialog opens, so cancelling that dialog loses the input.
					temp_str="RET "+mob+" "+amt+" "+AppUtils.RECHARGE_REQUEST_PIN;
					
					rechedtmobile.setText("");
					rechedtamount.setText("");
					createConfirmDialog(temp_str);
				}
			
			}

		});
		
		
		rechbtnproceedcancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				rechedtmobile.setText("");
				rechedtamount.setText("");
				
			}

		});
		
		imageViewback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(PayrevertActivity.this);
				String utype=prefs.getString("ut_type","");
				// Dealer and user types return to HomeScreenActivity, and every other value,
				// including an empty one, returns to DistributorScreenActivity. finish() runs
				// first so this screen leaves the back stack.
				if(utype.toLowerCase().equalsIgnoreCase("dealer")) 
				{
					finish();
					Intent intent=new Intent(PayrevertActivity.this,HomeScreenActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			       
				}
				else if(utype.toLowerCase().equalsIgnoreCase("user"))
				{
					finish();
					Intent intent=new Intent(PayrevertActivity.this,HomeScreenActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			       
				}
				else 
				{
					finish();
					Intent intent=new Intent(PayrevertActivity.this,DistributorScreenActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			}
		});

		// The balance label is filled once at start and again after each revert response.
		showBalance();
	}

	/**
	 * Shows a non-cancelable progress dialog, fetches the child list on a new thread, then posts
	 * message 2 to a Handler. On the main thread, the Handler parses the response into ChildBean
	 * rows and opens a searchable list dialog. The field res is written by the worker before
	 * sendMessage and read only in handleMessage afterwards. usertyp and user_name pass through to
	 * the list's adapter and title.
	 */
	private void doRequestChild(final String url,final EditText mobileedit,final int usertyp,final String usermobile,final String user_name) throws Exception
	{
		final Dialog progressDialog = new Dialog(PayrevertActivity.this,R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflat = LayoutInflater.from(PayrevertActivity.this);

		View dia = inflat.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      
		progressDialog.setContentView(dia);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		// Moves the dialog down by a quarter of the screen height, e.g. 1920 px tall gives y =
		// 480.
		wmlp.y=(getResources().getDisplayMetrics().heightPixels)/4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();
		Thread t2 = new Thread()
		{
			String res="";
			@Override
			public void run() 
			{
				try 
				{
					// Any failure leaves res empty, which the handler treats the same as having no
					// children.
					res=CustomHttpClient.executeHttpGet(url); 
				} 
				catch (Exception e) 
				{ 
					res="";
					e.printStackTrace();
				}
				Message m = Message.obtain();

				m.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				m.setData(bundle);
				grpmessageHandler2.sendMessage(m);

			}

			// This field initializer runs while the anonymous Thread is being constructed on the
			// calling thread, so the Handler binds to that thread's Looper (the main thread here)
			// and not to the worker.
			private Handler grpmessageHandler2 = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{

					super.handleMessage(msg);

					if (msg.what == 2)
					{
						
						// Dismissed before parsing, so the spinner closes on every outcome,
						// including errors.
						progressDialog.dismiss();
						List<ChildBean> chlist=new ArrayList<ChildBean>();
						String status="",data="";
						int i=0;
						
						if(res!=null&&!res.equals(""))
						{
							try 
							{
								// The body is a single JSON object, and wrapping it in brackets
								// lets it parse as a one-element array. If several objects
								// arrived, the loop would keep only the last Status and Data. Data
								// is then parsed again as the text of a JSON array of accounts.
								res="["+res+"]";
								JSONArray main_array=new JSONArray(res);
								
								for (i = 0; i < main_array.length(); i++) 
								{
									JSONObject object = main_array.getJSONObject(i);
									status=object.getString("Status").trim();
									data=object.getString("Data").trim();
								}
								if(status.equalsIgnoreCase("True"))
								{
									chlist.clear();
									JSONArray second_array=new JSONArray(data);
									for(i=0;i<second_array.length();i++)
									{
										JSONObject object2 = second_array.getJSONObject(i);
										ChildBean cbean=new ChildBean();
										cbean.setUserId(object2.getString("UserId").trim());
										cbean.setUserName(object2.getString("UserName").trim());
										cbean.setFirstName(object2.getString("FirstName").trim());
										cbean.setLastName(object2.getString("LastName").trim());
										cbean.setMobileNo(object2.getString("MobileNo").trim());
										// A missing Balance falls back to "0". A missing name, id
										// or mobile field throws to the outer catch, which empties
										// the whole list.
										try
										{
											cbean.setBalance(object2.getString("Balance").trim());
										}
										catch (Exception e) 
										{
											cbean.setBalance("0");
										}
										chlist.add(cbean);
									}
								}
								else 
								{
									chlist.clear();
								}
								
							}
							catch (Exception e) 
							{
								chlist.clear();
							}
						}
						else
						{
							chlist.clear();
						}
						// Every failure path (empty response, Status not "True", parse error) and
						// a truly empty result all reach this same message.
						if(chlist.size()<=0)
						{
							getInfoDialog("Child not available.");
						}
						else 
						{
							final Dialog gn_dlog=new Dialog(PayrevertActivity.this);
							gn_dlog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							gn_dlog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							LayoutInflater li = (LayoutInflater) PayrevertActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View dialogView = li.inflate(R.layout.contactsearchh, null);
							gn_dlog.setContentView(dialogView);
							gn_dlog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
							try
							{
								gn_dlog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								gn_dlog.getWindow().getAttributes().windowAnimations =R.style.DialogAnimation_2;
							}
							catch (Exception e) 
							{
							}
							gn_dlog.show();
							TextView texttitle110=(TextView)dialogView.findViewById(R.id.texttitle110);
							final EditText EditText01=(EditText)dialogView.findViewById(R.id.EditText01);
							Button rechbtnhghtariff=(Button)dialogView.findViewById(R.id.rechbtnhghtariff);
							final ListView ListView01=(ListView)dialogView.findViewById(R.id.ListView01);
							EditText01.setText("");
							
							// The title names the account whose children are listed: at the top
							// level, the logged-in number and the stored un_name.
							texttitle110.setText(usermobile+" - "+user_name);
							
							// The same list is passed as both the displayed items and the
							// unfiltered source, items22. Filtering then replaces only the
							// displayed reference.
							final ChildAdapter adapterChild=new ChildAdapter(PayrevertActivity.this,chlist,chlist,mobileedit,gn_dlog,usertyp);
							ListView01.setAdapter(adapterChild);
							adapterChild.notifyDataSetChanged();
							EditText01.addTextChangedListener(new TextWatcher() 
							{
								public void onTextChanged(CharSequence s, int start, int before, int count) 
								{
									String state= EditText01.getText().toString().trim();
									// "-" makes the filter show the full list
									if(state.length()<=0)
									{
										adapterChild.getFilter().filter("-");
									}
									else
									{
										adapterChild.getFilter().filter(state);		
									}

								}
								public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
								public void afterTextChanged(Editable s) {}
							});
						}
					}
				}
			};
		};
		t2.start();
	
	}
	
	/**
	 * Works like doRequestChild, but the URL carries the chosen child's UserId and mobile, so the
	 * server returns that child's own children. ChildAdapter's child button calls it with the
	 * level already decremented.
	 */
	private void doRequestChildTree(final EditText mobileedit,final int usertyp,final String userid,final String usermobile,final String user_name) throws Exception
	{
		final Dialog progressDialog = new Dialog(PayrevertActivity.this,R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflat = LayoutInflater.from(PayrevertActivity.this);

		View dia = inflat.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      
		progressDialog.setContentView(dia);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		wmlp.y=(getResources().getDisplayMetrics().heightPixels)/4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();
		Thread t2 = new Thread()
		{
			String res="";
			@Override
			public void run() 
			{
				try 
				{
					// The URL is built inside the try, so a failure while building it also ends as
					// an empty response.
					String cm="http://mobile-topup.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=<uid>&UserMobileNo=<umob>";
					cm=new String(cm);
					cm=cm.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
					cm=cm.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
					cm=cm.replaceAll("<uid>", userid);
					cm=cm.replaceAll("<umob>", usermobile);
					res=CustomHttpClient.executeHttpGet(cm); 
				} 
				catch (Exception e) 
				{ 
					res="";
					e.printStackTrace();
				}
				Message m = Message.obtain();

				m.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				m.setData(bundle);
				grpmessageHandler2.sendMessage(m);

			}

			private Handler grpmessageHandler2 = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{

					super.handleMessage(msg);

					if (msg.what == 2)
					{
						
						progressDialog.dismiss();
						List<ChildBean> chlist=new ArrayList<ChildBean>();
						String status="",data="";
						int i=0;
						
						if(res!=null&&!res.equals(""))
						{
							try 
							{
								res="["+res+"]";
								JSONArray main_array=new JSONArray(res);
								
								for (i = 0; i < main_array.length(); i++) 
								{
									JSONObject object = main_array.getJSONObject(i);
									status=object.getString("Status").trim();
									data=object.getString("Data").trim();
								}
								if(status.equalsIgnoreCase("True"))
								{
									chlist.clear();
									JSONArray second_array=new JSONArray(data);
									for(i=0;i<second_array.length();i++)
									{
										JSONObject object2 = second_array.getJSONObject(i);
										ChildBean cbean=new ChildBean();
										cbean.setUserId(object2.getString("UserId").trim());
										cbean.setUserName(object2.getString("UserName").trim());
										cbean.setFirstName(object2.getString("FirstName").trim());
										cbean.setLastName(object2.getString("LastName").trim());
										cbean.setMobileNo(object2.getString("MobileNo").trim());
										try
										{
											cbean.setBalance(object2.getString("Balance").trim());
										}
										catch (Exception e) 
										{
											cbean.setBalance("0");
										}
										chlist.add(cbean);
									}
								}
								else 
								{
									chlist.clear();
								}
								
							}
							catch (Exception e) 
							{
								chlist.clear();
							}
						}
						else
						{
							chlist.clear();
						}
						if(chlist.size()<=0)
						{
							getInfoDialog("Child not available.");
						}
						else 
						{
							final Dialog gn_dlog=new Dialog(PayrevertActivity.this);
							gn_dlog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							gn_dlog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							LayoutInflater li = (LayoutInflater) PayrevertActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View dialogView = li.inflate(R.layout.contactsearchh, null);
							gn_dlog.setContentView(dialogView);
							gn_dlog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
							try
							{
								gn_dlog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								gn_dlog.getWindow().getAttributes().windowAnimations =R.style.DialogAnimation_2;
							}
							catch (Exception e) 
							{
							}
							gn_dlog.show();
							TextView texttitle110=(TextView)dialogView.findViewById(R.id.texttitle110);
							final EditText EditText01=(EditText)dialogView.findViewById(R.id.EditText01);
							Button rechbtnhghtariff=(Button)dialogView.findViewById(R.id.rechbtnhghtariff);
							final ListView ListView01=(ListView)dialogView.findViewById(R.id.ListView01);
							EditText01.setText("");
							
							texttitle110.setText(usermobile+" - "+user_name);
							
							final ChildAdapter adapterChild=new ChildAdapter(PayrevertActivity.this,chlist,chlist,mobileedit,gn_dlog,usertyp);
							ListView01.setAdapter(adapterChild);
							adapterChild.notifyDataSetChanged();
							EditText01.addTextChangedListener(new TextWatcher() 
							{
								public void onTextChanged(CharSequence s, int start, int before, int count) 
								{
									String state= EditText01.getText().toString().trim();
									if(state.length()<=0)
									{
										adapterChild.getFilter().filter("-");
									}
									else
									{
										adapterChild.getFilter().filter(state);		
									}

								}
								public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
								public void afterTextChanged(Editable s) {}
							});
						}
					}
				}
			};
		};
		t2.start();
	
	}
	/**
	 * Adapter for the child-account dialog. Each row shows the username with first and last name,
	 * the mobile and the balance. Its REVERT button copies the mobile into the target EditText and
	 * closes the dialog, and the child button opens the next level down.
	 */
	public class ChildAdapter extends BaseAdapter
	{
		private Activity activity;
		private Filter fRecords;
		/**
		 * items is what the rows currently show and is swapped by each filter result; items22 is
		 * the full list that every filter pass reads.
		 */
		private List<ChildBean> items,items22;
		private LayoutInflater inflater;
		/**
		 * Remaining drill-down depth; the child button decrements it before opening the next
		 * level.
		 */
		private int usertyp;
		private EditText mobileedit;
		private Dialog viewDialog;
		
 		public ChildAdapter(Activity activity, List<ChildBean> items,List<ChildBean> items22,EditText mobileedit,Dialog viewDialog,int usertyp)
		{
			this.activity = activity;
			this.items= items;
			this.usertyp=usertyp;
			this.items22= items22;
			this.viewDialog=viewDialog;
			this.mobileedit=mobileedit;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		
 		/**
 		 * Creates one RecordFilter lazily and reuses it for every query.
 		 */
 		public Filter getFilter() 
	    {
	        if( fRecords == null ) {
	        	fRecords = new RecordFilter();
	        }
	        return fRecords;
	    }
		public int getCount() {
			return items.size();
		}

		/**
		 * Rows are read straight from items in getView, so getItem returns null and getItemId 0
		 * for every position.
		 */
		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}
		
		
		
		private class RecordFilter extends Filter 
		{
			/**
			 * Runs on the Filter's worker thread. A row matches when the query appears
			 * case-insensitively anywhere in UserName, FirstName, LastName or MobileNo, e.g. "ram"
			 * matches username "RAMESH". A null query or the "-" sentinel returns all of items22,
			 * so typing a lone "-" also shows everything.
			 */
			protected FilterResults performFiltering(CharSequence constraint) 
	        {
	            FilterResults results = new FilterResults();
	            if( constraint!=null&&!constraint.equals("-")) 
	            {
	            	
	            	List<ChildBean> rr1 = new ArrayList<ChildBean>();
	            	
	                for( ChildBean dd:items22)
	                    if( dd.getUserName().toUpperCase().contains(constraint.toString().toUpperCase())||dd.getFirstName().toUpperCase().contains(constraint.toString().toUpperCase())||dd.getLastName().toUpperCase().contains(constraint.toString().toUpperCase())||dd.getMobileNo().toUpperCase().contains(constraint.toString().toUpperCase()))
	                    {
	                         rr1.add(dd);
	                    }
	                results.values = rr1;
	                results.count = rr1.size();
	            }
	            else 
	            {
	            	
	            	results.values = items22;
	                results.count=items22.size();
	            }
	            return results;
	        }

	        /**
	         * Runs on the main thread. Whether or not anything matched, items becomes the result
	         * list and the view refreshes, so zero matches shows an empty list.
	         */
	        protected void publishResults(CharSequence constraint,FilterResults results) 
	        {
				if(results.count==0)
				{
					items = (List<ChildBean>) results.values;
		            notifyDataSetChanged();
				}
				else 
				{
					items = (List<ChildBean>) results.values;
		            notifyDataSetChanged();
				}
	            }
	        
	    }
		
		

		/**
		 * Listeners are set again on every bind so a recycled row always acts on the bean at its
		 * current position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			if (convertView == null)
				convertView = inflater.inflate(R.layout.childtreelistrow, null);

			TextView childinfo = (TextView) convertView.findViewById(R.id.spinnerTarget1);
			Button btntransfer=(Button)convertView.findViewById(R.id.btntransfer);
			Button btnchild=(Button)convertView.findViewById(R.id.btnchild);
			final ChildBean chiledbeen = items.get(position);
			btntransfer.setText("REVERT");
			String childinfo_str=chiledbeen.getUserName()+" ("+chiledbeen.getFirstName()+" "+chiledbeen.getLastName()+")";
			childinfo.setText(childinfo_str+"\n"+chiledbeen.getMobileNo()+"\n"+chiledbeen.getBalance());   
			
			// Trace for admin: the top list is at 4 and shows the button; taps go to 3, then 2,
			// then 1, where the button hides. Admin can open three nested levels, distributor one,
			// and dealer none.
			if(usertyp>1)
			{
				btnchild.setVisibility(View.VISIBLE);
			}
			else 
			{
				btnchild.setVisibility(View.GONE);
			}
			
			btntransfer.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					String usermobile=chiledbeen.getMobileNo();
					mobileedit.setText(""+usermobile);
					viewDialog.dismiss();
				}
			});
			btnchild.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					
					// Changes this adapter's own field; the dialog is dismissed right after, so
					// the new value only travels to the next level's adapter.
					usertyp=usertyp-1;
					String usermobile=chiledbeen.getMobileNo();
					String userid=chiledbeen.getUserId();
					String username=chiledbeen.getUserName();
					viewDialog.dismiss();
					try 
					{
						doRequestChildTree(mobileedit,usertyp,userid,usermobile,username);
					} 
					catch (Exception e) 
					{

					}
				}
			});
			
			
			return convertView;
		}
		
	}
	
	
	/**
	 * Sends the command text to the API endpoint on a new thread, using the same progress-dialog
	 * and Handler pattern as the child requests. The response is shown in an Info dialog, and the
	 * balance is then fetched again.
	 */
	private void doRequest(final String usermobile, final String msg) throws Exception
	{
		
		final Dialog progressDialog = new Dialog(PayrevertActivity.this,R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflat = LayoutInflater.from(PayrevertActivity.this);

		View dia = inflat.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      
		progressDialog.setContentView(dia);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		wmlp.y=(getResources().getDisplayMetrics().heightPixels)/4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();
		Thread t2 = new Thread()
		{
			String res="";
			@Override
			public void run() 
			{
				String cm="http://mobile-topup.example/ReCharge/APIs.aspx?";
				cm = new String(cm);
				String rb="Mob=<mobile_number>&message=<message>&source=ANDROID";
				rb=new String(rb);
				// The message is URL-encoded, so the spaces in "RET 1234567890 500 4321" become
				// '+'. The account mobile is inserted unencoded.
				rb=rb.replaceAll("<message>", URLEncoder.encode(msg));
				rb=rb.replaceAll("<mobile_number>", usermobile);
				try 
				{
					res=CustomHttpClient.executeHttpGet(cm+rb); 
				} 
				catch (Exception e) 
				{ 
					res="";
					e.printStackTrace();
				}
				Message m = Message.obtain();
				m.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				m.setData(bundle);
				grpmessageHandler2.sendMessage(m);

			}

			private Handler grpmessageHandler2 = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);

					if (msg.what == 2)
					{
						
						progressDialog.dismiss();
						// Turns each "</br>" into a dashed separator line. A failed request leaves
						// res empty, which shows an empty Info dialog, and the balance still
						// reloads.
						res=res.replace("</br>", "\n------------------------\n");
						getInfoDialog(res);
						showBalance();
					}
				}
			};
		};
		t2.start();

	}
	
	
	
	/**
	 * Fetches the balance in the background and updates textuserbalance on the main thread. The
	 * label changes only when Status is "True" and Balance can be read; otherwise it keeps its old
	 * text.
	 */
	public class DownloadBal extends AsyncTask<String, Void, String> 
	{
		@Override
		protected String doInBackground(String... urls) 
		{
			String bal_str = "";
			
			// Each URL overwrites bal_str, so with several URLs only the last response counts;
			// showBalance passes one.
			for (String browseUrl : urls) 
			{
				
				try 
				{
					bal_str=CustomHttpClient.executeHttpGet(browseUrl).toString();
					System.out.println("bal="+bal_str);
					
				} 
				catch (Exception e)
				{
					e.printStackTrace();
					bal_str="";
				}
				
			}
			
			return bal_str;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			String status="",balance="",data="";
			int i=0;
			if(result!=null&&!result.equals(""))
			{
				try
				{
					result="["+result+"]";
					JSONArray jArray = new JSONArray(result);
					  
					for (i = 0; i < jArray.length(); i++) 
					{
						JSONObject object = jArray.getJSONObject(i);
						status=object.getString("Status").trim();
						data=object.getString("Data").trim();
					}
					if(status.equalsIgnoreCase("True"))
					{
						// Unlike the child list, Data here is read as one JSON object and wrapped
						// into a one-element array, e.g. {"Balance":"150.00"} becomes
						// [{"Balance":"150.00"}].
						data="["+data+"]";
						JSONArray jArray1 = new JSONArray(data);
						for (i = 0; i < jArray1.length(); i++) 
						{
							JSONObject object = jArray1.getJSONObject(i);
							balance=object.getString("Balance").trim();
						}
						textuserbalance.setText(""+balance);
						
					}
				}
				catch(Exception e)
				{
				
				}
			}
		}
	} 
	
	/**
	 * Rebuilds the URL from the cached credentials and starts a fresh DownloadBal, since one
	 * AsyncTask instance can execute only once.
	 */
	private void showBalance()
	{
		String browseUrl = "http://mobile-topup.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>";
		browseUrl=new String(browseUrl);
		browseUrl=browseUrl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
		browseUrl=browseUrl.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		
		new DownloadBal().execute(browseUrl);
	}

	
	/**
	 * Shows the command with the PIN masked. CONFIRM sends the unmasked text through doRequest and
	 * then closes the dialog; CANCEL only closes it. Back and outside taps are disabled.
	 */
	private void createConfirmDialog(String temp_str) 
	{
		final String msg=temp_str;
	
		final Dialog gn_dlog=new Dialog(PayrevertActivity.this);
		gn_dlog.getWindow();
		gn_dlog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		gn_dlog.setContentView(R.layout.customdialog);
		gn_dlog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		try 
		{
			gn_dlog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			gn_dlog.getWindow().getAttributes().windowAnimations =R.style.DialogAnimation_2;
		} 
		catch (Exception e) 
		{
		}
		final TextView textViewalertmsg=(TextView)gn_dlog.findViewById(R.id.textViewtitle1);
		
		textViewalertmsg.setText("Confirm Details");
		// the PIN is masked in the shown message only
		String pinshow = "",temp_pin=AppUtils.RECHARGE_REQUEST_PIN;
		for (int i = 0; i < temp_pin.length(); i++)
		{
			pinshow = pinshow + "*";
		}
		// Replaces every occurrence of a space plus the PIN with a space and stars of the same
		// length, e.g. "RET 1234567890 500 4321" becomes "RET 1234567890 500 ****". An amount
		// equal to the PIN would be starred as well.
		String mess=temp_str.replace(" "+AppUtils.RECHARGE_REQUEST_PIN, " "+pinshow);
		TextView textViewmessage=(TextView)gn_dlog.findViewById(R.id.textViewmsg1);
		textViewmessage.setText(mess);
		gn_dlog.setCancelable(false);
		
		Button btn_ok=(Button)gn_dlog.findViewById(R.id.BTN_OK1);
		btn_ok.setText("CONFIRM");
		btn_ok.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				try 
				{
					// msg holds the original text with the real PIN, not the masked display.
					doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, msg);
				}
				catch (Exception e) 
				{
					e.printStackTrace();									
					Toast.makeText(PayrevertActivity.this, "Error in sending request.",Toast.LENGTH_LONG).show();
				}
				
				gn_dlog.dismiss();
			}
		});
		Button btn_cancel=(Button)gn_dlog.findViewById(R.id.BTN_CANCEL1);
		btn_cancel.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				gn_dlog.dismiss();
			}
		});
		gn_dlog.show();
		
	}
	
	
	/**
	 * Shows msg under an "Info" title in a scrolling text view. Both buttons only dismiss the
	 * dialog, and it cannot be cancelled by back or outside taps.
	 */
	private void getInfoDialog(String msg)
    {
    	final Dialog gn_dlog = new Dialog(PayrevertActivity.this);
 		gn_dlog.getWindow();
 		gn_dlog.requestWindowFeature(Window.FEATURE_NO_TITLE);
 		gn_dlog.setContentView(R.layout.customdialog);
 		gn_dlog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
 		try 
		{
			gn_dlog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			gn_dlog.getWindow().getAttributes().windowAnimations =R.style.DialogAnimation_2;
		} 
		catch (Exception e) 
		{
		}
 		final TextView textViewalertmsg=(TextView)gn_dlog.findViewById(R.id.textViewtitle1);
 		textViewalertmsg.setText("Info");
 		TextView textViewmessage=(TextView)gn_dlog.findViewById(R.id.textViewmsg1);
 		textViewmessage.setText(msg);
 		textViewmessage.setMovementMethod(new ScrollingMovementMethod());
 		gn_dlog.setCancelable(false);
		Button btn_ok=(Button)gn_dlog.findViewById(R.id.BTN_OK1);
		btn_ok.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				gn_dlog.dismiss();
			}
		});
		Button btn_cancel=(Button)gn_dlog.findViewById(R.id.BTN_CANCEL1);
		btn_cancel.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				gn_dlog.dismiss();
			}
		});
		
 		gn_dlog.show();
    }
	
	/**
	 * Opens a dialog listing every phone number in the device contacts as "name\nnumber"; typing
	 * filters the rows, and tapping one writes its digits into edt. The return value is cnumberc
	 * as it stands when the dialog opens, since the pick happens later in the click listener.
	 */
	public String FetchFromContact(final EditText edt)
	{
		final Dialog gn_dlog=new Dialog(PayrevertActivity.this);
		gn_dlog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		gn_dlog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater li = (LayoutInflater) PayrevertActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = li.inflate(R.layout.contactsearchh, null);
		gn_dlog.setContentView(dialogView);
		gn_dlog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		try
		{
			gn_dlog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			gn_dlog.getWindow().getAttributes().windowAnimations =R.style.DialogAnimation_2;
		}
		catch (Exception e) 
		{
		}
		gn_dlog.show();
		final ListView ListView01=(ListView)dialogView.findViewById(R.id.ListView01);
		
		listc.clear();
		nameListc.clear();
		// Each phone-number row becomes one entry, so a contact with several numbers appears
		// several times.
		Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null, null, null, null);
		while (phones.moveToNext()) 
		{
			String name = phones.getString(phones.getColumnIndex(Phone.DISPLAY_NAME));
			String phoneNumber = phones.getString(phones.getColumnIndex(Phone.NUMBER));
			ContactBean cb=new ContactBean();
			cb.setName(name);
			cb.setPhoneNo(phoneNumber);
			listc.add(cb);
			nameListc.add(name+"\n"+phoneNumber);
		}
		phones.close();
		adapterc=new ArrayAdapter<String>(PayrevertActivity.this, R.layout.contactrow, nameListc);
		ListView01.setAdapter(adapterc);
		// Typing is routed to adapterc's filter by the TextWatcher below. ArrayAdapter's filter
		// matches, ignoring case, on the start of the row text or of any space-separated word in
		// it.
		ListView01.setTextFilterEnabled(true);
		
		ListView01.setOnItemClickListener(
				
				new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View v2,
					int position, long id) 
			{
				// Keeps the text from the first newline on, then trims it and strips non-digits.
				// E.g. "Name\n+1 (555) 012-3456" gives "15550123456", which the length check below
				// cuts to "5550123456".
				cnumberc = ((TextView) v2).getText().toString();
				cnumberc=cnumberc.substring(cnumberc.indexOf("\n"));
				
				fetchednumberc=cnumberc;
				fetchednumberc=fetchednumberc.trim();
				fetchednumberc=SplRemoverInt(fetchednumberc);
				
				
				gn_dlog.dismiss();
				// keep only the last 10 digits (drops country code)
				if (fetchednumberc.length() > 10) 
				{
					fetchednumberc=fetchednumberc.substring(fetchednumberc.length()-10);
				}
				edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
				// Cleared so the next pick starts fresh; cnumberc keeps the raw picked text.
				fetchednumberc="";
			}
		});
		

		EditText EditText01=(EditText)dialogView.findViewById(R.id.EditText01);
		EditText01.addTextChangedListener(new TextWatcher() 
		{
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				adapterc.getFilter().filter(s);
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void afterTextChanged(Editable s) {}
		});
		
		if(listc!=null&&listc.size()!=0)
		{

			// Sorts only listc; the adapter was already built from nameListc, so the visible order
			// stays as the query returned it.
			Collections.sort(listc, new Comparator<ContactBean>()
			{
				public int compare(ContactBean arg0,
						ContactBean arg1) 
				{
					return arg0.getName().compareTo(arg1.getName());
				}
			});
		}
		
		

		return cnumberc;
	}

	/**
	 * Removes every non-digit character, e.g. "+1 (555)" becomes "1555"; input with no digits
	 * yields an empty string.
	 */
	public String SplRemoverInt(String s)
	{
		s=s.replaceAll("[^\\d]", "");
		return s.toString();
	}
	
	
	/**
	 * Uses the same routing as the back image, dealer and user to HomeScreenActivity and all
	 * others to DistributorScreenActivity; super is not called because finish() is invoked
	 * directly.
	 */
	@Override
	public void onBackPressed() 
	{
		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(PayrevertActivity.this);
		String utype=prefs.getString("ut_type","");
		if(utype.toLowerCase().equalsIgnoreCase("dealer")) 
		{
			finish();
			Intent intent=new Intent(PayrevertActivity.this,HomeScreenActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	       
		}
		else if(utype.toLowerCase().equalsIgnoreCase("user"))
		{
			finish();
			Intent intent=new Intent(PayrevertActivity.this,HomeScreenActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	       
		}
		else 
		{
			finish();
			Intent intent=new Intent(PayrevertActivity.this,DistributorScreenActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}

	}

}
