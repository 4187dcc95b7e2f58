/*
 * Turns a list of AirspaceProfileModelAdapter rows into a 13-column Swing table: a time column,
 * then three groups of Id, Type, Entry and Exit columns read from the Ftfm, Rtfm and Ctfm getters.
 * The showElapsed flag is fixed at construction. It chooses the column classes and renderers in
 * getConfigurators and also which getters getValueAt reads, so both must change together. A
 * renderer shared by many columns centres text and formats times. It makes highlighted rows bold
 * italic in the Rtfm group and shades the Ftfm and Ctfm groups. It paints a Ctfm cell in a static
 * colour when the row's confirmed Ctfm value reaches that cell's distance.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightdata;

import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.AirspaceProfileModelAdapter;
import selveria.cfmu.cua.domain.DateAndHms;
import selveria.cfmu.cua.domain.DateAndHmsFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class AirspaceProfileTableModel extends ChmiSortableTableModel<AirspaceProfileModelAdapter> {

    private static final long serialVersionUID = 1L;

    /**
     * Must match the layout built by getConfigurators, because getValueAt uses it to decide what
     * column 0 and the Entry/Exit columns return.
     */
    private boolean showElapsed;

    /**
     * Static, so every table model and renderer shares one value. It stays cyan until a
     * constructor reads the preference or setCprConfirmedColor replaces it. Renderers read it at
     * paint time, so a change appears on the next repaint of any table.
     */
    private static Color cprConfirmedColor = new Color(0, 255, 255);

    public AirspaceProfileTableModel(JTable table, boolean showElapsed) {
        super(getConfigurators(showElapsed), table);
        this.showElapsed = showElapsed;
        // Replaces the shared colour for every existing instance too, not only this one.
        cprConfirmedColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_FLTAP_CPR_CONFIRMED_COLOUR);
    }

    public static void setCprConfirmedColor(Color cprConfirmedColor) {
        AirspaceProfileTableModel.cprConfirmedColor = cprConfirmedColor;
    }

    /**
     * Static because it runs inside the super(...) call, before this instance's fields are set.
     * Each of the two renderers is reused across many columns.
     */
    private static TableColumnConfigurator<?>[] getConfigurators(boolean showElapsed) {
        final AirspaceProfileRenderer stringRenderer = new AirspaceProfileRenderer();
        final AirspaceProfileRenderer timeRenderer = new AirspaceProfileRenderer(new DateAndHmsFormat("HH:mm"));

        // Elapsed layout: column 0 holds elapsed minutes as text, and each Entry/Exit column holds
        // a DateAndHms that timeRenderer shows as HH:mm.
        if (showElapsed)
            return new TableColumnConfigurator[]{
                    new TableColumnConfigurator("Elapsed\nTime", String.class, null,
                            stringRenderer, null, null),
                    new TableColumnConfigurator("Id", String.class, null,
                            stringRenderer, null, null),
                    new TableColumnConfigurator("Type", String.class, null,
                            stringRenderer, null, null),
                    new TableColumnConfigurator("Entry", DateAndHms.class, null,
                            timeRenderer, null, null),
                    new TableColumnConfigurator("Exit", DateAndHms.class, null,
                            timeRenderer, null, null),
                    new TableColumnConfigurator("Id", String.class, null,
                            stringRenderer, null, null),
                    new TableColumnConfigurator("Type", String.class, null,
                            stringRenderer, null, null),
                    new TableColumnConfigurator("Entry", DateAndHms.class, null,
                            timeRenderer, null, null),
                    new TableColumnConfigurator("Exit", DateAndHms.class, null,
                            timeRenderer, null, null),
                    new TableColumnConfigurator("Id", String.class, null,
                            stringRenderer, null, null),
                    new TableColumnConfigurator("Type", String.class, null,
                            stringRenderer, null, null),
                    new TableColumnConfigurator("Entry", DateAndHms.class, null,
                            timeRenderer, null, null),
                    new TableColumnConfigurator("Exit", DateAndHms.class, null,
                            timeRenderer, null, null)};

        // Flying-time layout: column 0 is the DateAndHms entry time shown as HH:mm, while
        // Entry/Exit columns are String, because getValueAt returns elapsed minutes converted with
        // toString.
        return new TableColumnConfigurator[]{
                new TableColumnConfigurator("Entry\nTime", DateAndHms.class, null,
                        timeRenderer, null, null),
                new TableColumnConfigurator("Id", String.class, null,
                        stringRenderer, null, null),
                new TableColumnConfigurator("Type", String.class, null,
                        stringRenderer, null, null),
                new TableColumnConfigurator("Entry", String.class, null,
                        stringRenderer, null, null),
                new TableColumnConfigurator("Exit", String.class, null,
                        stringRenderer, null, null),
                new TableColumnConfigurator("Id", String.class, null,
                        stringRenderer, null, null),
                new TableColumnConfigurator("Type", String.class, null,
                        stringRenderer, null, null),
                new TableColumnConfigurator("Entry", String.class, null,
                        stringRenderer, null, null),
                new TableColumnConfigurator("Exit", String.class, null,
                        stringRenderer, null, null),
                new TableColumnConfigurator("Id", String.class, null,
                        stringRenderer, null, null),
                new TableColumnConfigurator("Type", String.class, null,
                        stringRenderer, null, null),
                new TableColumnConfigurator("Entry", String.class, null,
                        stringRenderer, null, null),
                new TableColumnConfigurator("Exit", String.class, null,
                        stringRenderer, null, null)};
    }

    @Override
    protected <F> void setValueAt(AirspaceProfileModelAdapter rowObject, F aValue, int column) {

    }

    /**
     * Id and Type columns (1, 2, 5, 6, 9, 10) read the same getters in both layouts, so they are
     * answered before the showElapsed branch. The (F) casts are unchecked, so a columnClass that
     * disagrees with the value only fails where the caller uses it.
     */
    @Override
    protected <F> F getValueAt(AirspaceProfileModelAdapter rowObject, int column, Class<F> columnClass) {
        switch (column) {
        case 1:
            return (F) rowObject.getFtfmAirspaceId();
        case 2:
            return (F) rowObject.getFtfmAirspaceType();
        case 5:
            return (F) rowObject.getRtfmAirspaceId();
        case 6:
            return (F) rowObject.getRtfmAirspaceType();
        case 9:
            return (F) rowObject.getCtfmAirspaceId();
        case 10:
            return (F) rowObject.getCtfmAirspaceType();
        default:
            if (showElapsed) {
                switch (column) {
                case 0:
                    // A null elapsed time gives "" so the cell is blank; an elapsed time of 35
                    // gives "35".
                    return rowObject.getElapsedTime() != null ? (F) rowObject.getElapsedTime().toString() : (F) "";
                case 3:
                    return (F) rowObject.getFtfmTimeOfEntry();
                case 4:
                    return (F) rowObject.getFtfmTimeOfExit();
                case 7:
                    return (F) rowObject.getRtfmTimeOfEntry();
                case 8:
                    return (F) rowObject.getRtfmTimeOfExit();
                case 11:
                    return (F) rowObject.getCtfmTimeOfEntry();
                case 12:
                    return (F) rowObject.getCtfmTimeOfExit();
                default:
                    // Any column outside 0 to 12 ends here, with the column number as the message.
                    throw new IndexOutOfBoundsException(Integer.toString(column));
                }
            }
            // Reached only when showElapsed is false; each null elapsed entry or exit value
            // becomes "" in the same way as column 0 above.
            switch (column) {
            case 0:
                return (F) rowObject.getFlyingTime();
            case 3:
                return rowObject.getFtfmElapseElapseTimeOfEntry() != null ? (F) rowObject
                        .getFtfmElapseElapseTimeOfEntry().toString() : (F) "";
            case 4:
                return rowObject.getFtfmElapseElapseTimeOfExit() != null ? (F) rowObject.getFtfmElapseElapseTimeOfExit()
                        .toString() : (F) "";
            case 7:
                return rowObject.getRtfmElapseElapseTimeOfEntry() != null ? (F) rowObject
                        .getRtfmElapseElapseTimeOfEntry().toString() : (F) "";
            case 8:
                return rowObject.getRtfmElapseElapseTimeOfExit() != null ? (F) rowObject
                        .getRtfmElapseElapseTimeOfExit().toString() : (F) "";
            case 11:
                return rowObject.getCtfmElapseElapseTimeOfEntry() != null ? (F) rowObject
                        .getCtfmElapseElapseTimeOfEntry().toString() : (F) "";
            case 12:
                return rowObject.getCtfmElapseElapseTimeOfExit() != null ? (F) rowObject
                        .getCtfmElapseElapseTimeOfExit().toString() : (F) "";
            default:
                throw new IndexOutOfBoundsException(Integer.toString(column));
            }
        }
    }

    /**
     * One instance paints many cells, so every call sets alignment, font, both colours and the
     * border again; leaving any of them out would carry the previous cell's style into the next
     * one.
     */
    private static class AirspaceProfileRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        private Format format;

        public AirspaceProfileRenderer() {
            this(null);
        }

        public AirspaceProfileRenderer(Format format) {
            this.format = format;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {

            // Null shows as empty. The time renderer formats through its HH:mm Format, and the
            // string renderer uses toString.
            String val;
            if (value == null)
                val = "";
            else if (format != null)
                val = format.format(value);
            else
                val = value.toString();

            setHorizontalAlignment(SwingConstants.CENTER);
            // The superclass call sets the text and its default colours first; the font and
            // colours set below then override what it chose.
            super.getTableCellRendererComponent(table, val, isSelected, hasFocus, row, column);

            Font columnFont = table.getFont();

            AirspaceProfileModelAdapter rowObject;

            // Columns 5 to 8 are the Rtfm group. In AirspaceProfileHelper.prepareData a row's
            // highlight flag is set when its Rtfm airspace id equals a reference location id, and
            // here that shows as bold italic in those four cells only.
            switch (column) {
                case 5:
                case 6:
                case 7:
                case 8:
                    // The adapter is looked up by the row index passed to the renderer, from the
                    // model's original content list.
                    rowObject = ((AirspaceProfileTableModel) table.getModel()).getOriginalContent().get(row);

                    if (row >= 0 && table.getModel().getRowCount() > 0) {
                        if (rowObject.isHighlight()) {
                            columnFont = columnFont.deriveFont(Font.BOLD | Font.ITALIC);
                        }
                    }
                    break;
                default:
            }
            this.setFont(columnFont);

            Color foreColor = table.getForeground();
            Color backColor = UIManager.getColor("Table.background");

            // Darkening columns 1 to 4 and 9 to 12 sets the Ftfm and Ctfm groups apart from the
            // time column and the Rtfm group between them.
            switch (column) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 9:
                case 10:
                case 11:
                case 12:
                    backColor = backColor.darker();
                    break;
                default:
            }

            // Fetched again here because the earlier lookup runs only for columns 5 to 8.
            rowObject = ((AirspaceProfileTableModel) table.getModel()).getOriginalContent().get(row);

            // Ctfm Id, Type and Entry compare the confirmed value with the first entry distance,
            // while Exit compares it with the last exit distance. With confirmed 120, first entry
            // 100 and last exit 150, columns 9 to 11 take the shared colour and column 12 keeps
            // the darker shade. A null confirmed value leaves all four shaded normally.
            switch (column) {
                case 9:
                case 10:
                case 11:
                    if (rowObject.getConfirmedCtfm() != null && rowObject.getConfirmedCtfm() >= rowObject
                            .getFirstEntryDistance()) {
                        backColor = cprConfirmedColor;
                    }
                    break;
                case 12:
                    if (rowObject.getConfirmedCtfm() != null && rowObject.getConfirmedCtfm() >= rowObject
                            .getLastExitDistance()) {
                        backColor = cprConfirmedColor;
                    }
                    break;
                default:
            }
            // A selected cell swaps the computed colours, so its shading or confirmed colour still
            // shows, as the text colour.
            if (table.isCellSelected(row, column)) {
                setForeground(backColor);
                setBackground(foreColor);
            }
            else {
                setBackground(backColor);
                setForeground(foreColor);
            }

            // noFocusBorder is inherited from DefaultTableCellRenderer, and setting it resets a
            // focus border left by an earlier call.
            if (hasFocus)
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            else
                setBorder(noFocusBorder);

            return this;
        }
    }
}
