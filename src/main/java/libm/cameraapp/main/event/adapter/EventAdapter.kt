/*
 * Binds each device event to a list row. A row shows the owning device's name, a time of day from
 * createDate and target icons read from characters of messType's padded form. It also shows an
 * event-kind icon and description chosen by messType's low byte, plus a rounded snapshot loaded
 * with Glide. Devices are looked up through the main activity on every bind, so its device list
 * must be non-null whenever rows are drawn.
 */
package libm.cameraapp.main.event.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Locale
import libm.cameraapp.main.ComMainAct
import libm.cameraapp.main.R
import libp.camera.com.ComAdp
import libp.camera.data.data.DeviceEvent
import libp.camera.tool.UtilLog
import libp.camera.tool.UtilOther
import libp.camera.tool.UtilSSLValue
import com.bumptech.glide.Glide

/**
 * 事件列表适配器
 */
class EventAdapter(data: MutableList<DeviceEvent>?, comMasterAct: ComMainAct) : ComAdp<DeviceEvent,BaseViewHolder>(R.layout.master_recycle_event,data) {
    private var timeFormat :SimpleDateFormat?
    private val mainActivity:ComMainAct


    init {
        mainActivity=comMasterAct
        // The default locale is used only when the app's save string equals this Arabic text;
        // otherwise English formatting is forced.
        if (Utils.getApp().getString(R.string.save)=="حفظ"){
            timeFormat=  SimpleDateFormat("HH:mm:ss", Locale.getDefault())

        }else{
            timeFormat=  SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
        }
    }




