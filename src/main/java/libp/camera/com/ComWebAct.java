/*
 * Shows a page in a WebView with a title, both taken from the extras of the launching Intent, plus
 * a progress bar that hides at 100. A JavaScript bridge named injectedAndroid lets the page open
 * another page of this kind for a file from UtilHttp. For urls under UtilConst.h5Dir the local
 * file must exist. If it does not, a download is queued in disposables and a toast is shown
 * instead of loading. Back steps through web history before leaving, and onDestroy tears the
 * WebView down before the base class sets binding to null.
 */
package libp.camera.com;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;

import java.io.File;

import libp.camera.com.databinding.ComActWebBinding;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilConst;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilToast;

public class ComWebAct extends ComBindAct<ComActWebBinding> {

    protected String emptyTitle = "";
    protected String title;
    protected String url;
    /**
     * Set in onCreate from the localized copied_to_clipboard string, and it stays en when no case
     * matches.
     */
    public String language="en";

    @Override
    public void finish() {
        super.finish();
        // Runs after the base finish, which also unregisters the page, and replaces the closing
        // transition with a slide.
        overridePendingTransition(R.anim.anim_slide_no_move, R.anim.anim_slide_right_out);
    }

    @Override
    public String getPageName() {
        // Not empty, so every instance registers in UtilActivity under this same name.
        return "ComWebAct";
    }

    @Override
    public int getLayoutId() {
        return R.layout.com_act_web;
    }

    @Override
    public void onBackPressed() {
        if (binding != null) {
            // Back goes through web history first, and the activity closes only when no history is
            // left.
            if (binding.webView.canGoBack()) {
                binding.webView.goBack();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate must run first because it creates binding, which the rest of this method
        // uses.
        super.onCreate(savedInstanceState);
        // EXTRA_ATC_WEB_URL_LOAD decides whether the url is loaded at all, and the title and url
        // default to empty strings.
        boolean loadUrl = getIntent().getExtras().getBoolean("EXTRA_ATC_WEB_URL_LOAD");
        title = getIntent().getExtras().getString("EXTRA_ATC_WEB_TITLE", "");
        url = getIntent().getExtras().getString("EXTRA_ATC_WEB_URL", "");
        initToolbar(R.id.toolbar, true);
        binding.tvTitle.setText(title);
        // Compares the resolved text of this string resource with fixed literals, one per case,
        // and keeps the language code paired with the match.
        String chooseLanguage = getString(R.string.copied_to_clipboard);
        switch (chooseLanguage) {
            case "Copied to clipboard":
                language = "en";
                break;
            case "\u5df2\u5fa9\u88fd\u5230\u526a\u5207\u677f":
                language = "zh-Hant";
                break;
            case "\u0646\u0633\u062e \u0625\u0644\u0649 \u0627\u0644\u062d\u0627\u0641\u0638\u0629":
                language = "ar";
                break;
            case "Copi\u00e9 dans le presse-papiers":
                language = "fr";
                break;
            case "\u30af\u30ea\u30c3\u30d7\u30dc\u30fc\u30c9\u3078\u30b3\u30d4\u30fc":
                language = "ja";
                break;
            case "Copiado para a prancheta":
                language = "pt";
                break;
            case "\u5df2\u590d\u5236\u5230\u526a\u5207\u677f":
                language = "zh";
                break;
            case "Copiado al portapapeles":
                language = "es";
                break;
            case "Copiato negli appunti":
                language = "it";
                break;
        }
        configureWebSettings();
        // The handler holds this activity so that technicalGuide can close it and start the next
        // page.
        H5JspHandler handler = new H5JspHandler();
        handler.activity = this;
        binding.webView.addJavascriptInterface(handler, "injectedAndroid");
        WebView.setWebContentsDebuggingEnabled(false);

        //添加规则
        binding.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条样式--滚动条在WebView外部覆盖显示
        binding.webView.setHorizontalScrollBarEnabled(false);//不显示水平滚动条
        binding.webView.setVerticalScrollBarEnabled(false);//不显示垂直滚动条


        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Ignores progress callbacks once onDestroy has set binding to null.
                if (binding == null) return;
                // Any value below 100 shows the bar and sets it, for example 40 shows the bar at
                // 40. Exactly 100 hides it.
                if (newProgress != 100) {
                    if (binding.progressBar.getVisibility() == View.GONE) {
                        binding.progressBar.setVisibility(View.VISIBLE);
                    }
                    binding.progressBar.setProgress(newProgress);
                } else {
                    binding.progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Only logs the error, so the result is whatever the default WebViewClient
                // handling gives.
                UtilLog.logError(ComWebAct.class.getSimpleName(), "han : " + handler.toString() + " ssl : " + error);
                super.onReceivedSslError(view, handler, error);
            }
        });
        if (url.contains(UtilConst.h5Dir)) {
            String noUrl = url.replace("file://", "");
            File file = new File(noUrl);
            if (!file.exists()) {
                // The download Disposable goes into disposables so that the base onDestroy
                // disposes it. The page is not loaded in this branch, even when loadUrl is true.
                disposables.add(UtilHttp.getInstance().getH5ZipObserver(this));
                UtilToast.show(getString(R.string.H5_Resources_Missing_Msg));
            } else {
                if (loadUrl)
                    binding.webView.loadUrl(url);
            }
        } else {
            if (loadUrl)
                binding.webView.loadUrl(url);
        }

    }

