/*
 * Pairs a URL string with a File. Both are public fields and start as null.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import java.io.File;

public class DownLoadModel{
	public String url;
	public File file;

}
