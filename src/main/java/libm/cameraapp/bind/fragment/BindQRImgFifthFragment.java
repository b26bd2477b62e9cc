/*
 * Shows the final step of QR binding. It reads the Wi-Fi name and password from the hosting
 * BindAct's bind parameters and adds language, server region, user id, a timestamp and the time
 * zone to build a DataBindQR. That object is then drawn on screen as a square QR bitmap. The
 * timestamp is also stored back into the bind parameters under ADD_TIME. After five seconds a
 * bouncing hint icon appears, and the buttons move on to the finish screen, open a help dialog, or
 * go back.
 */
package libm.cameraapp.bind.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.navigation.Navigation;

import com.blankj.utilcode.util.SizeUtils;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScanBase;

import libm.cameraapp.bind.R;
import libm.cameraapp.bind.act.BindAct;
import libm.cameraapp.bind.databinding.BindFragQrimgFifthBinding;
import libm.cameraapp.bind.ui.DialogBindDes;

import libp.camera.com.ComBindFrag;
import libp.camera.http.UtilHttp;
import libp.camera.player.data.DataBindQR;
import libp.camera.player.type.EncTypeEnum;
import libp.camera.player.type.LanguageEnum;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilString;
import libp.camera.tool.UtilTime;
import libp.camera.tool.UtilToolBar;

public class BindQRImgFifthFragment extends ComBindFrag<BindFragQrimgFifthBinding> implements View.OnClickListener {

    /**
     * Help dialog for the no-sound case, created on the first tap and then reused, so repeated
     * taps do not build new copies.
     */
    private DialogBindDes desDialog;


    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.bind_frag_qrimg_fifth;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UtilToolBar.initToolBar(binding.toolbar, 0xFF, true);
        super.initViews(savedInstanceState);
        binding.tvTitle.setText(R.string.bind_fifth);

        // Assumes the host activity is BindAct and that its bind parameters already hold BIND_SSID
        // and BIND_PWD; any other host activity fails the cast with a ClassCastException.
        BindAct bindAct = (BindAct) getActivity();
        String ssId = (String) bindAct.getBindParams().get("BIND_SSID");
        String pwd = (String) bindAct.getBindParams().get("BIND_PWD");

        DataBindQR vqrBean = new DataBindQR();
        vqrBean.ssid = UtilString.convert(ssId, 2);
        vqrBean.pass = UtilString.convert(pwd, 3);
        vqrBean.enc = String.valueOf(EncTypeEnum.WPA.ordinal());
        // The language code is picked by comparing the localized save label with its Chinese and
        // Japanese texts, and any other locale falls back to English; each code is the enum
        // ordinal written as a string.
        if (getString(R.string.save).equals("保存")) {
            vqrBean.language = String.valueOf(LanguageEnum.Chinese.ordinal());
        } else if (getString(R.string.save).equals("保存する")) {
            vqrBean.language = String.valueOf(LanguageEnum.Japanese.ordinal());
        } else {
            vqrBean.language = String.valueOf(LanguageEnum.English.ordinal());
        }
        // No second domain means the default region nc.
        if (TextUtils.isEmpty(UtilHttp.getInstance().getSecondDomain())) {
            vqrBean.region = "nc";
        } else {
            try {
                String string = UtilHttp.getInstance().getSecondDomain();
                // Region is the last dash-separated part of the domain's first label, e.g.
                // api-eu.host.com gives api-eu and then eu; a label without a dash is used whole,
                // and any parse failure such as an empty split falls back to nc.
                String[] strings = string.split("\\.");
                String region = strings[0];
                region = region.split("-")[region.split("-").length - 1];
                vqrBean.region = region;
            } catch (Exception e) {
                UtilLog.logError(BindQRImgFifthFragment.class.getSimpleName(), e.toString());
                vqrBean.region = "nc";
            }
        }
        vqrBean.uid =String.valueOf(bindAct.user.getId());
        // The millisecond timestamp goes into the QR and is also recorded under ADD_TIME, so both
        // hold the same value.
        vqrBean.time =String.valueOf(System.currentTimeMillis());
        bindAct.getBindParams().put("ADD_TIME",vqrBean.time);
        vqrBean.timeZone = UtilTime.getTimeZone();
        UtilLog.logDebug(BindQRImgFifthFragment.class.getSimpleName(),
                String.format(
                        "getSecDomain : %s vqrBean.region : %s",
                        UtilHttp.getInstance().getSecondDomain(),
                        vqrBean.region
                ));

        // Posted so it runs after ivQr has been laid out; before layout its width would be zero
        // and the bitmap could not be sized.
        binding.ivQr.post(() -> showQrCode(vqrBean));

        binding.btnNext.setOnClickListener(this);
        binding.tvNoSound.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        binding.ivHint.setVisibility(View.INVISIBLE);
        // The hint appears after a 5-second delay, and startHintAnimation checks binding because
        // the view may be gone by then.
        binding.btnBack.postDelayed(this::startHintAnimation, 5 * 1000);
    }

    /**
     * Builds a square bitmap whose side is the image view's current width; an encoding failure is
     * only logged and leaves the view without a QR code.
     */
    private void showQrCode(DataBindQR vqrBean) {
        int width = binding.ivQr.getWidth();
        try {
            Bitmap qrBitmap = ScanUtil.buildBitmap(vqrBean.toQRString(), HmsScanBase.QRCODE_SCAN_TYPE,
                    width, width, new HmsBuildBitmapOption.Creator().create());
            binding.ivQr.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            UtilLog.logError(BindQRImgFifthFragment.class.getSimpleName(), "buildBitmap : " + e);
        }
    }

    private void startHintAnimation() {
        if (binding == null) {
            return;
        }
        binding.ivHint.setVisibility(View.VISIBLE);

        // Moves the hint 5 dp down over 450 ms and back again, repeating Integer.MAX_VALUE times,
        // so in practice it runs until the view goes away.
        TranslateAnimation animDown = new TranslateAnimation(0, 0, 0, SizeUtils.dp2px(5));
        animDown.setDuration(450L);
        animDown.setRepeatMode(Animation.REVERSE);
        animDown.setRepeatCount(Integer.MAX_VALUE);
        binding.ivHint.setAnimation(animDown);
        animDown.startNow();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnNext) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("EXTRA_DEVICE_IS_AP", false);
            navigateTo(R.id.finish_bind_frag, bundle, getSlideNavOptions());
        } else if (v == binding.tvNoSound) {
            if (desDialog == null) {
                desDialog = new DialogBindDes(
                        getString(R.string.bind_qr_fifth_no_dev_sound),
                        getString(R.string.bind_qr_fifth__no_dev_sound_des),
                        true
                );
            }
            // isAdded prevents a second show of the same dialog instance while it is already
            // attached, for example on fast repeated taps.
            if (!desDialog.isAdded()) {
                desDialog.show(getChildFragmentManager(), BindQRImgFifthFragment.class.getName());
            }
        } else if (v == binding.btnBack) {
            Navigation.findNavController(getActivity(), R.id.rl_bind_content).navigateUp();
        }

    }

    @Override
    public void onDestroy() {
        // Dismiss the help dialog if it is still attached, so it does not outlive this fragment.
        if (desDialog != null && desDialog.isAdded()) {
            desDialog.dismiss();
        }
        super.onDestroy();
    }
}
