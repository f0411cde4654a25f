/*
 * Keeps the saved accounts in one static list, loaded from preferences as JSON when the class
 * first initializes. Every mutating method changes the list and then calls save to write the whole
 * list back. All public methods synchronize on the class, so a change and its save happen under
 * one lock.
 */
package app.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melneza.nbplayer.bean.UserBean;
import com.melneza.nbplayer.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved accounts. The list lives in memory and is written as JSON to the preferences after
 * each change (the write itself is asynchronous), so it is read back after a restart.
 */
public final class UserListStore {
    private static final String KEY = "user_list";

    /**
     * Filled by load during class initialization, so the preferences must be readable before this
     * class is first touched.
     */
    public static final List<UserBean> users = load();

    private UserListStore() {
    }

    static List<UserBean> load() {
        // A missing key reads as "[]", giving an empty list; a stored JSON null gives null, which
        // falls back to an empty ArrayList. Copying into a new ArrayList keeps the list mutable
        // for add, set and remove.
        List<UserBean> list = new Gson().fromJson(SpUtil.getString2(KEY, "[]"), new TypeToken<List<UserBean>>() {}.getType());
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private static void save() {
        SpUtil.putString(KEY, new Gson().toJson(users));
    }

    public static synchronized UserBean getUser(int index) {
        // Throws IndexOutOfBoundsException when index is outside 0..size-1, as do updateUserAsync
        // and removeUserAsync.
        return users.get(index);
    }

    public static synchronized UserBean findByAnyName(String anyName) {
        for (UserBean user : users) {
            // Returns the first match in list order, or null when none matches.
            if (user.getAnyName().equals(anyName)) {
                return user;
            }
        }
        return null;
    }

    public static synchronized UserBean findByUserName(String userName) {
        for (UserBean user : users) {
            if (user.getUserName().equals(userName)) {
                return user;
            }
        }
        return null;
    }

    public static synchronized void addUserAsync(int type, String anyName, String userName, String password, String url,
                                                 String status, String expDate, String allowedOutput, String maxConnections) {
        users.add(new UserBean(type, anyName, userName, password, url, status, expDate, allowedOutput, maxConnections));
        save();
    }

    public static synchronized void updateUserAsync(int index, int type, String anyName, String userName, String password, String url,
                                                    String status, String expDate, String allowedOutput, String maxConnections) {
        users.set(index, new UserBean(type, anyName, userName, password, url, status, expDate, allowedOutput, maxConnections));
        save();
    }

    public static synchronized void removeUserAsync(int index) {
        users.remove(index);
        save();
    }
}
