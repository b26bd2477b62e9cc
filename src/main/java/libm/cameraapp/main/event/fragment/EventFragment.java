/*
 * Drives the events screen: a four-tab ViewPager of event pages filtered by a chosen day and
 * device, with a date-picker dialog and a device-picker dialog. initViews sets the date range from
 * today, wires the tabs, pager listener and indicator, then asks the server which dates have
 * events so the date wheel can mark them. Changing tab reloads those dates, picking a date
 * refreshes the current page, and picking a device does both. The start and end times, selected
 * device ID and hidden flag are shared state, exposed through public getters and updated before
 * each refresh. The indicator's rest X and per-page travel must be measured after layout before
 * page scrolls can move it.
 */
package libm.cameraapp.main.event.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import libm.cameraapp.main.ComMainAct;
import libm.cameraapp.main.R;
import libm.cameraapp.main.Utils.GuideViewUtils;
import libm.cameraapp.main.data.EventSection;
import libm.cameraapp.main.databinding.MasterFragEventBinding;
import libm.cameraapp.main.device.fragment.DeviceRoleFragment;
import libm.cameraapp.main.event.adapter.EventTypeAdapter;
import libm.cameraapp.main.ui.dialog.DialogDate;
import libm.cameraapp.main.ui.dialog.DialogEventOfDevice;

import libp.camera.com.ComBindFrag;
import libp.camera.data.data.UserDevice;
import libp.camera.http.HttpBody;
import libp.camera.http.HttpObserver;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilGson;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilTime;
import libp.camera.tool.UtilToolBar;
import libp.camera.ui.wheel.data.DataWheelDate;

public class EventFragment extends ComBindFrag<MasterFragEventBinding> implements View.OnClickListener {

    /**
     * Built in initViews; onHiddenChanged and both pick handlers dereference it, so they rely on
     * initViews having run first.
     */
    private EventTypeAdapter typeAdapter = null;

    private DialogEventOfDevice deviceDialog;       // 选择设备
    private DialogDate dateDialog;             // 选择日期

    /**
     * Page index from 0 to 3, set by onPageSelected and selectFirstTab; it chooses both which page
     * fragment is refreshed and which event-type filter loadEventDates sends.
     */
    private int currentTab = 0;

    private long startTime = 0;        //选中日期的起始时间
    private long endTime = 0;           //选中日期的结束时间
    /**
     * -1 stands for all devices: the device dialog marks its all row selected for -1, and
     * loadEventDates sends this value encrypted as the device filter.
     */
    private long selectedDeviceId = -1;        //选中设备ID
    private boolean pageHidden = false;         //本页面是否隐藏
    /**
     * One entry per year offered by the date wheel; it starts with the current year and gains a
     * year whenever the server reports an event in an unlisted year, and no entry is ever removed.
     */
    private final ArrayList<DataWheelDate> dateList = new ArrayList<>();
    /**
     * The indicator's X while resting on the first tab, read after layout.
     */
    private float indicatorX;
    /**
     * Pixels the indicator moves per page; it stays 0 until measured, which onPageScrolled treats
     * as not yet measured.
     */
    private float indicatorTravel;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getSelectedDeviceId() {
        return selectedDeviceId;
    }

    public boolean isPageHidden() {
        return pageHidden;
    }

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.master_frag_event;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        //初始化状态栏
        UtilToolBar.initToolBar(binding.toolbar, 255, true);

