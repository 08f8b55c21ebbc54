/*
 * Shows a map from the OpenStreetMaps provider with markers for the fixes, navaids and airports
 * that Earth loads from the paths in props. It follows a plane position fetched by a
 * PositionWorker on a one-second timer and lists bearings to what is in view. Text search is
 * handed to an AirportSearchWorker. The nearby search fills airportSearchResult, which the table
 * model reads directly, so postSearch must run after that list changes. The static selectedAirport
 * is set by table picks, map clicks and single-hit searches, and the zoom slider and checkboxes
 * switch the OverlayRenderer's layers.
 */
package mapapp;

import jalrodex.model.Airport;
import jalrodex.model.Coordinate;
import jalrodex.model.Earth;
import jalrodex.model.Fix;
import jalrodex.model.NavAid;
import jalrodex.model.Runway;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXMapViewer;
import org.jdesktop.swingx.mapviewer.DefaultTileFactory;
import org.jdesktop.swingx.mapviewer.GeoPosition;
import org.jdesktop.swingx.mapviewer.WaypointPainter;

/**
 * The four interfaces route map clicks to mouseClicked, result-table selection to valueChanged and
 * zoom slider moves to stateChanged, and let main hand the frame to EventQueue.invokeLater so it
 * is shown on the event thread.
 */
