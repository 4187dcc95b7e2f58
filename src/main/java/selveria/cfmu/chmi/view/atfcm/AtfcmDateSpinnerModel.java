/*
 * Supplies the ATFCM date spinner with its date range, step factors, tooltips and per-date
 * background colours. Each of these is decided from the destination the supplier returns at call
 * time, so a changed selection takes effect on the next query. Five background colours are cached
 * from preferences at construction and reloaded whenever one of them changes; registered spinner
 * listeners are then told through coloursChanged. release unregisters the model from the
 * preference service.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceListener;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.datespinner.AbstractDateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModelListener;

import java.awt.Color;
import java.util.function.Supplier;

/**
 * Implementation of the date spinner model for ATFCM.
 */
public class AtfcmDateSpinnerModel extends AbstractDateSpinnerModel implements PreferenceListener
{

    /**
     * Supplier of the currently selected server destination.
     */
    private final Supplier<AtfcmServerDestination> server;

    private Color tactBg;

    private Color preTactBg;

    private Color archBg;

    private Color predict1Bg;

    private Color predict2Bg;

    private static final String ARCHIVE_TOOLTIP = "Shft=1 Wk/Ctrl=4 Wks";

    /**
     * Constructor.
     *
     * @param server server destination
     */
    public AtfcmDateSpinnerModel(AtfcmServerDestination server)
    {
        // Wraps a fixed destination in a supplier that always returns it.
        this(() -> server);
    }


    /**
     * Constructor.
     *
     * @param server server destination supplier responsible for returning the current
     * selection.
     */
    public AtfcmDateSpinnerModel(Supplier<AtfcmServerDestination> server)
    {
        this.server = server;

        // Loads the colours before listening, so getBackground has values before any preference
        // change arrives.
        updateColours();

        PreferenceService.addPreferenceListener(AtfcmPreferences.ATFM_TACTICAL_DATE_BACKGROUND,
                this);
        PreferenceService.addPreferenceListener(AtfcmPreferences.ATFM_PRE_TACTICAL_DATE_BACKGROUND,
                this);
        PreferenceService.addPreferenceListener(AtfcmPreferences.ARCHIVE_DATE_BACKGROUND, this);
        PreferenceService.addPreferenceListener(AtfcmPreferences.PREDICT1_DATE_BACKGROUND, this);
        PreferenceService.addPreferenceListener(AtfcmPreferences.PREDICT2_DATE_BACKGROUND, this);
    }


    /**
     * Rereads all five colours each time, whichever key changed.
     */
    private void updateColours()
    {
        this.tactBg = PreferenceService.getValue(AtfcmPreferences.ATFM_TACTICAL_DATE_BACKGROUND);
        this.preTactBg = PreferenceService.getValue(AtfcmPreferences.ATFM_PRE_TACTICAL_DATE_BACKGROUND);
        this.archBg = PreferenceService.getValue(AtfcmPreferences.ARCHIVE_DATE_BACKGROUND);
        this.predict1Bg = PreferenceService.getValue(AtfcmPreferences.PREDICT1_DATE_BACKGROUND);
        this.predict2Bg = PreferenceService.getValue(AtfcmPreferences.PREDICT2_DATE_BACKGROUND);
    }


    /**
     * @see PreferenceListener#preferenceChanged( PreferenceKey, Object, Object )
     */
    public <T> void preferenceChanged(PreferenceKey<T> key, T oldValue, T newValue)
    {
        // The key and values are ignored; any registered key triggers a full reload and then
        // notifies every DateSpinnerModelListener in the inherited listener list.
        updateColours();
        for (DateSpinnerModelListener listener : this.eventListenerList.getListeners(DateSpinnerModelListener.class))
        {
            listener.coloursChanged();
        }
    }


