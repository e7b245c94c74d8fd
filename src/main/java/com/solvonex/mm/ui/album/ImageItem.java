package com.solvonex.mm.ui.album;

import java.io.Serializable;

/**
 * A picture picked on the device.
 */
public class ImageItem implements Serializable {

	public String imagePath;
	public String thumbnailPath;
}
