/*
 * Data binding mapper for a module that owns no binding layouts: lookups in its own tables miss.
 * collectDependencies lists the mappers of nine library modules so the framework can resolve their
 * layouts through them.
 */
package com.dorroren.niviewapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Never filled, so get returns the default 0 for every layout id.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(0);

    private static class InnerLayoutIdLookup {
        static final HashMap sKeys = new HashMap(0);

        private InnerLayoutIdLookup() {
        }
    }

    private static class InnerBrLookup {
        static final SparseArray sKeys = new SparseArray(1);

        private InnerBrLookup() {
        }

        static {
            sKeys.put(0, "_all");
        }
    }

    @Override
    public List collectDependencies() {
        ArrayList dependencies = new ArrayList(9);
        dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        dependencies.add(new com.chad.library.DataBinderMapperImpl());
        dependencies.add(new lib.camera.register.DataBinderMapperImpl());
        dependencies.add(new libm.cameraapp.bind.DataBinderMapperImpl());
        dependencies.add(new libm.cameraapp.kefu.DataBinderMapperImpl());
        dependencies.add(new libm.cameraapp.main.DataBinderMapperImpl());
        dependencies.add(new libm.cameraapp.phonealbum.DataBinderMapperImpl());
        dependencies.add(new libp.camera.com.DataBinderMapperImpl());
        dependencies.add(new libp.camera.ui.DataBinderMapperImpl());
        return dependencies;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns "_all" for id 0 and null for any other id, since SparseArray.get yields null for
        // missing keys.
        return (String) InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Because layoutIds is empty, this test is false for every id and the method returns null
        // without checking the tag.
        if (layoutIds.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
            return null;
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer value;
        // sKeys is never populated, so every tag, including null, maps to 0.
        if (tag == null || (value = (Integer) InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return value.intValue();
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Because layoutIds is empty, the third test holds for any layout id, so null is returned
        // before any tag is inspected.
        if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
