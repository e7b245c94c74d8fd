package com.solvonex.mm.model.person;

import java.util.List;

/**
 * The clients an agent recommended to new houses.
 */
public class MyCustomerResponse {

	public List<CustomerItem> list;

	public static class CustomerItem {
		public String name;
		public int status;// 0 待审核, 1 已报备, 2 已带看, 3 已成交
		public String buildingName;
		public String phone;
	}
}
