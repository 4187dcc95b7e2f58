/*
 * Drives the slot-swap query dialog for an ATFCM regulation: it builds the query panel, fills it
 * from SwapSlotCasaParameters, checks the entries, turns them into a DbqChaoticSituation request,
 * launches it as a SwapSlotQueryTask and renders the DbrChaoticSituation reply as text. Swap kind
 * S moves one flight to a free slot and lets the user type a new CTOT or CTO, with document
 * listeners keeping the pair shifted by the same amount. Swap kind F pairs two flights and shows
 * their new times read-only. The parameters object is the shared state: the listeners and
 * setAdditionalQueryParameters write it, and isValid and the request code read it.
 */
package selveria.cfmu.chmi.controller.atfcm.message.swapslot;

import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryControllerImpl;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.message.swapslot.SwapSlotCasaParameters;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.task.atfcm.message.swapslot.SwapSlotQueryTask;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.atfcm.message.CasaQueryPanel;
import selveria.cfmu.chmi.view.atfcm.message.swapslot.SwapSlotQueryPanel;
import selveria.cfmu.chmi.view.timecombo.TimeComboBox;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.DateTimeFormat;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.CasCommand;
import selveria.cfmu.cua.domain.atfcm.DbqChaoticSituation;
import selveria.cfmu.cua.domain.atfcm.DbrChaoticSituation;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.SwapFlight;
import selveria.cfmu.cua.domain.atfcm.SwapKind;

import javax.swing.JTextField;

/**
 * The type arguments bind the base controller to this stub, the DbqChaoticSituation request, the
 * DbrChaoticSituation reply, CasCommand and the swap parameters.
 */
