/*
 * Reads an airport data file, gzip-compressed or plain text, in two stages. loadAirports scans the
 * whole file once and builds one Airport for each type 1 record, placed at its longest runway. It
 * also records in the static _runwayOffsets map the character offset where each airport's record
 * starts. loadRunways later reopens the file, skips to that offset and finds the airport's line,
 * then hands the reader to loadRunwaysForAirport, which adds Runway objects from the type 10
 * records that follow and then calls loadIls to scan a separate file for frequencies. Because the
 * offset map is static, loadRunways can run in any instance once loadAirports has recorded that
 * airport id in the same process.
 */
package jalrodex.parser;

import jalrodex.model.Airport;
import jalrodex.model.Runway;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

public class AirportParserFG {

	private HashMap<String, Airport> _airportMap;
	/**
	 * Keyed by airport id followed by runway number, so id KSEA and runway 16L give the key
	 * KSEA16L. _runwayOppositeMap stores the same Runway under the runway's opposite number.
	 */
	private HashMap<String, Runway> _runwayMap;
	private HashMap<String, Runway> _runwayOppositeMap;
	/**
	 * Shared by every instance; the constructor creates it only when it is still null, and a later
	 * load of the same id replaces its entry.
	 */
	private static HashMap<String, Long> _runwayOffsets;

	public AirportParserFG() {
		_airportMap = new HashMap<String, Airport>(25000);
		_runwayMap = new HashMap<String, Runway>(25000);
		_runwayOppositeMap = new HashMap<String, Runway>(25000);
		if (_runwayOffsets==null)
			_runwayOffsets=new HashMap<String, Long>(25000);
	}

	/**
	 * Fills the airports list through loadAirports; runway details are read later, per airport,
	 * through loadRunways.
	 */
	public void parse(List<Airport> airports, String airportPath,
			String runwayPath, String ilsPath) throws IOException {
		loadAirports(airports, airportPath);
	}

	public void loadAirports(List<Airport> airports, String path)
			throws IOException {
		BufferedReader in = null;
		// GZIPInputStream reads the gzip header in its constructor and throws an IOException when
		// the file isn't gzip. The stream is then closed and the file reopened as plain text.
		// loadRunways and loadIls use the same fallback.
		FileInputStream fis = new FileInputStream(path);
		try
		{
			in = new BufferedReader(
					new InputStreamReader(
					new GZIPInputStream(
					fis)));
		
		}
		catch (IOException ioex)
		{
			fis.close();
			in = new BufferedReader(new InputStreamReader(
					new FileInputStream(path)));
		}
		Airport airport = null;
		// Character offset of the current line in the decompressed text, advanced by each line's
		// length plus one for its terminator. For example, a 40-character airport line followed by
		// runway lines of 60 and 55 characters puts the next airport 41+61+56 = 158 characters
		// later.
		long offset = 0;
		String buf = in.readLine();
		try {
			while (buf != null) {
				if (buf.length() > 0) {
					StringTokenizer tokenizer = new StringTokenizer(buf);
					String rType = tokenizer.nextToken();
					if (rType.equals("1")) {
						double elevation = Double.parseDouble(tokenizer.nextToken());
						boolean tower = tokenizer.nextToken().equals("1");
						boolean defaultBuildings = tokenizer.nextToken().equals(
								"1");
						String id = tokenizer.nextToken();
						// Stored before this line's length is added, so the offset points at the
						// airport's own type 1 line, which loadRunways expects to read first.
						_runwayOffsets.put(id, offset);
						StringBuffer name = new StringBuffer();
						// Name tokens are rejoined with single spaces and trimmed, so runs of
						// spaces collapse to one.
						while (tokenizer.hasMoreTokens()) {
							name.append(tokenizer.nextToken());
							name.append(" ");
						}
						// find the longest runway
						// set the lat/long to equal the runway of longest length
						long maxLength = 0;
						double latitude = 0;
						double longitude = 0;
						buf = in.readLine();
						// Consumes the records after the airport line. At the next type 1 line it
						// breaks without adding that line's length or reading on, so the continue
						// below lets the outer loop handle that line with the offset at its start.
						while (buf!=null) {
							if (buf.length() > 0) {
								tokenizer = new StringTokenizer(buf);
								rType = tokenizer.nextToken();
								if (rType.equals("1")) {
									// got to next airport											
									break;
								}
								// process a runway record.
								else if (rType.equals("10")) {
									double r_lat = Double.parseDouble(tokenizer.nextToken());
									double r_long = Double.parseDouble(tokenizer.nextToken());
									String r_number = tokenizer.nextToken();
									// handle format change
									if (!r_number.equals("xxx")) {
										// Skips the token after the runway number, then reads the
										// length. Only a strictly greater length moves the
										// position, so on ties the earliest runway wins, and an
										// airport without runways stays at 0,0 with length 0.
										tokenizer.nextToken();
										int r_length = Integer.parseInt(tokenizer.nextToken());
										if (r_length > maxLength) {
											maxLength = r_length;
											latitude = r_lat;
											longitude = r_long;
										}
									}
								}
							}
							offset=offset+(buf.length()+1);
							buf = in.readLine();
						}
						airport = new Airport(id, latitude, longitude,
								elevation, "", tower, defaultBuildings,
								name.toString().trim(), maxLength);
						airports.add(airport);
						_airportMap.put(id, airport);
						continue;
					}

				}
				offset=offset+(buf.length()+1);
				buf = in.readLine();
			}
		} catch (EOFException e) {
			// Any parse error ends the scan; airports added before it stay in the list, and the
			// finally block still closes the reader.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			in.close();
		}

	}

