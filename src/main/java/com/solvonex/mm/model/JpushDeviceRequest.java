/*
 * A post request carrying the push device id for binding to the user.
 */
package com.solvonex.mm.model;

public class JpushDeviceRequest extends BasePostRequest {

	public String RegistrationID;//极光设备id
}
