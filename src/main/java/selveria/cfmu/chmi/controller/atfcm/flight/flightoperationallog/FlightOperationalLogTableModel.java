/*
 * Swing table model for a flight's operational log replies, with three columns: a TACT letter, the
 * time stamp, and the log entry text joined with the event kind. Letters are handed out on first
 * read in getValueAt from the shared tactIdMap and counter, so a letter depends on the order in
 * which rows are first displayed. Callers call clearTactIdMap before new data so lettering
 * restarts at 'A'. getPrintFormats gives print formats in the same column order.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightoperationallog;

import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.cua.domain.DateAndHms;
import selveria.cfmu.cua.domain.DateAndHmsFormat;
import selveria.cfmu.cua.domain.atfcm.FlightOplogReply;

import java.text.Format;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;

public class FlightOperationalLogTableModel extends ChmiSortableTableModel<FlightOplogReply> {

	private static final long serialVersionUID = 1L;

	/**
	 * Keys are the TACT id as a decimal string; values are the one-letter labels already handed
	 * out.
	 */
	private Map<String, String> tactIdMap = new HashMap<String, String>();
	
	/**
	 * A plain char increment, so after 'Z' the labels carry on into the characters that follow it.
	 */
	private char nextTactIdChar = 'A';

	
	public FlightOperationalLogTableModel(JTable table) {
		
		super(getConfigurators(), table);
	}

	
	//----- Columns Configuration

	private final static TableColumnConfigurator<?>[] getConfigurators() {
		// Array order fixes the column indexes that getValueAt switches on and that
		// getPrintFormats follows; a column added here needs a matching case and print format.
		return new TableColumnConfigurator[] {
				
				       new TableColumnConfigurator("T",
		                                           "TACT Flight Identifier", 
		                                           String.class,
		                                           new StringComparator(),
		                                           new ColorRenderer(),
		                                           null,
		                                           new ExpressionTableColumnFilter("T",
		                                                                           null,
		                                                                           null)),
		                                           
		               new TableColumnConfigurator("Stamp",
		                                           "Stamp", 
		                                           DateAndHms.class,
		                                           new DateAndHmsComparator(),
		                                           new ColorRenderer(new DateAndHmsFormat("dd-HH:mm:ss")),
		                                           null,
		                                           new ExpressionTableColumnFilter("Stamp",
		                                                                           null,
		                                                                           new DateAndHmsFormat("dd-HH:mm:ss"))),
		                                          
                       new TableColumnConfigurator("Oplog Type",
                                                   "Oplog Type", 
                                                   String.class,
                                                   new StringComparator(),
                                                   new ColorRenderer(),
                                                   null,
                                                   new ExpressionTableColumnFilter("Oplog Type",
                                                                                   null,
                                                                                   null))
		               
		};
	}

		
	/**
	 * @inheritDoc
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected <F> F getValueAt(FlightOplogReply rowObject, int column, Class<F> columnClass) {
		
	      switch (column) {
          
	        case 0 : {
                  // Each distinct TACT id gets the next letter, starting at 'A'
                  String tactIdText = Integer.toString(rowObject.getTactId());
                  // Example: ids 1234, 5678, 1234 read in that order show A, B, A.
                  String tactIdCharText = tactIdMap.get(tactIdText);
                  if(tactIdCharText == null){
                      tactIdCharText = Character.toString(nextTactIdChar);
                      tactIdMap.put(tactIdText, tactIdCharText);
                      nextTactIdChar++;
                  }
                  return (F)tactIdCharText;
              }
              
	        case 1 : return (F) rowObject.getTimeStamp(); 

	        // String concatenation prints a null event kind as "null".
	        case 2 : return (F) (rowObject.getOplogEntry().toString() + " " + rowObject.getTolEventKind());

	        // Any index beyond the three configured columns is rejected.
	        default : throw new IndexOutOfBoundsException(Integer.toString(column));
	    }
	}
	
	/**
	 * Edits are ignored, so cells never change the reply.
	 */
	@Override
	protected <F> void setValueAt(FlightOplogReply rowObject, F aValue, int column) {
	}

	/**
	 * Both must be reset together; clearing only the map would hand out later letters to ids seen
	 * for the first time.
	 */
	public void clearTactIdMap(){
	    tactIdMap.clear();
	    nextTactIdChar = 'A';
	}
	
    /**
     * One format per column, in the same order as getConfigurators.
     */
    public static Format[] getPrintFormats(){

        return new Format[]{new StringFormat(), 
                new DateAndHmsFormat("dd-HH:mm:ss"), 
                new StringFormat()};
    }
    
    /**
     * Orders stamps by getTime(), with null before any stamp and two nulls equal; for example,
     * compare(null, stamp) returns -1.
     */
    private static class DateAndHmsComparator implements Comparator<DateAndHms> {
     
        @Override
        public int compare(DateAndHms o1, DateAndHms o2) {
            
            if(o1 != null && o2 != null){
                return Long.compare(o1.getTime(), o2.getTime());
            }
            else {
                if(o1 != null){
                    return 1;
                }
                else if(o2 != null){
                    return -1;
                }
            }

            return 0;
        }
    }
}
