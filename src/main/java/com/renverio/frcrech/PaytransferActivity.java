/*
 * Runs a balance-transfer screen. The user enters a 10-digit mobile number and an amount, confirms
 * them, and a "TFR mobile amount pin" message is sent to the top-up server by an HTTP GET on a
 * worker thread; the reply is then shown and the balance reloaded. The mobile field can be filled
 * from the phone's contacts or from a child-account tree. That tree is fetched from the server and
 * shown in a searchable dialog that can drill down as many levels as the user's role allows.
 * onCreate copies the stored credentials into static AppUtils fields, and every request URL built
 * later reads them, so onCreate must run before any request. Worker threads hand results back to
 * Handlers that were bound to the main looper when each thread object was built, so all dialog
 * work happens on the UI thread.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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

/**
 * Owns the entry form, the balance label and the contact-picker state. Every network call is
 * started from here and reports back into these views.
 */
public class PaytransferActivity extends Activity {
	private ImageView imageViewback;
	private TextView textuserbalance; 
	private EditText rechedtmobile,rechedtamount;
	private Button rechbtnchild,rechbtnphbook,rechbtnproceed,rechbtnproceedcancel;
	/**
	 * Contact-picker state used only by FetchFromContact. adapterc is rebuilt each time the picker
	 * opens, and nameListc supplies its visible "name\nnumber" rows.
	 */
	private ArrayAdapter<String> adapterc;
	private List<ContactBean> listc = new ArrayList<ContactBean>();
	private List<String> nameListc = new ArrayList<String>();
	/**
	 * Scratch values for the picked contact. cnumberc keeps the text after the newline of the last
	 * tapped row, and fetchednumberc is emptied again after each pick.
	 */
	private String fetchednumberc="";private String cnumberc="";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.paytransfer_screen);
			imageViewback= (ImageView)findViewById(R.id.imageViewback);
			textuserbalance=(TextView)findViewById(R.id.textuserbalance);
			rechedtmobile=(EditText)findViewById(R.id.rechedtmobile);
			rechbtnchild=(Button)findViewById(R.id.rechbtnchild);
			rechbtnphbook=(Button)findViewById(R.id.rechbtnphbook);
			rechedtamount=(EditText)findViewById(R.id.rechedtamount);
			rechbtnproceed=(Button)findViewById(R.id.rechbtnproceed);
			rechbtnproceedcancel=(Button)findViewById(R.id.rechbtnproceedcancel);
			
			// A missing key yields an empty string. The later URL templates are then filled with
			// empty credentials rather than failing here.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		    AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		    AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
		    
		    // The length caps work together with the proceed check: the mobile field holds at most
		    // 10 characters and the transfer needs exactly 10, while the amount holds up to 8
		    // characters.
		    rechedtmobile.setFilters( new InputFilter[] {new InputFilter.LengthFilter(10)});
		    rechedtamount.setFilters( new InputFilter[] {new InputFilter.LengthFilter(8)});
			
		    rechbtnphbook.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					FetchFromContact(rechedtmobile);
				}
			});
		    
		    rechbtnchild.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
					// The <mob> and <pin> placeholders are filled with the caller's credentials.
					// UserId and UserMobileNo stay empty here, whereas doRequestChildTree fills
					// them with a selected child's id and mobile to fetch a deeper level.
					String result="http://topup-service.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=&UserMobileNo=";
					result = result.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
					result = result.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
					
					SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(PaytransferActivity.this);
					String usrtyp=prefs2.getString("ut_type","");
					String usrnam=prefs2.getString("un_name","");
			        // The stored role sets the drill-down depth: ADMIN 4, MASTERDISTRIBUTOR 3,
			        // DISTRIBUTOR 2, DEALER 1, and anything else, including a missing value, 0.
			        // ChildAdapter shows its child button only while the depth is above 1, and
			        // each drill-down lowers it by one. For example, a DISTRIBUTOR starts at 2 and
			        // can open one lower level, whose rows then show no child button. Matching is
			        // case-insensitive.
			        if(usrtyp.toLowerCase().equalsIgnoreCase("ADMIN")) {
			        	try {
							doRequestChild(result,rechedtmobile,4,AppUtils.RECHARGE_REQUEST_MOBILENO,usrnam);
						} catch (Exception e) {
						}
			        } else {
			        	if(usrtyp.toLowerCase().equalsIgnoreCase("MASTERDISTRIBUTOR")) {
			        		try {
								doRequestChild(result,rechedtmobile,3,AppUtils.RECHARGE_REQUEST_MOBILENO,usrnam);
							} catch (Exception e) {
							}
			        	} else {
			        		if(usrtyp.toLowerCase().equalsIgnoreCase("DISTRIBUTOR")) {
			        			try {
			    					doRequestChild(result,rechedtmobile,2,AppUtils.RECHARGE_REQUEST_MOBILENO,usrnam);
			    				} catch (Exception e) {
			    				}
			        		} else {
			        			if(usrtyp.toLowerCase().equalsIgnoreCase("DEALER")) {
			        				try {
				    					doRequestChild(result,rechedtmobile,1,AppUtils.RECHARGE_REQUEST_MOBILENO,usrnam);
				    				} catch (Exception e) {
				    				}
			        			} else {
			        				try {
				    					doRequestChild(result,rechedtmobile,0,AppUtils.RECHARGE_REQUEST_MOBILENO,usrnam);
				    				} catch (Exception e) {
				    				}
			        			}
			        		}
			        	}
			        }
			    }
			});
		    
		    rechbtnproceed.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
					
					// Both values are trimmed before validation. The mobile is judged only by its
					// length of exactly 10, and the amount only by being non-empty.
					String mob=rechedtmobile.getText().toString().trim();
					String amount=rechedtamount.getText().toString().trim();
					if(mob.length()!=10) {
						Toast.makeText(PaytransferActivity.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
					    return;
					} else {
						if(amount.length()<=0) {
							Toast.makeText(PaytransferActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
							return;
						} else {
							// Builds the space-separated command that is later sent as the message
							// parameter. For example, mobile 9876543210, amount 500 and PIN 1234
							// give "TFR 9876543210 500 1234".
							String rechargeMessage = ""+"TFR"+" "+mob+" "+amount+" "+AppUtils.RECHARGE_REQUEST_PIN;
							// The fields are cleared before the confirm dialog opens, so
							// cancelling there means typing the values again.
							rechedtmobile.setText("");
							rechedtamount.setText("");
							createConfirmDialog(rechargeMessage);
						}
					}
				}
			});
		    
		    rechbtnproceedcancel.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
					rechedtmobile.setText("");
					rechedtamount.setText("");
				}
			});
		    
		    // The back arrow routes by role. DEALER and USER return to HomeScreenActivity and
		    // every other role goes to DistributorScreenActivity. finish() is called first so this
		    // screen is not left on the back stack.
		    imageViewback.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) 
	            {
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PaytransferActivity.this);
				    String usrtyp=prefs.getString("ut_type","");
		        	
			        if(usrtyp.toLowerCase().equalsIgnoreCase("DEALER")||usrtyp.toLowerCase().equalsIgnoreCase("USER")) {
			        	finish();
			        	Intent j = new Intent(PaytransferActivity.this,HomeScreenActivity.class);
						startActivity(j);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			        }
			        else
			        {
			        	finish();
			        	Intent j = new Intent(PaytransferActivity.this,DistributorScreenActivity.class);
						startActivity(j);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			        }
	            }
	        });
		    
		    // Starts an asynchronous balance fetch each time the screen is created; the label
		    // updates when the reply arrives.
		    this.showBalance();
	}


