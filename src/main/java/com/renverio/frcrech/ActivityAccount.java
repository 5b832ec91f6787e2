/*
 * Shows an account menu grid whose entries depend on the stored user type, and sends each tap to
 * another screen or to a downline browser. onCreate copies the saved credentials into AppUtils
 * statics and picks one of two label/icon array pairs. The grid click listener then dispatches on
 * the tapped label. "Downline List" goes through DealerListMethod to doRequestChild, which fetches
 * children on a worker thread and hands the response to a main-thread Handler that parses it and
 * shows a searchable list backed by ChildAdapter. A child's button in that list calls
 * doRequestChildTree for the next level down, and getInfoDialog reports an empty result.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityAccount extends Activity {

	/**
	 * Icons for dealer and user accounts; each entry must stay at the same index as its label in
	 * transactionMenuNames, because the grid pairs them by position.
	 */
	private final int transactionMenuImages[] = new int[] { R.drawable.lasttentransaction,
			  R.drawable.searchmobileno, R.drawable.crdlist,R.drawable.dblist,R.drawable.complist,R.drawable.compstatus, R.drawable.outstanding };

	/**
	 * These labels are shown in the grid and are also the keys the click listener compares
	 * against, so renaming one here without changing the matching equalsIgnoreCase branch leaves
	 * that tile doing nothing.
	 */
	private final String transactionMenuNames[] = new String[] { "Last25",
			 "Txn Enquiry", "Credit","Debit","Complaint","Status","Outstanding"}; 
	
	/**
	 * Icon set for every other user type, index-aligned with transactionMenuNamesdist.
	 */
	private final int transactionMenuImagesdist[] = new int[] { R.drawable.crdlist,R.drawable.dblist,
			   R.drawable.paymenttransfer,R.drawable.paymentrevart,R.drawable.complist,R.drawable.compstatus, R.drawable.ic_list,R.drawable.ic_add,
			   R.drawable.outstanding  };

	/**
	 * Nine labels for the non-dealer menu; "Downline List" is the only entry that opens a dialog
	 * instead of another activity.
	 */
	private final String transactionMenuNamesdist[] = new String[] { "Credit","Debit",
			 "Transfer","Revert","Complaint","Status","Downline List","Create","Outstanding" };
	
	
	 /**
	  * The icons and labels actually bound to the grid; both start empty and are replaced by one
	  * of the pairs above in onCreate, and the click listener reads menuItemsHome by position.
	  */
	 private int mThumbIdsfinal[] =new int[0];

	 private String[] menuItemsHome = new String[0];

	private ImageView imageViewback;
	private GridView grid_dth;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		grid_dth=(GridView)findViewById(R.id.grid_dth);
		
		// Credentials are copied into AppUtils statics here; DealerListMethod and both worker
		// threads read them later, and a missing key yields an empty string.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");
		
		// An absent ut_type becomes "", which fails both tests below and so selects the nine-item
		// menu.
		String user_type = pref.getString("ut_type", "");
		
		// Dealer and user accounts get the seven-item menu; any other value, e.g. "admin" or
		// "distributor", gets the nine-item one.
		if(user_type.toLowerCase().equalsIgnoreCase("dealer") || user_type.toLowerCase().equalsIgnoreCase("user")	) {
			menuItemsHome = transactionMenuNames; 
			mThumbIdsfinal =transactionMenuImages;
		} else {
			menuItemsHome = transactionMenuNamesdist; 
			mThumbIdsfinal =transactionMenuImagesdist;
		}
		
		MenuArrayAdapter ad = new MenuArrayAdapter(this,menuItemsHome, mThumbIdsfinal);
		grid_dth.setAdapter(ad);
		ad.notifyDataSetChanged();
		
		grid_dth.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				String item = menuItemsHome[position];
				   
				Intent inn = null;
				// Each branch finishes this activity before starting its target, so the account
				// menu is not left on the back stack.
				if (item.equalsIgnoreCase("Last25")) {
					ActivityAccount.this.finish();
					inn = new Intent(ActivityAccount.this, LastTransActivity.class);
					ActivityAccount.this.startActivity(inn);
					ActivityAccount.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
				}
				else if (item.equalsIgnoreCase("Credit")) {
					ActivityAccount.this.finish();
					inn = new Intent(ActivityAccount.this, CreditTransActivity.class);
					ActivityAccount.this.startActivity(inn);
					ActivityAccount.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
				}
				else if (item.equalsIgnoreCase("Debit")) {
					ActivityAccount.this.finish();
					inn = new Intent(ActivityAccount.this, DebitTransActivity.class);
					ActivityAccount.this.startActivity(inn);
					ActivityAccount.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
				}
				else if (item.equalsIgnoreCase("Txn Enquiry")) {
					ActivityAccount.this.finish();
					inn = new Intent(ActivityAccount.this, RechEnqActivity.class);
					ActivityAccount.this.startActivity(inn);
					ActivityAccount.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
				} else if (item.equalsIgnoreCase("Downline List")) {
					
					// This is the only entry that keeps this screen open: it starts a network
					// request and shows a dialog over the grid instead of finishing.
					DealerListMethod();
				} else if (item.equalsIgnoreCase("Transfer")) {
					ActivityAccount.this.finish();
					inn = new Intent(ActivityAccount.this, PaytransferActivity.class);
					ActivityAccount.this.startActivity(inn);
					ActivityAccount.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
				}
				else if (item.equalsIgnoreCase("Revert")) {
					ActivityAccount.this.finish();
					inn = new Intent(ActivityAccount.this, PayrevertActivity.class);
					ActivityAccount.this.startActivity(inn);
					ActivityAccount.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
				} 
				else if (item.equalsIgnoreCase("Complaint")) {
					ActivityAccount.this.finish();
					inn = new Intent(ActivityAccount.this, ComplaintActivity.class);
					ActivityAccount.this.startActivity(inn);
					ActivityAccount.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
				} 
				else if (item.equalsIgnoreCase("Status")) {
					ActivityAccount.this.finish();
					inn = new Intent(ActivityAccount.this, ComplainListFragment.class);
					ActivityAccount.this.startActivity(inn);
					ActivityAccount.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
				} else if (item.equalsIgnoreCase("Create")) {
					ActivityAccount.this.finish();
					inn = new Intent(ActivityAccount.this, CreateDownlineActivity.class);
					ActivityAccount.this.startActivity(inn);
					ActivityAccount.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
				} else if (item.equalsIgnoreCase("Outstanding")) {
					ActivityAccount.this.finish();
					inn = new Intent(ActivityAccount.this, OutstandingActivity.class);
					ActivityAccount.this.startActivity(inn);
					ActivityAccount.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
				} 
			}
		});
		
		// The back arrow and onBackPressed apply the same user-type test as onCreate, so each
		// account type returns to the home screen that matches the menu it was shown.
		imageViewback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Preferences are read again at click time instead of reusing the value read in
				// onCreate.
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ActivityAccount.this);
				String user_type = pref.getString("ut_type", "");
				
				if(user_type.toLowerCase().equalsIgnoreCase("dealer") || user_type.toLowerCase().equalsIgnoreCase("user")	) {
					ActivityAccount.this.finish();
					Intent inn = new Intent(ActivityAccount.this, HomeScreenActivity.class);
					ActivityAccount.this.startActivity(inn);
					ActivityAccount.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
				} else {
					ActivityAccount.this.finish();
					Intent inn = new Intent(ActivityAccount.this, DistributorScreenActivity.class);
					ActivityAccount.this.startActivity(inn);
					ActivityAccount.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
				}
			}
		});
		
	}
	/**
	 * Replaces the default back behaviour: it finishes and explicitly starts the home screen
	 * chosen by user type, with the same slide animation as the menu entries.
	 */
	@Override
	public void onBackPressed() {
		
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ActivityAccount.this);
		String user_type = pref.getString("ut_type", "");
		
		if(user_type.toLowerCase().equalsIgnoreCase("dealer") || user_type.toLowerCase().equalsIgnoreCase("user")	) {
			ActivityAccount.this.finish();
			Intent inn = new Intent(ActivityAccount.this, HomeScreenActivity.class);
			ActivityAccount.this.startActivity(inn);
			ActivityAccount.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
		} else {
			ActivityAccount.this.finish();
			Intent inn = new Intent(ActivityAccount.this, DistributorScreenActivity.class);
			ActivityAccount.this.startActivity(inn);
			ActivityAccount.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
		}
		
		
	}
	/**
	 * Builds the first-level downline request and maps the stored user type to a numeric level:
	 * admin 4, masterdistributor 3, distributor 2, dealer 1, anything else 0. ChildAdapter uses
	 * that level to decide whether each listed child gets a button to go one level deeper.
	 */
	protected void DealerListMethod() {
		
		// UserId and UserMobileNo are left blank here, which asks for the logged-in account's own
		// children; doRequestChildTree fills both in for a chosen child.
		String url1 = "http://api.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=&UserMobileNo=";

		// Placeholders take the credentials loaded in onCreate; if none were stored, they become
		// empty strings.
		url1 = url1.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
		url1 = url1.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(ActivityAccount.this);
		
		String user_type = pref.getString("ut_type", "");
		// un_name only appears in the list dialog's title, next to the logged-in mobile number.
		String un_name = pref.getString("un_name", "");
		
		if(user_type.toLowerCase().equalsIgnoreCase("admin")) {
			// Exceptions from doRequestChild are swallowed, so a failure while building the
			// progress dialog leaves the screen unchanged with no message.
			try {
				doRequestChild(url1, 4, AppUtils.RECHARGE_REQUEST_MOBILENO,un_name);
			} catch (Exception e) {
				
			}
		} else if(user_type.toLowerCase().equalsIgnoreCase("masterdistributor")) {
			try {
				doRequestChild(url1, 3, AppUtils.RECHARGE_REQUEST_MOBILENO,un_name);
			} catch (Exception e) {
				
			}
		
		} else if(user_type.toLowerCase().equalsIgnoreCase("distributor")) {
			try {
				doRequestChild(url1, 2, AppUtils.RECHARGE_REQUEST_MOBILENO,un_name);
			} catch (Exception e) {
				
			}
		
		}
		else if(user_type.toLowerCase().equalsIgnoreCase("dealer")) {
			try {
				doRequestChild(url1, 1, AppUtils.RECHARGE_REQUEST_MOBILENO,un_name);
			} catch (Exception e) {
				
			}
		} 
		else {
			try {
				doRequestChild(url1, 0, AppUtils.RECHARGE_REQUEST_MOBILENO,un_name);
			} catch (Exception e) {
				
			}
		}
	}
	
	
	
	/**
	 * Shows a blocking progress dialog, fetches the response on a new thread, then parses and
	 * displays it on the main thread. usertyp is handed on to ChildAdapter, while mobileno and
	 * uname only form the list title.
	 */
	private void doRequestChild(final String urls, final int usertyp, final String mobileno,final String uname)
			throws Exception {
		
			final Dialog progressDialog = new Dialog(this,R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater inflater  = LayoutInflater.from(this);
			View v = inflater.inflate(R.layout.remove_border_pdialog, null);
			progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(v);
			WindowManager.LayoutParams WMLP = progressDialog.getWindow().getAttributes();
			
			DisplayMetrics dm = this.getResources().getDisplayMetrics();
			// Moves the progress dialog down by a quarter of the screen height, e.g. 480 pixels on
			// a 1920-pixel-tall display.
			WMLP.y = dm.heightPixels / 4; 
			 progressDialog.getWindow().setAttributes(WMLP);
	 		 // Not cancelable, so the only thing that closes it is the dismiss in the handler once
	 		 // the worker reports back.
	 		 progressDialog.setCancelable(false);
	 		progressDialog.show();
			
			
		// The worker writes res and then posts a message; the handler reads res only after that
		// message arrives, so the two never use it at the same time.
		Thread thd = new Thread() {
			
			String res = "";

			// This field initializer runs while the Thread object is constructed on the calling
			// thread, so the no-argument Handler binds to that thread's Looper. As a result
			// handleMessage runs on the UI thread, where dialogs and views may be created.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					// 2 is the only code the worker sends, and it sends it on both success and
					// failure, so the progress dialog is always dismissed.
					if (msg.what == 2) {
						
						
						progressDialog.dismiss();
						
						List<ChildBean> items = new ArrayList<ChildBean>();
						
						// An empty res means the request threw; parsing is skipped and the user
						// sees "Child not available."
						if (res != null && !res.equals("")) {

							try {
								// The response is a single object; wrap it so it parses as an array
								res = "[" + res + "]";

								JSONArray jsonMainNode = new JSONArray(res);

								String status = "";
								String data = "";

								// After the wrapping there is a single element, so status and data
								// come from the response object itself; if there were several, the
								// last one would win.
								for (int i = 0; i < jsonMainNode.length(); i++) {
									JSONObject jsonChildNode = jsonMainNode
											.getJSONObject(i);

									status = jsonChildNode.getString("Status")
											.trim();
									data = jsonChildNode.getString("Data")
											.trim();
								}

								// Only a Status of "True", in any letter case, counts as success;
								// Data is then a JSON array encoded as a string, hence the second
								// parse.
								if (status.equalsIgnoreCase("True")) {
									items.clear();

									JSONArray jsonSubNode = new JSONArray(data);

									for (int i = 0; i < jsonSubNode.length(); i++) {

										JSONObject jsonChild1 = jsonSubNode
												.getJSONObject(i);

										ChildBean vo = new ChildBean();

										// getString throws if any of these keys is missing, which
										// reaches the outer catch and discards every child parsed
										// so far, so one malformed entry empties the whole list.
										vo.setUserId(jsonChild1.getString("UserId").trim());
										vo.setUserName(jsonChild1.getString("UserName").trim());
										vo.setFirstName(jsonChild1.getString("FirstName").trim());
										vo.setLastName(jsonChild1.getString("LastName").trim());
										vo.setMobileNo(jsonChild1.getString("MobileNo").trim());
										// Balance alone is optional: a missing value is shown as
										// "0" instead of aborting the list.
										try {
											vo.setBalance(jsonChild1.getString("Balance").trim());	
										} catch (Exception e) {
											vo.setBalance("0");
										}
										

										items.add(vo);
									}

								} else {
									items.clear();

									
								}
							} catch (Exception e) {
								items.clear();
								
							}

						} else {
							items.clear();
							
						}

						// Covers every failure path above as well as a downline that is really
						// empty, all reported with the same message.
						if (items.size() <= 0) {
							
							getInfoDialog("Child not available.");
							
						} else {

							// Full-screen dialog that dims the activity and holds a search box
							// above the child list.
							final Dialog dialog1232 = new Dialog(ActivityAccount.this);
							dialog1232.getWindow().setFlags(
									WindowManager.LayoutParams.FLAG_DIM_BEHIND,
									WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							dialog1232.requestWindowFeature(Window.FEATURE_NO_TITLE);
							LayoutInflater inflater1232 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View layout1353 = inflater1232.inflate(R.layout.contactsearchh, null);
							dialog1232.setContentView(layout1353);

							dialog1232.getWindow().setLayout(
									WindowManager.LayoutParams.FILL_PARENT,
									WindowManager.LayoutParams.FILL_PARENT);

							try {
								
								// The styling sits in its own try so that a failure here still
								// lets the dialog open.
								dialog1232.getWindow().setBackgroundDrawable(new ColorDrawable(0));
								dialog1232.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
								
							} catch (Exception ex) {
								
							}

							dialog1232.show();
							TextView titlespin = (TextView) layout1353
									.findViewById(R.id.texttitle110);
							final EditText editText101 = (EditText) layout1353
									.findViewById(R.id.EditText01);
							
							Button btn_cancel = (Button) layout1353.findViewById(R.id.rechbtnhghtariff);
							ListView tv101 = (ListView) layout1353.findViewById(R.id.ListView01);
							editText101.setText("");
							titlespin.setText(mobileno + " - " + uname );
							
							// The same list is passed as both the visible items and the full set
							// the filter searches; filtering later replaces the visible reference
							// and leaves this list unchanged.
							final ChildAdapter adapterChild = new ChildAdapter(
									ActivityAccount.this, items, items,dialog1232,usertyp);

							tv101.setAdapter(adapterChild);
							adapterChild.notifyDataSetChanged();

							editText101.addTextChangedListener(new TextWatcher() {

								@Override
								public void onTextChanged(CharSequence s,
										int start, int before, int count) {
									
									// The text is trimmed, so a box holding only spaces counts as
									// empty.
									String textlength = editText101.getText()
											.toString().trim();

									// "-" makes the filter show the full list
									if (textlength.length() <= 0) {
										adapterChild.getFilter().filter("-");
									} else {

										adapterChild.getFilter().filter(
												textlength);
									}
								}

								@Override
								public void beforeTextChanged(
										CharSequence s, int start, int count,
										int after) {

								}

								@Override
								public void afterTextChanged(Editable s) {

								}
							});
						}
					}
				}
			};

			// Runs off the UI thread, so the blocking HTTP call does not freeze the screen. Any
			// exception becomes an empty response, so the thread still reports back.
			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(urls);

				} catch (Exception ex) {
					res = "";
					
					ex.printStackTrace();
				}
				
				// The handler never reads the Bundle's content; it checks only msg.what.
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				msg.setData(b);

				grpmessageHandler2.sendMessage(msg);
			}
		};

		thd.start();
	}
	
	
