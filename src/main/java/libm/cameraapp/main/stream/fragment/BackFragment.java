/*
 * Shows a device's recorded events, either cloud recordings in a one-column list or SD-card
 * recordings in a two-column grid, depending on the adapter passed to the constructor. An edit
 * bar, moved with a ConstraintSet, switches the adapter into check mode. A shared select-all
 * checkbox is kept in step with the per-item checks by detaching its listener before each
 * programmatic change. Cloud downloads run as a batch: downloadCloudList resets two counters, each
 * item (and its second stream in dual-stream mode) is counted through downloadVideo, and the batch
 * ends when the count reaches the total. User and device come from the hosting StreamAct or
 * SplicingAct in initViews, which must run before any download or delete.
 */
package libm.cameraapp.main.stream.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterFragBackBinding;
import libm.cameraapp.main.stream.act.SplicingAct;
import libm.cameraapp.main.stream.act.StreamAct;
import libm.cameraapp.main.stream.adapter.BackCloudAdapter;
import libm.cameraapp.main.stream.adapter.BackSDAdapter;

import libp.camera.com.ComAdp;
import libp.camera.com.ComBindFrag;
import libp.camera.data.data.UserDevice;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.player.NCloud;
import libp.camera.player.data.CloudData;
import libp.camera.player.data.PlayBackData;
import libp.camera.player.listener.OnResult1Listener;
import libp.camera.player.utils.SDVideoDownObserver;
import libp.camera.player.utils.VideoDownUtil;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilFile;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilThreadPool;
import libp.camera.tool.UtilToast;
import libp.camera.ui.DialogLoading;
import libp.camera.ui.ViewTriangle;

import me.jessyan.autosize.AutoSize;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment whose mode is fixed by the adapter's runtime type: a BackCloudAdapter gives cloud mode,
 * and anything else is treated as a BackSDAdapter.
 */
public class BackFragment extends ComBindFrag<MasterFragBackBinding> {
    /**
     * Set only by the two-argument constructor. initViews casts it into cloudAdapter or sdAdapter,
     * so exactly one of those two is non-null once the view is set up.
     */
    private ComAdp adapter;
    private BackCloudAdapter cloudAdapter;
    private BackSDAdapter sdAdapter;
    private boolean selectable = false;

    /**
     * When true, each cloud recording has two streams. Batch totals double, and the second file
     * gets a "-2" suffix instead of "-1".
     */
    private boolean dualStream;
    /**
     * Set true when the edit bar slides in and false on cancel.
     */
    private boolean editing = false;
    private DialogLoading loadingDialog;
    /**
     * -1 means no cloud batch is running. downloadCloudList sets it to 0, and reaching the batch
     * total resets it to -1. Clicks check for a value other than -1 to refuse a second batch.
     */
    private int downloadCount = -1;
    /**
     * Counts files that already existed or whose download returned a non-empty path. It is only
     * meaningful while downloadCount is not -1.
     */
    private int successCount = -1;
    /**
     * Kept in a field so it can be reattached after the box is set in code. Otherwise setChecked
     * would run onSelectAllChanged and check or uncheck every item.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * Filled from the host activity in initViews and used in local file names and the
     * message-delete request.
     */
    private long userId;
    private UserDevice device;

    /**
     * No-argument constructor for framework recreation. It leaves adapter null, so initViews
     * returns early.
     */
    public BackFragment() {}

    /**
     * Builds the dialog lazily and makes it non-cancelable, so it stays up until the delete
     * callback dismisses it. The isShowing check avoids showing it twice.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading.Builder(getActivity()).setText(getString(R.string.loading)).setCancelable(false).build();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never built or is already hidden, so onDestroy can call it
     * unconditionally.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 更新UI
     */
    private void updateAdapterItem(String message, int index) {
        // Binding is null once the view is gone. Calls posted to the RecyclerView can arrive after
        // that.
        if (binding == null) {
            return;
        }
        adapter.showNoData(message, index);
    }

