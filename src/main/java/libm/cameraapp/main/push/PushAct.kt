/*
 * Shows a full-screen incoming doorbell call for one device taken from the launching intent or
 * saved state, rings and vibrates, and counts down fifteen seconds before giving up. onCreate
 * wakes the screen, starts the countdown and, one second later, the alarm. Answering goes to the
 * player activity, through a password dialog if the device has a password, or through the splash
 * route when no ComMainAct is registered. Screen-off, onStop, back, timeout and destroy all funnel
 * into releaseResources and usually goToSplash. The handled flag stops the redirect to splash once
 * the user has answered.
 */
package libm.cameraapp.main.push

import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.view.WindowManager

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.Locale
import java.util.concurrent.TimeUnit

import libm.cameraapp.main.ComMainAct
import libm.cameraapp.main.R
import libm.cameraapp.main.databinding.MasterActPushBinding
import libm.cameraapp.main.stream.act.SplicingAct
import libm.cameraapp.main.stream.act.StreamAct
import libm.cameraapp.main.ui.dialog.DialogDevicePass

import libp.camera.com.ComBindAct
import libp.camera.data.data.Device
import libp.camera.data.data.UserDevice
import libp.camera.tool.UtilARouter
import libp.camera.tool.UtilActivity
import libp.camera.tool.UtilSSLValue
import libp.camera.tool.UtilToast
import libp.camera.tool.UtilToolBar
import com.bumptech.glide.Glide
import libp.camera.ui.verify.ViewVerifyCode

/**
 * 门铃Push进来界面
 */
class PushAct : ComBindAct<MasterActPushBinding?>() {
	private lateinit var screenReceiver: ScreenBroadcastReceiver
	/**
	 * Kept so onDestroy can re-enable the keyguard that wakeScreen disabled.
	 */
	private var keyguardLock: KeyguardManager.KeyguardLock? = null

	override fun getPageName(): String {
		return "PushAct"
	}

	override fun initStatusBar() {
		UtilToolBar.setStatusBar(this, 0, true)
	}

	override fun getLayoutId(): Int {
		return R.layout.master_act_push
	}

	/*
		信息显示
	 */
	private var notificationId = 0
	private var device: Device? = null
	private var userDevice: UserDevice? = null
	private var eventImage: String? = null

	/*
		播放声音
	 */
	private var soundPool: SoundPool? = null
	/**
	 * Holds the ID returned by SoundPool.load, which playLoadedSound later passes to play; -1
	 * means nothing was loaded.
	 */
	private var streamId = -1

	/*
		铃声震动
	 */
	private var vibrator: Vibrator? = null

	/*
		定时
	 */
	private var countdownDisposable: Disposable? = null
	/**
	 * Seconds left before the call is dropped; also used as the wake lock timeout.
	 */
	private var remainingSeconds = 15
	private var passDialog: DialogDevicePass? = null

	/*
		流程控制
	 */
	// 点击进行处理
	private var handled = false


	/*
		播放声音等待
	 */
	private fun initSoundPool() {
		// Playback cannot start here because loading is asynchronous; the load-complete listener
		// starts it instead.
		soundPool = SoundPool.Builder()
			.setAudioAttributes(
				AudioAttributes.Builder()
					.setLegacyStreamType(AudioManager.STREAM_MUSIC)
					.build()
			)
			.setMaxStreams(16)
			.build()
		soundPool?.setOnLoadCompleteListener { soundPool, sampleId, status -> playLoadedSound(soundPool, sampleId, status) }
		streamId = soundPool?.load(applicationContext, R.raw.push_key, 1)!!
	}

	private fun playLoadedSound(pool: SoundPool, sampleId: Int, status: Int) {
		val audioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
		val mStreamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
		val mStreamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
		// Matches the current music volume as a fraction, e.g. level 6 of max 15 gives 0.4 for
		// both channels.
		val volume = mStreamVolume / mStreamMaxVolume.toFloat()
		// Loop -1 repeats the ringtone until releaseResources stops it or releases the pool.
		soundPool?.play(streamId, volume, volume, 1, -1, 1f)
	}

	/*
		返回
	 */
	private fun goToSplash() {
		// Only opens the splash route when no ComMainAct is registered; otherwise finishing this
		// activity returns to the running app.
		if (UtilActivity.getInstance().getActivity("ComMainAct") == null) {
			UtilARouter.build("/app/SplashActivity", false, -1, -1)
				?.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
				?.navigation()
		}
		finish()
	}

