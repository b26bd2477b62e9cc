/*
 * Collects the country and the account for the first sign-up step, then hands them to the
 * verification-code screen through the navigation arguments. The country comes from the host
 * activity's country dialog, read back in onResume and applied by updateCountry. updateCountry
 * also switches the account field between phone mode (China) and email mode (any other country)
 * and clears an entry that fails the new mode's regex. A text watcher strips spaces and drives
 * updateConfirmButton, and onClick validates the account for the same mode before navigating. The
 * agreement text gets two clickable spans that open bundled HTML pages, and the policy checkbox
 * mirrors a static flag on RegisterAct.
 */
package libm.cameraapp.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.navigation.fragment.NavHostFragment;

import com.blankj.utilcode.util.RegexUtils;

import lib.camera.register.R;
import lib.camera.register.databinding.RegisterFragSmsBinding;

import libm.cameraapp.login.act.RegisterAct;
import libm.cameraapp.login.ui.country.data.DataCountry;

import libp.camera.com.ComBindFrag;
import libp.camera.com.ComWebAct;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilSharedPre;
import libp.camera.tool.UtilToast;

public class RegisterSmsFragment extends ComBindFrag<RegisterFragSmsBinding> implements View.OnClickListener {

    private TextWatcher accountWatcher;
    /**
     * Continent of the last country applied by updateCountry; it starts empty, so the verify
     * bundle carries an empty continent if no country was ever chosen from the dialog.
     */
    private String continent = "";

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.register_frag_sms;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Prefills the account passed in by the caller; the watcher is attached only further down,
        // so setText here would not refresh the button, which is why updateConfirmButton is called
        // explicitly first.
        String account = getArguments().getString("EXTRA_ACCOUNT");
        if (!TextUtils.isEmpty(account)) {
            updateConfirmButton(account);
            binding.etRegisterSmsAccount.setText(account);
        }
        accountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims, then removes inner spaces too; writing the cleaned text back fires this
                // watcher again with a space-free value, so the nested call skips this branch and
                // the recursion stops after one level. Example: "ab c" becomes setText("abc").
                String account = s.toString().trim();
                if (account.contains(" ")) {
                    account = account.replace(" ", "");
                    binding.etRegisterSmsAccount.setText(account);
                }
                updateConfirmButton(account);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        binding.etRegisterSmsAccount.addTextChangedListener(accountWatcher);
        binding.etRegisterSmsCountry.setOnClickListener(this);
        binding.tvRegisterWithPass.setOnClickListener(this);
        binding.btnRegisterSms.setOnClickListener(this);
        binding.ivRegisterSmsClose.setOnClickListener(this);

        setupAgreementLinks();
        // Posted so it runs on a later pass of the main thread's queue rather than inline; the
        // stored flag is applied before the listener is attached, so restoring the state does not
        // write back through onPolicyCheckChanged.
        binding.cbRegisterRule.post(() -> initPolicyCheck());

