/*
 * Lets the user file a complaint about a recharge transaction and shows the server's reply.
 * onCreate loads the stored login into AppUtils statics before any click can read them. The
 * proceed button checks the transaction ID, builds a space-separated text command and passes it to
 * doRequest22. That method shows a progress dialog and sends the command over HTTP GET on a worker
 * thread, and a Handler brings the reply back to the main thread for getInfoDialog. The cancel
 * button clears both fields, and back navigation goes to a home screen chosen by the stored user
 * type.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

public class ComplaintActivity extends Activity {

    private ImageView imageViewback;
    private EditText rechedttxnid, rechedtrmk;
    private Button rechbtnproceed, rechbtnproceedcancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_screen);

        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        rechedttxnid = (EditText) findViewById(R.id.rechedttxnid);
        rechedtrmk = (EditText) findViewById(R.id.rechedtrmk);

        rechbtnproceed = (Button) findViewById(R.id.rechbtnproceed);
        rechbtnproceedcancel = (Button) findViewById(R.id.rechbtnproceedcancel);

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(ComplaintActivity.this);
        // Read here so doRequest22 and the command built in the click handler see the current
        // user's mobile number and pin.
        AppUtils.RECHARGE_REQUEST_MOBILENO = preferences.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = preferences.getString("pin", "");

        rechbtnproceed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String txnid = rechedttxnid.getText().toString().trim();
                String remaks = rechedtrmk.getText().toString().trim();

                // An empty transaction ID is rejected with a toast and nothing is sent.
                if (txnid.length() <= 0) {
                    Toast.makeText(ComplaintActivity.this, "Invalid Txn ID.",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                // The remark is optional; "NA" is sent in its place.
                if (remaks.length() <= 0) {
                    remaks = "NA";
                }

                // The command has the form "com <txnid> <pin> <remark>", e.g. ID "T1" with no
                // remark gives "com T1 <pin> NA"; the remark comes last, so it may contain spaces.
                String mess = "com " + txnid + " "
                        + AppUtils.RECHARGE_REQUEST_PIN + " " + remaks;

                // This catch only covers dialog setup; network errors are caught inside the worker
                // thread.
                try {
                    doRequest22(mess);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ComplaintActivity.this,
                            "Error in sending request.", Toast.LENGTH_LONG).show();
                }

            }
        });

        rechbtnproceedcancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the inputs only; nothing is sent or closed.
                rechedttxnid.setText("");
                rechedtrmk.setText("");
            }
        });

        imageViewback.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(ComplaintActivity.this);
                String usertype = prefs1.getString("ut_type", "");
                if (usertype.toLowerCase().equalsIgnoreCase("dealer")
                        || usertype.toLowerCase().equalsIgnoreCase("user")) {

                    finish();
                    Intent myIntent = new Intent(ComplaintActivity.this, HomeScreenActivity.class);
                    startActivity(myIntent);
                    overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);


                } else {

                    finish();
                    Intent myIntent = new Intent(ComplaintActivity.this,DistributorScreenActivity.class);
                    startActivity(myIntent);
                    overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);


                }


            }
        });

    }

    /**
     * Sends one command. The dialog is shown on the calling (main) thread, the request runs on a
     * new thread, and the reply reaches the main thread through grpmessageHandler2, which
     * dismisses the dialog and opens the reply dialog.
     */
    private void doRequest22(final String message) throws Exception {

        final Dialog progressDialog1 = new Dialog(ComplaintActivity.this,
                R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflator = LayoutInflater.from(ComplaintActivity.this);
        View v = inflator.inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(v);
        WindowManager.LayoutParams wmlp = progressDialog1.getWindow()
                .getAttributes();
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(wmlp);
        progressDialog1.setCancelable(false);

        // Display dialog
        progressDialog1.show();

        new Thread() {
            @Override
            public void run() {
                try {
                    // Waits 300 ms before the request, so the progress dialog stays up at least
                    // that long.
                    sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message m = Message.obtain();
                // The handler acts only on what == 2.
                m.what = 2;
                String result = "";

                String URL222 = new String("http://topup-portal.example/ReCharge/APIs.aspx?");
                // Placeholders are filled by replaceAll; the message is URL-encoded (spaces become
                // "+"), while the mobile number is inserted as stored.
                String param2 = new String(
                        "Mob=<mobile_number>&message=<message>&source=ANDROID");
                param2 = param2.replaceAll("<message>",
                        URLEncoder.encode(message));
                param2 = param2.replaceAll("<mobile_number>",
                        AppUtils.RECHARGE_REQUEST_MOBILENO);

                try {
                    // Any failure leaves result empty, and the reply dialog still opens, with no
                    // message text.
                    result = CustomHttpClient.executeHttpGet(URL222+ param2);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "";
                }

                Bundle b = new Bundle();
                b.putString("text", result);
                m.setData(b);
                // Hands the reply to the handler, which runs on the main thread.
                grpmessageHandler2.sendMessage(m);
            }

            // Field initializers of the anonymous Thread run while it is being constructed on the
            // calling thread, so this Handler is bound to the main looper and can update the UI.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {

                        String result = msg.getData().getString("text");

                        progressDialog1.dismiss();
                        getInfoDialog(result);

                    }
                }
            };
        }.start();

    }

    /**
     * Shows the server reply in a non-cancelable dialog titled "Info"; the message scrolls if
     * long, and both buttons only dismiss it.
     */
    private void getInfoDialog(final String message) {

        final Dialog dialog1 = new Dialog(ComplaintActivity.this);
        dialog1.getWindow();
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.customdialog);
        dialog1.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Failures while setting the transparent background or animation are ignored, and the
        // dialog is shown without them.
        try {
            final ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
            dialog1.getWindow().setBackgroundDrawable(color);
            dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }

        TextView TUSERTITLE = (TextView) dialog1.findViewById(R.id.textViewtitle1);
        TUSERTITLE.setText("Info");
        TextView TUSERMESSGE = (TextView) dialog1.findViewById(R.id.textViewmsg1);
        TUSERMESSGE.setText(message);
        TUSERMESSGE.setMovementMethod(new ScrollingMovementMethod());

        dialog1.setCancelable(false);
        Button btn1 = (Button) dialog1.findViewById(R.id.BTN_OK1);
        btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog1.dismiss();

            }
        });

        Button btn2 = (Button) dialog1.findViewById(R.id.BTN_CANCEL1);
        btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog1.dismiss();
            }
        });

        dialog1.show();

    }

    @Override
    public void onBackPressed() {

        SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(ComplaintActivity.this);
        String usertype = prefs1.getString("ut_type", "");
        // Same routing as the back arrow: "dealer" or "user" in any case go to HomeScreenActivity,
        // everything else goes to DistributorScreenActivity.
        if (usertype.toLowerCase().equalsIgnoreCase("dealer")
                || usertype.toLowerCase().equalsIgnoreCase("user")) {

            finish();
            Intent myIntent = new Intent(ComplaintActivity.this, HomeScreenActivity.class);
            startActivity(myIntent);
            overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);


        } else {

            finish();
            Intent myIntent = new Intent(ComplaintActivity.this,DistributorScreenActivity.class);
            startActivity(myIntent);
            overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);


        }
    }

}
