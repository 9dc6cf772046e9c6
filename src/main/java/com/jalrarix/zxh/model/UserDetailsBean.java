/*
 * Holds a fuller user profile: the same im_ and u_ account fields as User plus u_SchoolTag,
 * u_consule, u_attent, u_works, u_major, introduction, level, title, honors, skilled space and
 * style lists, charging standard, experience, province and city. Sameness is decided by u_id alone
 * in isSame, and every other accessor stores or returns its value unchanged with no checks or
 * defaults.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.util.store.SharedPreferencesDTO;

import java.util.List;

public class UserDetailsBean extends SharedPreferencesDTO<UserDetailsBean>{
	private static final long serialVersionUID = 1L;
	
	private String im_id;
	private String im_avatar;
	private String im_nickname;

	private String u_realname;
	private String u_id;
	private int u_type;
	private String u_nickname;
	private String phone;
	private String u_avatar;
	
	
	/**
	 * These five fields are plain Strings with no format enforced here; they start null and change
	 * only through their setters.
	 */
	private String u_SchoolTag;
	private String u_consule;
	private String u_attent;
	private String u_works;
	private String u_major;
	
	/**简介*/
	private String u_introduce;
	/**等级*/
	private String u_level;
	/**头衔*/
	private String u_title;
	/**荣誉*/
	private List<HonorName> u_honor;
	/**擅长空间*/
	private List<ID_Name_Beam> u_skilled_space;
	/**擅长风格*/
	private List<ID_Name_Beam> u_skilled_style;
	
	/**收费标准*/
	private ID_Name_Beam u_charging_standard;
	/**工作经验*/
	private ID_Name_Beam u_experience;
	
	
	private String u_province;
	
	private String u_city;
	

	/**
	 * Only runs the parent's no-argument constructor; all fields start null, and u_type starts at
	 * 0.
	 */
	public UserDetailsBean() {
		super();
	}
	
	/**
	 * Needs u_id set on this object and a non-null other, else a NullPointerException; a null u_id
	 * on the other side gives false. An equal u_id counts as the same even if every other field
	 * differs.
	 */
	@Override
	public boolean isSame(UserDetailsBean other) {
		return u_id.equals(other.getU_id());
	}
	
	
	
	/**
	 * Experience and charging standard are single ID_Name_Beam entries here, while
	 * PersonalDetailsInfoBean holds lists of them under similar names.
	 */
	public ID_Name_Beam getU_experience() {
		return u_experience;
	}

	public void setU_experience(ID_Name_Beam u_experience) {
		this.u_experience = u_experience;
	}

	public ID_Name_Beam getU_charging_standard() {
		return u_charging_standard;
	}

	public void setU_charging_standard(ID_Name_Beam u_charging_standard) {
		this.u_charging_standard = u_charging_standard;
	}

	
	public String getU_province() {
		return u_province;
	}

	public void setU_province(String u_province) {
		this.u_province = u_province;
	}

	public String getU_city() {
		return u_city;
	}

	public void setU_city(String u_city) {
		this.u_city = u_city;
	}



	/**
	 * Lists are kept by reference, so edits through a returned list change this bean's contents
	 * too; an unset list reads as null.
	 */
	public List<ID_Name_Beam> getU_skilled_style() {
		return u_skilled_style;
	}

	public void setU_skilled_style(List<ID_Name_Beam> u_skilled_style) {
		this.u_skilled_style = u_skilled_style;
	}

	public List<ID_Name_Beam> getU_skilled_space() {
		return u_skilled_space;
	}

	public void setU_skilled_space(List<ID_Name_Beam> u_skilled_space) {
		this.u_skilled_space = u_skilled_space;
	}





	public String getU_introduce() {
		return u_introduce;
	}

	public void setU_introduce(String u_introduce) {
		this.u_introduce = u_introduce;
	}

	
	public String getU_attent() {
		return u_attent;
	}

	public void setU_attent(String u_attent) {
		this.u_attent = u_attent;
	}

	public String getU_consule() {
		return u_consule;
	}

	public void setU_consule(String u_consule) {
		this.u_consule = u_consule;
	}

	public String getU_works() {
		return u_works;
	}

	public void setU_works(String u_works) {
		this.u_works = u_works;
	}

	public String getU_SchoolTag() {
		return u_SchoolTag;
	}

	public void setU_SchoolTag(String u_SchoolTag) {
		this.u_SchoolTag = u_SchoolTag;
	}

	public String getU_major() {
		return u_major;
	}

	public void setU_major(String u_major) {
		this.u_major = u_major;
	}

	public String getU_title() {
		return u_title;
	}

	public void setU_title(String u_title) {
		this.u_title = u_title;
	}

	public List<HonorName> getU_honor() {
		return u_honor;
	}

	public void setU_honor(List<HonorName> u_honor) {
		this.u_honor = u_honor;
	}


	public String getIm_id() {
		return im_id;
	}

	public void setIm_id(String im_id) {
		this.im_id = im_id;
	}

	public String getIm_avatar() {
		return im_avatar;
	}

	public void setIm_avatar(String im_avatar) {
		this.im_avatar = im_avatar;
	}

	public String getIm_nickname() {
		return im_nickname;
	}

	/**
	 * Unlike User.setIm_nickname, this setter keeps null or empty input as given rather than
	 * substituting a placeholder.
	 */
	public void setIm_nickname(String im_nickname) {
		this.im_nickname = im_nickname;
	}

	public String getU_realname() {
		return u_realname;
	}

	public void setU_realname(String u_realname) {
		this.u_realname = u_realname;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public int getU_type() {
		return u_type;
	}

	/**
	 * Only an int setter exists here; User also accepts a String and parses it, so text values
	 * must be converted before calling this one.
	 */
	public void setU_type(int u_type) {
		this.u_type = u_type;
	}

	public String getU_nickname() {
		return u_nickname;
	}

	public void setU_nickname(String u_nickname) {
		this.u_nickname = u_nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getU_avatar() {
		return u_avatar;
	}

	public void setU_avatar(String u_avatar) {
		this.u_avatar = u_avatar;
	}

	/**
	 * Level is a String here but an ID_Name_Beam in User, so values cannot be copied between the
	 * two classes without conversion.
	 */
	public String getU_level() {
		return u_level;
	}



	public void setU_level(String u_level) {
		this.u_level = u_level;
	}




	
	
	
	
	
}
