// Stand-in for FlightGear's NMEA output (--nmea=socket,out,HZ,localhost,PORT,udp): sends one UDP
// datagram per update to localhost, a $GPRMC sentence and then a $GPGGA sentence, each ending in
// CR LF, for a plane flying a straight course from a start position at a fixed ground speed.
// Run from its source file:
//   java stubs/NmeaSender.java [port [latitude longitude [knots track [updates per second]]]]

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class NmeaSender
{

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5500;
        double startLat = args.length > 2 ? Double.parseDouble(args[1]) : 48.20;
        double startLong = args.length > 2 ? Double.parseDouble(args[2]) : 16.05;
        double knots = args.length > 4 ? Double.parseDouble(args[3]) : 250;
        double track = args.length > 4 ? Double.parseDouble(args[4]) : 100;
        double hz = args.length > 5 ? Double.parseDouble(args[5]) : 4;

        InetAddress localhost = InetAddress.getByName("localhost");
        long start = System.currentTimeMillis();
        try (DatagramSocket socket = new DatagramSocket())
        {
            while (true)
            {
                // Distance flown so far in nautical miles, laid off along the track from the start.
                double nm = knots * (System.currentTimeMillis() - start) / 3600000.0;
                double lat = startLat + nm * Math.cos(Math.toRadians(track)) / 60;
                double lon = startLong + nm * Math.sin(Math.toRadians(track))
                        / (60 * Math.cos(Math.toRadians((startLat + lat) / 2)));
                ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
                String time = now.format(DateTimeFormatter.ofPattern("HHmmss"));
                String position = angle(lat, 2, "N", "S") + "," + angle(lon, 3, "E", "W");
                String rmc = String.format(Locale.ROOT, "GPRMC,%s,A,%s,%05.1f,%05.1f,%s,0.000,E",
                        time, position, knots, track, now.format(DateTimeFormatter.ofPattern("ddMMyy")));
                String gga = String.format(Locale.ROOT, "GPGGA,%s,%s,1,,,10000,F,,,,", time, position);
                byte[] data = (sentence(rmc) + sentence(gga)).getBytes(StandardCharsets.US_ASCII);
                socket.send(new DatagramPacket(data, data.length, localhost, port));
                Thread.sleep((long) (1000 / hz));
            }
        }
    }

    /** Degrees as NMEA writes them, ddmm.mmmm or dddmm.mmmm, then the hemisphere letter. */
    private static String angle(double degrees, int degreeDigits, String positive, String negative)
    {
        double value = Math.abs(degrees);
        int whole = (int) value;
        return String.format(Locale.ROOT, "%0" + degreeDigits + "d%07.4f,%s", whole, (value - whole) * 60,
                degrees < 0 ? negative : positive);
    }

    /** $, the body, * and the XOR of the body's bytes in hex, CR LF. */
    private static String sentence(String body)
    {
        int checksum = 0;
        for (char c : body.toCharArray())
        {
            checksum ^= c;
        }
        return String.format("$%s*%02X\r\n", body, checksum);
    }
}
