/*
 * Lets a signed-in user view and change their profile: it loads the current values from the
 * server, fills the form, checks the input and sends the changes back. onCreate binds the views,
 * attaches the handlers and starts fetchUserInfo, whose reply comes back through
 * getASKAsyncTaskFinishedResponseString under the method name "getUserInfo". The submit handler
 * copies the form into the string fields, and validateInput must pass before submitUserInfo sends
 * them as "setUserInfoMeb". The cached profile in GlobalVariables is shared state: the fetch reply
 * writes it, the reset button reads it, and both requests take the session token from it.
 */
package com.belroto.meb;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiRequestTask;
import unnamed.AppConfig;
import unnamed.GlobalVariables;
import unnamed.NumberPadder;

/**
 * Screen for editing a profile; each request goes through ApiRequestTask, and each reply is routed
 * by method name in getASKAsyncTaskFinishedResponseString.
 */
public class EditProfileActivity extends ASKActivity {

	
	public LinearLayout headerLayout;
	
	public TextView usernameEditText;
	public EditText emailEditText;
	public EditText passwordEditText;
	public EditText firstnameEditText;
	public EditText lastnameEditText;
	public EditText displayNameEditText;
	public DatePicker birthdayDatePicker;
	public RadioGroup genderRadioGroup;
	public RadioButton maleRadioButton;
	public RadioButton femaleRadioButton;
	public RadioButton notSpecifiedRadioButton;
	public Button resetButton;
	public Button submitButton;	
	
	public TextView usernameLabel;
	public TextView passwordLabel;
	public TextView emailLabel;
	public TextView displayNameLabel;
	public TextView firstNameLabel;
	public TextView lastNameLabel;
	public TextView birthdayLabel;
	public TextView genderLabel;
	
	public LinearLayout newsLetterLayout;
	public TextView newsLetterLabel;
	public ImageView newsLetterImageView;
	
    /**
     * Today's date, read once when the activity instance is created. It is both the picker's first
     * date and the latest date the picker may hold. The month is 0-based, as DatePicker's month
     * is, so the two compare directly.
     */
    public final Calendar calendar = Calendar.getInstance();
    public int year = calendar.get(Calendar.YEAR);
    public int month = calendar.get(Calendar.MONTH);
    public int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    
    /**
     * Snapshot of the form, filled by the submit handler just before validateInput and
     * submitUserInfo read it. Gender codes are "1" male, "2" female and "0" not specified.
     */
    public String  email = "";
    public String displayName = "";
    public String password = "";
    public String firstname = "";
    public String lastname = "";
    public String birthday = "";
    public String gender = "1";
    /**
     * Newsletter choice; the switch image toggles it, and the getUserInfo reply overwrites it.
     */
    public boolean newsLetter = true;
    
    /**
     * Endpoint for both the fetch and the submit request, built once in the static initializer
     * from AppConfig.apiHost.
     */
    public static final String serviceURLStr;

    static {
        String host = AppConfig.apiHost;
        serviceURLStr = "https://" + host + "/private/meb/api/released/index.php";
        String serverURLStr = "https://" + host + "/private/meb/api/released/index.php";
    }
    	
