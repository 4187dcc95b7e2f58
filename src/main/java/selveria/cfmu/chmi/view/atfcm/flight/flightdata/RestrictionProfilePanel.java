/*
 * Shows a flight's restrictions in a table whose grouped header has one leading column and three
 * groups of six columns, labelled Estimated, Calculated and Actual. setData loads three
 * restriction arrays into RestrictionProfileTableModel, then rebuilds a row of check boxes, one
 * for each flight plan processing code the model reports. Each check box starts ticked if its code
 * is in fppFilter, so setFppFilter must be called before setData receives any restrictions.
 * Ticking a box sends the ticked codes to the model's filter and stores them as a preference. A
 * time-format selector rewrites the header text of columns 0, 6, 12 and 18. The static FPP_VALUES
 * table supplies short labels and descriptions to both the check boxes and the cell renderer.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightdata;

import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.chmi.controller.atfcm.flight.flightdata.RestrictionProfileTableModel;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.ChmiRestriction;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.ColumnGroup;
import selveria.cfmu.chmi.view.GroupableTableHeader;
import selveria.cfmu.chmi.view.MultiLineHeaderRenderer;
import selveria.cfmu.cua.domain.Coordinate;
import selveria.cfmu.cua.domain.LatitudeHelper;
import selveria.cfmu.cua.domain.LongitudeHelper;
import selveria.cfmu.cua.domain.atfcm.FlightPlanProcessing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class RestrictionProfilePanel extends JPanel
        implements ActionListener {

    private static final long serialVersionUID = 1L;

    private static final String FILTER_VALUE = "FilterValue";
    /**
     * Static, so one label object is shared by every panel of this class.
     */
    private static JLabel lNoRestrictions;

    private RestrictionProfileTableModel tableModel;
    private JTable tRestrictions;
    private JComponent pFilter;
    private Action filterAction;

    /**
     * Indexed by FlightPlanProcessing ordinal: [ordinal][0] is the short label and [ordinal][1]
     * the description. For example, D maps to "DCT" and "DCT Limitation Restriction". A code
     * without an assignment below keeps a row of two nulls.
     */
    private static String[][] FPP_VALUES;

    public RestrictionProfilePanel() {
        super(new BorderLayout());

        initialiseFPPDescriptions();

        this.add(createHeaderPanel(), BorderLayout.NORTH);
        this.add(createDataPanel(), BorderLayout.CENTER);
    }

    private static void initialiseFPPDescriptions() {
        // Runs on every construction but fills the table only once, the first time FPP_VALUES is
        // still null.
        if (FPP_VALUES == null) {
            FPP_VALUES = new String[FlightPlanProcessing.values().length][2];
            FPP_VALUES[FlightPlanProcessing.HS.ordinal()] = new String[]{"HS", "Hard/Soft Traffic Flow Restriction"};
            FPP_VALUES[FlightPlanProcessing.AF.ordinal()] = new String[]{"AF", "Aerodrome Flight Rule"};
            FPP_VALUES[FlightPlanProcessing.PT.ordinal()] = new String[]{"PT", "Profile Tuning Restriction"};
            FPP_VALUES[FlightPlanProcessing.D.ordinal()] = new String[]{"DCT", "DCT Limitation Restriction"};
            FPP_VALUES[FlightPlanProcessing.T.ordinal()] = new String[]{"AT", "Aircraft Type Restriction on Terminal Procedure"};
            FPP_VALUES[FlightPlanProcessing.SC.ordinal()] = new String[]{"SSR", "SSR Code Allocation"};
            FPP_VALUES[FlightPlanProcessing.F.ordinal()] = new String[]{"FRA", "FRA DCT Restriction (Free Route Airspace)"};
        }
    }

    private JComponent createHeaderPanel() {
        pFilter = Box.createHorizontalBox();
        // The time-format panel reports choices to actionPerformed below, with the chosen
        // TimeFormat constant's name as the action command.
        TimeFormatSelectionPanel pTimeFormat = new TimeFormatSelectionPanel();
        pTimeFormat.addActionListener(this);

        Box pHeader = Box.createHorizontalBox();
        pHeader.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));
        JLabel lFilter = new JLabel("Show:");
        lFilter.setToolTipText("<html>" + "<p align=\"center\">" +
                "List of available<br>" +
                "<b>Flight Plan Processing</b><br>" +
                "codes on which to filter" +
                "</p>" + "</html>");
        pHeader.add(lFilter);
        pHeader.add(pFilter);
        pHeader.add(Box.createHorizontalGlue());
        pHeader.add(pTimeFormat);
        pHeader.add(Box.createHorizontalGlue());
        return pHeader;
    }

    private JComponent createDataPanel() {
        tableModel = new RestrictionProfileTableModel();
        tRestrictions = new JTable(tableModel);
        tRestrictions.setName("RestrictionsTable");
        formatTable(tRestrictions);
        JScrollPane spRestrictions = new JScrollPane(tRestrictions);
        spRestrictions.getViewport().setOpaque(true);
        spRestrictions.setAutoscrolls(true);
        return spRestrictions;
    }

    @SuppressWarnings("serial")
    private void formatTable(final JTable table) {

        // A monospaced font one point larger than the default label font is used for both header
        // and cells, so values line up character by character.
        Font nonProportionalFont = new Font("Monospaced", Font.PLAIN, new JLabel().getFont().getSize() + 1);

        JTableHeader tableHeader = table.getTableHeader();
        tableHeader.setReorderingAllowed(false);
        tableHeader.setResizingAllowed(true);
        tableHeader.setFont(nonProportionalFont);

        // JTable(tableModel) has already created the columns. Turning auto-creation off keeps
        // these columns, with the renderers, widths and groups set below, from being rebuilt when
        // the model fires a structure change.
        table.setAutoCreateColumnsFromModel(false);
        table.setFont(nonProportionalFont);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setIntercellSpacing(new Dimension(0, 1));
        // The row height is set to the height of one "W" in this font, so single-line rows stay
        // compact. Coordinate cells enlarge their own row later in CellRenderer.
        Rectangle2D rec = table.getFontMetrics(table.getFont()).getStringBounds("W", table.getGraphics());
        table.setRowHeight((int) rec.getHeight());

        // On a right-button press (isMetaDown), the row and column under the pointer become
        // selected if they are not already.
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.isMetaDown()) {
                    Point point = new Point(e.getX(), e.getY());
                    int row = table.rowAtPoint(point);
                    int column = table.columnAtPoint(point);
                    if (!table.isRowSelected(row)) {
                        table.setRowSelectionInterval(row, row);
                    }
                    if (!table.isColumnSelected(column)) {
                        table.setColumnSelectionInterval(column, column);
                    }
                }
            }
        });

        // One renderer instance is shared by every column present at this point.
        CellRenderer cellRenderer = new CellRenderer();
        TableColumnModel columnModel = table.getColumnModel();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            columnModel.getColumn(i).setCellRenderer(cellRenderer);
        }
        // The header tooltip appears only on a header whose value is exactly "FPP"; every other
        // header has its tooltip cleared to null.
        MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                JComponent renderer = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                renderer.setToolTipText(("FPP".equals(value) ? "Flight Plan Processing action type" : null));
                return renderer;
            }
        };
        TableColumn column = columnModel.getColumn(0);
        column.setHeaderRenderer(renderer);
        column.setPreferredWidth(70);

        GroupableTableHeader header = new GroupableTableHeader(columnModel);
        // The same six widths are applied to each group. colNo is incremented before use, so the
        // groups cover columns 1-6, 7-12 and 13-18. For example, the second column of "Calculated"
        // is column 8, with width 40. The model must therefore provide at least 19 columns.
        int[] columnWidths = new int[]{90, 40, 55, 95, 40, 70};
        int colNo = 0;
        for (String colGroupName : new String[]{"Estimated", "Calculated", "Actual"}) {
            ColumnGroup colGroup = new ColumnGroup(colGroupName);
            for (int colWidth : columnWidths) {
                colNo++;
                column = columnModel.getColumn(colNo);
                column.setHeaderRenderer(renderer);
                column.setPreferredWidth(colWidth);
                colGroup.add(column);
            }
            header.addColumnGroup(colGroup);
        }
        // The grouped header replaces the default one only after every column has its renderer,
        // width and group.
        table.setTableHeader(header);
    }

    /**
     * The action command must be a TimeFormat constant name, or valueOf throws
     * IllegalArgumentException. Header values were copied into the columns when they were created
     * and auto-creation is off, so columns 0, 6, 12 and 18 must be refreshed from the model by
     * hand before the header is repainted.
     */
    public void actionPerformed(ActionEvent ae) {
        tableModel.setTimeFormat(TimeFormatSelectionPanel.TimeFormat.valueOf(ae.getActionCommand()));
        TableColumnModel model = tRestrictions.getTableHeader().getColumnModel();
        for (int colNo : new int[]{0, 6, 12, 18}) {
            model.getColumn(colNo).setHeaderValue(tableModel.getColumnName(colNo));
        }
        tRestrictions.getTableHeader().repaint();
    }

    public void setFppFilter(List<FlightPlanProcessing> fppFilter) {
        this.fppFilter = fppFilter;
    }

    /**
     * The ticked codes. setFppFilter replaces this list from outside, and filterChanged replaces
     * it after each rebuild or click. updateFilterOptions reads it to pre-tick the check boxes.
     */
    private List<FlightPlanProcessing> fppFilter;

    /**
     * Order matters here: the model must hold the new data before its set of processing codes is
     * read to build the check boxes.
     */
    public void setData(ChmiRestriction[] ftfmRestrictions,
                        ChmiRestriction[] rtfmRestrictions,
                        ChmiRestriction[] ctfmRestrictions) {
        tableModel.setData(ftfmRestrictions, rtfmRestrictions, ctfmRestrictions);
        updateFilterOptions(tableModel.getFlightPlanProcessingSet());
    }

    private void updateFilterOptions(Set<FlightPlanProcessing> flightPlanProcessingSet) {
        // All previous check boxes or notices are dropped on every call, so the boxes always match
        // the current data.
        pFilter.removeAll();
        // With no codes, a notice replaces the check boxes and the model's filter is not changed.
        if (flightPlanProcessingSet.size() == 0) {
            if (lNoRestrictions == null || lNoRestrictions.getParent() != pFilter) {
                lNoRestrictions = new JLabel(" (No Restrictions for this flight)");
            }
            pFilter.add(lNoRestrictions);

        } else {
            // A single action, created on first need, is shared by every check box. It reacts to a
            // user click by recomputing the filter.
            if (filterAction == null) {
                filterAction = new AbstractAction() {
                    private static final long serialVersionUID = 1L;

                    public void actionPerformed(ActionEvent ae) {
                        filterChanged(ae);
                    }
                };
            }

            for (FlightPlanProcessing fpp : flightPlanProcessingSet) {
                boolean selected = fppFilter.contains(fpp);
                JCheckBox filterOption = new JCheckBox(fpp.name(), selected);
                filterOption.putClientProperty(FILTER_VALUE, fpp);
                // setAction reconfigures the button from the action, which has no name, so the
                // label text must be set after it.
                filterOption.setAction(filterAction);
                filterOption.setText(FPP_VALUES[fpp.ordinal()][0]);
                // The tooltip adds "s" to the description; for AF it reads "Aerodrome Flight
                // Rules".
                filterOption.setToolTipText("<html>" + "Check to show:<br/>&nbsp;&nbsp;&nbsp;<b>" + FPP_VALUES[fpp.ordinal()][1] + "s" + "</b></html>");
                pFilter.add(filterOption);
            }
            // Applies the pre-ticked selection to the model straight away. The event is null, so
            // nothing is saved as a preference.
            filterChanged(null);
        }
        // The container's children changed, so it must be laid out and repainted again.
        pFilter.revalidate();
        pFilter.repaint();
    }

    /**
     * Every component of pFilter is cast to JCheckBox. That holds when this runs from the else
     * branch above or from a check box click, since the notice label is only ever present without
     * any boxes. The collected list goes to both the model and fppFilter. It is stored as a
     * preference only for a real click, which has a non-null event.
     */
    private void filterChanged(ActionEvent ae) {
        List<FlightPlanProcessing> filterList = new ArrayList<FlightPlanProcessing>();
        for (int i = 0; i < pFilter.getComponentCount(); i++) {
            JCheckBox filterOption = (JCheckBox) pFilter.getComponent(i);
            if (filterOption.isSelected()) {
                filterList.add((FlightPlanProcessing) filterOption.getClientProperty(FILTER_VALUE));
            }
        }
        tableModel.setFilter(filterList);
        setFppFilter(filterList);
        if (ae != null) {
            PreferenceService.setValue(AtfcmPreferences.ATFM_FLIGHT_DATA_FPP_FILTER, filterList);
        }
    }

    @SuppressWarnings("serial")
    private class CellRenderer extends DefaultTableCellRenderer {

        public CellRenderer() {
            super();
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        /**
         * The base call first sets default text and colours. The tooltip is then cleared, so a
         * tooltip from a previously rendered cell does not remain. Values that are not of the
         * three types below keep the text the base call gave them.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setToolTipText(null);
            if (value instanceof RestrictionHeader) {
                setText(EnvObjectHeaderHelper.getBusinessId((RestrictionHeader) value));
            } else if (value instanceof FlightPlanProcessing) {
                FlightPlanProcessing fpp = (FlightPlanProcessing) value;
                setText(FPP_VALUES[fpp.ordinal()][0]);
                setToolTipText(FPP_VALUES[fpp.ordinal()][1]);
            } else if (value instanceof Coordinate) {
                Coordinate coord = (Coordinate) value;
                // A coordinate renders as two HTML lines, latitude above longitude.
                setText("<html>" +
                        LatitudeHelper.format(coord.getLat()) + "<br>" +
                        LongitudeHelper.format(coord.getLon()) + "</html>");
                // Changing a row height makes the table render again. Comparing first means the
                // height is set only once per row, not on every render.
                int rowHeight = getPreferredSize().height;
                if (table.getRowHeight(row) != rowHeight) {
                    table.setRowHeight(row, rowHeight);
                }
            }

            Color foreColor = table.getForeground();
            Color col;
            // Column 0 and the "Calculated" group (columns 7-12) keep the normal table background.
            // The "Estimated" and "Actual" groups are drawn darker, so neighbouring groups stand
            // apart.
            if (column == 0 || (column >= 7 && column <= 12)) {
                col = UIManager.getColor("Table.background");
            } else {
                col = UIManager.getColor("Table.background").darker();
            }

            // sets colors
            if (table.isCellSelected(row, column)) {
                // A selected cell swaps colours: the shaded background becomes the text colour and
                // the table's text colour becomes the background.
                setForeground(col);
                setBackground(foreColor);
            } else {
                setForeground(foreColor);
                setBackground(col);
            }

            // sets borders
            if (hasFocus) {
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            } else {
                setBorder(noFocusBorder);
            }

            return this;
        }
    }

    public RestrictionProfileTableModel getModel() {
        return tableModel;
    }

    public JTable getRestrictionProfileTable() {
        return tRestrictions;
    }
}
