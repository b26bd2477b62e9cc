/*
 * Shows the result of claiming a free cloud-service package for one device. onCreate reads the
 * user, access id, device and device list from the intent extras and stamps the request time in
 * seconds. It then sends one encrypted free-cloud request, and the response callback fills the
 * shared result layout with either the success details or an error state. On success it also
 * updates the device object and, when the main activity is registered, asks it to search for that
 * device. The buttons either close this page together with the purchase web page or open the
 * purchase history page.
 */
package libm.cameraapp.main.pay.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import libm.cameraapp.main.ComMainAct;
import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterActPayResBinding;
import libm.cameraapp.main.my.act.webview.WebPurchHistoryAct;

import libp.camera.com.ComBindAct;
import libp.camera.data.data.Order;
import libp.camera.data.data.UserDevice;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilActivity;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilToast;

public class PayFreeResAct extends ComBindAct<MasterActPayResBinding> {

	private UserDevice userDevice;
	private long userId;
	private long accessId;
	/**
	 * Raw list taken from the extras and passed unchanged to the purchase history page.
	 */
	private ArrayList deviceList;
	/**
	 * Unix time in seconds, set once in initData, so the request carries the moment the page
	 * opened rather than the moment the call is made.
	 */
	private long requestTime;

	@Override
	public int getLayoutId() {
		return R.layout.master_act_pay_res;
	}

	@Override
	public void onClick(View v) {
		// Both buttons leave the result flow the same way, so the purchase web page underneath is
		// closed as well.
		if (v == binding.btnPayResClose || v == binding.btnPayResFinish) {
			closeWebPurchasePage();
		} else if (v == binding.btnPayResV) {
			Intent purch_intent = new Intent(this, WebPurchHistoryAct.class);
			purch_intent.putExtra("EXTRA_ATC_WEB_TITLE", getString(R.string.cloud_buy_record));
			purch_intent.putExtra("EXTRA_ATC_WEB_URL", UtilHttp.getInstance().getH5FileUrl("orderHistory.html"));
			purch_intent.putExtra("EXTRA_USER_ID", userId);
			purch_intent.putExtra("EXTRA_ACCESSID", accessId);
			purch_intent.putExtra("EXTRA_DEVICE_LIST", deviceList);
			// Service type 0 is passed here for the history page; the paid-result screen passes 2
			// instead for 4G devices.
			purch_intent.putExtra("EXTRA_CLOUD_SERVICE_TYPE", 0);
			startActivity(purch_intent);
			overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.anim_slide_no_move, R.anim.anim_slide_right_out);
	}

	private void initData() {
		// getExtras() is dereferenced without a check, so this screen expects to be started with
		// all of these extras present.
		userDevice = (UserDevice) getIntent().getExtras().getSerializable("EXTRA_USER_DEVICE");
		userId = getIntent().getExtras().getLong("EXTRA_USER_ID", 0);
		accessId = getIntent().getExtras().getLong("EXTRA_ACCESSID", 0);
		deviceList = (ArrayList) getIntent().getExtras().getSerializable("EXTRA_DEVICE_LIST");

		requestTime = System.currentTimeMillis() / 1000;
	}

	private void initView() {
		initToolbar(R.id.toolbar, true);
		// Runs before the click listeners are set, and the buttons that matter stay hidden until
		// the response makes them visible.
		requestFreeOrder();
		setClickListeners(binding.btnPayResClose, binding.btnPayResV, binding.btnPayResFinish);
	}