    /**
     * 下载单个云录像，地址为空时只计数
     */
    private synchronized void downloadVideo(final int position, final String videoUrl, final String suffix, final int playListCount) {
        // The guard matters because this runs from network callbacks that may return after the
        // view is destroyed.
        if (binding == null) {
            return;
        }

        // An empty URL means nothing to download: the stream already exists, is in progress, or
        // has no address. It counts toward the total but never toward successes.
        if (TextUtils.isEmpty(videoUrl)) {
            downloadCount++;
            // Each item sends one call per stream. For example, 3 items in dual-stream mode need 6
            // calls before the batch ends.
            int total = dualStream ? 2 * playListCount : playListCount;
            // Last expected call: show the success count, reset both counters to -1 so a new batch
            // may start, and clear every check.
            if (downloadCount == total) {
                UtilToast.show(String.format(Locale.ENGLISH, getString(R.string.download_clouds_success), successCount));
                downloadCount = -1;
                successCount = -1;
                if (adapter instanceof BackCloudAdapter) {
                    List<CloudData> data = ((BackCloudAdapter)adapter).getData();
                    for (CloudData item : data) {
                        item.isChecked = false;
                    }
                }
                // Redraws every row so the check icons match the cleared data.
                adapter.notifyItemRangeChanged(0, adapter.getData().size());
                // The listener is detached so unchecking the box does not loop back through
                // onSelectAllChanged.
                binding.selectAllCheckBox.setOnCheckedChangeListener(null);
                binding.selectAllCheckBox.setChecked(false);
                binding.selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);
            }
            return;
        }

        // Captured for the lambda below, which reports progress against the batch size.
        final int totalCount = playListCount;
        // The pipeline feeds a ReplaySubject, so the subscriber added below still gets the path
        // even if the download finished before it subscribed.
        ReplaySubject<String> m3U8Subject = ReplaySubject.create();
        // doOnSubscribe sits upstream of subscribeOn, so markDownloading runs on the pool thread.
        // The result is delivered on the main thread because of observeOn.
        Observable.<String>create(e -> downloadM3U8(position, videoUrl, suffix, e))
                .doOnSubscribe(disposable -> markDownloading(position, disposable))
                .subscribeOn(Schedulers.from(UtilThreadPool.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(m3U8Subject);
        // Tracked in the base class's disposables. onDownloadProgress runs once per stream, on the
        // main thread.
        disposables.add(m3U8Subject.subscribe(u -> onDownloadProgress(totalCount, u)));
    }

    /**
     * Blocks the pool thread for the whole transfer. It emits one value, the local path returned
     * by downloadTsVideo, then completes; an empty path is counted as a failure.
     */
    private void downloadM3U8(final int position, final String videoUrl, final String suffix, ObservableEmitter<String> emitter) {
        UtilLog.logDebug(BackFragment.class.getSimpleName(), " downM3U8Video position : " + position);
        String faked = "";
        emitter.onNext(VideoDownUtil.getInstance().downloadTsVideo(videoUrl, userId, device.device.getId(),
                suffix, faked));
        emitter.onComplete();
    }

    /**
     * Called on the pool thread, so the view changes are posted to the UI thread.
     */
    private void markDownloading(final int position, Disposable d) {
        ThreadUtils.runOnUiThread(() -> showDownloadingState(position));
    }

    /**
     * getViewByPosition can return null, for example for a row that is not on screen. Each view is
     * null-checked and skipped in that case.
     */
    private void showDownloadingState(int position) {
        if (binding == null) {
            return;
        }
        ImageView downloadView = (ImageView) adapter.getViewByPosition(position, R.id.iv_rv_cloud_download);
        if (downloadView != null) {
            downloadView.setImageResource(R.mipmap.mip_cloud_downloading);
        }
        View buttonView = adapter.getViewByPosition(position, R.id.v_rv_cloud_download);
        if (buttonView != null) {
            // Disabling the row's download button stops repeat taps while this stream downloads.
            buttonView.setEnabled(false);
        }
    }

    /**
     * Runs once per finished stream. Example: 2 items without dual stream, one returning an empty
     * path, gives downloadCount 0→1→2, which equals total 2, and the toast shows 1 success.
     */
    private void onDownloadProgress(int totalCount, String filePath) {
        if (binding == null) {
            return;
        }
        if (!TextUtils.isEmpty(filePath)) {
            successCount++;
        }
        downloadCount++;
        // Same total rule as downloadVideo. Both paths share downloadCount, so existing and
        // fetched streams mix in one batch.
        int total = dualStream ? totalCount * 2 : totalCount;
        UtilLog.logDebug(BackFragment.class.getSimpleName(), " downM3U8Video curDownCount : " + downloadCount + " , totalCount : " + totalCount + " , successDownCount : " + successCount);
        if (downloadCount == total) {
            UtilToast.show(String.format(Locale.ENGLISH, Utils.getApp().getString(R.string.download_clouds_success), successCount));
            downloadCount = -1;
            successCount = -1;
            if (adapter instanceof BackCloudAdapter) {
                List<CloudData> data = ((BackCloudAdapter)adapter).getData();
                for (CloudData item : data) {
                    item.isChecked = false;
                }
            }
            adapter.notifyItemRangeChanged(0, adapter.getData().size());
            binding.selectAllCheckBox.setOnCheckedChangeListener(null);
            binding.selectAllCheckBox.setChecked(false);
            binding.selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        }
    }

    /**
     * Applies the box state to every item of whichever adapter is active. An empty list returns
     * before any notify.
     */
    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
        if (adapter instanceof BackCloudAdapter) {
            List<CloudData> data = cloudAdapter.getData();
            if (data.size() == 0) {
                return;
            }
            for (CloudData item : data) {
                item.isChecked = isChecked;
            }
            cloudAdapter.notifyItemRangeChanged(0, data.size());
        } else {
            List<PlayBackData> data = sdAdapter.getData();
            if (data.size() == 0) {
                return;
            }
            for (PlayBackData item : data) {
                item.setChecked(isChecked);
            }
            sdAdapter.notifyItemRangeChanged(0, data.size());
        }
    }

