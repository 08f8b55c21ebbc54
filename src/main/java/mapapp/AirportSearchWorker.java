/*
 * Searches all airports from Earth.getAirports on a background thread, keeping those whose name or
 * id starts with the query, ignoring case; done() then passes the list to the App and calls
 * postSearch.
 */
package mapapp;

import jalrodex.model.Airport;
import jalrodex.model.Earth;

import java.util.ArrayList;

import javax.swing.SwingWorker;

public class AirportSearchWorker extends SwingWorker
{
    private String _ap;
    private App _instance;
    private ArrayList<Airport> _resultList;

    public AirportSearchWorker(String ap, App instance)
    {
        _ap = ap;
        _instance = instance;
        _resultList = new ArrayList<Airport>();
    }
    
    @Override
    protected Object doInBackground() throws Exception {
        for (Airport a : Earth.getAirports())
        {
            String a_name = a.getName();


            // An empty query matches every airport, since any string starts with the empty one.
            if (a_name.toLowerCase().startsWith(_ap.toLowerCase()) || a.getId().toLowerCase().startsWith(_ap.toLowerCase()))
            {
                _resultList.add(a);
            }
        }
        return _resultList;
    }
    
    @Override
    protected void done() {
        _instance.setAirportSearchResult(_resultList);
        _instance.postSearch();

    }
}
