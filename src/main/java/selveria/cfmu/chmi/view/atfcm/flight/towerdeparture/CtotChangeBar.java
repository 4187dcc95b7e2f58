/*
 * Change bar for a flight's target take-off time in milliseconds, stepped by five minutes and
 * shown as HH:mm, whose bounds are offsets from the starting time narrowed by the tower's already
 * applied shift.
 */
package selveria.cfmu.chmi.view.atfcm.flight.towerdeparture;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.TimeHHMMFormat;

public class CtotChangeBar extends ChangeBar {

    private static final long serialVersionUID = 1L;
    private static final TimeHHMMFormat format = new TimeHHMMFormat("HH:mm");

    public CtotChangeBar(DepartureListModelAdapter selectedFlight) {
        super(selectedFlight);
        getActionNameLabel().setText("ATC Target TOT for " + selectedFlight.getData().getAircraftId());
        getTitleLabel().setText(null);
        getPlusButton().setText("+5");
        getMinusButton().setText("-5");
        // Bounds in ms with the shift read as minutes: shift 0 allows 10 minutes earlier to 20
        // later, while shift +5 gives 15 earlier and 15 later.
        increment = 5L * 60 * 1000;
        int ctotShift = selectedFlight.getCTtotShift();
        minValue = (10 + ctotShift) * 60 * 1000;
        maxValue = (20 - ctotShift) * 60 * 1000;
        setCurrentValue(selectedFlight.getEorctot().getTot().getTime());
    }

    protected void updateCurrentValue() {
        getValueTextField().setText(format.format(DateHelper.createTimeHHMM(currentValue)));
        // Relative to originalValue: with shift 0, + stops at original+20 min and - stops at
        // original-10 min.
        getPlusButton().setEnabled(currentValue < originalValue + maxValue);
        getMinusButton().setEnabled(currentValue > originalValue - minValue);
        getSendMsgButton().setEnabled(currentValue != originalValue);
    }

    @Override
    public void setCurrentValue(long currentValue) {
        super.setCurrentValue(currentValue);
        originalValue = currentValue;
        updateCurrentValue();
    }

}
