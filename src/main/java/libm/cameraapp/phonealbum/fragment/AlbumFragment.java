/*
 * Lists one kind of album file for the current user, grouped under date headers in a three-column
 * grid, and lets the user open an entry in an image or video viewer or delete the checked entries.
 * Loading runs initViews, then the UtilAlbumFile scan, then onAlbumsLoaded, then loadDurations.
 * For video types it goes on through updateDurations on a pool thread and onDurationsUpdated
 * before setupAdapter. Every step works on albumSections, the same list handed to the adapter, so
 * in-place removals change the grid. The static sharedCover carries the clicked cover path from
 * onItemClick to the exit shared-element mapping, which clears it once a view is found.
 */
package libm.cameraapp.phonealbum.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import libm.cameraapp.phonealbum.R;
import libm.cameraapp.phonealbum.act.AlbumActivity;
import libm.cameraapp.phonealbum.act.ImgActivity;
import libm.cameraapp.phonealbum.act.VideoActivity;
import libm.cameraapp.phonealbum.adapter.AlbumDataAdapter;
import libm.cameraapp.phonealbum.data.DataAlbum;
import libm.cameraapp.phonealbum.data.DataAlbumSection;
import libm.cameraapp.phonealbum.databinding.AlbumFragAlbumBinding;
import libm.cameraapp.phonealbum.util.UtilAlbumFile;

import libp.camera.com.ComBindFrag;
import libp.camera.tool.UtilFile;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilThreadPool;
import libp.camera.tool.UtilToast;
import libp.camera.ui.DialogLoading;

public class AlbumFragment extends ComBindFrag<AlbumFragAlbumBinding> {
    /**
     * Types 0 to 3 choose the file suffix in initViews (snapshots, recordings and two video
     * suffixes); any other value loads nothing.
     */
    private int albumType;
    private AlbumDataAdapter adapter;
    /**
     * The adapter receives this exact instance, and deletion and duration checks edit it in place.
     */
    private final ArrayList<DataAlbumSection> albumSections = new ArrayList<>();
    /**
     * Static, so it is shared across instances; set on each click and cleared after a successful
     * exit mapping.
     */
    public static String sharedCover;
    private DialogLoading loadingDialog;
    /**
     * Built once on the first click and re-registered on the activity for each later click.
     */
    private SharedElementCallback sharedElementCallback;

    public AlbumFragment() {
    }

    public AlbumFragment(int type) {
        this.albumType = type;
        // Kept in the arguments too, which a fragment re-created after a restore gets back.
        Bundle args = new Bundle();
        args.putInt("EXTRA_ALBUM_TYPE", type);
        setArguments(args);
    }

    /**
     * Turns edit mode on only in the fragment whose type equals currentType and off in the others;
     * does nothing until setupAdapter has built the adapter.
     */
    public void updateSelectedState(int currentType, int fileCnt) {
        if (adapter != null)
            adapter.setEditMode(currentType == albumType,currentType == albumType,fileCnt);
    }

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.album_frag_album;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Arguments take precedence over the field, which is how an instance made through the
        // no-argument constructor gets its type.
        if (getArguments() != null) albumType = getArguments().getInt("EXTRA_ALBUM_TYPE");

        showLoading();

        // Assumes the host activity is an AlbumActivity; the user id decides which file names
        // match.
        AlbumActivity albumActivity = (AlbumActivity) getActivity();
        long userId = albumActivity.getAlbumUserId();

