/*
 * Runs the login screen of a recharge client. It restores the mobile number and PIN from default
 * shared preferences, checks them against the Authentication web method on a worker thread, and
 * sends the user to HomeScreenActivity or DistributorScreenActivity according to the returned
 * account type. onResume repeats the login without input when the three runtime permissions are
 * granted and "rememberme" is set, and an app PIN dialog can gate it. Every network call follows
 * one pattern: a Thread subclass fetches text in run(), then posts a message with what = 2 to its
 * own Handler field, which updates the UI and preferences. Side dialogs handle self-registration
 * with state and city spinners, PIN reset, a contact picker and a one-time agreement for master
 * accounts, and a background task uploads the push token after each successful login.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements FullCallback so that the permission request made through PermissionManager reports
 * its outcome to result() on this activity.
 */
public class LoginActivity extends Activity implements FullCallback {

	/**
	 * Push registration token, read in onCreate; the login handlers fall back to
	 * MyFirebaseMessagingService.refreshedToken when it is still null.
	 */
	private String regId;
	/**
	 * Borderless progress dialog shared by both login paths and doRequest22. Each request shows it
	 * before starting its thread, and that thread's handler dismisses it. It is not cancelable, so
	 * the user cannot dismiss it while a request runs.
	 */
	private Dialog progressDialog1;
	private CheckBox chkbxremember;
	private EditText pw, un;
	private Button ok;
	private TextView txtforgetpin,txtnewreg,txtversion;

	/**
	 * Contacts read by FetchFromContact; cleared and refilled each time the picker opens.
	 */
	private List<ContactBean> listc = new ArrayList<ContactBean>();
	/**
	 * Display strings of the form name, newline, number, in cursor order. This list, not listc,
	 * backs the picker adapter, and the click handler relies on the newline to split off the
	 * number.
	 */
	private List<String> nameListc = new ArrayList<String>();
	private ArrayAdapter<String> adapterc;
	/**
	 * Scratch values of the contact picker. cnumberc keeps the text from the newline onward of the
	 * last tapped row, and fetchednumberc is emptied again right after it is written to the field.
	 */
	private String fetchednumberc = "", cnumberc = "";

	/**
	 * Filled by the state and city handlers and passed by reference to StateAdapter and
	 * CityAdapter. Spinner positions index straight into these lists, so the lists must keep the
	 * order the adapters show.
	 */
	private List<MyProfileStateBean> statelist = new ArrayList<MyProfileStateBean>();
	private List<MyProfileCityBean> citylist = new ArrayList<MyProfileCityBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// On API levels above 9 the thread policy permits everything, so disk reads and network
		// calls on the main thread, such as the contact query in FetchFromContact, raise no
		// StrictMode penalty.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		txtforgetpin = (TextView) findViewById(R.id.txtforgetpin);
		txtnewreg = (TextView) findViewById(R.id.txtnewreg);
		txtversion = (TextView) findViewById(R.id.txtversion);
		chkbxremember = (CheckBox) findViewById(R.id.chkbxremember);
		un = (EditText) findViewById(R.id.et_un);
		pw = (EditText) findViewById(R.id.et_pw);

		ok = (Button) findViewById(R.id.btn_login);

		// Built once here with a transparent style, the remove_border_pdialog layout and no title
		// bar, then reused for every login and PIN reset request.
		progressDialog1 = new Dialog(LoginActivity.this,
				R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflator = LayoutInflater.from(LoginActivity.this);
		View v = inflator.inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(v);
		WindowManager.LayoutParams wmlp = progressDialog1.getWindow()
				.getAttributes();

		// Moves the dialog down from its default position by a quarter of the screen height, e.g.
		// 480 px on a screen 1920 px tall.
		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4; // y
		// position
		progressDialog1.getWindow().setAttributes(wmlp);
		progressDialog1.setCancelable(false);

		final SharedPreferences sharepref = PreferenceManager
				.getDefaultSharedPreferences(LoginActivity.this);
		// Credentials saved by the last successful login. The mobile number is always restored;
		// the PIN is restored only when rememberme is true and the stored PIN is non-empty.
		final String mob1 = sharepref.getString("username", "");
		final String pin1 = sharepref.getString("pin", "");
		boolean rememberme = sharepref.getBoolean("rememberme", false);

		// get id from firebase
		SharedPreferences sharedPreferences1 =
                getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        // Stays null when no token has been saved under "ah_firebase".
        regId = sharedPreferences1.getString("regId", null);

		chkbxremember.setChecked(rememberme);

		un.setText(mob1);

		if (rememberme) {
			if (pin1.length() > 0) {
				pw.setText(pin1);
			} else {
				pw.setText("");
			}
		} else {
			pw.setText("");
		}

		// If the package lookup fails, the label shows only the prefix "Version : ".
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			String versionName = pinfo.versionName;
			txtversion.setText("Version : " + versionName);
		} catch (Exception e) {
			e.printStackTrace();
			txtversion.setText("Version : ");
		}

