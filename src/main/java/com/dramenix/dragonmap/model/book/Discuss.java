/*
 * Holds one review: its star rating, text, time, and the author's name, avatar and VIP flag.
 * createForCurrentUser builds one locally from the current user.
 */
package com.dramenix.dragonmap.model.book;

import com.dramenix.dragonmap.model.user.UserProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Discuss {
	public static final int TYPE_BOOK = 1;

	public static final int TYPE_TOPIC = 2;

	private int id;
	private int star;
	private String content;
	private String img;
	private String createtime;
	private String name;
	private boolean vip;

	public Discuss() {
	}

	/**
	 * Stamps createtime from the device clock as yyyy-MM-dd HH:mm:ss in the default locale. id
	 * stays 0. getUser() is called three times and must not return null.
	 */
	public static Discuss createForCurrentUser(int star, String content) {
		Discuss discuss = new Discuss();
		discuss.star = star;
		discuss.content = content;
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		discuss.createtime = formatter.format(new Date());
		discuss.name = UserProxy.getInstance().getUser().getName();
		discuss.img = UserProxy.getInstance().getUser().getImg();
		discuss.vip = UserProxy.getInstance().getUser().isVip();
		return discuss;
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public int getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public int getStar() {
		return star;
	}

	public boolean isVip() {
		return vip;
	}
}
