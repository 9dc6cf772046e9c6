// Stand-in for the JPush Android SDK (native libraries, app key and vendor servers can't run here).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
