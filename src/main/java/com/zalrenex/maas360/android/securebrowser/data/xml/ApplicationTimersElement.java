package com.zalrenex.maas360.android.securebrowser.data.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The applicationTimers element of the stored policy XML: frequencies in minutes.
 */
@Root(strict = false)
public class ApplicationTimersElement {

	@Element(name = "dataCollectFreq", required = false)
	public String dataCollectFreq;

	@Element(name = "dataGroupFreq", required = false)
	public String dataGroupFreq;

	@Element(name = "heartbeatFreq", required = false)
	public String heartbeatFreq;

	@Element(name = "visitedLinksUploadFreq", required = false)
	public String visitedLinksUploadFreq;

	public String getDataCollectFreq() {
		return dataCollectFreq;
	}

	public String getDataGroupFreq() {
		return dataGroupFreq;
	}

	public String getHeartbeatFreq() {
		return heartbeatFreq;
	}

	public String getVisitedLinksUploadFreq() {
		return visitedLinksUploadFreq;
	}
}
