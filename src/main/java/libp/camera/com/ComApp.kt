/*
 * Sets up the application process. MultiDex is installed in attachBaseContext. onCreate then
 * configures AutoSize screen adaptation for every process. Only when mainProcessName equals
 * currentProcessName does it also set up routing, a network callback, the IoT and cloud players,
 * the chat client, a global RxJava error handler and file logging. Logging starts a background
 * sweep that deletes log files older than three days from four folders under UtilConst.logsDir.
 * Memory callbacks clear Glide's in-memory cache, and onTerminate destroys the router in the main
 * process.
 */
package libp.camera.com

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.NetworkRequest
import android.util.Log

import androidx.multidex.MultiDex

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.hyphenate.chat.ChatClient

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileFilter

import kotlin.jvm.internal.Ref

import libp.camera.com.hyphenate.UIProvider
import libp.camera.com.network.CallbackNetwork
import libp.camera.http.UtilHttp
import libp.camera.player.NCloud
import libp.camera.player.NIot
import libp.camera.tool.UtilConst
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilThreadPool

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.onAdaptListener

import androidx.window.layout.WindowMetricsCalculator

open class ComApp : Application() {

    /**
     * NIot gets the jw_iot folder, which cleanExpiredLogs scans for names containing xlog.
     */
    private fun initIotAndCloud() {
        val path = UtilConst.logsDir + File.separator + "jw_iot"
        //初始化iot日志路径
        NIot.init(this, path)
        NCloud.init()
    }

    private fun initRouter() {
        ARouter.init(this)
    }

