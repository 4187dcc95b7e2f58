/*
 * Serves as the editable table model behind the traffic volume activation update view, where each
 * row is an adapter holding a working TvActivation, its backup copy and an observed period.
 * Columns 0 to 2 show the period start, period end and activation status of the adapter's data.
 * Time edits carry only a time of day: setValueAt puts that time on the observed period's date and
 * moves a midnight end to the next day. Activation edits also pick the data source. canEditCell
 * decides which cells may be edited, using the lock flag, whether the row was added manually, and
 * where the current time falls in the backup period.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.trafficvolumeactivation;

import selveria.cfmu.chmi.format.ChmiMaskFormatter;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.util.EnumComparator;
import selveria.cfmu.chmi.view.CfmuDefaultEditor;
import selveria.cfmu.chmi.view.ChmiFormattedTextField;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorCellRenderer;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.chmi.view.atfcm.RowColorProvider;
import selveria.cfmu.chmi.view.atfcm.environment.trafficvolumeactivation.TrafficVolumeActivationUpdateModelAdapter;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.DataSource;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TvActivation;

import java.awt.Component;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;

/**
 * Table model for the Traffic Volume Activation Update.</br>
 * Supports following columns:
 * <ul>
 * <li>WEF: Time in day format (HH:mm):activation start time/date</li>
 * <li>UNT: Time in day format (HH:mm):activation end time/date</li>
 * <li>(De)Activation: The actual activation status displayed in text format.(De)Activation</li>
 * </ul>
 *
 * @see selveria.cfmu.cua.domain.atfcm.TvActivation
 */
public class TrafficVolumeActivationUpdateTableModel extends ChmiSortableTableModel<TrafficVolumeActivationUpdateModelAdapter>{

	

	private static final long serialVersionUID = 1L;
	
	/**
	 * Column indexes; getValueAt and setValueAt switch on the same numbers 0, 1 and 2.
	 */
	public static final int WEF = 0;
	public static final int UNT = 1;
	public static final int DEACTIVATION = 2;

	/**
	 * When true, canEditCell refuses every cell whatever the row; toggled through setLocked.
	 */
	private boolean locked = false;
   /**
    * Creates a new instance of the traffic volume activation update table model.
    * @param table The JTable to which this model will be attached to.
    * @param colorProvider The class providing the color coding to the table.
    */
	
   public TrafficVolumeActivationUpdateTableModel(final JTable table, final RowColorProvider<TrafficVolumeActivationUpdateModelAdapter> colorProvider) {
      super(getConfigurators(colorProvider), table);
      // Turns on editing for the model as a whole.
      this.setEditable(true);
   }

   @SuppressWarnings("unchecked")
   private static TableColumnConfigurator<?>[] getConfigurators(final RowColorProvider<TrafficVolumeActivationUpdateModelAdapter> colorProvider) {
	   try{
		   // The editor offers only Y and N, and the renderer shows them as text instead of enum
		   // names.
		   final JComboBox<StatusYesNo> activationComboBox = new JComboBox<StatusYesNo>(new StatusYesNo[] {StatusYesNo.Y, StatusYesNo.N});
		   activationComboBox.setRenderer(new ComboBoxRenderer());
		   // Times are shown as HH:mm and typed through a "##:##" mask, so only a time of day is
		   // entered; setValueAt supplies the date from the observed period.
		   return new TableColumnConfigurator[] { new TableColumnConfigurator("WEF", DateTime.class, new DateTimeComparator(), new ColorRenderer(new DateTimeFormat("HH:mm")),new CfmuDefaultEditor(new ChmiFormattedTextField(new ChmiMaskFormatter("##:##", new DateTimeFormat("HH:mm")))), new ExpressionTableColumnFilter("WEF", null, new DateTimeFormat("HH:mm"))), 
				   new TableColumnConfigurator("UNT", DateTime.class, new DateTimeComparator(), new ColorRenderer(new DateTimeFormat("HH:mm")), new CfmuDefaultEditor(new ChmiFormattedTextField(new ChmiMaskFormatter("##:##", new DateTimeFormat("HH:mm")))), new ExpressionTableColumnFilter("UNT", null, new DateTimeFormat("HH:mm"))), 
				   new TableColumnConfigurator("(De)Activation", StatusYesNo.class, new EnumComparator(), new ColorCellRenderer(colorProvider, new ColorRenderer(new ActivationFormat())), new CfmuDefaultEditor(activationComboBox),new ExpressionTableColumnFilter("(De)Activation", null, new ActivationFormat()))};   
		   }catch (final ParseException exception) {
			   return null;
		   }
   }

