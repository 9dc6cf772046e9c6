/*
 * Holds one expert profile, with all values passed through the accessors unchanged. The profile
 * covers identity, counts, experience, province and city, major, and skills as BaseStyle lists. It
 * also holds honours as a HonorBean list, plus pricing, introduction, title, phone and school.
 * Identity is the pair dp_id plus dp_type: equals and hashCode both use just these two fields, so
 * as a map key or set member an instance is matched by that pair alone.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

import java.util.List;

public class ExpertBean extends BaseBean {
	private static final String TAG = "ExpertBean";

	private static final long serialVersionUID = 1176935518618790546L;
	/**
	 * is_attention 是否关注标志
	 */
	private String is_attention;
	/**
	 * dp_id 大能id
	 */
	private String dp_id;
	/**
	 * dp_type 大能类型
	 */
	private String dp_type;
	/**
	 * dp_avatar 大能头像
	 */
	private String dp_avatar;
	/**
	 * dp_name 大能名字
	 */
	private String dp_name;
	/**
	 * dp_works_count 作品数量
	 */
	private String dp_works_count;
	/**
	 * dp_consult_count 咨询数量
	 */
	private String dp_consult_count;
	/**
	 * dp_attention_count 关注数量
	 */
	private String dp_attention_count;
	/**
	 * dp_experience 工作经验
	 */
	private String dp_experience;
	/**
	 * dp_province 工作省份
	 */
	private String dp_province;
	/**
	 * dp_city 工作城市
	 */
	private String dp_city;
	private String dp_major;
	
	/**
	 * dp_skilled_style 擅长风格
	 */
	private List<BaseStyle> dp_skilled_style;
	/**
	 * dp_skilled_space 擅长空间
	 */
	private List<BaseStyle> dp_skilled_space;
	/**
	 * dp_charging_standard 收费标准
	 */
	private String dp_charging_standard;
	/**
	 * dp_introduce 简介
	 */
	private String dp_introduce;
	/**
	 * dp_honor 荣誉
	 */
	private List<HonorBean> dp_honor;
	/**
	 * dp_title 头衔
	 */
	private String dp_title;
	/**
	 * dp_phone 电话
	 */
	private String dp_phone;
	/**
	 * dp_SchoolTag 院校
	 */
	private String dp_SchoolTag;

	/**
	 * Province and city are separate strings, and nothing here keeps them consistent with each
	 * other.
	 */
	public String getDp_province() {
		return dp_province;
	}

	public void setDp_province(String dp_province) {
		this.dp_province = dp_province;
	}

	public String getDp_city() {
		return dp_city;
	}

	public void setDp_city(String dp_city) {
		this.dp_city = dp_city;
	}

	public String getDp_phone() {
		return dp_phone;
	}

	public void setDp_phone(String dp_phone) {
		this.dp_phone = dp_phone;
	}

	public String getDp_title() {
		return dp_title;
	}

	public void setDp_title(String dp_title) {
		this.dp_title = dp_title;
	}

	public String getDp_SchoolTag() {
		return dp_SchoolTag;
	}

	public void setDp_SchoolTag(String dp_SchoolTag) {
		this.dp_SchoolTag = dp_SchoolTag;
	}

	public String getDp_major() {
		return dp_major;
	}

	public void setDp_major(String dp_major) {
		this.dp_major = dp_major;
	}

	public String getDp_introduce() {
		return dp_introduce;
	}

	public void setDp_introduce(String dp_introduce) {
		this.dp_introduce = dp_introduce;
	}

	public List<HonorBean> getDp_honor() {
		return dp_honor;
	}

	public void setDp_honor(List<HonorBean> dp_honor) {
		this.dp_honor = dp_honor;
	}

	public String getDp_attention_count() {
		return dp_attention_count;
	}

	public void setDp_attention_count(String dp_attention_count) {
		this.dp_attention_count = dp_attention_count;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this bean.
	 */
	public List<BaseStyle> getDp_skilled_style() {
		return dp_skilled_style;
	}

	public void setDp_skilled_style(List<BaseStyle> dp_skilled_style) {
		this.dp_skilled_style = dp_skilled_style;
	}

	public List<BaseStyle> getDp_skilled_space() {
		return dp_skilled_space;
	}

	public void setDp_skilled_space(List<BaseStyle> dp_skilled_space) {
		this.dp_skilled_space = dp_skilled_space;
	}

	public String getDp_charging_standard() {
		return dp_charging_standard;
	}

	public void setDp_charging_standard(String dp_charging_standard) {
		this.dp_charging_standard = dp_charging_standard;
	}

	public String getDp_id() {
		return dp_id;
	}

	public void setDp_id(String dp_id) {
		this.dp_id = dp_id;
	}

	public String getDp_type() {
		return dp_type;
	}

	public void setDp_type(String dp_type) {
		this.dp_type = dp_type;
	}

	public String getDp_avatar() {
		return dp_avatar;
	}

	public void setDp_avatar(String dp_avatar) {
		this.dp_avatar = dp_avatar;
	}

	public String getDp_name() {
		return dp_name;
	}

	public void setDp_name(String dp_name) {
		this.dp_name = dp_name;
	}

	public String getDp_works_count() {
		return dp_works_count;
	}

	public void setDp_works_count(String dp_works_count) {
		this.dp_works_count = dp_works_count;
	}

	public String getDp_consult_count() {
		return dp_consult_count;
	}

	public void setDp_consult_count(String dp_consult_count) {
		this.dp_consult_count = dp_consult_count;
	}

	public String getDp_experience() {
		return dp_experience;
	}

	public void setDp_experience(String dp_experience) {
		this.dp_experience = dp_experience;
	}

	public String getIs_attention() {
		return is_attention;
	}

	public void setIs_attention(String is_attention) {
		this.is_attention = is_attention;
	}

	/**
	 * Two experts are equal when the other object is an ExpertBean with matching dp_id and
	 * dp_type. Names, counts and all other fields are ignored, so an updated profile still matches
	 * its older copy. Any object that is not an ExpertBean, null included, gives false because
	 * instanceof fails.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof ExpertBean) {
			ExpertBean expertBean = (ExpertBean) o;
			// The other bean's dp_id and dp_type are the ones dereferenced, so they must be
			// non-null. If this bean's values are null, they simply fail to match.
			return expertBean.dp_id.equals(this.dp_id)
					&& expertBean.dp_type.equals(this.dp_type);
		}
		return false;
	}

	/**
	 * Combines the same two fields that equals uses, counting null as 0, so equal beans get equal
	 * hashes. Example: dp_id "1" hashes to 49 and dp_type "2" to 50, giving 31 * 49 + 50 = 1569.
	 * For long strings the int arithmetic just wraps on overflow.
	 */
	@Override
	public int hashCode() {
		int result = dp_id == null ? 0 : dp_id.hashCode();
		return 31 * result + (dp_type == null ? 0 : dp_type.hashCode());
	}

}
