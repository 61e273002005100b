/*
 * Runs the account sign-up screen. It collects personal, establishment and password fields, checks
 * them in a fixed order, builds a UserProfile and hands it to AuthPhoneActivity for phone
 * verification. The form is wired only after the settlement list request returns, because every
 * outcome of listSettlement calls initComponent, which fills the payment spinner from itemList.
 * Location is fetched alongside through the fused location client. Permission and GPS-settings
 * prompts re-enter getCurrentLocation through request codes 1 and 2. The coordinates, plus device
 * identifiers read from shared preferences, are copied into the profile at submit time.
 */
package com.selderix.view.activity.mosalite;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.iwomi.mosa.R;
import com.selderix.model.Establishement;
import com.selderix.model.UserProfile;
import com.selderix.network.Global_Contants;
import com.selderix.network.service_gen.ServiceGenerator;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.SwitchAtyUtil;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.view.activity.mosa_loan.model.Settlement;
import com.selderix.view.activity.mosa_loan.model.SettlementItem;
import com.selderix.view.base.AbcBaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own spinner listener, attached in initComponent.
 */
public class RegisterActivity extends AbcBaseActivity implements AdapterView.OnItemSelectedListener {

    private AutoCompleteTextView tvFullNames, tvEstName, tvRefCode, tvEmailAddress;
    private EditText tvUserName;
    /**
     * Filled from the form on each Sign Up click. mChargesOn starts as "merchant", so an untouched
     * radio group still sends a value.
     */
    private String mFullNames = "", mEstName = "", mUserName = "", mRefCode = "", mEmailAddress = "", mChargesOn = "merchant", mPhoneNumber = "";
    private String mPassword = "", mCnPassword = "";
    /**
     * Code of the selected spinner entry. It stays empty until onItemSelected runs, and the
     * sign-up checks refuse null, empty or "XXX".
     */
    private String mSelectPaymentMethodCode = "";
    private Button btnSignUp;
    private Button btnBackPress;

    List<Establishement> listMenu = new ArrayList<>();

    private static String TAG = "RegistActivity";
    Spinner dropDownPayment;
    /**
     * Accepts one or more letters, digits, dots, underscores or hyphens, then an @, then
     * dot-separated labels ending in an all-letter label. A value with no dot after the @ part
     * fails.
     */
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
    /**
     * Preference file read by getSecureData and written by setRefCodePref.
     */
    private static final String MY_PREFS_NAME = "BICODE_PREF";
    private EditText etPassword, etCnPassword, etPhoneNumber;
    RadioGroup RadioChargesGroup;
    Context context;
    TextView tvLabelSettlement;
    LinearLayout lyPhoneSettlement;
    PosInputDatas posInputDatas;
    /**
     * Settlement entries behind the spinner. The adapter labels are built from this same list, so
     * spinner position i maps to index i here.
     */
    List<SettlementItem> itemList;
    /*    geolocation     */
    private LocationRequest locationRequest;
    /**
     * Set as decimal strings by the first location fix. If no fix has arrived by submit, the
     * profile carries empty coordinates.
     */
    private String mLongitude = "", mLatitude = "";
    Dialog dialog_alert;
    ImageView pwdGodEye, pwdGodEye1;
    /**
     * 1 means the matching password field is masked and 0 means it is shown; each eye click flips
     * the value.
     */
    private int passwordNotVisible = 1, passwordNotVisible1 = 1;
    /**
     * Defaults that getSecureData overwrites with stored values, or with the same "XXX" when a key
     * is absent.
     */
    String mIpAddress = "XXX", mImeiNumber = "XXX", mSerialNumber = "XXX";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        context = RegisterActivity.this;
        // Created once and filled only when the verification dialog is confirmed.
        posInputDatas = new PosInputDatas();

        itemList = new ArrayList<>();
        setActionBarTitle(getString(R.string.create_acc));
        setTitle(getString(R.string.create_acc));

