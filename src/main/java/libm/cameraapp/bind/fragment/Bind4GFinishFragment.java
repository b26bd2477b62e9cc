/*
 * Runs the last step of binding a PoE or 4G device. A one-second timer advances a progress bar,
 * and its first tick sends one request asking the server for the device linked to the user and the
 * device id. If a device comes back, a 10 ms timer fills the bar, registers push if possible, and
 * opens a dialog to name the device, which is then saved with bindDevice. If an error code comes
 * back, or the bar fills first, a failure dialog explains why and may offer copy or unbind. The
 * flags shouldRequest and deviceFound, and the two disposables, coordinate the timers and are torn
 * down in onDestroy.
 */
package libm.cameraapp.bind.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ClipboardUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import libm.cameraapp.bind.R;
import libm.cameraapp.bind.act.BindAct;
import libm.cameraapp.bind.databinding.BindFragFinishBinding;

import libp.camera.com.ComBindFrag;
import libp.camera.com.ui.DialogConfirm;
import libp.camera.com.ui.DialogInput;
import libp.camera.data.data.Device;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.player.NIot;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilToast;
import libp.camera.tool.UtilToolBar;

import org.json.JSONObject;

public class Bind4GFinishFragment extends ComBindFrag<BindFragFinishBinding> {

    /**
     * Percent at which either timer stops: the slow one reports failure, the fast one opens the
     * naming dialog.
     */
    private final int maxProgress = 100;

    private DialogConfirm confirmDialog;

    private Disposable tickDisposable;

    /**
     * Starts true so the first tick sends the request; it is cleared after that and never set
     * back, so only one request is sent.
     */
    private boolean shouldRequest = true;

    private Disposable bindDisposable;

    private DialogInput inputDialog;

    /**
     * Set when the server returns a parsable device; the next tick then disposes the slow timer so
     * only the fast timer moves the bar.
     */
    private boolean deviceFound = false;

