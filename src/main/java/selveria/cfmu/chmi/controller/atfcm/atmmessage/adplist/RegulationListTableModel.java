package selveria.cfmu.chmi.controller.atfcm.atmmessage.adplist;

import selveria.cfmu.chmi.domain.atfcm.RegulationActivityHelper;
import selveria.cfmu.chmi.domain.atfcm.RegulationReasonHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.util.EnumComparator;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.cua.domain.atfcm.AdpDispReply;
import selveria.cfmu.cua.domain.atfcm.AmeSubPeriod;
import selveria.cfmu.cua.domain.atfcm.RegulationActivity;
import selveria.cfmu.cua.domain.atfcm.RegulationReason;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.awt.Color;
import java.awt.Component;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * The List of Regulations table model manager
 */
public class RegulationListTableModel
    extends ChmiSortableTableModel<AdpDispReply>
{
    /**
     * The serial version UID for this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Build a model for the List of Regulations table.
     *
     * @param table the table for which the model will be built
     */
    public RegulationListTableModel(JTable table)
    {
        // One row per AdpDispReply.
        super(getConfigurators(), table);
    }

    /**
     * Returns the list of configurators used to set up the table model.
     *
     * @return an array of table column configurators
     */
    @SuppressWarnings("unchecked")
    private static TableColumnConfigurator<?>[] getConfigurators() {

        // Sub Period and Rate hold multi-line text, one line per sub-period. Both are sorted and
        // filtered as strings, so Rate sorts by text, not by number: "12" comes before "9".
        return new TableColumnConfigurator[] {
                // Regulation Id
                new TableColumnConfigurator("REG ID",
                                            "Regulation Identifier",
                                            String.class,
                                            new StringComparator(),
                                            new ColorRenderer(),
                                            null,
                                            new ExpressionTableColumnFilter("REG ID", null, null)),
                // Activation Status
                new TableColumnConfigurator("Status",
                                            "Current Regulation Activity Status",
                                            RegulationActivity.class,
                                            new EnumComparator(),
                                            new ColorRenderer(new RegulationActivityFormat()),
                                            null,
                                            new ExpressionTableColumnFilter("Status", null, new RegulationActivityFormat())),
                // Traffic Volume
                new TableColumnConfigurator("Traf Vol",
                                            "Traffic Volume",
                                            String.class,
                                            new StringComparator(),
                                            new ColorRenderer(),
                                            null,
                                            new ExpressionTableColumnFilter("Traf Vol", null, null)),
                // Sub-Periods
                new TableColumnConfigurator("Sub Period",
                                            "Sub Periods",
                                            String.class,
                                            new StringComparator(),
                                            new SubPeriodRenderer(),
                                            null,
                                            new ExpressionTableColumnFilter("Sub Period", null, null)),
                // Rate
                new TableColumnConfigurator("Rate",
                                            "Total Rate of the sub-periods",
                                            String.class,
                                            new StringComparator(),
                                            new NormalRateRenderer(),
                                            null,
                                            new ExpressionTableColumnFilter("Rate", null, null)),
                // Links
                new TableColumnConfigurator("LFRSX",
                                            "Link State",
                                            String.class,
                                            new StringComparator(),
                                            new ColorRenderer(),
                                            null,
                                            new ExpressionTableColumnFilter("LFRSX", null, null)),
                // Regulation Reason
                new TableColumnConfigurator("Reason",
                                            "Regulation Reason",
                                            RegulationReason.class,
                                            new EnumComparator(),
                                            new ColorRenderer(new RegulationReasonFormat()),
                                            null,
                                            new ExpressionTableColumnFilter("Reason", null, new RegulationReasonFormat())),
                // Traffic Volume Description
                new TableColumnConfigurator("Desc",
                                            "Regulation description",
                                            String.class,
                                            new StringComparator(),
                                            new ColorRenderer(),
                                            null,
                                            new ExpressionTableColumnFilter("Desc", null, null))
        };
    }

    /**
     * For provided row object and column select the required content.
     *
     * @see TableColumnConfigurator
     */
	@SuppressWarnings("boxing")
    protected <F> F getValueAt(AdpDispReply rowObject, int column, Class<F> columnClass) {

        // The cases must follow the configurator order. Columns 3, 4 and 5 are rebuilt from the
        // sub-periods on every call rather than read from a stored field.
        switch (column) {

            // Regulation Id
            case 0:
                return (F) rowObject.getRegulationId();
            // Activation Status
            case 1:
                return (F) rowObject.getRegulationActivity();
            // Traffic Volume
            case 2:
                return (F) rowObject.getTrafficVolumeId();
            // Sub Periods
            case 3:
                // Both derived columns walk getSubPeriods in the same order, so line n of Sub
                // Period and line n of Rate describe the same sub-period.
                return (F) getAmeSubPeriodsText( rowObject.getSubPeriods() );
            // Rate
            case 4:
                return (F) getNormalRatesText( rowObject.getSubPeriods() );
            // Links
            case 5:
                return (F) getLFRSX(rowObject);
            // Regulation Reason
            case 6:
                return (F) rowObject.getRegulationReason();
            // Traffic Volume Description
            case 7:
                return (F) rowObject.getTrafficVolumeDescription();

            default:
                throw new IndexOutOfBoundsException(Integer.toString(column));
        }
    }

    // buffer used to extract and concatenate in a String the list
    // of AmeSubPeriods for an AdpDispReply
	private static String getAmeSubPeriodsText( AmeSubPeriod[] subPeriods )
	{

	    DateTimeFormat dateFormat = new DateTimeFormat("dd-HH:mm");		
	    StringBuffer buffer = new StringBuffer();

	    // An empty array gives an empty string. A null array makes the loop throw
	    // NullPointerException.
	    for (AmeSubPeriod subPeriod : subPeriods) 
		{

			// Each line reads "start end", for example "05-06:00 05-09:30".
			buffer.append( dateFormat.format(subPeriod.getPeriod().getStart()) );
			buffer.append( " " );
			buffer.append( dateFormat.format(subPeriod.getPeriod().getEnd()) );
			buffer.append( "\n" );
	    }	    

		// Only the final "\n" is dropped. An extra empty line would raise the text area's
		// preferred height, and SubPeriodRenderer sets the row height from that height.
		String text = buffer.toString();
		// strip the trailing line separator, if any
		if (text.length() == 0) {
			return text;
		}
		return text.substring(0,text.length()-1);	    
	}

    // buffer used to extract and concatenate in a String the sum of the rates (normal+pending+equipment) of the AmeSubPeriods for an AdpDispReply
	// each line of the String refers to one sub-period
	private static String getNormalRatesText( AmeSubPeriod[] subPeriods )
	{

	    StringBuffer buffer = new StringBuffer();

	    for (AmeSubPeriod subPeriod : subPeriods) 
		{

			// For example, normal 20, pending 5 and equipment 3 give the line "28". The sum is
			// plain int addition.
			int regRate = subPeriod.getNormalRate() + subPeriod.getPendingRate() + subPeriod.getEquipmentRate();
			buffer.append( Integer.toString( regRate ) );
			buffer.append( "\n" );
	    }	    

	    String text = buffer.toString();
	    // strip the trailing line separator, if any
	    if (text.length() == 0) {
	        return text;
	    }
	    // This uses the same trimming as getAmeSubPeriodsText, so both cells always have the same
	    // number of lines.
	    return text.substring(0,text.length()-1);	    
	}
	
    // this routine gives the following information concerning links:
	// -- is filled with 'A' it is an Automatically linked regulation with No linked regulations defined
	// -- is filled with 'M' it is a Manually linked regulation with at least 1 linked regulation defined
	// -- is filled with 'L' it is an Automatically linked regulation with at least 1 linked regulation defined
	// -- is filled with ' ' it is a Manually linked regulation with No linked regulations defined
	// -- FCM/LFRSX can be:
	// ---- 'F' Cfm Mandatory
	// ---- 'R' Runway Visibility Range Criterion
	// ---- 'S' Possible Shifting to compliant flight levels or less penalty
	// ---- 'X' Exempted from other regulations on the same Traffic Volume
	private static String getLFRSX(AdpDispReply rowObject) 
	{

		// The result is always exactly five characters: link state, F, R, S, X. Each position is
		// blank when it does not apply, so the letters line up across rows. For example, "LF  X".
		String lfsrx = "";

		// set the linkState (A, M, L)
		if ( rowObject.getAutoLink() == StatusYesNo.Y )
		{

			// Only whether the linked regulations array is empty matters here, not how many it
			// holds.
			if ( rowObject.getLinkedRegulations().length == 0 )
			{

				lfsrx = "A";
			}
			else
			{

				lfsrx = "L";
			}
		} 
		else
		{

			if ( rowObject.getLinkedRegulations().length == 0 )
			{

				lfsrx = " ";
			}
			else
			{

				lfsrx = "M";
			}
		}

		String returnValue;
		
		// check for FCM
		returnValue = " ";
		// One sub-period with FCM mandatory is enough to set F. No sub-periods leaves a blank.
		for (AmeSubPeriod subPeriod : rowObject.getSubPeriods()) {

			if ( subPeriod.getFcmMandatory() == StatusYesNo.Y )
			{

				returnValue = "F";
				break;
			}
		}
		lfsrx += returnValue;
		

		// check for Runway Visual Range (999 means free)
		returnValue = " ";
		for (AmeSubPeriod subPeriod : rowObject.getSubPeriods())
		{

			// The literal 999 matches RvrFormat's free value. Any other value, including the
			// closed value 0, sets R.
			if ( subPeriod.getRunwayVisualRange() != 999 )
			{

				returnValue = "R";
				break;
			}
		}
		lfsrx += returnValue;


		// check for Shifting
		returnValue = " ";
		for (AmeSubPeriod subPeriod : rowObject.getSubPeriods()) 
		{

			// One sub-period requiring a shift is enough to set S.
			if ( subPeriod.getShift() == StatusYesNo.Y )
			{

				returnValue = "S";				
				break;
			}
		}
		lfsrx += returnValue;

		// check for exemption from other regulations
		if ( rowObject.getExemptionFromOthers() == StatusYesNo.Y )
		{

			lfsrx += "X";
		}
		else
		{

			lfsrx += " ";
		}

		return lfsrx;
	}


	/**
     * Set the content of the supplied <tt>aValue</tt> on the provided <tt>rowObject</tt>.
     * This method is intentionally empty as the columns are non-editable.
     */
    protected <F> void setValueAt(AdpDispReply rowObject, F aValue, int column)
    {
    }

    /**
     * Retrieves an array of objects that specifies for each of the column,
     * the format to be used for printing.
     *
     * @return the <tt>Format</tt> objects array
     */
    public static Format[] getPrintFormats() {
        return new Format[] {
                            new StringFormat(),
                            new RegulationActivityFormat(),
                            new StringFormat(),
                            new StringFormat(),
                            new StringFormat(),
                            new StringFormat(),
                            new RegulationReasonFormat(),
                            new StringFormat()
        };
    }

	/**
	 * A String custom format which bypasses for a null value the String.valueOf()
	 * conversion which gives "null" and writes an empty String.
	 */
	private static class RegulationActivityFormat extends Format
	{
		private static final long serialVersionUID = 1L;

		/**
		 * {@inheritDoc}
		 */
		public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
			if (obj != null) {
				// A null value appends nothing, so the cell is empty. A non-null value is shown as
				// the helper's description in upper case.
				toAppendTo.append(RegulationActivityHelper.getDescription((RegulationActivity)obj).toUpperCase());
			}
			return toAppendTo;
		}

		/**
		 * Parsing is not supported. Leaving pos untouched makes Format.parseObject(String) throw
		 * ParseException.
		 */
		public Object parseObject(String source, ParsePosition pos) {
			return null;
		}
	}

	/**
	 * A String custom format which bypasses for a null value the String.valueOf()
	 * conversion which gives "null" and writes an empty String.
	 */
	private static class RegulationReasonFormat extends Format
	{
		private static final long serialVersionUID = 1L;

		/**
		 * {@inheritDoc}
		 */
		public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
			if (obj != null) {
				// A null value appends nothing, so the cell is empty. A non-null value is shown as
				// the helper's description in upper case.
				toAppendTo.append(RegulationReasonHelper.getDescription((RegulationReason)obj).toUpperCase());
			}
			return toAppendTo;
		}

		/**
		 * Parsing is not supported. Leaving pos untouched makes Format.parseObject(String) throw
		 * ParseException.
		 */
		public Object parseObject(String source, ParsePosition pos) {
			return null;
		}
	}	

	/**
	 * The custom cell renderer used to display AmeSubPeriods in a List of Regulations
	 */
	private static class SubPeriodRenderer extends JTextArea implements TableCellRenderer
	{
		/**
		 * The serial version UID for this class.
		 */
		private static final long serialVersionUID = 1L;


		/**
		 * Custom renderer for the text areas in the table.
		 */
		public SubPeriodRenderer() {
			super();
			// Line wrapping is off so that each sub-period stays on one line. The preferred height
			// then equals the number of sub-periods times the line height.
			setEditable(false);
			setLineWrap(false);
			setWrapStyleWord(false);
		}

		/**
		 * {@inheritDoc}
		 */
		@SuppressWarnings("boxing")
		public Component getTableCellRendererComponent(JTable table,
		                                               Object value,
		                                               boolean isSelected,
		                                               boolean hasFocus,
		                                               int row,
		                                               int column)
		{
			setText((String) value);
			setFont(table.getFont());

			Color foreColor = table.getForeground();
			Color backColor = table.getBackground();

			// Selection is taken from isCellSelected, not from isSelected. A selected cell swaps
			// the table's own foreground and background instead of using the table's selection
			// colours.
			if (table.isCellSelected(row, column)) {
				setBackground(foreColor);
				setForeground(backColor);
			} else {
				setForeground(table.getForeground());
				setBackground(backColor);
			}

			// The row grows or shrinks to fit this cell's line count. setRowHeight is called only
			// when the height differs, because each call makes the table resize and repaint.
			int rowHeight = getPreferredSize().height;

			if (table.getRowHeight(row) != rowHeight) {
				table.setRowHeight(row, rowHeight);
			}
			return this;
		}
	}

	/**
	 * The custom cell renderer used to display rates for an AmeSubPeriod in a List of Regulations
	 */
	private static class NormalRateRenderer extends JTextArea implements TableCellRenderer
	{
		/**
		 * The serial version UID for this class.
		 */
		private static final long serialVersionUID = 1L;


		/**
		 * Custom renderer for the text areas in the table.
		 */
		public NormalRateRenderer() {
			super();
			setEditable(false);
			setLineWrap(false);
			setWrapStyleWord(false);
		}

		/**
		 * {@inheritDoc}
		 */
		public Component getTableCellRendererComponent(JTable table,
		                                               Object value,
		                                               boolean isSelected,
		                                               boolean hasFocus,
		                                               int row,
		                                               int column)
		{
			// This renderer never sets a row height. It relies on SubPeriodRenderer in the same
			// row, which works because both cells have the same number of lines.
			setText((String) value);
			setFont(table.getFont());

			Color foreColor = table.getForeground();
			Color backColor = table.getBackground();

			// Selection is taken from isCellSelected, not from isSelected. A selected cell swaps
			// the table's own foreground and background instead of using the table's selection
			// colours.
			if (table.isCellSelected(row, column)) {
				setBackground(foreColor);
				setForeground(backColor);
			} else {
				setForeground(table.getForeground());
				setBackground(backColor);
			}

			return this;
		}
	}
}
