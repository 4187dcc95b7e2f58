/*
 * Shows one row per runway of an aerodrome in a sortable Swing table, reading and writing the
 * runway direction, usage, taxi times, TIS and TRS of each RunwayDataModelAdapter's display data.
 * The column index constants tie together three places that must stay in step: the order of
 * configurators built by getConfigurators, the switch in getValueAt and setValueAt, and the switch
 * in canEditCell. Integer columns map "null" flags on the display data to Java null and back, so
 * an empty cell clears a value instead of storing zero. Editing is governed by two flags:
 * contentEditable, fixed at construction, and locked, which can be toggled later through
 * setLocked.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.aerodromedetails;

import selveria.cfmu.chmi.format.UndefinedFormatWrapper;
import selveria.cfmu.chmi.preference.format.IntegerFormat;
import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.util.EnumComparator;
import selveria.cfmu.chmi.util.IntegerComparator;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.CfmuDefaultEditor;
import selveria.cfmu.chmi.view.ChmiFormattedTextField;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorCellRenderer;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer2;
import selveria.cfmu.chmi.view.atfcm.RowColorProvider;
import selveria.cfmu.cua.domain.atfcm.RunwayUsage;

import java.awt.Component;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;

/**
 * Table model for the runway details of an aerodrome: runway, usage, taxi times, TIS and TRS.
 */
public class RunwayDetailsTableModel extends ChmiSortableTableModel<RunwayDataModelAdapter>  {

    private static final long serialVersionUID = 1L;
    
    /**
     * Column indices; each value must match the position of its configurator in the arrays built
     * by getConfigurators, since getValueAt, setValueAt and canEditCell switch on these same
     * numbers.
     */
    public static final int RUNWAY             = 0;
    public static final int USAGE              = 1;
    public static final int DEP_TAXI           = 2;
    public static final int TIS                = 3;
    public static final int TRS                = 4;
    public static final int ARR_TAXI           = 5;
    
    /**
     * Display labels for each usage; RunwayUsageFormat appends them, and the usage column tooltip
     * lists the same four words.
     */
    public static final String USAGE_INACTIVE  = "Inactive";
    public static final String USAGE_DEPARTURE = "Departure";
    public static final String USAGE_ARRIVAL   = "Arrival";
    public static final String USAGE_GLOBAL    = "Global";
    
    /**
     * Dash handed to every UndefinedFormatWrapper below, together with the inner format each one
     * wraps.
     */
    private static final String NOT_DEFINED = "-";

    
    /**
     * Set through setLocked; while true, canEditCell refuses every cell whatever contentEditable
     * says.
     */
    private boolean locked = false;
    
    /**
     * Fixed for the model's lifetime; it chooses which configurator set is built and, when false,
     * makes both canEditCell and setValueAt do nothing.
     */
    private final boolean contentEditable;
    
    /**
     * Static, so every instance and both taxi columns share these format objects. The same object
     * serves the cell renderer and the editor text field, so what is shown matches what is edited.
     * The numbers given to each IntegerFormat differ per column: 0 and 90 for taxi, 0 and 30 for
     * TIS, 0 and 20 for TRS.
     */
    private static final UndefinedFormatWrapper taxiFormat = new UndefinedFormatWrapper(new IntegerFormat(0,90), NOT_DEFINED);
    private static final UndefinedFormatWrapper tisFormat  = new UndefinedFormatWrapper(new IntegerFormat(0,30), NOT_DEFINED);
    private static final UndefinedFormatWrapper trsFormat  = new UndefinedFormatWrapper(new IntegerFormat(0,20), NOT_DEFINED);
    /**
     * Also used directly by RunwayUsageRenderer, so the usage combo box and the usage column show
     * the same text.
     */
    private static final UndefinedFormatWrapper usageFormat  = new UndefinedFormatWrapper(new RunwayUsageFormat(), NOT_DEFINED);

