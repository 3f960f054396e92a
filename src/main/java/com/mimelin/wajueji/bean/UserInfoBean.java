/*
 * Plain data holder for a user's profile, subject choices, account and binding states, with
 * getters and setters and no logic. The nested CourseBean and AccountBean objects are held by
 * reference, so the getters return the same objects the setters stored, and a change made through
 * one caller shows to all that share this bean. The mix of boxed and primitive fields decides what
 * an absent value looks like: null for the boxed ones and 0 for the plain ints. Readers must check
 * the boxed fields before unboxing them.
 */
package com.mimelin.wajueji.bean;

/**
 * The user object inside the login and user-info answers (JSON key "userinfo").
 * grade, gender, type, area, weixinbinding and safetreebinding are boxed and read as null when
 * absent. qqbobinding and weibobinding are plain ints: an absent value reads as 0, which the
 * account centre shows as bound. provice (sic), city and county are Long ids.
 */
public class UserInfoBean {

	/**
	 * Boxed, so unboxing a null type into an int throws a NullPointerException; check it first.
	 */
	private Integer type;
	private String youpuid;
	private String name;
	private String nickname;
	private String headurl;
	private String mobile;
	private String email;
	private Integer gender;
	private String phase;
	private Integer grade;
	private Integer area;
	/**
	 * The three region ids are Long rather than int and are null when absent.
	 */
	private Long provice;
	private Long city;
	private Long county;
	/**
	 * There is one CourseBean per subject, math, phy and chm, and each stays null until the answer
	 * or a setter provides it.
	 */
	private CourseBean math;
	private CourseBean phy;
	private CourseBean chm;
	/**
	 * The same AccountBean type the unlock answers carry; this one reflects the account as of the
	 * login or user-info answer.
	 */
	private AccountBean account;
	/**
	 * Unlike weixinbinding and safetreebinding, these two are plain ints, so an absent value and
	 * an explicit 0 cannot be told apart.
	 */
	private int qqbobinding;
	private int weibobinding;
	private Integer weixinbinding;
	private Integer safetreebinding;
	/**
	 * Stored as a plain String; nothing in this class parses or validates it.
	 */
	private String lastposition;
	
	
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public String getYoupuid() {
		return youpuid;
	}
	public void setYoupuid(String youpuid) {
		this.youpuid = youpuid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getHeadurl() {
		return headurl;
	}
	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public Integer getGender() {
		return gender;
	}
	public void setGender(Integer gender) {
		this.gender = gender;
	}
	public String getPhase() {
		return phase;
	}
	public void setPhase(String phase) {
		this.phase = phase;
	}
	public Integer getGrade() {
		return grade;
	}
	public void setGrade(Integer grade) {
		this.grade = grade;
	}
	public Integer getArea() {
		return area;
	}
	public void setArea(Integer area) {
		this.area = area;
	}
	public Long getProvice() {
		return provice;
	}
	public void setProvice(Long provice) {
		this.provice = provice;
	}
	public Long getCity() {
		return city;
	}
	public void setCity(Long city) {
		this.city = city;
	}
	public Long getCounty() {
		return county;
	}
	public void setCounty(Long county) {
		this.county = county;
	}
	public CourseBean getMath() {
		return math;
	}
	public void setMath(CourseBean math) {
		this.math = math;
	}
	public CourseBean getPhy() {
		return phy;
	}
	public void setPhy(CourseBean phy) {
		this.phy = phy;
	}
	public CourseBean getChm() {
		return chm;
	}
	public void setChm(CourseBean chm) {
		this.chm = chm;
	}
	public AccountBean getAccount() {
		return account;
	}
	public void setAccount(AccountBean account) {
		this.account = account;
	}
	public int getQqbobinding() {
		return qqbobinding;
	}
	public void setQqbobinding(int qqbobinding) {
		this.qqbobinding = qqbobinding;
	}
	public int getWeibobinding() {
		return weibobinding;
	}
	public void setWeibobinding(int weibobinding) {
		this.weibobinding = weibobinding;
	}
	public Integer getWeixinbinding() {
		return weixinbinding;
	}
	public void setWeixinbinding(Integer weixinbinding) {
		this.weixinbinding = weixinbinding;
	}
	public Integer getSafetreebinding() {
		return safetreebinding;
	}
	public void setSafetreebinding(Integer safetreebinding) {
		this.safetreebinding = safetreebinding;
	}
	public String getLastposition() {
		return lastposition;
	}
	public void setLastposition(String lastposition) {
		this.lastposition = lastposition;
	}
	@Override
	public String toString() {
		// Includes mobile and email, so logging this bean writes them out in full.
		return "UserInfoBean [type=" + type + ", youpuid=" + youpuid
				+ ", name=" + name + ", nickname=" + nickname + ", headurl="
				+ headurl + ", mobile=" + mobile + ", email=" + email
				+ ", gender=" + gender + ", phase=" + phase + ", grade="
				+ grade + ", area=" + area + ", provice=" + provice
				+ ", city=" + city + ", county=" + county + ", math=" + math
				+ ", phy=" + phy + ", chm=" + chm + ", account=" + account
				+ ", qqbobinding=" + qqbobinding + ", weibobinding="
				+ weibobinding + ", weixinbinding=" + weixinbinding
				+ ", safetreebinding=" + safetreebinding + ", lastposition="
				+ lastposition + "]";
	}

}
