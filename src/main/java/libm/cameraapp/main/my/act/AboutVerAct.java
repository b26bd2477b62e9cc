/*
 * Shows the about screen with the installed version name, a version-check row, and a registration
 * number with a clickable query link. Tapping the row runs checkUpdate. It sends the encrypted
 * version name and platform to the version API, and an observer held in disposables handles the
 * reply. A non-empty payload becomes an upgrade dialog. Empty data means the app is already
 * newest, and -429 shows a rate-limit toast. The dialog field is shared with onDestroy, which
 * dismisses it.
 */
package libm.cameraapp.main.my.act;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;

import libm.cameraapp.main.ComMainAct;
import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterActAboutVerBinding;
import libm.cameraapp.main.ui.dialog.DialogAppUp;

import libp.camera.com.ComBindAct;
import libp.camera.data.data.AppVerion;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于 页
 */
public class AboutVerAct extends ComBindAct<MasterActAboutVerBinding> {
    /**
     * Built on the first update reply and then reused. Its click handler, text and force flag are
     * fixed at construction, so later checks show the first reply's upgrade info again.
     */
    private DialogAppUp appUpDialog;

    @Override
    public int getLayoutId() {
        return R.layout.master_act_about_ver;
    }

    @Override
    public void onClick(View v) {
        if (v == binding.layoutCheckVersion) {
            checkUpdate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar(R.id.toolbar, true);
        // Shows the localized "current version" label followed by the value returned by
        // AppUtils.getAppVersionName().
        binding.tvVersion.setText(String.format("%s %s", getString(R.string.cur_version), AppUtils.getAppVersionName()));
        binding.layoutCheckVersion.setVisibility(View.VISIBLE);
        // The check row is the only view registered here, so onClick only ever sees this view.
        setClickListeners(binding.layoutCheckVersion);

        // APP备案编号
        binding.tvIcpNumber.setVisibility(View.VISIBLE);
        binding.tvIcpNumber.setText("APP备案编号：粤ICP备0000000000号-0A");
        binding.tvIcpLink.setVisibility(View.VISIBLE);
        showBeianLink();
    }

    @Override
    public void finish() {
        super.finish();
        // Paired with the slide-in used when this screen is opened: the screen below stays still
        // while this one slides out to the right.
        overridePendingTransition(R.anim.anim_slide_no_move, R.anim.anim_slide_right_out);
    }

    private void checkUpdate() {
        HttpObserver<HttpBody> appVersionObserver = new HttpObserver<HttpBody>(AboutVerAct.this, true) {
            @Override
            public void onNext(HttpBody t) {
                super.onNext(t);
                // An unauthorized reply returns before any branch below, so the user sees no
                // toast.
                if (t.code == -401) {
                    // 未授权，不处理
                    return;
                }
                // Code 0 with a non-empty string means an update exists. Code 0 with empty or null
                // data falls to the "newest version" branch further down.
                if (t.code == 0 && !TextUtils.isEmpty((String) t.data)) {
                    // 版本更新
                    AppVerion verion = UtilGson.fromJson((String) t.data, AppVerion.class);
                    // 商城版本不展示版本更新信息
                    if (verion != null && !verion.showMall) {
                        try {
                            // upgradeInfo is itself JSON keyed by language. The key is "CN" when
                            // R.string.save resolves to "保存" (Chinese resources) and "EN"
                            // otherwise. A missing key throws JSONException, so no dialog appears.
                            JSONObject jsonObject = new JSONObject(verion.upgradeInfo);
                            String upgradeInfo = jsonObject.getString(getString(R.string.save).equals("保存") ? "CN" : "EN");

                            if (appUpDialog == null) {
                                // The button opens the download page through ACTION_VIEW. For a
                                // forced upgrade the dialog stays open after the page is launched.
                                appUpDialog = new DialogAppUp(v -> {
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.example.cameraapp"));
                                    startActivity(intent);

                                    // 非强制升级时关闭弹窗
                                    if (!verion.verForce) {
                                        appUpDialog.dismiss();
                                    }
                                }, upgradeInfo, !verion.verForce);
                            }

                            // 当前dialog没有添加过
                            if (!appUpDialog.isAdded()) {
                                // The isAdded check stops a repeated tap from showing the same
                                // fragment instance a second time while it is still attached.
                                appUpDialog.show(getSupportFragmentManager(), ComMainAct.class.getName());
                            }
                        } catch (JSONException e) {
                            // Parse failures are only printed, and nothing is shown to the user.
                            e.printStackTrace();
                        }
                    }
                } else if (t.code == 0) {
                    // 无需更新
                    UtilToast.show(getString(R.string.app_newest_version));
                } else if (t.code == -429) {
                    // 频繁请求，触发限制
                    UtilToast.show(getString(R.string.http_code_429));
                }
            }
        };
        // Added to the activity's disposables so the subscription is tracked with this screen.
        disposables.add(appVersionObserver);

        // Both query values go through UtilAes.encrypt before sending, and the trailing 1 is the
        // retry argument of subscribeWithRetry.
        UtilHttp.getInstance().subscribeWithRetry(
                UtilHttp.getInstance().getApi()
                        .getAppVersion(UtilAes.encrypt(AppUtils.getAppVersionName()), UtilAes.encrypt("android")),
                appVersionObserver, 1
        );
    }

    @Override
    protected void onDestroy() {
        // dismissAllowingStateLoss is used because the activity's state may already be saved by
        // the time it is destroyed.
        if (appUpDialog != null && appUpDialog.isAdded()) {
            appUpDialog.dismissAllowingStateLoss();
        }
        super.onDestroy();
    }

    /**
     * 显示APP备案编号链接
     */
    private void showBeianLink() {
        // The span begins at index 5, the length of the label "查询链接：" (5 characters), so only the
        // URL part is clickable and drawn blue and underlined.
        String ss = "查询链接：https://beian.miit.gov.cn/";
        SpannableString spannableString = new SpannableString(ss);
        String url = "https://beian.miit.gov.cn/";
        spannableString.setSpan(new ClickableSpan() {
            // 可点击的文本
            @Override
            public void onClick(View widget) {
                // 跳转到外部网页
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            // 设置文本的显示样式
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                ds.setColor(Color.BLUE);
                // 设置下划线
                ds.setUnderlineText(true);
            }
        }, 5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A ClickableSpan reacts to taps only once LinkMovementMethod is set, and the transparent
        // highlight removes the pressed background.
        binding.tvIcpLink.setText(spannableString);
        // 使可点击文本响应点击
        binding.tvIcpLink.setMovementMethod(LinkMovementMethod.getInstance());
        // 去掉可点击文本的点击背景色
        binding.tvIcpLink.setHighlightColor(Color.TRANSPARENT);
    }
}
