/*
 * Callback receiving a list of visitor records plus an integer status.
 */
package com.velnovia.quduibatongji;

import java.util.ArrayList;

public interface WeekDataCompletion {
	void completion(ArrayList<VisitorModel> visitorModels, int status);
}
