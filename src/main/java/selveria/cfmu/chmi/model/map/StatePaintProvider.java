package selveria.cfmu.chmi.model.map;

import java.awt.Color;

/**
 * Colours and legends of the values of one state type.
 */
public interface StatePaintProvider {

    void setColors(Color[] colors);

    void setDescriptions(String[] descriptions);

    Color[] getColors();

    String[] getDescriptions();
}
