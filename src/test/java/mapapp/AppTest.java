/*
 * Drives the main window end to end on the sample data: map painting and its hiding by checkbox
 * and zoom, airport search and details, centring and nearby search, following a plane from UDP
 * packets sent to the saved port, and saving preferences. One App is built for all tests, so they
 * share its state, and each sets up the zoom, search or selection it needs. Private widgets are
 * reached by field name through Gui, and changes to them run on the event thread.
 */
package mapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import jalrodex.model.Airport;
import jalrodex.model.Earth;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXMapKit;
import org.jdesktop.swingx.JXMapViewer;
import org.jdesktop.swingx.mapviewer.GeoPosition;
import org.jdesktop.swingx.mapviewer.WaypointPainter;
import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs of the main window, on the sample data in stubs/fgdata. */
public class AppTest
{
    private static App app;
    private static JXMapKit kit;
    private static JTextArea details;
    private static JTable results;

    @BeforeClass
    public static void start() throws Exception
    {
        // Saved before App is constructed, so the window starts from these values; port 55501 is
        // where followPlane sends its packets.
        App.props.setProperty("fgfs_path", System.getProperty("fgdata"));
        App.props.setProperty("port", "55501");
        App.props.setProperty("color", "-16776961");
        App.props.saveProperties();
        app = new App();
        // App is run on the event thread before any of its widgets is read.
        Gui.onEdt(app);
        kit = Gui.field(app, "jXMapKit1");
        details = Gui.field(app, "airportDataArea");
        results = Gui.field(app, "jTableResult");
    }

    private static Airport airport(String id)
    {
        return Earth.getAirports().stream().filter(a -> a.getId().equals(id)).findFirst().get();
    }

    private static MyWayPoint waypoint(String description)
    {
        // The overlay painter's waypoint set holds every point the map draws; findFirst takes the
        // first whose description matches.
        WaypointPainter<?> painter = (WaypointPainter<?>) kit.getMainMap().getOverlayPainter();
        return (MyWayPoint) painter.getWaypoints().stream()
                .filter(w -> ((MyWayPoint) w).getDescription().equals(description)).findFirst().get();
    }

