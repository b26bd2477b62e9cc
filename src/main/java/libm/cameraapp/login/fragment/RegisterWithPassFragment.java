/*
 * Collects an account (a mobile number when the chosen country is China, an email otherwise) and a
 * password, checks both against the country's format, and logs in through a two-step HTTP chain.
 * The chain first looks up the user's region to set the API domain, then calls the phone or email
 * login endpoint with AES-encrypted values. On success it stores the user and token and opens the
 * master screen. On first display it shows the policy consent dialog, then the location-permission
 * prompt, and fills the country field by geocoding the network location. Static flags on
 * RegisterAct and the activity's country dialog carry consent, one-time-prompt and country state
 * across fragments.
 */
package libm.cameraapp.login.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.alibaba.android.arouter.facade.Postcard;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.RegexUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import lib.camera.register.R;
import lib.camera.register.databinding.RegisterFragWithPassBinding;

import libm.cameraapp.login.act.RegisterAct;
import libm.cameraapp.login.dialog.DialogEnvChange;
import libm.cameraapp.login.ui.country.DialogCountry;
import libm.cameraapp.login.ui.country.data.DataCountry;

import libp.camera.com.ComBindFrag;
import libp.camera.com.ComWebAct;
import libp.camera.com.ui.DialogConfirm;
import libp.camera.data.UtilMyRoom;
import libp.camera.data.data.Region;
import libp.camera.data.data.User;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilARouter;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilSharedPre;
import libp.camera.tool.UtilThreadPool;
import libp.camera.tool.UtilToast;

public class RegisterWithPassFragment  extends ComBindFrag<RegisterFragWithPassBinding> implements View.OnClickListener {

    /**
     * Built lazily and reused. The flag check at its creation keeps it from being shown more than
     * once while RegisterAct.phoneLoginEnabled stays false.
     */
    private DialogConfirm policyDialog;
     /**
      * Created only when permission is missing and RegisterAct.passLoginEnabled is true.
      * onLocationPermissionResult dismisses it, so it must exist before a permission result
      * arrives.
      */
     private DialogConfirm locationPermissionDialog;
    /**
     * Tracks what the eye icon currently shows. It is flipped after the transformation is applied,
     * so the field starts masked.
     */
    private boolean passwordVisible = false;
    /**
     * One watcher instance is shared by the account and password fields, so an edit in either one
     * re-evaluates the same enable rule for the register button.
     */
    private TextWatcher inputWatcher;
    private DialogEnvChange envChangeDialog;

