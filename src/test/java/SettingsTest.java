/*
 * Checks that a search saves the Setup settings to finddups2.dat in the home folder and that a new
 * start reads them back. It also checks that a saved file with another version number is ignored,
 * which leaves the defaults in place.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Test;

public class SettingsTest extends GuiTest {
    @Test
    public void searchSavesSettingsThatTheNextStartLoads() throws Exception {
        File a = Gui.folder();
        File b = Gui.folder();
        gui = Gui.start(a.getPath(), b.getPath());
        gui.select("wildCardComboBox", "regex");
        gui.type("filterTextField", ".*\\.txt");
        gui.select("matchPathComboBox", "\\dir\\file");
        gui.type("logFileTextField", "${user.home}/other.log");
        gui.search();
        gui.close();

        // Launched with no arguments, so the folder list can only come from the saved file.
        gui = Gui.launch();
        AppModel m = gui.frame.appModel;
        assertEquals(List.of(a.getPath(), b.getPath()), m.getDirectoryEventList());
        assertEquals(".*\\.txt", m.getFilterPattern());
        assertEquals("regex", m.getWildCardCode());
        assertEquals("\\dir\\file", m.getMatchPathCode());
        // Index 2 is the position of \dir\file in the match path combo box.
        assertEquals(2, m.getMatchPathIndex());
        assertEquals("${user.home}/other.log", m.getLogFile());
        assertEquals(".*\\.txt", gui.<JTextField>field("filterTextField").getText());
    }

    @Test
    public void savedFileOfAnotherVersionGivesDefaults() throws Exception {
        gui = Gui.start(Gui.folder().getPath());
        gui.type("filterTextField", "*.old");
        gui.search();
        gui.close();
        File saved = new File(Gui.HOME, "finddups2.dat");
        byte[] bytes = Files.readAllBytes(saved.toPath());
        // The version int opens the first block of data: TC_BLOCKDATA, its length, 0 0 0 3.
        for (int i = 0; i < bytes.length - 5; i++)
            if (bytes[i] == 0x77 && bytes[i + 2] == 0 && bytes[i + 3] == 0 && bytes[i + 4] == 0
                    && bytes[i + 5] == 3) {
                // The byte after the three zeros of the version int changes from 3 to 2. The break
                // stops after the first block that matches.
                bytes[i + 5] = 2;
                break;
            }
        Files.write(saved.toPath(), bytes);

        gui = Gui.launch();
        AppModel m = gui.frame.appModel;
        // The defaults are no folders, an empty filter and the log file in the home folder.
        assertEquals(List.of(), m.getDirectoryEventList());
        assertEquals("", m.getFilterPattern());
        assertEquals("${user.home}" + File.separator + "finddups2.log", m.getLogFile());
    }
}