    public RunwayDetailsTableModel(JTable table,
                                   RowColorProvider<RunwayDataModelAdapter> colorProvider,
                                   String[] runways,
                                   boolean contentEditable) {
        // Configurators must be built in a static helper because Java requires the super call to
        // come first; the flag is stored only after that.
        super(getConfigurators(colorProvider, runways,contentEditable), table);
        this.contentEditable = contentEditable;
        // The base model is always marked editable; whether a given cell can be edited is decided
        // per cell in canEditCell.
        setEditable(true);
    }

    
    
    /**
     * Builds the column configurators; only the editable variant installs editors
     * for the usage, TIS and TRS columns.
     */
    private static TableColumnConfigurator<?>[] getConfigurators(RowColorProvider<RunwayDataModelAdapter> colorProvider, 
                                                                 String[] runways, 
                                                                 boolean contentEditable) {

        // All four text fields are built before the branch because both configurator sets use the
        // taxi fields. setAllowNullValue lets an emptied field produce null, which setValueAt
        // turns into the matching setXxxNull call.
        ChmiFormattedTextField depTaxiTextField = new ChmiFormattedTextField(taxiFormat);
        depTaxiTextField.setAllowNullValue(true);
        ChmiFormattedTextField tisTextField = new ChmiFormattedTextField(tisFormat);
        tisTextField.setAllowNullValue(true);
        ChmiFormattedTextField trsTextField = new ChmiFormattedTextField(trsFormat);
        trsTextField.setAllowNullValue(true);
        ChmiFormattedTextField arrTaxiTextField = new ChmiFormattedTextField(taxiFormat);
        arrTaxiTextField.setAllowNullValue(true);
        if(contentEditable) {
            
            @SuppressWarnings("unchecked")
            JComboBox<String> runwayComboBox = new JComboBox<>(runways);
            runwayComboBox.setRenderer(new ComboBoxRenderer(null));
            
            @SuppressWarnings("unchecked")
            JComboBox<RunwayUsage> runwayUsage = new JComboBox<>(new RunwayUsage[] { RunwayUsage.I,  RunwayUsage.A, RunwayUsage.D, RunwayUsage.G, null });
            runwayUsage.setRenderer(new RunwayUsageRenderer());

            // Editable set: the usage, taxi, TIS and TRS columns each get a CfmuDefaultEditor,
            // while the runway column has a null editor and is also refused in canEditCell.
            return new TableColumnConfigurator[] {
                new TableColumnConfigurator("Runway", 
                                            "Runway Direction", 
                                            String.class,
                                            new StringComparator(),
                                            new ColorRenderer2(), 
                                            null,
                                            new ExpressionTableColumnFilter("Runway",
                                                                            null,
                                                                            null)),
                new TableColumnConfigurator("Usage", 
                                            "Runway Usage (Inactive, Departure, Arrival, Global)", 
                                            RunwayUsage.class,
                                            new EnumComparator(),
                                            new ColorCellRenderer(colorProvider,
                                            new ColorRenderer2(usageFormat)),
                                            new CfmuDefaultEditor(runwayUsage), 
                                            new ExpressionTableColumnFilter("Usage",
                                                                            null,
                                                                            new RunwayUsageFormat())),  
                new TableColumnConfigurator("Departure Taxi", 
                                            "Departure Taxi Time (MIN)", 
                                            Integer.class,
                                            new IntegerComparator(),
                                            new ColorCellRenderer(colorProvider,
                                            new ColorRenderer2(taxiFormat)),
                                            new CfmuDefaultEditor(depTaxiTextField), 
                                            new ExpressionTableColumnFilter("Departure Taxi",
                                                                            null,
                                                                            null)), 
                new TableColumnConfigurator("TIS", 
                                            "Time to Insert in Sequence", 
                                            Integer.class,
                                            new IntegerComparator(),
                                            new ColorCellRenderer(colorProvider,
                                            new ColorRenderer2(tisFormat)),
                                            new CfmuDefaultEditor(tisTextField),
                                            new ExpressionTableColumnFilter("TIS",
                                                                            null,
                                                                            null)),  
                new TableColumnConfigurator("TRS", 
                                            "Time to Remove from Sequence", 
                                            Integer.class,
                                            new IntegerComparator(),
                                            new ColorCellRenderer(colorProvider,
                                            new ColorRenderer2(trsFormat)),
                                            new CfmuDefaultEditor(trsTextField),
                                            new ExpressionTableColumnFilter("TRS",
                                                                            null,
                                                                            null)),   
                new TableColumnConfigurator("Arrival Taxi", 
                                            "Arrival Taxi Time (MIN)", 
                                            Integer.class,
                                            new IntegerComparator(),
                                            new ColorCellRenderer(colorProvider,
                                            new ColorRenderer2(taxiFormat)),
                                            new CfmuDefaultEditor(arrTaxiTextField), 
                                            new ExpressionTableColumnFilter("Arrival Taxi",
                                                                            null,
                                                                            null)), 
            };
        }
            else {
             // Read-only set: usage, TIS and TRS have null editors, and the taxi columns keep
             // their text-field editors, but canEditCell returns false for every cell when
             // contentEditable is false, so no editor is opened.
             return new TableColumnConfigurator[] {
                new TableColumnConfigurator("Runway", 
                                            "Runway Direction", 
                                            String.class,
                                            new StringComparator(),
                                            new ColorRenderer2(), 
                                            null,
                                            new ExpressionTableColumnFilter("Runway",
                                                                            null,
                                                                            null)),
                new TableColumnConfigurator("Usage", 
                                            "Runway Usage (Inactive, Departure, Arrival, Global)", 
                                            RunwayUsage.class,
                                            new EnumComparator(),
                                            new ColorCellRenderer(colorProvider,
                                            new ColorRenderer2(usageFormat)),
                                            null,
                                            new ExpressionTableColumnFilter("RunwayUsage",
                                                                            null,
                                                                            new RunwayUsageFormat())),  
                new TableColumnConfigurator("Departure Taxi", 
                                            "Departure Taxi Time (MIN)", 
                                            Integer.class,
                                            new IntegerComparator(),
                                            new ColorCellRenderer(colorProvider,
                                            new ColorRenderer2(taxiFormat)),
                                            new CfmuDefaultEditor(depTaxiTextField), 
                                            new ExpressionTableColumnFilter("Departure Taxi",
                                                                            null,
                                                                            null)), 
                new TableColumnConfigurator("TIS", 
                                            "Time to Insert in Sequence", 
                                            Integer.class,
                                            new IntegerComparator(),
                                            new ColorCellRenderer(colorProvider,
                                            new ColorRenderer2(tisFormat)),
                                            null,
                                            new ExpressionTableColumnFilter("TIS",
                                                                            null,
                                                                            null)),  
                new TableColumnConfigurator("TRS", 
                                            "Time to Remove from Sequence", 
                                            Integer.class,
                                            new IntegerComparator(),
                                            new ColorCellRenderer(colorProvider,
                                            new ColorRenderer2(trsFormat)),
                                            null,
                                            new ExpressionTableColumnFilter("TRS",
                                                                            null,
                                                                            null)),   
                new TableColumnConfigurator("Arrival Taxi", 
                                            "Arrival Taxi Time (MIN)", 
                                            Integer.class,
                                            new IntegerComparator(),
                                            new ColorCellRenderer(colorProvider,
                                            new ColorRenderer2(taxiFormat)),
                                            new CfmuDefaultEditor(arrTaxiTextField), 
                                            new ExpressionTableColumnFilter("Arrival Taxi",
                                                                            null,
                                                                            null)),
            };
            
        }
    }


