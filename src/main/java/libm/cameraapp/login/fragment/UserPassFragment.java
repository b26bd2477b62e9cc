/*
 * Lets the user set a password after verification and sends it to the server together with the
 * account data passed in the fragment arguments. One text watcher on both password fields enables
 * the button only while both trimmed values are 1 to 16 characters long; onClick then requires at
 * least 8 characters and equal values. The user id, account, verify value and password are each
 * encrypted with UtilAes before changeUserInfo is called, and the response handler shows a result
 * toast, opens the master screen with the user and finishes the activity.
 */
package libm.cameraapp.login.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import lib.camera.register.R;
import lib.camera.register.databinding.RegisterFragPassUserBinding;

import libp.camera.com.ComBindFrag;
import libp.camera.data.data.User;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilARouter;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilToast;

public class UserPassFragment extends ComBindFrag<RegisterFragPassUserBinding> implements View.OnClickListener {

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.register_frag_pass_user;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads both fields on any change, since one watcher serves both and the button
                // depends on the pair. Example: 10 and 17 characters disable the button; 5 and 5
                // enable it, though onClick still rejects them.
                String pass1 = binding.etRegisterUserPass1.getText().toString().trim();
                String pass2 = binding.etRegisterUserPass2.getText().toString().trim();
                int passLength1 = pass1.length();
                int passLength2 = pass2.length();
                /** 密码长度判断 */
                boolean enable = passLength1 > 0 && passLength1 <= 16 && passLength2 > 0 && passLength2 <= 16;
                binding.btnRegisterUserPass.setBackground(ResourcesCompat.getDrawable(getResources(), enable ?
                        R.drawable.shape_bg_confirm_drak : R.drawable.shape_bg_confirm_light, null));
                binding.btnRegisterUserPass.setClickable(enable);
                binding.btnRegisterUserPass.setEnabled(enable);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        binding.etRegisterUserPass1.addTextChangedListener(textWatcher);
        binding.etRegisterUserPass2.addTextChangedListener(textWatcher);
        binding.btnRegisterUserPass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnRegisterUserPass) {
            String pass1 = binding.etRegisterUserPass1.getText().toString().trim();
            String pass2 = binding.etRegisterUserPass2.getText().toString().trim();
            // Adds the lower bound the watcher does not enforce; for example 7 characters show the
            // at-least-8 toast, while 8 through 16 go on to the match check.
            if (pass2.length() < 8 || pass1.length() < 8) {
                UtilToast.show(getString(R.string.change_pass_least_8));
                return;
            }
            if (!pass2.equals(pass1)) {
                UtilToast.show(getString((R.string.change_pass_double_dont_match)));
                return;
            }
            // Requires EXTRA_USER in the arguments; its id is turned into text before encryption,
            // and the same user object is forwarded to the master screen.
            User user = (User) getArguments().getSerializable("EXTRA_USER");
            String email = getArguments().getString("EXTRA_ACCOUNT");
            email = UtilAes.encrypt(email);
            String code = getArguments().getString("EXTRA_VERIFY_ACCOUNT");
            code = UtilAes.encrypt(code);
            // The trimmed password is sent, so leading and trailing spaces typed by the user are
            // dropped.
            pass1 = UtilAes.encrypt(pass1);
            String id = UtilAes.encrypt(user.getId() + "");
            HttpObserver<HttpBody> observer = new HttpObserver<HttpBody>(getActivity(), true) {
                @Override
                public void onNext(HttpBody value) {
                    super.onNext(value);
                    // -401 returns with no toast or navigation, leaving the user on this screen,
                    // and -429 shows a rate message and also stays; any other code, success or
                    // not, shows a toast and then leaves for the master screen.
                    if (value.code == -401) {
                        return;
                    }
                    if (value.code == -429) {
                        UtilToast.show(getString(R.string.http_code_429));
                        return;
                    }
                    if (value.code == 0) {
                        UtilToast.show(getString(R.string.register_set_pass_success));
                    } else {
                        UtilToast.show(getString(R.string.register_set_pass_failed));
                    }

                    // Finishing the activity right after this keeps Back from returning to the
                    // register flow.
                    UtilARouter.build("/master/MasterAct", false, -1, -1)
                            .withSerializable("EXTRA_USER", user)
                            .navigation();
                    getActivity().finish();
                }
            };
            //注册监听对象 集合统一处理
            disposables.add(observer);
            UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi()
                            .changeUserInfo(id, email, code, pass1),
                    observer, 1);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
