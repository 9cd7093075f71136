/*
 * An Android screen that reads a ZIP code from a text field, sends it to a web service as a
 * URL-encoded XML request, parses the XML reply and shows each city and state it lists. A button
 * click stores the input in the static theNumber, clears the results view and starts
 * GetZipCitiesDataTask. That task opens the connection in the background, parses into the static
 * doc and collects the text in its details field, and onPostExecute appends it to the view.
 * FindCitiesInAZip does the same parsing but writes straight into the view. The static fields are
 * shared by both paths and every task, and each run overwrites them.
 */
package com.dravenix.uspsfindzip;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravenix.R;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.connection.GetServiceBars;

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

public class FindCitiesActivity extends Activity {
	
	
	/**
	 * Last ZIP entered; the click handler writes it, and the background task and onPostExecute
	 * read it. Being static, all instances of this screen share it.
	 */
	private  static String theNumber = null;
	/**
	 * Rebuilt from scratch on each BuildWebToolsURL call; it holds only the most recent request.
	 */
	private static String RequestString = null;
		
	/**
	 * Both parse paths reset and refill these, so they always hold the latest connection and
	 * reply.
	 */
	private static Document doc = null;
	private static URLConnection urlConnection;

	private ConnectivityManager conMgr;
	/**
	 * Captured once in onCreate and read only by CheckNetworkState, so it reflects the network
	 * object obtained when the screen was created.
	 */
	private NetworkInfo netInfo;
	
		    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findcities);
        
    	conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
       //   netInfo provides information about the availability of the
    	//   mobile network.
    	netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        
        
        Button btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	EditText numberToTrack = (EditText)findViewById(R.id.txtZipCode);
                // The text is read when the button is pressed, so an empty field sends "" along as
                // the ZIP.
                theNumber = numberToTrack.getText().toString();
                ((TextView)findViewById(R.id.txtResults)).setText("");
                // A fresh task is made for each click because an AsyncTask instance can execute
                // only once. The task reads the static theNumber rather than the argument passed
                // here.
                new GetZipCitiesDataTask().execute(theNumber);
            }
        });
		 
	 }
	    

     
     /**
      * Wraps the escaped ZIP in an XML request carrying the user id, then appends the URLEncoder
      * form of that XML to the base address. For zip "12345" the part "<Zip5>12345</Zip5>" becomes
      * "%3CZip5%3E12345%3C%2FZip5%3E".
      */
     public String BuildWebToolsURL (String zip){

    	 // The user id goes in as-is between single quotes; only the ZIP is passed through
    	 // escapeXml.
    	 RequestString = "<AllCitiesInAZipCodeRequest USERID='" + Globals.WebToolsUserId + "'>" ;
    	 RequestString += "<Zip5>" + escapeXml(zip) + "</Zip5>";
    	 RequestString +=  "</AllCitiesInAZipCodeRequest>";

    	 String ConnectionURLNoEncode = Globals.FindCityAPIName;

		 // Appended directly, with no separator added between the base address and the encoded
		 // XML.
		 String CompletedString = ConnectionURLNoEncode + URLEncoder(RequestString);
		 System.out.println(CompletedString);
		 
		 return CompletedString;
     }
     
     // Escapes XML markup characters so the user input stays inside the Zip5 element
     private static String escapeXml(String value) {
    	 // Null passes through as null, and the request then carries the text "null".
    	 if (value == null) {
    		 return null;
    	 }
    	 // The ampersand is replaced first so the '&' in entities made by the later replacements
    	 // is not escaped again; "a<b" becomes "a&lt;b", not "a&amp;lt;b".
    	 return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
    			 .replace("'", "&apos;").replace("\"", "&quot;");
     }
     
     /**
      * Expects the full URL from BuildWebToolsURL. It opens the connection, parses the reply and
      * appends each city straight into txtResults, so it must run on the thread that owns the
      * views.
      */
     public void FindCitiesInAZip(String CompletedString){
 		
       try {
    		  // Open the connection...
    		
    		  urlConnection = (HttpURLConnection) new URL(CompletedString).openConnection();
    		  
    	   } catch (Exception e) {
    		   // On failure urlConnection keeps its earlier value, which may be null. The
    		   // getInputStream call below then fails and lands in the catch-all handler.
    		   System.out.println ("URL IO Error URL STREAM DO DOC was: " +  e.getMessage());
    	   }
    	   
    	   // Reset so that a failed parse leaves null rather than the previous reply.
    	   doc = null;
    		 
    	   try {
    		  //Get the document builder and parse the stream...
    		  DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();

    		  doc= db.parse(urlConnection.getInputStream());
    		  // Merges adjacent text nodes so that getFirstChild below returns the whole text of
    		  // City, State and CityStatus.
    		  doc.getDocumentElement().normalize();

    		  System.out.println("Root Element of the doc is " + doc.getDocumentElement().getNodeName());
    		  // Matches CityRec elements at any depth in the reply, not just direct children of
    		  // the root.
    		  NodeList CityNodes= doc.getElementsByTagName("CityRec");

    		  // Declared outside the loops, so values carry over between records. Output is
    		  // written only when CityStatus is reached, so City and State must come before it in
    		  // a record. Otherwise the previous record's values are used, or null on the first
    		  // record, which throws and ends the loop through the catch-all handler.
    		  String thisCity = null;
   			  String thisState = null;
   			  int totalRecords = CityNodes.getLength();
   			  System.out.println("Number of results: " + totalRecords);

    		  //This is the number of cities for this Zip Code
    		  for (int i = 0; i < CityNodes.getLength(); i++) {
    			  
    			
    			  // Each record is appended onto what earlier records already wrote.
    			  TextView ResultsView = (TextView)findViewById(R.id.txtResults);
    			  // This is the node of the XML doc that starts a record
   			  	  NodeList InfoNodes= CityNodes.item(i).getChildNodes( );
    		  	  // Process all of the nodes
   			      for (int z=0; z<InfoNodes.getLength();z++){
   				  
   			    	Node detailNode = InfoNodes.item(z);
   			    	String detailNodeName = detailNode.getNodeName();
     			  	// Reset for every child node; it only matters within the CityStatus branch
     			  	// below.
     			  	Boolean isDefault = false;
   					System.out.println("Detail Node name: " + detailNode.getNodeName());
               		//If this is the node with the (City) tag
               		if (detailNodeName.equalsIgnoreCase("city")) {
               			// An empty City element has no first child, so this throws, and the
               			// catch-all stops processing the remaining records.
               			thisCity = detailNode.getFirstChild().getNodeValue();
               			
               		} else if (detailNodeName.equalsIgnoreCase("state")) {
               			thisState = detailNode.getFirstChild().getNodeValue();
               			
               		} else if (detailNodeName.equalsIgnoreCase("CityStatus")) {
               			
                        //Check and see if it is flagged as a DEFAULT CITY for the Zip Code
               			String statusValue = detailNode.getFirstChild().getNodeValue();
               			
                        // A case-sensitive substring test, so any status text that contains
                        // "DEFAULT" counts as the default city.
                        if (statusValue.contains("DEFAULT")){
                              isDefault = true;
                        }
                        
                		String currentResultValue = ResultsView.getText().toString(); 
                        
                        if (isDefault) {
                        	
                              // A default entry gets its header before it and a newline after; an
                              // acceptable entry gets a blank line before and none after. For
                              // default A then acceptable B the view reads "Actual City Name in
                              // ZIP: \nA, ST\n\nAcceptable City Name: \nB, ST".
                              currentResultValue += "Actual City Name in ZIP: \n";
                              currentResultValue += thisCity.toString() + ", " + thisState.toString() + "\n";
                                    
                              ResultsView.setText(currentResultValue);
                              
                        } else {
                              	currentResultValue += "\nAcceptable City Name: \n";
                              	currentResultValue += thisCity.toString() + ", " + thisState.toString();
                                         
                              	ResultsView.setText(currentResultValue);
                              	
                        }
                 } 
                			   
    		}// and roll through to the next record

    	} 
    		  
    	   }catch (ParserConfigurationException pce) {
    		   System.out.println ("URL IO Error URL STREAM DO DOC was: " +  pce.getMessage());
    	   }catch (SAXException se) {
    		   System.out.println ("URL IO Error URL STREAM DO DOC was: " +  se.getMessage());
    	   }catch (IOException ioe) {
    		   System.out.println ("URL IO Error URL STREAM DO DOC was: " +  ioe.getMessage());
    	   } 
    		  
    	   catch (Throwable e)
    		   {
    			 e.printStackTrace();
    	    	   }

     }
     
     /**
      * Percent-encodes a fixed set of ASCII characters and copies every other character, including
      * non-ASCII ones, unchanged; null input returns null. "a b" becomes "a%20b". '%' itself is
      * encoded, so an existing "%20" becomes "%2520".
      */
     public static String URLEncoder(String input){
 		//replace some characters with escape sequences
 		
 		if(input!=null){
        	// The initial capacity is only a starting size; the buffer grows as three-character
        	// escapes are appended.
        	StringBuffer resultStr = new StringBuffer(input.length());
 		
 			for (int index =0; index < input.length(); index++)  {
                char tmpChar = input.charAt(index);
                switch (tmpChar) {
                        case  ' ':  resultStr.append("%20");  
                        	break; 
                        case  '"':  resultStr.append("%22"); 
	                    	break; 
                        case  '#':  resultStr.append("%23");
	                    	break; 
                        case  '$':  resultStr.append("%24");
	                    	break; 
                        case  '%':  resultStr.append("%25");
	                    	break; 
                        case  '&':  resultStr.append("%26");
	                    	break; 
                        case  '+':  resultStr.append("%2B");
	                    	break; 
                        case  ',':  resultStr.append("%2C");
	                    	break; 
                        case  '-':  resultStr.append("%2D");
	                    	break; 
                        case  '/':  resultStr.append("%2F");
	                    	break; 
                        case  ':':  resultStr.append("%3A");
	                    	break; 
                        case  ';':  resultStr.append("%3B");
	                    	break; 
                        case  '<':  resultStr.append("%3C");
	                    	break; 
                        case  '=':  resultStr.append("%3D");
	                    	break; 
                        case  '>':  resultStr.append("%3E");
	                    	break; 
                        case  '?':  resultStr.append("%3F");
	                    	break; 
                        case  '@':  resultStr.append("%40");
	                    	break; 
                        case  '[':  resultStr.append("%5B");
	                    	break; 
                        case  '\\':  resultStr.append("%5C");
	                    	break; 
                        case  ']':  resultStr.append("%5D");
	                    	break; 
                        case  '^':  resultStr.append("%5E");
	                    	break; 
                        case  '`':  resultStr.append("%60");
	            			break;
                        case  '{':  resultStr.append("%7B");
	                    	break; 
                        case  '|':  resultStr.append("%7C");
	                    	break; 
                        case  '}':  resultStr.append("%7D");
	                    	break; 
                        case  '~':  resultStr.append("%7E");
	                    	break; 
                        case  '\n':  resultStr.append("%0A");
	                    	break;
                        case  '\r':  resultStr.append("%0D");
                        	break; 
                        default: resultStr.append(tmpChar);  
                     		 break;
                       }
 			  }//end of for loop
 			return resultStr.toString();
 		}//end of non-null test
 		return null;
      }

      /**
       * Returns only whether the mobile network was available, using the object captured in
       * onCreate. The isConnected and isRoaming results are not used.
       */
      private boolean CheckNetworkState(){
    	    
    	    boolean returnValue = false;
    		
    		boolean isMobileAvail = netInfo.isAvailable();
 	        
    		netInfo.isConnected();
 	        
    		netInfo.isRoaming();
   	            
 	        returnValue = isMobileAvail;
   	            
 	        return returnValue;
   	    }
	    

  /**
   * Takes no input from its arguments and returns nothing; the result travels through the details
   * field to onPostExecute.
   */
  private class GetZipCitiesDataTask extends AsyncTask<String, Void, Void>{
	  
	  /**
	   * Stays null until the first CityStatus entry is built, so a reply with no cities makes
	   * onPostExecute show the text "null".
	   */
	  private String details;
	  private Drawable dialogdrawable;
	  
	  // This code provides Async processing of the network access as required
	  // by Android and builds a pop up screen for updating status
	  private final ProgressDialog dialog = new ProgressDialog(FindCitiesActivity.this);

	  /**
	   * Rises to 1 before the work, 2 after the service check and 3 after connecting, then drops
	   * by one in onPostExecute.
	   */
	  private int mProgressCounter;
	  	  
	  @Override
	  protected void onPreExecute() {
		    		  
		  mProgressCounter = 0;
		  dialogdrawable = (FindCitiesActivity.this.getApplicationContext().getResources()).getDrawable(R.drawable.hoursicon);
		  dialog.setProgressDrawable(dialogdrawable);
		  mProgressCounter++;  
		  dialog.setProgress(mProgressCounter);
		  dialog.setMessage("Retrieving Zip Cities Data over Network");   
		  dialog.show();// Show the progress dialog
 }
  
  @Override
  protected Void doInBackground(String... args) {	  
	  
      // Proceeds only when getServiceBars returns true; otherwise only the dialog message changes,
      // and onPostExecute still runs.
      if(GetServiceBars.getServiceBars(FindCitiesActivity.this)){
    	  mProgressCounter++;  
    	  dialog.setProgress(mProgressCounter);
    	  

		try {
			// Open the connection...
			  
       		  FindCitiesActivity.urlConnection = (HttpURLConnection) new URL(BuildWebToolsURL(FindCitiesActivity.theNumber)).openConnection();
									
			  mProgressCounter++;  
		      dialog.setProgress(mProgressCounter);
	 		  publishProgress();
			
		} catch (Exception e) {
	 		 System.out.println ("URL IO Error URL STREAM DO DOC was: " +  e.getMessage());
	 	} 
	 		   
		 // Reset so that a failed parse leaves null rather than a reply from an earlier task.
		 doc = null;

		 try {
			 //Get the document builder and parse the stream...
	 		 DocumentBuilder db =  DocumentBuilderFactory.newInstance().newDocumentBuilder();

	 		 doc= db.parse(urlConnection.getInputStream());
 		  	 doc.getDocumentElement().normalize();

 		  	 System.out.println("Root Element of the doc is " + doc.getDocumentElement().getNodeName());
 		  	 NodeList CityNodes= doc.getElementsByTagName("CityRec");

 		  	 String thisCity = null;
 		  	 String thisState = null;
 		  	 int totalRecords = CityNodes.getLength();
 		  	 System.out.println("Number of results: " + totalRecords);

 		  	 //This is the number of cities for this Zip Code
 		  	 for (int i = 0; i < CityNodes.getLength(); i++){
    			  
 		  		// This is the node of the XML doc that starts a record
 		  		NodeList InfoNodes= CityNodes.item(i).getChildNodes( );

 		  		// Process all of the nodes
 		  		for (int z=0; z<InfoNodes.getLength();z++){
    				  
 		  			Node detailNode = InfoNodes.item(z);
 		  			String detailNodeName = detailNode.getNodeName();
 		  			Boolean isDefault = false;
    					
 		  			System.out.println("Detail Node name: " + detailNode.getNodeName());
                    
 		  			//If this is the node with the (City) tag
 		  			if (detailNodeName.equalsIgnoreCase("city")) {
               			thisCity = detailNode.getFirstChild().getNodeValue();
               		} 
 		  			else if (detailNodeName.equalsIgnoreCase("state")) {
               			thisState = detailNode.getFirstChild().getNodeValue();
               		} 
 		  			else if (detailNodeName.equalsIgnoreCase("CityStatus")) {
               			//Check and see if it is flagged as a DEFAULT CITY for the Zip Code
	               		String statusValue = detailNode.getFirstChild().getNodeValue();
	               			
	               		if (statusValue.contains("DEFAULT")){
	               			isDefault = true;
	                    	}
                        
	                    // Text is collected in details instead of being read back from the view,
	                    // because views must not be touched off the UI thread. A null details
	                    // counts as "" for the first entry.
	                    String currentResultValue = (details == null) ? "" : details; 
                      
	                    if (isDefault) {
	                    	currentResultValue += "Actual City Name in ZIP: \n";
	                    	currentResultValue += thisCity.toString() + ", " + thisState.toString() + "\n";
                                    
	                    	details = currentResultValue;
                              
	                    } else {
	                    	currentResultValue += "\nAcceptable City Name: \n";
                              	currentResultValue += thisCity.toString() + ", " + thisState.toString();
                                         
                              	details = currentResultValue;
                              	
	                    }
	               } 
                			   
	    		} 
    			  			    		  		
 		  	 }// and roll through to the next record
    
    	 }	catch (ParserConfigurationException pce) {
    		 System.out.println ("URL IO Error URL STREAM DO DOC was: " +  pce.getMessage());
    	 } catch (SAXException se) {
    		 System.out.println ("URL IO Error URL STREAM DO DOC was: " +  se.getMessage());
    	 } catch (IOException ioe) {
    		 System.out.println ("URL IO Error URL STREAM DO DOC was: " +  ioe.getMessage());
    	 } 
    	 catch (Throwable e) {
    		 e.printStackTrace();
    	 }
	} else {
	  	 // The dialog message is changed from the UI thread because this code runs on the
	  	 // background thread.
	  	 runOnUiThread(new Runnable() {
	  		 public void run() {
	  			 dialog.setMessage(Constants.NETWORK_ERROR);
	  		 }
	  	 });
	}
       
	  // Always returns null; the parsed text is passed only through details.
	  return null;
  }
  	
@Override
protected void onPostExecute(Void unused)
    {
   	 
  	  mProgressCounter--;
  	  dialog.setMessage("Network Access in Complete");  
  	  
  	  // show() is called just before isShowing(), so the check is true and the dialog is dismissed
  	  // right away.
  	  dialog.show();// Show the progress dialog
  	  
  	  if (dialog.isShowing()) {
		 dialog.dismiss();
      } 
  	  TextView ResultsView = (TextView)findViewById(R.id.txtResults);
  	  String currentItem = ResultsView.getText().toString(); 
      // Appended under the existing view text along with the ZIP that was searched; a null details
      // appears as "null".
      currentItem += "\nResults for City Number: \n" + FindCitiesActivity.theNumber +
      				"\n" + details + "\n";                 
  	  ResultsView.setText(currentItem);
    	
  	  }
 }
}