    /**
     * Positions outside the current list are ignored, for example after items were removed.
     */
    private void onCloudItemChildClick(Activity activity, BaseQuickAdapter adapter, View v, int position) {
        List<CloudData> data = cloudAdapter.getData();
        if (data.size() == 0 || position >= data.size()) {
            return;
        }
        CloudData eventData = data.get(position);
        int id = v.getId();
        // Either of the two check views toggles the item. The icon is set on the clicked view
        // directly instead of rebinding the row.
        if (id == R.id.iv_rv_cloud_check || id == R.id.iv_aov_cloud_check) {
            boolean isCheck = eventData.isChecked;
            eventData.isChecked = !isCheck;
            ((ImageView) v).setImageResource(!isCheck ? R.drawable.vector_item_select : R.drawable.vector_item_select_normal);
            // The box mirrors whether every item is checked. With 3 items and 2 checked, checking
            // the third turns the box on.
            boolean isAllChecked = true;
            for (CloudData item : data) {
                if (!item.isChecked) {
                    isAllChecked = false;
                    break;
                }
            }
            binding.selectAllCheckBox.setOnCheckedChangeListener(null);
            binding.selectAllCheckBox.setChecked(isAllChecked);
            binding.selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        } else if (id == R.id.cl_rv_cloud) {
            // Playback is delegated to the host activity by list position.
            if (activity instanceof StreamAct) {
                ((StreamAct) getActivity()).playCloudEvent(position);
            } else if (activity instanceof SplicingAct) {
                ((SplicingAct) getActivity()).playCloudEvent(position);
            }
        } else if (id == R.id.v_rv_cloud_download) {
            // Only one cloud batch may run at a time.
            if (downloadCount != -1) {
                UtilToast.show(getString(R.string.downloading));
                return;
            }
            // A single download reuses the batch path with a one-item list, so its total is 1, or
            // 2 in dual-stream mode.
            List<CloudData> list = new ArrayList<>();
            list.add(eventData);
            UtilLog.logDebug("BackFragment", "downList.size() = " + list.size() + ",allCloudEventList.size() = " + data.size());
            downloadCloudList(data, list);
        } else if (id == R.id.v_rv_cloud_delete) {
            // A single delete reuses the batch delete with a one-item list.
            List<CloudData> needDelete = new ArrayList<>();
            needDelete.add(eventData);
            deleteCloudData(data, needDelete);
        }
    }

    private void onSdItemChildClick(BaseQuickAdapter adapter, View v, int position) {
        List<PlayBackData> data = sdAdapter.getData();
        if (data.size() == 0 || position >= data.size()) {
            return;
        }
        PlayBackData playData = data.get(position);
        int id = v.getId();
        // Same toggle-and-mirror logic as the cloud check, using PlayBackData's accessors.
        if (id == R.id.iv_rv_sd_check) {
            playData.setChecked(!playData.isChecked());
            ((ImageView)v).setImageResource(playData.isChecked() ? R.drawable.vector_item_select : R.drawable.vector_item_select_normal);
            boolean isAllChecked = true;
            for (PlayBackData item : data) {
                if (!item.isChecked()) {
                    isAllChecked = false;
                    break;
                }
            }
            binding.selectAllCheckBox.setOnCheckedChangeListener(null);
            binding.selectAllCheckBox.setChecked(isAllChecked);
            binding.selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        } else if (id == R.id.vt_rv_sd_download) {
            downloadSdVideo(sdAdapter, playData, position);
        }
    }

