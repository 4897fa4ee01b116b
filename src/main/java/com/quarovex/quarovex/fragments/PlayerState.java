/*
 * States of a video player; the fragment reports each change to its observer.
 */
package com.quarovex.quarovex.fragments;

public enum PlayerState
{
	Stopped,
	Preparing,
	Prepared,
	Playing,
	Paused,
	Seeking
}
