/*
 * Password-change screen. Both fields feed one TextWatcher that enables the confirm button only
 * when each trimmed value is 1 to 16 characters long. On click the values must also be at least 8
 * characters and equal. Then the account, the verify value, the password and the user id from the
 * arguments are AES-encrypted and sent with changeUserInfo, and a 0 code finishes the hosting
 * activity.
 */
package libm.cameraapp.main.my.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import java.util.Locale;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterFragPassUserBinding;

import libp.camera.com.ComBindFrag;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilToast;

public class UserPassFragment extends ComBindFrag<MasterFragPassUserBinding> implements View.OnClickListener {

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.master_frag_pass_user;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // One watcher serves both fields and rereads both on every change, so the order of edits
        // does not matter.
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pass = binding.etPassword.getText().toString().trim();
                String passConfirm = binding.etPasswordConfirm.getText().toString().trim();

                int passLength = pass.length();
                int passConfirmLength = passConfirm.length();
                // "abc" with an empty confirm field gives false, and 17 characters gives false.
                // Lengths 1 to 7 pass here but are rejected on click, so an enabled button does
                // not mean the input is valid.
                boolean clickable = (passLength > 0 && passLength <= 16) && (passConfirmLength > 0 && passConfirmLength <= 16);

                binding.btnConfirm.setBackground(ResourcesCompat.getDrawable(getResources(),
                        clickable ? R.drawable.shape_bg_confirm_drak : R.drawable.shape_bg_confirm_light, null));
                binding.btnConfirm.setClickable(clickable);
                binding.btnConfirm.setEnabled(clickable);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        binding.etPassword.addTextChangedListener(watcher);
        binding.etPasswordConfirm.addTextChangedListener(watcher);

        // setOnClickListener also makes the view clickable, so until the first text change the
        // enabled state from the layout decides whether taps arrive.
        binding.btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnConfirm) {
            String password = binding.etPassword.getText().toString().trim();
            String passwordConfirm = binding.etPasswordConfirm.getText().toString().trim();

            // Together with the watcher's cap, the accepted length after trimming is 8 to 16
            // characters.
            if (passwordConfirm.length() < 8 || password.length() < 8) {
                //password least 8 number
                UtilToast.show(getString(R.string.change_pass_least_8));
            } else if (!passwordConfirm.equals(password)) {
                UtilToast.show(getString(R.string.change_pass_double_dont_match));
            } else {
                // The arguments must hold EXTRA_ACCOUNT, EXTRA_VERIFY_ACCOUNT and EXTRA_USER_ID;
                // getLong gives 0 if the id key is missing.
                String account = UtilAes.encrypt(getArguments().getString("EXTRA_ACCOUNT"));
                String verify = UtilAes.encrypt(getArguments().getString("EXTRA_VERIFY_ACCOUNT"));
                String pass = UtilAes.encrypt(password);
                String userId = UtilAes.encrypt(String.valueOf(getArguments().getLong("EXTRA_USER_ID")));
                HttpObserver httpObserver = new HttpObserver(getActivity(), true) {

                    @Override
                    public void onNext(HttpBody temp) {
                        super.onNext(temp);

                        // Same code handling as the unregister request, except that success shows
                        // a toast and closes the screen.
                        switch (temp.code) {
                            default:
                                UtilToast.show(String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_other_1), temp.code));
                                break;
                            case -401:
                                break;
                            case 0:
                                UtilToast.show(getString(R.string.change_pass_successful));
                                getActivity().finish();
                                break;
                            case -4012:
                            case -4013:
                                UtilToast.show(getString(R.string.http_code_4012_13));
                                break;
                            case -429:
                                UtilToast.show(getString(R.string.http_code_429));
                                break;
                        }
                    }
                };
                // Registered with the fragment's disposables so the request is tied to its
                // lifetime.
                disposables.add(httpObserver);
                UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().changeUserInfo(userId, account, verify, pass), httpObserver, 1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
