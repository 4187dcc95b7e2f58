package selveria.cfmu.cua.domain.atfcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import selveria.cfmu.cua.domain.DateHelper;

public class QueryTest {

    private static DbqFlightGeneral query() {
        AdFlightQuery selection = new AdFlightQuery();
        selection.setAdId("EBBR");
        QueryPeriod period = new QueryPeriod();
        period.setDate(DateHelper.createDate(0L));
        period.setWefTime(DateHelper.createTimeHHMM(0L));
        period.setUntTime(DateHelper.createTimeHHMM(0L));
        DbqFlightGeneral query = new DbqFlightGeneral();
        query.setSelection(selection);
        query.setQueryPeriod(period);
        query.setAoIds(new String[] {"ABC"});
        return query;
    }

    @Test
    public void copyIsEqualAndIndependent() {
        DbqFlightGeneral query = query();
        DbqFlightGeneral copy = (DbqFlightGeneral) query.copy();
        assertEquals(query, copy);
        assertEquals(query.hashCode(), copy.hashCode());
        ((AdFlightQuery) copy.getSelection()).setAdId("LFPG");
        assertNotEquals(query, copy);
        assertEquals("EBBR", ((AdFlightQuery) query.getSelection()).getAdId());
    }

    @Test
    public void validateNamesAnIncompletePeriod() {
        DbqFlightGeneral query = query();
        assertNull(query.validate(""));
        query.getQueryPeriod().setDate(null);
        assertNotNull(query.validate(""));
    }

    @Test
    public void discriminatorNamesTheAlternative() {
        assertEquals(FlightQuery.Discriminator._atfcm_AdFlightQuery, FlightQuery.discriminator(new AdFlightQuery()));
        assertEquals(CountDemand.Discriminator._atfcm_CountDemandSelection, CountDemand.discriminator(new CountDemandSelection()));
        assertNull(CountQuery.discriminator(null));
    }
}
