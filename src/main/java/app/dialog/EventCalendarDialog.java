/*
 * Shows the events of a MajorBean one day at a time, paged with arrow views or with D-pad left and
 * right. setupData fills gaps in short date ranges and picks today's entry, or a fallback, as
 * currentIndex. It then renders that day through showDate, which updates the date label, the
 * no-data view and a reused EventListAdapter. currentBean is set only once data exists; the paging
 * code treats a null bean or fewer than two days as nothing to page through. Dates are compared as
 * dd-MM-yyyy strings, formatted in MyApp.timeZoneId when that is set.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import app.adapter.EventListAdapter;

import app.base.BaseDialog;

import app.ui.binding.EpgDialogBinding;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.MajorBean;
import com.melneza.nbplayer.util.AndroidUtils;

import logging.AppLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.AutoSizeUtils;

public final class EventCalendarDialog extends BaseDialog {
    /**
     * Source data; it may be null at construction and be supplied later through setBeanIfEmpty.
     * fillMissingDates changes its data list in place.
     */
    public MajorBean bean;
    public final Context context;
    public EventListAdapter adapter;
    /**
     * Index into currentBean's data of the day on screen; the paging methods keep it between 0 and
     * size - 1.
     */
    public int currentIndex = 0;
    public EpgDialogBinding binding;
    /**
     * Stays null until setupData finds data, and while it is null all paging is disabled.
     */
    public MajorBean currentBean;

    public EventCalendarDialog(MajorBean majorBean, Context context) {
        super(context, R.style.CustomDialog);
        this.bean = majorBean;
        this.context = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Sends a "back" message asynchronously once the dialog has been dismissed.
        AndroidUtils.sendDataAsync("back", null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        AppLog.log("dispatchKeyEvent - " + keyEvent.getKeyCode());
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // With no data or only one day, left and right are consumed by returning true, so
                // they neither page nor reach the default key handling.
                if (this.currentBean == null || this.currentBean.getData().size() < 2) {
                    return true;
                }
                // Pages only on key down; the matching key up falls through to the base dispatch.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    onPrevClick(binding.majorLeftArror);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (this.currentBean == null || this.currentBean.getData().size() < 2) {
                    return true;
                }
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    onNextClick(binding.majorRightArror);
                    return true;
                }
                break;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Renders the day at currentIndex, so the caller must keep the index in range. A null or empty
     * event list only shows the no-data view and returns without touching the adapter.
     */
    public final void showDate(MajorBean majorBean) {
        String str = majorBean.getData().get(this.currentIndex).getDate();
        binding.majorDate.setText(str);
        List<MajorBean.DataBean.EventListBean> eventList = majorBean.getData().get(this.currentIndex).getEvent_list();
        if (eventList == null || eventList.size() == 0) {
            binding.nodata.setVisibility(View.VISIBLE);
            return;
        }
        binding.nodata.setVisibility(View.GONE);
        binding.majorList.setDataChangeSuccessListener(() ->
                onDataLoaded());
        binding.majorList.setOnItemClickListener((parent, view, position, id) ->
                onItemClicked(parent, view, position, id));
        // The adapter is built from the first non-empty list and reused through setEvents after
        // that, so the list view keeps a single adapter.
        if (this.adapter == null) {
            this.adapter = new EventListAdapter(getContext(), eventList);
            binding.majorList.setAdapter(this.adapter);
            return;
        }
        this.adapter.setEvents(eventList);
    }

    public static void onDataLoaded() {
    }

    public static void onItemClicked(AdapterView parent, View view, int position, long id) {
    }

    // Inserts placeholder days between the first and last entry where no data exists
    public final MajorBean fillMissingDates(MajorBean majorBean) {
        // Expects at least one entry, sorted by date; the first and last timestamps bound the
        // range to check.
        MajorBean.DataBean dataBean = majorBean.getData().get(0);
        MajorBean.DataBean dataBean2 = majorBean.getData().get(majorBean.getData().size() - 1);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        if (MyApp.timeZoneId != null) {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(MyApp.timeZoneId));
        }
        long timestamp = dataBean.getTimestamp();
        long timestamp2 = dataBean2.getTimestamp();
        ArrayList arrayList = new ArrayList();
        // Timestamps are in seconds (multiplied by 1000 for Date) and 86400 seconds is one day, so
        // this lists each day strictly between the first and last entries. Example: entries for
        // days 1, 3 and 4 of a month give the expected days 2 and 3.
        long j = timestamp + 86400;
        while (j < timestamp2) {
            arrayList.add(simpleDateFormat.format(new Date(1000 * j)));
            j += 86400;
        }
        int i = 1;
        // Walks the entries from the second one against the expected days. A matching date
        // consumes that day; otherwise a placeholder for it is inserted at i, and the original
        // entry shifts to i + 1 for the next comparison. In the example, day 2 is inserted at
        // index 1, then day 3 matches at index 2, leaving four consecutive days.
        while (i < majorBean.getData().size() && arrayList.size() > 0) {
            if (((String) arrayList.get(0)).equals(majorBean.getData().get(i).getDate())) {
                arrayList.remove(0);
            } else {
                majorBean.getData().add(i, new MajorBean.DataBean((String) arrayList.get(0)));
                arrayList.remove(0);
            }
            i++;
        }
        return majorBean;
    }

    public void setupData() {
        // The date label starts as today's date, so it shows something even when there is no data.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        if (MyApp.timeZoneId != null) {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(MyApp.timeZoneId));
        }
        binding.majorDate.setText(simpleDateFormat.format(new Date()));
        // Without data only the no-data view shows, and currentBean stays null.
        if (this.bean == null || this.bean.getData() == null || this.bean.getData().isEmpty()) {
            binding.nodata.setVisibility(View.VISIBLE);
            return;
        }
        if (bean.getData().size() > 1) {
            // Gap filling runs only for two to six entries; longer lists are shown as given.
            if (bean.getData().size() <= 6) {
                bean = fillMissingDates(bean);
            }
            binding.majorLeftArror.setVisibility(View.VISIBLE);
            binding.majorRightArror.setVisibility(View.VISIBLE);
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
            if (MyApp.timeZoneId != null) {
                simpleDateFormat2.setTimeZone(TimeZone.getTimeZone(MyApp.timeZoneId));
            }
            // Keeps the last entry whose trimmed date equals today's.
            int i = -1;
            for (int i2 = 0; i2 < this.bean.getData().size(); i2++) {
                if (simpleDateFormat2.format(new Date()).equals(bean.getData().get(i2).getDate().trim())) {
                    i = i2;
                }
            }
            if (i == -1) {
                // Fallback when today is absent: min(1 + size/2, size - 1). Five entries give
                // min(3, 4) = 3; two entries give min(2, 1) = 1, the last one.
                i = Math.min(1 + (this.bean.getData().size() / 2), this.bean.getData().size() - 1);
            }
            this.currentIndex = i;
        } else {
            // A single day has nothing to page, so both arrows are hidden and currentIndex is left
            // unchanged.
            binding.majorLeftArror.setVisibility(View.INVISIBLE);
            binding.majorRightArror.setVisibility(View.INVISIBLE);
        }
        binding.nodata.setVisibility(View.GONE);
        currentBean = this.bean;
        showDate(currentBean);
    }

    /**
     * Takes only the first non-null bean; once a bean is set, later calls are ignored. setupData
     * uses binding, which is created in onCreate.
     */
    public void setBeanIfEmpty(MajorBean majorBean) {
        if (this.bean == null) {
            this.bean = majorBean;
            setupData();
        }
    }

    public final void bindNavButtons() {
        binding.majorLeftArror.setOnClickListener(v ->
                onPrevClick(v));
        binding.majorRightArror.setOnClickListener(v ->
                onNextClick(v));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EpgDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AndroidUtils.followLabels(binding.getRoot());
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is 70% of the AutoSize screen width and 180 dp tall, and a negative y moves
        // it up by 20 dp.
        params.width = (int) (AutoSizeConfig.getInstance().getScreenWidth() * 0.7d);
        params.height = AutoSizeUtils.dp2px(context, 180.0f);
        params.y = -AutoSizeUtils.dp2px(context, 20.0f);
        getWindow().setAttributes(params);
        setCancelable(true);
        // setupData writes into the binding, so it runs after setContentView; the arrow click
        // handlers are attached last.
        setupData();
        bindNavButtons();
    }

    private void onNextClick(View view) {
        // Does nothing unless there are at least two days. On the last day the index stays put,
        // but the arrow visibility is still refreshed.
        if (this.currentBean != null && this.currentBean.getData().size() >= 2) {
            if (this.currentIndex < this.currentBean.getData().size() - 1) {
                currentIndex++;
                showDate(this.currentBean);
            }
            // Each arrow hides at its own end: the left one at index 0, the right one at the last
            // index.
            if (currentIndex == 0) {
                binding.majorLeftArror.setVisibility(View.INVISIBLE);
            } else {
                binding.majorLeftArror.setVisibility(View.VISIBLE);
            }
            if (currentIndex == this.currentBean.getData().size() - 1) {
                binding.majorRightArror.setVisibility(View.INVISIBLE);
            } else {
                binding.majorRightArror.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onPrevClick(View view) {
        // Mirrors onNextClick but steps back, and never goes below 0.
        if (this.currentBean != null && this.currentBean.getData().size() >= 2) {
            if (this.currentIndex > 0) {
                currentIndex--;
                showDate(this.currentBean);
            }
            if (currentIndex == 0) {
                binding.majorLeftArror.setVisibility(View.INVISIBLE);
            } else {
                binding.majorLeftArror.setVisibility(View.VISIBLE);
            }
            if (currentIndex == this.currentBean.getData().size() - 1) {
                binding.majorRightArror.setVisibility(View.INVISIBLE);
            } else {
                binding.majorRightArror.setVisibility(View.VISIBLE);
            }
        }
    }
}
