package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.cua.domain.atfcm.DepartureStatus;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Responsible for rendering an Atot object in a given table cell. It will render the
 * string for the Atot
 * given the format provided at construct time and the discrepancy data if any in a
 * different color.
 * In addition, if the flight type needs departure status check, then it's drawn in a
 * different color if needed.
 */
public class AtotRenderer extends DefaultTableCellRenderer
{

    private static final long serialVersionUID = 1L;

    /**
     * The format of this component is based on the format provided for the value format
     * of the Atot.
     */
    private AtotFormat format;

    /**
     * Both colours stay BLACK until their setters are called.
     */
    private Color cdmDiscrepancyColor = Color.BLACK;

    private Color departureStatusNotOkColor = Color.BLACK;

    /**
     * Constructor taking the ATOT format to use when rendering in the provided table
     * cell.
     *
     * @param format its format
     */
    public AtotRenderer(AtotFormat format)
    {
        super();
        this.format = format;
    }

    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable,
     *      Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        // The text comes from the AtotFormat given at construction, so the cell matches that
        // format exactly.
        Atot atot = (Atot) value;
        Color foreColor = table.getForeground();
        Color backColor = table.getBackground();

        // Render an ATOT in the future in italic
        if (atot.isInTheFuture())
        {
            setFont(table.getFont().deriveFont(Font.ITALIC));
        }
        else
        {
            setFont(table.getFont());
        }

        // Render the ATOT itself
        setText((this.format.format(atot)));

        // Check if we have to draw the discrepancy in different color
        if (atot.getAircraftTypeDiscrepancy() == StatusYesNo.Y
                || atot.getRegistrationMarkDiscrepancy() == StatusYesNo.Y
                || atot.getOffBlockTimeDiscrepancy() == StatusYesNo.Y)
        {
            foreColor = this.cdmDiscrepancyColor;
        }

        // Check if we have to draw the departure status background colour
        if (atot.getDepartureStatus() == DepartureStatus.DEICING)
        {
            switch (atot.getFlightType())
            {
                case P:
                case I:
                case R:
                case T:
                case M:
                    backColor = this.departureStatusNotOkColor;
                    break;
                default:
            }
        }

        // Selection is read from the table, not from the isSelected argument. When selected, the
        // colours swap, so a discrepancy or deicing colour moves to the other side.
        if (table.isCellSelected(row, column))
        {
            // set the colors wanted when selected
            setBackground(foreColor);
            setForeground(backColor);
        }
        else
        {
            // set the colors wanted when not selected
            setForeground(foreColor);
            setBackground(backColor);
        }

        return this;
    }

    /**
     * @param cdmDiscrepancyColor the cdmDiscrepancyColor to set
     */
    public void setCdmDiscrepancyColor(Color cdmDiscrepancyColor)
    {
        this.cdmDiscrepancyColor = cdmDiscrepancyColor;
    }

    /**
     * @param departureStatusColor the departure status different ok color to set
     */
    public void setDepartureStatusNotOkColor(Color departureStatusColor)
    {
        this.departureStatusNotOkColor = departureStatusColor;
    }

}
