/*
 * Colours the callsign cell of a flight-list table by the flight's delay, which it reads from the
 * DELAY column of the same model row. Five settable colours cover the bands zero, under 15, under
 * 30, under 45, and 45 or more; all start as gray. When the renderer is flagged for a
 * cherry-picked query and the row's REGULPLUS text matches the set CP regulation string, the
 * cherry-picked colour from preferences is used instead. Selected cells swap foreground and
 * background.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.chmi.controller.atfcm.flight.flightlist.FlightListTableModel;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * ArcidRenderer is responsible for rendering the callsign and delay colour.
 */
public class ArcidRenderer extends DefaultTableCellRenderer
{

    private static final long serialVersionUID = 1L;

    private Color noDelayColor = Color.GRAY;

    private Color delaylessthan15minColor = Color.GRAY;

    private Color delaylessthan30minColor = Color.GRAY;

    private Color delaylessthan45minColor = Color.GRAY;

    private Color delaymorethan45minColor = Color.GRAY;

    /**
     * Overwritten on every call from the row being painted, so no value carries over between rows.
     */
    private int delay;

    private boolean isCherryPickedFlightQuery;

    private String cpRegulationString;

    /**
     * Set if the text is part of a cherry picked flight query or not.
     *
     * @param isCherryPickedFlightQuery
     */
    public void setIsCherryPickedQuery(boolean isCherryPickedFlightQuery)
    {
        this.isCherryPickedFlightQuery = isCherryPickedFlightQuery;
    }

    /**
     * Set the cherry picked text.
     *
     * @param cpRegulationString
     */
    public void setCpRegulationString(String cpRegulationString)
    {
        this.cpRegulationString = cpRegulationString;
    }

    /**
     * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
     *      java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        // Looks up the column by enum ordinal, so the model's column order must follow
        // FlightListTableModel.Columns. A missing delay counts as zero and gets the no-delay
        // colour.
        Delay delayObject = (Delay) table.getModel().getValueAt(row,
                FlightListTableModel.Columns.DELAY.ordinal());
        if (delayObject != null)
        {
            this.delay = delayObject.getDelay();
        }
        else
        {
            this.delay = 0;
        }

        setFont(table.getFont());
        // The cell value must be a String or null, or the cast throws.
        String text = (String) value;
        setText((text));

        Color foreColor = table.getForeground();
        Color backColor = table.getBackground();

        String regulPlusText = (String) table.getModel().getValueAt(row,
                FlightListTableModel.Columns.REGULPLUS.ordinal());

        // All four conditions must hold. For example, REGULPLUS "CP12" with cpRegulationString
        // "CP12" and the flag set gives the cherry-picked colour. The same text with the flag
        // cleared falls back to the delay bands. A null cpRegulationString never matches.
        boolean isRegulCP = regulPlusText != null && regulPlusText.equals(cpRegulationString)
                && regulPlusText.startsWith("CP") && isCherryPickedFlightQuery;
        Color specialScenarioColor = null;

        if (isRegulCP)
        {
            specialScenarioColor = PreferenceService.getValue(AtfcmPreferences.ATFM_CHERRY_PICKED_FLIGHT_COLOR);
        }
        else if (this.delay == 0)
        {
            specialScenarioColor = this.noDelayColor;
        }
        else if (this.delay < 15)
        {
            specialScenarioColor = this.delaylessthan15minColor;
        }
        else if (this.delay < 30)
        {
            specialScenarioColor = this.delaylessthan30minColor;
        }
        else if (this.delay < 45)
        {
            specialScenarioColor = this.delaylessthan45minColor;
        }
        else
        {
            specialScenarioColor = this.delaymorethan45minColor;
        }

        // Selection inverts the table's own colours to mark the row.
        Color newForeColor = isSelected ? backColor : foreColor;
        Color newBackColor = isSelected ? foreColor : backColor;

        // The band colour is dropped for the normal foreground when it is null or equal to the
        // background, so the text never disappears. For example, a gray band on a gray selected
        // background shows in the normal foreground.
        setForeground(specialScenarioColor != null && !specialScenarioColor.equals(newBackColor)
                ? specialScenarioColor : newForeColor);
        setBackground(newBackColor);

        // One component is reused for every cell. Font, text and colours are reset on each call,
        // so no cell leaks styling into the next.
        return this;
    }

    /**
     * @param delaylessthan15minColor the delaylessthan15minColor to set
     */
    public void setDelaylessthan15minColor(Color delaylessthan15minColor)
    {
        this.delaylessthan15minColor = delaylessthan15minColor;
    }

    /**
     * @param delaylessthan30minColor the delaylessthan30minColor to set
     */
    public void setDelaylessthan30minColor(Color delaylessthan30minColor)
    {
        this.delaylessthan30minColor = delaylessthan30minColor;
    }

    /**
     * @param delaylessthan45minColor the delaylessthan45minColor to set
     */
    public void setDelaylessthan45minColor(Color delaylessthan45minColor)
    {
        this.delaylessthan45minColor = delaylessthan45minColor;
    }

    /**
     * @param delaymorethan45minColor the delaymorethan45minColor to set
     */
    public void setDelaymorethan45minColor(Color delaymorethan45minColor)
    {
        this.delaymorethan45minColor = delaymorethan45minColor;
    }

    /**
     * @param noDelayColor the noDelayColor to set
     */
    public void setNoDelayColor(Color noDelayColor)
    {
        this.noDelayColor = noDelayColor;
    }
}
