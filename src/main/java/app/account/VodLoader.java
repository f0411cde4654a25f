/*
 * Loads movie or series listings for the current account, chosen by isVod, from the local database
 * first and from the server when nothing is stored. loadItems fills items from the database and
 * answers with all items or a category subset; when nothing is stored it fetches streams. The
 * fetch callbacks store the rows, set loaded and call loadItems or filterByCategory again.
 * Categories follow the same pattern through loadCategories and fetchCategories, which also
 * prepends an All entry with id -1. Results may be delivered on pool or HTTP threads rather than
 * the caller's thread.
 */
package app.account;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.ImageAndText;
import com.melneza.nbplayer.bean.VodCategoryBean;
import com.melneza.nbplayer.bean.VodDataBean;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;

import logging.AppLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Request;

public class VodLoader {
    /**
     * Selects type 1 (movies) or 2 (series) for queries and URLs; the save tasks may change it
     * before reloading.
     */
    public boolean isVod;
    public Gson gson;
    /**
     * Set by the save tasks after a fetch, so an empty database result no longer triggers another
     * fetch.
     */
    public boolean loaded = false;
    /**
     * Filled from the database only while it is empty; once non-empty, later calls reuse it.
     */
    public List<ImageAndText> items = new ArrayList();
    /**
     * Keyed by category id as text. Each list is built on first request and not rebuilt, so it
     * reflects items at that moment.
     */
    public LinkedHashMap<String, List<ImageAndText>> itemsByCategory = new LinkedHashMap();

    public VodLoader(boolean isVod) {
        this.isVod = isVod;
        this.gson = new Gson();
    }

    public static void filterByCategoryOf(VodLoader loader, int categoryId, ResultCallback callback) {
        loader.filterByCategory(categoryId, callback);
    }

    public void loadItems(int categoryId, ResultCallback callback) {
        // The database is read only while items is empty, so rows saved later are picked up only
        // if nothing was loaded before.
        if (this.items.size() == 0) {
            int vodType;
            List<VodDataBean> list;
            if (this.isVod) {
                vodType = 1;
            } else {
                vodType = 2;
            }
            list = MyDB.getInstance(MyApp.getInstance()).getVodDataDao().findByUserAndType(MyApp.account.anyName, vodType);
            List<ImageAndText> items2 = new ArrayList<>();
            for (VodDataBean item : list) {
                List<ImageAndText> items3 = items2;
                items3.add(new ImageAndText(item.getPosterUrl(), item.getName(), "", 0, item.getVodId(), item.getTypeId(), item.getCategory()));
                items2 = items3;
            }
            this.items = items2;
        }
        if (this.items.size() > 0) {
            // -1 is the id of the All category that fetchCategories adds.
            if (categoryId == -1) {
                callback.onSuccess(this.items);
            } else {
                filterByCategory(categoryId, callback);
            }
        } else if (this.loaded) {
            // Fetched already and nothing was saved: the empty list is the result.
            callback.onSuccess(this.items);
        } else if (this.isVod) {
            // The save task calls back into loadItems or filterByCategory once the rows are
            // stored.
            fetchVodStreams(categoryId, callback);
        } else {
            fetchSeries(categoryId, callback);
        }
    }

    public void loadCategories(ResultCallback callback) {
        int vodType;
        List<VodCategoryBean> categorys;
        if (this.isVod) {
            vodType = 1;
        } else {
            vodType = 2;
        }
        categorys = MyDB.getInstance(MyApp.getInstance()).getVodCategoryDao().queryCategories(MyApp.account.anyName, vodType);
        // A missing or empty result is fetched from the server, and the fetched list is passed
        // back without being re-read from the database.
        if (categorys == null || categorys.size() == 0) {
            fetchCategories(callback);
        } else {
            callback.onSuccess(categorys);
        }
    }

