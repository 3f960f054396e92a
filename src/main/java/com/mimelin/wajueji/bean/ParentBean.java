/*
 * Holds one parent record and lets Android pass it between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order and with
 * matching types. The boxed id and gender use writeValue and readValue so that null is kept, while
 * the int and String fields use the typed calls. CREATOR rebuilds the bean from a parcel, and the
 * empty constructor builds a blank one to fill field by field.
 */
package com.mimelin.wajueji.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parent bound to (or found by) the student. Parcelable, so it can travel to
 * ParentInfoActivity under the extra "parent".
 * gender indexes ConstantValue.gender; education and occupation index ConstantValue.education
 * and ConstantValue.occupation, where 0 means not set. province, city and county are area ids
 * kept as text.
 */
public class ParentBean implements Parcelable {

	/**
	 * This is boxed, so it may be null. writeToParcel keeps that null instead of turning it into
	 * 0.
	 */
	private Integer id;
	private String headurl;
	private String comment;
	private String nickname;
	private String youpuid;
	private String mobile;
	private String email;
	private String birthday;
	/**
	 * education and occupation are primitive ints, so a missing value reads as 0.
	 */
	private int education;
	private int occupation;
	/**
	 * This is boxed so that "not given" stays null instead of looking like a real index 0.
	 */
	private Integer gender;
	/**
	 * These stay as text. A caller comparing them with Long area ids must convert them first.
	 */
	private String province;
	private String city;
	private String county;
	
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getHeadurl() {
		return headurl;
	}
	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getYoupuid() {
		return youpuid;
	}
	public void setYoupuid(String youpuid) {
		this.youpuid = youpuid;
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
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public int getEducation() {
		return education;
	}
	public void setEducation(int education) {
		this.education = education;
	}
	public int getOccupation() {
		return occupation;
	}
	public void setOccupation(int occupation) {
		this.occupation = occupation;
	}
	public Integer getGender() {
		return gender;
	}
	public void setGender(Integer gender) {
		this.gender = gender;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
	@Override
	public String toString() {
		return "ParentBean [id=" + id + ", headurl=" + headurl + ", comment="
				+ comment + ", nickname=" + nickname + ", youpuid=" + youpuid
				+ ", mobile=" + mobile + ", email=" + email + ", birthday="
				+ birthday + ", education=" + education + ", occupation="
				+ occupation + ", gender=" + gender + ", province="
				+ province + ", city=" + city + ", county=" + county + "]";
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor.
		return 0;
	}

	/**
	 * id and gender are written with writeValue, so a null survives the parcel. The constructor
	 * below reads the fields back in this same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue writes a type tag before the value, and a null writes only the tag. This is
		// why readValue is needed to read it back.
		dest.writeValue(id);
		dest.writeString(headurl);
		dest.writeString(comment);
		dest.writeString(nickname);
		dest.writeString(youpuid);
		dest.writeString(mobile);
		dest.writeString(email);
		dest.writeString(birthday);
		// writeInt cannot carry null, which is fine here because these two fields are primitives.
		dest.writeInt(education);
		dest.writeInt(occupation);
		dest.writeValue(gender);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(county);
	}

	public ParentBean(Parcel in) {
		// readValue returns an Object built from the tag writeValue wrote. The cast gives back an
		// Integer, or null when null was written.
		id = (Integer) in.readValue(Integer.class.getClassLoader());
		headurl = in.readString();
		comment = in.readString();
		nickname = in.readString();
		youpuid = in.readString();
		mobile = in.readString();
		email = in.readString();
		birthday = in.readString();
		education = in.readInt();
		occupation = in.readInt();
		// This read must come after the occupation int and before the province string, matching
		// the write order.
		gender = (Integer) in.readValue(Integer.class.getClassLoader());
		province = in.readString();
		city = in.readString();
		county = in.readString();
	}

	/**
	 * Android finds this field by reflection. It must stay public, static, final and named
	 * CREATOR.
	 */
	public static final Parcelable.Creator<ParentBean> CREATOR = new Parcelable.Creator<ParentBean>() {
		@Override
		public ParentBean createFromParcel(Parcel in) {
			return new ParentBean(in);
		}

		@Override
		public ParentBean[] newArray(int size) {
			// The returned array holds only nulls, which the framework fills.
			return new ParentBean[size];
		}
	};

	/**
	 * Used by Gson when it parses a parent list or a search answer.
	 */
	public ParentBean() {
	}

}