public class SwapSlotCasaQueryControllerImpl
        extends CasaQueryControllerImpl<SwapSlotCasaQueryControllerStub, DbqChaoticSituation, DbrChaoticSituation, CasCommand, SwapSlotCasaParameters>
        implements SwapSlotCasaQueryController {

    /*   Class variables   */

    private final static String SWAPSLOT_NAME = "SwapSlot";

    /*   Instance variables   */

    private SwapSlotQueryPanel queryView;
    /**
     * True while code, rather than the user, is changing the time combos. Both document listeners
     * do nothing while it is set, so setting one combo from the other cannot bounce back and
     * forth.
     */
    private boolean isUpdatingTime = false;


    /*   Constructors   */

    public SwapSlotCasaQueryControllerImpl(AtfcmServerDestination destination, SwapSlotCasaParameters parameters) {
        super(destination, parameters);
    }

    /*   CasaQueryControllerImpl Behavior   */

    @Override
    protected CasaQueryPanel createQueryPanel() {
        // Kept in a field because the refresh, validation and parameter methods all read the
        // widgets through it.
        queryView = new SwapSlotQueryPanel();

        //  We add listeners to take into account modifications of the "New" TOTs
        // in order to populate the "New" TOs based on the timeshift
        isUpdatingTime = true;
        // Listeners are attached only for kind S. For kind F the combos are filled from the
        // parameters and disabled in refreshQueryViewContent.
        if (getParameters().getSwapKind() == SwapKind.S) {
            ((JTextField) queryView.getSwapFlightPanel().getNewCtotComboBox().getEditor().getEditorComponent())
                    .getDocument().addDocumentListener(
                    new DocumentAdapter() {

                        protected void textChanged(String newText) {
                            // Blank text is ignored, so clearing the field leaves the stored new
                            // CTOT and CTO as they were.
                            if (newText == null || newText.trim().length() == 0) {
                                return;
                            }

                            if (!isUpdatingTime) {
                                // Set before getNewTot because its setSelectedItem on the CTO
                                // combo fires that combo's listener, which must see the flag and
                                // return.
                                isUpdatingTime = true;
                                // Shifts the current CTO by the same amount the typed CTOT moved
                                // from the current CTOT. For example, with current CTOT 10:00 and
                                // CTO 11:30, typing 10:20 gives a new CTO of 11:50.
                                DateTime newCto = getNewTot(queryView.getSwapFlightPanel().getNewCtotComboBox(),
                                        getParameters().getCurrentCtot(), getParameters().getCurrentCto(),
                                        queryView.getSwapFlightPanel().getNewCtoComboBox());

                                // Store the entered new CTOT on the date of the current CTOT
                                if (queryView.getSwapFlightPanel().getNewCtotComboBox().isValidTime() && queryView.getSwapFlightPanel().getNewCtotComboBox().getSelectedTime() != null) {
                                    // An invalid or unparsed entry skips this, leaving the
                                    // previously stored new CTOT in place.
                                    getParameters().setNewCtot(DateHelper.createDateTime(DateHelper.createDate(getParameters().getCurrentCtot()).getTime()
                                            + queryView.getSwapFlightPanel().getNewCtotComboBox().getSelectedTime().getTime()));
                                }

                                // Null when the entry is invalid, which isValid then reports.
                                getParameters().setNewCto(newCto);

                                isUpdatingTime = false;
                            }
                        }
                    });

            ((JTextField) queryView.getSwapFlightPanel().getNewCtoComboBox().getEditor().getEditorComponent())
                    .getDocument().addDocumentListener(
                    new DocumentAdapter() {

                        protected void textChanged(String newText) {
                            if (newText == null || newText.trim().length() == 0) {
                                return;
                            }

                            if (!isUpdatingTime) {
                                isUpdatingTime = true;
                                // Mirror of the CTOT listener: here the typed CTO drives the CTOT,
                                // using the offset from the current CTO.
                                DateTime newCtot = getNewTot(queryView.getSwapFlightPanel().getNewCtoComboBox(),
                                        getParameters().getCurrentCto(), getParameters().getCurrentCtot(),
                                        queryView.getSwapFlightPanel().getNewCtotComboBox());

                                // Store the entered new CTO on the date of the current CTO
                                if (queryView.getSwapFlightPanel().getNewCtoComboBox().isValidTime() && queryView.getSwapFlightPanel().getNewCtoComboBox().getSelectedTime() != null) {
                                    getParameters().setNewCto(DateHelper.createDateTime(DateHelper.createDate(getParameters().getCurrentCto()).getTime()
                                            + queryView.getSwapFlightPanel().getNewCtoComboBox().getSelectedTime().getTime()));
                                }

                                getParameters().setNewCtot(newCtot);

                                isUpdatingTime = false;
                            }
                        }
                    });
        }
        // All four combos are made editable here. For kind F, refreshQueryViewContent disables
        // them again.
        queryView.getSwapFlightPanel().getNewCtotComboBox().setEditable(true);
        queryView.getSwapFlightPanel().getNewCtoComboBox().setEditable(true);
        queryView.getWithFlightPanel().getNewCtotComboBox().setEditable(true);
        queryView.getWithFlightPanel().getNewCtoComboBox().setEditable(true);
        // Cleared only at the end, so any document events raised while the panel was being built
        // were ignored.
        isUpdatingTime = false;
        return queryView;
    }

    public String getName() {
        return SWAPSLOT_NAME;
    }

    @Override
    protected final UsageContext getContext() {
        return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.SwapSlot);
    }

    protected String getTitle() {
        // Kind S gets a complete title. Any other kind gets only the prefix text.
        return parameters.getSwapKind() == SwapKind.S ? "Swap 1 with a free Slot" : "Swap Slot with ";
    }

    /**
     * Builds the request skeleton from the parameters. The desired times and MinLineUp are added
     * later by setAdditionalQueryParameters.
     */
    protected DbqChaoticSituation createDefaultQuery(SwapSlotCasaParameters parameters) {
        DbqChaoticSituation query = new DbqChaoticSituation();

        query.setRegulationId(parameters.getRegulationId());
        query.setSwapKind(parameters.getSwapKind());

        SwapFlight swap1 = new SwapFlight();
        swap1.setAircraftId(parameters.getArcid());
        swap1.setAdepId(parameters.getAdep());
        swap1.setIobd(parameters.getEobtd());
        // The first flight is always marked slot-forced. The second flight's flag is decided in
        // setAdditionalQueryParameters.
        swap1.setSlotForced(StatusYesNo.Y);
        query.setSwapFlight1(swap1);

        // Only a kind F swap has a second flight. For other kinds swapFlight2 is not set here.
        if (parameters.getSwapKind() == SwapKind.F) {

            SwapFlight swap2 = new SwapFlight();
            swap2.setAircraftId(parameters.getWithArcid());
            swap2.setAdepId(parameters.getWithAdep());
            swap2.setIobd(parameters.getWithEobtd());

            query.setSwapFlight2(swap2);
        }

        return query;
    }

    /**
     * Copies the MinLineUp text fields and the new times from the parameters into the current
     * request.
     */
    protected void setAdditionalQueryParameters() {
        // populate MinLineUp
        if (StringUtil.isNotBlank(queryView.getSwapFlightPanel().getMinLineUpTextField().getText())) {
            // Non-numeric text makes Integer.parseInt throw NumberFormatException.
            parameters.setMinLineUp(Integer.parseInt(queryView.getSwapFlightPanel().getMinLineUpTextField().getText()));
        }
        // Blank text sends an explicit null MinLineUp and leaves the value held in the parameters
        // untouched.
        if (StringUtil.isNotBlank(queryView.getSwapFlightPanel().getMinLineUpTextField().getText())) {
            currentQuery.getSwapFlight1().setMinLineUp(
                    Integer.parseInt(queryView.getSwapFlightPanel().getMinLineUpTextField().getText()));
        }
        else {
            currentQuery.getSwapFlight1().setMinLineUpNull();
        }

        // For kind S these are the values the listeners wrote. For kind F they are whatever the
        // parameters were given.
        currentQuery.getSwapFlight1().setDesiredCto(parameters.getNewCto());
        currentQuery.getSwapFlight1().setDesiredCtot(parameters.getNewCtot());

        if (parameters.getSwapKind() == SwapKind.F) {
            if (StringUtil.isNotBlank(queryView.getWithFlightPanel().getMinLineUpTextField().getText())) {
                parameters.setWithMinLineUp(
                        Integer.parseInt(queryView.getWithFlightPanel().getMinLineUpTextField().getText()));
            }
            if (StringUtil.isNotBlank(queryView.getWithFlightPanel().getMinLineUpTextField().getText())) {
                currentQuery.getSwapFlight2().setMinLineUp(
                        Integer.parseInt(queryView.getWithFlightPanel().getMinLineUpTextField().getText()));
            }
            else {
                currentQuery.getSwapFlight2().setMinLineUpNull();
            }

            // Needs both current CTOs to be non-null. Flight 1 at CTO 10:00 and flight 2 at 10:30
            // gives Y, because 10:00 is earlier. Equal or later times give N.
            currentQuery.getSwapFlight2().setSlotForced(parameters.getCurrentCto().getTime() < parameters.getWithCurrentCto().getTime() ? StatusYesNo.Y : StatusYesNo.N);

            currentQuery.getSwapFlight2().setDesiredCto(parameters.getWithNewCto());
            currentQuery.getSwapFlight2().setDesiredCtot(parameters.getWithNewCtot());
        }
    }

    /**
     * Recomputes the partner time from an edited combo, writes it into the partner combo and
     * returns it as a full DateTime. It returns null when the edited entry is invalid or empty.
     */
    private static DateTime getNewTot(TimeComboBox newTotCombBox, DateTime currentTot, DateTime otherTot, TimeComboBox otherTotComboBox) {
        TimeHHMM newCtot = newTotCombBox.getSelectedTime();
        DateTime newCto = null;
        if (newTotCombBox.isValidTime() && newCtot != null) {
            // The current TOT is reduced to HH:MM first, so both operands are times of day and the
            // difference can be negative. For example, current 10:00 and entry 09:45 give minus 15
            // minutes, so a partner time of 11:30 becomes 11:15.
            long diffTot = newCtot.getTime() - DateHelper.createTimeHHMM(currentTot.getTime()).getTime();
            newCto = DateHelper.createDateTime(otherTot.getTime() + diffTot);
            // This write fires the partner combo's listener, which callers suppress through
            // isUpdatingTime.
            otherTotComboBox.setSelectedItem(DateHelper.createTimeHHMM(newCto));
        }
        else {
            // An invalid or empty entry clears the partner combo rather than leaving a stale value
            // shown.
            otherTotComboBox.setSelectedItem(null);
        }
        return newCto;
    }

    /**
     * Fills the view from the given parameters. The flag stops the setSelectedItem calls below
     * from triggering listener recomputation.
     */
    protected final void refreshQueryViewContent(SwapSlotCasaParameters parameters) {
        isUpdatingTime = true;

        // Shows the moment of this refresh, not a value from the parameters.
        queryView.getOpenedValueLabel().setText(
                openedDateTimeFormat.format(DateHelper.createDateTime()));
        queryView.getRegulationValueLabel().setText(
                parameters.getRegulationId() != null ? parameters.getRegulationId() : "");

        queryView.getSwapFlightPanel().getArcidValueLabel().setText(
                parameters.getArcid() != null ? parameters.getArcid() : "");
        queryView.getSwapFlightPanel().getAdepValueLabel().setText(
                parameters.getAdep() != null ? parameters.getAdep() : "");
        queryView.getSwapFlightPanel().getEobtdValueLabel().setText(
                parameters.getEobtd() != null ? dateTimeFormat.format(parameters.getEobtd()) : "");
        queryView.getSwapFlightPanel().getCurrentCtotValueLabel().setText(
                parameters.getCurrentCtot() != null ? timeFormat.format(parameters.getCurrentCtot()) : "");
        queryView.getSwapFlightPanel().getCurrentCtoValueLabel().setText(
                parameters.getCurrentCto() != null ? timeFormat.format(parameters.getCurrentCto()) : "");

        if (parameters.getSwapKind() == SwapKind.S) {
            // Set "new ctot" and "new cto" initially to null so that it forces user to manually enter the value himself
            queryView.getSwapFlightPanel().getNewCtotComboBox().setSelectedItem(null);
            queryView.getSwapFlightPanel().getNewCtoComboBox().setSelectedItem(null);

        }
        // For kind F both flights' new times come ready-made in the parameters and are shown but
        // cannot be edited.
        if (parameters.getSwapKind() == SwapKind.F) {
            queryView.getWithFlightPanel().getArcidValueLabel().setText(
                    parameters.getWithArcid() != null ? parameters.getWithArcid() : "");
            queryView.getWithFlightPanel().getAdepValueLabel().setText(
                    getParameters().getWithAdep() != null ? parameters.getWithAdep() : "");
            queryView.getWithFlightPanel().getEobtdValueLabel().setText(
                    getParameters().getWithEobtd() != null ? dateTimeFormat.format(parameters.getWithEobtd()) : "");
            queryView.getWithFlightPanel().getCurrentCtotValueLabel().setText(
                    getParameters().getWithCurrentCtot() != null ? timeFormat.format(parameters.getWithCurrentCtot()) : "");
            queryView.getWithFlightPanel().getCurrentCtoValueLabel().setText(
                    getParameters().getWithCurrentCto() != null ? timeFormat.format(parameters.getWithCurrentCto()) : "");

            queryView.getSwapFlightPanel().getNewCtotComboBox().setSelectedItem(DateHelper.createTimeHHMM(parameters.getNewCtot()));
            queryView.getSwapFlightPanel().getNewCtoComboBox().setSelectedItem(DateHelper.createTimeHHMM(parameters.getNewCto()));
            queryView.getWithFlightPanel().getNewCtotComboBox().setSelectedItem(DateHelper.createTimeHHMM(parameters.getWithNewCtot()));
            queryView.getWithFlightPanel().getNewCtoComboBox().setSelectedItem(DateHelper.createTimeHHMM(parameters.getWithNewCto()));

            queryView.getSwapFlightPanel().getNewCtotComboBox().setEnabled(false);
            queryView.getSwapFlightPanel().getNewCtoComboBox().setEnabled(false);
            queryView.getWithFlightPanel().getNewCtotComboBox().setEnabled(false);
            queryView.getWithFlightPanel().getNewCtoComboBox().setEnabled(false);

        }

        else {
            // This else pairs with the F check, so every kind other than F hides the second
            // flight's panel.
            queryView.getWithFlightPanel().setVisible(false);
        }

        isUpdatingTime = false;
    }

    /**
     * Checks run in order, and the first failure shows a message, focuses the offending field and
     * returns false.
     */
    @Override
    protected boolean isValid() {

        // The unboxing cast requires the preference to hold a non-null Integer.
        int maxLineUp = (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_FLIGHT_MAX_MINLINEUP);

        if (getParameters().getSwapKind() == SwapKind.S) {
            // Both null means nothing valid was entered. Because each listener fills the other
            // field, a valid entry in either one normally sets both.
            if (getParameters().getNewCto() == null && getParameters().getNewCtot() == null) {
                showWarningMessage(
                        "Please enter either New CTOT or New CTO",
                        "");
                queryView.getSwapFlightPanel().getNewCtotComboBox().requestFocus();
                return false;
            }
            if (!queryView.getSwapFlightPanel().getNewCtotComboBox().isValidTime() || getParameters().getNewCtot() == null) {
                showWarningMessage(
                        "Invalid value for New CTOT\nPlease enter correct value",
                        "");
                queryView.getSwapFlightPanel().getNewCtotComboBox().requestFocus();
                return false;
            }
            if (!queryView.getSwapFlightPanel().getNewCtoComboBox().isValidTime() || getParameters().getNewCto() == null) {
                showWarningMessage(
                        "Invalid value for New CTO\nPlease enter correct value",
                        "");
                queryView.getSwapFlightPanel().getNewCtoComboBox().requestFocus();
                return false;
            }
        }

        // Checks the value stored in the parameters, not the text, and only when the text is not
        // blank. The accepted range is 1 to maxLineUp inclusive; with a maximum of 60, 0 and 61
        // are rejected and 60 passes.
        if (StringUtil.isNotBlank(queryView.getSwapFlightPanel().getMinLineUpTextField().getText())
                && !getParameters().isMinLineUpNull() && (getParameters().getMinLineUp() <= 0 || getParameters().getMinLineUp() > maxLineUp)) {
            showErrorMessage(
                    "Invalid MinLineUp value.",
                    "MinLineUp is an optional number in minutes between 0 and " + maxLineUp + ".        ");
            queryView.getSwapFlightPanel().getMinLineUpTextField().requestFocus();
            return false;
        }

        // Same range check for the second flight, applied only to kind F.
        if (parameters.getSwapKind() == SwapKind.F && StringUtil.isNotBlank(queryView.getWithFlightPanel().getMinLineUpTextField().getText())
                && !getParameters().isWithMinLineUpNull() && (getParameters().getWithMinLineUp() <= 0 || getParameters().getWithMinLineUp() > maxLineUp)) {
            showErrorMessage(
                    "Invalid MinLineUp value.",
                    "MinLineUp is an optional number in minutes between 0 and " + maxLineUp + ".        ");
            queryView.getWithFlightPanel().getMinLineUpTextField().requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Writes a plain-text summary of the reply, with one line per flight that got a new CTOT.
     */
    protected void refreshReplyViewContent(DbrChaoticSituation lastResult) {
        if (lastResult != null) {
            StringBuffer strBuffer = new StringBuffer("Swap request processed on ");
            strBuffer.append(messageTimeFormat.format(lastResult.getTimeStamp()));
            strBuffer.append("\n\n");

            // New CTOTs are shown with both time and date
            DateTimeFormat dateTimeFormat = new DateTimeFormat("HH:mm dd/MM/yyyy");

            // A flight's line appears only when both the flight and its swapped result are
            // present. Otherwise it is silently left out.
            if (lastResult.getSwapFlight1() != null && lastResult.getSwappedCtoFlight1() != null) {
                SwapFlight flight1 = lastResult.getSwapFlight1();
                strBuffer.append("New CTOT for flight ");
                strBuffer.append(flight1.getAircraftId());
                strBuffer.append(" is ");
                strBuffer.append(dateTimeFormat.format(lastResult.getSwappedCtoFlight1().getNewCtot()));
                strBuffer.append("\n");
            }

            // The second flight's line is added only for kind F and has no trailing newline.
            if (lastResult.getSwapKind() == SwapKind.F) {
                if (lastResult.getSwapFlight2() != null && lastResult.getSwappedCtoFlight2() != null) {
                    SwapFlight flight2 = lastResult.getSwapFlight2();
                    strBuffer.append("New CTOT for flight ");
                    strBuffer.append(flight2.getAircraftId());
                    strBuffer.append(" is ");
                    strBuffer.append(dateTimeFormat.format(lastResult.getSwappedCtoFlight2().getNewCtot()));
                }
            }

            replyView.getMessageStatusTextArea().setText(strBuffer.toString());
        }
        else {
            // A null result clears any earlier reply text.
            replyView.getMessageStatusTextArea().setText("");
        }
    }

    /**
     * Runs the request as a foreground task with this controller's context, destination, routing
     * context and dataset type.
     */
    protected void doLaunchQuery(DbqChaoticSituation currentQuery) {
        launchForegroundTask(new SwapSlotQueryTask(getContext(), currentQuery, getDestination(), getRoutingContext(), getDatasetType()));
    }

}
