/*
 * Holds one comment or reply record parsed from a JSON object and turns it into a CommentModel for
 * display. paser copies every key into a String field with optString, so a missing key becomes an
 * empty string rather than null. It also builds themeIdList from a nested array through
 * TopicModel.paser. getCommentId picks which id the record carries based on type, and
 * toCommentModel uses that choice when it copies a subset of fields across. The object is filled
 * in place and returned, so parsing can be chained right after the constructor.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @描述 : 评论Model
 */
public class CommentMessageModel extends BaseJSONEntity<CommentMessageModel> {
    private static final long serialVersionUID = 1L;
    /**
     * String codes for commentType, kept as text because the JSON carries them as strings.
     */
    public static final String COMMENT_TYPE_COMMENT = "1";//评论文章
    public static final String COMMENT_TYPE_REPLY = "2";//回复评论

    /**
     * "add_time" -> "1453974104533"
     * "commentType" -> "2"
     * "coverImage" -> ""
     * "title" -> ""
     * "returnTitle" -> "测试"
     * "mmId" -> "219"
     * "formatTime" -> "2分钟前"
     * "sex" -> "1"
     * "comId" -> "1"
     * "formartTime" -> "2016/01/28 11:35"
     * "achieveId" -> ""
     * "comment" -> "回复信息"
     */

    public List<TopicModel> themeIdList;

    private String largeType;//  String 文章大类=1文章=2视频		String 是

    private String mmId; //必须 String  用户id

    private String sex; // 必须    String  用户性别 = 1男  = 2女；

    private String netName;//String  用户昵称
    private String returnNetName; //   String  评论回复目标昵称
    private String memberLogo; //  String  用户头像url
    private String comment; //String 是 评论内容
    private String achieveId;    //必须  String  成就id
    private String comId;//"1",竟然不是commentId ,坑爹
    private String returnTitle; //"测试"
    private String formatTime; //"2分钟前"
    /**
     * Read from the "type" key; getCommentId uses it to choose between comId and achieveId.
     */
    private String type;//=1回复主题=2回复评论//这里的type貌似没用
    private String commentType;//=1成就评论    =2回复成就评论//这里的type跟成就有关
    private String formartTime; //"2016/01/28 11:35"
    /**
     * Kept as raw text; toCommentModel copies it into CommentModel.addTime unchanged.
     */
    private String add_time; //"1453974104533"

    /**
     * Copies the display fields into a new CommentModel. add_time becomes addTime, and the id
     * comes from getCommentId rather than straight from comId. returnNetName, largeType,
     * achieveId, themeIdList and the like-count fields are not copied, so they stay null on the
     * result. Example: type "2", comId "1" and achieveId "" give a CommentModel whose commentId is
     * "1".
     */
    public CommentModel toCommentModel() {
        CommentModel commentModel = new CommentModel();
        commentModel.setMemberLogo(this.memberLogo);
        commentModel.setMmId(this.mmId);
        commentModel.setNetName(this.netName);
        commentModel.setCommentType(this.commentType);
        commentModel.setSex(this.sex);
        commentModel.setComment(this.comment);
        commentModel.setAddTime(this.add_time);
        commentModel.setReturnTitle(this.returnTitle);
        commentModel.setFormatTime(this.formatTime);
        commentModel.setCommentId(this.getCommentId());
        return commentModel;
    }

    /**
     * 总结下comment_type
     * 1代表评论，                   com_id是achieve_id的文章id
     * 2代表回复，                   com_id是文章的commentId
     * <p>
     * 而type对应成就，                       com_id显示的是commentId,而achieve_id是空的
     * 不知道为什么不把两个字段都填上
     */
    public String getCommentId() {
        // Only an exact "2" in type selects comId; an empty type, "1" or any other value falls
        // through to achieveId. Example: type "1" with achieveId "219" returns "219".
        if (!YSStrUtil.isEmpty(type)&&"2".equals(type))
            return comId;
        return achieveId;
    }

