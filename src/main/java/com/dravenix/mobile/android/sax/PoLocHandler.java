/*
 * Parses a SAX stream of location-search XML into a Vector of POLocXMLClass records, then marks
 * the locations whose last collection today is the latest. startElement raises a boolean flag for
 * each recognised tag and opens a new record or ServiceHours set. characters sends the gathered
 * text to the record setter picked by the raised flag. endElement clears the flag, stores hours
 * text and appends finished records and hour sets. These callbacks share the flags, the text
 * buffers, the current record and the current hour set, so they rely on the parser's call order;
 * callers read the result through getLocationClass after parsing.
 */
package com.dravenix.mobile.android.sax;

import com.dravenix.uspsfindnearpof.POLocXMLClass;
import com.dravenix.uspsfindnearpof.UnderMyLocationOverlay;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PoLocHandler extends DefaultHandler
{

	/**
	 * Each flag is true between the start and end tag of the element it tracks, and characters
	 * tests them in a fixed order. inError is set by an Error start tag and is not reset by
	 * endElement, so Number, Source and Description are captured wherever they appear later in the
	 * document.
	 */
	boolean inStrHours = false;
	boolean inError = false;
	boolean inNumber = false;
	boolean inSource = false;
	boolean inDescription = false;
	boolean inLatitude = false;
	boolean inLongitude = false;
	boolean inStrLastCurrentDist = false;
	boolean inStrLocationID = false;
	boolean inStrLocationName = false;
	boolean inStrLocationType = false;
	boolean inStrLocationAddress1 = false;
	boolean inStrLocationAddress2 = false;
	boolean inStrCity = false;
	boolean inStrState = false;
	boolean inStrZip5 = false;
	boolean inStrZip4 = false;
	boolean inPhoneData = false;
	boolean inStrPhone = false;
	boolean inStrFax = false;
	boolean inStrTollFree = false;
	boolean inStrTTY = false;
	boolean inStrParking = false;
	boolean inStrPhoneLocalNumber = false;
	boolean inStrPhone800Number = false;

	/**
	 * One flag per named hours Set. The raised flag tells endElement which Set is closing, and
	 * endElement clears it there together with serviceHours.
	 */
	boolean inApcHours = false;
	boolean inBusinessHours = false;
	boolean inBulkMailAcceptHours = false;
	boolean inCarrierHours = false;
	boolean inGXGHours = false;
	boolean inLobbyHours = false;
	boolean inLastCollectionHours = false;
	boolean inPassportHours = false;
	boolean inPassportPhotoHours = false;
	boolean inPhilatelicHours = false;
	boolean inPickupHoldMailHours = false;
	boolean inPickupAccountableHours = false;
	boolean inPOBDeliveryHours = false;
	boolean inPOBAccessHours = false;
	boolean inSPCBusinessHours = false;
	boolean inSPCLastCollectionHours = false;
	
	/**
	 * Day flags select which weekday's setter storeHours calls for an Open or Close inside that
	 * day element.
	 */
	boolean inMonday = false;
	boolean inTuesday = false;
	boolean inWednesday = false;
	boolean inThursday = false;
	boolean inFriday = false;
	boolean inSaturday = false;
	boolean inSunday = false;
	
	/**
	 * Starting and Ending are stored as special dates only when no day flag is up, because
	 * storeHours checks the days first.
	 */
	boolean inStarting = false;
	boolean inEnding = false;
	
	/**
	 * Open and Close pick between the opening and closing setter of the current day.
	 */
	boolean inOpen = false;
	boolean inClose = false;
	
	boolean inPassportApptRequired = false;

	/**
	 * Records in document order; startDocument replaces this list, so a second parse with the same
	 * handler drops the earlier results.
	 */
	Vector<POLocXMLClass> vector;

	/**
	 * Trimmed copy of the text gathered since the last start tag. It is reset at every start tag,
	 * so an element with no text leaves it empty when its end tag is handled.
	 */
	String value = "";

	/**
	 * Untrimmed text of the element currently open, so chunk edges keep their spaces.
	 */
	private String rawValue = "";

	/**
	 * Record being filled. It is replaced at each Location or Error start tag and appended to
	 * vector at the matching end tag.
	 */
	POLocXMLClass myLoc;
	/**
	 * Hours set being filled; it is non-null only from a recognised Set start tag until that Set
	 * ends.
	 */
	ServiceHours serviceHours;

	public PoLocHandler()
	{
		super();
	}

	@Override
	public void startDocument() throws SAXException
	{
		// A fresh list per document, so results are never merged with a previous parse.
		vector = new Vector<POLocXMLClass>();
	}

	/**
	 * Maps an opening tag to a flag or a new object, comparing local names without case. The chain
	 * stops at the first match, so a Phone inside PhoneData is taken by the PhoneData-guarded
	 * branch before the general Phone branch.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		
		// Both text buffers restart at every start tag, so an element's text never includes parent
		// text that came before it.
		value = new String();
		rawValue = "";
		
		// Error and Location each start a new record, so an error response becomes a record whose
		// error fields are set in place of its address fields.
		if (localName.equalsIgnoreCase("Error"))
		{
			inError = true;

			myLoc = new POLocXMLClass();

		}
		else if (localName.equalsIgnoreCase("Number") && inError) { inNumber = true; }
		else if (localName.equalsIgnoreCase("Source") && inError) { inSource = true; }
		else if (localName.equalsIgnoreCase("Description") && inError) { inDescription = true; }
		// Location Latitude
		else if (localName.equalsIgnoreCase("Latitude")) { inLatitude = true; }
		// Location Longitude
		else if (localName.equalsIgnoreCase("Longitude")) { inLongitude = true; }
		// Location Current/Last Distance
		else if (localName.equalsIgnoreCase("Distance")) { inStrLastCurrentDist = true; }
		//----------------------------------------------------------------------------------
		// Location*
		else if (localName.equalsIgnoreCase("Location")) { myLoc = new POLocXMLClass(); }
		// Location ID
		else if (localName.equalsIgnoreCase("LocationID")) { inStrLocationID = true; }
		// Location Name
		else if (localName.equalsIgnoreCase("LocationName")) { inStrLocationName = true; }
		// Location Type
		else if (localName.equalsIgnoreCase("LocationType")) { inStrLocationType = true; }
		// Location Address 1
		else if (localName.equalsIgnoreCase("Address1")) { inStrLocationAddress1 = true; }
		// Location Address 2
		else if (localName.equalsIgnoreCase("Address2")) { inStrLocationAddress2 = true; }
		// Location City
		else if (localName.equalsIgnoreCase("City")) { inStrCity = true; }
		// Location State
		else if (localName.equalsIgnoreCase("State")) { inStrState = true; }
		// Location ZIP5
		else if (localName.equalsIgnoreCase("ZIP5")) { inStrZip5 = true; }
		// Location ZIP4
		else if (localName.equalsIgnoreCase("ZIP4")) { inStrZip4 = true; }
		//----------------------------------------------------------------------------------
		// PhoneData*
		else if (localName.equalsIgnoreCase("PhoneData")) { inPhoneData = true; }
		// Phone
		else if (localName.equalsIgnoreCase("Phone") && inPhoneData) { inStrPhone = true; }
		// Fax
		else if (localName.equalsIgnoreCase("Fax") && inPhoneData) { inStrFax = true; }
		// Toll Free
		else if (localName.equalsIgnoreCase("TollFree") && inPhoneData) { inStrTollFree = true; }
		// TTY
		else if (localName.equalsIgnoreCase("TTY") && inPhoneData) { inStrTTY = true; }
		//----------------------------------------------------------------------------------
		// Parking info
		else if (localName.equalsIgnoreCase("Parking")) { inStrParking = true; }
		// Phone outside of PhoneData
		else if (localName.equalsIgnoreCase("Phone")) { inStrPhoneLocalNumber = true; }
		//----------------------------------------------------------------------------------
		
		//----------------------------------------------------------------------------------
		// Service Hours
		else if (localName.equalsIgnoreCase("Set") && attributes.getValue("name").equalsIgnoreCase("APC"))
		{
			// Set elements are told apart by their name attribute, compared without case. Each one
			// raises its own flag and opens a ServiceHours of the matching type, which endElement
			// attaches to myLoc when the Set ends.
			inApcHours = true;
			this.serviceHours = new ServiceHours(ServiceHours.ServiceHoursTypes.APC);
		}
		else if (localName.equalsIgnoreCase("Set") && attributes.getValue("name").equalsIgnoreCase("BUSINESS"))
		{
			inBusinessHours = true;
			this.serviceHours = new ServiceHours(ServiceHours.ServiceHoursTypes.BUSINESS);
		}
		else if (localName.equalsIgnoreCase("Set") && attributes.getValue("name").equalsIgnoreCase("BULKMAILACCEPT"))
		{
			inBulkMailAcceptHours = true;
			this.serviceHours = new ServiceHours(ServiceHours.ServiceHoursTypes.BULKMAILACCEPT);
		}
		else if (localName.equalsIgnoreCase("Set") && attributes.getValue("name").equalsIgnoreCase("CARRIER"))
		{
			inCarrierHours = true;
			this.serviceHours = new ServiceHours(ServiceHours.ServiceHoursTypes.CARRIER);
		}
		else if (localName.equalsIgnoreCase("Set") && attributes.getValue("name").equalsIgnoreCase("GXG"))
		{
			inGXGHours = true;
			this.serviceHours = new ServiceHours(ServiceHours.ServiceHoursTypes.GXG);
		}
		else if (localName.equalsIgnoreCase("Set") && attributes.getValue("name").equalsIgnoreCase("LOBBY"))
		{
			inLobbyHours = true;
			this.serviceHours = new ServiceHours(ServiceHours.ServiceHoursTypes.LOBBY);
		}
		else if (localName.equalsIgnoreCase("Set") && attributes.getValue("name").equalsIgnoreCase("LASTCOLLECTION"))
		{
			inLastCollectionHours = true;
			this.serviceHours = new ServiceHours(ServiceHours.ServiceHoursTypes.LASTCOLLECTION);
		}
		else if (localName.equalsIgnoreCase("Set") && attributes.getValue("name").equalsIgnoreCase("PASSPORT"))
		{
			inPassportHours = true;
			this.serviceHours = new ServiceHours(ServiceHours.ServiceHoursTypes.PASSPORT);
		}
		else if (localName.equalsIgnoreCase("Set") && attributes.getValue("name").equalsIgnoreCase("PASSPORTPHOTO"))
		{
			inPassportPhotoHours = true;
			this.serviceHours = new ServiceHours(ServiceHours.ServiceHoursTypes.PASSPORTPHOTO);
		}
		else if (localName.equalsIgnoreCase("Set") && attributes.getValue("name").equalsIgnoreCase("PHILATELIC"))
		{
			inPhilatelicHours = true;
			this.serviceHours = new ServiceHours(ServiceHours.ServiceHoursTypes.PHILATELIC);
		}
		else if (localName.equalsIgnoreCase("Set") && attributes.getValue("name").equalsIgnoreCase("PICKUPHOLDMAIL"))
		{
			inPickupHoldMailHours = true;
			this.serviceHours = new ServiceHours(ServiceHours.ServiceHoursTypes.PICKUPHOLDMAIL);
		}
		else if (localName.equalsIgnoreCase("Set") && attributes.getValue("name").equalsIgnoreCase("PICKUPACCOUNTABLE"))
		{
			inPickupAccountableHours = true;
			this.serviceHours = new ServiceHours(ServiceHours.ServiceHoursTypes.PICKUPACCOUNTABLE);
		}
		else if (localName.equalsIgnoreCase("Set") && attributes.getValue("name").equalsIgnoreCase("POBDELIVERY"))
		{
			inPOBDeliveryHours = true;
			this.serviceHours = new ServiceHours(ServiceHours.ServiceHoursTypes.POBDELIVERY);
		}
		else if (localName.equalsIgnoreCase("Set") && attributes.getValue("name").equalsIgnoreCase("POBACCESS"))
		{
			inPOBAccessHours = true;
			this.serviceHours = new ServiceHours(ServiceHours.ServiceHoursTypes.POBACCESS);
		}
		else if (localName.equalsIgnoreCase("Set") && attributes.getValue("name").equalsIgnoreCase("SPCBUSINESS"))
		{
			inSPCBusinessHours = true;
			this.serviceHours = new ServiceHours(ServiceHours.ServiceHoursTypes.SPCBUSINESS);
		}
		else if (localName.equalsIgnoreCase("Set") && attributes.getValue("name").equalsIgnoreCase("SPCLASTCOLLECTION"))
		{
			inSPCLastCollectionHours = true;
			this.serviceHours = new ServiceHours(ServiceHours.ServiceHoursTypes.SPCLASTCOLLECTION);
		}
		else if (localName.equalsIgnoreCase("MO")) { inMonday = true; }
		else if (localName.equalsIgnoreCase("TU")) { inTuesday = true; }
		else if (localName.equalsIgnoreCase("WE")) { inWednesday = true; }
		else if (localName.equalsIgnoreCase("TH")) { inThursday = true; }
		else if (localName.equalsIgnoreCase("FR")) { inFriday = true; }
		else if (localName.equalsIgnoreCase("SA")) { inSaturday = true; }
		else if (localName.equalsIgnoreCase("SU")) { inSunday = true; }
		else if (localName.equalsIgnoreCase("Starting")) { inStarting = true; }
		else if (localName.equalsIgnoreCase("Ending")) { inEnding = true; }
		else if (localName.equalsIgnoreCase("Open")) { inOpen = true; }
		else if (localName.equalsIgnoreCase("Close")) { inClose = true; }
		//----------------------------------------------------------------------------------
		
		//----------------------------------------------------------------------------------
		// Services Offered
		else if (localName.equalsIgnoreCase("Service")) { if (!isNullOrBlank(attributes.getValue("name"))) { myLoc.setServices(attributes.getValue("name")); } }
		//----------------------------------------------------------------------------------
		
		else if (localName.equalsIgnoreCase("PassportApptRequired")) { inPassportApptRequired = true; }
		
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// SAX may deliver one element's text in several chunks. The setters below run again on
		// every chunk with the longer string, so the last call holds the whole text. Hours are
		// stored once, when their element ends (storeHours), as their setters append.
		rawValue += new String(ch, start, length);
		// Trimming the joined buffer rather than each chunk keeps inner spaces. For example, the
		// chunks "Main " and "St" give "Main St", not "MainSt".
		value = rawValue.trim();

		// Only the first raised flag in this chain receives the text. Phone text reaches
		// setStrPhone through either phone flag, and TTY text is written both as the TTY and as
		// the 800 number.
		if (inNumber) { myLoc.setStrErrorNumber(value); }
		else if (inSource) { myLoc.setStrErrorSource(value); }
		else if (inDescription) { myLoc.setStrErrorDescription(value); }
		else if (inLatitude) { myLoc.setStrLocationLatitude(value); }
		else if (inLongitude) { myLoc.setStrLocationLongitude(value); }
		else if (inStrLastCurrentDist) { myLoc.setStrLocationDistance(value); }
		else if (inStrLocationID) { myLoc.setStrLocationID(value); }
		else if (inStrLocationName) { myLoc.setStrLocationName(value); }
		else if (inStrLocationType) { myLoc.setStrLocationType(value); }
		else if (inStrLocationAddress1) { myLoc.setStrLocationAddress1(value); }
		else if (inStrLocationAddress2) { myLoc.setStrLocationAddress2(value); }
		else if (inStrCity) { myLoc.setStrCity(value); }
		else if (inStrState) { myLoc.setStrState(value); }
		else if (inStrZip5) { myLoc.setStrZIP5(value); }
		else if (inStrZip4) { myLoc.setStrZIP4(value); }
		else if (inStrPhone) { myLoc.setStrPhone(value); }
		else if (inStrFax) { myLoc.setStrFax(value); }
		else if (inStrTollFree) { myLoc.setStrTollFree(value); }
		else if (inStrTTY) { myLoc.setStrTTY(value); myLoc.setStr800Number(value); }
		else if (inStrParking) { myLoc.setStrParking(value); }
		else if (inStrPhoneLocalNumber) { myLoc.setStrPhone(value); }
		else if (inPassportApptRequired) { myLoc.setStrPassportApptRequired(value); }
	}

	/**
	 * Stores the whole text of an Open, Close, Starting or Ending element, called as it ends.
	 */
	private void storeHours()
	{
		// An Open or Close outside any Set finds serviceHours null and is dropped, because
		// endElement clears serviceHours when a Set ends.
		if (serviceHours != null)
		{
			// Days are checked before Starting and Ending, so an Open or Close inside a day
			// element is always tied to that weekday.
			if (inMonday)
			{
				if (inOpen) { serviceHours.setMondayOpen(value); }
				else if (inClose) { serviceHours.setMondayClose(value); }
			}
			else if (inTuesday)
			{
				if (inOpen) { serviceHours.setTuesdayOpen(value); }
				else if (inClose) { serviceHours.setTuesdayClose(value); }
			}
			else if (inWednesday)
			{
				if (inOpen) { serviceHours.setWednesdayOpen(value); }
				else if (inClose) { serviceHours.setWednesdayClose(value); }
			}
			else if (inThursday)
			{
				if (inOpen) { serviceHours.setThursdayOpen(value); }
				else if (inClose) { serviceHours.setThursdayClose(value); }
			}
			else if (inFriday)
			{
				if (inOpen) { serviceHours.setFridayOpen(value); }
				else if (inClose) { serviceHours.setFridayClose(value); }
			}
			else if (inSaturday)
			{
				if (inOpen) { serviceHours.setSaturdayOpen(value); }
				else if (inClose) { serviceHours.setSaturdayClose(value); }
			}
			else if (inSunday)
			{
				if (inOpen) { serviceHours.setSundayOpen(value); }
				else if (inClose) { serviceHours.setSundayClose(value); }
			}
			else if (inStarting) { serviceHours.setSpecialStartDate(value); }
			else if (inEnding) { serviceHours.setSpecialEndDate(value); }
		}
	}

	/**
	 * Closes an element in one of four ways: it appends a finished record, attaches a finished
	 * hours set to myLoc, stores hours text through storeHours, or clears the flag raised in
	 * startElement. For a Set end, the first raised Set flag decides, so the set is attached once
	 * and its flag is cleared before the next Set starts.
	 */
	@Override
	public void endElement(String uri, String name, String qName) throws SAXException
	{
		// Error and Location end tags append the current record. myLoc is not cleared here; it
		// keeps pointing at that record until the next Location or Error start tag replaces it.
		if (name.equalsIgnoreCase("Error"))
		{

			if (myLoc != null)
			{
				vector.addElement(myLoc);
			}

		}
		else if (name.equalsIgnoreCase("Location"))
		{
			if (myLoc != null)
			{
				vector.addElement(myLoc);
			}
		}
		else if (name.equalsIgnoreCase("Set") && inApcHours) { myLoc.addServiceHours(serviceHours); inApcHours = false; serviceHours = null; }
		else if (name.equalsIgnoreCase("Set") && inBusinessHours) { myLoc.addServiceHours(serviceHours); inBusinessHours = false; serviceHours = null; }
		else if (name.equalsIgnoreCase("Set") && inBulkMailAcceptHours) { myLoc.addServiceHours(serviceHours); inBulkMailAcceptHours = false; serviceHours = null; }
		else if (name.equalsIgnoreCase("Set") && inCarrierHours) { myLoc.addServiceHours(serviceHours); inCarrierHours = false; serviceHours = null; }
		else if (name.equalsIgnoreCase("Set") && inGXGHours) { myLoc.addServiceHours(serviceHours); inGXGHours = false; serviceHours = null; }
		else if (name.equalsIgnoreCase("Set") && inLobbyHours) { myLoc.addServiceHours(serviceHours); inLobbyHours = false; serviceHours = null; }
		else if (name.equalsIgnoreCase("Set") && inLastCollectionHours) { myLoc.addServiceHours(serviceHours); inLastCollectionHours = false; serviceHours = null; }
		else if (name.equalsIgnoreCase("Set") && inPassportHours) { myLoc.addServiceHours(serviceHours); inPassportHours = false; serviceHours = null; }
		else if (name.equalsIgnoreCase("Set") && inPassportPhotoHours) { myLoc.addServiceHours(serviceHours); inPassportPhotoHours = false; serviceHours = null; }
		else if (name.equalsIgnoreCase("Set") && inPhilatelicHours) { myLoc.addServiceHours(serviceHours); inPhilatelicHours = false; serviceHours = null; }
		else if (name.equalsIgnoreCase("Set") && inPickupHoldMailHours) { myLoc.addServiceHours(serviceHours); inPickupHoldMailHours = false; serviceHours = null; }
		else if (name.equalsIgnoreCase("Set") && inPickupAccountableHours) { myLoc.addServiceHours(serviceHours); inPickupAccountableHours = false; serviceHours = null; }
		else if (name.equalsIgnoreCase("Set") && inPOBDeliveryHours) { myLoc.addServiceHours(serviceHours); inPOBDeliveryHours = false; serviceHours = null; }
		else if (name.equalsIgnoreCase("Set") && inPOBAccessHours) { myLoc.addServiceHours(serviceHours); inPOBAccessHours = false; serviceHours = null; }
		else if (name.equalsIgnoreCase("Set") && inSPCBusinessHours) { myLoc.addServiceHours(serviceHours); inSPCBusinessHours = false; serviceHours = null; }
		else if (name.equalsIgnoreCase("Set") && inSPCLastCollectionHours) { myLoc.addServiceHours(serviceHours); inSPCLastCollectionHours = false; serviceHours = null; }
		else if (name.equalsIgnoreCase("Number")) { inNumber = false; } 
		else if (name.equalsIgnoreCase("Source")) { inSource = false; }
		else if (name.equalsIgnoreCase("Description")) { inDescription = false; }
		else if (name.equalsIgnoreCase("Latitude")) { inLatitude = false; }
		else if (name.equalsIgnoreCase("Longitude")) { inLongitude = false; }
		else if (name.equalsIgnoreCase("Distance")) { inStrLastCurrentDist = false; }
		else if (name.equalsIgnoreCase("LocationID")) { inStrLocationID = false; }
		else if (name.equalsIgnoreCase("LocationName")) { inStrLocationName = false; }
		else if (name.equalsIgnoreCase("LocationType")) { inStrLocationType = false; }
		else if (name.equalsIgnoreCase("Address1")) { inStrLocationAddress1 = false; }
		else if (name.equalsIgnoreCase("Address2")) { inStrLocationAddress2 = false; }
		else if (name.equalsIgnoreCase("City")) { inStrCity = false; }
		else if (name.equalsIgnoreCase("State")) { inStrState = false; }
		else if (name.equalsIgnoreCase("ZIP5")) { inStrZip5 = false; }
		else if (name.equalsIgnoreCase("ZIP4")) { inStrZip4 = false; }
		else if (name.equalsIgnoreCase("PhoneData")) { inPhoneData = false; }
		else if (name.equalsIgnoreCase("Phone")) { inStrPhone = false; inStrPhoneLocalNumber = false; }
		else if (name.equalsIgnoreCase("Fax")) { inStrFax = false; }
		else if (name.equalsIgnoreCase("TollFree")) { inStrTollFree = false; }
		else if (name.equalsIgnoreCase("TTY")) { inStrTTY = false; }
		else if (name.equalsIgnoreCase("Parking")) { inStrParking = false; }
		else if (name.equalsIgnoreCase("Phone")) { myLoc.setStrPhone(value); }
		else if (name.equalsIgnoreCase("MO")) { inMonday = false; }
		else if (name.equalsIgnoreCase("TU")) { inTuesday = false; }
		else if (name.equalsIgnoreCase("WE")) { inWednesday = false; }
		else if (name.equalsIgnoreCase("TH")) { inThursday = false; }
		else if (name.equalsIgnoreCase("FR")) { inFriday = false; }
		else if (name.equalsIgnoreCase("SA")) { inSaturday = false; }
		else if (name.equalsIgnoreCase("SU")) { inSunday = false; }
		else if (name.equalsIgnoreCase("Starting")) { storeHours(); inStarting = false; }
		else if (name.equalsIgnoreCase("Ending")) { storeHours(); inEnding = false; }
		else if (name.equalsIgnoreCase("Open")) { storeHours(); inOpen = false; }
		else if (name.equalsIgnoreCase("Close")) { storeHours(); inClose = false; }
		else if (name.equalsIgnoreCase("PassportApptRequired")) { inPassportApptRequired = false; }
		
	}

	/**
	 * Runs after the last end tag, once the list is complete, and flags the location or locations
	 * with the latest last-collection time today. When the global overlay setting equals APC,
	 * compared without case, it does nothing and leaves every record unflagged.
	 */
	@Override
	public void endDocument() throws SAXException
	{
		
		if (!UnderMyLocationOverlay.strGLOBUseOverlay.equalsIgnoreCase("APC"))
		{
			
			// There is nothing to rank when no document was started or no record was read.
			if (vector == null) { return; }
			if (vector.size() == 0) { return; }

			POLocXMLClass loc = vector.elementAt(0);
			
			// A first record that carries an error number marks an error response, so ranking is
			// skipped.
			if (loc.getStrErrorNumber() != null) { return; }

			// One time string per record, indexed like vector.
			String[] days = new String[vector.size()];
			
			GregorianCalendar gc = new GregorianCalendar(); // defaults to now
			// DAY_OF_WEEK runs from SUNDAY as 1 to SATURDAY as 7, so one of the seven cases below
			// always matches and every slot of days is filled.
			int day = gc.get(GregorianCalendar.DAY_OF_WEEK);
			
			System.out.println("DAY: " + day);
			
			// Collect today's last collection time for every location
			for (int i = 0; i < vector.size(); i++)
			{
						
				POLocXMLClass locHelper = vector.elementAt(i);
				// When the record returns no LASTCOLLECTION set, cH stays null and today's case
				// stores the placeholder.
				ServiceHours sHoursHelper = locHelper.getServiceHoursByServiceType(ServiceHours.ServiceHoursTypes.LASTCOLLECTION);
				SingleHourLocationHelper cH = null;
				
				if (sHoursHelper != null)
				{
					cH = new SingleHourLocationHelper(sHoursHelper);
				}
				
				// Takes the close time for today's weekday from the last-collection hours. A
				// missing set, or a null or empty close time, stores "00:00:00", and continue
				// moves straight to the next location.
				switch (day)
				{
					case GregorianCalendar.MONDAY:
						if (cH == null)
						{
							days[i] = "00:00:00";
							continue;
						}
						if (isNullOrBlank(cH.getMondayClose()))
						{
							days[i] = "00:00:00";
							continue;
						}
						days[i] = cH.getMondayClose();
						break;
					case GregorianCalendar.TUESDAY:
						if (cH == null)
						{
							days[i] = "00:00:00";
							continue;
						}
						if (isNullOrBlank(cH.getTuesdayClose()))
						{
							days[i] = "00:00:00";
							continue;
						}
						days[i] = cH.getTuesdayClose();
						break;
					case GregorianCalendar.WEDNESDAY:
						if (cH == null)
						{
							days[i] = "00:00:00";
							continue;
						}
						if (isNullOrBlank(cH.getWednesdayClose()))
						{
							days[i] = "00:00:00";
							continue;
						}
						days[i] = cH.getWednesdayClose();
						break;
					case GregorianCalendar.THURSDAY:
						if (cH == null)
						{
							days[i] = "00:00:00";
							continue;
						}
						if (isNullOrBlank(cH.getThursdayClose()))
						{
							days[i] = "00:00:00";
							continue;
						}
						days[i] = cH.getThursdayClose();
						break;
					case GregorianCalendar.FRIDAY:
						if (cH == null)
						{
							days[i] = "00:00:00";
							continue;
						}
						if (isNullOrBlank(cH.getFridayClose()))
						{
							days[i] = "00:00:00";
							continue;
						}
						days[i] = cH.getFridayClose();
						break;
					case GregorianCalendar.SATURDAY:
						if (cH == null)
						{
							days[i] = "00:00:00";
							continue;
						}
						if (isNullOrBlank(cH.getSaturdayClose()))
						{
							days[i] = "00:00:00";
							continue;
						}
						days[i] = cH.getSaturdayClose();
						break;
					case GregorianCalendar.SUNDAY:
						if (cH == null)
						{
							days[i] = "00:00:00";
							continue;
						}
						if (isNullOrBlank(cH.getSundayClose()))
						{
							days[i] = "00:00:00";
							continue;
						}
						days[i] = cH.getSundayClose();
						break;
					default:
						break;
				}
							
			}
			
			ArrayList<Integer> indexes = new ArrayList<Integer>();
			
			// days[0] exists because the list was checked to be non-empty. Strings compare
			// character by character, which orders zero-padded HH:MM:SS times by time: "17:30:00"
			// beats "17:00:00", and the "00:00:00" placeholder is never above a time of that
			// shape.
			String curMax = days[0];
			for (int x = 1; x < days.length; x++)
			{
				
				if (days[x].compareTo(curMax) > 0)
				{
					curMax = days[x];
				}
				
			}
			
			// Collects every index tied with the maximum, so equal latest times are all flagged.
			for (int y = 0; y < days.length; y++)
			{
				
				if (days[y].equals(curMax))
				{
					indexes.add(Integer.valueOf(y));
				}
				
			}
			
			// Flag the latest collection only when not every location shares it
			if (indexes.size() != days.length)
			{
				// For days ["17:00:00", "17:30:00", "00:00:00"], only index 1 is flagged. With a
				// single location, or when every location shows the same time (all placeholders
				// included), indexes covers every slot and nothing is flagged.
				for (int z = 0; z < indexes.size(); z++)
				{
					vector.elementAt(indexes.get(z)).setLatestCollection(true);
				}
			}
			
		}

	}

	/**
	 * Returns the list built by the last parse; it is null until startDocument has run.
	 */
	public Vector<POLocXMLClass> getLocationClass()
	{
		return vector;
	}
	
	/**
	 * True for null or an empty string; whitespace-only text counts as not blank. Used to skip
	 * nameless Service tags and to replace missing close times with the placeholder.
	 */
	public boolean isNullOrBlank(String s)
	{
	    boolean retVal = false;
	    
	    if(s == null) {
	        retVal = true;
	    } else if(s.length() == 0) {
	        retVal = true;
	    }
	    
	    return retVal;
	}

}
