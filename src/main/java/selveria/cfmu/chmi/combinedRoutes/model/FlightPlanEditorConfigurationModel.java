/*
 * Combines permission checks on the editor's actions with the font and colours it draws with, and
 * lets listeners register to hear when those options change.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

import java.awt.Color;
import java.awt.Font;

/**
 * What the flight plan editor may do and how it looks.
 */
public interface FlightPlanEditorConfigurationModel {

    /**
     * The isRegulated argument allows the answer to differ for a regulated flight. The interface
     * itself sets no rule.
     */
    boolean canApplyBook(boolean isRegulated);

    boolean canApplyFile(boolean isRegulated);

    boolean canProposeRoutes();

    boolean canSubmit();

    boolean canDelete();

    boolean canSuspend();

    boolean canRefer();

    boolean canReject();

    boolean canTransmit();

    boolean canPlotOrListProfiles();

    boolean canStopStart();

    boolean canShowAssocMessages();

    /**
     * Display options are read through these getters. A change is reported to listeners through
     * optionChanged.
     */
    Font getFont();

    boolean useAntiAliasing();

    Color getCaretColour();

    Color getBackgroundColor();

    Color getForegroundColor();

    Color getSelectionBackgroundColor();

    Color getSelectionForegroundColor();

    void addListener(FlightPlanEditorModelListener listener);

    void removeListener(FlightPlanEditorModelListener listener);
}
