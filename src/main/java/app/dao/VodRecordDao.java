/*
 * Lists the operations on user-keyed vod_record rows that VodRecordDaoImpl carries out: moving or
 * deleting a user's rows, reading flagged or history entries, looking one up by type and vod id,
 * and clearing flags or play progress.
 */
package app.dao;

import com.melneza.nbplayer.bean.VodRecordBean;

import java.util.List;

public interface VodRecordDao {
    // 修改 user_id
    void updateUser(String oldUser, String newUser);

    // 按用户删除记录
    void deleteByUser(String user);

    // 删除全部
    void deleteAll();

    /// 查询标记为 1 的内容 (flag = 1)
    List<VodRecordBean> getFlaggedRecords(String user);

    /// 插入记录
    void insert(VodRecordBean vod);

    /// 清除标记
    void clearFlag(String user);

    /// 根据ID查询
    VodRecordBean getByVodId(String user, int typeId, int vodId);

    List<VodRecordBean> getHistory(String user);

    void clearPlayRecord(String user);
}