/**
 * Shows a non-cancelable progress dialog, fetches the given child-tree URL on a worker thread,
 * then builds the child list on the UI thread and shows it in a searchable dialog. rechedtmobile1
 * receives the mobile number of a row chosen for transfer. usertyp is the remaining drill-down
 * depth passed to ChildAdapter, and mob and unam only form the dialog title.
 */
private void doRequestChild(final String url,final EditText rechedtmobile1,final int usertyp,final String mob,final String unam) throws Exception {
	
	final Dialog finalshowcrtgrpdialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
	LayoutInflater inflater = LayoutInflater.from(this);
	final View dialoglayout = inflater.inflate(R.layout.remove_border_pdialog, null);
	finalshowcrtgrpdialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
	finalshowcrtgrpdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	finalshowcrtgrpdialog.setContentView(dialoglayout);
	WindowManager.LayoutParams wmlp = finalshowcrtgrpdialog.getWindow().getAttributes();
	// Moves the spinner down from its default position by a quarter of the screen height; on a
	// 1920-pixel-tall display y becomes 480.
	wmlp.y = getResources().getDisplayMetrics().heightPixels/4;
	finalshowcrtgrpdialog.getWindow().setAttributes(wmlp);
	// Only the handler dismisses the dialog. Because run() posts its message even after a failed
	// request, the spinner always goes away.
	finalshowcrtgrpdialog.setCancelable(false);
	finalshowcrtgrpdialog.show();
	
    Thread timerThread = new Thread() {
		// The worker thread writes this field and the handler reads it. The read happens only
		// after the message is delivered, which is after the write.
		String res="";
		public void run() {
		try {
			// Any failure is turned into an empty string, which the handler treats the same as a
			// reply with no children.
			res= CustomHttpClient.executeHttpGet(url);
		} catch (Exception e) {
			res="";
			e.printStackTrace();
		}
			
		// The message only signals completion: what is 2 and the "done" text is never read. The
		// response itself travels through the res field.
		Message m = Message.obtain();
    	m.what=2;
        Bundle b= new Bundle();
        b.putString("text", "done");
        m.setData(b);
        grpmessageHandler2.sendMessage(m);
	 }
		    
	// This field initializer runs while the Thread object is being built on the calling UI thread.
	// The no-argument Handler therefore binds to the main looper, so handleMessage may touch
	// dialogs and views.
	private Handler grpmessageHandler2=new Handler() {
		@Override
        public void handleMessage(Message msg) {
			super.handleMessage(msg);
		if(msg.what==2) {
			finalshowcrtgrpdialog.dismiss();
		    final List<ChildBean> lst2 = new ArrayList<ChildBean>();
		    if((res!=null)&&(!res.equals(""))) {
		    	try {
		    		// wrap the response so it parses as a JSON array
					res="["+res+"]";
					String status,data;
					status="";
					data="";
					// The reply is expected to be one object with "Status" and "Data". After
					// wrapping, the loop reads its single element, and with several elements the
					// last one's values would win.
					JSONArray mArray = new JSONArray(res);
				    for (int i = 0; i < mArray.length(); i++) {
				    	 JSONObject mJsonObject = mArray.getJSONObject(i);
				    	 status=mJsonObject.getString("Status").trim();
				    	 data=mJsonObject.getString("Data").trim();
				       }
				    // Only a case-insensitive "True" status is accepted. "Data" must then parse as
				    // a JSON array of child objects.
				    if(status.equalsIgnoreCase("True"))
				    {
				    	lst2.clear();
				    	final JSONArray mArray1 = new JSONArray(data);
				    	
				     	for (int j = 0; j < mArray1.length(); j++) {
				     	 JSONObject mJsonObject1 = mArray1.getJSONObject(j);
				     	 String UserId1,UserName1,FirstName1,LastName1,MobileNo1,Balance1;
				     	 
				     	 // These five keys are required. A missing one throws, and the outer catch
				     	 // then discards the whole list, including rows already parsed. Only
				     	 // "Balance" is optional and defaults to "0".
				     	 UserId1=mJsonObject1.getString("UserId").trim();
				     	 UserName1=mJsonObject1.getString("UserName").trim();
				     	 FirstName1=mJsonObject1.getString("FirstName").trim();
				     	 LastName1=mJsonObject1.getString("LastName").trim();
				     	 MobileNo1=mJsonObject1.getString("MobileNo").trim();
				     	 try {
				     		Balance1=mJsonObject1.getString("Balance").trim();
		    			  } catch (Exception e) {
		    				  Balance1="0";
						  }
	    	 			
				     	ChildBean newpoemBean = new ChildBean();
	    	 			newpoemBean.setUserId(UserId1);
	    	 			newpoemBean.setUserName(UserName1);
	    	 			newpoemBean.setFirstName(FirstName1);
	    	 			newpoemBean.setLastName(LastName1);
	    	 			newpoemBean.setMobileNo(MobileNo1);
	    	 			newpoemBean.setBalance(Balance1);
	    	 			lst2.add(newpoemBean);
				     	}
				     } 
				     else {
				    	 lst2.clear();	
				     }
		    	} catch (Exception e) {
		    		lst2.clear();
				}
		    } else {
		    	lst2.clear();
		    }
		    
		    // A network error, a parse error, a non-True status and an empty "Data" array all end
		    // here with the same message.
		    if(lst2.size()<=0) {
		    	getInfoDialog("Child not available.");
		    } else {
		    // Reuses the contact-search layout as a full-screen, dimmed dialog that lists the
		    // children.
		    final Dialog viewDialog112344 = new Dialog(PaytransferActivity.this);
		    viewDialog112344.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			viewDialog112344.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater1 = (LayoutInflater)PaytransferActivity.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			final View dialogView1 = inflater1.inflate(R.layout.contactsearchh, null);
			viewDialog112344.setContentView(dialogView1);
			final Window dialogWindow112344 = viewDialog112344.getWindow();
			dialogWindow112344.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			try {
				viewDialog112344.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				viewDialog112344.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
			} catch(Exception e) {
				
			}
		
			viewDialog112344.show();
			
			
		       final TextView texttitle110 =(TextView)dialogView1.findViewById(R.id.texttitle110);
		       final EditText EditText01 =(EditText)dialogView1.findViewById(R.id.EditText01);
			   final  Button rechbtnhghtariff =(Button)dialogView1.findViewById(R.id.rechbtnhghtariff);
		       final ListView ListView01 =(ListView)dialogView1.findViewById(R.id.ListView01);
		       EditText01.setText("");
		    
		    // The title names the account whose children are listed: the caller at the top level,
		    // or the selected child after a drill-down.
		    texttitle110.setText(mob+" - "+unam);
		    // The same list object is passed as both the displayed items and the filter source.
		    // The filter only assigns new list objects to items, so items22 keeps the full set.
		    final ChildAdapter adapterChild = new ChildAdapter(PaytransferActivity.this,lst2,lst2,rechedtmobile1,viewDialog112344,usertyp);
			ListView01.setAdapter(adapterChild);
			adapterChild.notifyDataSetChanged();
			EditText01.addTextChangedListener(new TextWatcher() {
					
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// The adapter filter runs off the UI thread and publishes results back.
						// Typing clears or narrows the rows without a new request.
						String fetchedt=EditText01.getText().toString().trim();
						// "-" resets the filter to the full list
						if(fetchedt.length()<=0)
						{
							adapterChild.getFilter().filter("-");
					}
						else
						{
						    adapterChild.getFilter().filter(fetchedt);
					   }
					}
					
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					
					public void afterTextChanged(Editable s) {
						
					}
				});
		       
		}
    }	
	}};
	};
	timerThread.start();
}


