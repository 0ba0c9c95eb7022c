/*
 * Holds one visitor statistics record parsed from JSON and formats its date for display.
 */
package com.velnovia.quduibatongji;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorModel {
	public int msOfVisitor;
	public int newOfVisitor;
	public int nodeId;
	public int numOfVisitor;
	public String visitDate;

	/**
	 * A missing or non-numeric key stops parsing there, leaving that and later fields unchanged.
	 */
	public void fillWithJSON(JSONObject jsonobj) {
		try {
			this.msOfVisitor = jsonobj.getInt("msOfVisitor");
			this.newOfVisitor = jsonobj.getInt("newOfVisitor");
			this.nodeId = jsonobj.getInt("nodeId");
			this.numOfVisitor = jsonobj.getInt("numOfVisitor");
			this.visitDate = jsonobj.getString("visitDate");
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	public String visitDateString() {
		if (this.visitDate == null) {
			return "";
		}
		// Drops the first five characters, so a yyyy-MM-dd value ends up as MM/dd.
		String strTemp = this.visitDate.substring(5);
		Log.i("weekDataSuccess", strTemp);
		return strTemp.replace('-', '/');
	}
}
