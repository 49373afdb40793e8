/*
 * Pairs FBData with an int share type chosen by the caller; fbShareType holds an R.id resource
 * value, while the numbered constants hold the plain values 1 to 5.
 */
package com.torlanix.fanpage.share;

import com.torlanix.R;
import com.torlanix.data.model.fanpage.FBData;

public class ShareInfo
{
	private FBData fbData;
	private int shareType;

	public static int fbShareType = R.id.FBShare;

	public static int shareTypeOne = 1;
	public static int shareTypeTwo = 2;
	public static int shareTypeThree = 3;
	public static int shareTypeFour = 4;
	public static int shareTypeFive = 5;

	public ShareInfo(FBData fbData, int shareType)
	{
		this.fbData = fbData;
		this.shareType = shareType;
	}

	public FBData getFbData()
	{
		return this.fbData;
	}

	public int getShareType()
	{
		return this.shareType;
	}
}
