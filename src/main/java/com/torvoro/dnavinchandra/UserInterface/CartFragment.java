/*
 * Shows the user's cart of diamonds as a list, keeps a running price summary for the stones the
 * user ticks, and sends the ticked stones to the server or to other screens. GetCartResult fetches
 * the cart, fills diamondList with one JSON string per stone and redraws through mBookends. Each
 * change in ticks goes to setLayoutHeaderData, which copies the tick positions into selectedItems,
 * rebuilds confirmArray, cartTrackArray and the eligibility flags, and recomputes the totals. The
 * buttons in onClick read those arrays and positions, so they rely on setLayoutHeaderData having
 * run since the last fetch. Server replies to confirm, remove and track go through
 * updateCartTrack, which on success calls resetData to clear the cart and fetch it again.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;
import com.torvoro.dnavinchandra.Adapter.CartSwipeAdapter;
import com.torvoro.dnavinchandra.AsynkTask.PostRequestTask;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Bookends;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.FlipAnimation;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.JSONParser;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick serves every action slot, the retry text and the
 * reset and toggle icons.
 */
public class CartFragment extends Fragment implements View.OnClickListener
{
	public final static String TAG = "Cart";

	/**
	 * Helper created in onCreateView; in this class it only resolves the tint colours set in
	 * initializeView.
	 */
	private com.torvoro.dnavinchandra.Util.Deprecated deprecated;
	private boolean isShowBackLayout;
	/**
	 * Wrapper around adapter that the RecyclerView actually holds; data changes are announced
	 * through it rather than through adapter.
	 */
	public Bookends<CartSwipeAdapter> mBookends;
	private AppCompatActivity mainActivity;
	/**
	 * Whether every ticked stone may be tracked or confirmed; recomputed by setLayoutHeaderData
	 * and checked by the backLin3 and backLin1 handlers before any request is sent.
	 */
	private boolean isTrackEligible, isConfirmEligible;

	/** data container */
	private ArrayList<String> diamondList, selectedCartItems;
	/**
	 * Positions into diamondList of the ticked stones, refilled from the caller's list by
	 * setLayoutHeaderData; the compare, offer and appointment buttons read it.
	 */
	private ArrayList<Integer> selectedItems = new ArrayList<Integer>();

	/** UI */
	private CustomMessageView alertMsgView;
	private FrameLayout frameBottom;
	private LinearLayout layoutFront, layoutBack, layoutHeader;
	private ImageView imgToggleCalc, imgReset;
	private boolean deal_case, offer_case;
	private CartSwipeAdapter adapter;
	private RecyclerView diamondRecyclerView;
	private RecyclerView.LayoutManager mainLayoutManager;
	private TextView filterData, txtNoOfStone, txtRNDisc, txtTotalDisc, txtTotalCarat, txtCustomerDisc, txtValue,
			txtPrice, txtVolumeDisc, txtCNBCPrice;
	private ProgressBar progressBar;
	private TextView txtNoResult;
	private View headerRecyclerView;
	private String stockId;
	private int dealPcs;
	private Double dealCts, dealPrice, dealRapPrice, dealDiscount;

	/** method which get called when fragment attach to activity */
	@TargetApi(Build.VERSION_CODES.M)
	@SuppressWarnings("deprecation")
	@Override public void onAttach(Context context)
	{
		super.onAttach(context);
		onAttachToContext(context);
	}

