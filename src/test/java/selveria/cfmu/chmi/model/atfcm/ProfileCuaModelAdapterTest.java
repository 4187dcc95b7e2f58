/*
 * Builds one flight's data and checks the point and airspace profile adapters against it. The FTFM
 * points run along a direct leg and then UL607. The RTFM airspace profile crosses EBBUES twice
 * with EDYYES in between. The point adapter groups consecutive points that share an air route. The
 * airspace adapter joins all crossings of the same airspace into one element.
 */
package selveria.cfmu.chmi.model.atfcm;

import org.junit.Test;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.AirspacePointProfile;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.AirspacePointProfileElement;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.AirspaceProfileCuaModelAdapter;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.FlightPointProfile;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.FlightPointProfileElement;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.PointProfileCuaModelAdapter;
import selveria.cfmu.cua.domain.DateAndHms;
import selveria.cfmu.cua.domain.atfcm.AirspaceProfileElement;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.PointProfileElement;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAd;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdentifier;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Point and airspace profiles built from a flight's data.
 */
public class ProfileCuaModelAdapterTest {

    /**
     * Sets only a time, counted in minutes from zero, with no date part.
     */
    private static DateAndHms minute(int minute) {
        DateAndHms time = new DateAndHms();
        time.setTime(minute * 60000L);
        return time;
    }

    /**
     * The vector flag becomes Y or N. The id may be null, as for the unnamed vector point.
     */
    private static PointProfileElement point(String id, String airRoute, boolean vector, int minute) {
        PointProfileElement point = new PointProfileElement();
        point.setPointId(id);
        point.setAirRoute(airRoute);
        point.setVector(vector ? StatusYesNo.Y : StatusYesNo.N);
        point.setTimeOver(minute(minute));
        return point;
    }

    /**
     * The entry and exit distances are also used as the entry and exit minutes, so distance 120
     * pairs with time 120 minutes.
     */
    private static AirspaceProfileElement crossing(String id, int entry, int exit) {
        AirspaceProfileElement crossing = new AirspaceProfileElement();
        crossing.setAirspaceId(id);
        crossing.setAirspaceType("ES");
        crossing.setEntryDistance(entry);
        crossing.setExitDistance(exit);
        crossing.setEntryTime(minute(entry));
        crossing.setExitTime(minute(exit));
        return crossing;
    }

    private static FieldDataSet flight() {
        FieldDataSet flight = new FieldDataSet();
        // EBBR on DCT, then three points on UL607, the middle one an unnamed vector at minute 612.
        flight.setFtfmPointProfile(new PointProfileElement[] {point("EBBR", "DCT", false, 600),
            point("HELEN", "UL607", false, 610), point(null, "UL607", true, 612), point("RUDUS", "UL607", false, 615)});
        // EBBUES is crossed from 0 to 40 and again from 90 to 120, with EDYYES between.
        flight.setRtfmAirspaceProfile(new AirspaceProfileElement[] {crossing("EBBUES", 0, 40), crossing("EDYYES", 40, 90),
            crossing("EBBUES", 90, 120)});
        ReferenceLocationIdAd ad = new ReferenceLocationIdAd();
        ad.setId("EBBR");
        ReferenceLocationIdentifier reference = new ReferenceLocationIdentifier();
        reference.setId(ad);
        // One reference location, the aerodrome EBBR.
        flight.setReferenceLocations(new ReferenceLocationIdentifier[] {reference});
        return flight;
    }

    @Test
    public void pointProfileGroupsConsecutivePointsByAirRoute() {
        FlightPointProfile profile = PointProfileCuaModelAdapter.getFlightPointProfile(flight());
        List<FlightPointProfileElement> ftfm = profile.getFtfmFlightPointProfileElements();
        // Two groups: DCT with EBBR, and UL607 with its three points.
        assertEquals(2, ftfm.size());
        assertEquals("UL607", ftfm.get(1).getAirRoute());
        assertEquals(3, ftfm.get(1).getFlightPointProfilePointDataList().size());
        // The unnamed vector point, second in the UL607 group, is expected to have type
        // PercentageShort.
        assertEquals(PointProfileCuaModelAdapter.ElementType.PercentageShort,
                ftfm.get(1).getFlightPointProfilePointDataList().get(1).getElementType());
        // No CTFM profile is set, so the adapter gives an empty list.
        assertEquals(0, profile.getCtfmFlightPointProfileElements().size());
        assertEquals("EBBR", profile.getReferenceLocationElements().get(0).getReferenceLocationId());
    }

    @Test
    public void airspaceProfileJoinsTheCrossingsOfAnAirspace() {
        AirspacePointProfile profile = AirspaceProfileCuaModelAdapter.getAirspacePointProfile(flight());
        List<AirspacePointProfileElement> rtfm = profile.getRtfmAirspacePointProfileElements();
        // The two EBBUES crossings form one element even though they are not consecutive; EDYYES
        // is the other.
        assertEquals(2, rtfm.size());
        assertEquals("EBBUES", rtfm.get(0).getAirspaceId());
        // The joined element runs from the first entry at 0 to the last exit at 120.
        assertEquals(0, rtfm.get(0).getFirstEntryDistance());
        assertEquals(120, rtfm.get(0).getLastExitDistance());
        assertEquals(120 * 60000L, rtfm.get(0).getLastExitTime().getTime());
    }
}