   @Override
   @SuppressWarnings("unchecked")
   protected <F> F getValueAt(final TrafficVolumeActivationUpdateModelAdapter rowObject, final int column, final Class<F> columnClass) {
      // Every column reads from the adapter's working data, not from its backup.
      switch (column) {
         case 0:
            return (F) rowObject.getData().getPeriod().getStart();
         case 1:
            return (F) rowObject.getData().getPeriod().getEnd();
         case 2:
            return (F) rowObject.getData().getActivation();
         default:
            // Any column outside 0 to 2 is rejected with the column number as the message.
            throw new IndexOutOfBoundsException(Integer.toString(column));
      }
   }

   @SuppressWarnings("unchecked")
   @Override
   protected <F> void setValueAt(final TrafficVolumeActivationUpdateModelAdapter rowObject, final F aValue, final int column) {
      switch (column) {
      case 0: 
    	  DateTime newValue=(DateTime)aValue;
    	  final DateTime oldValue=rowObject.getData().getPeriod().getStart();
    	  // A null or time-less entry writes the old start back, so the start does not change.
    	  if(newValue==null || newValue.isTimeNull()){
    		  rowObject.getData().getPeriod().setStart(oldValue);
    	  }else{
    		  // The new start is the observed period's time plus the entered time in milliseconds:
    		  // with the observed period at midnight, 08:30 gives observed + 30,600,000 ms.
    		  final DateTime newDateTime=DateHelper.createDateTime(rowObject.getObservedPeriod().getTime()+ DateHelper.createTimeHHMM(((DateTime)aValue)).getTime());
        			  rowObject.getData().getPeriod().setStart(newDateTime);
    	  }
    	  //Ensures still that start is still before end
    	  final TimeHHMM wefTime=DateHelper.createTimeHHMM(rowObject.getData().getPeriod().getStart());
    	  // The end is rebuilt on the observed date from its time of day, so it follows the
    	  // start's date.
    	  final TimeHHMM untTime=DateHelper.createTimeHHMM(rowObject.getData().getPeriod().getEnd());
    	  // Only an end of exactly 00:00 gets the extra day, either when the start is also 00:00
    	  // or when the start is later than midnight.
    	  if((wefTime.getTime()==0 && wefTime.getTime()==untTime.getTime()) ||
    			  (untTime.getTime()==0 && untTime.getTime()<wefTime.getTime())){
    		  // 24*60*60*1000 is 86,400,000 ms; with start 22:00 and end 00:00, the end becomes
    		  // the following midnight instead of the start of the same day.
    		  rowObject.getData().getPeriod().setEnd(DateHelper.createDateTime(rowObject.getObservedPeriod().getTime()+untTime.getTime()+24*60*60*1000));
    	  }else{
    		  //replaces the real date with the date of the observed period
    		  rowObject.getData().getPeriod().setEnd(DateHelper.createDateTime(rowObject.getObservedPeriod().getTime()+untTime.getTime()));
    	  }
    	  // Re-runs filtering and sorting so the row's position reflects the changed start.
    	  this.filterAndSort();
    	  break;
    	  case 1:
              // Reuses the newValue variable declared under case 0, which shares the switch's
              // scope.
              newValue=(DateTime)aValue;
        	  final DateTime oldWefTime=rowObject.getData().getPeriod().getStart();
        	  // An empty entry only writes the start back, leaving the end unchanged.
        	  if(newValue==null || newValue.isTimeNull()){
        		  rowObject.getData().getPeriod().setStart(oldWefTime);
        	  }else{
        		  //only update the time component of the end time of the period 
        		  final TimeHHMM startTime=DateHelper.createTimeHHMM(rowObject.getData().getPeriod().getStart());
        		  // Only the time of day of the entered value is kept; it is compared with the
        		  // current start using the same midnight rule as case 0.
        		  final TimeHHMM endTime=DateHelper.createTimeHHMM(newValue);
        		//Ensures still that start is still before end
        		  if((startTime.getTime()==0 && startTime.getTime()==endTime.getTime()) ||
        				  (endTime.getTime()==0 && endTime.getTime()<startTime.getTime())){
        			  //replaces the real date with the date of the observed period, shifted by one day
        			  rowObject.getData().getPeriod().setEnd(DateHelper.createDateTime(rowObject.getObservedPeriod().getTime()+endTime.getTime()+24*60*60*1000));
        		  }else{
        			  //replaces the real date with the date of the observed period
        			  rowObject.getData().getPeriod().setEnd(DateHelper.createDateTime(rowObject.getObservedPeriod().getTime()+endTime.getTime()));	  
        		  }
        		  	  
        	  }
        	  break;
    	  case 2: 
    		  // The combo box editor supplies the StatusYesNo value directly.
    		  rowObject.getData().setActivation((StatusYesNo)aValue);
    		  //falls back to the data source of the backup when the activation is not modified
			  rowObject.getData().setDataSource((rowObject.isActivationModified())?DataSource.T : rowObject.getBackup().getDataSource());
    		  break;
    	  default:
      }
   }

