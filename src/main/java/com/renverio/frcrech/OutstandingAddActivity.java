/*
 * Adds an outstanding CR or DR entry for a downline mobile number. The Add button validates the
 * form, fills the ADDOUTSTANDING_URL template with the saved login and the form values, and
 * doRequest sends it as an HTTP GET on a worker thread. A Handler created on the UI thread
 * receives the reply and shows its Message in a toast. Only when Status is True does the screen
 * leave for OutstandingDownlineActivity through onBackPressed.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

public class OutstandingAddActivity extends Activity {
    private ImageView imageViewback;
    private EditText edtMobile, edtCommission, edtAmount, edtRemark;
    private Spinner spincrdr;
    private Button btnAdd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outstandingadd);
        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        edtMobile = (EditText) findViewById(R.id.edtaddmobile);
        edtCommission = (EditText) findViewById(R.id.edtaddcommadv);
        edtAmount = (EditText) findViewById(R.id.edtaddamount);
        spincrdr = (Spinner) findViewById(R.id.spinaddcrdr);
        edtRemark = (EditText) findViewById(R.id.edtaddremark);
        btnAdd = (Button) findViewById(R.id.btnaddok);

        // Position 0 is the "Select..." placeholder, which the click check rejects; the chosen
        // row's text is sent as the <cd> value.
        String spinnertxt[] = new String[]{"Select...", "CR", "DR"};
        Integer otherimages[] = new Integer[]{R.drawable.selectopt, R.drawable.paymentrevart, R.drawable.paymenttransfer};
        spincrdr.setAdapter(new CustomAdapter(OutstandingAddActivity.this, R.layout.spinner, spinnertxt, otherimages));

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mob = edtMobile.getText().toString().trim();
                String comm = edtCommission.getText().toString().trim();
                String amt = edtAmount.getText().toString().trim();
                String remark = edtRemark.getText().toString().trim();
                int pos = spincrdr.getSelectedItemPosition();
                String crdr = spincrdr.getSelectedItem().toString().trim();

                // Only the length is checked here: exactly 10 characters are required.
                if (mob.length() != 10) {
                    Toast.makeText(OutstandingAddActivity.this, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                    return;
                }
                // Position 0 is the placeholder and -1 means nothing is selected; both stop the
                // request.
                if (pos <= 0) {
                    Toast.makeText(OutstandingAddActivity.this, "Invalid CR/DR.", Toast.LENGTH_LONG).show();
                    return;
                }
                // Amount only has to be non-empty. Commission is not checked and may go into the
                // URL empty.
                if (amt.length() <= 0) {
                    Toast.makeText(OutstandingAddActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
                    return;
                }
                // "NA" keeps the <rmk> slot from being empty.
                if (remark.length() <= 0) {
                    remark = "NA";
                }

                SharedPreferences sharedPreferences1 = PreferenceManager
                        .getDefaultSharedPreferences(OutstandingAddActivity.this);
                // The login is read fresh on every click into the shared AppUtils fields that the
                // URL is built from.
                AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences1.getString("username", "");
                AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences1.getString("pin", "");

                // replaceAll reads each value as regex replacement text, so a $ or backslash in it
                // is not copied literally. Only the remark is URL-encoded, after its spaces become
                // underscores, so "cash paid" is sent as cash_paid.
                final String fnlurl = AppUtils.ADDOUTSTANDING_URL.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                        .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<rmo>", mob)
                        .replaceAll("<adcm>", comm).replaceAll("<amt>", amt).replaceAll("<cd>", crdr)
                        .replaceAll("<rmk>", URLEncoder.encode(remark.replace(" ", "_")));
                try {
                    // doRequest returns as soon as the thread starts, so this catch sees only
                    // dialog setup errors; request failures are reported by its handler.
                    doRequest(fnlurl);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(OutstandingAddActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
            }
        });

        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish followed by startActivity means Back always opens a new
        // OutstandingDownlineActivity rather than returning to an existing one.
        finish();
        Intent intent = new Intent(OutstandingAddActivity.this, OutstandingDownlineActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    private void doRequest(final String fnlurl) throws Exception {
        LayoutInflater li = LayoutInflater.from(OutstandingAddActivity.this);
        final Dialog progressDialog1 = new Dialog(OutstandingAddActivity.this,
                R.style.TransparentProgressDialogWithPngImage);
        View v1 = li.inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(v1);
        WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
        // Moves the dialog by a quarter of the screen height from its default position, for
        // example 480 px on a 1920 px tall display.
        wmlp.y = (getResources().getDisplayMetrics().heightPixels) / 4;
        progressDialog1.getWindow().setAttributes(wmlp);
        // Not cancelable, so the user cannot leave while the request runs; only the handler
        // dismisses it.
        progressDialog1.setCancelable(false);
        progressDialog1.show();
        new Thread() {
            // The worker writes this before sending the message and the handler reads it
            // afterwards, so the handler sees the final reply. It stays "" when the GET throws.
            String res = "";

            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(fnlurl);
                    System.out.println(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                msg.what = 2;
                // Sent even after a failure, so the dialog always closes and the default "Error in
                // sending request." text is shown.
                grpmessageHandler2.sendMessage(msg);
            }

            // This field initializer runs while doRequest constructs the thread, which happens on
            // the UI thread. The no-argument Handler therefore binds to the main looper, and
            // handleMessage may touch views and dialogs.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog1.dismiss();
                        String status = "", message = "Error in sending request.";
                        if (res != null && !res.equals("")) {
                            try {
                                // The reply is a single JSON object, so wrapping it in brackets
                                // makes a one-element array; if several elements came back, the
                                // loop would keep the last one's values.
                                JSONArray jArray = new JSONArray("[" + res + "]");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json_data = jArray.getJSONObject(i);
                                    status = json_data.getString("Status").trim();
                                    message = json_data.getString("Message").trim();
                                }
                            } catch (Exception e) {
                                // A malformed reply shows the parser's error text in the toast
                                // instead of a server message.
                                message = e.getMessage();
                            }
                        }
                        Toast.makeText(OutstandingAddActivity.this, "" + message, Toast.LENGTH_LONG).show();

                        // Only Status "True", in any case, leaves the screen; otherwise the form
                        // stays filled for another try.
                        if (status.equalsIgnoreCase("True")) {
                            onBackPressed();
                        }
                    }
                }
            };
        }.start();
    }
}
