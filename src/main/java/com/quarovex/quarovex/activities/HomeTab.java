/*
 * Home screen tabs; the click listeners select Feed and Stations.
 */
package com.quarovex.quarovex.activities;

enum HomeTab {
	None,
	Feed,
	Trending,
	Stations,
	Profile,
}