        //获取用户上回在此选的国家，自动加到文本框
        String country = UtilSharedPre.getString("select_country", "");
        // Restores the country name last saved under select_country; onResume also sets or clears
        // this same field.
        if (!TextUtils.isEmpty(country)) {
            binding.etRegisterSmsCountry.setText(country);
        }
    }


    @Override
    public void onClick(View v) {
        // Compares by identity against the bound views, since this one listener serves four views.
        if (v == binding.etRegisterSmsCountry) {
            ((RegisterAct) getActivity()).showCountryDialog();
        } else if (v == binding.tvRegisterWithPass) {
            // Returns to the previous destination in the navigation graph.
            NavHostFragment.findNavController(this).navigateUp();
        } else if (v == binding.btnRegisterSms) {
            //一定要勾选才能继续操作
            if (!binding.cbRegisterRule.isChecked()) {
                UtilToast.show(getString(R.string.login_policy_des));
                return;
            } else {
                // Records the accepted policy in shared preferences under POLICY_CHECK whenever
                // the button is pressed with the box ticked.
                UtilSharedPre.putBoolean("POLICY_CHECK", true);
            }
            String country = binding.etRegisterSmsCountry.getText().toString();
            String account = binding.etRegisterSmsAccount.getText().toString().trim();
            // An empty country stops here even if the account looks valid, because the country
            // decides which format check applies.
            if (TextUtils.isEmpty(country)) {
                UtilToast.show(getString(R.string.select_country));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_VERIFY_ACCOUNT", account);
            bundle.putString("EXTRA_ACCOUNT_CONTINENT", continent);
            // The field holds either the Chinese or the English name as written by updateCountry,
            // so both spellings select phone mode; any other text falls through to email mode.
            if (country.equals("中国") || country.equals("China")) {
                boolean phoneAllRight = RegexUtils.isMobileExact(account);
                if (!phoneAllRight) {
                    /** 请输入正确的手机号码 */
                    UtilToast.show(getString(R.string.register_phone_verify_err));
                    return;
                }
                // EXTRA_TYPE_VERIFY tells the code screen the account kind: 0 for a phone number
                // that passed isMobileExact, 1 for an email that passed isEmail.
                bundle.putInt("EXTRA_TYPE_VERIFY", 0);
                navigateTo(R.id.register_sms_code_frag, bundle, getSlideNavOptions());
            } else {
                //Email校验
                boolean b = RegexUtils.isEmail(account);
                if (b) {
                    bundle.putInt("EXTRA_TYPE_VERIFY", 1);
                    navigateTo(R.id.register_sms_code_frag, bundle, getSlideNavOptions());
                } else {
                    /** 请输入正确的电子邮箱*/
                    UtilToast.show(getString(R.string.register_email_verify_err));
                }
            }
        } else if (v == binding.ivRegisterSmsClose) {
            // Clearing the text fires the watcher, which calls updateConfirmButton with an empty
            // string and disables the button.
            binding.etRegisterSmsAccount.setText("");
            binding.ivRegisterSmsClose.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //用准备好的dialog返回的值显示区号等
        RegisterAct registerAct = ((RegisterAct) getActivity());
        // Reads the selection held by the activity's country dialog each time this screen resumes,
        // so a choice made in the dialog is applied on return; with no activity, dialog or
        // selection, the country, hint and description are all blanked.
        if (registerAct != null && registerAct.getCountryDialog() != null &&
                registerAct.getCountryDialog().getSelectedCountry() != null) {
            DataCountry dataCountry = registerAct.getCountryDialog().getSelectedCountry();
            updateCountry(dataCountry.getCountryCn(), dataCountry.getCountryEn(),
                    dataCountry.getDialCode(), dataCountry.getContinent());
        } else {
            binding.etRegisterSmsCountry.setText("");
            binding.etRegisterSmsAccount.setHint("");
            binding.tvRegisterSmsTxt2.setText("");
        }
    }

    /**
     * @param countryCn 中文国家名字
     * @param countryEn 英文
     * @param phoneTag  区号
     */
    public void updateCountry(String countryCn, String countryEn, String phoneTag, String continent) {
        // Stored for the next verify bundle built in onClick.
        this.continent = continent;
        UtilLog.logDebug(RegisterSmsFragment.class.getSimpleName(), " continent : " + this.continent);
        UtilLog.logDebug(RegisterSmsFragment.class.getSimpleName(), " countryCn : " + countryCn);
        UtilLog.logDebug(RegisterSmsFragment.class.getSimpleName(), " countryEn : " + countryEn);
        //1.更新国家显示 换了语言不是默认选项也显示英文
        if (getString(R.string.save).equals("保存")) {
            //当前选择的是中文
            binding.etRegisterSmsCountry.setText(countryCn);
        } else {
            //用户当前选择的是英文
            binding.etRegisterSmsCountry.setText(countryEn);
        }
        //2：手机和邮箱账号的输入框提示文字更新
        String countryNow = binding.etRegisterSmsCountry.getText().toString();
        // Decided from the text just shown, matching the check onClick uses, so mode and
        // validation always agree.
        if (countryNow.equals("中国") || countryNow.equals("China")) {
            binding.tvRegisterSmsTxt2.setText(R.string.register_verify_phone_des_1);
            binding.etRegisterSmsAccount.setHint(R.string.register_phone_hint);
            //3：如果输入过也要更新显示控件
            String account = binding.etRegisterSmsAccount.getText().toString().trim();
            if (!TextUtils.isEmpty(account)) {
                //如果不是合法的手机号码 注册页面输入框判断是否为合法电话号码留空清除
                boolean b = RegexUtils.isMobileExact(account);
                if (!b) {
                    // Clearing the field fires the account watcher, which disables the confirm
                    // button and hides the clear icon.
                    binding.etRegisterSmsAccount.setText("");
                }
            }
        } else {
            //其他国家是邮箱
            binding.tvRegisterSmsTxt2.setText(R.string.register_verify_email_des_1);
            binding.etRegisterSmsAccount.setHint(R.string.register_email_hint);
            //如果输入过也要更新显示控件
            String account = binding.etRegisterSmsAccount.getText().toString().trim();
            if (!TextUtils.isEmpty(account)) {
                //如果不是合法的Email 留空清除
                boolean b = RegexUtils.isEmail(account);
                if (!b) {
                    binding.etRegisterSmsAccount.setText("");
                }
            }
        }
    }

    /**
     * 点击进入web
     */
    private void openWebPage(String title, String url) {
        // Opens the shared web activity on a bundled asset page, passing title, URL and
        // EXTRA_ATC_WEB_URL_LOAD set to true.
        Intent intent = new Intent(getActivity(), ComWebAct.class);
        intent.putExtra("EXTRA_ATC_WEB_TITLE", title);
        intent.putExtra("EXTRA_ATC_WEB_URL", url);
        intent.putExtra("EXTRA_ATC_WEB_URL_LOAD", true);
        startActivity(intent);
        // Replaces the default transition with a slide in from the right while the current screen
        // stays still; requires the fragment to be attached.
        getActivity().overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
    }

    //隐私政策
    private static void onPolicyCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // Static so it can be passed as a method reference without capturing the fragment; the
        // flag lives on RegisterAct, so it outlasts this fragment's view and is read back by
        // initPolicyCheck.
        RegisterAct.policyChecked = isChecked;
    }

    private void initPolicyCheck() {
        binding.cbRegisterRule.setChecked(RegisterAct.policyChecked);
        binding.cbRegisterRule.setOnCheckedChangeListener((RegisterSmsFragment::onPolicyCheckChanged));
    }

    private void updateConfirmButton(String account) {
        // Only emptiness matters here: any non-empty account enables the button and shows the
        // clear icon, and format checks wait for onClick. Example: "a" enables, "" disables;
        // background, clickable and enabled are set together so they never disagree.
        int length = account.length();
        binding.ivRegisterSmsClose.setVisibility(length == 0 ? View.GONE : View.VISIBLE);
        boolean enable = length > 0;
        binding.btnRegisterSms.setBackground(ResourcesCompat.getDrawable(getResources(), enable ?
                R.drawable.shape_bg_confirm_drak : R.drawable.shape_bg_confirm_light, null));
        binding.btnRegisterSms.setClickable(enable);
        binding.btnRegisterSms.setEnabled(enable);
    }

    private void setupAgreementLinks() {
        // Each branch finds the linked words by searching fixed markers in the localized rule
        // text, so those markers must appear in the string resource for the indices to land on the
        // link words.
        String text = binding.tvRegisterRule.getText().toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        String currentLang = getString(R.string.save);
        // Chinese: the service span covers the text between the first 《 and 》, brackets excluded;
        // the policy span starts two characters after 和, skipping 和 and the following 《, and ends
        // at the last 》.
        if (currentLang.equals("保存")) {//中
            ssb.setSpan(new ServiceClick("file:///android_asset/html/termsofservice.html"),
                    text.indexOf("《") + 1, text.indexOf("》"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new PolicyClick("file:///android_asset/html/privacy.html"),
                    text.indexOf("和") + 2, text.lastIndexOf("》"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (currentLang.equals("حفظ")) {//阿拉伯
            // Arabic: the end offsets add the marker lengths, 6 for الخدمة and 8 for الخصوصية, so
            // each span ends just after its last word.
            ssb.setSpan(new ServiceClick("file:///android_asset/html/termsofservice-en.html"),
                    text.indexOf("شروط"), text.indexOf("الخدمة") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new PolicyClick("file:///android_asset/html/privacy-en.html"),
                    text.indexOf("وسياسة"), text.lastIndexOf("الخصوصية") + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (currentLang.equals("Save")) {//英语
            // English: "Service" has 7 letters and "Policy" 6, so the spans run from Terms through
            // Service and from Privacy through the last Policy.
            ssb.setSpan(new ServiceClick("file:///android_asset/html/termsofservice-en.html"),
                    text.indexOf("Terms"), text.indexOf("Service") + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new PolicyClick("file:///android_asset/html/privacy-en.html"),
                    text.indexOf("Privacy"), text.lastIndexOf("Policy") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {//其他
            // Other languages link the first bracketed title to the service page; where the policy
            // span starts is chosen per language from the save label.
            ssb.setSpan(new ServiceClick("file:///android_asset/html/termsofservice-en.html"),
                    text.indexOf("《") + 1, text.indexOf("》"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //隐私政策链接从各语言连接词后的《之后开始
            switch (currentLang) {
                // Each offset equals its marker's length so the span starts on the first character
                // after 《: "ve 《" plus 4, "la 《" plus 4, "'《" plus 2, "e 《" plus 3, "と《" plus 2.
                case "Kaydet":
                    ssb.setSpan(new PolicyClick("file:///android_asset/html/privacy-en.html"),
                            text.indexOf("ve 《") + 4, text.lastIndexOf("》"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case "Salvare":
                case "Guardar":
                    ssb.setSpan(new PolicyClick("file:///android_asset/html/privacy-en.html"),
                            text.indexOf("la 《") + 4, text.lastIndexOf("》"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case "Salva":
                    ssb.setSpan(new PolicyClick("file:///android_asset/html/privacy-en.html"),
                            text.indexOf("'《") + 2, text.lastIndexOf("》"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case "Salvar":
                    ssb.setSpan(new PolicyClick("file:///android_asset/html/privacy-en.html"),
                            text.indexOf("e 《") + 3, text.lastIndexOf("》"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case "保存する":
                    ssb.setSpan(new PolicyClick("file:///android_asset/html/privacy-en.html"),
                            text.indexOf("と《") + 2, text.lastIndexOf("》"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                default:
                    // Any language not listed starts the policy span at fixed index 2 and ends it
                    // at the last 》.
                    ssb.setSpan(new PolicyClick("file:///android_asset/html/privacy-en.html"),
                            2, text.lastIndexOf("》"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }
        }
        binding.tvRegisterRule.setText(ssb);
        // LinkMovementMethod is what lets the ClickableSpans receive taps in a TextView.
        binding.tvRegisterRule.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Inner rather than static so onClick can reach the fragment's openWebPage and getString;
     * opens the terms page under the service agreement title.
     */
    class ServiceClick extends ClickableSpan {

        private final String url;

        public ServiceClick(String url) {
            super();
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View v) {
            openWebPage(getString(R.string.service_agreement), url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Keeps the default link styling from super and only overrides the color.
            ds.setColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, null));
        }
    }

    /**
     * Same pattern as ServiceClick, but titled with the privacy policy string.
     */
    class PolicyClick extends ClickableSpan {

        private final String url;

        public PolicyClick(String url) {
            super();
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View v) {
            openWebPage(getString(R.string.privacy_polocy), url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, null));   //设置文字颜色
        }
    }
}
