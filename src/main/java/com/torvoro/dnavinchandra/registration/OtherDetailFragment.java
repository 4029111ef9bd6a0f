/*
 * Final step of a multi-page registration form: it collects trade references, account credentials,
 * a KAM choice and up to four document files, then posts them with data from earlier pages as one
 * multipart request. The host RegistrationActivity holds the shared state. This fragment reads and
 * writes its registrationDetail JSON object, summary strings, spinner and KAM lists directly. On
 * Done, checkValidation must pass before setOtherDetail copies this page's fields into
 * registrationDetail; only then does RegistrationTask build the request with setEntity on a
 * background thread and send it. Picking a document goes through checkPermission, doOpen and
 * onActivityResult, and selectedTextView remembers which document slot the chosen file belongs to.
 */
package com.torvoro.dnavinchandra.registration;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.coruscate.filepicker.FileChooser;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.Permission;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks and the KAM spinner's selection, so onClick and onItemSelected switch on
 * the view id to tell the sources apart.
 */
public class OtherDetailFragment extends Fragment
        implements View.OnClickListener,AdapterView.OnItemSelectedListener {

    public static final String TAG = "Other Detail";
    /**
     * Request code for the file chooser; onActivityResult ignores results that come back with any
     * other code.
     */
    private static final int FILE_CHOOSER=11;
    private static final int FILE_SELECT_CODE = 1234;
    /**
     * Must be a RegistrationActivity: onCreateView and most other methods use it without a null
     * check.
     */
    private RegistrationActivity registrationActivity;
    private com.torvoro.dnavinchandra.Util.Deprecated deprecated;
    private CustomMessageView customMessageView;
    private View view;
    private EditText etRapnetId, etSkypeId, etWebsite, etUsername, etPassword, etConfirmPassword;
    private TextView txtUploadDocumentPanCard, txtUploadDocumentElectionCard,
            txtUploadDocumentTradeRegistration, txtUploadDocumentPassPort;
    private TextView txtUserProfile,txtEditUserProfile,txtCompanyDetail,txtEditCompanyDetail,
            txtKeyPersonDetail,txtEditKeyPersonDetail,txtBankDetail,txtEditBankDetail;
    private Button btnBack, btnDone;
    private ArrayList<String> documents;
    /**
     * Absolute paths of the chosen files, empty until a file is picked; setEntity attaches a file
     * part only for a non-empty path.
     */
    private String photoidProof = "";
    private String panCard = "";
    private String tradeRegistrationForm = "";
    private String otherPhoto = "";
    private ArrayAdapter<String> adapterKam;
    /**
     * Upload label tapped last; onActivityResult compares its id against the four labels to decide
     * which path field receives the chosen file.
     */
    private TextView selectedTextView;
    private FloatingActionButton fbtnAddRefCard;
    private LinearLayout linRefLayout;
    /**
     * Index the next reference card will get; it rises by one per card and equals
     * arrayListRef.size() after each addRefCardLayout call.
     */
    private int position=0;
    /**
     * One JSON string per reference card with keys name, company and contact, indexed by card
     * position; cards are only ever appended, so each card's captured index stays valid.
     */
    private ArrayList<String> arrayListRef=new ArrayList<>();

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        // From API 23 this Context overload sets the host reference.
        super.onAttach(context);
        onAttachToContext(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 the Activity overload sets it instead, so the assignment follows one path
        // per platform version.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    private void onAttachToContext(Context context) {
        // Stores the host only when it is a RegistrationActivity; any other context leaves
        // registrationActivity as it was.
        if (context instanceof RegistrationActivity) {
            this.registrationActivity = (RegistrationActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        deprecated = new com.torvoro.dnavinchandra.Util.Deprecated(registrationActivity);
        // Cloning the inflater with ThemeAccentBlack makes every view in this layout take that
        // theme without changing the activity's own theme.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper
                (registrationActivity, R.style.ThemeAccentBlack);
        inflater = inflater.cloneInContext(contextThemeWrapper);
        view = inflater.inflate(R.layout.other_detail_fragment, container, false);
        customMessageView = new CustomMessageView(registrationActivity);
        // initializeView must run first because it assigns btnBack, btnDone and the activity's
        // spinnerKam, which the following lines use.
        initializeView(view);
        btnBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        registrationActivity.spinnerKam.setOnItemSelectedListener(this);
        // The adapter shows kamList, whose positions line up with kamIdList in setOtherDetail, so
        // a selected position maps straight to an id.
        adapterKam = new ArrayAdapter<>(registrationActivity, R.layout.textview,
                registrationActivity.kamList);
        registrationActivity.spinnerKam.setAdapter(adapterKam);
        // Fills the summary rows, then adds the first blank reference card, so arrayListRef always
        // has at least one entry for the add button and for validation to read.
        setDetail();
        addRefCardLayout();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases any ButterKnife bindings held for this fragment when its view is torn down.
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the four summary strings from the activity each time the fragment resumes.
        setDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDone:
                // Validation runs before setOtherDetail, so registrationDetail is updated and the
                // request sent only when every check passes; a failed check shows its own message
                // and sends nothing.
                if (checkValidation(v)) {
                    setOtherDetail();
                    (new RegistrationTask()).execute();
                }
                break;
            case R.id.txtEditUserProfile:
                // The edit links pass indexes 0, 1, 2 and 3 for user profile, company, key person
                // and bank detail; the activity decides which page each index shows.
                registrationActivity.makeFragmentVisible(0,this);
                break;
            case R.id.txtEditCompanyDetail:
                registrationActivity.makeFragmentVisible(1,this);
                break;
            case R.id.txtEditKeyPersonDetail:
                registrationActivity.makeFragmentVisible(2,this);
                break;
            case R.id.txtUploadDocumentElectionCard:
                // Each upload label records itself in selectedTextView before the permission
                // check, because the chosen file comes back later through onActivityResult with no
                // other hint of which slot was tapped.
                selectedTextView=txtUploadDocumentElectionCard;
                checkPermission(v);
                break;
            case R.id.txtUploadDocumentPanCard:
                selectedTextView=txtUploadDocumentPanCard;
                checkPermission(v);
                break;
            case R.id.txtUploadDocumentTradeRegistration:
                selectedTextView=txtUploadDocumentTradeRegistration;
                checkPermission(v);
                break;
            case R.id.txtUploadDocumentPassPort:
                selectedTextView=txtUploadDocumentPassPort;
                checkPermission(v);
                break;
            case R.id.fbtnAddRefCard:
                // only add a new reference card once the last one has a name
                try {
                    // Reads the newest card's entry; with two cards that is index 1. When its name
                    // is still empty the tap does nothing, so at most one blank card sits at the
                    // end of the list.
                    JSONObject object =new JSONObject(arrayListRef.get(arrayListRef.size()-1));
                    if (JSONData.getString(object,"name").length()>0) {
                        addRefCardLayout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnBack:
                FragmentManager fragmentManager = registrationActivity.getSupportFragmentManager();
                // Hides this fragment and shows the bank page in a single transaction; nothing
                // typed on this page is saved or cleared.
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.left_to_right, R.anim.right_to_left)
                        .hide(this)
                        .show(registrationActivity.bankFrag)
                        .commit();
                break;
            case R.id.txtEditBankDetail:
                registrationActivity.makeFragmentVisible(3,this);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // 24 is the request code that both requestPermissions calls in checkPermission use; the
        // picker opens only if verifyPermissions accepts the grant results, and otherwise nothing
        // happens.
        if (requestCode == 24) {
            if (Permission.verifyPermissions(grantResults)) {
                doOpen();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Looks up every view, wires the click listeners and applies the rules that depend on the user
     * type; documents is replaced with a fresh list each time this runs.
     */
    private void initializeView(View vw) {
        etRapnetId = (EditText) vw.findViewById(R.id.etRapnetId);
        etSkypeId = (EditText) vw.findViewById(R.id.etSkypeId);
        etWebsite = (EditText) vw.findViewById(R.id.etWebsite);
        etUsername = (EditText) vw.findViewById(R.id.etUsername);
        etPassword = (EditText) vw.findViewById(R.id.etPassword);
        etConfirmPassword = (EditText) vw.findViewById(R.id.etConfirmPassword);

        txtUploadDocumentElectionCard = (TextView) vw.findViewById(R.id.txtUploadDocumentElectionCard);
        txtUploadDocumentPanCard = (TextView) vw.findViewById(R.id.txtUploadDocumentPanCard);
        txtUploadDocumentTradeRegistration = (TextView) vw.findViewById(R.id.txtUploadDocumentTradeRegistration);
        txtUploadDocumentPassPort = (TextView) vw.findViewById(R.id.txtUploadDocumentPassPort);
        txtEditUserProfile = (TextView) vw.findViewById(R.id.txtEditUserProfile);
        txtUserProfile = (TextView) vw.findViewById(R.id.txtUserProfile);
        txtEditCompanyDetail = (TextView) vw.findViewById(R.id.txtEditCompanyDetail);
        txtCompanyDetail = (TextView) vw.findViewById(R.id.txtCompanyDetail);
        txtEditKeyPersonDetail = (TextView) vw.findViewById(R.id.txtEditKeyPersonDetail);
        txtKeyPersonDetail = (TextView) vw.findViewById(R.id.txtKeyPersonDetail);
        txtEditBankDetail = (TextView) vw.findViewById(R.id.txtEditBankDetail);
        txtBankDetail = (TextView) vw.findViewById(R.id.txtBankDetail);
        // The spinner is stored on the activity rather than here, so the activity and this
        // fragment share one reference to it.
        registrationActivity.spinnerKam = (Spinner) vw.findViewById(R.id.spinnerKam);
        btnBack = (Button) vw.findViewById(R.id.btnBack);
        btnDone = (Button) vw.findViewById(R.id.btnDone);
        documents = new ArrayList<>();

        // Only user type 3 sees the KAM spinner; for any other type kamPosition is reset to 0, so
        // setOtherDetail removes the kam key and no KAM is sent.
        if (registrationActivity.userTypePosition==3) {
            registrationActivity.spinnerKam.setVisibility(View.VISIBLE);
        } else {
            registrationActivity.spinnerKam.setVisibility(View.GONE);
            registrationActivity.kamPosition=0;
        }

        // On Android 5 and later both buttons get the ripple background; older versions keep the
        // background from the layout.
        if (AppConstant.isAndroid5()) {
            btnBack.setBackground(deprecated.getDrawable(R.drawable.ripple_accent_round_corner));
            btnDone.setBackground(deprecated.getDrawable(R.drawable.ripple_accent_round_corner));
        }

        txtEditUserProfile.setOnClickListener(this);
        txtEditCompanyDetail.setOnClickListener(this);
        txtEditKeyPersonDetail.setOnClickListener(this);
        txtEditBankDetail.setOnClickListener(this);
        txtUploadDocumentElectionCard.setOnClickListener(this);
        txtUploadDocumentPanCard.setOnClickListener(this);
        txtUploadDocumentTradeRegistration.setOnClickListener(this);
        txtUploadDocumentPassPort.setOnClickListener(this);
        linRefLayout = (LinearLayout) vw.findViewById(R.id.linRefLayout);
        fbtnAddRefCard = (FloatingActionButton) vw.findViewById(R.id.fbtnAddRefCard);
        fbtnAddRefCard.setOnClickListener(this);
    }

    /**
     * Inflates one reference row, appends a blank entry for it to arrayListRef and wires its three
     * fields so that every keystroke rewrites that entry.
     */
    private void addRefCardLayout() {
        View cardRefLayout = registrationActivity.getLayoutInflater().inflate(R.layout.refrence_layout_row,
                null);
        EditText etRefName = (EditText) cardRefLayout.findViewById(R.id.etRefName);
        EditText etContactNo = (EditText) cardRefLayout.findViewById(R.id.etContactNo);
        EditText etCompanyNameRef = (EditText) cardRefLayout.findViewById(R.id.etCompanyNameRef);

        // The current position is copied into a final local so each watcher keeps writing to its
        // own card's index after position moves on; with two cards the first writes index 0 and
        // the second index 1.
        final int positionLayout = position;
        JSONObject object =new JSONObject();
        try {
            object.put("name","");
            object.put("company","");
            object.put("contact","");
            // Inserting at positionLayout is the same as appending, since position equals the list
            // size at this point.
            arrayListRef.add(positionLayout,object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        etRefName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                JSONObject jObjRef = null;
                try {
                    // Each change re-parses the stored string, updates one key and writes the
                    // whole string back, so the other two keys keep their earlier values.
                    jObjRef = new JSONObject(arrayListRef.get(positionLayout));
                    jObjRef.put("name",s.toString());
                    arrayListRef.set(positionLayout,jObjRef.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etCompanyNameRef.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                JSONObject jObjRef = null;
                try {
                    // Same read-modify-write as the name watcher, applied to the company key.
                    jObjRef = new JSONObject(arrayListRef.get(positionLayout));
                    jObjRef.put("company",s.toString());
                    arrayListRef.set(positionLayout,jObjRef.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etContactNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                JSONObject jObjRef = null;
                try {
                    // Same read-modify-write again, applied to the contact key.
                    jObjRef = new JSONObject(arrayListRef.get(positionLayout));
                    jObjRef.put("contact",s.toString());
                    arrayListRef.set(positionLayout,jObjRef.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // position advances before the row joins linRefLayout, ready for the next card.
        position++;
        linRefLayout.addView(cardRefLayout);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing its message
     * through customMessageView and returning false; it returns true only when every check passes.
     */
    private boolean checkValidation(View v) {
        if (etUsername.getText().toString().length() > 0) {
            // A length greater than 3 means at least four characters, so a three-character
            // password fails here.
            if (etPassword.getText().toString().length() > 3) {
                if (etConfirmPassword.getText().toString().length() > 0) {
                    if (etPassword.getText().toString()
                            .equals(etConfirmPassword.getText().toString())) {
                        // User type 3 needs a KAM chosen (kamPosition above 0), type 4 passes
                        // without one, and every other type ends in the KAM message.
                        if ((registrationActivity.userTypePosition == 3 && registrationActivity.kamPosition > 0) ||
                                registrationActivity.userTypePosition == 4) {
                            try {
                                // Every reference card, the last included, must have a non-empty
                                // name; a JSON parse failure is only logged, after which
                                // validation returns true.
                                for (int i =0;i<arrayListRef.size();i++) {
                                    if (JSONData.getString(new JSONObject(arrayListRef.get(i)),"name").length()==0){
                                        customMessageView.show("Please enter reference name", "",
                                                100, 1);
                                        return false;
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return true;
                        } else {
                            customMessageView.show("Please select KAM", "",
                                    100, 1);
                        }
                    } else {
                        customMessageView.show("Password not match with confirm Password", "",
                                100, 1);
                    }
                } else {
                    customMessageView.show("please enter confirm password", "",
                            100, 1);
                }
            } else {
                customMessageView.show("please enter minimum 3 character password", "",
                        100, 1);
            }
        } else {
            customMessageView.show("please enter user name", "",
                    100, 1);
        }
        return false;
    }

    /**
     * Copies this page's fields into the shared registrationDetail object, which setEntity later
     * reads key by key.
     */
    private void setOtherDetail() {

        try {
            // Empty fields remove their key instead of storing an empty string, so a value left
            // from an earlier Done tap does not reach the request once the user clears the field.
            String str = etRapnetId.getText().toString().trim();
            if (str.length() > 0) {
                registrationActivity.registrationDetail.put("rapnet_id", str);
            } else {
                registrationActivity.registrationDetail.remove("rapnet_id");
            }

            str = etSkypeId.getText().toString().trim();
            if (str.length() > 0) {
                registrationActivity.registrationDetail.put("skype_id", str);
            } else {
                registrationActivity.registrationDetail.remove("skype_id");
            }

            // Website is stored untrimmed, unlike the two ids above.
            str = etWebsite.getText().toString();
            if (str.length() > 0) {
                registrationActivity.registrationDetail.put("website", str);
            } else {
                registrationActivity.registrationDetail.remove("website");
            }

            // Username and password are only ever added, never removed; checkValidation has
            // already required both to be non-empty.
            str = etUsername.getText().toString();
            if (str.length() > 0) {
                registrationActivity.registrationDetail.put("username", str);
            }

            str = etPassword.getText().toString();
            if (str.length() > 0) {
                registrationActivity.registrationDetail.put("password", str);
            }

            if (registrationActivity.kamPosition > 0) {
                // kamIdList is indexed by the same spinner position, so position 2 sends
                // kamIdList.get(2).
                registrationActivity.registrationDetail.put("kam", registrationActivity.kamIdList
                        .get(registrationActivity.kamPosition));
            } else {
                registrationActivity.registrationDetail.remove("kam");
            }

            if (registrationActivity.userTypePosition > 0) {
                // The numeric type position is sent as a string; 3 becomes "3".
                registrationActivity.registrationDetail.put("type", registrationActivity.userTypePosition + "");
            } else {
                registrationActivity.registrationDetail.remove("type");
            }

        } catch (Exception e) {
            // Any exception stops the remaining copies but is only logged, and the request still
            // goes out with whatever was already set.
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
        switch (parent.getId()) {
            case R.id.spinnerKam:
                // Position 0 is ignored, so choosing it after a real KAM keeps the earlier
                // kamPosition.
                if (position > 0) {
                    registrationActivity.kamPosition = position;
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Builds the multipart body from registrationDetail, the four document paths and the reference
     * cards; it always returns an entity, even when some parts fail to be added.
     */
    private MultipartEntity setEntity() {
        MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            // Each scalar key is added only when JSONData.getString gives a non-empty string, so
            // missing and empty values are both left out of the request.
            String str = JSONData.getString(registrationActivity.registrationDetail, "first_name");
            if (str.length() > 0) {
                reqEntity.addPart("first_name", new StringBody(str));
            }

            str = JSONData.getString(registrationActivity.registrationDetail, "last_name");
            if (str.length() > 0) {
                reqEntity.addPart("last_name", new StringBody(str));
            }

            str = JSONData.getString(registrationActivity.registrationDetail, "gender");
            if (str.length() > 0) {
                reqEntity.addPart("gender", new StringBody(str));
            }

            str = JSONData.getString(registrationActivity.registrationDetail, "email");
            if (str.length() > 0) {
                reqEntity.addPart("email", new StringBody(str));
            }

            str = JSONData.getString(registrationActivity.registrationDetail, "phone");
            if (str.length() > 0) {
                reqEntity.addPart("phone", new StringBody(str));
            }

            str = JSONData.getString(registrationActivity.registrationDetail, "mobile");
            if (str.length() > 0) {
                reqEntity.addPart("mobile", new StringBody(str));
            }

            str = JSONData.getString(registrationActivity.registrationDetail, "country");
            if (str.length() > 0) {
                reqEntity.addPart("country", new StringBody(str));
            }

            str = JSONData.getString(registrationActivity.registrationDetail, "state");
            if (str.length() > 0) {
                reqEntity.addPart("state", new StringBody(str));
            }

            str = JSONData.getString(registrationActivity.registrationDetail, "city");
            if (str.length() > 0) {
                reqEntity.addPart("city", new StringBody(str));
            }

            str = JSONData.getString(registrationActivity.registrationDetail, "rapnet_id");
            if (str.length() > 0) {
                reqEntity.addPart("rapnet_id", new StringBody(str));
            }

            str = JSONData.getString(registrationActivity.registrationDetail, "skype_id");
            if (str.length() > 0) {
                reqEntity.addPart("skype_id", new StringBody(str));
            }

            str = JSONData.getString(registrationActivity.registrationDetail, "website");
            if (str.length() > 0) {
                reqEntity.addPart("website", new StringBody(str));
            }

            str = JSONData.getString(registrationActivity.registrationDetail, "username");
            if (str.length() > 0) {
                reqEntity.addPart("username", new StringBody(str));
            }

            str = JSONData.getString(registrationActivity.registrationDetail, "password");
            if (str.length() > 0) {
                reqEntity.addPart("password", new StringBody(str));
            }

            str = JSONData.getString(registrationActivity.registrationDetail, "type");
            if (str.length() > 0) {
                reqEntity.addPart("type", new StringBody(str));
            }

            str = JSONData.getString(registrationActivity.registrationDetail, "kam");
            if (str.length() > 0) {
                reqEntity.addPart("kam", new StringBody(str));
            }

            // Each path set by onActivityResult becomes a file part under its own field name; an
            // empty path means that slot was never filled.
            if (photoidProof.length() > 0) {
                File doc = new File(photoidProof);
                reqEntity.addPart("photoid_proof", new FileBody(doc));
            }
            if (panCard.length() > 0) {
                File doc = new File(panCard);
                reqEntity.addPart("pan_card", new FileBody(doc));
            }
            if (tradeRegistrationForm.length() > 0) {
                File doc = new File(tradeRegistrationForm);
                reqEntity.addPart("trade_registration_form", new FileBody(doc));
            }
            if (otherPhoto.length() > 0) {
                File doc = new File(otherPhoto);
                reqEntity.addPart("other_photo", new FileBody(doc));
            }

            // References go as one text part holding a JSON array of every card's object; for a
            // single card that is [{"name":"A","company":"","contact":""}].
            JSONArray jsonArray=new JSONArray();
            for (int i =0;i<arrayListRef.size();i++) {
                JSONObject jsonObject =new JSONObject(arrayListRef.get(i));
                jsonArray.put(jsonObject);
            }
            if (jsonArray.length()>0){
                reqEntity.addPart("reference", new StringBody(jsonArray.toString()));
            }

        } catch (Exception e) {
            // Scalar parts, files and references share one try, so an exception partway through
            // leaves out every part that would have followed it.
            e.printStackTrace();
        }

        // Each of the four nested objects has its own try, so a failure on one still lets the
        // others through; each is sent as its JSON text only when present.
        try {
            JSONObject tempObject = JSONData.getJSONObjectDefNull(registrationActivity.registrationDetail, "address");
            if (tempObject != null) {
                reqEntity.addPart("address", new StringBody(tempObject.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject tempObject = JSONData.getJSONObjectDefNull(registrationActivity.registrationDetail, "company");
            if (tempObject != null) {
                reqEntity.addPart("company", new StringBody(tempObject.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject tempObject = JSONData.getJSONObjectDefNull(registrationActivity.registrationDetail, "key_person");
            if (tempObject != null) {
                reqEntity.addPart("key_person", new StringBody(tempObject.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject tempObject = JSONData.getJSONObjectDefNull(registrationActivity.registrationDetail, "bank");
            if (tempObject != null) {
                reqEntity.addPart("bank", new StringBody(tempObject.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return reqEntity;
    }

    /**
     * Shows a message with an OK button; when flag is true, OK also finishes the activity, which
     * onPostExecute uses when the server replies with flag true.
     */
    private void displayAlertDialog(String errorMessage, final boolean flag) {
        new AlertDialog.Builder(registrationActivity)
                .setTitle("Message")
                .setMessage(errorMessage)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (flag) {
                            closeActivity();
                        }
                    }
                })
                .setCancelable(true)
                .show();
    }

    private void closeActivity() {
        // Finishes the host activity and plays the slide animations as it leaves.
        registrationActivity.finish();
        registrationActivity.overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    /**
     * Shows each of the four summaries held by the activity, hiding any row whose text is empty so
     * no blank label appears.
     */
    private void setDetail() {
        if (registrationActivity.userProfile.length()>0) {
            txtUserProfile.setVisibility(View.VISIBLE);
            txtUserProfile.setText(registrationActivity.userProfile);
        } else {
            txtUserProfile.setVisibility(View.GONE);
        }
        if (registrationActivity.companyDetail.length()>0) {
            txtCompanyDetail.setVisibility(View.VISIBLE);
            txtCompanyDetail.setText(registrationActivity.companyDetail);
        } else {
            txtCompanyDetail.setVisibility(View.GONE);
        }
        if (registrationActivity.keyPersionDetail.length()>0) {
            txtKeyPersonDetail.setVisibility(View.VISIBLE);
            txtKeyPersonDetail.setText(registrationActivity.keyPersionDetail);
        } else {
            txtKeyPersonDetail.setVisibility(View.GONE);
        }
        if (registrationActivity.bankDetail.length()>0) {
            txtBankDetail.setVisibility(View.VISIBLE);
            txtBankDetail.setText(registrationActivity.bankDetail);
        } else {
            txtBankDetail.setVisibility(View.GONE);
        }
    }

    /**
     * On Android 6 and later it asks for storage access before opening the picker, with a Snackbar
     * explanation first when the system says a rationale is due; when already granted, or on older
     * versions, it goes straight to doOpen.
     */
    private void checkPermission(final View v) {
        if (AppConstant.isAndroid6()) {
            if (ActivityCompat.checkSelfPermission(registrationActivity, Manifest.permission
                    .READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(registrationActivity, Manifest
                        .permission.READ_EXTERNAL_STORAGE)) {
                    // The Snackbar stays until acted on; its ok action makes the same request as
                    // the else branch below.
                    Snackbar.make(v, "Storage permission is needed to access shared external storage.",
                            Snackbar.LENGTH_INDEFINITE)
                            .setAction("ok", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ActivityCompat.requestPermissions(registrationActivity,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE}, 24);
                                }
                            })
                            .show();
                } else {
                    ActivityCompat.requestPermissions(registrationActivity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, 24);
                }
            } else {
                doOpen();
            }
        } else {
            doOpen();
        }
    }

    /**
     * Opens the FileChooser activity limited to documents and images; each extension is listed in
     * both lower and upper case.
     */
    private void doOpen() {
        Intent intent = new Intent(registrationActivity, FileChooser.class);
        ArrayList<String> extensions = new ArrayList<>();
        extensions.add(".pdf");
        extensions.add(".PDF");
        extensions.add(".doc");
        extensions.add(".DOC");
        extensions.add(".jpg");
        extensions.add(".JPG");
        extensions.add(".docx");
        extensions.add(".DOCX");
        extensions.add(".jpeg");
        extensions.add(".JPEG");
        extensions.add(".png");
        extensions.add(".PNG");
        // The list is passed under the filterFileExtension extra.
        intent.putStringArrayListExtra("filterFileExtension", extensions);
        startActivityForResult(intent, FILE_CHOOSER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so a cancelled pick leaves every path and label unchanged.
        if (requestCode==FILE_CHOOSER && resultCode==-1) {
            // The chosen path comes back as the fileSelected extra; the label shows only the file
            // name, so /sdcard/a/pan.pdf appears as "PAN card (pan.pdf)" while panCard keeps the
            // full path.
            String fileSelected = data.getStringExtra("fileSelected");
                File doc = new File(fileSelected);
                // Ids are compared rather than view references; any id other than the four labels
                // leaves all paths as they were.
                if (selectedTextView.getId() == txtUploadDocumentElectionCard.getId()) {
                    txtUploadDocumentElectionCard.setText("Photo id ("
                            + doc.getName().toString() + ")");
                    photoidProof=fileSelected;
                } else if (selectedTextView.getId() == txtUploadDocumentPanCard.getId()) {
                    txtUploadDocumentPanCard.setText("PAN card ("
                            + doc.getName().toString() + ")");
                    panCard=fileSelected;
                } else if (selectedTextView.getId() == txtUploadDocumentTradeRegistration.getId()) {
                    txtUploadDocumentTradeRegistration.setText("Trade Registration Form ("
                            + doc.getName().toString() + ")");
                    tradeRegistrationForm=fileSelected;
                } else if (selectedTextView.getId() == txtUploadDocumentPassPort.getId()) {
                    txtUploadDocumentPassPort.setText("Other photo ("
                            + doc.getName().toString() + ")");
                    otherPhoto=fileSelected;
                }
        }
    }

    /**
     * Sends the multipart registration on a background thread and reports the outcome in
     * onPostExecute, which runs on the UI thread.
     */
    class RegistrationTask extends AsyncTask<Void, Void, String> {

        private final CustomProgressDialog dialog;
        String sResponse;
        InputStream is;

        public RegistrationTask() {
            // The progress dialog is built when the task is created and shown in onPreExecute,
            // before any network work starts.
            dialog = CustomProgressDialog.createProgressBar(registrationActivity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... unsued) {
            String response;
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpContext localContext = new BasicHttpContext();
                // setEntity runs here on the background thread, so registrationDetail, the file
                // paths and the reference list are all read off the UI thread.
                HttpPost httpPost = new HttpPost(Constants.api + "v1/addkyc");
                httpPost.setEntity(setEntity());
                HttpResponse httpResponse = httpClient.execute(httpPost, localContext);
                try {
                    is = httpResponse.getEntity().getContent();

                    // The body is read line by line with an 8-character buffer, and each line is
                    // appended with a newline; "iso-8859-1" maps every byte to one char.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    is.close();

                    sResponse = sb.toString();

                } catch (Exception e) {
                    // If reading the body fails, sResponse stays null. onPostExecute then
                    // dismisses the progress dialog and shows the connection error alert.
                    Log.e("Buffer Error", "Error converting result " + e.toString());
                } finally {
                    // The stream is closed again here in case reading threw before the close
                    // above.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

                response = sResponse;
            } catch (Exception e) {

                Log.e("Do in back" + e.getClass().getName(), e.getMessage(), e);
                // A null result likewise produces the connection error alert.
                response = null;
            } finally {
                // The connection manager is shut down on every path, whether the request succeeded
                // or threw.
                httpClient.getConnectionManager().shutdown();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String sResponse) {
            try {
                // The dialog is dismissed first, so it closes whatever the outcome.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (sResponse != null) {
                    Log.d("Json", sResponse);
                    JSONObject jObj = new JSONObject(sResponse);

                    // flag defaults to false and message to empty when their keys are missing, so
                    // a body without them counts as a failure.
                    boolean flag = false;
                    if (jObj.has("flag")) {
                        flag = jObj.getBoolean("flag");
                    }

                    String message = "";
                    if (jObj.has("message")) {
                        message = jObj.getString("message");
                    }

                    // Three outcomes: flag true shows the message and closes the activity on OK,
                    // flag false with a message shows it and stays, and flag false with no message
                    // shows a generic error.
                    if (flag) {
                        displayAlertDialog(message, true);
                    } else {
                        if (message.equals("")) {
                            AppConstant.showSingleButtonAlertDialog(registrationActivity, "Error", "Something went wrong.\nPlease try again");
                        } else {
                            displayAlertDialog(message, false);
                        }
                    }
                } else {
                    AppConstant.showSingleButtonAlertDialog(registrationActivity, "Error", "Unable to connect Web Services.\nPlease try again.");
                }
            } catch (Exception e) {
                // A body that is not valid JSON, or any other error while handling it, gets the
                // same connection error as a null response.
                AppConstant.showSingleButtonAlertDialog(registrationActivity, "Error", "Unable to connect Web Services.\nPlease try again.");
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
        }
    }
}