    /**
     * @see selveria.cfmu.chmi.view.datespinner.AbstractDateSpinnerModel#getFirstDate()
     */
    public long getFirstDate()
    {
        // The valid range is delegated to QueryPeriodUtil for the current destination, so it can
        // change when the selection changes.
        return QueryPeriodUtil.getFirstDate(this.server.get());
    }


    /**
     * @see selveria.cfmu.chmi.view.datespinner.AbstractDateSpinnerModel#getLastDate()
     */
    public long getLastDate()
    {
        return QueryPeriodUtil.getLastDate(this.server.get());
    }


    /**
     * @see selveria.cfmu.chmi.view.datespinner.AbstractDateSpinnerModel#getShiftFactor()
     */
    public int getShiftFactor()
    {
        // For the archive destination, the Shift and Ctrl factors are 7 and 28, matching the
        // archive tooltip. Every other destination steps by 1.
        if (this.server.get() == AtfcmServerDestination.ARCHIVE)
        {
            // 1 week in days
            return 7;
        }
        return 1;
    }


    /**
     * @see selveria.cfmu.chmi.view.datespinner.AbstractDateSpinnerModel#getCtrlFactor()
     */
    public int getCtrlFactor()
    {
        if (this.server.get() == AtfcmServerDestination.ARCHIVE)
        {
            // 4 weeks in days
            return 28;
        }
        return 1;
    }


    /**
     * @see selveria.cfmu.chmi.view.datespinner.AbstractDateSpinnerModel#getBackground( boolean, long )
     */
    public Color getBackground(boolean restoreMode, long time)
    {
        // Read before branching but used only outside restore mode.
        long now = QueryPeriodUtil.currentDate();
        if (restoreMode)
        {
            // Restore mode uses a single colour per destination: PREDICT always gets predict1Bg
            // and TACT always gets tactBg, whatever the date.
            switch (this.server.get())
            {
                case ARCHIVE:
                    return this.archBg;
                case PREDICT:
                    return this.predict1Bg;
                case TACT:
                    return this.tactBg;
                default:
                    // Any destination other than ARCHIVE, PREDICT or TACT throws
                    // IllegalStateException; both branches share this rule.
                    throw new IllegalStateException("Server destination: " + this.server);
            }
        }
        else
        {
            switch (this.server.get())
            {
                case ARCHIVE:
                    return this.archBg;
                case PREDICT:
                    // The product is 86,400,000, computed in int without overflow, which is one
                    // day if times are in milliseconds. For example, now+12h gives predict1Bg and
                    // now+36h gives predict2Bg. A time exactly at the boundary still gets
                    // predict1Bg.
                    return time <= now + 1000 * 60 * 60 * 24 ? this.predict1Bg : this.predict2Bg;
                case TACT:
                    // A date at or before now counts as tactical; any later date gets the
                    // pre-tactical colour.
                    return time <= now ? this.tactBg : this.preTactBg;
                default:
                    throw new IllegalStateException("Server destination: " + this.server);
            }
        }
    }


    /**
     * @see selveria.cfmu.chmi.view.datespinner.AbstractDateSpinnerModel#getMinusTooltip()
     */
    public String getMinusTooltip()
    {
        // Only the archive destination gets a tooltip; other destinations return null.
        if (this.server.get() == AtfcmServerDestination.ARCHIVE)
        {
            return ARCHIVE_TOOLTIP;
        }
        return null;
    }


    /**
     * @see selveria.cfmu.chmi.view.datespinner.AbstractDateSpinnerModel#getPlusTooltip()
     */
    public String getPlusTooltip()
    {
        if (this.server.get() == AtfcmServerDestination.ARCHIVE)
        {
            return ARCHIVE_TOOLTIP;
        }
        return null;
    }


    /**
     * @see selveria.cfmu.chmi.view.datespinner.AbstractDateSpinnerModel#release()
     */
    @Override
    public void release()
    {

        // Must be called when the spinner is discarded. Otherwise the preference service keeps
        // calling this model.
        PreferenceService.removePreferenceListener(this);
    }
}