/**
 * List adapter for one level of the downline. items is what is displayed and is replaced by the
 * filter, while allItems is the unfiltered set every search starts from, so one search is never
 * narrowed by an earlier one. dialog is the dialog hosting this list, closed before the next level
 * opens.
 */
public class ChildAdapter extends BaseAdapter {

		
		private Activity activity;
		private List<ChildBean> items;
		private List<ChildBean> allItems;
		private LayoutInflater inflater;
		private Filter filter;
		private Dialog dialog;
		private int usertyp;

		public ChildAdapter(Activity activity, List<ChildBean> items,
				List<ChildBean> allItem,Dialog dialog,int usertyp) {
			this.activity = activity;
			this.items = items;
			this.usertyp = usertyp;
			this.allItems = allItem;
			this.dialog = dialog;
			inflater = (LayoutInflater) this.activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Created once and reused, so every text change goes through the same RecordFilter
		 * instance.
		 */
		public Filter getFilter() {
			if (filter == null)
				filter = new RecordFilter();
			return filter;
		}

		@Override
		public int getCount() {
			// Counts the current filtered list, the same list getView indexes into.
			return items.size();
		}

		@Override
		public Object getItem(final int position) {
			// getItem and getItemId return null and 0; getView reads rows straight from items
			// instead.
			return null;
		}

		@Override
		public long getItemId(final int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			// Recycled rows are reused as they are; the text, button visibility and click listener
			// are all set again below, so data from another child is overwritten.
			if (view == null)
				view = inflater.inflate(R.layout.childtreelistrow, null);

			TextView spinnerTarget = (TextView) view
					.findViewById(R.id.spinnerTarget1);
			Button btntran = (Button) view
					.findViewById(R.id.btntransfer);
			Button btnchild = (Button) view
					.findViewById(R.id.btnchild);
			
			
			final ChildBean item = items.get(position);

			String spinnerdata = item.getUserName() + " ("
					+ item.getFirstName() + " "
					+ item.getLastName() + ")";

			// Row text has three lines: "UserName (FirstName LastName)", then the mobile number,
			// then the balance.
			spinnerTarget.setText(spinnerdata + "\n" + item.getMobileNo() + "\n" + item.getBalance());
			
			// Going deeper is offered only above level 1: a distributor list (2) shows the child
			// button, while a dealer list (1) or level 0 hides it; the transfer button is hidden
			// either way.
			if(usertyp > 1) {
				btnchild.setVisibility(View.VISIBLE);
				btntran.setVisibility(View.GONE);
			} else {
				btnchild.setVisibility(View.GONE);
				btntran.setVisibility(View.GONE);
			}
			
			
			// Before the request, the click lowers the adapter's own usertyp field, so a list
			// opened at level 3 asks for the next list at level 2.
			btnchild.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// One level further down the hierarchy
					usertyp = usertyp - 1;
					
					String mobileno = item.getMobileNo();
					String userid = item.getUserId();
					String username = item.getUserName();
					// The current list dialog closes before the request, so only one list is on
					// screen at a time.
					dialog.dismiss();
					try {
						// Exceptions are swallowed; on failure the user is left without the list
						// that was just closed.
						doRequestChildTree(usertyp, userid, mobileno,username);
					} catch (Exception e) {
					}
				}
			});
			
			
			return view;
		}

		/**
		 * Filter runs performFiltering on a worker thread and publishResults on the UI thread, so
		 * only publishResults touches items and notifies the list.
		 */
		private class RecordFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();

				// "-" is what the text watcher sends for an empty search box; it and null both
				// return the full list.
				if (constraint != null && !constraint.equals("-")) {
					List<ChildBean> allItems1 = allItems;
					
					
					 List<ChildBean> tempItem = new ArrayList<ChildBean>();

					for (ChildBean item : allItems1) {
					
						// Case-insensitive substring match on user name, first name, last name or
						// mobile number; e.g. "98" keeps any child whose number contains 98.
						if ((item.getUserName().toUpperCase().contains(
								constraint.toString().toUpperCase()))
								|| (item.getFirstName().toUpperCase().contains(
										constraint.toString().toUpperCase()))
								|| (item.getLastName().toUpperCase().contains(
										constraint.toString().toUpperCase()))
								|| (item.getMobileNo().toUpperCase().contains(
										constraint.toString().toUpperCase())))
						 {
							tempItem.add(item);
						}
					}
					// count comes from the same list, and publishResults does the same thing
					// whatever the count, so a search with no match shows an empty list.
					results.values = tempItem;
					results.count = tempItem.size();

				} else {

					results.values = allItems;
					results.count = allItems.size();

				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				if (results.count == 0) {

					items = (List<ChildBean>) results.values;
					notifyDataSetChanged();
				} else {

					items = (List<ChildBean>) results.values;
					notifyDataSetChanged();
				}
			}
		}

	}

