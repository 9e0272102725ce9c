package com.renvavia.inage.util;

import java.util.ArrayList;
import java.util.List;

/**
 * One album of the device and its pictures.
 */
public class ImageBucket {
	public String bucketName;
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
