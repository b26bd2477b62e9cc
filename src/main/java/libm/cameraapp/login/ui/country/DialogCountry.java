/*
 * A full-screen, bottom-anchored dialog that lists countries from the bundled country.json asset
 * in an indexed list and reports the tapped country to a result listener. The cancelable
 * constructor loads the countries once, before any view exists. onCreateView then hands that same
 * list to a CountryAdapter that is built once per instance. A row click stores the entity, passes
 * its Chinese and English names, dial code and continent to the listener set through setOnResult,
 * and dismisses. An instance made by the no-argument constructor sets disabled and closes itself
 * as soon as its view is created.
 */
package libm.cameraapp.login.ui.country;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.Utils;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import lib.camera.register.R;
import lib.camera.register.databinding.RegisterDialogCountryBinding;

import libm.cameraapp.login.listener.OnResultListener;
import libm.cameraapp.login.ui.country.adapter.CountryAdapter;
import libm.cameraapp.login.ui.country.data.DataCountry;

import libp.camera.com.ComDialogFragment;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilsSystems;

public class DialogCountry extends ComDialogFragment {

    private RegisterDialogCountryBinding binding;

    private CountryAdapter mAdapter;

    private OnResultListener onResultListener;
    private DataCountry selectedCountry = null;

    /**
     * Filled only by loadCountries and passed by reference to the adapter in onCreateView;
     * getCountries exposes the same list.
     */
    private List countries = new ArrayList<DataCountry>();

    /**
     * Set only by the no-argument constructor, so a recreated instance shows no content.
     */
    private boolean disabled;

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Called by CountryAdapter's content click with the row's entity; the listener is called
     * directly, so setOnResult must have been called before the dialog is shown.
     */
    private void onCountrySelected(View view, int position, int id, DataCountry dataCountry) {
        selectedCountry = dataCountry;
        onResultListener.onResult(dataCountry.getCountryCn(), dataCountry.getCountryEn(), dataCountry.getDialCode(), dataCountry.getContinent());
        dismiss();
    }

    /**
     * Reads the whole asset in one read sized by available(), decodes it as UTF-8 and parses it
     * with Gson into DataCountry objects. Exceptions are only printed, so a failed read or parse
     * adds nothing and the list stays empty.
     */
    private void loadCountries() {
        InputStream inputStream = null;
        try {
            inputStream = Utils.getApp().getAssets().open("country.json");
            int lenght = inputStream.available();
            byte[] buffer = new byte[lenght];
            inputStream.read(buffer);
            String result = new String(buffer, StandardCharsets.UTF_8);
            Type listType = new TypeToken<List<DataCountry>>() {
            }.getType();
            List<DataCountry> dataCountrys = UtilGson.fromJsonByType(result, listType);
            boolean chinese = UtilsSystems.isChineseLanguage();
            // Marking every entry "cn" makes getFieldIndexBy return the Chinese name, so the index
            // bar sorts and groups by Chinese names instead of English ones.
            if (chinese) {
                for (int i = 0; i < dataCountrys.size(); i++) {
                    DataCountry dataCountry = dataCountrys.get(i);
                    dataCountry.setLanguage("cn");
                }
            }
            countries.addAll(dataCountrys);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * super.dismiss() can throw once the host's state is saved; in that case the error is logged
     * and the fragment is removed with dismissAllowingStateLoss instead of passing the exception
     * to the caller.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            UtilLog.logError(DialogCountry.class.getSimpleName(), " dismiss : " + e.toString());
            super.dismissAllowingStateLoss();
        }
    }

    public DataCountry getSelectedCountry() {
        return selectedCountry;
    }

    public List getCountries() {
        return countries;
    }

    public void setSelectedCountry(DataCountry dataCountry) {
        selectedCountry = dataCountry;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置dialogFragment样式
        setStyle(ComDialogFragment.STYLE_NORMAL, R.style.TranslateDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_dialog_country, container, false);
        binding = DataBindingUtil.bind(view);
        // If binding failed or this is a disabled instance, the fragment closes itself if attached
        // and returns the plain inflated view with nothing wired up.
        if (binding == null || disabled) {
            if (isAdded()) {
                dismiss();
            }
            return view;
        }
        binding.btnClose.setOnClickListener(this::onCancelClick);
        binding.indexableLayout.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.indexableLayout.setCompareMode(0);

        Pinyin.init(Pinyin.newConfig());
        // The adapter and index bar are set up only on the first view creation; a later view
        // reuses the same adapter and just fills and refreshes it again.
        if (mAdapter == null) {
            mAdapter = new CountryAdapter(getActivity());
            binding.indexableLayout.initIndexBar();
            //设置回调点击事件
            mAdapter.setOnItemContentClickListener(this::onCountrySelected);
        }
        binding.indexableLayout.setAdapter(mAdapter);
        mAdapter.setItems(countries);
        //刷新adapter
        mAdapter.refresh();

        return view;
    }

    // Used when the system recreates the dialog: no data is loaded and it dismisses itself.
    public DialogCountry() {
        super(true);
        disabled = true;
    }

    /**
     * Stretches the window to match its parent, anchors it to the bottom and sets dimAmount to 0
     * so the screen behind is not darkened.
     */
    @Override
    public void onStart() {
        super.onStart();
        final Dialog window = getDialog();
        window.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.getWindow().setGravity(Gravity.BOTTOM);
        window.getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
        WindowManager.LayoutParams param = window.getWindow().getAttributes();
        param.dimAmount = 0.0f;
        window.getWindow().setAttributes(param);
    }

    public void setOnResult(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Loads the countries synchronously on the calling thread, so the list is ready before show()
     * is called.
     */
    public DialogCountry(boolean cancelable) {
        super(cancelable);
        loadCountries();
    }

}
