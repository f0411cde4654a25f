/*
 * Shows a day-by-day pager over a MajorBean's guide data in a centred dialog, with one day's
 * events on screen at a time. onCreate inflates the layout and sizes the window. It then calls
 * populate, which fills date gaps in short lists, picks the starting day and passes it to showDay,
 * which feeds that day's events into a single reused EventListAdapter. The arrow buttons move
 * currentIndex through displayedMajor and call showDay again. Dates are compared as dd-MM-yyyy
 * strings, formatted in MyApp.timeZoneId when it is set and in the device zone otherwise.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.MajorBean;
import com.melneza.nbplayer.util.AndroidUtils;

import app.ui.binding.DialogEpgBinding;

import app.adapter.EventListAdapter;

import app.base.BaseDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.AutoSizeUtils;

public final class DatePagerDialog extends BaseDialog {

    /**
     * Index into displayedMajor's data list of the day on screen. populate sets it, and the arrow
     * handlers keep it within 0 to size-1.
     */
    public int currentIndex = 0; // starting index
    public EventListAdapter eventAdapter;
    /**
     * major may be null until setMajor supplies it. displayedMajor is the list populate last
     * showed, and it is the list the arrows page through.
     */
    public MajorBean major, displayedMajor;
    public final Context context;

    public DialogEpgBinding binding;

    public DatePagerDialog(MajorBean major, Context context) {
        super(context, R.style.CustomDialog);
        this.major = major;
        this.context = context;
    }

    /**
     * Inserts placeholder DataBeans for calendar days missing between the first and last entries,
     * changing the given list in place and returning the same bean. Timestamps are read as epoch
     * seconds, so each day is multiplied by 1000 before formatting. The bean needs at least one
     * entry, and the merge below expects the entries in ascending date order.
     */
    public final MajorBean fillMissingDates(MajorBean majorBean) {

        MajorBean.DataBean old = majorBean.getData().get(0);
        MajorBean.DataBean fresh = majorBean.getData().get(majorBean.getData().size() - 1);

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        if (MyApp.timeZoneId != null)
            sdf.setTimeZone(TimeZone.getTimeZone(MyApp.timeZoneId));

        long oldEpoch = old.getTimestamp();
        long freshEpoch = fresh.getTimestamp();

        List<String> dates = new ArrayList<>();

        long secondsInaDay = 24 * 60 * 60;
        // The strict < excludes the last entry's own day. Example: first at day D and last at D+3
        // gives the expected dates D+1 and D+2.
        for (long day = oldEpoch + secondsInaDay; day < freshEpoch; day += secondsInaDay) {
            dates.add(sdf.format(day * 1000));
        }

        // formatted dates add to the list between
        int j = 1;
        // Each pass uses up one expected date and advances j. If entry j lacks that date, a
        // placeholder is inserted at j. Example: data [1st, 3rd, 4th] with expected [2nd, 3rd]: at
        // j=1 the 2nd is inserted, and at j=2 the 3rd matches, giving [1st, 2nd, 3rd, 4th].
        while (j < majorBean.getData().size() && dates.size() > 0) {
            if (!dates.get(0).equals(majorBean.getData().get(j).getDate())) {
                majorBean.getData().add(j, new MajorBean.DataBean(dates.get(0)));
                dates.remove(0);
            } else
                dates.remove(0);
            j++;
        }
        return majorBean;
    }

    /**
     * Accepts data only when none was given to the constructor. populate writes to binding, so
     * this must run after onCreate has created it.
     */
    public void setMajor(MajorBean major) {
        if (this.major == null) {
            this.major = major;
            populate();
        }
    }

    public void populate() {

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String sdfText;

        if (MyApp.timeZoneId != null)
            sdf.setTimeZone(TimeZone.getTimeZone(MyApp.timeZoneId));

        // getting date today
        sdfText = sdf.format(new Date());
        // Today's date fills the header first, so the header has a date even when the no-data view
        // is shown.
        binding.majorDate.setText(sdfText);

        if (major == null || major.getData() == null || major.getData().isEmpty()) {
            binding.nodata.setVisibility(View.VISIBLE);
            return;
        }

        int i = 0,
                jk = -1;

        if (major.getData().size() > 1) {
            // Gap filling runs only for lists of two to six entries.
            if (major.getData().size() <= 6)
                major = fillMissingDates(major);

            binding.majorLeftArror.setVisibility(View.VISIBLE);
            binding.majorRightArror.setVisibility(View.VISIBLE);

            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            if (MyApp.timeZoneId != null)
                format.setTimeZone(TimeZone.getTimeZone(MyApp.timeZoneId));

            // Scans every entry, so if today's date appears more than once, the last match wins.
            while (i < major.getData().size()) {
                if (format.format(new Date()).equals(major.getData().get(i).getDate().trim()))
                    jk = i;
                i++;
            }

            // if data available then display otherwise display static value from middle of list
            if (jk == -1) {
                // With no entry for today, the pager starts one past the middle, clamped to the
                // last index. For example, 5 entries give 5/2=2 and then min(3,4)=3, while 2
                // entries give min(2,1)=1.
                i = major.getData().size() / 2;
                jk = Math.min(i + 1, major.getData().size() - 1);
            }

            currentIndex = jk;

        } else {
            // A single day has nothing to page through, so both arrows are hidden and currentIndex
            // keeps its value, 0 unless it was changed.
            binding.majorLeftArror.setVisibility(View.INVISIBLE);
            binding.majorRightArror.setVisibility(View.INVISIBLE);
        }

        binding.nodata.setVisibility(View.GONE);
        displayedMajor = major;
        showDay(displayedMajor);
    }

    /**
     * Shows the entry at currentIndex. When that day has a null or empty event list, only the
     * no-data view is shown and the adapter keeps whatever it last held.
     */
    public final void showDay(MajorBean screenMajor) {

        String majorDate = screenMajor.getData().get(currentIndex).getDate();
        binding.majorDate.setText(majorDate);

        List<MajorBean.DataBean.EventListBean> lst = screenMajor.getData().get(currentIndex).getEvent_list();

        if (lst == null || lst.size() == 0) {
            binding.nodata.setVisibility(View.VISIBLE);
            return;
        }

        binding.nodata.setVisibility(View.GONE);
        binding.majorList.setDataChangeSuccessListener(DatePagerDialog::onDataChanged);
        binding.majorList.setOnItemClickListener(DatePagerDialog::onEventItemClick);

        // The adapter is created on the first day shown and is updated through setEvents after
        // that.
        if (eventAdapter == null) {
            eventAdapter = new EventListAdapter(getContext(), lst);
            binding.majorList.setAdapter(eventAdapter);
        } else
            eventAdapter.setEvents(lst);
    }

    public static void onEventItemClick(AdapterView adapterView, View view, int i, long l) {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After the dialog closes, a "back" message is sent asynchronously through AndroidUtils.
        AndroidUtils.sendDataAsync("back", null);
    }

    public static void onDataChanged() {
    }

    /**
     * Steps one day forward unless already on the last day, then sets each arrow's visibility from
     * the new position: the left arrow is hidden on day 0 and the right arrow on the last day.
     */
    private void onNextClicked(View v) {
        if (displayedMajor == null || displayedMajor.getData().size() < 2)
            return;
        if (currentIndex < displayedMajor.getData().size() - 1) {
            currentIndex++;
            showDay(displayedMajor);
        }
        if (currentIndex == 0)
            binding.majorLeftArror.setVisibility(View.INVISIBLE);
        else
            binding.majorLeftArror.setVisibility(View.VISIBLE);
        if (currentIndex == displayedMajor.getData().size() - 1)
            binding.majorRightArror.setVisibility(View.INVISIBLE);
        else
            binding.majorRightArror.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of onNextClicked: steps back one day unless already at 0, then resets the arrows the
     * same way.
     */
    private void onPrevClicked(View v) {
        if (displayedMajor == null || displayedMajor.getData().size() < 2)
            return;
        if (currentIndex > 0) {
            currentIndex--;
            showDay(displayedMajor);
        }
        if (currentIndex == 0)
            binding.majorLeftArror.setVisibility(View.INVISIBLE);
        else
            binding.majorLeftArror.setVisibility(View.VISIBLE);
        if (currentIndex == displayedMajor.getData().size() - 1)
            binding.majorRightArror.setVisibility(View.INVISIBLE);
        else
            binding.majorRightArror.setVisibility(View.VISIBLE);
    }

    public final void bindNavigation() {
        binding.majorLeftArror.setOnClickListener(this::onPrevClicked);
        binding.majorRightArror.setOnClickListener(this::onNextClicked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogEpgBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AndroidUtils.followLabels(binding.getRoot());
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 70% of the AutoSize screen width, and height is 480 pt converted to pixels.
        params.width = (int) (AutoSizeConfig.getInstance().getScreenWidth() * 0.7);
        params.height = AutoSizeUtils.pt2px(context, 480);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        setCancelable(true);
        // populate and bindNavigation both use binding, so they must come after the inflate above.
        populate();
        bindNavigation();
    }
}
