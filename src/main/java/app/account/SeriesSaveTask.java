/*
 * Converts fetched series into VodDataBean rows for the current account and stores them in one
 * database transaction. It then marks the loader as loaded and answers the waiting callback from
 * those rows.
 */
package app.account;

import android.text.TextUtils;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.Programs_list_series_item_bean;
import com.melneza.nbplayer.bean.VodDataBean;
import com.melneza.nbplayer.dao.MyDB;

import java.util.ArrayList;
import java.util.List;

public class SeriesSaveTask implements Runnable {
    public final SeriesCallback parent;
    public final List<Programs_list_series_item_bean> series;

    public SeriesSaveTask(SeriesCallback parent, List<Programs_list_series_item_bean> series) {
        this.parent = parent;
        this.series = series;
    }

    @Override
    public void run() {
        if (series != null) {
            ArrayList<VodDataBean> vodList = new ArrayList<>();
            for (int i = 0; i < series.size(); i++) {
                // A non-numeric series id throws NumberFormatException and ends the task before
                // anything is saved or the callback is called.
                int streamId = Integer.parseInt(series.get(i).seriesId);
                String categoryId = series.get(i).categoryId;
                String name = series.get(i).name;
                String posterUrl = TextUtils.isEmpty(series.get(i).cover) ? "" : series.get(i).cover;
                // Every series row gets type 2, the type loadItems and loadCategories use when
                // isVod is false.
                vodList.add(new VodDataBean(MyApp.account.anyName, 2, streamId, categoryId, name, posterUrl));
            }
            MyDB.getInstance(MyApp.getInstance()).runInTransaction(() -> saveSeries(vodList));
        }
        // Set even when the list was null, so an empty database result is returned instead of
        // triggering another fetch.
        parent.loader.loaded = true;
        if (parent.callback != null) {
            int catId = parent.categoryId;
            if (catId == -1) {
                // -1 means all items; isVod is forced false so loadItems reads the series rows
                // just written.
                parent.loader.isVod = false;
                parent.loader.loadItems(catId, parent.callback);
            } else {
                VodLoader.filterByCategoryOf(parent.loader, catId, parent.callback);
            }
        }
    }

    public static void saveSeries(final List<VodDataBean> vodList) {
        MyDB.getInstance(MyApp.getInstance()).getVodDataDao().insertData(vodList);
    }

}