	private void requestFreeOrder() {
		HttpObserver<HttpBody> mObserver = new HttpObserver<HttpBody>(this, true) {

			// When HttpObserver calls this, it switches the screen to the failure state and
			// returns false.
			@Override
			public boolean shouldShowErrorToast() {
				binding.tvBarPayResTitle.setText(getString(R.string.pay_free_err));
				binding.tvPayRes.setText(getString(R.string.pay_free_err));
				binding.ivPayResLogo.setImageResource(R.drawable.vector_pay_res_err);
				binding.btnPayResClose.setVisibility(View.VISIBLE);
				return false;
			}

			@Override
			public void onNext(@NonNull HttpBody jsrBody) {
				super.onNext(jsrBody);
				// For -401 the callback ends right after super.onNext, which leaves the layout
				// unchanged.
				if (jsrBody.code == -401) {
					return;
				}
				// The order is parsed before the code is checked, but only the success branch
				// reads it.
				Order order = UtilGson.fromJson((String) jsrBody.data, Order.class);
				if (jsrBody.code == 0) {
					binding.tvBarPayResTitle.setText(getString(R.string.pay_free_success));
					binding.tvPayRes.setText(getString(R.string.pay_free_success));
					binding.tvPayResDes.setText(getString(R.string.pay_success_des_1));
					binding.ivPayResLogo.setImageResource(R.drawable.vector_pay_res_success);

					if (null != order) {
						// The first character of the price goes to the mark view and the rest to
						// the amount, so "$9.90" becomes "$" and "9.90". An empty payPrice makes
						// substring(0, 1) throw StringIndexOutOfBoundsException.
						String left = order.payPrice.substring(0, 1);
						String right = order.payPrice.substring(1);
						binding.tvPayResRmbMark.setText(left);
						binding.tvPayResRmb.setText(right);

						SimpleDateFormat fmt = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
						// tStartTime and tEndTime are in seconds, so they are multiplied by 1000L
						// before formatting, and the two dates are joined as "start-end".
						String startTime = fmt.format(order.tStartTime * 1000L);
						String endTime = fmt.format(order.tEndTime * 1000L);
						binding.tvPayResTime.setText(String.format(Locale.ENGLISH, "%s-%s", startTime, endTime));
					}
					binding.tvPayResEquipmentName.setText(userDevice.device.getDevName());
					binding.tvPayResServiceTxt.setText(getString(R.string.pay_free));
					binding.cvPayResRmb2.setVisibility(View.VISIBLE);
					binding.btnPayResFinish.setVisibility(View.VISIBLE);
					binding.btnPayResV.setVisibility(View.VISIBLE);

					ComMainAct mainAct = (ComMainAct) UtilActivity.getInstance().getActivity("ComMainAct");
					// The device object is changed only when the main activity is registered. The
					// offset is 60*60*24*30 = 2,592,000 computed as an int, which fits, then times
					// 1000L gives 2,592,000,000 ms added to the current time.
					if (mainAct != null) {
						// Extend the cloud end time locally by 30 days
						userDevice.device.setLastCloudEndTime(System.currentTimeMillis() + 60 * 60 * 24 * 30 * 1000L);
						userDevice.device.freeCloud = 2;
						mainAct.searchDevices(userDevice.device.getTid());
					}

				} else {
					// -429 shows an extra toast and then falls through to the same failure state
					// as any other nonzero code.
					if (jsrBody.code == -429) {
						UtilToast.show(getString(R.string.http_code_429));
					}
					binding.tvBarPayResTitle.setText(getString(R.string.pay_free_err));
					binding.tvPayRes.setText(getString(R.string.pay_free_err));
					binding.ivPayResLogo.setImageResource(R.drawable.vector_pay_res_err);
					binding.btnPayResClose.setVisibility(View.VISIBLE);
				}
			}
		};
		// Adding the observer to disposables lets the base activity dispose of it along with the
		// rest.
		disposables.add(mObserver);
		// Every value is sent as a string; the map is serialized to JSON, AES-encrypted as a
		// whole, and wrapped by buildDataMap before getFreeCloud is called.
		Map<String, String> map = new HashMap<>();
		map.put("uid", String.valueOf(userId));
		map.put("accessId", String.valueOf(accessId));
		map.put("did", String.valueOf(userDevice.device.getId()));
		map.put("tid", userDevice.device.getTid());
		map.put("nid", String.valueOf(userDevice.device.getNid()));
		map.put("time", String.valueOf(requestTime));
		map.put("freeContent", userDevice.device.freeContent);
		String s = UtilGson.toJson(map);
		String content = UtilAes.encrypt(s);
		Map<String, String> dataMap = UtilHttp.getInstance().buildDataMap(content);
		UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().getFreeCloud(dataMap), mObserver, 0);
	}


	/**
	 * Finishes this page first, then finishes the activity registered as "ComWebAct" only if it is
	 * a WebPurchAct, giving it the same slide-out animation.
	 */
	private void closeWebPurchasePage() {
		finish();
		Activity webAct = UtilActivity.getInstance().getActivity("ComWebAct");
		if (webAct instanceof WebPurchAct) {
			webAct.finish();
			webAct.overridePendingTransition(R.anim.anim_slide_no_move, R.anim.anim_slide_right_out);
		}
	}

}
