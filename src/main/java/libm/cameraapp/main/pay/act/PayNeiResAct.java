/*
 * Shows the result of a paid package purchase for one device and checks it with the server. The
 * extras give the user, device, request time, a success flag and the purchase data as JSON. A
 * failed payment shows the error state at once. A reported success shows a non-cancelable loading
 * dialog and, after 1.5 seconds, starts polling the pay-result endpoint with the package number
 * parsed from that JSON. The handler, retryCount and the loading dialog are shared by the polling,
 * the refresh button and onDestroy. A confirmed payment fills in the price and package name,
 * updates the main activity for non-4G devices, and finishes any open stream or splicing screens.
 */
package libm.cameraapp.main.pay.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import libm.cameraapp.main.ComMainAct;
import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterActPayResBinding;
import libm.cameraapp.main.my.act.webview.WebPurchHistoryAct;
import libm.cameraapp.main.stream.act.SplicingAct;
import libm.cameraapp.main.stream.act.StreamAct;

import libp.camera.com.ComBindAct;
import libp.camera.data.data.Order;
import libp.camera.data.data.UserDevice;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilActivity;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;
import libp.camera.ui.DialogLoading;

import org.json.JSONObject;

public class PayNeiResAct extends ComBindAct<MasterActPayResBinding> {

	private UserDevice userDevice;
	private long userId;
	private long accessId;
	private ArrayList deviceList;
	/**
	 * JSON text with a "package" object; queryPayResult reads the package number, newPrice and
	 * packageName from it on every poll.
	 */
	private String resultData;
	/**
	 * True when the caller reports that payment went through; only then is the server asked to
	 * confirm it.
	 */
	private boolean result;

	/**
	 * Read from the EXTRA_TIME extra, defaulting to 0, and sent encrypted with each query so the
	 * server can match the order.
	 */
	private long requestTime;
	/**
	 * 1 selects the 4G wording and service type 2 on the history page, hides the validity dates
	 * and skips the main-activity update; any other value takes the cloud path.
	 */
	private int deviceIs4G;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private DialogLoading mDialogLoading;
	/**
	 * Counts unconfirmed responses; polling goes on while it is below 3 when a response arrives.
	 */
	private int retryCount = 0;


	@Override
	public int getLayoutId() {
		return R.layout.master_act_pay_res;
	}

	@Override
	public void onClick(View v) {
		if (v == binding.btnPayResRe) {
			finish();
		} else if (v == binding.btnPayResRefresh) {
			// Setting the count to 3 makes this a single query: if that query is not confirmed,
			// the warning shows again without further automatic polls.
			retryCount = 3;
			queryPayResult();
		} else if (v == binding.btnPayResClose || v == binding.btnPayResFinish) {
			closeWebPurchasePage();
		} else if (v == binding.btnPayResV) {
			Intent purch_intent = new Intent(this, WebPurchHistoryAct.class);
			purch_intent.putExtra("EXTRA_ATC_WEB_URL", UtilHttp.getInstance().getH5FileUrl("orderHistory.html"));
			purch_intent.putExtra("EXTRA_USER_ID", userId);
			purch_intent.putExtra("EXTRA_ACCESSID", accessId);
			purch_intent.putExtra("EXTRA_DEVICE_LIST", deviceList);
			purch_intent.putExtra("EXTRA_ATC_WEB_TITLE", getString(deviceIs4G == 1 ? R.string.my_4g : R.string.my_cloud));
			purch_intent.putExtra("EXTRA_CLOUD_SERVICE_TYPE", deviceIs4G == 1 ? 2 : 0);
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
		// Dismissing the dialog here and clearing the handler stops a pending delayed query from
		// running after the activity is gone.
		dismissLoading();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.anim_slide_no_move, R.anim.anim_slide_right_out);
	}

	private void initData() {
		userDevice = (UserDevice) getIntent().getExtras().getSerializable("EXTRA_USER_DEVICE");
		userId = getIntent().getExtras().getLong("EXTRA_USER_ID", 0);
		accessId = getIntent().getExtras().getLong("EXTRA_ACCESSID", 0);
		requestTime = getIntent().getExtras().getLong("EXTRA_TIME", 0);
		result = getIntent().getExtras().getBoolean("EXTRA_RESULT");
		resultData = getIntent().getExtras().getString("EXTRA_RESULT_DATA", "");
		deviceList = (ArrayList) getIntent().getExtras().getSerializable("EXTRA_DEVICE_LIST");
		deviceIs4G = getIntent().getExtras().getInt("EXTRA_DEVICE_IS_4G", 0);
	}

