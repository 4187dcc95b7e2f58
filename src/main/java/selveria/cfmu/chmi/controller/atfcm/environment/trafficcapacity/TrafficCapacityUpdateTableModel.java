/*
 * Editable table model for capacity rows, each wrapped in an adapter. The adapter holds the
 * Capacity being edited (getData), a backup copy (getBackup) and the start of the observed period.
 * Times entered as HH:mm are added to that observed start, and an end of 00:00 is moved to the
 * next day. canEditCell decides which cells may change, from the lock flag, whether the row was
 * added by hand, and where the current time falls against the backup period. Capacity edits set
 * the row's data source according to whether the adapter reports the capacity as modified.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.trafficcapacity;

import selveria.cfmu.chmi.format.ChmiMaskFormatter;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.preference.format.IntegerFormat;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.util.IntegerComparator;
import selveria.cfmu.chmi.view.CfmuDefaultEditor;
import selveria.cfmu.chmi.view.ChmiFormattedTextField;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorCellRenderer;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.chmi.view.atfcm.RowColorProvider;
import selveria.cfmu.chmi.view.atfcm.environment.trafficcapacity.TrafficCapacityUpdateModelAdapter;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.Capacity;
import selveria.cfmu.cua.domain.atfcm.DataSource;

import java.text.Format;
import java.text.ParseException;

import javax.swing.JTable;

/** 
 * Table model to hold the traffic capacity elements
 */
public class TrafficCapacityUpdateTableModel extends ChmiSortableTableModel<TrafficCapacityUpdateModelAdapter> {
    
    private static final long serialVersionUID = 1L; 
    /**
     * Column indexes; they must match the order of the configurators in getConfigurators.
     */
    public static final int WEF = 0;
    public static final int UNT = 1;
    public static final int CAPACITY = 2;
    
    /**
     * When true, canEditCell refuses every cell; it is set only through setLocked.
     */
    private boolean locked = false;
    
    
    public TrafficCapacityUpdateTableModel(JTable table, RowColorProvider<TrafficCapacityUpdateModelAdapter> colorProvider) {
        super(getConfigurators(colorProvider), table);
        setEditable(true);
    }  
    
      
  
    /**
     * The time editors accept input through a ##:## mask parsed as HH:mm, and the capacity editor
     * is limited by IntegerFormat(0, 999). The array order must match the WEF, UNT and CAPACITY
     * constants.
     */
    private static TableColumnConfigurator<?>[] getConfigurators(RowColorProvider<TrafficCapacityUpdateModelAdapter> colorProvider) {        
        try {
            return new TableColumnConfigurator[] {   
                    
                   new TableColumnConfigurator<DateTime>("WEF", DateTime.class, 
                            new DateTimeComparator(), 
                            new ColorRenderer(new DateTimeFormat("HH:mm")),
                            new CfmuDefaultEditor(new ChmiFormattedTextField(new ChmiMaskFormatter("##:##", new DateTimeFormat("HH:mm")))),
                            new ExpressionTableColumnFilter("WEF", null, new DateTimeFormat("HH:mm"))),
                            
                            
                    new TableColumnConfigurator<DateTime>("UNT", DateTime.class, 
                                new DateTimeComparator(), 
                                new ColorRenderer(new DateTimeFormat("HH:mm")),
                                new  CfmuDefaultEditor(new ChmiFormattedTextField(new ChmiMaskFormatter("##:##", new DateTimeFormat("HH:mm")))),
                                new ExpressionTableColumnFilter("UNT", null, new DateTimeFormat("HH:mm"))),
                    
                                       
                    new TableColumnConfigurator<Integer>("Capacity", Integer.class, 
                             new IntegerComparator(),
                             new ColorCellRenderer(colorProvider, new ColorRenderer()),
                             new CfmuDefaultEditor(new ChmiFormattedTextField(new IntegerFormat(0, 999))),
                             new ExpressionTableColumnFilter("Capacity", null, null))                   
            };
        }catch(ParseException e) {
            return null;
        }
        
    }  
    

    /* (non-Javadoc)
     * @see selveria.cfmu.chmi.view.ChmiSortableTableModel#getValueAt(java.lang.Object, int, java.lang.Class)
     */
    @Override
    protected <F> F getValueAt(TrafficCapacityUpdateModelAdapter rowObject, int column, Class<F> columnClass) {
        // Reads from the edited Capacity (getData), not from the backup; any other index throws
        // with the column number.
        switch (column) {
            case WEF:
                return (F) rowObject.getData().getPeriod().getStart();
            case UNT:
                return (F) rowObject.getData().getPeriod().getEnd();
            case CAPACITY:
                return (F) new Integer(rowObject.getData().getCapacityHourly());
            default:
                throw new IndexOutOfBoundsException(Integer.toString(column));
        }
    }
    

