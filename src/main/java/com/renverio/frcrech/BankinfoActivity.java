/*
 * Shows the bank info layout and sends the user on to a home screen, from either the back arrow or
 * the system back key. Both handlers read the user type stored under AppUtils.UT_PREFERENCE. They
 * open HomeScreenActivity for dealer or user and DistributorScreenActivity for anything else, so
 * the two copies must be changed together.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

public class BankinfoActivity extends Activity {
    private ImageView imageViewback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankinfopopup);
        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        imageViewback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BankinfoActivity.this);
                // A missing key yields the empty default, which falls through to the distributor
                // screen.
                String UserType = pref.getString(AppUtils.UT_PREFERENCE, "");
                if (UserType.toLowerCase().equalsIgnoreCase("dealer") || UserType.toLowerCase().equalsIgnoreCase("user")) {
                    // finish() runs first so this screen leaves the back stack, and pressing back
                    // on the opened screen does not return here.
                    finish();
                    Intent intent = new Intent(BankinfoActivity.this, HomeScreenActivity.class);
                    startActivity(intent);
                    // It is called right after startActivity so the slide animation applies to
                    // this transition.
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else {
                    finish();
                    Intent intent = new Intent(BankinfoActivity.this, DistributorScreenActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }

            }
        });

    }

    /**
     * super.onBackPressed() is not called, so this navigation replaces the default back behavior
     * entirely.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BankinfoActivity.this);
        String UserType = pref.getString(AppUtils.UT_PREFERENCE, "");
        if (UserType.toLowerCase().equalsIgnoreCase("dealer") || UserType.toLowerCase().equalsIgnoreCase("user")) {
            finish();
            Intent intent = new Intent(BankinfoActivity.this, HomeScreenActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        } else {
            finish();
            Intent intent = new Intent(BankinfoActivity.this, DistributorScreenActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }

    }
}