    override fun convert(holder: BaseViewHolder, m: DeviceEvent?) {
        super.convert(holder, m)
        // The event's did is matched against each user device id. With no match, the name is set
        // to null and the SD play icon is hidden.
        val currentDev = mainActivity.getUserDevices()!!.firstOrNull { m != null && it.device.id== m.did }
        val name=currentDev?.device?.devName
        holder.setText(R.id.tv_rv_event_equipment_name,name)

        // createDate is treated as seconds and scaled to the milliseconds SimpleDateFormat
        // expects; the 1000L operand makes the product a Long.
        holder.setText(R.id.tv_rv_event_time,timeFormat!!.format(m!!.createDate*1000L))
        holder.setGone(R.id.iv_rv_event_sd_play,currentDev == null || currentDev.sdState <= 0)
        val messType=m.messType
        // The low byte selects the event kind below, e.g. 0x164 and 0xFF gives 0x64, which is 100.
        val messType1=messType and 0xFF
        // The returned string must be at least 8 characters long and the read characters must be
        // digits, or substring or toInt throws.
        val strMessType=  UtilOther.toPaddedBinary(messType)!!
        val people=strMessType.substring(7,8).toInt()
        val car1=strMessType.substring(6,7).toInt()
        val car2=strMessType.substring(5,6).toInt()
        val car3=strMessType.substring(4,5).toInt()
        val petDog=strMessType.substring(3,4).toInt()
        val petCat=strMessType.substring(2,3).toInt()
        var car=false
        var pet=false
        if (car1==1||car2==1||car3==1){
            car=true
        }
        if (petDog==1||petCat==1){
            pet=true
        }
        UtilLog.logDebug("hmTest","messType = ${m.messType}, messType1 = $messType1" +
                ",people = $people, car = $car, petDog = $petDog, petCat = $petCat")
        // 根据检测到的目标（人、车、宠物）依次填充图标位置
        var carId=-1
        var petId=-1
        var peopleId=-1
        // Icons fill slots from the first one: with no person, a car takes the people slot and a
        // pet moves forward one slot. So car plus pet shows the car in the people view and the pet
        // in the car view. A value of -1 leaves a slot empty.
        if (people>0&&car&&pet){
            peopleId=R.mipmap.mip_ic_event_people
            carId=R.mipmap.mip_ic_event_car
            petId=R.mipmap.mip_ic_event_pet
        }else if (people>0&&car&&!pet){
            peopleId=R.mipmap.mip_ic_event_people
            carId=R.mipmap.mip_ic_event_car
        }else if (people>0&&!car&&pet){
            peopleId=R.mipmap.mip_ic_event_people
            carId=R.mipmap.mip_ic_event_pet
        }else if (people>0&&!car&&!pet){
            peopleId = R.mipmap.mip_ic_event_people
        }else if (people==0&&car&&!pet){
            peopleId = R.mipmap.mip_ic_event_car
        }else if (people==0&&!car&&pet){
            peopleId = R.mipmap.mip_ic_event_pet
        }else if (people==0&&car&&pet){
            peopleId = R.mipmap.mip_ic_event_car
            carId = R.mipmap.mip_ic_event_pet
        }

        val ivPeople=holder.getView<AppCompatImageView>(R.id.iv_event_people)
        val ivCar=holder.getView<AppCompatImageView>(R.id.iv_event_car)
        val ivPet=holder.getView<AppCompatImageView>(R.id.iv_event_pet)
        // Visibility is reset on every bind because holders are recycled; INVISIBLE keeps an empty
        // slot's space so the others stay in place.
        ivPeople.visibility =if (peopleId>0) View.VISIBLE else View.INVISIBLE
        ivCar.visibility =if (carId>0) View.VISIBLE else View.INVISIBLE
        ivPet.visibility =if (petId>0) View.VISIBLE else View.INVISIBLE
        if (peopleId>0){
            ivPeople.setImageResource(peopleId)
        }
        if (carId>0){
            ivCar.setImageResource(carId)
        }
        if (petId>0){
            ivPet.setImageResource(petId)
        }

        // Any other event kind clears the background left by the recycled holder.
        when(messType1){
            100->{
                holder.setBackgroundResource(R.id.iv_rv_event_mess_type,R.mipmap.mip_ic_event_adp_pir)
            }
            104->{
                holder.setBackgroundResource(R.id.iv_rv_event_mess_type,R.mipmap.mip_ic_event_adp_call)
            }

            // Battery alarms hide the SD play icon even when the device reported an SD card,
            // overriding the earlier setGone.
            105->{//电池报警
                holder.setBackgroundResource(R.id.iv_rv_event_mess_type,R.mipmap.mip_ic_event_adp_low_power)
                holder.setGone(R.id.iv_rv_event_sd_play,true)
            }
            else->{
                holder.setBackgroundResource(R.id.iv_rv_event_mess_type,0)
            }
        }
        // The cloud icon shows only when both recordType and recordLength are non-zero and the
        // event is not a battery alarm.
        holder.setGone(R.id.iv_rv_event_cloud,m.recordType==0||m.recordLength == 0||messType1==105)
        // Unlisted kinds get an empty string, which also clears text left by a recycled row.
        var des = when (messType1) {
            100 ->
                Utils.getApp().getString(R.string.push_type_mobile_sensor)
            103 ->
                Utils.getApp().getString(R.string.push_type_sos_on)

            104->{
                Utils.getApp().getString(R.string.push_type_button_detect)
            }
            105->{
                Utils.getApp().getString(R.string.push_type_lowpower_alarm)
            }

            106-> {
                Utils.getApp().getString(R.string.push_type_equipment_alarm)
            }
            else ->
                ""
        }
        holder.setText(R.id.tv_rv_event_des, des)
        val imgView=holder.getView<ImageView>(R.id.iv_rv_event_snap)
        // Without an image URL, the local background is drawn with the same rounded corners.
        if (TextUtils.isEmpty(m.imgUrl)){
            Glide.with(Utils.getApp().applicationContext).load(R.mipmap.mip_bg_normal)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(30)))
                .transition( DrawableTransitionOptions.withCrossFade()).into(imgView)
        }else{
            // The UtilSSLValue signature joins Glide's cache key, so a new value makes Glide fetch
            // the image again instead of reusing its cache.
            Glide.with(Utils.getApp().applicationContext).load(GlideUrl(m.imgUrl))
                .placeholder(R.mipmap.mip_bg_normal)
                .signature(ObjectKey(UtilSSLValue.getValue()))
                .apply(RequestOptions.bitmapTransform(RoundedCorners(30)))
                .transition( DrawableTransitionOptions.withCrossFade()).into(imgView)
        }

    }

}
