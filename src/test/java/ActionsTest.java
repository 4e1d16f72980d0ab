/*
 * Tests the File and Actions menu commands on a search of two folders that hold the same two
 * files. This gives group 1 (x.txt, 5 bytes) and group 2 (y.txt, 11 bytes), with row 2, a/y.txt,
 * checked. Commands that open a modal dialog run on a second thread so the test thread can answer
 * the dialog. The print and trash tests reach the real system, through lpstat and the
 * XDG_DATA_HOME trash folder.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

public class ActionsTest extends GuiTest {
    File a;
    File b;

    @Before
    public void searchTwoGroups() throws Exception {
        a = new File(Gui.folder(), "a");
        b = new File(a.getParentFile(), "b");
        for (File dir : new File[] { a, b }) {
            Gui.write(dir, "x.txt", "hello");
            Gui.write(dir, "y.txt", "longer text");
        }
        gui = Gui.start(a.getPath(), b.getPath());
        gui.search();
        JTable table = gui.field("resultsTable");
        // The expected outputs list row 2 as a/y.txt, so this makes it the only Y row.
        Gui.edt(() -> table.setValueAt(true, 2, 0));
    }

    /**
     * Runs a menu item that asks for a file, answers the file chooser and returns what was
     * written. Each call uses a new temp folder.
     */
    String output(String item) throws Exception {
        File out = new File(Gui.folder(), "out");
        Thread click = gui.clickLater(item);
        Gui.choose(out);
        click.join();
        assertEquals("Done. File output in: " + out, gui.status());
        return Files.readString(out.toPath());
    }

    @Test
    public void outputResultsAsPlainTextOrCsv() throws Exception {
        // Each plain text row holds the check flag, the group padded to five places, the size
        // padded to nine and the quoted full path, and ends in CRLF.
        assertEquals("N     1         5 \"" + a + "/x.txt\"\r\n"
                + "N     1         5 \"" + b + "/x.txt\"\r\n"
                + "Y     2        11 \"" + a + "/y.txt\"\r\n"
                + "N     2        11 \"" + b + "/y.txt\"\r\n",
                output("Output All Results as Plain Text"));
        assertEquals("Y     2        11 \"" + a + "/y.txt\"\r\n",
                output("Output Checked Results as Plain Text"));
        // The CSV header ends with the platform line separator, while each data row ends in CRLF
        // and its path column keeps the trailing separator.
        String header = "Checked,Group,Size,Name,Path" + System.lineSeparator();
        assertEquals(header + "N,1,5,\"x.txt\",\"" + a + "/\"\r\n"
                + "N,1,5,\"x.txt\",\"" + b + "/\"\r\n"
                + "Y,2,11,\"y.txt\",\"" + a + "/\"\r\n"
                + "N,2,11,\"y.txt\",\"" + b + "/\"\r\n",
                output("Output All Results as CSV file"));
        assertEquals(header + "Y,2,11,\"y.txt\",\"" + a + "/\"\r\n",
                output("Output Checked Results as CSV file"));
    }

    static int printJobs() throws Exception {
        Process p = new ProcessBuilder("lpstat", "-W", "all", "-o").start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        // Counts the lines of the job listing. An empty listing counts as zero jobs, where split
        // would give one empty string.
        return out.isEmpty() ? 0 : out.split("\n").length;
    }

    @Test
    public void printResultsReachesThePrintService() throws Exception {
        int jobs = printJobs();
        Thread click = gui.clickLater("Print All Results");
        // Two dialogs come in turn: OK answers the first, and Print answers the print dialog.
        Gui.answer("OK");
        Gui.answer("Print");
        click.join();
        assertFalse(gui.status(), gui.status().startsWith("ERROR print"));
        assertEquals(jobs + 1, printJobs());
    }

    @Test
    public void deleteCheckedFilesAfterWarning() throws Exception {
        Thread click = gui.clickLater("Delete checked files");
        Gui.answer("Cancel");
        click.join();
        assertTrue(new File(a, "y.txt").exists());

        click = gui.clickLater("Delete checked files");
        Gui.answer("OK");
        click.join();
        assertFalse(new File(a, "y.txt").exists());
        assertTrue(new File(a, "x.txt").exists() && new File(b, "y.txt").exists());
        assertEquals("Done deleting 1 checked files.", gui.status());
    }

    @Test
    public void recycleCheckedFilesMovesThemToTheTrash() throws Exception {
        // The trash is looked for under XDG_DATA_HOME, so that variable must be set for this test.
        File trash = new File(System.getenv("XDG_DATA_HOME"), "Trash/files");
        File[] before = trash.listFiles();
        int count = before == null ? 0 : before.length;
        JTable table = gui.field("resultsTable");
        Gui.edt(() -> table.setValueAt(true, 3, 0));
        Thread click = gui.clickLater("Recycle checked files");
        Gui.answer("OK");
        click.join();
        assertEquals("Done recycling 2 checked files.", gui.status());
        // Waits up to 100 × 50 ms, five seconds, because the files may still be present after the
        // status reports done.
        for (int i = 0; i < 100 && (new File(a, "y.txt").exists() || new File(b, "y.txt").exists()); i++)
            Thread.sleep(50);
        assertFalse(new File(a, "y.txt").exists() || new File(b, "y.txt").exists());
        assertTrue(new File(a, "x.txt").exists());
        assertEquals(count + 2, trash.listFiles().length);
    }

    @Test
    public void exitClosesTheWindow() throws Exception {
        gui.click("Exit");
        assertFalse(gui.frame.isDisplayable());
    }
}
