/*
 * Hosts a registration form that collects an email, a password typed twice, a card number, a
 * nationality choice, an ID number and a birthday, then posts them as JSON to the configured
 * server. onAttach computes the scale factors, and onCreateView binds the views, sets the language
 * text and applies the layout scale, in that order. A tap on the register button checks the fields
 * one at a time and then calls submitRegister. The server answer arrives in
 * onASKAsyncTaskFinishedResponseString, which either stores the returned account details through
 * onLoginSuccess or moves focus to the field the status code points at. The loading dialog and the
 * disabled register button are shared state: they are set before the request and undone on every
 * path that ends it.
 */
package com.belroto.one;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belroto.meb.R;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AskAsyncTask;
import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.DialogBase;
import unnamed.DisplayScale;
import unnamed.HashUtils;
import unnamed.ServiceLocator;
import unnamed.NumberPadder;
import unnamed.ToastHelper;
import unnamed.UserProfile;

@Deprecated
public class TheOneCardRegisterFragment extends DialogBase implements
    AskAsyncTask.Listener
{

  /**
   * Holds the last dialog created by showLoadingDialog. It stays null until the first call, and
   * dismissLoadingDialog checks for that.
   */
  public ProgressDialog loadingDialog;

  /**
   * Screen factor from AppLogger.scaleForScreen, set in onAttach. It stays 1.0 when the activity
   * does not implement RegisterListener.
   */
  public float baseULScale = 1.0f;

  /**
   * Overall layout multiplier: baseULScale times DisplayScale.layoutScale times 0.8 on large
   * screens, or times 1.0 otherwise. Every margin, padding and height in applyLayoutScale is a
   * base number multiplied by this value.
   */
  public float ULScale = 1.0f;
  /**
   * ULScale times DisplayScale.buttonTextScale, used only for the two buttons' text size. With
   * ULScale 0.8 and a button factor of 1.25, buttons get 40 * 1.0 = 40.
   */
  public float buttonSizeScale = 1.0f;
  /**
   * ULScale times DisplayScale.textScale, used for every label, input and radio button text size.
   */
  public float textSizeScale = 1.0f;
  
  
  /**
   * View references filled by bindViews. They are null until onCreateView runs, so
   * applyLanguageText and applyLayoutScale must not be called before it.
   */
  public TextView titleView;
  public LinearLayout formLayout;
  public TextView usernameLabel;
  public EditText usernameEditText;
  public TextView passwordLabel;
  public EditText passwordEditText;
  public TextView confirmPasswordLabel;
  public EditText confirmPasswordEditText;
  public TextView cardNumberLabel;
  public EditText cardNumberEditText;
  public TextView nationLabel;
  public RadioGroup nationRadioGroup;
  public RadioButton nationThaiRadioButton;
  public RadioButton nationExpatRadioButton;
  public TextView personalIdLabel;
  public EditText personalIdEditText;
  public TextView birthdayLabel;
  public DatePicker birthdayPicker;
  public Button registerButton;
  public Button backButton;
  /**
   * Font loaded from the asset at DisplayScale.fontPath in bindViews and applied to every label,
   * input and button.
   */
  public Typeface typeface;

  /**
   * Set in onAttach only when the activity implements RegisterListener, and cleared in onDetach.
   * Each use checks it for null, so callbacks are skipped while the fragment is detached.
   */
  public RegisterListener listener;
  
  /**
   * Callbacks to the hosting activity. onRegisterSuccess fires after the account details are
   * stored, and onBackPressed fires when the back button is tapped.
   */
  public interface RegisterListener {
      void onRegisterSuccess();
      void onBackPressed();
  }

  public TheOneCardRegisterFragment() {
    // Required empty public constructor
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment with empty arguments.
   *
   * @return A new instance of fragment TheOneCardRegisterFragment.
   */
  public static TheOneCardRegisterFragment newInstance() {
    // Attaches an empty Bundle, so getArguments() returns a non-null bundle with no keys.
    TheOneCardRegisterFragment fragment = new TheOneCardRegisterFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * bindViews must come first because the two later calls dereference the view fields it assigns.
   * applyLayoutScale reads the scale fields that onAttach set earlier in the lifecycle.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View viewResult = inflater.inflate(R.layout.fragment_the_one_register, container, false); 

    bindViews(viewResult);
    applyLanguageText();
    applyLayoutScale();

    return viewResult;
    
    
  }


  /**
   * Computes the scale factors only for a listener-implementing activity, so an activity without
   * it gets the 1.0 defaults and no callbacks. For example, on a large screen with scaleForScreen
   * 1.0 and layoutScale 1.0, ULScale is 1.0 * 1.0 * 0.8 = 0.8.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof RegisterListener) {
      listener = (RegisterListener) activity;
      
      float baseScale = 1.0f;
      if (AppLogger.isLargeScreen(getActivity()) ) {
        baseScale = 0.8f;
      }
      
      baseULScale = AppLogger.scaleForScreen(1.0f, getActivity()) ;
      ULScale =  baseULScale * DisplayScale.layoutScale(1.0f, getActivity())  * baseScale; 

      buttonSizeScale = ULScale * DisplayScale.buttonTextScale(1, getActivity());
      textSizeScale = ULScale * DisplayScale.textScale(1, getActivity());
    } else {
      AppLogger.logWarning("The activity" + " - " + activity.toString() + " does not implement OnTheOneRegisterFragmentListener");
    }
  }

  /**
   * Drops the activity reference so later response callbacks do not call into a detached activity.
   */
  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  
  /**
   * Any exception thrown by ProgressDialog.show is ignored. In that case loadingDialog keeps
   * whatever dialog it held before, possibly null.
   */
  public void showLoadingDialog(CharSequence title, String message, boolean indeterminate, boolean cancelable) {
    AppLogger.logDebug(TheOneCardRegisterFragment.class.getName(), "showLoadingDialog title: "+ title + " message: "+ message );
    try{
      loadingDialog = ProgressDialog.show(getActivity(),  title, message, indeterminate, cancelable);
    } catch (Exception ex){
    }  
  }
    
  /**
   * Can be called whether or not a dialog was ever shown. It dismisses only a dialog that is
   * currently showing.
   */
  public void dismissLoadingDialog()
  {
    if(loadingDialog != null && loadingDialog.isShowing())
    { 
      loadingDialog.dismiss();         
    } 
    AppLogger.logVerbose(TheOneCardRegisterFragment.class.getName(), "dismissLoadingDialog");
  }

  
  

  /**
   * Called once from onCreateView. It loads the font, looks up every view by id, pre-fills the
   * email and birthday from the current session, and wires both buttons. It uses getActivity(), so
   * the fragment must be attached.
   */
  public final void bindViews(View viewResult) {
    
    // getActivity() must be non-null here, which holds during onCreateView.
    typeface = Typeface.createFromAsset(getActivity().getAssets(), DisplayScale.fontPath);
    
    titleView = (TextView)viewResult.findViewById(R.id.registerTextView);
    formLayout = (LinearLayout)viewResult.findViewById(R.id.registerFormLayout);
    usernameLabel = (TextView)viewResult.findViewById(R.id.registerFormUsernameLabel);
    usernameEditText = (EditText)viewResult.findViewById(R.id.registerFormUsernameEditText);
    passwordLabel = (TextView)viewResult.findViewById(R.id.registerFormPasswordLabel);
    passwordEditText = (EditText)viewResult.findViewById(R.id.registerFormPasswordEditText);
    confirmPasswordLabel = (TextView)viewResult.findViewById(R.id.confirmPasswordLabel);
    confirmPasswordEditText = (EditText)viewResult.findViewById(R.id.confirmPasswordEditText);
    cardNumberLabel = (TextView)viewResult.findViewById(R.id.cardNumberLabel);
    cardNumberEditText = (EditText)viewResult.findViewById(R.id.cardNumberEditText);
    nationLabel = (TextView)viewResult.findViewById(R.id.nationLabel);
    nationRadioGroup = (RadioGroup)viewResult.findViewById(R.id.nationRadioGroup);
    nationThaiRadioButton = (RadioButton)viewResult.findViewById(R.id.nationThaiRadioButton);
    nationExpatRadioButton = (RadioButton)viewResult.findViewById(R.id.nationExpatRadioButton);
    personalIdLabel = (TextView)viewResult.findViewById(R.id.personalIdLabel);
    personalIdEditText = (EditText)viewResult.findViewById(R.id.personalIdEditText);
    birthdayLabel = (TextView)viewResult.findViewById(R.id.birthdayLabel);
    birthdayPicker = (DatePicker)viewResult.findViewById(R.id.birthdayDatePicker);
    registerButton = (Button)viewResult.findViewById(R.id.registerButton);
    backButton = (Button)viewResult.findViewById(R.id.backButton);
    
    
    // Pre-fills the email field from the session only when the stored email is non-null and
    // non-empty. Otherwise the field keeps its layout default.
    String username = AppLogger.getSession().getEmail();
    if (username != null && ! username.isEmpty() ) {
      usernameEditText.setText(username);
    }


    // Fill data of birthday from current session of previous registration.
    String birthdayOfCurrentUser = AppLogger.getSession().getBirthday();
    // Expects a yyyy-MM-dd prefix and reads fixed positions 0-4, 5-7 and 8-10. For "1990-07-15" it
    // parses 1990, 7 and 15, then calls updateDate(1990, 6, 15). The length check guards the
    // substring calls. Non-digit text throws NumberFormatException, which is logged, and the
    // picker keeps its current date.
    if ( birthdayOfCurrentUser != null && birthdayOfCurrentUser.length() >= 10 ) {
      try{
        int yearOfBirthday = Integer.parseInt(AppLogger.getSession().getBirthday().substring(0,4));
        int monthOfBirthday = Integer.parseInt(AppLogger.getSession().getBirthday().substring(5,7));
        int dayOfBirthday = Integer.parseInt(AppLogger.getSession().getBirthday().substring(8,10));
  
        // DatePicker months are zero-based
        birthdayPicker.updateDate(yearOfBirthday, monthOfBirthday - 1, dayOfBirthday);
      }catch (NumberFormatException e){
        AppLogger.log("Unable to parse date of birth - "+birthdayOfCurrentUser);
      }
    }
      
    // Reads every field first, then validates in a fixed order: email, password, confirmation,
    // match, card number, ID. Only the first failure is reported, and focus moves to that field.
    // The request is sent only when all checks pass.
    registerButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Check required field
        String tmpUsername = usernameEditText.getText().toString().trim(); // email
        String tmpPassword = passwordEditText.getText().toString(); // password
        String tmpConfirmPassword = confirmPasswordEditText.getText().toString();  // confirm password
        String tmpCardNumber = cardNumberEditText.getText().toString();  // The 1 Card Number
        // Converts the picker's zero-based month into a two-digit string. March is month 2, which
        // becomes "3" and then "03". With day 5 of 1990 the result is "1990-03-05", the same
        // layout that bindViews parses.
        String tmpBirthdayMonth = NumberPadder.pad(Integer.toString(birthdayPicker.getMonth() + 1), 2, "0") ;
        String tmpBirthdayDay = NumberPadder.pad(Integer.toString(birthdayPicker.getDayOfMonth()), 2, "0");
        String tmpBirthday = Integer.toString(birthdayPicker.getYear()) + "-" + tmpBirthdayMonth + "-" + tmpBirthdayDay; // Date of birthday
        String tmpPersonalId = personalIdEditText.getText().toString();
        
        // Only the email is trimmed, so a password of spaces passes the empty checks while an
        // all-space email does not.
        if (tmpUsername.length() == 0) {
          ToastHelper.showToast("Required field is empty.\n\nกรุณากรอกข้อมูล \"อีเมล\"", getActivity());
          usernameEditText.clearFocus();
          usernameEditText.requestFocus();
        }
        else if (tmpPassword.length() == 0) {
          ToastHelper.showToast("Required field is empty.\n\nกรุณากรอกข้อมูล \"พาสเวิร์ด\"", getActivity());
          passwordEditText.clearFocus();
          passwordEditText.requestFocus();
        }
        else if (tmpConfirmPassword.length() == 0) {
          ToastHelper.showToast("Required field is empty.\n\nกรุณากรอกข้อมูล \"ยืนยันพาสเวิร์ด\"", getActivity());
          confirmPasswordEditText.clearFocus();
          confirmPasswordEditText.requestFocus();
        }
        else if (tmpPassword.compareTo(tmpConfirmPassword) != 0) {
          ToastHelper.showToast("Your confirmed password is not matched.\n\nยืนยันพาสเวิร์ดไม่ตรงกับพาสเวิร์ด", getActivity());
          confirmPasswordEditText.clearFocus();
          confirmPasswordEditText.requestFocus();
        }
        else if (tmpCardNumber.length() == 0) {
          ToastHelper.showToast("Required field is empty.\n\nกรุณากรอกข้อมูล \"หมายเลขบัตร The 1 Card\"", getActivity());
          cardNumberEditText.clearFocus();
          cardNumberEditText.requestFocus();
        }
        else if (tmpPersonalId.length() == 0) {
          ToastHelper.showToast("Required field is empty.\n\nกรุณากรอกข้อมูล \"เลขบัตรประชาชน\"", getActivity());
          personalIdEditText.clearFocus();
          personalIdEditText.requestFocus();
        }
        else {
          // The dialog is shown and the button disabled before the request so it cannot be
          // submitted twice. Both are undone in submitRegister's no-network branch or at the end
          // of the response handler.
          showLoadingDialog(AppConfig.appTitle, 
            "Logging in...Please wait.", true, false);  
          registerButton.setEnabled(false);
          // Send account information 
          boolean isPassport = nationExpatRadioButton.isChecked();
          // An Expat selection sends the ID number as passport_no; otherwise it is sent as id_card_no.
          submitRegister(tmpBirthday, tmpCardNumber, tmpPersonalId, isPassport, tmpUsername, tmpPassword);
        }
        
      }
    });
    
    
    // Delegates to the activity. Nothing happens when no listener is attached.
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onBackPressed();
        }
      }
    });
  
   
    
  }

