/*
 * Dialog that shows a local advertising image and, once that image loads, a call-to-action button
 * and a decline link. The image file is chosen by comparing the localized save label with a fixed
 * literal, which selects the cn or en file in UtilConst.adsDir. Declining stores a time value in
 * shared preferences under a key built from adsKey, then dismisses. An instance built with the
 * no-argument constructor has no key or listener and dismisses itself when its view is created.
 */
package libm.cameraapp.main.ui.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import libm.cameraapp.main.databinding.MasterDialogAdsTipsBinding;

import libp.camera.com.ComDialogFragment;
import libp.camera.tool.UtilConst;
import libp.camera.tool.UtilSharedPre;
import libp.camera.tool.UtilTime;
import libp.camera.tool.glide.GlideApp;

public class DialogAdsTips extends ComDialogFragment {

  MasterDialogAdsTipsBinding binding;
  private View.OnClickListener viewClickListener;
  private String adsKey;
  /**
   * True only for the no-argument constructor, which the fragment framework uses when it recreates
   * the dialog.
   */
  private boolean shouldDismiss;

  public DialogAdsTips() {
    super(true);
    shouldDismiss = true;
  }

  public DialogAdsTips(String adsKey, boolean cancelable) {
    super(cancelable);
    this.adsKey = adsKey;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, libm.cameraapp.main.R.style.TranslateDialog);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(libm.cameraapp.main.R.layout.master_dialog_ads_tips, container, false);
    binding = DataBindingUtil.bind(view);

    if (binding != null && !shouldDismiss) {
      String fileName;
      if (getString(libm.cameraapp.main.R.string.save).equals("保存")) {
        fileName = String.format(Locale.ENGLISH, "%s/cloud_ads_cn.png", UtilConst.adsDir);
      } else {
        fileName = String.format(Locale.ENGLISH, "%s/cloud_ads_en.png", UtilConst.adsDir);
      }
      // Memory and disk caches are both skipped, so the file is read fresh every time the dialog
      // is shown.
      GlideApp.with(Utils.getApp().getApplicationContext()).load(fileName)
          .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).
          listener(new RequestListener<Drawable>() {
            @Override public boolean onLoadFailed(@Nullable GlideException e, Object model,
                Target<Drawable> target, boolean isFirstResource) {
              // Returning false leaves failure handling to Glide; the buttons are not made
              // visible.
              return false;
            }

            @Override public boolean onResourceReady(Drawable resource, Object model,
                Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
              // The buttons are shown only after the image is ready.
              binding.btnAdsTips.setVisibility(View.VISIBLE);
              binding.tvAdsTipsNo.setVisibility(View.VISIBLE);
              return false;
            }
          }).into(binding.ivAdsTipsClose);

      binding.tvAdsTipsNo.setOnClickListener(this::recordAndDismiss);

      // Only a listener set before the view is created gets attached.
      if (viewClickListener != null) {
        binding.btnAdsTips.setOnClickListener(viewClickListener);
      }
    } else {
      // isAdded guards dismiss, which needs the fragment to be attached.
      if (isAdded()) dismiss();
    }
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    // getDialog() is used without a null check.
    dialog.getWindow().setGravity(Gravity.CENTER);
    dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
  }

  public void setViewClickListener(View.OnClickListener viewClickListener) {
    this.viewClickListener = viewClickListener;
  }

  private void recordAndDismiss(View view) {
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
      // Formats now as a yyyy.MM.dd date string, passes it to UtilTime.parseDate, and stores the
      // second element of the result cast to Long.
      long time = (Long) UtilTime.parseDate(sdf.format(System.currentTimeMillis())).get(1);
      UtilSharedPre.putLong("SHARE_PRE_ADS_TIPS_" + adsKey, time);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    dismiss();
  }
}
