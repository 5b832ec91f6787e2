/*
 * Lets a logged-in user register a new child account under themselves or under a chosen member of
 * their downline. The parent defaults to the user whose mobile, PIN and name are in the default
 * SharedPreferences. The child button fetches that user's children into a searchable dialog, where
 * SELECT makes a child the parent and the child button drills one level deeper. Proceed builds one
 * of two request URLs, depending on whether a parent id was selected, and shows a confirm dialog.
 * Confirming sends the request on a worker thread and shows the server reply in an info dialog.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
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
import android.widget.AdapterView.OnItemClickListener;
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

public class CreateDownlineActivity extends Activity {

	/**
	 * Backs the phone-book dialog's list with the "name\nnumber" strings in nameListc; it is kept
	 * as a field so the dialog's search watcher can reach its filter.
	 */
	private ArrayAdapter<String> adapterc;
	private ImageView imageViewback;
	private EditText rechedtmobile,rechedtamount;
	private Button rechbtnchild,rechbtnphbook,rechbtnproceed,rechbtnproceedcancel;
	private TextView textundercreate,textundercreatedelete;
	/**
	 * Rebuilt from the contacts provider each time the phone-book dialog opens; nameListc holds
	 * the same rows as display strings, in cursor order.
	 */
	private List<ContactBean> listc=new ArrayList<ContactBean>();
	private List<String> nameListc=new ArrayList<String>();
	/**
	 * Scratch values used by the contact click listener; fetchednumberc is reset to empty after
	 * each pick.
	 */
	private String fetchednumberc="";
	private String cnumberc="";
	/**
	 * The parent the new child will be created under; an empty uidforuser means "the logged-in
	 * user", which selects the RegAc message path in the proceed handler.
	 */
	private String unmforuser="";
	private String umobforuser="";
	private String uidforuser="";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createdown_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		rechedtmobile=(EditText)findViewById(R.id.rechedtmobile);
		rechbtnchild=(Button)findViewById(R.id.rechbtnchild);
		rechbtnphbook=(Button)findViewById(R.id.rechbtnphbook);
		rechedtamount=(EditText)findViewById(R.id.rechedtamount);
		rechbtnproceed=(Button)findViewById(R.id.rechbtnproceed);
		rechbtnproceedcancel=(Button)findViewById(R.id.rechbtnproceedcancel);
		textundercreate=(TextView)findViewById(R.id.textundercreate);
		textundercreatedelete=(TextView)findViewById(R.id.textundercreatedelete);

		// Copies the stored mobile and PIN into the shared AppUtils fields, which every request
		// URL in this screen reads when it is built.
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(CreateDownlineActivity.this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = sp.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = sp.getString("pin", "");
		String umm=sp.getString("un_name", "");
		unmforuser=umm;
		umobforuser=AppUtils.RECHARGE_REQUEST_MOBILENO;
		uidforuser="";
		textundercreate.setText("You are creating Child under"+"\nMobile="+umobforuser+"\nUserName="+unmforuser);

		// Tapping this text discards any parent picked from the child tree and restores the
		// logged-in user as parent.
		textundercreatedelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(CreateDownlineActivity.this);
				AppUtils.RECHARGE_REQUEST_MOBILENO = sp.getString("username", "");
				AppUtils.RECHARGE_REQUEST_PIN = sp.getString("pin", "");
				String umm=sp.getString("un_name", "");
				unmforuser=umm;
				umobforuser=AppUtils.RECHARGE_REQUEST_MOBILENO;
				uidforuser="";
				textundercreate.setText("You are creating Child under"+"\nMobile="+umobforuser+"\nUserName="+unmforuser);
			}
		});

		// Caps typing at 10 characters; proceed then accepts only exactly 10, so shorter input is
		// rejected with a toast.
		rechedtmobile.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(10) });

		rechbtnphbook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FetchFromContact(rechedtmobile);
			}
		});

		rechbtnchild.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// UserId and UserMobileNo are left empty here, so the request covers the logged-in
				// user's own children; doRequestChildTree fills them for deeper levels.
				String url="http://api.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=&UserMobileNo=";
				url=url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
						.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);

				SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(CreateDownlineActivity.this);
				String utt=sp.getString("ut_type", "");
				String umm=sp.getString("un_name", "");

				// the level number tells how many levels of children can be browsed below the user
				if(utt.toLowerCase().equalsIgnoreCase("admin")){
					try {
						doRequestChild(url,4,AppUtils.RECHARGE_REQUEST_MOBILENO,umm);
					} catch (Exception e) {
					}
				}
				else if(utt.toLowerCase().equalsIgnoreCase("masterdistributor")){
					try {
						doRequestChild(url,3,AppUtils.RECHARGE_REQUEST_MOBILENO,umm);
					} catch (Exception e) {
					}
				}
				else if(utt.toLowerCase().equalsIgnoreCase("distributor")){
					try {
						doRequestChild(url,2,AppUtils.RECHARGE_REQUEST_MOBILENO,umm);
					} catch (Exception e) {
					}
				}
				else if(utt.toLowerCase().equalsIgnoreCase("dealer")){
					try {
						doRequestChild(url,1,AppUtils.RECHARGE_REQUEST_MOBILENO,umm);
					} catch (Exception e) {
					}
				}
				else{
					// Any other or missing ut_type gets level 0, so the SELECT rows show no child
					// button at all.
					try {
						doRequestChild(url,0,AppUtils.RECHARGE_REQUEST_MOBILENO,umm);
					} catch (Exception e) {
					}
				}			
			}
		});

		rechbtnproceed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The second field is treated as the new child's user name, not a number.
				String mmm=rechedtmobile.getText().toString().trim();
				String mmmp=rechedtamount.getText().toString().trim();

				// The mobile check runs first, so a bad mobile hides a missing name; both must
				// pass before any URL is built.
				if(mmm.length()!=10){
					Toast.makeText(CreateDownlineActivity.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
				}
				else if(mmmp.length()<=0){
					Toast.makeText(CreateDownlineActivity.this, "Invalid User Name.", Toast.LENGTH_LONG).show();
				}
				else {
					// Reloads credentials from preferences in case the static AppUtils values were
					// changed elsewhere since onCreate.
					SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(CreateDownlineActivity.this);
					AppUtils.RECHARGE_REQUEST_MOBILENO = sp.getString("username", "");
					AppUtils.RECHARGE_REQUEST_PIN = sp.getString("pin", "");
					String umm=sp.getString("un_name", "");
					// No parent id selected means the child goes under the logged-in user, sent as
					// a space-separated "RegAc <name> <mobile> <pin>" message; spaces in the name
					// become underscores so they cannot split that message.
					if(uidforuser.equalsIgnoreCase("")){
						// Built before the parent fields are reset below, so the confirm text
						// still names the parent that was chosen.
						String msgsss="You are creating Child under"+"\nMobile="+umobforuser+"\nUserName="+unmforuser+"\n\nNew Child Details"+"\nMobile="+mmm+"\nUserName="+mmmp.replace(" ", "_");
						String message="RegAc "+mmmp.replace(" ", "_")+" "+mmm+" "+AppUtils.RECHARGE_REQUEST_PIN;

						String urk = "http://api.example/ReCharge/APIs.aspx?";
						String api = new String("Mob=<android_mobile_number>&message=<android_message>&source=ANDROID");
						api = api.replaceAll("<android_message>",URLEncoder.encode(message));
						api = api.replaceAll("<android_mobile_number>",AppUtils.RECHARGE_REQUEST_MOBILENO);
						urk=urk+api;

						// Clears the form and resets the parent to the logged-in user before the
						// dialog opens, so each creation starts from the default parent whatever
						// the user then confirms or cancels.
						rechedtmobile.setText("");
						rechedtamount.setText("");
						unmforuser=umm;
						umobforuser=AppUtils.RECHARGE_REQUEST_MOBILENO;
						uidforuser="";
						textundercreate.setText("You are creating Child under"+"\nMobile="+umobforuser+"\nUserName="+unmforuser);
						createConfirmDialog(msgsss,urk);
					}
					else{
						String msgsss="You are creating Child under"+"\nMobile="+umobforuser+"\nUserName="+unmforuser+"\n\nNew Child Details"+"\nMobile="+mmm+"\nUserName="+mmmp.replace(" ", "_");
						// With a selected parent, the CreateUser call carries both the caller's
						// credentials and the parent's id and mobile; only the user name is
						// URL-encoded.
						String url="http://api.example/ReCharge/AndroidApi.asmx/CreateUser?MobileNo=<mob>&PinNo=<pin>&ParentId=<pid>&ParentMobileNo=<pmob>&UserName=<uname>&UserMobileNo=<umob>";
						url=url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
								.replaceAll("<pid>", uidforuser).replaceAll("<pmob>", umobforuser).replaceAll("<uname>", URLEncoder.encode(mmmp.replace(" ", "_")))
								.replaceAll("<umob>", mmm);

						rechedtmobile.setText("");
						rechedtamount.setText("");
						unmforuser=umm;
						umobforuser=AppUtils.RECHARGE_REQUEST_MOBILENO;
						uidforuser="";
						textundercreate.setText("You are creating Child under"+"\nMobile="+umobforuser+"\nUserName="+unmforuser);
						createConfirmDialog(msgsss,url);
					}

				}						
			}
		});

		rechbtnproceedcancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				rechedtmobile.setText("");
				rechedtamount.setText("");
			}
		});

		imageViewback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(CreateDownlineActivity.this);
				String utt=sp.getString("ut_type", "");
				// Dealers and plain users return to the home screen; every other role returns to
				// the distributor screen, matching onBackPressed.
				if(utt.toLowerCase().equalsIgnoreCase("dealer")||utt.toLowerCase().equalsIgnoreCase("user")){
					finish();
					Intent inst=new Intent(CreateDownlineActivity.this,HomeScreenActivity.class);
					startActivity(inst);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				else {
					finish();
					Intent inst=new Intent(CreateDownlineActivity.this,DistributorScreenActivity.class);
					startActivity(inst);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			}
		});
	}

	/**
	 * Fetches the logged-in user's children off the UI thread and shows them in a searchable list
	 * dialog whose rows can be selected as parent or opened one level deeper; usertyp is the
	 * remaining depth passed to ChildAdapter.
	 */
	private void doRequestChild(final String url, final int usertyp, final String mobileno, final String username) throws Exception {
		// A non-cancelable progress dialog blocks input until the worker's message arrives and
		// dismisses it.
		final Dialog progressDialog1=new Dialog(CreateDownlineActivity.this,R.style.TransparentProgressDialogWithPngImage);
		View view = LayoutInflater.from(CreateDownlineActivity.this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(view);
		WindowManager.LayoutParams params = progressDialog1.getWindow().getAttributes();        
		// Shifts the progress dialog down by a quarter of the screen height from its default
		// position.
		params.y=getResources().getDisplayMetrics().heightPixels/4;
		progressDialog1.getWindow().setAttributes(params);
		progressDialog1.setCancelable(false);
		progressDialog1.show();

		// A Thread subclass so that res and the Handler can be fields shared between run() and
		// handleMessage().
		final Thread thread2 = new Thread() {
			String res="";
			// Created in the Thread's field initializer, which runs on the calling UI thread, so
			// the no-argument Handler binds to that thread's looper and handleMessage can touch
			// views.
			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					// Only what == 2 is handled; run() always sends that value, whether the
					// request worked or not.
					if(msg.what==2){
						progressDialog1.dismiss();

						List<ChildBean> childs=new ArrayList<ChildBean>();
						if(res!=null && !res.equals("")){
							try{
								// Wrapping the reply in brackets lets a single JSON object parse
								// as a one-element array; if several objects came back, the loop
								// below keeps only the last Status and Data.
								String temp = "[" + res + "]";
								res=temp;
								JSONArray jsonarray22 = new JSONArray(res);
								String SSS="";
								String DDD="";
								for (int i = 0; i < jsonarray22.length(); i++)
								{
									JSONObject jo = jsonarray22.getJSONObject(i);
									SSS=jo.getString("Status").trim();
									DDD=jo.getString("Data").trim();
								}
								// Data is itself a JSON array string, parsed again here into
								// ChildBean rows.
								if(SSS.equalsIgnoreCase("True")){
									childs.clear();
									JSONArray jsonarray = new JSONArray(DDD);
									for (int i = 0; i < jsonarray.length(); i++)
									{
										JSONObject jo = jsonarray.getJSONObject(i);
										ChildBean vm=new ChildBean();
										vm.setUserId(jo.getString("UserId").trim());
										vm.setUserName(jo.getString("UserName").trim());
										vm.setFirstName(jo.getString("FirstName").trim());
										vm.setLastName(jo.getString("LastName").trim());
										vm.setMobileNo(jo.getString("MobileNo").trim());
										// A missing Balance shows as "0"; any other missing key
										// throws, which the outer catch turns into an empty list
										// and the "Child not available." dialog.
										try{vm.setBalance(jo.getString("Balance").trim());}catch(Exception e){
											vm.setBalance("0");
										}
										childs.add(vm);
									}
								}
								else{
									childs.clear();
								}
							}catch(Exception e){
								childs.clear();
							}
						}
						else{
							childs.clear();
						}

						// An empty reply, a non-"True" status and a parse failure all end up here
						// with the same message.
						if(childs.size()<=0){
							getInfoDialog("Child not available.");
						}
						else{
							final Dialog viewDialog112344=new Dialog(CreateDownlineActivity.this);
							viewDialog112344.getWindow().setFlags(
									WindowManager.LayoutParams.FLAG_DIM_BEHIND, 
									WindowManager.LayoutParams.FLAG_DIM_BEHIND);

							viewDialog112344.requestWindowFeature(Window.FEATURE_NO_TITLE);
							LayoutInflater inflater = (LayoutInflater)
									CreateDownlineActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View view = inflater.inflate(R.layout.contactsearchh, null);
							viewDialog112344.setContentView(view);
							viewDialog112344.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
							try{
								viewDialog112344.getWindow().setBackgroundDrawable(new ColorDrawable(0));
								WindowManager.LayoutParams wmlp = viewDialog112344.getWindow().getAttributes();
								wmlp.windowAnimations = R.style.DialogAnimation_2;
							}catch(Exception e){

							}
							viewDialog112344.show();

							TextView texttitle110 = (TextView)view.findViewById(R.id.texttitle110);
							final EditText EditText01 = (EditText)view.findViewById(R.id.EditText01);
							Button rechbtnhghtariff = (Button)view.findViewById(R.id.rechbtnhghtariff);
							ListView ListView01 = (ListView)view.findViewById(R.id.ListView01);

							EditText01.setText("");
							texttitle110.setText(mobileno+" - "+username);
							// The same list is passed as both the displayed and the full list; the
							// filter later swaps the displayed one for filtered copies.
							final ChildAdapter adapterChild = new ChildAdapter(CreateDownlineActivity.this,childs,childs,viewDialog112344,usertyp);
							ListView01.setAdapter(adapterChild);
							adapterChild.notifyDataSetChanged();					

							EditText01.addTextChangedListener(new TextWatcher()
							{
								public void afterTextChanged(Editable editable)
								{
								}

								public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
								{
								}

								// An empty search is sent as "-", which RecordFilter treats as
								// "show everything", since filtering on an empty string would not
								// be handled that way.
								public void onTextChanged(CharSequence charsequence, int i, int j, int k)
								{
									String abc = EditText01.getText().toString().trim();
									if(abc.length()<=0){
										adapterChild.getFilter().filter("-");
									}
									else{
										adapterChild.getFilter().filter(abc);
									}
								}

							});
						}
					}
				}
			};

			// On a failed request res becomes empty, so the handler still runs and reports that no
			// child is available.
			public void run() {
				try{
					res = CustomHttpClient.executeHttpGet(url);
				}catch(Exception e){
					res="";
					e.printStackTrace();
				}
				// The message is always sent, so the progress dialog is always dismissed.
				android.os.Message msg = android.os.Message.obtain();
				msg.what=2;
				Bundle bb = new Bundle();
				bb.putString("text", "done");
				msg.setData(bb);
				grpmessageHandler2.sendMessage(msg);
			}
		};
		thread2.start();
	}

	/**
	 * Same flow as doRequestChild, but the URL names a specific child (idd, mmm) and the dialog
	 * title shows that child; usertyp arrives already reduced by one.
	 */
	private void doRequestChildTree(final int usertyp,final String idd,final String mmm,final String unm) throws Exception {
		final Dialog progressDialog1=new Dialog(CreateDownlineActivity.this,R.style.TransparentProgressDialogWithPngImage);
		View view = LayoutInflater.from(CreateDownlineActivity.this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(view);
		WindowManager.LayoutParams params = progressDialog1.getWindow().getAttributes();        
		params.y=getResources().getDisplayMetrics().heightPixels/4;
		progressDialog1.getWindow().setAttributes(params);
		progressDialog1.setCancelable(false);
		progressDialog1.show();

		final Thread thread2 = new Thread() {
			String res="";
			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					if(msg.what==2){
						progressDialog1.dismiss();

						List<ChildBean> childs=new ArrayList<ChildBean>();
						if(res!=null && !res.equals("")){
							try{
								String temp = "[" + res + "]";
								res=temp;
								JSONArray jsonarray22 = new JSONArray(res);
								String SSS="";
								String DDD="";
								for (int i = 0; i < jsonarray22.length(); i++)
								{
									JSONObject jo = jsonarray22.getJSONObject(i);
									SSS=jo.getString("Status").trim();
									DDD=jo.getString("Data").trim();
								}
								if(SSS.equalsIgnoreCase("True")){
									childs.clear();
									JSONArray jsonarray = new JSONArray(DDD);
									for (int i = 0; i < jsonarray.length(); i++)
									{
										JSONObject jo = jsonarray.getJSONObject(i);
										ChildBean vm=new ChildBean();
										vm.setUserId(jo.getString("UserId").trim());
										vm.setUserName(jo.getString("UserName").trim());
										vm.setFirstName(jo.getString("FirstName").trim());
										vm.setLastName(jo.getString("LastName").trim());
										vm.setMobileNo(jo.getString("MobileNo").trim());
										try{vm.setBalance(jo.getString("Balance").trim());}catch(Exception e){
											vm.setBalance("0");
										}
										childs.add(vm);
									}
								}
								else{
									childs.clear();
								}
							}catch(Exception e){
								childs.clear();
							}
						}
						else{
							childs.clear();
						}

						if(childs.size()<=0){
							getInfoDialog("Child not available.");
						}
						else{
							final Dialog viewDialog112344=new Dialog(CreateDownlineActivity.this);
							viewDialog112344.getWindow().setFlags(
									WindowManager.LayoutParams.FLAG_DIM_BEHIND, 
									WindowManager.LayoutParams.FLAG_DIM_BEHIND);

							viewDialog112344.requestWindowFeature(Window.FEATURE_NO_TITLE);
							LayoutInflater inflater = (LayoutInflater)
									CreateDownlineActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View view = inflater.inflate(R.layout.contactsearchh, null);
							viewDialog112344.setContentView(view);
							viewDialog112344.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
							try{
								viewDialog112344.getWindow().setBackgroundDrawable(new ColorDrawable(0));
								WindowManager.LayoutParams wmlp = viewDialog112344.getWindow().getAttributes();
								wmlp.windowAnimations = R.style.DialogAnimation_2;
							}catch(Exception e){

							}
							viewDialog112344.show();

							TextView texttitle110 = (TextView)view.findViewById(R.id.texttitle110);
							final EditText EditText01 = (EditText)view.findViewById(R.id.EditText01);
							Button rechbtnhghtariff = (Button)view.findViewById(R.id.rechbtnhghtariff);
							ListView ListView01 = (ListView)view.findViewById(R.id.ListView01);

							EditText01.setText("");
							texttitle110.setText(mmm+" - "+unm);
							final ChildAdapter adapterChild = new ChildAdapter(CreateDownlineActivity.this,childs,childs,viewDialog112344,usertyp);
							ListView01.setAdapter(adapterChild);
							adapterChild.notifyDataSetChanged();					

							EditText01.addTextChangedListener(new TextWatcher()
							{
								public void afterTextChanged(Editable editable)
								{
								}

								public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
								{
								}

								public void onTextChanged(CharSequence charsequence, int i, int j, int k)
								{
									String abc = EditText01.getText().toString().trim();
									if(abc.length()<=0){
										adapterChild.getFilter().filter("-");
									}
									else{
										adapterChild.getFilter().filter(abc);
									}
								}

							});
						}
					}
				}
			};

			public void run() {
				try{
					// The URL is built on the worker thread from the static AppUtils credentials
					// as they stand when run() starts.
					String url="http://api.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=<uid>&UserMobileNo=<umob>";
					url=url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
							.replaceAll("<uid>", idd)
							.replaceAll("<umob>", mmm);
					res = CustomHttpClient.executeHttpGet(url);
				}catch(Exception e){
					res="";
					e.printStackTrace();
				}
				android.os.Message msg = android.os.Message.obtain();
				msg.what=2;
				Bundle bb = new Bundle();
				bb.putString("text", "done");
				msg.setData(bb);
				grpmessageHandler2.sendMessage(msg);
			}
		};
		thread2.start();
	}

	/**
	 * Sends the create request chosen in the confirm dialog and shows the raw server reply in an
	 * info dialog.
	 */
	private void doRequest(final String url) throws Exception {
		final Dialog progressDialog1=new Dialog(CreateDownlineActivity.this,R.style.TransparentProgressDialogWithPngImage);
		View view = LayoutInflater.from(CreateDownlineActivity.this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(view);
		WindowManager.LayoutParams params = progressDialog1.getWindow().getAttributes();        
		params.y=getResources().getDisplayMetrics().heightPixels/4;
		progressDialog1.getWindow().setAttributes(params);
		progressDialog1.setCancelable(false);
		progressDialog1.show();


		final Thread thread2 = new Thread() {
			String res="";
			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					if(msg.what==2){
						progressDialog1.dismiss();
						// Each "</br>" in the reply becomes a dashed separator line, so multi-part
						// replies read as separate blocks.
						res=res.replace("</br>","\n"+"------------------------"+"\n");
						getInfoDialog(res);
					}
				}
			};

			public void run() {
				try{
					// On failure res keeps its initial empty value, so the info dialog opens with
					// no text.
					res = CustomHttpClient.executeHttpGet(url);
				}catch(Exception e){
					e.printStackTrace();
				}
				android.os.Message msg = android.os.Message.obtain();
				msg.what=2;
				Bundle bb = new Bundle();
				bb.putString("text", "done");
				msg.setData(bb);
				grpmessageHandler2.sendMessage(msg);
			}
		};
		thread2.start();
	}

	/**
	 * Shows the summary text with the PIN masked and only sends the request if CONFIRM is pressed;
	 * cancel just closes the dialog.
	 */
	private void createConfirmDialog(String msgsss,final String url) {
		final Dialog dialog1 = new Dialog(CreateDownlineActivity.this);  
		dialog1.getWindow();
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.customdialog);
		dialog1.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		try{
			dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			WindowManager.LayoutParams wmlp = dialog1.getWindow().getAttributes();
			wmlp.windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception e){
		}
		TextView ttt=(TextView) dialog1.findViewById(R.id.textViewtitle1);
		ttt.setText("Confirm Details");
		// mask the PIN in the text shown to the user
		String spk="";
		// One asterisk per PIN character, e.g. a 4-character PIN becomes "****".
		for(int kll=0;kll<AppUtils.RECHARGE_REQUEST_PIN.length();kll++){
			spk=spk+"*";
		}
		// Only PIN occurrences preceded by a space are masked, matching how the PIN is placed in
		// the RegAc message.
		msgsss=msgsss.replace(" "+AppUtils.RECHARGE_REQUEST_PIN," "+spk);
		TextView mmm=(TextView) dialog1.findViewById(R.id.textViewmsg1);
		mmm.setText(msgsss);
		dialog1.setCancelable(false);
		Button b1=(Button) dialog1.findViewById(R.id.BTN_OK1);
		b1.setText("CONFIRM");
		b1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// doRequest returns right after starting its thread, so the dialog is
					// dismissed while the request is still running.
					doRequest(url);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(CreateDownlineActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
				}
				dialog1.dismiss();
			}
		});

		Button b2=(Button) dialog1.findViewById(R.id.BTN_CANCEL1);
		b2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});

		dialog1.show(); 
	}

	@Override
	public void onBackPressed() {
		// Same role-based routing as the back image: dealers and users go home, other roles to the
		// distributor screen.
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(CreateDownlineActivity.this);
		String utt=sp.getString("ut_type", "");
		if(utt.toLowerCase().equalsIgnoreCase("dealer")||utt.toLowerCase().equalsIgnoreCase("user")){
			finish();
			Intent inst=new Intent(CreateDownlineActivity.this,HomeScreenActivity.class);
			startActivity(inst);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else {
			finish();
			Intent inst=new Intent(CreateDownlineActivity.this,DistributorScreenActivity.class);
			startActivity(inst);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
	}

	/**
	 * Shared OK/cancel-style dialog used for every message; both buttons only dismiss it.
	 */
	private void getInfoDialog(String msg) {
		final Dialog dialog1 = new Dialog(CreateDownlineActivity.this);  
		dialog1.getWindow();
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.customdialog);
		dialog1.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		try{
			dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			WindowManager.LayoutParams wmlp = dialog1.getWindow().getAttributes();
			wmlp.windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception e){

		}
		TextView ttt=(TextView) dialog1.findViewById(R.id.textViewtitle1);
		ttt.setText("Info");
		TextView mmm=(TextView) dialog1.findViewById(R.id.textViewmsg1);
		mmm.setText(msg);
		// Lets long server replies scroll inside the message view.
		mmm.setMovementMethod(new ScrollingMovementMethod());
		dialog1.setCancelable(false);
		Button b1=(Button) dialog1.findViewById(R.id.BTN_OK1);
		b1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});

		Button b2=(Button) dialog1.findViewById(R.id.BTN_CANCEL1);
		b2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});

		dialog1.show(); 
	}

	/**
	 * Lists ChildBean rows with a SELECT button that makes the row the parent for creation and,
	 * when usertyp is above 1, a button that opens that row's own children.
	 */
	public class ChildAdapter extends BaseAdapter {
		private Activity activity;
		/**
		 * items is what getView shows; items22 is the full list that every search filters from, so
		 * clearing the search can restore it.
		 */
		private List<ChildBean> items;
		private List<ChildBean> items22;
		private LayoutInflater inflater;
		private Filter fRecords;
		private Dialog viewDialog112344;
		/**
		 * Remaining depth; e.g. an admin starts at 4, so 4, 3 and 2 show the child button and a
		 * list reached at 1 does not.
		 */
		private int usertyp;

		public ChildAdapter(Activity act, List<ChildBean> items, List<ChildBean> items22, Dialog viewDialog112344,int ut) {
			activity=act;
			this.items=items;
			this.usertyp=ut;
			this.items22=items22;
			this.viewDialog112344=viewDialog112344;
			inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Counts the current, possibly filtered, list rather than the full one.
			return items.size();
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Creates the filter lazily and reuses it so repeated keystrokes share one Filter
		 * instance.
		 */
		public Filter getFilter()
		{
			if (fRecords == null)
				fRecords = new RecordFilter();
			return fRecords;
		}

		private class RecordFilter extends Filter
		{
			/**
			 * Runs on the Filter's background thread and only reads items22; the displayed list is
			 * swapped in publishResults.
			 */
			protected Filter.FilterResults performFiltering(CharSequence constraint)
			{
				FilterResults results1 = new FilterResults();
				// "-" stands for an empty search and restores the full list
				if (constraint != null && !constraint.equals("-"))
				{
					List<ChildBean> filtered = new ArrayList<ChildBean>();
					for (ChildBean tmpRecord : items22)
					{
						// Case-insensitive substring match on user name, first name, last name or
						// mobile; e.g. "98" keeps every row whose mobile contains "98".
						if (tmpRecord.getUserName().toUpperCase().contains(constraint.toString().toUpperCase())||
								tmpRecord.getFirstName().toUpperCase().contains(constraint.toString().toUpperCase())||
								tmpRecord.getLastName().toUpperCase().contains(constraint.toString().toUpperCase())||
								tmpRecord.getMobileNo().toUpperCase().contains(constraint.toString().toUpperCase())){
							filtered.add(tmpRecord);
						}
					}
					results1.values = filtered;
					results1.count = filtered.size();
				}
				else
				{
					// A null or "-" constraint returns the full list itself, not a copy.
					results1.values = items22;
					results1.count = items22.size();
				}
				return results1;
			}

			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence contraint, Filter.FilterResults result)
			{
				// Both branches install the result list and refresh, so an empty result shows an
				// empty list.
				if (result.count == 0)
				{
					items = (List<ChildBean>) result.values;
					notifyDataSetChanged();
				}
				else
				{
					items = (List<ChildBean>) result.values;
					notifyDataSetChanged();
				}
			}
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses recycled row views; the listeners below are reassigned every time so they
			// always point at the current row's bean.
			if (convertView == null)
				convertView = inflater.inflate(R.layout.childtreelistrow, null);
			TextView text = (TextView)convertView.findViewById(R.id.spinnerTarget1);
			Button b = (Button)convertView.findViewById(R.id.btntransfer);
			Button b2 = (Button)convertView.findViewById(R.id.btnchild);
			// Reads from items, so positions refer to the filtered list currently shown.
			final ChildBean vmp = items.get(position);
			b.setText("SELECT");
			String fsn=vmp.getUserName()+" ("+vmp.getFirstName()+" "+vmp.getLastName()+")";
			text.setText(fsn+"\n"+vmp.getMobileNo()+"\n"+vmp.getBalance());
			// Rows get the drill-down button only while at least one more level may be opened.
			if(usertyp>1){
				b2.setVisibility(View.VISIBLE);
			}
			else{
				b2.setVisibility(View.GONE);
			}
			b.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String mmm=vmp.getMobileNo();
					String idd=vmp.getUserId();
					String unname=vmp.getUserName();

					// Setting uidforuser to a non-empty id switches the proceed handler to the
					// CreateUser path with this row as parent.
					unmforuser=unname;
					umobforuser=mmm;
					uidforuser=idd;

					try{
						textundercreate.setText("You are creating Child under"+"\nMobile="+umobforuser+"\nUserName="+unmforuser);
					}catch(Exception e){}

					viewDialog112344.dismiss();
				}						
			});

			// Drills one level down: closes this dialog and fetches the tapped row's children with
			// the depth reduced by one.
			b2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Decrements the adapter's own field, so the value passed on is one lower than
					// what decided this row's button.
					usertyp=usertyp-1;
					String mmm=vmp.getMobileNo();
					String idd=vmp.getUserId();
					String unname=vmp.getUserName();
					viewDialog112344.dismiss();
					try{
						doRequestChildTree(usertyp,idd,mmm,unname);
					}catch(Exception e){}
				}						
			});
			return convertView;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

	}

	/**
	 * Shows the device contacts in a searchable dialog and, on tap, writes the picked number into
	 * edt reduced to digits and at most 10 characters.
	 */
	public String FetchFromContact(final EditText edt){
		final Dialog viewDialog1123=new Dialog(CreateDownlineActivity.this);
		viewDialog1123.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND, 
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater)
				CreateDownlineActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.contactsearchh, null);
		viewDialog1123.setContentView(view);
		viewDialog1123.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		try{
			viewDialog1123.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			WindowManager.LayoutParams wmlp = viewDialog1123.getWindow().getAttributes();
			wmlp.windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception e){

		}
		viewDialog1123.show();
		ListView contatctList=(ListView)view.findViewById(R.id.ListView01);

		// Both lists are cleared first so reopening the dialog does not append duplicates of every
		// contact.
		listc.clear();
		nameListc.clear();

		// Queries every phone row, so a contact with several numbers appears once per number.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null, null, null, null);

		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String number  = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			ContactBean cbn=new ContactBean();
			cbn.setName(name);
			cbn.setPhoneNo(number);
			listc.add(cbn);
			nameListc.add(name+"\n"+number);
		}
		cursor.close();
		// The list shows the nameListc strings, so the click listener must parse the number back
		// out of the row text.
		adapterc = new ArrayAdapter<String>(CreateDownlineActivity.this,R.layout.contactrow,nameListc);
		contatctList.setAdapter(adapterc);
		// The search box filters the ArrayAdapter directly by the typed text.
		contatctList.setTextFilterEnabled(true);
		contatctList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// rows are "name\nnumber"; keep the last 10 digits of the number
				TextView tv=(TextView)view;
				cnumberc=tv.getText().toString();
				// Takes everything from the newline on, i.e. the number part with a leading
				// newline that trim removes next.
				cnumberc=cnumberc.substring(cnumberc.indexOf("\n"));
				fetchednumberc=cnumberc;
				fetchednumberc=fetchednumberc.trim();
				// E.g. "+91 12345-67890" becomes "911234567890" here and "1234567890" after the
				// length check below.
				fetchednumberc=SplRemoverInt(fetchednumberc);			
				viewDialog1123.dismiss();
				// Keeps the last 10 digits, dropping leading country or trunk prefixes; shorter
				// numbers are kept whole and then fail the proceed check.
				if(fetchednumberc.length()>10){
					fetchednumberc=fetchednumberc.substring(fetchednumberc.length()-10);
				}
				edt.setText(fetchednumberc,TextView.BufferType.EDITABLE);
				// The picked value lives only in the EditText; this scratch field is emptied for
				// the next pick.
				fetchednumberc="";
			}
		});
		EditText EditText01 = (EditText) view.findViewById(R.id.EditText01);

		EditText01.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				adapterc.getFilter().filter(cs);
			}
			public void afterTextChanged(Editable arg0) {}
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
		});	
		if(listc!=null && listc.size()!=0){
			// Sorts listc by name; the rows on screen come from nameListc, which keeps cursor
			// order.
			Collections.sort(listc, new Comparator<ContactBean>() {
				public int compare(final ContactBean object1, final ContactBean object2) {
					return object1.getName().compareTo(object2.getName());
				}
			} );
		}

		// Returns straight after the dialog opens, before any row is tapped, so this holds the
		// number from an earlier pick or empty.
		return cnumberc;
	}

	/**
	 * Removes every non-digit character, e.g. "(012) 345" becomes "012345".
	 */
	public String SplRemoverInt(String splcharstr){
		return splcharstr.replaceAll("[^\\d]", "");
	}
}
