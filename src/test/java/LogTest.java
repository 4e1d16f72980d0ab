/*
 * Checks where the search log goes: the default file in the home folder, the Log tab, and a log
 * file field that may hold ${user.name}. That name is expanded when the file is written but shown
 * unexpanded in the log. It also checks that an exception in a file compare marks the Log tab with
 * a star until the next search clears it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.Test;

public class LogTest extends GuiTest {

    /**
     * Counts occurrences that do not overlap. The -1 limit keeps trailing empty pieces, so a match
     * at the end still counts. Example: "a-b-" split on "-" gives three pieces, which is two
     * matches.
     */
    static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void logGoesToTabAndToNamedFile() throws Exception {
        File a = Gui.folder();
        File logs = Gui.folder();
        File home = new File(Gui.HOME, "finddups2.log");
        home.delete();
        gui = Gui.start(a.getPath());
        gui.search();
        assertTrue(Files.readString(home.toPath()).contains("Directories..... [" + a + "]"));

        gui.type("logFileTextField", logs + "/${user.name}.log");
        gui.search();
        JTextArea area = gui.field("logTextArea");
        assertEquals(1, count(area.getText(), "-----"));
        assertTrue(area.getText().contains("Log file........ " + logs + "/${user.name}.log"));
        assertTrue(area.getText().endsWith("Done. Found 0 groups of 0 duplicate files.\n"));

        gui.close();
        gui = Gui.launch(a.getPath());
        gui.search();
        String text = Files.readString(new File(logs, System.getProperty("user.name") + ".log").toPath());
        // The runs before and after the relaunch both append to the same named file, so two done
        // lines appear.
        assertEquals(2, count(text, "Done. Found 0 groups"));
    }

    @Test
    public void exceptionMarksLogTabUntilNextSearch() throws Exception {
        File a = Gui.folder();
        CachedFile x = new CachedFile(Gui.write(a, "x", "1").getPath());
        File y = Gui.write(a, "y", "2");
        CachedFile cy = new CachedFile(y.getPath());
        // y is deleted after its CachedFile was made, so reading it during the compare fails.
        y.delete();
        gui = Gui.start(a.getPath());
        boolean[] duplicate = new boolean[1];
        Gui.edt(() -> duplicate[0] = FileUtils.isDuplicate(x, cy, gui.frame));
        assertFalse("a read failure is no duplicate", duplicate[0]);
        JTabbedPane tabs = gui.field("tabbedPane");
        assertEquals("*Log", ((JLabel) tabs.getTabComponentAt(2)).getText());
        JTextArea area = gui.field("logTextArea");
        assertTrue(area.getText().startsWith("Exception java.io.FileNotFoundException"));

        gui.search();
        assertEquals("Log", ((JLabel) tabs.getTabComponentAt(2)).getText());
    }
}
