/*
 * Robolectric tests of FileStore's static state and its disk operations, run on a "clips" folder
 * under the app's external files directory. The first test lists a folder, sets FileStore.files
 * and selectedFile, and then steps with switchFile forward and back. The other tests check that
 * rename and delete change the disk, and that a move which cannot complete leaves the source file
 * in place.
 */
package files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melneza.nbplayer.bean.FileBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class FileStoreTest {

    private File makeFolder(String... names) throws Exception {
        // makeFolder asserts that createNewFile returns true, so a name that already exists in the
        // folder fails the test.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "clips");
        dir.mkdirs();
        for (String name : names) {
            assertTrue(new File(dir, name).createNewFile());
        }
        return dir;
    }

    @Test
    public void folderListsByNameAndNextStepsToFollowingFile() throws Exception {
        File dir = makeFolder("b.mp4", "notes.txt", "a.mp4", "C.mp4");
        new File(dir, "sub").mkdir();
        FileStore.files = FileStore.loadFiles(dir.getPath());
        List<String> names = new ArrayList<>();
        for (FileBean bean : FileStore.files) {
            names.add(bean.mName);
        }
        // The folder comes first, then files by name with case ignored, so "C.mp4" sorts between
        // "b.mp4" and "notes.txt".
        assertEquals("[sub, a.mp4, b.mp4, C.mp4, notes.txt]", names.toString());

        // Index 1 of the listing is a.mp4. Each switchFile(true) call returns the next entry's
        // absolute path and moves the selection, which is why getFileName then reports "b.mp4".
        FileStore.selectedFile = FileStore.fromBean(FileStore.files.get(1));
        assertEquals("pushVideo", FileStore.getPushTarget());
        assertEquals(new File(dir, "b.mp4").getAbsolutePath(), FileStore.switchFile(true));
        assertEquals("b.mp4", FileStore.getFileName());
        assertEquals(new File(dir, "C.mp4").getAbsolutePath(), FileStore.switchFile(true));
        // every entry counts, as in the player's checks: notes.txt follows, then the end
        assertEquals(new File(dir, "notes.txt").getAbsolutePath(), FileStore.switchFile(true));
        // Past the last entry switchFile returns "", and the selection stays on notes.txt, since
        // stepping back from there gives C.mp4.
        assertEquals("", FileStore.switchFile(true));
        assertEquals(new File(dir, "C.mp4").getAbsolutePath(), FileStore.switchFile(false));
    }

    @Test
    public void deleteAndRenameChangeTheDisk() throws Exception {
        File dir = makeFolder("old.mp3");
        new File(dir, "sub").mkdir();
        assertTrue(new File(dir, "sub/inner.jpg").createNewFile());

        FileStore.renameFile(dir + "/old.mp3", dir + "/new.mp3");
        assertFalse(new File(dir, "old.mp3").exists());
        assertTrue(new File(dir, "new.mp3").exists());

        // Deleting a folder that still holds inner.jpg removes it completely, which leaves only
        // new.mp3 in the folder.
        FileStore.deleteFile(dir + "/sub");
        assertFalse(new File(dir, "sub").exists());
        assertEquals(1, dir.list().length);
    }

    @Test
    public void moveThatCannotCopyKeepsTheSource() throws Exception {
        File dir = makeFolder("clip.mp4");
        File dest = new File(dir, "dest");
        // a folder of the same name stands where the file would go
        assertTrue(new File(dest, "clip.mp4/inner").mkdirs());
        FileStore.moveFile(dir + "/clip.mp4", dest.getPath());
        // The source is still a regular file at its old path after the failed move.
        assertTrue(new File(dir, "clip.mp4").isFile());
    }
}
