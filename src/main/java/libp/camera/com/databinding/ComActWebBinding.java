/*
 * Exposes the five views of a web page screen as public final fields: a toolbar with a title and a
 * right-hand text, a progress bar and a WebView. A generated subclass finds each view and passes
 * it in through the protected constructor, whose parameter order must match that subclass's super
 * call.
 */
package libp.camera.com.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ComActWebBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView rightText;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final WebView webView;
    protected ComActWebBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ProgressBar progressBar
        , TextView rightText
        , Toolbar toolbar
        , TextView tvTitle
        , WebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.rightText = rightText;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
        this.webView = webView;
    }
}