	/**
	 * Builds the form and wires its handlers, then starts the profile fetch; the fields stay empty
	 * until the reply arrives.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {	

        super.onCreate(savedInstanceState);        
	
    	setContentView(R.layout.editprofilelayout);
    	
        // The token in fetchUserInfo and the values in the reset handler both come from the cached
        // profile, so it is loaded here when absent.
        if (GlobalVariables.getUserProfile() == null) {
        	LogD("EditProfileActivity", "GlobalVariables.loadUserProfile");
        	GlobalVariables.loadUserProfile(EditProfileActivity.this);
        }    	
    	
    	headerLayout = (LinearLayout)findViewById(R.id.header);
    	headerLayout.setBackgroundColor(Color.parseColor(GlobalVariables.themeColor));	
    	
    	
    	// Username is shown in a plain TextView, not an EditText, so it can't be edited; only the
    	// getUserInfo reply sets it.
    	usernameEditText = (TextView)findViewById(R.id.usernameEditText);
    	passwordEditText = (EditText)findViewById(R.id.passwordEditText);
    	emailEditText = (EditText)findViewById(R.id.emailEditText);
    	firstnameEditText = (EditText)findViewById(R.id.firstnameEditText);
    	lastnameEditText = (EditText)findViewById(R.id.lastnameEditText);
    	displayNameEditText = (EditText)findViewById(R.id.displayNameEditText);
    	
    	birthdayDatePicker = (DatePicker)findViewById(R.id.birthdayDatePicker);
    	genderRadioGroup = (RadioGroup)findViewById(R.id.genderRadioGroup);
    	maleRadioButton = (RadioButton)findViewById(R.id.maleRadioButton);
    	femaleRadioButton = (RadioButton)findViewById(R.id.femaleRadioButton);
    	notSpecifiedRadioButton = (RadioButton)findViewById(R.id.notSpecifyRadioButton);
    	// The API level check keeps these background calls to HONEYCOMB or later, and only in test
    	// or debug mode.
    	if(AppConfig.testMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    	    birthdayDatePicker.setBackgroundResource(R.color.edittextbgcolor_on_login_bg);
    	}
    	
    	resetButton = (Button)findViewById(R.id.resetButton);
    	submitButton = (Button)findViewById(R.id.submitButton);
    	
    	usernameLabel = (TextView)findViewById(R.id.usernameLabel);
    	passwordLabel = (TextView)findViewById(R.id.passwordLabel);
    	emailLabel = (TextView)findViewById(R.id.emailLabel);
    	displayNameLabel = (TextView)findViewById(R.id.displayNameLabel);
    	firstNameLabel = (TextView)findViewById(R.id.firstNameLabel);
    	lastNameLabel = (TextView)findViewById(R.id.lastNameLabel);    	
    	birthdayLabel = (TextView)findViewById(R.id.birthdayLabel);
    	genderLabel = (TextView)findViewById(R.id.genderLabel);  
    	
    	if(AppConfig.debugMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		passwordEditText.setBackgroundResource(R.color.edittextbgcolor_on_login_bg);
    		passwordEditText.setPadding(10, 0, 10, 0);
    		emailEditText.setBackgroundResource(R.color.edittextbgcolor_on_login_bg);
    		emailEditText.setPadding(10, 0, 10, 0);
    		displayNameEditText.setBackgroundResource(R.color.edittextbgcolor_on_login_bg);
    		firstnameEditText.setBackgroundResource(R.color.edittextbgcolor_on_login_bg);
    		firstnameEditText.setPadding(10, 0, 10, 0);
    		lastnameEditText.setBackgroundResource(R.color.edittextbgcolor_on_login_bg);
    		lastnameEditText.setPadding(10, 0, 10, 0);
    	}    	
    	
    	newsLetterLayout = (LinearLayout)findViewById(R.id.newsLetterLayout);
    	newsLetterLabel = (TextView)findViewById(R.id.newsLetterLabel);
    	newsLetterImageView = (ImageView)findViewById(R.id.newsLetterImageView);
    	// Each tap flips newsLetter and then picks the switch_on or switch_off image from the new
    	// value, so the image always matches the field that submitUserInfo sends.
    	newsLetterImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View vw) {
            	setNewsLetter(!getNewsLetter()); 
            	if(getNewsLetter()) {
                	getNewsLetterImageView().setImageResource(R.drawable.switch_on);	
            	}
            	else {
                	getNewsLetterImageView().setImageResource(R.drawable.switch_off);	
            	} 	
            }
    	});    	
    	
    	// Starts as on; a getUserInfo reply without "news_letter" keeps it on, because optInt
    	// defaults to 1.
    	newsLetter = true;
    	newsLetterImageView.setImageResource(R.drawable.switch_on);
    	
    	// Runs before the submit, reset and date listeners are attached; the form is filled only
    	// when the reply is handled.
    	fetchUserInfo();
    	
    	submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View vw) {
            	
                EditProfileActivity.this.setEmail(EditProfileActivity.this.getEmailEditText().getText().toString());
                EditProfileActivity.this.setDisplayName(EditProfileActivity.this.getDisplayNameEditText().getText().toString());
            	EditProfileActivity.this.setPassword(EditProfileActivity.this.getPasswordEditText().getText().toString());
            	EditProfileActivity.this.setFirstname(EditProfileActivity.this.getFirstnameEditText().getText().toString());
            	EditProfileActivity.this.setLastname(EditProfileActivity.this.getLastnameEditText().getText().toString());
            	// DatePicker months are 0-based, so this first value is replaced by the padded
            	// form built below.
            	setBirthday(EditProfileActivity.this.getBirthdayDatePicker().getYear() + "-" + EditProfileActivity.this.getBirthdayDatePicker().getMonth() +"-"+EditProfileActivity.this.getBirthdayDatePicker().getDayOfMonth());
            	
            	// The month is shifted to 1-based and both parts are padded to two digits. For
            	// example, year 1990, month index 0 and day 5 become "1990-01-05", the layout the
            	// reply handler and the reset handler parse back with substring(0,4), (5,7) and
            	// (8,10).
            	String monthOfYear = NumberPadder.pad(Integer.toString(EditProfileActivity.this.getBirthdayDatePicker().getMonth() + 1), 2, "0");      	
            	String dayOfMonth = NumberPadder.pad(Integer.toString(EditProfileActivity.this.getBirthdayDatePicker().getDayOfMonth()), 2, "0");
            	
            	setBirthday(EditProfileActivity.this.getBirthdayDatePicker().getYear() + "-" + monthOfYear +"-"+dayOfMonth);
            	
                // Any state other than male or female, including no button checked, sends "0".
                if (EditProfileActivity.this.getMaleRadioButton().isChecked()) {
                	setGender("1");	
                }
                else if (EditProfileActivity.this.getFemaleRadioButton().isChecked()) {
                	setGender("2");	
                }
                else {
                	setGender("0");	
                }    
                
                // Nothing is sent unless validateInput passes; it shows its own alert when it
                // fails.
                if(validateInput()) {
                	submitUserInfo();	
                } 
            }    		
    	});    	
    	
    	// Restores the form from the cached profile, which holds the last values the getUserInfo
    	// reply stored. The password field is left as it is.
    	resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View vw) {
            	
            	EditProfileActivity.this.getEmailEditText().setText(GlobalVariables.getUserProfile().getEmail());
            	EditProfileActivity.this.getFirstnameEditText().setText(GlobalVariables.getUserProfile().getFirstname());
            	EditProfileActivity.this.getLastnameEditText().setText(GlobalVariables.getUserProfile().getLastname());
            	EditProfileActivity.this.getDisplayNameEditText().setText(GlobalVariables.getUserProfile().getDisplayName());
            	
                if (GlobalVariables.getUserProfile().getGender() == 1) {
                	EditProfileActivity.this.getMaleRadioButton().setChecked(true);	
                }
                else if (GlobalVariables.getUserProfile().getGender() == 2) {
                	EditProfileActivity.this.getFemaleRadioButton().setChecked(true);	
                }
                else {
                	EditProfileActivity.this.getNotSpecifiedRadioButton().setChecked(true);	
                }
                
                // The birthday must be at least ten characters in yyyy-MM-dd layout. A shorter one
                // throws StringIndexOutOfBoundsException, and the picker then falls back to
                // 1986-01-01 (month index 0).
                try {
                	String year = GlobalVariables.getUserProfile().getBirthday().substring(0, 4);
                	String month = GlobalVariables.getUserProfile().getBirthday().substring(5, 7);
                	String day = GlobalVariables.getUserProfile().getBirthday().substring(8, 10);
                	EditProfileActivity.this.getBirthdayDatePicker().updateDate(Integer.parseInt(year), Integer.parseInt(month)-1, Integer.parseInt(day));
                }
                catch(StringIndexOutOfBoundsException sioobe) {
                    GlobalVariables.LOGE("Exception", sioobe + "");
                	EditProfileActivity.this.getBirthdayDatePicker().updateDate(1986, 0, 1);
                }
            }  
    	});    	    	
    	

    	// The listener compares against today's date captured in the year, month and dayOfMonth
    	// fields. If today is month index 5, day 10 of year Y, then picking Y+1 keeps the month
    	// and day but moves back to year Y. Picking Y with month index 7 keeps the day and sets
    	// month 5. Picking Y, month 5, day 20 snaps to Y, 5, 10.
    	birthdayDatePicker.init(year, month, dayOfMonth, new DatePicker.OnDateChangedListener() {

    		// Keeps the picked date from going past today
    		@Override
    		public void onDateChanged(DatePicker view, int year, int month, int day) {		
    			if (year > ((EditProfileActivity.this.getYear2()))) {
    				view.updateDate(EditProfileActivity.this.getYear2(), month, day);
    			}
    			else if ((year == EditProfileActivity.this.getYear2()) && (month > EditProfileActivity.this.getMonth2())) {
    				view.updateDate(EditProfileActivity.this.getYear2(), EditProfileActivity.this.getMonth2(), day);
    			}
    			else if ((year == EditProfileActivity.this.getYear2()) && (month == EditProfileActivity.this.getMonth2()) && (day > EditProfileActivity.this.getDayOfMonth2())) {
    				view.updateDate(EditProfileActivity.this.getYear2(), EditProfileActivity.this.getMonth2(), EditProfileActivity.this.getDayOfMonth2());
    			}
    		}
    	});      
        
        // Only the "ASK" and "BS7" variants get the scaled fonts, sizes and label texts of
        // applyStyles; any other variant keeps the layout as inflated.
        String variant = AppConfig.variant;
        if ("ASK".equals(variant) || "BS7".equals(variant)) {
        	applyStyles();   	
        }
    }
    
	/**
	 * These three return the date captured at creation; the date listener uses them as the upper
	 * bound.
	 */
	private int getYear2() {
		return year;
	}
	
