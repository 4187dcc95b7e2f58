/*
 * Builds a one-row header with two independent radio-button choices: one button per
 * AirspaceProfileFilter constant placed directly on the left, and one per TimeFormat constant
 * inside a black-bordered panel. Each button's action command is its enum constant's name, so
 * getFilter and getTimeFormat map the selected button back to a constant through valueOf. A click
 * in either group is relayed to every registered listener, which can tell the groups apart only by
 * the action command. No button is selected at construction.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightdata;

import selveria.cfmu.chmi.preference.AirspaceProfileFilter;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.TimeFormatSelectionPanel.TimeFormat;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AirspaceProfileHeaderPanel extends Box implements ActionListener {
    private static final long serialVersionUID = 1L;

    /**
     * Selecting one filter button clears the others; the selected model's action command is always
     * an AirspaceProfileFilter name.
     */
    private ButtonGroup bgPointProfileFilter;

    private ButtonGroup bgTimeFormat;

    /**
     * Listeners get the original button event unchanged, in registration order; a listener added
     * twice is notified twice.
     */
    private List<ActionListener> actionListeners;

    public AirspaceProfileHeaderPanel() {
        super(BoxLayout.X_AXIS);
        setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));

        actionListeners = new ArrayList<ActionListener>();

        bgPointProfileFilter = new ButtonGroup();
        JRadioButton rb;
        // Add filter radio buttons
        for (final AirspaceProfileFilter filter : AirspaceProfileFilter.values()) {
            rb = new JRadioButton(filter.getLabel());
            rb.setActionCommand(filter.name());
            rb.addActionListener(this);
            bgPointProfileFilter.add(rb);
            add(rb);
        }

        final JPanel timeFormatPanel = new JPanel();
        timeFormatPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        bgTimeFormat = new ButtonGroup();
        for (final TimeFormat timeFormat : TimeFormat.values()) {
            rb = new JRadioButton(timeFormat.getLabel());
            rb.setActionCommand(timeFormat.name());
            rb.addActionListener(this);
            bgTimeFormat.add(rb);
            timeFormatPanel.add(rb);
        }

        // Glue on both sides takes the spare width, so the time-format panel sits centred in the
        // space to the right of the filter buttons.
        add(Box.createHorizontalGlue());
        add(timeFormatPanel);
        add(Box.createHorizontalGlue());
    }

    public void addActionListener(ActionListener al) {
        actionListeners.add(al);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        for (final ActionListener al : actionListeners) {
            al.actionPerformed(ae);
        }
    }

    public void setFilter(AirspaceProfileFilter filter) {
        selectRadioButtonByActionCommand(bgPointProfileFilter, filter.name());
    }

    /**
     * Needs a selected filter button, and none is selected at construction, so setFilter must run
     * before this is read; getTimeFormat has the same rule with setTimeFormat.
     */
    public AirspaceProfileFilter getFilter() {
        return AirspaceProfileFilter.valueOf(bgPointProfileFilter.getSelection().getActionCommand());
    }

    public void setTimeFormat(TimeFormat format) {
        selectRadioButtonByActionCommand(bgTimeFormat, format.name());
    }

    public TimeFormat getTimeFormat() {
        return TimeFormat.valueOf(bgTimeFormat.getSelection().getActionCommand());
    }

    /**
     * Selects the first button whose action command equals the given text and leaves the group
     * unchanged if none matches; setSelected fires no ActionEvent, so registered listeners are not
     * told about this change.
     */
    private static void selectRadioButtonByActionCommand(ButtonGroup bg, String actionCommand) {
        final Enumeration<AbstractButton> buttons = bg.getElements();
        while (buttons.hasMoreElements()) {
            final AbstractButton button = buttons.nextElement();
            if (button.getActionCommand().equals(actionCommand)) {
                button.setSelected(true);
                break;
            }
        }
    }
}
