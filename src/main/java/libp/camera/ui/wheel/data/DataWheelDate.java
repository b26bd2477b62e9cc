/*
 * Builds one year of months and days for the date wheels; each month's day count comes from
 * Calendar, so February gets 29 days in a leap year and 28 otherwise. clearSelection resets every
 * selected flag on months and days but leaves hasRecord as it is.
 */
package libp.camera.ui.wheel.data;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One year for the date wheels: its twelve months, each with all its days, and which of them are
 * selected or have recordings.
 */
public class DataWheelDate {
    public int year;
    public ArrayList<DataWheelMonth> months = new ArrayList<>();

    public DataWheelDate(int year) {
        this.year = year;
        Calendar calendar = Calendar.getInstance();
        for (int m = 1; m <= 12; m++) {
            // clear() drops the current time fields so only the year, month and day 1 set next
            // decide getActualMaximum; Calendar months count from zero, hence m - 1.
            calendar.clear();
            calendar.set(year, m - 1, 1);
            months.add(new DataWheelMonth(m, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
    }

    public void clearSelection() {
        for (DataWheelMonth month : months) {
            month.selected = false;
            for (DataWheelDay day : month.days) {
                day.selected = false;
            }
        }
    }

    public static class DataWheelMonth {
        public int month;
        public boolean selected;
        public ArrayList<DataWheelDay> days = new ArrayList<>();

        public DataWheelMonth(int month, int dayCount) {
            this.month = month;
            for (int d = 1; d <= dayCount; d++) {
                days.add(new DataWheelDay(d));
            }
        }
    }

    public static class DataWheelDay {
        public int day;
        public boolean selected;
        public boolean hasRecord;

        public DataWheelDay(int day) {
            this.day = day;
        }
    }
}