	private int getMonth2() {
		return month;
	}
	
	private int getDayOfMonth2() {
		return dayOfMonth;
	}    
    
    private EditText getPasswordEditText() {
    	return passwordEditText;
    }
    
    private void setPassword(String _password) {
    	password = _password;
    }
    
    private EditText getEmailEditText() {
    	return emailEditText;
    }
    
    private void setEmail(String _email) {
    	email = _email;
    }
    
    private TextView getUsernameEditText() {
    	return usernameEditText;
    }    
    
    private EditText getDisplayNameEditText() {
    	return displayNameEditText;
    }
    
    private void setDisplayName(String _displayName) {
    	displayName = _displayName;
    }
    
    private EditText getFirstnameEditText() {
    	return firstnameEditText;
    }
    
    private void setFirstname(String _firstname) {
    	firstname = _firstname;
    }    
    
    private EditText getLastnameEditText() {
    	return lastnameEditText;
    }
    
    private void setLastname(String _lastname) {
    	lastname = _lastname;
    }      
    
    private void setBirthday(String _birthday) {
    	birthday = _birthday;
    }
    private DatePicker getBirthdayDatePicker() {
    	return birthdayDatePicker;
    }
    
    private RadioButton getMaleRadioButton() {
    	return maleRadioButton;
    }
    
    private void setGender(String _gender) {
    	gender = _gender;
    }    
    
    private RadioButton getFemaleRadioButton() {
    	return femaleRadioButton;
    }    
   
    private RadioButton getNotSpecifiedRadioButton() {
    	return notSpecifiedRadioButton;
    }      
    
    private void setNewsLetter(boolean _newsLetter) {
    	newsLetter = _newsLetter;
    }
    
    private boolean getNewsLetter() {
    	return newsLetter;
    }
    
    private ImageView getNewsLetterImageView() {
    	return newsLetterImageView;
    }    
    
    /**
     * Shows a loading dialog and sends the token alone as a "getUserInfo" request. The dialog is
     * dismissed by the reply handler.
     */
    public void fetchUserInfo() {
    	
    	showLoadingDialog("Edit Profile", "fetching user profile...");
    	
    	String method = "getUserInfo";
    	String controller = "Users";
    	String action = "getUserInfo";
    	
    	JSONObject jsonObj = new JSONObject();        
        try {
            jsonObj.put("token", GlobalVariables.getUserProfile().getToken());
            // Log a copy without the session token
            JSONObject loggedObj = new JSONObject(jsonObj.toString());
            loggedObj.remove("token");
            GlobalVariables.LOGD("EditProfileActivity", loggedObj.toString(2));
        } catch (JSONException e) {
            e.printStackTrace();                
        }      
                
        ApiRequestTask task = new ApiRequestTask(method, controller, action, jsonObj, EditProfileActivity.this, false);
        
        task.execute(serviceURLStr); 
    }    
    
