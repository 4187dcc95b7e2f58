package selveria.cfmu.standin.server;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.atfcm.Capacity;
import selveria.cfmu.cua.domain.atfcm.CapacityUpdate;
import selveria.cfmu.cua.domain.atfcm.ConfigurationValidity;
import selveria.cfmu.cua.domain.atfcm.DataSource;
import selveria.cfmu.cua.domain.atfcm.DbqAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbqModAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbrAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.ModStatus;
import selveria.cfmu.cua.domain.atfcm.ValidationError;
import selveria.cfmu.cua.domain.atfcm.ValidationReport;

/** The environment functions' rules: checks of edited periods, and updates against a baseline. */
public class EnvironmentFunctionsTest {
    private static final long HOUR = 3600000L;
    private World world;
    private EnvironmentFunctions functions;

    @Before
    public void readWorld() throws Exception {
        world = World.read(new ByteArrayInputStream(("atcconfig EBBUAC 1S EBBUAC\n"
                + "atcconfig EBBUAC 2S EBBUAW EBBUAE\n"
                + "atcplan EBBUAC 1S D/0000 D+1/0000\n").getBytes(StandardCharsets.UTF_8)));
        functions = new EnvironmentFunctions(world);
    }

    @Test
    public void validationReportsOverlappingReversedAndOutOfRangeRowsByLine() {
        Object[] updates = {capacity(8, 10, 20), capacity(9, 11, 20), capacity(14, 12, 20), capacity(15, 16, 1000)};
        ValidationReport report = functions.validateCapacities(new ValidateUpdatesRequest(null, DateHelper.createDate(world.today), updates));
        StringBuilder errors = new StringBuilder();
        for (ValidationError error : report.getErrors()) {
            errors.append(error.getIndex()).append(' ').append(error.getDescription()).append('\n');
        }
        assertEquals("1 The period overlaps period 1.\n2 The period ends before it starts.\n3 Capacity value not within 0 - 999.\n",
                errors.toString());
    }

    @Test
    public void updateOnAnOutdatedBaselineIsRefusedAndTheAcceptedOneIsQueried() {
        DbqAtcConfiguration query = new DbqAtcConfiguration();
        query.setAirspaceId("EBBUAC");
        query.setDayOfTraffic(DateHelper.createDate(world.today));
        DbrAtcConfiguration first = functions.configurations(query);
        DbrAtcConfiguration second = functions.configurations(query);
        assertEquals(ModStatus.O, functions.modifyConfigurations(update(first, "2S")).getModStatus());
        assertEquals(ModStatus.M, functions.modifyConfigurations(update(second, "1S")).getModStatus());
        ConfigurationValidity[] merged = functions.configurations(query).getMergedConfigurationValidities();
        assertEquals(1, merged.length);
        assertEquals("2S", merged[0].getConfigurationId());
        assertEquals(DataSource.T, merged[0].getDataSource());
    }

    private DbqModAtcConfiguration update(DbrAtcConfiguration reply, String configuration) {
        ConfigurationValidity validity = new ConfigurationValidity();
        validity.setPeriod(period(6, 12));
        validity.setConfigurationId(configuration);
        validity.setDataSource(DataSource.T);
        DbqModAtcConfiguration update = new DbqModAtcConfiguration();
        update.setAirspaceId("EBBUAC");
        update.setDayOfTraffic(reply.getDayOfTraffic());
        update.setBaselineId(reply.getBaselineId());
        update.setTacticalConfigurationValidities(new ConfigurationValidity[] {validity});
        return update;
    }

    private CapacityUpdate capacity(int wef, int unt, int hourly) {
        Capacity capacity = new Capacity();
        capacity.setPeriod(period(wef, unt));
        capacity.setCapacityHourly(hourly);
        CapacityUpdate update = new CapacityUpdate();
        update.setCapacity(capacity);
        return update;
    }

    private Period period(int wef, int unt) {
        Period period = new Period();
        period.setStart(DateHelper.createDateTime(world.today + wef * HOUR));
        period.setEnd(DateHelper.createDateTime(world.today + unt * HOUR));
        return period;
    }
}
