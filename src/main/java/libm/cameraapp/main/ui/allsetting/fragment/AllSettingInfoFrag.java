/*
 * Shows a camera device's details (firmware versions, time zone, NID, Wi-Fi or 4G network data,
 * signal strength and wired network) and lets the device's host rename or delete it. initViews
 * reads the device record and its reported properties from the hosting StreamAct or SplicingAct
 * into two fields, then fillDeviceInfo fills each row and hides any whose value is absent. All
 * later handlers read those fields, so initViews must run first. Clicks open an input or delete
 * dialog, and their confirm callbacks send HTTP requests. A successful rename or delete is written
 * into the host activity's resultIntent with result code 3, and a delete also finishes that
 * activity.
 */
package libm.cameraapp.main.ui.allsetting.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

import com.blankj.utilcode.util.ClipboardUtils;

import java.util.Locale;

import libm.cameraapp.main.ComMainAct;
import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MainFragAllSettingInfoBinding;
import libm.cameraapp.main.stream.act.SplicingAct;
import libm.cameraapp.main.stream.act.StreamAct;

import libp.camera.com.ComBindFrag;
import libp.camera.com.ui.DialogDes_1;
import libp.camera.com.ui.DialogInput;
import libp.camera.data.data.User;
import libp.camera.data.data.UserDevice;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.player.NIot;
import libp.camera.player.data.PropertyData;
import libp.camera.player.data.SendResponseData;
import libp.camera.player.listener.OnResult1Listener;
import libp.camera.tool.UtilActivity;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilOther;
import libp.camera.tool.UtilSharedPre;
import libp.camera.tool.UtilToast;
import libp.camera.ui.DialogLoading;

public class AllSettingInfoFrag extends ComBindFrag<MainFragAllSettingInfoBinding> implements View.OnClickListener
{
    /**
     * Rename dialog, built on the first name click and reused afterwards; the rename observer
     * dismisses it once the server answers.
     */
    private DialogInput inputDialog;
    /**
     * Delete confirmation dialog, built once with a countdown on its confirm button and reused.
     */
    private DialogDes_1 deleteDialog;
    /**
     * Device record taken from the host activity in initViews; holds the id, tid, name, role and
     * host flag used by every request here.
     */
    private UserDevice userDevice;
    /**
     * Properties the device reported, taken from the host activity; fillDeviceInfo reads every
     * displayed value from it.
     */
    private PropertyData propertyData;
    /**
     * Created lazily by showLoading and covering only the 600 ms gap before the delete request is
     * sent.
     */
    private DialogLoading loadingDialog;

    @Override
    public int getLayoutId(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        return R.layout.main_frag_all_setting_info;
    }

    /**
     * Reads shared state from whichever of the two host activities is attached, sets up listeners
     * and fills the rows. Only a host user gets a clickable name; for others the row's edit
     * drawable is removed and no click listener is set.
     */
    @Override
    public void initViews(Bundle savedInstanceState)
    {
        super.initViews(savedInstanceState);
        if (getActivity() instanceof StreamAct)
        {
            StreamAct act = (StreamAct) getActivity();
            propertyData = act.getPropertyData();
            userDevice = act.getUserDevice();
        } else if (getActivity() instanceof SplicingAct)
        {
            SplicingAct act = (SplicingAct) getActivity();
            propertyData = act.getPropertyData();
            userDevice = act.getUserDevice();
        }
        binding.tvDeviceName.setText(userDevice.device.getDevName());
        if (!userDevice.isHost())
        {
            binding.tvDeviceName.setCompoundDrawables(null, null, null, null);
        } else
        {
            binding.tvDeviceName.setOnClickListener(this);
        }
        binding.btnDelete.setOnClickListener(this);
        binding.btnOpen.setOnClickListener(this);

        // Limits the Wi-Fi name to half the current window width minus 10 px; a 1080 px wide
        // window gives 530 px.
        WindowMetrics metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(getActivity());
        binding.tvWifiName.setMaxWidth((metrics.getBounds().width() / 2) - 10);
        fillDeviceInfo();

        // Long-pressing the NID copies it to the clipboard.
        binding.tvNid.setOnLongClickListener(this::copyToClipboard);
    }