    /**
     * The cleanup runs on the UtilThreadPool executor and is observed on the main thread.
     * subscribe() gets no handlers, so an error there goes to the RxJava error handler that
     * onCreate installs just before calling this method.
     */
    private fun initLogging() {
        Observable.create(
            ObservableOnSubscribe<Any> { emitter -> cleanExpiredLogs(emitter) }
        ).subscribeOn(Schedulers.from(UtilThreadPool.getExecutor()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
        // LogUtils writes to file only, not the console, and keeps DEBUG and higher entries. The
        // prefix is the start time in seconds since the epoch. The niview folder is created first,
        // and cleanExpiredLogs matches its files by the txt substring.
        val config = LogUtils.getConfig()
        config.setLogSwitch(true)
        config.setConsoleSwitch(false)
        config.setLog2FileSwitch(true)
        config.setFileFilter(Log.DEBUG)
        config.setFilePrefix((System.currentTimeMillis() / 1000).toString())
        val path = UtilConst.logsDir + File.separator + "niview"
        FileUtils.createOrExistsDir(path)
        config.setDir(path)
    }

    // Deletes log files older than three days from each log directory
    private fun cleanExpiredLogs(e: ObservableEmitter<*>?) {
        // Runs four passes, x = 0 to 3 inclusive. Each pass picks a folder and a substring that a
        // file name must contain; x = 3 falls to the else branch.
        for (x in 0..3) {
            var path: String?
            val type = Ref.ObjectRef<String>()
            when (x) {
                0 -> {
                    path = UtilConst.logsDir + File.separator + "crash"
                    type.element = "xcrash"
                }

                1 -> {
                    path = UtilConst.logsDir + File.separator + "jw_iot"
                    type.element = "xlog"
                }

                2 -> {
                    path = UtilConst.logsDir + File.separator + "niview"
                    type.element = "txt"
                }

                else -> {
                    path = UtilConst.logsDir + File.separator + "p2p_logs"
                    type.element = "log"
                }
            }
            val dir: String? = path
            val dirFile = File(dir)
            if (dirFile.exists()) {
                // Only plain files whose name contains the type substring are listed. listFiles
                // returns null if the folder cannot be read, and the null check skips that case.
                val files1 =
                    dirFile.listFiles(FileFilter { pathname: File ->
                        !pathname.isDirectory &&
                                pathname.name.contains(type.element)
                    })
                if (files1 != null && files1.isNotEmpty()) {
                    for (f in files1) {
                        // 259200000 ms is 3 × 24 × 3600 × 1000, so any file last modified more
                        // than 72 hours before the check is deleted.
                        if (f.lastModified() < System.currentTimeMillis() -
                            259200000L
                        ) {
                            f.delete()
                        }
                    }
                }
            }
        }
        // A null emitter lets the method run without an observable around it.
        e?.onComplete()
    }

    private fun initChatClient() {
        val options = ChatClient.Options()
        // 设置app对应的环信id
        options.setAppkey(System.getProperty("kefu.appKey", "YOUR_APP_KEY"))
        // 设置企业id
        options.setTenantId(System.getProperty("kefu.tenantId", "YOUR_TENANT_ID"))
        options.setConsoleLog(false)
        // UIProvider is set up only after ChatClient init returns true; on false the method
        // returns without it.
        if (!ChatClient.getInstance().init(this, options)) {
            return
        }
        //调用初始化KefuSDK方法，放在ChatClient初始化逻辑后面
        UIProvider.getInstance().init(this)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // be loaded.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        UtilHttp.getInstance().appName = "niview"
        //屏幕适配。在application中初始化
        AutoSize.checkAndInit(this)
        // This configuration is applied in every process, before the process-name check below.
        AutoSizeConfig.getInstance()
            //是否按警戒线方向，大部分移动设备uiWidthPx使用宽，但是在某些盒子电视上，却需要按高适配
            .setBaseOnWidth(true)
            .setUseDeviceSize(true)
            //是否调整Fragment
            .setCustomFragment(true)
            .setDesignWidthInDp(414)
            .setDesignHeightInDp(736)
            //是否屏蔽系统字体大小对 app 的影响，true 为屏蔽，false 为不屏蔽
            .setExcludeFontScale(true)
            //注册一个回调来实时监测每个页面的状态
            .setOnAdaptListener(object : onAdaptListener {
                // Runs before each page is adapted and picks the base from the current window. A
                // 1080 × 2340 window gives a ratio of about 2.17, so sizing follows width. A 1200
                // × 1600 window gives 1.33, so sizing follows height.
                override fun onAdaptBefore(target: Any, activity: Activity) {
                    val windowMetrics =
                        WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity)
                    activity.resources.displayMetrics
                    val width = windowMetrics.bounds.width()
                    val height = windowMetrics.bounds.height()
                    val ratio = height * 1.0f / width
                    AutoSizeConfig.getInstance().setBaseOnWidth(ratio > 1.5)
                    AutoSizeConfig.getInstance().screenWidth = width
                    // On tablets the width drops by 260 px and the height by 100 px. A 1200 × 1600
                    // tablet window becomes 940 × 1500, and the ratio cut below leaves a height of
                    // 1400.
                    if (DeviceUtils.isTablet()) {
                        AutoSizeConfig.getInstance().screenWidth =
                            AutoSizeConfig.getInstance().screenWidth - 260
                    }
                    AutoSizeConfig.getInstance().screenHeight = height
                    if (DeviceUtils.isTablet()) {
                        AutoSizeConfig.getInstance().screenHeight =
                            AutoSizeConfig.getInstance().screenHeight - 100
                    }
                    // Screens at or under a 1.5 ratio get a further 100 px off the height, on top
                    // of the 100 px already taken when DeviceUtils.isTablet() is true.
                    if (ratio < 1.5) {
                        // At a ratio of exactly 1.5 both tests are false, so that window is sized
                        // by height and gets no extra cut.
                        AutoSizeConfig.getInstance().screenHeight =
                            AutoSizeConfig.getInstance().screenHeight - 100
                    }
                }

                override fun onAdaptAfter(target: Any, activity: Activity) {}
            })
        // Everything below runs only when the two process names match. Other processes of the app
        // skip router, network, IoT, chat and logging setup.
        if (mainProcessName == currentProcessName) {
            initRouter() //初始化arouter
            registerNetworkListener()
            initIotAndCloud()
            initChatClient()
            // Installed before initLogging so errors from the log cleanup reach it; the handler
            // only logs the message.
            RxJavaPlugins.setErrorHandler { throwable: Throwable ->
                UtilLog.logError(
                    javaClass.name,
                    " RxJava error handler: " + throwable.message
                )
            }
            initLogging()
        }
    }

    /**
     * CallbackNetwork is registered with a NetworkRequest built from a bare builder, with no
     * capabilities added here.
     */
    private fun registerNetworkListener() {
        val networkCallback: NetworkCallback = CallbackNetwork()
        val request = NetworkRequest.Builder().build()
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }

    override fun onTerminate() {
        // Uses the same process check as onCreate, so ARouter is destroyed only where it was
        // initialized. Android does not call onTerminate on production devices.
        if (mainProcessName == currentProcessName) {
            //此处应解绑initRouter中的监听，程序已关闭
            ARouter.getInstance().destroy()
        }
        super.onTerminate()
    }

    override fun onLowMemory() {
        // Glide is reached through the application context from Utils rather than through this
        // instance.
        Glide.get(Utils.getApp().applicationContext).clearMemory()
        super.onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only TRIM_MEMORY_UI_HIDDEN, sent when the app's UI is no longer visible, clears the
        // cache. The try block keeps a Glide failure from escaping the callback.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            try {
                Glide.get(Utils.getApp().applicationContext).clearMemory()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Compared with currentProcessName in onCreate and onTerminate to gate main-process setup.
     */
    var mainProcessName: String = "" //主进程名称

    var currentProcessName: String = "" //当前进程名称

    var appId: String = ""
}
