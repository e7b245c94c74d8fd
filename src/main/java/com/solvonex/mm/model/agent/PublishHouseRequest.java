package com.solvonex.mm.model.agent;

import com.solvonex.mm.model.BasePostRequest;

/**
 * 代理商发布房源
 *
 */
public class PublishHouseRequest extends BasePostRequest {
	
	public String name;
	public String sex;
	public String phone;
	public String label;
	public String area;
	public String price;
	public String type;
	public String enteringUno;
	public String moundNo;// 土地证丘号
	public String warrantNo;// 房产证编号
	public String roomNo;// 房号
	public String buildNo;
	public String city;
	public String partArea;// 片区
	public int partAreaId;
	public String address;// 地址
	public String comment;// 备注
	public String buildingName;// 楼盘名称
	public int buildingId;
	public String layout;// 类型
	public String decoration;// 装修
	public String fitment;
	public String feature;//房源特色
	public int buildingYear;// 建龄
	/**
	 * lat, lng and unitPrice are boxed Doubles and stay null when unset, unlike int fields such as
	 * floor, which default to 0.
	 */
	public Double lat;
	public Double lng;
	public int floor;// 楼层
	public int totalFloor;// 总层数
	public Double unitPrice;// 单价
	public String entrustType;
	public String orientations;// 朝向
	public String propertyRight;// 产权
	public int urbanId;// 商圈
	public String urban;// 商圈
	public String showing;// 带看说明
	public String createPerson;
	public String ownerName;// 业主名字
	public String launchType;// 交易类型
	public String isUnique;// 是否唯一
	public String propertyCheck;// 产权检测
	public String ownerContact;// 业主联系方式
	public String propertyRightAddress;// 产证地址
	public String isLoan;//是否按揭

	
	public String appliance;// 配套家电
	/**
	 * Several ids share one string, e.g. "12,15,20".
	 */
	public String image;// 图片ids,用,隔开

}