/**
 * Fetches the children of one tapped child and shows them in a new list dialog at level usertypp.
 * Display and parsing follow doRequestChild; the difference is that the query carries the child's
 * user id and mobile number, and the URL is built on the worker thread.
 */
private void doRequestChildTree(final int usertypp, final String userid, final String mobileno,final String uname)
			throws Exception {
		
			final Dialog progressDialog = new Dialog(this,R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater inflater  = LayoutInflater.from(this);
			View v = inflater.inflate(R.layout.remove_border_pdialog, null);
			progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(v);
			WindowManager.LayoutParams WMLP = progressDialog.getWindow().getAttributes();
			
			DisplayMetrics dm = this.getResources().getDisplayMetrics();
			// Same quarter-height offset as the progress dialog in doRequestChild.
			WMLP.y = dm.heightPixels / 4; 
			 progressDialog.getWindow().setAttributes(WMLP);
	 		 progressDialog.setCancelable(false);
	 		progressDialog.show();
			
			
		Thread thd = new Thread() {
			
			String res = "";

			// Bound to the UI thread for the same reason as the handler in doRequestChild, since
			// it builds the next list dialog.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					if (msg.what == 2) {
						
						
						progressDialog.dismiss();
						
						
						List<ChildBean> items = new ArrayList<ChildBean>();
						
						if (res != null && !res.equals("")) {

							try {
								// The response is a single object; wrap it so it parses as an array
								res = "[" + res + "]";

								JSONArray jsonMainNode = new JSONArray(res);

								String status = "";
								String data = "";

								for (int i = 0; i < jsonMainNode.length(); i++) {
									JSONObject jsonChildNode = jsonMainNode
											.getJSONObject(i);

									// Same envelope as in doRequestChild: only the last element's
									// Status and Data are kept.
									status = jsonChildNode.getString("Status")
											.trim();
									data = jsonChildNode.getString("Data")
											.trim();
								}

								if (status.equalsIgnoreCase("True")) {
									items.clear();

									JSONArray jsonSubNode = new JSONArray(data);

									for (int i = 0; i < jsonSubNode.length(); i++) {

										JSONObject jsonChild1 = jsonSubNode
												.getJSONObject(i);

										ChildBean vo = new ChildBean();

										// As above, a missing key here discards this whole level
										// and leads to "Child not available."
										vo.setUserId(jsonChild1.getString("UserId").trim());
										vo.setUserName(jsonChild1.getString("UserName").trim());
										vo.setFirstName(jsonChild1.getString("FirstName").trim());
										vo.setLastName(jsonChild1.getString("LastName").trim());
										vo.setMobileNo(jsonChild1.getString("MobileNo").trim());
										
										try {
											vo.setBalance(jsonChild1.getString("Balance").trim());	
										} catch (Exception e) {
											vo.setBalance("0");
										}
										
										
										
										items.add(vo);
									}

								} else {
									items.clear();

									
								}
							} catch (Exception e) {
								items.clear();
								
							}

						} else {
							items.clear();
							
						}

						if (items.size() <= 0) {
							
							getInfoDialog("Child not available.");
							
						} else {

							final Dialog dialog1232 = new Dialog(ActivityAccount.this);
							dialog1232.getWindow().setFlags(
									WindowManager.LayoutParams.FLAG_DIM_BEHIND,
									WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							dialog1232.requestWindowFeature(Window.FEATURE_NO_TITLE);
							LayoutInflater inflater1232 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View layout1353 = inflater1232.inflate(R.layout.contactsearchh, null);
							dialog1232.setContentView(layout1353);

							dialog1232.getWindow().setLayout(
									WindowManager.LayoutParams.FILL_PARENT,
									WindowManager.LayoutParams.FILL_PARENT);

							try {
								
								dialog1232.getWindow().setBackgroundDrawable(new ColorDrawable(0));
								dialog1232.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
								
							} catch (Exception ex) {
								
							}

							dialog1232.show();
							TextView titlespin = (TextView) layout1353
									.findViewById(R.id.texttitle110);
							final EditText editText101 = (EditText) layout1353
									.findViewById(R.id.EditText01);
							
							Button btn_cancel = (Button) layout1353.findViewById(R.id.rechbtnhghtariff);
							ListView tv101 = (ListView) layout1353.findViewById(R.id.ListView01);
							editText101.setText("");
							// The title shows the tapped child's mobile number and user name, not
							// those of the logged-in account.
							titlespin.setText(mobileno + " - " + uname );
							
							// usertypp is already one below the parent list's level, so each tap
							// moves one step closer to level 1, where the child button disappears.
							final ChildAdapter adapterChild = new ChildAdapter(
									ActivityAccount.this, items, items,dialog1232,usertypp);

							tv101.setAdapter(adapterChild);
							adapterChild.notifyDataSetChanged();

							editText101.addTextChangedListener(new TextWatcher() {

								@Override
								public void onTextChanged(CharSequence s,
										int start, int before, int count) {
									
									String textlength = editText101.getText()
											.toString().trim();

									// "-" makes the filter show the full list
									if (textlength.length() <= 0) {
										adapterChild.getFilter().filter("-");
									} else {

										adapterChild.getFilter().filter(
												textlength);
									}
								}

								@Override
								public void beforeTextChanged(
										CharSequence s, int start, int count,
										int after) {

								}

								@Override
								public void afterTextChanged(Editable s) {

								}
							});
						}
					}
				}
			};

			// Unlike doRequestChild, the URL is built here on the worker thread, from values
			// captured when the child was tapped.
			public void run() {
				try {
					String ppurl = "http://api.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=<uid>&UserMobileNo=<umob>";

					ppurl = ppurl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
					ppurl = ppurl.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
					// uid and umob identify the tapped child, while mob and pin stay the logged-in
					// account's credentials.
					ppurl = ppurl.replaceAll("<uid>", userid);
					ppurl = ppurl.replaceAll("<umob>", mobileno);
					
					res = CustomHttpClient.executeHttpGet(ppurl);

				} catch (Exception ex) {
					// A failed request leaves res empty, which the handler reports as "Child not
					// available."
					res = "";
					
					ex.printStackTrace();
				}
				
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				msg.setData(b);

				grpmessageHandler2.sendMessage(msg);
			}
		};

		thd.start();
	}