    /**
     * Scales the form for the styled variants. Pixel sizes are multiplied by sizeScaleFactor, text
     * sizes by textSizeScaleFactor or buttonTextSizeScaleFactor, and fontType is applied to each
     * label and field.
     */
    public void applyStyles() {
    	
    	Typeface font = fontType;
    	
    	// Title
    	TextView titleTextView = (TextView)findViewById(R.id.titleTextView);
    	titleTextView.setTypeface(font);    	
    	
    	// The padding goes on the container that holds the username label, not on the label
    	// itself.
    	LinearLayout layout = (LinearLayout)usernameLabel.getParent();
    	layout.setPadding((int)(10 * sizeScaleFactor), (int)(10 * sizeScaleFactor), (int)(10 * sizeScaleFactor), (int)(10 * sizeScaleFactor));
    	
    	// Username
    	usernameLabel.setTextSize(textSizeScaleFactor * 28);
    	usernameLabel.getLayoutParams().height = (int)(28 * sizeScaleFactor);
    	usernameLabel.setTypeface(font);
    	// These label texts are overwritten by updateLabels near the end when the language is 0 or
    	// 1; for any other language value they stay.
    	usernameLabel.setText("ยูเซอร์เนม* (ใช้สำหรับเข้าสู่ระบบ)");
    	
    	// Username EditText
    	usernameEditText.setTextSize(textSizeScaleFactor * 30);
    	usernameEditText.getLayoutParams().height = (int)(30 * sizeScaleFactor);
    	usernameEditText.setTypeface(font);
    	// Margins are changed in place on the view's existing layout params, so these casts need
    	// the parents to supply params of that type.
    	ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)usernameEditText.getLayoutParams();
    	layoutParams.setMargins((int)(10 * sizeScaleFactor), (int)(0), (int)(0), (int)(10 * sizeScaleFactor));
    	usernameEditText.setSingleLine(true);
    	    	    	
    	// Password
    	passwordLabel.setTextSize(textSizeScaleFactor * 28);
    	passwordLabel.getLayoutParams().height = (int)(28 * sizeScaleFactor);
    	passwordLabel.setTypeface(font);
    	passwordLabel.setText("พาสเวิร์ด* (รหัสผ่านสำหรับเข้าสู่ระบบ)");
    	
    	// Email 
    	emailLabel.setTextSize(textSizeScaleFactor * 28);
    	emailLabel.getLayoutParams().height = (int)(28 * sizeScaleFactor);
    	emailLabel.setTypeface(font);
    	emailLabel.setText("อีเมล* (อีเมลที่ติดต่อได้ กรณีลืมพาสเวิร์ด)");    	   	
    	
    	// Display Name 
    	displayNameLabel.setTextSize(textSizeScaleFactor * 28);
    	displayNameLabel.getLayoutParams().height = (int)(28 * sizeScaleFactor);
    	displayNameLabel.setTypeface(font);
    	displayNameLabel.setText("ชื่อที่ใช้แสดงผล* (ชื่อที่ใช้แสดงผลให้คนอื่นเห็น)");  
    	 	
    	// FirstName
    	firstNameLabel.setTextSize(textSizeScaleFactor * 28);
    	firstNameLabel.getLayoutParams().height = (int)(28 * sizeScaleFactor);
    	firstNameLabel.setTypeface(font);
    	firstNameLabel.setText("ชื่อ");  
    	
    	// LastName
    	lastNameLabel.setTextSize(textSizeScaleFactor * 28);
    	lastNameLabel.getLayoutParams().height = (int)(28 * sizeScaleFactor);
    	lastNameLabel.setTypeface(font);
    	lastNameLabel.setText("นามสกุล");    	    	
    	
    	// Gender 
    	genderLabel.setTextSize(textSizeScaleFactor * 28);
    	genderLabel.getLayoutParams().height = (int)(28 * sizeScaleFactor);
    	genderLabel.setTypeface(font);
    	genderLabel.setText("เพศ");  
    	