public class App
        extends JFrame
        implements MouseListener, ListSelectionListener, ChangeListener, Runnable {

    /**
     * Markers for the map overlay: filled from Earth in the constructor and handed as this same
     * set object to the WaypointPainter; each timer tick that reads a plane position adds a
     * further plane marker to it.
     */
    private Set<MyWayPoint> points;
    /**
     * Both stay null until a timer tick reads the first PositionWorker result.
     */
    private PlaneInformation plane_info;
    private GeoPosition cur_plane_pos;

    /**
     * Fires the tracking tick every 1000 ms, but only while Follow Plane is ticked; the checkbox
     * handler starts and stops it.
     */
    private javax.swing.Timer timer;
    /**
     * Backing list for the result table: the model reads size and rows from this field on every
     * call, but the JTable only redraws after postSearch fires the change event. cleanSearch
     * clears it in place; setAirportSearchResult swaps the reference.
     */
    private ArrayList<Airport> airportSearchResult = new ArrayList<Airport>();
    /**
     * The airport shown in airportDataArea and the one Take me there centres on; while it is null
     * Take me there does nothing.
     */
    public static Airport selectedAirport = null;
    /**
     * The current text-search worker; searchAirport keeps it while it is still running and makes a
     * new one only when it is null or done.
     */
    private AirportSearchWorker asw;
    /**
     * Holds the overlay's show flags for fixes, navaids and runways; it must exist before the
     * first zoom slider event, since stateChanged calls it without a null check.
     */
    private OverlayRenderer renderer;

    /**
     * A SwingWorker runs its background work once, so each tick that reads a result or catches an
     * exception puts a fresh worker here and starts it.
     */
    PositionWorker worker;

    /**
     * The steps depend on order: props must be loaded, or set in the dialog, before Earth.load
     * reads its three paths; initComponents must build jXMapKit1 before the map is configured; and
     * Earth must be loaded before the three get methods copy its data into points. The slider
     * listener is added after setZoom(5), so that initial change does not reach stateChanged while
     * renderer is still null.
     */
    public App() {
        setTitle("evbeTo");

        // A failed load opens the options dialog before any widget is built; DO_NOTHING_ON_CLOSE
        // asks the window's close button to leave it open.
        if (props.loadProperties() == false) {
            OptionDialog d = new OptionDialog(this, true);
            d.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

            d.setVisible(true);
        }
        points = new HashSet<MyWayPoint>();
        initComponents();

        jXMapKit1.setZoom(5);
        // cache map tiles on disk
        TileCacheDisk disk_cache = new TileCacheDisk();

        // The cast relies on the provider chosen in initComponents supplying a DefaultTileFactory;
        // any other factory type would throw ClassCastException here.
        DefaultTileFactory tf = (DefaultTileFactory) (jXMapKit1.getMainMap().getTileFactory());
        tf.setTileCache(disk_cache);

        JSlider zoomslider = jXMapKit1.getZoomSlider();

        zoomslider.addChangeListener(this);
        // updateBearings, the get methods below, and the nearby and click searches all read the
        // collections this loads.
        Earth.load(props.getProperty("airport_path"), props.getProperty("navaid_path"), props.getProperty("fix_path"));
        // create a waypoint painter that takes all the waypoints
        getFixes();
        getNavAids();
        getAirports();

        // The painter gets the shared points set and draws through renderer, whose flags the
        // checkboxes and slider change.
        WaypointPainter painter = new WaypointPainter();
        painter.setWaypoints(points);
        renderer = new OverlayRenderer();
        painter.setRenderer(renderer);

        jXMapKit1.getMainMap().setOverlayPainter(painter);

        // Created but not started; the first tick finds it not done and calls execute.
        worker = new PositionWorker();

        // Each tick either takes the result of a finished worker or prods a running one. The first
        // tick executes the initial worker. A later tick that finds it done updates the labels,
        // the marker set, the map centre and the bearings, then starts a fresh worker. Calling
        // execute again on a worker already started does not rerun its background work, so a fetch
        // that takes longer than a second simply keeps going.
        ActionListener taskPerformer = new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // An exception in this tick is dropped, so the timer keeps firing, and a new worker
                // replaces the failed one.
                try {
                    // only read the position once the worker has finished
                    if (worker.isDone()) {
                        // get() returns at once because the worker is done; a failure in its
                        // background work surfaces here as an ExecutionException.
                        plane_info = worker.get();
                        cur_plane_pos = plane_info.pos;

                        speedField.setText(Double.toString(plane_info.speed));
                        bearingField.setText(Double.toString(plane_info.bearing));

                        // A new plane marker goes into the shared set on every result, next to the
                        // markers already there.
                        points.add(new MyWayPoint(cur_plane_pos, "plane"));

                        // Recentring keeps the plane in view, and updateBearings then reads the
                        // viewport around the new centre.
                        jXMapKit1.setCenterPosition(cur_plane_pos);
                        // Must follow the assignment of cur_plane_pos; updateBearings() reads it
                        // without a null check.
                        updateBearings();

                        // and start it again!!
                        worker = new PositionWorker();
                        worker.execute();
                    } else {
                        worker.execute();
                    }

                } catch (Exception ex) {
                    worker = new PositionWorker();
                    worker.execute();
                }
            }
        };

        // every second
        timer = new javax.swing.Timer(1000, taskPerformer);
        // The timer stays idle here; ticking Follow Plane starts it.
        timer.stop();
        // Listens on both the kit and its main map so that clicks on the map area reach
        // mouseClicked.
        jXMapKit1.addMouseListener(this);
        jXMapKit1.getMainMap().addMouseListener(this);

        // The model reads airportSearchResult live; both the row and the column selection models
        // report to valueChanged, which tells them apart by source.
        jTableResult.setModel(airportTableModel);
        jTableResult.getSelectionModel().addListSelectionListener(this);
        jTableResult.getColumnModel().getSelectionModel().addListSelectionListener(this);
        // A double click re-selects the row's airport and switches to the result tab; the bounds
        // check skips clicks with no selected row (-1) or with a row outside the current list.
        jTableResult.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    if (jTableResult.getSelectedRow() >= 0 && jTableResult.getSelectedRow() < airportSearchResult.size()) {
                        selectedAirport = airportSearchResult.get(jTableResult.getSelectedRow());
                        fillAirportData(selectedAirport);
                        // show parent tab
                        jTabbedPane1.setSelectedComponent(jPanelResult);
                    }

                }
            }
        });

    }

    // as a Runnable
    public void run() {
        // Runs on the event thread when main queues it through invokeLater.
        setVisible(true);
    }

    /**
     * The frame is built on the main thread, including the possible options dialog and the Earth
     * load; only the final show is queued to the event thread.
     */
    public static void main(String[] args) {

        App a = new App();
        EventQueue.invokeLater(a);

    }

    /**
     * Lists each navaid and airport whose position lies strictly inside the visible map rectangle,
     * together with the bearing to it from cur_plane_pos. The corners come from converting the
     * viewport's top-left and bottom-right pixels to geo positions, so the test assumes north is
     * up: the latitude must be below the top-left one and above the bottom-right one, and the
     * longitude must lie between the two. Points exactly on an edge are left out.
     */
    private void updateBearings() {

        JXMapViewer viewer = jXMapKit1.getMainMap();
        Rectangle rect = viewer.getViewportBounds();
        Point left_upper = new Point(rect.x, rect.y);
        Point right_lower = new Point(rect.x + rect.width, rect.y + rect.height);

        GeoPosition pos_lu = viewer.getTileFactory().pixelToGeo(left_upper, viewer.getZoom());
        GeoPosition pos_rl = viewer.getTileFactory().pixelToGeo(right_lower, viewer.getZoom());

        // bearingTo is called from this plane coordinate, and its result is treated as radians by
        // the toDegrees call that follows.
        Coordinate temp = new Coordinate(cur_plane_pos.getLatitude(), cur_plane_pos.getLongitude());

        // list everything in the visible area
        // navaids
        bearingsArea.setText("");
        for (NavAid n : Earth.getNavAids()) {
            // in aoi
            if (n.getLat() < pos_lu.getLatitude() && n.getLat() > pos_rl.getLatitude()
                    && n.getLong() > pos_lu.getLongitude() && n.getLong() < pos_rl.getLongitude()) {
                double bearing = temp.bearingTo(n.getLoc());
                bearing = Math.toDegrees(bearing);
                // A negative angle is moved into compass range by adding 360: -1.5708 rad gives
                // -90 degrees and then 270. Math.round can still print 360 for values from 359.5
                // up.
                if (bearing < 0) {
                    bearing = 360 + bearing;
                }
                // Each line holds the name, the frequency and the whole-degree bearing, ended by
                // the platform line separator.
                bearingsArea.append(n.getName() + "  " + n.getFreq() + " " + Math.round(bearing) + System.getProperty("line.separator"));
            }
        }
        // airports
        for (Airport a : Earth.getAirports()) {
            // in aoi
            if (a.getLat() < pos_lu.getLatitude() && a.getLat() > pos_rl.getLatitude()
                    && a.getLong() > pos_lu.getLongitude() && a.getLong() < pos_rl.getLongitude()) {
                double bearing = temp.bearingTo(a.getLoc());

                bearing = Math.toDegrees(bearing);
                // Uses the same normalisation as for navaids; airport lines carry no frequency.
                if (bearing < 0) {
                    bearing = 360 + bearing;
                }
                bearingsArea.append(a.getName() + "  " + Math.round(bearing) + System.getProperty("line.separator"));
            }
        }
    }

    /**
     * Wraps each fix's latitude and longitude in a GeoPosition and adds a marker that holds the
     * fix itself.
     */
    private void getFixes() {
        for (Fix fx : Earth.getFixes()) {
            GeoPosition pos = new GeoPosition(fx.getLat(), fx.getLong());
            points.add(new MyWayPoint(pos, fx));
        }
    }

    private void getNavAids() {
        for (NavAid n : Earth.getNavAids()) {
            GeoPosition geoPos = new GeoPosition(n.getLat(), n.getLong());
            points.add(new MyWayPoint(geoPos, n));
        }
    }

    private void getAirports() {
        for (Airport a : Earth.getAirports()) {
            GeoPosition geoPos = new GeoPosition(a.getLat(), a.getLong());
            points.add(new MyWayPoint(geoPos, a));
        }
    }

    /**
     * Swaps the list the table model reads; the table only shows it after postSearch, and a later
     * cleanSearch clears this new list, not the old one.
     */
    public void setAirportSearchResult(ArrayList<Airport> airportSearchResult) {
        this.airportSearchResult = airportSearchResult;
    }

    /**
     * Creates every widget field used elsewhere, so nothing in the constructor may touch those
     * fields before this runs.
     */
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jCheckBoxFollowPlane = new javax.swing.JCheckBox();
        jCheckBoxShowFixes = new javax.swing.JCheckBox();
        jCheckBoxShowNavAids = new javax.swing.JCheckBox();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanelSearch = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jTextFieldSearch = new javax.swing.JTextField();
        jPanelResult = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jTableResult = new javax.swing.JTable();
        jScrollPane5 = new javax.swing.JScrollPane();
        airportDataArea = new javax.swing.JTextArea();
        jButtonTakeMeThere = new javax.swing.JButton();
        jButtonNearby = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane4 = new javax.swing.JScrollPane();
        bearingsArea = new javax.swing.JTextArea();
        jLabel2 = new javax.swing.JLabel();
        speedField = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        bearingField = new javax.swing.JLabel();
        jXMapKit1 = new org.jdesktop.swingx.JXMapKit();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        jMenuItemExit = new javax.swing.JMenuItem();
        jMenu2 = new javax.swing.JMenu();
        jMenuItemPreferences = new javax.swing.JMenuItem();

        // Closing the main window ends the program.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jCheckBoxFollowPlane.setText("Follow Plane");
        jCheckBoxFollowPlane.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxFollowPlaneActionPerformed(evt);
            }
        });

        jCheckBoxShowFixes.setSelected(true);
        jCheckBoxShowFixes.setText("Show Fixes");
        jCheckBoxShowFixes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxShowFixesActionPerformed(evt);
            }
        });

        jCheckBoxShowNavAids.setSelected(true);
        jCheckBoxShowNavAids.setText("Show Nav Aids");
        jCheckBoxShowNavAids.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxShowNavAidsActionPerformed(evt);
            }
        });

        jLabel1.setText("Search for Airport by Name/ID");

        // The field starts with a sample query, which runs when the user presses Enter in it.
        jTextFieldSearch.setText("Wien");
        jTextFieldSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldSearchActionPerformed(evt);
            }
        });

        GroupLayout jPanelSearchLayout = new GroupLayout(jPanelSearch);
        jPanelSearch.setLayout(jPanelSearchLayout);
        jPanelSearchLayout.setHorizontalGroup(
            jPanelSearchLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSearchLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextFieldSearch, GroupLayout.DEFAULT_SIZE, 568, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanelSearchLayout.setVerticalGroup(
            jPanelSearchLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSearchLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelSearchLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTextFieldSearch, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(149, Short.MAX_VALUE))
        );

        // The tabs are search, result and bearings; postSearch and the table double click switch
        // to the result tab by component, not by index.
        jTabbedPane1.addTab("Airport search", jPanelSearch);

        jScrollPane3.setViewportView(jTableResult);

        airportDataArea.setColumns(20);
        airportDataArea.setRows(5);
        jScrollPane5.setViewportView(airportDataArea);

        jButtonTakeMeThere.setText("Take me there");
        jButtonTakeMeThere.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonTakeMeThereActionPerformed(evt);
            }
        });

        jButtonNearby.setText("Find Airports nearby");
        jButtonNearby.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNearbyActionPerformed(evt);
            }
        });

        GroupLayout jPanelResultLayout = new GroupLayout(jPanelResult);
        jPanelResult.setLayout(jPanelResultLayout);
        jPanelResultLayout.setHorizontalGroup(
            jPanelResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelResultLayout.createSequentialGroup()
                .addContainerGap(334, Short.MAX_VALUE)
                .addGroup(jPanelResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelResultLayout.createSequentialGroup()
                        .addComponent(jButtonTakeMeThere)
                        .addGap(32, 32, 32)
                        .addComponent(jButtonNearby))
                    .addComponent(jScrollPane5, GroupLayout.PREFERRED_SIZE, 436, GroupLayout.PREFERRED_SIZE)))
            .addGroup(jPanelResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanelResultLayout.createSequentialGroup()
                    .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 320, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(450, Short.MAX_VALUE)))
        );
        jPanelResultLayout.setVerticalGroup(
            jPanelResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelResultLayout.createSequentialGroup()
                .addComponent(jScrollPane5, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanelResultLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonTakeMeThere)
                    .addComponent(jButtonNearby))
                .addContainerGap())
            .addGroup(jPanelResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("result", jPanelResult);

        bearingsArea.setColumns(20);
        bearingsArea.setRows(5);
        jScrollPane4.setViewportView(bearingsArea);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 604, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(154, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("Bearings", jPanel2);

        jLabel2.setText("Speed:");

        speedField.setText("n/a");

        jLabel4.setText("Bearing:");

        bearingField.setText("n/a");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jCheckBoxShowFixes)
                    .addComponent(jCheckBoxFollowPlane)
                    .addComponent(jCheckBoxShowNavAids)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                            .addComponent(jLabel2)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(speedField))
                        .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                            .addComponent(jLabel4)
                            .addGap(18, 18, 18)
                            .addComponent(bearingField))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                    .addContainerGap(128, Short.MAX_VALUE)
                    .addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 775, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(speedField))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(bearingField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 82, Short.MAX_VALUE)
                .addComponent(jCheckBoxFollowPlane)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxShowFixes)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxShowNavAids)
                .addContainerGap())
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE)))
        );

        jXMapKit1.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        // This provider sets the tile factory that the constructor casts to DefaultTileFactory.
        jXMapKit1.setDefaultProvider(org.jdesktop.swingx.JXMapKit.DefaultProviders.OpenStreetMaps);
        jXMapKit1.setMiniMapVisible(false);
        jXMapKit1.setMinimumSize(new java.awt.Dimension(200, 500));
        jXMapKit1.setPreferredSize(new java.awt.Dimension(52, 600));

        jMenu1.setText("File");

        jMenuItemExit.setText("Exit");
        jMenuItemExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemExitActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItemExit);

        jMenuBar1.add(jMenu1);

        jMenu2.setText("Edit");

        jMenuItemPreferences.setText("Preferences");
        jMenuItemPreferences.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPreferencesActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItemPreferences);

        jMenuBar1.add(jMenu2);

        setJMenuBar(jMenuBar1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jXMapKit1, GroupLayout.DEFAULT_SIZE, 946, Short.MAX_VALUE)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jXMapKit1, GroupLayout.PREFERRED_SIZE, 436, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the frame from the preferred sizes given in the layouts.
        pack();
    }

    /**
     * Ticking starts the one-second tracking timer. Unticking stops it and resets the speed and
     * bearing labels to n/a, while the map centre, the plane markers and the bearings list keep
     * their last state. A worker still running when the timer stops keeps its result until the
     * timer runs again and the next tick reads it.
     */
    private void jCheckBoxFollowPlaneActionPerformed(java.awt.event.ActionEvent evt) {

        if (jCheckBoxFollowPlane.isSelected()) {

            // start timer
            timer.start();
        } else {
            timer.stop();
            speedField.setText("n/a");
            bearingField.setText("n/a");
        }
    }

    /**
     * Ends the JVM directly with status 0.
     */
    private void jMenuItemExitActionPerformed(java.awt.event.ActionEvent evt) {
        System.exit(0);

    }

    /**
     * Opens the options dialog again; this method does not reload Earth afterwards.
     */
    private void jMenuItemPreferencesActionPerformed(java.awt.event.ActionEvent evt) {
        //open the popup options
        OptionDialog d = new OptionDialog(this, true);


        d.setVisible(true);
    }

    /**
     * Passes the new tick state to the renderer and repaints so that the change is drawn at once.
     */
    private void jCheckBoxShowFixesActionPerformed(java.awt.event.ActionEvent evt) {
        renderer.showFixes(jCheckBoxShowFixes.isSelected());
        jXMapKit1.getMainMap().repaint();
    }

    /**
     * Works the same way as the fixes box, for the navaid layer.
     */
    private void jCheckBoxShowNavAidsActionPerformed(java.awt.event.ActionEvent evt) {
        renderer.showNavAids(jCheckBoxShowNavAids.isSelected());
        jXMapKit1.getMainMap().repaint();
    }

    /**
     * Fires when Enter is pressed in the search field.
     */
    private void jTextFieldSearchActionPerformed(java.awt.event.ActionEvent evt) {
        searchAirport(jTextFieldSearch.getText());
    }

    /**
     * Nothing happens until some airport has been selected.
     */
    private void jButtonTakeMeThereActionPerformed(java.awt.event.ActionEvent evt) {

        if (selectedAirport != null) {
            GeoPosition pos = new GeoPosition(selectedAirport.getLat(), selectedAirport.getLong());
            jXMapKit1.setCenterPosition(pos);
        }
    }

    /**
     * Collects each airport whose distanceTo from the current map centre is below 100, in the
     * order Earth returns them. postSearch then refreshes the table and, with exactly one hit,
     * selects that airport.
     */
    private void jButtonNearbyActionPerformed(java.awt.event.ActionEvent evt) {
        // search for airports near the map centre
        GeoPosition gp = jXMapKit1.getMainMap().getCenterPosition();
        Coordinate coClick = new Coordinate(gp.getLatitude(), gp.getLongitude());

        // Clearing first means that an empty result leaves the table empty and the data area blank
        // once postSearch runs.
        cleanSearch();
        double maxDist = 100;

        for (Airport a : Earth.getAirports()) {

            double thisDist = coClick.distanceTo(a.getLoc());
            if (thisDist < maxDist) {

                airportSearchResult.add(a);
            }
        }
        this.postSearch();

    }
    // Variables declaration - do not modify
    private javax.swing.JTextArea bearingsArea;
    private javax.swing.JLabel bearingField;
    private javax.swing.JButton jButtonTakeMeThere;
    private javax.swing.JButton jButtonNearby;
    private javax.swing.JCheckBox jCheckBoxFollowPlane;
    private javax.swing.JCheckBox jCheckBoxShowFixes;
    private javax.swing.JCheckBox jCheckBoxShowNavAids;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenuItem jMenuItemExit;
    private javax.swing.JMenuItem jMenuItemPreferences;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanelResult;
    private javax.swing.JPanel jPanelSearch;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JScrollPane jScrollPane5;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTable jTableResult;
    private javax.swing.JTextArea airportDataArea;
    private javax.swing.JTextField jTextFieldSearch;
    private org.jdesktop.swingx.JXMapKit jXMapKit1;
    private javax.swing.JLabel speedField;
    // End of variables declaration
    public static AppProperties props = new AppProperties();

    /**
     * Writes a header line with the name, id and location, then one line per runway with its
     * heading and both ILS frequencies printed as doubles; an airport with an empty runway list
     * gets only the header. The map is repainted after the text changes.
     */
    private void fillAirportData(Airport a) {
        List<Runway> runways = a.getRunways();
        airportDataArea.setText(a.getName() + "  " + a.getId()
                + ":  Airport Location: " + a.getLatAsString() + a.getLongAsString()
                + System.getProperty("line.separator"));
        for (int k = 0; k < runways.size(); k++) {
            double heading = runways.get(k).getHeading();
            double ils_freq = runways.get(k).getIlsFreq();
            double r_ils_freq = runways.get(k).getIlsOppositeFreq();
            airportDataArea.append("    Heading: " + heading
                    + " ILS Frequ. " + ils_freq
                    + " rev. ILS Frequ." + r_ils_freq
                    + System.getProperty("line.separator"));
        }
        jXMapKit1.getMainMap().repaint();

    }

    /**
     * Starts a text search only when no earlier search is running. With a worker still busy, the
     * new text is dropped and the old search goes on, yet the list and the data area are still
     * cleared. For example, Enter on "Wien" and then quickly on another name leaves only the Wien
     * search running.
     */
    private void searchAirport(String ap) {
        cleanSearch();

        if (asw == null || asw.isDone()) {
            asw = new AirportSearchWorker(ap, this);
        }
        // Only a freshly made worker is PENDING; a kept worker that is still running is STARTED
        // and is not executed again.
        if (asw.getState() == javax.swing.SwingWorker.StateValue.PENDING) {
            asw.execute();
        }

    }

    /**
     * Clears in place without telling the table; postSearch sends the change event.
     */
    private void cleanSearch() {
        airportDataArea.setText("");
        airportSearchResult.clear();
    }

    /**
     * The model's change event drops the old rows and selection and repaints the table. With
     * exactly one hit that airport is selected and shown. With several hits only the result tab
     * is shown. With none the current tab stays.
     */
    protected void postSearch() {
        ((AbstractTableModel) airportTableModel).fireTableDataChanged();
        jTableResult.revalidate();
        if (airportSearchResult.size() == 1) {
            selectedAirport = airportSearchResult.get(0);
            fillAirportData(selectedAirport);

            // show parent tab
            jTabbedPane1.setSelectedComponent(jPanelResult);
        } else if (airportSearchResult.size() > 1) {
            // show parent tab
            jTabbedPane1.setSelectedComponent(jPanelResult);
        }

    }

    /**
     * Picks the airport nearest to the clicked point by a linear scan of Earth's airports. The
     * start value 99999999 caps the search, and because the comparison is strict the first of
     * several equally near airports wins. The pick is shown in the data area, but the result list
     * and the table stay as they are; with no airports the selection is unchanged.
     */
    public void mouseClicked(MouseEvent e) {
        GeoPosition gp = jXMapKit1.getMainMap().convertPointToGeoPosition(new Point2D.Double(e.getX(), e.getY()));
        Coordinate coClick = new Coordinate(gp.getLatitude(), gp.getLongitude());

        double lastDist = 99999999;
        Airport nearestAirport = null;
        for (Airport a : Earth.getAirports()) {

            double thisDist = coClick.distanceTo(a.getLoc());
            if (thisDist < lastDist) {
                nearestAirport = a;
                lastDist = thisDist;
            }

        }
        if (nearestAirport != null) {
            selectedAirport = nearestAirport;

            fillAirportData(selectedAirport);
        }
    }

    /**
     * Only clicks are used; press, release, enter and exit events are ignored.
     */
    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
    /**
     * Scratch field overwritten by each getValueAt call; it holds the airport of the row last
     * read.
     */
    Airport tempAirport = null;
    /**
     * Header texts; their count sets getColumnCount, with column 0 for the name and column 1 for
     * the code.
     */
    private String[] airportTableNames = {"Name", "Code"
    };
    /**
     * Reads airportSearchResult on each call, so the row count follows the list at once, but the
     * JTable only asks again after fireTableDataChanged in postSearch.
     */
    TableModel airportTableModel = new AbstractTableModel() {

        public int getRowCount() {
            return airportSearchResult.size();
        }

        public String getColumnName(int column) {
            return airportTableNames[column];
        }

        public Class getColumnClass(int col) {
            return getValueAt(0, col).getClass();
        }

        public int getColumnCount() {
            return airportTableNames.length;
        }

        // c counts the columns as the chain goes: column 0 returns the name and column 1 the id,
        // while column 2 falls into an empty branch and then to the final null, as do rows outside
        // the list.
        public Object getValueAt(int row, int col) {
            int c = 0;
            if (row < airportSearchResult.size() && row >= 0) {
                tempAirport = airportSearchResult.get(row);

                if (col == c) {
                    return tempAirport.getName();
                } else if (col == ++c) {
                    return tempAirport.getId();
                } else if (col == ++c) {
                } else {
                    return null;
                }
            }

            return null;
        }

        // The table is read-only: cells are never editable and setValueAt ignores any value.
        public void setValueAt(Object aValue, int row, int col) {
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }
    };

    /**
     * Acts once per finished selection change, skipping the adjusting events sent during a drag. A
     * new row selection that lies within the list becomes selectedAirport and fills the data area;
     * column selection changes do nothing.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {


            if (e.getSource() == jTableResult.getSelectionModel()
                    && jTableResult.getRowSelectionAllowed()) {
                // row selection changed
                int row = jTableResult.getSelectedRow();
                if (row >= 0 && row < airportSearchResult.size()) {
                    selectedAirport = airportSearchResult.get(row);
                    fillAirportData(selectedAirport);
                }

            } else if (e.getSource() == jTableResult.getColumnModel().getSelectionModel()
                    && jTableResult.getColumnSelectionAllowed()) {
                // column selection changed
            }

        }
    }

    /**
     * Switches the layers by slider value once the value stops adjusting. Above 6, fixes, navaids
     * and runways are hidden and the two boxes unticked; at 6 or below all three are shown and the
     * boxes ticked, undoing any manual untick. setSelected does not fire the boxes'
     * ActionListeners, so the renderer flags are set here directly. For example, moving from 5 to
     * 7 hides the layers, and going back to 6 shows them again.
     */
    public void stateChanged(ChangeEvent e) {
        JSlider source = (JSlider) e.getSource();
        if (!source.getValueIsAdjusting()) {
            int val = source.getValue();
            if (val > 6) {
                jCheckBoxShowFixes.setSelected(false);
                jCheckBoxShowNavAids.setSelected(false);
                renderer.showFixes(false);
                renderer.showNavAids(false);
                renderer.showRunways(false);

            } else {
                jCheckBoxShowFixes.setSelected(true);
                jCheckBoxShowNavAids.setSelected(true);
                renderer.showFixes(true);
                renderer.showNavAids(true);
                renderer.showRunways(true);
            }
        }
    }
}