    /* (non-Javadoc)
     * @see selveria.cfmu.chmi.view.ChmiSortableTableModel#setValueAt(java.lang.Object, java.lang.Object, int)
     */
    @Override
    protected <F> void setValueAt(TrafficCapacityUpdateModelAdapter rowObject, F aValue, int column) {
        int oldCapacity;
        int newCapacity;
        
        switch (column) {
            case WEF:
                DateTime newValue = (DateTime) aValue;
                DateTime oldValue = rowObject.getData().getPeriod().getStart();                
                // A null entry, or one without a time, leaves the start as it was.
                if (newValue == null || newValue.isTimeNull()) {
                    rowObject.getData().getPeriod().setStart(oldValue);                    
                }else {
                    // Only the hour and minute of the entry are kept; they are added to the
                    // observed period's start, so the row stays on the observed day.
                    DateTime newDateTime = DateHelper.createDateTime(rowObject.getObservedPeriod().getTime() + DateHelper.createTimeHHMM(newValue).getTime());
                    rowObject.getData().getPeriod().setStart(newDateTime);
                }
                // The end is recomputed because whether a 00:00 end means the next day depends on
                // the start. 00:00–00:00 counts as a full day, and an end of 00:00 after a later
                // start also rolls over. For example, WEF 18:00 with UNT 00:00 gives an end of the
                // observed start + 0 + 86,400,000 ms, which is the next midnight.
                TimeHHMM wefTime = DateHelper.createTimeHHMM(rowObject.getData().getPeriod().getStart());
                TimeHHMM untTime = DateHelper.createTimeHHMM(rowObject.getData().getPeriod().getEnd());
                // a period ending at midnight ends on the following day
                if ((wefTime.getTime() == 0 && wefTime.getTime() == untTime.getTime()) ||
                    (untTime.getTime() == 0 && untTime.getTime() < wefTime.getTime())) {
                    rowObject.getData().getPeriod().setEnd(DateHelper.createDateTime(rowObject.getObservedPeriod().getTime() + untTime.getTime() + 86400000L));
                }else {
                    rowObject.getData().getPeriod().setEnd(DateHelper.createDateTime(rowObject.getObservedPeriod().getTime() + untTime.getTime()));
                }                 
                
                // Only the WEF branch re-sorts, so rows reorder when a start time changes but not
                // when an end time changes.
                filterAndSort();  
                break;
            case UNT:
                // In this branch oldValue is the start, so a null or timeless entry leaves both
                // start and end unchanged.
                newValue = (DateTime) aValue;
                oldValue = rowObject.getData().getPeriod().getStart();  
                if (newValue == null || newValue.isTimeNull()) {
                    rowObject.getData().getPeriod().setStart(oldValue);
                }else {
                    // Applies the same midnight rule as the WEF branch, this time to the newly
                    // entered end against the current start.
                    wefTime = DateHelper.createTimeHHMM(rowObject.getData().getPeriod().getStart());
                    untTime = DateHelper.createTimeHHMM(newValue);
                    if ((wefTime.getTime() == 0 && wefTime.getTime() == untTime.getTime()) ||
                        (untTime.getTime() == 0 && untTime.getTime() < wefTime.getTime())) {
                        rowObject.getData().getPeriod().setEnd(DateHelper.createDateTime(rowObject.getObservedPeriod().getTime() + untTime.getTime() + 86400000L));
                    }else {
                        rowObject.getData().getPeriod().setEnd(DateHelper.createDateTime(rowObject.getObservedPeriod().getTime() + untTime.getTime()));
                    }  
                }                
                break;
            case CAPACITY:
                oldCapacity = rowObject.getData().getCapacityHourly();
                newCapacity = ((Integer) aValue).intValue();
                // Values outside 0 to 999 keep the old capacity; for example, entering 1200
                // changes nothing.
                rowObject.getData().setCapacityHourly((newCapacity >= 0 && newCapacity <= 999) ? newCapacity : oldCapacity);
                
                // Data source T marks a modified capacity; if the adapter reports it as
                // unmodified, the backup's source is restored.
                rowObject.getData().setDataSource((rowObject.isCapacityModified()) ? DataSource.T : rowObject.getBackup().getDataSource());                
                break;
            default:
                break;      
        }
    } 
    

    /**
     * A locked model or a row without data allows no edits, and a manually added row is fully
     * editable. Other rows are judged by their backup period, so changing a row's own times does
     * not change the result. A period that has ended is closed, a running one allows only UNT, and
     * a future one is fully editable. For example, with a backup of 10:00–14:00 and the time now
     * 12:00, only UNT can be edited.
     */
    protected boolean canEditCell(int row, int column) {
        if (locked) {
            return false;
        }
        TrafficCapacityUpdateModelAdapter adapter = getObjectAtVisibleRow(row);
        Capacity config = adapter.getData();
        
        if (config != null) {
            if (adapter.isManuallyAdded()) {
                return true;
            }
            // Current time in the same units as the period bounds it is compared with.
            long now = DateHelper.createDateTime().getTime();
            Capacity backupConfig = adapter.getBackup(); 
            if (now >= backupConfig.getPeriod().getStart().getTime() &&
                now >= backupConfig.getPeriod().getEnd().getTime()) {
                return false;  
            }else if (now >= backupConfig.getPeriod().getStart().getTime() &&
                      now < backupConfig.getPeriod().getEnd().getTime()) {
                // only the end time of a running period may be changed
                switch (column) {
                case UNT:
                    return true;               
                default:                   
                    return false;
                }
            } else {
                return true;
            }
        }
        return false;  
    }
    
    
    /**
     * One format per column: HH:mm for the two time columns, then an integer format for the
     * capacity.
     */
    public static Format[] getPrintFormats() {
        return new Format[] {                
                new DateTimeFormat("HH:mm"),
                new DateTimeFormat("HH:mm"),                
                new IntegerFormat()
        };
    }



    /**
     * Passing true makes canEditCell refuse every cell, whatever the row.
     */
    public void setLocked(boolean b) {
        this.locked = b;        
    }
}
