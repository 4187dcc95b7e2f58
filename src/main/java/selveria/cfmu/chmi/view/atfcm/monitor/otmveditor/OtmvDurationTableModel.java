package selveria.cfmu.chmi.view.atfcm.monitor.otmveditor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * {@link TableModel} for the OTMV Editor Durations.
 */
public class OtmvDurationTableModel extends AbstractTableModel {
    
    private static final long serialVersionUID = 1L;
    
    private final static String[] COL_NAMES = {"Durations"};
    private final static Class<?>[] COL_CLASSES = {Integer.class};
    
    /** The source data for the {@link TableModel}. */
    private List<Integer> durations = new ArrayList<>();

    @Override
    public String getColumnName(int col) {
        return COL_NAMES[col];
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return COL_CLASSES[col];
    }

    @Override
    public int getColumnCount() {
        return COL_NAMES.length;
    }

    @Override
    public int getRowCount() {
        return durations.size();
    }

    @Override
    public Object getValueAt(int row, int col) {
        // The column is ignored because this model has exactly one column, so every cell in a row
        // maps to the same list entry.
        return durations.get(row);
    }
    
    /**
     * Gets the data upon which the {@link TableModel} relies.
     * 
     * @return the duration data.
     */
    public List<Integer> getDurations() {
        return durations;
    }

    /**
     * Sets the data upon which the {@link TableModel} relies.
     * 
     * @param durations the data to set.
     */
    public void setDurations(List<Integer> durations) {
        // The caller's list is kept by reference, so later addDuration and clear calls change that
        // list too. Passing null makes getRowCount throw.
        this.durations = durations;
        fireTableDataChanged();
    }

    /**
     * Adds a duration to the data.
     * 
     * @param duration the duration to add.
     */
    public void addDuration(int duration) {
        durations.add(duration);
        // New durations always go at the end, so the inserted row is the last index, e.g. size 3
        // gives row 2.
        int i = durations.size() - 1;
        fireTableRowsInserted(i, i);
    }

    /**
     * Clears the data.
     */
    public void clear() {
        durations.clear();
        fireTableDataChanged();
    }
}
