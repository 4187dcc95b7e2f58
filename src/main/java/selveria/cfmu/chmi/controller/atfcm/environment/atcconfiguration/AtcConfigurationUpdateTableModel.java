package selveria.cfmu.chmi.controller.atfcm.environment.atcconfiguration;

import selveria.cfmu.chmi.format.ChmiMaskFormatter;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.CfmuDefaultEditor;
import selveria.cfmu.chmi.view.ChmiFormattedTextField;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorCellRenderer;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.chmi.view.atfcm.RowColorProvider;
import selveria.cfmu.chmi.view.atfcm.environment.atcconfiguration.AtcConfigurationUpdateModelAdapter;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.ConfigurationValidity;
import selveria.cfmu.cua.domain.atfcm.DataSource;

import java.text.Format;
import java.text.ParseException;

import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Editable table of validity periods for one observed day; From and To are entered as HH:mm and
 * placed on that day.
 */
public class AtcConfigurationUpdateTableModel extends ChmiSortableTableModel<AtcConfigurationUpdateModelAdapter> {

    private static final long serialVersionUID = 1L;
    /**
     * Column indices; they must stay in step with the configurator order and with getValueAt.
     */
    public static final int WEF = 0;
    public static final int UNT = 1;
    public static final int CONFIGURATION = 2;

    private boolean locked = false;

    /**
     * @param table ChmiTable
     */
    public AtcConfigurationUpdateTableModel(JTable table, RowColorProvider<AtcConfigurationUpdateModelAdapter> colorProvider, String[] configs) {
    	super(getConfigurators(colorProvider, configs), table);
    	// The whole model is switched to editable; whether a single cell can be edited is decided
    	// by canEditCell.
    	setEditable(true);
    }

    private static TableColumnConfigurator<?>[] getConfigurators(RowColorProvider<AtcConfigurationUpdateModelAdapter> colorProvider, String[] configs) {
    	// A ParseException from building the "##:##" mask formatters makes this return null, which
    	// is then passed to the superclass.
    	try {
    	    return new TableColumnConfigurator<?>[] {
    		    new TableColumnConfigurator<DateTime>(
    			    "From",
    			    DateTime.class,
    			    new DateTimeComparator(),
    			    new ColorRenderer(new DateTimeFormat("HH:mm")),
    			    new CfmuDefaultEditor(new ChmiFormattedTextField(new ChmiMaskFormatter(
    				    "##:##", new DateTimeFormat("HH:mm")))),
    			    new ExpressionTableColumnFilter("From", null,
    				    new DateTimeFormat("HH:mm"))),
    		    new TableColumnConfigurator<DateTime>(
    			    "To",
    			    DateTime.class,
    			    new DateTimeComparator(),
    			    new ColorRenderer(new DateTimeFormat("HH:mm")),
    			    new CfmuDefaultEditor(new ChmiFormattedTextField(new ChmiMaskFormatter(
    				    "##:##", new DateTimeFormat("HH:mm")))),
    			    new ExpressionTableColumnFilter("To", null,
    				    new DateTimeFormat("HH:mm"))),
    		    new TableColumnConfigurator<String>(
    			    "Configuration",
    			    String.class,
    			    new StringComparator(),
    			    new ColorCellRenderer(colorProvider, new ColorRenderer()),
    			    new CfmuDefaultEditor(new JComboBox(configs)),
    			    new ExpressionTableColumnFilter("Configuration", null, null)) };
        } catch (ParseException e) {
            return null;
        }
    }

    /*
     * @see
     * selveria.cfmu.chmi.view.ChmiSortableTableModel#getValueAt(java
     * .lang.Object, int, java.lang.Class)
     */
    @Override
    protected <F> F getValueAt(AtcConfigurationUpdateModelAdapter rowObject,
			       int column, Class<F> columnClass) {

	switch (column) {
	case 0:
	    return (F)rowObject.getData().getPeriod().getStart();
	case 1:
	    return (F)rowObject.getData().getPeriod().getEnd();
	case 2:
	    return (F)rowObject.getData().getConfigurationId();
	default:
	    throw new IndexOutOfBoundsException(Integer.toString(column));
	}
    }

