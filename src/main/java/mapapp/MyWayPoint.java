package mapapp;

import jalrodex.model.Airport;
import jalrodex.model.Fix;
import jalrodex.model.NavAid;

import org.jdesktop.swingx.mapviewer.GeoPosition;
import org.jdesktop.swingx.mapviewer.Waypoint;

/**
 * This class extends Waypoint with WAYPOINT type information
 *
 */
public class MyWayPoint extends Waypoint
{

	/**
	 * Each waypoint holds exactly one payload, and wayPointType tells which of the fields below is
	 * set; the others stay null.
	 */
	public static int WAYPOINT_UNKNOWN=-1;
	public static int WAYPOINT_FIX=0;
	public static int WAYPOINT_NAVAID=1;
	public static int WAYPOINT_AIRPORT=2;
	public static int WAYPOINT_PLANE=3;

	private int wayPointType=WAYPOINT_UNKNOWN;
	private Fix myFix=null;
	private NavAid myNavAid=null;
	private Airport myAirport=null;
	private String myPlane=null;

	/**
	 * Constructor
	 */
	public MyWayPoint()
	{
	}

	/**
	 * Constructor from a Fix
	 * @param coord
	 * @param myFix
	 */
	public MyWayPoint(GeoPosition coord, Fix myFix)
	{
		super(coord);
		wayPointType=WAYPOINT_FIX;
		this.myFix=myFix;
	}

	/**
	 * Constructor from a NavAid
	 * @param coord
	 * @param myNavAid
	 */
	public MyWayPoint(GeoPosition coord, NavAid myNavAid)
	{
		super(coord);
		wayPointType=WAYPOINT_NAVAID;
		this.myNavAid=myNavAid;
	}

	/**
	 * Constructor from an Airport
	 * @param coord
	 * @param myAirport
	 */
	public MyWayPoint(GeoPosition coord, Airport myAirport)
	{
		super(coord);
		wayPointType=WAYPOINT_AIRPORT;
		this.myAirport=myAirport;
	}
	
	/**
	 * A plane waypoint stores only a string, so getDescription gives "???" for it.
	 */
	public MyWayPoint(GeoPosition coord, String myPlane)
	{
		super(coord);
		wayPointType=WAYPOINT_PLANE;
		this.myPlane=myPlane;
	}

	/**
	 *
	 * @return The waypoint type
	 */
	public int getWaypointType()
	{
		return wayPointType;
	}

	/**
	 *
	 * @return the title of the point
	 */
	public String getDescription()
	{
		// Returned for plane and unknown types, which have no named object.
		String t="???";
		if(wayPointType==WAYPOINT_FIX)
		{
			t=myFix.getName();
		}
		else if(wayPointType==WAYPOINT_NAVAID)
		{
			t=myNavAid.getName();
		}
		else if(wayPointType==WAYPOINT_AIRPORT)
		{
			t=myAirport.getName();
		}
		return t;
	}

	/**
	 *
	 * @return the airport
	 */
	public Airport getAirport(){return myAirport;}

    /**
     *
     * @return the fix
     */
	public Fix getFix(){return myFix;}

    /**
     *
     * @return the navaid
     */
	public NavAid getNavAid(){return myNavAid;}
}
