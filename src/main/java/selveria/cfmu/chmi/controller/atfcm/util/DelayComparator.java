/*
 * Orders Delay objects by their delay value, counting a null delay as -1 and returning the
 * difference of the two ints.
 */
package selveria.cfmu.chmi.controller.atfcm.util;

import selveria.cfmu.chmi.view.atfcm.Delay;

import java.util.Comparator;

public class DelayComparator implements Comparator<Delay> {

    @Override
    public int compare(Delay o1, Delay o2) {
        
        int d1 = o1.isDelayNull() ? -1 : o1.getDelay();
        int d2 = o2.isDelayNull() ? -1 : o2.getDelay();
        
        return d1 - d2;
    }
}
