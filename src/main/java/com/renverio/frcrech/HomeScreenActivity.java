/*
 * Runs the account home screen. onCreate copies the stored mobile number and PIN into AppUtils
 * static fields, and every request URL in this class is filled from them, so that copy must come
 * before any request is built. It then starts background tasks that fetch the operator list, the
 * news ticker, the balance, today's summary and the banners; each task fills its own views in
 * onPostExecute on the UI thread. Tapping an operator tile, a tab or a side-menu entry finishes
 * this screen before opening the next one. Two one-time steps are guarded by preference flags: a
 * store version check that may show an update prompt, and push topic subscription by user type.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import ss.com.bannerslider.Slider;
import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class HomeScreenActivity extends Activity {
	
	 /**
	  * Set to this activity in onCreate and used as the Context for the update dialog and the
	  * version-check task; it is null until onCreate runs.
	  */
	 private Context contt;
     private Slider slider;
	 /**
	  * Filled with operator tiles by Downloadfrc, which also sets its height through
	  * setDynamicHeight once the adapter is attached.
	  */
	 private ScrollableGridView grid_mobile;
	  private Button btnbalrefresh;
	  private TextView usernametext;
	  private TextView usertypetext;
	  private TextView balancetext;
	  private TextView textnews;
	  /**
	   * Replaced each time banners become available, either from the AppUtils.bannerlist already
	   * held in memory or after GetBannerDetails finishes.
	   */
	  private AdapterMainSlider banneradapter;
	  /**
	   * Text views for today's summary, all filled together by GetDashboardDetails; each shows
	   * either a count and amount on two lines or a single amount.
	   */
	  private TextView success,failed,openbal,closebal,refund,pending;

     
      @Override
      public void onCreate(Bundle savedInstanceState) {
              super.onCreate(savedInstanceState);
              // The layout must be set before any findViewById call below, or those lookups return
              // null.
              setContentView(R.layout.fragmentdashboarduser);

              contt = this;
              
              ImageView imgmenu= (ImageView) findViewById(R.id.imagemenu);
              grid_mobile = (ScrollableGridView) findViewById(R.id.grid_mobile);
              slider = (Slider)findViewById(R.id.banner_slider1);
              usertypetext=(TextView) findViewById(R.id.usertypetext);
              usernametext=(TextView) findViewById(R.id.usernametext);
              balancetext=(TextView) findViewById(R.id.balancetext);
              btnbalrefresh=(Button) findViewById(R.id.btnbalrefresh);
              textnews=(TextView) findViewById(R.id.textnews);
              success=(TextView) findViewById(R.id.success);
              pending=(TextView) findViewById(R.id.pending);
              failed=(TextView) findViewById(R.id.failed);
              refund=(TextView) findViewById(R.id.refund);
              openbal=(TextView) findViewById(R.id.openbal);
              closebal=(TextView) findViewById(R.id.closebal);
              
               TextView txtdashboard=(TextView) findViewById(R.id.textdashboard);
                TextView textbalcode=(TextView) findViewById(R.id.textbalcode);
                TextView textshoping=(TextView) findViewById(R.id.textshopping);
                TextView textlogout=(TextView) findViewById(R.id.textlogout);
              
              SharedPreferences sppref= PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);
   			  // Missing keys yield empty strings, so the requests below are still sent, with empty
   			  // values in the URL, instead of failing here. frcMethod, updatenews, balanceMethod,
   			  // dashboardMethod and the banner task all read these two static fields, so the copy
   			  // has to happen before those calls.
   			  AppUtils.RECHARGE_REQUEST_MOBILENO = sppref.getString("username", "");
   			  AppUtils.RECHARGE_REQUEST_PIN = sppref.getString("pin", "");

              String usertypename=sppref.getString("ut_type","");
              String usernamemain=sppref.getString("un_name","");

              usertypetext.setText(""+usertypename);
              usernametext.setText(""+usernamemain);
              
              
               // Share link: builds a plain-text ACTION_SEND intent and wraps it in a chooser, so
               // the user picks the target app; any exception is printed and the screen stays as
               // it is.
               textshoping.setOnClickListener(new View.OnClickListener() {
       			@Override
       			public void onClick(View v) {
       				
       				try{
       					 Intent sharingintent = new Intent();
                          sharingintent.setAction(Intent.ACTION_SEND);
                          sharingintent.setType("text/plain");
                          sharingintent.putExtra(Intent.EXTRA_TEXT, "FRC Recharge India's No 1 Recharge Application. Download from https://play.google.com/store/apps/details?id=com.renverio.frcrech&hl=en");
                          startActivity(Intent.createChooser(sharingintent, "Share with..."));	
       				
                     
                      }catch (Exception e) {
              			e.printStackTrace();
              		}
       				
       				 
       			}
       		}); 
               
               textbalcode.setOnClickListener(new View.OnClickListener() {
          			@Override
          			public void onClick(View v) {
          				// Calling finish before startActivity takes this screen off the back
          				// stack, so pressing back on the account screen does not return here; the
          				// two handlers below follow the same pattern.
          				finish();
          				Intent intent = new Intent(HomeScreenActivity.this, ActivityAccount.class);
          				startActivity(intent);
          				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left); 
          				
          			}
          		}); 
               
               txtdashboard.setOnClickListener(new View.OnClickListener() {
          			@Override
          			public void onClick(View v) {
          				finish();
      	    			Intent intent = new Intent(HomeScreenActivity.this, ReportsActivity.class);
      	    			startActivity(intent);
  	    				 overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left); 
  	    				
          			}
          		}); 
      	    	textlogout.setOnClickListener(new View.OnClickListener() {
          			@Override
          			public void onClick(View v) {
          				finish();
      	    			Intent intent = new Intent(HomeScreenActivity.this, ActivityMyFRC.class);
      	    			startActivity(intent);
  	    				 overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left); 
  	    				
          			}
          		}); 
              
              
              try{
          	// Registers the Picasso-based image loader with the slider library; this has to happen
          	// before any adapter is set on the slider, which the delayed block below does at the
          	// earliest.
          	Slider.init(new PicassoImageLoadingService(this));
		    }catch(Exception e){
		    	e.printStackTrace();
		    }
                try{
   		    	    
   		    	    // After a 1500 ms delay, banners already held in the static
   		    	    // AppUtils.bannerlist are shown directly; only when that list is empty is
   		    	    // GetBannerDetails started. Because the list is static, coming back to this
   		    	    // screen later in the same process reuses the banners without a new request.
   		    	    slider.postDelayed(new Runnable() {
   		 		   @Override
   		 		   public void run() {
   		 			   System.out.println("call slider postdelayed====");
   		 			   if(AppUtils.bannerlist.size() > 0){
   							try {
   								banneradapter = new AdapterMainSlider(AppUtils.bannerlist);
   								slider.setAdapter(banneradapter);
   				 				slider.setInterval(5000);
   				 				slider.setSelectedSlide(0);
   								
   							} catch (Exception e) {
   								e.printStackTrace();
   							}
   							
   		 		       }
   						else{
   							try{
   								GetBannerDetails mTask = new GetBannerDetails();
   		 						 // On API 11 and above tasks are put on the shared thread pool so
   		 						 // they run in parallel rather than one after another; older
   		 						 // releases fall back to plain execute. Every task start in this
   		 						 // class uses the same check.
   		 						 if (android.os.Build.VERSION.SDK_INT >= 11)
   		 							mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
   		 						 else
   		 							mTask.execute();
   							   }catch(Exception e){
   							   }
   							
   							 
   						}
   		 		   }
   		 	   }, 1500);
   		 	    
   		    }catch (Exception e) {
   				e.printStackTrace();
   			}
                
 		  // These four requests run at the same time and can finish in any order; each one writes
 		  // only to its own views (grid, ticker, balance, summary), so the order does not change
 		  // the result.
 		  frcMethod();  
 		  updatenews();
           balanceMethod();  
 		   dashboardMethod();
          

           
              
               // Each tap starts a new DownloadBal task; if several are in flight, whichever
               // finishes last sets the balance text.
               btnbalrefresh.setOnClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
						balanceMethod();
					}
 				  });
               
                // Resets the stored operator_name to empty every time the home screen is created;
                // MenuArrayAdapterrech writes it again when the user taps an operator tile.
                SharedPreferences.Editor editoractivity = PreferenceManager.getDefaultSharedPreferences(this).edit();
             	editoractivity.putString("operator_name", "");
             	editoractivity.commit();
                
                SharedPreferences sppref4= PreferenceManager.getDefaultSharedPreferences(this);
                // The version check is controlled by "yesno", which defaults to "yes".
                // Downloaderapp stores "no" when it finishes, so later onCreate calls in this code
                // skip the check.
                String app_ratereminder=sppref4.getString("yesno", "yes");
                
                // The "subscribepref" flag defaults to "no" and is set to "yes" before any
                // subscribe call, so the topic setup below runs at most once; a later change of
                // ut_type does not redo it from here.
                String strfirebase=sppref4.getString("subscribepref", "no");
                String usertypename2=sppref4.getString("ut_type","");
                
           try{    
                // Every account is subscribed to Admin first. Then the branch for ut_type
                // subscribes to that role's topic and unsubscribes from the other role topics.
                // Each call has its own try block, so one failing call does not skip the rest.
                if(strfirebase.equalsIgnoreCase("no")){
                	
                	SharedPreferences.Editor editorvalpref2fire = PreferenceManager.getDefaultSharedPreferences(this).edit();
                	editorvalpref2fire.putString("subscribepref", "yes");
                	editorvalpref2fire.commit();
                	
                	try{
                    FirebaseMessaging.getInstance().subscribeToTopic("Admin");
                	}catch (Exception e) {
    					e.printStackTrace();
    				}
                	
                	    // The match ignores case. For example, ut_type "Distributor" reaches the
                	    // distributor branch: it subscribes to Distributor and unsubscribes from
                	    // MasterDistributor, Dealer and User. A type that matches no branch stays
                	    // subscribed only to Admin from above.
                	    if(usertypename2.equalsIgnoreCase("user")){
                	    	try{
                    	FirebaseMessaging.getInstance().subscribeToTopic("User");
                	    	}catch (Exception e) {
        					    e.printStackTrace();
        				    }
                    	try{
                    	FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    	}catch (Exception e) {
    					e.printStackTrace();
                	   
                	}
                	    	     try{
                        	FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                        	}catch (Exception e) {
                        	e.printStackTrace();
                        	}
                        
                        	    	try{
                        	FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                        	}catch (Exception e) {
    					    e.printStackTrace();
                    	   
                    }
                	}else if(usertypename2.equalsIgnoreCase("masterdistributor")){
                		
                		try{
                	    	FirebaseMessaging.getInstance().subscribeToTopic("MasterDistributor");
                		}catch (Exception e) {
        					    e.printStackTrace();
        				}
                	    
                	    
                	
                	try{
                    	FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    	}catch (Exception e) {
    					e.printStackTrace();
                	   
                	}
                	    	
                	try{
                    	FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    	}catch (Exception e) {
					    e.printStackTrace();
                  	   
              }
                	try{
                    	FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    	}catch (Exception e) {
					    e.printStackTrace();
                  	   
              }
                	
                }else if(usertypename2.equalsIgnoreCase("distributor")){
                	
                	try{
                		FirebaseMessaging.getInstance().subscribeToTopic("Distributor");
                	}catch (Exception e) {
    					    e.printStackTrace();
    			}
                	
                	try{
                    	FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    	}catch (Exception e) {
    					e.printStackTrace();
                	   
                	}
                	    	
                	try{
                    	FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    	}catch (Exception e) {
					    e.printStackTrace();
                  	   
              }
                	try{
                    	FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    	}catch (Exception e) {
					    e.printStackTrace();
                  	   
              }
                	
                }else if(usertypename2.equalsIgnoreCase("dealer")){ 
                	
                	try{
                   	FirebaseMessaging.getInstance().subscribeToTopic("Dealer");
                   	}catch (Exception e) {
				    e.printStackTrace();
                     	   
                 }
                	
                	try{
                    	FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    	}catch (Exception e) {
    					e.printStackTrace();
                	   
                	}
                	    	
                	try{
                    	FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    	}catch (Exception e) {
					    e.printStackTrace();
                  	   
              }
                	try{
                    	FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    	}catch (Exception e) {
					    e.printStackTrace();
                  	   
              }
                	
                	
                }else if(usertypename2.equalsIgnoreCase("admin")){
                	// Admin was already subscribed above for every account. This branch repeats
                	// that call and removes the four other role topics.
                	try{
                	FirebaseMessaging.getInstance().subscribeToTopic("Admin");
                	}catch (Exception e) {
					    e.printStackTrace();
                  	   
              }
                	try{
                    	FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    	}catch (Exception e) {
    					e.printStackTrace();
                	   
                	}
                	    	
                	try{
                    	FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    	}catch (Exception e) {
					    e.printStackTrace();
                  	   
              }
                	try{
                    	FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    	}catch (Exception e) {
					    e.printStackTrace();
                  	   
              }
                	try{
                    	FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    	}catch (Exception e) {
					    e.printStackTrace();
                  	   
              }
                	
                }
                	
                
                }
                }catch (Exception e) {
					    e.printStackTrace();
                  	   
              }
               

               try{
			  // The version check runs only while "yesno" is still "yes"; the task sets it to "no"
			  // at the end of every run, whether or not it got a version.
			  if(app_ratereminder.equalsIgnoreCase("yes")){
				  Downloaderapp mTask1 = new Downloaderapp ();
					 if (android.os.Build.VERSION.SDK_INT >= 11)
						 mTask1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
					 else
						 mTask1.execute();
			  }
               }catch (Exception e) {
					    e.printStackTrace();
                  	   
              }
               
               // The menu icon opens the side dialog, which is built again on every tap.
               imgmenu.setOnClickListener(new View.OnClickListener() {
       			@Override
       			public void onClick(View v) {
       				
       				openFloatDialog();
       				
       			}
       		});  
    		  
      }
      
      private Dialog dialogfloating;
      private TextView txtmainbal;
      
      /**
       * Builds and shows a left-side menu dialog with its own balance request. menuImages and
       * menuTitles are parallel arrays: index i in both describes the same entry. The adapter
       * takes its count from menuImages, while the click handler looks up menuTitles[position], so
       * the two arrays must keep the same length and order.
       */
      private void openFloatDialog(){
    		
    		  final int[] menuImages={R.drawable.alert,R.drawable.ic_key,R.drawable.ic_profile,R.drawable.ic_bank,R.drawable.ic_contact,R.drawable.crdlist,R.drawable.compstatus,R.drawable.ic_logout};
    		  final String[] menuTitles={"Notification","Change PIN","My Profile","Bank Info","About Us","Payment Requests","Complaint Status","Logout"};
    		 
          	 	    
    		 
    		  dialogfloating=new Dialog(HomeScreenActivity.this);
    		  Window window = dialogfloating.getWindow();
          	  // The title feature has to be requested before setContentView; the platform throws
          	  // if window features are requested after content has been added.
          	  dialogfloating.requestWindowFeature(Window.FEATURE_NO_TITLE);
          	  dialogfloating.setContentView(R.layout.bottomsheet);
          	 try{
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
          	 }catch (Exception e) {
				
			}
          	 dialogfloating.setCancelable(true);
          	 // Full height, content width and left gravity together make the dialog appear as a
          	 // panel along the left edge, with the slide animation from the style set below.
          	 dialogfloating.getWindow().setLayout( WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
          	 dialogfloating.getWindow().getAttributes().gravity = Gravity.LEFT;
             dialogfloating.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_25;
             
             
          	
          	 GridView gridviewfloating=(GridView) dialogfloating.findViewById(R.id.gridviewfloat);
          	 TextView txtusertype=(TextView) dialogfloating.findViewById(R.id.txtusertype);
          	 TextView txtusername=(TextView) dialogfloating.findViewById(R.id.txtusername);
          	 // The field is overwritten on each opening, so a DownloadBalmenu result that arrives
          	 // late is written into the view of the most recently opened dialog.
          	 txtmainbal=(TextView) dialogfloating.findViewById(R.id.txtmainbal);
          	 
          	 SharedPreferences sppref= PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);
             String usertypename=sppref.getString("ut_type","");
             String usernamemain=sppref.getString("un_name","");
             
             txtusertype.setText(usertypename);
             txtusername.setText(usernamemain);
          	       	

              // Same Balance endpoint that balanceMethod calls, but the result goes to the
              // dialog's txtmainbal instead of the main balance text.
              final String BALANCE_REQUEST = new String("http://appserver.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>")
              .replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
              .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);

              DownloadBalmenu mTask = new DownloadBalmenu();
                	     if (android.os.Build.VERSION.SDK_INT >= 11)
                	    	 mTask.executeOnExecutor(DownloadBal.THREAD_POOL_EXECUTOR,BALANCE_REQUEST);	
                	     else
                	    	 mTask.execute(BALANCE_REQUEST);

          	 	    
          	    MyAdaptersimple adapter=new MyAdaptersimple(HomeScreenActivity.this, menuImages, menuTitles);
	  			gridviewfloating.setAdapter(adapter);
	  			adapter.notifyDataSetChanged();
	  			gridviewfloating.setOnItemClickListener(new OnItemClickListener() {
	  				@Override
	  				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	  						  // The handler picks the action by comparing the tapped entry's
	  						  // title, ignoring case, so renaming an entry in menuTitles also
	  						  // means changing its branch below.
	  						  String stromendset1= menuTitles[position];
	  						  
	  				           try{
	  				            	// The dialog is dismissed before the activity finishes, so its
	  				            	// window is gone before the screen it belongs to is destroyed.
	  				            	if(dialogfloating.isShowing()){
	  				            		dialogfloating.dismiss(); 
	  				            	}
	  				            	 }catch (Exception e) {
	  							e.printStackTrace();
	  				           }
	  						  
	  				          if(stromendset1.equalsIgnoreCase("Notification")){
		  				 				finish();
	  		          				    Intent intent = new Intent(HomeScreenActivity.this, FCMmessageActivity.class);
	  		          				    startActivity(intent);
	  		          				    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		  				                 
	  				              }else if(stromendset1.equalsIgnoreCase("Change PIN")){
		  				           	     finish();
	  		          				     Intent intent = new Intent(HomeScreenActivity.this, PinsecurityActivity.class);
	  		          				     startActivity(intent);
	  		          				     overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		  				             	
	  				                }else if(stromendset1.equalsIgnoreCase("My Profile")){
		  				           	     finish();
	  		          				     Intent intent = new Intent(HomeScreenActivity.this, MyProfile.class);
	  		          				     startActivity(intent);
	  		          				     overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		  				           
	  				                }else if(stromendset1.equalsIgnoreCase("About Us")){
		  				           	     finish();
	  		          				     Intent intent = new Intent(HomeScreenActivity.this, AboutusActivity.class);
	  		          				     startActivity(intent);
	  		          				     overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	  				        
	  				                }else if(stromendset1.equalsIgnoreCase("Bank Info")){
		  				           	     finish();
	  		          				     Intent intent = new Intent(HomeScreenActivity.this, BankinfoActivity.class);
	  		          				     startActivity(intent);
	  		          				     overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		  				             		
	  				                }else if(stromendset1.equalsIgnoreCase("Payment Requests")){
		  				           	     finish();
	  		          				     Intent intent = new Intent(HomeScreenActivity.this, PaymentreqlistmyActivity.class);
	  		          				     startActivity(intent);
	  		          				     overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		  				             		
	  				                }else if(stromendset1.equalsIgnoreCase("Complaint Status")){
		  				           	     finish();
	  		          				     Intent intent = new Intent(HomeScreenActivity.this, ComplaintStatusActivity.class);
	  		          				     startActivity(intent);
	  		          				     overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		  				             		
	  				                }else if(stromendset1.equalsIgnoreCase("Logout")){
	  		          					 // Logout sets only "rememberme" to false before going to
	  		          					 // LoginActivity; other stored values such as username and
	  		          					 // pin are left in the preferences.
	  		          					 SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this).edit();
	  		          					 editor.putBoolean("rememberme", false);
	  		          					 editor.commit();
	  		          					 finish();
	  		          					 Intent intent = new Intent(HomeScreenActivity.this, LoginActivity.class);
	  		          					 startActivity(intent);
	  		          					 overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		  				             	
	  				                 }
	  					 
	  				              
	  				}
	  			});
	  			
    	       dialogfloating.show();
    	
    	}
        
      
      
      
      /**
       * Shows the update prompt with the given message. The dialog cannot be cancelled, so the
       * user must tap UPDATE or NOT NOW to close it. All building is inside one try block, so a
       * missing view id stops the dialog from appearing instead of crashing the screen.
       */
      private void getInfoDialogapp(String strmsg){
  		try{
  		 final Dialog dialog=new Dialog(contt);
          Window window = dialog.getWindow();
      	 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      	 dialog.setContentView(R.layout.customdialog);
      	 dialog.getWindow().setLayout( WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
      	 try{
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
      	 }catch (Exception e) {
			
		}

  		// set the custom dialog components - title, message and buttons
  		TextView text = (TextView) dialog.findViewById(R.id.textViewtitle1);
  		text.setText("Update New Version");
      
  		TextView textViewmsg1=(TextView) dialog.findViewById(R.id.textViewmsg1);
  		textViewmsg1.setText(strmsg);
  		
  		// A scrolling movement method lets a long message scroll inside the text view instead of
  		// being cut off.
  		textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
  		
  		dialog.setCancelable(false);


  		Button dialogButtonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
  		dialogButtonOK.setText("UPDATE");
  		dialogButtonOK.setOnClickListener(new OnClickListener() {
  			@Override
  			public void onClick(View v) {
		  			  try{
			            // When no installed app handles the market: scheme, startActivity throws
			            // ActivityNotFoundException; the catch then opens the store page over
			            // https instead. The dialog is dismissed after either path.
			            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.renverio.frcrech")));
			          
                      }catch (Exception e) {
				          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.renverio.frcrech")));
			  
                      }  
  				   dialog.dismiss();
  			}
  		});

  		Button dialogButton = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
  		dialogButton.setText("NOT NOW");
  		// if button is clicked, close the custom dialog
  		dialogButton.setOnClickListener(new OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				dialog.dismiss();
  			}
  		});

  		dialog.show();
      
  		}catch (Exception e) {
		   e.printStackTrace();
  		}
      }
      
      /**
       * Sets the ticker up as an endless marquee and requests the news text. Marquee scrolling
       * only runs when the view is selected, single-line and ellipsized with MARQUEE; a repeat
       * limit of -1 makes it repeat forever.
       */
      private void updatenews(){
    	  textnews.setSelected(true);
    	  textnews.setSingleLine(true);
    	  textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    	  textnews.setMarqueeRepeatLimit(-1);
    	  textnews.setHorizontallyScrolling(true);
    	  textnews.setFocusableInTouchMode(true);
    	  // The old text is cleared while the request runs; DownloadNews fills it in or leaves it
    	  // empty.
    	  textnews.setText("");
    	  
    	  // The message sent is "news " followed by the PIN. URLEncoder.encode turns the space
    	  // into a plus sign, so a PIN of 1234 is sent as message=news+1234. The mobile number is
    	  // inserted without encoding.
    	  String newsMessage = "news " + AppUtils.RECHARGE_REQUEST_PIN;
    	  String NEWS_REQUEST = new String("http://appserver.example/ReCharge/APIs.aspx?")
    			  + new String("Mob=<mobile_number>&message=<message>&source=ANDROID")
    			  .replaceAll("<message>", URLEncoder.encode(newsMessage))
    			  .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
    	  
    	  DownloadNews mTask = new DownloadNews();
    	  if (android.os.Build.VERSION.SDK_INT >= 11)
    		  mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,NEWS_REQUEST);
    	  else
    		  mTask.execute(NEWS_REQUEST);
      }
      
      
      /**
       * Back finishes this screen and moves the whole task to the background, so the app leaves
       * the foreground instead of returning to an earlier screen.
       */
      @Override
	  public void onBackPressed() {
    	  
    	  finish();
    	  moveTaskToBack(true);
    	  overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    	  
	}
 
      /**
       * Sets the grid's layout height from the first tile's natural height times a row count, plus
       * 10dp padding (20dp when there are six or more tiles). The first item is inflated
       * unconditionally, so the caller must ensure the adapter has at least one item; Downloadfrc
       * calls this only when its list is non-empty.
       */
      private void setDynamicHeight(GridView gridView) {
    	     ListAdapter gridViewAdapter = gridView.getAdapter();
    	     if (gridViewAdapter == null) {
    	         //unable to get adapter
    	         return;
    	     }
    	     
    	     int totalHeight = 0;
    	     int items = gridViewAdapter.getCount();
    	     System.out.println("items="+items);
    	     
    	    
    	    int rows = 0;
    	     // Row height is taken from the measured first item
    	     View listItem = gridViewAdapter.getView(0, null, gridView);
    	     // Passing 0 for both measure specs means UNSPECIFIED, so the tile reports the height
    	     // it wants with no limit from its parent.
    	     listItem.measure(0, 0);
    	     int itemsHeight = listItem.getMeasuredHeight();
    	     System.out.println("1Height="+itemsHeight);
    	     
    	     float x =1;
    	     if( items > 2 ){
    	         // items / 2 is integer division done before the result is stored in the float.
    	         // For example, 5 items give x = 2 and rows = 3, 4 items also give rows = 3, and 7
    	         // items give x = 3 and rows = 4. With two or fewer items, x stays 1 and the
    	         // height of one tile is used.
    	         x = items / 2;
    	         float y = items % 2;
    	         System.out.println("x="+x);
    	         System.out.println("y="+y);
    	         rows = (int)(1 + x);
    	         System.out.println("rows="+rows);
    	         itemsHeight=itemsHeight* rows;
    	         
    	         
    	     }
    	     totalHeight = itemsHeight;
    	     System.out.println("totalHeight="+totalHeight);
    	     
    	     
    	     //Get padding
    	     ViewGroup.LayoutParams params = gridView.getLayoutParams();
    	    int dpPadding = 0;
			try{
    	    DisplayMetrics metrics = getResources().getDisplayMetrics();
    	    // 10dp converted to pixels; at a density of 2.0 this gives 20 px. If the lookup
    	    // throws, the padding stays 0.
    	    float fpixels = metrics.density * 10;
    	    dpPadding = (int) (fpixels);
			}catch(Exception e){
				
			}
    	     // x > 2 holds only when items is 6 or more. For example, a tile height of 100 px, 7
    	     // items and a density of 2.0 give 4 rows: 400 + 2 × 20 = 440 px.
    	     params.height = (x>2)?totalHeight+(dpPadding*2):totalHeight+dpPadding;
    	     
    	     gridView.setLayoutParams(params);
    	    
    	}
      
       
       /**
        * Builds one tile per operator entry of AppUtils.detaillistapp. A new row is inflated on
        * every getView call, because each row gets its own click listener tied to its position.
        */
       public class MenuArrayAdapterrech extends ArrayAdapter<BeanFRCServices> {
   		private final Context context;
   		private final List<BeanFRCServices> values;

   		   		
   		public MenuArrayAdapterrech(Context context, List<BeanFRCServices> values) {
   			super(context, R.layout.gridview_rowrech, values);
   			this.context = context;
   			this.values = values;
   			
   		}

   		@Override
   		public View getView(final int position, View convertView, ViewGroup parent) {
   			LayoutInflater inflater = (LayoutInflater) context
   					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   			View rowView = inflater.inflate(R.layout.gridview_rowrech, parent, false);
   			
   		 	
   			RelativeLayout grid_relative =(RelativeLayout) rowView.findViewById(R.id.rellayoutoperator);
   			TextView textView = (TextView) rowView.findViewById(R.id.textViewgrid);
   			ImageView imageView = (ImageView) rowView.findViewById(R.id.imageViewrecharge);
   			
   			try{
   			    textView.setText(values.get(position).getServiceName());
   			}catch (Exception e) {
				e.printStackTrace();
			}
   			
   			try{
				  // The icon is chosen by substring match on the lower-cased, trimmed service name
				  // against mobileProviderArray. The loop does not stop at a match, so the last
				  // matching entry wins: "Vodafone Idea" matches "vodafone" and then "idea", so it
				  // ends up with the idea icon. With no match, the layout's own image stays; noop
				  // is set only when an exception is thrown, such as for a null service name.
				  String serviceName =values.get(position).getServiceName().toLowerCase().trim();
				  
					for(int j=0; j<mobileProviderArray.length ; j++){
						if(serviceName.contains(mobileProviderArray[j])){
					        imageView.setImageResource(mobileProviderArrayImages[j]);       
						}	
			 	}
				  
			  }catch (Exception e) {
				  imageView.setImageResource(R.drawable.noop);
				  e.printStackTrace();
			  }
   			
   			grid_relative.setOnClickListener(new View.OnClickListener() {
  				@Override
  				public void onClick(View v) {
  					 // The service name is stored as operator_name for the next screen. Only a
  					 // name equal to "Airtel" (ignoring case) opens RechargeActivityAirtel;
  					 // anything else, including longer names that contain Airtel, opens
  					 // RechargeActivity.
  					 String type =values.get(position).getServiceName();
  					 SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this).edit();
  					 editor.putString("operator_name", type);
					 editor.commit();
					 finish();
  					
					 if(type.equalsIgnoreCase("Airtel")){
		                 Intent displayintent = new Intent(HomeScreenActivity.this, RechargeActivityAirtel.class);
		  		         startActivity(displayintent);
		  		        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		   			}else{
		   	          Intent intent1 = new Intent(HomeScreenActivity.this, RechargeActivity.class);
		  			  startActivity(intent1);
					  overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		  				}
					
					
  				}
  			});
   			

   			return rowView;
   		}
   	}
      
      
   	
 
  	
  	/**
  	 * Parallel to mobileProviderArray: the image at index i belongs to the name at index i. Order
  	 * matters because the last matching name decides the icon, and short names such as "vi" can
  	 * appear inside longer service names.
  	 */
  	private final int[] mobileProviderArrayImages={R.drawable.airtel_rgh,R.drawable.bsnl_rgh,R.drawable.rel_jio,R.drawable.vodafon_rgh,R.drawable.idea_logo,R.drawable.vi,R.drawable.mtnl_logo};	  		  
    private final String[] mobileProviderArray={"airtel","bsnl","jio","vodafone","idea","vi","mtnl"}; 
      
      /**
       * Adapter for the side-menu grid; unlike the operator adapter it reuses convertView, because
       * it attaches no per-row listener.
       */
      private class MyAdaptersimple extends BaseAdapter {
  		  private Context context;
  		  private int[] menuImages;
  		  private String[] menuTitles;
  		  
  		  public MyAdaptersimple(Context context, int[] menuImages, String[] menuTitles ) {
  			  super();
  			  this.context = context;
  			  this.menuImages = menuImages;
  			  this.menuTitles = menuTitles;
  		  }

  		  @Override
  		  public int getCount() {
  			  return menuImages.length ;
  		  }

  		  @Override
  		  public Object getItem(int position) {
  			  return position;
  		  }

  		@Override
  		  public View getView(final int position, View convertView, ViewGroup parent) {
  			  LayoutInflater inflater = (LayoutInflater)context
  					  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  			  if (convertView == null) {
  				  // This plain View is replaced at once by the inflated layout on the next line.
  				  convertView = new View(context);
  				  convertView = inflater.inflate(R.layout.design_gridnew, null);
  			  }
  			  
  			  TextView textView = (TextView)convertView.findViewById(R.id.text_grid);
  			  ImageView imageView = (ImageView)convertView.findViewById(R.id.image_grid);
  			  textView.setText(menuTitles[position]);
  			  imageView.setImageResource(menuImages[position]);
  			  return convertView;
  		  }

  		@Override
  		public long getItemId(int position) {
  			return position;
  		}

  		  }
      
          /**
           * Fetches the balance for the main screen. doInBackground keeps only the last URL's
           * response, and any exception turns it into an empty string, which onPostExecute
           * ignores, leaving the current balance text in place.
           */
          public class DownloadBal extends AsyncTask<String, Void, String> {
     		
              @Override
			 protected String doInBackground(String... urls) {
            	  String response1 = "";
                  for (String url : urls) {
                      try {
                    	  	response1 = CustomHttpClient.executeHttpGet(url).toString();
                    	    
                    	    System.out.println("bal="+response1);
                   
                      } catch (Exception e) {
                          e.printStackTrace();
                          response1 = "";
                      }
                  }
                  return response1;
              }

     		@Override
     		protected void onPostExecute(String result) {
     			
     				if(result !=null){
 					if(!result.equals("")){
 						
 				try{
 					
 	 				  String bal="";
 	 				  
 	 			    // The response is wrapped in brackets so that a single JSON object parses as a
 	 			    // one-element array. Status and Data are taken from the last element.
 	 			    String Jsonreq = "["+result+"]";
 	 			    
 	 		try{
 					  JSONArray jsonarr =new JSONArray(Jsonreq);
 					  
 				      String strstatus="";
 				      String strdata="";
 							   
 				   for(int i=0; i < jsonarr.length();i++){
 					    JSONObject jsonobj = jsonarr.getJSONObject(i);	
 					    strstatus = jsonobj.getString("Status").trim();
 					   strdata = jsonobj.getString("Data").trim();
 					 			
 	 			    }
 				   
 				   
 				  if(strstatus.equalsIgnoreCase("True")){ 
 	 			    // Data is read as a string holding a JSON object and is wrapped the same way.
 	 			    // For example, Data "{\"Balance\":\"150.00\"}" with Status "True" shows the
 	 			    // currency sign followed by 150.00. Any parse error is swallowed and the
 	 			    // balance text stays as it was.
 	 			    String Jsonreq1 = "["+strdata+"]";
 					  JSONArray jsonarr1 =new JSONArray(Jsonreq1);
 					  
 					 for(int i=0; i < jsonarr1.length();i++){
 						    JSONObject jsonobj = jsonarr1.getJSONObject(i);	
 						    bal = jsonobj.getString("Balance").trim();
 						    
 		 			    }
 					 
 					balancetext.setText(("\u20B9 "+bal));
 					
 				
  				  }          
 			}catch (Exception e) {
 			}
 				
 				}catch (Exception e) {
 				}
 				 
 					}
 				}
     				
     		    	
     			}
         }
      
      
      
      /**
       * Loads the banner list once AppUtils.bannerlist is found empty, then fills
       * AppUtils.bannerlist and attaches a new slider adapter. A request failure returns an empty
       * string, which fails to parse, so the list stays empty and the slider is left without an
       * adapter.
       */
      private class GetBannerDetails extends AsyncTask<Void, Void, String> {

  		
  		@Override
  		protected void onPreExecute() {
  			super.onPreExecute();
  			
  		}

  		@Override
  		protected String doInBackground(Void... params) {
  			try {
  				String MOBILE_NO = "";	
  			    String PIN_NUMBER = "";	
  			    final String VERIFY_REQUEST = new String("http://appserver.example/ReCharge/AndroidApi.asmx/MobileBannerList?MobileNo=<mobileno>&PinNo=<pinnumber>");
  			    PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);
  				
  				PIN_NUMBER=AppUtils.RECHARGE_REQUEST_PIN;
  				MOBILE_NO=AppUtils.RECHARGE_REQUEST_MOBILENO;
  				 
  				String VERIFY_RECHARGE_REQUEST = VERIFY_REQUEST.replaceAll("<pinnumber>",PIN_NUMBER)
  						.replaceAll("<mobileno>",MOBILE_NO);	
  				Log.e("fdffdf", "banner url : "+VERIFY_REQUEST);
  				String response = CustomHttpClient.executeHttpGet(VERIFY_RECHARGE_REQUEST);
  				
  				return response;
  			} catch (Exception e1) {
  				
  				return "";
  			}
  		}

  		@Override
  		protected void onPostExecute(String result) {
  			super.onPostExecute(result);
  			// The list is cleared before parsing, so a failed parse leaves it empty rather than
  			// holding an older set of banners.
  			AppUtils.bannerlist.clear();
  			  try {
		  	    	   
					JSONObject jsonobj = new JSONObject(result);
			    	
				String messsage= jsonobj.getString("Data");
				// Data is read as a string and then parsed as a JSON array, so the server's Data
				// field is expected to be a JSON array written out as text.
				JSONArray jsonarr =new JSONArray(messsage);
  				for(int k=0; k < jsonarr.length();k++){
  					JSONObject jsonobj3 = jsonarr.getJSONObject(k);
  					
  					BannerBean bean=new BannerBean();

  					String id=jsonobj3.getString("Id").trim();
  					jsonobj3.getString("BannerName").trim();
  					String bannerurl=jsonobj3.getString("BannerUrl").trim();
  					String imagename=jsonobj3.getString("ImageName").trim();
  					String isactive=jsonobj3.getString("IsActive").trim();
  				    String strconcate= "http://appserver.example/Recharge/uploadimages/";
  				    // Full image URL: the fixed upload path followed by ImageName. It is stored in
  				    // the bean's BannerName, which AdapterMainSlider then binds as the slide
  				    // image.
  				    String joinstr= strconcate+imagename; 

  					// Only entries whose IsActive is "true" (ignoring case) are kept; the others
  					// are read but dropped.
  					if(isactive.equalsIgnoreCase("true")){
  					bean.setId(id);
  					bean.setBannerName(joinstr);
  					bean.setBannerUrl(bannerurl);
  					bean.setImageName(imagename);
  					bean.setIsActive(isactive);

  					AppUtils.bannerlist.add(bean);
  					}

  					}
 			  }catch(Exception e){
				e.printStackTrace();
	    	  }
  			  
  			 try{
               if(AppUtils.bannerlist.size() > 0){
           	  try {
         			banneradapter = new AdapterMainSlider(AppUtils.bannerlist);
         			slider.setAdapter(banneradapter);
         			slider.setInterval(5000);
         			slider.setSelectedSlide(0);
         								
         		} catch (Exception e) {
         			e.printStackTrace();
         		}	
             }
  			 }catch(Exception e){
 				e.printStackTrace();
 	    	  }
  			 
  			
  		}
  	}
      
      /**
       * Slider adapter over the banner list. It keeps the same list instance it is given
       * (AppUtils.bannerlist here), so clearing or refilling that static list also changes what
       * this adapter sees.
       */
      public class AdapterMainSlider extends SliderAdapter {
      	private List<BannerBean> bannrList;
      		public AdapterMainSlider(List<BannerBean> bannerlist) {
      			this.bannrList=bannerlist;
      		}

      		@Override
      		public int getItemCount() {
      			return bannrList.size();
      		}

      		@Override
      		public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {
      			try{	
	  				final BannerBean bean = bannrList.get(position);
	  				
	  				try{
	  				imageSlideViewHolder.bindImageSlide(bean.getBannerName());
	  				}catch (Exception e) {
	  				    System.out.println("error bindImageSlide img=="+e); 
					}
                      
	  				try{
	  				// FIT_XY stretches each banner to fill the slide in both directions without
	  				// keeping its aspect ratio.
	  				imageSlideViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY); 
	  				}catch (Exception e) {
	  					 System.out.println("error scale img=="+e); 
	  				}
	  				
	  				
                  
      		  }catch (Exception e) {
        		  e.printStackTrace();
      				}
      		}

     }
      
      
      private void frcMethod(){                                			        
  		    
       	 // Operator list request; Downloadfrc turns the response into AppUtils.detaillistapp and
       	 // the tile grid.
       	 String FRCSERVICELIST_REQUEST = new String("http://appserver.example/ReCharge/androidapi.asmx/FRCRechargeOperatorList?MobileNo=<mob>&PinNo=<pin>")
				.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);  			
   			
   			   Downloadfrc mTask = new Downloadfrc ();
   				 if (android.os.Build.VERSION.SDK_INT >= 11)
   					mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,FRCSERVICELIST_REQUEST);	
   				 else
   					mTask.execute(FRCSERVICELIST_REQUEST);
					  
       }
      
      private void dashboardMethod(){                                			            
   		    
       	 // Today's summary request; GetDashboardDetails fills the six summary views from it.
       	 String FRCSERVICELIST_REQUEST = new String("http://appserver.example/ReCharge/AndroidApi.asmx/TodayRechrageSummary?&MobileNo=<mob>&PinNo=<pin>")
   			.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
			.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);  	
   		
   			
   			   GetDashboardDetails mTask = new GetDashboardDetails ();
   				 if (android.os.Build.VERSION.SDK_INT >= 11)
   					mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,FRCSERVICELIST_REQUEST);	
   				 else
   					mTask.execute(FRCSERVICELIST_REQUEST);
			  
   	
   	
       }
      
      private void balanceMethod(){                                			        
  		    
       	 // Balance request for the main balance text; the refresh button calls this again.
       	 String BALANCE_REQUEST = new String("http://appserver.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>")
				.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);  			
   			
   			   DownloadBal mTask = new DownloadBal();
   				 if (android.os.Build.VERSION.SDK_INT >= 11)
   					mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,BALANCE_REQUEST);
   				 else
   					mTask.execute(BALANCE_REQUEST);
					  
       }
      
      
      public class Downloadfrc extends AsyncTask<String, Void, String> {
      	
           @Override
			protected String doInBackground(String... urls) {
         	  String response1 = "";
               for (String url : urls) {
            	   
                   try {
                 	response1 = CustomHttpClient.executeHttpGet(url).toString();
                 	System.out.println("bal="+response1);
            	    
                   } catch (Exception e) {
                       e.printStackTrace();
                       response1 = "";
                   }
               }
               return response1;
           }

      	@Override
      	protected void onPostExecute(String result) {
      			
      			// The static list is cleared before parsing. If parsing fails or Status is not
      			// "True", the list stays empty and the grid keeps whatever adapter it already had.
      			AppUtils.detaillistapp.clear();
      		
      			if(result !=null){
				if(!result.equals("")){
					try{
			      String Jsonreq = "["+result+"]";    
			
				  JSONArray jsonarr =new JSONArray(Jsonreq);
					  
				  String strStatus= "";
				  String Data = "";
				  
			      for(int k=0; k < jsonarr.length();k++){
					   JSONObject jsonobj1 = jsonarr.getJSONObject(k);
						      strStatus= jsonobj1.getString("Status").trim();
						      Data = jsonobj1.getString("Data").trim();
					   }
			      if(strStatus.equalsIgnoreCase("True")){
					  
					 try{
						 System.out.println("Data1=="+Data);
						
					  // Unlike the balance response, Data is parsed directly as a JSON array here,
					  // without adding brackets.
					  JSONArray jsonarr2 =new JSONArray(Data);
					  
					  for(int l=0; l < jsonarr2.length();l++){
						  BeanFRCServices beanfrc=new BeanFRCServices(); 
						   JSONObject jsonobj2 = jsonarr2.getJSONObject(l);
							      
							      // Each field is read in its own try block with an empty-string
							      // fallback, so an entry missing Id, RechargeType, Service or
							      // FRCQuantum is still added to the list.
							      try{
							    	 String Id = jsonobj2.getString("Id").trim();
							    	 beanfrc.setId(Id);
									   }catch(Exception e){
										   e.printStackTrace();
										   beanfrc.setId("");
    				   					 }
							      
							      try{
							    	  String RechargeType = jsonobj2.getString("RechargeType").trim();
							    	  beanfrc.setRechargeTypeName(RechargeType);
							    	  System.out.println("RechargeType="+RechargeType);
									   }catch(Exception e){
										   e.printStackTrace();
										   beanfrc.setRechargeTypeName("");
									 }
							      
							     
							      try{
							    	  String Service = jsonobj2.getString("Service").trim();
							    	  beanfrc.setServiceName(Service);
							    	  System.out.println("Service="+Service);
									   }catch(Exception e){
										   e.printStackTrace();
										   beanfrc.setServiceName("");
									 }
								 
							      try{
								    	  String FRCQuantum = jsonobj2.getString("FRCQuantum").trim();
								    	  beanfrc.setFRCQuantum(FRCQuantum);
								    	   	  
										   }catch(Exception e){
											   e.printStackTrace();
											   beanfrc.setFRCQuantum("");
										 }
							      
							     
				                AppUtils.detaillistapp.add(beanfrc);
				           
					  } 
					 }catch(Exception e){
						 e.printStackTrace();
					 }
					  
			      }
				
				}catch (Exception e) {
				}
					
			}
			 }
      		    // The adapter is attached before setDynamicHeight, which reads it back from the
      		    // grid to measure the first tile.
      		    if(AppUtils.detaillistapp.size() > 0){
 		      			MenuArrayAdapterrech adapterdept = new MenuArrayAdapterrech (HomeScreenActivity.this, AppUtils.detaillistapp);
 		      			grid_mobile.setAdapter(adapterdept);
 		      			setDynamicHeight(grid_mobile);
 		      			adapterdept.notifyDataSetChanged();
				}
      	}
      }
      
      public class GetDashboardDetails extends AsyncTask<String, Void, String> {
      	
           @Override
			protected String doInBackground(String... urls) {
         	  String response1 = "";
               for (String url : urls) {
                   
                   try {
                 	response1 = CustomHttpClient.executeHttpGet(url).toString();
                 	System.out.println("bal="+response1);
                 	    
                   } catch (Exception e) {
                       e.printStackTrace();
                       response1 = "";
                   }
               }
               return response1;
           }

      	@Override
      	protected void onPostExecute(String result) {
      			
      		// Defaults shown when the response is empty or any key is missing: a zero count and a
      		// zero amount on two lines, or a zero amount for the balances.
      		String strsuccess="0\n\u20B9 0.0";
        	  String strpending="0\n\u20B9 0.0";
        	  String strfailed="0\n\u20B9 0.0";
        	  String strrefund="0\n\u20B9 0.0";
        	  String stropenbal="\u20B9 0.0";
        	  String strclosebal="\u20B9 0.0";

      		try{
            	JSONObject jsonobj = new JSONObject(result);
            	JSONObject jsonobj1 = jsonobj.getJSONObject("Data");
            	
            	Log.e("dashboard", "res   "+jsonobj1.toString());

            	// All values are applied together; any missing field keeps the defaults
            	String sucscount = jsonobj1.getString("SuccessRechargeCount")+"\n"+"\u20B9 "+jsonobj1.getString("SuccessAmountTotal");
				String pencount = jsonobj1.getString("PendingRechargeCount")+"\n"+"\u20B9 "+jsonobj1.getString("PendingAmountTotal");
				String faicount = jsonobj1.getString("FailRechargeCount")+"\n"+"\u20B9 "+jsonobj1.getString("FailAmountTotal");
    			// The refund view is given the total recharge count and total amount.
    			String refcount = jsonobj1.getString("TotalRechargeCount")+"\n"+"\u20B9 "+jsonobj1.getString("TotalAmount");
            	String opbala = "\u20B9 "+jsonobj1.getString("OpBal");
            	String closebala = "\u20B9 "+jsonobj1.getString("Closingbalance");
            	
            	strsuccess=sucscount;
				strpending=pencount;
				strfailed=faicount;
    			strrefund=refcount;
				stropenbal=opbala;
				strclosebal=closebala;
            	
            	}catch (Exception e) {
					
				}
				
							
				// JSONObject.getString turns a JSON null into the text "null", which is replaced
				// here. For example, SuccessRechargeCount 5 with a null SuccessAmountTotal
				// displays as 5 above the currency sign and 0.00.
				success.setText(strsuccess.replaceAll("null", "0.00"));
				pending.setText(strpending.replaceAll("null", "0.00"));
				failed.setText(strfailed.replaceAll("null", "0.00"));
				refund.setText(strrefund.replaceAll("null", "0.00"));
				openbal.setText(stropenbal.replaceAll("null", "0.00"));
				closebal.setText(strclosebal.replaceAll("null", "0.00"));
      			
      	}
     
      }
      
      /**
       * Fetches the news line for the ticker. doInBackground keeps the last response and maps any
       * failure to an empty string; onPostExecute empties the ticker for null, empty or failing
       * input.
       */
      public class DownloadNews extends AsyncTask<String, Void, String> {
        	
             @Override
			protected String doInBackground(String... urls) {
           	  String response1 = "";
               for (String url : urls) {
                   
                   try {
                 	response1 = CustomHttpClient.executeHttpGet(url).toString();
                 	    System.out.println("news="+response1);
                   } catch (Exception e) {
                       e.printStackTrace();
                       response1 = "";
                   }
               }
               return response1;
           }

        	@Override
        	protected void onPostExecute(String result) {
        		try{
        		if(result !=null){
				if(!result.equals("")){
        	// The trimmed text is repeated three times, with runs of spaces between the copies, so
        	// the marquee shows a longer moving line. Html.fromHtml renders any HTML tags in the
        	// response as styled text.
        	textnews.setText(Html.fromHtml(result.trim()+"                           "+result.trim()+"                                  "+result.trim()));
				}else{
					textnews.setText("");
				}}else{
					textnews.setText("");
				}
				
				}catch (Exception e) {
					e.printStackTrace();
					textnews.setText("");
				}
        			
        	}
        }
      
      /**
       * Reads the latest published version from the app's store page and compares it with the
       * installed versionName. The page request has a 10 second timeout; any failure, including
       * the expected elements not being found, gives an empty string and no prompt.
       */
      public class Downloaderapp extends AsyncTask<String, Void, String> {
      	
           @Override
			protected String doInBackground(String... params) {
         	  String response1 = "";
                   try {
                     Document doc = Jsoup.connect("http://play.google.com/store/apps/details?id=com.renverio.frcrech&hl=en").timeout(10000)
                    		  .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                              .referrer("http://www.google.com")
                              .get();
                     // Takes the last element containing the text "Current Version", moves to its
                     // parent, and reads the own text of the last span inside it. A change to the
                     // page layout makes this throw or return other text.
                     response1 = doc.select("div:contains(Current Version)").last().parent().select("span").last().ownText();
                   } catch (Exception e) {
                       e.printStackTrace();
                       response1 = "";
                   }
               System.out.println("response="+response1);
               return response1;
           }

           @Override
           protected void onPostExecute(String latest) {
           
        	try{
    			SharedPreferences.Editor editorvalpref2app= PreferenceManager.getDefaultSharedPreferences(contt).edit();
    			// "yesno" is set to "no" before the result is checked, so a failed or empty lookup
    			// is not retried on later launches.
    			editorvalpref2app.putString("yesno","no"); 
    			editorvalpref2app.commit();
        		}catch (Exception e) {
					   e.printStackTrace();
				}
           try{
           if(latest !=null){
			if(!latest.equals("")){
				try{
				// Only values 3 to 5 characters long are compared, for example "1.5" or "2.10";
				// any other length skips the prompt.
				if(latest.length() ==3 || latest.length() ==4 || latest.length() ==5){
					try{
						
				
							    String app_version =contt.getPackageManager().getPackageInfo(contt.getPackageName(), 0).versionName;
                                System.out.println("app_ver="+app_version+"=gplay="+latest);

                                
                                try{
   			         if(!app_version.trim().equalsIgnoreCase(latest.trim())){
				            	
                    	 // Both versions must parse as doubles. For example, installed "1.4"
                    	 // against store "1.5" gives 1.4 < 1.5 and shows the prompt. A name such
                    	 // as "1.2.3" throws NumberFormatException, which is caught, so no prompt
                    	 // appears.
                    	 if(Double.parseDouble(app_version.trim()) < Double.parseDouble(latest.trim())){
                    		 
                    		 getInfoDialogapp("We have noticed that you are using an older version ("+app_version+") of FRC Recharge. So we reccommend you to upgrade the latest version ("+latest+") for new features & better experiance."); 
			               
                    	 }
				    }
                                }catch (Exception e) {
								   e.printStackTrace();
    							 }
			             
					}catch (Exception e) {
							e.printStackTrace();
				  }
				}
				}catch (Exception e) {
					e.printStackTrace();
				}
      		}
           }
           }catch (Exception e) {
			 e.printStackTrace();
		   }			
        
             
           }
      }  
      
      
      
      /**
       * Same request and parsing as DownloadBal, but the balance goes to the side dialog's
       * txtmainbal. An empty response or a parse error leaves that view with its layout text.
       */
      public class DownloadBalmenu extends AsyncTask<String, Void, String> {
       	
           @Override
			protected String doInBackground(String... urls) {
         	  String response1 = "";
               for (String url : urls) {
                   try {
                 	  	response1 = CustomHttpClient.executeHttpGet(url).toString();
                 	    
                 	    System.out.println("bal="+response1);
                   
                   } catch (Exception e) {
                       e.printStackTrace();
                       response1 = "";
                   }
               }
               return response1;
           }

       	@Override
       	protected void onPostExecute(String result) {
       		
       			if(result !=null){
					if(!result.equals("")){
					 try{
						  String bal="";
						   
				            String Jsonreq = "["+result+"]";
							    JSONArray jsonarr =new JSONArray(Jsonreq);
							    
							    String strstatus="";
							    String strdata="";
							   for(int i=0; i < jsonarr.length();i++){
									 JSONObject jsonobj = jsonarr.getJSONObject(i);	
									 strstatus = jsonobj.getString("Status").trim();
									 strdata = jsonobj.getString("Data").trim();
						 	    }	   
							   // Only a Status of "True" updates the dialog. The Balance value
							   // comes from the last object in Data, after Data is wrapped in
							   // brackets the same way as in DownloadBal.
							   if(strstatus.equalsIgnoreCase("True")){ 
                    	 			    String Jsonreq1 = "["+strdata+"]";
                    					  JSONArray jsonarr1 =new JSONArray(Jsonreq1);
                    					  
                    					 for(int i=0; i < jsonarr1.length();i++){
                    						    JSONObject jsonobj = jsonarr1.getJSONObject(i);	
                    						    bal = jsonobj.getString("Balance").trim();
                    						    
                    		 				    }
							   
							         txtmainbal.setText("\u20B9 "+bal);
								}
				   	
				
			       }catch (Exception e) {
			        }
						} 
				}
       		    	
       	}
   }
       	
}