/**
 * Shows a modal "Info" message. Both of its buttons just close it, and it cannot be dismissed with
 * back or an outside tap.
 */
private void getInfoDialog(String msg) {
	// custom dialog
	

	final Dialog dialog1 = new Dialog(ActivityAccount.this);

	Window window = dialog1.getWindow();
	// requestFeature has to come before setContentView; the framework rejects it once content is
	// set.
	window.requestFeature(Window.FEATURE_NO_TITLE);
	dialog1.setContentView(R.layout.customdialog);

	// Full screen width, with height fitted to the message.
	dialog1.getWindow().setLayout(
			WindowManager.LayoutParams.FILL_PARENT,
			WindowManager.LayoutParams.WRAP_CONTENT);
	try {
		
		dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		
	} catch (Exception e) {
	}

	final TextView texttitle = (TextView) dialog1
			.findViewById(R.id.textViewtitle1);
	texttitle.setText("Info");
	final TextView textcolor2 = (TextView) dialog1
			.findViewById(R.id.textViewmsg1);
	textcolor2.setText(msg);
	// Lets a long message scroll inside its TextView.
	textcolor2.setMovementMethod(new ScrollingMovementMethod());

	dialog1.setCancelable(false);

	Button b1 = (Button) dialog1.findViewById(R.id.BTN_OK1);
	b1.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
			dialog1.dismiss();
		}
	});

	Button b2 = (Button) dialog1.findViewById(R.id.BTN_CANCEL1);
	b2.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
			dialog1.dismiss();
		}
	});

	dialog1.show();

}

}