    /**
     * Dispatches by view identity: the name row opens the rename dialog, the delete button opens
     * the confirmation, and the open button hands off to UtilOther.open with the activity.
     */
    @Override
    public void onClick(View v)
    {
        if (v == binding.tvDeviceName)
        {
            // Seeds the dialog with the current label, so the user edits the existing name.
            String deviceName = TextUtils.isEmpty(binding.tvDeviceName.getText().toString()) ? "" : binding.tvDeviceName.getText().toString();

            if (inputDialog == null)
            {
                inputDialog = new DialogInput(getString(R.string.bind_equipment_name), deviceName, true);
            }
            // Set again on every open because the dialog instance is reused and may still hold
            // text from an earlier attempt.
            inputDialog.setInputText(deviceName);
            inputDialog.setFixedBackground(true);
            inputDialog.setViewClickListener(this::onInputConfirmed);
            // The isAdded check keeps a double tap from adding the same dialog fragment twice.
            if (!inputDialog.isAdded())
            {
                inputDialog.show(getChildFragmentManager(), AllSettingInfoFrag.class.getName());
            }
        } else if (v == binding.btnDelete)
        {
            if (deleteDialog == null)
            {
                deleteDialog = new DialogDes_1(getString(R.string.confirm_delete), getString(R.string.equipment_host_delete_des), true);
                deleteDialog.setCountdownText(getString(R.string.ok));
                deleteDialog.setCountdownEnabled(true);
            }
            // Only the confirm side gets a callback; the cancel slot is passed null.
            deleteDialog.setClickListeners(null, this::onDeleteConfirmed);
            if (!deleteDialog.isAdded())
            {
                deleteDialog.show(getChildFragmentManager(), AllSettingInfoFrag.class.getName());
            }
        } else if (v == binding.btnOpen)
        {
            UtilOther.open(requireActivity());
        }
    }

    /**
     * A name that is empty after trimming just closes the dialog. Otherwise the rename request is
     * sent and the dialog stays open until the observer handles the reply.
     */
    private void onInputConfirmed(View v)
    {
        String inputText = inputDialog.getInput().trim();

        if (TextUtils.isEmpty(inputText))
        {
            inputDialog.dismiss();
        } else
        {
            requestRename(String.valueOf(userDevice.device.getId()), inputText);
        }

    }

    /**
     * Starts the unbind flow, then closes the confirmation while the loading dialog takes over.
     */
    private void onDeleteConfirmed(View viewDel)
    {
        unbindDevice(userDevice);
        deleteDialog.dismiss();
    }

    /**
     * Returns false, so the long press is not reported as consumed.
     */
    private boolean copyToClipboard(View v)
    {
        ClipboardUtils.copyText(binding.tvNid.getText());
        UtilToast.show(getString(R.string.copied_to_clipboard));
        return false;
    }

