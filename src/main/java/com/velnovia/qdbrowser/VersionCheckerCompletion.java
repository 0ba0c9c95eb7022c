/*
 * Receives the update result from VersionChecker, which calls it only when the remote version is
 * newer, passing CHECK_CODE and the url and name map.
 */
package com.velnovia.qdbrowser;

import java.util.HashMap;

public interface VersionCheckerCompletion {
    /**
     *
     * @param parseCode
     *              code of the check result, passed when a newer version exists
     * @param params
     *              parameters for this call
     *              key -> "url": url string
     *              key -> "name": file name string
     */
	void completion(int parseCode, HashMap<String, String> params);
}