	/*
		点亮屏幕等
	 */
	private fun wakeScreen() {
		try {
			// 解锁屏幕、唤醒屏幕
			val keyguard = applicationContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
			// Disables the lock screen so the call UI shows over it; onDestroy calls
			// reenableKeyguard on the stored lock.
			val unLock = keyguard.newKeyguardLock("unLock")
			unLock.disableKeyguard()
			keyguardLock = unLock

			val powerManager = applicationContext?.getSystemService(Context.POWER_SERVICE) as PowerManager
			val mWakeLock = powerManager.newWakeLock(
				(PowerManager.SCREEN_DIM_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP),
				"bright",
			)
			// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. The timeout
			// argument is in milliseconds (16 with the initial value), and the lock is released on
			// the next line.
			mWakeLock.acquire(remainingSeconds + 1L)
			mWakeLock.release()
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/*
		震动
	 */
	private fun startVibration() {
		vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
		val pattern = longArrayOf(99, 399, 99, 399) //默认
		if (Build.VERSION.SDK_INT < 26) {
			vibrator?.vibrate(pattern, 0)
		} else {
			vibrator?.vibrate(VibrationEffect.createWaveform(pattern, 0))
		}
	}

	/*
		计时工具
	 */
	private fun startCountdown() {
		// Ticks once per second on the main thread. At 15 it shows 00:14, 9 shows as 00:09, and
		// reaching 0 disposes the timer and goes to splash.
		countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe { aLong: Long? ->
				remainingSeconds--
				if (remainingSeconds <= 0) {
					countdownDisposable!!.dispose()
					goToSplash()
				} else {
					val displayTime =
						if (remainingSeconds < 10) String.format(Locale.ENGLISH, "00:0%d", remainingSeconds) else String.format(
							Locale.ENGLISH,
							"00:%d",
							remainingSeconds
						)
					binding?.messageText?.setText(displayTime)
				}
			}
	}

	/**
	 * Used as the password dialog's cancel action; it closes the dialog and leaves without going
	 * to splash.
	 */
	private fun onCancelClick(view: View) {
		if (passDialog != null && passDialog!!.isAdded()) {
			passDialog!!.dismiss()
		}
		finish()
	}

	/*
		响铃
	 */
	private fun startAlarm() {
		initSoundPool()
		startVibration()
	}

	/**
	 * Called from several paths, sometimes more than once. Nulling the pool and vibrator makes
	 * later calls skip them, and disposing an already disposed timer has no effect. This requires
	 * startCountdown to have run.
	 */
	private fun releaseResources() {
		if (soundPool != null) {
			if (streamId != -1) {
				soundPool!!.stop(streamId)
			}
			soundPool!!.release()
			soundPool = null
		}
		if (vibrator != null) {
			vibrator!!.cancel()
			vibrator = null
		}
		countdownDisposable!!.dispose()
	}

	private fun isScreenUnlocked(): Boolean {
		val keyguard = applicationContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
		// True while the lock screen is showing, so the result means the screen is unlocked.
		return !keyguard.inKeyguardRestrictedInputMode()
	}

	private inner class ScreenBroadcastReceiver : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			val action = intent.action
			if (Intent.ACTION_SCREEN_OFF == action) {
				releaseResources()
				// After the user answered, a screen-off only stops the ringing and does not
				// redirect.
				if (!handled) {
					goToSplash()
				}
			}
		}
	}

	override fun onClick(v: View) {
		//iv_push_equipment_open iv_push_equipment_close
		when (v.id) {
			R.id.iv_push_equipment_open -> {
				// Set first so that the onStop or screen-off caused by leaving this screen does
				// not redirect to splash.
				handled = true
				val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
				// notificationId is -1 when the intent carried no ID.
				notificationManager.cancel(notificationId)
				val act = UtilActivity.getInstance().getActivity("ComMainAct") as ComMainAct?
				if (act == null) {
					finish()
					val card = UtilARouter.build("/app/SplashActivity", false, -1, -1)
						?.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
						?.withSerializable("EXTRA_START_ACT_PLAY", true)
					card?.withSerializable("EXTRA_TENCENT_ID", device!!.tid)
					card?.navigation()
				} else {
					val devicePassword = userDevice?.device?.password
					// Ringing and the countdown stop before the dialog appears, so the timeout
					// cannot close this screen while a code is being typed.
					if (!TextUtils.isEmpty(devicePassword)) {
						releaseResources()
						passDialog = DialogDevicePass(true)
						passDialog!!.setOnCodeFinishListener(object : ViewVerifyCode.OnCodeFinishListener {
							override fun onCodeChanged(view: View, content: String) {}

							override fun onCodeFinished(view: View, content: String) {
								// On a match, this screen finishes, the player opens and the
								// dialog closes. On a mismatch, the input is cleared and an error
								// toast is shown.
								if (content == userDevice!!.device.getPassword()) {
									finish()
									openPlayerActivity(act)
									passDialog!!.dismiss()
								} else {
									passDialog!!.initCodeInput()
									UtilToast.show(act.getString(R.string.device_play_pass_dialog_error))
								}
							}
						})
						passDialog!!.setCancelClick { view: View -> onCancelClick(view) }
						// The dialog's background is a blurred snapshot of the main activity's
						// window, scaled by 0.1 and blurred with radius 25.
						val drawable = ConvertUtils.bitmap2Drawable(
							ImageUtils.fastBlur(
								ImageUtils.view2Bitmap(act.window.decorView.rootView), 0.1f, 25f
							)
						)
						passDialog!!.setBackgroundImage(drawable)
						// Guards against showing the same fragment twice if the open button is
						// tapped again.
						if (!passDialog!!.isAdded()) {
							passDialog!!.show(getSupportFragmentManager(), PushAct::class.java.name)
						}
					} else {
						openPlayerActivity(act)
						finish()
					}
				}
			}

			R.id.iv_push_equipment_close -> goToSplash()
		}
	}

