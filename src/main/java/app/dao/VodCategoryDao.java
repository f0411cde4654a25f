package app.dao;

import com.melneza.nbplayer.bean.VodCategoryBean;

import java.util.List;

/**
 * vod_category rows per user and type (1 movie, 2 series). flag 1 marks a kids-locked category.
 */
public interface VodCategoryDao {
    void updateUser(String oldUser, String newUser);

    void deleteByUser(String user);

    List<VodCategoryBean> queryCategories(String user, int typeId);

    void insertCategories(List<VodCategoryBean> list);

    VodCategoryBean findById(String user, int categoryId, int typeId);

    VodCategoryBean findByName(String user, String categoryName, int typeId);

    /**
     * The locked categories (flag 1) of the type.
     */
    List<VodCategoryBean> findAll(String user, int typeId);

    /**
     * Locks the category (flag 1): VodActivity calls this when it sets the kids lock.
     */
    void removeFlag(String user, String categoryName, int typeId);

    /**
     * Unlocks the category (flag 0): VodActivity calls this when it cancels the kids lock.
     */
    void setFlag(String user, String categoryName, int typeId);
}
