package com.caldebex.gplx.model;

/**
 * Outcome of a portal request; NONE means success, and each other value names the failing stage.
 */
public enum SERVICE_ERR {
	NONE, // success
	SERVER, // error server cua portal
	UNCONNECT, // network unconnect
	JSON // convert error
}