	private fun openPlayerActivity(mainAct: ComMainAct?) {
		// Finishes any existing stream or splicing player so only the new one remains.
		val act = UtilActivity.getInstance().getActivity("StreamAct") as StreamAct?
		act?.finishActivity()
		val fullAct = UtilActivity.getInstance().getActivity("SplicingAct") as SplicingAct?
		fullAct?.finishActivity()
		val intent =
			Intent(this, if (userDevice!!.device.isSplicing()) SplicingAct::class.java else StreamAct::class.java)
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
		intent.putExtra("EXTRA_USER_DEVICE", userDevice)
		// mainAct must be non-null; onClick only calls this on the branch where ComMainAct was
		// found.
		intent.putExtra("EXTRA_USER_ID", mainAct!!.user.getId())
		startActivity(intent)
	}

	//==============================================================================================
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
        BarUtils.setStatusBarColor(this, 0)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

		if (savedInstanceState != null) {
			notificationId = savedInstanceState.getInt("EXTRA_NOTIFI_ID")
			// The cast requires a Device under this key; a missing value fails here.
			device = savedInstanceState.getSerializable("EXTRA_DEVICE_ID") as Device
			eventImage = savedInstanceState.getString("EXTRA_EVENT_IMAGE")
		} else {
			notificationId = intent.getIntExtra("EXTRA_NOTIFI_ID", -1)
			device = intent.getSerializableExtra("EXTRA_DEVICE_ID") as Device
			eventImage = intent.getStringExtra("EXTRA_EVENT_IMAGE")
		}
		// Builds a UserDevice locally from the pushed Device so the player and password check can
		// use it.
		userDevice = UserDevice()
		userDevice!!.device = this.device
		userDevice!!.role = device!!.getRole()
		userDevice!!.authConfig = device!!.getAuthConfig()

		if (eventImage != null && !TextUtils.isEmpty(eventImage)) {
			// The signature from UtilSSLValue becomes the cache key, so a new value forces a
			// reload of the same URL.
			Glide.with(Utils.getApp().getApplicationContext())
				.load(GlideUrl(eventImage))
				.signature(ObjectKey(UtilSSLValue.getValue()))
				.apply(
					RequestOptions.bitmapTransform(
						RoundedCorners(30)
					)
				)
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(binding!!.tertiaryIcon)
		}

		binding?.titleText?.text = String.format(
			Locale.ENGLISH,
			"%s\n%s",
			device!!.getDevName(),
			getString(R.string.doorbell_incoming_cal)
		)

		setClickListeners(binding?.secondaryIcon, binding?.primaryIcon)


		/*
			下来来电相关
		 */
		wakeScreen()

		// Runs one second later, after startCountdown at the end of onCreate has set the
		// disposable. The alarm starts only if the call has not already been answered or
		// dismissed.
		ThreadUtils.runOnUiThreadDelayed({ if (countdownDisposable?.isDisposed == false) startAlarm() }, 1000)

		//注册锁屏广播监听者
		screenReceiver = ScreenBroadcastReceiver()
		val intentFilter = IntentFilter()
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF) //锁屏
		// Screen-off broadcasts can only be received by a receiver registered at runtime;
		// onDestroy unregisters it.
		registerReceiver(screenReceiver, intentFilter)


		startCountdown()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putInt("EXTRA_NOTIFI_ID", notificationId)
		outState.putSerializable("EXTRA_DEVICE_ID", device)
		outState.putString("EXTRA_EVENT_IMAGE", eventImage)
	}

	override fun onBackPressed() {
		// Stops the timer before leaving so a later tick cannot call goToSplash again.
		countdownDisposable!!.dispose()
		goToSplash()
		super.onBackPressed()
	}


	/*
   程序去后台运行释放 (锁屏、黑屏、点击HOME键，按下电源键)
 */
	override fun onStop() {
		super.onStop()
		// While the lock screen is showing, onStop is skipped and the screen-off receiver handles
		// cleanup. An unlocked stop, such as pressing Home, stops ringing and redirects unless the
		// call was answered.
		if (isScreenUnlocked()) {
			releaseResources()
			if (!handled) {
				goToSplash()
			}
		}
	}

	/*
		结束到这里处理
	 */
	fun finishHandled() {
		// Callable from outside. It marks the call handled so the onStop that follows finish does
		// not redirect to splash.
		releaseResources()
		handled = true
		finish()
	}

	override fun onDestroy() {
		super.onDestroy()
		if (passDialog != null && passDialog!!.isAdded()) {
			passDialog!!.dismiss()
		}
		window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
		// Restores the lock screen that wakeScreen disabled, if that succeeded.
		keyguardLock?.reenableKeyguard()
		releaseResources()
		unregisterReceiver(screenReceiver)
	}
}
