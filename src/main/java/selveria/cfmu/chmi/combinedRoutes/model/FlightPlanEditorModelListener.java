package selveria.cfmu.chmi.combinedRoutes.model;

import java.util.EventListener;

/**
 * Told when an option of the flight plan editor (font, colours) changes.
 */
public interface FlightPlanEditorModelListener extends EventListener {

    void optionChanged();
}
