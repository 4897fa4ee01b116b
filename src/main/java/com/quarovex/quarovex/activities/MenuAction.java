/*
 * Menu actions; Exit is the only value declared.
 */
package com.quarovex.quarovex.activities;

public enum MenuAction {
	Exit,
}
