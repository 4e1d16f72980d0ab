/*
 * Checks which files a search groups. Equal content in different folders and subfolders is
 * grouped, with the smaller size numbered first. Files of equal length that differ only late in
 * their bytes are kept apart. It also tests name filters in wild card and regex form, including a
 * bad regex that leaves the old results, and the match path choice that keeps only copies with the
 * same parent folder name.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JLabel;

import org.junit.Test;

public class SearchTest extends GuiTest {
    @Test
    public void searchListsNumberedGroupsAcrossFolders() throws Exception {
        File a = Gui.folder();
        File b = Gui.folder();
        Gui.write(a, "b.txt", "same text");
        Gui.write(b, "a.txt", "same text");
        Gui.write(a, "other.txt", "different");
        Gui.write(a, "big.dat", "a longer text");
        Gui.write(b, "sub/copy.dat", "a longer text");
        gui = Gui.start(a.getPath(), b.getPath());
        gui.search();
        // Within a group the rows sort by file name, so b's a.txt comes before a's b.txt.
        assertEquals(List.of("1 9 " + b + "/a.txt", "1 9 " + a + "/b.txt",
                "2 13 " + a + "/big.dat", "2 13 " + b + "/sub/copy.dat"), gui.rows());
        assertEquals("Done. Found 2 groups of 4 duplicate files.", gui.status());
    }

    @Test
    public void filesThatDifferAfterTheFirstBufferAreNotGrouped() throws Exception {
        File a = Gui.folder();
        byte[] bytes = new byte[8000];
        Files.write(new File(a, "x.bin").toPath(), bytes);
        Files.write(new File(a, "y.bin").toPath(), bytes);
        // Changing one byte at offset 5000 makes z.bin differ only late in the file. x and y stay
        // equal and form the only group.
        bytes[5000] = 1;
        Files.write(new File(a, "z.bin").toPath(), bytes);
        gui = Gui.start(a.getPath());
        gui.search();
        assertEquals(List.of("1 8000 " + a + "/x.bin", "1 8000 " + a + "/y.bin"), gui.rows());
    }

    @Test
    public void namePatternAsWildCardOrRegex() throws Exception {
        File a = Gui.folder();
        File b = Gui.folder();
        Gui.write(a, "x.txt", "t");
        Gui.write(b, "y.txt", "t");
        Gui.write(a, "x.doc", "d");
        Gui.write(b, "y.doc", "d");
        gui = Gui.start(a.getPath(), b.getPath());
        JLabel label = gui.field("filterLabel");

        // The wild card *.TXT matches .txt names, so case is ignored.
        gui.type("filterTextField", "*.TXT");
        gui.search();
        assertEquals(List.of("1 1 " + a + "/x.txt", "1 1 " + b + "/y.txt"), gui.rows());

        gui.select("wildCardComboBox", "regex");
        assertEquals("File name pattern (.*\\.doc)", label.getText());
        gui.type("filterTextField", "Y?\\.doc|x.doc");
        gui.search();
        assertEquals(List.of("1 1 " + a + "/x.doc", "1 1 " + b + "/y.doc"), gui.rows());

        // An unclosed bracket is a regex syntax error. The search reports it and keeps the
        // previous two rows.
        gui.type("filterTextField", "[x");
        gui.search();
        assertEquals("File name pattern syntax error", gui.status());
        assertEquals(2, gui.rows().size());

        gui.select("wildCardComboBox", "wild card");
        assertEquals("File name pattern (*.doc)", label.getText());
    }

    @Test
    public void matchPathKeepsCopiesWithSameParentFolderName() throws Exception {
        File a = Gui.folder();
        File b = Gui.folder();
        Gui.write(a, "one/f.txt", "same");
        Gui.write(b, "one/f.txt", "same");
        Gui.write(b, "two/f.txt", "same");
        gui = Gui.start(a.getPath(), b.getPath());
        gui.search();
        assertEquals(3, gui.rows().size());

        // With \dir\file the parent folder name must also match, so b/two/f.txt drops out.
        gui.select("matchPathComboBox", "\\dir\\file");
        gui.search();
        List<String> rows = gui.rows();
        assertEquals(2, rows.size());
        assertTrue(rows.containsAll(List.of("1 4 " + a + "/one/f.txt", "1 4 " + b + "/one/f.txt")));
    }
}