		txtnewreg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				getNewRegi();

			}
		});

		txtforgetpin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				getPin();

			}
		});

		// Manual login. The raw mobile text and the trimmed PIN must both be non-empty; otherwise
		// a toast names the blank field and no request is sent.
		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String mobs = un.getText().toString();
				String pins = pw.getText().toString().trim();
				if (!(mobs == null) && !mobs.equals("")) {
					if (!(pins == null) && !pins.equals("")) {

						boolean remme = chkbxremember.isChecked();

						final String mess = getResources().getString(
								R.string.app_name);

						final String mobfnl = mobs;
						final String pinfnl = pins;

						// The typed credentials go into the AppUtils static fields before the
						// server answers, so those fields hold the last attempt even when it
						// fails.
						AppUtils.RECHARGE_REQUEST_MOBILENO = mobfnl;
						AppUtils.RECHARGE_REQUEST_PIN = pinfnl;

						try {
							String url = new String(
									"http://topup-portal.example/ReCharge/AndroidApi.asmx/Authentication?MobileNo=<mob>&PinNo=<pin>");
							String pinstrreplace = pins;
							String numberstrreplace = mobs;
							// The PIN is form-encoded before it replaces <pin>, so a space becomes
							// "+". The mobile number is inserted exactly as typed.
							final String fnlurl = url
									.replaceAll("<pin>", URLEncoder
											.encode(pinstrreplace))
									.replaceAll("<mob>",
											numberstrreplace);

							progressDialog1.show();
							// The Handler below is a field of this anonymous Thread. It is created
							// while the Thread object is constructed on the main thread, so it
							// binds to the main looper, and handleMessage runs on the UI thread
							// after run() finishes on the worker.
							new Thread() {
								String res = "";

								public void run() {
									// The handler acts only on what = 2. The bundle text is set,
									// but the handler reads the res field instead.
									Message msgobj = Message.obtain();
									msgobj.what = 2;

									try {
										res = CustomHttpClient
												.executeHttpGet(fnlurl)
												.toString();
										System.out.println("Response----" + res);

										Bundle b = new Bundle();
										b.putString("text", res);
										msgobj.setData(b);

									} catch (Exception e) {
										// Any network failure leaves res empty, and the handler
										// reports that as an incorrect number or PIN.
										res = "";
										Bundle b = new Bundle();
										b.putString("text", res);
										msgobj.setData(b);

										e.printStackTrace();
									}
									grpmessageHandler2.sendMessage(msgobj);
								}

								private Handler grpmessageHandler2 = new Handler() {
									public void handleMessage(Message msg) {
										super.handleMessage(msg);

										if (msg.what == 2) {

											progressDialog1.dismiss();

											if (res != null && !res.equals("")) {
												// The reply is a single JSON object; wrapping it in
												// brackets lets it be parsed as a one-element
												// JSONArray. If several objects were present, the
												// loop would keep the values of the last one.
												String resnw = "[" + res + "]";
												res = resnw;

												String responseStatus = "";
												String responseMessage = "";
												String responseData = "";

												try {
													JSONArray jsonArray = new JSONArray(
															res);
													for (int i = 0; i < jsonArray
															.length(); i++) {
														JSONObject jobj = jsonArray
																.getJSONObject(i);
														responseStatus = jobj
																.getString(
																		"Status")
																.trim();
														responseMessage = jobj
																.getString(
																		"Message")
																.trim();
														responseData = jobj
																.getString(
																		"Data")
																.trim();
													}
												} catch (Exception e) {
													// A parse failure leaves responseStatus empty, so
													// control falls to the final else branch, which
													// shows this message.
													responseMessage = "Sorry!! Incorrect Mobile Number or PIN. Or Connection Problem.";
												}

												if (responseStatus
														.equalsIgnoreCase("True")) {

													try {
														// Data holds a JSON array encoded as a string, so it
														// is parsed a second time. Type and UserName come
														// from its last element; if the array is empty, both
														// stay "Unknown".
														JSONArray jsonArray1 = new JSONArray(
																responseData);

														String usertype = "Unknown";
														String username = "Unknown";

														for (int i = 0; i < jsonArray1
																.length(); i++) {
															JSONObject jobj1 = jsonArray1
																	.getJSONObject(i);
															try {
																usertype = jobj1
																		.getString(
																				"Type")
																		.trim();

																username = jobj1
																		.getString(
																				"UserName")
																		.trim();

															} catch (Exception e) {
																e.printStackTrace();
															}

														}

														// Saves the account type and name, plus the
														// remember-me choice made on this attempt. The
														// resume path writes the first two but never changes
														// rememberme.
														Editor eket = PreferenceManager
																.getDefaultSharedPreferences(
																		LoginActivity.this)
																.edit();

														eket.putString(
																"ut_type",
																usertype);
														eket.putString(
																"un_name",
																username);
														eket.putBoolean(
																"rememberme",
																remme);

														eket.commit();

														Toast.makeText(
																LoginActivity.this,
																"Welcome To "
																		+ mess,
																Toast.LENGTH_LONG)
																.show();

														// The mobile number and PIN are stored after every
														// successful login, whether or not remember-me is
														// checked. onCreate shows the PIN, and
														// resumeloginMethod logs in automatically, only when
														// rememberme is true.
														Editor ket = PreferenceManager
																.getDefaultSharedPreferences(
																		LoginActivity.this)
																.edit();
														ket.putString(
																"username",
																mobfnl);
														ket.putString("pin",
																pinfnl);
														ket.commit();

														/**
														 * Firebase reg token
														 * send
														 */
														try {
															// If regId is still null here, the replaceAll for
															// <fkey> below throws. The catch at the end of this
															// block logs it, and the login continues without
															// uploading a token.
															if (regId == null) {
																regId = MyFirebaseMessagingService.refreshedToken;
															}

															String deviceid = "12345678901234";
															// On API levels above 28 the device id is
															// ANDROID_ID, with the fixed value kept if the read
															// throws SecurityException; lower levels always send
															// the other fixed value.
															if (Build.VERSION.SDK_INT > 28) {
                                                                try {

                                                                    deviceid = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);


                                                                } catch (SecurityException e) {
                                                                    e.printStackTrace();
                                                                    deviceid = "12345678901234";
                                                                }

                                                            } else {

                                                                deviceid = "12345678901254";
                                                            }

															String url = new String(
																	"http://topup-portal.example/ReCharge/AndroidApi.asmx/FCMRegistration?MobileNo=<mob>&PinNo=<pin>&ImeiNumber=<imei>&FCMKey=<fkey>");
															String token = url;
															String pstr = pinfnl;
															String mstr = mobfnl;
                                                            token = token.replaceAll("<mob>", URLEncoder.encode(mstr));
                                                            token = token.replaceAll("<pin>", URLEncoder.encode(pstr));
															token = token.replaceAll("<imei>", URLEncoder.encode(deviceid));
															// Unlike the other three values, the token is
															// substituted without URL encoding.
															token = token.replaceAll("<fkey>",  regId);

															sendTokenDetails cc = new sendTokenDetails();
															// THREAD_POOL_EXECUTOR runs the upload in parallel
															// with other AsyncTasks instead of queuing it on the
															// default serial executor; below API 11 plain
															// execute() is used.
															if (Build.VERSION.SDK_INT >= 11) {
																cc.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, token);
															} else {
																cc.execute(token);
															}

														} catch (Exception e) {
															System.out.println("error fcm register------------");
															e.printStackTrace();
														}


														// Routing by type. "dealer" or "user", in any case,
														// goes to HomeScreenActivity. Any type containing
														// "master" goes through the agreement check;
														// "MasterDistributor", for example, lowercases to
														// "masterdistributor". Every other type, including
														// the default "Unknown", opens
														// DistributorScreenActivity.
														if (usertype
																.toLowerCase()
																.equalsIgnoreCase(
																		"dealer")
																|| usertype
																.toLowerCase()
																.equalsIgnoreCase(
																		"user")) {

															// This screen is finished so it is not left on the
															// back stack under the next screen.
															finish();
															Intent i = new Intent(
																	LoginActivity.this,
																	HomeScreenActivity.class);

															startActivity(i);
															overridePendingTransition(
																	R.anim.backslide_in_left,
																	R.anim.backslide_out_left);

														} else if (usertype
																.toLowerCase()
																.contains("master")) {

															SharedPreferences spref_ag = PreferenceManager
																	.getDefaultSharedPreferences(LoginActivity.this);
															String agag = spref_ag
																	.getString(
																			"agreementpref",
																			"no");

															// The agreement dialog appears until the user
															// accepts it once. agreementMethod then stores "yes"
															// and opens the distributor screen itself.
															if (agag.equalsIgnoreCase("no")) {
																agreementMethod();
															} else {

																finish();
																Intent i = new Intent(
																		LoginActivity.this,
																		DistributorScreenActivity.class);

																startActivity(i);
																overridePendingTransition(
																		R.anim.backslide_in_left,
																		R.anim.backslide_out_left);

															}

														} else {

															finish();
															Intent i = new Intent(
																	LoginActivity.this,
																	DistributorScreenActivity.class);

															startActivity(i);
															overridePendingTransition(
																	R.anim.backslide_in_left,
																	R.anim.backslide_out_left);

														}
													} catch (Exception e) {
														// Failures while parsing Data or storing the result
														// show the exception message and keep the user on
														// this screen.
														Toast.makeText(
																LoginActivity.this,
																""
																		+ e.getMessage(),
																Toast.LENGTH_SHORT)
																.show();
													}

												} else if (responseStatus
														.equalsIgnoreCase("false")) {
													// A "false" status and any other status are handled
													// the same way: both show the server's Message or
													// the parse-failure text.
													Toast.makeText(
															LoginActivity.this,
															"" + responseMessage,
															Toast.LENGTH_SHORT)
															.show();
												} else {
													Toast.makeText(
															LoginActivity.this,
															"" + responseMessage,
															Toast.LENGTH_SHORT)
															.show();
												}
											} else {
												// The reply was empty, meaning the request threw or
												// the server returned nothing.
												Toast.makeText(
														LoginActivity.this,
														"Sorry!! Incorrect Mobile Number or PIN.",
														Toast.LENGTH_SHORT)
														.show();
											}

										}
									}

								};
							}.start();

						} catch (Exception e) {
							// Catches failures while building the URL or starting the thread;
							// errors inside the thread are handled there.
							e.printStackTrace();
							Log.i("LoginActivity", "Exception :: "
									+ e.toString());
							Toast.makeText(LoginActivity.this, "" + e.toString(),
									Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(LoginActivity.this, "PIN field is blank.",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(LoginActivity.this,
							"Mobile No field is blank.", Toast.LENGTH_SHORT)
							.show();
				}

			}

		});

		// Both flags are overwritten every time this screen is created.
		try {
			Editor epp = PreferenceManager.getDefaultSharedPreferences(
					LoginActivity.this).edit();
			epp.putString("yesno", "yes");
			epp.putString("subscribepref", "no");
			epp.commit();
		} catch (Exception ex2) {
			ex2.printStackTrace();
		}

		// Runs last, after the listeners exist. On API 23 and above, with any of the three
		// permissions missing, this starts the request, and the outcome arrives through result().
		askRequiredPermissions();
	}

	/**
	 * Shows a full-screen, non-cancelable agreement whose HTML text is rendered with
	 * Html.fromHtml. Both buttons record the choice in "agreementpref" before leaving. Agreeing
	 * opens DistributorScreenActivity; cancelling finishes this screen and sends the task to the
	 * background, so the next master login shows the dialog again.
	 */
	private void agreementMethod() {
		final Dialog dialog = new Dialog(LoginActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.agreementmd);

		dialog.getWindow().setLayout(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);

		try {
			// A ColorDrawable of 0 is fully transparent. The empty catch lets the dialog still
			// show without the custom background or animation if either call fails.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {

		}
		dialog.setCancelable(false);

		TextView txtagreement = (TextView) dialog
				.findViewById(R.id.txtagreement);

		Button BTN_agree = (Button) dialog.findViewById(R.id.BTN_agree);
		Button BTN_cancel = (Button) dialog.findViewById(R.id.BTN_cancel);

		String agrementnw = "1. Our <b>App Balance is not Subject for money or not provided again Money.</b><br/><br/>"
				+ "2. App <b>Balance is provide to You Against you Provide demo for FRC.</b><br/><br/>"
				+ "3. If  Demo Login password will changes by You in that case ACME TOPUP has rights to stop your All Recharge at same time.<br/><br/>"
				+ "4. If any Balance deduct by Telecom Operator then <b>No RESPONSIBILITY OF  ACME TOPUP.</b><br/><br/>"
				+ "5. If You revert ane Balance from your Provided Demo so you Are responsible for  ACME TOPUP BALANCE (VIRTUAL BALANCE).<br/><br/>"
				+ "6. ACME TOPUP Goal is only Service provide platform for FRC new simcard.<br/><br/>"
				+ "7. Our provided balance is Your Responsibility agaist your  provided FRC LAPU.<br/><br/>"
				+ "8. If login password change then same time All service will stop in your full downline.<br/><br/>"
				+ "Thanks<br/><b>ACME SOLUTIONS</b>";

		txtagreement.setText(Html.fromHtml(agrementnw));

		BTN_agree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog.dismiss();

				Editor ed = PreferenceManager.getDefaultSharedPreferences(
						LoginActivity.this).edit();
				ed.putString("agreementpref", "yes");
				ed.commit();

				finish();
				Intent i = new Intent(LoginActivity.this,
						DistributorScreenActivity.class);

				startActivity(i);
				overridePendingTransition(R.anim.backslide_in_left,
						R.anim.backslide_out_left);
			}
		});

		BTN_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog.dismiss();

				Editor ed = PreferenceManager.getDefaultSharedPreferences(
						LoginActivity.this).edit();
				ed.putString("agreementpref", "no");
				ed.commit();

				finish();
				moveTaskToBack(true);

			}

		});

		dialog.show();
	}

	/**
	 * Runs after onCreate and each time the screen returns to the foreground, so the auto-login
	 * below can start more than once in the activity's life.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Masks the PIN and limits the mobile field to 10 characters of input.
		pw.setTransformationMethod(PasswordTransformationMethod.getInstance());

		int maxLength = 10;
		un.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxLength) });

		try {

			// Auto-login is attempted only when all three permissions are granted. On a first
			// launch it therefore waits for a later onResume, such as the one after the permission
			// dialog closes.
			if (PermissionUtils.isGranted(this, PermissionEnum.READ_CONTACTS)
					&& PermissionUtils.isGranted(this,
							PermissionEnum.WRITE_EXTERNAL_STORAGE)
					&& PermissionUtils.isGranted(this,
							PermissionEnum.READ_PHONE_STATE)) {

				System.out
						.println("----------if < version m catch-----all permission granted----");

				resumeloginMethod();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Repeats the manual login with the stored credentials when rememberme is set and both stored
	 * values are non-empty; otherwise it does nothing. When the app-PIN preference is on and the
	 * PIN has not been confirmed in this activity instance, it hands over to askAppPin, which
	 * calls back in here after a correct entry. The response handling matches the login button,
	 * except that rememberme is left unchanged.
	 */
	private void resumeloginMethod() {
		try {

			final SharedPreferences sharepref1 = PreferenceManager
					.getDefaultSharedPreferences(LoginActivity.this);
			String mob1 = sharepref1.getString("username", "");
			String pin1 = sharepref1.getString("pin", "");
			boolean rememberme = sharepref1.getBoolean("rememberme", false);

			un.setText(mob1);

			chkbxremember.setChecked(rememberme);

			if (rememberme && mob1.length() > 0 && pin1.length() > 0) {

				if (sharepref1.getBoolean(AppUtils.PINYESNO_PREFERENCE, false) && !apppinok) {
					askAppPin();
					return;
				}

				// The stored PIN is placed in the field only after the app-PIN check has passed.
				pw.setText(pin1);

				final String mess = getResources().getString(R.string.app_name);

				final String mobfnl = mob1;
				final String pinfnl = pin1;

				AppUtils.RECHARGE_REQUEST_MOBILENO = mobfnl;
				AppUtils.RECHARGE_REQUEST_PIN = pinfnl;

				try {
					String url = new String("http://topup-portal.example/ReCharge/AndroidApi.asmx/Authentication?MobileNo=<mob>&PinNo=<pin>");
					String pinstrreplace = pin1;
					String numberstrreplace = mob1;
					// URL built as for the login button: only the PIN is form-encoded.
					final String fnlurl = url.replaceAll("<pin>",
							URLEncoder.encode(pinstrreplace))
							.replaceAll("<mob>", numberstrreplace);

					progressDialog1.show();
					new Thread() {
						String res = "";

						public void run() {
							Message msgobj = Message.obtain();
							msgobj.what = 2;

							try {
								res = CustomHttpClient.executeHttpGet(fnlurl)
										.toString();
								System.out.println("Response----" + res);

								Bundle b = new Bundle();
								b.putString("text", res);
								msgobj.setData(b);

							} catch (Exception e) {
								res = "";
								Bundle b = new Bundle();
								b.putString("text", res);
								msgobj.setData(b);

								e.printStackTrace();
							}
							grpmessageHandler2.sendMessage(msgobj);
						}

						// Created on the main thread as a field of this Thread, so the response
						// handling below runs on the UI thread.
						private Handler grpmessageHandler2 = new Handler() {
							public void handleMessage(Message msg) {
								super.handleMessage(msg);

								if (msg.what == 2) {

									progressDialog1.dismiss();

									if (res != null && !res.equals("")) {
										String resnw = "[" + res + "]";
										res = resnw;

										String responseStatus = "";
										String responseMessage = "";
										String responseData = "";

										try {
											JSONArray jsonArray = new JSONArray(
													res);
											for (int i = 0; i < jsonArray
													.length(); i++) {
												JSONObject jobj = jsonArray
														.getJSONObject(i);
												responseStatus = jobj
														.getString("Status")
														.trim();
												responseMessage = jobj
														.getString("Message")
														.trim();
												responseData = jobj
														.getString("Data")
														.trim();
											}
										} catch (Exception e) {
											responseMessage = "Sorry!! Incorrect Mobile Number or PIN. Or Connection Problem.";
										}

										if (responseStatus
												.equalsIgnoreCase("True")) {

											try {
												JSONArray jsonArray1 = new JSONArray(
														responseData);

												String usertype = "Unknown";
												String username = "Unknown";

												for (int i = 0; i < jsonArray1
														.length(); i++) {
													JSONObject jobj1 = jsonArray1
															.getJSONObject(i);
													try {
														usertype = jobj1
																.getString(
																		"Type")
																.trim();

														username = jobj1
																.getString(
																		"UserName")
																.trim();

													} catch (Exception e) {
														e.printStackTrace();
													}

												}

												// Only the type and name are written here;
												// rememberme keeps its stored true value.
												Editor eket = PreferenceManager
														.getDefaultSharedPreferences(
																LoginActivity.this)
														.edit();

												eket.putString("ut_type",
														usertype);
												eket.putString("un_name",
														username);

												eket.commit();

												Toast.makeText(
														LoginActivity.this,
														"Welcome To " + mess,
														Toast.LENGTH_LONG)
														.show();

												Editor ket = PreferenceManager
														.getDefaultSharedPreferences(
																LoginActivity.this)
														.edit();
												ket.putString("username",
														mobfnl);
												ket.putString("pin", pinfnl);
												ket.commit();


												/**
												 * Firebase reg token
												 * send
												 */
												try {
													// Same token upload as the manual login; a token
													// that is still null skips the upload through the
													// catch below.
													if (regId == null) {
														regId = MyFirebaseMessagingService.refreshedToken;
													}


													String deviceid = "12345678901234";
													if (Build.VERSION.SDK_INT > 28) {
														try {

															deviceid = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);


														} catch (SecurityException e) {
															e.printStackTrace();
															deviceid = "12345678901234";
														}

													} else {

														deviceid = "12345678901254";
													}

													String url = new String(
															"http://topup-portal.example/ReCharge/AndroidApi.asmx/FCMRegistration?MobileNo=<mob>&PinNo=<pin>&ImeiNumber=<imei>&FCMKey=<fkey>");
													String token = url;
													String pstr = pinfnl;
													String mstr = mobfnl;
													token = token.replaceAll("<mob>", URLEncoder.encode(mstr));
													token = token.replaceAll("<pin>", URLEncoder.encode(pstr));
													token = token.replaceAll("<imei>", URLEncoder.encode(deviceid));
													token = token.replaceAll("<fkey>",  regId);


													sendTokenDetails cc = new sendTokenDetails();
													if (Build.VERSION.SDK_INT >= 11) {
														cc.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, token);
													} else {
														cc.execute(token);
													}

												} catch (Exception e) {
													System.out.println("error fcm register------------");
													e.printStackTrace();
												}


												// Same routing by account type as the manual login.
												if (usertype.toLowerCase()
														.equalsIgnoreCase(
																"dealer")
														|| usertype
														.toLowerCase()
														.equalsIgnoreCase(
																"user")) {

													finish();
													Intent i = new Intent(
															LoginActivity.this,
															HomeScreenActivity.class);

													startActivity(i);
													overridePendingTransition(
															R.anim.backslide_in_left,
															R.anim.backslide_out_left);

												} else if (usertype
														.toLowerCase()
														.contains("master")) {

													SharedPreferences spref_ag = PreferenceManager
															.getDefaultSharedPreferences(LoginActivity.this);
													String agag = spref_ag
															.getString(
																	"agreementpref",
																	"no");

													if (agag.equalsIgnoreCase("no")) {
														agreementMethod();
													} else {

														finish();
														Intent i = new Intent(
																LoginActivity.this,
																DistributorScreenActivity.class);

														startActivity(i);
														overridePendingTransition(
																R.anim.backslide_in_left,
																R.anim.backslide_out_left);

													}

												} else {

													finish();
													Intent i = new Intent(
															LoginActivity.this,
															DistributorScreenActivity.class);

													startActivity(i);
													overridePendingTransition(
															R.anim.backslide_in_left,
															R.anim.backslide_out_left);

												}
											} catch (Exception e) {
												Toast.makeText(
														LoginActivity.this,
														"" + e.getMessage(),
														Toast.LENGTH_SHORT)
														.show();
											}

										} else if (responseStatus
												.equalsIgnoreCase("false")) {
											Toast.makeText(LoginActivity.this,
													"" + responseMessage,
													Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(LoginActivity.this,
													"" + responseMessage,
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(
												LoginActivity.this,
												"Sorry!! Incorrect Mobile Number or PIN.",
												Toast.LENGTH_SHORT).show();
									}

								}
							}

						};
					}.start();

				} catch (Exception e) {
					e.printStackTrace();
					Log.i("LoginActivity", "Exception :: " + e.toString());
					Toast.makeText(LoginActivity.this, "" + e.toString(),
							Toast.LENGTH_SHORT).show();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Back clears rememberme so the next onResume does not log in automatically. It then
		// finishes this screen and moves the task to the background rather than returning to an
		// earlier screen.
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(LoginActivity.this);

		Editor ed = sp.edit();

		ed.putBoolean("rememberme", false);
		ed.commit();

		finish();
		moveTaskToBack(true);
		overridePendingTransition(R.anim.backslide_in_left,
				R.anim.backslide_out_left);
	}

	/*********************************************** New Registration *************************/
	private void getNewRegi() {
		// Opens a full-screen registration form. The state list is requested at once, and each
		// state selection reloads the city spinner. Proceed checks the fields locally, closes the
		// form and posts them on a worker thread; the server's reply text, or the exception
		// message, is then shown in a toast. Cancel only closes the form.
		final Dialog dialog = new Dialog(LoginActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.newreg_screen);

		dialog.getWindow().setLayout(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);

		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {

		}
		dialog.setCancelable(false);

		final EditText rechedtmobile = (EditText) dialog
				.findViewById(R.id.rechedtmobile);

		final EditText rechedtamount = (EditText) dialog
				.findViewById(R.id.rechedtamount);

		Button rechbtnphbook = (Button) dialog.findViewById(R.id.rechbtnphbook);

		final EditText rechedtfirstname = (EditText) dialog
				.findViewById(R.id.rechedtfirstname);
		final EditText rechedtlastname = (EditText) dialog
				.findViewById(R.id.rechedtlastname);

		final EditText rechedtemailid = (EditText) dialog
				.findViewById(R.id.rechedtemailid);
		final EditText rechedtmasteraddress = (EditText) dialog
				.findViewById(R.id.rechedtaddress);

		final Spinner spinstate = (Spinner) dialog.findViewById(R.id.spinstate);
		final Spinner spincity = (Spinner) dialog.findViewById(R.id.spincity);

		Button rechbtnproceed = (Button) dialog
				.findViewById(R.id.rechbtnproceed);
		Button rechbtnproceedcancel = (Button) dialog
				.findViewById(R.id.rechbtnproceedcancel);

		// The mobile field accepts at most 10 characters, and Proceed also requires exactly 10
		// after trimming.
		rechedtmobile.setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(10) });

		/***************** get State ***********************/
		doRequestGetState(spinstate, spincity);

		rechbtnphbook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				FetchFromContact(rechedtmobile);

			}
		});

		spinstate.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				try {
					// Spinner positions map one-to-one onto statelist, so arg2 picks the matching
					// state id. Before the list has loaded, the size check skips the city request.
					if (statelist.size() > 0) {
						String stateid = statelist.get(arg2).getId();
						System.out.println("spinner state change=="
								+ statelist.get(arg2).getName());
						doRequestGetCity(stateid, spincity);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		rechbtnproceed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				String ctnm = "";

				String rechunmob11 = rechedtmobile.getText().toString().trim();
				String rechunname11 = rechedtamount.getText().toString()
						.trim();
				String rechfirstname11 = rechedtfirstname.getText().toString()
						.trim();
				String rechlastname11 = rechedtlastname.getText().toString()
						.trim();
				String rechemailid11 = rechedtemailid.getText().toString()
						.trim();
				String rechaddress11 = rechedtmasteraddress.getText().toString()
						.trim();

				// Checks run in order and stop at the first failure. The mobile number must be
				// exactly 10 characters, and the user name, first name, last name and address must
				// each be at least 2 after trimming; a one-letter last name, for example, shows
				// "Invalid Last Name".
				if (rechunmob11.length() != 10) {
					Toast.makeText(LoginActivity.this,
							"Invalid Mobile Number.", Toast.LENGTH_LONG)
							.show();
				} else if (rechunname11.length() <= 1) {
					Toast.makeText(LoginActivity.this, "Invalid User Name.",
							Toast.LENGTH_LONG).show();
				} else if (rechfirstname11.length() <= 1) {
					Toast.makeText(LoginActivity.this, "Invalid First Name",
							Toast.LENGTH_SHORT).show();
				} else if (rechlastname11.length() <= 1) {
					Toast.makeText(LoginActivity.this, "Invalid Last Name",
							Toast.LENGTH_SHORT).show();
				} else if (rechaddress11.length() <= 1) {
					Toast.makeText(LoginActivity.this, "Invalid Address",
							Toast.LENGTH_SHORT).show();
				} else {
					// e-mail is optional
					if (rechemailid11.length() <= 0) {
						rechemailid11 = "NA";
					}

					try {
						// The city name, not its id, is sent. It stays empty when no cities have
						// loaded, and an out-of-range selection is caught and also leaves it
						// empty.
						if (citylist.size() > 0) {
							int itempos = spincity.getSelectedItemPosition();
							ctnm = citylist.get(itempos).getName();
						}
					} catch (Exception cc) {
						cc.printStackTrace();
					}

					// The form closes before the request is sent, so after a server rejection it
					// must be filled in again.
					dialog.dismiss();

					try {
						final String unnmfnl = rechunname11;
						final String unfstfnl = rechfirstname11;
						final String unlstfnl = rechlastname11;
						final String unmobfnl = rechunmob11;
						final String unemlfnl = rechemailid11;
						final String unadfnl = rechaddress11;
						final String ctnmfnl = ctnm;

						// Each registration builds its own progress dialog, set up like
						// progressDialog1, and this thread's handler dismisses it.
						final Dialog pdg = new Dialog(LoginActivity.this,
								R.style.TransparentProgressDialogWithPngImage);
						LayoutInflater inflator = LayoutInflater
								.from(LoginActivity.this);
						View v = inflator.inflate(
								R.layout.remove_border_pdialog, null);
						pdg.getWindow().setBackgroundDrawableResource(
								R.color.transparent);
						pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
						pdg.setContentView(v);
						WindowManager.LayoutParams wmlp = pdg.getWindow()
								.getAttributes();

						wmlp.y = getResources().getDisplayMetrics().heightPixels / 4; // y
						// position
						pdg.getWindow().setAttributes(wmlp);
						pdg.setCancelable(false);
						pdg.show();

						new Thread() {
							String res = "";

							public void run() {
								try {

									// The initial capacity is only a hint; the list grows to hold
									// every parameter.
									ArrayList<NameValuePair> param = new ArrayList<NameValuePair>(
											1);

									param.add(new BasicNameValuePair(
											"username", unnmfnl));
									param.add(new BasicNameValuePair(
											"firstname", unfstfnl));
									param.add(new BasicNameValuePair(
											"lastname", unlstfnl));

									param.add(new BasicNameValuePair(
											"mobileno", unmobfnl));

									param.add(new BasicNameValuePair(
											"emailid", unemlfnl));

									param.add(new BasicNameValuePair("address",
											unadfnl));

									param.add(new BasicNameValuePair("city",
											ctnmfnl));

									// The rights and flag fields are sent with fixed values,
									// together with fixed Mob and pin fields, source ANDROID and
									// command RegAcDirect.
									param.add(new BasicNameValuePair("sms",
											"false"));
									param.add(new BasicNameValuePair(
											"gprsweb", "false"));

									param.add(new BasicNameValuePair(
											"gprsapp", "false"));
									param.add(new BasicNameValuePair(
											"webaccess", "false"));
									param.add(new BasicNameValuePair(
											"paytransfer", "false"));
									param.add(new BasicNameValuePair(
											"payrevert", "false"));
									param.add(new BasicNameValuePair("gtalk",
											"false"));

									param.add(new BasicNameValuePair("smssend",
											"false"));
									param.add(new BasicNameValuePair(
											"rechargeright", "false"));
									param.add(new BasicNameValuePair(
											"paytransferdmr", "false"));
									param.add(new BasicNameValuePair(
											"payrevertdmr", "false"));

									param.add(new BasicNameValuePair("Mob",
											"1234567890"));
									param.add(new BasicNameValuePair(
											"pin", "1234"));
									param.add(new BasicNameValuePair(
											"source", "ANDROID"));
									param.add(new BasicNameValuePair("Cmd",
											"RegAcDirect"));

									res = CustomHttpClient
											.executeHttpPost(
													"http://topup-portal.example/ReCharge/APIAndroid.aspx",
													param);

								} catch (Exception e) {
									// On failure the toast shows the exception message; a null
									// message prints as "null".
									res = e.getMessage();
									e.printStackTrace();
								}

								Message msgobj = Message.obtain();
								msgobj.what = 2;
								Bundle b = new Bundle();
								b.putString("text", "done");
								msgobj.setData(b);
								grpmessageHandler2.sendMessage(msgobj);
							}

							private Handler grpmessageHandler2 = new Handler() {
								public void handleMessage(Message msg) {
									super.handleMessage(msg);

									if (msg.what == 2) {
										// Reads the res field written by run(); the "done" text in
										// the bundle is not used.
										System.out.println("res==" + res);
										pdg.dismiss();
										Toast.makeText(LoginActivity.this,
												"" + res, Toast.LENGTH_LONG)
												.show();
									}
								}

							};
						}.start();
					} catch (Exception e) {
						Toast.makeText(LoginActivity.this,
								"Error to send edit request. Pls try again.",
								Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}

			}
		});

		rechbtnproceedcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**************************************** City Service *************************************************/
	private void doRequestGetCity(String stid, final Spinner cityspin) {

		// Fetches the cities of one state with a GET to citylist, using fixed MobileNo and PinNo
		// values and the given state id, then shows them in cityspin. An empty or failed reply
		// leaves citylist empty and shows "City Data Not Available.".
		try {
			final Dialog pdg = new Dialog(LoginActivity.this,
					R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater inflator = LayoutInflater.from(LoginActivity.this);
			View v = inflator.inflate(R.layout.remove_border_pdialog, null);
			pdg.getWindow().setBackgroundDrawableResource(R.color.transparent);
			pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pdg.setContentView(v);
			WindowManager.LayoutParams wmlp = pdg.getWindow().getAttributes();

			wmlp.y = getResources().getDisplayMetrics().heightPixels / 4; // y
			// position
			pdg.getWindow().setAttributes(wmlp);
			pdg.setCancelable(false);
			pdg.show();

			new Thread() {
				String res = "";

				public void run() {
					try {
						String url = new String("http://topup-portal.example/ReCharge/AndroidApi.asmx/citylist?MobileNo=<mobile_number>&PinNo=<pinnumber>&StateId=<stid>");
						String fnlurl = url;
						fnlurl = fnlurl.replaceAll("<pinnumber>", "1234");
						fnlurl = fnlurl.replaceAll("<mobile_number>", "1234567890");
						// The state id is inserted without encoding.
						fnlurl = fnlurl.replaceAll("<stid>", stid);

						System.out.println(fnlurl);

						res = CustomHttpClient.executeHttpGet(fnlurl);
						System.out.println(res);
					} catch (Exception e) {
						try {
							e.printStackTrace();
						} catch (Exception e22) {
							e22.printStackTrace();
						}
					}
					Message msgobj = Message.obtain();
					msgobj.what = 2;
					Bundle b = new Bundle();
					b.putString("text", "done");
					msgobj.setData(b);
					grpmessageHandler2.sendMessage(msgobj);
				}

				private Handler grpmessageHandler2 = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);

						if (msg.what == 2) {

							// Clearing happens in the handler on the main thread, so the list the
							// current adapter reads does not change while the worker runs.
							citylist.clear();

							if (res != null && !res.equals("")) {

								try {

									// Same one-element wrapping as the login reply. Data is itself
									// an array of objects with Id and Name.
									String resnw = "[" + res + "]";
									res = resnw;

									String responseStatus = "";
									String responseMessage = "";
									String responseData = "";

									JSONArray jsonArray = new JSONArray(
											res);
									for (int i = 0; i < jsonArray
											.length(); i++) {
										JSONObject jobj = jsonArray
												.getJSONObject(i);
										responseStatus = jobj.getString(
												"Status").trim();
										responseMessage = jobj.getString(
												"Message").trim();
										responseData = jobj.getString(
												"Data").trim();
									}

									if (responseStatus
											.equalsIgnoreCase("True")) {
										try {
											JSONArray json = new JSONArray(
													responseData);
											for (int i = 0; i < json
													.length(); i++) {
												MyProfileCityBean cltobj = new MyProfileCityBean();
												JSONObject Obj11 = json
														.getJSONObject(i);
												String cid = Obj11.getString(
														"Id").trim();
												String cnm = Obj11.getString(
														"Name").trim();

												cltobj.setId(cid);
												cltobj.setName(cnm);
												citylist.add(cltobj);
											}

										} catch (Exception ce) {
											ce.printStackTrace();
										}
										} else {
											// A status other than true shows the server's Message,
											// and the empty-list toast below then follows as well.
											Toast.makeText(
													LoginActivity.this,
													"Error!! " + responseMessage,
													Toast.LENGTH_LONG)
													.show();
										}
									


								} catch (Exception ce) {
									ce.printStackTrace();
								}

							}
							// The dialog is dismissed on every path, including empty and failed
							// replies.
							pdg.dismiss();
							if (citylist.size() <= 0) {
								Toast.makeText(LoginActivity.this,
										"City Data Not Available.",
										Toast.LENGTH_LONG).show();
							} else {
								// A new adapter is set after every successful load. It wraps
								// citylist itself, so later clears of the list affect it too.
								final CityAdapter adapterp = new CityAdapter(
										LoginActivity.this,
										R.layout.spinner, citylist);

								cityspin.setAdapter(adapterp);
								adapterp.notifyDataSetChanged();
							}
						}
					}

				};
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adapter over MyProfileCityBean that shows each bean's trimmed name. The closed spinner uses
	 * ArrayAdapter's own row from the resource passed in, which must be a single TextView because
	 * getView casts it; drop-down rows come from getCustomView.
	 */
	public class CityAdapter extends ArrayAdapter<MyProfileCityBean> {

		private Context activity;
		private List<MyProfileCityBean> data;

		LayoutInflater inflater;

		public CityAdapter(Context context, int textViewResourceId,
				List<MyProfileCityBean> objects) {
			super(context, textViewResourceId, objects);
			this.activity = context;
			this.data = objects;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = (TextView) super.getView(position, convertView,
					parent);

			// Replaces the text ArrayAdapter set from the bean's toString with the trimmed name,
			// in black with 5 px vertical padding.
			view.setPadding(0, 5, 0, 5);
			view.setTextColor(Color.parseColor("#000000"));
			view.setText("" + data.get(position).getName().trim());

			return view;
		}

		// Drop-down row built from the white spinner layout
		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View row = inflater.inflate(R.layout.spinnerwhite, parent, false);

			MyProfileCityBean item = data.get(position);

			TextView stateTV = (TextView) row.findViewById(R.id.spinnerTarget);
			stateTV.setText(item.getName().trim());

			return row;
		}

	}

	/**
	 * Loads all states with a GET to statelist using fixed MobileNo and PinNo values, fills
	 * statelist and spinstate, and remembers the state named "gujarat" in any case so it can be
	 * preselected. Its cities are requested directly only when that state sits at a position above
	 * 0. At position 0, or with no match, the city list depends on the spinner's selection
	 * listener in getNewRegi.
	 */
	private void doRequestGetState(final Spinner spinstate,
			final Spinner spincity) {

		try {
			final Dialog pdg = new Dialog(LoginActivity.this,
					R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater inflator = LayoutInflater.from(LoginActivity.this);
			View v = inflator.inflate(R.layout.remove_border_pdialog, null);
			pdg.getWindow().setBackgroundDrawableResource(R.color.transparent);
			pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pdg.setContentView(v);
			WindowManager.LayoutParams wmlp = pdg.getWindow().getAttributes();

			wmlp.y = getResources().getDisplayMetrics().heightPixels / 4; // y
			// position
			pdg.getWindow().setAttributes(wmlp);
			pdg.setCancelable(false);
			pdg.show();

			new Thread() {
				String res = "";

				public void run() {
					try {
						String url = new String("http://topup-portal.example/ReCharge/AndroidApi.asmx/statelist?MobileNo=<mobile_number>&PinNo=<pinnumber>");
						String fnlurl = url;
						fnlurl = fnlurl.replaceAll("<pinnumber>", "1234");
						fnlurl = fnlurl.replaceAll("<mobile_number>", "1234567890");

						System.out.println(fnlurl);

						res = CustomHttpClient.executeHttpGet(fnlurl);
						System.out.println(res);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Message msgobj = Message.obtain();
					msgobj.what = 2;
					Bundle b = new Bundle();
					b.putString("text", "done");
					msgobj.setData(b);
					grpmessageHandler2.sendMessage(msgobj);
				}

				private Handler grpmessageHandler2 = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);

						if (msg.what == 2) {

							statelist.clear();
							// id and position of the state preselected in the spinner
							String stid = "";
							int pos = 0;

							if (res != null && !res.equals("")) {

								try {

									String resnw = "[" + res + "]";
									res = resnw;

									String responseStatus = "";
									String responseMessage = "";
									String responseData = "";

									JSONArray jsonArray = new JSONArray(
											res);
									for (int i = 0; i < jsonArray
											.length(); i++) {
										JSONObject jobj = jsonArray
												.getJSONObject(i);
										responseStatus = jobj.getString(
												"Status").trim();
										responseMessage = jobj.getString(
												"Message").trim();
										responseData = jobj.getString(
												"Data").trim();
									}

									if (responseStatus
											.equalsIgnoreCase("True")) {
										try {
											JSONArray json = new JSONArray(
													responseData);
											for (int i = 0; i < json
													.length(); i++) {
												MyProfileStateBean cltobj = new MyProfileStateBean();
												JSONObject Obj11 = json
														.getJSONObject(i);
												String sid = Obj11.getString(
														"Id").trim();
												String stnm = Obj11.getString(
														"Name").trim();

												// If several names match, the last one wins; matches
												// at 3 and 7, for example, give pos 7.
												if (stnm.equalsIgnoreCase("gujarat")) {
													pos = i;
													stid = sid;
												}

												cltobj.setId(sid);
												cltobj.setName(stnm);
												statelist.add(cltobj);
											}

										} catch (Exception ce) {
											ce.printStackTrace();
										}
										} else {
											Toast.makeText(
													LoginActivity.this,
													"Error!! " + responseMessage,
													Toast.LENGTH_LONG)
													.show();
										}
									


								} catch (Exception ce) {
									ce.printStackTrace();
								}

							}
							pdg.dismiss();
							if (statelist.size() <= 0) {
								Toast.makeText(LoginActivity.this,
										"State Data Not Available.",
										Toast.LENGTH_LONG).show();
							} else {
								final StateAdapter adapterp = new StateAdapter(
										LoginActivity.this,
										R.layout.spinner, statelist);

								spinstate.setAdapter(adapterp);
								adapterp.notifyDataSetChanged();

								if (pos > 0) {
									try {
										// The spinner moves to the matched state before its cities
										// are requested.
										spinstate.setSelection(pos);
										doRequestGetCity(stid,
												spincity);
									} catch (Exception edd) {
										edd.printStackTrace();
									}
								}
							}
						}
					}

				};
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same display rules as CityAdapter, applied to MyProfileStateBean: the closed spinner shows
	 * the trimmed name in black, and each drop-down row is freshly inflated from spinnerwhite.
	 */
	public class StateAdapter extends ArrayAdapter<MyProfileStateBean> {

		private Context activity;
		private List<MyProfileStateBean> data;

		LayoutInflater inflater;

		public StateAdapter(Context context, int textViewResourceId,
				List<MyProfileStateBean> objects) {
			super(context, textViewResourceId, objects);
			this.activity = context;
			this.data = objects;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = (TextView) super.getView(position, convertView,
					parent);

			view.setPadding(0, 5, 0, 5);
			view.setTextColor(Color.parseColor("#000000"));
			view.setText("" + data.get(position).getName().trim());

			return view;
		}

		// Drop-down row built from the white spinner layout
		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			View row = inflater.inflate(R.layout.spinnerwhite, parent, false);

			MyProfileStateBean item = data.get(position);

			TextView stateTV = (TextView) row.findViewById(R.id.spinnerTarget);
			stateTV.setText(item.getName().trim());

			return row;
		}

	}

	/************************************************** App Pin ****************************************/

	private boolean apppinok;

	/**
	 * Asks for the app PIN in a reused resetpin dialog whose mobile field is relabelled and
	 * masked. A match sets apppinok, which stays true for this activity instance, and reruns
	 * resumeloginMethod. The input is matched against the stored PINSECURITY_PREFERENCE value, or
	 * AppUtils.DEFAULT_PIN when none is stored. A mismatch or cancel only clears the PIN field,
	 * and the dialog does not return until the next auto-login attempt.
	 */
	private void askAppPin() {
		final Dialog dialog = new Dialog(LoginActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.resetpin);
		dialog.setCancelable(false);

		final EditText et_apppin = (EditText) dialog.findViewById(R.id.et_frgtmobile);
		et_apppin.setHint("App PIN");
		et_apppin.setTransformationMethod(PasswordTransformationMethod.getInstance());

		dialog.findViewById(R.id.btn_frgtsubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
				// The input is trimmed, then compared exactly and case-sensitively.
				if (et_apppin.getText().toString().trim().equals(pref.getString(AppUtils.PINSECURITY_PREFERENCE, AppUtils.DEFAULT_PIN))) {
					apppinok = true;
					resumeloginMethod();
				} else {
					pw.setText("");
					Toast.makeText(LoginActivity.this, "Wrong App PIN.", Toast.LENGTH_LONG).show();
				}
			}
		});

		dialog.findViewById(R.id.btn_frgtcancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				pw.setText("");
			}
		});

		dialog.show();
	}

	/************************************************** Forgot Pin ****************************************/

	private void getPin() {
		// Forgot-PIN dialog. After a 10-character mobile number is entered, the dialog closes and
		// the reset request goes through doRequest22 with source "rst". The query string is built
		// from a template holding the mobile number, the message Rstpin and source ANDROID, then
		// appended to the APIs.aspx URL.
		final Dialog dialog = new Dialog(LoginActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.resetpin);

		dialog.getWindow().setLayout(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {

		}
		dialog.setCancelable(false);

		final EditText et_frgtmobile = (EditText) dialog
				.findViewById(R.id.et_frgtmobile);
		Button btn_frgtsubmit = (Button) dialog.findViewById(R.id.btn_frgtsubmit);
		Button btn_frgtcancel = (Button) dialog.findViewById(R.id.btn_frgtcancel);

		et_frgtmobile.setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(10) });

		btn_frgtsubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				String _etmob10 = et_frgtmobile.getText().toString().trim();

				if (_etmob10.length() != 10) {
					Toast.makeText(LoginActivity.this, "Invalid Mobile No.",
							Toast.LENGTH_LONG).show();
				} else {

					dialog.dismiss();

					String url = new String("http://topup-portal.example/ReCharge/APIs.aspx?");
					String fnlurl = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");

					String messagestrreplace = new String(
							"Rstpin");

					String numberstrreplace = new String(_etmob10);

					// The mobile number is inserted without encoding, and the 10-character check
					// does not require digits.
					fnlurl = fnlurl.replaceAll("<message>", messagestrreplace);
					fnlurl = fnlurl.replaceAll("<mobile_number>",
							numberstrreplace);

					try {
						doRequest22(url + fnlurl, "rst");
					} catch (Exception ce) {
						ce.printStackTrace();
						Toast.makeText(LoginActivity.this,
								"Error in sending request.", Toast.LENGTH_LONG)
								.show();
					}
				}

			}
		});

		btn_frgtcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Sends one GET on a worker thread under progressDialog1 and shows the raw response as a
	 * toast, which is empty if the request threw. With source "rst" it then clears the stored PIN
	 * and rememberme and restarts LoginActivity whatever the response was, so the new screen
	 * starts without auto-login. Other source values only show the toast. Exceptions raised before
	 * the thread starts reach the caller, which shows an error toast.
	 */
	private void doRequest22(final String urlReqst, final String source)
			throws Exception {

		progressDialog1.show();
		new Thread() {
			String response = "";

			public void run() {
				try {
					response = CustomHttpClient.executeHttpGet(urlReqst);
				} catch (Exception e) {
					e.printStackTrace();

					System.out.println("error to reset pin=======");
				}
				Message msgobj1 = Message.obtain();
				msgobj1.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				msgobj1.setData(b);
				grpmessageHandler2.sendMessage(msgobj1);
			}

			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					if (msg.what == 2) {
						progressDialog1.dismiss();
						Toast.makeText(LoginActivity.this, response,
								Toast.LENGTH_LONG).show();
						if (source.equalsIgnoreCase("rst")) {
							try {
								Editor ed = PreferenceManager
										.getDefaultSharedPreferences(
												LoginActivity.this).edit();
								// Clearing both values keeps the restarted screen from refilling
								// the old PIN or logging in automatically.
								ed.putString("pin", "");
								ed.putBoolean("rememberme", false);
								ed.commit();

								finish();
								Intent i = new Intent(LoginActivity.this,
										LoginActivity.class);
								startActivity(i);
								overridePendingTransition(
										R.anim.backslide_in_left,
										R.anim.backslide_out_left);
							} catch (Exception e) {

							}
						}
					}
				}
			};
		}.start();

	}

    /**
     * Requests the contacts, storage and phone-state permissions together when any of them is
     * missing and the API level is 23 or higher; below 23 these permissions are granted at
     * install, so nothing is asked. With askagain set, the library calls showDialog to ask whether
     * to repeat the request, and the final outcome arrives in result().
     */
    private void askRequiredPermissions() {

        if (!PermissionUtils.isGranted(this, PermissionEnum.READ_CONTACTS)
                || !PermissionUtils.isGranted(this, PermissionEnum.WRITE_EXTERNAL_STORAGE)
                || !PermissionUtils.isGranted(this, PermissionEnum.READ_PHONE_STATE)
        ) {

            if (Build.VERSION.SDK_INT >= 23) {

                ArrayList<PermissionEnum> list = new ArrayList<>();
                list.add(PermissionEnum.READ_CONTACTS);
                list.add(PermissionEnum.WRITE_EXTERNAL_STORAGE);
                list.add(PermissionEnum.READ_PHONE_STATE);


                PermissionManager.with(this).permissions(list).askagain(true).askagainCallback(new AskagainCallback() {
                    @Override
                    public void showRequestPermission(final UserResponse response) {
                        showDialog(response);
                    }
                }).callback(this).ask();

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Forwards the platform's permission result to PermissionManager, the library the request
        // in askRequiredPermissions was made through.
        PermissionManager.handleResult(requestCode, permissions, grantResults);

        if (PermissionUtils.isGranted(this, PermissionEnum.READ_CONTACTS)
                && PermissionUtils.isGranted(this, PermissionEnum.WRITE_EXTERNAL_STORAGE)
                && PermissionUtils.isGranted(this, PermissionEnum.READ_PHONE_STATE)) {
        }
    }

    /**
     * Answers the library's ask-again prompt: ALLOW passes true and CANCEL passes false back
     * through the UserResponse.
     */
    private void showDialog(final AskagainCallback.UserResponse response) {
        new AlertDialog.Builder(this)
                .setTitle("Permission Request")
                .setMessage("Application really needs this permission to run all function properly, Allow this permission?")
                .setPositiveButton("ALLOW", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        response.result(true);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        response.result(false);
                    }
                })
                .show();
    }

    @Override
    public void result(ArrayList<PermissionEnum> permissionGranted, ArrayList<PermissionEnum> permissionDenied, ArrayList<PermissionEnum> permissionDeniedForever, ArrayList<PermissionEnum> permissionAsk) {
        // A reminder appears only when at least one permission was permanently denied and at least
        // one other was denied once; denials of only one kind produce no dialog. ALLOW runs
        // askRequiredPermissions again.
        boolean foreverDenied = !permissionDeniedForever.isEmpty();
        boolean deniedOnce = !permissionDenied.isEmpty();
        if (foreverDenied && deniedOnce) {
            String text = "You haven't allowed all permission requested by " + getString(R.string.app_name);
            new AlertDialog.Builder(this)
                    .setTitle("Permission Request")
                    .setMessage(text)
                    .setPositiveButton("ALLOW", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            askRequiredPermissions();
                        }
                    })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

	/**
	 * Shows every phone row from the contacts provider in a searchable list and, on a tap, writes
	 * up to the last 10 digits of that number into edt. The query runs on the main thread after
	 * the dialog is shown. The method returns at once with the current cnumberc, which then holds
	 * the text left by an earlier pick or is empty, so the chosen number reaches the caller only
	 * through edt.
	 */
	public String FetchFromContact(final EditText edt) {

		final Dialog contactlistDialog = new Dialog(LoginActivity.this);
		contactlistDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		contactlistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.contactsearchh, null, false);

		contactlistDialog.setContentView(view);

		contactlistDialog.getWindow().setLayout(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		try {
			contactlistDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(0));
			contactlistDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {

		}

		contactlistDialog.show();

		final ListView lv = (ListView) view.findViewById(R.id.ListView01);

		listc.clear();
		nameListc.clear();

		ContentResolver cr = getContentResolver();
		// Returns one row per phone number, so a contact with two numbers appears twice.
		Cursor cur = cr.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
				null, null);

		while (cur.moveToNext()) {
			String name = cur
					.getString(cur
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

			String number = cur
					.getString(cur
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

			ContactBean obj = new ContactBean();
			obj.setName(name);
			obj.setPhoneNo(number);
			this.listc.add(obj);

			this.nameListc.add(name + "\n" + number);

		}
		cur.close();

		adapterc = new ArrayAdapter<String>(this, R.layout.contactrow,
				nameListc);
		lv.setAdapter(adapterc);
		lv.setTextFilterEnabled(true);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				TextView tmp = (TextView) arg1;

				cnumberc = tmp.getText().toString();

				// Keeps the text from the newline on; trimming and digit stripping follow. For
				// example, "Name\n+91 98765-43210" becomes "\n+91 98765-43210", then
				// "919876543210", and then its last 10 digits, "9876543210".
				cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));

				fetchednumberc = cnumberc;

				fetchednumberc = fetchednumberc.trim();

				fetchednumberc = SplRemoverInt(fetchednumberc);

				contactlistDialog.dismiss();

				// Numbers of 10 digits or fewer are written unchanged.
				if (fetchednumberc.length() > 10) {

					fetchednumberc = fetchednumberc.substring(fetchednumberc
							.length() - 10);
				}

				edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
				fetchednumberc = "";

			}
		});

		EditText filter = (EditText) view.findViewById(R.id.EditText01);
		filter.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// ArrayAdapter's filter matches entries whose text, or any space-separated word in
				// it, starts with the typed text, ignoring case.
				adapterc.getFilter().filter(s);
			}

		});

		// Sorting listc by name does not change nameListc, so the list on screen keeps cursor
		// order.
		if (listc != null && listc.size() != 0) {
			Collections.sort(listc, new Comparator<ContactBean>() {
				public int compare(ContactBean one, ContactBean two) {
					return one.getName().compareTo(two.getName());

				}

			});
		}

		return cnumberc;

	}

	/* Remove Spl Caracter */
	public String SplRemoverInt(String spl_str) {

		// Removes every character that is not a decimal digit; "+91 (987)", for example, becomes
		// "91987", and input with no digits gives an empty string.
		return spl_str.replaceAll("[^\\d]", "");

	}
	/********************************************** Fire Base ************************************/

	private class sendTokenDetails extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Performs a single GET on a pool thread. It returns the response body, or logs and
		 * returns null when the call throws.
		 */
		@Override
		protected String doInBackground(String... params) {
			String response;
			try {
				response = CustomHttpClient.executeHttpGet(params[0]);
				return response;
			} catch (Exception e) {
				Log.e("fcmlogin", "fcm id get loginscreen Error :  " + e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(String response) {
			// Only logs the result; the login flow neither waits for this upload nor depends on
			// it.
			super.onPostExecute(response);
			try {
				Log.e("fcmlogin", "response : " + response);
			} catch (Exception e) {
				Log.e("fcmlogin", "fcm response Error :  " + e);
			}
		}
	}

}
