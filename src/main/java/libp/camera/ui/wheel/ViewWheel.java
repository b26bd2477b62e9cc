package libp.camera.ui.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

import libp.camera.ui.wheel.data.DataWheelDate;

/**
 * A wheel of years, months, days or event names for the date and event dialogs; months and days
 * that have events are shown with a mark. The listener hears the selected position.
 */
public class ViewWheel extends NumberPicker {
    public interface OnWheelListener {
        void onSelected(int position);
    }

    public ViewWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setListener(OnWheelListener listener) {
        setOnValueChangedListener((picker, oldVal, newVal) -> listener.onSelected(newVal));
    }

    public void setYears(List<DataWheelDate> years, int position) {
        String[] texts = new String[years.size()];
        for (int i = 0; i < texts.length; i++) texts[i] = String.valueOf(years.get(i).year);
        show(texts, position);
    }

    public void setMonths(List<DataWheelDate.DataWheelMonth> months, int position) {
        String[] texts = new String[months.size()];
        for (int i = 0; i < texts.length; i++) texts[i] = months.get(i).month + (months.get(i).selected ? " •" : "");
        show(texts, position);
    }

    public void setDays(List<DataWheelDate.DataWheelDay> days, int position) {
        String[] texts = new String[days.size()];
        for (int i = 0; i < texts.length; i++) texts[i] = days.get(i).day + (days.get(i).selected ? " •" : "");
        show(texts, position);
    }

    public void setEvents(List<?> events, int position) {
        String[] texts = new String[events.size()];
        for (int i = 0; i < texts.length; i++) texts[i] = String.valueOf(events.get(i));
        show(texts, position);
    }

    private void show(String[] texts, int position) {
        // The old labels must go before the range shrinks below their count.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, texts.length - 1));
        setDisplayedValues(texts.length == 0 ? null : texts);
        setValue(position);
    }
}
