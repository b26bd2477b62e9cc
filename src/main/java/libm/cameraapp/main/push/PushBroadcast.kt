/*
 * Turns push-notification broadcasts into screen navigation, branching on the EXTRA_TYPE_PUSH
 * string among KEFU, EVENT, SHARE and REMINDER; any other type is ignored. Each branch first
 * checks whether the ComMainAct instance registered with UtilActivity exists. If it does, the
 * target screen opens directly: the device player, the share-messages web page or a purchase web
 * page. If not, the app is routed to /app/SplashActivity with a flag extra naming what to start.
 * Playing a password-protected device goes through a DialogDevicePass held in a field, so it is
 * reused by later pushes on the same receiver instance.
 */
package libm.cameraapp.main.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.Utils
import java.io.File
import libm.cameraapp.main.ComMainAct
import libm.cameraapp.main.R
import libm.cameraapp.main.my.act.webview.WebShareEventsAct
import libm.cameraapp.main.pay.act.WebPurchAct
import libm.cameraapp.main.stream.act.SplicingAct
import libm.cameraapp.main.stream.act.StreamAct
import libm.cameraapp.main.ui.dialog.DialogDevicePass
import libp.camera.data.data.Device
import libp.camera.data.data.User
import libp.camera.data.data.UserDevice
import libp.camera.tool.UtilARouter
import libp.camera.tool.UtilActivity
import libp.camera.tool.UtilConst
import libp.camera.tool.UtilToast
import libp.camera.ui.verify.ViewVerifyCode

