/*
 * Declares operations on stored VodDataBean rows, each taking a user string: moving rows to
 * another user, deleting a user's rows, inserting a list, and lookups by type id, by a value, or
 * by type id with a category or vod id.
 */
package app.dao;

import com.melneza.nbplayer.bean.VodDataBean;

import java.util.List;

public interface VodDataDao {
    void updateUser(String oldUser, String newUser);

    void deleteByUser(String user);

    void insertData(List<VodDataBean> list);

    List<VodDataBean> findByUserAndType(String user, int typeId);

    /**
     * Filters on the category column, not on the name.
     */
    List<VodDataBean> findByUserTypeAndName(String user, int typeId, String category);

    List<VodDataBean> findByUserAndTitle(String user, String value);

    VodDataBean findByUserVodAndType(String user, int typeId, int vodId);
}
