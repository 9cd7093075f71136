package com.dravenix.uspsfindzip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dravenix.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Lets a user pick a city and state, asks the WebTools service for every ZIP in that city, and
 * hands the list to resultsActivity. The request, connection and parsed document are static
 * fields, so all instances share them and each lookup overwrites the last.
 */
public class SecondTab extends Activity {
	private ConnectivityManager conMgr;
	private NetworkInfo netInfo;
	private static URLConnection urlConnection;
	private static String RequestString = null;
	private static Document doc = null;
	
	// Check if a connection to the network is available based on radio type
	private boolean CheckNetworkState(){
		
		boolean isMobileAvail = netInfo.isAvailable();
		netInfo.isConnected();
		netInfo.isRoaming();

		return isMobileAvail;
	
	}
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {

		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainfindzip);   
        conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		// Type 0 is ConnectivityManager.TYPE_MOBILE, so netInfo describes the mobile radio only,
		// not Wi-Fi.
		netInfo = conMgr.getNetworkInfo(0);
		
		// Populate States Spinner
		Spinner spinnerstate = (Spinner) findViewById(R.id.state_spinner);
		ArrayAdapter<CharSequence> adapterstates = ArrayAdapter.createFromResource(this, R.array.statesArray, android.R.layout.simple_spinner_item);
		adapterstates.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerstate.setAdapter(adapterstates);
		
