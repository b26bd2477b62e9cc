/*
 * Base activity for data-bound screens. onCreate inflates the layout named by getLayoutId into
 * binding and, when getPageName is not empty, registers the activity in UtilActivity under that
 * name. finish and onDestroy both unregister it, and the finished flag makes sure only the first
 * of them does so. Subclasses add RxJava Disposables to disposables, and onDestroy disposes them
 * and unbinds the layout. It also reapplies AutoSize density on configuration changes, treats
 * every options item as back, and hides the keyboard on touches that no view handled.
 */
package libp.camera.com;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import libp.camera.tool.UtilActivity;
import libp.camera.tool.UtilToolBar;

import me.jessyan.autosize.AutoSize;

public class ComBindAct<V extends ViewDataBinding> extends AppCompatActivity implements View.OnClickListener {

    /**
     * Must hold only Disposables, because onDestroy iterates it as ArrayList<Disposable>; null
     * entries are skipped.
     */
    protected final ArrayList disposables = new ArrayList();//保存rxjava对象以回收

    public V binding;
    /**
     * Set by finish so that onDestroy does not remove the page from UtilActivity a second time.
     */
    private boolean finished = false;
    /**
     * Compared with the new orientation in onConfigurationChanged and starts as portrait.
     */
    protected boolean wasPortrait = true;

    @Override
    public void finish() {
        super.finish();
        finished = true;
        String pageName = getPageName();
        if (!TextUtils.isEmpty(pageName)) {
            UtilActivity.getInstance().removeActivity(pageName);
        }
    }

    /* 获取当前窗体名 */
    public String getPageName() {
        // An empty name opts the activity out of UtilActivity registration in onCreate, finish and
        // onDestroy.
        return "";
    }

    public ArrayList getDisposables() {
        return disposables;
    }

    public int getLayoutId() {
        // Subclasses must return a real data-binding layout id, because onCreate passes it
        // straight to DataBindingUtil.setContentView.
        return 0;
    }

    public void initStatusBar() {
        UtilToolBar.setStatusBarColor(this, Color.WHITE);
    }

    /**
     * Does nothing when no Toolbar has that id. Otherwise it clears the title and makes the
     * toolbar the action bar, and enabled turns the home-as-up button on or off.
     */
    public void initToolbar(int toolbarId, boolean enabled) {
        Toolbar toolbar = findViewById(toolbarId);
        if (null != toolbar) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
            getSupportActionBar().setHomeButtonEnabled(enabled);
        }
    }


    public void setClickListeners(View... views) {
        for (View v : views) {
            // Null views are skipped, so optional views can be passed as they are, and their
            // clicks land in onClick.
            if (v != null) v.setOnClickListener(this);
        }
    }

    //布局执行横竖屏切换时–处理AutoSize适配发生异常的问题
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        boolean portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        // Density is recomputed only when the new orientation equals wasPortrait.
        if (wasPortrait == portrait) {
            if (wasPortrait) {//竖屏
                WindowMetrics metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this);
                // Bounds are in pixels, but only their ratio is used, so the unit cancels.
                int widthPx = metrics.getBounds().width();
                int heightPx = metrics.getBounds().height();
                float ratio = heightPx * 1.0f / widthPx;
                // For example, a 1080x2340 window gives a ratio of about 2.17 and takes the phone
                // branch, which adapts to a 414 dp width. A 1600x2000 window gives 1.25 and adapts
                // to 736 dp based on height.
                if (ratio < 1.5) {//适合平板
                    AutoSize.autoConvertDensity(this, 736, false);
                } else {//适合手机
                    AutoSize.autoConvertDensity(this, 414, true);
                }
            } else {//横屏
                // Landscape adapts to a 736 dp width.
                AutoSize.autoConvertDensity(this, 736, true);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initStatusBar();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        // binding stays usable from here until onDestroy unbinds it and sets it to null.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        binding.executePendingBindings();//刷新
        String pageName = getPageName();
        if (!TextUtils.isEmpty(pageName)) {
            UtilActivity.getInstance().addActivity(pageName, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binding != null) {
            binding.unbind();
            binding = null;
        }

        // Each non-null Disposable that is not yet disposed is disposed, which ends subscriptions
        // tied to this activity.
        for (Disposable disposable : (ArrayList<Disposable>) disposables) {
            if (null != disposable) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
        // Unregisters only when finish has not done it already, for example when the activity is
        // destroyed without finish being called.
        if (!finished) {
            String pageName = getPageName();
            if (!TextUtils.isEmpty(pageName)) {
                UtilActivity.getInstance().removeActivity(pageName);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not only home, acts as back, and returning true marks the item as
        // handled.
        onBackPressed();
        return true;
    }

    ///点击输入框外的区域关闭键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a view holds focus, the keyboard is hidden and the result of that call is returned,
        // so super is not called for that event.
        if (null != getCurrentFocus()) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }
}
