/*
 * Holds one customer's account fields, a list of BabyInfoRes and a nested WechatInfo record. Its
 * only logic is hasWechat, which reads that nested record. Fields are public and unchecked, so
 * ints read 0 and references read null until assigned.
 */
package com.zenlenix.net.response;

import com.zenlenix.net.bean.BabyInfoRes;

import java.util.List;

public class CustomerInfoResponse {

	public int			   id;
	public String		 nickname;
	public String		 token;
	public String		 headimg;
	public String		 mobile;
	public String		 gender;
	public String		 birthday;
	public String		 province;
	public int				   familyId;
	public String		 isMainCustomer;
	public String		 username;
	public String		 realname;
	public int				   customerId;
	public String		 customerNo;
	public long					 dateCreated;
	public int				   courseNum;
	public String		 courseValidTime;
	public int				   availableCredit;
	public List<BabyInfoRes> babyInfoResList;
	public WechatInfo		 customerWechatInfoRes;

	/**
	 * True only when the nested record exists and its nickname is neither null nor empty. The
	 * short-circuit order keeps a null record from throwing, and the boxed result is never null.
	 */
	public Boolean hasWechat() {
		return customerWechatInfoRes != null && customerWechatInfoRes.nickname != null && !customerWechatInfoRes.nickname.isEmpty();
	}

	public class WechatInfo {
		public int	  id;
		public String nickname;
		public String headimg;
		public String gender;
		public String province;
		public String city;
		public String district;
	}
}
