/*
 * Gives every subclass a JSON form: toString serializes the runtime object, subclass fields
 * included, with a fresh Gson instance.
 */
package com.netease.vshow.android.sdk.action;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 消息基类
 * 
 *
 */
public class BaseAction implements Serializable {

	private static final long serialVersionUID = -7409535106469146487L;

	@Override
	public String toString() {
		// Gson skips static fields such as serialVersionUID and, by default, fields that are null,
		// so unset strings produce no key.
		return new Gson().toJson(this);
	}

}
