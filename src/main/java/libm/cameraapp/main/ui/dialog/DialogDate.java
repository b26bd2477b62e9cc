/*
 * Shows a bottom-sheet date picker with three linked wheels for year, month and day. All three
 * wheels are filled from the same nested list: years contain months, and months contain days. The
 * current selection is kept as plain year, month and day values, not as wheel indexes. When one
 * wheel moves, the wheels below it are refilled and the earlier month or day is kept where the new
 * list still has it. The caller must call setDate (and setViewClick, if wanted) before the view is
 * created, and then reads the result through formatDate.
 */
package libm.cameraapp.main.ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.window.layout.WindowMetricsCalculator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterDialogDateBinding;

import libp.camera.com.ComDialogFragment;
import libp.camera.ui.wheel.data.DataWheelDate;

/**
 * 날짜 선택 다이얼로그
 */
public class DialogDate extends ComDialogFragment {
    /**
     * Stays null until onCreateView binds the layout. The wheel callbacks below use it without a
     * check, so they work only once the view exists.
     */
    MasterDialogDateBinding binding;//바인딩

    /**
     * Holds DataWheelDate entries, one per year. Each entry holds DataWheelMonth entries, and each
     * of those holds DataWheelDay entries. Wheel positions index straight into these lists.
     */
    private ArrayList dates;//날짜

    /**
     * The chosen values are calendar numbers, not list positions. They stay 0 until setDate
     * receives a non-zero time.
     */
    private int year;//연
    private int month;//월
    private int day;//일

    private View.OnClickListener viewClick;

    public DialogDate() {
        super(true);
    }

    public DialogDate(boolean b) {
        super(b);
    }

