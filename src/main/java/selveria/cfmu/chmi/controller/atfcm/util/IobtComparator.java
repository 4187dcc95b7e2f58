package selveria.cfmu.chmi.controller.atfcm.util;

import selveria.cfmu.chmi.view.atfcm.Iobt;

import java.util.Comparator;

/**
 * Orders initial off-block times by time, a missing time first; at equal times a flight before a
 * proposal.
 */
public class IobtComparator implements Comparator<Iobt> {

    @Override
    public int compare(Iobt o1, Iobt o2) {
        long t1 = o1.getIobt() == null ? Long.MIN_VALUE : o1.getIobt().getTime();
        long t2 = o2.getIobt() == null ? Long.MIN_VALUE : o2.getIobt().getTime();
        int result = Long.compare(t1, t2);
        return result != 0 ? result : Boolean.compare(o1.isProposal(), o2.isProposal());
    }
}
