/*
 * Serializable holder for one plugin's package name, local apk path and version, with plain
 * getters and setters. Fields start as null, null and 0.
 */
package com.galvirix.sdk.plugin;

import java.io.Serializable;

public class PluginInfo implements Serializable {

	/**
	 * A fixed serial version keeps instances serialized earlier readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 包名
	 */
	private String packageName;
	/**
	 * 本地路径
	 */
	private String apkPath;
	/**
	 * 版本
	 */
	private int version;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getApkPath() {
		return apkPath;
	}

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