/**
 * Works like doRequestChild for one level further down the tree. It is called from a row's child
 * button with the selected child's id and mobile, and with a depth already lowered by one. The URL
 * is built inside the worker thread from those values and the stored credentials. The parse rules,
 * empty-result message and searchable dialog are the same.
 */
private void doRequestChildTree(final EditText rechedtmobile1,final int usertyp,final String userid,final String mob,final String unam) throws Exception {
	
	final Dialog finalshowcrtgrpdialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
	LayoutInflater inflater = LayoutInflater.from(this);
	final View dialoglayout = inflater.inflate(R.layout.remove_border_pdialog, null);
	finalshowcrtgrpdialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
	finalshowcrtgrpdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	finalshowcrtgrpdialog.setContentView(dialoglayout);
	WindowManager.LayoutParams wmlp = finalshowcrtgrpdialog.getWindow().getAttributes();
	wmlp.y = getResources().getDisplayMetrics().heightPixels/4;
	finalshowcrtgrpdialog.getWindow().setAttributes(wmlp);
	finalshowcrtgrpdialog.setCancelable(false);
	finalshowcrtgrpdialog.show();
	
    Thread timerThread = new Thread() {
		String res="";
		public void run() {
		try {
			// Four placeholders are filled in a chain: the caller's PIN and mobile, then the
			// selected child's user id and mobile.
			String url="http://topup-service.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=<uid>&UserMobileNo=<umob>";
			res= CustomHttpClient.executeHttpGet(url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<uid>", userid).replaceAll("<umob>", mob));
		} catch (Exception e) {
			res="";
			e.printStackTrace();
		}
			
		Message m = Message.obtain();
    	m.what=2;
        Bundle b= new Bundle();
        b.putString("text", "done");
        m.setData(b);
        grpmessageHandler2.sendMessage(m);
	 }
		    
	private Handler grpmessageHandler2=new Handler() {
		@Override
        public void handleMessage(Message msg) {
			super.handleMessage(msg);
		if(msg.what==2) {
			finalshowcrtgrpdialog.dismiss();
		    final List<ChildBean> lst2 = new ArrayList<ChildBean>();
		    if((res!=null)&&(!res.equals(""))) {
		    	try {
		    		// wrap the response so it parses as a JSON array
					res="["+res+"]";
					String status,data;
					status="";
					data="";
					JSONArray mArray = new JSONArray(res);
				    for (int i = 0; i < mArray.length(); i++) {
				    	 JSONObject mJsonObject = mArray.getJSONObject(i);
				    	 status=mJsonObject.getString("Status").trim();
				    	 data=mJsonObject.getString("Data").trim();
				       }
				    if(status.equalsIgnoreCase("True"))
				    {
				    	lst2.clear();
				    	final JSONArray mArray1 = new JSONArray(data);
				    	
				     	for (int j = 0; j < mArray1.length(); j++) {
				     	 JSONObject mJsonObject1 = mArray1.getJSONObject(j);
				     	 String UserId1,UserName1,FirstName1,LastName1,MobileNo1,Balance1;
				     	 
				     	 UserId1=mJsonObject1.getString("UserId").trim();
				     	 UserName1=mJsonObject1.getString("UserName").trim();
				     	 FirstName1=mJsonObject1.getString("FirstName").trim();
				     	 LastName1=mJsonObject1.getString("LastName").trim();
				     	 MobileNo1=mJsonObject1.getString("MobileNo").trim();
				     	try {
				     		Balance1=mJsonObject1.getString("Balance").trim();
		    			  } catch (Exception e) {
		    				  Balance1="0";
						  }
	    	 			
				     	ChildBean newpoemBean = new ChildBean();
	    	 			newpoemBean.setUserId(UserId1);
	    	 			newpoemBean.setUserName(UserName1);
	    	 			newpoemBean.setFirstName(FirstName1);
	    	 			newpoemBean.setLastName(LastName1);
	    	 			newpoemBean.setMobileNo(MobileNo1);
	    	 			newpoemBean.setBalance(Balance1);
	    	 			lst2.add(newpoemBean);
				     	}
				     } 
				     else {
				    	 lst2.clear();	
				     }
		    	} catch (Exception e) {
		    		lst2.clear();
				}
		    } else {
		    	lst2.clear();
		    }
		    
		    if(lst2.size()<=0) {
		    	getInfoDialog("Child not available.");
		    } else {
		    final Dialog viewDialog112344 = new Dialog(PaytransferActivity.this);
		    viewDialog112344.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			viewDialog112344.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater1 = (LayoutInflater)PaytransferActivity.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			final View dialogView1 = inflater1.inflate(R.layout.contactsearchh, null);
			viewDialog112344.setContentView(dialogView1);
			final Window dialogWindow112344 = viewDialog112344.getWindow();
			dialogWindow112344.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			try {
				viewDialog112344.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				viewDialog112344.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
			} catch(Exception e) {
				
			}
		
			viewDialog112344.show();
			
			
		       final TextView texttitle110 =(TextView)dialogView1.findViewById(R.id.texttitle110);
		       final EditText EditText01 =(EditText)dialogView1.findViewById(R.id.EditText01);
			   final  Button rechbtnhghtariff =(Button)dialogView1.findViewById(R.id.rechbtnhghtariff);
		       final ListView ListView01 =(ListView)dialogView1.findViewById(R.id.ListView01);
		       EditText01.setText("");
		    
		    // The title shows the selected child's mobile and username, so the dialog names the
		    // parent of the rows it lists.
		    texttitle110.setText(mob+" - "+unam);
		    // usertyp was already lowered by the caller, so this level shows child buttons only if
		    // the new depth is still above 1.
		    final ChildAdapter adapterChild = new ChildAdapter(PaytransferActivity.this,lst2,lst2,rechedtmobile1,viewDialog112344,usertyp);
			ListView01.setAdapter(adapterChild);
			adapterChild.notifyDataSetChanged();
			EditText01.addTextChangedListener(new TextWatcher() {
					
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						String fetchedt=EditText01.getText().toString().trim();
						// "-" resets the filter to the full list
						if(fetchedt.length()<=0)
						{
							adapterChild.getFilter().filter("-");
					}
						else
						{
						    adapterChild.getFilter().filter(fetchedt);
					   }
					}
					
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					
					public void afterTextChanged(Editable s) {
						
					}
				});
		       
		}
    }	
	}};
	};
	timerThread.start();
}



