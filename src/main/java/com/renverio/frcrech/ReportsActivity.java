/*
 * Shows the reports menu. Each of six rows finishes this screen and opens one report activity with
 * the same slide animation, so the menu is not kept beneath the report. The back icon and the
 * system back key both leave for a home screen chosen by the stored ut_type preference. Dealer or
 * user accounts go to HomeScreenActivity; any other value, including a missing key read as "",
 * goes to DistributorScreenActivity. RefundReportsActivity returns here by starting this activity
 * again.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ReportsActivity extends Activity {

	private ImageView imageViewback;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reports);
		
		imageViewback = (ImageView)findViewById(R.id.imageViewback);
		
		RelativeLayout relDailyStatement =(RelativeLayout)findViewById(R.id.relDailyStatement);
		RelativeLayout relStatementReport =(RelativeLayout)findViewById(R.id.relStatementReport);
		RelativeLayout relRechargeReport =(RelativeLayout)findViewById(R.id.relRechargeReport);
		RelativeLayout relCreditReport =(RelativeLayout)findViewById(R.id.relCreditReport);
		RelativeLayout relDebitReport =(RelativeLayout)findViewById(R.id.relDebitReport);
		RelativeLayout relRrfundReport =(RelativeLayout)findViewById(R.id.relRrfundReport);
		
		relDailyStatement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Finishing first means only the opened report remains on the back stack; each row
				// listener follows this same order.
				finish();
				Intent intent=new Intent(ReportsActivity.this,DailyStatementReportsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
		
		relStatementReport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				Intent intent=new Intent(ReportsActivity.this,StatementReportActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
		
		relRechargeReport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				Intent intent=new Intent(ReportsActivity.this,RechargeReportActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
		
		relCreditReport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				Intent intent=new Intent(ReportsActivity.this,CreditReportsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
		
		relDebitReport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				Intent intent=new Intent(ReportsActivity.this,DebitReportsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
		
		relRrfundReport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				Intent intent=new Intent(ReportsActivity.this,RefundReportsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
		
		imageViewback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ReportsActivity.this);
				// The preference is read on every click, so a stored type changed elsewhere is
				// picked up without recreating the screen.
				final String scheme_type = preferences.getString("ut_type", "");
				
				// The check ignores case, so "Dealer" or "USER" also lead to HomeScreenActivity.
				if(scheme_type.toLowerCase().equalsIgnoreCase("dealer") || scheme_type.toLowerCase().equalsIgnoreCase("user"))
				{				
					finish();
					Intent intent=new Intent(ReportsActivity.this, HomeScreenActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				else
				{				
					finish();
					Intent intent=new Intent(ReportsActivity.this,DistributorScreenActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			}
		});
		
	}
	
	public void onBackPressed(){
		
		// super.onBackPressed is not called, so the default back action never runs. The same
		// ut_type routing as the back icon decides the next screen.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ReportsActivity.this);
		final String scheme_type = preferences.getString("ut_type", "");
		
		if(scheme_type.toLowerCase().equalsIgnoreCase("dealer") || scheme_type.toLowerCase().equalsIgnoreCase("user"))
		{				
			finish();
			Intent i=new Intent(ReportsActivity.this,HomeScreenActivity.class);
			startActivity(i);		
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			 return;
		}
		else
		{				
			finish();
			Intent i=new Intent(ReportsActivity.this,DistributorScreenActivity.class);
			startActivity(i);		
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			 return;
		}
	

	}
}
