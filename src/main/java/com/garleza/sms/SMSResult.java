/*
 * Holds one answer from the text-message gateway: either a send receipt (accepted count, success
 * and failure lists, error text and id) or a reply read back from a phone (sender, text, dst,
 * time, id). SMSUtil sets only the fields its parsed answer contains, so the rest keep their
 * defaults of 0 or null.
 */
package com.garleza.sms;

import java.sql.Timestamp;

/** 
 * SMS回执
 *   
 */
public class SMSResult {
	/**
	 * 可提交的号码数
	 */
	private int num;
	/**
	 * 提交成功的号码列表
	 */
	private String success;
	
	/**
	 * 无效的号码列表
	 */
	private String faile;
	/**
	 * 错误信息
	 */
	private String err;
	/**
	 * 错误编号
	 */
	private int errid;
	
	/**
	 * Set from the "src" key of a reply record.
	 */
	private String recallPhone;
	
	/**
	 * Set from the "msg" key of a reply record.
	 */
	private String recallMsg;
	
	/**
	 * Set from the "dst" key only when it is non-empty, so a record with "dst=" leaves it at 0.
	 */
	private int dst;
	
	/**
	 * Parsed from the "time" key as twelve digits, year down to minute.
	 */
	private Timestamp recallTime;
	
	/**
	 * Set from the "id" key of a reply record, which must be numeric.
	 */
	private int smsid;
	
	private double fee;
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public String getFaile() {
		return faile;
	}
	public void setFaile(String faile) {
		this.faile = faile;
	}
	public String getErr() {
		return err;
	}
	public void setErr(String err) {
		this.err = err;
	}
	public int getErrid() {
		return errid;
	}
	public void setErrid(int errid) {
		this.errid = errid;
	}
	public String getRecallPhone() {
		return recallPhone;
	}
	public void setRecallPhone(String recallPhone) {
		this.recallPhone = recallPhone;
	}
	public String getRecallMsg() {
		return recallMsg;
	}
	public void setRecallMsg(String recallMsg) {
		this.recallMsg = recallMsg;
	}
	public int getDst() {
		return dst;
	}
	public void setDst(int dst) {
		this.dst = dst;
	}
	public Timestamp getRecallTime() {
		return recallTime;
	}
	public void setRecallTime(Timestamp recallTime) {
		this.recallTime = recallTime;
	}
	public int getSmsid() {
		return smsid;
	}
	public void setSmsid(int smsid) {
		this.smsid = smsid;
	}
	public double getFee() {
		return fee;
	}
	public void setFee(double fee) {
		this.fee = fee;
	}
	
}
