/*
 * Lets a signed-in account recharge a mobile number with the operator stored in preferences.
 * onCreate loads the account number, PIN and operator into AppUtils and fills a grid of amounts
 * from the shared AppUtils.detaillistapp list. If that list is empty it downloads it first, and it
 * always starts a balance fetch. Tapping an amount checks the number and balance, then builds a
 * space-separated request. A confirm dialog shows the request with the PIN masked, and doRequest
 * sends it on a worker thread, then shows the reply and refreshes the balance. A contact picker
 * can fill the number field.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeActivity extends Activity
{	
	/**
	 * Index-aligned with mobileProviderArray: the logo at position i belongs to the operator name
	 * at position i, so both arrays must keep the same order and length.
	 */
	private final int[] mobileProviderArrayImages= {R.drawable.airtel_rgh, R.drawable.bsnl_rgh, R.drawable.rel_jio, R.drawable.vodafon_rgh, R.drawable.idea_logo, R.drawable.vi, R.drawable.mtnl_logo};
	private final String[] mobileProviderArray={"airtel","bsnl", "jio" ,"vodafone", "idea" , "vi" , "mtnl" };
	private ImageView iconop,imgrefresh,imageViewback;
	private Button rechbtnphbook;
	private TextView input_op,textuserbalance;
	private GridView grid_mobile;
	/**
	 * Amounts allowed for the current operator, parsed from the matching FRCQuantum entries. It
	 * backs the amountAdapter grid and is rebuilt in place rather than replaced.
	 */
	private List<Integer> amntfrclist = new ArrayList<Integer>();
	private EditText rechedtmobile;
	private ArrayAdapter<String> adapterc;
	/**
	 * Contact picker state: listc holds the parsed contacts, nameListc holds the "name\nnumber"
	 * row texts shown in the list, and adapterc filters those rows as the user types.
	 */
	private List<ContactBean>  listc = new ArrayList<ContactBean>();
	private List<String> nameListc =  new ArrayList<String>();
	private String fetchednumberc="",cnumberc="";
	/**
	 * Operator name read from preferences. It selects the logo and the FRCQuantum rows, and it is
	 * the second word of the request text.
	 */
	private String opp_name="";
	
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.recharge_screen);
		
		iconop=(ImageView)findViewById(R.id.iconop);
		input_op=(TextView)findViewById(R.id.input_op);
		textuserbalance=(TextView)findViewById(R.id.textuserbalance);
		rechedtmobile=(EditText)findViewById(R.id.rechedtmobile);
		rechbtnphbook=(Button)findViewById(R.id.rechbtnphbook);
		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		grid_mobile=(GridView)findViewById(R.id.grid_mobile);
		imgrefresh=(ImageView)findViewById(R.id.imgrefresh);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Copied into AppUtils static fields so that every request builder in this class (operator
		// list, balance, recharge) reads the same credentials.
		AppUtils.RECHARGE_REQUEST_MOBILENO=prefs.getString("username","");
		AppUtils.RECHARGE_REQUEST_PIN=prefs.getString("pin", "");
		opp_name=prefs.getString("operator_name", "");
		// With no stored operator the screen has nothing to sell, so it hands over to the home
		// screen. finish() does not end onCreate, so the setup below still runs once.
		if(opp_name.length()<1)
		{
			finish();
			Intent intent= new Intent(RechargeActivity.this, HomeScreenActivity.class);
			startActivity(intent); 
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else
		{
			try{
				for (int i = 0; i < mobileProviderArray.length; i++)
				{
					// Matches by substring in either direction and is case-sensitive, with no
					// break, so the last matching provider sets the logo. For example, "jio"
					// matches only index 2, while "Jio" matches nothing and the loop leaves the
					// icon unset.
					if(opp_name.contains(mobileProviderArray[i]) || mobileProviderArray[i].contains(opp_name))
					{
						iconop.setImageResource(mobileProviderArrayImages[i]);
					}
				}
			}catch(Exception e)
			{
				iconop.setImageResource(R.drawable.noop);
				e.printStackTrace();
			}
			input_op.setText(opp_name);
		}
		
		// Caps typed input at 10 characters, the same length the amount click handler requires.
		rechedtmobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		
		try
		{
			// Uses the operator list cached in AppUtils when another screen or an earlier visit
			// already filled it, and downloads it only when it is empty.
			if(AppUtils.detaillistapp.size()>0)
			{
				amntfrclist.clear();
				for(int i=0;i<AppUtils.detaillistapp.size();i++)
				{
					if(opp_name.equalsIgnoreCase(AppUtils.detaillistapp.get(i).getServiceName()))
					{
						String freq=AppUtils.detaillistapp.get(i).getFRCQuantum();
						// FRCQuantum is a comma-separated list of whole amounts. For example, "10,
						// 20,,abc" gives [10, 20]: blanks are skipped, and "abc" fails parseInt
						// and is dropped without stopping the loop. Every cached row whose service
						// matches the operator adds its amounts, so duplicates can appear.
						if(freq.contains(","))
						{
							String[] freq_arr=freq.split(",");
							for(int m=0;m<freq_arr.length;m++)
							{
								try{
									String frcam=freq_arr[m].trim();
									if(frcam.length()>0)
									{
										int f2=Integer.parseInt(frcam);
										amntfrclist.add(f2);
									}
								}catch(Exception e2)
								{
									e2.printStackTrace();
								}
							}
						}
						else
						{
							try{
								if(freq.length()>0)
								{
									int f2=Integer.parseInt(freq);
									amntfrclist.add(f2);
								}
							}catch(Exception e2)
							{
								e2.printStackTrace();
							}
						}
					}
				}
				amountAdapter adapter=new amountAdapter(RechargeActivity.this, amntfrclist);
				grid_mobile.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			else
			{
				frcMethod();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
		rechbtnphbook.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				FetchFromContact(rechedtmobile);
			}
		});
		
		imageViewback.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this);
				String ut_type=prefs.getString("ut_type", "");
				if(ut_type.toLowerCase().equalsIgnoreCase("dealer") || ut_type.toLowerCase().equalsIgnoreCase("user"))
				{
					finish();
					Intent intent2 = new Intent(RechargeActivity.this, HomeScreenActivity.class);
					startActivity(intent2);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				else
				{
					finish();
					Intent intent2 = new Intent(RechargeActivity.this, DistributorScreenActivity.class);
					startActivity(intent2);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				
			}
		});
		
		
		imgrefresh.setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View arg0)
			{
				showBalance();
			}
		});
		
		showBalance();
	}
	
	private void frcMethod()
	{
		// The <mob> and <pin> placeholders are replaced with the stored credentials before the
		// request runs.
		StringBuilder strbu= new StringBuilder("http://topup-api.example/ReCharge/androidapi.asmx/FRCRechargeOperatorList?MobileNo=<mob>&PinNo=<pin>");
		String url = strbu.toString();
		url=url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
		url=url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		Downloadfrc down = new Downloadfrc();
		// On API 11 and later, executeOnExecutor with THREAD_POOL_EXECUTOR runs in parallel, while
		// plain execute uses the serial executor. So this fetch does not wait behind the balance
		// task that showBalance starts right after.
		if (Build.VERSION.SDK_INT >= 11)
			down.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		else 
			down.execute(url);
	}
	
	/**
	 * Downloads the operator amount list, refills AppUtils.detaillistapp on the UI thread, and
	 * rebuilds the amount grid from it.
	 */
	public class Downloadfrc extends AsyncTask<String, Void, String> 
	{
		@Override
		protected String doInBackground(String... urls)
		{
			// Only the last URL's response is kept. A failed request yields "", which
			// onPostExecute treats as no data.
			String response = "";
			for (String url : urls)
			{
				try
				{
					response = CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("bal="+response);
				}catch (Exception e)
				{
					response = "";
					e.printStackTrace();
				}
			}
			return response;
		}
		
		@Override
		protected void onPostExecute(String resultc)
		{
			// The cache is cleared before parsing, so a failed or non-"True" reply leaves it empty
			// and the next onCreate downloads again.
			AppUtils.detaillistapp.clear();
			if(resultc!=null && !resultc.equalsIgnoreCase(""))
			{
				String status="",data="";
				try
				{
					// Wraps the reply in brackets so that a single JSON object parses as a
					// one-element array. Status and Data come from the last element, and a parse
					// failure leaves Status "" and skips everything below.
					resultc = "[" +resultc+"]";
					JSONArray JA = new JSONArray(resultc);
					for(int g=0;g<JA.length();g++)
					{
						JSONObject JO = JA.getJSONObject(g);
						status=JO.getString("Status").trim();
						data=JO.getString("Data").trim();
					}
				}catch(Exception e1)
				{}
				if(status.equalsIgnoreCase("True"))
				{
					try
					{
						System.out.println("Data1=="+data);
						// Data is read with getString, so the rows arrive as JSON text, and here
						// they are parsed as an array of objects.
						JSONArray JA = new JSONArray(data);
						for(int g=0;g<JA.length();g++)
						{
							BeanFRCServices bc=new BeanFRCServices();
							JSONObject JO = JA.getJSONObject(g);
							try
							{
								String id=JO.getString("Id").trim();
								bc.setId(id);
							}catch(Exception e2)
							{
								e2.printStackTrace();
								bc.setId("");
							}
							try
							{
								String RechargeType=JO.getString("RechargeType").trim();
								bc.setRechargeTypeName(RechargeType);
							}catch(Exception e2)
							{
								e2.printStackTrace();
								bc.setRechargeTypeName("");
							}
							try
							{
								String F_Service=JO.getString("Service").trim();
								bc.setServiceName(F_Service);
							}catch(Exception e2)
							{
								e2.printStackTrace();
								bc.setServiceName("");
							}
							try
							{
								String F_Quantum=JO.getString("FRCQuantum").trim();
								bc.setFRCQuantum(F_Quantum);
							}catch(Exception e2)
							{
								e2.printStackTrace();
								bc.setFRCQuantum("");
							}
							
							AppUtils.detaillistapp.add(bc);
						}
						
					} catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}
			// Same per-operator amount parsing as in onCreate, repeated here because this runs
			// only after the download finishes.
			if(AppUtils.detaillistapp.size()>0)
			{
				amntfrclist.clear();
				for(int i=0;i<AppUtils.detaillistapp.size();i++)
				{
					if(opp_name.equalsIgnoreCase(AppUtils.detaillistapp.get(i).getServiceName()))
					{
						String freq=AppUtils.detaillistapp.get(i).getFRCQuantum();
						if(freq.contains(","))
						{
							String[] freq_arr=freq.split(",");
							for(int m=0;m<freq_arr.length;m++)
							{
								try{
									String frcam=freq_arr[m].trim();
									if(frcam.length()>0)
									{
										int f2=Integer.parseInt(frcam);
										amntfrclist.add(f2);
									}
								}catch(Exception e2)
								{
									e2.printStackTrace();
								}
							}
						}
						else
						{
							try{
								if(freq.length()>0)
								{
									int f2=Integer.parseInt(freq);
									amntfrclist.add(f2);
								}
							}catch(Exception e2)
							{
								e2.printStackTrace();
							}
						}
					}
				}
				amountAdapter adapter=new amountAdapter(RechargeActivity.this, amntfrclist);
				grid_mobile.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	private void showBalance()
	{
		// Balance request for the stored account, sent the same way as the operator list. Its
		// result only updates textuserbalance.
		StringBuilder strbu= new StringBuilder("http://topup-api.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>");
		String url = strbu.toString();
		url=url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
		url=url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		DownloadBal down = new DownloadBal();
		down.execute(url);	
	}
	
	public class DownloadBal extends AsyncTask<String, Void, String> 
	{
		@Override
		protected String doInBackground(String... urls)
		{
			String response = "";
			for (String url : urls)
			{
				try
				{
					response = CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("bal="+response);
				} catch (Exception e)
				{
					response = "";
					e.printStackTrace();
				}
			}
			return response;
		}
		
		@Override
		protected void onPostExecute(String resultc)
		{
			if(resultc!=null && !resultc.equals(""))
			{
				String status="",data="";
				try
				{
					// The reply is an object whose Data holds a single object, so both levels are
					// wrapped in brackets and parsed as arrays. The Balance of the last element
					// wins.
					resultc = "[" +resultc+"]";
					JSONArray JA = new JSONArray(resultc);
					for(int g=0;g<JA.length();g++)
					{
						JSONObject JO = JA.getJSONObject(g);
						status=JO.getString("Status").trim();
						data=JO.getString("Data").trim();
					}
				}catch(Exception e1)
				{}
				if(status.equalsIgnoreCase("True"))
				{
					try
					{
						data = "[" +data+"]";
						JSONArray JA = new JSONArray(data);
						String balance="";
						for(int g=0;g<JA.length();g++)
						{
							JSONObject JO = JA.getJSONObject(g);
							balance=JO.getString("Balance").trim();
						}
						// This text is parsed again in the amount click handler for the balance
						// check, so any text written here affects that check.
						textuserbalance.setText(""+balance);
					} catch (Exception e)
					{}
				}
			}
		}
	}
	
	/**
	 * Grid adapter that shows each amount with a rupee sign. Each cell is clickable and starts a
	 * recharge for that amount.
	 */
	public class amountAdapter extends ArrayAdapter<Integer>
	{
		private final Context context;
		private final List<Integer> values;
		
		public amountAdapter(Context context, List<Integer> values2)
		{
			super(context, R.layout.spinnerborder, values2);
			this.context = context;
			this.values = values2;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call and convertView is never reused, so each cell
			// gets its own click listener bound to its position.
			View rowView = inflater.inflate(R.layout.spinnerborder, parent, false);
			TextView textViewsp = (TextView) rowView.findViewById(R.id.spinnerTarget);
			try{
				textViewsp.setText("\u20B9"+" "+String.valueOf(values.get(position)));
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			textViewsp.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					int r_amount=values.get(position);
					String m_no=rechedtmobile.getText().toString().trim();
					// The trimmed number must be exactly 10 characters. Anything shorter shows a
					// toast and stops the flow.
					if(m_no.length()!=10)
					{
						Toast.makeText(RechargeActivity.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
						return;
					}
					String bal_str=textuserbalance.getText().toString().trim();
					// The balance check applies only when the balance text parses as an integer.
					// Before the first balance arrives, or with non-integer text, parseInt throws,
					// the exception is caught, and the flow continues without the check.
					try{
						int bal=Integer.parseInt(bal_str);
						if(bal<r_amount)
						{
							Toast.makeText(RechargeActivity.this, "Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG).show();
							return;
						}
					}catch(Exception e)
					{
						e.printStackTrace();
					}
					
					
					StringBuilder msgstr=new StringBuilder();
					// The request text is "Rr <operator> <mobile> <amount> <pin>", for example "Rr
					// airtel 9876543210 49 <pin>". The PIN must stay the last word because the
					// confirm dialog masks it by matching the space before it.
					msgstr.append("Rr"+" "+opp_name+" "+m_no+" "+r_amount+" "+AppUtils.RECHARGE_REQUEST_PIN);
					String msg = msgstr.toString();
					// The number field is cleared before the user confirms, so cancelling the
					// dialog means typing the number again.
					rechedtmobile.setText("");
					createConfirmDialog(msg);
				}
			});
			return rowView;
		}
	}
	
	
	/**
	 * Shows the pending request for confirmation. The text shown has the PIN masked, while CONFIRM
	 * sends the unmasked message to doRequest.
	 */
	private void createConfirmDialog(final String message)
	{
		final Dialog dialog = new Dialog(RechargeActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		try{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable( Color.TRANSPARENT));
			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
			layoutParams.windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception e){}
		
		TextView textViewtitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
		textViewtitle.setText("Confirm Details");
		
		// mask the PIN in the text shown to the user
		String spacestr="";
		for(int i=0;i<AppUtils.RECHARGE_REQUEST_PIN.length();i++)
		{
			spacestr=spacestr+"*";
		}
		// String.replace is literal and replaces every occurrence. A 4-character PIN becomes
		// "****", so the display keeps its length.
		String message1=message.replace(" "+AppUtils.RECHARGE_REQUEST_PIN, " "+spacestr);
		
		TextView textViewmessage = (TextView) dialog.findViewById(R.id.textViewmsg1);
		textViewmessage.setText(message1);
		// Not cancelable: only CONFIRM or the cancel button closes it.
		dialog.setCancelable(false);
			
		Button textViewok = (Button) dialog.findViewById(R.id.BTN_OK1);
		textViewok.setText("CONFIRM");
		textViewok.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				try{
				// The request is sent from the stored account number. The recipient number travels
				// inside the message text.
				doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
				}catch (Exception e) 
			    {
					e.printStackTrace();
					Toast.makeText(RechargeActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});
		
		Button textCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		textCancel.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Shows a non-cancelable progress dialog, sends the request on a new thread, and hands the
	 * reply back to the UI thread to show it and refresh the balance.
	 */
	private void doRequest(final String mobilenumber, final String message) throws Exception
	{
		final Dialog progressDialog = new Dialog(RechargeActivity.this,R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(RechargeActivity.this);
		View promptView = inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(promptView);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		int height = getResources().getDisplayMetrics().heightPixels;
		// Moves the progress dialog down by a quarter of the screen height, for example 480 px on
		// a 1920 px tall display.
		wmlp.y = height/4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread thread=new Thread() 
		{
			// The reply from the worker thread. It stays "" when the request throws, so the result
			// dialog still opens, empty.
			String res="";
			@Override
			public void run() {
				try
				{
					StringBuilder strbu= new StringBuilder("http://topup-api.example/ReCharge/APIs.aspx?");
					strbu.append("Mob=<mobile_number>&message=<message>&source=ANDROID");
					String url = strbu.toString();
					// The message is URL-encoded because it contains spaces, while the mobile
					// number is inserted as is.
					url=url.replaceAll("<message>",URLEncoder.encode(message));
					url=url.replaceAll("<mobile_number>",mobilenumber);
					res=CustomHttpClient.executeHttpGet(url);
				
				}catch(Exception e1)
				{
					e1.printStackTrace();
				}
				// Sent after the try/catch, so the message goes out on success and on failure
				// alike, and the progress dialog is always dismissed.
				Message msgObj = Message.obtain();
				msgObj.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				msgObj.setData(bundle);
				grpmessageHandler2.sendMessage(msgObj);
			}
			
			// This field is initialised when the Thread object is constructed inside doRequest on
			// the UI thread, so the Handler binds to the main looper and handleMessage can touch
			// views.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg)
				{
					super.handleMessage(msg);
					if (msg.what ==2)
					{
						progressDialog.dismiss();
						// Each "</br>" in the server reply becomes a dashed separator line for the
						// plain-text dialog.
						res=res.replace("</br>", "\n"+"------------------------"+"\n");
						getInfoDialog(res);
						// Fetches the balance again so that the balance check on the next amount
						// tap uses the amount after this recharge.
						showBalance();
					}
				}
			};
			
		};
		thread.start();
	}
	
	/**
	 * Shows the server's reply. Scrolling is enabled for long replies, and both buttons only
	 * dismiss the dialog.
	 */
	private void getInfoDialog(String message)
	{
		final Dialog dialog = new Dialog(RechargeActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		try{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable( Color.TRANSPARENT));
			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
			layoutParams.windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception e){}
		
		TextView textViewtitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
		textViewtitle.setText("FRC Recharge");
		
		TextView textViewmessage = (TextView) dialog.findViewById(R.id.textViewmsg1);
		textViewmessage.setText(message);
		textViewmessage.setMovementMethod(new ScrollingMovementMethod());		
		dialog.setCancelable(false);
			
		Button textViewok = (Button) dialog.findViewById(R.id.BTN_OK1);
		textViewok.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		
		Button textCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		textCancel.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		}); 
		dialog.show();
	}
	
	/**
	 * Shows a full-screen, searchable list of device phone contacts. A tapped row writes its last
	 * 10 digits into edt.
	 */
	public String FetchFromContact(final EditText edt)
	{
		final Dialog dialog = new Dialog(RechargeActivity.this);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View Viewlayout=inflater.inflate(R.layout.contactsearchh, null);
		dialog.setContentView(Viewlayout);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		try{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable( Color.TRANSPARENT));
			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
			layoutParams.windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception e){}
		
		dialog.show();
		
		ListView lv= (ListView) Viewlayout.findViewById(R.id.ListView01);
		
		listc.clear();
		nameListc.clear();
		// Queries phone rows rather than contacts, so a contact with several numbers appears once
		// per number. Every query starts from cleared lists.
		Cursor cur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
		while (cur.moveToNext()) 
		{
			String name= cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String NUMBERR = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			ContactBean ContactBean = new ContactBean();
			ContactBean.setName(name);
			ContactBean.setPhoneNo(NUMBERR);
			listc.add(ContactBean);
			nameListc.add(name+"\n"+NUMBERR);
		}
		cur.close();
		
		adapterc = new ArrayAdapter<String>(RechargeActivity.this,R.layout.contactrow,nameListc);
		
		lv.setAdapter(adapterc);
		
		// Typing in EditText01 narrows the rows through adapterc's filter, so positions change.
		// For that reason the click handler reads the tapped view's text, not listc.
		lv.setTextFilterEnabled(true);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// row text is "name\nnumber"; keep only the digits of the number
				cnumberc=((TextView)view).getText().toString();
				// Keeps the text from the newline on, so the name part is dropped.
				cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
				fetchednumberc=cnumberc;
				fetchednumberc=fetchednumberc.trim();
				
				 fetchednumberc = SplRemoverInt(fetchednumberc);
				
				dialog.dismiss();
			    	
				// Keeps only the last 10 digits. For example, "+91 98765-43210" becomes
				// "919876543210" after stripping and then "9876543210".
				if(fetchednumberc.length()>10)
				{
					fetchednumberc=fetchednumberc.substring(fetchednumberc.length()-10);
				}
				edt.setText(fetchednumberc, BufferType.EDITABLE);
				// Cleared after use, but cnumberc keeps the raw "\n…" text of the last pick.
				fetchednumberc="";
			}
		});

		
		EditText inputSearch = (EditText)Viewlayout.findViewById(R.id.EditText01);
		inputSearch.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3)
			{
				// When user changed the Text
				 RechargeActivity.this.adapterc.getFilter().filter(cs);   
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		}); 
		if(listc!=null && listc.size()!=0)
		{
			Collections.sort(listc, new Comparator<ContactBean>() {
		
				@Override
				public int compare(ContactBean lhs, ContactBean rhs) 
				{
					return lhs.getName().compareTo(rhs.getName());
				}
			});
		}
		// Returned right after the dialog opens, before any pick, so it holds cnumberc from an
		// earlier pick or "". The chosen number reaches the caller only through edt.
		return cnumberc ;
	}
	

	public String SplRemoverInt(String source)
	{
		// Removes every character that is not a digit. For example, "(98) 765 43210" becomes
		// "9876543210".
		return source.replaceAll("[^\\d]", "");
	}

	
	@Override
	public void onBackPressed() 
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this);
		String ut_type=prefs.getString("ut_type", "");
		// Matches the back icon's routing: "dealer" or "user" in any case goes to the home screen,
		// and any other value, including "", goes to the distributor screen.
		if(ut_type.toLowerCase().equalsIgnoreCase("dealer") || ut_type.toLowerCase().equalsIgnoreCase("user"))
		{
			finish();
			Intent intent2 = new Intent(RechargeActivity.this, HomeScreenActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else
		{
			finish();
			Intent intent2 = new Intent(RechargeActivity.this, DistributorScreenActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
	}
}
