/*
 * Stand-in for the push service's Android client (not served by any registry):
 * the callback through which setAlias answers.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
