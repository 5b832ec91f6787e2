/*
 * Drives a dashboard screen for the signed-in account. onCreate copies the stored mobile number
 * and PIN into AppUtils, then starts background tasks that fetch news, the balance and today's
 * recharge summary; each task writes its parsed result straight into a view field in
 * onPostExecute. Banners are reused from AppUtils.bannerlist when it is already filled; otherwise
 * GetBannerDetails downloads and refills that list before the slider adapter is attached. A side
 * menu dialog lists navigation targets and fetches the balance again for its own label. Two
 * preference flags make the push topic subscription and the store version check run once, and the
 * version check ends in an update dialog when the installed version is lower.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import ss.com.bannerslider.Slider;
import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class DistributorScreenActivity extends Activity {
	
	/**
	 * Activity context kept for building intents and dialogs inside listeners and task callbacks,
	 * where this would refer to the inner object.
	 */
	private Context contt;
	
	private Button btnbalrefresh;
	/**
	 * balancetext is filled by DownloadBal, and the other two show the stored account type and
	 * name. txtmainbal belongs to the menu dialog and is only set once openFloatDialog runs;
	 * DownloadBalmenu writes into it.
	 */
	private TextView usertypetext,usernametext,balancetext,txtmainbal;
	/**
	 * Summary views written by GetDashboardDetails, except textnews, which DownloadNews fills as a
	 * scrolling ticker.
	 */
	private TextView success,pending,failed,refund,openbal,closebal,textnews;
	
	// banner slider
	 private Slider slider;
	 /**
	  * Rebuilt whenever banners are bound; it wraps AppUtils.bannerlist itself rather than a copy.
	  */
	 private AdapterMainSlider banneradapter;
	    
	//floating menu dialog
	 private Dialog dialogfloating;
	    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    	
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout. fragmentdashboard);
 	 contt = this;
 	 
 	 ImageView imagemenu = (ImageView) findViewById(R.id.imagemenu);
 	
  	 slider = (Slider)findViewById(R.id.banner_slider1);
 	
 	 usertypetext = (TextView) findViewById(R.id.usertypetext);
     usernametext = (TextView) findViewById(R.id.usernametext);
     balancetext  = (TextView) findViewById(R.id.balancetext);
      
     btnbalrefresh = (Button) findViewById(R.id.btnbalrefresh);
     
     textnews = (TextView) findViewById(R.id.textnews);
     
     success = (TextView) findViewById(R.id.success);
     pending = (TextView) findViewById(R.id.pending);
     failed  = (TextView) findViewById(R.id.failed);
     refund  = (TextView) findViewById(R.id.refund);
     openbal = (TextView) findViewById(R.id.openbal);
     closebal= (TextView) findViewById(R.id.closebal);
     
     
     TextView textdashboard  = (TextView) findViewById(R.id.textdashboard);
     TextView textbalcode = (TextView) findViewById(R.id.textbalcode);
     TextView textshopping = (TextView) findViewById(R.id.textshopping);
          TextView textlogout  = (TextView) findViewById(R.id.textlogout);
     
    
     // Sends a plain text share intent through the system chooser; any exception, such as no app
     // accepting it, is only printed.
     textshopping.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				Intent i = new Intent();
				i.setAction(Intent.ACTION_SEND);
				i.setType("text/plain");
			    i.putExtra(Intent.EXTRA_TEXT, "FRC Recharge India's No 1 Recharge Application. Download from https://play.google.com/store/apps/details?id=com.renverio.frcrech&hl=en");
			    startActivity(Intent.createChooser(i, "Share with..."));
			}
			catch(Exception e){
				e.printStackTrace();
			}
		 }
     });
     
   
     // Each navigation entry calls finish() before starting the next screen, so this screen is not
     // left on the back stack. The transition override follows startActivity so that it applies to
     // that change.
     textdashboard.setOnClickListener(new View.OnClickListener() {
 		@Override
 		public void onClick(View v) {
 			finish();
    		Intent i = new Intent(DistributorScreenActivity.this,ReportsActivity.class);
    		startActivity(i);
    		overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
 		 
 		 }
      });


     textbalcode.setOnClickListener(new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
  			finish();
     		Intent i = new Intent(DistributorScreenActivity.this,ActivityAccount.class);
     		startActivity(i);
     		overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
  		 
  		 }
       });
     
     
     // Opens ActivityMyFRC. Unlike the menu's Logout entry, it does not touch the rememberme
     // preference.
     textlogout.setOnClickListener(new View.OnClickListener() {
 		@Override
 		public void onClick(View v) {
 			finish();
    		Intent i = new Intent(DistributorScreenActivity.this,ActivityMyFRC.class);
    		startActivity(i);
    		overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
 		 
 		 }
      });
     
 
     // AppUtils.RECHARGE_REQUEST_MOBILENO and RECHARGE_REQUEST_PIN are shared statics read by
     // every request builder in this class, so they must be loaded before the first request below.
     // Missing keys give empty strings, which then go into the URLs as they are.
     SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		 
		AppUtils.RECHARGE_REQUEST_MOBILENO   = pref.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");
			 
		String usertype = pref.getString("ut_type", "");
	    String fullname = pref.getString("un_name", "");
			 
        // An unset preference shows as blank text.
        usertypetext.setText(""+usertype);
        usernametext.setText(""+fullname);
			
	     // These three fetches run in parallel and can finish in any order; each one updates
	     // different views, so their completion order does not matter.
	     updatenews();
	     balanceMethod();
	     dashboardMethod();
	     
	     
         try{
        	 
        	 // The slider needs its image loading service before any adapter is set. A failure
        	 // here is printed, and the delayed binding below still runs.
        	 slider.init(new PicassoImageLoadingService(this));
         }
         catch(Exception e){
        	 e.printStackTrace();
         }
		    
		    
 	   try{
     	
 	    	 // Waits 1500 ms before binding. A non-empty AppUtils.bannerlist, left from an earlier
 	    	 // fetch, is reused without a request. An empty one starts GetBannerDetails, which
 	    	 // binds the slider itself when it finishes.
 	    	 slider.postDelayed(new Runnable() {
			    @Override
			    public void run() {
			    	System.out.println("call slider postdelayed====");
				       
			    	if(AppUtils.bannerlist.size() > 0)
			    	 {
			    		 try{
			    			
			    			 banneradapter = new AdapterMainSlider(AppUtils.bannerlist);
			            
			    			 slider.setAdapter(banneradapter);
			    			 // Slides advance every 5000 ms, starting from the first one.
			    			 slider.setInterval(5000);
			    			 slider.setSelectedSlide(0);
			    			 
			    		 }
			    		 catch(Exception e){
			    			 e.printStackTrace();
			    		 }
			    	 }
			    	 else
			    	 {
			    		 try{
			    			 
			    			GetBannerDetails downloadhashKey = new GetBannerDetails();
				   			   
				   		    // From HONEYCOMB on, plain execute() runs tasks one at a time on a
				   		    // shared serial executor; the thread pool lets this task run alongside
				   		    // the others. Every task in this class makes the same choice.
				   		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				   		       
				   		    	downloadhashKey.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				   		    }
				   		    else {
				   		    	downloadhashKey.execute();
				   		    }
			    		}catch(Exception e){
			    			
			    		}
			    	 }
			    	 
			    }
			}, 1500);
 	    	
 	   } catch(Exception e){e.printStackTrace();}
		    
 	   
 	   // Refresh reruns only the balance request; the dashboard summary and the news are fetched
 	   // once per onCreate.
 	   btnbalrefresh.setOnClickListener(new View.OnClickListener() {
		
 		   @Override
		   public void onClick(View v) {
 			   balanceMethod();
		   }
		});
 	   
 	  
 	   
   //#intial prefrence setup start

			 SharedPreferences pref12         = PreferenceManager.getDefaultSharedPreferences(this);
			 // yesno defaults to "yes", so the version check runs until Downloaderapp stores "no".
			 // subscribepref defaults to "no", so topic setup runs on the first launch.
			 String prefs_app_update          = pref12.getString("yesno", "yes"); 
			 String prefs_fcm_subscribed      = pref12.getString("subscribepref", "no");
			 String prefs_user_type           = pref12.getString("ut_type", "");
			 
			// The flag is committed as "yes" before any subscription call, so even if those calls
			// throw, this block does not repeat on later launches.
			if(prefs_fcm_subscribed.equalsIgnoreCase("no"))
			{
				try{
					
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
					Editor editr = sharedPref.edit();
					editr.putString("subscribepref", "yes");
					editr.commit();
					
					// Every account type is first subscribed to the Admin topic. The branches
					// below then add the topic for the stored type and drop the others. Each call
					// has its own try, so one thrown exception does not skip the rest. A type that
					// matches no branch keeps only Admin.
					try{FirebaseMessaging.getInstance().subscribeToTopic("Admin");}catch(Exception e){e.printStackTrace();}
					
					// Type comparisons ignore case, so "User" and "user" both land here.
					if(prefs_user_type.equalsIgnoreCase("user")){
					
						try{FirebaseMessaging.getInstance().subscribeToTopic("User");}catch(Exception e){e.printStackTrace();}
						try{FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");}catch(Exception e){e.printStackTrace();}
						try{FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");}catch(Exception e){e.printStackTrace();}
						try{FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");}catch(Exception e){e.printStackTrace();}
						
					}
					else if(prefs_user_type.equalsIgnoreCase("masterdistributor")){
						
						try{FirebaseMessaging.getInstance().subscribeToTopic("MasterDistributor");}catch(Exception e){e.printStackTrace();}
						try{FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");}catch(Exception e){e.printStackTrace();}
						try{FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");}catch(Exception e){e.printStackTrace();}
						try{FirebaseMessaging.getInstance().unsubscribeFromTopic("User");}catch(Exception e){e.printStackTrace();}
					}
					else if(prefs_user_type.equalsIgnoreCase("distributor")){
						
						try{FirebaseMessaging.getInstance().subscribeToTopic("Distributor");}catch(Exception e){e.printStackTrace();}
						try{FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");}catch(Exception e){e.printStackTrace();}
						try{FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");}catch(Exception e){e.printStackTrace();}
						try{FirebaseMessaging.getInstance().unsubscribeFromTopic("User");}catch(Exception e){e.printStackTrace();}
					}
					else if(prefs_user_type.equalsIgnoreCase("dealer")){
						
						try{FirebaseMessaging.getInstance().subscribeToTopic("Dealer");}catch(Exception e){e.printStackTrace();}
						try{FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");}catch(Exception e){e.printStackTrace();}
						try{FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");}catch(Exception e){e.printStackTrace();}
						try{FirebaseMessaging.getInstance().unsubscribeFromTopic("User");}catch(Exception e){e.printStackTrace();}
					}
					else if(prefs_user_type.equalsIgnoreCase("admin")){
						
						try{FirebaseMessaging.getInstance().subscribeToTopic("Admin");}catch(Exception e){e.printStackTrace();}
						try{FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");}catch(Exception e){e.printStackTrace();}
						try{FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");}catch(Exception e){e.printStackTrace();}
						try{FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");}catch(Exception e){e.printStackTrace();}
						try{FirebaseMessaging.getInstance().unsubscribeFromTopic("User");}catch(Exception e){e.printStackTrace();}
					}
					
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		
			
			
		try{	
			// Only the "yes" value starts the check; Downloaderapp flips it to "no" once it
			// completes.
			if(prefs_app_update.equalsIgnoreCase("yes"))
				{
					//call app update method 
					Downloaderapp downloaderapp = new Downloaderapp();

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			   		       
						downloaderapp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			   		    }
			   		    else {
			   		    	downloaderapp.execute();
			   		    }
					
				}
		}
		catch(Exception e){
			e.printStackTrace();
		}		

	
	
	  	 // The menu dialog is built anew each time the icon is tapped.
	  	 imagemenu.setOnClickListener(new View.OnClickListener() {

		 @Override
		 public void onClick(View v) {
		
			openFloatDialog();
	
		 }
		});
	  	
	 }
	
	/**
	 * Finishes this screen and also sends the whole task to the background, so back leaves the app
	 * rather than returning to an earlier screen.
	 */
	@Override
	public void onBackPressed() {

		 DistributorScreenActivity.this.finish();
		 moveTaskToBack(true);
		 DistributorScreenActivity.this.overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);		
	}
	
	
	// floating window start
		private  void openFloatDialog() {
			
			  // menuimages and titles are matched by index. The adapter counts entries from
			  // menuimages, and the click handler picks the title at the same position, so both
			  // arrays must keep the same length and order.
			  int[] menuimages = { R.drawable.alert,R.drawable.ic_key,R.drawable.ic_profile,R.drawable.ic_bank,R.drawable.ic_contact,R.drawable.crdlist,R.drawable.compstatus,R.drawable.ic_logout} ;
			  String[] titles = {"Notification", "Change PIN", "My Profile", "Bank Info","About Us", "Payment Requests", "Complaint Status", "Logout"};
				
				// A fresh Dialog is made on every open and stored in dialogfloating, which the
				// click handler reads to dismiss it.
				dialogfloating = new Dialog(this);
			 	dialogfloating.getWindow();
			 	// requestWindowFeature must come before setContentView, or the framework raises an
			 	// error.
			 	dialogfloating.requestWindowFeature(Window.FEATURE_NO_TITLE);
			 	dialogfloating.setContentView(R.layout.bottomsheet);
        
			 	try{
			   	  ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
			   	  dialogfloating.getWindow().setBackgroundDrawable(colorDrawable);
            	}
			 	catch(Exception e){
            	
			 	}
			 	
				dialogfloating.setCancelable(true);
			
				// Sized to wrap its width and fill the height, then pinned to the left edge so it
				// shows as a side panel.
				dialogfloating.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        
				dialogfloating.getWindow().getAttributes().gravity = Gravity.LEFT;
				
				dialogfloating.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_25;

				GridView gridviewfloat = (GridView)dialogfloating.findViewById(R.id.gridviewfloat);
				TextView txtusertype = (TextView)dialogfloating.findViewById(R.id.txtusertype);
		        TextView txtusername = (TextView)dialogfloating.findViewById(R.id.txtusername);
		        // Stored in the field so that DownloadBalmenu, started below, writes its result
		        // into this dialog's label. Opening the menu again points the field at the new
		        // dialog.
		        txtmainbal = (TextView)dialogfloating.findViewById(R.id.txtmainbal);
		        
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
				String usertype = pref.getString("ut_type", "");
				String fullname = pref.getString("un_name", "");
			 
				txtusertype.setText(""+usertype);
				txtusername.setText(""+fullname);
			      
				// Same balance endpoint and placeholder substitution as balanceMethod, but the
				// result goes to the menu label instead of balancetext.
				String balanceUrl = new String("http://topup-portal.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>");
			    balanceUrl = balanceUrl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
			    balanceUrl = balanceUrl.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
				   
			    DownloadBalmenu downloadBal = new DownloadBalmenu();

	   		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	   		       
	   		    	downloadBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, balanceUrl);
	   		    }
	   		    else {
	   		    	downloadBal.execute(balanceUrl);
	   		    }
			    
			    MyAdaptersimple adapter = new MyAdaptersimple(this, menuimages, titles);
				gridviewfloat.setAdapter(adapter);
			    adapter.notifyDataSetChanged();
			    
			    gridviewfloat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        		 @Override
	        		 public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	        			 // Dispatch is by title text, so renaming an entry in titles requires
	        			 // changing the matching branch too. A title with no branch only closes
	        			 // the dialog.
	        			 String value = (titles[position]);
	    	    		 
	    	    		 try{
	    		   			// The dialog is closed first so its window is not left attached when
	    		   			// the activity finishes.
	    		   			if(dialogfloating.isShowing()){
	    		   				dialogfloating.dismiss();
	    		   			}
	    		   		}
	    		   		catch(Exception e){
	    		   			e.printStackTrace();
	    		   		}
	    	        	 
	    	        	 if(value.equalsIgnoreCase("Notification")){
	    		   			finish();
	    		   			Intent i = new Intent(contt,FCMmessageActivity.class);
	    		   			startActivity(i);
	    		   			overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
	    		   			
	    		   		}
	    		   		else if(value.equalsIgnoreCase("Change PIN")){
	    		   			finish();
	    		   			Intent i = new Intent(contt,PinsecurityActivity.class);
	    		   			startActivity(i);
	    		   			overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
	    		   			
	    		   		}
	    		   		else if(value.equalsIgnoreCase("My Profile")){
		    		   		finish();
		    		   		Intent i = new Intent(contt,MyProfile.class);
		    		   		startActivity(i);
		    		   		overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
		    		   			
		    		   	}
	    	        	 else if(value.equalsIgnoreCase("About Us")){
	    		   			finish();
	    		   			Intent i = new Intent(contt,AboutusActivity.class);
	    		   			startActivity(i);
	    		   			overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
	    		   			
	    				}
	    		   		else if(value.equalsIgnoreCase("Bank Info")){
	    		   			finish();
	    		   			Intent i = new Intent(contt,BankinfoActivity.class);
	    		   			startActivity(i);
	    		   			overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
	    		   		}
	    		   		else if(value.equalsIgnoreCase("Payment Requests")){
	    		   			finish();
	    		   			Intent i = new Intent(contt,PaymentreqlistmyActivity.class);
	    		   			startActivity(i);
	    		   			overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
	    		   		}
	    		   		else if(value.equalsIgnoreCase("Complaint Status")){
	    		   			finish();
	    		   			Intent i = new Intent(contt,ComplaintStatusActivity.class);
	    		   			startActivity(i);
	    		   			overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
	    		   		}
	    		   		else if(value.equalsIgnoreCase("Logout")){
	    		   			
	    		   			// Clearing rememberme is committed synchronously before this screen
	    		   			// finishes and LoginActivity starts. The stored username and PIN are
	    		   			// left in place.
	    		   			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(contt);
	    						Editor editr = pref.edit();
	    						editr.putBoolean("rememberme", false);
	    						editr.commit();
                                
	    						finish();
	    		   			Intent i = new Intent(contt,LoginActivity.class);
	    		   			startActivity(i);
	    		   			overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
	    		   		}	
	    	    		 
	        		 }
	        		});  
			    
			    
			    dialogfloating.show();
			}
	    
		
		/**
		 * Shows a non-cancelable update prompt with the given message; only its two buttons close
		 * it. Any failure while building it is printed, and no dialog appears.
		 */
		private void getInfoDialogapp(String message){
			
			 try{ 
					final Dialog dialog = new Dialog(contt);
					dialog.getWindow();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.customdialog);
			   	 	dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	        
	    	  
			   	 	try{
				   	  ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
				   	  dialog.getWindow().setBackgroundDrawable(colorDrawable);
				   	  dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
			   	 	}catch(Exception e){}
	  
			   	 	TextView headerText   = (TextView) dialog.findViewById(R.id.textViewtitle1);
			   	 	headerText.setText("Update New Version");
	  
			   	 	TextView txt = (TextView) dialog.findViewById(R.id.textViewmsg1);
			   	 	txt.setText(message);
			   	 	txt.setMovementMethod(new ScrollingMovementMethod());
	  
			   	 	dialog.setCancelable(false);
	  
			   	 	Button dialogButton = (Button) dialog.findViewById(R.id.BTN_OK1);
			   	 	dialogButton.setText("UPDATE");
			   		dialogButton.setOnClickListener(new View.OnClickListener() {
			   			@Override
			   			public void onClick(View v) {
			   				try{	
			   					// Tries the store app's market: URI first. If no activity handles
			   					// it, the thrown exception falls through to the web page URI.
			   					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.renverio.frcrech")));
			            	}
			            	catch(Exception e){
			            		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.renverio.frcrech")));
			            	}
			            	
			            	dialog.dismiss();
			   			}
			   		});
		  
			   		Button dialogCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
			   		dialogCancel.setText("NOT NOW");
			   		dialogCancel.setOnClickListener(new View.OnClickListener() {
			   			
			   			
			   			@Override
			   			public void onClick(View v) {
			   				dialog.dismiss();
			   			}
			   		});
	  
			   		dialog.show();	
			 }
			 catch(Exception e){
				 e.printStackTrace();
			 }
		}

		
		// floating window end
	
	
		private void updatenews(){
			//calling news method
			
			textnews.setSelected(true);
			// Marquee scrolling only runs while the view is selected (set just above), single-line
			// and horizontally scrolling; -1 repeats without limit.
			textnews.setSingleLine(true);
			textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			textnews.setMarqueeRepeatLimit(-1);
			textnews.setHorizontallyScrolling(true);
			textnews.setFocusableInTouchMode(true);
			// Cleared so that old text does not show while DownloadNews runs.
			textnews.setText("");
	        
			// The request is a text command, "news" plus the PIN, URL-encoded: a PIN of 1234
			// becomes news+1234. The one-argument URLEncoder.encode uses the platform default
			// charset.
			String messagetosend = "news " + AppUtils.RECHARGE_REQUEST_PIN;
			String messageformatted = URLEncoder.encode(messagetosend);
			String request_url = new String("http://topup-portal.example/ReCharge/APIs.aspx?Mob=<mobile_number>&message=<message>&source=ANDROID");
	        request_url = request_url.replaceAll("<message>", messageformatted);
	        request_url = request_url.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
	          	
	        DownloadNews downloadnews = new DownloadNews();
		     
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		       
	        	downloadnews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,request_url);
		    }
		    else {
		    	downloadnews.execute(request_url);
		    }
		}
		
		
		
		
		private void dashboardMethod(){
			
			// Today's summary uses the same mobile number and PIN substitution as the balance
			// request.
			String balanceUrl = new String("http://topup-portal.example/ReCharge/AndroidApi.asmx/TodayRechrageSummary?&MobileNo=<mob>&PinNo=<pin>");
		    balanceUrl = balanceUrl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
		    balanceUrl = balanceUrl.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
			   
		    GetDashboardDetails downloadBal = new GetDashboardDetails();
   		  
   		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
   		       
   		    	downloadBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, balanceUrl);
   		    }
   		    else {
   		    	downloadBal.execute(balanceUrl);
   		    }
		}
		
		
	/**
	 * Called from onCreate and from the refresh button. Each call starts a new DownloadBal, so
	 * several can be in flight, and whichever finishes last sets the text.
	 */
	private void balanceMethod(){
			
			String balanceUrl = new String("http://topup-portal.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>");
		    balanceUrl = balanceUrl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
		    balanceUrl = balanceUrl.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
			   
		    DownloadBal downloadBal = new DownloadBal();
   		  
   		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
   		       
   		    	downloadBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, balanceUrl);
   		    }
   		    else {
   		    	downloadBal.execute(balanceUrl);
   		    }
		}
	
	
	
	 /**
	  * Fetches the banner list JSON in the background. onPostExecute, on the UI thread, then
	  * rebuilds AppUtils.bannerlist and binds it to the slider.
	  */
	 private class GetBannerDetails extends AsyncTask<Void,Void,String>{
         
		 protected void onPreExecute() {
            
			  super.onPreExecute();
            
		  }
         
		  protected String doInBackground(Void... param) {
         
			   try{
            
				   String Bannerurl=null;
				   Bannerurl = new String("http://topup-portal.example/ReCharge/AndroidApi.asmx/MobileBannerList?MobileNo=<mobileno>&PinNo=<pinnumber>");
              
				   PreferenceManager.getDefaultSharedPreferences(DistributorScreenActivity.this);
            
				   Bannerurl = Bannerurl.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN);
				   Bannerurl = Bannerurl.replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO);
              
				   // the url carries the PIN, so it is not logged
				   Log.e("fdffdf","banner url requested");
            
				   // A thrown exception returns an empty string, which makes the JSON parse in
				   // onPostExecute fail and leaves the list empty.
				   return CustomHttpClient.executeHttpGet(Bannerurl);
			   }
			   catch(Exception e)
			   { }
         
			   return "";
		  }
            
		  protected void onPostExecute(String hashkey) {
            
			   super.onPostExecute(hashkey);
        
			   JSONArray jArray;
			   JSONObject json_data=null;
        
			   // The shared list is cleared before parsing, so any failure below leaves it holding
			   // only the entries parsed so far, possibly none.
			   AppUtils.bannerlist.clear();
         
			   try{
			      // Expects an object whose Data field is read as text and then parsed again as
			      // the banner array.
			      JSONObject json = new JSONObject(hashkey);
                  String Data  = json.getString("Data");
             
                  jArray = new JSONArray(Data);
        
                  for(int i=0; i < jArray.length(); i++)
				  {
                	  json_data = jArray.getJSONObject(i);
                  
                	  BannerBean banbeen = new BannerBean();
                  
                  	  // A missing key throws and ends the loop, keeping the banners already added.
                  	  String Id        = json_data.getString("Id").trim();
                  	  String BannerName = json_data.getString("BannerName").trim();
				      String BannerUrl = json_data.getString("BannerUrl").trim();
				      String ImageName = json_data.getString("ImageName").trim();
				      String IsActive  = json_data.getString("IsActive").trim();
				   
				      // The full image URL is built from the upload folder plus ImageName and
				      // stored through setBannerName, which is what AdapterMainSlider reads as the
				      // image to load. BannerUrl is kept separately.
				      String bannerurl = new String("http://topup-portal.example/Recharge/uploadimages/" + ImageName);
					
					  // Only entries whose IsActive text is "true", in any case, are added.
					  if(IsActive.equalsIgnoreCase("true"))
					  {
						  banbeen.setId(Id);
						  banbeen.setBannerName(bannerurl);
						  banbeen.setBannerUrl(BannerUrl);
						  banbeen.setImageName(ImageName);
						  banbeen.setIsActive(IsActive);
                   
						  AppUtils.bannerlist.add(banbeen);
					  }
                  }
              }
			  catch(Exception e)
			  {
				   e.printStackTrace();
			  }
         
			  try{
				  
              // An empty list leaves the slider without an adapter.
              if(AppUtils.bannerlist.size() > 0)
			  {
				   try{
					  
               
					   banneradapter = new AdapterMainSlider(AppUtils.bannerlist);
               
					   slider.setAdapter(banneradapter);
					   slider.setInterval(5000);
					   slider.setSelectedSlide(0);
				   
				    }
				    catch(Exception e){
					
					e.printStackTrace();
				    }
			      
			  }
            
            }
            catch(Exception e){
           	 e.printStackTrace();
            }
         
         
            
       }
         
	}
	
	
	// main slider
	  public class AdapterMainSlider extends SliderAdapter {
			
		    /**
		     * Holds the list passed in, not a copy, so it sees later changes to
		     * AppUtils.bannerlist.
		     */
		    private List<BannerBean> bannrList;
			
			public AdapterMainSlider(List<BannerBean> bannrList)
			{
				this.bannrList = bannrList;
			}
			
			@Override
			public int getItemCount() { 
				
				return bannrList.size();
			}
		 
			@Override
			public void onBindImageSlide(int position, ImageSlideViewHolder viewHolder) {
				
				try{
					BannerBean  banbean= bannrList.get(position);
					// getBannerName holds the full image URL built in GetBannerDetails.
					String urlimage = banbean.getBannerName();
				
					try{
						viewHolder.bindImageSlide(urlimage);
					}
					catch(Exception e){
						System.out.println("error bindImageSlide img==" + e);
					}
				
					try{
						// FIT_XY stretches each banner to fill the slide, ignoring its aspect
						// ratio.
						viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					}
					catch(Exception e){
						System.out.println("error scale img==" + e);
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
		  }
	}
	  		  
	  //===========================================================================================================================	
			  
	   public class DownloadBal extends AsyncTask<String, Void, String> {
			
		     /**
		      * Requests each URL in turn and keeps only the last response. A failing request
		      * resets the response to "", so the result is empty whenever the last request fails.
		      */
		     @Override
			 protected String doInBackground(String... urls) {
			
			     String response1 = "";
		    	
			     for (String url : urls) {
			      try {
			    	  
			    	  response1 = CustomHttpClient.executeHttpGet(url).toString();
					  System.out.println("bal=" + response1);
					
			      } 
			      catch (Exception e) {
			    	 
			    	  e.printStackTrace();
				  	  response1 = "";
			      }
				}
			    
			    return response1;
			 }
		
			@Override
			protected void onPostExecute(String result) {
				String  msgbal   = "";
				
				if(result!=null){
					if(!result.equals("")){
				
						try {
							// The response is wrapped in brackets so that a single JSON object
							// parses as a one-element array. The loop keeps the Status and Data of
							// the last element.
							String dataString = "["+ result+"]";
							JSONArray mJsonArray = new JSONArray(dataString);
				       
							String status = "";
							String Data = "";
							
							String openingbal = "";
							
							for (int i = 0; i < mJsonArray.length(); i++) {
				        
								JSONObject jo_inside = mJsonArray.getJSONObject(i);
				        
								status = jo_inside.getString("Status").trim();
								Data = jo_inside.getString("Data").trim();
				        
							} 
				      
							// Data is itself JSON text, wrapped and parsed the same way, and the
							// last element's Balance wins. For Status "True" and Data
							// {"Balance":"150.00"}, the view shows the 0x20B9 character, a space
							// and 150.00. Any parse error, missing key or other status leaves the
							// previous text unchanged.
							if(status.equalsIgnoreCase("True")){
					         
								String dataString2 = "["+ Data+"]";
						        JSONArray mJsonArray2 = new JSONArray(dataString2);
						            
						        for (int i = 0; i < mJsonArray2.length(); i++) {
					        	    	
						        	JSONObject jo_inside = mJsonArray2.getJSONObject(i); 
				    		        openingbal = jo_inside.getString("Balance").trim();
					    		        
				    		        }
					            
				    		      msgbal = ""+openingbal;
					              balancetext.setText(((char) 0x20B9)+" "+msgbal);
					           
							}
				      
						}
						catch (Exception e) {
				      
						}   
					}	
				}		
				      
			}
	     }
	   
	   
     //===========================================================================================================================	 
  	  
	   
	   public class DownloadBalmenu extends AsyncTask<String, Void, String> {
			
		     /**
		      * Same request handling and parsing as DownloadBal; only the target view differs.
		      */
		     @Override
			 protected String doInBackground(String... urls) {
			
			     String response1 = "";
		    	
			     for (String url : urls) {
			      try {
			    	  
			    	  response1 = CustomHttpClient.executeHttpGet(url).toString();
					  System.out.println("bal=" + response1);
					
			      } 
			      catch (Exception e) {
			    	 
			    	  e.printStackTrace();
				  	  response1 = "";
			      }
				}
			    
			    return response1;
			 }
		
			@Override
			protected void onPostExecute(String result) {
				
				if(result!=null){
					if(!result.equals("")){
				
						try {
							String dataString = "["+ result+"]";
							JSONArray mJsonArray = new JSONArray(dataString);
				       
							String status = "";
							String Data = "";
							
							String openingbal = "";
							
							for (int i = 0; i < mJsonArray.length(); i++) {
				        
								JSONObject jo_inside = mJsonArray.getJSONObject(i);
				        
								status = jo_inside.getString("Status").trim();
								Data = jo_inside.getString("Data").trim();
				        
							} 
				      
							if(status.equalsIgnoreCase("True")){
					         
								String dataString2 = "["+ Data+"]";
						        JSONArray mJsonArray2 = new JSONArray(dataString2);
						            
						        for (int i = 0; i < mJsonArray2.length(); i++) {
					        	    	
						        	JSONObject jo_inside = mJsonArray2.getJSONObject(i); 
				    		        openingbal = jo_inside.getString("Balance").trim();
					    		        
				    		        }
					            
				    		        // txtmainbal is the label of the most recently opened menu
				    		        // dialog.
				    		        txtmainbal.setText(((char) 0x20B9)+" "+openingbal);
					           
							}
				      
						}
						catch (Exception e) {
				      
						}   
					}	
				}		
				      
			}
	     }
	   
  //===========================================================================================================================	 
	   
	   
	    // downloader dashboard
		 
	 public class GetDashboardDetails extends AsyncTask<String, Void, String> {
		
	     /**
	      * Same fetch loop as the balance tasks: the last URL's response, or "" if that request
	      * fails.
	      */
	     @Override
		 protected String doInBackground(String... urls) {
		
		     String response1 = "";
	    	
		     for (String url : urls) {
		      try {
		    	  
		    	  response1 = CustomHttpClient.executeHttpGet(url).toString();
				  System.out.println("bal=" + response1);
				
		      } 
		      catch (Exception e) {
		    	 
		    	  e.printStackTrace();
			  	  response1 = "";
		      }
			}
		    
		    return response1;
		 }
	
		@Override
		protected void onPostExecute(String result) {
			
		 	// Defaults shown when parsing fails: counts of 0 and amounts of "₹ 0.0".
		 	String RechargeCount = "0";
        	String RechargeAmount = "₹ 0.0";
        	
        	String PenRechargeCount = "0";
        	String PenRechargeAmount = "₹ 0.0";
        	
        	String FailRechargeCount = "0";
        	String FailRechargeAmount = "₹ 0.0";
        	
        	String TotalRechargeCount = "0";
        	String TotalRechargeAmount = "₹ 0.0";
        	
        	String OpBal = "₹ 0.0";
        	String Closingbalance = "₹ 0.0";
			
        	try {
        		
        		// An empty or non-JSON result throws here, and the catch restores every default.
        		// Values already read are therefore discarded rather than mixed with defaults.
        		JSONObject json = new JSONObject(result.toString());
        		JSONObject jobj = json.getJSONObject("Data");
				   
        		Log.e("dashboard","res   "+jobj.toString());
				
        		// getString turns a JSON null into the text "null", which the replaceAll calls
        		// below change to 0.00. A null SuccessAmountTotal therefore shows as "₹ 0.00".
        		RechargeCount = jobj.getString("SuccessRechargeCount");
        		RechargeAmount = "₹ "+jobj.getString("SuccessAmountTotal");
        		
        		PenRechargeCount = jobj.getString("PendingRechargeCount");
            	PenRechargeAmount = "₹ "+jobj.getString("PendingAmountTotal");
            	
            	FailRechargeCount = jobj.getString("FailRechargeCount");
            	FailRechargeAmount = "₹ "+jobj.getString("FailAmountTotal");
            	
            	TotalRechargeCount = jobj.getString("TotalRechargeCount");
            	TotalRechargeAmount = "₹ "+jobj.getString("TotalAmount");
            	
            	OpBal = "₹ "+jobj.getString("OpBal");
            	Closingbalance = "₹ "+jobj.getString("Closingbalance");
            	
			} catch (Exception e) {
				// any parse failure shows all defaults
				RechargeCount = "0";
				RechargeAmount = "₹ 0.0";
				PenRechargeCount = "0";
				PenRechargeAmount = "₹ 0.0";
				FailRechargeCount = "0";
				FailRechargeAmount = "₹ 0.0";
				TotalRechargeCount = "0";
				TotalRechargeAmount = "₹ 0.0";
				OpBal = "₹ 0.0";
				Closingbalance = "₹ 0.0";
			}
        	
        	// Each count and its amount share one view, on two lines.
        	success.setText((RechargeCount+"\n"+RechargeAmount).replaceAll("null","0.00"));
        	pending.setText((PenRechargeCount+"\n"+PenRechargeAmount).replaceAll("null","0.00"));
        	failed.setText((FailRechargeCount+"\n"+FailRechargeAmount).replaceAll("null","0.00"));
        	// The refund view receives the total count and amount.
        	refund.setText((TotalRechargeCount+"\n"+TotalRechargeAmount).replaceAll("null","0.00"));
        	
        	openbal.setText((OpBal).replaceAll("null","0.00"));
        	closebal.setText((Closingbalance).replaceAll("null","0.00"));
		}
     }
	 
 //===========================================================================================================================	 
		
	   
	  public class DownloadNews extends AsyncTask<String, Void, String> {
			
		     @Override
			 protected String doInBackground(String... urls) {
			
			     String response1 = "";
		    	
			     for (String url : urls) {
			      // Keeps the last URL's response, or "" when that request fails.
			      try {
			    	  
			    	  response1 = CustomHttpClient.executeHttpGet(url).toString();
					  System.out.println("news=" + response1);
					
			      } 
			      catch (Exception e) {
			    	 
			    	  e.printStackTrace();
				  	  response1 = "";
			      }
				}
			    
			    return response1;
			 }
		
			@Override
			protected void onPostExecute(String result) {
				    try{
				    	if(result!=null && !result.equals("")){
						    // The trimmed text is repeated three times, separated by long runs of
						    // spaces, and rendered as HTML so that the ticker has a longer strip
						    // to scroll. An empty result or a rendering error clears the view.
						    textnews.setText(Html.fromHtml(result.trim()+"                           "+result.trim()+"                                  "+result.trim()));
				    	}
				    	else{
						    textnews.setText("");
					    }
				    }
					catch(Exception e){
						e.printStackTrace();
						textnews.setText("");
					}
				
			}
	  }
	  
	 //================downloader app==================================
	  
	  public class Downloaderapp extends AsyncTask<String, Void, String> {
		
		  /**
		   * Loads the public store page for this package with a 10 second timeout. It finds the
		   * last div containing the text "Current Version" and takes the own text of the last span
		   * under that div's parent. Any failure, including a page without that structure, yields
		   * "".
		   */
		  @Override
		  protected String doInBackground(String... params) {
			
			  String response = "";

			  try {
			    Document doc = 	Jsoup
		    			 .connect("http://play.google.com/store/apps/details?id=com.renverio.frcrech&hl=en")
		    			 .timeout(10000)
		    			 .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
		    			 .referrer("http://www.google.com").get();
			    
			    Elements description = doc.select("div:contains(Current Version)");
			    response =  description.last().parent().select("span").last().ownText();
			   
			  }
			  catch (Exception e) {
				  e.printStackTrace();
				  response = "";
			  }
			  System.out.println("response=" + response);
			  return response;
		  }

		  @Override
		  protected void onPostExecute(String latestVersion) {
			 
			  try{
	     	
				  // yesno is set to "no" whatever the outcome, so the check is not repeated while
				  // that value stays.
				  SharedPreferences sharedPref12 = PreferenceManager.getDefaultSharedPreferences(contt);
		    	  Editor editr12 = sharedPref12.edit();
		    	  editr12.putString("yesno", "no");
		    	  editr12.commit();
			  }
			  catch(Exception e){
				  e.printStackTrace();
			  }
			  					  
			  try{
			  				  
			  if(latestVersion!=null)
			  {
				  if(!latestVersion.equals("")){
				   
					  // Only version strings of three to five characters are compared, such as
					  // "1.2" or "10.25"; anything else, including an empty result, shows nothing.
					  if(((latestVersion.length())==3) || (latestVersion.length()==4) || (latestVersion.length()==5)){
			 	       
				  				
						  try {
						        PackageInfo pInfo = contt.getPackageManager().getPackageInfo(contt.getPackageName(), 0);
						        
					   	        String app_ver = pInfo.versionName;
				  			    
					   	        System.out.println("app_ver="+app_ver+"=gplay="+latestVersion);
					   		        					   		         
					   	        // Equal versions, ignoring case and surrounding spaces, need no
					   	        // prompt.
					   	        if(app_ver.trim().equalsIgnoreCase(latestVersion.trim())){
				   		      				   		    	
							        // same version
							      
						        }
						        else
						        {
						        	// Versions are compared as decimal numbers: an installed "1.2"
						        	// against a store "1.3" gives 1.2 < 1.3 and shows the dialog.
						        	// A value that does not parse throws and is only printed.
						        	if(Double.parseDouble(app_ver.trim()) < Double.parseDouble(latestVersion.trim())) {
				   		    		  
						        		getInfoDialogapp("We have noticed that you are using an older version ("+app_ver+") of FRC Recharge. So we reccommend you to upgrade to the latest version ("+latestVersion+") for new features & better experiance.");
						        	}
						        }
					    
					  		} 
						  catch (Exception e) {
							  e.printStackTrace();
						  }  
					     
					  }
				  }
			  }
				  
			} 
			catch (Exception e){
					e.printStackTrace();	
			}
	
		  }
		}


	  
/**
 * Grid adapter for the menu: one cell per entry of the image array, titled from the matching entry
 * of the name array.
 */
private  class MyAdaptersimple extends BaseAdapter{

        
    	private Context context;
        private int[] menuImages;
        private String[] Menunm;

    	public MyAdaptersimple (Context c,int[]imgs, String[]result){
            
    		context = c;
            menuImages = imgs; 
            Menunm = result; 
        }
        
    	@Override
        public int getCount() {
            
    		return menuImages.length;
        }

        @Override
        public Object getItem(int position) {
        
        	// getItem returns the position itself rather than a menu entry.
        	return position;
        }

        @Override
        public long getItemId(int position) {
           
        	return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
           
        	LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	
        	// Cells are inflated only when no recycled view is given. Recycled cells are refilled
        	// below, so every bound field must be set on each call.
        	if (convertView == null) {
            	
        		convertView = new View(context);
        		convertView = mInflater.inflate(R.layout.design_gridnew, null);
                
            }
            
        	TextView menumnm = (TextView)convertView.findViewById(R.id.text_grid);
            ImageView imageView = (ImageView)convertView.findViewById(R.id.image_grid);
            
            menumnm.setText(Menunm[position]);
            imageView.setImageResource(menuImages[position]);
           
           return convertView;
        }

    }	
  
	/**
	 * Sets a GridView's height from its first cell's height and the item count, assuming five
	 * cells per row, plus 10 dp of padding.
	 */
	private void setDynamicHeight(GridView gridView) {
		
	    ListAdapter gridViewAdapter = gridView.getAdapter();
	    
	    if (gridViewAdapter == null) {
	        return;
	    }
	    int items = gridViewAdapter.getCount();
	    int rows ;
	    System.out.println("items="+items);
	    int totalHeight = 0;
	    
	    // measure(0, 0) passes UNSPECIFIED for both dimensions, so the cell reports its natural
	    // height.
	    View listItem = gridViewAdapter.getView(0, null, gridView);
	    listItem.measure(0, 0);
	    int iHeight = listItem.getMeasuredHeight();
	    
	    System.out.println("1Height="+iHeight);
	    float x = 1;
	    
	    if( items > 5 ){
	        // items/5 is integer division before the float assignment: 8 items give x = 1, rows =
	        // 2 and a height of two cells. Five or fewer items always give one cell height.
	        x = items/5;
	        float y = (items%5);

	        System.out.println("x="+x);
	        System.out.println("y="+y);
	        
	        rows = (int) (x + 1);
	      
	     System.out.println("rows="+rows);
	     totalHeight = iHeight * rows;
	    }
	    else{
	        totalHeight = iHeight;
	    }
	    
	    System.out.println("totalHeight="+totalHeight);
	 
	    ViewGroup.LayoutParams params = gridView.getLayoutParams();
	     
	    int dp10 = 0 ;
	    try{
	    	// 10 dp converted to pixels; if this fails, the padding stays 0.
	    	dp10 = (int) (getResources().getDisplayMetrics().density * 10);
	    }
	    catch(Exception e){
	    	
	    }
	    
	    // x exceeds 5 only from 30 items on, which adds 20 dp instead of 10 dp.
	    if(x > 5){
	    	params.height = totalHeight + (dp10*2);
	    }
	    else{
	    	params.height = totalHeight + dp10;
	    }
	   
	    gridView.setLayoutParams(params);
	 
	}

	
}
