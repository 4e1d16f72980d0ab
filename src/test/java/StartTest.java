/*
 * Checks the window that main opens: its title, tabs, menus and status text. It also checks that
 * saved settings load while the argument folders replace the saved folder list, with a missing
 * argument folder dropped. A second test checks that CachedFile.main prints the entries directly
 * inside a folder, sorted by path without regard to case.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;

import org.junit.Test;

public class StartTest extends GuiTest {
    @Test
    public void mainOpensWindowWithSavedSettingsAndArgumentFolders() throws Exception {
        File arg = Gui.folder();
        // Saves settings through the singleton first, so the launch has something to load.
        AppModel.getInstance().clearDirectoryList();
        AppModel.getInstance().addDirectory(Gui.folder().getPath());
        AppModel.getInstance().setFilterPattern("*.kept");
        AppModel.save();

        gui = Gui.launch(arg.getPath(), new File(arg, "no folder").getPath());

        assertEquals("FindDups2", gui.frame.getTitle());
        JTabbedPane tabs = gui.field("tabbedPane");
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++)
            titles.add(tabs.getTitleAt(i));
        assertEquals(List.of("Setup", "Results", "Log"), titles);
        JMenuBar bar = gui.frame.getJMenuBar();
        List<String> menus = new ArrayList<String>();
        for (int i = 0; i < bar.getMenuCount(); i++)
            menus.add(bar.getMenu(i).getText());
        assertEquals(List.of("File", "Selection", "Actions"), menus);
        assertEquals("(status)", gui.status());
        assertNotNull(gui.<JProgressBar>field("progressBar"));
        assertNotNull(gui.field("magnifyingGlassIcon"));

        assertEquals("*.kept", gui.frame.appModel.getFilterPattern());
        // Only arg is left: the saved folder is replaced, and the missing folder is not added.
        assertEquals(List.of(arg.getPath()), new ArrayList<String>(gui.frame.appModel.getDirectoryEventList()));
    }

    @Test
    public void cachedFileMainListsEntriesSortedByPathIgnoringCase() throws Exception {
        File dir = Gui.folder();
        Gui.write(dir, "B.txt", "b");
        Gui.write(dir, "a.txt", "a");
        Gui.write(dir, "c/d.txt", "d");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Swaps System.out to capture main's output, and the finally block restores it even if
        // main throws.
        System.setOut(new PrintStream(bytes, true));
        try {
            CachedFile.main(new String[] { dir.getPath() });
        } finally {
            System.setOut(out);
        }
        String sep = System.lineSeparator();
        // a.txt comes before B.txt, and c is listed without its d.txt.
        assertEquals(dir + "/a.txt" + sep + dir + "/B.txt" + sep + dir + "/c" + sep, bytes.toString());
    }
}