    public int getSexResource() {
        // Any value other than exactly "1" yields the female icon, including the empty string from
        // a missing key.
        return "1".equals(sex) ? R.mipmap.icon_user_male_small : R.mipmap.icon_user_female_small;
    }

    @Override
    public CommentMessageModel paser(JSONObject jsonObject) throws Exception {
        // A null object leaves every field as it was and still returns this.
        if (null != jsonObject) {
            // optString returns an empty string for a missing key, so these fields are non-null
            // after parsing even when the server omits them.
            mmId = jsonObject.optString("mmId");
            sex = jsonObject.optString("sex");
            netName = jsonObject.optString("netName");
            memberLogo = jsonObject.optString("memberLogo");
            comment = jsonObject.optString("comment");
            achieveId = jsonObject.optString("achieveId");
            comId = jsonObject.optString("comId");
            returnTitle = jsonObject.optString("returnTitle");
            formatTime = jsonObject.optString("formatTime");
            type = jsonObject.optString("type");
            commentType = jsonObject.optString("commentType");
            formartTime = jsonObject.optString("formartTime");
            add_time = jsonObject.optString("add_time");
            returnNetName = jsonObject.optString("returnNetName");
            largeType = jsonObject.optString("largeType");

            // themeIdList is replaced only when the array is present and non-empty. Otherwise it
            // keeps its previous value, which is null on a fresh instance, so callers must
            // null-check it.
            JSONArray jsonArray = jsonObject.optJSONArray("themeIdList");
            if (null != jsonArray && jsonArray.length() > 0) {
                themeIdList = new ArrayList<TopicModel>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element goes to a fresh TopicModel, in array order. optJSONObject
                    // yields null for an element that is not an object, and that null is passed on
                    // as is.
                    themeIdList.add(new TopicModel().paser(jsonArray.optJSONObject(i)));
                }
            }
        }
        // Returning this lets callers write new CommentMessageModel().paser(json) in one
        // expression.
        return this;
    }

    public String getMmId() {
        return mmId;
    }

    public void setMmId(String mmId) {
        this.mmId = mmId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNetName() {
        return netName;
    }

    public void setNetName(String netName) {
        this.netName = netName;
    }

    public String getMemberLogo() {
        return memberLogo;
    }

    public List<TopicModel> getThemeIdList() {
        return themeIdList;
    }

    public void setThemeIdList(List<TopicModel> themeIdList) {
        this.themeIdList = themeIdList;
    }

    public String getLargeType() {
        return largeType;
    }

    public void setLargeType(String largeType) {
        this.largeType = largeType;
    }

    public String getReturnNetName() {
        return returnNetName;
    }

    public void setReturnNetName(String returnNetName) {
        this.returnNetName = returnNetName;
    }

    public void setMemberLogo(String memberLogo) {
        this.memberLogo = memberLogo;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAchieveId() {
        return achieveId;
    }

    public void setAchieveId(String achieveId) {
        this.achieveId = achieveId;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getReturnTitle() {
        return returnTitle;
    }

    public void setReturnTitle(String returnTitle) {
        this.returnTitle = returnTitle;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getFormartTime() {
        return formartTime;
    }

    public void setFormartTime(String formartTime) {
        this.formartTime = formartTime;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    @Override
    public String toString() {
        // Leaves out returnNetName, largeType and themeIdList, so log output does not show them.
        return "CommentMessageModel [sex=" + sex + ", netName=" + netName
                + ", comId=" + comId + ", formatTime=" + formatTime
                + ", returnTitle=" + returnTitle + ", comment=" + comment
                + ", achieveId=" + achieveId + ", type=" + type
                + ", commentType=" + commentType + ", mmId=" + mmId
                + ", memberLogo=" + memberLogo + ", formartTime=" + formartTime
                + ", add_time=" + add_time + "]";
    }

}