        String tarStr = null;
        if (albumType == 0)
            tarStr = ".snap.png";
        else if (albumType == 1)
            tarStr = ".record.mp4";
        else if (albumType == 2)
            tarStr = ".ts.mp4";
        else if (albumType == 3)
            tarStr = ".sd.mp4";
        // The scan only starts for a known type.
        if (tarStr != null) {
            disposables.add(UtilAlbumFile.loadAlbums(tarStr, UtilFile.getMediaDir(), userId).subscribe(albums ->
                    onAlbumsLoaded(albumActivity, albums)));
        }
    }

    private void onAlbumsLoaded(AlbumActivity activity, ArrayList<DataAlbumSection> albums) {
        // Results arriving after the view is gone are dropped.
        if (binding == null) {
            return;
        }

        for (DataAlbumSection albumItem : albums) {
        }
        albumSections.addAll(albums);
        dismissLoading();

        // The loading dialog is already dismissed while durations are read in the background.
        loadDurations(albums, activity);
    }

    private void loadDurations(ArrayList<DataAlbumSection> albums, AlbumActivity activity) {
        // Only the video types (1, 2, 3) need durations; photos or an empty list go straight to
        // setupAdapter.
        if (albums.size() > 0 && (albumType == 1 || albumType == 2 || albumType == 3)) {
            disposables.add(Observable.<Boolean>create(e -> updateDurations(albums, e)).
                    subscribeOn(Schedulers.from(UtilThreadPool.getExecutor())).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(result -> onDurationsUpdated(activity, result)));
        } else {
            setupAdapter(activity);
        }
    }

    /**
     * One MediaMetadataRetriever is reused for every file and released after the loop. Header
     * entries share their DataAlbum with the first item of their date, so they read the same file.
     */
    private void updateDurations(ArrayList<DataAlbumSection> albums, ObservableEmitter<Boolean> e) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        for (int i = 0; i < albums.size(); i++) {
            DataAlbumSection albumItem = albumSections.get(i);
            String cache;
            try {
                retriever.setDataSource(albumItem.albumItem.cover);
                cache = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } catch (Exception ex) {
                UtilLog.logError(AlbumFragment.class.getSimpleName(), " updateDuration retriever e : " + ex.toString());
                cache = "";
            }
            // A file whose duration is missing or unreadable is removed from both lists and
            // deleted from disk. The index is decremented so the entry that slid into slot i is
            // not skipped.
            if (TextUtils.isEmpty(cache)) {
                albumSections.remove(albumItem);
                albums.remove(albumItem);
                new File(albumItem.albumItem.cover).delete();
                i--;
                continue;
            }
            // The locale is used for the digits of the duration: the device locale when the save
            // label equals that fixed text, otherwise English.
            Locale locale = getString(R.string.save).equals("حفظ") ? Locale.getDefault() : Locale.ENGLISH;
            albumItem.albumItem.duration = UtilAlbumFile.formatDuration(cache, locale);
        }
        try {
            retriever.release();
        } catch (IOException ex) {
            UtilLog.logError(AlbumFragment.class.getSimpleName(), " updateDuration retriever release : " + ex);
        }
        // The emitted value is ignored by onDurationsUpdated; it only signals that every entry has
        // been processed.
        e.onNext(true);
        e.onComplete();
    }

    private void onDurationsUpdated(AlbumActivity activity, Boolean isAlbumVideo) {
        if (binding == null) {
            return;
        }
        setupAdapter(activity);
    }

    private void setupAdapter(AlbumActivity activity) {
        // The current grid width is passed so the adapter can size each cell; refreshAdapterWidth
        // updates it later.
        adapter = new AlbumDataAdapter(albumSections, binding.rvAlbum.getWidth(), activity);
        binding.rvAlbum.setLayoutManager(new GridLayoutManager(getContext(), 3));
        binding.rvAlbum.setAdapter(adapter);
        // An empty list gets the no-data view instead of a blank grid.
        if (albumSections.size() == 0) {
            adapter.showEmptyView(getString(R.string.no_data), R.drawable.vector_no_data_box);
        }
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(BaseQuickAdapter a, View v, int position) {
        // The click position indexes albumSections directly because the adapter shows that list
        // unchanged; header clicks are ignored.
        DataAlbumSection albumItem = albumSections.get(position);
        if (albumItem.isHeader()) {
            return;
        }
        // Collects every item's cover path in display order, skipping headers, so the viewer can
        // page through all of them. The clicked path's index in that list is the starting
        // position.
        ArrayList<String> photoPaths = new ArrayList<>();
        for (DataAlbumSection data : albumSections) {
            if (data.isHeader() || data.albumItem == null) {
                continue;
            }
            photoPaths.add(data.albumItem.cover);
        }
        sharedCover = albumItem.albumItem.cover;
        // Type 0 opens the image viewer; every other type opens the video viewer.
        Intent intent = new Intent(getActivity(), (albumType == 0) ? ImgActivity.class : VideoActivity.class);
        intent.putExtra("EXTRA_ALBUM_POS", photoPaths.indexOf(sharedCover));
        intent.putExtra("EXTRA_ALBUM_DATA", photoPaths);
        // The clicked cell's cover view is passed as the shared element under the name
        // "tran_img_pre".
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), new Pair<>(v.findViewById(R.id.iv_item_album_cover), "tran_img_pre"));
        getActivity().startActivity(intent, options.toBundle());
        // The exit callback is registered after starting the viewer, so it only affects the return
        // transition.
        setupSharedElementCallback();
    }

    private void setupSharedElementCallback() {
        if (sharedElementCallback == null) {
            sharedElementCallback = new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    super.onMapSharedElements(names, sharedElements);
                    if (sharedCover == null) {
                        return;
                    }
                    //find shared view pos
                    int tarPos = 0;
                    for (int i = 0; i < albumSections.size(); i++) {
                        DataAlbumSection albumItem = albumSections.get(i);
                        if (albumItem.isHeader()) {
                            continue;
                        }
                        if (albumItem.albumItem == null) {
                            continue;
                        }
                        if (!albumItem.albumItem.cover.equals(sharedCover)) {
                            continue;
                        }
                        tarPos = i;
                        break;
                    }
                    RecyclerView.ViewHolder viewHolder = binding.rvAlbum.findViewHolderForLayoutPosition(tarPos);
                    // When the target row is not laid out, for example scrolled off screen, the
                    // mapping is left as the framework built it and sharedCover is kept.
                    if (viewHolder == null) {
                        return;
                    }
                    View tarView = viewHolder.itemView.findViewById(R.id.iv_item_album_cover);
                    if (tarView != null) {
                        sharedElements.put(names.get(0), tarView);
                    }
                    sharedCover = null;
                }
            };
        }
        getActivity().setExitSharedElementCallback(sharedElementCallback);
    }

    public void deleteChecked(int albumType) {
        // Every fragment may receive this call; only the one whose type matches acts.
        if (this.albumType != albumType) {
            return;
        }
        if (adapter == null) {
            return;
        }

        ArrayList<DataAlbumSection> deleteList = new ArrayList<>();
        // Headers are skipped because each one shares its DataAlbum, and so its isCheck flag, with
        // the first item of its date.
        for (DataAlbumSection albumItem : albumSections) {
            if (albumItem.isHeader()) {
                continue;
            }
            if (!albumItem.albumItem.isCheck) {
                continue;
            }
            deleteList.add(albumItem);
        }
        // With nothing checked, a toast is shown and nothing is deleted.
        if (deleteList.size() == 0) {
            UtilToast.show(getString(R.string.no_chosen));
            return;
        }
        showLoading();
        disposables.add(Observable.<Boolean>create(e -> deleteFiles(deleteList, e)).
                subscribeOn(Schedulers.from(UtilThreadPool.getExecutor())).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(result -> onDeleteConfirmed(deleteList, result)));
    }

    // Delete album files using the list of items to delete.
    private static void deleteFiles(ArrayList<DataAlbumSection> deleteList, ObservableEmitter<Boolean> e) {
        // Runs on a pool thread. A file that is missing or fails to delete is skipped, and its
        // MediaStore row is left alone.
        for (DataAlbumSection delData : deleteList) {
            String fPath = delData.albumItem.cover;
            File fDelete = new File(fPath);
            if (!fDelete.exists() || !fDelete.delete()) {
                continue;
            }
            Uri contentUri;
            String select;
            // Entries with a duration are videos and removed from the video table; others from the
            // image table. The row is matched on the DATA column equal to the file path.
            if (!TextUtils.isEmpty(delData.albumItem.duration)) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                select = MediaStore.Video.Media.DATA + "=?";
            } else {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                select = MediaStore.Images.Media.DATA + "=?";
            }
            Utils.getApp().getApplicationContext().getContentResolver().delete(
                    contentUri, select, new String[]{fPath});
        }
        e.onNext(true);
        e.onComplete();
    }

    /**
     * Removes the deleted items, then drops each header whose date no longer has an item. Example:
     * with [header D1, a, b, header D2, c] and c deleted, the date set is {D1}, so header D2 is
     * removed. In that case i is not advanced, because the next entry takes its slot.
     */
    private void onDeleteConfirmed(ArrayList<DataAlbumSection> deleteList, Boolean unused) {
        if (binding == null) {
            return;
        }
        albumSections.removeAll(deleteList);
        HashSet<String> dateSet = new HashSet<>();
        for (int i = 0; i < albumSections.size(); i++) {
            DataAlbumSection albumItem = albumSections.get(i);
            if (albumItem.isHeader()) {
                continue;
            }
            dateSet.add(albumItem.date);
        }
        int i = 0;
        while (i < albumSections.size()) {
            DataAlbumSection albumItem = albumSections.get(i);
            if (dateSet.contains(albumItem.date) || !albumItem.isHeader()) {
                i++;
                continue;
            }
            albumSections.remove(albumItem);
        }
        // The exit from edit mode happens 300 ms later, after the list has been updated.
        binding.rvAlbum.postDelayed(this::onDeleteFinished, 300);
    }

    private void onDeleteFinished() {
        if (binding == null) {
            return;
        }
        if (adapter != null)
            adapter.setEditMode(false, false, -1);
        AlbumActivity albumActivity = (AlbumActivity) getActivity();
        if (albumActivity != null) {
            albumActivity.updateSelectionState(true,false);
        }
        dismissLoading();
    }

    /**
     * Returns the fragment's own list, so changes made by the caller affect the grid.
     */
    public ArrayList<DataAlbumSection> getAlbumSections() {
        return albumSections;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only on a switch to portrait does the fragment wait 110 ms, then re-read the grid width
        // and pass it to the adapter.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding.rvAlbum.postDelayed(this::refreshAdapterWidth, 110);
        }
    }

    private void refreshAdapterWidth() {
        if (adapter != null) {
            adapter.updateItemSize(binding.rvAlbum.getWidth());
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog so it is not left showing after the fragment is destroyed.
        dismissLoading();
        super.onDestroy();
    }

    private void showLoading() {
        // A single dialog is built on first use and reused; it is shown only when not already
        // showing, so repeated calls do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading.Builder(getActivity()).setText(getString(R.string.loading)).build();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
