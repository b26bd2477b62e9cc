/*
 * Shows the event list from the intent in a horizontal, snapping RecyclerView, one event per page,
 * with an "n/total" counter. Tapping a page's delete icon sends that event's uid, did and
 * createDate to the server. Only on code 0 is it removed from the pager, and its key added to a
 * running array. That array is set as the result each time, so the caller receives every deletion
 * from this visit. The counter is refreshed when scrolling settles and after each removal.
 */
package libm.cameraapp.main.event.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterActEventViewBinding;
import libm.cameraapp.main.event.adapter.EventViewAdapter;

import libp.camera.com.ComBindAct;
import libp.camera.data.data.DeviceEvent;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;

/**
 * Pages through the events the list passed in (EXTRA_ALBUM_DATA, from EXTRA_ALBUM_POS), each as its
 * image or its cloud video; deleting one removes it on the server and here, and the deleted
 * events go back to the list as result 2 with EXTRA_DELETE_JSON.
 */
public class EventViewAct extends ComBindAct<MasterActEventViewBinding> {
    /**
     * The same list is handed to the adapter, and the emptiness and count checks after removeAt
     * read it. Both are therefore expected to hold one list.
     */
    private ArrayList<DeviceEvent> events;
    private EventViewAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Grows with each successful delete and is never cleared. This lets the result carry all
     * deletions, not only the last.
     */
    private final JSONArray deleted = new JSONArray();

    @Override
    public int getLayoutId() {
        return R.layout.master_act_event_view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        events = (ArrayList<DeviceEvent>) getIntent().getSerializableExtra("EXTRA_ALBUM_DATA");
        ArrayList devices = (ArrayList) getIntent().getSerializableExtra("EXTRA_USER_DEVICE");
        // Defaults to the first page when no position is passed.
        int pos = getIntent().getIntExtra("EXTRA_ALBUM_POS", 0);

        adapter = new EventViewAdapter(R.layout.master_recycle_event_view, events, devices, this);
        adapter.addChildClickViewIds(R.id.iv_rv_event_delete);
        // Only the delete icon is registered, so any child click means delete the event at that
        // adapter position.
        adapter.setOnItemChildClickListener((adp, view, position) -> deleteEvent(position));
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        binding.eventRecycler.setLayoutManager(layoutManager);
        binding.eventRecycler.setAdapter(adapter);
        // Snapping makes each fling settle on a whole page, so one item is fully visible when
        // scrolling stops.
        new PagerSnapHelper().attachToRecyclerView(binding.eventRecycler);
        binding.eventRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The counter updates only at idle. Mid-scroll, no page may be fully visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) showCount();
            }
        });
        // Right after scrollToPosition nothing is laid out yet, so the first count is set from pos
        // directly.
        binding.eventRecycler.scrollToPosition(pos);
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        showCount(pos);
    }

    private void showCount() {
        // Returns NO_POSITION when no item is fully on screen; the counter is then left as it was.
        int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (pos != RecyclerView.NO_POSITION) showCount(pos);
    }

    private void showCount(int pos) {
        // One-based page over the current size: pos 0 of 5 events shows "1/5". The English locale
        // keeps the digits ASCII.
        binding.countText.setText(String.format(Locale.ENGLISH, "%d/%d", pos + 1, events.size()));
    }

    private void deleteEvent(int position) {
        // The event is captured now so the callback can find it again by indexOf. Positions may
        // have shifted while the request ran.
        DeviceEvent event = events.get(position);
        JSONObject delObj = new JSONObject();
        HttpObserver<HttpBody> observer = new HttpObserver<HttpBody>(this, true) {
            @Override
            public void onNext(HttpBody httpBody) {
                super.onNext(httpBody);
                // A nonzero code records nothing and removes nothing.
                if (httpBody.code != 0) return;
                deleted.put(delObj);
                // The whole array is set as the result each time, replacing the previous intent.
                setResult(2, new Intent().putExtra("EXTRA_DELETE_JSON", deleted.toString()));
                int index = events.indexOf(event);
                // If the event is no longer in the list, the deletion stays recorded but nothing
                // is removed.
                if (index < 0) return;
                adapter.removeAt(index);
                if (events.isEmpty()) finish();
                else showCount(Math.min(index, events.size() - 1));
            }
        };
        disposables.add(observer);
        try {
            // delObj is filled after the observer was built but before the request, so the object
            // later put into deleted already carries uid, did and createDate.
            JSONArray array = new JSONArray();
            delObj.put("uid", event.uid);
            delObj.put("did", event.did);
            delObj.put("createDate", event.createDate);
            array.put(delObj);
            HashMap<String, String> map = new HashMap<>();
            // The server takes a JSON array string under deleteStr, here with one element. It is
            // turned into JSON, encrypted and wrapped by buildDataMap before devMess is called.
            map.put("deleteStr", array.toString());
            UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi().devMess(UtilHttp.getInstance().buildDataMap(UtilAes.encrypt(UtilGson.toJson(map)))), observer, 1);
        } catch (Exception e) {
            // If building or encrypting the body throws, no request is sent and the page stays
            // unchanged.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the current video here keeps it from playing while the screen is in the
        // background.
        adapter.pauseCurrentVideo();
    }

    @Override
    protected void onDestroy() {
        // The adapter is released before the activity finishes tearing down.
        adapter.destroy();
        super.onDestroy();
    }
}
