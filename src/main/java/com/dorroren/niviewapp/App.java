/*
 * Application setup that records process names and prepares the umeng push SDK. It registers for
 * push only once the POLICY_CHECK preference is true, and installs xCrash handlers in one process
 * before handing off to ComApp.onCreate.
 */
package com.dorroren.niviewapp;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.umeng.message.api.UPushRegisterCallback;

import java.io.File;

import libp.camera.com.ComApp;
import libp.camera.region.umeng.UtilUMeng;
import libp.camera.tool.UtilConst;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilSharedPre;

import xcrash.ICrashCallback;
import xcrash.XCrash;

public class App extends ComApp {

    @Override
    public void onCreate() {
        setMainProcessName(ProcessUtils.getCurrentProcessName());
        // The current process name is set to a fixed string rather than the running one; crash
        // handling is installed only when getMainProcessName equals getCurrentProcessName.
        setCurrentProcessName( "com.gardavo.cecamera");
        // 预初始化umeng
        UtilUMeng.preInitUMeng(getApplicationContext());
        // Push registration is skipped until POLICY_CHECK is stored as true; preInitUMeng above
        // runs either way.
        if (UtilSharedPre.getBoolean("POLICY_CHECK", false)) {
            UtilUMeng.initPushAgent(getApplicationContext(), new UPushRegisterCallback() {
                @Override
                public void onSuccess(String s) {
                    UtilLog.logDebug(App.class.getSimpleName(), " umeng onSuccess : " + s);
                    // The push token becomes the app id and is also kept under UMENG_TOKEN.
                    App.this.setAppId(s);
                    UtilSharedPre.putString("UMENG_TOKEN", s);
                }

                @Override
                public void onFailure(String s, String s1) {
                    UtilLog.logError(App.class.getSimpleName(), String.format("umeng init fail s ：%s , s1 : %s", s, s1));
                }
            });
        }
        if (getMainProcessName().equals(getCurrentProcessName())) {
            initCrashHandler();
        }
        // ComApp's onCreate runs only after the umeng and crash setup above.
        super.onCreate();
    }

    /**
     * Crash logs go to a crash folder under UtilConst.logsDir. The same callback is registered
     * three times; it logs the path and calls AppUtils.relaunchApp(true).
     */
    private void initCrashHandler() {
        // Example: a logsDir of "logs" with a "/" separator gives "logs/crash"; the directory is
        // created before xCrash is told to write there.
        final String crashDir = String.format("%s%scrash", UtilConst.logsDir, File.separator);
        FileUtils.createOrExistsDir(crashDir);
        ICrashCallback callback = (logPath, emergency) -> {
            UtilLog.logError(App.class.getSimpleName(), String.format(" logPath1 : %s , emergency : %s", logPath, emergency));
            AppUtils.relaunchApp(true);
        };
        XCrash.InitParameters initParameters = new XCrash.InitParameters();
        initParameters.setJavaCallback(callback);
        initParameters.setNativeCallback(callback);
        initParameters.setAnrCallback(callback);
        initParameters.setLogDir(crashDir);
        initParameters.enableJavaCrashHandler();
        initParameters.enableNativeCrashHandler();
        initParameters.enableAnrCrashHandler();
        XCrash.init(this, initParameters);
    }
}
