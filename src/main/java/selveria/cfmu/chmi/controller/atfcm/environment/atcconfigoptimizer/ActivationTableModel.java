/*
 * Serves two fixed lists to a Swing table: header names from one, and cell texts from rows indexed
 * by column.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.atcconfigoptimizer;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table of the configuration activations to apply: one row of texts per time.
 */
public class ActivationTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    private final List<String> columnNames;
    private final List<List<String>> rows;

    /**
     * Stores both lists as given; each row needs an entry for every column name, or getValueAt
     * throws IndexOutOfBoundsException.
     */
    public ActivationTableModel(List<String> columnNames, List<List<String>> rows) {
        this.columnNames = columnNames;
        this.rows = rows;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public String getColumnName(int column) {
        return columnNames.get(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        // For example, row 1, column 0 reads the first text of the second inner list.
        return rows.get(row).get(column);
    }
}
