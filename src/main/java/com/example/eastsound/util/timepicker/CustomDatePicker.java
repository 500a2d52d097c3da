/*
 * Wires five DatePickerView wheels to one selectedCalendar, which is held between startCalendar
 * and endCalendar. Picking on a wheel writes that field through setField and refreshes only the
 * wheels below it; refresh recomputes each wheel's range from the fields above and pulls its value
 * inside. show clamps the initial time and refreshes from the top. The confirm button formats
 * selectedCalendar.
 */
package com.example.eastsound.util.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.example.eastsound.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A bottom dialog picking a time between startDate and endDate (both "yyyy-MM-dd HH:mm") on five
 * wheels: year, month, day, hour, minute. Each wheel offers only what stays inside the range for
 * the wheels above it. The confirm button hands the choice to the handler as "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * Wheel order, top field first. refresh relies on this order to know which fields lie above a
     * column. Calendar.MONTH is zero-based, so the month wheel shows value + 1.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    public interface ResultHandler {
        void handle(String time);
    }

    private final ResultHandler handler;
    private final Dialog datePickerDialog;
    private final DatePickerView[] pickers = new DatePickerView[5];
    private final View hour_text;
    private final View minute_text;
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();
    private final Calendar selectedCalendar = Calendar.getInstance();
    // 起止时间不合法时不能弹出
    private boolean canAccess = false;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.handler = resultHandler;
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.CHINA);
        try {
            startCalendar.setTime(sdf.parse(startDate));
            endCalendar.setTime(sdf.parse(endDate));
            // Equal start and end times also leave canAccess false, so show does nothing.
            canAccess = startCalendar.before(endCalendar);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
        pickers[0] = view.findViewById(R.id.year_pv);
        pickers[1] = view.findViewById(R.id.month_pv);
        pickers[2] = view.findViewById(R.id.day_pv);
        pickers[3] = view.findViewById(R.id.hour_pv);
        pickers[4] = view.findViewById(R.id.minute_pv);
        hour_text = view.findViewById(R.id.hour_text);
        minute_text = view.findViewById(R.id.minute_text);
        datePickerDialog = new Dialog(context, R.style.Dialog);
        datePickerDialog.setCancelable(true);
        datePickerDialog.setContentView(view);
        Window window = datePickerDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(selectedCalendar.getTime()));
                datePickerDialog.dismiss();
            }
        });
        for (int i = 0; i < pickers.length; i++) {
            final int column = i;
            pickers[i].setOnSelectListener(new DatePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    // Wheel text is a year or a zero-padded number, so parseInt reads it directly.
                    // The month text "03" is stored as 2.
                    int value = Integer.parseInt(text);
                    setField(FIELDS[column], FIELDS[column] == Calendar.MONTH ? value - 1 : value);
                    // Changing a field can change the ranges below it but not above; a new month
                    // can change the day range, never the year.
                    refresh(column + 1);
                }
            });
        }
    }

    /**
     * Opens at the given time, held inside the range.
     */
    public void show(String time) {
        if (!canAccess) {
            return;
        }
        try {
            selectedCalendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            // An unparsable time opens at the start of the range.
            selectedCalendar.setTime(startCalendar.getTime());
        }
        // Clamping here means refresh(0) starts from a time inside the range.
        if (selectedCalendar.before(startCalendar)) {
            selectedCalendar.setTime(startCalendar.getTime());
        } else if (selectedCalendar.after(endCalendar)) {
            selectedCalendar.setTime(endCalendar.getTime());
        }
        refresh(0);
        datePickerDialog.show();
    }

    //是否显示时和分
    public void showSpecificTime(boolean show) {
        // Hiding only changes visibility. The hour and minute stay in selectedCalendar and still
        // appear in the confirm result.
        int visibility = show ? View.VISIBLE : View.GONE;
        pickers[3].setVisibility(visibility);
        pickers[4].setVisibility(visibility);
        hour_text.setVisibility(visibility);
        minute_text.setVisibility(visibility);
    }

    public void setIsLoop(boolean isLoop) {
        for (DatePickerView picker : pickers) {
            picker.setIsLoop(isLoop);
        }
    }

    /**
     * Rebuilds the wheels from the given column down: each offers the values allowed by the range
     * for the wheels above, and its current value is pulled inside them.
     */
    private void refresh(int from) {
        for (int column = from; column < FIELDS.length; column++) {
            int field = FIELDS[column];
            boolean atStart = true;
            boolean atEnd = true;
            // A column is bound by the start only while every field above it equals the start's.
            // For example, with start 2020-03-15 10:30, a selection in March 2020 makes the day
            // wheel begin at 15; in April it begins at 1.
            for (int upper = 0; upper < column; upper++) {
                atStart &= selectedCalendar.get(FIELDS[upper]) == startCalendar.get(FIELDS[upper]);
                atEnd &= selectedCalendar.get(FIELDS[upper]) == endCalendar.get(FIELDS[upper]);
            }
            // The actual minimum and maximum come from selectedCalendar, so the day wheel offers
            // 28 to 31 days, depending on the month already chosen.
            int min = atStart ? startCalendar.get(field) : selectedCalendar.getActualMinimum(field);
            int max = atEnd ? endCalendar.get(field) : selectedCalendar.getActualMaximum(field);
            // The value is clamped into the range: a day of 31 with an end bound of 20 becomes 20.
            int value = Math.max(min, Math.min(max, selectedCalendar.get(field)));
            setField(field, value);
            List<String> data = new ArrayList<>();
            for (int v = min; v <= max; v++) {
                data.add(format(field, v));
            }
            pickers[column].setData(data);
            // setData resets the wheel to its first item, so selecting the clamped value
            // afterwards keeps the wheel in step with selectedCalendar.
            pickers[column].setSelected(format(field, value));
        }
    }

    //换年或月时先把日放到1号，免得31号溢出到下个月
    private void setField(int field, int value) {
        // For example, 2021-01-31 moved to February: the day becomes 1, the month becomes
        // February, then the day becomes min(31, 28) = 28.
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);
            selectedCalendar.set(Calendar.DAY_OF_MONTH, 1);
            selectedCalendar.set(field, value);
            selectedCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            selectedCalendar.set(field, value);
        }
    }

    /**
     * Month values print one-based. Everything but the year is padded to two digits: MONTH 0
     * prints "01".
     */
    private String format(int field, int value) {
        if (field == Calendar.YEAR) {
            return String.valueOf(value);
        }
        return String.format(Locale.CHINA, "%02d", field == Calendar.MONTH ? value + 1 : value);
    }
}
