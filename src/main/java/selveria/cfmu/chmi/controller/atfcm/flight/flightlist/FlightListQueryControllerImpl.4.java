package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;
import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryConstants;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.TrafficTypeHelper;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListQueryPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.SpFlightQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class FlightListQueryControllerImpl extends AtfcmQueryControllerImpl<FlightListQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral> implements
        FlightListQueryController {

    private FlightListQueryPanel queryView;

    private boolean invokedFromPopupTL = false;

    private boolean isInitCompleted = false;

    private KeyListener enterListener;

    private DocumentAdapter isDocumentAdapter;

    /**
     * Recomputes the end of the window (unt) from the start (wef) plus the selected duration, so
     * the two stay coupled. The guard skips events raised while the combo box is first filled and
     * preselected.
     */
    private void durationChanged() {
        // return if the init has not been completed
        if (!isInitCompleted) {
            return;
        }
        int duration = ((Integer) queryView.getDurationComboBox().getSelectedItem()).intValue();
        TimeHHMM wef = getCurrentQuery().getQueryPeriod().getWefTime();
        // The offset is duration × 1000 × 60, so a selection of 3 adds 180000 to the wef time
        // value.
        TimeHHMM adjustedUnt = DateHelper.createTimeHHMM(wef.getTime() + duration * 1000 * 60);
        getCurrentQuery().getQueryPeriod().setUntTime(adjustedUnt);

        editionPerformed();
    }

    private boolean defaultIncludeForecastFlights() {
        return getDestination() == AtfcmServerDestination.PREDICT;
    }

    private StatusYesNo defaultIncludeForecastFlightsStatus() {
        return defaultIncludeForecastFlights() ? StatusYesNo.Y : StatusYesNo.N;
    }

    private StatusYesNo includeForecastFlights() {
        return queryView.getShowForecastCheckBox().isSelected() ? StatusYesNo.Y
                : StatusYesNo.N;
    }

    private void showForecastChanged() {
        // return if the init has not been completed
        if (!isInitCompleted) {
            return;
        }

        getCurrentQuery().setIncludeForecastFlights(includeForecastFlights());
        editionPerformed();
    }

    private void compareChanged() {
        // return if the init has not been completed
        if (!isInitCompleted) {
            return;
        }

        boolean selected = queryView.getCompareCheckBox().isSelected();
        queryView.getWithComboBox().setEnabled(selected);
        updateQueryProjection();
        editionPerformed();
    }

    private void withChanged() {
        // return if the init has not been completed
        if (!isInitCompleted) {
            return;
        }

        updateQueryProjection();
        editionPerformed();
    }

    /**
     * Chooses which fields the query returns. A comparison uses the field set of the chosen
     * traffic kind; otherwise the default flight list fields apply.
     */
    private void updateQueryProjection() {
        if (queryView.getCompareCheckBox().isSelected()) {
            TrafficKind trafficKind = TrafficTypeHelper.forDescription(queryView
                    .getWithComboBox().getSelectedItem().toString());
            // A description that maps to no traffic kind stops here with an exception, not a
            // silent fallback.
            if (trafficKind == null) {
                throw new RuntimeException("Invalid compare with value!");
            } else {
                switch (trafficKind) {
                    case TL:
                        getCurrentQuery().setFlightQueryFields(
                                AtfcmQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS_TL);
                        break;
                    case TD:
                        getCurrentQuery().setFlightQueryFields(
                                AtfcmQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS_TD);
                        break;
                    case RD:
                        getCurrentQuery().setFlightQueryFields(
                                AtfcmQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS_RD);
                        break;
                    // Any other traffic kind leaves the current projection fields unchanged.
                    default:
                        break;
                }
            }
        } else {
            getCurrentQuery().setFlightQueryFields(getFlightListProjectionFields());
        }
    }

    @Override
    protected JComponent createQueryPanel() {
        queryView = new FlightListQueryPanel(dateSpinnerModel);

        // launch the query if ENTER (without CTRL) is pressed on one of the
        // text fields:
        enterListener = new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                // ENTER alone launches the query; CTRL+ENTER is deliberately left to other
                // handlers.
                if (e.getKeyCode() == KeyEvent.VK_ENTER &&
                    !((e.getModifiers() & KeyEvent.CTRL_MASK) != 0)) {
                    launchQuery(getCurrentQuery());
                }
            }
        };

        // set the date for the query from the spinner:
        queryView.getDateSelector().addListener(new DateSpinnerListener() {

            @Override
            public void dateChanged(Date date) {
                // Changes made while the UI is being refreshed from the query are not user edits,
                // so they must not be written back or flag an edition.
                if (!isRefreshingUI()) {
                    ((DbqFlightGeneral) getCurrentQuery()).getQueryPeriod()
                            .setDate(date);
                    editionPerformed();
                }
            }
        });

        // populate the query traffic type combo box:
        JComboBox<String> trafficTypeComboBox = queryView.getTrafficTypeComboBox();
        trafficTypeComboBox.setEditable(false);
        trafficTypeComboBox.addItem(TrafficTypeHelper.forName(TrafficKind.TL));
        trafficTypeComboBox.addItem(TrafficTypeHelper.forName(TrafficKind.TD));
        // The ARCHIVE destination offers only TL and TD traffic.
        if (getDestination() != AtfcmServerDestination.ARCHIVE) {
            trafficTypeComboBox.addItem(TrafficTypeHelper.forName(TrafficKind.RD));
        }

        // react to traffic type changes:
        trafficTypeComboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                if (!isRefreshingUI()) {
                    trafficTypeChanged();
                }
            }
        });

        // where combo box, filled according to the user's access rights:
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl
                .getInstance().getAccessManager(getContext());

        JComboBox<AbstractQueryAdapter> whereComboBox = queryView.getWhereComboBox();
        // Each area adapter is offered if the user may see either the suspended or the plain
        // flight list for it. The combo box lists them in the order added here.
        if (accessManager.hasAccessTo_SuspFltLstTv(getDestination())
            || accessManager.hasAccessTo_FltLstTv(getDestination())) {
            whereComboBox.addItem(new TvQueryAdapter());
        }
        if (accessManager.hasAccessTo_SuspFltLstAs(getDestination())
            || accessManager.hasAccessTo_FltLstAs(getDestination())) {
            whereComboBox.addItem(new AsQueryAdapter());
        }
        if (accessManager.hasAccessTo_SuspFltLstAd(getDestination())
            || accessManager.hasAccessTo_FltLstAd(getDestination())) {
            whereComboBox.addItem(new AdQueryAdapter());
        }
        if (accessManager.hasAccessTo_SuspFltLstAz(getDestination())
            || accessManager.hasAccessTo_FltLstAz(getDestination())) {
            whereComboBox.addItem(new AzQueryAdapter());
        }
        if (accessManager.hasAccessTo_SuspFltLstPt(getDestination())
            || accessManager.hasAccessTo_FltLstPt(getDestination())) {
            whereComboBox.addItem(new SpQueryAdapter());
        }
        if (accessManager.hasAccessTo_SuspFltLstAo(getDestination())
            || accessManager.hasAccessTo_FltLstAo(getDestination())) {
            whereComboBox.addItem(new AoQueryAdapter());
        }
        if (accessManager.hasAccessTo_SuspFltLstRg(getDestination())
            || accessManager.hasAccessTo_FltLstRg(getDestination())) {
            whereComboBox.addItem(new RgQueryAdapter());
        }
        whereComboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED events are handled, so a change of selection calls whereChanged
                // once rather than also for the deselected item.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    whereChanged((AbstractQueryAdapter) e.getItem());
                }
            }
        });

        // time window beginning (wef)
        ((JTextField) queryView.getWefComboBox().getEditor().getEditorComponent())
                .getDocument().addDocumentListener(new DocumentAdapter() {

                    @Override
                    protected void textChanged(String newText) {
                        if (!isRefreshingUI()) {
                            wefChanged(newText);
                        }
                    }
                });
        // note if ENTER is pressed on this text field:
        queryView.getWefComboBox().getEditor().getEditorComponent().addKeyListener(
                enterListener);
        queryView.getWefComboBox().setEditable(true);

        // time window end (unt)
        ((JTextField) queryView.getUntComboBox().getEditor().getEditorComponent())
                .getDocument().addDocumentListener(new DocumentAdapter() {

                    @Override
                    protected void textChanged(String newText) {
                        if (!isRefreshingUI()) {
                            untChanged(newText);
                        }
                    }
                });
        // note if ENTER is pressed on this text field:
        queryView.getUntComboBox().getEditor().getEditorComponent().addKeyListener(
                enterListener);
        queryView.getUntComboBox().setEditable(true);

        // duration combo box:
        JComboBox<Integer> durationComboBox = queryView.getDurationComboBox();
        // The duration selector is created and kept in sync but stays hidden.
        queryView.getDurationLabel().setVisible(false);
        durationComboBox.setVisible(false);
        for (int d = 1; d <= 20; d++) {
            durationComboBox.addItem(new Integer(d));
        }
        // The stored value is parsed with new Integer, so a non-numeric preference throws here. A
        // number outside 1 to 20 is not in the non-editable list, and the selection is then left
        // as it was.
        String lastDuration = (String) PreferenceService
                .getValue(AtfcmPreferences.ATFM_VOLFL_LAST_USED_OCCUPANCY_DURATION);
        if (StringUtil.isNotBlank(lastDuration)) {
            queryView.getDurationComboBox().setSelectedItem(new Integer(lastDuration));
        } else {
            queryView.getDurationComboBox().setSelectedIndex(0);
        }
        // The listener is attached after the initial selection, so restoring the preference does
        // not trigger durationChanged.
        durationComboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                durationChanged();
            }
        });

        // entry/occupancy radio buttons:
        queryView.getEntryRadioButton().setSelected(true);

        ActionListener entryOrOccupancyActionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                entryOrOccupancyChanged(true);
            }
        };
        queryView.getEntryRadioButton().addActionListener(entryOrOccupancyActionListener);
        queryView.getOccupancyRadioButton().addActionListener(entryOrOccupancyActionListener);

        ActionListener categoryActionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                categoryChanged();
            }
        };
        queryView.getGlobalRadioButton().setSelected(true);
        queryView.getGlobalRadioButton().addActionListener(categoryActionListener);
        queryView.getDepartureRadioButton().addActionListener(categoryActionListener);
        queryView.getArrivalRadioButton().addActionListener(categoryActionListener);

        queryView.getInvisibleFlightCheckBox().addItemListener(e -> invisibleFlightsChanged());

        isDocumentAdapter = new DocumentAdapter() {

            @Override
            protected void textChanged(String newText) {
                if (!isRefreshingUI()) {
                    isChanged(newText);
                }
            }
        };

        // The compare box starts checked only when invokedFromPopupTL is set. The "with" combo box
        // starts disabled and is enabled only by compareChanged.
        queryView.getCompareCheckBox().setSelected(invokedFromPopupTL);
        queryView.getCompareCheckBox().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                if (!isRefreshingUI()) {
                    compareChanged();
                }
            }
        });
        JComboBox<String> withComboBox = queryView.getWithComboBox();
        withComboBox.setEnabled(false);
        withComboBox.setEditable(false);
        withComboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                if (!isRefreshingUI()) {
                    withChanged();
                }
            }
        });

        queryView.getShowForecastCheckBox().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!isRefreshingUI()) {
                    showForecastChanged();
                }
            }
        });

        queryView.getFmpComboBox().setModel(
                new DefaultComboBoxModel<>((Object[]) PreferenceService
                        .getValue(AtfcmPreferences.ATFM_QUERY_FMP_ID)));
        queryView.getFmpComboBox().setEditor(new QueryComboBoxEditor(8, 2));
        ((JTextField) queryView.getFmpComboBox().getEditor().getEditorComponent())
                .getDocument().addDocumentListener(new DocumentAdapter() {

                    @Override
                    protected void textChanged(String newText) {
                        if (!isRefreshingUI()) {
                            fmpChanged(newText);
                        }
                    }
                });
        // note if ENTER is pressed on this text field:
        queryView.getFmpComboBox().getEditor().getEditorComponent().addKeyListener(
                enterListener);
        queryView.getFmpComboBox().setEditable(true);

        queryView.getFlowComboBox().setModel(
                new DefaultComboBoxModel<>((Object[]) PreferenceService
                        .getValue(AtfcmPreferences.ATFM_QUERY_FLOW_ID)));
        queryView.getFlowComboBox().setEditor(new QueryComboBoxEditor(8, 2));
        // Flow selection is hidden for the ARCHIVE destination.
        if (AtfcmServerDestination.ARCHIVE == getDestination()) {
            queryView.getFlowComboBox().setVisible(false);
            queryView.getFlowLabel().setVisible(false);
        }
        ((JTextField) queryView.getFlowComboBox().getEditor().getEditorComponent())
                .getDocument().addDocumentListener(new DocumentAdapter() {

                    @Override
                    protected void textChanged(String newText) {
                        if (!isRefreshingUI()) {
                            flowChanged(newText);
                        }
                    }
                });
        // note if ENTER is pressed on this text field:
        queryView.getFlowComboBox().getEditor().getEditorComponent().addKeyListener(
                enterListener);
        queryView.getFlowComboBox().setEditable(true);

        AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
        queryView.getAoComboBox().setModel(
                new DefaultComboBoxModel<>((Object[]) PreferenceService
                        .getValue(AtfcmPreferences.ATFM_QUERY_MULTIPLE_AIRCRAFT_OPERATOR_IDS)));
        queryView.getAoComboBox().setEditor(
                new QueryComboBoxEditor(39, 2, atfmDefDomain
                        .getDefinitionDomain("ALPHABETIC_AND_COMMA")));
        ((JTextField) queryView.getAoComboBox().getEditor().getEditorComponent())
                .getDocument().addDocumentListener(new DocumentAdapter() {

                    @Override
                    protected void textChanged(String newText) {
                        if (!isRefreshingUI()) {
                            aoChanged(newText);
                        }
                    }
                });
        // note if ENTER is pressed on this text field:
        queryView.getAoComboBox().getEditor().getEditorComponent().addKeyListener(
                enterListener);
        queryView.getAoComboBox().setEditable(true);

        // Defaults cover the full range, 000 to 990, formatted the same way the verifier rewrites
        // them.
        queryView.getMaximumTextField().setText("990");
        queryView.getMaximumTextField().addKeyListener(enterListener);
        queryView.getMaximumTextField().setInputVerifier(new FlVerifyInput(FlVerifyInput.MAX));

        queryView.getMinimumTextField().setText("000");
        queryView.getMinimumTextField().addKeyListener(enterListener);
        queryView.getMinimumTextField().setInputVerifier(new FlVerifyInput(FlVerifyInput.MIN));

        return queryView;
    }

    /**
     * Normalises a flight level field when it loses focus. The value is rounded to the allowed
     * grid, written into an SP flight query if one is selected, and shown again with three digits.
     */
    private class FlVerifyInput extends InputVerifier {

        private static final int MIN = 0;

        private static final int MAX = 1;

        private int levelToCheck;

        public FlVerifyInput(int levelToCheck) {
            this.levelToCheck = levelToCheck;
        }

        /**
         * Rounds up for the maximum field. Up to 30 it rounds to tens, 31 to 290 to fives, and 291
         * to 990 to tens. Anything above 990 caps at 990 and anything not positive becomes 0. For
         * example, 25 gives 30, 31 gives 35, 287 gives 290 and 291 gives 300.
         */
        private int validLevelUp(int level) {
            int validLevel;

            if (level <= 0) {
                validLevel = 0;
            } else if (level <= 30) {
                validLevel = (level + 9) - ((level + 9) % 10);
            } else if (level <= 290) {
                validLevel = (level + 4) - ((level + 4) % 5);
            } else if (level <= 990) {
                validLevel = (level + 9) - ((level + 9) % 10);
            } else {
                validLevel = 990;
            }

            return validLevel;
        }

        /**
         * Rounds down for the minimum field. Up to 34 it rounds to tens, 35 to 294 to fives, and
         * 295 to 990 to tens, with the same 0 and 990 limits. For example, 34 gives 30, 294 gives
         * 290 and 297 gives 290.
         */
        private int validLevelDown(int level) {
            int validLevel;

            if (level <= 0) {
                validLevel = 0;
            } else if (level <= 34) {
                validLevel = level - (level % 10);
            } else if (level <= 294) {
                validLevel = level - (level % 5);
            } else if (level <= 990) {
                validLevel = level - (level % 10);
            } else {
                validLevel = 990;
            }

            return validLevel;
        }

        /**
         * Only an SP flight query carries flight levels; other selections are left untouched.
         * editionPerformed fires only when the stored value was null or actually differs, so
         * leaving the field unchanged raises no edition.
         */
        private void setMax(int fl) {
            if (FlightQuery.discriminator(((DbqFlightGeneral) getCurrentQuery())
                    .getSelection()) == FlightQuery.Discriminator._atfcm_SpFlightQuery) {
                SpFlightQuery query = (SpFlightQuery) ((DbqFlightGeneral) getCurrentQuery())
                        .getSelection();
                if (query.isMaxFlNull() || query.getMaxFl() != fl) {
                    query.setMaxFl(fl);
                    editionPerformed();
                }
            }
        }

        private void setMin(int fl) {
            if (FlightQuery.discriminator(((DbqFlightGeneral) getCurrentQuery())
                    .getSelection()) == FlightQuery.Discriminator._atfcm_SpFlightQuery) {
                SpFlightQuery query = (SpFlightQuery) ((DbqFlightGeneral) getCurrentQuery())
                        .getSelection();
                if (query.isMinFlNull() || query.getMinFl() != fl) {
                    query.setMinFl(fl);
                    editionPerformed();
                }
            }
        }

        /**
         * Blank or non-numeric text maps to -1. A typed negative number is returned as is and is
         * also treated as "no value" by verify.
         */
        private int parseValue(String level) {
            int parsedValue = -1;

            if (StringUtil.isBlank(level)) {
                parsedValue = -1;
            } else {
                try {
                    parsedValue = Integer.parseInt(level);
                } catch (NumberFormatException nfe) {
                    parsedValue = -1;
                }
            }

            return parsedValue;
        }

        /**
         * Returns true for every text field, so focus is never held in the field. The input is
         * corrected in place instead. An empty or negative minimum becomes 000 and an empty or
         * negative maximum becomes 990.
         */
        @Override
        public boolean verify(JComponent input) {
            // Blank or non-numeric input is replaced by the default level.
            boolean valid = false;
            DecimalFormat flFormat = new DecimalFormat("000");
            if (input instanceof JTextField) {
                JTextField tf = (JTextField) input;
                int level = parseValue(tf.getText());

                switch (levelToCheck) {
                    case MIN:
                        if (level <= -1) {
                            // 000 is an octal literal whose value is zero.
                            level = 000;
                        }
                        level = validLevelDown(level);
                        setMin(level);
                        break;
                    case MAX:
                        if (level <= -1) {
                            level = 990;
                        }
                        level = validLevelUp(level);
                        setMax(level);
                        break;
                }
                // Pads to three digits, so 45 is shown as "045".
                tf.setText(flFormat.format(level));
                tf.repaint();
                valid = true;
            }
            return valid;
        }
    }

}
