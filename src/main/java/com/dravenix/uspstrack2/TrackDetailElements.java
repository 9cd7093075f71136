/*
 * Holds one package's tracking number, status text and stage together with a device's name,
 * address, type, status and ID. The single constructor fills all eight fields at once, and
 * afterwards each field has its own plain getter and setter. Nothing checks any value, so null
 * strings and any int are stored as given and returned unchanged.
 */
package com.dravenix.uspstrack2;

public class TrackDetailElements {
	
	 private String   m_TrackingNumber        ;  // Tracking Number for any package
	 private String   m_TrackingStatus        ;   
	 /**
	  * The initial value 1 is always overwritten, because the only constructor assigns the stage,
	  * so a new object's stage is whatever the caller passes.
	  */
	 private int      m_TrackingStage  = 1    ;  // Tracking Stage is set initially to '1'
    	
	 private String   m_szDeviceName          ;    // Device name
	 private String   m_szDeviceAddress       ;    // Device address
	 private int      m_nDeviceType           ;    // Device type
	 private int      m_nDeviceStatus         ;    // Device status
	 private int      m_nDeviceID             ;    // Device ID
	 
	 
	 /**
	  * Arguments map in order to the fields: tracking number, status and stage first, then device
	  * name, address, type, status and ID.
	  */
	 public TrackDetailElements(String j_TrackingNumber, String j_TrackingStatus, int j_TrackingStage, 
			                 String j_szDeviceName, String j_szDeviceAddress, int j_nDeviceType, 
			                 int j_nDeviceStatus,   int j_nDeviceID) {
		 
		 m_TrackingNumber   = j_TrackingNumber ;      //Tracking Number
		 m_TrackingStatus   = j_TrackingStatus ;
		 m_TrackingStage    = j_TrackingStage  ;
		 
		 m_szDeviceName     = j_szDeviceName    ;       
		 m_szDeviceAddress  = j_szDeviceAddress ;      
		 m_nDeviceType      = j_nDeviceType     ;     
		 m_nDeviceStatus    = j_nDeviceStatus   ;       
		 m_nDeviceID        = j_nDeviceID       ;       
	 }

	public String getDeviceName() {
		return m_szDeviceName;
	}
	 
	public void setDeviceName(String m_szDeviceName) {
		this.m_szDeviceName = m_szDeviceName;
	}
	 
	public String getDeviceAddress() {
		return m_szDeviceAddress;
	}
	 
	public void setDeviceAddress(String m_szDeviceAddress) {
		this.m_szDeviceAddress = m_szDeviceAddress;
	}
	 
	public int getDeviceType() {
		return m_nDeviceType;
	}
	 
	public void setDeviceType(int m_nDeviceType) {
		this.m_nDeviceType = m_nDeviceType;
	}
	 
	public int getDeviceStatus() {
		return m_nDeviceStatus;
	}
    
	public void setDeviceStatus(int m_nDeviceStatus) {
		this.m_nDeviceStatus = m_nDeviceStatus;
	}
	 
	public int getDeviceID() {
		return m_nDeviceID;
	}
	 
	public void setDeviceID(int m_nDeviceID) {
		this.m_nDeviceID = m_nDeviceID;
	}
	
	public String getM_TrackingNumber() {
		return m_TrackingNumber;
	}
	/**
	 * Like every setter here, this stores its argument without validation; the stage setter, for
	 * instance, accepts zero or negative values.
	 */
	public void setM_TrackingNumber(String m_TrackingNumber) {
		this.m_TrackingNumber = m_TrackingNumber;
	}
	public String getM_TrackingStatus() {
		return m_TrackingStatus;
	}
	public void setM_TrackingStatus(String m_TrackingStatus) {
		this.m_TrackingStatus = m_TrackingStatus;
	}
	public int getM_TrackingStage() {
		return m_TrackingStage;
	}
	public void setM_TrackingStage(int m_TrackingStage) {
		this.m_TrackingStage = m_TrackingStage;
	}	
 
}
