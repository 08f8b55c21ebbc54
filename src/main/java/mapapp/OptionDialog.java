/*
 * Lets the user set the FlightGear data directory, the UDP port and the flight path color, all
 * kept in the shared App.props. The constructor fills the fields from the properties file. Save
 * checks the directory and the three data files derived from it before it writes the file. Cancel
 * reloads the file over the in-memory values, or exits the program if the file cannot be read. A
 * color click changes App.props at once but reaches disk only through Save.
 */
package mapapp;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.GroupLayout;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

import evbeto.util.FileHandler;

/**
 * This class provides a dialog to set options for the app.
 */
public class OptionDialog extends JDialog
{

    /**
     * Constructor
     * @param parent
     * @param modal
     */
    public OptionDialog(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        this.setTitle("evbeTo Options");
        
        // The components must exist before the loaded values are written into them below.
        initComponents();
 
        // Load current preferences settings 
        boolean loaded = App.props.loadProperties();

        // When no file could be read, the fields keep their built-in defaults: an empty path, port
        // 5500 and the blue label color.
        if(loaded)
        {
            fieldDataPath.setText(App.props.getProperty("fgfs_path"));
            PortNumber.setText(App.props.getProperty("port"));

            // color holds a decimal RGB int as written by getRGB, for example -13421569 for
            // 51,51,255 with full alpha; new Color(int) ignores the alpha byte.
            String c = App.props.getProperty("color");
            Color fpc = new Color(Integer.parseInt(c));
            fpcolor.setForeground(fpc);
        }
        // Writing the label's color back means a color key exists even when nothing was loaded;
        // OverlayRenderer and this constructor both parse it.
        App.props.setProperty("color",Integer.toString(fpcolor.getForeground().getRGB()));
    }


    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // One GroupLayout positions every component on the content pane through the horizontal and
        // vertical groups below.
        GroupLayout layout = new GroupLayout(getContentPane());

        buttonSave = new javax.swing.JButton();
        fieldDataPath = new javax.swing.JTextField();
        labelDataPath = new javax.swing.JLabel();
        buttonSelectDataPath = new javax.swing.JButton();
        labelPort = new javax.swing.JLabel();
        PortNumber = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        cancelButton = new javax.swing.JButton();
        fpcolor = new javax.swing.JLabel();

