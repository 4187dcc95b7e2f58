/*
 * Read-only sortable table model that lists Capacity rows as WEF, UNT and hourly capacity. The
 * column configurators give each column its header, type, comparator, renderer and filter, and set
 * no editor. getValueAt maps a column index to the matching Capacity field. Only the capacity
 * column is coloured through the row colour provider; the two time columns render as
 * day-hour-minute.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.trafficcapacity;

import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.preference.format.IntegerFormat;
import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.util.IntegerComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorCellRenderer;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.chmi.view.atfcm.RowColorProvider;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.Capacity;

import java.text.Format;

import javax.swing.JTable;

public class TrafficCapacityTableModel extends ChmiSortableTableModel<Capacity> {


    private static final long serialVersionUID = 1L;

    /**
     * @param table
     * @param colorProvider
     */
    public TrafficCapacityTableModel(JTable table, RowColorProvider<Capacity> colorProvider) {
        super(getConfigurators(colorProvider), table);
    }
    
  
    /**
     * The order of the array sets the column indexes, which must stay in line with the 0, 1, 2
     * cases in getValueAt. The editor slot is null for every column.
     */
    private static TableColumnConfigurator<?>[] getConfigurators(RowColorProvider<Capacity> colorProvider) {
        return new TableColumnConfigurator[] {              
                new TableColumnConfigurator<DateTime>("WEF", DateTime.class,  
                        new DateTimeComparator(), 
                        new ColorRenderer(new DateTimeFormat("dd-HH:mm")),
                        null,
                        new ExpressionTableColumnFilter("WEF", null, new DateTimeFormat("dd-HH:mm"))),                 
                        
                 new TableColumnConfigurator<DateTime>("UNT", DateTime.class,  
                        new DateTimeComparator(),                        
                        new ColorRenderer(new DateTimeFormat("dd-HH:mm")),
                        null,
                        new ExpressionTableColumnFilter("UNT", null, new DateTimeFormat("dd-HH:mm"))),                      
                                 
                new TableColumnConfigurator<Integer>("Capacity", Integer.class, 
                         new IntegerComparator(),
                         new ColorCellRenderer(colorProvider, new ColorRenderer()),
                         null,
                         new ExpressionTableColumnFilter("Capacity", null, null))
                       
        };
    }    


    /* (non-Javadoc)
     * @see selveria.cfmu.chmi.view.ChmiSortableTableModel#getValueAt(java.lang.Object, int, java.lang.Class)
     */
    @Override
    protected <F> F getValueAt(Capacity rowObject, int column, Class<F> columnClass) {
        // Column 0 is the period start, 1 is the period end, and 2 is the hourly capacity boxed as
        // an Integer. Any other index throws, with the column number as the message.
        switch (column) {
            case 0:
               return (F) rowObject.getPeriod().getStart();
            case 1:
                return (F) rowObject.getPeriod().getEnd();
            case 2:
                return (F) new Integer (rowObject.getCapacityHourly());
            default:
                throw new IndexOutOfBoundsException(Integer.toString(column));
        }
    }
    

    /* (non-Javadoc)
     * @see selveria.cfmu.chmi.view.ChmiSortableTableModel#setValueAt(java.lang.Object, java.lang.Object, int)
     */
    @Override
    protected <F> void setValueAt(Capacity rowObject, F aValue, int column) {
        
    }  

    /**
     * Builds new Format instances on each call; the first two use the same dd-HH:mm pattern as the
     * WEF and UNT renderers.
     */
    public static Format[] getPrintFormats() {
        return new Format[] {                
                new DateTimeFormat("dd-HH:mm"),                
                new DateTimeFormat("dd-HH:mm"),
                new StringFormat(),
                new IntegerFormat()
        };
    }
}