    /**
     * Fills each info row from propertyData and toggles visibility of the row, its title and its
     * divider line together. Rows hidden by default in the layout are switched to VISIBLE only
     * when a value exists, and rows shown by default are switched to GONE when it is missing.
     */
    private void fillDeviceInfo()
    {
        // 设置固件版本等
        binding.tvVersion.setText(propertyData.getSwVer());
        if (propertyData.getFwVer() != null && !TextUtils.isEmpty(propertyData.getFwVer()))
        {
            // Firmware version is appended after the software version with a bar, e.g. "1.2" and
            // "3.4" become "1.2|3.4".
            binding.tvVersion.append("|" + propertyData.getFwVer());
        }
        //设置时区
        if (propertyData.getTimezone() != null)
        {
            binding.tvTimezone.setText(propertyData.getTimezone());
        }
        //设置nid
        String spNid = UtilSharedPre.getString(userDevice.device.getTid() + "_SHARE_PRE_NID", "");
        if (propertyData.getNid() != null && !TextUtils.isEmpty(propertyData.getNid()))
        {//设置nid
            spNid = propertyData.getNid();
            UtilSharedPre.putString(userDevice.device.getTid() + "_SHARE_PRE_NID", spNid);
        }
        // With neither a live nor a cached NID, the whole NID row is hidden.
        if (!TextUtils.isEmpty(spNid))
        {
            binding.tvNid.setText(spNid);
        } else
        {
            binding.tvNid.setVisibility(View.GONE);
            binding.tvNidTitle.setVisibility(View.GONE);
            binding.lineNid.setVisibility(View.GONE);
        }

        //设置mac
        if (TextUtils.isEmpty(propertyData.getWirelessMac()))
        {
            binding.lineWifiMac.setVisibility(View.GONE);
            binding.tvWifiMac.setVisibility(View.GONE);
            binding.tvWifiMacTitle.setVisibility(View.GONE);
        } else
        {
            binding.tvWifiMac.setText(propertyData.getWirelessMac());
        }
        //设置wifi ip
        if (propertyData.getWirelessIp() == null)
        {
            binding.lineWifiIp.setVisibility(View.GONE);
            binding.tvWifiIp.setVisibility(View.GONE);
            binding.tvWifiIpTitle.setVisibility(View.GONE);
        } else
        {
            if (TextUtils.isEmpty(propertyData.getWirelessIp()))
            {
                binding.lineWifiIp.setVisibility(View.GONE);
                binding.tvWifiIp.setVisibility(View.GONE);
                binding.tvWifiIpTitle.setVisibility(View.GONE);
            } else
            {
                binding.tvWifiIp.setText(propertyData.getWirelessIp());
            }
        }
        //设置mcuVersion
        if (!TextUtils.isEmpty(propertyData.getMcuVersion()))
        {
            binding.tvMcuVersionTitle.setVisibility(View.VISIBLE);
            binding.tvMcuVersion.setVisibility(View.VISIBLE);
            binding.lineMcu.setVisibility(View.VISIBLE);
            binding.tvMcuVersion.setText(propertyData.getMcuVersion());
        }
        //手机信号强度;
        if (!userDevice.device.is4G())
        {//wifi
            // A null RSSI counts as 0. A negative value is shifted by 100 before being shown as a
            // percentage, so -45 becomes "55%", while a non-negative value is shown unchanged.
            int rssiWifi = propertyData.getRssiWifi() == null ? 0 : propertyData.getRssiWifi();
            binding.tvSignal.setText(String.format(Locale.ENGLISH, "%d%%", rssiWifi < 0 ? rssiWifi + 100 : rssiWifi));

            if (TextUtils.isEmpty(propertyData.getModWifi()))
            {
                // An empty module string also hides the MCU divider line, even when the MCU step
                // above just made it visible.
                binding.lineMcu.setVisibility(View.GONE);
                binding.lineModule.setVisibility(View.GONE);
                binding.tvModule.setVisibility(View.GONE);
                binding.tvModuleTitle.setVisibility(View.GONE);
            } else
            {
                binding.tvModule.setText(propertyData.getModWifi());
            }
            if (!TextUtils.isEmpty(propertyData.getWifiName()))
            {
                binding.lineWifiName.setVisibility(View.VISIBLE);
                binding.tvWifiName.setVisibility(View.VISIBLE);
                binding.tvWifiNameTitle.setVisibility(View.VISIBLE);
                binding.tvWifiName.setText(propertyData.getWifiName());
            }
        } else
        {//4g
            int rssi4g = propertyData.getRssi4g() == null ? 0 : propertyData.getRssi4g();
            binding.tvSignal.setText(String.format(Locale.ENGLISH, "%d%%", rssi4g < 0 ? rssi4g + 100 : rssi4g));

            if (TextUtils.isEmpty(propertyData.getMod4g()))
            {
                binding.lineMcu.setVisibility(View.GONE);
                binding.lineModule.setVisibility(View.GONE);
                binding.tvModule.setVisibility(View.GONE);
                binding.tvModuleTitle.setVisibility(View.GONE);
            } else
            {
                binding.tvModule.setText(propertyData.getMod4g());
            }
            if (!TextUtils.isEmpty(propertyData.getImei()))
            {
                binding.tvImei.setText(propertyData.getImei());
                binding.lineImei.setVisibility(View.VISIBLE);
                binding.tvImei.setVisibility(View.VISIBLE);
                binding.tvImeiTitle.setVisibility(View.VISIBLE);
            }

            // ICCID is taken from the live value first (which also refreshes the per-tid cache),
            // then from the cache, and finally from the device record; the row appears only if one
            // of them is non-empty.
            String spIccd = UtilSharedPre.getString(userDevice.device.getTid() + "_SHARE_PRE_ICCID", "");
            if (!TextUtils.isEmpty(propertyData.getIccid()))
            {//设置iccid
                spIccd = propertyData.getIccid();
                UtilSharedPre.putString(userDevice.device.getTid() + "_SHARE_PRE_ICCID", spIccd);
            }
            if (TextUtils.isEmpty(spIccd))
            {
                spIccd = userDevice.device.getIccid();
            }
            if (!TextUtils.isEmpty(spIccd))
            {//设置iccid
                binding.tvIccid.setText(spIccd);
                binding.lineIccid.setVisibility(View.VISIBLE);
                binding.tvIccid.setVisibility(View.VISIBLE);
                binding.tvIccidTitle.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(propertyData.getOperator()))
            {//设置移动网络
                String operator = propertyData.getOperator();
                // The carrier names are mapped to Chinese only when the app's "save" string
                // resolves to the Chinese word, i.e. a Chinese resource set is active. Any other
                // operator text is shown as reported.
                if (getString(R.string.save).equals("保存"))
                {
                    switch (operator)
                    {
                        case "CHINA MOBILE":
                            operator = "中国移动";
                            break;
                        case "CHINA TELECOM":
                            operator = "中国电信";
                            break;
                        case "CHINA UNICOM":
                            operator = "中国联通";
                            break;
                        default:
                            break;
                    }

                }
                binding.tvOperator.setText(operator);
                binding.lineOperator.setVisibility(View.VISIBLE);
                binding.tvOperator.setVisibility(View.VISIBLE);
                binding.tvOperatorTitle.setVisibility(View.VISIBLE);
            }
        }

        //设置有线网络
        if (!TextUtils.isEmpty(propertyData.getEthInforMac()) || !TextUtils.isEmpty(propertyData.getEthInforIp()))
        {
            binding.lineWired.setVisibility(View.VISIBLE);
            binding.layoutWired.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(propertyData.getEthInforIp()))
            {
                binding.tvWiredIp.setText(propertyData.getEthInforIp());
                binding.tvWiredIp.setVisibility(View.VISIBLE);
                binding.tvWiredIpTitle.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(propertyData.getEthInforMac()))
            {
                binding.lineWiredMac.setVisibility(View.VISIBLE);
                binding.tvWiredMac.setText(propertyData.getEthInforMac());
                binding.tvWiredMac.setVisibility(View.VISIBLE);
                binding.tvWiredMacTitle.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Shows the loading dialog, tells a host device to unbind itself, then schedules the server
     * delete 600 ms later. Non-host users skip the device command and only send the server
     * request.
     */
    private void unbindDevice(UserDevice bindDevice)
    {
        showLoading();
        if (bindDevice.isHost())
        {
            // Devices with tVersion 1 receive an "unBindDevice" command; all others get the
            // "unBindDevice" property written as 1. The callbacks in both branches are empty, so
            // the server delete does not wait for the device's answer.
            if (bindDevice.device.getTVersion() == 1)
            {
                NIot.sendCommand(bindDevice.device.getTid(), "unBindDevice", new OnResult1Listener<SendResponseData>()
                {
                    @Override
                    public void onSuccess(SendResponseData data)
                    {
                    }

                    @Override
                    public void onError(int code, String msg)
                    {
                    }

                    @Override
                    public void onStart() {}
                });
            } else
            {
                NIot.writeProperty(bindDevice.device.getTid(), "unBindDevice", 1, null, new OnResult1Listener<PropertyData>()
                {
                    @Override
                    public void onSuccess(PropertyData data)
                    {
                    }

                    @Override
                    public void onError(int code, String msg)
                    {
                    }

                    @Override
                    public void onStart() {}
                }, 2);
            }
        }

        // Handles the server's reply to the delete. Code -401 returns with no further handling
        // here, and -429 and other failures show a toast and keep the screen open.
        HttpObserver httpObserver = new HttpObserver(getActivity(), true)
        {
            @Override
            public void onNext(HttpBody tHttpBody)
            {
                super.onNext(tHttpBody);
                if (tHttpBody.code == -401)
                {
                    return;
                }
                if (tHttpBody.code == 0)
                {
                    // On success, the int stored under the device id is set to -1.
                    UtilSharedPre.putInt(Long.toString(bindDevice.device.getId()), -1);
                    // The host activity gets EXTRA_DELETE=true with result code 3 and is finished,
                    // which removes this fragment too.
                    if (AllSettingInfoFrag.this.getActivity() instanceof StreamAct)
                    {
                        StreamAct streamAct = (StreamAct) AllSettingInfoFrag.this.getActivity();
                        streamAct.resultIntent.putExtra("EXTRA_DELETE", true);
                        streamAct.setResult(3, streamAct.resultIntent);
                        streamAct.finish();
                    } else if (AllSettingInfoFrag.this.getActivity() instanceof SplicingAct)
                    {
                        SplicingAct splicingAct = (SplicingAct) AllSettingInfoFrag.this.getActivity();
                        splicingAct.resultIntent.putExtra("EXTRA_DELETE", true);
                        splicingAct.setResult(3, splicingAct.resultIntent);
                        splicingAct.finish();
                    }
                } else if (tHttpBody.code == -429)
                {
                    UtilToast.show(AllSettingInfoFrag.this.getString(R.string.http_code_429));
                } else
                {
                    UtilToast.show(AllSettingInfoFrag.this.getString(R.string.http_code_other_1));
                }
            }
        };

        // Posting on a view of this fragment delays the request by 600 ms.
        binding.tvDeviceName.postDelayed(() -> sendUnbindRequest(bindDevice, httpObserver), 600);
    }

    /**
     * Runs after the delay. A null binding means the view is gone, so the request is dropped.
     * Otherwise the loading dialog closes and the user id, access id, tid, device id and role are
     * each encrypted with UtilAes before calling deleteDevice.
     */
    private void sendUnbindRequest(UserDevice bindDevice, HttpObserver httpObserver)
    {
        if (binding == null)
        {
            return;
        }
        dismissLoading();
        // The user is read from the activity registered as "ComMainAct" in UtilActivity.
        User user = ((ComMainAct) UtilActivity.getInstance().getActivity("ComMainAct")).user;
        String userId = UtilAes.encrypt(String.valueOf(user.getId()));
        String accessId = UtilAes.encrypt(String.valueOf(user.getTAccessId()));
        String tid = UtilAes.encrypt(bindDevice.device.getTid());
        String devId = UtilAes.encrypt(String.valueOf(bindDevice.device.getId()));
        String roleAes = UtilAes.encrypt(String.valueOf(bindDevice.role));
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().deleteDevice(userId, accessId, tid, devId, roleAes), httpObserver, 1);
    }

    /**
     * Sends the rename with the device id and new name each encrypted with UtilAes. On success it
     * updates the host activity's result and title, the device record and the label shown here.
     */
    private void requestRename(String devId, String name)
    {
        HttpObserver httpObserver = new HttpObserver(getActivity(), true)
        {
            // On an error this dismisses the rename dialog, shows a generic failure toast itself
            // and returns false.
            @Override
            public boolean shouldShowErrorToast()
            {
                if (inputDialog.isAdded())
                {
                    inputDialog.dismiss();
                }
                UtilToast.show(AllSettingInfoFrag.this.getString(R.string.http_code_other_1));
                return false;
            }

            @Override
            public void onNext(HttpBody tHttpBody)
            {
                super.onNext(tHttpBody);
                if (tHttpBody.code == -401)
                {
                    return;
                }
                // A -429 reply shows its toast but leaves the dialog open, so the user can retry
                // with the same text.
                if (tHttpBody.code == -429)
                {
                    UtilToast.show(AllSettingInfoFrag.this.getString(R.string.http_code_429));
                    return;
                }
                if (inputDialog.isAdded())
                {
                    inputDialog.dismiss();
                }
                if (tHttpBody.code != 0)
                {
                    // Other non-zero codes close the dialog and append the code to the generic
                    // message, e.g. "<message> : 500".
                    UtilToast.show(String.format(Locale.ENGLISH, "%s : %d", AllSettingInfoFrag.this.getString(R.string.http_code_other_1), tHttpBody.code));
                } else
                {
                    // StreamAct is updated with updateDeviceName and SplicingAct with
                    // setDeviceName. Both get EXTRA_DEVICE_NAME and result code 3 but are not
                    // finished.
                    if (AllSettingInfoFrag.this.getActivity() instanceof StreamAct)
                    {
                        StreamAct streamAct = (StreamAct) AllSettingInfoFrag.this.getActivity();
                        streamAct.resultIntent.putExtra("EXTRA_DEVICE_NAME", name);
                        streamAct.setResult(3, streamAct.resultIntent);
                        streamAct.updateDeviceName(name);
                    } else if (AllSettingInfoFrag.this.getActivity() instanceof SplicingAct)
                    {
                        SplicingAct splicingAct = (SplicingAct) AllSettingInfoFrag.this.getActivity();
                        splicingAct.resultIntent.putExtra("EXTRA_DEVICE_NAME", name);
                        splicingAct.setResult(3, splicingAct.resultIntent);
                        splicingAct.setDeviceName(name);
                    }
                    // Updating the shared record keeps the next dialog open seeded with the new
                    // name.
                    userDevice.device.setDevName(name);
                    AllSettingInfoFrag.this.binding.tvDeviceName.setText(name);
                }
            }
        };
        // The rename observer is added to the fragment's disposables.
        disposables.add(httpObserver);

        String devIdAes = UtilAes.encrypt(devId);
        String nameAes = UtilAes.encrypt(name);
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().updateDeviceName(devIdAes, nameAes), httpObserver, 1);

    }

    /**
     * Builds the dialog once and shows it only if it is not already showing, so repeated calls do
     * not stack dialogs.
     */
    private void showLoading()
    {
        if (loadingDialog == null)
        {
            loadingDialog = new DialogLoading.Builder(getActivity())
                    .setText(getString(R.string.loading))
                    .build();
        }

        if (!loadingDialog.isShowing())
        {
            loadingDialog.show();
        }
    }

    /**
     * Safe to call before showLoading ever ran, because a null dialog is skipped.
     */
    private void dismissLoading()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }

    /**
     * Closes any dialog still attached before the base class tears the fragment down.
     */
    @Override
    public void onDestroy()
    {
        // 关闭输入框对话框
        if (inputDialog != null && inputDialog.isAdded())
        {
            inputDialog.dismiss();
        }

        // 关闭删除确认对话框
        if (deleteDialog != null && deleteDialog.isAdded())
        {
            deleteDialog.dismiss();
        }

        // 关闭加载对话框
        dismissLoading();

        super.onDestroy();
    }
}