    	// - Male  
    	maleRadioButton.setTextSize(textSizeScaleFactor * 28);
    	maleRadioButton.getLayoutParams().height = (int)(28 * sizeScaleFactor);
    	maleRadioButton.setTypeface(font);
    	maleRadioButton.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));
    	maleRadioButton.setText("ชาย");     	
    	
    	// - Female 
    	femaleRadioButton.setTextSize(textSizeScaleFactor * 28);
    	femaleRadioButton.getLayoutParams().height = (int)(28 * sizeScaleFactor);
    	femaleRadioButton.setTypeface(font);
    	femaleRadioButton.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));
    	femaleRadioButton.setText("หญิง");      	
    	
    	// - Not Specified 
    	notSpecifiedRadioButton.setTextSize(textSizeScaleFactor * 28);
    	notSpecifiedRadioButton.getLayoutParams().height = (int)(28 * sizeScaleFactor);
    	notSpecifiedRadioButton.setTypeface(font);
    	notSpecifiedRadioButton.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));
    	notSpecifiedRadioButton.setText("ไม่ระบุ");      	    	
    	    	
    	// Birthday
    	birthdayLabel.setTextSize(textSizeScaleFactor * 28);
    	birthdayLabel.getLayoutParams().height = (int)(28 * sizeScaleFactor);
    	birthdayLabel.setTypeface(font);
    	birthdayLabel.setText("วันเกิด");
    	
        // LinearLayout.LayoutParams casts like this one hold only while these views sit directly
        // inside a LinearLayout.
        LinearLayout.LayoutParams layoutParamsBirthdayDatePicker = (LinearLayout.LayoutParams)birthdayDatePicker.getLayoutParams();
        layoutParamsBirthdayDatePicker.setMargins(0, 0, 0, (int)(10 * sizeScaleFactor));	    	
    	
    	// Password EditText
    	passwordEditText.setTypeface(font);
    	passwordEditText.setBackgroundResource(R.drawable.rounded_corner_white);
    	passwordEditText.getLayoutParams().height = (int)(30 * sizeScaleFactor);
    	passwordEditText.setPadding((int)(8 * sizeScaleFactor), 0, (int)(8 * sizeScaleFactor), 0);
    	LinearLayout.LayoutParams layoutParamsPassword = (LinearLayout.LayoutParams)passwordEditText.getLayoutParams();
    	layoutParamsPassword.setMargins(0, (int)(5 * sizeScaleFactor), 0, (int)(10 * sizeScaleFactor));
    	passwordEditText.setSingleLine(true);
    	
    	// Email EditText
    	emailEditText.setTypeface(font);
    	emailEditText.setBackgroundResource(R.drawable.rounded_corner_white);
    	emailEditText.getLayoutParams().height = (int)(30 * sizeScaleFactor);
    	emailEditText.setPadding((int)(8 * sizeScaleFactor), 0, (int)(8 * sizeScaleFactor), 0);
    	LinearLayout.LayoutParams layoutParamsEmail = (LinearLayout.LayoutParams)emailEditText.getLayoutParams();
    	layoutParamsEmail.setMargins(0, (int)(5 * sizeScaleFactor), 0, (int)(20 * sizeScaleFactor));
    	emailEditText.setSingleLine(true);
    	
    	// DisplayName 
    	displayNameEditText.setTypeface(font);
    	displayNameEditText.setBackgroundResource(R.drawable.rounded_corner_white);
    	displayNameEditText.getLayoutParams().height = (int)(30 * sizeScaleFactor);
    	displayNameEditText.setPadding((int)(8 * sizeScaleFactor), 0, (int)(8 * sizeScaleFactor), 0);
    	LinearLayout.LayoutParams layoutParamsDisplayName = (LinearLayout.LayoutParams)displayNameEditText.getLayoutParams();
    	layoutParamsDisplayName.setMargins(0, (int)(5 * sizeScaleFactor), 0, (int)(20 * sizeScaleFactor));
    	displayNameEditText.setSingleLine(true); 
    	
    	// FirstName EditText
    	firstnameEditText.setTypeface(font);
    	firstnameEditText.setBackgroundResource(R.drawable.rounded_corner_white);
    	firstnameEditText.getLayoutParams().height = (int)(30 * sizeScaleFactor);
    	firstnameEditText.setPadding((int)(8 * sizeScaleFactor), 0, (int)(8 * sizeScaleFactor), 0);
    	LinearLayout.LayoutParams layoutParamsFirstName = (LinearLayout.LayoutParams)firstnameEditText.getLayoutParams();
    	layoutParamsFirstName.setMargins(0, (int)(5 * sizeScaleFactor), 0, (int)(10 * sizeScaleFactor));
    	firstnameEditText.setSingleLine(true);     	
    	
    	// LastName EditText
    	lastnameEditText.setTypeface(font);
    	lastnameEditText.setBackgroundResource(R.drawable.rounded_corner_white);
    	lastnameEditText.getLayoutParams().height = (int)(30 * sizeScaleFactor);
    	lastnameEditText.setPadding((int)(8 * sizeScaleFactor), 0, (int)(8 * sizeScaleFactor), 0);
    	LinearLayout.LayoutParams layoutParamsLastName = (LinearLayout.LayoutParams)lastnameEditText.getLayoutParams();
    	layoutParamsLastName.setMargins(0, (int)(5 * sizeScaleFactor), 0, (int)(20 * sizeScaleFactor));
    	lastnameEditText.setSingleLine(true);      	
    	
    	// Gender RadioGroup
    	genderRadioGroup.setGravity(Gravity.CENTER);
    	// The gender group gets a taller, centred shelf-coloured band with margins, so it is set
    	// apart from the text fields.
    	genderRadioGroup.getLayoutParams().height = (int)(50 * sizeScaleFactor);    	
    	genderRadioGroup.setBackgroundColor(getResources().getColor(R.color.legacy_app_theme_shelf_color));
    	LinearLayout.LayoutParams layoutParamsGender = (LinearLayout.LayoutParams)genderRadioGroup.getLayoutParams();
    	layoutParamsGender.setMargins((int)(5 * sizeScaleFactor), (int)(5 * sizeScaleFactor), (int)(5 * sizeScaleFactor), (int)(20 * sizeScaleFactor)); 
    	
    	// NewsLetter Layout
    	newsLetterLayout.getLayoutParams().height = (int)(30 * sizeScaleFactor);

    	// NewsLetter Label
    	newsLetterLabel.setTextSize(textSizeScaleFactor * 28);
    	newsLetterLabel.getLayoutParams().height = (int)(28 * sizeScaleFactor);
    	newsLetterLabel.setTypeface(font); 
    	
    	// NewsLetter imageView 
    	newsLetterImageView.getLayoutParams().height = (int)(24 * sizeScaleFactor);
    	// Width is the height times 400/140; at sizeScaleFactor 1 the height is 24 and the width
    	// is 24*400/140 = 68.57, truncated to 68.
    	newsLetterImageView.getLayoutParams().width = (int)(24 * sizeScaleFactor * 400 / 140); 
    	
    	// Submit Button
    	submitButton.getLayoutParams().height = (int)(35 * sizeScaleFactor);
    	submitButton.getLayoutParams().width = (int)(110 * sizeScaleFactor);
    	submitButton.setTextSize(buttonTextSizeScaleFactor * 36);
    	submitButton.setTypeface(font);
    	
    	// Reset Button
    	resetButton.getLayoutParams().height = (int)(35 * sizeScaleFactor);
    	resetButton.getLayoutParams().width = (int)(110 * sizeScaleFactor);
    	resetButton.setTextSize(buttonTextSizeScaleFactor * 36);
    	resetButton.setTypeface(font);    	   	
    	
    	// Called after the label texts above so its language-specific texts are the ones that
    	// stay.
    	updateLabels();
    	
    	// Masks the password as it is typed; applies only to the styled variants, since only they
    	// run applyStyles.
    	passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    	
    	usernameLabel.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));
    	usernameEditText.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));
    	passwordLabel.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));
    	emailLabel.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));
    	displayNameLabel.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));
    	firstNameLabel.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));
    	lastNameLabel.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));
    	genderLabel.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));
    	birthdayLabel.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));    	
    	newsLetterLabel.setTextColor(getResources().getColor(R.color.legacy_app_theme_shelf_text_color));
    }
    
    /**
     * Language 0 and 1 each set all twelve texts; any other value leaves every label unchanged.
     */
    public void updateLabels() {
        if(GlobalVariables.getLanguage() == 0) {
        	usernameLabel.setText("ยูเซอร์เนม* (ใช้ล็อกอิน)");
        	passwordLabel.setText("พาสเวิร์ด*");
        	emailLabel.setText("อีเมล* (ใช้เพื่อกู้พาสเวิร์ดและซื้อหนังสือ)");
        	displayNameLabel.setText("ชื่อที่ให้คนอื่นเห็น* (แสดงในคอมเมนต์)");
        	birthdayLabel.setText("วันเกิด");
        	genderLabel.setText("เพศ");
        	firstNameLabel.setText("ชื่อ");
        	lastNameLabel.setText("นามสกุล");
        	newsLetterLabel.setText("รับจดหมายข่าว");
    		maleRadioButton.setText("ชาย"); 
    		femaleRadioButton.setText("หญิง");
    		notSpecifiedRadioButton.setText("ไม่ระบุ");   		
        }
        else if(GlobalVariables.getLanguage() == 1) {
        	usernameLabel.setText("Username* (ใช้ login)");
        	passwordLabel.setText("Password*");
        	emailLabel.setText("Email* (ใช้เพื่อกู้ Password และซื้อหนังสือ)");
        	displayNameLabel.setText("Display name* (ชื่อที่ใช้แสดงใน Comment)");
        	birthdayLabel.setText("Birthday");
        	genderLabel.setText("Gender");
        	firstNameLabel.setText("Firstname");
        	lastNameLabel.setText("Lastname");
        	newsLetterLabel.setText("Receive Newsletter");
    		maleRadioButton.setText("Male"); 
    		femaleRadioButton.setText("Female");
    		notSpecifiedRadioButton.setText("Not specified");    		
        }    	
    }
    
    /**
     * Sends the snapshot fields as a "setUserInfoMeb" request; the reply handler dismisses the
     * loading dialog shown here.
     */
    public void submitUserInfo() {
    	
    	showLoadingDialog("Edit Profile", "Editting user profile...Please wait.");
    	
    	String method = "setUserInfoMeb";
    	String controller = "Users";
    	String action = "setUserInfoMeb";
    	
    	JSONObject jsonObj = new JSONObject();        
        try {
            jsonObj.put("token", GlobalVariables.getUserProfile().getToken());
            jsonObj.put("email", email);
            jsonObj.put("firstname", firstname);
            jsonObj.put("lastname", lastname);
            // The padded form of 1, 1 makes this "1986-01-01", the same fallback the reply handler
            // puts in the picker when the server has no birthday. A birthday equal to it is left
            // out of the request.
            String defaultBirthday = "1986-" + NumberPadder.pad(Integer.toString(1), 2, "0") + "-" + NumberPadder.pad(Integer.toString(1), 2, "0");
            if(!birthday.contentEquals(defaultBirthday)) {
            	jsonObj.put("birthday", birthday);	
            }
            jsonObj.put("gender", gender);
            // Online-only builds send the password as typed. Other builds send hashPassword's
            // result and set is_hash_password to 1 so the two forms can be told apart.
            if (AppConfig.isOnlineOnly) {
            	jsonObj.put("password", password);
            } else {
            	jsonObj.put("password", GlobalVariables.hashPassword(password));
            	jsonObj.put("is_hash_password", 1);
            }
            jsonObj.put("display_name", displayName);
            // The boolean is sent as 1 or 0.
            jsonObj.put("news_letter", newsLetter ? 1 : 0);
            
            // Log a copy without the password and session token
            JSONObject loggedObj = new JSONObject(jsonObj.toString());
            loggedObj.remove("password");
            loggedObj.remove("token");
            GlobalVariables.LOGD("EditProfileActivity", loggedObj.toString(2));
        } catch (JSONException e) {
            e.printStackTrace();                
        }      
                
        ApiRequestTask task = new ApiRequestTask(method, controller, action, jsonObj, EditProfileActivity.this, false);
        
        task.execute(serviceURLStr);         
    } 
    
    /**
     * Checks password, then email, then display name, and stops at the first one that is empty.
     * Clearing and then requesting focus moves the cursor to that field. A value of only spaces
     * has length above zero and passes.
     */
    public boolean validateInput() {
    	
    	if(password.length() == 0) {
    		showAlertMessage("Please enter password to confirm your changes");
    		getPasswordEditText().clearFocus();
    		getPasswordEditText().requestFocus();
    		return false;
    	}
    	if(email.length() == 0) {
    		showAlertMessage("Please enter email for recover password");
    		getEmailEditText().clearFocus();
    		getEmailEditText().requestFocus();
    		return false;
    	}
    	if(displayName.length() == 0) {
    		showAlertMessage("Please enter display name\n\nกรุณากรอกข้อมูล \"ชื่อที่ใช้แสดงผล\"");
    		getDisplayNameEditText().clearFocus();
    		getDisplayNameEditText().requestFocus();
    		return false;
    	}    	
    	
    	return true;
    }
    
	/**
	 * Parses the common status block, then handles the reply by method name. An empty or null
	 * reply becomes "Connection timeout." and unparsable JSON becomes "Data response error."; both
	 * leave success false.
	 */
	@Override
    public void getASKAsyncTaskFinishedResponseString(String method, String responseString) {

        // The branches below write to and read from the cached profile, so it is reloaded when
        // missing.
        if (GlobalVariables.getUserProfile() == null) {
        	LogD("ASKActivity", "GlobalVariables.loadUserProfile");
        	GlobalVariables.loadUserProfile(EditProfileActivity.this);
        }        
        
        boolean success = false;
        String message = "";
        JSONObject jsonObjRecv = null;
        
        if ((responseString != null) && (!"".equals(responseString))) {
            try {
                jsonObjRecv = new JSONObject(responseString);
                LogD("EditProfileActivity", "jsonObjRecv = " + jsonObjRecv.toString());

                JSONObject jsonObjStatus = jsonObjRecv.getJSONObject("status");                
                message = jsonObjStatus.getString("message");
                // "success" must be a JSON boolean for this cast to work.
                success = (Boolean) jsonObjStatus.get("success");
                LogD("EditProfileActivity", "success = " + success);
                LogD("EditProfileActivity", "message = " + message);                    
            } catch (JSONException e) {
            	success = false;
                e.printStackTrace();                
                message = "Data response error.";
            }
        } else {
            dismissLoadingDialog();
            message = "Connection timeout.";
        }
        
        // On success, stores the server values in the cached profile, then fills the form. The
        // loading dialog is dismissed at the end of this block.
        if ("getUserInfo".equals(method)) {
            if(success) {
                try {                            

                    JSONObject jsonObjData = jsonObjRecv.getJSONObject("data");
                    // getString throws JSONException when "user_id" is missing, which skips the
                    // rest of this block.
                    jsonObjData.getString("user_id");                   

                    String userType = jsonObjData.getString("user_type");
                    String username = jsonObjData.getString("username").toLowerCase();
                    String firstnameStr = jsonObjData.getString("user_firstname");
                    String lastnameStr = jsonObjData.getString("user_lastname");
                    String genderStr = jsonObjData.getString("user_gender");
                    // An empty gender, or the text "null", counts as male ("1") so that parseInt
                    // below has a number.
                    if(genderStr == null || "null".equals(genderStr) || "".equals(genderStr)) {
                    	LogD("EditProfileActivity", "genderStr is null");
                    	genderStr = "1";
                    }
                    
                    int gender = Integer.parseInt(genderStr);
                    String birthdayStr = jsonObjData.getString("user_birthday");
                    String emailStr = jsonObjData.getString("email");
                    // This local displayName hides the field of the same name; the field is filled
                    // only by the submit handler.
                    String displayName = jsonObjData.getString("display_name");
                    // A missing "news_letter" reads as 1, so the switch shows on.
                    newsLetter = jsonObjData.optInt("news_letter", 1) == 1;
                    
                    GlobalVariables.getUserProfile().setFirstname(firstnameStr);
                    GlobalVariables.getUserProfile().setLastname(lastnameStr);
                    GlobalVariables.getUserProfile().setGender(gender);
                    GlobalVariables.getUserProfile().setBirthday(birthdayStr);
                    GlobalVariables.getUserProfile().setEmail(emailStr);
                    GlobalVariables.getUserProfile().setDisplayName(displayName);
                    GlobalVariables.getUserProfile().setUserType(Integer.parseInt(userType));

                    String usernameStr = username;
                    // Usernames starting with "mebuser-" are shown as "Unregistered user" instead
                    // of the raw name.
                    if (usernameStr.startsWith("mebuser-")) {
                        // mebuser-XXX is default user name
                        usernameStr = "Unregistered user";
                    }

                    getUsernameEditText().setText(usernameStr);
                    getEmailEditText().setText(emailStr);
                    // The text "null" stands for no value; a hint is shown and the field stays
                    // empty.
                    if(firstnameStr.equals("null")) {
                        firstnameEditText.setHint("<non-specified>");
                    }
                    else
                    {
                        firstnameEditText.setText(firstnameStr);
                    }

                    if(lastnameStr.equals("null")) {
                        lastnameEditText.setHint("<non-specified>");
                    }
                    else
                    {
                        lastnameEditText.setText(lastnameStr);
                    }                        

                    // An empty display name leaves the field as it is.
                    if(displayName.length() != 0) {
                        displayNameEditText.setText(displayName);
                    }
                    
                    LogD("EditProfileActivity", "gender = " + gender);
                    if (gender == 1  ) {
                    	getMaleRadioButton().setChecked(true);	
                    }
                    else if (gender == 2) {
                    	getFemaleRadioButton().setChecked(true);	
                    }
                    else {
                    	getNotSpecifiedRadioButton().setChecked(true);	
                    }
                    
                    LogD("EditProfileActivity", "birthday = " + birthdayStr);
                    // A missing birthday becomes "1986-01-01", which gives year 1986, month index
                    // 0 (after the -1) and day 1. Submitting that date leaves the birthday out of
                    // the request.
                    if(birthdayStr == null || "null".equals(birthdayStr) || "".equals(birthdayStr)) {
                    	LogD("EditProfileActivity", "birthday is null");
                    	birthdayStr = "1986-01-01";
                    }
                    String birthDateYearStr = birthdayStr.substring(0, 4);
                    String birthDateMonthStr = birthdayStr.substring(5, 7);
                    String birthDateDayStr = birthdayStr.substring(8, 10);
                    LogD("EditProfileActivity", "check date string = " + birthDateYearStr + "," + birthDateMonthStr +"," + birthDateDayStr);
                    getBirthdayDatePicker().updateDate(Integer.parseInt(birthDateYearStr), Integer.parseInt(birthDateMonthStr)-1, Integer.parseInt(birthDateDayStr));
                    
                    // The switch image is refreshed because newsLetter may have changed above.
                    newsLetterImageView.setImageResource(newsLetter ? R.drawable.switch_on : R.drawable.switch_off);
                                    
                    dismissLoadingDialog();
                }
                catch (JSONException e) {
                    e.printStackTrace();    
                }    
            }
            else {
                showAlertMessage("Failed to get user info: " + message);  
                dismissLoadingDialog();
            }             
        }
        else if ("setUserInfoMeb".equals(method)) {
        	
            // The dialog is dismissed before any alert so the alert isn't hidden behind it.
            dismissLoadingDialog();

            if(success) {                
                showAlertMessage("Profile updated.");
                
                // Update user profile
                SQLiteDatabase mydatabase = GlobalVariables.dbHelper.getReadableDatabase();
                GlobalVariables.getUserProfile().getUsername();
                String sqlStatement = "UPDATE users SET display_name = ? WHERE user_name = ?;";
                mydatabase.execSQL(sqlStatement, new Object[] { displayName, GlobalVariables.getUserProfile().getUsername() });
                mydatabase.close();
                
                finish();
            }
            else {            
                // Each known server code opens a dialog whose button moves focus to the field the
                // code names. Token errors ask the user to log in again, and any other code is
                // shown as it came.
                if(message.equals("USERCreUserAlreadyHaveUser")) {
                    showAlertDialog("Error", "Username has already been used, please change username or login with your account. \n\nยูเซอร์เนมนี้มีคนใช้แล้ว กรุณาเปลี่ยนยูเซอร์เนม",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    usernameEditText.clearFocus();
                                    usernameEditText.requestFocus();
                                } });
                }
                else if(message.equals("USERSetUserInfoIncorrectPassword") || message.equals("USERSetUserInfoDataErrorPassword")) {
                	showAlertDialog("Error", "Password is not valid. \n\nพาสเวิร์ดไม่ถูกต้อง",
                			new DialogInterface.OnClickListener() {
                		@Override
                		public void onClick(DialogInterface dialog, int which) {
                			passwordEditText.clearFocus();
                			passwordEditText.requestFocus();
                		} });                	
                }                
                else if(message.equals("USERSetUserInfoDataErrorEmail")) {
                	showAlertDialog("Error", "E-mail is not valid. \n\nอีเมลไม่ถูกต้อง",
                			new DialogInterface.OnClickListener() {
                		@Override
                		public void onClick(DialogInterface dialog, int which) {
                			emailEditText.clearFocus();
                			emailEditText.requestFocus();
                		} });                	
                }                  
                else if(message.equals("USERCreUserInvalidDisplayname")) {
                	showAlertDialog("Error", "Display name is not valid. \n\nชื่อที่ใช้แสดงผลไม่ถูกต้อง",
                			new DialogInterface.OnClickListener() {
                		@Override
                		public void onClick(DialogInterface dialog, int which) {
                			displayNameEditText.clearFocus();
                			displayNameEditText.requestFocus();
                		} });                	
                }   
                else if(message.equals("USERSetUserInfoDataErrorFirstname")) {
                	showAlertDialog("Error", "Firstname is not valid. \n\nชื่อไม่ถูกต้อง",
                			new DialogInterface.OnClickListener() {
                		@Override
                		public void onClick(DialogInterface dialog, int which) {
                			firstnameEditText.clearFocus();
                			firstnameEditText.requestFocus();
                		} });                	
                }  
                else if (message.equals("USERSetUserInfoDataErrorLastname")) {
	                showAlertDialog("Error", "Lastname is not valid. \n\nนามสกุลไม่ถูกต้อง",
	                		new DialogInterface.OnClickListener() {
	                	@Override
	                	public void onClick(DialogInterface dialog, int which) {
	                		lastnameEditText.clearFocus();
	                		lastnameEditText.requestFocus();
	                	} });                	
	            }  
                else if (message.equals("USERSetUserInfoDataErrorBirthday")) {
	                showAlertDialog("Error", "Birth day is not valid. \n\nวันเกิด์ไม่ถูกต้อง",
	                		new DialogInterface.OnClickListener() {
	                	@Override
	                	public void onClick(DialogInterface dialog, int which) {
	                		birthdayDatePicker.clearFocus();
	                		birthdayDatePicker.requestFocus();
	                	} });                	
	            }     
                else if (message.equals("USERSetUserInfoDataErrorGender")) {
	                showAlertDialog("Error", "Gender is not valid. \n\nเพศไม่ถูกต้อง",
	                		new DialogInterface.OnClickListener() {
	                	@Override
	                	public void onClick(DialogInterface dialog, int which) {
	            			genderRadioGroup.clearFocus();
	            			genderRadioGroup.requestFocus();
	                	} });                	
	            } 
                else if (message.equals("USERSetUserInfoTokenError") || message.equals("USERSetUserInfoDataErrorToken")) {
                	showAlertMessage("Error: User's connection lost,please login again.\n\n การเชื่อมต่อขัดข้อง กรุณา login ใหม่อีกครั้ง");
                }
                else {
                    showAlertMessage("Error: " + message);
                }
            }
        }
        
        // Runs for every reply, after this class's own handling.
        super.getASKAsyncTaskFinishedResponseString(method, responseString);
    }	    
}
