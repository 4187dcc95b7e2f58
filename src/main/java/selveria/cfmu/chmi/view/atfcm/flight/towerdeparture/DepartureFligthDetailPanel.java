/*
 * Tabbed pane for a selected departure flight with up to three empty panels. Each is added as a
 * tab only if the access manager for the ATFCM tower-departure usage context grants the matching
 * archive right. Tabs keep the order data, history, operational log, and all three panels are
 * created either way, so the getters return a panel even when its tab isn't shown.
 */
package selveria.cfmu.chmi.view.atfcm.flight.towerdeparture;

import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;

import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DepartureFligthDetailPanel extends JTabbedPane {

    private static final long serialVersionUID = 1L;
    public static final String FLIGHT_DATA_TAB = "Flight data";
    public static final String FLIGHT_HISTORY_TAB = "Flight history";
    public static final String FLIGHT_OPLOG_TAB = "Operational log";

    private final JPanel flightDataPanel;
    private final JPanel flightHistoryPanel;
    private final JPanel operationalLogPanel;

    public DepartureFligthDetailPanel() {
        super();
        setFont((Font) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_BUTTON_FONT));

        // A single-cell GridLayout lets whatever is later put in a panel fill its tab.
        flightDataPanel = new JPanel(new GridLayout());
        flightHistoryPanel = new JPanel(new GridLayout());
        operationalLogPanel = new JPanel(new GridLayout());

        // Built once and reused for all three access checks.
        UsageContext context = new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.TowerDep);
        if (AtfcmApplicationControllerImpl.getInstance().getAccessManager(context).hasAccessTo_archive_FltData()) {
            this.add(flightDataPanel, FLIGHT_DATA_TAB);
        }
        if (AtfcmApplicationControllerImpl.getInstance().getAccessManager(context).hasAccessTo_archive_FltLog()) {
            this.add(flightHistoryPanel, FLIGHT_HISTORY_TAB);
        }
        if (AtfcmApplicationControllerImpl.getInstance().getAccessManager(context).hasAccessTo_archive_FltOplog()) {
            this.add(operationalLogPanel, FLIGHT_OPLOG_TAB);
        }
    }

    public JPanel getFlightDataPanel() {
        return flightDataPanel;
    }

    public JPanel getFlightHistoryPanel() {
        return flightHistoryPanel;
    }

    public JPanel getOperationalLogPanel() {
        return operationalLogPanel;
    }

}