    /*
     * @see
     * selveria.cfmu.chmi.view.ChmiSortableTableModel#setValueAt(java
     * .lang.Object, java.lang.Object, int)
     */
    @Override
    protected <F> void setValueAt(AtcConfigurationUpdateModelAdapter rowObject, F aValue,
				  int column) {
	switch (column) {

	case WEF: {
	    // cast the passed object to a DateTime object
	    DateTime newValue = (DateTime)aValue;
	    DateTime oldValue = rowObject.getData().getPeriod().getStart();
	    // check if the new value is null. If so recover the old value.
	    // There is no need to check of it has changed from the old one.
	    if (newValue == null || newValue.isTimeNull()) {
		rowObject.getData().getPeriod().setStart(oldValue);
	    } else {
		// construct the new DateTime replacing only the TIME part
		// mind: the methods manipulate DATE and TIME separately.
		DateTime newDateTime = DateHelper.createDateTime(rowObject
			.getObservedPeriod().getTime()
			+ DateHelper.createTimeHHMM(newValue).getTime());
		rowObject.getData().getPeriod().setStart(newDateTime);
	    }

	    // The end is rebuilt after every start edit, because its day depends on the new start.
	    TimeHHMM wefTime = DateHelper.createTimeHHMM(rowObject.getData()
		    .getPeriod().getStart());
	    TimeHHMM untTime = DateHelper.createTimeHHMM(rowObject.getData()
		    .getPeriod().getEnd());

	    // A UNT of 00:00 means midnight at the end of the day, so 86400000 ms (one day) is added.
	    // This happens when both times are 00:00, or when UNT is 00:00 and WEF is later. For
	    // example, WEF 22:00 with UNT 00:00 ends at 00:00 the next day, a two-hour period.
	    if ((wefTime.getTime() == 0 && wefTime.getTime() == untTime
		    .getTime())
		    || (untTime.getTime() == 0 && untTime.getTime() < wefTime
			    .getTime())) {
		rowObject.getData().getPeriod().setEnd(
			DateHelper.createDateTime(rowObject.getObservedPeriod()
				.getTime()
				+ untTime.getTime() + 86400000));
	    } else {
		rowObject.getData().getPeriod().setEnd(
			DateHelper.createDateTime(rowObject.getObservedPeriod()
				.getTime()
				+ untTime.getTime()));
	    }

	    // Filter and sort are re-applied here after a start edit only; the UNT branch below does
	    // not call this.
	    filterAndSort();
	    break;
	}
	// Once the UNT time field has changed its time is placed on the
	// observed date. If UNT is 00:00 and does not follow the WEF time
	// field, a day is added to UNT in order to set the end of the
	// validity period on the next day.
	case UNT: {
	    // cast the passed object to a DateTime object
	    DateTime newValue = (DateTime)aValue;
	    DateTime oldValue = rowObject.getData().getPeriod().getStart();
	    // check if the new value is null. If so recover the old value.
	    // There is no need to check of it has changed from the old one.
	    if (newValue == null || newValue.isTimeNull()) {
		rowObject.getData().getPeriod().setStart(oldValue);
	    } else {

		// Beware, the UNT field can be null now, hence its time will
		// be (00:00). What we should check in this case is: if UNT is
		// 00:00 then it has to be converted in the equivalent value
		// w.r.t. the WEF.
		TimeHHMM wefTime = DateHelper.createTimeHHMM(rowObject
			.getData().getPeriod().getStart());
		// Only the time of day of the edited value is used; the end follows the same 00:00
		// next-day rule as in the WEF branch.
		TimeHHMM untTime = DateHelper.createTimeHHMM(newValue);
		if ((wefTime.getTime() == 0 && wefTime.getTime() == untTime
			.getTime())
			|| (untTime.getTime() == 0 && untTime.getTime() < wefTime
				.getTime())) {
		    rowObject.getData().getPeriod().setEnd(
			    DateHelper.createDateTime(rowObject
				    .getObservedPeriod().getTime()
				    + untTime.getTime() + 86400000));
		} else {
		    rowObject.getData().getPeriod().setEnd(
			    DateHelper.createDateTime(rowObject
				    .getObservedPeriod().getTime()
				    + untTime.getTime()));
		}

	    }
	    break;
	}

	case CONFIGURATION: {
	    rowObject.getData().setConfigurationId((String)aValue);
	    // If the adapter reports the configuration as modified, the source becomes DataSource.T.
	    // Otherwise the backup's source is restored, so choosing the original id again also brings
	    // back its original source.
	    rowObject
		    .getData()
		    .setDataSource(
			    rowObject.isConfigurationModified() ? DataSource.T
				    : rowObject.getBackup().getDataSource());
	    break;
	}
	default: {
	    break;
	}
	}
	
    }

    /**
     * Returns true if the cell with the associated row and column should be
     * 'editable' in the table, returns false otherwise. This method must be
     * overridden as soon as the table model has to allow modification of its
     * cell's content.
     * 
     * @param row
     *            the row of the cell.
     * @param column
     *            the column of the cell.
     * 
     * @return true or false if the cell should be editable or not.
     */
    protected boolean canEditCell(int row, int column) {
	// Locking overrides every other rule, including the one for manually added rows.
	if (locked) {
	    return false;
	}
	// Recover the model object at the specified row and verify if the cell
	// is editable.
	AtcConfigurationUpdateModelAdapter adapter = (AtcConfigurationUpdateModelAdapter) getObjectAtVisibleRow(row);
	ConfigurationValidity config = adapter.getData();
	if (config != null) {
	    // In case of a row manually added by the user, no more check is
	    // needed.
	    if (adapter.isManuallyAdded()) {
		return true;
	    }
	    // a configuration that has already ended is read-only, a running
	    // one only allows its UNT time to be edited, a future one is
	    // fully editable.
	    long now = DateHelper.createDateTime().getTime();
	    // Start and end are read from the backup, so unsaved edits to From or To do not change
	    // which cells are editable.
	    ConfigurationValidity backupConfig = adapter.getBackup();
	    if (now >= backupConfig.getPeriod().getStart().getTime()
		    && now >= backupConfig.getPeriod().getEnd().getTime()) {
		return false;
	    } else if (now >= backupConfig.getPeriod().getStart().getTime()
		    && now < backupConfig.getPeriod().getEnd().getTime()) {
		switch (column) {
		case WEF: {
		    return false;
		}
		case UNT: {
		    return true;
		}
		case CONFIGURATION: {
		    return false;
		}
		default: {
		    return false;
		}
		}
	    } else {
		return true;
	    }
	} else {
	    return false;
	}
    }

    /**
     * Print formats, one per column in configurator order; times print as HH:mm without the day.
     */
    public static Format[] getPrintFormats() {
    	return new Format[] { new DateTimeFormat("HH:mm"),
    		new DateTimeFormat("HH:mm"), new StringFormat() };
    }

    /**
     * While locked, canEditCell returns false for every cell.
     */
    public void setLocked(boolean locked) {
	this.locked = locked;
    }

}