   /**
    * A non-locked row with data can always be edited if it was added manually. Otherwise the
    * backup period decides: a finished period (now at or after both start and end) allows nothing,
    * a running period allows only column 1 (UNT), and a future period allows all columns. For
    * example, for a backup period from 10:00 to 12:00, at 11:00 only the end can change.
    */
   protected boolean canEditCell(final int row, final int column) {
	   	if(locked){
	   		return false;
	   	}else{
	   		final TrafficVolumeActivationUpdateModelAdapter adapter=this.getObjectAtVisibleRow(row);
	  		final TvActivation config=adapter.getData();
	  		if(config!=null){
	  			//config were added manually at run time.
	  			if(adapter.isManuallyAdded()){
	  				return true;
	  			}else{
	  				final long now=DateHelper.createDateTime().getTime();
	  				final TvActivation backupConfig=adapter.getBackup();
	  				if(now>=backupConfig.getPeriod().getStart().getTime() &&
	  						now>=backupConfig.getPeriod().getEnd().getTime()){
	  					return false;
	  				}else if(now>=backupConfig.getPeriod().getStart().getTime() &&
	  						now<backupConfig.getPeriod().getEnd().getTime()){
	  					switch (column) 
	  					{               
	  					case 1:
	  						return true;
						default:
							return false;
	  					}
	  					
	  				}else{
	  					return true;
	  				}
	  			}
	  		}else{
	  			// Rows whose adapter has no data are never editable.
	  			return false;
	  		}
	   	}
   }

  
   	/**
   	 * Draws the combo box entries as the same text that ActivationFormat produces for table cells.
   	 */
   	private static class ComboBoxRenderer extends JLabel implements ListCellRenderer<StatusYesNo> {
	private static final long serialVersionUID = 1L;

		public ComboBoxRenderer() {
         // JLabel is not opaque by default, so without this the selection background would not be
         // painted.
         setOpaque(true);
      }

      @Override
      public Component getListCellRendererComponent(final JList<? extends StatusYesNo> list, final StatusYesNo value, final int index, final boolean isSelected, final boolean cellHasFocus) {
         if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
         } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
         }

          // Any value other than Y, including null, is shown as DeActivation.
          setText((value == StatusYesNo.Y) ? "Activation" : "DeActivation");
         return this;
      }
   }




   /**
    * Free text format for (De)Activation.
    */
   private static class ActivationFormat extends Format {
	private static final long serialVersionUID = 1L;

      @Override
      public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
         // A null value appends nothing, leaving the cell text empty.
         if (obj != null) {
            final StatusYesNo status = (StatusYesNo) obj;
            toAppendTo.append((status == StatusYesNo.Y) ? "Activation" : "DeActivation");
         }
         return toAppendTo;
      }


      @Override
      public Object parseObject(final String source, final ParsePosition pos) {
         // Parsing always yields null, so this format cannot turn text back into a status.
         return null;
      }
   }


   /**
    * Gets the formats of the columns of the table.
    * @return array with formats.
    */
   public static Format[] getPrintFormats() {
      // One format per column, in the order WEF, UNT, (De)Activation.
      return new Format[] { new DateTimeFormat("HH:mm"),
                           new DateTimeFormat("HH:mm"),
                           new ActivationFormat()};
   }

   public void setLocked(boolean locked) {
	   this.locked = locked;
   }
   
}
