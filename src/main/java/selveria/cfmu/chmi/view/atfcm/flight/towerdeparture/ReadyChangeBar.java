/*
 * Change bar for a ready message with an optional MinLineUp count. -1 stands for no value and
 * shows an empty field, + steps from there to 1 and up to the preference maximum, and Default
 * returns to no value. Fields are assigned directly rather than through setCurrentValue, and
 * updateCurrentValue is extended to blank the field and drive the Default button.
 */
package selveria.cfmu.chmi.view.atfcm.flight.towerdeparture;

import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.atfcm.TouchScreenButton;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ReadyChangeBar extends ChangeBar {

    private static final long serialVersionUID = 1L;
    public static final long NO_MIN_LINE_UP = -1L;
    private final TouchScreenButton defaultButton;

    public ReadyChangeBar(DepartureListModelAdapter selectedFlight) {
        super(selectedFlight);

        getActionNameLabel().setText("Ready message for " + selectedFlight.getData().getAircraftId());
        getTitleLabel().setText("MinLineUp:");
        getPlusButton().setText("+1");
        getMinusButton().setText("-1");
        increment = 1L;
        minValue = 0L;
        // The cast expects an Integer stored under this preference key.
        maxValue = ((Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_FLIGHT_MAX_MINLINEUP)).longValue();
        currentValue = NO_MIN_LINE_UP;
        // Below every reachable value (-1 up to the maximum), so currentValue never equals it and
        // Send is enabled whenever updateCurrentValue runs.
        originalValue = -99;

        // value = NO_MIN_LINE_UP can't be decreased
        getMinusButton().setEnabled(false);

        defaultButton = new TouchScreenButton("Default");
        // Set here because the base setDefaultFont reaches only the components the base builds.
        defaultButton.setFont((Font) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_BUTTON_FONT));
        defaultButton.setEnabled(false);
        addChangeBarButton(defaultButton);
        defaultButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                currentValue = NO_MIN_LINE_UP;
                updateCurrentValue();
            }
        });
    }

    public void setDefaultFont(Font defaultFont) {
        super.setDefaultFont(defaultFont);
    }

    /**
     * From no value, the first press moves to 0 before the base adds 1, so -1 becomes 1; 0 is
     * reached only with -.
     */
    protected void plusButtonActionPerformed(ActionEvent ae) {
        if (currentValue == NO_MIN_LINE_UP) {
            currentValue = 0;
        }
        super.plusButtonActionPerformed(ae);
    }

    public void setObsolete() {
        super.setObsolete();
        defaultButton.setEnabled(false);
    }

    protected void updateCurrentValue() {
        super.updateCurrentValue();
        if (currentValue == NO_MIN_LINE_UP) {
            getValueTextField().setText(null);
        }
        // Default is enabled only while a count is set.
        defaultButton.setEnabled(currentValue != NO_MIN_LINE_UP);
    }

    /**
     * Returns the bar to SENDABLE; updateCurrentValue then re-derives +, - and Send from the
     * bounds, overriding the blanket enabling above.
     */
    public void resetSendMsgButton() {
        status = ChangeBarStatus.SENDABLE;
        getSendMsgButton().setText("Send");
        getSendMsgButton().setEnabled(true);
        getMinusButton().setEnabled(true);
        getPlusButton().setEnabled(true);
        updateCurrentValue();
    }

}
