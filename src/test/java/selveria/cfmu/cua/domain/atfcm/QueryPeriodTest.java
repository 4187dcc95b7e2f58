package selveria.cfmu.cua.domain.atfcm;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;

import org.junit.Test;

import selveria.cfmu.cua.domain.DateHelper;

public class QueryPeriodTest {
    private static final long HOUR = 3600000L;

    private static long span(String wef, String unt) throws ParseException {
        QueryPeriod period = new QueryPeriod();
        period.setDate(DateHelper.parseDate("2024-03-10"));
        period.setWefTime(DateHelper.parseTimeHHMM(wef));
        period.setUntTime(unt == null ? null : DateHelper.parseTimeHHMM(unt));
        return period.getUntDateTime().getTime() - period.getWefDateTime().getTime();
    }

    @Test
    public void untilAtOrBeforeFromCrossesMidnightAndMissingUntilEndsAtMidnight() throws ParseException {
        assertEquals(4 * HOUR, span("0800", "1200"));
        assertEquals(4 * HOUR, span("2200", "0200"));
        assertEquals(24 * HOUR, span("0000", "0000"));
        assertEquals(2 * HOUR, span("2200", null));
    }
}
