/*
 * Exercises FileSystem.DEFAULT on a JUnit temporary folder. One test writes, appends, renames,
 * reads back and clears a nested file, and each step relies on the state the step before left. The
 * other test checks that clearing a folder that does not exist throws.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileSystemTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Sends the whole UTF-8 buffer and then closes the sink. The byte count passed is
     * text.length(), which equals the UTF-8 size only when each char is one byte, as in the ASCII
     * strings used here.
     */
    private static void write(Sink sink, String text) throws IOException {
        sink.write(new Buffer().writeUtf8(text), text.length());
        sink.close();
    }

    @Test
    public void writesAppendsRenamesAndDeletes() throws IOException {
        FileSystem fs = FileSystem.DEFAULT;
        // Nothing creates a/b beforehand, so the first write passes only if sink creates missing
        // parent folders.
        File dir = new File(tmp.getRoot(), "a/b");
        File file = new File(dir, "f.txt");

        write(fs.sink(file), "hello");
        write(fs.appendingSink(file), " world");
        assertTrue(fs.exists(file));
        // The 5 bytes of "hello" plus the 6 of " world" give 11, which shows the second sink
        // appended rather than truncated.
        assertEquals(11, fs.size(file));

        File renamed = new File(dir, "g.txt");
        fs.rename(file, renamed);
        assertFalse(fs.exists(file));
        try (BufferedSource in = Okio.buffer(fs.source(renamed))) {
            assertEquals("hello world", in.readUtf8());
        }

        // Clearing the temporary root must also remove the a/b folder itself. The later delete
        // targets a file already gone, so deleting a missing file must not throw.
        fs.deleteContents(tmp.getRoot());
        assertFalse(fs.exists(dir));
        fs.delete(renamed);
    }

    @Test(expected = IOException.class)
    public void deleteContentsOfMissingDirectoryThrows() throws IOException {
        FileSystem.DEFAULT.deleteContents(new File(tmp.getRoot(), "missing"));
    }
}
