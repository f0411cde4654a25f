/*
 * Receives the series list fetched for a VodLoader. A failure is printed and reported to the
 * result callback, if one was given. A successful list is handed to SeriesSaveTask on a pool
 * thread, so converting and storing it happens off the thread that delivers the HTTP result.
 */
package app.account;

import com.melneza.nbplayer.bean.Programs_list_series_item_bean;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;

import java.util.List;

import okhttp3.Request;

public class SeriesCallback extends HttpUtil.HttpCallback<List<Programs_list_series_item_bean>> {
    public final VodLoader loader;
    public final VodLoader.ResultCallback callback;
    public final int categoryId;

    public SeriesCallback(VodLoader loader, VodLoader.ResultCallback callback, int categoryId) {
        this.loader = loader;
        this.callback = callback;
        this.categoryId = categoryId;
    }

    @Override
    public void onFailure2(Request request, Exception exception) {
        if (exception != null) {
            exception.printStackTrace();
        }
        // callback is null when fetchCategories started the fetch only to prefill the database.
        if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public void onSuccess(List<Programs_list_series_item_bean> series) {
        ThreadPoolUtil.getInstance().execute(new SeriesSaveTask(this, series));
    }
}