    /**
     * Read from arguments: 1 selects the PoE endpoint, 2 the 4G endpoint, and any other value
     * sends no request, so the bar just runs to failure.
     */
    private int bindType;


    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.bind_frag_finish;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UtilToolBar.initToolBar(binding.toolbar, 255, true);
        super.initViews(savedInstanceState);
        // getArguments() must be non-null here and in requestDeviceInfo.
        bindType = getArguments().getInt("EXTRA_BIND_POSITION", 0);
        binding.progressView.setProgress(0);
        // interval first emits 0 after one second, then 1, 2 and so on; observeOn puts onTick on
        // the main thread, where the views are touched.
        tickDisposable = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onTick);
        binding.ivBack.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        ((BindAct) getActivity()).onBackPressed();
    }

    /**
     * Disposes both timers and dismisses both dialogs so no queued emission or click runs against
     * a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tickDisposable != null && !tickDisposable.isDisposed()) {
            tickDisposable.dispose();
        }
        if (bindDisposable != null && !bindDisposable.isDisposed()) {
            bindDisposable.dispose();
        }
        if (confirmDialog != null && confirmDialog.isAdded()) {
            confirmDialog.dismiss();
        }
        if (inputDialog != null && inputDialog.isAdded()) {
            inputDialog.dismiss();
        }
    }

    /**
     * Order matters: view gone, then timer disposed, then device found, then timeout, and only
     * then advance and maybe request.
     */
    private void onTick(Long aLong) {
        if (binding == null) {
            return;
        }
        // An emission already queued on the main thread can arrive after dispose; this drops it.
        if (tickDisposable != null && tickDisposable.isDisposed()) {
            return;
        }
        if (deviceFound) {
            if (tickDisposable != null && !tickDisposable.isDisposed()) {
                tickDisposable.dispose();
            }
            return;
        }
        if (binding.progressView.getPercent() >= maxProgress) {
            if (tickDisposable != null && !tickDisposable.isDisposed()) {
                tickDisposable.dispose();
            }
            // Passing an empty unbind id means the failure dialog gets no unbind listener.
            showBindFailedDialog(getString(R.string.bind_failed_normal), null, "");
            return;
        }
        // The tick value is set directly, so tick n shows progress n; it does not add to the
        // previous value.
        binding.progressView.setProgress(aLong.intValue());
        if (shouldRequest) {
            requestDeviceInfo();
        }
    }

    /**
     * The dialog is created once and reused, so an unbind listener attached by an earlier call
     * stays attached even when unbindId is empty.
     */
    private void showBindFailedDialog(String content, String copyContent, String unbindId) {
        if (confirmDialog == null) {
            confirmDialog = new DialogConfirm(getString(R.string.bind_failed), content, false);
        }
        // With copy text, the confirm button copies it and closes the activity; without it, the
        // confirm text is blanked and a click only closes the activity.
        if (!TextUtils.isEmpty(copyContent)) {
            confirmDialog.setConfirmText(getString(R.string.copy));
            confirmDialog.setViewClick(view -> onCopyClick(copyContent, view));
        } else {
            confirmDialog.setConfirmText("");
            confirmDialog.setViewClick(this::onCloseClick);
        }
        if (!TextUtils.isEmpty(unbindId)) {
            confirmDialog.setOnUnbindListener(view -> onUnbindClick(unbindId, view));
        }
        // Guards against a second show when a server error and the timeout both report failure.
        if (!confirmDialog.isAdded())
            confirmDialog.show(getChildFragmentManager(), BindQRImgFifthFragment.class.getName());
    }

    private void onCloseClick(View view) {
        getActivity().finish();
    }

    private void onCopyClick(String copyContent, View view) {
        ClipboardUtils.copyText(copyContent);
        UtilToast.show(getString(R.string.copied_to_clipboard));
        getActivity().finish();
    }

    private void onUnbindClick(String unbindId, View view) {
        Bundle params = new Bundle();
        params.putString("EXTRA_DEVICE_ID", unbindId);
        navigateTo(R.id.to_unbind_frag, params, getSlideNavOptions());
    }

    /**
     * Builds the response handler, then sends uid, accessId, nid and devtype as AES-encrypted JSON
     * to the endpoint chosen by bindType, with retry count 0.
     */
    private void requestDeviceInfo() {
        BindAct actOwner = (BindAct) getActivity();
        HttpObserver observer = new HttpObserver(getActivity(), false) {
            @Override
            public void onNext(HttpBody body) {
                super.onNext(body);
                // After the base handling nothing happens for -401; the slow timer keeps running
                // and later ends in the timeout dialog.
                if (body.code == -401) {
                    return;
                }
                if (body.code == 0) {
                    // Code 0 with data that does not parse to a Device falls through to the
                    // generic message, e.g. "<bind_failed_normal> : 0".
                    Device device = UtilGson.fromJson((String) body.data, Device.class);
                    if (device != null) {
                        deviceFound = true;

                        // Fills the bar one unit per 10 ms from wherever the slow timer left it,
                        // then opens the naming dialog.
                        bindDisposable = Observable.interval(10, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> {
                                    if (binding.progressView.getPercent() >= maxProgress) {
                                        if (bindDisposable != null) {
                                            // Emissions queued after dispose return here, so the
                                            // registration and the dialog happen once.
                                            if (bindDisposable.isDisposed()) {
                                                return;
                                            } else {
                                                bindDisposable.dispose();
                                            }
                                        }
                                        {
                                            // Push registration needs both the token and the tid;
                                            // the log masks the token.
                                            if (!TextUtils.isEmpty(device.devToken) && !TextUtils.isEmpty(device.getTid())) {
                                                UtilLog.logError("bind4G", "devToken : *** tid : " + device.getTid());
                                                NIot.registerDevice(device.devToken, device.getTid());
                                            }

                                            // The third character of devType picks the label, D or
                                            // d for doorbell and anything else for camera; devType
                                            // must have at least three characters.
                                            final String typeName = device.getDevType().charAt(2) == 'D' || device.getDevType().charAt(2) == 'd' ? getString(R.string.smart_doorbell) : getString(R.string.smart_camera);
                                            if (inputDialog == null) {
                                                inputDialog = new DialogInput(getString(R.string.bind_success), typeName, false);
                                            }
                                            inputDialog.setFixedBackground(true);
                                            inputDialog.setViewClickListener((view) -> {
                                                String account = inputDialog.getInput();
                                                if (TextUtils.isEmpty(account)) {
                                                    // 如果用户没有输入昵称, 使用系统分配的昵称
                                                    account = inputDialog.getHint();
                                                }
                                                // The device's numeric id is sent as a string along
                                                // with the chosen nickname.
                                                bindDevice(String.valueOf(device.getId()), account);
                                            });
                                            if (!inputDialog.isAdded()) {
                                                inputDialog.show(getChildFragmentManager(), BindQRImgFifthFragment.class.getName());
                                            }
                                        }
                                    } else {
                                        binding.progressView.setProgress(binding.progressView.getProgress() + 1);
                                    }
                                });
                        return;
                    }
                }
                // Default text carries the code, e.g. -500 gives "<bind_failed_normal> : -500";
                // the branches below replace it for known codes.
                String showMessage = String.format(Locale.ENGLISH, "%s : %d", getString(R.string.bind_failed_normal), body.code);

                String copyMessage = null;
                String onUnbinkClickId = null;

                // -4022, -4046, -4023 and -303 each get a fixed message; -304 to -307 share one
                // message that still shows the code.
                if (body.code == -4022) {
                    showMessage = getString(R.string.http_code_4022);
                } else if (body.code == -4026) {
                    // For -4026 the data is expected to be JSON with NID and ACCOUNT. NID becomes
                    // the unbind target, and if parsing fails the raw data is shown instead and no
                    // unbind listener is set.
                    try {
                        JSONObject errorJson = new JSONObject((String) body.data);
                        onUnbinkClickId = errorJson.getString("NID");
                        String account = errorJson.getString("ACCOUNT");
                        showMessage = String.format(Locale.ENGLISH, getString(R.string.http_code_4026), account) + " : \n"
                                + onUnbinkClickId + "\n"
                                + getString(R.string.copied_to_clipboard);
                    } catch (Exception e) {
                        UtilLog.logError(BindFinishFragment.class.getSimpleName(), e.toString());
                        showMessage = String.format(Locale.ENGLISH, getString(R.string.http_code_4026), "") + " : \n"
                                + (String) body.data + "\n"
                                + getString(R.string.copied_to_clipboard);
                    }
                    // In both -4026 paths the raw data is copied now and also passed as copy text,
                    // so the dialog's button copies it again.
                    ClipboardUtils.copyText((CharSequence) body.data);
                    copyMessage = (String) body.data;
                } else if (body.code == -4046) {
                    showMessage = getString(R.string.http_code_4046);
                } else if (body.code == -4023) {
                    showMessage = getString(R.string.http_code_4023);
                } else if (body.code == -303) {
                    showMessage = getString(R.string.http_code_303);
                } else if (body.code == -304 || body.code == -305
                        || body.code == -306 || body.code == -307) {
                    showMessage = String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_304_5_6_7), body.code);
                } else if (body.code == -429) {
                    UtilToast.show(getString(R.string.http_code_429));
                } else if (body.code == -4056) {
                    UtilToast.show(getString(R.string.http_code_4056));
                }
                // Stops the slow timer so the timeout does not later reuse the dialog with the
                // generic text.
                if (tickDisposable != null && !tickDisposable.isDisposed()) {
                    tickDisposable.dispose();
                }
                showBindFailedDialog(showMessage, copyMessage, onUnbinkClickId);
            }

            @Override
            public boolean shouldShowErrorToast() {
                showBindFailedDialog(getString(R.string.bind_failed_normal), null, "");
                return false;
            }
        };
        // The observer is put in the fragment's disposables collection.
        disposables.add(observer);

        HashMap<String, String> header = new HashMap<>();
        String nid = getArguments().getString("EXTRA_DEVICE_ID", "");
        String devtype = getArguments().getString("EXTRA_DEVICE_TYPE", "");
        header.put("uid", String.valueOf(actOwner.user.getId()));
        header.put("accessId", String.valueOf(actOwner.user.getTAccessId()));
        header.put("nid", nid);
        header.put("devtype", devtype);
        String m = UtilAes.encrypt(UtilGson.toJson(header));
        if (bindType == 1) {
            UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().bindDevicePoe(UtilHttp.getInstance().buildDataMap(m)), observer, 0);
        } else if (bindType == 2) {
            UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().bindDevice4g(UtilHttp.getInstance().buildDataMap(m)), observer, 0);
        }
        // Cleared after the call, so later ticks only advance the bar.
        shouldRequest = false;
    }

    // 保存设备信息到服务器
    private void bindDevice(String id, String nickname) {
        // Every response except -401 and -429 ends the activity with result 2, including error
        // codes, which add a toast with the code.
        HttpObserver bindSub = new HttpObserver(getActivity(), true) {
            @Override
            public void onNext(HttpBody body) {
                super.onNext(body);
                if (body.code == -401) {
                    return;
                }
                // On -429 the activity stays open, so the user can press confirm again.
                if (body.code == -429) {
                    UtilToast.show(getString(R.string.http_code_429));
                    return;
                }
                getActivity().setResult(2);
                getActivity().finish();
                if (body.code != 0) {
                    UtilToast.show(String.format(Locale.ENGLISH, "%s : %d", getString(R.string.http_code_other_1), body.code));
                }
            }

            // A request error also finishes with result 2, plus a generic toast.
            @Override
            public boolean shouldShowErrorToast() {
                getActivity().setResult(2);
                getActivity().finish();
                UtilToast.show(getString(R.string.http_code_other_1));
                return false;
            }
        };
        disposables.add(bindSub);
        // The id and nickname are encrypted separately and sent with retry count 1.
        String nid = UtilAes.encrypt(id);
        String nickNameAES = UtilAes.encrypt(nickname);
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().updateDeviceName(nid, nickNameAES), bindSub, 1);
        shouldRequest = false;
    }
}