	@Override public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Only below M does this overload set mainActivity; from M on, the Context overload above
		// already does it, so the check avoids doing it twice.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			onAttachToContext(activity);
		}
	}

	/** common method to take mainActivity reference */
	private void onAttachToContext(Context context)
	{
		// A host that is not an AppCompatActivity leaves mainActivity null, and every later step
		// in this class depends on it.
		if (context instanceof AppCompatActivity)
		{
			mainActivity = (AppCompatActivity) context;
		}
	}

	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		MenuItem item;
		// Hides four of the host's menu items while the cart is shown; findItem returns null for
		// an absent id, so the host menu must already contain all four.
		item = menu.findItem(R.id.action_filter);
		item.setVisible(false);
		item = menu.findItem(R.id.itemRemove);
		item.setVisible(false);
		item = menu.findItem(R.id.itemDelete);
		item.setVisible(false);
		item = menu.findItem(R.id.itemSearch);
		item.setVisible(false);
	}

	@SuppressWarnings("unused")
	@Override public void onActivityResult(int reqCode, int resultCode, Intent data)
	{
		super.onActivityResult(reqCode, resultCode, data);
		Log.d("Frag reqCode==>", reqCode + "");
		// Result codes 4 and 5 both make the cart reload from the server, dropping the current
		// ticks.
		if (resultCode == 4 || resultCode == 5)
		{
			resetData();
		}
		// Request code 12 is the one the offer button uses, so this return only redraws the list
		// and does not fetch it again.
		if (reqCode == 12 && resultCode == 12)
		{
			mBookends.notifyDataSetChanged();
		}
	}

	/**
	 * Rebuilt on each setLayoutHeaderData call: cartTrackArray holds id and stone_id objects for
	 * tracking, and confirmArray holds the bare ids that the confirm and remove requests send;
	 * selectedItemArray is built only when the offer screen opens.
	 */
	private JSONArray cartTrackArray, confirmArray, selectedItemArray;
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Needed so that onCreateOptionsMenu runs and can hide the host's items.
		setHasOptionsMenu(true);
		// The layout takes its styling from PollsTheme, laid over the activity's own theme.
		Context contextThemeWrapper = new ContextThemeWrapper(mainActivity, R.style.PollsTheme);
		// clone the inflater using the ContextThemeWrapper
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		// inflate the layout using the cloned inflater, not default inflater
		View view = localInflater.inflate(R.layout.diamond_fragment, container, false);
		alertMsgView = new CustomMessageView(mainActivity);
		deprecated = new com.torvoro.dnavinchandra.Util.Deprecated(mainActivity);
		// initializeView must run before the fetch below, because GetCartResult and the offline
		// branch both use diamondList and the views that it sets up.
		initializeView(view);
		if (AppConstant.isNetworkAvailable(mainActivity))
		{
			// The first load runs on the thread pool; the retry and reload paths call plain
			// execute() instead.
			new GetCartResult()
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			AppConstant.showNetworkError(mainActivity);
			// diamondList was only just created and is empty here, so when offline the no-result
			// text takes the place of the list.
			if (diamondList.size() == 0)
			{
				diamondRecyclerView.setVisibility(View.GONE);
				txtNoResult.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	/** this method initialized all common view */
	@SuppressWarnings("all") private void initializeView(View view)
	{
		layoutFront = (LinearLayout) view.findViewById(R.id.layoutFront);
		layoutBack = (LinearLayout) view.findViewById(R.id.layoutBack);
		// The action slots (back layout) show from the start and the front layout is hidden, so a
		// showBackLayout call from this state flips in reverse.
		layoutBack.setVisibility(View.VISIBLE);
		layoutFront.setVisibility(View.GONE);
		// The cart has no sorting or filtering, so both bars are hidden.
		LinearLayout lytSrt = (LinearLayout) view.findViewById(R.id.sortLayout);
		lytSrt.setVisibility(View.GONE);
		LinearLayout lytFlt = (LinearLayout) view.findViewById(R.id.filterLayout);
		lytFlt.setVisibility(View.GONE);
		frameBottom = (FrameLayout) view.findViewById(R.id.frameBottom);
		layoutHeader = (LinearLayout) view.findViewById(R.id.layoutHeader);
		imgToggleCalc = (ImageView) view.findViewById(R.id.imgToggleCalc);

		txtNoOfStone = (TextView) view.findViewById(R.id.txtNoOfStone);
		txtRNDisc = (TextView) view.findViewById(R.id.txtRNDisc);
		txtTotalDisc = (TextView) view.findViewById(R.id.txtTotalDisc);
		txtTotalCarat = (TextView) view.findViewById(R.id.txtTotalCarat);
		txtCustomerDisc = (TextView) view.findViewById(R.id.txtCustomerDisc);
		txtValue = (TextView) view.findViewById(R.id.txtValue);
		txtPrice = (TextView) view.findViewById(R.id.txtPrice);
		txtVolumeDisc = (TextView) view.findViewById(R.id.txtVolumeDisc);
		txtCNBCPrice = (TextView) view.findViewById(R.id.txtCNBCPrice);
		// Shows the stored dollar rate with a rupee sign, rounded to two places by getRoundValue.
		txtCNBCPrice.setText("\u20b9" + getRoundValue(Double.valueOf(UserDataPreferences.getDollarValue(mainActivity))));

		filterData = (TextView) view.findViewById(R.id.txtFiltered);
		filterData.setText("In Cart");
		diamondRecyclerView = (RecyclerView) view.findViewById(R.id.diamondRecyclerView);
		diamondRecyclerView.setHasFixedSize(true);
		mainLayoutManager = new LinearLayoutManager(mainActivity);
		diamondRecyclerView.setLayoutManager(mainLayoutManager);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		txtNoResult = (TextView) view.findViewById(R.id.txtNoResult);
		txtNoResult.setText("No Result found.\nTap here to retry");
		headerRecyclerView = mainActivity.getLayoutInflater().inflate(R.layout.diamond_header_row, null);
		diamondList = new ArrayList<>();
		// The adapter gets this same diamondList instance and this fragment, so filling or
		// clearing the list changes what it shows once mBookends is notified.
		adapter = new CartSwipeAdapter(diamondList, mainActivity, this);
		mBookends = new Bookends<>(adapter);
		diamondRecyclerView.setAdapter(mBookends);

		// Tapping the no-result text fetches the cart again (see onClick).
		txtNoResult.setOnClickListener(this);
		// Back layout
		LinearLayout backLin1 = (LinearLayout) view.findViewById(R.id.backLin1);
		LinearLayout backLin2 = (LinearLayout) view.findViewById(R.id.backLin2);
		LinearLayout backLin3 = (LinearLayout) view.findViewById(R.id.backLin3);
		LinearLayout backLin4 = (LinearLayout) view.findViewById(R.id.backLin4);
		LinearLayout backLin5 = (LinearLayout) view.findViewById(R.id.backLin5);
		LinearLayout backLin6 = (LinearLayout) view.findViewById(R.id.backLin6);
		LinearLayout backLin7 = (LinearLayout) view.findViewById(R.id.backLin7);

		ImageView backImag2 = (ImageView) view.findViewById(R.id.backImag2);
		// The second action slot is relabelled Delete; its handler posts to remove-cart.
		backImag2.setImageResource(R.drawable.icon_delete);
		TextView txtBack2 = (TextView) view.findViewById(R.id.txtBack2);
		txtBack2.setText("Delete");

		// Slot 1 confirms, 2 removes, 4 compares, 5 opens offers and 7 opens the appointment
		// screen; slots 3 and 6 are hidden.
		backLin1.setOnClickListener(this);
		backLin2.setOnClickListener(this);
		backLin3.setVisibility(View.GONE);
		backLin4.setOnClickListener(this);
		backLin5.setOnClickListener(this);
		backLin7.setOnClickListener(this);
		backLin6.setVisibility(View.GONE);
		imgToggleCalc.setOnClickListener(this);
		((ImageView) view.findViewById(R.id.frontImag2)).setColorFilter(deprecated.getColor(R.color.lingreen), android.graphics.PorterDuff.Mode.MULTIPLY);
		((ImageView) view.findViewById(R.id.frontImag3)).setColorFilter(deprecated.getColor(R.color.linorange), android.graphics.PorterDuff.Mode.MULTIPLY);
		((ImageView) view.findViewById(R.id.frontImag4)).setColorFilter(deprecated.getColor(R.color.linyellowdark), android.graphics.PorterDuff.Mode.MULTIPLY);
		((ImageView) view.findViewById(R.id.frontImag5)).setColorFilter(deprecated.getColor(R.color.linred), android.graphics.PorterDuff.Mode.MULTIPLY);
		// Reset clears every tick and zeros the summary.
		imgReset = (ImageView) view.findViewById(R.id.imgReset);
		imgReset.setOnClickListener(this);
		imgReset.setVisibility(View.VISIBLE);
	}

	/** called when click event occur in the ui */
	@Override public void onClick(View v)
	{
		// Each action checks login first, then that something is ticked, then the network. The
		// select-diamonds hint appears only when the cart has stones, so an empty cart gives no
		// message at all.
		switch (v.getId())
		{
			case R.id.backLin1:
				if (UserDataPreferences.isLogin(mainActivity))
				{
					// confirmArray has entries only while at least one stone is ticked, because
					// setLayoutHeaderData rebuilds it on every change.
					if (confirmArray != null && confirmArray.length() > 0)
					{
						// proceed if this list is eligible to be confirm
						if (isConfirmEligible)
						{
							if (AppConstant.isNetworkAvailable(mainActivity))
							{
								//	confirm pop up
								new AlertDialog.Builder(mainActivity).setTitle("Confirm")
										.setMessage("Are you sure want to confirm?").setNegativeButton("Cancel", new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
									}
								})
										.setPositiveButton("OK", new DialogInterface.OnClickListener()
										{
											public void onClick(final DialogInterface dialog, int which)
											{
												dialog.dismiss();
												try
												{
													// Posts the ticked ids under the diamonds key;
													// PostRequestTask passes the status code in
													// strings[0] and the body in strings[1], as parsed
													// below.
													new PostRequestTask(mainActivity, Constants.api + "v1/customer/diamonds/addToConfirm",
															new JSONObject().put("diamonds", confirmArray).toString())
													{
														// Built when the task object is created on the UI
														// thread, before execute(), so onPreExecute can show
														// it at once.
														private CustomProgressDialog progressDialog = CustomProgressDialog.createProgressBar(mainActivity);

														@Override protected void onPreExecute()
														{
															super.onPreExecute();
															progressDialog.show();
														}

														@Override protected void onPostExecute(String[] strings)
														{
															super.onPostExecute(strings);
															try
															{
																if (progressDialog.isShowing())
																{
																	progressDialog.dismiss();
																}
																JSONObject jsonObject = new JSONObject(strings[1]);
																// true marks a confirm, so updateCartTrack shows a
																// dialog instead of the short message.
																updateCartTrack(Integer.parseInt(strings[0]),
																		JSONData.getBoolean(jsonObject, "flag"),
																		JSONData.getString(jsonObject, "message"), true);
															}
															catch (Exception e)
															{
																e.printStackTrace();
																// A bad body or a non-numeric status is reported
																// here as a server connection problem; the remove
																// and track handlers only log it.
																AppConstant.unableConnectServer(mainActivity);
															}
														}
													}.execute();
												}
												catch (JSONException e)
												{
													e.printStackTrace();
												}
											}
										}).setCancelable(true).show();
							}
							else
							{
								AppConstant.showNetworkError(mainActivity);
							}

						}
						else
						{
							// Confirm is refused for the whole selection when any ticked stone has
							// is_confirmed equal to 1 or 2.
							alertMsgView.show("Some diamonds are already confirmed.", "Message", 3000, 1);
						}
					}
					else
					{
						if (diamondList.size() > 0)
						{
							alertMsgView.show("Please select diamonds.", "Message", 3000, 1);
						}
					}
				}
				else
				{
					alertMsgView.show("Please" + " " + "Login to use this feature", "Message", 3000, 1);
				}
				break;
			case R.id.backLin2:
				if (UserDataPreferences.isLogin(mainActivity))
				{
					if (confirmArray != null && confirmArray.length() > 0)
					{
						if (AppConstant.isNetworkAvailable(mainActivity))
						{
							//	confirm pop up
							new AlertDialog.Builder(mainActivity).setTitle("Remove")
									.setMessage("Are you sure want to Remove?").setNegativeButton("Cancel", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							})
									.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{
										public void onClick(final DialogInterface dialog, int which)
										{
											dialog.dismiss();
											try
											{
												// Sends the same id list that confirm sends, but
												// under removed_ids.
												new PostRequestTask(mainActivity, Constants.api + "v1/diamond/remove-cart",
														new JSONObject().put("removed_ids", confirmArray).toString())
												{
													private CustomProgressDialog progressDialog = CustomProgressDialog.createProgressBar(mainActivity);

													@Override protected void onPreExecute()
													{
														super.onPreExecute();
														progressDialog.show();
													}

													@Override protected void onPostExecute(String[] strings)
													{
														super.onPostExecute(strings);
														try
														{
															if (progressDialog.isShowing())
															{
																progressDialog.dismiss();
															}
															JSONObject jsonObject = new JSONObject(strings[1]);
															updateCartTrack(Integer.parseInt(strings[0]),
																	JSONData.getBoolean(jsonObject, "flag"),
																	JSONData.getString(jsonObject, "message"), false);
														}
														catch (Exception e)
														{
															e.printStackTrace();
														}
													}
												}.execute();
											}
											catch (JSONException e)
											{
												e.printStackTrace();
											}
										}
									}).setCancelable(true).show();
						}
						else
						{
							AppConstant.showNetworkError(mainActivity);
						}
					}
					else
					{
						if (diamondList.size() > 0)
						{
							alertMsgView.show("Please select diamonds.", "Message", 3000, 1);
						}
					}
				}
				else
				{
					alertMsgView.show("Please" + " " + "Login to use this feature", "Message", 3000, 1);
				}
				break;
			case R.id.backLin3:
				if (UserDataPreferences.isLogin(mainActivity))
				{
					if (cartTrackArray != null && cartTrackArray.length() > 0)
					{
						// Track sends id and stone_id pairs and is refused for the whole selection
						// when any ticked stone reports in_track.
						if (isTrackEligible)
						{
							if (AppConstant.isNetworkAvailable(mainActivity))
							{
								try
								{
									new PostRequestTask(mainActivity, Constants.api + "v1/diamonds/add-track",
											new JSONObject().put("diamonds", cartTrackArray).toString())
									{
										private CustomProgressDialog progressDialog = CustomProgressDialog.createProgressBar(mainActivity);

										@Override protected void onPreExecute()
										{
											super.onPreExecute();
											progressDialog.show();
										}

										@Override protected void onPostExecute(String[] strings)
										{
											super.onPostExecute(strings);
											try
											{
												if (progressDialog.isShowing())
												{
													progressDialog.dismiss();
												}
												JSONObject jsonObject = new JSONObject(strings[1]);
												updateCartTrack(Integer.parseInt(strings[0]), JSONData.getBoolean(jsonObject, "flag"),
														JSONData.getString(jsonObject, "message"), false);
											}
											catch (Exception e)
											{
												e.printStackTrace();
											}
										}
									}.execute();
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}
							}
							else
							{
								AppConstant.showNetworkError(mainActivity);
							}
						}
						else
						{
							alertMsgView.show("Some diamonds are already in Track.", "Message", 3000, 1);
						}
					}
					else
					{
						if (diamondList.size() > 0)
						{
							alertMsgView.show("Please select diamonds.", "Message", 3000, 1);
						}
					}
				}
				else
				{
					alertMsgView.show("Please" + " " + "Login to use this feature", "Message", 3000, 1);
				}
				break;
			case R.id.backLin4:
				if(selectedItems.size() > 0 )
				{
					// Compare needs two or more ticked stones; one tick gets a message, and none
					// gets the usual hint.
					if (selectedItems.size() > 1)
					{
						Intent i = new Intent(getActivity(), DiamondCompareActivity.class);
						// Both lists go as Serializable extras, the tick positions and the whole
						// cart, so the compare screen can pick out the stones by position.
						i.putExtra("data_index", selectedItems);
						i.putExtra("data", diamondList);
						getActivity().startActivity(i);
						mainActivity.overridePendingTransition(R.anim.animation, R.anim.animation2);
					}
					else
					{
						alertMsgView.show("Cannot compare single item", "Message", 3000, 1);
					}
				}
				else
				{
					if (diamondList.size() > 0)
					{
						alertMsgView.show("Please select diamonds.", "Message", 3000, 1);
					}
				}
				break;
			case R.id.backLin5:
				if (UserDataPreferences.isLogin(mainActivity))
				{
					if (diamondList.size() > 0)
					{
						if (selectedItems != null && selectedItems.size() > 0)
						{

							// Each ticked stone's raw JSON text goes in as a string element, so
							// the offer screen receives an array of JSON strings, not of objects.
							selectedItemArray = new JSONArray();
							for (int i = 0, size = selectedItems.size(); i < size; i++)
							{
								selectedItemArray.put(diamondList.get(selectedItems.get(i)));
							}

							Intent i = new Intent(mainActivity, OfferActivity.class);
							i.putExtra("data", selectedItemArray.toString());
							// Code 12 is saved first and then used as the request code on the
							// activity, matching the check in onActivityResult.
							UserDataPreferences.saveResultCode(mainActivity, 12);
							mainActivity.startActivityForResult(i, 12);
							mainActivity.overridePendingTransition(R.anim.animation, R.anim.animation2);
						}
						else if (selectedItems.size() == 0)
						{
							alertMsgView.show("Please select diamonds.", "Message", 3000, 1);
						}
					}
				}
				else
				{
					alertMsgView.show("Please" + " " + "Login to use this feature", "Message", 3000, 1);
				}
				break;
			case R.id.imgToggleCalc:
				toggleHeaderVisiblity();
				break;
			case R.id.imgReset:
				// Clears the adapter's own tick list, redraws, and then recomputes with the now
				// empty list, which zeros the summary and collapses it.
				adapter.selectedItems.clear();
				mBookends.notifyDataSetChanged();
				setLayoutHeaderData(adapter.getSelectedItems(), false);
				break;
			case R.id.backLin7:
				if (UserDataPreferences.isLogin(mainActivity))
				{
					// The appointment screen needs at least three ticked stones.
					if (selectedItems != null && selectedItems.size() >= 3)
					{
						Intent i = new Intent(mainActivity, AppointmentActivity.class);
						ArrayList<String> selectedDiamondIds = new ArrayList<>();
						try
						{
							JSONObject jsonObject;
							for (int j = 0, size = selectedItems.size(); j < size; j++)
							{
								// Only each stone's id is passed on; a stone whose JSON fails to
								// parse ends the loop, and the screen is not opened.
								jsonObject = new JSONObject(diamondList.get(selectedItems.get(j)));
								selectedDiamondIds.add(JSONData.getString(jsonObject, "id"));
							}
							i.putStringArrayListExtra("diamonds", selectedDiamondIds);
							i.putExtra("isDisplayAppointment", true);
							// Started from the fragment with request code 1, so the result comes
							// back to this fragment's onActivityResult.
							startActivityForResult(i, 1);
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						mainActivity.overridePendingTransition(R.anim.animation, R.anim.animation2);
					}
					else
					{
						if (diamondList.size() > 0)
						{
							alertMsgView.show("Must select more then 2 items", "Message", 3000, 1);
						}
					}
				}
				else
				{
					alertMsgView.show("Please" + " " + "Login to use this feature", "Message", 3000, 1);
				}
				break;
			case R.id.txtNoResult:
				// Fetch Cart list using AsyncTask
				if (AppConstant.isNetworkAvailable(mainActivity))
				{
					// A retry runs through the default serial executor.
					new GetCartResult()
							.execute();
				}
				else
				{
					AppConstant.showNetworkError(mainActivity);
					if (diamondList != null && diamondList.size() == 0)
					{
						diamondRecyclerView.setVisibility(View.GONE);
						txtNoResult.setVisibility(View.VISIBLE);
					}
				}
				break;
		}
	}

	/** method will call to toggle header visibility state */
	public void toggleHeaderVisiblity()
	{
		// The header opens only from GONE, and is made visible before it expands; closing is left
		// to AppConstant.collapse, and the arrow icon shows the direction.
		if (layoutHeader.getVisibility() == View.GONE)
		{
			imgToggleCalc.setImageResource(R.drawable.icon_arrow_up);
			layoutHeader.setVisibility(View.VISIBLE);
			AppConstant.expand(layoutHeader);
		}
		else
		{
			imgToggleCalc.setImageResource(R.drawable.icon_arrow_down);
			AppConstant.collapse(layoutHeader);
		}
	}

	/**
	 * Each stone adds its carat, rap_price times carat and its discounted price times carat, each
	 * rounded to two places half-even before adding, so a carat of 0.125 adds 0.12. The rounded
	 * sums then feed the percentages and values shown in the summary.
	 */
	public void setLayoutHeaderData(ArrayList<Integer> selectedItem, boolean isChecked)
	{
		// Copies the caller's positions, so later changes to that list do not reach the button
		// handlers until the next call.
		selectedItems.clear();
		selectedItems.addAll(selectedItem);

		// New arrays on every call, so an empty selection leaves both empty, and the confirm,
		// remove and track buttons show the select hint.
		cartTrackArray = new JSONArray();
		confirmArray = new JSONArray();
		if (selectedItem.size() > 0)
		{
			if (layoutHeader.getVisibility() == View.GONE)
			{
				// The summary opens by itself only when this tick is the first one; later ticks,
				// and calls with isChecked false, leave it as it is.
				if (isChecked && selectedItem.size() == 1)
				{
					imgToggleCalc.setImageResource(R.drawable.icon_arrow_up);
					layoutHeader.setVisibility(View.VISIBLE);
					AppConstant.expand(layoutHeader);
				}
			}
			try
			{
				JSONObject jsonObject;
				JSONObject cartTrackJsonObject;
				double carat;
				double rapnetcaratprice;
				double discount;
				double C_rapnetprice;
				double totalCarat = 0.0, avgPrice = 0.0, C_avgPrice = 0.0;
				for (int i = 0, size = selectedItem.size(); i < size; i++)
				{
					try
					{
						// A stone whose JSON fails to parse is left out of the arrays and the
						// sums, yet still counts in the number of stones shown.
						jsonObject = new JSONObject(diamondList.get(selectedItem.get(i)));
						cartTrackJsonObject = new JSONObject();
						cartTrackJsonObject.put("id", JSONData.getString(jsonObject, "id"));
						cartTrackJsonObject.put("stone_id", JSONData.getString(jsonObject, "stone_id"));
						cartTrackArray.put(cartTrackJsonObject);

						confirmArray.put(JSONData.getString(jsonObject, "id"));
						// The first stone sets both flags to true; after that a flag can only fall
						// to false, so it ends true only if every later stone also passed.
						if (i == 0)
						{
							isConfirmEligible = true;
							isTrackEligible = true;
						}

						if (isTrackEligible)
						{
							isTrackEligible = !JSONData.getBoolean(jsonObject, "in_track");
						}

						if (isConfirmEligible)
						{
							isConfirmEligible =
									JSONData.getInt(jsonObject, "is_confirmed") != 1 && JSONData.getInt(jsonObject, "is_confirmed") != 2;
						}

						carat = JSONData.getDouble(jsonObject, "carat");
						rapnetcaratprice = JSONData.getDouble(jsonObject, "rap_price");
						discount = JSONData.getDouble(jsonObject, "discount");
						// discount is a signed percent added to the rap price: rap_price 1000 with
						// discount -20 gives 1000 + (1000 * -20 / 100) = 800 per carat.
						C_rapnetprice = rapnetcaratprice + (rapnetcaratprice * discount / 100);

						// For one 1.00 ct stone of that example, the sums come to totalCarat 1.00,
						// avgPrice 1000.00 and C_avgPrice 800.00.
						totalCarat += Double.valueOf(String.valueOf(BigDecimal.valueOf(carat).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
						avgPrice += Double.valueOf(String.valueOf(BigDecimal.valueOf(rapnetcaratprice * carat).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
						C_avgPrice += Double.valueOf(String.valueOf(BigDecimal.valueOf(C_rapnetprice * carat).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				// backDisc is the discount of the discounted total against the rap total: (800 /
				// 1000) * 100 - 100 = -20.00. When avgPrice is zero the ratio is NaN or infinite,
				// BigDecimal.valueOf throws, getRoundValue returns null, Double.valueOf then
				// throws, and the outer catch leaves the summary texts unchanged.
				double backDisc = Double.valueOf(getRoundValue(Double.valueOf((((C_avgPrice / avgPrice) * 100) - 100))));
				double onlineDisc = Double.valueOf(getRoundValue(UserDataPreferences.getOnlineDiscount(mainActivity)));
				double cashDisc = Double.valueOf(getRoundValue(UserDataPreferences.getCashDiscount(mainActivity)));
				double customerDisc = Double.valueOf(getRoundValue(UserDataPreferences.getCustomerDiscount(mainActivity)));
				txtNoOfStone.setText(selectedItem.size() + "");
				txtTotalCarat.setText(getRoundValue(Double.valueOf(totalCarat)));
				// txtCustomerDisc receives the rap price per carat, 1000.00 in the example, and
				// txtPrice receives the discounted price per carat, 800.00.
				AppConstant.setCurrencyText(mainActivity, txtCustomerDisc, Double.valueOf(getRoundValue(Double.valueOf(avgPrice / totalCarat))));
				AppConstant.setCurrencyText(mainActivity, txtPrice, Double.valueOf(getRoundValue(Double.valueOf(C_avgPrice / totalCarat))));

				// finalAmount is a price per carat: the rounded rap total scaled by backDisc and
				// divided by totalCarat, so 1000 * 80 / 100 = 800 in the example.
				double finalAmount = (Double.valueOf(getRoundValue(Double.valueOf(avgPrice)))) * (100 + backDisc) / (100.0 * totalCarat);
				txtRNDisc.setText(getRoundValue(Double.valueOf(backDisc)));

				// The online, cash and customer discounts are applied one after another, each as a
				// signed percent multiplied in; an online -2 turns 800 into 784.
				finalAmount = ((100 + onlineDisc) * finalAmount) / (100);
				finalAmount = ((100 + cashDisc) * finalAmount) / (100);
				finalAmount = ((100 + customerDisc) * finalAmount) / (100);

				// The volume discount is looked up from the total value, the per-carat amount
				// times carats, after the other discounts, and then applied the same way.
				Double volumeDiscount = UserDataPreferences.getVolumeDiscount(mainActivity, finalAmount * totalCarat);
				txtVolumeDisc.setText(getRoundValue(volumeDiscount));

				finalAmount = ((100 + volumeDiscount) * finalAmount) / (100);
				// The value shown is the per-carat amount rounded to two places and then
				// multiplied by totalCarat, which can differ from rounding the product itself.
				AppConstant.setCurrencyText(mainActivity, txtValue,
						Double.valueOf(Double.valueOf(getRoundValue(Double.valueOf(finalAmount))) * totalCarat));
				// The total discount compares the final total with the rap total: 784 * 1 against
				// 1000 gives -21.60 %.
				txtTotalDisc.setText((getRoundValue(Double.valueOf((-100 + ((100 * finalAmount * totalCarat) / (avgPrice)))))) + " %");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// With no ticks, every summary text is zeroed and an open summary is collapsed.
			txtNoOfStone.setText("0");
			txtTotalCarat.setText("0.00");
			txtPrice.setText("0.00");
			txtRNDisc.setText("0.00 %");
			txtCustomerDisc.setText("0.00");
			txtVolumeDisc.setText("0.00 %");
			txtTotalDisc.setText("0.00 %");
			txtValue.setText("0.00");
			if (layoutHeader.getVisibility() == View.VISIBLE)
			{
				imgToggleCalc.setImageResource(R.drawable.icon_arrow_down);
				AppConstant.collapse(layoutHeader);
			}
		}
	}

	/** This method will call to flip ViewAnimation form front view to back view */
	public void showBackLayout()
	{
		// Create a new animation
		FlipAnimation flipAnimation = new FlipAnimation(layoutFront, layoutBack);
		// If the Back layout content is shown, then reverse the animation
		if (layoutFront.getVisibility() == View.GONE)
		{
			flipAnimation.reverse();
		}
		// And now start animation
		frameBottom.startAnimation(flipAnimation);
	}

	/**
	 * Rounds half up to two places and keeps trailing zeros, so 2.345 gives "2.35" and 3.0 gives
	 * "3.00"; a NaN or infinite value makes it return null.
	 */
	private String getRoundValue(Double value)
	{
		String data = null;
		try
		{
			data = String.valueOf(BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Drops every stone and tick and then reloads; when offline the list has just been cleared, so
	 * the no-result text replaces it.
	 */
	private void resetData()
	{
		diamondList.clear();
		adapter.selectedItems.clear();
		if (AppConstant.isNetworkAvailable(mainActivity))
		{
			new GetCartResult()
					.execute();
		}
		else
		{
			AppConstant.showNetworkError(mainActivity);
			if (diamondList.size() == 0)
			{
				diamondRecyclerView.setVisibility(View.GONE);
				txtNoResult.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Handles the reply to confirm, remove or track. Success needs both status 200 and a true
	 * flag, and then reloads the cart so that the server's new state is shown.
	 */
	public void updateCartTrack(int responseCode, boolean key, String strMsg, boolean isConform)
	{
		try
		{
			if (responseCode == 200 && key)
			{
				if (isConform)
				{
					AppConstant.showSingleButtonAlertDialog(getActivity(), "Conform Done.", strMsg);
				}
				else
				{
					// Other successes put the server message in the message view's second
					// argument, with a 5000 duration and type 0.
					alertMsgView.show("", strMsg, 5000, 0);
				}
				resetData();
			}
			else if (responseCode != 200)
			{
				txtNoResult.setText("No Result found.\nTap here to retry");
				AppConstant.unableConnectServer(mainActivity);
			}
			else if (!key)
			{
				txtNoResult.setText("No Result found.");
				alertMsgView.show(strMsg, "Message", 3000, 1);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Loads the cart with a GET request and replaces diamondList and the tick state from the
	 * reply; both the list and the no-result text stay hidden while it runs.
	 */
	public class GetCartResult extends AsyncTask<Void, Void, String[]>
	{
		private CustomProgressDialog progressDialog;

		@Override protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = CustomProgressDialog.createProgressBar(mainActivity);
			// The user may cancel the spinner, which is why onPostExecute checks isShowing before
			// it dismisses.
			progressDialog.setCancelable(true);
			progressDialog.show();
			txtNoResult.setVisibility(View.GONE);
			diamondRecyclerView.setVisibility(View.GONE);
		}

		@Override protected String[] doInBackground(Void... params)
		{
			String[] data = null;
			JSONParser jParser = new JSONParser(mainActivity);
			try
			{
				// Element 0 is read as the status code and element 1 as the body, as onPostExecute
				// uses them.
				data = jParser.sendGetReq(Constants.api + "v1/diamonds/get_cart_list");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return data;
		}

		@SuppressWarnings("all") @Override protected void onPostExecute(String[] data)
		{
			super.onPostExecute(data);
			try
			{
				if (progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				// data is null when the request threw. data[0] then throws, and the catch shows
				// the tap-to-retry text.
				if (Integer.valueOf(data[0]) == 200)
				{
					JSONObject jsonObject = new JSONObject(data[1]);
					if (JSONData.getBoolean(jsonObject, "flag"))
					{
						JSONArray dataArray = JSONData.getJSONArray(jsonObject, "data");
						if (dataArray.length() > 0)
						{
							txtNoResult.setVisibility(View.GONE);
							diamondRecyclerView.setVisibility(View.VISIBLE);
							// Fills diamondList, the list the adapter shows, from the reply and
							// passes the adapter's tick list along; the summary is then recomputed
							// from those ticks.
							AppConstant.copyJSONArray(dataArray, diamondList, adapter.selectedItems);
							setLayoutHeaderData(adapter.getSelectedItems(), false);
							mBookends.notifyDataSetChanged();
							// A non-empty cart opens the summary if it was closed.
							if (layoutHeader.getVisibility() == View.GONE)
							{
								imgToggleCalc.setImageResource(R.drawable.icon_arrow_up);
								AppConstant.expand(layoutHeader);
							}
						}
						else
						{
							// An empty cart clears stones and ticks, and setLayoutHeaderData then
							// zeros the summary; here and when the flag is false, the text drops
							// the retry hint.
							diamondList.clear();
							diamondRecyclerView.setVisibility(View.GONE);
							txtNoResult.setText("No Result found.");
							txtNoResult.setVisibility(View.VISIBLE);
							adapter.selectedItems.clear();
							setLayoutHeaderData(adapter.getSelectedItems(), false);

							if (layoutHeader.getVisibility() == View.VISIBLE)
							{
								imgToggleCalc.setImageResource(R.drawable.icon_arrow_down);
								AppConstant.collapse(layoutHeader);
							}
						}
					}
					else
					{
						diamondList.clear();
						diamondRecyclerView.setVisibility(View.GONE);
						txtNoResult.setText("No Result found.");
						txtNoResult.setVisibility(View.VISIBLE);
						adapter.selectedItems.clear();
						setLayoutHeaderData(adapter.getSelectedItems(), false);

						if (layoutHeader.getVisibility() == View.VISIBLE)
						{
							imgToggleCalc.setImageResource(R.drawable.icon_arrow_down);
							AppConstant.collapse(layoutHeader);
						}
					}
				}
				else
				{
					// Any status other than 200 clears the cart the same way but keeps the retry
					// hint.
					diamondList.clear();
					diamondRecyclerView.setVisibility(View.GONE);
					txtNoResult.setText("No Result found.\nTap here to retry");
					txtNoResult.setVisibility(View.VISIBLE);
					adapter.selectedItems.clear();
					setLayoutHeaderData(adapter.getSelectedItems(), false);

					if (layoutHeader.getVisibility() == View.VISIBLE)
					{
						imgToggleCalc.setImageResource(R.drawable.icon_arrow_down);
						AppConstant.collapse(layoutHeader);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any failure, a null reply included, leaves the list as it was and offers the
				// retry text.
				txtNoResult.setText("No Result found.\nTap here to retry");
				txtNoResult.setVisibility(View.VISIBLE);
			}
		}
	}
}