    public final void filterByCategory(final int categoryId, final ResultCallback callback) {
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            public void run() {
                // Category ids are compared as strings, so 12 matches an item whose categoryId is
                // "12" but not "012".
                List<ImageAndText> categoryItems = VodLoader.this.itemsByCategory.get("" + categoryId);
                if (categoryItems == null) {
                    categoryItems = new ArrayList<>();
                    for (ImageAndText ret:VodLoader.this.items) {
                        if (String.valueOf(categoryId).equals(ret.categoryId)) {
                            categoryItems.add(ret);
                        }
                    }
                    // Stored so later requests for the same category skip the scan.
                    VodLoader.this.itemsByCategory.put("" + categoryId, categoryItems);
                }
                // Delivered on the pool thread, not the caller's thread.
                callback.onSuccess(categoryItems);
            }
        });
    }

    public final void fetchCategories(final ResultCallback callback) {
        String url;
        if (this.isVod) {
            url = MyApp.account.Url + "/player_api.php?username=" + Uri.encode(MyApp.account.username) + "&password=" + Uri.encode(MyApp.account.password) + "&action=get_vod_categories";
        } else {
            url = MyApp.account.Url + "/player_api.php?username=" + Uri.encode(MyApp.account.username) + "&password=" + Uri.encode(MyApp.account.password) + "&action=get_series_categories";
        }
        HttpUtil.getInstance().asyncGet(url, new HttpUtil.HttpCallback<List<VodCategoryBean>>() {
            public void onSuccess(List<VodCategoryBean> list) {
                int i;
                // Each category is tagged with the account name and type, so queryCategories can
                // find it for that account.
                for (VodCategoryBean bean : list) {
                    bean.setUser(MyApp.account.anyName);
                    if (VodLoader.this.isVod) {
                        i = 1;
                    } else {
                        i = 2;
                    }
                    bean.setTypeId(i);
                }
                VodCategoryBean all;
                if (VodLoader.this.isVod) {
                    all = new VodCategoryBean(MyApp.account.anyName, "-1", "All", 0, 1);
                } else {
                    all = new VodCategoryBean(MyApp.account.anyName, "-1", "All", 0, 2);
                }
                // The All entry goes first, and its id -1 matches the all-items case in loadItems.
                list.add(0, all);
                MyDB.getInstance(MyApp.getInstance()).runInTransaction(() -> saveCategories(list));
                // With no callback, the categories are only stored, and the full stream list is
                // fetched to prefill the database.
                if (callback != null) {
                    callback.onSuccess(list);
                } else if (VodLoader.this.isVod) {
                    VodLoader.this.fetchVodStreams(-1, null);
                } else {
                    VodLoader.this.fetchSeries(-1, null);
                }
            }

            public void onFailure2(Request request, Exception exception) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            public static void saveCategories(final List list) {
                MyDB.getInstance(MyApp.getInstance()).getVodCategoryDao().insertCategories(list);
            }

        });
    }

    public void fetchVodStreams(int categoryId, ResultCallback callback) {
        String url = MyApp.account.Url + "/player_api.php?username=" + Uri.encode(MyApp.account.username) + "&password=" + Uri.encode(MyApp.account.password) + "&action=get_vod_streams";
        // The logged URL masks the password and shows the user name unencoded.
        AppLog.debug("url -- " + MyApp.account.Url + "/player_api.php?username=" + MyApp.account.username + "&password=***&action=get_vod_streams");
        HttpUtil.getInstance().asyncGet(url, new MovieCallback(this, callback, categoryId));
    }

    public void fetchSeries(int categoryId, ResultCallback callback) {
        HttpUtil.getInstance().asyncGet(MyApp.account.Url + "/player_api.php?username=" + Uri.encode(MyApp.account.username) + "&password=" + Uri.encode(MyApp.account.password) + "&action=get_series", new SeriesCallback(this, callback, categoryId));
    }

    public static abstract class ResultCallback<T> {
        /**
         * Resolved in the field initializer from the concrete subclass, so a ResultCallback must
         * be created as a subclass with a type argument, such as an anonymous new
         * ResultCallback<List<X>>() {}; a raw subclass throws.
         */
        public Type resultType = resolveResultType(getClass());

        public abstract void onFailure();

        public abstract void onSuccess(T t);

        // Reads the type argument the subclass declares for T.
        public static Type resolveResultType(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            // Takes the first type argument and normalizes it with Gson's type utilities.
            Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];


            return $Gson$Types.canonicalize(type);
        }
    }
}
