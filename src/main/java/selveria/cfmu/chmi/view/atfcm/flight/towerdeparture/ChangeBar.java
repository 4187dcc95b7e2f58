/*
 * Abstract Swing bar for stepping one long value up or down and sending the change, laid out in a
 * single GridBag row: action name, title, a -/value/+ group and Send/Close. The + and - listeners
 * shift currentValue by increment and then call updateCurrentValue, which redraws the value and
 * works out which buttons are enabled from minValue, maxValue and originalValue. Subclasses fill
 * increment, the bounds and the starting value in their constructors. setCurrentValue also copies
 * the value into originalValue, so Send stays disabled until the user changes something. setStatus
 * and setObsolete take the bar out of the editable state and lock its controls.
 */
package selveria.cfmu.chmi.view.atfcm.flight.towerdeparture;

import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.atfcm.RepeatableTouchScreenButton;
import selveria.cfmu.chmi.view.atfcm.TouchScreenButton;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class ChangeBar extends JPanel {

    private static final long serialVersionUID = 1L;
    private final JLabel actionNameLabel;
    private final JLabel titleLabel;
    private final RepeatableTouchScreenButton minusButton;
    private final RepeatableTouchScreenButton plusButton;
    private final TouchScreenButton sendMsgButton;
    private final TouchScreenButton closeMsgButton;
    private final JTextField valueTextField;
    private final JPanel changeValuePanel;

    /**
     * Value being edited; only updateCurrentValue pushes it to the text field, so code that
     * assigns it directly must call that method afterwards.
     */
    protected long currentValue;

    /**
     * Value at the last setCurrentValue; Send is enabled only while currentValue differs from it.
     */
    protected long originalValue;

    /**
     * Step added or subtracted per + or - press; it stays 0 until a subclass sets it.
     */
    protected long increment;

    /**
     * Bounds are checked only by updateCurrentValue when it enables the buttons, never by the
     * handlers: with min 0, max 3 and increment 1, pressing + at 2 gives 3 and then disables +.
     * CtotChangeBar reads both as offsets from originalValue.
     */
    protected long minValue;

    protected long maxValue;

    private final DepartureListModelAdapter selectedFlight;

    public enum ChangeBarStatus {
        SENDABLE,
        ACCEPTED,
        REJECTED,
        OBSOLETE,
        PROCESSING;
    }

    /**
     * Starts SENDABLE; setStatus, setObsolete and ReadyChangeBar.resetSendMsgButton change it.
     */
    protected ChangeBar.ChangeBarStatus status = ChangeBarStatus.SENDABLE;

    /**
     * Only + and - get listeners here, and they dispatch to overridable handlers so a subclass can
     * adjust the value before the step; Send and Close are exposed through getters.
     */
    protected ChangeBar(DepartureListModelAdapter selectedFlight) {
        super(new GridBagLayout());

        this.selectedFlight = selectedFlight;

        actionNameLabel = new JLabel();
        titleLabel = new JLabel();
        minusButton = new RepeatableTouchScreenButton("");
        minusButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                minusButtonActionPerformed(ae);
            }
        });
        plusButton = new RepeatableTouchScreenButton("");
        plusButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                plusButtonActionPerformed(ae);
            }
        });
        sendMsgButton = new TouchScreenButton("Send");
        closeMsgButton = new TouchScreenButton("Close");
        valueTextField = new JTextField();
        // The value changes only through the buttons, so the field is read-only.
        valueTextField.setEditable(false);
        valueTextField.setHorizontalAlignment(JTextField.CENTER);
        valueTextField.setBackground(Color.white);

        setDefaultFont((Font)PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_BUTTON_FONT));
        Insets insets = new Insets(0, 5, 0, 5);
        add(actionNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
                GridBagConstraints.NONE, insets, 0, 0));
        add(titleLabel, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST,
                GridBagConstraints.NONE, insets, 0, 0));

        final JPanel userActionPanel = new JPanel(new GridLayout(1, 3, 5, 0));
        userActionPanel.add(minusButton);
        userActionPanel.add(valueTextField);
        userActionPanel.add(plusButton);
        // Keeps the default flow layout so addChangeBarButton can append buttons to the right of
        // the -/value/+ group.
        changeValuePanel = new JPanel();
        changeValuePanel.add(userActionPanel);
        add(changeValuePanel, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));

        JPanel actionPanel = new JPanel(new GridLayout(1, 2, 5, 0));
        actionPanel.add(sendMsgButton);
        actionPanel.add(closeMsgButton);
        // Wrapping in a flow-layout panel keeps Send/Close at their preferred size inside the
        // GridBag cell.
        JPanel tmpPanel = new JPanel();
        tmpPanel.add(actionPanel);
        add(tmpPanel, new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, insets, 0, 0));
    }

    /**
     * Covers only the seven components built in the constructor; buttons added through
     * addChangeBarButton keep their own font.
     */
    public void setDefaultFont(Font defaultFont) {
        titleLabel.setFont(defaultFont);
        actionNameLabel.setFont(defaultFont);
        valueTextField.setFont(defaultFont);
        sendMsgButton.setFont(defaultFont);
        closeMsgButton.setFont(defaultFont);
        plusButton.setFont(defaultFont);
        minusButton.setFont(defaultFont);
    }

    public JLabel getActionNameLabel() {
        return actionNameLabel;
    }

    public TouchScreenButton getCloseMsgButton() {
        return closeMsgButton;
    }

    public RepeatableTouchScreenButton getMinusButton() {
        return minusButton;
    }

    public RepeatableTouchScreenButton getPlusButton() {
        return plusButton;
    }

    public TouchScreenButton getSendMsgButton() {
        return sendMsgButton;
    }

    public JLabel getTitleLabel() {
        return titleLabel;
    }

    public JTextField getValueTextField() {
        return valueTextField;
    }

    /**
     * No bounds check here, because - is disabled at minValue. The button enabled here is set
     * again by updateCurrentValue.
     */
    protected void minusButtonActionPerformed(ActionEvent ae) {
        currentValue -= increment;
        plusButton.setEnabled(true);
        updateCurrentValue();
    }

    protected void plusButtonActionPerformed(ActionEvent ae) {
        currentValue += increment;
        minusButton.setEnabled(true);
        updateCurrentValue();
    }

    /**
     * Shows the current value, enables the + and - buttons within the min/max
     * bounds and enables the SEND button when the value has changed.
     */
    protected void updateCurrentValue() {
        valueTextField.setText(Long.toString(currentValue));
        plusButton.setEnabled(currentValue < maxValue);
        minusButton.setEnabled(currentValue > minValue);
        sendMsgButton.setEnabled(currentValue != originalValue);
    }

    /**
     * Locks the bar directly, because in setStatus the OBSOLETE case falls to default and would
     * only store the status.
     */
    public void setObsolete() {
        status = ChangeBarStatus.OBSOLETE;
        sendMsgButton.setEnabled(false);
        minusButton.setEnabled(false);
        plusButton.setEnabled(false);
        valueTextField.setEnabled(false);
        sendMsgButton.setText("Obsolete");
    }

    /**
     * The index equals the current child count, so the button goes after every child already
     * present.
     */
    public void addChangeBarButton(AbstractButton button) {
        changeValuePanel.add(button, changeValuePanel.getComponentCount());
    }

    /**
     * @param currentValue
     *            the currentValue to set
     */
    public void setCurrentValue(long currentValue) {
        this.currentValue = currentValue;
        originalValue = currentValue;
        updateCurrentValue();
    }

    /**
     * @return the value
     */
    public long getCurrentValue() {
        return currentValue;
    }

    public DepartureListModelAdapter getSelectedFlight() {
        return selectedFlight;
    }

    /**
     * @return the originalValue
     */
    public long getOriginalValue() {
        return originalValue;
    }

    /**
     * Only moves the bar to PROCESSING; the constructor attaches no listener to Send, so this runs
     * only when other code calls it.
     */
    public void sendMsgButtonActionPerformed(ActionEvent ae) {
        setStatus(ChangeBarStatus.PROCESSING);
    }

    public ChangeBarStatus getStatus() {
        return status;
    }

    public void setStatus(ChangeBarStatus status) {
        this.status = status;
        // ACCEPTED, PROCESSING and REJECTED each relabel Send and disable Send, +, - and the value
        // field; SENDABLE and OBSOLETE only store the status and leave the controls as they are.
        switch (status) {
            case ACCEPTED:
                getSendMsgButton().setText("Accepted");
                getSendMsgButton().setEnabled(false);
                getPlusButton().setEnabled(false);
                getMinusButton().setEnabled(false);
                getValueTextField().setEnabled(false);
                break;
            case PROCESSING:
                getSendMsgButton().setText("Processing");
                getSendMsgButton().setEnabled(false);
                getPlusButton().setEnabled(false);
                getMinusButton().setEnabled(false);
                getValueTextField().setEnabled(false);
                break;
            case REJECTED:
                getSendMsgButton().setText("Rejected");
                getSendMsgButton().setEnabled(false);
                getPlusButton().setEnabled(false);
                getMinusButton().setEnabled(false);
                getValueTextField().setEnabled(false);
                break;
            default:
                break;
        }
    }

}
