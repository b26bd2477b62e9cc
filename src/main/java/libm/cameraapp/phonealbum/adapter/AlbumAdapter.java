/*
 * Drives a pager of four AlbumFragment pages and keeps each live page in a map keyed by position,
 * so the hosting screen can reach every page. broadcastState and broadcastUpdate pass the same
 * call to each cached fragment, and getFragmentItems reads one page's sections. Pages enter the
 * map when getItem creates them or when instantiateItem returns a restored instance. Only the
 * visible page is moved to the resumed state.
 */
package libm.cameraapp.phonealbum.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import libm.cameraapp.phonealbum.fragment.AlbumFragment;

public class AlbumAdapter extends FragmentStatePagerAdapter {
    /**
     * 按位置缓存Fragment
     */
    private HashMap fragments;

    /**
     * Calls deleteChecked(i) on every cached page and skips null entries; pages not yet created
     * are not reached.
     */
    public void broadcastState(int i){
        Iterator iter = fragments.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            AlbumFragment fr = (AlbumFragment) entry.getValue();
            if (fr != null) {
                fr.deleteChecked(i);
            }
        }

    }

    /**
     * Returns null when no fragment is cached at position i yet, so callers must check before
     * using the list.
     */
    public ArrayList getFragmentItems(int i){
        AlbumFragment fr = (AlbumFragment) fragments.get(i);
        if (fr != null) {
            return fr.getAlbumSections( );
        }
        return null;
    }

    public void broadcastUpdate(int c,int pos){
        Iterator iter = fragments.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            AlbumFragment fr = (AlbumFragment) entry.getValue();
            if (fr != null) {
                fr.updateSelectedState(c,pos);
            }
        }
    }

    public AlbumAdapter(FragmentManager fm) {
        // With this behavior, offscreen pages stay started but only the current page gets
        // onResume.
        super(fm,FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments = new HashMap();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Reuses the cached instance, so repeated calls for one position return the same fragment.
        AlbumFragment fragment = (AlbumFragment)fragments.get(position);
        if (fragment == null) {
            fragment = new AlbumFragment(position);
            fragments.put(position,fragment);
        }
        return fragment;
    }
    /**
     * Pages the fragment manager restores come back through here, not through getItem, so they are
     * cached too.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // Overwrites any entry put by getItem with the instance the manager actually shows.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed count: positions 0 to 3.
        return 4;
    }

}