//处理推送消息的广播
class PushBroadcast : BroadcastReceiver() {
    //设备密码弹窗
    private var passDialog: DialogDevicePass? = null
    /**
     * The intent must carry extras, because the bundle is dereferenced with !!, so an intent
     * without extras throws here.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val bundle = intent.extras!!
        val pushType = bundle.getString("EXTRA_TYPE_PUSH")
        // act is null when the main activity is not registered; that decides, in every branch but
        // KEFU, between opening a screen directly and going through the splash screen.
        val act = UtilActivity.getInstance().getActivity("ComMainAct") as ComMainAct?
        when (pushType) {
            "KEFU" -> {
                //收到客服消息
                //当客服界面未开启的时候
                if (UtilActivity.getInstance().getActivity("KefuActivity") == null) {
                    //获取客服需要的数据
                    val queueName = bundle.getString("EXTRA_KEFU_QUEUENAME")
                    val identity = bundle.getString("EXTRA_KEFU_IDENTITY")
                    val kefuUser = bundle.getSerializable("EXTRA_USER") as User?
                    val con: Context = act ?: context
                    // The customer-service screen opens only when no KefuActivity is registered,
                    // so a second push does not stack another one. When act is null, con is the
                    // receiver's context, which is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
                    // required.
                    UtilARouter.build("/kefu/KefuActivity", false, -1, -1)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        .withSerializable("EXTRA_USER", kefuUser)
                        .withSerializable("EXTRA_KEFU_QUEUENAME", queueName)
                        .withSerializable("EXTRA_KEFU_IDENTITY", identity)
                        .withSerializable("EXTRA_USER_DEVICE", null)
                        .navigation(con)
                }
            }
            "EVENT" -> {
                //点击事件推送
                val device = bundle.getSerializable("EXTRA_DEVICE_ID") as Device
                // The pushed Device is wrapped in a UserDevice, and its role and authConfig are
                // copied onto the wrapper so the player receives the same permissions the push
                // carried.
                val userDevice = UserDevice()
                userDevice.device = device
                userDevice.role = device.role//赋值Role
                userDevice.authConfig = device.authConfig//赋值权限值
                //开启设备界面,需要验证密码
                if (act != null) {
                    //检查是否需要密码播放
                    if (!TextUtils.isEmpty(userDevice.device.password)) {
                        //有密码需要输入
                        if(passDialog==null)passDialog = DialogDevicePass(true)
                        // The listener is replaced on every push and captures this push's
                        // userDevice. A matching code opens the player and closes the dialog. A
                        // wrong code clears the input and shows a toast, leaving the dialog open
                        // for another try.
                        passDialog!!.setOnCodeFinishListener(object : ViewVerifyCode.OnCodeFinishListener{
                            override fun onCodeChanged(view: View, content: String) {}
                            override fun onCodeFinished(view: View, content: String) {
                                if (content == userDevice.device.password) {//密码正确,进入设备
                                    openPlayerActivity(context,act,userDevice)
                                    passDialog!!.dismiss()
                                }else {//密码错误,提示用户
                                    passDialog!!.initCodeInput()
                                    UtilToast.show(act.getString(R.string.device_play_pass_dialog_error))
                                }
                            }
                        })
                        //设置背景
                        val bitmap = ImageUtils.view2Bitmap(act.window.decorView.rootView)
                        // The background is a screenshot of the main activity's root view, scaled
                        // to 0.1 of its size and blurred with radius 25, then set as the dialog's
                        // backdrop.
                        val blurBitmap = ImageUtils.fastBlur(bitmap, 0.1f, 25f)
                        passDialog!!.setBackgroundImage(ConvertUtils.bitmap2Drawable(blurBitmap))
                        //判断对话框是否已经被加入
                        if (!passDialog!!.isAdded) {
                            // A DialogFragment that is already added cannot be shown again. When a
                            // second protected-device push arrives while the dialog is open, only
                            // its listener and background are refreshed.
                            passDialog!!.show(act.supportFragmentManager, PushBroadcast::class.java.name)
                        }
                    } else {
                        //没有密码直接进入设备
                        openPlayerActivity(context,act,userDevice)
                    }
                }else UtilARouter.build("/app/SplashActivity", false, -1, -1)//打开启动
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        .withSerializable("EXTRA_START_ACT_PLAY", true)
                        .withSerializable("EXTRA_TENCENT_ID", device.tid)
                        .navigation()
            }
            "SHARE" -> {
                if(act==null)UtilARouter.build("/app/SplashActivity", false, -1, -1)//打开启动
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        .withSerializable("EXTRA_START_ACT_EVENT", true)
                        .navigation()
                else {
                    //推送过来的设备分享状态变动的消息,跳转到消息页面
                    //开启消息界面
                    val intentshare = Intent(context, WebShareEventsAct::class.java)
                    //设置标题栏标题
                    intentshare.putExtra("EXTRA_ATC_WEB_TITLE", Utils.getApp()
                            .getString(R.string.messages))
                    //设置加载H5页面地址
                    intentshare.putExtra("EXTRA_ATC_WEB_URL", String.format("file://%s%ssouce/message.html", UtilConst.h5Dir, File.separator))
                    //设置用户id
                    intentshare.putExtra("EXTRA_USER_ID", act.user.id)
                    intentshare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    context.startActivity(intentshare)
                }
            }
            "REMINDER"-> {
                //提醒购买增值服务的推送
                val device = bundle.getSerializable("EXTRA_DEVICE_ID") as Device
                val userDevice = UserDevice()
                userDevice.device = device
                userDevice.role = device.role//赋值Role
                userDevice.authConfig = device.authConfig//赋值权限值
                // getInt returns 0 when the key is missing. Type 1 selects the 4G-flow purchase,
                // and every other value selects cloud storage.
                val type = bundle.getInt("EXTRA_CLOUD_SERVICE_TYPE")
                // The splash route carries the pay flag, the device tid and the service type, so
                // the purchase target survives start-up.
                if(act==null)UtilARouter.build("/app/SplashActivity", false, -1, -1)//打开启动界面再购买
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        .withSerializable("EXTRA_START_ACT_PAY", true)
                        .withSerializable("EXTRA_TENCENT_ID", device.tid)
                        .withSerializable("EXTRA_CLOUD_SERVICE_TYPE", type)
                        .navigation()
                else {
                    //打开通过推送而来的云存增值服务购买
                    openPurchaseWeb(context,type==1,act,userDevice)
                }
            }
        }
    }

    /**
     * 打开购买页面，链接到商城购买
     */
    private fun openPurchaseWeb(context: Context, is4G: Boolean, activity: ComMainAct, userDevice: UserDevice) {
        // User identity and access id come from the live main activity, not from the push extras.
        val user = activity.user  // 用户信息
        val intent = Intent(activity, WebPurchAct::class.java)
        // 添加用户信息到意图
        intent.putExtra("EXTRA_USER_DEVICE", userDevice)
        intent.putExtra("EXTRA_USER_ID", user.id)
        intent.putExtra("EXTRA_ACCESSID", user.tAccessId)
        intent.putExtra("EXTRA_ATC_WEB_TITLE", context.getString(if(is4G) R.string.my_4g else R.string.cloud_buy_title))
        val url = if(is4G) String.format("file://%s%ssouce/buy4gflow.html", UtilConst.h5Dir, File.separator)
        else String.format("file://%s%ssouce/buycloud.html", UtilConst.h5Dir, File.separator)
        intent.putExtra("EXTRA_ATC_WEB_URL", url)
        //判断是否是4g,使用不同的支付地址
        intent.putExtra("EXTRA_DEVICE_IS_4G", if(is4G) 1 else 0)
        // 把用户设备列表传给网页
        val temp: MutableList<UserDevice> = ArrayList()
        // Only host devices are offered. deviceIs4G comes from the pushed device, not from
        // userDev, so the test on it gives the same result for every entry. With is4G true and a
        // pushed 4G device, every host is added; with a pushed non-4G device, the list stays
        // empty. With is4G false and a pushed non-4G device, every host is added; with a pushed 4G
        // device, only hosts whose canBuyCloud is 1 are added.
        for (userDev in activity.userDevices){
            if(userDev.isHost){//判断是否是主设备
                //是否为4G设备取自推送的设备
                val deviceIs4G = userDevice.device.is4G()
                if(is4G && deviceIs4G) temp.add(userDev) // 购买4G流量
                else if (!is4G){
                    if (!deviceIs4G || userDev.device.canBuyCloud==1) { //能购买云存储
                        temp.add(userDev)
                    }
                }
            }
        }
        // The cast holds because temp was created as an ArrayList.
        intent.putExtra("EXTRA_DEVICE_LIST", temp as ArrayList<out UserDevice>)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        context.startActivity(intent)

    }

    //打开播放界面
    private fun openPlayerActivity(context: Context,masterAct:ComMainAct,equipment:UserDevice) {
        //关闭原来的界面
        val act = UtilActivity.getInstance().getActivity("StreamAct") as StreamAct?
        act?.finishActivity()
        // Any registered StreamAct and SplicingAct are finished first, so the pushed device does
        // not open on top of an existing player screen.
        val splicingAct = UtilActivity.getInstance().getActivity("SplicingAct") as SplicingAct?
        splicingAct?.finishActivity()
        // Splicing devices get SplicingAct and all others get StreamAct. Both receive the main
        // activity's user id and the UserDevice built from the push.
        val intent = Intent(context, if (equipment.device.isSplicing) SplicingAct::class.java else StreamAct::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.putExtra("EXTRA_USER_ID", masterAct.user.id)
        intent.putExtra("EXTRA_USER_DEVICE", equipment)
        context.startActivity(intent)
    }
}
