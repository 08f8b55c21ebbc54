/*
 * Keeps app settings in an XML properties file in the working directory; setting fgfs_path also
 * fills in the airport, navaid and fix data file paths under that directory.
 */
package mapapp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * This class gives app the capability to read and save properties to file
 *
 */
public class AppProperties extends Properties
{

	private final String propsFile="MapApp_work.prop";
	
	public boolean loadProperties()
	{
		try(FileInputStream fis = new FileInputStream(new File(propsFile))){
			loadFromXML(fis);
		}
		catch(Exception e)
		{
			return false;
		}
		// Setting the loaded fgfs_path again derives the three data paths from it.
		setProperty("fgfs_path",getProperty("fgfs_path"));

		return true;
	}

	public void saveProperties()
	{
		try(FileOutputStream fos = new FileOutputStream(new File(propsFile))){
			storeToXML(fos, "");
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
		}
	}

	@Override
	public Object setProperty(String key, String value)
	{
		if(key.equals("fgfs_path"))
		{
			String fs = File.separator;
			// With fgfs_path "/opt/fg" on Unix this gives "/opt/fg/Airports/apt.dat.gz".
			setProperty("airport_path",value+fs+"Airports"+fs+"apt.dat.gz");
			setProperty("navaid_path",value+fs+"Navaids"+fs+"nav.dat.gz");
			setProperty("fix_path",value+fs+"Navaids"+fs+"fix.dat.gz");
		}
		
		return put(key,value);
	}


}