    @Override
    protected void onDestroy() {
        // This teardown runs before super.onDestroy, which sets binding to null. The bridge is
        // removed and a blank page loaded before the WebView is destroyed.
        binding.webView.removeJavascriptInterface("injectedAndroid");   //删除JS接口
        binding.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        binding.webView.clearCache(true);
        binding.webView.clearHistory();
        binding.webView.destroy();
        super.onDestroy();
    }


    //WebView配置
    private void configureWebSettings() {
        // Called before any loadUrl, so these settings apply to the first page. JavaScript must be
        // on for the injectedAndroid bridge to be reachable.
        WebSettings ws = binding.webView.getSettings();//获取webview设置属性
        ws.setJavaScriptCanOpenWindowsAutomatically(true); //允许js打开新窗口
        ws.setJavaScriptEnabled(true);//启用JS解释器
        ws.setUseWideViewPort(true);//设置支持视窗
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webView中缓存
        ws.setLoadWithOverviewMode(true);//缩放至屏幕的大小---设置支持图片自适应屏幕
        ws.setTextZoom(100);// 文字缩放固定为100%
        ws.setDomStorageEnabled(true);//开启DOM storage API功能
        ws.setAllowFileAccess(true);//打开文件访问权限
        ws.setDatabaseEnabled(false);//关闭数据库API
        ws.setBuiltInZoomControls(true);//设置支持缩放
        ws.setSupportZoom(true);//支持缩放
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);//优先级
        ws.setAllowContentAccess(true);//启用url内容
        ws.setBuiltInZoomControls(true);//启用内置缩放装置
        ws.setDisplayZoomControls(false);//不显示缩放控件
    }

    class H5JspHandler {

        /**
         * Set right after construction in onCreate, and technicalGuide depends on it.
         */
        ComWebAct activity;

        @JavascriptInterface
        public void technicalGuide(String text) {
            // Closes the current page first, then opens a new one whose url comes from
            // getH5FileUrl(text), with loading turned on and a slide-in transition.
            activity.finish();
            final Intent intent = new Intent(Utils.getApp().getApplicationContext(), ComWebAct.class); //要跳转的界面
            intent.putExtra("EXTRA_ATC_WEB_TITLE", activity.getString(R.string.technical_guide));
            intent.putExtra("EXTRA_ATC_WEB_URL", UtilHttp.getInstance().getH5FileUrl(text));
            intent.putExtra("EXTRA_ATC_WEB_URL_LOAD", true);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_no_move);//实现动画
        }
    }

}