    /**
     * The ConstraintSet is cloned once in initViews and changed on every click. Each branch clears
     * both vertical constraints of the bar and the list before reconnecting, so old links do not
     * conflict.
     */
    private void onEditBarClick(ConstraintSet constraintSet, View v) {
        int id = v.getId();
        // Enter edit mode: the edit text hides, the bar's top is pinned to the parent's top, and
        // the list hangs below the bar. The change is animated.
        if (id == R.id.tv_rv_back_edit) {
            constraintSet.setVisibility(R.id.tv_rv_back_edit, ConstraintSet.GONE);
            constraintSet.clear(R.id.cl_rv_back_edit, ConstraintSet.TOP);
            constraintSet.clear(R.id.cl_rv_back_edit, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.cl_rv_back_edit, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.clear(R.id.srl_back, ConstraintSet.TOP);
            constraintSet.clear(R.id.srl_back, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.srl_back, ConstraintSet.TOP, R.id.cl_rv_back_edit, ConstraintSet.BOTTOM);
            TransitionManager.beginDelayedTransition(binding.rootLayout);
            constraintSet.applyTo(binding.rootLayout);

            if (adapter instanceof BackCloudAdapter) {
                cloudAdapter.setEditMode(true);
                cloudAdapter.notifyItemRangeChanged(0, cloudAdapter.getData().size());
            } else {
                sdAdapter.setCheckVisible(true);
                sdAdapter.notifyItemRangeChanged(0, sdAdapter.getData().size());
            }

            editing = true;
        } else if (id == R.id.tv_rv_back_download) {
            if (adapter instanceof BackCloudAdapter) {
                List<CloudData> needDownloadList = new ArrayList<>();
                List<CloudData> data = cloudAdapter.getData();
                for (CloudData item : data) {
                    if (item.isChecked) {
                        needDownloadList.add(item);
                    }
                }

                // Nothing checked shows a toast. Otherwise a running batch blocks the new one.
                if (needDownloadList.size() != 0) {
                    if (downloadCount != -1) {
                        UtilToast.show(getString(R.string.downloading));
                        return;
                    }
                    downloadCloudList(data, needDownloadList);
                } else {
                    UtilToast.show(getString(R.string.no_chosen));
                    return;
                }
            }
        } else if (id == R.id.tv_rv_back_delete) {
            // Cloud mode deletes the checked items on the server. In SD mode only the
            // nothing-chosen toast appears.
            if (adapter instanceof BackCloudAdapter) {
                List<CloudData> needDelete = new ArrayList<>();
                List<CloudData> data = cloudAdapter.getData();
                for (CloudData item : data) {
                    if (item.isChecked) {
                        needDelete.add(item);
                    }
                }

                if (needDelete.size() != 0) {
                    deleteCloudData(data, needDelete);
                } else {
                    UtilToast.show(getString(R.string.no_chosen));
                }
            } else {
                List<PlayBackData> needDelete = new ArrayList<>();
                List<PlayBackData> data = sdAdapter.getData();
                for (PlayBackData item : data) {
                    if (item.isChecked()) {
                        needDelete.add(item);
                    }
                }
                if (needDelete.size() == 0) {
                    UtilToast.show(getString(R.string.no_chosen));
                }
            }
        } else if (id == R.id.tv_rv_back_cancel) {
            constraintSet.setVisibility(R.id.tv_rv_back_edit, ConstraintSet.VISIBLE);
            constraintSet.clear(R.id.cl_rv_back_edit, ConstraintSet.TOP);
            constraintSet.clear(R.id.cl_rv_back_edit, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.cl_rv_back_edit, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.clear(R.id.srl_back, ConstraintSet.TOP);
            constraintSet.clear(R.id.srl_back, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.srl_back, ConstraintSet.TOP, R.id.tv_rv_back_edit, ConstraintSet.BOTTOM);
            TransitionManager.beginDelayedTransition(binding.rootLayout);
            constraintSet.applyTo(binding.rootLayout);

            if (adapter instanceof BackCloudAdapter) {
                cloudAdapter.setEditMode(false);
                binding.selectAllCheckBox.setOnCheckedChangeListener(null);
                binding.selectAllCheckBox.setChecked(false);
                binding.selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);
                List<CloudData> data = cloudAdapter.getData();
                for (CloudData item : data) {
                    item.isChecked = false;
                }
                cloudAdapter.notifyItemRangeChanged(0, data.size());
            } else {
                sdAdapter.setCheckVisible(false);
                binding.selectAllCheckBox.setOnCheckedChangeListener(null);
                binding.selectAllCheckBox.setChecked(false);
                binding.selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);
                List<PlayBackData> data = sdAdapter.getData();
                for (PlayBackData item : data) {
                    item.setChecked(false);
                }
                sdAdapter.notifyItemRangeChanged(0, data.size());
            }
            editing = false;
        }
    }

