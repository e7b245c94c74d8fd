/*
 * One delegation, giving the owner's contact, the house's address and rooms, its size, price and
 * type, and its floors. Size and price arrive as strings, while floor, totalFloor and urbanId are
 * ints.
 */
package com.solvonex.mm.model.person;

import java.io.Serializable;

/**
 * One delegation: entrustType "0" sale, "1" buy.
 */
public class MyDelegationResponse implements Serializable {

	public int id;
	public String entrustType;
	public String createtime;
	public String name;
	public String phone;
	public String buildingName;
	public int urbanId;
	public String layout;
	public String area;
	public String price;
	public String type;
	public String comment;
	public String address;// 详细地址
	public String buildNo;
	public String roomNo;
	public int floor;
	public int totalFloor;
	public String propertyRightAddress;// 产证地址
}
