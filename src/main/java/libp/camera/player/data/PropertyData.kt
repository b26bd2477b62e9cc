/*
 * Holds a mutable snapshot of camera and player properties, identified by the tid and path passed
 * to the constructor. Every other property is a nullable var set after construction and starting
 * as null, so null means the value has not been filled in; channelNumber is the one exception and
 * starts at 2. Only tid and path are primary-constructor properties, so the generated equals,
 * hashCode, copy and component functions see just those two. Two instances with the same tid and
 * path are therefore equal even when every other field differs. toString is written out by hand so
 * that log output also shows the body fields.
 */
package libp.camera.player.data

/**
 * 播放器属性值
 */
data class PropertyData(
//内层toid
    var tid: String?,
//第三格式信息
    var path: String?
) {
//直连模式下设备是否在线(0:未连接，1:已连接)
    var online: Int? = null
//功能属性列表
    var funcList: Long? = null
//电池充放电状态0->未充电0x01->充电input状态0x02->充电进度为100%
    var batteryStat: Int? = null
//电池电量
    var batteryPercent: Float? = null
    //将要被连接的Wi-Fi名称
    var wifiName: String? = null
    //4G卡的iccid
    var iccid: String? = null
    //以太网的mac地址
    var ethInforMac: String? = null
    //无线网络的mac地址
    var wirelessMac: String? = null
    //以太网的IP地址
    var EthInforIp: String? = null
    //无线网络的IP地址
    var wirelessIp: String? = null
    //软件版本
    var swVer: String? = null
    //固件版本
    var fwVer: String? = null
    //时区偏移量
    var timezone: String? = null
    //使用的p2p网络编号
    var nid: String? = null
    //4g信号强度RSSI
    var rssi4g: Int? = null
    //无线信号强度RSSI
    var rssiWifi: Int? = null
    //4G使用状态
    var mod4g: String? = null
    //Wi-Fi使用状态
    var modWifi: String? = null
    //mcu芯片版本信息
    var mcuVersion: String? = null
    //imei
    var imei: String? = null
    //4G卡运营商信息
    var operator: String? = null
    //SD卡状态0：无SD卡1：正常0xFF：未知
    var sdState: Long? = null
    //SD卡总容量
    var sdTotal: Long? = null
    //SD卡可用容量
    var sdRemain: Long? = null
    //移动国家码
    var mccInfo: String? = null
    //灯光指示灯(默认0为开启)
    var ledIndicator: Int? = null
    //图像旋转
    var videoFlip: Int? = null
    //全天录像
    var allDayRecord: Int? = null
    //智能移动侦测
    var smdActive: Int? = null
    //人形检测指示灯
    var humanIndicator: Int? = null
    //工频设置
    var antiFlicker: Int? = null
    //pir指示灯是否开启
    var pirPostCfg: Int? = null
    //按键指示灯是否开启
    var keyPostCfg: Int? = null
    //低电量指示灯是否开启
    var lowpowerPostCfg: Int? = null
    //报警联动设置（是否触发客户端声音播放）
    var alarmCall: Int? = null
    //铃音音量
    var ringVolume: Int? = null
    //对讲音量
    var talkVolume: Int? = null
    //pir灵敏度
    var pirSensit: Int? = null
    //低功耗模式
    var slMode: Int? = null
    //掉电模式
    var powerMode: Int? = null
    //低功耗保护时间
    var lpProtect: Int? = null
    //是否打开云录像
    var csUpload: Int? = null
    //是否布防
    var guard: Int? = null
    //预置位&巡航
    var presetDataList: java.util.ArrayList<PresetData>? = null
    //重新启动摄像机（true 摄像机将重新启动）
    var devReboot: Any? = null
    //判断摄像机上是否有新固件(版本号如xxx)
    var otaVersion: String? = null
    //立即更新到最新固件（true 摄像机将更新固件）
    var otaUpgrade: Int? = null
    //p2p连接信息
    var sysXp2pInfo: String? = null
    //低电量保护值电池报警值 >= 10 && <= 100.开关设置为零
    var lowBatteryProtectval: Int? = null
    //摄像机状态(0：掉电模式 1：感应唤醒模式 2：录像模式 3：双向对讲模式 4：全天候模式)
    var hostState: Int? = null
    //设备的真实固件版本
    var upgVer: String? = null
    //开启移动侦测人形检测
    var humanDetection: Int? = null
    //开启移动侦测车辆检测
    var vehicleDetection: Int? = null
    //开启宠物检测
    var petDetection: Int? = null
    //开启人形追踪
    var humanTracking: Int? = null
    /**
     * This is the only body property with a non-null starting value. copy() rebuilds the object
     * through the constructor, so a copied instance has 2 here and null in every other body field,
     * whatever the source instance held.
     */
    var channelNumber: Int? = 2

    var deviceNetMode: Int? = null

    /**
     * The leading underscore is part of the name and appears as written in the toString output.
     */
    var _almEvtSetting: Int? = null

    var recordingTime: Int? = null

    var aovSecondPerFrame: Int? = null

    /**
     * Replaces the generated data-class toString, which would print only tid and path. Each value
     * goes through a string template, so an unset field prints as null. For example, tid "a" with
     * nothing else set gives PropertyData(tid=a, path=null, online=null, and so on.
     */
    override fun toString(): String {
        // Fields appear in declaration order. humanDetection, vehicleDetection, petDetection,
        // humanTracking and channelNumber are not included, so they never appear in this text.
        return "PropertyData(" +
                "tid=$tid, " +
                "path=$path, " +
                "online=$online, " +
                "funcList=$funcList, " +
                "batteryStat=$batteryStat, " +
                "batteryPercent=$batteryPercent, " +
                "wifiName=$wifiName, " +
                "iccid=$iccid, " +
                "ethInforMac=$ethInforMac, " +
                "wirelessMac=$wirelessMac, " +
                "EthInforIp=$EthInforIp, " +
                "wirelessIp=$wirelessIp, " +
                "swVer=$swVer, " +
                "fwVer=$fwVer, " +
                "timezone=$timezone, " +
                "nid=$nid, " +
                "rssi4g=$rssi4g, " +
                "rssiWifi=$rssiWifi, " +
                "mod4g=$mod4g, " +
                "modWifi=$modWifi, " +
                "mcuVersion=$mcuVersion, " +
                "imei=$imei, " +
                "operator=$operator, " +
                "sdState=$sdState, " +
                "sdTotal=$sdTotal, " +
                "sdRemain=$sdRemain, " +
                "mccInfo=$mccInfo, " +
                "ledIndicator=$ledIndicator, " +
                "videoFlip=$videoFlip, " +
                "allDayRecord=$allDayRecord, " +
                "smdActive=$smdActive, " +
                "humanIndicator=$humanIndicator, " +
                "antiFlicker=$antiFlicker, " +
                "pirPostCfg=$pirPostCfg, " +
                "keyPostCfg=$keyPostCfg, " +
                "lowpowerPostCfg=$lowpowerPostCfg, " +
                "alarmCall=$alarmCall, " +
                "ringVolume=$ringVolume, " +
                "talkVolume=$talkVolume, " +
                "pirSensit=$pirSensit, " +
                "slMode=$slMode, " +
                "powerMode=$powerMode, " +
                "lpProtect=$lpProtect, " +
                "csUpload=$csUpload, " +
                "guard=$guard, " +
                "presetDataList=$presetDataList, " +
                "devReboot=$devReboot, " +
                "otaVersion=$otaVersion, " +
                "otaUpgrade=$otaUpgrade, " +
                "sysXp2pInfo=$sysXp2pInfo, " +
                "lowBatteryProtectval=$lowBatteryProtectval, " +
                "hostState=$hostState, " +
                "upgVer=$upgVer, " +
                "deviceNetMode=$deviceNetMode, " +
                "_almEvtSetting=$_almEvtSetting, " +
                "recordingTime=$recordingTime, " +
                "aovSecondPerFrame=$aovSecondPerFrame" +
                ")"
    }
}
