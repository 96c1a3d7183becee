/*
 * Callback pair for showing and then removing a progress dialog.
 */
package com.norvirio.familyroute.interfaces;

public interface AfinalOperation {
	
	public void showProgressDia();
	public void removeProgressDia();
	
}