    /**
     * Reads from the row's display data rather than from the adapter itself; setValueAt writes to
     * the same object, so edits show up on the next read.
     */
    @Override
    protected <F> F getValueAt(RunwayDataModelAdapter rowObject, int column, Class<F> columnClass) {
        
        switch (column) {
        case RUNWAY:
            // The cast to F is unchecked; it works because each configurator declares the class
            // this branch returns (String here, RunwayUsage next, Integer for the rest).
            return ((F)rowObject.getDisplayData().getRunwayDir());
        case USAGE:
            return (F)rowObject.getDisplayData().getUsage();
        case DEP_TAXI:
            // The null flag is checked first, so an unset time shows as null rather than whatever
            // int the getter holds; the int is boxed to Integer before the cast to F.
            return rowObject.getDisplayData().isDepTaxiTimeNull() ? null : ((F)((Integer) rowObject.getDisplayData().getDepTaxiTime()));
        case TIS:
            return rowObject.getDisplayData().isTisNull() ? null : ((F)((Integer) rowObject.getDisplayData().getTis()));
        case TRS:
            return rowObject.getDisplayData().isTrsNull() ? null : ((F)((Integer) rowObject.getDisplayData().getTrs()));
        case ARR_TAXI:
            return rowObject.getDisplayData().isArrTaxiTimeNull() ? null : ((F)((Integer) rowObject.getDisplayData().getArrTaxiTime()));
        default:
            // Any index outside 0 to 5 fails loudly, with the column number as message, for
            // example "6" for a seventh column.
            throw new IndexOutOfBoundsException(Integer.toString(column));
        }
    }

