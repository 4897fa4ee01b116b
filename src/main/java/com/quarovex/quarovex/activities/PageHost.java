package com.quarovex.quarovex.activities;

/**
 * The host of the page a ProgressWebViewClient loads.
 */
interface PageHost {
}
