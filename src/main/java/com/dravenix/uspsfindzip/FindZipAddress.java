/*
 * Looks up the ZIP+4 code for a street address the user types on an Android screen. onCreate fills
 * the state spinner, pre-fills two fields and wires the search button. A click reads and
 * upper-cases the inputs, echoes them to the summary view, then calls BuildWebToolsURL. That
 * method assembles an XML ZipCodeLookupRequest, percent-encodes it with URLEncoder and passes the
 * URL to FindZipForAddress, which fetches and parses the XML reply and appends each formatted
 * address to the results view. The request string, connection and parsed document sit in static
 * fields shared by these calls.
 */
package com.dravenix.uspsfindzip;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravenix.R;

import java.io.IOException;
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

public class FindZipAddress extends Activity {
	/**
	 * Set once in onCreate; CheckNetworkState reads netInfo, so onCreate must run before it or
	 * netInfo is still null.
	 */
	private ConnectivityManager conMgr;
	private NetworkInfo netInfo;
	/**
	 * Static, so these are shared by every instance of the activity; RequestString is rebuilt on
	 * each search and doc is reset before each parse.
	 */
	private static URLConnection urlConnection;
	private static String RequestString = null;
	private static Document doc = null;
	
	// Check if a connection to the network is available based on radio type
	private boolean CheckNetworkState(){
		
		// The result is only the availability flag of the NetworkInfo captured in onCreate.
		boolean isMobileAvail = netInfo.isAvailable();
		netInfo.isConnected();
		netInfo.isRoaming();

		return isMobileAvail;
	
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {

		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_zip_address);   
        
        conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		// Asks for the info of network type 0 once, at creation; later changes are seen only
		// through this same object.
		netInfo = conMgr.getNetworkInfo(0);
		
		// Populate States Spinner
		Spinner spinnerstate = (Spinner) findViewById(R.id.state_spinner);
		// The spinner entries come from the statesAbbrev string array, shown with the platform's
		// simple item layout when closed.
		ArrayAdapter<CharSequence> adapterstates = ArrayAdapter.createFromResource(this, R.array.statesAbbrev, android.R.layout.simple_spinner_item);
		
		adapterstates.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerstate.setAdapter(adapterstates);
		
		// Look up the page's views
		TextView pageInstructionView = (TextView)findViewById(R.id.txtPageInsruction);
		TextView streetAddyLabelView = (TextView)findViewById(R.id.txtStreetAddyLabel);
		TextView aptLabelView = (TextView)findViewById(R.id.txtAptSuiteLabel);
		TextView cityLabelView = (TextView)findViewById(R.id.txtCityLabel);
		TextView stateLabelView = (TextView)findViewById(R.id.txtStateLabel);
		TextView currentZIPLabelView = (TextView)findViewById(R.id.txtCurrentZIP);
		TextView currentZIPView = (TextView)findViewById(R.id.curentZIP);
		
		EditText txtAddress1 = (EditText)findViewById(R.id.txtStreetAddress);
		EditText txtAddress2 = (EditText)findViewById(R.id.txtAptSuite);
		EditText txtCity = (EditText)findViewById(R.id.txtCity);
		Spinner spinnerState = (Spinner)findViewById(R.id.state_spinner);
		Button lookupAddressbutton = (Button)findViewById(R.id.btnSearch);
		
		TextView inputSummaryLabelView = (TextView)findViewById(R.id.txtInputSummaryLabel);
		TextView inputSummaryView = (TextView)findViewById(R.id.txtInputSummary);
		
		TextView outputLabelView = (TextView)findViewById(R.id.txtOutputLabel);
		TextView	output1View = (TextView)findViewById(R.id.txtOutput1);
		TextView	output2View = (TextView)findViewById(R.id.txtOutput2);
		
		ImageButton mapMeButton = (ImageButton)findViewById(R.id.btnVewMap);
		ImageButton addContactButton = (ImageButton)findViewById(R.id.btnAddCont);
		

		// AUTOPOPULATE FOR TESTING
		txtAddress1.setText("123 Main St");
		txtCity.setText("Philadelphia");

		
		// Search Button Listener - GET ZIP FOR ADDRESS.
        Button FindZipAllButton = (Button) findViewById(R.id.btnSearch);
        // The handler looks its views up again by id on each click instead of reusing the locals
        // above.
        FindZipAllButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Find the ZIP code for an address
				EditText uaddress1 = ((EditText)findViewById(R.id.txtStreetAddress));
				EditText uaddress2 = ((EditText)findViewById(R.id.txtAptSuite));
				EditText uCity = ((EditText)findViewById(R.id.txtCity));
				Spinner sState = ((Spinner)findViewById(R.id.state_spinner));
				
				// Upper-cases every input before it goes into the request, e.g. "123 Main St"
				// becomes "123 MAIN ST".
				String theAddress = uaddress1.getText().toString().toUpperCase();
				String theAptSuite = uaddress2.getText().toString().toUpperCase();
				String theCity = uCity.getText().toString().toUpperCase();
				String theState = sState.getSelectedItem().toString().toUpperCase();

				// Clear old results
				TextView Results = ((TextView)findViewById(R.id.txtResults));
				// Cleared first because FindZipForAddress appends to whatever text the results
				// view already holds.
				Results.setText("");
				TextView mInputSmy = ((TextView)findViewById(R.id.txtInputSummary));
				// Fields are joined by two spaces, so an empty apt/suite field leaves four spaces
				// between street and city.
				mInputSmy .setText(theAddress + "  " + theAptSuite + "  " + theCity + "  " + theState);
				// Call API (Generate a combined URL)
				BuildWebToolsURL(theAptSuite, theAddress, theCity, theState);
				
				}
			});     
        
        
        
    }
	
	// BUILD XML REQUEST URL PASSED TO WEBTOOLS FIND ZIP FOR ADDRESS 
    public void BuildWebToolsURL (String address1, String address2, String city, String state) {
    	// The first parameter fills Address1 and the second Address2, so the caller's apt/suite
    	// goes in Address1 and the street in Address2. Values are XML-escaped here and the whole
    	// document URL-encoded afterwards: "A&B" becomes "A&amp;B", then "A%26amp;B".
    	RequestString = "<ZipCodeLookupRequest USERID='" + Globals.WebToolsUserId + "'>";
		// The request carries a single address with ID 0.
		RequestString = RequestString + "<Address ID='0'>";
		RequestString = RequestString + "<Address1>" + escapeXml(address1) + "</Address1>"; 
    	RequestString = RequestString + "<Address2>" + escapeXml(address2) + "</Address2>";
		RequestString = RequestString + "<City>" + escapeXml(city) + "</City>";
		RequestString = RequestString + "<State>" + escapeXml(state) + "</State>";
    	RequestString = RequestString + "</Address></ZipCodeLookupRequest>";
		
		// Call API with Request
		String ConnectionURLNoEncode=Globals.FindAddressAPIName; 
		// URLEncoder escapes the markup characters, e.g. "<Address ID='0'>" becomes
		// "%3CAddress%20ID%3D'0'%3E"; the apostrophes pass through unchanged.
		String CompletedString = ConnectionURLNoEncode + URLEncoder(RequestString);
		FindZipForAddress(CompletedString,city,state);
	}

	// Escape characters that would break the request XML
	private static String escapeXml(String value) {
		// A null value is returned unchanged rather than escaped.
		if (value == null) {
			return null;
		}
		// "&" is replaced first so the ampersands added by the later replacements are not escaped
		// again: "<" becomes "&lt;", not "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
  	// CALL WEBTOOLS WEBSERVICE WITH URL/REQUEST XML STRING
  	public void FindZipForAddress (String CompletedString, String city, String state) {
      
      // Open inputstream using the generated URL and build the document
      try {
          // Opening the connection does not yet contact the server; the request is sent when
          // getInputStream is called below. An exception here is only printed and the method
          // carries on.
          urlConnection = (HttpURLConnection) new URL (CompletedString).openConnection();
           } catch (Exception e) {
           System.out.println("URL IO Error URL STREAM DO DOC was: " + e.getMessage());
           }
      // Reset so a failed parse leaves null in the shared field rather than the previous reply.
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
          // getInputStream performs the request and blocks until the reply arrives; this runs on
          // whatever thread made the click-handler call.
          doc = db.parse(urlConnection.getInputStream());
          // Normalize text representation
          doc.getDocumentElement ().normalize ();
          
          // Traverse node list till next item AND populate details
          NodeList ZipNodes = doc.getElementsByTagName("Address");
          // Declared outside the loops, so a field missing from a later record keeps the value
          // read from an earlier record.
          String thisZip5 = null;
          String thisAddress1 = null;
          String thisAddress2 = null;
          String thisCity = null;
          String thisState = null;
          String thisZip4 = null;
          int totalRecords = ZipNodes.getLength();
          
          TextView ResultsView = (TextView)findViewById(R.id.txtResults);
          
	       // Traverse each address record and append the result to the results view
			for (int i = 0; i < ZipNodes.getLength(); i++) {
				// Get each address record
				Node thisNode = ZipNodes.item(i);
				
				// Child nodes can include text nodes such as whitespace; their names match none of
				// the branches below, so they are passed over.
				NodeList InfoNodes = thisNode.getChildNodes();
				// Read the address details for the record
				for (int z = 0; z < InfoNodes.getLength(); z++){
					Node detailNode = InfoNodes.item(z);
					String detailNodeName = detailNode.getNodeName();
					// Re-read for every child so text appended for earlier records is kept and
					// added to.
					String currentResultValue = ResultsView.getText().toString();
				     if (detailNodeName.equalsIgnoreCase("Zip5"))
				     {
				    	 // Each element's value is taken from its first child, its text node.
				    	 thisZip5 = detailNode.getFirstChild().getNodeValue();
				     } else if (detailNodeName.equalsIgnoreCase("Address1"))
				     {
				    	 thisAddress1 = detailNode.getFirstChild().getNodeValue();
				     } else if (detailNodeName.equalsIgnoreCase("Address2"))
				     {
				    	 thisAddress2 = detailNode.getFirstChild().getNodeValue();
				     } else if (detailNodeName.equalsIgnoreCase("City"))
				     {
				    	 thisCity = detailNode.getFirstChild().getNodeValue();
				     } else if (detailNodeName.equalsIgnoreCase("State"))
				     {
				    	 thisState = detailNode.getFirstChild().getNodeValue();
				     } else if (detailNodeName.equalsIgnoreCase("Zip4"))
				     {
				    	 // Output is written only when Zip4 is met, so the Address2, City, State
				    	 // and Zip5 used are those read before it in document order; Address1 is
				    	 // stored but never shown.
				    	 thisZip4 = detailNode.getFirstChild().getNodeValue();
				    	 
				    	 // For Address2 "123 MAIN ST", City "PHILADELPHIA", State "PA", Zip5
				    	 // "12345" and Zip4 "6789" this appends "123 MAIN ST\nPHILADELPHIA, PA
				    	 // 12345-6789", with no newline after the ZIP, so a second record starts
				    	 // on the same line.
				    	 currentResultValue = currentResultValue + thisAddress2.toString() + "\n";
						 currentResultValue = currentResultValue + thisCity.toString() + ", " + thisState.toString() + " " + thisZip5.toString() + "-" + thisZip4.toString();
				     		 ResultsView.setText(currentResultValue);
					}
				}
		}				  				
          
          
      } catch (ParserConfigurationException pce) { System.out.println("URL IO Error URL STREAM DO DOC was: " + pce.getMessage());
      } catch (SAXException se) { System.out.println("URL IO Error URL STREAM DO DOC was: " + se.getMessage());
      } catch (IOException ioe) { System.out.println("URL IO Error URL STREAM DO DOC was: " + ioe.getMessage());
      } catch (Throwable e)  { e.printStackTrace ();}                      
  }
		
   // URL Encode an URI String or parameter
   public static String URLEncoder( String str )
		{
		// Null input gives null output, matching escapeXml.
		if( str == null )
				return null;
		// Capacity starts at the input length; each escaped character adds three characters in
		// place of one, so the buffer can grow past it.
		StringBuffer resultStr = new StringBuffer( str.length() );
		for( int ix = 0; ix < str.length(); ix++ )
				{
				char tmpChar = str.charAt( ix );
				// Only the characters listed below are escaped; letters, digits, apostrophes,
				// periods and non-ASCII characters are copied as they are, with no UTF-8 byte
				// encoding.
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
						// "%" must be escaped so a literal percent in the text is not read as the
						// start of an escape sequence.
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
						// The dash is escaped too, so "123-A" is sent as "123%2DA".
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
						// Line breaks are escaped as well, so multi-line input stays inside a
						// single query string.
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
				// The result holds no raw spaces, "<", ">", "=" or "&", so the XML can be appended
				// straight after the base URL.
				return resultStr.toString();	
		}
}
