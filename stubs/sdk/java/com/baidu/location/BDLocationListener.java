// Stand-in for the Baidu location SDK (native libraries, API key and vendor servers can't run here).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
