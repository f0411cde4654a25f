package app.dao;

import com.melneza.nbplayer.bean.XcEpgBean;

import java.util.List;

/**
 * Channel ids are strings here, unlike the int ids of the other DAOs.
 */
public interface XcEpgDao {
    void updateUser(String oldUser, String newUser);

    void deleteByUser(String usrId);

    void insertAll(List<XcEpgBean> epgList);

    void deleteByChannel(String usrId, String channelId);

    List<XcEpgBean> getEpgList(String usrId, String channelId);

    /**
     * Removes the user's programmes that stopped before the cut-off (yyyyMMddHHmmss).
     */
    void deleteExpired(String usrId, String cutoff);
}
