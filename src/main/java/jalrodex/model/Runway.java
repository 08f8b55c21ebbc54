package jalrodex.model;

import org.jdesktop.swingx.mapviewer.GeoPosition;

/**
 * A runway as apt.dat row 10 gives it: its centre, the number and true heading of one end, and its
 * length in feet. The ILS frequencies in MHz stay 0 where nav.dat has none.
 */
public class Runway
{

    private static final double FEET_PER_NM = 6076.12;

    private String _number;
    private double _lat;
    private double _long;
    private int _length;
    private double _heading;
    private double _ilsFreq = 0.0;
    private double _oppositeIlsFreq = 0.0;

    public Runway(String number, double lat, double lon, int length, int width, double heading,
            boolean closed, String surface, String edgeLights, String markings)
    {
        _number = number;
        _lat = lat;
        _long = lon;
        _length = length;
        _heading = heading;
    }

    public String getNumber()
    {
        return _number;
    }

    /**
     * The number of the other end: "16L" gives "34R", "09" gives "27"; a C stays C.
     */
    public String getOppositeNumber()
    {
        int number = Integer.parseInt(_number.substring(0, 2));
        String side = _number.substring(2);
        if (side.equals("L"))
        {
            side = "R";
        } else if (side.equals("R"))
        {
            side = "L";
        }
        return String.format("%02d", number > 18 ? number - 18 : number + 18) + side;
    }

    public double getHeading()
    {
        return _heading;
    }

    public double getIlsFreq()
    {
        return _ilsFreq;
    }

    public void setIlsFreq(double freq)
    {
        _ilsFreq = freq;
    }

    public double getIlsOppositeFreq()
    {
        return _oppositeIlsFreq;
    }

    public void setOppositeIlsFreq(double freq)
    {
        _oppositeIlsFreq = freq;
    }

    /**
     * The threshold of this runway's own end, half the length back from the centre.
     */
    public GeoPosition getGeoCoordinatesStart()
    {
        return alongHeading(-_length / 2.0);
    }

    public GeoPosition getGeoCoordinatesEnd()
    {
        return alongHeading(_length / 2.0);
    }

    /**
     * Moves from the centre along the heading, flat-earth, which is close enough over a runway.
     */
    private GeoPosition alongHeading(double feet)
    {
        double nm = feet / FEET_PER_NM;
        double heading = Math.toRadians(_heading);
        return new GeoPosition(_lat + nm * Math.cos(heading) / 60,
                _long + nm * Math.sin(heading) / (60 * Math.cos(Math.toRadians(_lat))));
    }
}
