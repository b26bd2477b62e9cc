/*
 * Shows a paged, pull-to-refresh list of one type of device event for the current user, fetched 20
 * at a time with encrypted query parameters. The device and time range come from the parent
 * EventFragment. Refresh and load-more both go through loadPage, which sets pageIndex and calls
 * loadEvents, whose observer fills the shared deviceEvents list and closes the refresh state.
 * Tapping a snapshot opens EventViewAct with a shared-element transition, and its result names
 * events to drop from the list. needReload decides whether onResume starts a refresh.
 */
package libm.cameraapp.main.event.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import libm.cameraapp.main.ComMainAct;
import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterFragEventTypeBinding;
import libm.cameraapp.main.event.act.EventViewAct;
import libm.cameraapp.main.event.adapter.EventAdapter;

import libp.camera.com.ComBindFrag;
import libp.camera.data.data.DeviceEvent;
import libp.camera.data.data.User;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilSSLValue;
import libp.camera.tool.UtilThreadPool;
import libp.camera.tool.UtilToast;
import libp.camera.tool.glide.GlideApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventTypeFragment extends ComBindFrag<MasterFragEventTypeBinding> {
    private EventAdapter adapter;
    /**
     * Backing list handed to the adapter and changed in place, so every change must be followed by
     * an adapter notify; row positions index it directly.
     */
    private final ArrayList<DeviceEvent> deviceEvents = new ArrayList<>();
    /**
     * 1-based page for the next request; load-more increments it first, and a failed load-more
     * steps it back so the next attempt asks for the same page.
     */
    private int pageIndex = 1;
    /**
     * Set by setEventType and setSkipAnimation and cleared once loadEvents sends a request, so
     * onResume only refreshes after a change.
     */
    private boolean needReload = true;
    /**
     * Static, so it is shared by every instance; set on a snapshot tap and read and then cleared
     * by the exit shared-element callback to find the row to animate back to.
     */
    public static String selectedImageUrl;
    /**
     * Created on the first snapshot tap and reused for later taps.
     */
    private SharedElementCallback sharedElementCallback;
    /**
     * loadEvents sends 1, 2 and 3 as the type codes 100, 104 and 105, and any other value as -1.
     */
    private int eventType;
    /**
     * One-shot flag read by refresh().
     */
    private boolean skipAnimation;

    public EventTypeFragment() {}

    public EventTypeFragment(int type) {
        eventType = type;
    }

    public void autoRefresh() {
        binding.refreshLayout.autoRefresh();
    }

    /**
     * Only marks the page stale; the new type is used by the next loadEvents.
     */
    public void setEventType(int type) {
        eventType = type;
        needReload = true;
    }

    public void setNeedReload(boolean b) {
        needReload = b;
    }

    /** The next refresh() loads at once, without the pull-down animation; until then the page reloads when it is next shown. */
    public void setSkipAnimation(boolean b) {
        skipAnimation = b;
        needReload = true;
    }

    /**
     * The flag is cleared before loading so only one refresh skips the animation; autoRefresh goes
     * through the refresh listener set in initViews and so also ends in loadPage(true).
     */
    public void refresh() {
        if (skipAnimation) {
            skipAnimation = false;
            loadPage(true);
        } else {
            autoRefresh();
        }
    }

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {return R.layout.master_frag_event_type;}

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Needs the hosting activity to be a ComMainAct, which is used for playback, user devices
        // and the user id.
        super.initViews(savedInstanceState);
        ComMainAct act = (ComMainAct) getActivity();

        adapter = new EventAdapter(deviceEvents, act);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(Utils.getApp().getApplicationContext()));
        binding.recyclerView.setAdapter(adapter);

        // Registering these ids routes taps on the snapshot and play icons to onChildClick; taps
        // elsewhere on a row are not handled.
        adapter.addChildClickViewIds(R.id.iv_rv_event_snap, R.id.iv_rv_event_sd_play);
        adapter.setOnItemChildClickListener((adp, view, position) -> onChildClick(act, adp, view, position));

        binding.refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        binding.refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches startActivityForResult in onChildClick; result code 2 with an
        // extra carries a JSON array of {uid, did, createDate} objects to remove.
        if (requestCode == 2 && resultCode == 2 && data != null) {
            String deleteJson = data.getStringExtra("EXTRA_DELETE_JSON");
            if (!TextUtils.isEmpty(deleteJson)) {
                try {
                    UtilLog.logDebug(EventTypeFragment.class.getSimpleName(), " deleteJson : " + deleteJson);
                    JSONArray jsonArray = new JSONArray(deleteJson);
                    List<DeviceEvent> removedList = new ArrayList<>();
                    for (int i = 0, length = jsonArray.length(); i < length; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        long uid = jsonObject.getLong("uid");
                        long did = jsonObject.getLong("did");
                        long createDate = jsonObject.getLong("createDate");
                        // An event is matched only when uid, did and createDate all agree, and
                        // only the first match per JSON entry is taken.
                        for (DeviceEvent event : deviceEvents) {
                            if (event.uid == uid && event.did == did && event.createDate == createDate) {
                                removedList.add(event);
                                break;
                            }
                        }
                    }
                    // Nothing matched means no list change and no adapter notify.
                    if (removedList.size() == 0) return;
                    // Removal happens after the whole array is parsed, so a JSONException on any
                    // entry leaves the list unchanged.
                    deviceEvents.removeAll(removedList);
                    UtilLog.logDebug(EventTypeFragment.class.getSimpleName(), "deviceEvents.size() ：" + deviceEvents.size());
                    adapter.notifyDataSetChanged();
                    // Emptying the list this way shows the same no-data placeholder as an empty
                    // first page.
                    if (deviceEvents.size() == 0) {
                        String noMess = getString(R.string.no_mess);
                        adapter.showNoData(noMess, R.drawable.vector_no_data_box);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventFragment parentFrag = (EventFragment)getParentFragment();
        // Requires an EventFragment parent; while the parent reports its page hidden, the reload
        // waits and needReload stays set for a later resume.
        if (needReload && !parentFrag.isPageHidden()) {
            binding.refreshLayout.autoRefresh();
        }
    }

    private void onChildClick(ComMainAct act, BaseQuickAdapter adapter, View view, int position) {
        // The adapter position indexes deviceEvents directly because both share the same list.
        DeviceEvent event = deviceEvents.get(position);
        if (view.getId() == R.id.iv_rv_event_sd_play) {
            // createDate is scaled by 1000 before it is passed, so 1234 becomes 1234000.
            act.openDeviceAt(event.did, event.createDate * 1000L);
        } else if (view.getId() == R.id.iv_rv_event_snap) {
            if (TextUtils.isEmpty(event.imgUrl)) return;
            selectedImageUrl = event.imgUrl;
            ArrayList userDevices = act.getUserDevices();
            ArrayList<DeviceEvent> list = new ArrayList<>();
            // Only events whose URL contains .jpg, .jpeg or .png, or ends with .encrypt, go to the
            // viewer; an event whose image failed to preload has an empty URL and is skipped.
            for (DeviceEvent filterEvent : deviceEvents) {
                if (!TextUtils.isEmpty(filterEvent.imgUrl) &&
                        (filterEvent.imgUrl.contains(".jpg") || filterEvent.imgUrl.contains(".jpeg") ||
                                filterEvent.imgUrl.contains(".png") || filterEvent.imgUrl.endsWith(".encrypt"))) {
                    list.add(filterEvent);
                }
            }
            if (list.size() == 0) return;
            int listPosition = 0;
            // The start index is counted in the filtered list, not the adapter: with rows [video,
            // B.jpg, C.png], tapping C at row 2 gives filtered [B, C] and index 1. A tapped URL
            // missing from the filtered list leaves the index at 0.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).imgUrl.equals(selectedImageUrl)) {
                    listPosition = i;
                    break;
                }
            }
            Intent intent = new Intent(getActivity(), EventViewAct.class);
            intent.putExtra("EXTRA_ALBUM_DATA", list);
            intent.putExtra("EXTRA_USER_DEVICE", userDevices);
            intent.putExtra("EXTRA_ALBUM_POS", listPosition);
            startActivityForResult(intent, 2, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), new Pair<>(view.findViewById(R.id.iv_rv_event_snap), "tran_img_pre")).toBundle());
            // Installed on the activity so that when the viewer returns, the transition goes back
            // to the matching row's snapshot.
            prepareSharedElementExit();
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadPage(true);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadPage(false);
    }

    private void loadPage(boolean refresh) {
        if (refresh) {
            // A refresh always restarts at page 1; the observer then replaces the list instead of
            // appending.
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        loadEvents();
    }

    private void prepareSharedElementExit() {
        if (sharedElementCallback == null) {
            sharedElementCallback = new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    // Runs when the activity maps exit or return shared elements; binding is null
                    // once the view is gone.
                    super.onMapSharedElements(names, sharedElements);
                    if (binding == null) return;
                    if (selectedImageUrl == null) return;
                    int pos = 0;
                    // Finds the first row whose URL equals the selected one; with no match pos
                    // stays 0 and row 0 is used.
                    for (int i = 0; i < deviceEvents.size(); i++) {
                        if (selectedImageUrl.equals(deviceEvents.get(i).imgUrl)) {
                            pos = i;
                            break;
                        }
                    }
                    RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForLayoutPosition(pos);
                    // A row that is not laid out, such as one scrolled off screen, has no holder,
                    // so nothing is mapped and selectedImageUrl is kept.
                    if (null == viewHolder) return;
                    View snapView = viewHolder.itemView.findViewById(R.id.iv_rv_event_snap);
                    if (null != snapView) sharedElements.put(names.get(0), snapView);
                    // Cleared after a successful mapping so later calls return early until another
                    // snapshot is tapped.
                    selectedImageUrl = null;
                }
            };
        }
        getActivity().setExitSharedElementCallback(sharedElementCallback);
    }

    private void loadEvents() {

        HttpObserver<HttpBody> observer = new HttpObserver<HttpBody>(getActivity(), false){
            // Used as the error hook: it closes the refresh or load-more, steps a failed
            // load-more's page back, shows the error placeholder and returns false.
            @Override
            public boolean shouldShowErrorToast() {
                if (pageIndex == 1) {
                    binding.refreshLayout.finishRefresh();
                } else {
                    binding.refreshLayout.finishLoadMore();
                    pageIndex--;
                }
                adapter.notifyDataSetChanged();
                adapter.showNoData(getString(R.string.http_code_other_2), R.drawable.vector_no_data_ufo);
                return false;
            }

            @Override
            public void onNext(HttpBody httpBody) {
                super.onNext(httpBody);
                // Code -401 stops here, before any list or refresh-state change.
                if (httpBody.code == -401) {
                    return;
                }

                if (httpBody.code == 0) {

                    // An empty data string counts as no events; otherwise data is parsed as a JSON
                    // list of DeviceEvent.
                    List<DeviceEvent> deviceEventList = ((String) httpBody.data).equals("") ? null :
                            UtilGson.fromJsonList((String) httpBody.data, DeviceEvent.class);
                    // A non-empty first page replaces the old rows and re-allows load-more after
                    // an earlier no-more-data state.
                    if (deviceEventList != null && deviceEventList.size() > 0 && pageIndex == 1) {
                        deviceEvents.clear();
                        binding.refreshLayout.resetNoMoreData();
                    }
                    // An empty first page clears the list, shows the no-data placeholder and
                    // blocks further load-more.
                    if ((deviceEventList == null || deviceEventList.size() == 0) && pageIndex == 1) {
                        binding.refreshLayout.finishRefresh();
                        binding.refreshLayout.setNoMoreData(true);
                        deviceEvents.clear();
                        adapter.notifyDataSetChanged();
                        adapter.showNoData(getString(R.string.no_mess), R.drawable.vector_no_data_box);
                        return;
                    }
                    // An empty later page ends paging without changing the list.
                    if (deviceEventList == null || deviceEventList.size() == 0) {
                        binding.refreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    List<DeviceEvent> events = deviceEventList;
                    // Preload each snapshot; a failed load clears the event's image URL
                    UtilThreadPool.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            for (DeviceEvent event : events) {
                                if (TextUtils.isEmpty(event.imgUrl)) continue;
                                // The signature key is the value from UtilSSLValue, so cached
                                // bitmaps are keyed by it; onLoadFailed changes the same event
                                // objects that sit in deviceEvents, but the adapter is not
                                // notified here.
                                GlideApp.with(Utils.getApp().getApplicationContext()).asBitmap().signature(new ObjectKey(UtilSSLValue.getValue())).load(new GlideUrl(event.imgUrl)).into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        event.imgUrl = "";
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }

                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                    }
                                });
                            }
                        }
                    });
                    // Appended on the calling thread right after the preload is queued, without
                    // waiting for it.
                    deviceEvents.addAll(deviceEventList);
                    adapter.notifyDataSetChanged();
                    if (pageIndex == 1) {
                        binding.refreshLayout.finishRefresh();
                    } else {
                        binding.refreshLayout.finishLoadMore();
                    }
                    // Load-more is re-enabled after every page that returned data.
                    binding.refreshLayout.setEnableLoadMore(true);
                } else {
                    // -429 adds a toast; every non-zero code other than -401 then finishes the
                    // refresh or load-more, and a failed load-more steps pageIndex back.
                    if (httpBody.code == -429) {
                        UtilToast.show(getString(R.string.http_code_429));
                    }
                    if (pageIndex == 1) {
                        binding.refreshLayout.finishRefresh();
                    } else {
                        binding.refreshLayout.finishLoadMore();
                        pageIndex--;
                    }
                    binding.refreshLayout.setEnableLoadMore(true);
                }
            }
        };

        // Added to disposables so the request can be disposed together with the fragment's other
        // subscriptions.
        disposables.add(observer);
        ComMainAct act = (ComMainAct)getActivity();
        User user = act.user;
        EventFragment eventFrag = (EventFragment)getParentFragment();

        // Every query value is formatted with Locale.ENGLISH, so digits stay ASCII, and is then
        // encrypted with UtilAes before it is sent.
        String uidStr = UtilAes.encrypt(String.format(Locale.ENGLISH, "%d", user.getId()));
        String typeStr = UtilAes.encrypt(eventType == 1 ? "100" : (eventType == 2 ? "104" : (eventType == 3 ? "105" : "-1")));
        // The time range and device id are read from the parent EventFragment when each page is
        // requested, so a change there applies to the next page.
        long dateStart = eventFrag.getStartTime();
        String dateStartStr = String.format(Locale.ENGLISH, "%d", dateStart);

        long dateEnd = eventFrag.getEndTime();
        String dateEndStr = String.format(Locale.ENGLISH, "%d", dateEnd);

        long deviceId = eventFrag.getSelectedDeviceId();
        String deviceIdStr = String.format(Locale.ENGLISH, "%d", deviceId);

        String dateStartEnc = UtilAes.encrypt(dateStartStr);
        String dateEndEnc = UtilAes.encrypt(dateEndStr);
        String deviceIdEnc = UtilAes.encrypt(deviceIdStr);

        String pageIndexStr = UtilAes.encrypt(String.format(Locale.ENGLISH, "%d", pageIndex));
        // The page size is fixed at 20 and sent encrypted like the page number.
        String pageSize = UtilAes.encrypt(String.format(Locale.ENGLISH, "%d", 20));

        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().getDevMess(uidStr, deviceIdEnc, typeStr, dateStartEnc, dateEndEnc, pageIndexStr, pageSize), observer, 1);

        // Cleared as soon as the request is sent rather than on success, so a failed load is not
        // repeated by onResume.
        needReload = false;
    }
}
