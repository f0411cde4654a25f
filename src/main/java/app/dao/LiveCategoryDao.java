package app.dao;

import com.melneza.nbplayer.bean.LiveCategoryBean;

import java.util.List;

/**
 * live_category rows per user. flag 1 marks a kids-locked category.
 */
public interface LiveCategoryDao {
    void updateUser(String oldUser, String newUser);

    void deleteByUser(String user);

    List<LiveCategoryBean> getByUser(String user);

    void insertAll(List<LiveCategoryBean> list);

    /**
     * The locked categories (flag 1).
     */
    List<LiveCategoryBean> getAll(String user);

    LiveCategoryBean getCategory(String user, String categoryName);

    /**
     * Locks the category (flag 1).
     */
    void clearCategory(String user, String categoryName);

    /**
     * Unlocks the category (flag 0).
     */
    void removeCategory(String user, String categoryName);
}