        // Asks for high-accuracy fixes every 5 s, and no faster than every 2 s. turnOnGPS reuses
        // this object, so the settings check matches what getCurrentLocation will request.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(2000);

        // Both calls share one try block. An exception from getCurrentLocation skips
        // getSecureData, and the identifiers keep their "XXX" values.
        try {
            getCurrentLocation();
            getSecureData();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onCreate:Location Err  " + e.getMessage());
        }

        /*   Settlemnt List  */
        listSettlement();

    }

    /**
     * Binds views and listeners and builds the spinner adapter from itemList once, with no later
     * refresh. It is called only from listSettlement's callbacks, so it must run after itemList
     * holds the fetched entries.
     */
    private void initComponent() {

        tvFullNames = findViewById(R.id.tvFullName);
        tvEstName = findViewById(R.id.tvEstName);
        tvUserName = findViewById(R.id.tvUsername);
        tvRefCode = findViewById(R.id.tvRefCode);
        tvEmailAddress = findViewById(R.id.tvEmailAdd);
        dropDownPayment = findViewById(R.id.spinner);
        etPassword = findViewById(R.id.tvPassword);
        etCnPassword = findViewById(R.id.tvCnPassword);
        etPhoneNumber = findViewById(R.id.etPhoneNumber);
        tvLabelSettlement = findViewById(R.id.label_phone_settlement);
        lyPhoneSettlement = findViewById(R.id.label_ly_settlement);

        pwdGodEye = findViewById(R.id.pwdGodEye);
        pwdGodEye1 = findViewById(R.id.pwdGodEye1);

/*      hide phone settlement  */
        tvLabelSettlement.setVisibility(View.GONE);
        // The settlement phone row starts hidden. onItemSelected shows it for codes "00001" and
        // "00002".
        lyPhoneSettlement.setVisibility(View.GONE);

        RadioChargesGroup = findViewById(R.id.RadioChargesGroup);
        RadioChargesGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The index comes from the child's position in the group, not from its id.
                // Checking the third child gives index 2 and "client". Index 0, 1 or any other
                // position gives "merchant".
                View radioButton = group.findViewById(checkedId);
                int index = group.indexOfChild(radioButton);
                Log.e(TAG, "onCheckedChanged: index -->> " + index);
                if (index == 0) {
                    mChargesOn = "merchant";
                } else if (index == 2) {
                    mChargesOn = "client";
                } else {
                    mChargesOn = "merchant";
                }
            }
        });

//      godEye
        pwdGodEye.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) { if (passwordNotVisible == 1) {
                etPassword.setInputType( InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
                passwordNotVisible = 0;
            } else {
                etPassword.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
                passwordNotVisible = 1;
            }
            }
        });
//      godEye 1

        pwdGodEye1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) { if (passwordNotVisible1 == 1) {
                etCnPassword.setInputType( InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
                passwordNotVisible1 = 0;
            } else {
            etCnPassword.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
            passwordNotVisible1 = 1;
            }
            }
        });

        /* add List local */
        List<String> listItem = new ArrayList<>();

        // Labels are copied in list order, which keeps spinner positions aligned with itemList
        // indices.
        for (int i=0;i< itemList.size();i++){
            listItem.add( itemList.get(i).getLib() );
        }

        ArrayAdapter<String> adapterItem = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item,
                listItem );
        adapterItem.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        /* apply data to spinner */
        dropDownPayment.setAdapter( adapterItem );
        dropDownPayment.setOnItemSelectedListener( this );

        btnSignUp = findViewById( R.id.btnSignUp );
        btnBackPress = findViewById( R.id.btnBack );

