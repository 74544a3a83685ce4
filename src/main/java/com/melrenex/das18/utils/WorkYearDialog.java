/*
 * Shows a sheet with two year wheels for choosing a start and end year, and reports the pair
 * through OnYearSelectedListener. In mode 0 the constructor fills both year lists; any other mode
 * leaves them empty. The setters turn preset years into list positions. showDialog builds the
 * window, positions the wheels and wires the helper listeners, which read and write this object's
 * package-visible fields. The wheel listeners keep startIndex/startYear and endIndex/endYear
 * current, and the confirm handler checks them before calling back.
 */
package com.melrenex.das18.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.format.Time;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.utils.weidget.AbstractWheelAdapter;
import com.melrenex.das18.utils.weidget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WorkYearDialog {

    /**
     * Year labels for each wheel; endYears may carry one extra trailing entry, the now label,
     * after the current year.
     */
    List<String> startYears;
    List<String> endYears;
    String startYear;
    String endYear;
    private Time time;
    Context context;
    Dialog dialog;

    private int mode = 0;
    /**
     * Positions in the lists; showDialog treats 0 or a negative value (an indexOf miss) as unset.
     */
    int startIndex = 0;
    int endIndex = 0;
    OnYearSelectedListener listener;



    /**
     * context must be an Activity, because showDialog casts it to read the display width.
     */
    public WorkYearDialog(Context context,int mode) {
        startYears = new ArrayList<String>();
        endYears = new ArrayList<String>();
        this.context = context;
        this.mode = mode;

        if(mode ==0)
        initYears();
    }

    /**
     * Adds years from 1950 upward to both lists and stops at the current year, after which only
     * endYears gets the now label. With current year Y, startYears holds Y-1949 entries and
     * endYears one more. If the current year lies outside 1950 to 2149, the loop runs all 200
     * times and adds no now label.
     */
    public void initYears() {
        time = new Time();
        time.setToNow();
        for (int i = 0; i < 200; i++) {
            startYears.add((i + 1950) + "");
            endYears.add((i + 1950) + "");
            if (time.year == (i + 1950)) {
                endYears.add(context.getResources().
                        getString(R.string.now));
                break;
            }
        }
    }

    /**
     * Yields -1 when the year is not in the list, which showDialog then treats like no preset.
     */
    public void setStartYear(int startYear) {
        startIndex = startYears.indexOf(startYear + "");
    }

    public void setEndYear(int endYear) {
        // 0 selects the last end entry, which is the now label when initYears stopped at the
        // current year.
        if (endYear == 0) {
            endIndex = endYears.size() - 1;
        } else
            endIndex = endYears.indexOf(endYear + "");
    }

    public void setStartYear(String startYear) {
        startIndex = startYears.indexOf(startYear);
    }

    public void setEndYear(String endYear) {
        if (endYear.equals("0"))
            endIndex = endYears.size() - 1;
        else
            endIndex = endYears.indexOf (endYear + "");
    }

    /**
     * Must run before the confirm or cancel handlers fire, since it assigns the dialog they
     * dismiss. Example: with nothing preset and current year Y, both wheels open at position
     * Y-1950, the entry for Y.
     */
    public Dialog showDialog(TextView tag) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.show_time_dialog_select, null);
        dialog = new Dialog(context, R.style.dialog);
        TextView title = (TextView)view.findViewById(R.id.title_name);
        title.setText(context.getResources().
                getString(R.string.user_info_in_work_years));

        // Only mode 0 enlarges the wheel area to 230 dp and shows the start and end captions.
        if(mode == 0){
            LinearLayout layout = (LinearLayout)view.findViewById(R.id.show_time_dialog_select_layout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layout.getLayoutParams();
            params.height = AppUtils.dpToPx(context, 230.0F);
            layout.setLayoutParams(params);

            TextView textView = (TextView)view.findViewById(R.id.show_time_dialog_select_end);
            textView.setVisibility(View.VISIBLE);
            textView = (TextView)view.findViewById(R.id.show_time_dialog_select_start);
            textView.setVisibility(View.VISIBLE);
        }
        dialog.show();
        dialog.setContentView(view,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Bottom gravity and the full display width make the dialog open as a sheet along the
        // bottom edge of the screen.
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.dialog_out_style);
        Display d = ((Activity) context).getWindowManager()
                .getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = d.getWidth(); // 宽度设置为屏幕

        dialog.getWindow().setAttributes(params); // 设置生效

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        WheelView startWheel = (WheelView) dialog.findViewById(R.id.start_wheel);
        startWheel.setVisibleItems(3);
        startWheel.setViewAdapter(new YearAdapter(startYears));

        WheelView endWheel = (WheelView) dialog.findViewById(R.id.end_wheel);
        endWheel.setVisibleItems(3);
        endWheel.setViewAdapter(new YearAdapter(endYears));

        // Index 0, the 1950 entry, counts as unset here just like -1, so both open at the current
        // year's position.
        if(endIndex<=0){
            endWheel.setCurrentItem(currentYear - 1950);
            endIndex = currentYear - 1950;
        }else{
            endWheel.setCurrentItem(endIndex);
        }

        if(startIndex<=0){
            startWheel.setCurrentItem(currentYear - 1950);
            startIndex = currentYear - 1950;
        }else{
            startWheel.setCurrentItem(startIndex);
        }

        // The reported years start as the entries that the wheels show for the selected
        // indices, or empty when a mode other than 0 left the lists empty. They change only when
        // a wheel turns.
        startYear = startYears.isEmpty() ? "" : startYears.get(Math.min(startIndex, startYears.size() - 1));
        startWheel.addChangingListener(new StartYearListener(this));
        endYear = endYears.isEmpty() ? "" : endYears.get(Math.min(endIndex, endYears.size() - 1));
        endWheel.addChangingListener(new EndYearListener(this));

        String tiptext = context.getResources().
                getString(R.string.user_info_cereer_year_tip);
        String tip = context.getResources().
                getString(R.string.user_info_cereer_year);

        // btn_right confirms and back_layout cancels; both handlers dismiss this dialog.
        RelativeLayout right = (RelativeLayout) dialog.findViewById(R.id.btn_right);
        right.setOnClickListener(new ConfirmClickListener(this));
        RelativeLayout left = (RelativeLayout) dialog.findViewById(R.id.back_layout);
        left.setOnClickListener(new WorkYearCancelListener(this));
        return dialog;
    }

    public void setListener(OnYearSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Feeds a year list to a wheel; each call inflates a fresh row and sets its text to the entry
     * at that index.
     */
    private class YearAdapter extends AbstractWheelAdapter {

        List<String> items;

        /**
         * Constructor
         */
        public YearAdapter(List<String> provinces) {
            items = provinces;
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            LinearLayout view;
            String line = items.get(index);

            LayoutInflater inflater = LayoutInflater.from(context);
            view = (LinearLayout) inflater.inflate(R.layout.phone_market_select_top_item, null);
            TextView content = (TextView)view.findViewById(R.id.txt_market_seletec_top_item);
            content.setText(line);

            return view;
        }

        @Override
        public int getItemCount() {
            // A null list shows as an empty wheel.
            return items != null ? items.size() : 0;
        }

    }

    /**
     * Called on confirm with an empty tag, the chosen year labels and their positions; endYear may
     * be the now label.
     */
    public interface OnYearSelectedListener {
        public void onYearSelected(String tag, String startYear,
                                   String endYear, int startIndex, int endIndex);
    }

}
