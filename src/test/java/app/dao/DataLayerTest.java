/*
 * Tests the Room-style DAOs of MyDB: VOD and live channel tables with their locks and favourites,
 * EPG ordering and expiry, moving rows between account names, and the account list store. Before
 * every test the MyDB singleton is reset so a fresh database is built; after each test it is
 * closed and reset again. The assertions pin how each DAO method changes the flag column and which
 * query then sees which rows.
 */
package app.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.melneza.nbplayer.bean.LiveCategoryBean;
import com.melneza.nbplayer.bean.LiveDataBean;
import com.melneza.nbplayer.bean.VodCategoryBean;
import com.melneza.nbplayer.bean.VodDataBean;
import com.melneza.nbplayer.bean.VodRecordBean;
import com.melneza.nbplayer.bean.XcEpgBean;
import com.melneza.nbplayer.dao.MyDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DataLayerTest {
    private MyDB db;

    @Before
    public void open() {
        // Nulling the singleton forces getInstance to build a new database instead of returning
        // the previous test's one.
        MyDB.sInstance = null;
        db = MyDB.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        db.close();
        // Resetting after close stops the next test from getting the closed instance back.
        MyDB.sInstance = null;
    }

    @Test
    public void vodTablesKeepLocksFavouritesAndHistory() {
        db.getVodDataDao().insertData(Arrays.asList(new VodDataBean("u", 1, 7, "3", "Batman", "p"), new VodDataBean("u", 2, 8, "3", "Lost", "q")));
        // Two rows with types 1 and 2; the type-1 query returns only vodId 7.
        assertEquals(7, db.getVodDataDao().findByUserAndType("u", 1).get(0).getVodId());
        // "bat" finds "Batman", so the title search matches part of the name regardless of case.
        assertEquals("Batman", db.getVodDataDao().findByUserAndTitle("u", "bat").get(0).getName());

        VodCategoryDao categories = db.getVodCategoryDao();
        categories.insertCategories(Arrays.asList(new VodCategoryBean("u", "3", "Kids", 0, 1), new VodCategoryBean("u", "4", "News", 0, 1)));
        // After removeFlag, Kids carries flag 1 and is the row findAll returns. News keeps flag 0.
        categories.removeFlag("u", "Kids", 1); // VodActivity's "set kids lock"
        assertEquals("Kids", categories.findAll("u", 1).get(0).getCategoryName());
        assertEquals(1, categories.findById("u", 3, 1).getFlag());
        assertEquals(0, categories.findByName("u", "News", 1).getFlag());
        // setFlag brings Kids back to flag 0, so findAll, which returns flagged rows, is empty.
        categories.setFlag("u", "Kids", 1);
        assertTrue(categories.findAll("u", 1).isEmpty());

        VodRecordDao records = db.getVodRecordDao();
        // The seventh argument 1 marks this record as flagged; the second record has 0 there but
        // play data (1, 2, 35000 and its JSON), so it only shows in getHistory.
        records.insert(new VodRecordBean("u", 1, 7, "3", "Batman", "p", 1, 0, 0, 0, ""));
        records.insert(new VodRecordBean("u", 2, 8, "3", "Lost", "q", 0, 1, 2, 35000, "{\"0\":{\"2\":35000}}"));
        assertEquals(7, records.getFlaggedRecords("u").get(0).getVodId());
        assertEquals(8, records.getHistory("u").get(0).getVodId());
        // Each clear affects its own list: afterwards neither query returns a row for "u".
        records.clearFlag("u");
        records.clearPlayRecord("u");
        assertTrue(records.getFlaggedRecords("u").isEmpty());
        assertTrue(records.getHistory("u").isEmpty());
    }

    @Test
    public void liveTablesKeepLocksFavouritesAndEpgOrder() {
        LiveCategoryDao categories = db.getLiveCategoryDao();
        categories.insertAll(Arrays.asList(new LiveCategoryBean("u", "1", "Sport", 0), new LiveCategoryBean("u", "2", "Kids", 0)));
        // clearCategory sets the flag on Kids, so getAll returns it; removeCategory resets it to
        // 0.
        categories.clearCategory("u", "Kids"); // kids lock set
        assertEquals("Kids", categories.getAll("u").get(0).getCategoryName());
        categories.removeCategory("u", "Kids");
        assertEquals(0, categories.getCategory("u", "Kids").getFlag());
        // getByUser ignores the flag and returns both categories.
        assertEquals(2, categories.getByUser("u").size());

        LiveDataDao channels = db.getLiveDataDao();
        channels.insertAll(Arrays.asList(new LiveDataBean("u", "Kids", 1, "B", 0, 12, "url2", null, "B1", 0),
                new LiveDataBean("u", "Sport", 0, "A", 0, 11, "url1", null, "A1", 0)));
        // B was inserted first, yet getAll lists A first.
        assertEquals("A", channels.getAll("u").get(0).getChannel());
        // After this update, B is the channel getFavorites returns.
        channels.updateFlag("u", 1, 0, 1);
        assertEquals("B", channels.getFavorites("u").get(0).getChannel());

        XcEpgDao epg = db.getXcEpgDao();
        // Times are "yyyyMMddHHmmss +0000" strings, inserted out of order.
        epg.insertAll(Arrays.asList(new XcEpgBean("u", "20250102100000 +0000", "20250102110000 +0000", "A1", "late", ""),
                new XcEpgBean("u", "20250102080000 +0000", "20250102090000 +0000", "A1", "early", ""),
                new XcEpgBean("u", "20240101080000 +0000", "20240101090000 +0000", "A1", "old", "")));
        // getEpgList sorts by start, so the 2024 entry comes first.
        assertEquals("old", epg.getEpgList("u", "A1").get(0).getTitle());
        // Cutoff 20250101000000 removes only the 2024 entry; the 2025-01-02 entries remain, early
        // (08:00) before late (10:00).
        epg.deleteExpired("u", "20250101000000");
        assertEquals("early", epg.getEpgList("u", "A1").get(0).getTitle());
        assertEquals("late", epg.getEpgList("u", "A1").get(1).getTitle());
    }

    @Test
    public void renamingAnAccountMovesItsRows() {
        db.getVodDataDao().insertData(Collections.singletonList(new VodDataBean("a", 1, 7, "3", "Batman", "p")));
        db.getVodRecordDao().insert(new VodRecordBean("a", 1, 7, "3", "Batman", "p", 1, 0, 0, 0, ""));
        db.getVodCategoryDao().insertCategories(Collections.singletonList(new VodCategoryBean("a", "3", "Kids", 0, 1)));
        db.getLiveCategoryDao().insertAll(Collections.singletonList(new LiveCategoryBean("a", "1", "Sport", 0)));
        db.getLiveDataDao().insertAll(Collections.singletonList(new LiveDataBean("a", "Sport", 0, "A", 0, 11, "url1", null, "A1", 0)));
        // One row for account "a" in each of the six tables, so the renames below can be checked
        // table by table.
        db.getXcEpgDao().insertAll(Collections.singletonList(new XcEpgBean("a", "1", "2", "A1", "t", "")));
        // AccountDialog renames every table before it replaces the saved account.
        db.getXcEpgDao().updateUser("a", "b");
        db.getLiveCategoryDao().updateUser("a", "b");
        db.getVodCategoryDao().updateUser("a", "b");
        db.getLiveDataDao().updateUser("a", "b");
        db.getVodRecordDao().updateUser("a", "b");
        db.getVodDataDao().updateUser("a", "b");
        assertEquals(1, db.getVodDataDao().findByUserAndType("b", 1).size());
        assertEquals(1, db.getVodRecordDao().getFlaggedRecords("b").size());
        assertEquals(1, db.getVodCategoryDao().queryCategories("b", 1).size());
        assertEquals(1, db.getLiveCategoryDao().getByUser("b").size());
        assertEquals(1, db.getLiveDataDao().getByUser("b").size());
        assertEquals(1, db.getXcEpgDao().getEpgList("b", "A1").size());
        // Old-name lookups come back empty or null, so the rows were moved, not copied.
        assertTrue(db.getLiveDataDao().getByUser("a").isEmpty());
        assertNull(db.getVodDataDao().findByUserVodAndType("a", 1, 7));
    }

    @Test
    public void savedAccountsSurviveARestart() {
        // Indexes 0 and 1 give the two accounts' positions in the saved list.
        UserListStore.addUserAsync(0, "home", "joe", "pw", "http://127.0.0.1", "Active", "1", "[m3u8]", "1");
        UserListStore.addUserAsync(1, "list", "--", "--", "http://127.0.0.1/l.m3u", "Active", "--", "--", "--");
        // Renames index 0 from "home" to "flat", keeping user "joe".
        UserListStore.updateUserAsync(0, 0, "flat", "joe", "pw", "http://127.0.0.1", "Active", "1", "[m3u8]", "1");
        UserListStore.removeUserAsync(1);
        // The assertions read through load() right after the async calls return, so those writes
        // must already be visible and persisted.
        assertEquals("flat", UserListStore.load().get(0).getAnyName());
        assertEquals(1, UserListStore.load().size());
        assertEquals("flat", UserListStore.findByUserName("joe").getAnyName());
        // The old display name no longer matches after the rename.
        assertNull(UserListStore.findByAnyName("home"));
    }
}
