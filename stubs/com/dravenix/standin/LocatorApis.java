/*
 * Part of the stand-in web service (see StandInServer).
 */
package com.dravenix.standin;

import java.util.Map;

class LocatorApis {

	static void register(Map<String, StandInServer.Api> apis, Map<String, StandInServer.PathHandler> paths) {
	}
}