	private void initView() {
		initToolbar(R.id.toolbar, true);
		if (result) {
			showLoading();
			// The 1500 ms delay gives the server time to record the payment before the first
			// query.
			handler.postDelayed(this::queryPayResult, 1500);
		} else {
			binding.tvBarPayResTitle.setText(getString(R.string.pay_err));
			binding.tvPayRes.setText(getString(R.string.pay_err));
			binding.ivPayResLogo.setImageResource(R.drawable.vector_pay_res_err);
			binding.btnPayResClose.setVisibility(View.VISIBLE);
			// btnPayResRe only calls finish(), so the user returns to the previous screen to pay
			// again.
			binding.btnPayResRe.setVisibility(View.VISIBLE);
		}
		setClickListeners(binding.btnPayResRe, binding.btnPayResRefresh, binding.btnPayResClose, binding.btnPayResV, binding.btnPayResFinish);
	}

	private void queryPayResult() {
		try {
			// Dismissed first so the loading dialog from initView is gone before any result or
			// error is shown.
			dismissLoading();
			JSONObject jsonObject = new JSONObject(resultData);
			JSONObject packageObject = jsonObject.getJSONObject("package");
			String packageNumber = "";
			// sContent is preferred over packageNumber; if neither key is present, an empty string
			// is encrypted and sent.
			if (packageObject.has("sContent")) {
				packageNumber = packageObject.getString("sContent");
			} else if (packageObject.has("packageNumber")) {
				packageNumber = packageObject.getString("packageNumber");
			}
			// getString throws if newPrice or packageName is missing; the catch then only prints
			// the trace, so no request is sent and the screen keeps its current state.
			String price = packageObject.getString("newPrice");
			String productName = packageObject.getString("packageName");
			HttpObserver<HttpBody> mObserver = new HttpObserver<HttpBody>(this, true) {

				@Override
				public boolean shouldShowErrorToast() {
					// The network-error state offers the refresh button rather than close, so the
					// user can query again.
					binding.ivPayResLogo.setImageResource(R.drawable.vector_pay_res_warn);
					binding.btnPayResRefresh.setVisibility(View.VISIBLE);
					binding.tvBarPayResTitle.setText(getString(R.string.pay_warn));
					binding.tvPayRes.setText(getString(R.string.pay_net_err));
					binding.tvPayResDes.setText(getString(R.string.pay_warn_des_1));
					return false;
				}

				@Override
				public void onNext(@NonNull HttpBody jsrBody) {
					super.onNext(jsrBody);
					if (jsrBody.code == -401) {
						return;
					}
					Order order = UtilGson.fromJson((String) jsrBody.data, Order.class);
					if (jsrBody.code == 0) {
						binding.tvBarPayResTitle.setText(getString(R.string.pay_success));
						binding.tvPayRes.setText(getString(R.string.pay_success));
						binding.tvPayResDes.setText(getString(R.string.pay_success_des_1));
						binding.ivPayResLogo.setImageResource(R.drawable.vector_pay_res_success);
						// The shown price comes from the package JSON, not from the returned
						// order; the first character goes to the mark view and the rest to the
						// amount. An empty price throws here inside the callback, which the outer
						// try does not cover.
						String left = price.substring(0, 1);
						String right = price.substring(1);
						binding.tvPayResRmbMark.setText(left);
						binding.tvPayResRmb.setText(right);

						if (null != order) {
							// Dates and the main-activity update happen only for non-4G devices
							// with a parsed order; 4G devices hide the time row.
							if (deviceIs4G == 0) {
								SimpleDateFormat fmt = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
								String startTime = fmt.format(order.tStartTime * 1000L);
								String endTime = fmt.format(order.tEndTime * 1000L);
								binding.tvPayResTime.setText(String.format(Locale.ENGLISH, "%s-%s", startTime, endTime));

								ComMainAct mainAct = (ComMainAct) UtilActivity.getInstance().getActivity("ComMainAct");
								// Runs only when the main activity is registered. The offset is
								// 2,592,000 seconds as an int times 1000L, so 2,592,000,000 ms is
								// added to the current time.
								if (mainAct != null) {
									// Extend the cloud end time locally by 30 days
									userDevice.device.setLastCloudEndTime(System.currentTimeMillis() + 60 * 60 * 24 * 30 * 1000L);
									userDevice.device.freeCloud = 2;
									mainAct.searchDevices(userDevice.device.getTid());
								}
							} else {
								binding.tvPayResTime.setVisibility(View.GONE);
							}
						}
						binding.tvPayResEquipmentName.setText(userDevice.device.getDevName());
						binding.tvPayResServiceTxt.setText(productName);
						binding.cvPayResRmb2.setVisibility(View.VISIBLE);
						binding.btnPayResFinish.setVisibility(View.VISIBLE);
						if (deviceIs4G == 0) {
							binding.btnPayResV.setVisibility(View.VISIBLE);
						}

						// Any open stream or splicing screen is finished after a confirmed
						// payment, so the user does not return to one of them.
						StreamAct streamAct = (StreamAct) UtilActivity.getInstance().getActivity("StreamAct");
						if (streamAct != null) {
							streamAct.finish();
						}

						SplicingAct splicingAct = (SplicingAct) UtilActivity.getInstance().getActivity("SplicingAct");
						if (splicingAct != null) {
							splicingAct.finish();
						}

					} else {
						// Orders with status 3 or 4 show the refund texts and return before
						// retryCount++, which ends the polling.
						if (null != order && (order.status == 3 || order.status == 4)) {
							binding.tvBarPayResTitle.setText(getString(R.string.pay_warn));
							binding.ivPayResLogo.setImageResource(R.drawable.vector_pay_res_warn);
							binding.btnPayResClose.setVisibility(View.VISIBLE);
							binding.tvPayRes.setText(getString(R.string.pay_refund));
							binding.tvPayResDes.setText(getString(R.string.pay_refund_des_1));
							return;
						}
						// Poll again up to three times before showing the warning
						if (retryCount < 3) {
							// Trace from 0: the first, second and third unconfirmed responses each
							// schedule another query 1 s later and raise the count to 1, 2 and 3.
							// The fourth response then shows the warning, so there are four
							// automatic queries in all.
							handler.postDelayed(() -> queryPayResult(), 1000);
						} else {
							binding.tvBarPayResTitle.setText(getString(R.string.pay_warn));
							binding.ivPayResLogo.setImageResource(R.drawable.vector_pay_res_warn);
							binding.btnPayResRefresh.setVisibility(View.VISIBLE);
							binding.tvPayRes.setText(getString(R.string.pay_warn));
							binding.tvPayResDes.setText(getString(R.string.pay_warn_des_1));
						}
						retryCount++;
					}
				}
			};
			disposables.add(mObserver);
			// Each field is AES-encrypted on its own and passed as a separate argument, unlike the
			// single encrypted JSON map the free-claim request uses.
			String miniPackageContent = UtilAes.encrypt(packageNumber);
			String miniUserId = UtilAes.encrypt(String.valueOf(userId));
			String miniUserDeviceId = UtilAes.encrypt(String.valueOf(userDevice.device.getId()));
			String miniRequestTime = UtilAes.encrypt(String.valueOf(requestTime));
			UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().getPayResult(miniUserId, miniUserDeviceId, miniPackageContent, miniRequestTime), mObserver, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The dialog is built once and reused, and it is shown only when not already visible, so
	 * repeated calls do not stack dialogs.
	 */
	private void showLoading() {
		if (mDialogLoading == null) {
			mDialogLoading = new DialogLoading.Builder(this)
					.setText(getString(R.string.loading))
					.setCancelable(false)
					.build();
		}
		if (!mDialogLoading.isShowing()) {
			mDialogLoading.show();
		}
	}

	private void dismissLoading() {
		if (mDialogLoading != null && mDialogLoading.isShowing()) {
			mDialogLoading.dismiss();
		}
	}

	/**
	 * Finishes this page, then finishes the "ComWebAct" activity only when it is a WebPurchAct,
	 * with the same slide-out animation.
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