    /**
     * Changes layout params directly, with no transition. With toBack, it hides the edit text,
     * moves the bar to sit above the parent's top, takes the adapter out of check mode and
     * unchecks the box.
     */
    public void updateEditLayout(boolean toBack) {
        if (toBack) {
            binding.editTextView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams cloudSet = (ConstraintLayout.LayoutParams) binding.editLayout.getLayoutParams();
            ConstraintLayout.LayoutParams refreshSet = (ConstraintLayout.LayoutParams) binding.refreshLayout.getLayoutParams();
            cloudSet.topToTop = ConstraintSet.UNSET;
            cloudSet.bottomToTop = ConstraintSet.PARENT_ID;
            binding.editLayout.setLayoutParams(cloudSet);
            refreshSet.topToBottom = R.id.tv_rv_back_edit;
            binding.refreshLayout.setLayoutParams(refreshSet);

            if (adapter instanceof BackCloudAdapter) {
                ((BackCloudAdapter) adapter).setEditMode(false);
            } else {
                ((BackSDAdapter) adapter).setCheckVisible(false);
            }
            binding.selectAllCheckBox.setOnCheckedChangeListener(null);
            binding.selectAllCheckBox.setChecked(false);
            binding.selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        } else {
            if (adapter.getData().size() == 0) {
                binding.selectAllCheckBox.setOnCheckedChangeListener(null);
                binding.selectAllCheckBox.setChecked(false);
                binding.selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);
            }
            if (adapter.hasEmptyView()) {
                if (!(adapter instanceof BackCloudAdapter)) {
                    binding.editTextView.setVisibility(View.GONE);
                }
                ConstraintLayout.LayoutParams cloudSet = (ConstraintLayout.LayoutParams) binding.editLayout.getLayoutParams();
                ConstraintLayout.LayoutParams refreshSet = (ConstraintLayout.LayoutParams) binding.refreshLayout.getLayoutParams();
                cloudSet.topToTop = ConstraintSet.UNSET;
                cloudSet.bottomToTop = ConstraintSet.PARENT_ID;
                binding.editLayout.setLayoutParams(cloudSet);
                refreshSet.topToBottom = R.id.tv_rv_back_edit;
                binding.refreshLayout.setLayoutParams(refreshSet);
            }
        }
    }

    /**
     * Example local name: user 12, device 34, start 5000 gives "<mediaDir>/12_34_5000.sd.mp4". If
     * the file exists there is nothing to do.
     */
    private void downloadSdVideo(BackSDAdapter adapter, PlayBackData playData, int position) {
        String localFileName = String.format(Locale.ENGLISH, "%s%s%d_%d_%d%s",
                    UtilFile.getMediaDir(), File.separator, userId, device.device.getId(), playData.getStartTime(), ".sd.mp4");
        File localFile = new File(localFileName);
        if (localFile.exists()) {
            return;
        }
        // A temp file under sd_temp marks a download in progress, so a second click on the same
        // recording returns here.
        String tempFileName = String.format(Locale.ENGLISH, "%s%ssd_temp%s%d_%d_%d_%d",
                UtilFile.getMediaDir(), File.separator, File.separator, userId, device.device.getId(), playData.getStartTime(), 0);
        File tempFileDir = new File(tempFileName);
        if (tempFileDir.exists()) {
            return;
        } else {
            // Creates the temp file the download appends to, which also marks this recording as in
            // progress for later clicks.
            FileUtils.createOrExistsFile(tempFileDir);
        }
        // Marks the row as downloading: disabled, recolored and given the downloading icon.
        ViewTriangle triangle = (ViewTriangle) adapter.getViewByPosition(position, R.id.vt_rv_sd_download);
        if (triangle != null) {
            triangle.setEnabled(false);
            triangle.setColor(ResourcesCompat.getColor(getResources(), R.color.ffffd000, null));
            triangle.setBitmap(adapter.getDownloadingIcon());
        }
        // Both onNext and onError rebind the row, so it is redrawn from its data. Only onNext
        // checks binding first.
        SDVideoDownObserver observer = new SDVideoDownObserver(localFile, tempFileDir, playData){

            @Override
            public void onNext(Boolean downloaded) {
                if (binding == null) {
                    return;
                }
                UtilLog.logDebug("NPlayer", "SDVideoDownObserver onNext " + downloaded);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onError(Throwable throwable) {
                UtilLog.logDebug("NPlayer", "SDVideoDownObserver onError " + throwable);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onComplete() {}
        };
        disposables.add(observer);
        FragmentActivity activity = getActivity();
        // The transfer itself is run by the host activity's player with this observer.
        if (activity instanceof StreamAct) {
            ((StreamAct) getActivity()).getPlayer().downloadSdVideo(observer);
        } else if (activity instanceof SplicingAct) {
            ((SplicingAct) getActivity()).getPlayer().downloadSdVideo(observer);
        }
    }

    /**
     * Setting both counters to 0 marks a batch as running. indexOf gives the row position used for
     * the downloading icon.
     */
    private void downloadCloudList(List<CloudData> allCloudEventList, List<CloudData> downList) {
        downloadCount = 0;
        successCount = 0;
        UtilToast.show(getString(R.string.download_start));

        for (CloudData curCloudData : downList) {
            int pos = allCloudEventList.indexOf(curCloudData);
            // Dual-stream files end in "-1" for the first stream and "-2" for the second. For
            // example, start 5000 gives "5000-1" and "5000-2".
            String fileSuffix = dualStream ? (curCloudData.startTime + "-1") : (curCloudData.startTime + "");
            String mediaName = String.format(Locale.ENGLISH, "%s%s%d_%d_%s%s",
                    UtilFile.getMediaDir(), File.separator, userId, device.device.getId(), fileSuffix, ".ts.mp4");
            File mediaFile = new File(mediaName);
            if (mediaFile.exists()) {
                // An existing file counts as a success. It still goes through downloadVideo with
                // an empty URL so it counts toward the total. In dual-stream mode a second call
                // counts the second stream.
                successCount++;
                downloadVideo(pos, "", fileSuffix, downList.size());
                if (dualStream)
                    downloadVideo(pos, "", curCloudData.startTime + "-2", downList.size());
                continue;
            }
            // A temp file under m3u8_temp means this stream is already downloading. It counts as
            // finished without a success.
            String tempFileName = String.format(Locale.ENGLISH, "%s%sm3u8_temp%s%d_%d_%s_%d",
                    UtilFile.getMediaDir(), File.separator, File.separator, userId, device.device.getId(), fileSuffix, 0);
            File tempFileDir = new File(tempFileName);
            if (tempFileDir.exists()) {
                downloadVideo(pos, "", fileSuffix, downList.size());
                if (dualStream)
                    downloadVideo(pos, "", curCloudData.startTime + "-2", downList.size());
                continue;
            }

            // Without a cached m3u8 address, the cloud is asked for one. A second segment is
            // joined with ';', for example startTime "100;200".
            if (TextUtils.isEmpty(curCloudData.m3u8Url)) {
                String startTime = String.valueOf(curCloudData.startTime);
                String endTime = String.valueOf(curCloudData.endTime);
                String videoUrl = curCloudData.videoURL;
                if (!TextUtils.isEmpty(curCloudData.videoURL2)) {
                    startTime = startTime + ";" + curCloudData.startTime2;
                    endTime = endTime + ";" + curCloudData.endTime2;
                    videoUrl = videoUrl + ";" + curCloudData.videoURL2;
                }
                NCloud.getVideoPlayAddress(device.device.getTid(), startTime, endTime, videoUrl, new OnResult1Listener<List<String>>(){

                    @Override
                    public void onSuccess(List<String> strings) {
                        if (binding == null) {
                            return;
                        }
                        // An empty result is still counted (twice in dual-stream mode) so the
                        // batch can finish.
                        if (strings == null || strings.isEmpty()) {
                            downloadVideo(pos, "", fileSuffix, downList.size());
                            if (dualStream)
                                downloadVideo(pos, "", curCloudData.startTime + "-2", downList.size());
                            return;
                        }
                        // The first address is the main stream. It is cached on the item so later
                        // downloads skip this lookup.
                        curCloudData.m3u8Url = strings.get(0);
                        downloadVideo(pos, curCloudData.m3u8Url, fileSuffix, downList.size());
                        // A second address is downloaded as the "-2" file. With only one address
                        // in dual-stream mode, the second stream is still counted.
                        if (strings.size() > 1) {
                            downloadVideo(pos, strings.get(1), curCloudData.startTime + "-2", downList.size());
                        } else if (dualStream) {
                            downloadVideo(pos, "", curCloudData.startTime + "-2", downList.size());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (binding == null) {
                            return;
                        }
                        // m3u8Url was empty when this lookup began, so unless it was set meanwhile
                        // these calls only count toward the total.
                        downloadVideo(pos, curCloudData.m3u8Url, fileSuffix, downList.size());
                        if (dualStream)
                            downloadVideo(pos, curCloudData.m3u8Url, curCloudData.startTime + "-2", downList.size());
                        UtilLog.logError(BackFragment.class.getSimpleName(), "getVideoPlayAddress error : " + code + " , msg ： " + msg);
                    }

                    @Override
                    public void onStart() {}
                }, device.device.getTVersion());
            } else {
                // With a cached address only the first stream is fetched. In dual-stream mode the
                // second is counted as empty.
                downloadVideo(pos, curCloudData.m3u8Url, fileSuffix, downList.size());
                if (dualStream)
                    downloadVideo(pos, "", curCloudData.startTime + "-2", downList.size());
            }
        }
    }

    /**
     * 删除服务器事件
     */
    private void deleteCloudData(List<CloudData> allCloudEventList, List<CloudData> deleteList) {
        // The loading dialog stays up until one of the callbacks below dismisses it.
        showLoading();
        NCloud.deleteEventsWithStartTime(device.device.getTid(), deleteList, new OnResult1Listener<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                if (result == 0) {// 成功
                    // After the cloud delete succeeds, a message-delete request is sent. Each item
                    // becomes {uid, did, createDate}, the array goes under "deleteStr", and the
                    // map is turned into JSON, encrypted and sent with one retry. Failures here
                    // are only printed, and the UI update still runs.
                    try {
                        HttpObserver deleteMsgObserver = new HttpObserver(getActivity(), false) {
                            @Override
                            public void onNext(HttpBody uidResponse){
                                super.onNext(uidResponse);
                                // Stops after the base handling when the response code is -401.
                                if (uidResponse.code == -401)
                                    return;
                                UtilLog.logDebug(BackFragment.class.getSimpleName(), " http deleteDevMesss : " + uidResponse.code);
                            }
                        };
                        disposables.add(deleteMsgObserver);

                        JSONArray array = new JSONArray();
                        for (CloudData eventData : deleteList) {
                            JSONObject delObj = new JSONObject();
                            delObj.put("uid", userId);
                            delObj.put("did", device.device.getId());
                            delObj.put("createDate", eventData.startTime);
                            array.put(delObj);
                        }

                        HashMap<String, String> map = new HashMap<>();
                        map.put("deleteStr", array.toString());
                        String source = UtilGson.toJson(map);

                        String encResult = UtilAes.encrypt(source);
                        String pass = encResult;
                        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().devMess(UtilHttp.getInstance().buildDataMap(pass)), deleteMsgObserver, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Checked after the request, so the server-side message delete is sent even if
                    // the view is gone.
                    if (binding == null) {
                        return;
                    }

                    Activity activity = getActivity();
                    // Sizes are compared before removal: if every event is being deleted, the host
                    // is told.
                    if (allCloudEventList.size() == deleteList.size()) {
                        if (activity instanceof StreamAct) {
                            ((StreamAct) getActivity()).onAllEventsDeleted();
                        } else if (activity instanceof SplicingAct) {
                            ((SplicingAct) getActivity()).onAllEventsDeleted();
                        }
                    }

                    dismissLoading();
                    UtilToast.show(getString(R.string.delete_success));
                    // The single item's position must be read before it is removed, or indexOf
                    // would return -1.
                    int pos = 0;
                    if (deleteList.size() == 1) {
                        pos = allCloudEventList.indexOf(deleteList.get(0));
                    }

                    // Removed from the adapter's own list by equals. This list is the one the
                    // adapter shows.
                    for (CloudData deleteEvent : deleteList) {
                        allCloudEventList.remove(deleteEvent);
                    }

                    // An empty list goes to the host. One removal uses notifyItemRemoved for its
                    // animation, and several removals refresh the whole list.
                    if (allCloudEventList.size() == 0) {
                        if (activity instanceof StreamAct) {
                            ((StreamAct) getActivity()).onEventListEmpty();
                        } else if (activity instanceof SplicingAct) {
                            ((SplicingAct) getActivity()).onEventListEmpty();
                        }
                    } else if (deleteList.size() == 1) {
                        adapter.notifyItemRemoved(pos);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    binding.selectAllCheckBox.setOnCheckedChangeListener(null);
                    binding.selectAllCheckBox.setChecked(false);
                    binding.selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);
                } else {
                    dismissLoading();
                    UtilToast.show(Utils.getApp().getString(R.string.delete_faled));
                }
            }

            @Override
            public void onStart() {}

            @Override
            public void onError(int code, String msg) {
                // An error on the cloud delete closes the dialog and shows the failure toast,
                // unless the view is already gone.
                if (binding == null) {
                    return;
                }
                dismissLoading();
                UtilToast.show(getString(R.string.delete_faled));
                UtilLog.logError(BackFragment.class.getSimpleName(), " deleteEventsWithStartTime var1 : " + code + " , var2 : " + msg);
            }
        }, device.device.getTVersion());
    }

    public BackCloudAdapter getCloudAdapter() {
        return cloudAdapter;
    }

    public View getEmptyView() {
        return binding.editTextView;
    }

    public RecyclerView getRecyclerView() {
        return binding.recyclerView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        // Returns null once the view is destroyed. The other view getters assume binding is
        // present.
        return binding == null ? null : binding.refreshLayout;
    }

    public boolean isSelectAllChecked() {
        return binding.selectAllCheckBox.isChecked();
    }

    public boolean getSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Leaves edit mode first, then posts updateAdapterItem so it runs after the pending layout
     * pass.
     */
    public void scrollToCloud(String message, int index) {
        updateEditLayout(true);
        binding.recyclerView.post(() -> updateAdapterItem(message, index));
    }

    /**
     * 添加无云texview
     */
    public void showNoCloudView(String text, View.OnClickListener clickListener) {
        // Inflated with the application context and no parent. The text and icon share one click
        // listener.
        updateEditLayout(true);
        View inflate = LayoutInflater.from(Utils.getApp()).inflate(R.layout.master_layout_no_cloud, null);
        TextView tvNoCloud = inflate.findViewById(R.id.tv_no_cloud);
        tvNoCloud.setText(text);
        tvNoCloud.setOnClickListener(clickListener);
        inflate.findViewById(R.id.iv_no_cloud).setOnClickListener(clickListener);
        adapter.setEmptyView(inflate);
    }

    private void setRecyclerAdapter() {
        // Posted from initViews, so it may run after the view has been destroyed.
        if (binding == null) {
            return;
        }
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.master_frag_back;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (binding == null) {
            return;
        }
        final Activity activity = getActivity();
        // adapter is null when the no-argument constructor was used.
        if (activity == null || binding == null || adapter == null) {
            return;
        }
        if (activity instanceof StreamAct) {
            StreamAct streamAct = (StreamAct) getActivity();
            userId = streamAct.getUserId();
            device = streamAct.getUserDevice();
        } else if (activity instanceof SplicingAct) {
            SplicingAct splicingAct = (SplicingAct) getActivity();
            userId = splicingAct.getUserId();
            device = splicingAct.getUserDevice();
        }
        // SD mode with dual stream hides the whole refresh layout, list included.
        if (adapter instanceof BackSDAdapter && dualStream) {
            binding.refreshLayout.setVisibility(View.GONE);
        }

        checkedChangeListener = (buttonView, isChecked) -> onSelectAllChanged(buttonView, isChecked);
        binding.selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        if (adapter instanceof BackCloudAdapter) {
            cloudAdapter = (BackCloudAdapter) adapter;
            cloudAdapter.addChildClickViewIds(R.id.iv_rv_cloud_check, R.id.cl_rv_cloud, R.id.v_rv_cloud_download, R.id.v_rv_cloud_delete, R.id.iv_aov_cloud_check);
            cloudAdapter.setOnItemChildClickListener((adapter, view, position) -> onCloudItemChildClick(activity, adapter, view, position));
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(Utils.getApp().getApplicationContext()));
        } else {
            binding.editTextView.setVisibility(View.GONE);
            binding.downloadTextView.setVisibility(View.GONE);
            binding.recyclerView.setLayoutManager(new GridLayoutManager(Utils.getApp().getApplicationContext(), 2));
            sdAdapter = (BackSDAdapter) adapter;
            sdAdapter.addChildClickViewIds(R.id.iv_rv_sd_check, R.id.vt_rv_sd_download);
            sdAdapter.setOnItemChildClickListener((adapter, view, position) -> onSdItemChildClick(adapter, view, position));
        }

        if (device.isHost()) {
            binding.deleteTextView.setVisibility(View.VISIBLE);
        }

        // One ConstraintSet is shared by all four edit-bar buttons through the click lambda.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.rootLayout);
        View.OnClickListener clickListener = v -> onEditBarClick(constraintSet, v);
        binding.editTextView.setOnClickListener(clickListener);
        binding.downloadTextView.setOnClickListener(clickListener);
        binding.deleteTextView.setOnClickListener(clickListener);
        binding.cancelTextView.setOnClickListener(clickListener);
        binding.recyclerView.post(() -> setRecyclerAdapter());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowMetrics metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(getActivity());
            int width = metrics.getBounds().width();
            int hei = metrics.getBounds().height();
            float ratio = hei * 1.0f / width;
            if (ratio < 1.5) {
                AutoSize.autoConvertDensity(getActivity(), 736, false);
            } else {
                AutoSize.autoConvertDensity(getActivity(), 414, true);
            }
        } else {
            AutoSize.autoConvertDensity(getActivity(), 736, true);
        }
    }

    @Override
    public void onDestroy() {
        dismissLoading();
        UtilLog.logDebug(BackFragment.class.getSimpleName(), "onDestroy !!!");
        super.onDestroy();
    }

    /**
     * The adapter's type decides cloud or SD mode. dualStream decides how many streams each cloud
     * item has.
     */
    public BackFragment(ComAdp adapter, boolean dualStream) {
        this.adapter = adapter;
        this.dualStream = dualStream;
    }
}
