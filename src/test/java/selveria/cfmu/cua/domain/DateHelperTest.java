package selveria.cfmu.cua.domain;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;

import org.junit.Test;

public class DateHelperTest {

    @Test
    public void parsesFormatsAndAddsInUtc() throws ParseException {
        DateTime instant = DateHelper.parseDateTime("2024-02-29 23:30:15");
        Date day = DateHelper.createDate(instant);
        TimeHHMM time = DateHelper.parseTimeHHMM("2330");

        assertEquals("2024-02-29", DateHelper.formatDate(day));
        assertEquals(day, DateHelper.parseDate("2024-02-29"));
        assertEquals("2330", DateHelper.formatTimeHHMM(DateHelper.createTimeHHMM(instant)));
        assertEquals(instant.getTime() - 15000, DateHelper.createDateTime(day.getTime(), time.getTime()).getTime());
        assertEquals("2024-02-29 23:30:15", DateHelper.formatDateTime(DateHelper.createDateTime(instant.getTime() + 999)));
        assertEquals(-1, DateHelper.compare(day, instant));
    }

    @Test(expected = ParseException.class)
    public void refusesTimeOutOfRange() throws ParseException {
        DateHelper.parseTimeHHMM("2460");
    }
}
