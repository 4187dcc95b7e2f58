/*
 * Runs FlightListQueryTask through the TaskController singleton against AtfcmServer, which is
 * loaded once for the class from a world file named by a system property. Each test builds a
 * departures query and submits it with a dynamic proxy in place of the controller. It then waits
 * on a latch that the proxy opens when displayResult or handleError is called, and checks the
 * reply or error the proxy recorded.
 */
package selveria.cfmu.chmi.task.atfcm.flight.flightlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import selveria.cfmu.chmi.controller.atfcm.flight.flightlist.FlightListQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.TaskController;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.atfcm.AdFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CapacityCategory;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.standin.server.AtfcmServer;

/** The flight list task run through the task controller against the server stand-in with a small world. */
public class FlightListQueryTaskTest {
    private static File world;

    @BeforeClass
    public static void loadWorld() throws Exception {
        world = File.createTempFile("world", ".txt");
        // returnsTheFlightsDepartingInThePeriod expects exactly AAA1 and AAA2 from these five
        // flights, in that order, for EBBR between 07:00 and 10:00 of the query date.
        Files.write(world.toPath(), ("aerodrome EBBR LFPG EGLL\n"
                + "flight AAA1 EBBR LFPG D/0800 taxi=10 profile=EBBR/0/0,NIK/10/200,LFPG/50/0\n"
                + "flight AAA2 EBBR EGLL D/0850 taxi=10 profile=EBBR/0/0,KOK/20/250,EGLL/55/0\n"
                + "flight AAA3 EGLL EBBR D/0800 taxi=10 profile=EGLL/0/0,KOK/30/250,EBBR/55/0\n"
                + "flight AAA4 EBBR LFPG D/1100 taxi=10 profile=EBBR/0/0,LFPG/50/0\n"
                + "flight AAA5 EBBR LFPG D+1/0800 taxi=10 profile=EBBR/0/0,LFPG/50/0\n").getBytes(StandardCharsets.UTF_8));
        // The property is set before reload so that the reload can find this file; every test of
        // the class then shares the loaded world.
        System.setProperty(AtfcmServer.WORLD_PROPERTY, world.getPath());
        AtfcmServer.getInstance().reload();
    }

    @AfterClass
    public static void dropWorld() {
        // Clearing the property stops this file from being named to later test classes in the same
        // JVM.
        System.clearProperty(AtfcmServer.WORLD_PROPERTY);
        world.delete();
    }

    @Test
    public void returnsTheFlightsDepartingInThePeriod() throws Exception {
        Callbacks callbacks = run(departures("EBBR"));
        DbrFlightGeneral reply = (DbrFlightGeneral) callbacks.result;
        assertNotNull(reply.getTimeStamp());
        List<String> flights = new ArrayList<String>();
        for (FieldDataSet flight : reply.getResultset().getFlights()) {
            flights.add(flight.getAircraftId());
        }
        // The lists are compared in order, so the order of the reply's flights matters as much as
        // which flights it holds.
        assertEquals(List.of("AAA1", "AAA2"), flights);
    }

    @Test
    public void unknownLocationGivesTheNoDataReply() throws Exception {
        Callbacks callbacks = run(departures("ZZZZ"));
        // An unknown aerodrome still goes through displayResult, with a reply whose result set is
        // null, and handleError is not called.
        assertNull(((DbrFlightGeneral) callbacks.result).getResultset());
        assertNull(callbacks.error);
    }

    @Test
    public void refusalReachesHandleError() throws Exception {
        DbqFlightGeneral query = departures("EBBR");
        // Without a selection the task is refused: the error reaches handleError marked as an
        // adapter business exception, and no reply has been recorded.
        query.setSelection(null);
        Callbacks callbacks = run(query);
        assertNull(callbacks.result);
        assertTrue(callbacks.error.isAdapterBusinessException());
    }

    /** Departures from the aerodrome today between 07:00 and 10:00. */
    private static DbqFlightGeneral departures(String aerodrome) throws Exception {
        AdFlightQuery selection = new AdFlightQuery();
        selection.setAdId(aerodrome);
        selection.setCapacityCategory(CapacityCategory.D);
        QueryPeriod period = new QueryPeriod();
        period.setDate(DateHelper.createDate());
        period.setWefTime(DateHelper.parseTimeHHMM("0700"));
        period.setUntTime(DateHelper.parseTimeHHMM("1000"));
        DbqFlightGeneral query = new DbqFlightGeneral();
        query.setSelection(selection);
        query.setQueryPeriod(period);
        query.setTrafficKind(TrafficKind.TD);
        return query;
    }

    private static Callbacks run(DbqFlightGeneral query) throws Exception {
        Callbacks callbacks = new Callbacks();
        // The proxy implements FlightListQueryController with Callbacks as its handler, so the
        // task's calls to it are recorded instead of updating a view.
        FlightListQueryController stub = (FlightListQueryController) Proxy.newProxyInstance(
                FlightListQueryController.class.getClassLoader(), new Class<?>[] {FlightListQueryController.class}, callbacks);
        TaskController.getInstance().submit(new FlightListQueryTask(new UsageContext(null), query,
                AtfcmServerDestination.TACT, null, null), stub, null);
        // The wait is bounded at ten seconds, so a task that never calls back fails the test
        // instead of hanging it.
        assertTrue(callbacks.done.await(10, TimeUnit.SECONDS));
        return callbacks;
    }

    /** The controller seen by the task: records displayResult and handleError. */
    private static class Callbacks implements InvocationHandler {
        final CountDownLatch done = new CountDownLatch(1);
        Object result;
        AtfcmError error;

        /**
         * Matches on the method name only; any other call on the proxy is ignored and answers
         * null.
         */
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getName().equals("displayResult")) {
                result = args[0];
                done.countDown();
            } else if (method.getName().equals("handleError")) {
                error = (AtfcmError) args[0];
                done.countDown();
            }
            return null;
        }
    }
}
