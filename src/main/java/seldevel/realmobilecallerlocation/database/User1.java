/*
 * Plain holder for one call entry: number, call type, time of call and duration, set by the
 * constructor and read or changed through accessors.
 */
package seldevel.realmobilecallerlocation.database;

import java.util.Date;

public class User1 {
	
	  String number;
	  String states;
	  String calltype;
	  Date callDayTime;
	  String dur;
	  
	  public User1(String number,String calltype, Date callDayTime, String dur) {
		  this.number = number;
		  this.calltype = calltype;
		  this.callDayTime = callDayTime;
		  this.dur = dur;
		 
		 
	}

	public String getNumber() {
			return number;
		}
		
		public void setNumber(String number) {
			this.number = number;
		}
		public String getCalltype() {
			return calltype;
		}
		/**
		 * Neither the constructor nor any setter assigns states, so this returns null unless code
		 * in this package sets the field.
		 */
		public String getState() {
			return states;
		}

		public void setCalltype(String calltype) {			
			this.calltype = calltype;
		}
		public Date getCallDayTime() {
			return callDayTime;
		}
		public void setCallDayTime(Date callDayTime) {
			this.callDayTime = callDayTime;
		}

		public String getDur() {
			return dur;
		}

		public void setDur(String dur) {
			this.dur = dur;
		}
}