    /** How many pixels the painting touches. */
    private static int ink(Consumer<Graphics2D> painting)
    {
        // The image starts fully transparent, so a pixel other than 0 was touched; moving the
        // origin to the middle keeps marks drawn around 0,0 inside the 600 by 600 canvas.
        BufferedImage image = new BufferedImage(600, 600, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.translate(300, 300);
        painting.accept(g);
        int ink = 0;
        for (int pixel : image.getRGB(0, 0, 600, 600, null, 0, 600))
        {
            ink += pixel == 0 ? 0 : 1;
        }
        return ink;
    }

    private static int ink(MyWayPoint waypoint)
    {
        // Paints through the app's own renderer, so the count follows the current checkboxes and
        // zoom, as the tests below show.
        OverlayRenderer renderer = Gui.field(app, "renderer");
        return ink(g -> renderer.paintWaypoint(g, kit.getMainMap(), waypoint));
    }

    private static void search(String text) throws Exception
    {
        JTextField field = Gui.field(app, "jTextFieldSearch");
        Gui.onEdt(() -> {
            field.setText(text);
            field.postActionEvent();
        });
        AirportSearchWorker worker = Gui.field(app, "asw");
        // The search runs in an AirportSearchWorker; it is done once the app's result list is the
        // very object held in the worker's _resultList, compared with ==.
        Gui.waitUntil(() -> Gui.field(app, "airportSearchResult") == Gui.field(worker, "_resultList"));
    }

    @Test
    public void drawsAirportsRunwaysNavAidsAndFixesAndHidesThemByBoxAndZoom() throws Exception
    {
        Set<?> points = ((WaypointPainter<?>) kit.getMainMap().getOverlayPainter()).getWaypoints();
        // At least the 5 sample airports, 7 navaids and 7 fixes.
        assertTrue(points.size() >= 5 + 7 + 7);
        MyWayPoint loww = waypoint("Wien Schwechat");
        MyWayPoint vor = waypoint("FISCHAMEND VOR-DME");
        MyWayPoint fix = waypoint("ARSIN");
        Gui.onEdt(() -> kit.setZoom(5));
        // A bare label's pixel count is the yardstick: at zoom 5 an airport draws more than its
        // name.
        int label = ink(g -> g.drawString("Wien Schwechat", 0, 0));
        assertTrue(ink(loww) > label);
        assertTrue(ink(vor) > 0 && ink(fix) > 0);

        JCheckBox showNavAids = Gui.field(app, "jCheckBoxShowNavAids");
        JCheckBox showFixes = Gui.field(app, "jCheckBoxShowFixes");
        // Each checkbox hides only its own kind, and clicking both again brings both back.
        Gui.onEdt(showNavAids::doClick);
        assertEquals(0, ink(vor));
        assertTrue(ink(fix) > 0);
        Gui.onEdt(showFixes::doClick);
        assertEquals(0, ink(fix));
        Gui.onEdt(showNavAids::doClick);
        Gui.onEdt(showFixes::doClick);
        assertTrue(ink(vor) > 0 && ink(fix) > 0);

        // Through the slider this time: at 7 navaids and fixes vanish and the airport draws
        // exactly its label; at 6 all are full again.
        Gui.onEdt(() -> kit.getZoomSlider().setValue(7));
        assertEquals(0, ink(vor));
        assertEquals(0, ink(fix));
        assertEquals(label, ink(loww));
        Gui.onEdt(() -> kit.getZoomSlider().setValue(6));
        assertTrue(ink(vor) > 0 && ink(fix) > 0 && ink(loww) > label);
    }

    @Test
    public void searchListsMatchesByNameOrIdAndSelectsASingleHit() throws Exception
    {
        search("wien");
        // wien matches Wien Schwechat and Wiener Neustadt Ost by name.
        assertEquals(2, results.getRowCount());
        assertEquals("Wiener Neustadt Ost", results.getValueAt(1, 0));
        Gui.onEdt(() -> results.setRowSelectionInterval(1, 1));
        search("loa");
        assertEquals(2, results.getRowCount());
        // A new search with several hits leaves no row selected, although row 1 was selected
        // before it.
        assertEquals(-1, results.getSelectedRow());
        search("lowl");
        assertEquals(1, results.getRowCount());
        // A single hit is selected straight away and fills the details.
        assertEquals("LOWL", App.selectedAirport.getId());
        assertTrue(details.getText().startsWith("Linz  LOWL:"));
    }

    @Test
    public void selectingAResultOrClickingTheMapShowsTheAirportDetails() throws Exception
    {
        search("wien");
        Gui.onEdt(() -> results.setRowSelectionInterval(0, 0));
        // Location is degrees and minutes, as 0.1106° × 60 = 6.64'; then one line per runway with
        // its heading and both ILS frequencies in MHz.
        assertEquals("Wien Schwechat  LOWW:  Airport Location: 48°06.64'N16°34.86'E\n"
                + "    Heading: 115.4 ILS Frequ. 108.5 rev. ILS Frequ.110.3\n"
                + "    Heading: 166.4 ILS Frequ. 108.9 rev. ILS Frequ.109.7\n", details.getText());

        JXMapViewer map = kit.getMainMap();
        Gui.onEdt(() -> {
            kit.setZoom(5);
            kit.setCenterPosition(new GeoPosition(47.98, 16.27));
            // The click is dispatched straight to the map at the pixel of 47.965, 16.26, and
            // selects LOAV.
            Point2D voeslau = map.convertGeoPositionToPoint(new GeoPosition(47.965, 16.26));
            map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_CLICKED, 0, 0,
                    (int) voeslau.getX(), (int) voeslau.getY(), 1, false, MouseEvent.BUTTON1));
        });
        assertEquals("LOAV", App.selectedAirport.getId());
        assertTrue(details.getText().startsWith("Voeslau  LOAV:"));
    }

    @Test
    public void takeMeThereCentresTheAirportAndNearbyListsAirportsWithin100() throws Exception
    {
        // Set directly; the button works from App.selectedAirport.
        App.selectedAirport = airport("LOWG");
        JButton takeMeThere = Gui.field(app, "jButtonTakeMeThere");
        Gui.onEdt(takeMeThere::doClick);
        GeoPosition centre = kit.getMainMap().getCenterPosition();
        assertEquals(46.9911, centre.getLatitude(), 0.001);
        assertEquals(15.4396, centre.getLongitude(), 0.001);

        JButton nearby = Gui.field(app, "jButtonNearby");
        Gui.onEdt(() -> {
            // Nearby works from the map centre set here; from 48.23, 13.5 only LOWL is in range,
            // listed with its id in column 1.
            kit.setCenterPosition(new GeoPosition(48.23, 13.5));
            nearby.doClick();
        });
        assertEquals(1, results.getRowCount());
        assertEquals("LOWL", results.getValueAt(0, 1));
    }

    /**
     * Lets a send happen inside a waitUntil condition; checked exceptions become RuntimeException.
     */
    private static boolean sent(DatagramSocket socket, byte[] packet)
    {
        try
        {
            socket.send(new DatagramPacket(packet, packet.length, InetAddress.getLoopbackAddress(), 55501));
            return true;
        } catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void followPlaneShowsSpeedBearingTrailAndBearings() throws Exception
    {
        JCheckBox follow = Gui.field(app, "jCheckBoxFollowPlane");
        JLabel speed = Gui.field(app, "speedField");
        JLabel bearing = Gui.field(app, "bearingField");
        PositionWorker first = Gui.field(app, "worker");
        Gui.onEdt(() -> kit.setZoom(5));
        Gui.onEdt(follow::doClick);
        byte[] noLine = "$GPRMC,120000,A,4806.0000,N".getBytes();
        // 48°06.0000'N is 48.1° and 016°34.2000'E is 16 + 34.2/60 = 16.57°, with speed 250.0 and
        // track 100.0, all checked below.
        byte[] packet = "$GPRMC,120000,A,4806.0000,N,01634.2000,E,250.0,100.0,171226,0.000,E*00\r\n".getBytes();
        try (DatagramSocket socket = new DatagramSocket())
        {
            // the first worker fails on a packet with no line end; a new one takes its place
            Gui.waitUntil(() -> sent(socket, noLine) && first.isDone());
            // Packets are resent until one is read, as a datagram sent before the new worker
            // listens is lost.
            Gui.waitUntil(() -> sent(socket, packet) && speed.getText().equals("250.0"));
        }
        assertEquals("100.0", bearing.getText());
        GeoPosition centre = kit.getMainMap().getCenterPosition();
        assertEquals(48.1, centre.getLatitude(), 0.001);
        assertEquals(16.57, centre.getLongitude(), 0.001);
        MyWayPoint plane = waypoint("???");
        assertEquals(48.1, plane.getPosition().getLatitude(), 0.0001);
        assertEquals(16.57, plane.getPosition().getLongitude(), 0.0001);
        assertTrue(ink(plane) > 0);
        JTextArea bearings = Gui.field(app, "bearingsArea");
        // One line per listed point: name, frequency for navaids, then a whole number; the airport
        // line has no frequency.
        assertEquals("WIEN NDB  303.0 267\nFISCHAMEND VOR-DME  113.9 79\nWien Schwechat  35\n", bearings.getText());

        // Unchecking follow sets both labels back to n/a.
        Gui.onEdt(follow::doClick);
        assertEquals("n/a", speed.getText());
        assertEquals("n/a", bearing.getText());
    }

    @Test
    public void preferencesSaveTheNewPort() throws Exception
    {
        JMenuItem preferences = Gui.field(app, "jMenuItemPreferences");
        // Queued with invokeLater so the test thread stays free to find the dialog while the click
        // is handled.
        javax.swing.SwingUtilities.invokeLater(preferences::doClick);
        OptionDialog dialog = Gui.showing(OptionDialog.class);
        JTextField port = Gui.field(dialog, "PortNumber");
        assertEquals("55501", port.getText());
        JButton save = Gui.field(dialog, "buttonSave");
        Gui.onEdt(() -> {
            port.setText("55502");
            save.doClick();
        });
        assertFalse(dialog.isShowing());
        // The in-memory port is spoiled first, so reading 55502 back proves loadProperties read
        // the file; the old values are then saved again for the other tests.
        App.props.setProperty("port", "0");
        assertTrue(App.props.loadProperties());
        assertEquals("55502", App.props.getProperty("port"));
        assertNotNull(App.props.getProperty("color"));
        App.props.setProperty("port", "55501");
        App.props.saveProperties();
    }
}