//      back pressed
        btnBackPress.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        } );

        btnSignUp.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                Start Sign Up process
                Log.e( TAG, "onClick:  " );
                // Every field is re-read and trimmed on each click, so leading or trailing spaces
                // never count toward the length checks.
                mFullNames = tvFullNames.getText().toString().trim();
                mEstName = tvEstName.getText().toString().trim();
                mUserName = tvUserName.getText().toString().trim();
                mRefCode = tvRefCode.getText().toString().trim();
                mEmailAddress = tvEmailAddress.getText().toString().trim();
                mPassword = etPassword.getText().toString().trim();
                mCnPassword = etCnPassword.getText().toString().trim();
                mPhoneNumber = etPhoneNumber.getText().toString().trim();

//                Validate Fullname
                if (mFullNames.isEmpty() || mFullNames.length() < 5) {
                    tvFullNames.setError( getString( R.string.enter_valid_fname ) );
                } else /*   Check Establishment Name   */
                    if (mEstName.isEmpty() || mEstName.length() < 5) {
                        tvEstName.setError( getString( R.string.valide_estab ) );
                    } else /*   Check Username Or Phone Number  */
                        if (mUserName.isEmpty() || mUserName.length() < 3) {
                            tvUserName.setError( getString( R.string.enter_valid_uname ) );
                        } else /*    check Email address   */
                            if (mEmailAddress.isEmpty() || !mEmailAddress.matches( emailPattern ) || mEmailAddress.length() < 3) {
                                tvEmailAddress.setError( getString( R.string.email_enter ) );
                            } else /*   Password  */
                                if (mPassword.isEmpty() || mPassword.length() < 3) {
                                    etPassword.setError( getString( R.string.enterpwd ) );
                                } else /*    Confirmation Pwd   */
                                    if (mCnPassword.isEmpty() || mCnPassword.length() < 3) {
                                        etCnPassword.setError( getString( R.string.confm_pwd ) );
                                    } else /*   check Password confirmation     */
                                        if (!mPassword.equals( mCnPassword )) {
                                            String message = getString( R.string.enter_pass );
                                            alertNotify( message );
                                        } else /*    Check Payment Method    */
                                            if (mSelectPaymentMethodCode == null || mSelectPaymentMethodCode.isEmpty() || mSelectPaymentMethodCode.equals( "XXX" )) {
                                                String message = getString( R.string.pay_ment );
                                                alertNotify( message );
                                            } else {
                                                signUpUser();
                                            }

            }
        } );


    }

    private void alertShow(String message) {
        SimpleDialogFragment.createBuilder( context, getSupportFragmentManager() )
                .setMessage( message )
                .show();

    }

    /**
     * Resets itemList, then fetches the settlement entries for Global_Contants.MosaUserETAB under
     * a progress dialog. On a status other than "01", a null body or a transport failure,
     * initComponent still runs, so the form appears with an empty spinner.
     */
    private void listSettlement() {

        /*  list available settlement established */
        itemList = new ArrayList<>();
        Settlement settlement = new Settlement();
        settlement.setEtab( Global_Contants.MosaUserETAB );
        ProcessDialog.showProgress( this, getString(R.string.loading_settle) );

        Log.e( TAG, "signUpUser: start" );
        Call<Settlement> settlementCall = ServiceGenerator.get().settleList(/*get available list for establishment */settlement);
        settlementCall.enqueue( new Callback<Settlement>() {
            @Override
            public void onResponse(Call<Settlement> call, Response<Settlement> response) {
                /*   handle service response    */
                Settlement mosaModelService = response.body();

                Log.e( TAG, "signUpUser: ----**> Response" );
                try {
                    if (response.body() != null) {
                        String mResponseCode = mosaModelService.getStatus();
                        String mResponseMessage = mosaModelService.getMessage();
                        Log.e( TAG, "signUpUser: Request End " );
                        // Only status "01" counts as success and supplies the list. Any other
                        // status shows the server's message.
                        if (mResponseCode.equals( "01" )) {
                            ProcessDialog.dismissProgress();
                            itemList = mosaModelService.getItemList();
                            Log.e( TAG, "onProccessResult: " );
                            Log.e( TAG, "DEOO: itemList" + itemList );

                            //Constructing the spinner
                            initComponent();
                        } else {
                            ProcessDialog.dismissProgress();
                            alertNotify( mResponseMessage );
                            Log.e( TAG, "signUpUser--> payment_failed" );
                            initComponent();
                        }
                    } else {
                        ProcessDialog.dismissProgress();
                        Log.e( TAG, "onResponse: Body Nulled" );
                        Log.e( TAG, "onResponse: Body Nulled" );
                        String message = getString( R.string.err_occured );
                        alertNotify( message );
                        initComponent();
                    }
                } catch (Exception e) {
                    // Any exception here, for example from a null status, still builds the form so
                    // the screen stays usable.
                    Log.e( TAG, "onResponse: -->> " + e.getMessage() );
                    initComponent();
                }
            }

            @Override
            public void onFailure(Call<Settlement> call, Throwable t) {
                // A transport failure builds the form first, then shows a fixed error string
                // instead of the throwable's text.
                initComponent();
                ProcessDialog.dismissProgress();
                Log.e( TAG, "onFailure: " + t.getMessage() );

                String message = t.getMessage();

                message = getString( R.string.err_occur_request );
                alertNotify( message );

            }
        } );
    }

    /**
     * Stores the referral code under Global_Contants.LITE_USER_RefCode, writing "0000" for null.
     * apply() saves in the background.
     */
    private void setRefCodePref(String codePref) {
        //Optain the SharedPreference variable from Android
        SharedPreferences.Editor editor = getSharedPreferences( MY_PREFS_NAME, MODE_PRIVATE ).edit();
        if (codePref != null) {
            editor.putString( Global_Contants.LITE_USER_RefCode, codePref );
        } else {
            editor.putString( Global_Contants.LITE_USER_RefCode, "0000" );
        }
        editor.apply();
    }

    /**
     * Loads the IP, IMEI and serial values kept in the same preference file, using "XXX" for any
     * missing key.
     */
    private void getSecureData() {
        SharedPreferences prefs = getSharedPreferences( MY_PREFS_NAME, MODE_PRIVATE );
        mIpAddress = prefs.getString( Global_Contants.LITE_USER_IpAddress, "XXX" );
        mImeiNumber = prefs.getString( Global_Contants.LITE_USER_ImeiNumber, "XXX" );
        mSerialNumber = prefs.getString( Global_Contants.LITE_USER_SerialNumber, "XXX" );
    }

    /**
     * Builds the profile from the checked fields. An empty referral code becomes "0000" and is
     * also saved. The username gets a "237" prefix, and that one value serves as user name, phone
     * number and the name passed on; input "abc" gives "237abc". No network call happens here,
     * because the profile goes on through the verification dialog.
     */
    private void signUpUser() {
       /*   Set Up User Profile   */
        UserProfile profile = new UserProfile();
        profile.setUserFullNames( mFullNames );
        profile.setUserName( "237" + mUserName );
        profile.setUserEstablish( mEstName );
        profile.setUserEmail( mEmailAddress );
//        check Existence of RefCode Here
        if (mRefCode == null || mRefCode.isEmpty()) {
            mRefCode = "0000";
        }
        profile.setUserRefCode( mRefCode );
        setRefCodePref( mRefCode );

        profile.setUserPaymentMethod( mSelectPaymentMethodCode );
        // The prefixed value replaces mUserName, but the next click re-reads the field, so the
        // prefix is never doubled.
        mUserName = "237" + mUserName;
        mPhoneNumber = mUserName;
        profile.setUserPhoneNumber( mUserName );
        profile.setUserCountry( "Cameroon" );
        profile.setUserSupportCharges( mChargesOn );

        // The field takes the result of Global_Contants.generateHash, and that result is what goes
        // into the profile.
        mPassword = Global_Contants.generateHash( mPassword );

//        SetUp Current Location
        profile.setmLatitude( mLatitude );
        profile.setmLongitude( mLongitude );
//        IMEI and IP get Here
        profile.setSerialNumber( mSerialNumber );
        profile.setImeiNumber( mImeiNumber );
        profile.setIpAddress( mIpAddress );

//      Set the User profile

        profile.setUserPassword( mPassword );
        profile.setEtab(Global_Contants.MOSA_ETAB);

        /*  Verify Phone Number Alert   */
        alertSignUpEnds( mUserName, profile );

    }

    /**
     * Shows a dialog that an outside touch can't close. Its OK button puts the page label, the
     * prefixed phone and the profile into posInputDatas and switches to AuthPhoneActivity.
     * dialog_alert is shared with alertNotify, so it points at whichever dialog was created last.
     */
    private void alertSignUpEnds(String mPhoneNumber, UserProfile userProfil) {
        final UserProfile userObjD = userProfil;
        final String mPhoneNum = mPhoneNumber;

        dialog_alert = new Dialog( this, R.style.question_dialog );
        dialog_alert.setContentView( R.layout.custom_alertda );
        dialog_alert.setCanceledOnTouchOutside( false );//rendre obligation click
        dialog_alert.getWindow().setBackgroundDrawable( this.getDrawable( R.drawable.custom_dialog_background ) );
        Button validate = (Button) dialog_alert.findViewById( R.id.btn_validate );
        TextView txtHeader = (TextView) dialog_alert.findViewById( R.id.txtheader );
        TextView txtTitle = (TextView) dialog_alert.findViewById( R.id.txttitle );
        validate.setText( "OK" );
        txtHeader.setText( R.string.verify_phone );
        txtTitle.setText( getString( R.string.pleease_veri_phone ) );
        validate.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog_alert.dismiss();

                posInputDatas.setPage( getString( R.string.regis ) );
                posInputDatas.setUserName( mPhoneNum );
                posInputDatas.setUserProfile( userObjD );
                SwitchAtyUtil.toAty( RegisterActivity.this, AuthPhoneActivity.class, posInputDatas );

            }
        } );
        dialog_alert.show();//montrer alert
        dialog_alert.getWindow();
        overridePendingTransition( R.anim.push_left_in, R.anim.push_left_out );
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
        // The position indexes itemList directly.
        mSelectPaymentMethodCode = itemList.get( position ).getCode();
        Log.e( TAG, "onItemClick:  --->> " + mSelectPaymentMethodCode);

        // Only these two codes show the settlement phone row; every other code hides it.
        if (mSelectPaymentMethodCode.equals( "00001")
                || mSelectPaymentMethodCode.equals( "00002")) {
            /*  Display required field  */
            tvLabelSettlement.setVisibility( View.VISIBLE );
            lyPhoneSettlement.setVisibility( View.VISIBLE );
        } else {
            /*  Hide required field  */
            tvLabelSettlement.setVisibility( View.GONE );
            lyPhoneSettlement.setVisibility( View.GONE );
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Clearing the code makes the payment check fail until a new entry is chosen.
        mSelectPaymentMethodCode = "";
        /*  Hide required field  */
        tvLabelSettlement.setVisibility( View.GONE );
        lyPhoneSettlement.setVisibility( View.GONE );
    }


    /**
     * Single-button dialog for errors and server messages. It reuses dialog_alert, and its button
     * only dismisses it.
     */
    private void alertNotify(String messageReceived) {

        dialog_alert = new Dialog( this, R.style.question_dialog );
        dialog_alert.setContentView( R.layout.custom_notify );
        dialog_alert.setCanceledOnTouchOutside( false );//rendre obligation click
        dialog_alert.getWindow().setBackgroundDrawable( this.getDrawable( R.drawable.custom_dialog_background ) );
        Button cancelButton = (Button) dialog_alert.findViewById( R.id.btn_cancel );
        TextView txtHeader = (TextView) dialog_alert.findViewById( R.id.txtheader );
        TextView txtTitle = (TextView) dialog_alert.findViewById( R.id.txttitle );
        cancelButton.setText( getString( R.string.back_lb ) );
        txtHeader.setText( R.string.alert_label );
        txtTitle.setText( messageReceived );
        cancelButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_alert.dismiss();
            }
        } );
        dialog_alert.show();//montrer alert
        dialog_alert.getWindow();
        overridePendingTransition( R.anim.push_left_in, R.anim.push_left_out );
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        // Code 1 matches the request in getCurrentLocation. A grant of the first permission leads
        // to a fix if GPS is on, or to the settings prompt if it is off. A denial does nothing,
        // and the coordinates stay empty.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            /*  checkPermission */
            if (isGPSEnabled()) {
//              Call Get Current Location and Save it here
                getCurrentLocation();
            } else {
                turnOnGPS();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );

        // Code 2 is the resolution started in turnOnGPS. Only RESULT_OK retries the fix.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {

                getCurrentLocation();
            }
        }

    }

    /**
     * On API 23 and above, asks for fine location if it is missing, then either subscribes for
     * updates or asks the user to enable GPS. Below API 23 nothing runs and the coordinates stay
     * empty. The callback unsubscribes on its first delivery, so each subscription records at most
     * one fix.
     */
    private void getCurrentLocation() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission( RegisterActivity.this, Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED) {
                if (isGPSEnabled()) {
                    LocationServices.getFusedLocationProviderClient( RegisterActivity.this ).requestLocationUpdates( locationRequest, new LocationCallback() {
                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            super.onLocationResult( locationResult );
                            LocationServices.getFusedLocationProviderClient( RegisterActivity.this ).removeLocationUpdates( this );
                            if (locationResult != null && locationResult.getLocations().size() > 0) {
                                // The last entry in the batch is used; a batch of 3 reads index 2.
                                int latestLocationIndex = locationResult.getLocations().size() - 1;
                                double lati = locationResult.getLocations().get( latestLocationIndex ).getLatitude();
                                double longi = locationResult.getLocations().get( latestLocationIndex ).getLongitude();
                                mLatitude = String.valueOf( lati );
                                mLongitude = String.valueOf( longi );
                                String result = "Latitude: " + lati + "\n" + "Longitude: " + longi;
                                Log.e( TAG, "onLocationResult: " + result );

                            }
                        }
                    }, Looper.getMainLooper() );
                } else {
                    turnOnGPS();
                }
            } else {
                requestPermissions( new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1 );
            }
        }
    }

    /**
     * Asks Play services whether the current settings satisfy locationRequest, and setAlwaysShow
     * forces the prompt. On success it only shows a toast. RESOLUTION_REQUIRED opens the system
     * dialog, whose result returns to onActivityResult with code 2. Other status codes are
     * ignored.
     */
    private void turnOnGPS() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest( locationRequest );
        builder.setAlwaysShow( true );
        Task<LocationSettingsResponse> result = LocationServices.getSettingsClient( getApplicationContext() ).checkLocationSettings( builder.build() );
        result.addOnCompleteListener( new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    LocationSettingsResponse response = task.getResult( ApiException.class );
                    Toast.makeText( RegisterActivity.this, "GPS is already turn on", Toast.LENGTH_SHORT ).show();
                } catch (ApiException e) {
                    switch (e.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvableApiException = (ResolvableApiException) e;
                                resolvableApiException.startResolutionForResult( RegisterActivity.this, 2 );
                            } catch (IntentSender.SendIntentException ex) {
                                ex.printStackTrace();
                            }
                            break;

                    }
                }

            }
        } );


    }

    /**
     * Checks only the GPS provider, so a device with network location alone counts as off.
     */
    private boolean isGPSEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
        return locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
    }


}
