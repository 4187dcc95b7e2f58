package selveria.cfmu.standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.atfcm.AnmListReply;
import selveria.cfmu.cua.domain.atfcm.NdqAimList;
import selveria.cfmu.cua.domain.atfcm.NdqAnm;
import selveria.cfmu.cua.domain.atfcm.NdqAnmList;
import selveria.cfmu.cua.domain.atfcm.NdrAimList;
import selveria.cfmu.cua.domain.atfcm.NdrAnm;

/** The stand-in's ATM messages: AIMs by date, ANM releases and the ANM of a release, the release stamps. */
public class AtmMessageFunctionsTest {
    private static final String WORLD = "tv EBBRARR ad EBBR A\n"
            + "tvset FMPEB EBBRARR\n"
            + "regulation EBBRA06 EBBRARR D/0600 D/1200 20\n"
            + "regulation EBBRA30 EBBRARR D+1/0600 D+1/1200 20\n"
            + "aim AIM1 D/0000 D+1/0000 D-1/1200 Today\n"
            + "aim AIM2 D+3/0000 D+4/0000 D-1/1300 Later\n"
            + "aim AIM3 D/0000 D+1/0000 D+5/0000 Not yet released\n"
            + "anm D/0000 D-1/1800\n"
            + "anm D/0000 D-1/2000\n"
            + "anm D+1/0000 D+5/0000\n";

    private final World world;
    private final AtmMessageFunctions messages;

    public AtmMessageFunctionsTest() throws Exception {
        world = World.read(new ByteArrayInputStream(WORLD.getBytes(StandardCharsets.UTF_8)));
        messages = new AtmMessageFunctions(world, new MeasureFunctions(world));
    }

    @Test
    public void aimsAreTheReleasedOnesValidInThePeriod() {
        NdqAimList query = new NdqAimList();
        Period period = new Period();
        period.setStart(DateHelper.createDateTime(world.today));
        period.setEnd(DateHelper.createDateTime(world.today + World.DAY));
        query.setPeriod(period);
        NdrAimList reply = messages.aimList(query);
        assertEquals(1, reply.getReplies().length);
        assertEquals("AIM1", reply.getReplies()[0].getAimId());
    }

    @Test
    public void anmOfAReleaseListsTheRegulationsOfItsDay() {
        NdqAnmList list = new NdqAnmList();
        list.setWef(DateHelper.createDateTime(world.today));
        list.setUnt(DateHelper.createDateTime(world.today + World.DAY));
        AnmListReply[] releases = messages.anmList(list);
        assertEquals(2, releases.length);
        NdqAnm query = new NdqAnm();
        query.setDate(DateHelper.createDate(world.today));
        query.setReleased(releases[0].getReleaseDate());
        NdrAnm anm = messages.anm(query);
        assertEquals(releases[0].getReleaseDate().getTime(), anm.getReleased().getTime());
        assertEquals(1, anm.getReplies().length);
        assertEquals("EBBRA06", anm.getReplies()[0].getRegulationId());
        query.setDate(DateHelper.createDate(world.today + World.DAY));
        query.setReleased(null);
        assertNotNull(messages.anm(query).getError());
    }

    @Test
    public void releaseStampsAreTheLastReleasesByNow() {
        Map<String, DateTime> stamps = messages.releaseStamps(DateHelper.createDateTime(world.today));
        assertEquals(world.today - World.DAY + 13 * 3600000L, stamps.get("LATEST_AIM").getTime());
        assertEquals(world.today - World.DAY + 20 * 3600000L, stamps.get("CURRENT_ANM_RELEASED").getTime());
        assertEquals(null, stamps.get("NEXT_ANM_RELEASED"));
    }
}
