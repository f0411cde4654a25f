/*
 * Converts fetched VOD items into VodDataBean rows for the current account and stores them in one
 * database transaction. It then marks the loader as loaded and answers the waiting callback from
 * the data it has just written.
 */
package app.account;

import android.text.TextUtils;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.Programs_list_movie_item_bean;
import com.melneza.nbplayer.bean.VodDataBean;
import com.melneza.nbplayer.dao.MyDB;

import java.util.ArrayList;
import java.util.List;

public class MovieSaveTask implements Runnable {
    public final MovieCallback parent;
    public final List<Programs_list_movie_item_bean> movies;

    public MovieSaveTask(MovieCallback parent, List<Programs_list_movie_item_bean> movies) {
        this.parent = parent;
        this.movies = movies;
    }

    @Override
    public void run() {
        if (movies != null) {
            ArrayList<VodDataBean> vodList = new ArrayList<>();
            for (int i = 0; i < movies.size(); i++) {
                // Any stream type other than movie is stored as type 2, the type loadItems reads
                // for series.
                int typeId = "movie".equals(movies.get(i).streamType) ? 1 : 2;
                // A non-numeric stream id throws NumberFormatException and ends the task before
                // anything is saved, before loaded is set and before the callback is called.
                int streamId = Integer.parseInt(movies.get(i).streamId);
                String categoryId = movies.get(i).categoryId;
                String name = movies.get(i).name;
                String posterUrl = TextUtils.isEmpty(movies.get(i).streamIcon) ? "" : movies.get(i).streamIcon;
                vodList.add(new VodDataBean(MyApp.account.anyName, typeId, streamId, categoryId, name, posterUrl));
            }
            MyDB.getInstance(MyApp.getInstance()).runInTransaction(() -> saveMovies(vodList));
        }
        // Set even when the list was null, so loadItems returns an empty result instead of
        // fetching again.
        parent.loader.loaded = true;
        if (parent.callback != null) {
            int catId = parent.categoryId;
            // -1 means all items; isVod is forced true so loadItems reads movie rows from the
            // database.
            if (catId == -1) {
                parent.loader.isVod = true;
                parent.loader.loadItems(catId, parent.callback);
            } else {
                VodLoader.filterByCategoryOf(parent.loader, catId, parent.callback);
            }
        }
    }

    public static void saveMovies(final List<VodDataBean> vodList) {
        MyDB.getInstance(MyApp.getInstance()).getVodDataDao().insertData(vodList);
    }

}
