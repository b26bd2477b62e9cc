/*
 * Minimal activity that only inflates its own layout through the base class, and because its page
 * name is empty it never registers in UtilActivity.
 */
package libp.camera.com;

import android.os.Bundle;

import androidx.annotation.Nullable;

import libp.camera.com.databinding.ActivityEmptyBinding;

public class EmptyActivity extends ComBindAct<ActivityEmptyBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_empty;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
