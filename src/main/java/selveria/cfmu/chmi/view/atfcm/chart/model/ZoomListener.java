package selveria.cfmu.chmi.view.atfcm.chart.model;

import java.util.EventListener;

/**
 * Interface of listener to be notified of zoom actions on an axis
 */
public interface ZoomListener extends EventListener {

    /**
     * A zoom event is fired upon this axis
     *
     * @param e The zoom event
     */
    void zoomChanged(ZoomEvent e);

}
