package app.dao;

import com.melneza.nbplayer.bean.LiveDataBean;

import java.util.List;

/**
 * live_data rows per user. flag 1 marks a favourite channel.
 */
public interface LiveDataDao {
    void updateUser(String oldUser, String newUser);

    void deleteByUser(String user);

    void insertAll(List<LiveDataBean> list);

    List<LiveDataBean> getByUser(String user);

    /**
     * Ordered by category_id, then channel_id, so each category's channels stand together.
     */
    List<LiveDataBean> getAll(String user);

    List<LiveDataBean> getFavorites(String user);

    void updateFlag(String user, int categoryId, int channelId, int flag);
}
