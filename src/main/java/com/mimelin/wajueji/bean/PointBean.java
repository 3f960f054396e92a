/*
 * Holds one knowledge point's data and passes it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move twelve fields in one fixed order. The other fields
 * come from their initializers, so after a round trip discount is 10, difficulty is null and the
 * remaining numbers are 0. The no-argument constructor is for filling a bean through setters.
 */
package com.mimelin.wajueji.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PointBean implements Parcelable {

	private int grade = 0;
	private int id = 0;
	/**
	 * Starts as an empty string rather than null, so a bean that was never filled still prints a
	 * name.
	 */
	private String name = "";
	/**
	 * The chapter grid adapter overwrites this with grade minus one each time it draws the point.
	 */
	private int star =0;
	private int unitid=0;
	
	private int subunitid=0;
	private int video=0;
	private int forget=0;
	private int  isbuy=0;
	private int  price=0;
	/**
	 * Defaults to 10, and it is not written to the parcel, so an unparcelled bean always has 10
	 * here.
	 */
	private int  discount=10;
	private int  startotal;
	private int  errtotal;
	private double averagestar;
	private int notbuynumber;
	private int areaadv;
	private String difficulty;
	private double frequency;
	private int siteadv;
	private int questiontotal;

	
	
	
	public int getVideo() {
		return video;
	}

	public void setVideo(int video) {
		this.video = video;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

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

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getSubunitid() {
		return subunitid;
	}

	public void setSubunitid(int subunitid) {
		this.subunitid = subunitid;
	}

	@Override
	public String toString() {
		return "PointBean [grade=" + grade + ", id=" + id + ", name=" + name
				+ ", star=" + star + ", unitid=" + unitid + ", subunitid="
				+ subunitid + ", video=" + video + ", forget=" + forget
				+ ", isbuy=" + isbuy + ", price=" + price + ", discount="
				+ discount + ", startotal=" + startotal + ", errtotal="
				+ errtotal + ", averagestar=" + averagestar
				+ ", notbuynumber=" + notbuynumber + ", areaadv=" + areaadv
				+ ", difficulty=" + difficulty + ", frequency=" + frequency
				+ ", siteadv=" + siteadv + ", questiontotal=" + questiontotal
				+ "]";
	}

	public int getForget() {
		return forget;
	}

	public void setForget(int forget) {
		this.forget = forget;
	}

	public int getIsbuy() {
		return isbuy;
	}

	public void setIsbuy(int isbuy) {
		this.isbuy = isbuy;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}
	
	

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in PointBean(Parcel): id, name, grade, star,
		// subunitid, video, forget, isbuy, price, unitid, startotal, errtotal. A new field must be
		// added at the same place in both.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeInt(grade);
		dest.writeInt(star);
		dest.writeInt(subunitid);
		dest.writeInt(video);
		dest.writeInt(forget);
		dest.writeInt(isbuy);
		dest.writeInt(price);
		dest.writeInt(unitid);
		dest.writeInt(startotal);
		dest.writeInt(errtotal);
		
	}
	/**
	 * Reads back the twelve values in write order; field initializers run first, so fields not in
	 * the parcel keep their defaults.
	 */
	public PointBean(Parcel in) {
        id=in.readInt();              //读出整型
        name=in.readString();  //读出字符串
        grade=in.readInt();    //读出整型
        star = in.readInt();
        subunitid=in.readInt();    //读出整型
        video = in.readInt();
        forget = in.readInt();
        
        isbuy = in.readInt(); 
        price=in.readInt(); 
        unitid=in.readInt(); 
        startotal=in.readInt(); 
        errtotal=in.readInt(); 
       
    }
	
	/**
	 * Android looks up this static CREATOR field to rebuild PointBean objects and arrays from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<PointBean> CREATOR =new Parcelable.Creator<PointBean>() {
        //重写的接口，用于向外部类进行数据的读出
        @Override
        public PointBean createFromParcel(Parcel in) {
            return new PointBean(in);  //内部类具备了读出Parcel数据的能力
        }
        //重写的接口，用于反序列化自定义的对象数组的方式
        @Override
        public PointBean[] newArray(int size) {
            return new PointBean[size];
        }
    };
    
    public PointBean(){  
        //默认的空参数的构造方法  
    } 

	public int getUnitid() {
		return unitid;
	}

	public void setUnitid(int unitid) {
		this.unitid = unitid;
	}

	public int getStartotal() {
		return startotal;
	}

	public void setStartotal(int startotal) {
		this.startotal = startotal;
	}

	public int getErrtotal() {
		return errtotal;
	}

	public void setErrtotal(int errtotal) {
		this.errtotal = errtotal;
	}

	public double getAveragestar() {
		return averagestar;
	}

	public void setAveragestar(double averagestar) {
		this.averagestar = averagestar;
	}

	public int getNotbuynumber() {
		return notbuynumber;
	}

	public void setNotbuynumber(int notbuynumber) {
		this.notbuynumber = notbuynumber;
	}

	public int getAreaadv() {
		return areaadv;
	}

	public void setAreaadv(int areaadv) {
		this.areaadv = areaadv;
	}

	public String getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}

	public double getFrequency() {
		return frequency;
	}

	public void setFrequency(double frequency) {
		this.frequency = frequency;
	}

	public int getSiteadv() {
		return siteadv;
	}

	public void setSiteadv(int siteadv) {
		this.siteadv = siteadv;
	}

	public int getQuestiontotal() {
		return questiontotal;
	}

	public void setQuestiontotal(int questiontotal) {
		this.questiontotal = questiontotal;
	}

}
