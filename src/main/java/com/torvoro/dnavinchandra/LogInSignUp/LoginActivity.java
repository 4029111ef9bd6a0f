/*
 * Runs the login screen: a landing view with buttons to open the login form, start sign-up or log
 * in as a guest, plus a forgot-password popup. Opening the form reveals a panel, with a circular
 * reveal on Android 5+ or a plain visibility switch below it, and the back arrow hides it again;
 * `flag` records which way the next reveal runs. Normal and guest login both go through
 * requestLogin, which validates the input, posts JSON to the login endpoint, stores the session
 * and moves to the main screen. Sign-up fetches the country list before opening registration, and
 * the popup posts an email to start a password reset. Each request is an anonymous task subclass
 * that shows a progress dialog in onPreExecute and dismisses it in onPostExecute.
 */
package com.torvoro.dnavinchandra.LogInSignUp;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.AsynkTask.GetRequestTask;
import com.torvoro.dnavinchandra.AsynkTask.GetSettingTask;
import com.torvoro.dnavinchandra.AsynkTask.MasterTask;
import com.torvoro.dnavinchandra.AsynkTask.PostRequestTask;
import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.ForgotPassWordActivity;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;
import com.torvoro.dnavinchandra.registration.NewRegistrationActivity;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.json.JSONObject;
import org.json.JSONStringer;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Overwritten on every requestLogin call, with fixed values for a guest login, and read by
	 * nothing else shown here.
	 */
	private String email,password;

	@InjectView(R.id.openLoginBtn)
	Button openLoginBtn;
	@InjectView(R.id.openSignUpBtn)
	Button openSignUpBtn;
	@InjectView(R.id.txtGuestLogin)
	TextView txtGuestLogin;
	@InjectView(R.id.etEmail)
	EditText etEmail;
	@InjectView(R.id.etPass)
	EditText etPass;
	@InjectView(R.id.loginBtn)
	Button loginBtn;
	@InjectView(R.id.loginLayout)
	RelativeLayout loginLayout;
	@InjectView(R.id.imgBack)
	ImageView imgBack;
	@InjectView(R.id.txtLogin)
	TextView txtLogin;
	@InjectView(R.id.relativeLayout)
	RelativeLayout relativeLayout;
	@InjectView(R.id.txtForgotPassword)
	TypefacedTextView txtForgotPassword;

    @InjectView(R.id.txtOpenSignUp)
    TypefacedTextView txtOpenSignUp;

    /**
     * True while the login panel is hidden, so the next launchLogin call expands it, and false
     * once it has been expanded. Only launchLogin changes it; the pre-Android-5 branches in
     * onClick swap views without touching it.
     */
    boolean flag=true;
	/**
	 * The builder and the input field are kept as fields so the Ok listener in
	 * showForgotPasswordDialog can read the text typed into etForgotPass.
	 */
	AlertDialog.Builder alert;
	private EditText etForgotPass;
	/**
	 * One fade-in animation shared by every form control that setVisiblity shows.
	 */
	Animation alpha_in;

	/**
	 * Shows validation messages and the forgot-password results; the 6000 value used for the
	 * server replies is a six-second display time.
	 */
	private CustomMessageView alertMsgView;

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Must run after setContentView, because the @InjectView fields are looked up by id in the
		// inflated layout. Every field used below depends on this step.
		ButterKnife.inject(this);

		// Context.getDrawable(int) exists only from API 21, hence the version check and the
		// @TargetApi annotation.
		if (AppConstant.isAndroid5()) {
			loginBtn.setBackground(getDrawable(R.drawable.ripple_accent_round_corner));
			openLoginBtn.setBackground(getDrawable(R.drawable.ripple_accent_round_corner));
			openSignUpBtn.setBackground(getDrawable(R.drawable.ripple_accent_round_corner));
		}

		alertMsgView = new CustomMessageView(this);
		alpha_in=AnimationUtils.loadAnimation(this, R.anim.alpha_anim);

		// Below Android 5 there is no circular reveal, so the container animates its child changes
		// instead. CHANGE_DISAPPEARING is turned off so the remaining views are not animated while
		// others disappear.
		if(!AppConstant.isAndroid5()) {
			LayoutTransition lt = new LayoutTransition();
			lt.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
			relativeLayout.setLayoutTransition(lt);
		}

		openLoginBtn.setOnClickListener(this);
    	txtOpenSignUp.setOnClickListener(this);
		openSignUpBtn.setOnClickListener(this);
		txtGuestLogin.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		txtForgotPassword.setOnClickListener(this);

		// The Go key on the password keyboard runs the same non-guest login as the button.
		// Returning false still lets the default editor action run.
		etPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_GO) {
					requestLogin(v, false);
				}
				return false;
			}
		});
	}

	/**
	 * The argument means "hide": true sets the back arrow, title, both fields and the login button
	 * to GONE, and false makes them VISIBLE and fades each one in with alpha_in.
	 */
	private void setVisiblity(boolean bool) {
		if(bool) {
			imgBack.setVisibility(View.GONE);
			txtLogin.setVisibility(View.GONE);
			etEmail.setVisibility(View.GONE);
			etPass.setVisibility(View.GONE);
			loginBtn.setVisibility(View.GONE);
		} else {
			imgBack.setVisibility(View.VISIBLE);
			imgBack.startAnimation(alpha_in);

			txtLogin.setVisibility(View.VISIBLE);
			txtLogin.startAnimation(alpha_in);

			etEmail.setVisibility(View.VISIBLE);
			etEmail.startAnimation(alpha_in);

			etPass.setVisibility(View.VISIBLE);
			etPass.startAnimation(alpha_in);

			loginBtn.setVisibility(View.VISIBLE);
			loginBtn.startAnimation(alpha_in);
		}
	}

	/**
	 * Toggles the panel. When expanding, the circle grows from the centre of openLoginBtn over 700
	 * ms, the landing controls vanish at once and the form controls fade in only when the
	 * animation ends. When collapsing, it shrinks to the centre of imgBack over 400 ms, and the
	 * panel is hidden and the landing controls restored only on end.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void launchLogin() {
		if(flag) {
			// The midpoint of the button's edges, for example left 100 and right 300 give cx 200.
			int cx = (openLoginBtn.getLeft() + openLoginBtn.getRight()) / 2;
			int cy = (openLoginBtn.getTop() + openLoginBtn.getBottom()) / 2;
			// Twice the larger side, so the circle covers the whole panel from any centre; a 1080
			// by 1920 container gives a radius of 3840.
			float radius = (float)(Math.max(relativeLayout.getWidth(), relativeLayout.getHeight()) * 2.0);

			Animator anim = ViewAnimationUtils.createCircularReveal(loginLayout, cx, cy, 0, radius);
			anim.setDuration(700);

			openLoginBtn.setVisibility(View.GONE);
			openSignUpBtn.setVisibility(View.GONE);
			txtGuestLogin.setVisibility(View.GONE);

			anim.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					setVisiblity(false);
				}

				@Override
				public void onAnimationCancel(Animator animator) {

				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}
			});

			// The panel must be visible before the reveal starts, or the animation has nothing to
			// draw.
			loginLayout.setVisibility(View.VISIBLE);
			anim.start();
			// Flipped right after start, not on end, so a second tap during the animation already
			// runs the opposite direction.
			flag = false;
		} else {
			int cx = (imgBack.getLeft() + imgBack.getRight()) / 2;
			int cy = (imgBack.getTop() + imgBack.getBottom()) / 2;

			float radius = (float)(Math.max(loginLayout.getWidth(), loginLayout.getHeight()) * 2.0);
			Animator anim = ViewAnimationUtils.createCircularReveal(loginLayout, cx, cy, radius, 0);
			anim.setDuration(400);
			anim.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {

				}

				@Override
				public void onAnimationEnd(Animator animator) {
					// Runs only after the circle has fully shrunk, so the form stays on screen for
					// the whole collapse.
					loginLayout.setVisibility(View.GONE);
					setVisiblity(true);

					openLoginBtn.setVisibility(View.VISIBLE);
					openSignUpBtn.setVisibility(View.VISIBLE);
					txtGuestLogin.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationCancel(Animator animator) {

				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}
			});
			anim.start();

			flag=true;
		}
	}

	@Override
	public void onBackPressed() {
		// A back press closes the screen with the left_to_right and right_to_left transition pair.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar home button closes the screen the same way a back press does.
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(final View v) {
		// Dispatches on the view id; every listener registered in onCreate lands here.
		switch (v.getId()) {
			case R.id.txtGuestLogin:
				requestLogin(v, true);
				break;
			case R.id.txtForgotPassword:
				showForgotPasswordPopup();
				break;
			// On Android 5+ launchLogin expands the panel, because flag is still true while the
			// landing buttons are shown.
			case R.id.openLoginBtn:
				if(AppConstant.isAndroid5()) {
					launchLogin();
				} else {
					openLoginBtn.setVisibility(View.GONE);
					openSignUpBtn.setVisibility(View.GONE);
					txtGuestLogin.setVisibility(View.GONE);

					loginLayout.setVisibility(View.VISIBLE);
					setVisiblity(false);
				}
				break;
			case R.id.loginBtn :
				requestLogin(v, false);
				break;

			// Both sign-up controls share this path. Without a network only the error is shown and
			// no request is made.
			case R.id.openSignUpBtn:
			case R.id.txtOpenSignUp:
				if(AppConstant.isNetworkAvailable(LoginActivity.this)) {
					// The task returns an array whose first entry is the HTTP status as text and
					// whose second is the response body.
					GetRequestTask getRequestTask = new GetRequestTask(LoginActivity.this, Constants.api+"v1/countries") {
						CustomProgressDialog progressDialog;
						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							progressDialog = CustomProgressDialog.createProgressBar(LoginActivity.this);
							progressDialog.setCancelable(false);
                            progressDialog.show();
						}

						@Override
						protected void onPostExecute(String[] result) {
							super.onPostExecute(result);
							try {
								// The dialog is dismissed before parsing, so a parse failure in
								// the catch block below does not leave it on screen.
								if(progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								// Only a 200 opens registration. Any other status, or an
								// exception, is at most logged and leaves the user on this screen.
								if(Integer.parseInt(result[0]) == 200) {
									JSONObject jsonObject = new JSONObject(result[1]);
									Intent intent = new Intent(LoginActivity.this, NewRegistrationActivity.class);
									// The country list is attached only when the reply's flag is
									// true; otherwise registration opens without the "country"
									// extra.
									if(JSONData.getBoolean(jsonObject, "flag")) {
										intent.putExtra("country", AppConstant.JSONArrayToArrayList(JSONData.getJSONArray(jsonObject, "data")));
									}
									startActivity(intent);
									overridePendingTransition(R.anim.animation, R.anim.animation2);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					getRequestTask.execute();
				} else {
					AppConstant.showNetworkError(LoginActivity.this);
				}
				break;

			// On Android 5+ flag is false while the panel is open, so launchLogin collapses it.
			case R.id.imgBack:
				if(AppConstant.isAndroid5()) {
					launchLogin();
				} else {
					loginLayout.setVisibility(View.GONE);
					setVisiblity(true);
					openLoginBtn.setVisibility(View.VISIBLE);
					openSignUpBtn.setVisibility(View.VISIBLE);
					txtGuestLogin.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	private void requestLogin(View v, boolean isGuest) {
		email = etEmail.getText().toString().trim();
		password = etPass.getText().toString();
		// Guest login ignores the form, which may be hidden, and replaces both values so
		// validation always passes on this path.
		if(isGuest) {
			email = "guest@example.com";
			password = "123";
		}
		if(email.length() > 0) {
			if (AppConstant.isValidEmailAddress(email)) {
				if (password.length() > 0) {
					if(AppConstant.isNetworkAvailable(this)){
						try {
							// Builds the body {"email": ..., "password": ...}; JSONStringer quotes
							// and escapes both values.
							JSONStringer jsonStringer=new JSONStringer()
									.object()
									.key("email").value(email)
									.key("password").value(password)
									.endObject();

							PostRequestTask postRequestTask = new PostRequestTask(LoginActivity.this, Constants.api + "v1/login", jsonStringer.toString()) {
								CustomProgressDialog progressDialog;
								@Override
								protected void onPreExecute() {
									super.onPreExecute();
									progressDialog = CustomProgressDialog.createProgressBar(LoginActivity.this);
									progressDialog.setCancelable(false);
									progressDialog.show();
								}

								@Override
								protected void onPostExecute(String[] result) {
									super.onPostExecute(result);
									try {
										if(progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
										// On 200 with flag true the session is stored and the main
										// screen opens. On 200 with flag false the server's
										// message is shown in a dialog, and any other status shows
										// the connection error.
										if (Integer.parseInt(result[0]) == 200) {
											JSONObject jsonObject = new JSONObject(result[1]);
											if (JSONData.getBoolean(jsonObject, "flag")) {
												JSONObject data = JSONData.getJSONObject(jsonObject, "data");
												// Guest sessions only keep the token
												if(!isGuest) {
													Calendar calendar = Calendar.getInstance();
													// First: saveUserName clears the other login preferences.
													UserDataPreferences.saveUserName(LoginActivity.this, JSONData.getString(JSONData.getJSONObject(data, "user"), "username"));
													UserDataPreferences.saveLoginStatus(LoginActivity.this, true);
													UserDataPreferences.saveUserInfo(LoginActivity.this, JSONData.getJSONObject(data, "user"));
													UserDataPreferences.saveLoginDate(LoginActivity.this,calendar.getTimeInMillis());
												}

												// Stored for guest and full logins alike, and after
												// the user block, so the clearing done by
												// saveUserName cannot remove the token.
												UserDataPreferences.saveToken(LoginActivity.this, JSONData.getString(data, "token"));
												startActivity(new Intent(LoginActivity.this, MainActivity.class));
												// finishAffinity closes this activity and those
												// below it in the task, so back from the main screen
												// does not return to login.
												LoginActivity.this.finishAffinity();
												overridePendingTransition(R.anim.animation, R.anim.animation2);

												// Both tasks start after this activity has been
												// asked to finish, and each receives it as its
												// context.
												new MasterTask(LoginActivity.this).execute();
												new GetSettingTask(LoginActivity.this).execute();
											} else {
												AppConstant.showSingleButtonAlertDialog(LoginActivity.this, "Message", JSONData.getString(jsonObject, "message"));
											}
										} else {
											AppConstant.unableConnectServer(LoginActivity.this);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							};
							postRequestTask.execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						AppConstant.showNetworkError(LoginActivity.this);
					}
				} else {
					alertMsgView.show("Please enter password", "", 300, 1);
				}
			} else {
				alertMsgView.show("Please enter valid email id", "", 300, 1);
			}
		} else {
			alertMsgView.show("Please enter email id", "", 300, 1);
		}
	}

	/**
	 * Builds a plain AlertDialog around a text field made in code. The LengthFilter caps input at
	 * 30 characters, and input type 1 is InputType.TYPE_CLASS_TEXT.
	 */
	private void showForgotPasswordDialog(final View v) {
		alert = new AlertDialog.Builder(this);
		alert.setTitle("Enter email id code received on email account. ");
		alert.setCancelable(false);

		etForgotPass = new EditText(LoginActivity.this);
		etForgotPass.setHint("Email id");
		etForgotPass.setSingleLine(true);
		etForgotPass.setMaxEms(50);
		etForgotPass.setBackground(getResources().getDrawable(R.drawable.et_underline_actionbar));
		final int maxLength = 30;
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(maxLength);
		etForgotPass.setFilters(filters);
		etForgotPass.setEnabled(true);
		etForgotPass.requestFocus();
		etForgotPass.setInputType(1);

		try {
			// Replace the default cursor drawable via reflection
			Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
			f.set(etForgotPass, R.drawable.cursor);
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}

		LinearLayout layout = new LinearLayout(getApplicationContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(10, 10, 10, 10);
		layout.addView(etForgotPass);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(20, 0, 20, 0);
		etForgotPass.setLayoutParams(params);
		alert.setView(layout);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String str = etForgotPass.getText().toString();
				// This checks the format before the length. The standard dialog buttons close the
				// dialog on every tap, so after a rejected entry the message appears and the
				// dialog is already gone.
				if (AppConstant.isValidEmailAddress(str)) {
					if (etForgotPass.getText().toString().length()>0) {
						forgotPassword(etForgotPass.getText().toString());
					} else {
						alertMsgView.show("Please enter email id", "", 300, 1);
					}
				} else {
					alertMsgView.show("Please enter valid email id", "", 300, 1);
				}
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});

		alert.show();
	}

	/**
	 * Shows a full-screen dialog with a transparent background and no title, built from a layout.
	 * The Done key and the Ok button apply the same checks: an empty field, then an invalid
	 * format, each show a message and keep the popup open, and only a valid email dismisses it and
	 * calls forgotPassword.
	 */
	public void showForgotPasswordPopup() {
		final Dialog forgotPasswordPopup = new Dialog(this);
		forgotPasswordPopup.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		forgotPasswordPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		forgotPasswordPopup.setContentView(R.layout.forgot_password_popup);
		forgotPasswordPopup.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		forgotPasswordPopup.setCancelable(true);

		forgotPasswordPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
			}
		});

		// This local field shadows the etForgotPass member, and the listeners below read this one.
		final EditText etForgotPass = (EditText) forgotPasswordPopup.findViewById(R.id.etForgotPass);
		TextView txtCancel = (TextView) forgotPasswordPopup.findViewById(R.id.txtCancel);
		TextView txtOk = (TextView) forgotPasswordPopup.findViewById(R.id.txtOk);

		if(AppConstant.isAndroid5()) {
			txtCancel.setBackground(getDrawable(R.drawable.ripple_accent));
			txtOk.setBackground(getDrawable(R.drawable.ripple_accent));
		}

		etForgotPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					AppConstant.hideKeyboard(LoginActivity.this, v);

					String str = etForgotPass.getText().toString();
					if (etForgotPass.getText().toString().length()>0) {
						if (AppConstant.isValidEmailAddress(str)) {
							forgotPasswordPopup.dismiss();
							forgotPassword(etForgotPass.getText().toString());
						} else {
							alertMsgView.show("Please enter valid email id", "", 300, 1);
						}
					} else {
						alertMsgView.show("Please enter email id", "", 300, 1);
					}
				}
				return false;
			}
		});

		txtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forgotPasswordPopup.dismiss();
			}
		});

		txtOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppConstant.hideKeyboard(LoginActivity.this, v);

				String str = etForgotPass.getText().toString();
				if (etForgotPass.getText().toString().length()>0) {
					if (AppConstant.isValidEmailAddress(str)) {
						forgotPasswordPopup.dismiss();
						forgotPassword(etForgotPass.getText().toString());
					} else {
						alertMsgView.show("Please enter valid email id", "", 300, 1);
					}
				} else {
					alertMsgView.show("Please enter email id", "", 300, 1);
				}

			}
		});

		forgotPasswordPopup.show();
	}

	/**
	 * Posts {"email": str} to the forgotPassword endpoint. It returns true in every case,
	 * including no network and a failed request.
	 */
	private boolean forgotPassword(final String str) {
		if(AppConstant.isNetworkAvailable(this)){
			try {
				JSONStringer jsonStringer=new JSONStringer()
						.object()
						.key("email").value(str)
						.endObject();

				PostRequestTask postRequestTask = new PostRequestTask(this, Constants.api + "v1/forgotPassword", jsonStringer.toString()) {
					CustomProgressDialog progressDialog;
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						progressDialog = CustomProgressDialog.createProgressBar(LoginActivity.this);
						// Unlike the login and sign-up dialogs, this one can be cancelled.
						progressDialog.setCancelable(true);
						progressDialog.show();
					}

					@Override
					protected void onPostExecute(String[] result) {
						super.onPostExecute(result);
						try {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							// Non-200 replies show nothing. A 200 shows a success note and opens the
							// reset screen, or shows the server's message for six seconds.
							if(Integer.parseInt(result[0]) == 200) {
								JSONObject jsonObject = new JSONObject(result[1]);

								if(JSONData.getBoolean(jsonObject, "flag")) {
									alertMsgView.show("Message", "Forgot code is send to your email address,please check.", 6000, 0);
									// The email is passed on as an extra, so the reset screen
									// knows which account the code was sent to.
									startActivity(new Intent(LoginActivity.this, ForgotPassWordActivity.class).putExtra("email", str));
								} else {
									alertMsgView.show(JSONData.getString(jsonObject, "message"), "Message", 6000, 1);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				postRequestTask.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			AppConstant.showNetworkError(this);
		}
		return true;
	}
}