/**
   * Submit the registration onto the server.
   * 
   * @param birthday
   * @param cardNo
   * @param id_no
   * @param is_passport
   * @param email
   * @param password
   */
  public final void submitRegister(String birthday, String cardNo, String id_no, boolean is_passport, String email, String password) {

    // Check internet connection
    if(!ToastHelper.isNetworkAvailable(getActivity()))
    {
      // The click handler has already shown the dialog and disabled the button, so this early
      // return has to undo both. Otherwise the form would stay locked.
      ToastHelper.showToast("No internet connection. Cannot connect to server", getActivity());
      dismissLoadingDialog();
      registerButton.setEnabled(true);
      return;
    }
    
    
    // Preparing JSON object to be sent as the content of the request.
    JSONObject jsonObj = new JSONObject();

    // Reads the session token for the request body. The session must exist at this point, since
    // getSession() is dereferenced directly.
    String token = AppLogger.getSession().getToken();
    
    try {
      token = AppLogger.getSession().getToken();
      
      // Builds the request body from the token, the yyyy-MM-dd birthday, the card number, one ID
      // key and the email.
      jsonObj.put("token", token);
      jsonObj.put("birthday", birthday);
      jsonObj.put("t1c_card_no", cardNo);
      // Exactly one of passport_no or id_card_no is sent, chosen by whether the Expat radio button
      // is checked.
      if (is_passport)
        jsonObj.put("passport_no", id_no);
      else
        jsonObj.put("id_card_no", id_no);
      jsonObj.put("email", email);
      // The password parameter is replaced by HashUtils.hash of its bytes in the platform default
      // charset. Only that hashed value is put in the JSON.
      password = HashUtils.hash(password.getBytes());
      jsonObj.put("password", password);
      
      // bundle_type is added only when AppLogger.bundle is set. Otherwise the key is absent from
      // the request.
      if (AppLogger.bundle != null) {
      jsonObj.put("bundle_type", AppLogger.bundle.type);
      }
      
      // Logs only the key names, so field values such as the password hash stay out of the log.
      AppLogger.log("jsonObj for userMatchT1CByRegister keys = " + jsonObj.names());
    } catch (JSONException | IOException e1) {
      e1.printStackTrace();
    }
    
    
    // Server URL
    String access_url = "https://"+AppConfig.serverHost+"/private/meb/api/released/index.php";
    
    
    // This fragment receives the response through the AskAsyncTask.Listener callbacks below.
    AskAsyncTask asyncTask = new AskAsyncTask(
        "userMatchT1CByRegister",
        "T1C",
        "userMatchT1CByRegister",
        jsonObj, 
        this, 
        false,
        false,
        10000);
    // Runs the request asynchronously and returns at once. The result comes back through
    // onASKAsyncTaskFinishedResponseString with the task name given above.
    asyncTask.execute(access_url);
  
  }

  


  /**
   * Parses the server reply, dismisses the loading dialog, then branches on status.success. On
   * success it stores the account data, and on failure it focuses a field and shows an alert. The
   * register button is re-enabled on both paths.
   */
  @Override
  public void onASKAsyncTaskFinishedResponseString(String taskName, String responseStr) {
    
    // Rebuilds the session when it is null, because the success branch and onLoginSuccess both
    // dereference it.
    if (AppLogger.getSession() == null) {
      AppLogger.restoreSession(getActivity());
    }
    
    // Defaults used when the reply cannot be read: failure, "Unknown error" and code 99. Code 99
    // matches no field branch, so only the alert is shown.
    boolean success = false;
    String description = "Unknown error";
    int statusCode = 99;
    JSONObject jsonObjRecv = null;

    // Parsing the response from T1C integration server
    if(null == responseStr || "".equals(responseStr))
    {
      // A null or empty reply is treated as a timeout. Code -1 matches no field branch, so no
      // field gets focus.
      description = "connection timeout";
      statusCode = -1;
    }
    else
    {
      try {
        // Expects a top-level "status" object with "message" and "success". A missing one throws
        // JSONException, which leaves success false. "description" and "code" are optional and
        // fall back to the defaults.
        jsonObjRecv = new JSONObject(responseStr);
        AppLogger.logDebug("TheOneRegisterFragment", "jsonObjRecv = "+jsonObjRecv.toString());
        JSONObject jsonObjStatus = jsonObjRecv.getJSONObject("status");
        String message = jsonObjStatus.getString("message");
        success = (Boolean) jsonObjStatus.get("success");
        description = jsonObjStatus.optString("description", "Unknown error");
        statusCode = jsonObjStatus.optInt("code", 99);

        AppLogger.logDebug("TheOneRegisterFragment", "success = "+success);
        AppLogger.logDebug("TheOneRegisterFragment", "message = "+message);
    
      } catch (JSONException e) {
        // handle exception
        e.printStackTrace();
      }
    }
    // Dismissed before branching so the dialog closes on success and failure alike.
    dismissLoadingDialog();
    
    if (success) {
      // Starts from the session values, so a reply without "data", or with missing keys, keeps the
      // current stored email and ID.
      String email = AppLogger.getSession().getTheOneEmail();
      String customerMobileId = AppLogger.getSession().getTheOneCustomerMobileId();
      try {
        JSONObject dataObj = jsonObjRecv.getJSONObject("data");
        email = dataObj.optString("t1c_email", AppLogger.getSession().getTheOneEmail());
        customerMobileId = dataObj.optString("customer_mobile_id", AppLogger.getSession().getTheOneCustomerMobileId());
        
        
        // Uses -1 as a "no value" marker. With a current balance of 250 and a reply of 300, the
        // balance becomes 300. With no current balance and no key in the reply, -1 leads to
        // setBalancePoint(null). A server value of -1 is also stored as null.
        Integer currentBalancePoint = getBalancePoint();
        int balancePoint = dataObj.optInt("total_balance_point", (currentBalancePoint == null) ? -1 : currentBalancePoint.intValue());
        setBalancePoint( (balancePoint != -1) ?  balancePoint : null );
        
      } catch (JSONException e) {
        // handle exception
        e.printStackTrace();
      }        
      // Reached even when reading "data" threw, in which case the session values from above are
      // passed on.
      onLoginSuccess(customerMobileId, email);
    } else {
      
      // Maps server status codes to form fields: 4 to email, 5 to password, 1 to card number, and
      // 2 or 3 to the ID field. Clearing focus first makes requestFocus take effect even when the
      // field already has focus.
      if (statusCode == 4) {
        usernameEditText.clearFocus();
        usernameEditText.requestFocus();
      } else
      if (statusCode == 5) {
        passwordEditText.clearFocus();
        passwordEditText.requestFocus();
      } else
      if (statusCode == 1) {
        cardNumberEditText.clearFocus();
        cardNumberEditText.requestFocus();
      } else
      if (statusCode == 2
          || statusCode == 3) {
        personalIdEditText.clearFocus();
        personalIdEditText.requestFocus();
      } else {
        // Do nothing 
      }
      
      // The alert is shown only while the fragment is visible, so no dialog is raised for a hidden
      // fragment.
      if (isVisible()) {
        ToastHelper.showAlert("Error", description, getActivity());
      }
    }
    
    // Runs on success and failure alike, ending the lock set by the click handler.
    registerButton.setEnabled(true);
  }

  
  
  // Process the launching activity after user login.
  public void onLoginSuccess(String customerId, String email)
  {
    
    // Shows a toast, then writes the returned email and ID to the users row of the session user.
    // It updates the in-memory session and finally notifies the activity, in that order.
    ToastHelper.showToast("Login Success!", getActivity());
    
    
    // Keep extra information about current logged in user for the current session.
    SQLiteDatabase db = null;
    
    // If the database cannot be opened, db stays null. The update is skipped, but the session is
    // still updated below.
    try
    {
      db = AppLogger.database.getWritableDatabase();
    }
    catch (SQLiteException e)
    {
      
    }
    if(db != null)
    {
      try
      {
        // Placeholders bind the email, the ID and the session user name in that order, so the
        // values are passed as parameters rather than built into the SQL text.
        String SqlUpdate = "UPDATE users SET " + 
                "the_one_email = ?, " +
                "the_one_customer_mobile_id = ? " +
                "WHERE user_name = ?;";
        
        AppLogger.logWarning("onReceiveMatchResponse SQL "+SqlUpdate);
        db.execSQL(SqlUpdate, new Object[] { email, customerId, AppLogger.getSession().getUserName() });
      }
      finally
      {
        // The finally block closes the database even if execSQL throws.
        db.close();  
      }
    }


    
    // The session is updated whether or not the database write happened, so the in-memory state
    // can differ from the stored row.
    AppLogger.getSession().setTheOneEmail(email);
    AppLogger.getSession().setTheOneCustomerMobileId(customerId);

    

    // Notifies the activity last, after both stores are updated, so the host sees the new values.
    if (listener != null ) {
      listener.onRegisterSuccess();
    }

    
    
  }

  
  
  /**
   * Multiplies fixed base sizes by the scale fields. For example, with ULScale 0.8 a height of 24
   * becomes (int) 19.2 = 19 pixels. Text uses setTextSize(float), which is in scaled pixels, so 28
   * * 1.0 gives 28sp. The layout params are changed in place before the first layout pass.
   */
  public void applyLayoutScale() {
    
    // Text View - Title
    titleView.setTextSize(28 * textSizeScale);
    titleView.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));
    
    // Apply typeface for bold feature
    titleView.setTypeface(typeface);
          
    LinearLayout.LayoutParams titleViewParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
    titleViewParams.bottomMargin = (int)(20 * ULScale);
    
    formLayout.setPadding(
        (int)(10.0f * ULScale), 
        (int)(0.0f * ULScale), 
        (int)(10.0f * ULScale), 
        (int)(10.0f * ULScale));
    
    
    usernameLabel.setTextSize(28 * textSizeScale);
    usernameLabel.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));
    usernameLabel.getLayoutParams().height = (int)(24 * ULScale);
    ((LinearLayout.LayoutParams)usernameLabel.getLayoutParams()).setMargins(0, (int)(5f * ULScale), (int)(5f * ULScale), (int)(5f * ULScale)); 
    
    // Apply typeface for bold feature
    usernameLabel.setTypeface(typeface);
          
    usernameEditText.setTypeface(typeface);
    usernameEditText.getLayoutParams().height = (int)(24 * ULScale);
    usernameEditText.setTextSize(28 * textSizeScale);
    ((LinearLayout.LayoutParams)usernameEditText.getLayoutParams()).setMargins((int)(5f * ULScale), (int)(5f * ULScale), 0, (int)(5f * ULScale));
    usernameEditText.setSingleLine(true);
          
    passwordLabel.setTextSize(28 * textSizeScale);
    passwordLabel.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));
    passwordLabel.getLayoutParams().height = (int)(24 * ULScale);
    ((LinearLayout.LayoutParams)passwordLabel.getLayoutParams()).setMargins(0, (int)(5f * ULScale), (int)(5f * ULScale), (int)(5f * ULScale)); 
    
    // Apply typeface for bold feature
    passwordLabel.setTypeface(typeface);
          
    passwordEditText.setTypeface(typeface);
    passwordEditText.getLayoutParams().height = (int)(24 * ULScale);
    passwordEditText.setTextSize(28 * textSizeScale);
    ((LinearLayout.LayoutParams)passwordEditText.getLayoutParams()).setMargins((int)(5f * ULScale), (int)(5f * ULScale), 0, (int)(5f * ULScale));
    passwordEditText.setSingleLine(true);
    // The class and variation flags together mask the typed characters. The same is done for the
    // confirmation field.
    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
          
    confirmPasswordLabel.setTextSize(28 * textSizeScale);
    confirmPasswordLabel.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));
    confirmPasswordLabel.getLayoutParams().height = (int)(24 * ULScale);
    ((LinearLayout.LayoutParams)confirmPasswordLabel.getLayoutParams()).setMargins(0, (int)(5f * ULScale), (int)(5f * ULScale), (int)(5f * ULScale)); 
    
    // Apply typeface for bold feature
    confirmPasswordLabel.setTypeface(typeface);
          
    confirmPasswordEditText.setTypeface(typeface);
    confirmPasswordEditText.getLayoutParams().height = (int)(24 * ULScale);
    confirmPasswordEditText.setTextSize(28 * textSizeScale);
    ((LinearLayout.LayoutParams)confirmPasswordEditText.getLayoutParams()).setMargins((int)(5f * ULScale), (int)(5f * ULScale), 0, (int)(5f * ULScale));
    confirmPasswordEditText.setSingleLine(true);
    confirmPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
          
    cardNumberLabel.setTextSize(28 * textSizeScale);
    cardNumberLabel.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));
    cardNumberLabel.getLayoutParams().height = (int)(24 * ULScale);
    ((LinearLayout.LayoutParams)cardNumberLabel.getLayoutParams()).setMargins(0, (int)(5f * ULScale), (int)(5f * ULScale), (int)(5f * ULScale)); 
    
    // Apply typeface for bold feature
    cardNumberLabel.setTypeface(typeface);
          
    cardNumberEditText.setTypeface(typeface);
    cardNumberEditText.getLayoutParams().height = (int)(24 * ULScale);
    cardNumberEditText.setTextSize(28 * textSizeScale);
    ((LinearLayout.LayoutParams)cardNumberEditText.getLayoutParams()).setMargins((int)(5f * ULScale), (int)(5f * ULScale), 0, (int)(5f * ULScale));
    cardNumberEditText.setSingleLine(true);
          
    nationLabel.setTextSize(28 * textSizeScale);
    nationLabel.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));
    nationLabel.getLayoutParams().height = (int)(24 * ULScale);
    
    // Apply typeface for bold feature
    nationLabel.setTypeface(typeface);
          
    // Centers the two radio buttons inside a 40-unit-high band with the shelf background color.
    nationRadioGroup.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    nationRadioGroup.getLayoutParams().height = (int)(40 * ULScale);
    nationRadioGroup.setBackgroundColor(getResources().getColor(R.color.legacy_app_theme_shelf_color));
    ((LinearLayout.LayoutParams)nationRadioGroup.getLayoutParams()).setMargins(
        (int)(5f * ULScale), 
        (int)(5f * ULScale), 
        (int)(5f * ULScale),
        (int)(5f * ULScale));
          
    nationThaiRadioButton.setTextSize(28 * textSizeScale);
    nationThaiRadioButton.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));
    nationThaiRadioButton.getLayoutParams().height = (int)(40 * ULScale);
    
    // Apply typeface for bold feature
    nationThaiRadioButton.setTypeface(typeface); 
    // The radio button labels are fixed here and are not switched by applyLanguageText.
    nationThaiRadioButton.setText("ไทย");
          
    nationExpatRadioButton.setTextSize(28 * textSizeScale);
    nationExpatRadioButton.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));
    nationExpatRadioButton.getLayoutParams().height = (int)(40 * ULScale);
    
    // Apply typeface for bold feature
    nationExpatRadioButton.setTypeface(typeface);
    nationExpatRadioButton.setText("Expat");
          
    personalIdLabel.setTextSize(28 * textSizeScale);
    personalIdLabel.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));
    personalIdLabel.getLayoutParams().height = (int)(24 * ULScale);
    ((LinearLayout.LayoutParams)personalIdLabel.getLayoutParams()).setMargins(0, (int)(5f * ULScale), (int)(5f * ULScale), (int)(5f * ULScale)); 
    
    // Apply typeface for bold feature
    personalIdLabel.setTypeface(typeface);
          
    personalIdEditText.setTypeface(typeface);
    personalIdEditText.getLayoutParams().height = (int)(24 * ULScale);
    personalIdEditText.setTextSize(28 * textSizeScale);
    ((LinearLayout.LayoutParams)personalIdEditText.getLayoutParams()).setMargins((int)(5f * ULScale), (int)(5f * ULScale), 0, (int)(5f * ULScale));
    personalIdEditText.setSingleLine(true);
          
    birthdayLabel.setTextSize(28 * textSizeScale);
    birthdayLabel.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));
    birthdayLabel.getLayoutParams().height = (int)(24 * ULScale);
    
    // Apply typeface for bold feature
    birthdayLabel.setTypeface(typeface);
          
    ((LinearLayout.LayoutParams)birthdayPicker.getLayoutParams()).setMargins(
        0,
        (int)(5f * ULScale), 
        0,
        (int)(20 * ULScale));
    
    // Button text uses buttonSizeScale instead of textSizeScale, so buttons scale separately from
    // labels.
    registerButton.setTextSize(40 * buttonSizeScale);
         
    // Apply typeface for bold feature
    registerButton.setTypeface(typeface);
          
    registerButton.getLayoutParams().height = (int)(40 * ULScale);
    
    backButton.setTextSize(40 * buttonSizeScale);
         
    // Apply typeface for bold feature
    backButton.setTypeface(typeface);
          
    backButton.getLayoutParams().height = (int)(40 * ULScale);
    
  }

  
  /**
   * Language code 0 selects the Thai texts, and any other value selects English. It must run after
   * bindViews because every view it sets comes from there.
   */
  public void applyLanguageText() {
    if (AppLogger.getLanguage() == 0) {
      titleView.setText("สร้างยูสเซอร์ระบบ The1Card " + 
          "คุณสามารถใช้ยูสเซอร์นี้ล๊อกอิน แอพ The1Book, " + 
          "The1Card และ http://www.the-1-card.com ได้"
          );
      
      usernameLabel.setText("อีเมล");
      passwordLabel.setText("พาสเวิร์ด");
      confirmPasswordLabel.setText("ยืนยันพาสเวิร์ด");
      cardNumberLabel.setText("เลข The1Card");
      personalIdLabel.setText("เลขบัตรประชาชน");
      birthdayLabel.setText("วันเกิด");
      registerButton.setText("สมัครแอคเคาท์ The1Card");
      backButton.setText("กลับ");
                
      
    } else {
      titleView.setText("Register The1Card account. " + 
          "You can also use the user to login The1Book application, " + 
          "The1Card application and http://www.the-1-card.com"
          );
      
      usernameLabel.setText("Email");
      passwordLabel.setText("Password");
      confirmPasswordLabel.setText("Retype Password");
      cardNumberLabel.setText("The1Card ID");
      personalIdLabel.setText("ID Number");
      birthdayLabel.setText("Date of Birth");
      registerButton.setText("Register The1Card");
      backButton.setText("Back");

      
    }
    
    
  }    
  
  /**
   * Returns null when ServiceLocator has no current user, which the response handler turns into
   * the -1 default.
   */
  public final Integer getBalancePoint() {
    UserProfile user = ServiceLocator.getInstance().getCurrentUser();
    if (user == null) {
      return null;
    }
    return user.balancePoint;
  }

  /**
   * Does nothing when there is no current user. Passing null clears the stored balance.
   */
  public final void setBalancePoint( Integer theOneBalancePoint) {
    UserProfile user = ServiceLocator.getInstance().getCurrentUser();
    if (user == null) {
      return;
    }
    user.balancePoint = theOneBalancePoint;
  }



  /**
   * Left empty, so stream responses are ignored and this form relies only on the string callback.
   */
  @Override
  public void onASKAsyncTaskFinishedResponseStream(String taskName,
      InputStream responseStream) {
    
  }

}