		// Search Button Listener.
        Button FindZipAllButton = (Button) findViewById(R.id.btnSearch);
        FindZipAllButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Find All Zip Codes in a City - BY CITY/STATE
				EditText uCity = ((EditText)findViewById(R.id.txtCity));
				Spinner sState = ((Spinner)findViewById(R.id.state_spinner));
				String theCity = uCity.getText().toString().toUpperCase();
				String theState = sState.getSelectedItem().toString();
				// Each spinner entry ends with the two-letter code the service takes.
				theState = theState.substring(theState.length()-2);
				// Clear old results
				TextView Results = ((TextView)findViewById(R.id.txtResults));
				// The parser appends to this view's current text and later passes that text on, so
				// clearing it here keeps a previous search out of the next list.
				Results.setText("");
				// Call API (Generate a combined URL)
				BuildWebToolsURLAllZips(theCity, theState);
				}
			});
        }
	
	// BUILD XML REQUEST URL PASSED TO WEBTOOLS FIND ALL ZIPS
    public void BuildWebToolsURLAllZips (String city, String state) {
    	// Values are XML-escaped first and the finished document is URL-encoded after. For
    	// example, "A&B" becomes "A&amp;B" in the XML and "A%26amp;B" in the URL, and URL decoding
    	// undoes only the outer layer.
    	RequestString = "<AllZipCodesInACityRequest USERID='" + Globals.WebToolsUserId + "'>";
		RequestString = RequestString + "<City>" + escapeXml(city) + "</City>";
    	RequestString = RequestString + "<State>" + escapeXml(state) + "</State>";
		RequestString = RequestString + "</AllZipCodesInACityRequest>";
		String ConnectionURLNoEncode=Globals.FindZipAPIName; 
		String CompletedString = ConnectionURLNoEncode + URLEncoder(RequestString);
		System.out.println(CompletedString);
		FindAllZipsInACity(CompletedString,city,state);
	}

	// Escape characters that would break the request XML
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// "&" must be replaced first, or the "&lt;" produced next would become "&amp;lt;". Null
		// stays null, and concatenation then writes the text "null" into the element.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
  	// CALL WEBTOOLS WEBSERVICE WITH URL/REQUEST XML STRING
  	public void FindAllZipsInACity (String CompletedString, String city, String state) {
      
      // Open inputstream using the generated URL and build the document
      try {
          urlConnection = (HttpURLConnection) new URL (CompletedString).openConnection();
           } catch (Exception e) {
           System.out.println("URL IO Error URL STREAM DO DOC was: " + e.getMessage());
           showLookupError();
           return;
           }
      // Cleared so that a failed parse leaves no document from an earlier request behind.
      doc = null;
    
      try {				
          DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
          try {
              // Refuse DOCTYPE declarations so the response cannot pull in external entities
              dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
          } catch (ParserConfigurationException unsupported) {
              // The parser does not support the feature; parse with its defaults
          }
          DocumentBuilder db = dbf.newDocumentBuilder();
          // normalize() below merges adjacent text nodes, so each getFirstChild() later returns an
          // element's whole value.
          InputStream in = urlConnection.getInputStream();
          try {
              doc = db.parse(in);
          } finally {
              in.close();
          }
          // Normalize text representation
          doc.getDocumentElement ().normalize ();
          System.out.println ("Root Element of the doc is " + doc.getDocumentElement().getNodeName());
          
          // Traverse node list till next item AND populate details
          NodeList ZipNodes = doc.getElementsByTagName("ZipRec");
          // thisZip lives outside the record loops, so each ZipType line uses the most recent Zip5
          // seen. Each record must list Zip5 before ZipType.
          String thisZip = null;
          int totalRecords = ZipNodes.getLength();
          System.out.println("Number of results: " + totalRecords);
          // For example, 3 records for SPRINGFIELD and IL give "3 Results in SPRINGFIELD, IL.".
          String summaryString = (totalRecords + " Results in " + city + ", " + state + ".");
          
          TextView ResultsView = (TextView)findViewById(R.id.txtResults);
          
	       // Traverse each zip code record and append it to the results view
			for (int i = 0; i < ZipNodes.getLength(); i++) {
				// Get each zip record inside this city
				Node thisNode = ZipNodes.item(i);
				// Child nodes include whitespace text nodes named "#text". They match neither name
				// and are skipped.
				NodeList InfoNodes = thisNode.getChildNodes();
				// Find the zip/zipTypes for the record
				for (int z = 0; z < InfoNodes.getLength(); z++){
					Node detailNode = InfoNodes.item(z);
					String detailNodeName = detailNode.getNodeName();
					Boolean isSpecial = false;  // Track if zip is a PO Box or unique zip for special formatting later
					String currentResultValue = ResultsView.getText().toString();
					String thisZipType = null;
					System.out.println("Detail Node name: " + detailNode.getNodeName());
				     if (detailNodeName.equalsIgnoreCase("Zip5"))
				     {
				    	 // An empty element has no first child. The resulting NullPointerException
				    	 // leaves through the Throwable catch, so no results screen opens.
				    	 thisZip = detailNode.getFirstChild().getNodeValue();
				     } else if (detailNodeName.equalsIgnoreCase("ZipType"))
				     {
				    	 // "PO BOX" is tested before "UNIQUE", and a type containing neither
				    	 // prints as a plain ZIP. Lines look like "10001 * (PO BOX)" or just
				    	 // "10001".
				    	 if (detailNode.getFirstChild().getNodeValue().contains("PO BOX"))
				    	 {
				    		 thisZipType = "PO BOX";
				    		 isSpecial = true;
				    	 } else if (detailNode.getFirstChild().getNodeValue().contains("UNIQUE"))
				    	 {
				    		 thisZipType = "UNIQUE";
				    		 isSpecial = true;
				    	 }
				    	 if (isSpecial)
				    	 {
				    		 currentResultValue = currentResultValue + thisZip.toString() + " * (" + thisZipType.toString() + ")" + "\n";
				    		 ResultsView.setText(currentResultValue);
				    	 } else {
				    		 currentResultValue = currentResultValue + thisZip.toString() + "\n";
				    		 ResultsView.setText(currentResultValue);
				    	 }
				     }
				 }
		}				  				
    	      
	       // Open Results view for all zips		
    	   Intent intent = new Intent(getApplicationContext(), resultsActivity.class);
		   intent.putExtra("summaryKey", summaryString);
		   // Sends the summary and the newline-separated ZIP list built up in the view. With zero
		   // records the list is empty and the summary reads "0 Results in ...".
		   intent.putExtra("resultsKey", ResultsView.getText().toString());
		   startActivityForResult(intent, 0);
          
          
      } catch (ParserConfigurationException pce) { System.out.println("URL IO Error URL STREAM DO DOC was: " + pce.getMessage()); showLookupError();
      } catch (SAXException se) { System.out.println("URL IO Error URL STREAM DO DOC was: " + se.getMessage()); showLookupError();
      } catch (IOException ioe) { System.out.println("URL IO Error URL STREAM DO DOC was: " + ioe.getMessage()); showLookupError();
      } catch (Throwable e)  { e.printStackTrace (); showLookupError();
      } finally { ((HttpURLConnection) urlConnection).disconnect(); }
  }

  // Tell the user the lookup could not be completed
  private void showLookupError() {
      Toast.makeText(this, "Unable to retrieve ZIP codes. Please try again.", Toast.LENGTH_LONG).show();
  }
		
   // URL Encode an URI String or parameter
   public static String URLEncoder( String str )
		{
		// Percent-encodes only the characters listed below, and letters, digits and any other
		// character, including non-ASCII, pass unchanged. Null returns null and empty returns
		// empty.
		if( str == null )
				return null;
		StringBuffer resultStr = new StringBuffer( str.length() );
		// "%" is itself encoded, so a percent sign in the input is never read as an escape.
		// "<City>SAN JOSE</City>" gives "%3CCity%3ESAN%20JOSE%3C%2FCity%3E".
		for( int ix = 0; ix < str.length(); ix++ )
				{
				char tmpChar = str.charAt( ix );
				switch( tmpChar )
						{
						case ' ' :
								resultStr.append( "%20" );
								break;
						case '"' :
								resultStr.append( "%22" );
								break;
						case '#' :
								resultStr.append( "%23" );
								break;
						case '$' :
								resultStr.append( "%24" );
								break;
						case '%' :
								resultStr.append( "%25" );
								break;
						case '&' :
								resultStr.append( "%26" );
								break;
						case '+' :
								resultStr.append( "%2B" );
								break;
						case ',' :
								resultStr.append( "%2C" );
								break;
						case '-' : // dash
								resultStr.append( "%2D" );
								break;
						case '/' :
								resultStr.append( "%2F" );
								break;
						case ':' :
								resultStr.append( "%3A" );
								break;
						case ';' :
								resultStr.append( "%3B" );
								break;
						case '<' :
								resultStr.append( "%3C" );
								break;
						case '=' :
								resultStr.append( "%3D" );
								break;
						case '>' :
								resultStr.append( "%3E" );
								break;
						case '?' :
								resultStr.append( "%3F" );
								break;
						case '@' :
								resultStr.append( "%40" );
								break;
						case '[' :
								resultStr.append( "%5B" );
								break;
						case '\\' :
								resultStr.append( "%5C" );
								break;
						case ']' :
								resultStr.append( "%5D" );
								break;
						case '^' :
								resultStr.append( "%5E" );
								break;
						case '`' :
								resultStr.append( "%60" );
								break;
						case '{' :
								resultStr.append( "%7B" );
								break;
						case '|' :
								resultStr.append( "%7C" );
								break;
						case '}' :
								resultStr.append( "%7D" );
								break;
						case '~' :
								resultStr.append( "%7E" );
								break;
						case '\n' :
								resultStr.append( "%0A" );
								break;
						case '\r' :
								resultStr.append( "%0D" );
								break;
						default:
								resultStr.append( tmpChar );
								break;
				}
				}
				return resultStr.toString();	
		}
    
    /**
     * Shows the chosen state in a long toast, and choosing nothing does nothing.
     */
    public class StateItemSelectedListener implements AdapterView.OnItemSelectedListener {

  	  public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
  	  {
  		Toast.makeText(parent.getContext(), "You selected state " + parent.getItemAtPosition(pos), Toast.LENGTH_LONG).show();
  	  }

  	  public void onNothingSelected(AdapterView<?> parent) {
  	    // Do nothing.
  	  }
    }
}
