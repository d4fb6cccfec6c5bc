/*
 * Response model whose data is a DataBean with profile, session and membership details on top of
 * the ApiResponse fields. DataBean and its nested types are Serializable because LoginInfoStore
 * stores a DataBean with Java serialization, so every type it references must be serializable too.
 * The membership checks derive state from VipInfo, parsing its expiration strings with
 * DateUtils.parseTime.
 */
package com.nordevan.lgd.login.bean;

import com.nordevan.lgd.login.response.ApiResponse;
import com.nordevan.lgd.login.onekey.DateUtils;

import java.io.Serializable;
import java.util.Locale;

public class ResultBean extends ApiResponse {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * Holds one user's profile and is read and written by LoginInfoStore. Adding, removing or
	 * retyping fields changes the default serial version, so bytes saved earlier may then fail to
	 * deserialize.
	 */
	public static class DataBean implements Serializable {

		private int id;
		private String nick;
		private String mobile_masked;
		private String avatar;
		private String last_login;
		private String create_time;
		private int level;
		private ThirdPartyBean third_party;
		/**
		 * Top-level expiration string, stored as-is by LoginInfoStore; the membership checks below
		 * read vip_info instead.
		 */
		private String vip_expiration;
		private String token;
		private String session;
		private String vip_str;
		private VipInfo vip_info;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getNick() {
			return nick;
		}

		public void setNick(String nick) {
			this.nick = nick;
		}

		public String getMobile_masked() {
			return mobile_masked;
		}

		public void setMobile_masked(String mobile_masked) {
			this.mobile_masked = mobile_masked;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getLast_login() {
			return last_login;
		}

		public void setLast_login(String last_login) {
			this.last_login = last_login;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public ThirdPartyBean getThird_party() {
			return third_party;
		}

		public void setThird_party(ThirdPartyBean third_party) {
			this.third_party = third_party;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public String getSession() {
			return session;
		}

		public void setSession(String session) {
			this.session = session;
		}

		public String getVip_str() {
			return vip_str;
		}

		public void setVip_str(String vip_str) {
			this.vip_str = vip_str;
		}

		public String getVip_expiration() {
			return vip_expiration;
		}

		public void setVip_expiration(String vip_expiration) {
			this.vip_expiration = vip_expiration;
		}

		public VipInfo getVip_info() {
			return vip_info;
		}

		public void setVip_info(VipInfo vip_info) {
			this.vip_info = vip_info;
		}

		/**
		 * True only when ucenter_vip exists with is_vip == 1 and its expiration is absent or not
		 * yet past. Expiration is parsed as "yyyy-MM-dd HH:mm:ss" in the device time zone; an
		 * unparseable value becomes 0, so such a member counts as not active.
		 */
		public boolean isVip() {
			return vip_info != null && vip_info.ucenter_vip != null && vip_info.ucenter_vip.is_vip == 1
					&& (vip_info.ucenter_vip.expiration == null || System.currentTimeMillis() <= DateUtils.parseTime(vip_info.ucenter_vip.expiration, "yyyy-MM-dd HH:mm:ss", Locale.CHINA));
		}

		/**
		 * True when ucenter_vip has an expiration earlier than now, whatever is_vip says; with
		 * is_vip == 1 it is the exact opposite of isVip, and an unparseable expiration (parsed as
		 * 0) counts as expired.
		 */
		public boolean isVipExpire() {
			return vip_info != null && vip_info.ucenter_vip != null && vip_info.ucenter_vip.expiration != null
					&& System.currentTimeMillis() > DateUtils.parseTime(vip_info.ucenter_vip.expiration, "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		}

		/**
		 * Same rule as isVip, applied to ucenter_elite.
		 */
		public boolean isVipLite() {
			return vip_info != null && vip_info.ucenter_elite != null && vip_info.ucenter_elite.is_vip == 1
					&& (vip_info.ucenter_elite.expiration == null || System.currentTimeMillis() <= DateUtils.parseTime(vip_info.ucenter_elite.expiration, "yyyy-MM-dd HH:mm:ss", Locale.CHINA));
		}

		/**
		 * Same rule as isVipExpire, applied to ucenter_elite.
		 */
		public boolean isVipLiteExpire() {
			return vip_info != null && vip_info.ucenter_elite != null && vip_info.ucenter_elite.expiration != null
					&& System.currentTimeMillis() > DateUtils.parseTime(vip_info.ucenter_elite.expiration, "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		}

		public static class ThirdPartyBean implements Serializable {

			private boolean wx;
			private boolean wb;
			private boolean qq;

			public boolean isWx() {
				return wx;
			}

			public void setWx(boolean wx) {
				this.wx = wx;
			}

			public boolean isWb() {
				return wb;
			}

			public void setWb(boolean wb) {
				this.wb = wb;
			}

			public boolean isQq() {
				return qq;
			}

			public void setQq(boolean qq) {
				this.qq = qq;
			}
		}

		/**
		 * One membership tier: is_vip == 1 marks it active, and expiration, when present, bounds
		 * it in time.
		 */
		public static class VipDataInfo implements Serializable {
			private String expiration;
			private int is_vip;
			private int level;

			public String getExpiration() {
				return expiration;
			}

			public void setExpiration(String expiration) {
				this.expiration = expiration;
			}

			public int getIs_vip() {
				return is_vip;
			}

			public void setIs_vip(int is_vip) {
				this.is_vip = is_vip;
			}

			public int getLevel() {
				return level;
			}

			public void setLevel(int level) {
				this.level = level;
			}
		}

		/**
		 * Two tiers read by the checks above; either may be null, which makes that tier's checks
		 * false.
		 */
		public static class VipInfo implements Serializable {

			private VipDataInfo ucenter_vip;
			private VipDataInfo ucenter_elite;


			public VipDataInfo getUcenter_vip() {
				return ucenter_vip;
			}

			public void setUcenter_vip(VipDataInfo ucenter_vip) {
				this.ucenter_vip = ucenter_vip;
			}

			public VipDataInfo getUcenter_elite() {
				return ucenter_elite;
			}

			public void setUcenter_elite(VipDataInfo ucenter_elite) {
				this.ucenter_elite = ucenter_elite;
			}

		}
	}
}
