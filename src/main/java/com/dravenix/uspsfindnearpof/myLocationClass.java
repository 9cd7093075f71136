package com.dravenix.uspsfindnearpof;

// ***********************************************************************
// NAME:
// myLocationClass
// PURPOSE:
// Type of FacilityDetailHoursActivity's tempLocationClass field, which
// nothing reads or writes; it holds no data.
// ***********************************************************************
public class myLocationClass {
}