        // All the date setup shares one try, so a failure partway leaves startTime and endTime at
        // 0 and may leave dateList without the current year.
        try {
            String mIsLanguage = getString(R.string.save);
            SimpleDateFormat formatter;
            // The language is read from the translated save string, not from the system locale;
            // every other translation formats the date with Locale.ENGLISH.
            if (mIsLanguage.equals("حفظ")) {
                // 如果是阿拉伯语，使用默认的 Locale
                formatter = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            } else {
                formatter = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
            }
            String currentDate = formatter.format(System.currentTimeMillis());
            binding.tvDate.setText(currentDate);

            // The displayed yyyy.MM.dd text is what gets parsed; the first two list elements are
            // cast from a raw list and stored as the day's start and end times.
            ArrayList datetime = UtilTime.parseDate(currentDate);
            this.startTime = (long) datetime.get(0);
            this.endTime = (long) datetime.get(1);

            // The first four characters of the yyyy.MM.dd text are the year that seeds the wheel.
            int year = Integer.parseInt(currentDate.substring(0, 4));

            DataWheelDate dateBean = new DataWheelDate(year);
            dateList.add(dateBean);
        } catch (Exception e) {
            e.printStackTrace();
        }


        WindowMetrics metrics =
                WindowMetricsCalculator
                        .getOrCreate()
                        .computeCurrentWindowMetrics(getActivity());
        // Caps the device label at half the window width minus 12 pixels; a 1080-pixel-wide window
        // allows 528 pixels.
        binding.tvDevice.setMaxWidth(metrics.getBounds().width() / 2 - 12);

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A zero offset is skipped only before the indicator is measured, so the first
                // layout does not move it. A settled page re-places the indicator here.
                if (positionOffset == 0 && indicatorTravel == 0) {
                    return;
                }
                // Indicator position is linear in pages scrolled: with indicatorX 40 and travel
                // 200, position 1 at offset 0.5 gives 40 + 200 + 100 = 340.
                float x = indicatorX + indicatorTravel * position + indicatorTravel * positionOffset;
                binding.indicator.setX(x);
            }

            @Override
            public void onPageSelected(int position) {
                // Stored before loadEventDates so the request carries the new tab's event-type
                // filter.
                currentTab = position;
                switch (position) {
                    case 0:
                        binding.tvTabFirst.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        binding.tvTabSecond.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        binding.tvTabThird.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        binding.tvTabFourth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        break;
                    case 1:
                        binding.tvTabSecond.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        binding.tvTabFirst.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        binding.tvTabThird.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        binding.tvTabFourth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        break;
                    case 2:
                        binding.tvTabThird.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        binding.tvTabFirst.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        binding.tvTabSecond.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        binding.tvTabFourth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        break;
                    case 3:
                        binding.tvTabFourth.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        binding.tvTabFirst.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        binding.tvTabSecond.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        binding.tvTabThird.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        break;
                }
                // Only the event dates are reloaded here; this listener does not refresh the newly
                // selected page itself.
                loadEventDates();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        typeAdapter = new EventTypeAdapter(getChildFragmentManager());
        // With four pages, a limit of 3 keeps every page within reach of whichever page is
        // current, so none is torn down while switching tabs.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setAdapter(typeAdapter);

        // Runs before loadEventDates so that, with a single device, its ID is already in
        // selectedDeviceId when the request is built.
        refreshDeviceName();
        loadEventDates();

        // Posted so the indicator and second tab have their laid-out X and width when measured.
        binding.indicator.post(() -> updateIndicatorPosition());

        binding.tvTabFirst.setOnClickListener(this);
        binding.tvTabSecond.setOnClickListener(this);
        binding.tvTabThird.setOnClickListener(this);
        binding.tvTabFourth.setOnClickListener(this);
        binding.tvDate.setOnClickListener(this);
        binding.tvDevice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.tvTabFirst) {
            binding.viewPager.setCurrentItem(0, true);
        } else if (v == binding.tvTabSecond) {
            binding.viewPager.setCurrentItem(1, true);
        } else if (v == binding.tvTabThird) {
            binding.viewPager.setCurrentItem(2, true);
        } else if (v == binding.tvTabFourth) {
            binding.viewPager.setCurrentItem(3, true);
        } else if (v == binding.tvDate) {
            //日期
            if (dateDialog == null) {
                dateDialog = new DialogDate(true);
            }
            // Refreshed on every open so years added by loadEventDates and the currently chosen
            // day are shown.
            dateDialog.setDate(dateList, startTime);
            dateDialog.setViewClick(view -> onDatePicked(view));

            // Showing a DialogFragment that is already added fails, so a repeated tap while it is
            // open does nothing.
            if (!dateDialog.isAdded()) {
                dateDialog.show(getChildFragmentManager(), DeviceRoleFragment.class.getName());
            }
        } else if (v == binding.tvDevice) {
            //设备列表
            List<UserDevice> list = ((ComMainAct) getActivity()).getUserDevices();
            // Row order is: all header, the single all row, mine header with host devices, then
            // shared header with non-host devices; onDeviceSelected indexes this same list by
            // position.
            ArrayList<EventSection> datas = new ArrayList<>();
            datas.add(new EventSection(true, getString(R.string.all), false, null));
            datas.add(new EventSection(false, "", selectedDeviceId == -1, null));
            datas.add(new EventSection(true, getString(R.string.mine), false, null));
            for (UserDevice bean : list) {
                if (bean.isHost()) {
                    datas.add(new EventSection(false, "", selectedDeviceId == (bean.device.getId()), bean));
                }
            }
            datas.add(new EventSection(true, getString(R.string.share_from_others), false, null));
            for (UserDevice bean : list) {
                if (!bean.isHost()) {
                    datas.add(new EventSection(false, "", selectedDeviceId == (bean.device.getId()), bean));
                }
            }

            if (deviceDialog == null) {
                deviceDialog = new DialogEventOfDevice(datas, true);
            } else {
                deviceDialog.setItems(datas);
            }
            // Rebound on each open so the handler indexes this open's list, not the one built when
            // the dialog was created.
            deviceDialog.setViewClick((adapter, view, position) -> onDeviceSelected(datas, adapter, view, position));
            if (!deviceDialog.isAdded()) {
                deviceDialog.show(getChildFragmentManager(), DeviceRoleFragment.class.getName());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs still showing are dismissed when the fragment is destroyed.
        if (deviceDialog != null && deviceDialog.isAdded()) {
            deviceDialog.dismiss();
        }
        if (dateDialog != null && dateDialog.isAdded()) {
            dateDialog.dismiss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        UtilLog.logDebug("hmTest", "event,onHiddenChanged:" + hidden);
        this.pageHidden = hidden;
        // On hide, all four page fragments are given setSkipAnimation(true) before any later
        // refresh.
        if (hidden) {
            typeAdapter.getFirstFragment().setSkipAnimation(true);
            typeAdapter.getSecondFragment().setSkipAnimation(true);
            typeAdapter.getThirdFragment().setSkipAnimation(true);
            typeAdapter.getFourthFragment().setSkipAnimation(true);
        } else {
            UtilToolBar.initToolBar(binding.toolbar, 255, true);
            refreshDeviceName();

            // A page whose binding exists is refreshed in place; otherwise, after 500 ms,
            // selectFirstTab resets the pager to page 0, measures the indicator again and
            // refreshes page 0.
            if (typeAdapter.getFragmentAt(currentTab).getBinding() != null) {
                typeAdapter.getFragmentAt(currentTab).refresh();
            } else {
                ThreadUtils.runOnUiThreadDelayed(() -> selectFirstTab(), 500);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any guide highlight still held by GuideViewUtils is dismissed and cleared whenever this
        // page resumes.
        if (GuideViewUtils.Companion.getInstance().getHighlightPro() != null) {
            GuideViewUtils.Companion.getInstance().getHighlightPro().dismiss();
            GuideViewUtils.Companion.getInstance().clearHighlightPro();
        }
    }

    //每次进来查看本界面要显示哪些设备名称
    private void refreshDeviceName() {
        List<UserDevice> list = ((ComMainAct) getActivity()).getUserDevices();
        // With no devices, only the empty layout is shown; the label, clickability and
        // selectedDeviceId keep their previous values.
        if (list == null || list.size() == 0) {
            binding.layoutEmpty.setVisibility(View.VISIBLE);
            return;
        }
        binding.layoutEmpty.setVisibility(View.GONE);

        // A single device is forced as the selection, and the label is disabled so the picker
        // cannot open.
        if (list.size() == 1) {
            //如果只有一个设备，不允许切换设备
            UserDevice bean = list.get(0);
            selectedDeviceId = bean.device.getId();
            binding.tvDevice.setText(bean.device.getDevName());
            binding.tvDevice.setClickable(false);
            binding.tvDevice.setEnabled(false);
            binding.tvDevice.setCompoundDrawables(null, null, null, null);       //去掉xml中的右侧图标
        } else {
            // With several devices, the label text changes only when the stored ID matches a
            // listed device; for -1 or an ID no longer listed it keeps its current text.
            if (selectedDeviceId != -1) {
                for (UserDevice device : list) {
                    if (device.device.getId() == selectedDeviceId) {
                        binding.tvDevice.setText(device.device.getDevName());
                        break;
                    }
                }
            }
            binding.tvDevice.setClickable(true);
            binding.tvDevice.setEnabled(true);
            Drawable rightDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.vector_arrow_right_green, null);
            // Bounds are set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
            // variant, uses the drawable's existing bounds as given.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            binding.tvDevice.setCompoundDrawables(null, null, rightDrawable, null);
        }
    }


    private void loadEventDates() {
        HttpObserver observer = new HttpObserver(getActivity(), false) {
            @Override
            public boolean shouldShowErrorToast() {
                return false;
            }

            @Override
            public void onNext(HttpBody body) {
                super.onNext(body);
                // A -401 answer stops here and leaves the current date marks untouched.
                if (body.code == -401) {
                    return;
                }
                Format sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // Only code 0 with non-empty data changes the marks; any other answer keeps the
                // previous ones.
                if (body.code == 0 && !TextUtils.isEmpty((CharSequence) body.data)) {
                    List<Long> list = UtilGson.fromJsonList((String) body.data, Long.class);
                    // All marks are cleared first so days missing from the new answer lose their
                    // mark.
                    for (DataWheelDate itemDate : dateList) {
                        itemDate.clearSelection();
                    }
                    for (Long time : list) {
                        // The server times are seconds, so they are scaled to milliseconds before
                        // formatting in the default time zone; 86400 becomes 86400000.
                        String dateString = sf.format(time * 1000);
                        String[] split = dateString.split("-");
                        int y = Integer.parseInt(split[0]);
                        int m = Integer.parseInt(split[1]);
                        int d = Integer.parseInt(split[2]);
                        DataWheelDate date = null;
                        for (DataWheelDate item : dateList) {
                            if (y == item.year) {
                                date = item;
                                break;
                            }
                        }
                        // A year not yet in the wheel is appended, which is how dateList grows
                        // beyond the current year.
                        if (date == null) {
                            date = new DataWheelDate(y);
                            dateList.add(date);
                        }
                        // Only the matching month is marked, and inside it only the matching day;
                        // if the year's lists hold no such month or day, that time marks nothing
                        // further.
                        for (DataWheelDate.DataWheelMonth month : date.months) {
                            if (month.month == m) {
                                month.selected = true;
                                for (DataWheelDate.DataWheelDay day : month.days) {
                                    if (day.day == d) {
                                        day.selected = true;
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
        };
        // Added to the disposables collection from the base class.
        disposables.add(observer);
        // User ID, event type and device ID are each encrypted separately with UtilAes before
        // being passed to getDevMessDate.
        String strUserId = UtilAes.encrypt(String.valueOf(((ComMainAct) getActivity()).user.getId()));
        String time = "-1";
        // The tab index maps to the event-type filter: 0 sends "-1", and 1, 2 and 3 send 100, 104
        // and 105. This order must match the page order in EventTypeAdapter.
        switch (currentTab) {
            case 1:
                time = "100";
                break;
            case 2:
                time = "104";
                break;
            case 3:
                time = "105";
                break;
        }
        String eventType = UtilAes.encrypt(time);
        String strDeviceId = UtilAes.encrypt(String.valueOf(selectedDeviceId));

        UtilHttp.getInstance()
                .subscribeWithRetry(UtilHttp.getInstance().getApi()
                        .getDevMessDate(strUserId, strDeviceId, eventType), observer, 3);
    }

    private void onDatePicked(View view) {
        // The dialog's text is shown and parsed like the initial date; if parsing fails, the label
        // already shows the new text but the times keep their old values and no page is refreshed.
        String strDate = dateDialog.formatDate();
        try {
            binding.tvDate.setText(strDate);
            ArrayList datetime = UtilTime.parseDate(strDate);
            startTime = (long) datetime.get(0);
            endTime = (long) datetime.get(1);
            // Dates are not reloaded here because the dates request filters only by user, device
            // and event type, none of which a day pick changes.
            typeAdapter.getFirstFragment().setSkipAnimation(true);
            typeAdapter.getSecondFragment().setSkipAnimation(true);
            typeAdapter.getThirdFragment().setSkipAnimation(true);
            typeAdapter.getFourthFragment().setSkipAnimation(true);
            typeAdapter.getFragmentAt(currentTab).refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dateDialog.dismiss();
    }

    private void onDeviceSelected(ArrayList<EventSection> selectData, BaseQuickAdapter adapter, View view, int position) {
        EventSection item = selectData.get(position);
        // Only taps on the row's switch view act; other taps leave the dialog open and nothing
        // changes.
        if (view.getId() == R.id.iv_event_qeuipment_switch) {
            if (item.dataBean != null) {
                selectedDeviceId = item.dataBean.device.getId();
                binding.tvDevice.setText(item.dataBean.device.getDevName());
            } else {
                selectedDeviceId = -1;
                //切换到全部
                binding.tvDevice.setText(getString(R.string.all_equipment));
            }

            typeAdapter.getFirstFragment().setSkipAnimation(true);
            typeAdapter.getSecondFragment().setSkipAnimation(true);
            typeAdapter.getThirdFragment().setSkipAnimation(true);
            typeAdapter.getFourthFragment().setSkipAnimation(true);
            typeAdapter.getFragmentAt(currentTab).refresh();
            // The device is part of the dates request, so the marked dates are reloaded, unlike
            // after a date pick.
            loadEventDates();
            deviceDialog.dismiss();
        }
    }

    private void selectFirstTab() {
        // The same measurement as updateIndicatorPosition, taken again here before the pager is
        // reset.
        indicatorX = binding.indicator.getX();
        //指示点每翻一页移动的距离：从指示点中心到第二个标签中心，再加1
        indicatorTravel = binding.tvTabSecond.getWidth() * 1.0f / 2 + binding.tvTabSecond.getX() + 1 - (binding.indicator.getWidth() * 1.0f / 2 + binding.indicator.getX());
        binding.tvTabFirst.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        binding.tvTabSecond.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        binding.tvTabThird.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        binding.tvTabFourth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // Jumps without animation; currentTab and the bold tab are set by hand because ViewPager
        // does not call onPageSelected when page 0 is already current.
        binding.viewPager.setCurrentItem(0, false);
        currentTab = 0;
        typeAdapter.getFragmentAt(0).refresh();
    }

    private void updateIndicatorPosition() {
        // The posted call can run when binding is null, and then it measures nothing.
        if (binding == null) {
            return;
        }
        indicatorX = binding.indicator.getX();
        //指示点每翻一页移动的距离：从指示点中心到第二个标签中心，再加1
        indicatorTravel = binding.tvTabSecond.getWidth() * 1.0f / 2 + binding.tvTabSecond.getX() + 1 - (binding.indicator.getWidth() * 1.0f / 2 + binding.indicator.getX());
    }
}
