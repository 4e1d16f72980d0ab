import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Wraps a table's default renderer and gives unselected rows alternating background colours.
 */
public class StripedTableCellRenderer implements TableCellRenderer {

    private static final Color EVEN_COLOR = Color.WHITE;
    private static final Color ODD_COLOR = new Color(232, 238, 247);

    private final TableCellRenderer renderer;

    public StripedTableCellRenderer(TableCellRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Wraps the renderers for every column class, so column 0 keeps its check box.
     */
    public static void installInTable(JTable table) {
        // Number covers the Group and Size columns (Integer, Long) and Object the String columns.
        // Wrapping Boolean keeps the check box while striping it.
        for (Class<?> c : new Class<?>[] { Object.class, Number.class, Boolean.class })
            table.setDefaultRenderer(c, new StripedTableCellRenderer(table.getDefaultRenderer(c)));
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = renderer.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);
        // Selected rows keep the colours the wrapped renderer gave them; unselected ones are
        // recoloured on every call, since a renderer component is reused from cell to cell.
        if (!isSelected)
            c.setBackground(row % 2 == 0 ? EVEN_COLOR : ODD_COLOR);
        return c;
    }
}