/**
 * Backs the child-list rows. items is what is shown and is replaced by each filter pass, while
 * items22 stays the full list the filter searches. It is an inner class so the child button can
 * call doRequestChildTree and open the next level.
 */
public class ChildAdapter extends BaseAdapter {
    private Activity activity;
    private List<ChildBean> items,items22;
    private LayoutInflater inflater;
    private EditText rechedtmobile244;
    private int usertyp;
    private Dialog viewDialog112344;
    
    /**
     * Creates a single RecordFilter lazily and reuses it for later searches on this adapter.
     */
    public Filter getFilter()
    {
    	if(fRecords==null)
    	fRecords=new RecordFilter();
     return fRecords;
    }
    private Filter fRecords;
    public ChildAdapter(Activity activity, List<ChildBean> items,List<ChildBean> items22,EditText rechedtmobile244,Dialog viewDialog112344,int usertyp) {
        this.activity = activity;
        this.items = items;
        this.usertyp=usertyp;
        this.items22 = items22;
        this.viewDialog112344=viewDialog112344;
        this.rechedtmobile244=rechedtmobile244;
        inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Counts the current filtered list, so after a search the row count drops to the number of
     * matches.
     */
    public int getCount() {
        return items.size();
    }

    public Object getItem(int location) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Recycled row views get their text, visibility and both click listeners set again on every
     * call, so a reused row never keeps handlers for a previous position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.childtreelistrow, null);
        final TextView spinnerTarget1 = (TextView) convertView.findViewById(R.id.spinnerTarget1);
        final Button btntransfer = (Button) convertView.findViewById(R.id.btntransfer);
        final Button btnchild = (Button) convertView.findViewById(R.id.btnchild);
        final ChildBean item = items.get(position);
        // Each row shows three lines: "UserName (FirstName LastName)", the mobile number and the
        // balance, for example "user1 (First Last)\n9876543210\n1500".
        String textinfo=item.getUserName()+" ("+item.getFirstName()+" "+item.getLastName()+")";
        spinnerTarget1.setText(textinfo+"\n"+item.getMobileNo()+"\n"+item.getBalance()); 
        
