/*
 * Two cropping choices: None, or Circular.
 */
package com.quarovex.quarovex.views;

public enum CroppingType {
    None,
    Circular
}