    /**
     * 일자 선택
     */
    private void onDaySelected(int position) {
        // Looks up the current year and month by value, then takes the day at the wheel position
        // in that month's list. If the year or month is not in the data, nothing changes. The
        // month wheel is re-set to the index it already has.
        for (Object obj1 : dates) {
            DataWheelDate date = (DataWheelDate) obj1;

            if (date.year == year) {
                ArrayList months = date.months;
                for (int a = 0; a < months.size(); a++) {
                    DataWheelDate.DataWheelMonth month = (DataWheelDate.DataWheelMonth) months.get(a);

                    if (this.month == month.month) {
                        this.binding.wheelMonth.setMonths(date.months, a);

                        ArrayList days = month.days;
                        DataWheelDate.DataWheelDay day = (DataWheelDate.DataWheelDay) days.get(position);

                        this.day = day.day;
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * 월 선택
     */
    private void onMonthSelected(int position) {
        for (Object obj1 : dates) {
            DataWheelDate date = (DataWheelDate) obj1;

            if (date.year == year) {
                // The position indexes the current year's month list, so the month wheel must hold
                // that same list. The year wheel and onYearSelected keep it that way.
                DataWheelDate.DataWheelMonth month = (DataWheelDate.DataWheelMonth) date.months.get(position);
                this.month = month.month;

                ArrayList days = month.days;
                // If the previous day does not exist in the new month, the day wheel falls back to
                // index 0. For example, 31 moving to a 30-day month selects the first day, and
                // this.day follows that selection.
                int savePos = 0;

                for (int a = 0; a < days.size(); a++) {
                    DataWheelDate.DataWheelDay day = (DataWheelDate.DataWheelDay) days.get(a);

                    if (this.day == day.day) {//같은 날짜로
                        savePos = a;
                        break;
                    }
                }

                if (!days.isEmpty())
                    this.day = ((DataWheelDate.DataWheelDay) days.get(savePos)).day;

                this.binding.wheelDay.setDays(days, savePos);
                break;
            }
        }
    }

    /**
     * 년 선택
     */
    private void onYearSelected(int position) {
        // The position indexes dates directly, which matches onCreateView filling the year wheel
        // with this same list.
        DataWheelDate date = (DataWheelDate) this.dates.get(position);
        this.year = date.year;

        boolean found = false;
        ArrayList months = date.months;
        for (int a = 0; a < months.size(); a++) {
            DataWheelDate.DataWheelMonth month = (DataWheelDate.DataWheelMonth) months.get(a);

            // If the new year contains the current month, that month stays selected. Otherwise
            // the wheels are refilled from the new year's first month.
            if (this.month == month.month) {//같은 월이면
                found = true;
                this.binding.wheelMonth.setMonths(date.months, a);

                ArrayList days = month.days;
                int savePos = 0;//이전 일
                for (int b = 0; b < days.size(); b++) {
                    DataWheelDate.DataWheelDay day = (DataWheelDate.DataWheelDay) days.get(b);

                    if (this.day == day.day) {//같은 날짜로
                        savePos = b;
                        break;
                    }
                }

                if (!days.isEmpty())
                    this.day = ((DataWheelDate.DataWheelDay) days.get(savePos)).day;

                this.binding.wheelDay.setDays(days, savePos);
                break;
            }
        }

        // Runs only when the new year lacks the current month. Delegating to onMonthSelected(0)
        // refills the day wheel and keeps the old day if month 0 has it. A year with no months
        // leaves the month and day wheels unchanged.
        if (!found && !months.isEmpty()) {
            this.binding.wheelMonth.setMonths(date.months, 0);
            onMonthSelected(0);
        }
    }

    /**
     * 닫기 클릭
     */
    private void onCloseClick(View view) {
        this.dismiss();
    }

    public String formatDate() {
        // When the localized save label equals this fixed Arabic text, the numbers are formatted
        // with the default locale, so its digits apply. Otherwise English digits are used. Both
        // branches give year.month.day with no zero padding, for example 2024.3.7.
        return getString(R.string.save).equals("حفظ") ?
                String.format(Locale.getDefault(), "%d.%d.%d", this.year, this.month, this.day)
                : String.format(Locale.ENGLISH, "%d.%d.%d", this.year, this.month, this.day);
    }


    /**
     * 날짜 설정
     */
    public void setDate(ArrayList dates, long time) {
        // Only stores the reference; the wheels read it later in onCreateView. If this is null at
        // that point, the dialog dismisses itself.
        this.dates = dates;

        // The time is in seconds, hence the multiplication by 1000 to get milliseconds. It is
        // split in the device's default time zone. A time of 0 keeps the previous year, month and
        // day.
        if (time != 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String strTemp = sdf.format(time * 1000);

            String[] parts = strTemp.split("-");
            this.year = Integer.parseInt(parts[0]);
            this.month = Integer.parseInt(parts[1]);
            this.day = Integer.parseInt(parts[2]);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, R.style.TranslateDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.master_dialog_date, container, false);
        this.binding = DataBindingUtil.bind(view);

        if (this.binding != null && this.dates != null) {
            // Serves first as the day position and is then overwritten with the year position,
            // since the day wheel is already set by then. If no year matches, the year wheel
            // starts at index 0 and the month and day wheels stay empty.
            int savePos = 0;
            for (int a = 0; a < this.dates.size(); a++) {//선택된 값으로 월 설정
                DataWheelDate date = (DataWheelDate) this.dates.get(a);

                if (date.year == this.year) {//같은 년으로
                    ArrayList months = date.months;
                    for (int b = 0; b < months.size(); b++) {
                        DataWheelDate.DataWheelMonth month = (DataWheelDate.DataWheelMonth) months.get(b);

                        if (this.month == month.month) {//같은 월로
                            this.binding.wheelMonth.setMonths(date.months, b);

                            ArrayList days = month.days;//날짜
                            for (int c = 0; c < days.size(); c++) {
                                DataWheelDate.DataWheelDay day = (DataWheelDate.DataWheelDay) days.get(c);

                                if (this.day == day.day) {//같은 날짜로
                                    savePos = c;
                                    break;
                                }
                            }

                            this.binding.wheelDay.setDays(days, savePos);//날짜 설정
                            break;
                        }
                    }

                    savePos = a;
                    break;
                }
            }

            this.binding.wheelYear.setYears(dates, savePos);//년 설정

            // Listeners are attached only after the initial positions are set. The confirm button
            // gets only the caller's listener, so dismissing after confirm is left to it.
            this.binding.wheelDay.setListener(this::onDaySelected);//일 선택
            this.binding.wheelMonth.setListener(this::onMonthSelected);//월 선택
            this.binding.wheelYear.setListener(this::onYearSelected);//년 선택

            if (this.viewClick != null) {
                this.binding.btnConfirm.setOnClickListener(this.viewClick);
            }

            this.binding.btnClose.setOnClickListener(this::onCloseClick);//닫기 클릭
        } else {//바인딩 또는 데이터가 없으면 닫는다
            if (this.isAdded())
                this.dismiss();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = this.getDialog();
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // Bottom gravity plus the current window width makes the dialog span the screen edge to
        // edge, with height fitting the content.
        Rect bounds = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this.getActivity()).getBounds();
        int width = bounds.width();

        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setViewClick(View.OnClickListener viewClick) {
        this.viewClick = viewClick;
    }
}