        // The drill-down button appears only when at least one more level can be opened. A depth
        // of 1 or 0 hides it.
        if(usertyp>1) {
        	btnchild.setVisibility(View.VISIBLE);
        } else {
        	btnchild.setVisibility(View.GONE);
        }
        
        // Picking a row copies only its mobile number into the form and closes the list. The
        // amount is still typed and validated by the proceed button.
        btntransfer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					final String rostalk=item.getMobileNo();
		    		rechedtmobile244.setText(""+rostalk);
		    		viewDialog112344.dismiss();
			}
		});
        
        btnchild.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					// Lowers this adapter's depth before the request, so the next dialog's adapter
					// is built with one level less. For example, ADMIN goes 4, 3, 2, and at 1 the
					// button is hidden.
					usertyp=usertyp-1;
					final String rostalk=item.getMobileNo();
		    		final String userid=item.getUserId();
		    		String username=item.getUserName();
		    		// The current level closes before the next one is fetched, so only one level's
		    		// list is on screen at a time.
		    		viewDialog112344.dismiss();
		    		try {
		    			doRequestChildTree(rechedtmobile244,usertyp,userid,rostalk,username);
					} catch (Exception e) {
					}
			}
		});
        return convertView;
    }
    /**
     * performFiltering runs on a background thread and only reads items22. publishResults runs on
     * the UI thread and swaps the displayed list.
     */
    private class RecordFilter extends Filter
    {
  	 @Override
	  protected FilterResults performFiltering(CharSequence constraint)
  	 {
  		 FilterResults results = new FilterResults();
  		// A null constraint or the "-" marker sent for an empty search box returns the full list
  		// instead of matching.
  		if (constraint != null && !constraint.equals("-")) 
			{
  		   List<ChildBean> filterlist= new ArrayList<ChildBean>();
           for(ChildBean phn: items22)
           {
        	    // Matches a row when the search text appears anywhere in its username, first name,
        	    // last name or mobile, ignoring case. Typing "98" keeps every child whose mobile
        	    // contains 98.
        	    if(phn.getUserName().toUpperCase().contains(constraint.toString().toUpperCase())||phn.getFirstName().toUpperCase().contains(constraint.toString().toUpperCase())||phn.getLastName().toUpperCase().contains(constraint.toString().toUpperCase())||phn.getMobileNo().toUpperCase().contains(constraint.toString().toUpperCase()))
                {
            	 filterlist.add(phn);
                }
            }
              results.values = filterlist;
              results.count = filterlist.size();
			}
        else
              {
            results.values = items22;
              results.count = items22.size();
              }
         return results;
 }

  @Override
  protected void publishResults(CharSequence constraint,
    FilterResults results) {
   
   // Either way the displayed list becomes the filter result. Zero matches leave the dialog empty
   // rather than keeping the earlier rows.
   if (results.count == 0)
   {
	   items=(List<ChildBean>)results.values;
       notifyDataSetChanged();
   }
   else
   {
	   items=(List<ChildBean>)results.values;
    notifyDataSetChanged();
   }
  }
    	
    }

}	



	/**
	 * Routes the hardware back key the same way as the on-screen back arrow. super is not called,
	 * so this code does all of the navigation.
	 */
	@Override
	public void onBackPressed() {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PaytransferActivity.this);
	    String usrtyp=prefs.getString("ut_type","");
      	
      if(usrtyp.toLowerCase().equalsIgnoreCase("DEALER")||usrtyp.toLowerCase().equalsIgnoreCase("USER")) {
      	finish();
      	Intent j = new Intent(PaytransferActivity.this,HomeScreenActivity.class);
		startActivity(j);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
      }
      else
      {
      	finish();
      	Intent j = new Intent(PaytransferActivity.this,DistributorScreenActivity.class);
		startActivity(j);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
      }
		
	}
	
	/**
	 * Sends the confirmed transfer message for the sender mobile pno. After a short pause a worker
	 * thread builds the query, performs the GET and passes the raw reply in the message Bundle.
	 * The main-looper handler then hides the spinner, shows the reply and reloads the balance.
	 */
	private void doRequest(final String pno,final String msg) throws Exception {
		
		final Dialog finalshowcrtgrpdialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(this);
		final View dialoglayout = inflater.inflate(R.layout.remove_border_pdialog, null);
		finalshowcrtgrpdialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		finalshowcrtgrpdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		finalshowcrtgrpdialog.setContentView(dialoglayout);
		WindowManager.LayoutParams wmlp = finalshowcrtgrpdialog.getWindow().getAttributes();
		wmlp.y = getResources().getDisplayMetrics().heightPixels/4;
		finalshowcrtgrpdialog.getWindow().setAttributes(wmlp);
		finalshowcrtgrpdialog.setCancelable(false);
		finalshowcrtgrpdialog.show();
		
	     Thread timerThread = new Thread() {
			public void run() {
				// short delay before the request is sent
			    try{
			   	// The loop sleeps three times for 100 ms each (0, 100, 200, then 300 stops it), a
			   	// 300 ms pause. An interrupt only cuts the pause short and the request still goes
			   	// out.
			   	int crtr1=0;
					while(crtr1<300) {				 
					        sleep(100);crtr1+=100;
					}
					}
					catch(InterruptedException ie){
					 ie.printStackTrace();
				}
				String rechargeMessage="";
				String result="http://topup-service.example/ReCharge/APIs.aspx?";
				String iurl = "Mob=<mobile_number>&message=<message>&source=ANDROID";
				// The message is URL-encoded before the mobile is substituted, so its spaces
				// become plus signs: "TFR 9876543210 500 1234" is sent as
				// "TFR+9876543210+500+1234".
				rechargeMessage=iurl.replaceAll("<message>", URLEncoder.encode(msg));
				rechargeMessage=rechargeMessage.replaceAll("<mobile_number>", pno);
				
				result=result+rechargeMessage;
				String res="";
				try {
					res=CustomHttpClient.executeHttpGet(result);
				} catch (Exception e1) {
					res="";
					e1.printStackTrace();
				}
				Message m = Message.obtain();
		    	m.what=2;
		        Bundle b= new Bundle();
		        // Here the reply itself travels in the Bundle, unlike the child-tree requests,
		        // which pass it through a field.
		        b.putString("text", res);
		        m.setData(b);
		        grpmessageHandler2.sendMessage(m);
		        
		    }
			
			// Like the other handlers, this one is built during thread construction on the UI
			// thread, so the dialog and balance work runs on the main looper.
			private Handler grpmessageHandler2=new Handler() {
				@Override
		        public void handleMessage(Message hmsg) {
					super.handleMessage(hmsg);
					
				if(hmsg.what==2) {
						
						String res=hmsg.getData().getString("text");
						finalshowcrtgrpdialog.dismiss();
						
						// Server line breaks are written as "</br>". Each is replaced by a
						// newline, a dashed rule and a newline, so "OK</br>Bal 100" shows as two
						// lines separated by dashes.
						res = res.replace("</br>", "\n------------------------\n");
						getInfoDialog(res);
						// The balance is reloaded after every attempt, whether the reply reports
						// success or failure.
						showBalance();
				    }}
			};
		 };
		    
		    timerThread.start();
	}

	/**
	 * Fills the balance URL with the stored mobile and PIN and starts a DownloadBal task. The
	 * label changes later, in onPostExecute.
	 */
	private void showBalance() {
		String result="";
	    result="http://topup-service.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>";
		result = result.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
		result = result.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		DownloadBal downloaduserinfoxml=new DownloadBal();
		downloaduserinfoxml.execute(result);
	}
	
	/**
	 * Fetches the balance in doInBackground and writes it to the label in onPostExecute on the UI
	 * thread. With several URLs only the last response is kept.
	 */
	public class DownloadBal extends AsyncTask<String, Void, String> {
		 @Override
	        protected String doInBackground(String... urls) {

	            String response = "";
	            for (String url : urls) {
	                try {
	                // A failed request, including a null reply that fails on toString() inside the
	                // try, ends as an empty string. onPostExecute skips empty strings.
	                response = CustomHttpClient.executeHttpGet(url).toString();
	                System.out.println("bal="+response);
	                }
	                catch (Exception e) {
	                response="";
	                e.printStackTrace();
	                }
	            }
	            return response;
	        }
		 
		 @Override
	        protected void onPostExecute(String result) {
			 
			 if((result!=null)&&(!result.equals(""))) {
			    	try {
						result="["+result+"]";
						String status,data;
						status="";
						data="";
						JSONArray mArray = new JSONArray(result);
					    for (int i = 0; i < mArray.length(); i++) {
					    	 JSONObject mJsonObject = mArray.getJSONObject(i);
					    	 status=mJsonObject.getString("Status").trim();
					    	 data=mJsonObject.getString("Data").trim();
					       }
					    // Unlike the child-tree reply, "Data" here holds one object carrying
					    // "Balance"; it is read only when the status is a case-insensitive "True".
					    if(status.equalsIgnoreCase("True"))
					    {
					    	// "Data" holds a single object here, so wrap it as an array
					    	final JSONArray mArray1 = new JSONArray("["+data+"]");
					    	String balance="";
					     	for (int j = 0; j < mArray1.length(); j++) {
					     	 JSONObject mJsonObject1 = mArray1.getJSONObject(j);
					     	 balance=mJsonObject1.getString("Balance").trim();
	    	 			   }
					     	// The label is updated only on success. A bad reply, a false status or
					     	// a parse error leaves the previous balance showing.
					     	textuserbalance.setText(""+balance);
					     } 
			    	} catch (Exception e) {
			    		
					}
			    }
	 }
	}

	/**
	 * Shows a non-cancelable "Info" dialog with the given text. The back key cannot close it, and
	 * both of its buttons simply dismiss it.
	 */
	private void getInfoDialog(String msg) {
		final Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch(Exception e) {
			
		}
		
		TextView textViewtitle1=(TextView)dialog.findViewById(R.id.textViewtitle1);
		textViewtitle1.setText("Info");
		
		TextView textViewmsg1=(TextView)dialog.findViewById(R.id.textViewmsg1);
		textViewmsg1.setText(msg);
		// Lets long server replies scroll inside the message view instead of being cut off.
		textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
		
		dialog.setCancelable(false);
		Button BTN_OK=(Button)dialog.findViewById(R.id.BTN_OK1);
		BTN_OK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		Button BTN_CANCEL=(Button)dialog.findViewById(R.id.BTN_CANCEL1);
		BTN_CANCEL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	
/**
 * Shows the pending command for confirmation with the PIN masked. CONFIRM sends the original,
 * unmasked msg with the stored mobile as the sender and then closes the dialog. Cancel only closes
 * it.
 */
private void createConfirmDialog(final String msg) {
		
		final Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch(Exception e) {
			
		}
		
		TextView textViewtitle1=(TextView)dialog.findViewById(R.id.textViewtitle1);
		textViewtitle1.setText("Confirm Details");
		
		// mask the PIN in the text shown for confirmation
		String mk="";
		// Builds one asterisk per PIN character and swaps the space-prefixed PIN in the displayed
		// copy, so "TFR 9876543210 500 1234" shows as "TFR 9876543210 500 ****". msg itself stays
		// unchanged.
		for(int i=0;i<AppUtils.RECHARGE_REQUEST_PIN.length();i++)
			mk=mk+"*";
		String showmsg=msg.replace(" "+""+AppUtils.RECHARGE_REQUEST_PIN,""+" "+mk);
		
		TextView textViewmsg1=(TextView)dialog.findViewById(R.id.textViewmsg1);
		textViewmsg1.setText(""+showmsg);
		
		dialog.setCancelable(false);
		Button BTN_OK=(Button)dialog.findViewById(R.id.BTN_OK1);
		BTN_OK.setText("CONFIRM");
		BTN_OK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// doRequest returns as soon as its thread starts, so this catch only sees
					// errors from building the progress dialog. Request failures arrive later as
					// the reply text.
					doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO,msg);
				} catch (Exception e) {
					
					e.printStackTrace();
					Toast.makeText(PaytransferActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});
		
		Button BTN_CANCEL=(Button)dialog.findViewById(R.id.BTN_CANCEL1);
		BTN_CANCEL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