        // Closing the window frame only disposes the dialog, unlike Cancel, which exits when the
        // settings file cannot be read.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        buttonSave.setText("Save Preferences");
        buttonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonSaveActionPerformed(evt);
            }
        });

        labelDataPath.setText("FlightGear Data Path");

        buttonSelectDataPath.setText("...");
        buttonSelectDataPath.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonSelectDataPathActionPerformed(evt);
            }
        });

        labelPort.setText("FlightGear UDP Port");

        // 5500 is the port shown until a loaded value replaces it.
        PortNumber.setText("5500");

        jLabel1.setText("Restart required for changes to take effect!");

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        // This initial color, 51,51,255, is the one stored when no properties file loads.
        fpcolor.setForeground(new java.awt.Color(51, 51, 255));
        fpcolor.setText("Color for flightpath (click to change)");
        fpcolor.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                fpcolorMouseClicked(evt);
            }
        });

        getContentPane().setLayout(layout);
        // Horizontally, the labels, fields and buttons share one column with the browse button
        // beside it, and the color label sits at the left edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(fpcolor)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGap(27, 27, 27)
                                .addComponent(buttonSave)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(cancelButton))
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(labelPort)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(PortNumber, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(labelDataPath)
                                .addGap(26, 26, 26)
                                .addComponent(fieldDataPath, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE))
                            .addComponent(jLabel1))
                        .addGap(18, 18, 18)
                        .addComponent(buttonSelectDataPath, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically the rows run data path, port, color label, restart notice, then the Save and
        // Cancel buttons, each row aligned on text baselines.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(60, 60, 60)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(labelDataPath)
                    .addComponent(fieldDataPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(buttonSelectDataPath))
                .addGap(28, 28, 28)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(labelPort)
                    .addComponent(PortNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 37, Short.MAX_VALUE)
                .addComponent(fpcolor)
                .addGap(35, 35, 35)
                .addComponent(jLabel1)
                .addGap(37, 37, 37)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonSave)
                    .addComponent(cancelButton))
                .addContainerGap())
        );
        // pack sizes the dialog to the layout's preferred sizes.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void buttonSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonSaveActionPerformed

        // Check data path for valid FG Data
        String dataPath = fieldDataPath.getText();
        // One trailing separator is dropped so the derived data paths get no doubled separator:
        // "/opt/fg/" becomes "/opt/fg".
        if(dataPath.endsWith(File.separator)){dataPath=dataPath.substring(0, dataPath.length()-1);}
        System.out.println("Selected data path: "+dataPath);
        System.out.println("Checking data path for data files...");

        // A colon marks a drive-letter path, which is rejected unless the separator is a
        // backslash.
        if(dataPath.contains(":") && !File.separator.equals("\\"))
        {
            JOptionPane.showMessageDialog(this, "There is an error in FlightGear Data Path:\n" +
                                        "Windows-style path detected. You are not running Windows.", "Data path invalid",
                                        JOptionPane.ERROR_MESSAGE);
            return;
        }
        // On Windows, forward slashes are refused as well.
        if(dataPath.contains("/") && File.separator.equals("\\"))
        {
            JOptionPane.showMessageDialog(this, "There is an error in FlightGear Data Path:\n" +
                                        "Non windows-style path detected. You are running Windows.", "Data path invalid",
                                        JOptionPane.ERROR_MESSAGE);
            return;
        }
        // nix (absolute) path?
        if(!dataPath.contains(":") && !dataPath.startsWith("/"))
        {
            // A path counts as absolute only with a drive colon or a leading slash, so "fg/data"
            // reaches this message.
            JOptionPane.showMessageDialog(this, "There is an error in FlightGear Data Path:\n" +
                                        "Please provide an absolute path" , "Data path invalid",
                                        JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Does path exist? fgfs path
        try
        {
            // Each leading part of the path must exist, so the error names the first missing
            // directory.
            FileHandler.CheckFileExists(dataPath);
        }
        catch(FileNotFoundException e)
        {
            JOptionPane.showMessageDialog(this, "There is an error in FlightGear Data Path:\n" +
                                        e.getMessage(), "Data path invalid",
                                        JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Does path work? fgfs path + data path
        String oldPath = App.props.getProperty("fgfs_path");
        // Setting fgfs_path makes AppProperties derive fix_path, navaid_path and airport_path,
        // which are read just below.
        App.props.setProperty("fgfs_path", dataPath);
        String [] dataFiles = {App.props.getProperty("fix_path"),
                              App.props.getProperty("navaid_path"),
                              App.props.getProperty("airport_path")};
        // The data files are checked in the order fix, navaid, airport, and the first missing one
        // ends the loop.
        for(String file : dataFiles){
            try
            {
                FileHandler.CheckFileExists(file);
            }
            catch(FileNotFoundException e)
            {
                JOptionPane.showMessageDialog(this, "There is an error in FlightGear Data Path:\n" +
                                            e.getMessage(), "Data not found",
                                            JOptionPane.ERROR_MESSAGE);
                // On failure the previous directory is put back, which also restores the derived
                // paths; with no previous value the rejected path is left set in App.props.
                if(oldPath != null){App.props.setProperty("fgfs_path", oldPath);}
                return;
            }
        }


        // Everything checks out. Save settings
        App.props.setProperty("port",PortNumber.getText());
        // Only here are the path, the port and any chosen color written to the file, together with
        // every other key in App.props.
        App.props.saveProperties();
        dispose();
    }//GEN-LAST:event_buttonSaveActionPerformed

    private void buttonSelectDataPathActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonSelectDataPathActionPerformed
        // The chooser allows directories only, and the field changes only when the user approves a
        // choice.
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        int retval = fc.showDialog(this, "Select Directory");
        if(retval == JFileChooser.APPROVE_OPTION)
        {
            File file = fc.getSelectedFile();
            // The text is the full path of the chosen directory, and it is checked only when Save
            // is pressed.
            fieldDataPath.setText(file.toString());
        }        
    }//GEN-LAST:event_buttonSelectDataPathActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField PortNumber;
    private javax.swing.JButton buttonSave;
    private javax.swing.JButton buttonSelectDataPath;
    private javax.swing.JButton cancelButton;
    /**
     * The Save handler reads and checks this text; the constructor fills it from fgfs_path.
     */
    private javax.swing.JTextField fieldDataPath;
    /**
     * Shows the loaded color through its foreground and opens the color chooser when clicked.
     */
    private javax.swing.JLabel fpcolor;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel labelDataPath;
    private javax.swing.JLabel labelPort;
    // End of variables declaration//GEN-END:variables

    
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        // Reloading puts the file's values back over in-memory changes, such as a color chosen but
        // not saved.
        boolean loaded = App.props.loadProperties();
        if(!loaded)
        {
            // broken install, fix this first
            System.exit(0);
        }
        else
        {
            // Ok. Properties already set; simply dispose
            dispose();
        }
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void fpcolorMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_fpcolorMouseClicked
        // Color.BLUE is only the chooser's starting selection.
        Color c = JColorChooser.showDialog(this, "Choose Color for Flightpath", Color.BLUE);
        // null when the chooser was cancelled
        if(c != null)
        {
            // The choice is kept as a decimal RGB int in App.props and reaches the file only
            // through Save.
            App.props.setProperty("color", Integer.toString(c.getRGB()));
        }
    }//GEN-LAST:event_fpcolorMouseClicked
}
