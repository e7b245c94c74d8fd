package com.solvonex.mm.model.person;

import java.util.List;

/**
 * An agent's own customers and what they look for.
 */
public class MyCustomerSecResponse {

	public List<CustomerEntity> list;

	public static class CustomerEntity {
		public String name;
		public String cno;
		public String intentLayout;
		public String intentArea;
		public String intentPartArea;
		public String intentPrice;
		public String intentType;
		public String phone;
	}
}
