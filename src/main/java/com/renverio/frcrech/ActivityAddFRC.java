/*
 * Lets a logged-in account add an FRC amount for a recharge type and service pulled from a remote
 * API. onCreate copies the saved mobile number and PIN into AppUtils, then doRequestGetServices
 * fetches the services in use on a worker thread and fills frclist, listrechtype and listservices
 * on the UI thread. Choosing a recharge type refilters the service spinner from frclist. The add
 * button checks both spinners and the amount, builds the add request URL and passes it to
 * doaddFRCamount. Both network methods show a non-cancelable progress dialog, call
 * CustomHttpClient.executeHttpGet off the main thread and hand the result back through a Handler,
 * and every exit routes by the stored ut_type.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

public class ActivityAddFRC extends Activity{
	private Spinner spinrechtype, spinoperator;
	private EditText edtfrcamount;
	private Button btnaddfrc;
	private ImageView imageViewback;
	
	/**
	 * Every recharge-type/service pair from the last services response; the service spinner is
	 * filtered from this list.
	 */
	private List<BeanFRCServices>frclist=new ArrayList<BeanFRCServices>();
	/**
	 * Distinct recharge type names in response order; this list backs the recharge type spinner.
	 */
	private List<String>listrechtype=new ArrayList<String>();
	/**
	 * Service names shown in the service spinner. The adapter keeps this same list object, which
	 * is cleared and refilled on every recharge type selection.
	 */
	private List<String>listservices=new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityaddfrc);
		imageViewback = (ImageView) findViewById(R.id.imageViewback);
		btnaddfrc=(Button)findViewById(R.id.btnaddfrc);
		spinrechtype = (Spinner) findViewById(R.id.spinrechtype);
		spinoperator = (Spinner) findViewById(R.id.spinoperator);
		edtfrcamount=(EditText)findViewById(R.id.edtfrcamount);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ActivityAddFRC.this);
		// Copies the credentials into the shared AppUtils fields that both request URLs read.
		AppUtils.RECHARGE_REQUEST_MOBILENO = preferences.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = preferences.getString("pin", "");
		
		try {
			// Starts the services fetch and returns at once. The spinners are filled later, when
			// the response message arrives.
			doRequestGetServices();
		} catch (Exception e) {
			System.out.println("error to get state dorequest=========");
			e.printStackTrace();
		}
		
		spinrechtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				try{
					// Rebuilds the services for the chosen type: each frclist entry whose trimmed
					// recharge type matches the selected name, ignoring case, contributes its
					// service. For example, the pairs (Prepaid, A), (Postpaid, B), (Prepaid, C)
					// with Prepaid selected give A, C.
					listservices.clear();
					for (int i = 0; i <frclist.size(); i++) {
						if(listrechtype.get(position).trim().equalsIgnoreCase(frclist.get(i).getRechargeTypeName().trim())){
							listservices.add(frclist.get(i).getServiceName().trim());
						}
					}
				}catch(Exception ex){ex.printStackTrace();}
				try{
					// A fresh adapter is set so the service spinner shows the refilled list.
					serviceNameAdapter adapter = new serviceNameAdapter(
							ActivityAddFRC.this, R.layout.spinner,
							listservices);
					spinoperator.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}catch(Exception ex){ex.printStackTrace();}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		
		btnaddfrc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// The position is -1 when nothing is selected, as when the type list came back
				// empty. The default keeps that meaning if the call throws.
				int srltyp=-1;
				try{
				srltyp=spinrechtype.getSelectedItemPosition();
				}catch(Exception ex){ex.printStackTrace();}
				
				// This check comes before reading the item, because with no selection
				// getSelectedItem returns null.
				if(srltyp<0){
					Toast.makeText(ActivityAddFRC.this, "Please select valid Recharge Type.", Toast.LENGTH_LONG).show();
					return;
				}
				
				String srltype="";
				// If nothing is selected, toString() on the null item throws. The caught exception
				// leaves srltype empty, and the length check below rejects it.
				try{
					srltype=spinrechtype.getSelectedItem().toString();
				}catch(Exception ex){ex.printStackTrace();}
				
				if(srltype.length()<=0){
					Toast.makeText(ActivityAddFRC.this, "Please select valid Recharge Type.", Toast.LENGTH_LONG).show();
					return;
				}
				
				
				
				int soperator=-1;
				try{
					// Same guard as for the recharge type. The service list can be empty when the
					// chosen type has no services.
					soperator=spinoperator.getSelectedItemPosition();
				}catch(Exception ex){ex.printStackTrace();}
				
				
				if(soperator<0){
					Toast.makeText(ActivityAddFRC.this, "Please select valid Service.", Toast.LENGTH_LONG).show();
					return;
				}
				
				
				String sservice="";
				try{
					sservice=spinoperator.getSelectedItem().toString();
				}catch(Exception ex){ex.printStackTrace();}
				
				if(sservice.length()<=0){
					Toast.makeText(ActivityAddFRC.this, "Please select valid Service.", Toast.LENGTH_LONG).show();
					return;
				}
				
				
				// The amount is trimmed but not checked as a number, so any non-empty text is
				// sent.
				String sfrcamt=edtfrcamount.getText().toString().trim();
				if(sfrcamt.length()<=0){
					Toast.makeText(ActivityAddFRC.this, "Please enter valid Amounts.", Toast.LENGTH_LONG).show();
					return;
				}
				
				
				// Each angle-bracket placeholder is replaced by its URL-encoded value. The PIN and
				// mobile number come from the AppUtils fields set in onCreate.
				String dorequesturl=new String("http://recharge-api.example/ReCharge/androidapi.asmx/AddFRCRechargeOperator?MobileNo=<mob>&PinNo=<pin>&RechargeTypeName=<rtyp>&Service=<sernm>&FRCQuantum=<amnt>");
				dorequesturl=dorequesturl.replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
				dorequesturl=dorequesturl.replaceAll("<mob>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
				
				
				dorequesturl=dorequesturl.replaceAll("<rtyp>", URLEncoder.encode(srltype));
				dorequesturl=dorequesturl.replaceAll("<sernm>", URLEncoder.encode(sservice));
				// Inner spaces are removed as well, so an entry of "1 00" is sent as 100.
				sfrcamt=sfrcamt.replace(" ", "").trim();
				dorequesturl=dorequesturl.replaceAll("<amnt>", URLEncoder.encode(sfrcamt));
				
				try {
					// Returns immediately; the dialog and the navigation happen when the request
					// completes.
					doaddFRCamount(dorequesturl);
				} catch (Exception e) {
					System.out.println("error to get state dorequest=========");
					e.printStackTrace();
				}
				
				
			}
		});
		
		imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(ActivityAddFRC.this);
				String urtyp = pref.getString("ut_type", "");

				if (urtyp.toLowerCase().equalsIgnoreCase("dealer")
						|| urtyp.toLowerCase().equalsIgnoreCase("user")) {
					finish();
					Intent intent1 = new Intent(ActivityAddFRC.this,
							HomeScreenActivity.class);
					startActivity(intent1);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				} else {
					finish();
					Intent intent1 = new Intent(ActivityAddFRC.this,
							DistributorScreenActivity.class);
					startActivity(intent1);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				}
			}
		});
		
	}
	
	
	/**
	 * Sends the prepared add-FRC URL and reports the outcome. The progress dialog cannot be
	 * cancelled, so the screen is blocked until the handler dismisses it.
	 */
	private void doaddFRCamount(final String parameter) throws Exception {
		final Dialog progressDialog = new Dialog(ActivityAddFRC.this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(ActivityAddFRC.this);
		View myview = inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(myview);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();

		// run() writes res on the worker thread, and the handler reads it only after the message
		// is sent. The handler therefore sees either the finished response or the empty default.
		new Thread() {
			String res = "";

			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(parameter);
					System.out.println(res);
				} catch (Exception er) {
					er.printStackTrace();
				}

				Message msg = Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
			}

			// This field is initialized while the Thread subclass is constructed on the calling UI
			// thread. The Handler therefore binds to that thread's looper, and handleMessage can
			// touch the dialog, Toasts and the activity.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// 2 is the only code run() sends, so every completion passes this test.
					if (msg.what == 2) {
						progressDialog.dismiss();

						// A null or empty response skips both parsing and navigation; only the
						// dialog closes.
						if (res != null && !res.equals("")) {
							
							try{
								
								// The response is a single JSON object. Wrapping it in brackets
								// lets it be read as a one-element array.
								res = "[" + res + "]";
								JSONArray jarray1 = new JSONArray(res);
								for (int i = 0; i < jarray1.length(); i++) {
									JSONObject jobj = jarray1.getJSONObject(i);
									// A missing Message key throws and skips the rest of this
									// parse, but the navigation below still runs.
									String smsg = jobj.getString("Message").trim();
									Toast.makeText(ActivityAddFRC.this,"Info !! "+smsg, Toast.LENGTH_LONG).show();
								}
								
							}catch(Exception ex){ex.printStackTrace();}
							
							
							// Any non-empty response leaves the screen, whatever its Status says.
							try {
								SharedPreferences pref = PreferenceManager
										.getDefaultSharedPreferences(ActivityAddFRC.this);
								String urtyp = pref.getString("ut_type", "");

								if (urtyp.toLowerCase().equalsIgnoreCase("dealer")
										|| urtyp.toLowerCase().equalsIgnoreCase("user")) {
									finish();
									Intent intent1 = new Intent(ActivityAddFRC.this,
											HomeScreenActivity.class);
									startActivity(intent1);
									overridePendingTransition(R.anim.backslide_in_left,
											R.anim.backslide_out_left);
								} else {
									finish();
									Intent intent1 = new Intent(ActivityAddFRC.this,
											DistributorScreenActivity.class);
									startActivity(intent1);
									overridePendingTransition(R.anim.backslide_in_left,
											R.anim.backslide_out_left);
								}
							} catch (Exception e) {e.printStackTrace();}
							
							
						}
					}
				}
			};
		}.start();// end thread	
	}
	
	
	/**
	 * Fetches the services in use for this account and rebuilds all three lists and the recharge
	 * type spinner from the answer.
	 */
	private void doRequestGetServices() throws Exception {
		final Dialog progressDialog = new Dialog(ActivityAddFRC.this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(ActivityAddFRC.this);
		View myview = inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(myview);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();

		new Thread() {
			String res = "";

			public void run() {
				try {
					// The URL is built inside run(), so it reads the AppUtils credentials that
					// onCreate set before this method was called.
					String dorequesturl=new String("http://recharge-api.example/ReCharge/androidapi.asmx/ServiceInUseList?MobileNo=<mob>&PinNo=<pin>");
					dorequesturl=dorequesturl.replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
					dorequesturl=dorequesturl.replaceAll("<mob>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
					res = CustomHttpClient.executeHttpGet(dorequesturl);
					System.out.println(res);
				} catch (Exception er) {
					er.printStackTrace();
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
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						// The lists are cleared before parsing, so a failed or empty response
						// leaves empty spinners rather than stale entries.
						frclist.clear();
						listrechtype.clear();
						listservices.clear();
						if (res != null && !res.equals("")) {
							try{
								res = "[" + res + "]";
								JSONArray jarray1 = new JSONArray(res);
								String sresponse = "", smessage = "",sdatafrc="";
								// Only the last element's Status and Message outlast the loop.
								// With the single wrapped object, that is the whole response.
								for (int i = 0; i < jarray1.length(); i++) {
									JSONObject jobj = jarray1.getJSONObject(i);
									sresponse = jobj.getString("Status").trim();
									smessage = jobj.getString("Message").trim();
									
									if (sresponse.equalsIgnoreCase("True")) {
										sdatafrc = jobj.getString("Data").trim();
									}
								}

								if (sresponse.equalsIgnoreCase("True")) {
									
									// Data is read as a string and parsed again as an array of
									// objects, each with RechargeTypeName and ServiceName.
									JSONArray jsonarraydata = new JSONArray(sdatafrc);
									for (int j = 0; j < jsonarraydata.length(); j++) {
										BeanFRCServices beanservices=new BeanFRCServices();
										JSONObject obj = jsonarraydata.getJSONObject(j);
										String srechtyp=obj.getString("RechargeTypeName").trim();
										String sservice=obj.getString("ServiceName").trim();
										
										beanservices.setRechargeTypeName(srechtyp);
										beanservices.setServiceName(sservice);
										// Repeated type names are skipped, so each type appears
										// once, in first-seen order.
										if(!listrechtype.contains(srechtyp.trim())){
											listrechtype.add(srechtyp.trim());
										}
										// Services are added without removing repeats. This full
										// list is only interim, because onItemSelected rebuilds it
										// for each type.
										listservices.add(sservice.trim());
										frclist.add(beanservices);
									}
								}else{
									Toast.makeText(ActivityAddFRC.this, "Error!! "+smessage, Toast.LENGTH_LONG).show();
								}
							}catch(Exception ex){ex.printStackTrace();}
						}//if result
						// The dialog is dismissed here, after parsing, on every path through the
						// handler.
						progressDialog.dismiss();
						// An empty frclist covers failed requests, a Status other than True, parse
						// errors and an empty Data array.
						if(frclist.size()<=0){
							Toast.makeText(ActivityAddFRC.this, "Services Not Available.", Toast.LENGTH_LONG).show();
						}
						
						//show recharge type list
						try{
							// The adapter is set even when the list is empty. The add button then
							// finds no selection and rejects the request.
							rechTypeAdapter adapter = new rechTypeAdapter(
									ActivityAddFRC.this, R.layout.spinner,
									listrechtype);
							spinrechtype.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// Selecting the first type lets onItemSelected fill the service
							// spinner for it.
							spinrechtype.setSelection(0);
						}catch(Exception ex){ex.printStackTrace();}
					}
				}
			};
		}.start();// end thread
	}
	
	
	/**
	 * Same ut_type routing as the back image: dealer or user goes to HomeScreenActivity, anything
	 * else to DistributorScreenActivity.
	 */
	@Override
	public void onBackPressed() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(ActivityAddFRC.this);
		String urtyp = pref.getString("ut_type", "");

		if (urtyp.toLowerCase().equalsIgnoreCase("dealer")
				|| urtyp.toLowerCase().equalsIgnoreCase("user")) {
			finish();
			Intent intent1 = new Intent(ActivityAddFRC.this,
					HomeScreenActivity.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.backslide_in_left,
					R.anim.backslide_out_left);
		} else {
			finish();
			Intent intent1 = new Intent(ActivityAddFRC.this,
					DistributorScreenActivity.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.backslide_in_left,
					R.anim.backslide_out_left);
		}
	}
	
	  /**
	   * Spinner adapter for service names. The closed spinner uses the base TextView in black with
	   * 5-pixel vertical padding, while dropdown rows are inflated from spinnerwhite; the text is
	   * trimmed in both.
	   */
	  public class serviceNameAdapter extends ArrayAdapter<String> {
          private List<String> data;
          LayoutInflater inflater;
          private Context activity;
          public serviceNameAdapter(Context activity, int textViewResourceId,
                  List<String> objects) {
              super(activity, textViewResourceId, objects);

              this.activity = activity;
              this.data = objects;
              inflater = (LayoutInflater) activity
                      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          }

          @Override
          public View getDropDownView(int position, View convertView,
                  ViewGroup parent) {

              return getCustomView(position, convertView, parent);
          }

          @Override
          public View getView(int position, View convertView, ViewGroup parent) {
              TextView leadName = (TextView) super.getView(position, convertView,
                      parent);
              leadName.setPadding(0, 5, 0, 5);
              leadName.setTextColor(Color.parseColor("#000000"));
              leadName.setText("" + data.get(position).trim());

              return leadName;
          }

          public View getCustomView(int position, View convertView, ViewGroup parent) {
              // A new row is inflated on each call; convertView is not reused.
              View row = inflater.inflate(R.layout.spinnerwhite, parent, false);
              TextView pname = (TextView) row.findViewById(R.id.spinnerTarget);
              pname.setText(data.get(position).trim());

              return row;
          }
      }
	  
	  
	  
	   /**
	    * Same rendering as serviceNameAdapter, applied to the recharge type list.
	    */
	   public class rechTypeAdapter extends ArrayAdapter<String> {
           private List<String> data;
           LayoutInflater inflater;
           private Context activity;
           public rechTypeAdapter(Context activity, int textViewResourceId,
                   List<String> objects) {
               super(activity, textViewResourceId, objects);

               this.activity = activity;
               this.data = objects;
               inflater = (LayoutInflater) activity
                       .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
           }

           @Override
           public View getDropDownView(int position, View convertView,
                   ViewGroup parent) {

               return getCustomView(position, convertView, parent);
           }

           @Override
           public View getView(int position, View convertView, ViewGroup parent) {
               TextView leadName = (TextView) super.getView(position, convertView,
                       parent);
               leadName.setPadding(0, 5, 0, 5);
               leadName.setTextColor(Color.parseColor("#000000"));
               leadName.setText("" + data.get(position).trim());

               return leadName;
           }

           public View getCustomView(int position, View convertView, ViewGroup parent) {
               View row = inflater.inflate(R.layout.spinnerwhite, parent, false);
               TextView pname = (TextView) row.findViewById(R.id.spinnerTarget);
               pname.setText(data.get(position).trim());

               return row;
           }
       }
	  
}
