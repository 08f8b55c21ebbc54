/*
 * Pins Coordinate's great-circle distance in nautical miles, its initial bearing in radians and
 * its degree-and-minute text with hemisphere letters, using cases whose answers can be worked by
 * hand.
 */
package jalrodex.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CoordinateTest
{
    @Test
    public void distanceIsGreatCircleInNauticalMiles()
    {
        // One degree of latitude is 3440.065 × π/180 ≈ 60.04 NM, and a quarter of the equator is
        // 3440.065 × π/2 ≈ 5403.6.
        assertEquals(60.04, new Coordinate(47, 16).distanceTo(new Coordinate(48, 16)), 0.01);
        assertEquals(5403.6, new Coordinate(0, -45).distanceTo(new Coordinate(0, 45)), 0.1);
        assertEquals(0, new Coordinate(48, 16).distanceTo(new Coordinate(48, 16)), 0);
    }

    @Test
    public void bearingIsTheInitialGreatCircleCourseInRadians()
    {
        assertEquals(0, new Coordinate(0, 0).bearingTo(new Coordinate(1, 0)), 1e-9);
        assertEquals(Math.PI / 2, new Coordinate(0, 0).bearingTo(new Coordinate(0, 1)), 1e-9);
        assertEquals(-Math.PI / 2, new Coordinate(0, 0).bearingTo(new Coordinate(0, -1)), 1e-9);
        // westwards along a parallel the great circle starts north of west
        assertEquals(-89.26, Math.toDegrees(new Coordinate(48, 16).bearingTo(new Coordinate(48, 14))), 0.01);
    }

    @Test
    public void positionsReadAsDegreesAndMinutesWithTheHemisphere()
    {
        Coordinate c = new Coordinate(-33.5, -151.2);
        assertEquals("33°30.00'S", c.getLatitudeAsString());
        assertEquals("151°12.00'W", c.getLongitudeAsString());
        // 47.99999 × 6000 rounds to 288000 hundredths of a minute, so the minutes carry over into
        // 48°.
        assertEquals("48°00.00'N", new Coordinate(47.99999, 16).getLatitudeAsString());
    }
}
