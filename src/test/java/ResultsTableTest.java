/*
 * Tests the Results table's check, selection, pattern and remove commands on five rows from two
 * folders. The commands are reached through menus, buttons, left clicks and the right-click pop-up
 * menu. Mouse events are sent straight to the table on the event thread, and the pop-up is found
 * as the JPopupMenu that is showing under the root pane. Each test starts from the rows listed on
 * the setup method.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

public class ResultsTableTest extends GuiTest {
    JTable table;

    /** Rows: 0 a/x.txt and 1 b/x.txt in group 1; 2 a/y.txt, 3 a/z/y.txt and 4 b/y.txt in group 2. */
    @Before
    public void searchTwoGroups() throws Exception {
        File a = new File(Gui.folder(), "a");
        File b = new File(a.getParentFile(), "b");
        for (File dir : new File[] { a, b }) {
            Gui.write(dir, "x.txt", "hello");
            Gui.write(dir, "y.txt", "longer text");
        }
        Gui.write(a, "z/y.txt", "longer text");
        gui = Gui.start(a.getPath(), b.getPath());
        gui.search();
        table = gui.field("resultsTable");
    }

    /**
     * Reads column 0 through the table, so the indexes are view rows.
     */
    List<Boolean> checked() {
        List<Boolean> checked = new ArrayList<Boolean>();
        for (int row = 0; row < table.getRowCount(); row++)
            checked.add((Boolean) table.getValueAt(row, 0));
        return checked;
    }

    void select(int... rows) throws Exception {
        Gui.edt(() -> {
            table.clearSelection();
            for (int row : rows)
                table.addRowSelectionInterval(row, row);
        });
    }

    /**
     * Sends a press, a release and a click at the centre of the row's first cell. For the right
     * button the press is marked as the pop-up trigger, and the modifier mask names the pressed
     * button.
     */
    void mouse(int row, int button) throws Exception {
        Rectangle r = table.getCellRect(row, 0, true);
        int x = r.x + r.width / 2, y = r.y + r.height / 2;
        int mask = button == MouseEvent.BUTTON1 ? MouseEvent.BUTTON1_DOWN_MASK : MouseEvent.BUTTON3_DOWN_MASK;
        Gui.edt(() -> {
            long now = System.currentTimeMillis();
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, now, mask, x, y, 1, button == MouseEvent.BUTTON3, button));
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, button));
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false, button));
        });
    }

    void popup(int row, String item) throws Exception {
        mouse(row, MouseEvent.BUTTON3);
        JPopupMenu menu = (JPopupMenu) Gui.find(gui.frame.getRootPane(), x -> x instanceof JPopupMenu && x.isShowing());
        Gui.edt(() -> Gui.button(menu, item).doClick());
    }

    @Test
    public void checkMarks() throws Exception {
        gui.click("Check All");
        assertEquals(List.of(true, true, true, true, true), checked());
        gui.click("Un-check All");
        assertEquals(List.of(false, false, false, false, false), checked());
        select(1, 3);
        gui.click("Check Selected rows");
        assertEquals(List.of(false, true, false, true, false), checked());
        select(1);
        gui.click("Un-check Selected rows");
        assertEquals(List.of(false, false, false, true, false), checked());

        // A left click on the check box cell toggles row 0, and a second click toggles it back.
        mouse(0, MouseEvent.BUTTON1);
        assertEquals(List.of(true, false, false, true, false), checked());
        mouse(0, MouseEvent.BUTTON1);
        assertEquals(List.of(false, false, false, true, false), checked());

        select(2, 4);
        // The pop-up acts on the whole selection, rows 2 and 4, and not only on the row that was
        // clicked.
        popup(2, "Check Selected rows");
        assertEquals(List.of(false, false, true, true, true), checked());
        popup(2, "Un-check Selected rows");
        assertEquals(List.of(false, false, false, true, false), checked());
        // Removing rows 2 and 4 leaves rows 0, 1 and 3, whose check flags are false, false and
        // true.
        popup(2, "Remove Selected rows");
        assertEquals(List.of(false, false, true), checked());
    }

    @Test
    public void selectionMenu() throws Exception {
        // Select Not First selects every row except the first of each group: row 1 from group 1,
        // and rows 3 and 4 from group 2. Select Not Last likewise leaves out rows 1 and 4.
        gui.click("Select Not First");
        assertArrayEquals(new int[] { 1, 3, 4 }, table.getSelectedRows());
        gui.click("Select Not Last");
        assertArrayEquals(new int[] { 0, 2, 3 }, table.getSelectedRows());
        // Inverting {0, 2, 3} over five rows gives {1, 4}.
        gui.click("Invert Selection");
        assertArrayEquals(new int[] { 1, 4 }, table.getSelectedRows());
        gui.click("Clear Selection");
        assertArrayEquals(new int[] {}, table.getSelectedRows());

        select(1, 4);
        gui.click("Remove Selected rows");
        assertEquals("Remove Selected Rows :: rows removed 2", gui.status());
        assertEquals(3, table.getRowCount());
        // After rows 1 and 4 are removed, group 1 holds only row 0, so it alone is selected.
        gui.click("Select Groups of One");
        assertArrayEquals(new int[] { 0 }, table.getSelectedRows());
        assertEquals("Select Groups of One :: Found 1 matches starting at group 1", gui.status());
    }

    @Test
    public void selectByPattern() throws Exception {
        // The pattern matches anywhere in path plus name, and /z/ hits only a/z/y.txt.
        gui.type("selectByPatternTextField", "/z/");
        gui.click("New");
        assertArrayEquals(new int[] { 3 }, table.getSelectedRows());
        assertEquals("New Pattern Match :: Found 1 matches starting at group: 2", gui.status());

        gui.type("selectByPatternTextField", "x.txt");
        gui.click("Add");
        assertArrayEquals(new int[] { 0, 1, 3 }, table.getSelectedRows());
        assertEquals("Add Pattern Match :: Found 2 matches starting at group: 1", gui.status());

        // The upper-case pattern still removes row 3, so matching ignores case.
        gui.type("selectByPatternTextField", "/Z/Y.TXT");
        gui.click("Subtract");
        assertArrayEquals(new int[] { 0, 1 }, table.getSelectedRows());
        assertEquals("Subtract Pattern Matches :: Found 1 matches starting at group: 2", gui.status());
    }
}
