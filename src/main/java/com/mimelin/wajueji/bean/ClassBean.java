/*
 * Holds one class record and lets Android pass it between components as a Parcelable.
 * writeToParcel and the Parcel constructor must list the fields in the same order and with
 * matching types. CREATOR is the entry point Android calls to rebuild the object, and the
 * no-argument constructor builds an empty bean that is filled field by field.
 */
package com.mimelin.wajueji.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class the student belongs to. Parcelable, so it can travel to BanJiInfoActivity under the
 * extra "banji". banjiKey is the class number others search by.
 */
public class ClassBean implements Parcelable {

	/**
	 * This is a primitive int, so a missing id reads as 0 rather than null, unlike the Integer id
	 * in BanJiBean.
	 */
	private int id;
	private String name;
	private String banjiKey;
	private String creator;
	private String createdate;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBanjiKey() {
		return banjiKey;
	}
	public void setBanjiKey(String banjiKey) {
		this.banjiKey = banjiKey;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	@Override
	public String toString() {
		return "ClassBean [id=" + id + ", name=" + name + ", banjiKey="
				+ banjiKey + ", creator=" + creator + ", createdate="
				+ createdate + "]";
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor.
		return 0;
	}

	/**
	 * The constructor below reads the fields back in this same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null, so any of the four strings may be unset when the bean is
		// parcelled.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(banjiKey);
		dest.writeString(creator);
		dest.writeString(createdate);
	}

	/**
	 * This must read exactly as many values, in the same order and of the same types, as
	 * writeToParcel wrote. If one read is moved, every later field gets the wrong data.
	 */
	public ClassBean(Parcel in) {
		id = in.readInt();
		name = in.readString();
		banjiKey = in.readString();
		creator = in.readString();
		createdate = in.readString();
	}

	/**
	 * Android finds this field by reflection. It must stay public, static, final and named
	 * CREATOR, or unparcelling fails.
	 */
	public static final Parcelable.Creator<ClassBean> CREATOR = new Parcelable.Creator<ClassBean>() {
		@Override
		public ClassBean createFromParcel(Parcel in) {
			return new ClassBean(in);
		}

		@Override
		public ClassBean[] newArray(int size) {
			// The returned array holds only nulls, which the framework fills.
			return new ClassBean[size];
		}
	};

	/**
	 * Used by Gson when it parses the class list.
	 */
	public ClassBean() {
	}

}
