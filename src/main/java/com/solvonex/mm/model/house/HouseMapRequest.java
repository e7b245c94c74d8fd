/*
 * The map search, which sends the same filters as HouseSearchRequest.
 */
package com.solvonex.mm.model.house;

public class HouseMapRequest extends HouseSearchRequest {
}
