/*
 * Base fragment that inflates a data-binding layout chosen by the subclass and calls initViews
 * once the view exists. onDestroy disposes the queued RxJava Disposables and unbinds the layout.
 * It also builds slide and fade NavOptions and navigates with them through the controller of the
 * enclosing NavHostFragment.
 */
package libp.camera.com;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * V 子类布局对应的binding
 */
public abstract class ComBindFrag<V extends ViewDataBinding> extends Fragment {

    /**
     * Must hold only Disposables, because onDestroy casts the list and disposes each non-null
     * entry that is not yet disposed.
     */
    protected final ArrayList disposables = new ArrayList();//保存rxjava对象以回收
    public V binding;

    /**
     * Returns the same object as the binding field, typed as a plain ViewDataBinding.
     */
    public ViewDataBinding getBinding() {
        return binding;
    }
    /**
     * 布局资源id
     */
    public abstract int getLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * initView
     */
    public void initViews(Bundle savedInstanceState) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //工具类绑定
        binding = DataBindingUtil.inflate(inflater, getLayoutId(inflater, container, savedInstanceState), container, false);
        // The root is returned unattached, since inflate was given attachToRoot false, and the
        // fragment framework adds it to the container.
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Disposable disposable : (ArrayList<Disposable>) disposables) {
            if (null != disposable) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
        // binding is null after this, so any code that runs after onDestroy has to check for null.
        if (binding != null) {
            binding.unbind();
            binding = null;
        }
    }

    /**
     * Uses four different anims for enter, exit, pop-enter and pop-exit, whereas getFadeNavOptions
     * reuses one in/out pair for both push and pop.
     */
    public NavOptions getSlideNavOptions() {
        return new NavOptions.Builder()
                .setEnterAnim(R.anim.anim_obj_trans_x_master_tab_right_in)
                .setExitAnim(R.anim.anim_obj_trans_x_master_tab_left_out)
                .setPopEnterAnim(R.anim.anim_obj_trans_x_master_tab_left_in)
                .setPopExitAnim(R.anim.anim_obj_trans_x_master_tab_right_out)
                .build();
    }

    public NavOptions getFadeNavOptions() {
        return new NavOptions.Builder()
                .setEnterAnim(R.anim.anim_obj_alpha_master_tab_in)
                .setExitAnim(R.anim.anim_obj_alpha_master_tab_out)
                .setPopEnterAnim(R.anim.anim_obj_alpha_master_tab_in)
                .setPopExitAnim(R.anim.anim_obj_alpha_master_tab_out)
                .build();
    }

    public void navigateTo(int action, Bundle bundle, NavOptions options) {
        // Requires this fragment to sit inside a NavHostFragment, because findNavController throws
        // IllegalStateException otherwise. action is a navigation action or destination id.
        NavHostFragment.findNavController(this).navigate(action, bundle, options);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs after super, when binding and the view already exist, and it receives the
        // saved state for restoring.
        initViews(savedInstanceState);
    }

}
