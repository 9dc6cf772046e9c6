// Stand-in for the Baidu location SDK (native libraries, API key and vendor servers can't run here).
package com.baidu.location;

public class BDLocation {

	private String city;
	private String district;

	public BDLocation(String city, String district) {
		this.city = city;
		this.district = district;
	}

	/** null when there is no fix */
	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
