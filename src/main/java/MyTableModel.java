/*
 * Holds the Results rows as an array of Object arrays whose column order matches the fixed name,
 * class and width arrays, and serves them to a JTable. setData swaps in the whole array on the
 * event dispatch thread and fires a full change, and removeRows builds a shorter copy and passes
 * it to setData, so both whole-row changes go through that one path. The typed getters cast a cell
 * to its column's class and throw a ClassCastException if a row holds another type; only column 0
 * can be edited.
 */
import java.awt.EventQueue;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

/**
 * The Results table's model. Each row holds the columns SearchThread fills: Checked (Boolean),
 * Group (Integer), Size (Long), Name (String) and Path (String, ending with a separator).
 */
@SuppressWarnings("serial")
public class MyTableModel extends AbstractTableModel {

    private static final String COLUMNNAMES[] = { "Checked", "Group", "Size",
            "Name", "Path" };

    private static final Class<?> COLUMNCLASSES[] = { Boolean.class,
            Integer.class, Long.class, String.class, String.class };

    private static final int COLUMNWIDTHS[] = { 60, 50, 90, 250, 450 };

    /**
     * Starts as an empty array, so getRowCount returns 0 before the first search.
     */
    private Object[][] data = new Object[0][];

    /**
     * Replaces all rows; the table hears of it on the event dispatch thread, since the search
     * thread calls this.
     */
    public void setData(final Object[][] newData) {
        Runnable r = new Runnable() {
            public void run() {
                data = newData;
                fireTableDataChanged();
            }
        };
        if (SwingUtilities.isEventDispatchThread())
            r.run();
        else
            EventQueue.invokeLater(r);
    }

    public void configureColumns(JTable table) {
        TableColumnModel columns = table.getColumnModel();
        for (int i = 0; i < COLUMNWIDTHS.length; i++)
            columns.getColumn(i).setPreferredWidth(COLUMNWIDTHS[i]);
    }

    public boolean getValueChecked(int row) {
        return (Boolean) data[row][0];
    }

    public int getValueGroup(int row) {
        return (Integer) data[row][1];
    }

    public long getValueSize(int row) {
        return (Long) data[row][2];
    }

    public String getValueName(int row) {
        return (String) data[row][3];
    }

    public String getValuePath(int row) {
        return (String) data[row][4];
    }

    public String getValuePathName(int row) {
        return getValuePath(row) + getValueName(row);
    }

    /**
     * Removes the given rows, which are in ascending order as JTable.getSelectedRows gives them.
     */
    public void removeRows(int[] rows) {
        // The new length assumes rows holds no duplicates and no index outside the data. The index
        // k moves through rows in step with row, so rows must be ascending. Example: with 5 rows
        // and rows {1, 3}, rows 0, 2 and 4 are kept.
        Object[][] newData = new Object[data.length - rows.length][];
        int n = 0, k = 0;
        for (int row = 0; row < data.length; row++) {
            if (k < rows.length && rows[k] == row)
                k++;
            else
                newData[n++] = data[row];
        }
        setData(newData);
    }

    public int getRowCount() {
        return data.length;
    }

    public int getColumnCount() {
        return COLUMNNAMES.length;
    }

    public String getColumnName(int column) {
        return COLUMNNAMES[column];
    }

    public Class<?> getColumnClass(int column) {
        return COLUMNCLASSES[column];
    }

    public boolean isCellEditable(int row, int column) {
        return column == 0;
    }

    public Object getValueAt(int row, int column) {
        return data[row][column];
    }

    public void setValueAt(Object value, int row, int column) {
        // Writes into the current row array in place, so a check box edit shows in the typed
        // getters at once.
        data[row][column] = value;
        fireTableCellUpdated(row, column);
    }
}
