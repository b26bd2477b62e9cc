/*
 * Account-deletion screen. The unregister button first shows a ten-second countdown and gets its
 * click listener only when a once-a-second timer runs out. A click opens a confirmation dialog,
 * and confirming sends an AES-encrypted unregister request for the main activity's user. On a 0
 * code the handler clears notifications, the player, stored users and devices, the token, the
 * domain and the saved user token, then opens login in a fresh task and deletes the cached avatar.
 * The fragment's arguments must carry EXTRA_VERIFY_ACCOUNT.
 */
package libm.cameraapp.main.my.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.blankj.utilcode.util.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import libm.cameraapp.main.ComMainAct;
import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterFragUnregisterBinding;

import libp.camera.com.ComBindFrag;
import libp.camera.com.ui.DialogDes_1;
import libp.camera.data.UtilMyRoom;
import libp.camera.data.data.User;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.player.NIot;
import libp.camera.tool.UtilARouter;
import libp.camera.tool.UtilActivity;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilConst;
import libp.camera.tool.UtilSharedPre;
import libp.camera.tool.UtilToast;
import libp.camera.tool.glide.GlideApp;

public class UnRegisterFragment extends ComBindFrag<MasterFragUnregisterBinding> implements View.OnClickListener {

    /**
     * Created on the first click and reused afterwards; onDestroy dismisses it if it is still
     * shown.
     */
    private DialogDes_1 dialog;

    /**
     * Held apart from the composite so that updateCountdown can stop the timer as soon as the
     * button is enabled.
     */
    private Disposable countdownDisposable;

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.master_frag_unregister;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // The first label shows 10, because interval emits its first value, 0, only after one
        // second.
        binding.btnUnregister.setText(String.format(Locale.ENGLISH, "%s (%d)", getString(R.string.account_unregister), 10));

        // Ticks touch views, so they are moved to the main thread.
        countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateCountdown);
        disposables.add(countdownDisposable);
    }

    @Override
    public void onClick(View v) {
        // Reachable only after the countdown ends, since updateCountdown is what attaches this
        // listener.
        if (v == binding.btnUnregister) {

            if (dialog == null) {
                dialog = new DialogDes_1(getString(R.string.account_unregister_confirm), "", true);
                dialog.setCountdownText(getString(R.string.account_unregister));
            }

            dialog.setCountdownEnabled(true);

            // The first listener is null; the second routes confirmation to onConfirmDialog.
            dialog.setClickListeners(null, v1 -> onConfirmDialog(v1));

            // Guards against adding the same dialog fragment twice on quick repeated clicks.
            if (!dialog.isAdded()) {
                dialog.show(getChildFragmentManager(), UnRegisterFragment.class.getName());
            }
        }
    }

    /**
     * Tick 0 shows 9, tick 8 shows 1, and tick 9 (about ten seconds in) switches to the red
     * enabled button and stops the timer. The label therefore counts 10 down to 1.
     */
    private void updateCountdown(Long seconds) {
        // Ticks that arrive after the view's binding is gone are ignored.
        if (binding == null) return;

        if (seconds >= 9L){
            binding.btnUnregister.setOnClickListener(this);
            binding.btnUnregister.setText(R.string.account_unregister);
            binding.btnUnregister.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_bg_unregister_red, null));
            if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
        } else {
            binding.btnUnregister.setText(String.format(Locale.ENGLISH, "%s (%d)", getString(R.string.account_unregister), 9L - seconds));
        }

    }

    /**
     * The request is started before the dialog closes; its result arrives in httpRegister.
     */
    private void onConfirmDialog(View v1) {
        unregisterAccount();
        dialog.dismiss();
    }

    /**
     * on unregister account.
     */
    private void unregisterAccount() {

        // The user comes from the main activity, looked up by name; if that activity is not found,
        // nothing is sent and no message is shown.
        ComMainAct activity = (ComMainAct) UtilActivity.getInstance().getActivity("ComMainAct");
        if (activity != null){
            User user = activity.user;

            HttpObserver httpRegister = new HttpObserver(getActivity(), true) {
                @Override
                public void onNext(HttpBody temp) {
                    super.onNext(temp);

                    // Code 0 is success. -401 gets no toast here, -4012/-4013 and -429 have their
                    // own messages, and any other code shows a generic toast with the number.
                    switch (temp.code){
                        default:
                            UtilToast.show(String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_other_1), temp.code));
                            break;
                        case -401:
                            break;
                        case 0:
                            NotificationManager notificationManager = (NotificationManager) Utils.getApp().getApplicationContext()
                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancelAll();

                            NIot.destroy();

                            // The Room deletions return disposables, which are kept so they end
                            // with the fragment.
                            disposables.add(UtilMyRoom.instance().delAllUser());
                            disposables.add(UtilMyRoom.instance().delAllDevice());

                            // Emptying the token, the domain and the saved SHARE_TOKEN_USER value
                            // leaves no stored login to restore.
                            UtilHttp.getInstance().setToken("");
                            UtilHttp.getInstance().setDomain("", "");

                            UtilSharedPre.put("SHARE_TOKEN_USER", "");

                            // NEW_TASK with CLEAR_TASK removes the existing activities, so Back
                            // cannot return into the signed-out screens.
                            UtilARouter.build("/register/LoginAc", false, -1, -1)
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .navigation();

                            // delete avatar.
                            String avatarName = String.format(Locale.ENGLISH, "%s%s%d%d.png",
                                    UtilConst.avatarDir, File.separator, user.getId(), user.getTAccessId());
                            // The path is avatarDir/<id><tAccessId>.png with no separator between
                            // the two numbers; for example, id 12 with access id 3 gives
                            // "123.png". It uses the user captured before the request.
                            File file = new File(avatarName);
                            if (file.exists())
                                file.delete();

                            // Drops in-memory images so the deleted avatar is not shown again from
                            // cache.
                            GlideApp.get(Utils.getApp().getApplicationContext()).clearMemory();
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
            disposables.add(httpRegister);

            // The account is the phone when it is non-empty, otherwise the email. All three values
            // are AES-encrypted before sending.
            String userId = UtilAes.encrypt("" + user.getId());
            String account = UtilAes.encrypt(TextUtils.isEmpty(user.getPhone()) ? user.getEmail() : user.getPhone());
            // getArguments() must be non-null and hold EXTRA_VERIFY_ACCOUNT.
            String verify = UtilAes.encrypt(getArguments().getString("EXTRA_VERIFY_ACCOUNT"));
            UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().unregister(userId, account, verify), httpRegister, 0);
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses only when the dialog is attached, so it does not outlive the fragment.
        if (dialog != null && dialog.isAdded())
            dialog.dismiss();

        super.onDestroy();
    }
}
