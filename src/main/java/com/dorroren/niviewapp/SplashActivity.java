/*
 * Launch screen that holds the system splash while it decides where to go. onCreate loads a cached
 * user from UtilMyRoom. onUserLoaded points UtilHttp at that user and fetches fresh user info. The
 * result opens MainAct or RegisterAct, then the activity finishes and releases the splash. Every
 * Rx subscription goes into disposables so onDestroy can dispose the ones still live.
 */
package com.dorroren.niviewapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

import com.alibaba.android.arouter.facade.annotation.Route;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import libm.cameraapp.login.act.RegisterAct;
import libm.cameraapp.main.MainAct;

import libp.camera.data.UtilMyRoom;
import libp.camera.data.data.User;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilSharedPre;
import libp.camera.tool.UtilToast;

import me.jessyan.autosize.internal.CancelAdapt;

@Route(path = "/app/SplashActivity")
public class SplashActivity extends AppCompatActivity implements CancelAdapt {
    /**
     * Stays null if installSplashScreen throws, so every later use checks it first.
     */
    SplashScreen splashScreen;
    private final ArrayList<Disposable> disposables = new ArrayList<>();

    // 打开首页
    final void openMainAct(User user, boolean localAdd) {
        // Launch flags on the splash intent are forwarded to MainAct; each defaults to false when
        // absent.
        boolean startPlay = getIntent().getBooleanExtra("EXTRA_START_ACT_PLAY", false);
        boolean startEvent = getIntent().getBooleanExtra("EXTRA_START_ACT_EVENT", false);
        boolean startPay = getIntent().getBooleanExtra("EXTRA_START_ACT_PAY", false);

        // The phone number is the account key unless it is empty, in which case the email is used.
        UtilHttp.getInstance().setDomain("", TextUtils.isEmpty(user.getPhone()) ? user.getEmail() : user.getPhone());
        UtilHttp.getInstance().setToken(user.getToken());
        // 插入本地
        if (localAdd)
            disposables.add(UtilMyRoom.instance().insertUser(user));
        // 保存token
        UtilSharedPre.putString("SHARE_TOKEN_USER", user.getToken());

        Intent intent = new Intent(getApplication(), MainAct.class);
        intent.putExtra("EXTRA_USER", user);

        intent.putExtra("EXTRA_START_ACT_PLAY", startPlay);
        intent.putExtra("EXTRA_START_ACT_EVENT", startEvent);
        intent.putExtra("EXTRA_START_ACT_PAY", startPay);
        // Play forwards only the tencent id; pay also forwards the cloud service type, -1 when
        // missing; event forwards just its flag.
        if (startPlay) {
            intent.putExtra("EXTRA_TENCENT_ID", getIntent().getStringExtra("EXTRA_TENCENT_ID"));
        } else if (startPay) {
            String tencentId = getIntent().getStringExtra("EXTRA_TENCENT_ID");
            int cloudServiceType = getIntent().getIntExtra("EXTRA_CLOUD_SERVICE_TYPE", -1);
            intent.putExtra("EXTRA_TENCENT_ID", tencentId);
            intent.putExtra("EXTRA_CLOUD_SERVICE_TYPE", cloudServiceType);
        }

        startActivity(intent);
    }

    /**
     * Passed to setKeepOnScreenCondition, true keeps the splash drawn until a handler swaps in a
     * condition returning false.
     */
    private static boolean shouldKeepSplash() {
        return true;
    }

    private void onUserLoaded(User cachedUser) {
        // 验证token
        HttpObserver observer = new HttpObserver(this, false) {
            @Override
            public boolean shouldShowErrorToast() {
                // When this hook runs, the cached user opens MainAct without being inserted
                // locally again.
                openMainAct(cachedUser, false);
                finish();
                if (splashScreen != null)
                    splashScreen.setKeepOnScreenCondition(() -> false);
                return false;
            }

            @Override
            public void onNext(HttpBody httpBody) {
                super.onNext(httpBody);
                // A -401 response returns here without finishing the activity or releasing the
                // splash.
                if (httpBody.code == -401)
                    return;
                // A -429 shows a toast and then, being nonzero, still falls through to
                // RegisterAct.
                if (httpBody.code == -429) {
                    UtilToast.show(getString(R.string.http_code_429));
                }
                if (httpBody.code != 0) {
                    startActivity(new Intent(getApplication(), RegisterAct.class));
                } else {
                    // Code 0 carries the user as JSON in data; a null parse result goes to
                    // registration.
                    User user = (User) UtilGson.fromJson((String) httpBody.data, User.class);
                    if (user != null) {
                        openMainAct(user, true);
                    } else {
                        startActivity(new Intent(getApplication(), RegisterAct.class));
                    }
                }
                finish();
                if (splashScreen != null)
                    splashScreen.setKeepOnScreenCondition(() -> false);
            }
        };
        // Tracked so onDestroy can dispose the request if the activity is destroyed before it
        // completes.
        disposables.add(observer);
        UtilHttp.getInstance().setDomain("", TextUtils.isEmpty(cachedUser.getPhone()) ? cachedUser.getEmail() : cachedUser.getPhone());
        UtilHttp.getInstance().setToken(cachedUser.getToken());
        // 保存token
        UtilSharedPre.putString("SHARE_TOKEN_USER", cachedUser.getToken());
        // Domain and token are set before the request so getUserInfo goes out with the cached
        // user's credentials; 1 is passed as the retry argument.
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().getUserInfo(), observer, 1);
    }

    private static boolean shouldHideSplash() {
        return false;
    }

    private void onUserError(Throwable error) {
        // If the local lookup fails, the user goes to registration and the splash is released
        // through shouldHideSplash, which returns false.
        UtilLog.logError(SplashActivity.class.getSimpleName(), " loginToken getSingleUser error : " + error.toString());
        startActivity(new Intent(getApplication(), RegisterAct.class));
        finish();
        if (this.splashScreen != null)
            this.splashScreen.setKeepOnScreenCondition(SplashActivity::shouldHideSplash);
    }

    private void loadSingleUser() {
        disposables.add(UtilMyRoom.instance().getSingleUser(this::onUserLoaded, this::onUserError));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            this.splashScreen = SplashScreen.installSplashScreen(this);
        } catch (Exception e) {
            UtilLog.logError(SplashActivity.class.getSimpleName(), e.toString());
        }
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        if (this.splashScreen != null) {
            // Keeps the splash on screen until a result handler replaces this condition.
            this.splashScreen.setKeepOnScreenCondition(SplashActivity::shouldKeepSplash);
        }
        loadSingleUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only live subscriptions are disposed; those already disposed are skipped.
        for (Disposable disposable : disposables) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }
}