	public void loadRunways(Airport airport, String airportPath, String runwayIlsPath) throws IOException {
		BufferedReader in = null;
		try {
			FileInputStream fis = new FileInputStream(airportPath);
			try
			{
				in = new BufferedReader(
						new InputStreamReader(
						new GZIPInputStream(
						fis)));
			
			}
			catch (IOException ioex)
			{
				fis.close();
				in = new BufferedReader(
						new InputStreamReader(
						new FileInputStream(airportPath)));
			}
			// Needs an offset recorded by loadAirports for this id. skip counts characters,
			// matching the way the offsets were summed.
			long offset=_runwayOffsets.get(airport.getId()).longValue();
			in.skip(offset);
			while (true) {
				String buf = in.readLine();
				if (buf != null) {
					if (buf.length() > 0) {
						StringTokenizer tokenizer = new StringTokenizer(buf);
						String rType = tokenizer.nextToken();
						// Checks that a type 1 line belongs to this airport by comparing its fifth
						// token with the id; a type 1 line for another airport is passed over and
						// the search goes on.
						if (rType.equals("1")) {
							tokenizer.nextToken();
							tokenizer.nextToken();
							tokenizer.nextToken();
							String id = tokenizer.nextToken();
							if (airport.getId().equals(id))
							{
								loadRunwaysForAirport(airport, runwayIlsPath,in);
								return;
							}
						}
					}
				} else {
					// If the file ends without a matching record, no runways are added.
					return;
				}
			}
		} catch (EOFException e) {
			// load complete
			return;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Adds one Runway for each type 10 record right after the airport line and stops at the first
	 * non-empty line of any other type, calling loadIls only then. If the file ends first, loadIls
	 * is not called.
	 */
	private void loadRunwaysForAirport(Airport airport, String runwayIlsPath, BufferedReader in)
			throws IOException {
		boolean match=true;
		while (match) {
			String buf = in.readLine();
			if (buf == null){
				break;
			}
			if (buf.length() > 0) {
				StringTokenizer tokenizer = new StringTokenizer(buf);
				String rType = tokenizer.nextToken();
				// process a runway record.
				if (rType.equals("10")) {
					double r_lat = Double.parseDouble(tokenizer.nextToken());
					double r_long = Double.parseDouble(tokenizer.nextToken());
					String r_number = tokenizer.nextToken();
					// The tokens are read in this order: latitude, longitude, number, heading,
					// length, two skipped tokens, width, edge lights, surface, one more skipped
					// token and then markings.
					double r_hdg = Double.parseDouble(tokenizer.nextToken());
					int r_length = Integer.parseInt(tokenizer.nextToken());
					tokenizer.nextToken();
					tokenizer.nextToken();
					int r_width = Integer.parseInt(tokenizer.nextToken());
					String r_edgeLights = tokenizer.nextToken();
					String r_surface = tokenizer.nextToken();
					// handle format change
					if (!r_number.equals("xxx")) {
						// A number ending in x is cut to its first two characters, so 04x becomes
						// 04. Records whose number is xxx add no runway, though their earlier
						// tokens are still read.
						if (r_number.endsWith("x")) {
							r_number=r_number.substring(0,2);
						}
						tokenizer.nextToken();
						String r_markings = tokenizer.nextToken();
						Runway runway = new Runway(r_number, r_lat, r_long,
								r_length, r_width, r_hdg, false, r_surface,
								r_edgeLights, r_markings);
						airport.addRunway(runway);
						_runwayMap.put(airport.getId() + runway.getNumber(),
								runway);
						_runwayOppositeMap.put(airport.getId()
								+ runway.getOppositeNumber(), runway);
					}
					continue;
				} else {
					loadIls(runwayIlsPath, airport);
					match=false;
				}
			}
		}
	}

	/**
	 * Reads the whole ILS file on every call. It keeps only lines whose first character is 4 or 5
	 * and whose airport token equals this airport's id.
	 */
	private void loadIls(String path, Airport airport) throws IOException {
		BufferedReader in = null;
		FileInputStream fis = new FileInputStream(path);
		try
		{
			in = new BufferedReader(
					new InputStreamReader(
					new GZIPInputStream(
					fis)));
		
		}
		catch (IOException ioex)
		{
			fis.close();
			in = new BufferedReader(
					new InputStreamReader(
					new FileInputStream(path)));
		}
		try {
			while (true) {
				String buf = in.readLine();
				if (buf != null) {
					if (buf.length() > 0) {
						switch (buf.charAt(0)) {
						case '4':
						case '5':
							StringTokenizer tokenizer = new StringTokenizer(
									buf);
							tokenizer.nextToken(); // Record type
							tokenizer.nextToken();
							tokenizer.nextToken();
							tokenizer.nextToken();
							double freq = Double.parseDouble(tokenizer.nextToken()); // Frequency in MHz * 100 (11175 = 111.75 MHz)
							tokenizer.nextToken();
							tokenizer.nextToken();
							tokenizer.nextToken();
							String airportId = tokenizer.nextToken(); // Full code of airport (KSEA)
							String runwayId = tokenizer.nextToken(); // Runway number (16L)
							if (airportId.equals(airport.getId())) {
								// A runway's own end gets the frequency when the runway token
								// equals its number, and its opposite end gets it when the token
								// equals its opposite number. Dividing by 100 turns 10990 into
								// 109.9.
								for (Runway runway : airport.getRunways()) {
									if (runway.getNumber().equals(runwayId)) {
										runway.setIlsFreq(freq / 100);
									}
									if (runway.getOppositeNumber().equals(
											runwayId)) {
										runway.setOppositeIlsFreq(freq / 100);
									}
								}
							}
							continue;
						}
					}
				} else {
					return;
				}
			}
		} catch (EOFException e) {
			// load complete
		} finally {
			in.close();
		}
	}

}