    @Override
    public int getLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.register_frag_with_pass;
    }

    @Override
    public void initViews(Bundle extraBundle) {
        super.initViews(extraBundle);
        binding.tvCountry.setOnClickListener(this);
        binding.tvSmsRegister.setOnClickListener(this);
        binding.ivPasswordEye.setOnClickListener(this);
        binding.ivClearAccount.setOnClickListener(this);
        binding.btnRegister.setOnClickListener(this);
        if(UtilHttp.getInstance().isCustomEnv()) {
            binding.tvEnvChange.setVisibility(View.VISIBLE);
            binding.tvEnvChange.setOnClickListener(this);
        }else {
            binding.tvEnvChange.setVisibility(View.GONE);
        }

        // Prefills the account with the last account stored by a successful login (see
        // createLoginObserver), so a returning user only types the password.
        String accountLogin = UtilSharedPre.getString("SHARE_LOGIN_USER_ACCOUNT_", "");
        if(!TextUtils.isEmpty(accountLogin)) {
            binding.etAccount.setText(accountLogin);
            binding.ivClearAccount.setVisibility(View.VISIBLE);
        }

        // Initialize edit text
        inputWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the account field even when the password triggered the change, because the
                // button state depends on both fields.
                String emailPhone = binding.etAccount.getText().toString().trim();
                // trim() removes only the outer spaces, so this also strips inner ones. Calling
                // setText re-enters this watcher, and that nested pass finds no spaces, so the
                // recursion stops after one level.
                if(emailPhone.contains(" ")) {
                    emailPhone = emailPhone.replace(" ", "");
                    binding.etAccount.setText(emailPhone);
                }
                binding.ivClearAccount.setVisibility(emailPhone.isEmpty()?View.GONE:View.VISIBLE);
                // The button is enabled only when both trimmed fields are non-empty. The password
                // length and account format are checked later, in onClick.
                boolean enableLogin = !emailPhone.isEmpty() && !binding.etPassword.getText().toString().trim().isEmpty();
                // The dark and light drawables give visual feedback that matches the clickable and
                // enabled state set on the next two lines.
                binding.btnRegister.setBackground(ResourcesCompat.getDrawable(getResources(), enableLogin ? R.drawable.shape_bg_confirm_drak : R.drawable.shape_bg_confirm_light, null));
                binding.btnRegister.setClickable(enableLogin);
                binding.btnRegister.setEnabled(enableLogin);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        binding.etAccount.addTextChangedListener(inputWatcher);
        binding.etPassword.addTextChangedListener(inputWatcher);

        // Must run after the layout is bound, because it rewrites the text already in tvPolicy.
        setPolicyLinks();

        // 1. first check policy
        // 2. check location permission
        binding.cbPolicy.post(this::initPolicyCheckBox);
        // Location lookup starts right away only when consent was already given. Otherwise it
        // waits for onPolicyAccepted or the checkbox listener.
        if(RegisterAct.policyChecked) {
            checkLocationPermission();
        }else {
            if(RegisterAct.phoneLoginEnabled) {
                if(policyDialog == null) {
                    policyDialog = new DialogConfirm(getString(R.string.login_policy), "" , false);
                    policyDialog.setHasLinks(true);
                    policyDialog.setCancelVisible(true);
                    policyDialog.setConfirmText(getString(R.string.accept));
                    policyDialog.setCancelText(getString(R.string.reject));
                    policyDialog.setViewClick(this::onPolicyAccepted);
                }
                if(!policyDialog.isAdded()) {
                    policyDialog.show(getChildFragmentManager(), RegisterAct.class.getName());
                }
            }
            // Cleared whether or not the dialog was shown, so later visits to this fragment never
            // re-show the policy dialog on their own.
            RegisterAct.phoneLoginEnabled = false;
        }

        // Overrides the empty default with the last country saved by onCountrySelected or
        // applyCountryFromAddress. That non-empty text then makes checkLocationPermission skip the
        // location lookup.
        String country = UtilSharedPre.getString("select_country", "");
        if(!TextUtils.isEmpty(country)) {
            binding.tvCountry.setText(country);
        }
    }

    @Override
    public void onClick(View view) {
        if(view == binding.tvCountry) {
            // Assumes the host is RegisterAct. The country dialog belongs to the activity so that
            // its selection outlives this fragment, and onResume reads it back.
            RegisterAct act = (RegisterAct)getActivity();
            act.showCountryDialog();
        }
        else if(view == binding.tvSmsRegister) {
            Bundle extraBundle = new Bundle();
            // Carries over the typed account so the SMS screen can prefill it.
            extraBundle.putSerializable("EXTRA_ACCOUNT", binding.etAccount.getText().toString().trim());
            navigateTo(R.id.register_sms_frag, extraBundle, getFadeNavOptions());
        }
        else if(view == binding.ivPasswordEye) {
            // password visible or invisible
            binding.etPassword.setTransformationMethod(passwordVisible ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
            binding.ivPasswordEye.setImageResource(passwordVisible ? R.drawable.vector_eye_hide : R.drawable.vector_eye_show);
            passwordVisible = !passwordVisible;
        }
        else if(view == binding.ivClearAccount) {
            binding.etAccount.setText("");
            binding.ivClearAccount.setVisibility(View.GONE);
        }
        else if(view == binding.btnRegister) {
            if(!binding.cbPolicy.isChecked()) {
                UtilToast.show(getString(R.string.login_policy_des));
                return;
            }
            // Consent is persisted only when an actual attempt is made, not when the box is merely
            // ticked.
            UtilSharedPre.putBoolean("POLICY_CHECK", true);

            String country = binding.tvCountry.getText().toString();
            String emailPhone = binding.etAccount.getText().toString().trim();
            String password = binding.etPassword.getText().toString().trim();
            // The country text can be empty when location is denied or geocoding fails, because
            // those paths clear tvCountry.
            if(TextUtils.isEmpty(country)) {
                UtilToast.show(getString(R.string.select_country));
                return;
            }
            // China accepts only a phone number that passes RegexUtils.isMobileExact. Every other country
            // needs an email that passes RegexUtils.isEmail. In both cases the password must have at
            // least 8 characters after trimming.
            if(country.equals("中国") || country.equals("China")) {
                if(RegexUtils.isMobileExact(emailPhone)) {
                    if(password.length() < 8) {
                        UtilToast.show(getString(R.string.change_pass_least_8));
                        return;
                    }else {
                        // The true flag selects the phone login endpoint in registerAccount. For
                        // example, a valid mobile number with password "abc12345" (8 characters)
                        // passes both checks and reaches this line.
                        registerAccount(emailPhone, password, true);
                    }

                }
                else {
                    UtilToast.show(getString(R.string.register_phone_verify_err));
                }
            }
            else {
                if(RegexUtils.isEmail(emailPhone)) {
                    if(password.length() < 8) {
                        UtilToast.show(getString(R.string.change_pass_least_8));
                        return;
                    }else {
                        // The false flag selects the email login endpoint.
                        registerAccount(emailPhone, password, false);
                    }
                }
                else {
                    UtilToast.show(getString(R.string.register_email_verify_err));
                }
            }
        }
        else if(view == binding.tvEnvChange) {
            // Reused across clicks, and shown only when it is not already added, so a double tap
            // cannot stack two copies.
            if(envChangeDialog == null) {
                envChangeDialog = new DialogEnvChange();
            }
            if(!envChangeDialog.isAdded()){
                envChangeDialog.show(getChildFragmentManager(), RegisterWithPassFragment.class.getName());
            }
        }
    }

    private void loadLocationCountry() {
        // Check Location
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is used. If it is disabled, the country is cleared rather than
        // waiting on GPS.
        boolean networkLocation = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        UtilLog.logDebug(RegisterWithPassFragment.class.getSimpleName() , " getCountry locationManager : " + locationManager
                + " , network : " + networkLocation);
        if(networkLocation) {
            LocationListener locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Both the one-shot update and the cached location feed the same geocode path,
                    // so the country may be applied twice, and the later result wins.
                    requestAddressFromLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // Request location info
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
            // The last known fix gives an immediate answer when one is cached, without waiting for
            // the single update.
            Location currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (currentLocation != null) {
                requestAddressFromLocation(currentLocation);
            }
        }
        else {
            // clear country and phone/email view
            binding.tvCountry.setText("");
            binding.etAccount.setHint("");
        }
    }

    private HttpObserver createLoginObserver(){
        // The true argument and the base onNext are handled by HttpObserver. This override only
        // acts on the response code.
        HttpObserver httpObserver = new HttpObserver(getActivity(), true){

            @Override
            public void onNext(HttpBody value) {
                super.onNext(value);
                switch (value.code) {
                    case 0:
                        // The payload arrives as a JSON string. If parsing yields null, the
                        // generic 4019 message is shown instead of navigating.
                        User user = (User) UtilGson.fromJson((String) value.data, User.class);
                        if(user == null) {
                            UtilToast.show(getString(R.string.http_code_4019));
                            return;
                        }

                        // The phone number is preferred as the account key, and the email is used
                        // only when the phone is empty. This same value is saved for prefill in
                        // initViews.
                        String account = TextUtils.isEmpty(user.getPhone()) ? user.getEmail(): user.getPhone();
                        // The token and domain are set before the database insert and navigation,
                        // so later requests from the master screen use the logged-in session.
                        UtilHttp.getInstance().setToken(user.getToken());
                        UtilHttp.getInstance().setDomain(user.domainName, account);

                        // The insert is tracked in disposables so that it is disposed with the
                        // fragment.
                        disposables.add(UtilMyRoom.instance().insertUser(user));
                        UtilSharedPre.putString("SHARE_TOKEN_USER", user.getToken());
                        UtilSharedPre.putString("SHARE_LOGIN_USER_ACCOUNT_", account);

                        Postcard postCard = UtilARouter.build(
                                "/master/MasterAct",
                                false,
                                -1,
                                -1);
                        postCard.withSerializable("EXTRA_USER", user);
                        postCard.navigation();
                        // Finishes the registration activity so that Back from the master screen
                        // does not return here.
                        getActivity().finish();
                        break;
                    // No toast is shown for -401.
                    case -401:
                        break;
                    case -4019:
                        UtilToast.show(getString(R.string.http_code_4019));
                        break;
                    case -429:
                        UtilToast.show(getString(R.string.http_code_429));
                        break;
                    default:
                        // Unknown codes show the generic label followed by the code. For example,
                        // code -500 gives "<label> : -500". Locale.ENGLISH keeps the digits ASCII.
                        UtilToast.show(String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_other_1), value.code));
                        break;
                }
            }

        };

        // Registered so that a pending login is cancelled when the fragment's disposables are
        // cleared.
        disposables.add(httpObserver);
        return httpObserver;
    }

    private void onLocationPermissionResult(boolean granted, List<String> grantedList, List<String> deniedList, List<String> notAskedList) {
        // Dismisses the explanatory dialog whatever the result. Only a grant leads to a location
        // lookup.
        locationPermissionDialog.dismiss();
        if(granted) {
            loadLocationCountry();
        }else {
            // clear country and phone/email view
            binding.tvCountry.setText("");
            binding.etAccount.setHint("");
        }
    }

    /**
     * The view argument comes from the dialog's click callback and is not needed to make the
     * request.
     */
    private void requestLocationPermissions(String[] permissions, View view) {
        PermissionUtils.permission(permissions)
                .callback(this::onLocationPermissionResult)
                .request();
    }

    /**
     * Geocode a location to Address object.
     *
     * @param location Location object.
     * @param emitter  RxJava ObservableEmitter for emitting Address object.
     */
    private void geocodeLocation(Location location, ObservableEmitter<Address> emitter) {
        // Geocoder.getFromLocation blocks, which is why this runs on the thread-pool scheduler set
        // in requestAddressFromLocation.
        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        Address address = null;
        try {
            // Asks for at most one result and keeps the first. An empty list or an IOException
            // leaves the address null, and the subscriber treats null as no country found.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                address = addresses.get(0);
            }
        } catch (IOException e) {
            UtilLog.logError(RegisterWithPassFragment.class.getSimpleName() , " getCountry getFromLocation : " + e.toString());
        }
        emitter.onNext(address);
        emitter.onComplete();
    }

    /**
     * Apply country code and name obtained from an Address object to the input text view.
     *
     * @param address Address object containing country information.
     */
    private void applyCountryFromAddress(Address address) {
        // The result arrives asynchronously on the main thread, possibly after the view binding is
        // gone. In that case it is dropped.
        if (binding == null) {
            return;
        }

        if (address == null) {
            // Clear country and phone/email input text view if no address is found.
            binding.tvCountry.setText("");
            binding.etAccount.setHint("");
            return;
        }
        // Get country code and name from location's Address object.
        String codeLocation = address.getCountryCode();
        String nameLocation = address.getCountryName();
        UtilLog.logDebug(RegisterWithPassFragment.class.getSimpleName() , " getCountry codeLocation : " + codeLocation + " , nameLocation : " + nameLocation);

        // Find the country with the located country code in the country dialog's list.
        RegisterAct act = (RegisterAct) getActivity();
        // If the country dialog or its list is not ready yet, nothing changes and the country
        // field keeps its current text.
        if(act != null && act.getCountryDialog() != null) {
            List<DataCountry> dataSets = act.getCountryDialog().getCountries();
            if(dataSets != null && dataSets.size() > 0) {
                for(DataCountry data : dataSets) {
                    // The match ignores case, so "cn" matches "CN". The loop stops at the first
                    // match, and if no entry matches, the field is left unchanged.
                    if(data.getCountryCode().equalsIgnoreCase(codeLocation)) {
                        // Set selected country in the country dialog.
                        act.getCountryDialog().setSelectedCountry(data);
                        // Store selected country name in shared preferences.
                        String country = getString(R.string.save).equals("保存") ? data.getCountryCn(): data.getCountryEn();
                        UtilSharedPre.putString("select_country", country);
                        // Set country name in input text view and change hint of edit text view.
                        binding.tvCountry.setText(country);
                        // The hint follows the same rule onClick uses to decide between phone and
                        // email validation.
                        binding.etAccount.setHint(getString(country.equals("中国") || country.equalsIgnoreCase("china") ? R.string.register_phone_hint : R.string.register_email_hint));
                        break;
                    }
                }
            }
        }
    }

    private void onPolicyCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // The static flag lets other instances and initViews know consent was given without
        // re-reading the checkbox.
        RegisterAct.policyChecked = isChecked;
        if(isChecked) {
            checkLocationPermission();
        }
    }

    private void initPolicyCheckBox() {
        // Guards the posted call in case the view was torn down before it ran.
        if(binding == null) {
            return;
        }

        binding.cbPolicy.setChecked(RegisterAct.policyChecked);
        binding.cbPolicy.setOnCheckedChangeListener(this::onPolicyCheckChanged);
    }

    private void onPolicyAccepted(View view) {
        // Ticking the box also fires onPolicyCheckChanged, which calls checkLocationPermission.
        // The call below therefore can run a second time, where the early-return checks and
        // isAdded keep it from doing anything twice.
        binding.cbPolicy.setChecked(true);
        policyDialog.dismiss();
        checkLocationPermission();
    }

    /**
     * The register flag picks loginByPhone when true and loginByEmail when false. Both paths run a
     * region lookup first and only then the login call.
     */
    private void registerAccount(String account, String password, boolean register) {
        // reset domain to current host before the region lookup
        UtilHttp.getInstance().setDomain(UtilHttp.getInstance().getHost(), "");
        HttpObserver domainHttpObserver = new HttpObserver(getActivity(), true){
            @Override
            public void onNext(HttpBody value) {
                super.onNext(value);
                switch (value.code) {
                    // Returns before the login step, so no login is attempted after -401.
                    case -401:
                        return;
                    case 0:
                        Region region = (Region) UtilGson.fromJson((String) value.data, Region.class);
                        if(region != null) {
                            // Code 0 with a parsable Region switches the domain to that region's
                            // server. Other codes, or a null region, keep the host set above and
                            // still go on to log in.
                            UtilHttp.getInstance().setDomain(region.serverDomain, account);
                        }
                        break;
                    default:
                        break;
                }

                if(register) {
                    // A fresh login observer is created per attempt, and each one is added to
                    // disposables inside createLoginObserver.
                    UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().loginByPhone(
                            UtilAes.encrypt(account), UtilAes.encrypt(password)
                    ), createLoginObserver(), 1);
                }else {
                    UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().loginByEmail(
                            UtilAes.encrypt(account), UtilAes.encrypt(password)
                    ), createLoginObserver(), 1);
                }
            }

            // When the base observer asks whether to show an error toast for the region call, this
            // override starts the same login call and answers false. A failed region lookup
            // therefore still leads to a login attempt against the host domain.
            @Override
            public boolean shouldShowErrorToast() {
                if(register) {
                    UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().loginByPhone(
                            UtilAes.encrypt(account), UtilAes.encrypt(password)
                    ), createLoginObserver(), 1);
                }else {
                    UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().loginByEmail(
                            UtilAes.encrypt(account), UtilAes.encrypt(password)
                    ), createLoginObserver(), 1);
                }
                return false;
            }

        };

        // Only the encrypted account is sent for the region lookup. The password is sent only in
        // the login calls.
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().setUserRegion(
                UtilAes.encrypt(account)
        ), domainHttpObserver, 1);

    }

    private void requestAddressFromLocation(Location location) {
        // The geocode runs on the app's thread pool and the UI update runs on the main thread. Any
        // error in the stream also clears the country and hint, through the null path in
        // applyCountryFromAddress.
        disposables.add(Observable.<Address>create(emitter -> geocodeLocation(location, emitter))
                .subscribeOn(Schedulers.from(UtilThreadPool.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(address -> applyCountryFromAddress(address), throwable -> applyCountryFromAddress(null)));
    }

    /**
     * Turns the two bracketed names in tvPolicy's text into clickable spans that open the local
     * HTML pages. The translated save label identifies which language's markers to search for.
     */
    private void setPolicyLinks() {
        String policyTxt = binding.tvPolicy.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(policyTxt);
        if(getString(R.string.save).equals("保存")) {
            // The terms span covers the text between the first 《 and the first 》. The privacy span
            // starts 2 characters after "和", which skips "和" and the following 《, and ends at the
            // last 》.
            builder.setSpan(new ServiceClick("file:///android_asset/html/termsofservice.html"), policyTxt.indexOf("《") + 1, policyTxt.indexOf("》"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new PolicyClick("file:///android_asset/html/privacy.html"), policyTxt.indexOf("和") + 2, policyTxt.lastIndexOf("》"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(getString(R.string.save).equals("حفظ")) {
            // This script has no bracket markers, so the spans are bounded by the words
            // themselves, running from the start of the first word to the end of the last.
            builder.setSpan(new ServiceClick("file:///android_asset/html/termsofservice-en.html"), policyTxt.indexOf("شروط"), policyTxt.indexOf("الخدمة") + "الخدمة".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new PolicyClick("file:///android_asset/html/privacy-en.html"), policyTxt.indexOf("وسياسة"), policyTxt.lastIndexOf("الخصوصية") + "الخصوصية".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else if(!getString(R.string.save).equals("Save")) {
            // For each listed label, offset equals the length of tag. For example, "ve 《" has 4
            // characters, so indexOf(tag)+4 lands just after the second 《. The privacy span then
            // runs from there to the last 》.
            int offset = 2;
            String tag = "";
            switch (getString(R.string.save)) {
                case "Kaydet":
                    offset = 4;
                    tag = "ve 《";
                    break;
                case "Salvar":
                    offset = 3;
                    tag = "e 《";
                    break;
                case "Salvare":
                case "Guardar":
                    offset = 4;
                    tag = "la 《";
                    break;
                case "Salva":
                    offset = 2;
                    tag = "'《";
                    break;
                case "保存する":
                    offset = 2;
                    tag = "と《";
                    break;
            }
            // The terms span is found the same way in every bracketed language: from after the
            // first 《 to the first 》.
            builder.setSpan(new ServiceClick("file:///android_asset/html/termsofservice-en.html"), policyTxt.indexOf("《") + 1, policyTxt.indexOf("》"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new PolicyClick("file:///android_asset/html/privacy-en.html"), policyTxt.indexOf(tag) + offset, policyTxt.lastIndexOf("》"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else {
            // English
            builder.setSpan(new ServiceClick("file:///android_asset/html/termsofservice-en.html"), policyTxt.indexOf("Terms"), policyTxt.indexOf("Service") + "Service".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new PolicyClick("file:///android_asset/html/privacy-en.html"), policyTxt.indexOf("Privacy"), policyTxt.lastIndexOf("Policy") + "Policy".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        binding.tvPolicy.setText(builder);
        // Without LinkMovementMethod the ClickableSpans would draw but not receive taps.
        binding.tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void openWebPage(String title, String url) {
        Intent intent = new Intent(getActivity(), ComWebAct.class);
        intent.putExtra("EXTRA_ATC_WEB_TITLE", title);
        intent.putExtra("EXTRA_ATC_WEB_URL", url);
        // The URLs are asset file paths, and this flag is passed so that the web screen loads the
        // given URL.
        intent.putExtra("EXTRA_ATC_WEB_URL_LOAD", true);
        startActivity(intent);
        // Applied right after startActivity so that the new page slides in from the right while
        // this screen stays still.
        getActivity().overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
    }

    private void checkLocationPermission() {
        // check location permission
        RegisterAct act = (RegisterAct)getActivity();
        // The activity can be gone when this runs from a posted or async path.
        if(act == null) {
            return;
        }
        // A country already chosen in the dialog or shown in the field means there is nothing to
        // locate, so permission is never requested in that case.
        if(act.getCountryDialog() != null && act.getCountryDialog().getSelectedCountry() != null) {
            return;
        }

        if(!TextUtils.isEmpty(binding.tvCountry.getText().toString())) {
            return;
        }

        // Both coarse and fine location must be granted for PermissionUtils.isGranted to skip the
        // prompt.
        String[] permission = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if(PermissionUtils.isGranted(permission)) {
            loadLocationCountry();
        }else {
            // The explanatory dialog appears only while the static flag is true. Clicking it
            // starts the system permission request.
            if(RegisterAct.passLoginEnabled) {
                if(locationPermissionDialog == null) {
                    locationPermissionDialog = new DialogConfirm(
                            getString(R.string.register_request_location_permission),
                            "",
                            false
                    );
                    locationPermissionDialog.setViewClick(view -> requestLocationPermissions(permission, view));
                }
                if(!locationPermissionDialog.isAdded()){
                    locationPermissionDialog.show(getChildFragmentManager(), RegisterWithPassFragment.class.getName());
                }
            }
            // Cleared even when no dialog was shown, so the location prompt appears at most once
            // while the flag stays false.
            RegisterAct.passLoginEnabled = false;
        }
    }

    /**
     * Called from onResume with the dialog's selection. The stored name follows the same language
     * rule as applyCountryFromAddress.
     */
    public void onCountrySelected(String country_cn, String country_en, String dialCode) {
        // save current selected country name
        binding.tvCountry.setText(getString(R.string.save).equals("保存") ? country_cn : country_en);
        String country = binding.tvCountry.getText().toString();
        // save selected country
        UtilSharedPre.putString("select_country", country);
        // change hint of edit text view
        if(country.equals("中国") || country.equals("China")) {
            binding.etAccount.setHint(R.string.register_phone_hint);
            String phone = binding.etAccount.getText().toString().trim();
            if(!TextUtils.isEmpty(phone)) {
                if(!RegexUtils.isMobileExact(phone)) {
                    binding.etAccount.setText("");
                }
            }
        }else {
            binding.etAccount.setHint(R.string.register_email_hint);
            String email = binding.etAccount.getText().toString().trim();
            if(!TextUtils.isEmpty(email)) {
                if(!RegexUtils.isEmail(email)) {
                    binding.etAccount.setText("");
                }
            }
        }
    }

    /**
     * A non-static inner class, so it can use the fragment's getString, getResources and
     * openWebPage.
     */
    class ServiceClick extends ClickableSpan {

        private final String url;
        public ServiceClick(String url) {
            super();
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            openWebPage(getString(R.string.service_agreement), url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // The call to super keeps the default link styling from ClickableSpan, and only the
            // colour is replaced.
            ds.setColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, null));
        }
    }

    class PolicyClick extends ClickableSpan {

        private final String url;
        public PolicyClick(String url) {
            super();
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Opens the page under the privacy title, while ServiceClick uses the
            // service-agreement title.
            openWebPage(getString(R.string.privacy_polocy), url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, null));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses only dialogs that are still added, so neither dialog outlives the fragment.
        if(locationPermissionDialog != null) {
            if(locationPermissionDialog.isAdded()) {
                locationPermissionDialog.dismiss();
            }
        }
        if(policyDialog != null) {
            if(policyDialog.isAdded()) {
                policyDialog.dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        RegisterAct act = (RegisterAct)getActivity();
        if(act != null) {
            // apply the country selected in the country dialog
            DialogCountry countryDialog = act.getCountryDialog();
            if(countryDialog != null) {
                DataCountry dataCountry = countryDialog.getSelectedCountry();
                // A selection is applied only when its Chinese name, English name and dial code
                // are all non-empty. This runs on every resume, which re-applies the selection
                // after the user returns from the country dialog or another screen.
                if(dataCountry != null && !TextUtils.isEmpty(dataCountry.getCountryCn())
                        && !TextUtils.isEmpty(dataCountry.getCountryEn())
                        && !TextUtils.isEmpty(dataCountry.getDialCode())) {
                    onCountrySelected(dataCountry.getCountryCn(),
                            dataCountry.getCountryEn(), dataCountry.getDialCode());
                }
            }
        }

    }
}
