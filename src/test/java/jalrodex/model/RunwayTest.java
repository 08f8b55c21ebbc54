/*
 * Checks Runway's reverse-end numbering and the two end positions it derives from centre, heading
 * and length, using the sample LOWW runway values.
 */
package jalrodex.model;

import static org.junit.Assert.assertEquals;

import org.jdesktop.swingx.mapviewer.GeoPosition;
import org.junit.Test;

public class RunwayTest
{
    private static Runway runway(String number)
    {
        return new Runway(number, 48.1106, 16.581, 11811, 148, 166.4, false, "1", "152152", "3");
    }

    @Test
    public void oppositeNumberTurnsByEighteenAndSwapsLeftAndRight()
    {
        assertEquals("34R", runway("16L").getOppositeNumber());
        assertEquals("16L", runway("34R").getOppositeNumber());
        // Numbers above 18 lose 18 and the rest gain 18, so 09 gives 27 and 18 gives 36.
        assertEquals("27", runway("09").getOppositeNumber());
        assertEquals("18", runway("36").getOppositeNumber());
        assertEquals("36", runway("18").getOppositeNumber());
        assertEquals("35C", runway("17C").getOppositeNumber());
    }

    @Test
    public void endsLieHalfTheLengthEachWayAlongTheHeading()
    {
        GeoPosition start = runway("16").getGeoCoordinatesStart();
        GeoPosition end = runway("16").getGeoCoordinatesEnd();
        Coordinate from = new Coordinate(start.getLatitude(), start.getLongitude());
        Coordinate to = new Coordinate(end.getLatitude(), end.getLongitude());
        // 11811 ft / 6076.12 ≈ 1.944 NM; the flat-earth step agrees with the haversine distance
        // within 0.005 NM over that span.
        assertEquals(11811 / 6076.12, from.distanceTo(to), 0.005);
        assertEquals(166.4, Math.toDegrees(from.bearingTo(to)), 0.1);
        // The ends are symmetric about the centre, so their mean gives back the runway's position.
        assertEquals(48.1106, (start.getLatitude() + end.getLatitude()) / 2, 1e-6);
        assertEquals(16.581, (start.getLongitude() + end.getLongitude()) / 2, 1e-6);
    }
}