/**
 * Lists every phone number from the device contacts in a searchable full-screen dialog. Tapping a
 * row writes that number's last ten digits into the given field. The method returns right after
 * showing the dialog, before any row is tapped, so the picked number reaches the form only through
 * the EditText.
 */
public String FetchFromContact(final EditText rechedtmobile311) {
    final Dialog viewDialog112344 = new Dialog(this);
	viewDialog112344.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	viewDialog112344.requestWindowFeature(Window.FEATURE_NO_TITLE);
	LayoutInflater inflater1 = (LayoutInflater)this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	final View dialogView = inflater1.inflate(R.layout.contactsearchh, null);
	viewDialog112344.setContentView(dialogView);
	final Window dialogWindow112344 = viewDialog112344.getWindow();
	dialogWindow112344.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	try {
		viewDialog112344.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		viewDialog112344.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
	} catch(Exception e) {
		
	}

	viewDialog112344.show();
	
	final ListView ListView01 =(ListView)dialogView.findViewById(R.id.ListView01);
	
	// Both lists are cleared first so that opening the picker again does not append a second copy
	// of every contact.
	listc.clear();
	nameListc.clear();
	// Queries the phone-number rows, so a contact with several numbers appears once per number.
	// Reading contacts needs the platform's contacts permission.
	Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
	while (phones.moveToNext()) 
	{
	  String name=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
	  String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
      ContactBean newpoemBean = new ContactBean();
 	  newpoemBean.setName(name);
 	  newpoemBean.setPhoneNo(phoneNumber);
 	 listc.add(newpoemBean);
 	 nameListc.add(name+ "\n" + phoneNumber);
	}
	// The cursor is closed once all rows have been copied into the lists, before the adapter is
	// built.
	phones.close();				
	// ArrayAdapter's own filter is used by the search box below. It keeps rows whose text, or one
	// of its space-separated words, starts with the typed text, ignoring case.
	adapterc = new ArrayAdapter<String>(this,R.layout.contactrow,nameListc);
	ListView01.setAdapter(adapterc);
	ListView01.setTextFilterEnabled(true);
	ListView01.setOnItemClickListener(new OnItemClickListener() {
	public void onItemClick(AdapterView<?> arg0, View scanDisplaySelection,
	        int position, long arg3)
	{
	        // row text is "name\nnumber"; keep the last 10 digits of the number
	        TextView txtView = (TextView)scanDisplaySelection;
	        cnumberc=txtView.getText().toString();
	        // Every row was built as name, newline, number, so the text from the newline onward is
	        // the number part. For example "Name\n00 12345-67890" keeps "\n00 12345-67890".
	        cnumberc=cnumberc.substring(cnumberc.indexOf("\n"));
	        fetchednumberc=cnumberc;
	        fetchednumberc=fetchednumberc.trim();        		        
	        // Stripping non-digits turns "00 12345-67890" into "001234567890", and the length
	        // check below then keeps "1234567890".
	        fetchednumberc=SplRemoverInt(fetchednumberc);
	        viewDialog112344.dismiss();
	    if(fetchednumberc.length()>10)
	    fetchednumberc=fetchednumberc.substring(fetchednumberc.length()-10);
	            		        
	    rechedtmobile311.setText(""+fetchednumberc, TextView.BufferType.EDITABLE);
	    // Reset so that no value carries over into the next pick.
	    fetchednumberc="";
	 }
	});
	       
	final EditText EditText01 =(EditText)dialogView.findViewById(R.id.EditText01);
	EditText01.addTextChangedListener(new TextWatcher() {

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	adapterc.getFilter().filter(s);

	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
	int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}


	});
	if(!(listc==null))
	{
	if(listc.size()!=0)
	{
	Collections.sort(listc, new Comparator<ContactBean>() {
	@Override
	public int compare(ContactBean fruit2, ContactBean fruit1)
	{

	return fruit2.getName().compareTo(fruit1.getName());
	}
	});
	}
	}
	return cnumberc;

	}						
	/**
	 * Removes every character that is not a digit, so "+1 (555) 010" becomes "1555010".
	 */
	public String SplRemoverInt (String str){
		return str.replaceAll("[^\\d]", "");
	}
}
