/*
 * Shows the outcome of a payment for one device. When the intent reports a failure, the page shows
 * it at once. Otherwise the page sends uid, device id, nonce, package number, ICCID and result
 * data to payPalPay and waits for the answer. A code of 0 then means success, and any other code
 * except -401 means failure. showResult sets title, text, icon and device name, and shows the
 * finish button on success or the close button on failure.
 */
package libm.cameraapp.main.pay.act;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterActPayResBinding;

import libp.camera.com.ComBindAct;
import libp.camera.data.data.UserDevice;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;

/**
 * Result page for a PayPal purchase: a nonce from Braintree is sent to the server with payPalPay,
 * and the page shows what the server answers.
 */
public class PayWaiResAct extends ComBindAct<MasterActPayResBinding> {

	/**
	 * Read from the extras in onCreate and used both for the request's did and iccid and for the
	 * name shown in showResult.
	 */
	private UserDevice userDevice;

	@Override
	public int getLayoutId() {
		return R.layout.master_act_pay_res;
	}

	@Override
	public void onClick(View v) {
		// All three registered buttons (close, finish and retry) just finish the page.
		finish();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initToolbar(R.id.toolbar, true);
		setClickListeners(binding.btnPayResClose, binding.btnPayResFinish, binding.btnPayResRe);
		Bundle extras = getIntent().getExtras();
		userDevice = (UserDevice) extras.getSerializable("EXTRA_USER_DEVICE");
		// A failed client-side result skips the server call entirely.
		if (!extras.getBoolean("EXTRA_RESULT")) {
			showResult(false);
			return;
		}
		HttpObserver httpObserver = new HttpObserver(this, true) {
			@Override
			public void onNext(HttpBody httpBody) {
				super.onNext(httpBody);
				// On -401 the page is left as it was. Every other code decides the result, and
				// only 0 counts as success.
				if (httpBody.code != -401) {
					showResult(httpBody.code == 0);
				}
			}
		};
		disposables.add(httpObserver);
		Map<String, String> map = new HashMap<>();
		// A missing user id is sent as "0", and missing strings as empty ones.
		map.put("uid", String.valueOf(extras.getLong("EXTRA_USER_ID", 0)));
		map.put("did", String.valueOf(userDevice.device.getId()));
		map.put("nonce", extras.getString("EXTRA_NONCE", ""));
		map.put("packageNumber", extras.getString("EXTRA_DEVICE_ICCID_PACKAGENUMBER", ""));
		// The ICCID is sent only when the 4G flag is 1 and the device has one; otherwise an empty
		// string.
		map.put("iccid", extras.getInt("EXTRA_DEVICE_IS_4G", 0) == 1 && userDevice.device.getIccid() != null ? userDevice.device.getIccid() : "");
		map.put("resultData", extras.getString("EXTRA_RESULT_DATA", ""));
		// The map is serialized, encrypted and wrapped by buildDataMap before payPalPay is called,
		// with retry argument 1.
		UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().payPalPay(UtilHttp.getInstance().buildDataMap(UtilAes.encrypt(UtilGson.toJson(map)))), httpObserver, 1);
	}

	private void showResult(boolean succeed) {
		binding.tvBarPayResTitle.setText(getString(succeed ? R.string.pay_success : R.string.pay_err));
		binding.tvPayRes.setText(getString(succeed ? R.string.pay_success : R.string.pay_err));
		// The extra description appears only on success; failure clears it.
		binding.tvPayResDes.setText(succeed ? getString(R.string.pay_success_des_1) : "");
		binding.ivPayResLogo.setImageResource(succeed ? R.drawable.vector_pay_res_success : R.drawable.vector_pay_res_err);
		binding.tvPayResEquipmentName.setText(userDevice.device.getDevName());
		// Exactly one of finish and close is visible, chosen by the result.
		binding.btnPayResFinish.setVisibility(succeed ? View.VISIBLE : View.GONE);
		binding.btnPayResClose.setVisibility(succeed ? View.GONE : View.VISIBLE);
	}
}
