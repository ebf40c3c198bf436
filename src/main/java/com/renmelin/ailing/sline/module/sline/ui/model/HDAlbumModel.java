/*
 * Holds one training video album parsed from JSON: difficulty, place names, video links and size,
 * cover image, counts, energy, course name, like state, and avatar URLs of members who liked it.
 * paser fills the fields, taking albumId from the "id" key and reducing each goodMemberLogo object
 * to its memberLogo string. addGoodNum and deteleGoodNum change the like count and the like flag
 * together, locally. isPraiseEnable and isNew read the stored flag strings.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.annotation.Column;

public class HDAlbumModel extends BaseJSONEntity<HDAlbumModel> {

	private static final long serialVersionUID = 1L;

	/**
	 * 难度级别
	 */
	private String hardLevel;

	/**
	 * 器械名称
	 */
	private String qixieName;
	/**
	 * 小屏视频
	 */
	private String videoUrlSmall;

	/**
	 * 大屏视频地址
	 */
	private String videoUrl;

	/**
	 * paser fills this from the same "videoUrl" key as videoUrl.
	 */
	private String videoUrlHight;
	/**
	 * 获取其他名称
	 */
	private String otherPlaceName;

	/**
	 * 主要场所名称
	 */
	private String mainPlaceName;
		
	/**
	 * 视频大小
	 */
	private String videoSize;

	/**
	 * 参与人数
	 */
	private String memberNum;

	/**
	 * 视频封面
	 */
	private String mainImage;

	/**
	 * 专辑 id
	 */
	private String albumId;
	/**
	 * 评论数量
	 */
	private String commentNum;

	/**
	 * 简介目的 &描述
	 */
	private String exerciseInfo;

	/**
	 * 视频长度
	 */
	private String videoLong;

	/**
	 * 点赞数量
	 */
	private String goodNum;

	/**
	 * 消耗热量
	 */
	private String useEnergy;

	/**
	 * 课程名称
	 */
	private String courseName;

	/**
	 * 是否已经点过赞
	 */
	private String goodFlag;
	/**
	 * 3 表示新
	 */
	private String exerciseTrainFlag;
	
	/**
	 * 位置
	 */
	@Column(ignore=true)
	public int position;
	/**
	 * 点赞网友头像URL
	 */
	private List<String> urlList;

	/**
	 * True only for the exact string "3" in exerciseTrainFlag; empty or any other value means not
	 * new.
	 */
	public boolean isNew() {
		return "3".equals(exerciseTrainFlag);
	}

	/**
	 * True only when goodFlag parses to 0. After parsing a response without goodFlag it holds "0";
	 * parseInt throws NumberFormatException for null.
	 */
	public boolean isPraiseEnable() {
		return Integer.parseInt(goodFlag) == 0;
	}

	/**
	 * Adds one to the count string and marks the album liked, so isPraiseEnable then returns
	 * false. For example "5" becomes "6", and a count YSStrUtil.isEmpty treats as empty becomes
	 * "1". Non-numeric text throws NumberFormatException before goodFlag changes.
	 */
	public void addGoodNum() {
		goodNum = (YSStrUtil.isEmpty(goodNum) ? 1 : Integer.parseInt(goodNum)+1) + "";
		setGoodFlag("1");
	}
	/**
	 * Mirror of addGoodNum: "5" becomes "4" and an empty count becomes "0". goodFlag returns to
	 * "0", so isPraiseEnable gives true again.
	 */
	public void deteleGoodNum() {
		goodNum = (YSStrUtil.isEmpty(goodNum) ? 0 : Integer.parseInt(goodNum)-1) + "";
		setGoodFlag("0");
	}
	
	@Override
	public HDAlbumModel paser(JSONObject json) throws Exception {
		if (json != null) {

			// A missing key becomes an empty string through optString, except goodFlag, which
			// defaults to "0" so that isPraiseEnable can parse it.
			hardLevel = json.optString("hardLevel");
			qixieName = json.optString("qixieName");
			videoUrlSmall = json.optString("videoUrlSmall");
			videoUrl = json.optString("videoUrl");
			otherPlaceName = json.optString("otherPlaceName");
			videoUrlHight = json.optString("videoUrl");
			videoSize = json.optString("videoSize");
			memberNum = json.optString("memberNum");
			mainImage = json.optString("mainImage");
			// albumId comes from the JSON key "id"; no "albumId" key is read.
			albumId = json.optString("id");
			commentNum = json.optString("commentNum");
			mainPlaceName = json.optString("mainPlaceName");
			exerciseInfo = json.optString("exerciseInfo");
			videoLong = json.optString("videoLong");
			exerciseInfo = json.optString("exerciseInfo");
			goodNum = json.optString("goodNum");
			useEnergy = json.optString("useEnergy");
			goodFlag = json.optString("goodFlag", "0");
			courseName = json.optString("courseName");
			exerciseTrainFlag = json.optString("exerciseTrainFlag");
			// When goodMemberLogo is absent, urlList keeps its earlier value, which is null on a
			// new object.
			JSONArray urlArray = json.optJSONArray("goodMemberLogo");
			if (urlArray != null) {
				urlList = new ArrayList<String>();
				for (int i = 0; i < urlArray.length(); i++) {
					// get plus the cast requires each element to be a JSON object. Any other
					// element raises ClassCastException, and paser stops with urlList holding only
					// the entries read so far.
					JSONObject obj = (JSONObject) urlArray.get(i);
					// An element without memberLogo adds an empty string, so the list size still
					// matches the array length.
					String url = obj.optString("memberLogo");
					urlList.add(url);
				}
			}

		}
		return this;
	}

	public String getHardLevel() {
		return hardLevel;
	}

	public void setHardLevel(String hardLevel) {
		this.hardLevel = hardLevel;
	}

	public String getQixieName() {
		return qixieName;
	}

	public void setQixieName(String qixieName) {
		this.qixieName = qixieName;
	}

	public String getVideoUrlSmall() {
		return videoUrlSmall;
	}

	public void setVideoUrlSmall(String videoUrlSmall) {
		this.videoUrlSmall = videoUrlSmall;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getOtherPlaceName() {
		return otherPlaceName;
	}

	public void setOtherPlaceName(String otherPlaceName) {
		this.otherPlaceName = otherPlaceName;
	}

	public String getVideoUrlHight() {
		return videoUrlHight;
	}

	public void setVideoUrlHight(String videoUrlHight) {
		this.videoUrlHight = videoUrlHight;
	}

	public String getVideoSize() {
		return videoSize;
	}

	public void setVideoSize(String videoSize) {
		this.videoSize = videoSize;
	}

	public String getMemberNum() {
		return memberNum;
	}

	public void setMemberNum(String memberNum) {
		this.memberNum = memberNum;
	}

	public String getMainImage() {
		return mainImage;
	}

	public void setMainImage(String mainImage) {
		this.mainImage = mainImage;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getMainPlaceName() {
		return mainPlaceName;
	}

	public void setMainPlaceName(String mainPlaceName) {
		this.mainPlaceName = mainPlaceName;
	}

	public String getExerciseInfo() {
		return exerciseInfo;
	}

	public void setExerciseInfo(String exerciseInfo) {
		this.exerciseInfo = exerciseInfo;
	}

	public String getVideoLong() {
		return videoLong;
	}

	public void setVideoLong(String videoLong) {
		this.videoLong = videoLong;
	}

	public String getGoodNum() {
		return goodNum;
	}

	/**
	 * addGoodNum and deteleGoodNum parse this text with parseInt, so any non-empty value must be
	 * an integer string.
	 */
	public void setGoodNum(String goodNum) {
		this.goodNum = goodNum;
	}

	public String getUseEnergy() {
		return useEnergy;
	}

	public void setUseEnergy(String useEnergy) {
		this.useEnergy = useEnergy;
	}

	public String getGoodFlag() {
		return goodFlag;
	}

	/**
	 * isPraiseEnable parses this value with parseInt, so it must be numeric text such as "0" or
	 * "1".
	 */
	public void setGoodFlag(String goodFlag) {
		this.goodFlag = goodFlag;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public List<String> getUrlList() {
		return urlList;
	}

	public void setUrlList(List<String> urlList) {
		this.urlList = urlList;
	}

	public String getExerciseTrainFlag() {
		return exerciseTrainFlag;
	}

	public void setExerciseTrainFlag(String exerciseTrainFlag) {
		this.exerciseTrainFlag = exerciseTrainFlag;
	}

	@Override
	public String toString() {
		// exerciseTrainFlag and position are left out of this text.
		return "HDAlbumModel [urlList=" + urlList + ", hardLevel=" + hardLevel
				+ ", qixieName=" + qixieName + ", videoUrlSmall="
				+ videoUrlSmall + ", videoUrl=" + videoUrl
				+ ", otherPlaceName=" + otherPlaceName + ", videoUrlHight="
				+ videoUrlHight + ", videoSize=" + videoSize + ", memberNum="
				+ memberNum + ", mainImage=" + mainImage + ", albumId="
				+ albumId + ", commentNum=" + commentNum + ", mainPlaceName="
				+ mainPlaceName + ", exerciseInfo=" + exerciseInfo
				+ ", videoLong=" + videoLong + ", goodNum=" + goodNum
				+ ", useEnergy=" + useEnergy + ", goodFlag=" + goodFlag
				+ ", courseName=" + courseName + "]";
	}


}