    @Override
    protected <F> void setValueAt(RunwayDataModelAdapter rowObject, F aValue, int column) {

        // Guard for the read-only model; without it a value could reach the display data through a
        // path other than the cell editor, since the base model is marked editable.
        if (!contentEditable) {
            return;
        }

        switch (column) {
        case RUNWAY:
            // The runway branch stays even though canEditCell never allows column 0, so a direct
            // call can still rename the runway.
            rowObject.getDisplayData().setRunwayDir((String)aValue);
            break;
        case USAGE:
            rowObject.getDisplayData().setUsage((RunwayUsage)aValue);
            break;
        case DEP_TAXI:
            // A null from an emptied text field clears the value through the null setter; a
            // non-null value is unboxed from Integer, and a value of another type would fail with
            // ClassCastException.
            if (aValue == null) {
                rowObject.getDisplayData().setDepTaxiTimeNull();
            } else {
                rowObject.getDisplayData().setDepTaxiTime((Integer)aValue);
            }
            break;
        case TIS:
            if (aValue == null) {
                rowObject.getDisplayData().setTisNull();
            } else {
                rowObject.getDisplayData().setTis((Integer)aValue);
            }
            break;
        case TRS:
            if (aValue == null) {
                rowObject.getDisplayData().setTrsNull();
            } else {
                rowObject.getDisplayData().setTrs((Integer)aValue);
            }
            break;
        case ARR_TAXI:
            if (aValue == null) {
                rowObject.getDisplayData().setArrTaxiTimeNull();
            } else {
                rowObject.getDisplayData().setArrTaxiTime((Integer)aValue);
            }
            break;
        default:
            break;
        }
        // Repaints the whole table rather than one cell, so renderers that take their colors from
        // the row color provider pick up the changed values in every row. It runs even for an
        // unknown column, which changes nothing else.
        getTable().repaint();
    }

    /**
     * Draws one String per combo box row by reusing this single label for each cell; with a null
     * format it shows value.toString(), with a format it shows the formatted text.
     */
    private static class ComboBoxRenderer extends JLabel implements ListCellRenderer<String> {
        private static final long serialVersionUID = 1L;

        private Format format;
        
        public ComboBoxRenderer(Format format) {
            super();
            // Opaque is needed or a JLabel does not paint its background, and the selection color
            // set below would not show.
            setOpaque(true);
            this.format = format;
        }

