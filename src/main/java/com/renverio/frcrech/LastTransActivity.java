/*
 * Shows the signed-in account's most recent transactions, fetched from a remote service, and lets
 * the user copy an ID, file a complaint, share details or export a receipt PDF for each row.
 * onCreate copies the saved credentials into AppUtils static fields, builds the request URL and
 * calls doRequest. doRequest fetches on a worker thread and hands the reply to a main-thread
 * Handler, which parses the JSON into detaillist and binds a TansAdapter. The buttons in each row
 * start the other flows: a complaint goes through createConfirmDialog, doRequest22 and
 * getInfoDialog, and a print goes through generatePDFhtml and createPdf. Back navigation, by icon
 * or system key, picks the previous screen from the saved "ut_type" value.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LastTransActivity extends Activity {

	/**
	 * Holds the parsed rows. The Handler in doRequest clears and refills it on the main thread,
	 * and TansAdapter receives this same list object rather than a copy, so any change here
	 * changes what the adapter shows.
	 */
	private List<ModelClassLastTransaction> detaillist=new ArrayList<ModelClassLastTransaction>();

	private ImageView imageViewback;
	private ListView ListViewlast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lasttrans_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		ListViewlast=(ListView)findViewById(R.id.ListViewlast);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LastTransActivity.this);
		// These static fields are written here and read later: the mobile number by doRequest22
		// and the PIN by the complaint message built in getView. Missing preferences give empty
		// strings.
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");

		String fnlurl="http://api.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&PageSize=25";
		// replaceAll fills each angle-bracket placeholder with the stored value exactly as saved.
		// PageSize=25 caps how many rows the server is asked for.
		fnlurl = fnlurl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);

		try {
			// doRequest returns as soon as its worker thread starts, so this catch only sees
			// failures while the progress dialog is being built.
			doRequest(fnlurl,1);
		} catch (Exception e8) {
			e8.printStackTrace();
			Toast.makeText(LastTransActivity.this,"Error in sending request.",Toast.LENGTH_LONG).show();
		}


		imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LastTransActivity.this);
				String un_typ = prefs.getString("ut_type", "");

				// "dealer" or "user", in any case, return to HomeScreenActivity. Every other
				// value, including the empty default, goes to DistributorScreenActivity. finish()
				// runs before startActivity so this screen is not left on the back stack.
				if(un_typ.toLowerCase().equalsIgnoreCase("dealer") ||
						un_typ.toLowerCase().equalsIgnoreCase("user"))
				{
					finish();
					Intent i=new Intent(LastTransActivity.this,HomeScreenActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}else{
					finish();
					Intent i=new Intent(LastTransActivity.this,DistributorScreenActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			}
		});


	}

	//=====================START COMPLAINT SECTION====================================
	private void createConfirmDialog(final String confirmMessage)
	{
		// Asks the user to confirm a complaint. confirmMessage is the full command text built in
		// getView, and it is passed on unchanged to doRequest22 only when CONFIRM is pressed.
		final Dialog confirmRechargeDialog=new Dialog(LastTransActivity.this);
		confirmRechargeDialog.getWindow();
		confirmRechargeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		confirmRechargeDialog.setContentView(R.layout.customdialog);
		confirmRechargeDialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);

		try
		{
			confirmRechargeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			confirmRechargeDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception e){}

		TextView textViewtitle1 =(TextView)confirmRechargeDialog.findViewById(R.id.textViewtitle1);
		textViewtitle1.setText("Confirm Details");

		TextView textViewmsg1 =(TextView)confirmRechargeDialog.findViewById(R.id.textViewmsg1);
		textViewmsg1.setText("Are you sure want to Complaint?");

		// Not cancelable, so the dialog closes only through one of its two buttons.
		confirmRechargeDialog.setCancelable(false);

		Button btnconfrm =(Button)confirmRechargeDialog.findViewById(R.id.BTN_OK1);
		btnconfrm.setText("CONFIRM");
		btnconfrm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				try
				{
					 // doRequest22 shows its own progress dialog and result dialog. This dialog is
					 // dismissed right after the request thread starts, not when it ends.
					 doRequest22(confirmMessage);
				}
				catch (Exception e8)
				{
					e8.printStackTrace();
					Toast.makeText(LastTransActivity.this,"Error in sending request.",Toast.LENGTH_LONG).show();
				}
				confirmRechargeDialog.dismiss();

			}
		});

		Button btnballclose=(Button)confirmRechargeDialog.findViewById(R.id.BTN_CANCEL1);

		btnballclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				confirmRechargeDialog.dismiss();

			}
		});

		confirmRechargeDialog.show();

	}



	/**
	 * Sends the complaint as an HTTP GET on a new thread behind a non-cancelable progress dialog.
	 * It then shows the raw server reply in getInfoDialog, or an empty message if the call failed.
	 */
	private void doRequest22(final String confirmMessage)throws Exception
	{

		final Dialog progressDialog1 = new Dialog(LastTransActivity.this, R.style.TransparentProgressDialogWithPngImage);
		View v1 = LayoutInflater.from(LastTransActivity.this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(v1);
		WindowManager.LayoutParams params = progressDialog1.getWindow().getAttributes();
		// Moves the spinner down from its default position by a quarter of the screen height, for
		// example 480 px on a 1920 px tall display.
		params.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog1.getWindow().setAttributes(params);
		progressDialog1.setCancelable(false);
		progressDialog1.show();

		Thread t=new Thread(){
			// Written by the worker thread and read in handleMessage. The Handler message is sent
			// only after the write, so the main thread sees the final value.
			String res="";

			public void run()
			{
				try
				{
					String url = new String("http://api.example/ReCharge/APIs.aspx?");
					String data = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");
					// The message is URL-encoded so its spaces and symbols survive in the query
					// string. The mobile number is inserted as stored.
					data = data.replaceAll("<message>", URLEncoder.encode(confirmMessage));
					data = data.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);

					try {
						res = CustomHttpClient.executeHttpGet(url+data);
					} catch (Exception e) {
						e.printStackTrace();
						// On any network failure the reply becomes empty, and getInfoDialog then
						// shows a blank message.
						res = "";
					}

				}catch(Exception e)
				{
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				msg.setData(bundle);
				reqHandler.sendMessage(msg);
			}
			// This Handler is built with no Looper argument while the Thread object is
			// constructed, which happens on the main thread inside doRequest22. handleMessage
			// therefore runs on the main thread, where the dialogs may be touched.
			public Handler reqHandler = new Handler()
			{
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					if (msg.what == 2)
					{
						progressDialog1.dismiss();
						getInfoDialog(res);
					}
				}
			};
		};
		t.start();

	}

	/**
	 * Shows the given text in the shared customdialog layout under the title "Info". Both buttons
	 * only dismiss the dialog.
	 */
	private void getInfoDialog(String conflictError)
	{
		final Dialog confirmRechargeDialog=new Dialog(LastTransActivity.this);
		confirmRechargeDialog.getWindow();
		confirmRechargeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		confirmRechargeDialog.setContentView(R.layout.customdialog);
		confirmRechargeDialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);

		try
		{
			confirmRechargeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			confirmRechargeDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception e){}

		TextView textViewtitle1 =(TextView)confirmRechargeDialog.findViewById(R.id.textViewtitle1);
		textViewtitle1.setText("Info");


		TextView textViewmsg1 =(TextView)confirmRechargeDialog.findViewById(R.id.textViewmsg1);
		textViewmsg1.setText(conflictError);
		// Lets a long server reply scroll inside the message view instead of being cut off.
		textViewmsg1.setMovementMethod(new ScrollingMovementMethod());

		confirmRechargeDialog.setCancelable(false);

		Button btnconfrm =(Button)confirmRechargeDialog.findViewById(R.id.BTN_OK1);
		btnconfrm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				confirmRechargeDialog.dismiss();

			}
		});

		Button btnballclose=(Button)confirmRechargeDialog.findViewById(R.id.BTN_CANCEL1);
		btnballclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				confirmRechargeDialog.dismiss();

			}
		});

		confirmRechargeDialog.show();

	}
	//============================COMPLAINT SECTION END==============================


	private void doRequest(final String fnlurl,final int operatorid)throws Exception
	{

		// Fetches the transaction list for fnlurl on a worker thread and keeps a non-cancelable
		// progress dialog up until the Handler has parsed the reply and bound the list. The offset
		// below works the same way as in doRequest22.
		final Dialog progressDialog1 = new Dialog(LastTransActivity.this, R.style.TransparentProgressDialogWithPngImage);
		View v1 = LayoutInflater.from(LastTransActivity.this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(v1);
		WindowManager.LayoutParams params = progressDialog1.getWindow().getAttributes();
		params.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog1.getWindow().setAttributes(params);
		progressDialog1.setCancelable(false);
		progressDialog1.show();

		Thread t=new Thread(){

			public void run()
			{

				try
				{
					// Any exception leaves res empty. The Handler then skips parsing, so the
					// screen shows an empty list.
					res = CustomHttpClient.executeHttpGet(fnlurl);
				}catch(Exception e)
				{
					res="";
					e.printStackTrace();

				}


				Message msg = Message.obtain();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");

				msg.setData(bundle);
				reqHandler.sendMessage(msg);

			}


			// Declared after run() but still a field of the anonymous Thread, set to "" at
			// construction. The worker writes it before it posts the message.
			String res="";

			// Bound to the main looper for the same reason as in doRequest22, so the list and
			// adapter are updated on the UI thread.
			public Handler reqHandler = new Handler()
			{
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					if (msg.what == 2)
					{

						JSONArray recjsonarray;
						// Cleared on every reply, so a failed, empty or unparseable response
						// leaves no rows instead of rows from an earlier load.
						detaillist.clear();

						if(res!=null && !res.equals(""))
						{

							try
							{

								// Wraps the reply so that a single top-level object parses as a
								// one-element JSONArray; for example {"Status":"True",...} becomes
								// [{"Status":"True",...}].
								res="["+res+"]";

								String strStatus="";
								String strData="";

								JSONArray categories = new JSONArray(res);

								// If there are several elements, the last one's Status and Data
								// win. A missing Status, Message or Data key makes getString
								// throw, and the outer catch then clears the list.
								for(int i = 0; i < categories.length(); i++)
								{
									JSONObject category = categories.getJSONObject(i);

									strStatus = category.getString("Status").trim();
									category.getString("Message").trim();
									strData = category.getString("Data").trim();

								}


								if(strStatus.equalsIgnoreCase("True")) {
									// Data holds a JSON array encoded as a string, so it is parsed
									// a second time here.
									recjsonarray = new JSONArray(strData);

									for (int i = 0; i < recjsonarray.length(); i++)
									{

										// Each row has its own try. A row missing any of
										// RechargeId, ServiceName, MobileNo, Amount, Status or
										// CreatedDate is skipped, and the remaining rows still
										// load.
										try
										{

											JSONObject childobJSONObject = recjsonarray.getJSONObject(i);

											ModelClassLastTransaction modelholder = new ModelClassLastTransaction();

											modelholder.setRechargeId(childobJSONObject.getString("RechargeId").trim());
											modelholder.setServiceName(childobJSONObject.getString("ServiceName").trim());
											modelholder.setMobileNo(childobJSONObject.getString("MobileNo").trim());
											modelholder.setAmount(childobJSONObject.getString("Amount").trim());
											modelholder.setStatus(childobJSONObject.getString("Status").trim());
											modelholder.setCreatedDate(childobJSONObject.getString("CreatedDate").trim());

											// Optional fields each get their own try with a
											// default: "NA" for IDs, type and names, "0.00(0%)"
											// for surcharge, incentive and commission, and "0" for
											// balances. getView treats any value containing "0.00"
											// as zero.
											try
											{
												modelholder.setOperatorId(childobJSONObject.getString("OperatorId").trim());
											}
											catch(Exception e1)
											{
												modelholder.setOperatorId("NA");
											}

											try
											{
												modelholder.setRechargeType(childobJSONObject.getString("RechargeType").trim());
											}
											catch(Exception e1)
											{
												modelholder.setRechargeType("NA");
											}

											try
											{
												// The model's surcharge comes from the
												// "PersonalSurcharge" key.
												modelholder.setSurcharge(childobJSONObject.getString("PersonalSurcharge").trim());
											}
											catch(Exception e1)
											{
												modelholder.setSurcharge("0.00(0%)");
											}

											try
											{
												modelholder.setIncentive(childobJSONObject.getString("Incentive").trim());
											}
											catch(Exception e1)
											{
												modelholder.setIncentive("0.00(0%)");
											}

											try
											{
												modelholder.setOpeningBal(childobJSONObject.getString("OpeningBal").trim());
											}
											catch(Exception e1)
											{
												modelholder.setOpeningBal("0");
											}

											try
											{
												modelholder.setClosingBal(childobJSONObject.getString("ClosingBal").trim());
											}
											catch(Exception e1)
											{
												modelholder.setClosingBal("0");
											}

											try
											{
												modelholder.setCommission(childobJSONObject.getString("Commission").trim());
											}
											catch(Exception e1)
											{
												modelholder.setCommission("0.00(0%)");
											}


											try
											{
												modelholder.setMDS(childobJSONObject.getString("MDS").trim());
											}
											catch(Exception e1)
											{
												modelholder.setMDS("NA");
											}
											try
											{
												modelholder.setDist(childobJSONObject.getString("Dist").trim());
											}
											catch(Exception e1)
											{
												modelholder.setDist("NA");
											}
											try
											{
												modelholder.setDealer(childobJSONObject.getString("Dealer").trim());
											}
											catch(Exception e1)
											{
												modelholder.setDealer("NA");
											}

											try
											{

												String custdatastr = childobJSONObject.getString("otherparameter").trim();

												// Splits on "-" and takes the name from part 2 and
												// the phone from part 3. For example
												// "x-y-CustName:A_B-CustMobileNo:123" gives "A B
												// (123)". A value with fewer than four parts throws,
												// and the catch below stores "".
												if(custdatastr.contains("-") && custdatastr.length()>=5) {

													String[] customerData = custdatastr.split("-");
													for (int k = 0; k < customerData.length; k++)
													{

														String consumername = customerData[2];
														consumername = consumername.replace("CustName:", "");
														consumername = consumername.replace("_", " ");
														consumername = consumername.trim();

														String consumermobileno = customerData[3];
														consumermobileno = consumermobileno.replace("CustMobileNo:", "");
														consumermobileno = consumermobileno.trim();


														String custinfofnl = consumername+" ("+consumermobileno+")";
														modelholder.setCustinfo(custinfofnl);

													}

												}else{
													modelholder.setCustinfo("");
												}

											}
											catch(Exception e1)
											{
												modelholder.setCustinfo("");
											}

											try{
												detaillist.add(modelholder);
											}catch(Exception e3)
											{
												e3.printStackTrace();
											}

										}
										catch(Exception e2)
										{
											e2.printStackTrace();
										}
									}
								}else{

									detaillist.clear();
								}


							}
							catch (Exception e) {
								detaillist.clear();
							}

						}

					//=======================================================================

						String un_typ = PreferenceManager.getDefaultSharedPreferences(LastTransActivity.this).getString("ut_type", "");
						String usrtyp="NO";

						// usrtyp "YES" marks dealer or user accounts. The adapter then hides the
						// row that shows the MDS, distributor and dealer names.
						if(un_typ.toLowerCase().equalsIgnoreCase("dealer") ||
								un_typ.toLowerCase().equalsIgnoreCase("user"))
						{
							usrtyp="YES";
						}

						//===================================================================
						TansAdapter tansAdapter=new TansAdapter(LastTransActivity.this,detaillist,usrtyp);
						ListViewlast.setAdapter(tansAdapter);
						tansAdapter.notifyDataSetChanged();

						// The progress dialog is dismissed only here, after the list is bound, so
						// it stays up for the whole fetch and parse.
						progressDialog1.dismiss();

					}

				}
			};

		};
		t.start();

	}

	/**
	 * Binds each ModelClassLastTransaction to a lasttransrownew row and attaches that row's copy,
	 * complaint, share and print actions. It reads the list it was given; it does not copy it.
	 */
	public class TansAdapter extends BaseAdapter
	{
		private LayoutInflater inflater = null;
		/**
		 * "YES" hides the hierarchy row; any other value shows it.
		 */
		private String typeusr="";

		private List<ModelClassLastTransaction> detaillist2;
		private Context context;
		public TansAdapter(Context context,List<ModelClassLastTransaction> detaillist2,String typeusr)
		{
			this.context=context;
			this.detaillist2=detaillist2;
			this.typeusr=typeusr;
			inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return detaillist2.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position as an Integer, not the model, so callers of getItem never get
			// the transaction itself.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{

			// create a ViewHolder reference
			ViewHolder holder;
			//inflate the layout
			if(convertView==null)
			{
				// Passing parent with false applies the parent's layout params without attaching;
				// ListView attaches the row itself.
				convertView = inflater.inflate(R.layout.lasttransrownew, parent, false);

				// well set up the ViewHolder
				holder = new ViewHolder();

				holder.tableRowsucfail=(TableRow)convertView.findViewById(R.id.tableRowsucfail);
				holder.row00 = (TextView) convertView.findViewById(R.id.textdatetime);
				holder.row11 = (TextView) convertView.findViewById(R.id.textinsentive);
				holder.row22 = (TextView) convertView.findViewById(R.id.textmobileno);
				holder.row331 = (TextView) convertView.findViewById(R.id.texttransactionid1);
				holder.row332 = (TextView) convertView.findViewById(R.id.texttransactionid2);
				holder.row44 = (TextView) convertView.findViewById(R.id.textstatus);
				holder.row551 = (TextView) convertView.findViewById(R.id.textbalance1);
				holder.row552 = (TextView) convertView.findViewById(R.id.textbalance2);
				holder.row66 = (TextView) convertView.findViewById(R.id.textamount);

				holder.tableRowmds=(TableRow)convertView.findViewById(R.id.tableRowmds);
				holder.textmdsname=(TextView)convertView.findViewById(R.id.textmdsname);
				holder.textdistname=(TextView)convertView.findViewById(R.id.textdistname);
				holder.textdealername=(TextView)convertView.findViewById(R.id.textdealername);

				holder.img00 = (ImageView) convertView.findViewById(R.id.imageoperator);
				holder.imgcopytxnid = (ImageView) convertView.findViewById(R.id.imgcopytxnid);

				holder.btntxncomplaint = (TextView) convertView.findViewById(R.id.btntxncomplaint);
				holder.btntxnshare = (TextView) convertView.findViewById(R.id.btntxnshare);
				holder.btntxnprint = (TextView) convertView.findViewById(R.id.btntxnprint);
				holder.texttxncustinfo = (TextView) convertView.findViewById(R.id.texttxncustinfo);
				holder.textoperatornm = (TextView) convertView.findViewById(R.id.textoperatornm);

				// store the holder with the view.
				convertView.setTag(holder);

			}
			else
			{
				// we've just avoided calling findViewById() on resource everytime
				// just use the viewHolder
				holder = (ViewHolder) convertView.getTag();
			}

			// Final so the click listeners below capture this row's model. Every listener is set
			// again on each bind, so a recycled view never keeps an earlier row's handler.
			final 	ModelClassLastTransaction mlt=detaillist2.get(position);


			try {
				String datetimestamp = mlt.getCreatedDate();
				// The text between the last "(" and the last ")" is read as epoch milliseconds and
				// formatted in the device time zone. For example "(0)" gives "01 Jan 1970
				// 12:00:00" in UTC, because hh is a 12-hour field. Missing parentheses or
				// non-numeric content fall through to "NA".
				String dateposition = datetimestamp.substring(datetimestamp.lastIndexOf("(") + 1, datetimestamp.lastIndexOf(")"));
				long dv = Long.parseLong(dateposition);// its need to be in milisecond
				Date df = new java.util.Date(dv);
				String fnldate = new SimpleDateFormat("dd MMM yyyy hh:mm:ss").format(df).toString();
				holder.row00.setText("" + fnldate);
			}catch(Exception e1)
			{
				holder.row00.setText("NA");
			}

			String txtstatus=mlt.getStatus().toUpperCase();
			String txtoperator=mlt.getServiceName().toUpperCase();
			String fnltxticnt=mlt.getSurcharge();
			String fnlcommission=mlt.getCommission();

			// Surcharge is preferred over commission, and a value containing "0.00" counts as
			// zero. "2.50(1%)" shows "Surcharge 2.50(1%)"; if both are "0.00(0%)" the label is
			// blank.
			if(!fnltxticnt.contains("0.00"))
			{
				holder.row11.setText("Surcharge "+fnltxticnt);
			}else{

				if(!fnlcommission.contains("0.00"))
				{
					holder.row11.setText("Commission "+fnlcommission);
				}else{
					holder.row11.setText("");
				}

			}

			if(typeusr.equalsIgnoreCase("YES"))
			{
				holder.tableRowmds.setVisibility(View.GONE);
			}else{

				holder.tableRowmds.setVisibility(View.VISIBLE);
				holder.textmdsname.setText(""+mlt.getMDS().trim());
				holder.textdistname.setText(""+mlt.getDist().trim());
				holder.textdealername.setText(""+mlt.getDealer().trim());
			}

			String custinfo="";
			try
			{
				custinfo = mlt.getCustinfo().trim();
			}catch(Exception e33)
			{
				e33.printStackTrace();
			}

			// Shown only when longer than 10 characters; "A B (123)" is 9 characters, so it stays
			// hidden. The text is set in both branches so a recycled row never shows stale
			// customer info.
			if(!custinfo.equalsIgnoreCase("") && custinfo.length()>10)
			{
				holder.texttxncustinfo.setVisibility(View.VISIBLE);
				holder.texttxncustinfo.setText(""+custinfo);
			}else
			{
				holder.texttxncustinfo.setText(""+custinfo);
				holder.texttxncustinfo.setVisibility(View.GONE);
			}

			holder.row22.setText(""+mlt.getMobileNo());
			holder.row331.setText("Txn. ID: "+mlt.getOperatorId());
			holder.row332.setText("Recharge ID: "+mlt.getRechargeId());
			holder.row551.setText("Open: \u20B9 "+mlt.getOpeningBal());
			holder.row552.setText("Close: \u20B9 "+mlt.getClosingBal());
			holder.row66.setText("\u20B9 "+mlt.getAmount());
			holder.row44.setText(""+txtstatus);

			// FAIL is checked first, so a status containing both words is coloured red. Anything
			// matching neither gets a grey bar and black text.
			if(txtstatus.contains("FAIL"))
			{

				holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#ff0000"));
				holder.row44.setTextColor(Color.parseColor("#ff0000"));

			}else if(txtstatus.contains("SUCCESS"))
			{
				holder.row44.setTextColor(Color.parseColor("#00e500"));
				holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#00e500"));
			}
			else
			{
				holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#d1d1d1"));
				holder.row44.setTextColor(Color.parseColor("#000000"));
			}

			//============================operator image set section =======

			int imagepos=-1;

			// Every provider name is tested as a substring of the upper-cased service name. When
			// two entries match, the higher index wins because later matches overwrite imagepos.
			for(int i=0;i<AppUtils.allProviderArray.length;i++)
			{
				if(txtoperator.contains(AppUtils.allProviderArray[i].toUpperCase()))
				{
					imagepos=i;
				}

			}

			try
			{

				// An exact "VI" service name gets its own drawable before the array lookup is
				// used.
				if(txtoperator.toUpperCase().equalsIgnoreCase("VI"))
				{
					holder.img00.setImageResource(R.drawable.vi);
				}else
				{
					if(imagepos!=-1)
					{
						holder.img00.setImageResource(AppUtils.allProviderArrayImages[imagepos]);
					}else{

						holder.img00.setImageResource(R.drawable.noop);

					}
				}

			}catch(Exception e8) {

				e8.printStackTrace();
				holder.img00.setImageResource(R.drawable.noop);
			}


			try
			{
				String rmtp=mlt.getRechargeType().toUpperCase();
				// "Special" is appended with no space between it and the service name.
				if(rmtp.equalsIgnoreCase("STV")) {
					holder.textoperatornm.setText("" + mlt.getServiceName() + "Special");
				}else{
					holder.textoperatornm.setText(""+mlt.getServiceName());
				}

			}catch(Exception e)
			{
				e.printStackTrace();
				holder.textoperatornm.setText(""+mlt.getServiceName());
			}

			try
			{
				// A "Vodafone" service name, in any case, is displayed as "VI", overriding the
				// text set above.
				if(txtoperator.equalsIgnoreCase("Vodafone"))
				{
					holder.textoperatornm.setText("VI");
				}
			}catch(Exception e5)
			{
				e5.printStackTrace();
			}

			//=============================================

			//copy start
			holder.imgcopytxnid.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Copies the operator ID, the value shown as "Txn. ID", not the recharge ID.
					String clipboardval=mlt.getOperatorId();


					// Below API 11 only the older text ClipboardManager exists; later versions use
					// ClipData. Both use the adapter's context.
					if (Build.VERSION.SDK_INT < 11)
					{
						android.text.ClipboardManager clipboard = (android.text.ClipboardManager)context.getSystemService(CLIPBOARD_SERVICE);
						clipboard.setText(clipboardval);
						Toast.makeText(LastTransActivity.this,"ID copy successfully. Now you can paste anywhere.",Toast.LENGTH_LONG).show();

					} else {
						android.content.ClipboardManager clipboard = (android.content.ClipboardManager)context.getSystemService(CLIPBOARD_SERVICE);
						android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", clipboardval);
						clipboard.setPrimaryClip(clip);
						Toast.makeText(LastTransActivity.this,"ID copy successfully. Now you can paste anywhere.",Toast.LENGTH_LONG).show();

					}

				}
			});

			//copy end

			//Complaint start

			holder.btntxncomplaint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {


					final String rechidvalue=mlt.getRechargeId();

					// A complaint needs a recharge ID, so an empty one stops here with a toast.
					if(rechidvalue.length()<=0)
					{
						Toast.makeText(LastTransActivity.this,"Invalid Recharge ID.",Toast.LENGTH_LONG).show();
						return;
					}

					final Dialog showAllPackageOptionsDialog=new Dialog(LastTransActivity.this);
					showAllPackageOptionsDialog.getWindow();
					showAllPackageOptionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					showAllPackageOptionsDialog.setContentView(R.layout.complaint_remarkonly);
					showAllPackageOptionsDialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
							android.view.WindowManager.LayoutParams.WRAP_CONTENT);

					try
					{
						showAllPackageOptionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						showAllPackageOptionsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
					}catch(Exception e){}

					final EditText rechedttxnid =(EditText)showAllPackageOptionsDialog.findViewById(R.id.rechedttxnid);
					rechedttxnid.setText("");

					showAllPackageOptionsDialog.setCancelable(false);



					final Button	rechbtnproceed=(Button)showAllPackageOptionsDialog.findViewById(R.id.rechbtnproceed);
					rechbtnproceed.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							try
							{

								String message="";

								String extraremark = rechedttxnid.getText().toString().trim();
								// A blank remark becomes "NA", so the command always has four
								// space-separated parts.
								if(extraremark.length()<=0)
								{
									extraremark="NA";
								}

								// Builds "com", the recharge ID, the PIN and the remark, joined by
								// spaces. For ID 123 with no remark this is "com 123 " followed by
								// the PIN and " NA".
								message="com "+rechidvalue+" "+AppUtils.RECHARGE_REQUEST_PIN+" " + extraremark;
								createConfirmDialog(message);

							}
							catch (Exception e8)
							{
								e8.printStackTrace();
								Toast.makeText(LastTransActivity.this,"Error in sending request.",Toast.LENGTH_LONG).show();
							}

							// The remark dialog closes whether or not the confirm dialog opened.
							showAllPackageOptionsDialog.dismiss();

						}
					});

					Button rechbtnproceedcancel=(Button)showAllPackageOptionsDialog.findViewById(R.id.rechbtnproceedcancel);
					rechbtnproceedcancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {


							showAllPackageOptionsDialog.dismiss();

						}
					});

					showAllPackageOptionsDialog.show();

				}
			});

			//Complaint end

			holder.btntxnshare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String txtstatus = "Status : "+mlt.getStatus();

					String txtoperator = "Operator : "+mlt.getServiceName();
					String datetimestamp = mlt.getCreatedDate();
					String dateposition = datetimestamp.substring(datetimestamp.lastIndexOf("(") + 1, datetimestamp.lastIndexOf(")"));
					long dv = Long.parseLong(dateposition);// its need to be in milisecond
					Date df = new java.util.Date(dv);
					String vv = new SimpleDateFormat("dd MMM yyyy hh:mm:ss").format(df).toString();
					String dateissue = vv;
					String mobileno="Mobile No : "+mlt.getMobileNo();

					// Customer info is included with the same more-than-10-characters rule used
					// for the row display.
					String custinfo = mlt.getCustinfo().trim();

					if(!custinfo.equalsIgnoreCase("") && custinfo.length()>10)
					{
						mobileno = mobileno+"\n"+"Customer Info : "+custinfo;
					}

					String rechargeid = "Recharge ID : "+mlt.getRechargeId();
					String txnidid = "Txn. ID : "+mlt.getOperatorId();
					String txtbalanceamnt ="Amount : "+mlt.getAmount();
					String txticnt ="Opening-Closing : "+mlt.getOpeningBal()+" - "+mlt.getClosingBal();
					String fnltxticnt = "";

					String fnlsurcharge=mlt.getSurcharge();
					String fnlcommission=mlt.getCommission();

					if(!fnlsurcharge.contains("0.00"))
					{
						fnltxticnt = "Surcharge "+fnlsurcharge;
					}else{

						// If both surcharge and commission contain "0.00", fnltxticnt stays empty
						// and the shared text ends with a blank line.
						if(!fnlcommission.contains("0.00"))
						{
							fnltxticnt = "Commission "+fnlcommission;
						}
					}

					String supporting_info = txtstatus+"\n"+dateissue+"\n"+txtoperator+"\n"+mobileno+"\n"+txtbalanceamnt
							+"\n"+rechargeid+"\n"+txnidid+"\n"+txticnt+"\n"+fnltxticnt;
					try
					{
						Intent shareIt = new Intent();
						shareIt.setAction(Intent.ACTION_SEND);
						shareIt.setType("text/plain");
						shareIt.putExtra(Intent.EXTRA_TEXT, supporting_info);
						// The chooser lets the user pick any app that accepts plain text.
						LastTransActivity.this.startActivity(Intent.createChooser(shareIt, "Share with..."));
					}catch(Exception e6)
					{
						e6.printStackTrace();
					}
				}
			});

				//RECEIPT START

				holder.btntxnprint.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						try
						{

							// Re-reads the list by position at click time, so it uses whatever
							// model the list holds when the button is pressed.
							final ModelClassLastTransaction mlt=detaillist2.get(position);

							String dateStamp = new SimpleDateFormat("ddMMyy_hhmmss").format(new Date());
							// The service name is lower-cased with spaces turned to underscores,
							// then the mobile number is appended. For example "my op" and "123"
							// become "my_op123_" followed by the timestamp.
							String fnlfilename=mlt.getServiceName().toLowerCase().replace(" ","_")+mlt.getMobileNo()+"_"+dateStamp;

							// Find the SD Card path
							String filepath = Environment.getExternalStorageDirectory().toString();
							// mkdir creates one level at a time, so TxnReceipts is made before
							// ReceiptFolder. An existing folder makes mkdir return false, which is
							// ignored.
							File direct = new File(filepath + "/TxnReceipts");
							direct.mkdir();
							filepath = Environment.getExternalStorageDirectory().toString()+"/TxnReceipts";

							direct = new File(filepath + "/ReceiptFolder");
							direct.mkdir();

							filepath = filepath + "/ReceiptFolder" + "/" + fnlfilename + ".pdf";
							try{

								generatePDFhtml(filepath,mlt);
							}catch(Exception e)
							{
								e.printStackTrace();
							}


						}catch (Exception ex)
						{
							ex.printStackTrace();
						}

					}
				});

				//RECEIPT END



			return convertView;
		}


		/**
		 * Caches the row's child views so getView runs findViewById only when it inflates a new
		 * row.
		 */
		public class ViewHolder
		{
			public TableRow tableRowsucfail;
			public TextView row00;
			public TextView row11;
			public TextView row22;
			public TextView row331;
			public TextView row332;
			public TextView row44;
			public TextView row551;
			public TextView row552;
			public TextView row66;

			public TableRow tableRowmds;
			public TextView textmdsname;
			public TextView textdistname;
			public TextView textdealername;

			public ImageView img00;
			public ImageView imgcopytxnid;

			public TextView btntxncomplaint;
			public TextView btntxnshare;
			public TextView btntxnprint;

			public TextView texttxncustinfo;

			public TextView textoperatornm;


		}


	}


	/**
	 * Fills the index.html asset with the transaction's values and shows it in a full-screen
	 * WebView dialog. The share button then captures the page and hands it to createPdf to be
	 * written at filepath.
	 */
	private void generatePDFhtml(String filepath,ModelClassLastTransaction detail)
	{

		try
		{
			// Refreshes the static credentials from preferences; the template's "mobile" value is
			// taken from here.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
			AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");

			String userName = prefs.getString("un_name", "");

			final Dialog dialg = new Dialog(this);
			dialg.getWindow();
			dialg.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialg.setContentView(R.layout.resultchart);
			dialg.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
					android.view.WindowManager.LayoutParams.MATCH_PARENT);

			try {
				dialg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialg.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
			} catch (Exception es) {
			}

			dialg.setCancelable(true);

			final WebView webView = (WebView) dialg.findViewById(R.id.webViewresult);

			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);

			Button btnsendchart = (Button) dialg.findViewById(R.id.BTN_ShareChart);
			Button btnsendcancel = (Button) dialg.findViewById(R.id.BTN_ChartCancel);

			// LoadData returns "" on failure, which turns every replace below into a no-op and
			// leaves the page blank.
			String myHtmlString = LoadData("index.html");

			String str;
			try
			{

				str=detail.getOperatorId();
				// A literal "null" operator ID string is shown as empty.
				if(str.equalsIgnoreCase("null"))
				{
					str="";
				}

			}catch(Exception e)
			{
				str="";
			}

			try
			{

				String mem_str2="";

				try
				{
					mem_str2 = detail.getCustinfo();
				}catch(Exception e5)
				{
				}

				String datetimestamp = detail.getCreatedDate();
				String dateposition = datetimestamp.substring(datetimestamp.lastIndexOf("(") + 1, datetimestamp.lastIndexOf(")"));
				long dv = Long.parseLong(dateposition);// its need to be in milisecond
				Date df = new java.util.Date(dv);
				String vv = new SimpleDateFormat("dd MMM yyyy hh:mm:ss").format(df).toString();

				String mem_str = ""+detail.getServiceName();
				String mem_str1 = ""+detail.getMobileNo();
				String mem_str3 = ""+detail.getStatus().toUpperCase();
				String mem_str4 = ""+detail.getRechargeId();
				String mem_str5 = ""+detail.getAmount();

				String mem_str6 = str;
				String mem_str7 = ""+userName;
				String mem_str8 = ""+ AppUtils.RECHARGE_REQUEST_MOBILENO;

				// Each replace changes every occurrence of its keyword, including text inserted by
				// earlier steps and keywords inside longer words. The order and spelling of these
				// keywords therefore decide the final page.
				myHtmlString = myHtmlString.replace("cust", mem_str2);
				myHtmlString = myHtmlString.replace("optr", mem_str);
				myHtmlString = myHtmlString.replace("accno", mem_str1);
				myHtmlString = myHtmlString.replace("sucfail", mem_str3);
				myHtmlString = myHtmlString.replace("date", vv);
				myHtmlString = myHtmlString.replace("refid", mem_str4);
				myHtmlString = myHtmlString.replace("amnt", mem_str5);
				myHtmlString = myHtmlString.replace("txnid", mem_str6);
				myHtmlString = myHtmlString.replace("username", mem_str7);
				myHtmlString = myHtmlString.replace("mobile", mem_str8);

				// The HTML is loaded with a "./" base URL and UTF-8 encoding.
				webView.loadDataWithBaseURL("./", myHtmlString,
						"text/html", "UTF-8", null);

				btnsendchart.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The dialog is dismissed first; capturePicture records the WebView's
						// content, not the window.
						dialg.dismiss();

						try
						{

							Picture picture = webView.capturePicture();
							int w = picture.getWidth();
							int h = picture.getHeight();

							System.out.println("w="+w+", h="+h);

							// The bitmap uses 4 bytes per pixel, so a 1080 by 2000 page needs
							// about 8.6 MB. A zero width or height makes createBitmap throw, which
							// the catch below logs.
							Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
							Canvas cs = new Canvas(b);
							picture.draw(cs);

							createPdf(b,filepath,dialg,h,w);

						}catch(Exception e)
						{
							System.out.println("error in cpmpress bitmap");
							e.printStackTrace();
						}

					}
				});

				btnsendcancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialg.dismiss();

					}
				});

				dialg.show();

			}catch(Exception e)
			{
				e.printStackTrace();
			}


		}catch(Exception e)
		{
			e.printStackTrace();
		}



	}


	/**
	 * Reads an asset file whole into a String using the platform default charset, and returns ""
	 * if the open or read fails.
	 */
	private String LoadData(String inFile) {
		String tContents = "";

		try {
			InputStream stream = getResources().getAssets().open(inFile);

			// available() is used as the total length to size the buffer, so the file is read with
			// a single call.
			int size = stream.available();
			byte[] buffer = new byte[size];
			stream.read(buffer);
			stream.close();
			tContents = new String(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tContents;
	}


	/**
	 * Writes the bitmap as a single-page PDF whose page size equals the bitmap's pixel size, then
	 * offers the file through a share chooser.
	 */
	private void createPdf(Bitmap bitmap,String filepath, final Dialog dialg, int height, int width){


		try {

			String targetPdf = filepath;

			PdfDocument pdfDocument = new PdfDocument();
			PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, 1).create();
			PdfDocument.Page myPage = pdfDocument.startPage(pageInfo);
			Canvas canvas = myPage.getCanvas();
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			// Paints the page white before the bitmap is drawn over it.
			canvas.drawPaint(paint);

			// Scaling to the same width and height keeps the image's size, so the bitmap fills the
			// page from the top-left corner.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			canvas.drawBitmap(scaledBitmap, 0, 0, null);
			pdfDocument.finishPage(myPage);

			File filePath = new File(targetPdf);
			try {
				pdfDocument.writeTo(new FileOutputStream(filePath));

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
			}

			pdfDocument.close();

			Toast.makeText(this, "PDF is created!!!", Toast.LENGTH_SHORT).show();
			dialg.dismiss();

			// The share step runs only if the file now exists; otherwise the user gets a "File not
			// found" toast.
			if (filePath.exists()) {

				// FileProvider needs a provider declared with this authority and a path covering
				// the receipt folder, or getUriForFile throws, and the outer catch shows a toast.
				Uri bmpUri = FileProvider.getUriForFile(this, "com.renverio.frcrech.provider", filePath);
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				// NEW_TASK lets the chooser start as a new task.
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
				shareIntent.setType("text/*");

				startActivity(Intent.createChooser(shareIntent, "Share with..."));

			} else {
				Toast.makeText(this, "File not found!!!", Toast.LENGTH_SHORT).show();
			}

		}catch (Exception er)
		{
			er.printStackTrace();
			Toast.makeText(this, "Something wrong: " + er.toString(), Toast.LENGTH_LONG).show();
		}



	}


	/**
	 * Uses the same routing as the back icon. super is not called, so finish() here is what closes
	 * the screen.
	 */
	@Override
	public void onBackPressed() {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LastTransActivity.this);
		String un_typ = prefs.getString("ut_type", "");

		if(un_typ.toLowerCase().equalsIgnoreCase("dealer") ||
				un_typ.toLowerCase().equalsIgnoreCase("user"))
		{
			finish();
			Intent i=new Intent(LastTransActivity.this,HomeScreenActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}else{
			finish();
			Intent i=new Intent(LastTransActivity.this,DistributorScreenActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
	}


}
