/*
 * Walks the Setup tab's folder list through several steps: adding the argument folder, refusing a
 * missing path and the same folder written with a trailing "/.", filling the field from the
 * magnifier's file chooser, and removing the selected entry.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Test;

public class FoldersTest extends GuiTest {
    @Test
    public void addChooseAndRemoveFolders() throws Exception {
        File a = Gui.folder();
        File b = Gui.folder();
        gui = Gui.start(a.getPath());
        JTextField field = gui.field("addDirectoryTextField");
        List<String> dirs = gui.frame.appModel.getDirectoryEventList();

        gui.click("Add Directory");
        assertEquals(List.of(a.getPath()), dirs);

        gui.type("addDirectoryTextField", new File(a, "no folder").getPath());
        gui.click("Add Directory");
        assertEquals("", field.getText());
        assertEquals(List.of(a.getPath()), dirs);

        gui.type("addDirectoryTextField", a.getPath() + "/.");
        gui.click("Add Directory");
        assertEquals(List.of(a.getPath()), dirs);

        JButton magnifier = gui.field("chooseDirectoryButton");
        // The click is queued and not waited for, because the chooser it opens is modal and
        // Gui.choose must answer it from this thread.
        javax.swing.SwingUtilities.invokeLater(magnifier::doClick);
        Gui.choose(b);
        // Waits until the chooser's return has been handled on the event thread before reading the
        // field.
        Gui.edt(() -> {});
        assertEquals(b.getPath(), field.getText());
        gui.click("Add Directory");
        assertEquals(List.of(a.getPath(), b.getPath()), dirs);

        JList<?> list = gui.field("directoryJList");
        Gui.edt(() -> list.setSelectedIndex(0));
        gui.click("Remove Directory");
        assertEquals(List.of(b.getPath()), dirs);
    }
}