        // The component which draws the cell
        @Override
        public Component getListCellRendererComponent(
                JList<? extends String> list,
                String value,
                int index,
                boolean isSelected,
                boolean cellHasFocus
                ) {
            // Set the foreground and background colors
            // based on whether this cell is
            // selected in the JList or not.
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            if (this.format != null) {
                setText(format.format(value));
            } else {
                setText(value.toString());
            }
            // Return the JLabel component which was already created.
            return this;
        }
    }

    /**
     * Renders the entries of the usage editor by delegating text to the shared usageFormat, so the
     * null entry and the four constants look as they do in the table column.
     */
    private static class RunwayUsageRenderer extends JLabel implements ListCellRenderer<RunwayUsage> {
        private static final long serialVersionUID = 1L;

        public RunwayUsageRenderer() {
            super();
            setOpaque(true);
        }

        // The component which draws the cell
        @Override
        public Component getListCellRendererComponent(
                JList<? extends RunwayUsage> list,
                RunwayUsage value,
                int index,
                boolean isSelected,
                boolean cellHasFocus
                ) {
            // Set the foreground and background colors
            // based on whether this cell is
            // selected in the JList or not.
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            
            // usageFormat is a static field of the outer class, which this static nested class can
            // reach directly.
            setText(usageFormat.format(value));
            // Return the JLabel component which was already created.
            return this;
        }
    }

    
    public static class RunwayUsageFormat extends Format {
        private static final long serialVersionUID = 1L;

        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
            // The argument is cast to RunwayUsage before the switch, so any other object type
            // fails with ClassCastException; this class is always used here wrapped in usageFormat
            // or inside the filter.
            switch ((RunwayUsage) obj) {
            case I:
                return toAppendTo.append(USAGE_INACTIVE);
            case A:
                return toAppendTo.append(USAGE_ARRIVAL);
            case D:
                return toAppendTo.append(USAGE_DEPARTURE);
            case G:
                return toAppendTo.append(USAGE_GLOBAL);
            default:
                // Any constant not listed above appends nothing and returns the buffer unchanged,
                // which gives an empty label.
                return toAppendTo;
            }
        }

        @Override
        public Object parseObject(String source, ParsePosition pos) {
            // Always returns null, which under the Format contract means the text could not be
            // parsed, so no usage is ever produced from text by this class.
            return null;
        }
    } 

    /**
     * Checks run from broad to narrow: the lock first, then the construction-time flag, then the
     * row lookup, then the column.
     */
    protected boolean canEditCell(int row, int column) {

        if (locked) {
            return false;
        }
        
        if (!contentEditable) {
            return false;
        }

        // The row index is a visible-row index, so it is resolved through the sorted and filtered
        // view of the base model; a null result means no object is shown at that row, and the cell
        // is refused.
        RunwayDataModelAdapter config = getObjectAtVisibleRow(row);
        if (config != null) {
            switch (column) {
            // The runway direction identifies the row and cannot be edited, even in the editable
            // model.
            case RUNWAY:
                return false;
            case USAGE:
            case DEP_TAXI:
            case TIS:
            case TRS:
            case ARR_TAXI:
                return true;
            default:
                break;
            }
        }


        // Reached for a missing row or for a column outside 1 to 5.
        return false;
    }
    
    /**
     * Builds a new array on every call, eight StringFormat instances in all, each used to format a
     * column for printing.
     */
    public static Format[] getPrintFormats() {
        return new Format[] {
                new StringFormat(),
                new StringFormat(),
                new StringFormat(),
                new StringFormat(),
                new StringFormat(),
                new StringFormat(),
                new StringFormat(),
                new StringFormat()};
    }
    

    /**
     * Only changes the flag; it takes effect the next time canEditCell is consulted and does not
     * stop an edit already open or repaint the table.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
